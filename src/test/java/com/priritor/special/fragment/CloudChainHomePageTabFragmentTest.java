/*
 * Checks that CloudChainHomePageTabFragment, added to a bare activity's content, shows the tab
 * titles, the recommended and own communities, the joined-count hint and the first notice from
 * three JSON answers. A signed-in user is set first and cleared after the test. The harness await
 * holds the assertions back until the pager has an adapter, the community part is visible and the
 * notice text is not empty.
 */
package com.priritor.special.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.veldania.priritor.ProgramHarness;
import com.veldania.priritor.R;
import com.veldania.priritor.module.User;
import com.veldania.priritor.utils.SYUserManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The cloud-chain home tab: its tabs, the recommended and the user's own communities, and the notices, all from the server. */
@RunWith(RobolectricTestRunner.class)
public class CloudChainHomePageTabFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHarness.startServer();
    }

    @After
    public void signOut() {
        // Clears the user after the test so later tests start signed out.
        SYUserManager.getInstance().setUser(null);
    }

    @Test
    public void homeTabShowsTheTabsCommunitiesAndNotices() throws Exception {
        // the tab list is asked with the user's token and the device's identifiers
        SYUserManager.getInstance().setUser(new Gson().fromJson("{\"userId\":4711,\"userName\":\"lin\",\"userType\":\"1\",\"token\":\"tok\"}", User.class));
        // The two otherweb entries become the tab titles, in this order.
        ProgramHarness.put("cloud/bigApp/guide.tab.list.groovy", new JsonParser().parse("[{\"title\":\"头条\",\"category\":\"otherweb\",\"url\":\"http://127.0.0.1/top?a=1\"},"
                + "{\"title\":\"活动\",\"category\":\"otherweb\",\"url\":\"http://127.0.0.1/act?a=1\"}]"));
        // The organ entries fill the recommended grid, the myCommunity entries fill the user's
        // grid, and setinfo.org_num feeds the search hint.
        ProgramHarness.put("ydy/ZsorgCli/getAppNewCommunity", new JsonParser().parse("{\"organ\":[{\"id\":\"1\",\"organization\":\"茶友会\",\"org_alias\":\"tea\"},"
                + "{\"id\":\"2\",\"organization\":\"跑步团\",\"org_alias\":\"run\"}],\"myCommunity\":[{\"id\":\"3\",\"organization\":\"钢铁商会\",\"org_alias\":\"steel\"}],"
                + "\"setinfo\":{\"org_num\":\"12345\"}}"));
        ProgramHarness.put("ydy/Interface/getImgShow", new JsonParser().parse("{\"notices\":[{\"title\":\"社群周年庆\"}],\"img\":[]}"));
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CloudChainHomePageTabFragment home = new CloudChainHomePageTabFragment();
        // commitNow adds the fragment to the activity's content at once, so getView below is
        // ready.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        final View root = home.getView();
        ProgramHarness.await("the tabs and the communities", new ProgramHarness.Condition() {
            @Override
            public boolean holds() {
                ViewPager pager = (ViewPager) root.findViewById(R.id.cloud_chain_home_vp);
                // All three parts are checked together, so the assertions below run only once each
                // answer has been shown.
                return pager.getAdapter() != null && root.findViewById(R.id.ll_community_part).getVisibility() == View.VISIBLE
                        && ((TextView) root.findViewById(R.id.tv_notify)).length() > 0;
            }
        });
        assertEquals(Arrays.asList("头条", "活动"), ProgramHarness.texts(root.findViewById(R.id.cloud_chain_home_sliding_tab)));
        // Recommended and own communities go to separate grids; the next line checks the user's
        // own.
        assertEquals(Arrays.asList("茶友会", "跑步团"), ProgramHarness.texts(root.findViewById(R.id.business_header_organ_gridview)));
        assertEquals(Arrays.asList("钢铁商会"), ProgramHarness.texts(root.findViewById(R.id.business_header_organ_gridview_mine)));
        // The count "12345" is shown after the label with a thousands separator, as "12,345".
        assertEquals("已入驻社群 12,345", ((TextView) root.findViewById(R.id.cloud_chain_home_contant_search_hint)).getText().toString());
        // startsWith lets the notice line carry more text after the title.
        assertTrue(((TextView) root.findViewById(R.id.tv_notify)).getText().toString().startsWith("社群周年庆"));
    }
}
