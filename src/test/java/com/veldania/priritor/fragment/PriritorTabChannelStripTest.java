package com.veldania.priritor.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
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

/** The home tab's channel strip (the served "strip" style): tapping a web channel's tab loads its page. */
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
