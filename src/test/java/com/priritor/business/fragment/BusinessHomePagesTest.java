/*
 * Opens the business home tab activity through its invoke entry point against the harness server
 * and checks what it shows. The tests cover the splash settings it fetches and stores in shared
 * preferences, the scanner opened by the left title icon, the banner and headline of its main
 * list, and the banner pager's automatic turning. The banner tests draw the window into an
 * off-screen canvas on each poll so the pager lays out its pages, and they move the main looper's
 * clock to reach each four-second turn. Each test signs a user in and builds a plain launcher
 * activity first.
 */
package com.priritor.business.fragment;

import static com.veldania.priritor.ProgramHarness.await;
import static com.veldania.priritor.ProgramHarness.put;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.priritor.business.activity.BusinessIMGroupCheckActivity;
import com.priritor.business.activity.BusinessMainTabActivity;
import com.priritor.business.interfaceviews.BusinessCommunityHeaderView;
import com.priritor.business.models.BusinessCommunityInfoResponse;
import com.priritor.special.activity.ScaningFullScreenActivity;
import com.veldania.priritor.ProgramHarness;
import com.veldania.priritor.R;
import com.veldania.priritor.activity.WebSrcViewActivity;
import com.veldania.priritor.module.User;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;
import com.veldania.priritor.utils.SYSharedPreferences;
import com.veldania.priritor.utils.SYUserManager;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The business home tab and its main list page. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class BusinessHomePagesTest {

    private Activity launcher;

    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHarness.startServer();
    }

    @Before
    public void setUp() {
        SYUserManager.getInstance().setUser(new Gson().fromJson(
                "{\"userId\":4751,\"userName\":\"ma\",\"name\":\"Ma\",\"userType\":\"1\",\"token\":\"tok-m\"}", User.class));
        // A fresh plain activity for each test, serving only as the context that invoke starts
        // from.
        launcher = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void signOut() {
        SYUserManager.getInstance().setUser(null);
    }

    static String ydy(String path) {
        return UrlConfig.getYdyHost().substring(UrlConfig.getServer().length()) + path;
    }

    private BusinessMainTabActivity openHome() {
        // invoke only records a started intent on the launcher; the home activity is then built
        // from that very intent, so it sees whatever extras invoke put in.
        BusinessMainTabActivity.invoke(launcher);
        return Robolectric.buildActivity(BusinessMainTabActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
    }

    @Test
    public void homeTabKeepsTheServersSplashSettingsAndItsLeftIconOpensTheScanner() throws Exception {
        // Splash settings live on the API host rather than the Ydy host, so this path is cut from
        // getApiHost the same way ydy cuts its host.
        put(UrlConfig.getApiHost().substring(UrlConfig.getServer().length()) + "webdata/splash.image.groovy",
                new JsonParser().parse("{\"id\":\"sp-7\",\"url\":\"\",\"expiredStartTime\":\"\",\"expiredEndTime\":\"\","
                        + "\"exhibitionTime\":4,\"isJump\":1,\"jumpType\":2,\"jumpUrl\":\"http://127.0.0.1/jump\"}"));
        // An index list with nothing but an empty dynamic list, so the home list has nothing of
        // its own to show.
        put(ydy("ZsorgCli/indexlist"), new JsonParser().parse("{\"dynamic\":{\"dynamic\":[]}}"));
        // The preferences instance outlives the test, so the finally block below removes every
        // splash key the screen may have written.
        SYSharedPreferences prefs = SYSharedPreferences.getInstance();
        try {
            BusinessMainTabActivity screen = openHome();
            // the splash settings are asked for three seconds after the tab shows
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            await("splash settings", () -> "sp-7".equals(prefs.getString("splash_id", "")));
            // The display time 4 and the jump URL come back under their own preference keys, next
            // to the id the await waited for.
            assertEquals(4, prefs.getInt("splash_display_time", 0));
            assertEquals("http://127.0.0.1/jump", prefs.getString("splash_jump_url", ""));

            // The left title icon must show exactly one text, 扫一扫, and nothing else.
            assertEquals(java.util.Arrays.asList("扫一扫"), ProgramHarness.shownTexts(screen.findViewById(R.id.ico_home_title_left)));
            screen.findViewById(R.id.ico_home_title_left).performClick();
            assertEquals(ScaningFullScreenActivity.class.getName(),
                    shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // Runs even when an assert fails, so a later test's splash reads start with none of
            // these keys set.
            for (String key : new String[] {"splash_id", "splash_display_time", "splash_is_display_jump", "splash_jump_type",
                    "splash_jump_url", "detail_is_show"}) {
                prefs.remove(key);
            }
        }
    }

    @Test
    public void mainListShowsTheBannerAndHeadlinesAndTheBannerOpensItsPage() throws Exception {
        // One banner with a link and one headline row, giving the test a banner to click and a
        // headline to find.
        put(ydy("ZsorgCli/indexlist"), new JsonParser().parse("{\"img\":[{\"title\":\"Autumn fair\",\"picurl\":\"\","
                + "\"link\":\"http://127.0.0.1/autumn\",\"imgtype\":\"1\"}],"
                + "\"topline\":[{\"blog_title\":\"Harvest report\",\"blog_tag_name\":\"News\",\"blog_id\":1}],"
                + "\"dynamic\":{\"dynamic\":[]}}"));
        BusinessMainTabActivity screen = openHome();
        // Runs the posted main-thread work so the list and its header exist before they are looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        final ListView list = ((PullToRefreshListView) screen.findViewById(R.id.business_listview)).getRefreshableView();
        // Adapter position 1 is the header holding both the banner and the headline row.
        final View header = list.getAdapter().getView(1, null, list);
        final View banner = header.findViewById(R.id.business_header_one_banner_root);
        // the banner and the headline laid out on the screen
        await("banner", () -> ProgramHarness.shownTexts(banner).contains("Autumn fair"));
        View topline = header.findViewById(R.id.ll_top_line);
        assertTrue(ProgramHarness.shownTexts(topline).toString(), ProgramHarness.shownTexts(topline).contains("Harvest report"));

        // The banner click starts the web screen with the banner's link as its source URL, as the
        // asserts below check.
        banner.findViewById(R.id.banner_image).performClick();
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebSrcViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1/autumn", web.getStringExtra(WebSrcViewActivity.SOURCE_URL));
    }

    @Test
    public void twoBannersAutoScrollOneAfterTheOther() throws Exception {
        // Two banners without links, so the pager has exactly two pages to alternate between.
        put(ydy("ZsorgCli/indexlist"), new JsonParser().parse("{\"img\":[{\"title\":\"Autumn fair\",\"picurl\":\"\",\"imgtype\":\"1\"},"
                + "{\"title\":\"Winter fair\",\"picurl\":\"\",\"imgtype\":\"1\"}],\"dynamic\":{\"dynamic\":[]}}"));
        ProgramHarness.pauseFrames();
        BusinessMainTabActivity screen = openHome();
        // every 4 s the pager slides on to the other banner (as the window's frames are drawn), dropping the pages it left
        final View window = screen.getWindow().getDecorView();
        // The canvas starts with no bitmap; it gets one sized to the window once the window has a
        // width, and a canvas width of 0 marks that it has none yet.
        final android.graphics.Canvas frame = new android.graphics.Canvas();
        // Four turns in a row, so the pager must also wrap from the second banner back to the
        // first.
        for (String shown : new String[] {"Autumn fair", "Winter fair", "Autumn fair", "Winter fair"}) {
            await(shown, () -> {
                if (window.getWidth() > 0 && frame.getWidth() == 0) {
                    frame.setBitmap(android.graphics.Bitmap.createBitmap(window.getWidth(), window.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
                }
                window.draw(frame);
                View pager = window.findViewById(R.id.business_header_scroll_viewpager);
                // Equality with a one-element list means only the expected banner's title is on
                // screen, not two pages caught mid-slide.
                return pager != null && ProgramHarness.shownTexts(pager).equals(java.util.Arrays.asList(shown));
            });
            // Moves the clock 3.9 s, just short of the 4 s turn, so the rest of the turn passes
            // while the next await polls.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        }
    }

    @Test
    public void theBannerMovesOnAfterTheListScrollsItAwayAndBack() throws Exception {
        StringBuilder rows = new StringBuilder();
        // Twelve dynamic rows make the list long enough for scrolling to its end to take the
        // banner header out of the window.
        for (int i = 0; i < 12; i++) {
            rows.append(i == 0 ? "" : ",").append("{\"dytype\":1,\"title\":\"Tasting ").append(i)
                    .append("\",\"organization\":\"Tea Club\",\"address\":\"Hangzhou\",\"cost\":\"1.00\"}");
        }
        put(ydy("ZsorgCli/indexlist"), new JsonParser().parse("{\"img\":[{\"title\":\"Autumn fair\",\"picurl\":\"\",\"imgtype\":\"1\"},"
                + "{\"title\":\"Winter fair\",\"picurl\":\"\",\"imgtype\":\"1\"}],\"dynamic\":{\"dynamic\":[" + rows + "]}}"));
        ProgramHarness.pauseFrames();
        BusinessMainTabActivity screen = openHome();
        final View window = screen.getWindow().getDecorView();
        final android.graphics.Canvas frame = new android.graphics.Canvas();
        final ListView list = ((PullToRefreshListView) screen.findViewById(R.id.business_listview)).getRefreshableView();
        // One-element arrays let the lambdas below store the pager and the first title they see.
        final View[] pager = new View[1];
        final String[] shown = new String[1];
        // Always holds; it is called at the head of each condition for its side effect of drawing
        // the whole window.
        ProgramHarness.Condition drawn = () -> {
            if (window.getWidth() > 0 && frame.getWidth() == 0) {
                frame.setBitmap(android.graphics.Bitmap.createBitmap(window.getWidth(), window.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
            }
            window.draw(frame);
            return true;
        };
        // Records the pager and its one title once exactly one banner is on screen.
        await("a banner", () -> drawn.holds() && (pager[0] = window.findViewById(R.id.business_header_scroll_viewpager)) != null
                && ProgramHarness.shownTexts(pager[0]).size() == 1 && (shown[0] = ProgramHarness.shownTexts(pager[0]).get(0)) != null);
        // the list scrolled to its end takes the banner out of the window, and back to its top brings it back
        list.setSelection(list.getCount() - 1);
        // A header scrolled out of the ListView is detached from the window, which is what this
        // waits for.
        await("the banner scrolled away", () -> drawn.holds() && !pager[0].isAttachedToWindow());
        list.setSelection(0);
        await("the banner back", () -> drawn.holds() && pager[0].isAttachedToWindow());
        // The moment the banner came back, on the same uptime clock that the looper advances.
        final long back = android.os.SystemClock.uptimeMillis();
        // within one turn (4 s) it slides on to the other banner, picture and title, with no finger on it
        await("the other banner", () -> drawn.holds() && ProgramHarness.shownTexts(pager[0]).size() == 1
                && !ProgramHarness.shownTexts(pager[0]).contains(shown[0]));
        // Under 5000 ms allows one 4 s turn plus some slack for polling.
        assertTrue(android.os.SystemClock.uptimeMillis() - back < 5000);
        // Becomes true if any pager child that shows text also has its banner_image on screen, so
        // the new page is checked for its picture as well as its title.
        boolean picture = false;
        for (int i = 0; i < ((android.view.ViewGroup) pager[0]).getChildCount(); i++) {
            View page = ((android.view.ViewGroup) pager[0]).getChildAt(i);
            picture |= !ProgramHarness.shownTexts(page).isEmpty() && ProgramHarness.onScreen(page.findViewById(R.id.banner_image));
        }
        assertTrue(picture);
    }
}
