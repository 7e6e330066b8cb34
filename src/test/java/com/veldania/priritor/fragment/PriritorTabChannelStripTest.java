/*
 * Checks the home tab's channel strip against served channel lists. Each test puts the channels
 * (balls), and sometimes the channel news, on the harness server. It then starts MainActivity
 * signed out and polls the home fragment (tag "0") until the strip or news appears. The tests then
 * tap a strip tab, the change-city button or a banner page. They read what was loaded or started.
 * Helpers find views in the live tree: the strip, the row holding the change-city button, the web
 * channel's loaded WebView and the banner page on screen.
 */
package com.veldania.priritor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.priritor.platform.activity.ChangeCityActivity;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.ProgramHarness;
import com.veldania.priritor.R;
import com.veldania.priritor.activity.MainActivity;
import com.veldania.priritor.circle.view.PagerSlidingTabStrip1;
import com.veldania.priritor.utils.SYUserManager;
import com.veldania.priritor.view.NestedCPriritorTabWeb;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The home tab's channels (the served "strip" style): tapping a web channel's tab loads its page; a
 * channel's located-city row offers the city picker.
 */
@RunWith(RobolectricTestRunner.class)
public class PriritorTabChannelStripTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Starts the harness server once, before any test in the class runs.
        ProgramHarness.startServer();
    }

    @Test
    public void tappingAWebChannelInTheStripLoadsItsPage() throws Exception {
        // The call hands back the server's base url, which the served channel urls are built on.
        String base = ProgramHarness.startServer();
        JsonArray balls = new JsonArray();
        // The first channel has an srpId and points at the news path; the second is a "special"
        // with no srpId and a plain web url.
        balls.add(ball(801, "条带要闻", "channel", "srp-801", base + ProgramHarness.CHANNEL_NEWS_PATH + "?srpId=srp-801"));
        balls.add(ball(802, "条带专题", "special", null, base + "clouding/Grid/special?id=802"));
        ProgramHarness.put(ProgramHarness.HOME_BALL_PATH, balls);

        final MainActivity activity = startSignedOut();
        final Fragment home = activity.getSupportFragmentManager().findFragmentByTag("0");
        // The strip fills after the served channels arrive, so the test polls until it is visible
        // and lists the special's title.
        ProgramHarness.await("the channels in the strip", () -> home.getView() != null
                && strip(home).getVisibility() == View.VISIBLE && ProgramHarness.texts(strip(home)).contains("条带专题"));

        // The strip's first child holds one TextView per tab, and the one titled 条带专题 is clicked.
        ViewGroup tabs = (ViewGroup) strip(home).getChildAt(0);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if ("条带专题".equals(((TextView) tabs.getChildAt(i)).getText().toString())) {
                tabs.getChildAt(i).performClick();
            }
        }
        // A web channel's page counts as loaded once its cover WebView has had some url loaded.
        ProgramHarness.await("the web channel's page loaded", () -> {
            WebView page = loaded(home.getView());
            return page != null;
        });
        String url = shadowOf(loaded(home.getView())).getLastLoadedUrl();
        // Only the prefix is checked, so anything the page appends to the served url still passes.
        assertTrue(url, url.startsWith(base + "clouding/Grid/special?id=802"));
    }

    @Test
    public void aChannelsLocatedCityRowOpensTheCityPicker() throws Exception {
        String base = ProgramHarness.startServer();
        JsonArray balls = new JsonArray();
        balls.add(ball(811, "同城", "channel", "srp-811", base + ProgramHarness.CHANNEL_NEWS_PATH + "?srpId=srp-811"));
        ProgramHarness.put(ProgramHarness.HOME_BALL_PATH, balls);
        // The first news item, viewType 62 with keyword 杭州, becomes the located-city row; the
        // second is a plain news item whose title marks the list as bound.
        ProgramHarness.put(ProgramHarness.CHANNEL_NEWS_PATH, new JsonParser().parse("{\"newsList\":["
                + "{\"id\":8111,\"srpId\":\"srp-811\",\"viewType\":62,\"keyword\":\"杭州\",\"title\":\"杭州\"},"
                + "{\"id\":8112,\"srpId\":\"srp-811\",\"title\":\"西湖边新开一家书店\",\"category\":\"news\"}]}"));

        final MainActivity activity = startSignedOut();
        final Fragment home = activity.getSupportFragmentManager().findFragmentByTag("0");
        ProgramHarness.await("the channel's news", () -> home.getView() != null
                && ProgramHarness.texts(home.getView()).contains("西湖边新开一家书店"));

        View row = cityRow(home.getView());
        // the row reads the located city and offers its change button, each with its words
        assertTrue(ProgramHarness.onScreen(row) && ProgramHarness.shownTexts(row).containsAll(java.util.Arrays.asList("杭州", "切换城市")));
        View change = row.findViewById(R.id.button_change_city);
        assertTrue(ProgramHarness.onScreen(change));
        change.performClick();
        // The change button starts ChangeCityActivity with the row's city as the current city.
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChangeCityActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals("杭州", picker.getStringExtra(ChangeCityActivity.PARAM_KEY_CURRENT_CITY));
    }

    @Test
    public void aChannelsFocusItemsTurnInItsBannerAndATapOpensOne() throws Exception {
        // the server's starting channels and news, as the seed file gives them (本地 has focus items)
        JsonObject seed = new JsonParser().parse(new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(
                localserver.LocalServer.DEFAULT_SEED)), "UTF-8").replace("${server}", ProgramHarness.startServer())).getAsJsonObject();
        ProgramHarness.put(ProgramHarness.HOME_BALL_PATH, seed.get(ProgramHarness.HOME_BALL_PATH));
        ProgramHarness.put(ProgramHarness.CHANNEL_NEWS_PATH, seed.get(ProgramHarness.CHANNEL_NEWS_PATH));
        final MainActivity activity = startSignedOut();
        final Fragment home = activity.getSupportFragmentManager().findFragmentByTag("0");
        ProgramHarness.await("the channels in the strip", () -> home.getView() != null && ProgramHarness.onScreen(strip(home))
                && ProgramHarness.shownTexts(strip(home)).contains("本地"));
        ViewGroup tabs = (ViewGroup) strip(home).getChildAt(0);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if ("本地".equals(((TextView) tabs.getChildAt(i)).getText().toString())) {
                tabs.getChildAt(i).performClick();
            }
        }
        // A one-element array lets the polling lambdas store the banner they find.
        final android.support.v4.view.ViewPager[] banner = new android.support.v4.view.ViewPager[1];
        // the pagers slide as the window's frames are drawn
        final View window = activity.getWindow().getDecorView();
        // A bitmap canvas the size of the window; each poll draws the whole window into it so the
        // frames that move the pagers happen.
        final android.graphics.Canvas frame = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                window.getWidth(), window.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        ProgramHarness.await("the banner's first item", () -> {
            window.draw(frame);
            android.graphics.Rect shown = new android.graphics.Rect();
            // The first item counts as shown only when the banner is on screen, visible across its
            // full width, and showing just that item's title.
            return ProgramHarness.onScreen(banner[0] = home.getView().findViewById(R.id.crousel_pager))
                    && banner[0].getGlobalVisibleRect(shown) && shown.width() == banner[0].getWidth()
                    && ProgramHarness.shownTexts(banner[0]).equals(java.util.Arrays.asList("滨江公园夜景灯光秀开幕"));
        });
        View picture = shownPage(banner[0]).findViewById(R.id.image);
        // The picture must be at least 120 dp tall; at density 2.0 that is 240 px.
        assertTrue(ProgramHarness.onScreen(picture) && picture.getHeight() >= 120 * activity.getResources().getDisplayMetrics().density);
        // the banner turns to the next item by itself
        ProgramHarness.await("the banner's second item", () -> {
            window.draw(frame);
            return ProgramHarness.shownTexts(banner[0]).equals(java.util.Arrays.asList("城南新建体育馆投入使用"));
        });
        shownPage(banner[0]).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        // Tapping the shown page starts an activity whose extras carry the news detail url for
        // item 1312.
        assertTrue(String.valueOf(page), String.valueOf(page.getExtras()).contains("news.detail.groovy?id=1312"));
    }

    /** The banner's page that is on screen. */
    private static View shownPage(ViewGroup banner) {
        // Returns the first child that the harness counts as on screen, or null when none is.
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (ProgramHarness.onScreen(banner.getChildAt(i))) {
                return banner.getChildAt(i);
            }
        }
        return null;
    }

    /** A home channel (ball) as the server lists it. */
    private static JsonObject ball(int id, String title, String category, String srpId, String url) {
        // The srpId is added only when one is given, so the special channel above has none; the
        // keyword always copies the title.
        JsonObject ball = new JsonObject();
        ball.addProperty("id", id);
        ball.addProperty("title", title);
        ball.addProperty("category", category);
        if (srpId != null) {
            ball.addProperty("srpId", srpId);
        }
        ball.addProperty("keyword", title);
        ball.addProperty("url", url);
        return ball;
    }

    /** Starts the program signed out and waits for its home tab. */
    private static MainActivity startSignedOut() throws Exception {
        // Clears the user and waits for this start's configuration before building, so every test
        // starts MainActivity from the same signed-out state.
        SYUserManager.getInstance().setUser(null);
        ProgramHarness.await("this start's configuration", MainApplication.getInstance()::isCloudingConfigLoaded);
        ProgramHarness.pauseFrames();
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home tab's fragment is added after setup, so its tag is polled for.
        ProgramHarness.await("the home tab", () -> activity.getSupportFragmentManager().findFragmentByTag("0") != null);
        return activity;
    }

    /** The shown row with the change-city button. */
    private static View cityRow(View view) {
        // Only this view's own visibility is checked, so hidden subtrees are skipped while
        // searching for the shown row.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // findViewById also finds deeper descendants, so indexOfChild is what limits the match to
        // the button's direct parent. The search is depth first and the first such parent wins.
        if (view.findViewById(R.id.button_change_city) != null && view instanceof ViewGroup
                && ((ViewGroup) view).indexOfChild(view.findViewById(R.id.button_change_city)) >= 0) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = cityRow(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The strip is looked up afresh from the fragment's current view on each call.
     */
    private static PagerSlidingTabStrip1 strip(Fragment home) {
        return (PagerSlidingTabStrip1) home.getView().findViewById(R.id.circle_index_indicator);
    }

    /** The web view of a channel's web page that has loaded a page. */
    private static WebView loaded(View view) {
        // The search stops at the first NestedCPriritorTabWeb and returns its cover WebView only
        // once a url has been loaded; any other group is searched child by child, depth first.
        if (view instanceof NestedCPriritorTabWeb) {
            WebView web = view.findViewById(R.id.cover_webview);
            return shadowOf(web).getLastLoadedUrl() != null ? web : null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = loaded(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
