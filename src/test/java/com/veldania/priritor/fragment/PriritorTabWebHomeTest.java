/*
 * Starts the main screen with its first tab rewritten as an interactWeb tab, then checks two
 * things: the home fragment's web view loads that tab's address, and tapping the second tab moves
 * the selection there. The class setup changes the served tab bar before any activity asks for it.
 * The class teardown serves the saved copy again, so classes that run later in the same JVM see
 * the config they expect.
 */
package com.veldania.priritor.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.webkit.WebView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.veldania.priritor.ProgramHarness;
import com.veldania.priritor.R;
import com.veldania.priritor.StartScreen;
import com.veldania.priritor.activity.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A home tab served as a web page (type interactWeb): the home page loads the tab's address in its web view. */
@RunWith(RobolectricTestRunner.class)
public class PriritorTabWebHomeTest {

    /**
     * The tab bar config as served before this class changed it; restoreConfig serves it again
     * after the last test.
     */
    private static JsonElement servedConfig;

    /** Serves the tab bar with its first tab turned into a web home tab (the application asks as it starts). */
    @BeforeClass
    public static void serveAWebHomeTab() throws Exception {
        servedConfig = ProgramHarness.get(ProgramHarness.CONFIG_PATH);
        // deepCopy keeps servedConfig untouched by the edits below, so the restore puts back the
        // original tabs rather than the edited ones.
        JsonObject config = servedConfig.getAsJsonObject().deepCopy();
        JsonArray tabs = config.getAsJsonArray("tabBarConfigList");
        tabs.get(0).getAsJsonObject().addProperty("tabType", "interactWeb");
        // Tab 0 takes tab 1's address, so the served config must hold at least two tabs, or
        // tabs.get(1) throws.
        tabs.get(0).getAsJsonObject().add("tabUrl", tabs.get(1).getAsJsonObject().get("tabUrl"));
        ProgramHarness.put(ProgramHarness.CONFIG_PATH, config);
    }

    @AfterClass
    public static void restoreConfig() throws Exception {
        ProgramHarness.put(ProgramHarness.CONFIG_PATH, servedConfig);
    }

    @Test
    public void aWebHomeTabShowsItsPageAndGivesWayToTheNextTab() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Read after the swap, so this is the address tab 0 now carries, which equals tab 1's.
        final String url = tabUrl(0);
        ProgramHarness.await("the home tab's web page", () -> {
            // Tab fragments are found by their index used as a tag; the fragment or its view may
            // still be missing while setup finishes, hence the null checks inside the wait.
            Fragment home = activity.getSupportFragmentManager().findFragmentByTag("0");
            return home != null && home.getView() != null
                    && url.equals(shadowOf((WebView) home.getView().findViewById(R.id.cover_webview)).getLastLoadedUrl());
        });
        StartScreen.clickTab(activity, 1);
        ProgramHarness.await("the second tab's page", () -> {
            Fragment second = activity.getSupportFragmentManager().findFragmentByTag("1");
            // Resumed with a view means the second tab's page is really in front, not merely
            // added.
            return second != null && second.isResumed() && second.getView() != null;
        });
        assertEquals(1, activity.getCurrentTab());
    }

    /**
     * Reads the config the harness serves now, which is the edited one, not the copy kept in
     * servedConfig.
     */
    private static String tabUrl(int index) throws Exception {
        return ProgramHarness.get(ProgramHarness.CONFIG_PATH).getAsJsonObject().getAsJsonArray("tabBarConfigList")
                .get(index).getAsJsonObject().get("tabUrl").getAsString();
    }
}
