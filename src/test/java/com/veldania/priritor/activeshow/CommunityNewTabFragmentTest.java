/*
 * Checks the community tab's two outcomes against a configuration served with that tab alone. The
 * class setup edits the served configuration once, and the class teardown puts the saved copy
 * back. Each test first serves its own circle info under INFO and then calls start(), which opens
 * the main screen and waits for the tab's page. The tests then wait for texts shown on that page.
 */
package com.veldania.priritor.activeshow;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldania.priritor.ProgramHarness;
import com.veldania.priritor.R;
import com.veldania.priritor.StartScreen;
import com.veldania.priritor.activeshow.fragment.CommunityNewTabFragment;
import com.veldania.priritor.activity.MainActivity;
import com.veldania.priritor.utils.SYSharedPreferences;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The community tab (a served COMMUNITYNEW tab) asks the server what the circle is; a circle with
 * no page type gets 暂无数据, and a failed answer offers a retry that asks again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CommunityNewTabFragmentTest {

    /**
     * Path of the circle info the tab asks for. Both tests serve an object with index_type 0 here.
     */
    private static final String INFO = "ydy/InterestApi/interestinfo";
    /**
     * Harness entry that the retry test edits to add INFO, and then restores to its saved copy.
     */
    private static final String BARE = "localserver/bare";
    /**
     * The unedited configuration, kept so restoreConfig can serve it again after the class.
     */
    private static JsonElement servedConfig;

    /** Serves a configuration whose only tab is the community tab of module m-3. */
    @BeforeClass
    public static void serveTheTab() throws Exception {
        ProgramHarness.startServer();
        servedConfig = ProgramHarness.get(ProgramHarness.CONFIG_PATH);
        // Edited as a deep copy, so the saved original stays unchanged for restoreConfig.
        JsonObject config = servedConfig.getAsJsonObject().deepCopy();
        JsonArray tabs = new JsonArray();
        JsonObject tab = new JsonObject();
        tab.addProperty("tabName", "社群");
        tab.addProperty("tabType", "COMMUNITYNEW");
        tab.addProperty("tabUrl", "");
        tab.addProperty("tabUUID", "m-3");
        tabs.add(tab);
        // Replacing the whole tab list leaves exactly one tab, which is why start() waits for a
        // tab count of 1.
        config.add("tabBarConfigList", tabs);
        ProgramHarness.put(ProgramHarness.CONFIG_PATH, config);
    }

    @AfterClass
    public static void restoreConfig() throws Exception {
        ProgramHarness.put(ProgramHarness.CONFIG_PATH, servedConfig);
    }

    /** Starts the program and returns the community tab's page once shown. */
    private static Fragment start() throws Exception {
        ProgramHarness.pauseFrames();
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ProgramHarness.await("the community tab", () -> StartScreen.tabCount(activity) == 1);
        ProgramHarness.await("the community tab's page", () -> {
            // Tag "0" is taken as the first tab's page. Both isResumed and a non-null view are
            // needed before the tests can read texts from it.
            Fragment page = activity.getSupportFragmentManager().findFragmentByTag("0");
            return page != null && page.isResumed() && page.getView() != null;
        });
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag("0");
        assertTrue(page instanceof CommunityNewTabFragment);
        return page;
    }

    @Test
    public void circleWithoutAPageTypeShowsNoDataAndDropsTheCachedCategories() throws Exception {
        // Seeds a cached value so the test can see it emptied. The later read uses "" as its
        // default, so a removed key passes as well as an emptied one.
        SYSharedPreferences.getInstance().putString("post_cat;egory", "{\"old\":1}");
        ProgramHarness.put(INFO, new JsonParser().parse("{\"index_type\":0,\"srpId\":\"srp-8\"}"));
        final Fragment tab = start();

        ProgramHarness.await("暂无数据 on screen", () -> ProgramHarness.shownTexts(tab.getView()).contains("暂无数据"));
        assertTrue("".equals(SYSharedPreferences.getInstance().getString("post_cat;egory", "")));
        // No child fragment in content_layout means no page was placed for a circle without a page
        // type.
        assertNull(tab.getChildFragmentManager().findFragmentById(R.id.content_layout));
    }

    @Test
    public void aFailedAnswerOffersARetryThatAsksAgain() throws Exception {
        ProgramHarness.put(INFO, new JsonParser().parse("{\"index_type\":0,\"srpId\":\"srp-8\"}"));
        // the server answers the circle's info in a shape the app can't read (a bare list)
        JsonElement bareBefore = ProgramHarness.get(BARE);
        JsonObject bare = bareBefore.getAsJsonObject().deepCopy();
        bare.add(INFO, new JsonParser().parse("[\"${body}\"]"));
        ProgramHarness.put(BARE, bare);
        // Declared final and assigned inside try. If start() throws, the finally block still
        // restores BARE and the exception ends the test.
        final Fragment tab;
        try {
            tab = start();
            ProgramHarness.await("the retry on screen", () -> ProgramHarness.shownTexts(tab.getView()).contains("网络不给力，点击重试"));
        } finally {
            // BARE is restored before the retry tap, so the second request reads the plain object
            // with index_type 0 and the screen moves to 暂无数据.
            ProgramHarness.put(BARE, bareBefore);
        }

        View retry = tab.getView().findViewById(R.id.community_list_loading);
        assertTrue(ProgramHarness.onScreen(retry));
        retry.performClick();
        ProgramHarness.await("暂无数据 on screen", () -> ProgramHarness.shownTexts(tab.getView()).contains("暂无数据"));
    }
}
