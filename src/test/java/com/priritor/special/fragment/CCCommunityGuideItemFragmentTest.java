package com.priritor.special.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonParser;
import com.veldania.priritor.ProgramHarness;
import com.veldania.priritor.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        ProgramHarness.put("clouding/ZsorgCli/getBootPage", new JsonParser().parse("{\"info\":["
                + "{\"cate\":\"org_interest\",\"name\":\"爱好\"},{\"cate\":\"org_trades\",\"name\":\"行业\"}],"
                + "\"org_interest\":[{\"id\":\"1\",\"org_alias\":\"tea\",\"organization\":\"茶友会\"},"
                + "{\"id\":\"2\",\"org_alias\":\"run\",\"organization\":\"跑步团\"}],"
                + "\"org_trades\":[{\"id\":\"3\",\"org_alias\":\"steel\",\"organization\":\"钢铁商会\"}]}"));
        final CloudChainCommunityGuideActivity activity = Robolectric.buildActivity(CloudChainCommunityGuideActivity.class).setup().get();
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.cloud_chain_guide_viewpage);
        ProgramHarness.await("the guide pages", new ProgramHarness.Condition() {
            @Override
            public boolean holds() {
                return pager.getAdapter() != null && pager.getAdapter().getCount() == 2;
            }
        });
        assertEquals("爱好", pager.getAdapter().getPageTitle(0));
        View interest = ((CCCommunityGuideItemFragment) pager.getAdapter().instantiateItem(pager, 0)).getView();
        View trades = ((CCCommunityGuideItemFragment) pager.getAdapter().instantiateItem(pager, 1)).getView();
        RecyclerView list = layout(interest);
        assertTrue(ProgramHarness.texts(list).containsAll(Arrays.asList("茶友会", "跑步团")));
        assertEquals(Arrays.asList("钢铁商会"), ProgramHarness.texts(layout(trades)));

        View second = list.getChildAt(1);
        second.performClick();
        assertEquals(View.VISIBLE, second.findViewById(R.id.item_cloud_chain_tab_check).getVisibility());
        activity.findViewById(R.id.cloud_chain_guide_sure).performClick();
        ProgramHarness.await("the screen to close after the batch add", new ProgramHarness.Condition() {
            @Override
            public boolean holds() {
                return activity.isFinishing();
            }
        });
    }

    private static RecyclerView layout(View page) {
        RecyclerView list = (RecyclerView) page.findViewById(R.id.item_guide_recycle);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }
}
