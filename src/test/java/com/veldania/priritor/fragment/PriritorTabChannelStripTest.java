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
        ProgramHarness.startServer();
    }

    @Test
    public void tappingAWebChannelInTheStripLoadsItsPage() throws Exception {
        String base = ProgramHarness.startServer();
        JsonArray balls = new JsonArray();
        JsonObject news = new JsonObject();
        news.addProperty("id", 801);
        news.addProperty("title", "条带要闻");
        news.addProperty("category", "channel");
        news.addProperty("srpId", "srp-801");
        news.addProperty("keyword", "条带要闻");
        news.addProperty("url", base + ProgramHarness.CHANNEL_NEWS_PATH + "?srpId=srp-801");
        balls.add(news);
        JsonObject web = new JsonObject();
        web.addProperty("id", 802);
        web.addProperty("title", "条带专题");
        web.addProperty("category", "special");
        web.addProperty("keyword", "条带专题");
        web.addProperty("url", base + "clouding/Grid/special?id=802");
        balls.add(web);
        ProgramHarness.put(ProgramHarness.HOME_BALL_PATH, balls);

        SYUserManager.getInstance().setUser(null);
        ProgramHarness.await("this start's configuration", MainApplication.getInstance()::isCloudingConfigLoaded);
        ProgramHarness.pauseFrames();
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ProgramHarness.await("the home tab", () -> activity.getSupportFragmentManager().findFragmentByTag("0") != null);
        final Fragment home = activity.getSupportFragmentManager().findFragmentByTag("0");
        ProgramHarness.await("the channels in the strip", () -> home.getView() != null
                && strip(home).getVisibility() == View.VISIBLE && ProgramHarness.texts(strip(home)).contains("条带专题"));

        ViewGroup tabs = (ViewGroup) strip(home).getChildAt(0);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if ("条带专题".equals(((TextView) tabs.getChildAt(i)).getText().toString())) {
                tabs.getChildAt(i).performClick();
            }
        }
        ProgramHarness.await("the web channel's page loaded", () -> {
            WebView page = loaded(home.getView());
            return page != null;
        });
        String url = shadowOf(loaded(home.getView())).getLastLoadedUrl();
        assertTrue(url, url.startsWith(base + "clouding/Grid/special?id=802"));
    }

    @Test
    public void aChannelsLocatedCityRowOpensTheCityPicker() throws Exception {
        String base = ProgramHarness.startServer();
        JsonArray balls = new JsonArray();
        JsonObject local = new JsonObject();
        local.addProperty("id", 811);
        local.addProperty("title", "同城");
        local.addProperty("category", "channel");
        local.addProperty("srpId", "srp-811");
        local.addProperty("keyword", "同城");
        local.addProperty("url", base + ProgramHarness.CHANNEL_NEWS_PATH + "?srpId=srp-811");
        balls.add(local);
        ProgramHarness.put(ProgramHarness.HOME_BALL_PATH, balls);
        ProgramHarness.put(ProgramHarness.CHANNEL_NEWS_PATH, new JsonParser().parse("{\"newsList\":["
                + "{\"id\":8111,\"srpId\":\"srp-811\",\"viewType\":62,\"keyword\":\"杭州\",\"title\":\"杭州\"},"
                + "{\"id\":8112,\"srpId\":\"srp-811\",\"title\":\"西湖边新开一家书店\",\"category\":\"news\"}]}"));

        SYUserManager.getInstance().setUser(null);
        ProgramHarness.await("this start's configuration", MainApplication.getInstance()::isCloudingConfigLoaded);
        ProgramHarness.pauseFrames();
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ProgramHarness.await("the home tab", () -> activity.getSupportFragmentManager().findFragmentByTag("0") != null);
        final Fragment home = activity.getSupportFragmentManager().findFragmentByTag("0");
        ProgramHarness.await("the channel's news", () -> home.getView() != null
                && ProgramHarness.texts(home.getView()).contains("西湖边新开一家书店"));

        View row = cityRow(home.getView());
        row.findViewById(R.id.button_change_city).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChangeCityActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals("杭州", picker.getStringExtra(ChangeCityActivity.PARAM_KEY_CURRENT_CITY));
    }

    /** The shown row with the change-city button. */
    private static View cityRow(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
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

    private static PagerSlidingTabStrip1 strip(Fragment home) {
        return (PagerSlidingTabStrip1) home.getView().findViewById(R.id.circle_index_indicator);
    }

    /** The web view of a channel's web page that has loaded a page. */
    private static WebView loaded(View view) {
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
