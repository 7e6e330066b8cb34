/*
 * Robolectric tests of the community tab fragment, run against the harness's server. The class
 * setup swaps the served configuration for one whose tab bar holds a single community tab, and the
 * class teardown serves the saved original again. The first test reaches the tab through
 * MainActivity and checks that a menu tap with no known community leads to the retry view. The
 * second test hosts the fragment alone, serves a community head, and follows the menu's manage
 * entry to the web page it starts.
 */
package com.priritor.special.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.priritor.business.fragment.BusinessValueListFragment;
import com.veldania.priritor.ProgramHarness;
import com.veldania.priritor.R;
import com.veldania.priritor.activity.MainActivity;
import com.veldania.priritor.activity.WebSrcViewActivity;
import com.veldania.priritor.net.UrlConfig;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The community tab: the community from the server titles the page and its body list, and a manager's menu opens the management page. */
@RunWith(RobolectricTestRunner.class)
public class BusinessCommunityTabFragmentTest {

    /**
     * The configuration as it was served before this class changed it; restoreConfig serves it
     * again, so the served configuration after this class is the one it found.
     */
    private static com.google.gson.JsonElement servedConfig;

    /** Serves a configuration whose tab bar holds one community tab, whose UUID names no community on the server. */
    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHarness.startServer();
        servedConfig = ProgramHarness.get(ProgramHarness.CONFIG_PATH);
        // deepCopy keeps the edit below off servedConfig, which must stay the untouched original
        // for restoreConfig.
        com.google.gson.JsonObject config = servedConfig.getAsJsonObject().deepCopy();
        // Replaces the whole tab bar list with a one-element array, so the community tab is the
        // only tab, which the first test finds under fragment tag "0".
        config.add("tabBarConfigList", new JsonParser().parse("[{\"tabName\":\"社群\",\"tabType\":\"businessCommunity\","
                + "\"tabUrl\":\"\",\"tabUUID\":\"tab-unknown\"}]"));
        // Set once in BeforeClass, so both tests see it, but only the MainActivity test reads the
        // tab bar.
        ProgramHarness.put(ProgramHarness.CONFIG_PATH, config);
    }

    @AfterClass
    public static void restoreConfig() throws Exception {
        // AfterClass runs even when a test fails, so the original configuration is served again in
        // every case.
        ProgramHarness.put(ProgramHarness.CONFIG_PATH, servedConfig);
    }

    @Test
    public void aTabWhoseCommunityIsNotFoundOffersARetryAndItsMenuIconDoesNotCrash() throws Exception {
        // the program's community tab, whose UUID names no community on the server (no org_alias for it)
        ProgramHarness.pauseFrames();
        final MainActivity activity = ProgramHarness.launch(MainActivity.class, null);
        // Checks both the type and isResumed, because getView on the next line needs the
        // fragment's view created; the tag is looked up afresh each time the condition is checked.
        ProgramHarness.await("the community tab", () -> activity.getSupportFragmentManager().findFragmentByTag("0") instanceof BusinessCommunityTabFragment
                && activity.getSupportFragmentManager().findFragmentByTag("0").isResumed());
        // The page's view is captured once here; the later waits and the tap all look inside this
        // same view.
        final View page = activity.getSupportFragmentManager().findFragmentByTag("0").getView();
        // The tap waits until the icon is on screen, so it lands on a laid-out view.
        ProgramHarness.await("the menu icon laid out", () -> ProgramHarness.onScreen(page.findViewById(R.id.iv_community_function)));
        // the user taps the menu icon while no community is known: no menu, no crash, and the page offers a retry
        ProgramHarness.tap(page.findViewById(R.id.iv_community_function));
        // The pass condition is only that ll_data_loading becomes visible; reaching it after the
        // tap without an exception is what shows the tap did not crash.
        ProgramHarness.await("the retry", () -> page.findViewById(R.id.ll_data_loading).getVisibility() == View.VISIBLE);
    }

    @Test
    public void communityTabShowsTheCommunityAndItsManagersMenu() throws Exception {
        // role 1 is the case in which the test expects the manage entry to be visible, and
        // org_alias tea-club is the value the URL check at the end expects.
        ProgramHarness.put("ydy/ZsorgCli/indexhead", new JsonParser().parse("{\"info\":{\"id\":\"31\",\"organization\":\"茶友会\","
                + "\"org_alias\":\"tea-club\",\"contact_tel\":[]},\"isvip\":{\"isPay\":\"1\"},\"role\":1}"));
        // A plain AppCompatActivity hosts the fragment, so no tab bar configuration is involved.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        final BusinessCommunityTabFragment tab = BusinessCommunityTabFragment.newInstance();
        // commitNow adds the fragment synchronously, so getView on the next line is already
        // non-null.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        final TextView title = (TextView) tab.getView().findViewById(R.id.tv_title);
        // Waits for both the title and a child fragment, since the title text and the body list
        // can arrive at different times.
        ProgramHarness.await("the community", new ProgramHarness.Condition() {
            @Override
            public boolean holds() {
                return "茶友会".equals(title.getText().toString()) && !tab.getChildFragmentManager().getFragments().isEmpty();
            }
        });
        assertTrue(tab.getChildFragmentManager().getFragments().get(0) instanceof BusinessValueListFragment);

        tab.getView().findViewById(R.id.iv_community_function).performClick();
        // No wait comes before this lookup, so the click must already have shown the popup, which
        // is then the latest one the application recorded.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View manage = menu.getContentView().findViewById(R.id.community_manage);
        assertEquals(View.VISIBLE, menu.getContentView().findViewById(R.id.community_manage_root).getVisibility());
        manage.performClick();
        // getNextStartedActivity takes the intent that the manage click started on this activity.
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebSrcViewActivity.class.getName(), web.getComponent().getClassName());
        // The expected URL is the clouding host plus SocialManage/index, with the org_alias served
        // above, tea-club.
        assertEquals(UrlConfig.getCloudingHost() + "SocialManage/index?org_alias=tea-club", web.getStringExtra(WebSrcViewActivity.SOURCE_URL));
    }
}
