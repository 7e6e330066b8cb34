/*
 * Two Robolectric tests of the community guide screen, CloudChainCommunityGuideActivity. The
 * served getBootPage answer lists the categories in order under info, and under each category key
 * it gives an array of communities. The first test checks one pager page per category, the tab
 * titles, the grid cells, the pick mark and the confirm button, then takes the screen's closing as
 * the sign that the submission finished. The second test recreates the screen before picking,
 * serves its own batchAddOrg answer for the length of the submission, and expects that answer to
 * appear as a toast.
 */
package com.priritor.special.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.veldania.priritor.ProgramHarness;
import com.veldania.priritor.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The community guide pages list the server's communities per category; a tap picks one and the choice is submitted. */
@RunWith(RobolectricTestRunner.class)
public class CCCommunityGuideItemFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHarness.startServer();
    }

    @Test
    public void guidePagesListTheCommunitiesAndSubmitTheOnesPicked() throws Exception {
        // Two categories are served, so the pager should count 2; org_interest (爱好) holds two
        // communities and org_trades (行业) holds one.
        ProgramHarness.put("clouding/ZsorgCli/getBootPage", new JsonParser().parse("{\"info\":["
                + "{\"cate\":\"org_interest\",\"name\":\"爱好\"},{\"cate\":\"org_trades\",\"name\":\"行业\"}],"
                + "\"org_interest\":[{\"id\":\"1\",\"org_alias\":\"tea\",\"organization\":\"茶友会\"},"
                + "{\"id\":\"2\",\"org_alias\":\"run\",\"organization\":\"跑步团\"}],"
                + "\"org_trades\":[{\"id\":\"3\",\"org_alias\":\"steel\",\"organization\":\"钢铁商会\"}]}"));
        // setup drives the activity through create, start and resume, so its views exist before
        // the lookups below.
        final CloudChainCommunityGuideActivity activity = Robolectric.buildActivity(CloudChainCommunityGuideActivity.class).setup().get();
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.cloud_chain_guide_viewpage);
        ProgramHarness.await("the guide pages", new ProgramHarness.Condition() {
            @Override
            public boolean holds() {
                // The adapter can still be null until the server's answer arrives, so the
                // condition checks it before reading the count.
                return pager.getAdapter() != null && pager.getAdapter().getCount() == 2;
            }
        });
        assertEquals("爱好", pager.getAdapter().getPageTitle(0));
        // the first page's communities on screen, each a cell in the page's grid
        final RecyclerView list = (RecyclerView) ((CCCommunityGuideItemFragment) pager.getAdapter().instantiateItem(pager, 0))
                .getView().findViewById(R.id.item_guide_recycle);
        ProgramHarness.await("the communities on screen", () -> ProgramHarness.shownTexts(list).containsAll(Arrays.asList("茶友会", "跑步团")));
        assertTrue(ProgramHarness.shownTexts(activity.findViewById(R.id.cloud_chain_guide_sliding_tab)).containsAll(Arrays.asList("爱好", "行业")));

        // The second cell laid out in the grid; it must be on screen before it is clicked.
        View second = list.getChildAt(1);
        assertTrue(ProgramHarness.onScreen(second));
        second.performClick();
        // the pick mark shows on the tapped community
        assertTrue(ProgramHarness.onScreen(second.findViewById(R.id.item_cloud_chain_tab_check)));
        // The confirm button shows exactly one text, 确定.
        assertEquals(Arrays.asList("确定"), ProgramHarness.shownTexts(activity.findViewById(R.id.cloud_chain_guide_sure)));
        activity.findViewById(R.id.cloud_chain_guide_sure).performClick();
        // The test checks no request content; the screen finishing is its only sign that the batch
        // add went through.
        ProgramHarness.await("the screen to close after the batch add", new ProgramHarness.Condition() {
            @Override
            public boolean holds() {
                return activity.isFinishing();
            }
        });
    }

    @Test
    public void aPickAfterTheScreenTurnsIsSubmitted() throws Exception {
        ProgramHarness.put("clouding/ZsorgCli/getBootPage", new JsonParser().parse("{\"info\":["
                + "{\"cate\":\"org_interest\",\"name\":\"爱好\"}],"
                + "\"org_interest\":[{\"id\":\"1\",\"org_alias\":\"tea\",\"organization\":\"茶友会\"},"
                + "{\"id\":\"2\",\"org_alias\":\"run\",\"organization\":\"跑步团\"}]}"));
        // The controller is kept in a variable because recreate is called on it later.
        ActivityController<CloudChainCommunityGuideActivity> controller = Robolectric.buildActivity(CloudChainCommunityGuideActivity.class).setup();
        // Waits only until the adapter exists, not for the page's content, before the screen is
        // recreated.
        ProgramHarness.await("the guide page", () -> controller.get().findViewById(R.id.cloud_chain_guide_viewpage) != null
                && ((ViewPager) controller.get().findViewById(R.id.cloud_chain_guide_viewpage)).getAdapter() != null);
        // the phone turns: the screen is made anew, its page restored
        final CloudChainCommunityGuideActivity activity = controller.recreate().get();
        // The pager is looked up on the new activity, because the views of the old one belong to
        // the instance that was destroyed.
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.cloud_chain_guide_viewpage);
        // Waiting for 跑步团 to show confirms the restored page has loaded its communities again.
        ProgramHarness.await("the guide page again", () -> pager.getAdapter() != null
                && ProgramHarness.shownTexts(pager).contains("跑步团"));
        // Only one category is served here, so the pager holds a single grid for this lookup to
        // find.
        final RecyclerView list = (RecyclerView) pager.findViewById(R.id.item_guide_recycle);
        list.getChildAt(1).performClick();
        // the server's answer to a batch add (none is sent when nothing is picked)
        JsonElement before = ProgramHarness.get("clouding/ZsorgCli/batchAddOrg");
        // Served as a bare JSON string; the toast check at the end expects this same text.
        ProgramHarness.put("clouding/ZsorgCli/batchAddOrg", new JsonPrimitive("Joined"));
        try {
            activity.findViewById(R.id.cloud_chain_guide_sure).performClick();
            ProgramHarness.await("the screen to close", activity::isFinishing);
        } finally {
            // Runs even if the wait times out, so later tests get the batchAddOrg answer that was
            // served before this test.
            ProgramHarness.put("clouding/ZsorgCli/batchAddOrg", before);
        }
        // The latest toast shown must be the server's answer to the batch add.
        assertEquals("Joined", ShadowToast.getTextOfLatestToast());
    }
}
