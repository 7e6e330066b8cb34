/*
 * Checks the shopping home page against a served getuserindex reply. The test stores a city and
 * serves two slides, one industry and one menu entry. It waits past the page's double-click guard,
 * then attaches the fragment synchronously and lets the delayed request fire. Polling then checks
 * that the menu entry appears as a channel tab and the industry appears in the nav list. It also
 * checks that the slide pager has been laid out.
 */
package com.veldania.priritor.chuanglian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.veldania.priritor.ProgramHarness;
import com.veldania.priritor.R;
import com.veldania.priritor.chuanglian.fragment.ChuanglianGouMainFragment;
import com.veldania.priritor.utils.SYSharedPreferences;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The shopping home shows the city's industries and channel tabs from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ChuanglianGouMainFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHarness.startServer();
    }

    @Test
    public void showsTheCitysIndustriesAndChannels() throws Exception {
        // A city is stored before the page opens, as it would be after location.
        SYSharedPreferences.getInstance().putString("KEY_CITY", "杭州");
        // The served reply has two slide images, one industry and one menu entry. Each of them
        // should surface somewhere on the page.
        ProgramHarness.put("o2o/api/mobile/getuserindex", new JsonParser().parse("{\"slide\":[{\"slide_img\":\"http://127.0.0.1/s1.png\"},{\"slide_img\":\"http://127.0.0.1/s2.png\"}],"
                + "\"industry\":[{\"industry_name\":\"Tea houses\",\"industry_url\":\"http://127.0.0.1/i\"}],"
                + "\"menu\":[{\"name\":\"Nearby deals\",\"url\":\"http://127.0.0.1/m\"}]}"));
        // the page drops its load as a double click within a second of the last one, across pages
        // (an earlier test's opening of this page too)
        Thread.sleep(1100);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final ChuanglianGouMainFragment page = new ChuanglianGouMainFragment();
        // commitNow attaches the fragment at once, so its view exists before the looper is
        // advanced below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the request goes 200 ms later

        // The menu's "Nearby deals" entry should surface as a channel tab somewhere in the page's
        // view tree.
        ProgramHarness.await("channel tabs", () -> ProgramHarness.texts(page.getView()).contains("Nearby deals"));
        final RecyclerView nav = page.getView().findViewById(R.id.clg_rv_nav);
        ProgramHarness.await("the industries", () -> ProgramHarness.texts(nav).contains("Tea houses"));
        // Exactly one industry was served, so the nav list must hold exactly one item.
        assertEquals(1, nav.getAdapter().getItemCount());
        // A positive height shows the slide pager was laid out once the slides arrived.
        assertTrue(page.getView().findViewById(R.id.business_header_scroll_viewpager).getHeight() > 0);
    }
}
