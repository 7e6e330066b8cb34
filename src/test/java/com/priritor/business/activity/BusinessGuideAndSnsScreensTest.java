/*
 * Robolectric tests of the community guide and the social screen, run against a local harness
 * server. Each test places a JSON reply at a server path with put, and ydy and clouding build that
 * path from a host relative to the server. The test then starts the screen, waits with await until
 * the reply is shown, and checks views, started intents or loaded web URLs. setUp signs in user
 * 4721 before each test and signOut clears the user, so the tests share no signed-in state.
 */
package com.priritor.business.activity;

import static com.veldania.priritor.ProgramHarness.await;
import static com.veldania.priritor.ProgramHarness.put;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.priritor.business.fragment.SnsDetailFragment;
import com.priritor.business.fragment.SnsDetailMeFragment;
import com.veldania.priritor.ProgramHarness;
import com.veldania.priritor.R;
import com.veldania.priritor.module.User;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.utils.SYSharedPreferences;
import com.veldania.priritor.utils.SYUserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The community guide and the enterprise social page with its two web tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class BusinessGuideAndSnsScreensTest {

    /**
     * This is a plain activity that the screens are started from, so that each test can read the
     * intent it started.
     */
    private Activity launcher;

    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHarness.startServer();
    }

    @Before
    public void setUp() {
        // Later tests depend on this user: the mine tab's URL has to contain userid=4721.
        SYUserManager.getInstance().setUser(new Gson().fromJson(
                "{\"userId\":4721,\"userName\":\"qin\",\"name\":\"Qin\",\"userType\":\"1\",\"token\":\"tok-q\"}", User.class));
        launcher = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void signOut() {
        SYUserManager.getInstance().setUser(null);
    }

    /**
     * This takes the server prefix off the ydy host to get a server-relative path. If getServer()
     * is S and the host is S followed by P, the result is P followed by path. The host has to
     * begin with the server text; if the host is shorter, substring throws.
     */
    static String ydy(String path) {
        return UrlConfig.getYdyHost().substring(UrlConfig.getServer().length()) + path;
    }

    static String clouding(String path) {
        return UrlConfig.getCloudingHost().substring(UrlConfig.getServer().length()) + path;
    }

    private Intent started(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /** The view of the id in the page (the fragment the screen hosts). */
    private static <T extends View> T pageView(Activity screen, int id) {
        // The first fragment the screen hosts is taken as the page, and this throws if it has none
        // or its view is not created yet.
        return ((android.support.v4.app.FragmentActivity) screen).getSupportFragmentManager().getFragments().get(0).getView().findViewById(id);
    }

    /**
     * This gives two communities in organ, one in myCommunity and one banner. The counts of 2 and
     * the texts Kiln, Silk and Spring fair checked below come from this reply.
     */
    private static void guideData() throws Exception {
        put(ydy("ZsorgCli/getAppCommunity"), new JsonParser().parse("{\"organ\":[{\"id\":\"41\",\"organization\":\"Tea\","
                + "\"org_alias\":\"tea\",\"logo_url\":\"\"},{\"id\":\"42\",\"organization\":\"Silk\",\"org_alias\":\"silk\",\"logo_url\":\"\"}],"
                + "\"myCommunity\":[{\"id\":\"43\",\"organization\":\"Kiln\",\"org_alias\":\"kiln\",\"logo_url\":\"\"}],"
                + "\"img\":[{\"title\":\"Spring fair\",\"picurl\":\"\",\"link\":\"http://127.0.0.1/fair\",\"imgtype\":\"1\"}]}"));
    }

    @Test
    public void orgGuideScreenShowsTheGuideWithABackButton() throws Exception {
        guideData();
        BusinessOrgGuideActivity.invoke(launcher);
        BusinessOrgGuideActivity screen = Robolectric.buildActivity(BusinessOrgGuideActivity.class, started(launcher)).setup().get();
        final RecyclerView organs = pageView(screen, R.id.business_header_organ_gridview);
        // The list fills only after the server's reply arrives, so the test polls rather than
        // checking straight away.
        await("communities", () -> organs.getAdapter().getItemCount() == 2);
        View back = pageView(screen, R.id.button_back);
        assertTrue(ProgramHarness.onScreen(back));
        Thread.sleep(2100); // a click within two seconds of the last is dropped
        back.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void orgGuidePageListsAllAndMyCommunitiesAndTheBanner() throws Exception {
        guideData();
        BusinessOrgGuideActivity screen = Robolectric.buildActivity(BusinessOrgGuideActivity.class,
                new Intent(launcher, BusinessOrgGuideActivity.class)).setup().get();
        final RecyclerView organs = pageView(screen, R.id.business_header_organ_gridview);
        final RecyclerView mine = pageView(screen, R.id.business_header_organ_gridview_mine);
        // the banner, my communities and all communities laid out on the screen, each part with its 更多
        await("communities", () -> ProgramHarness.shownTexts(mine).contains("Kiln") && ProgramHarness.shownTexts(organs).contains("Silk"));
        View banner = screen.findViewById(R.id.business_header_one_banner_root);
        assertTrue(ProgramHarness.shownTexts(banner).toString(), ProgramHarness.shownTexts(banner).contains("Spring fair"));
        assertTrue(ProgramHarness.shownTexts(pageView(screen, R.id.tv_more_community)).contains("更多"));

        Thread.sleep(2100);
        // This sleeps again, for the same two-second click guard as above, before the mine part's
        // 更多 is clicked.
        pageView(screen, R.id.tv_more_community_mine).performClick();
        Intent sns = started(screen);
        assertEquals(BusinessSnsActivity.class.getName(), sns.getComponent().getClassName());
        // Index 1 is the social screen's second tab, which the mineTab test below checks as the
        // current item.
        assertEquals(1, sns.getIntExtra("index", -1));
    }

    @Test
    public void orgGuideShowsABannerOfThreeOnceTheBannerIsLaidOut() throws Exception {
        // Three banners and no communities, so only the banner pager has anything to show.
        put(ydy("ZsorgCli/getAppCommunity"), new JsonParser().parse("{\"organ\":[],\"myCommunity\":[],\"img\":["
                + "{\"title\":\"Spring fair\",\"picurl\":\"\",\"imgtype\":\"1\"},{\"title\":\"Summer fair\",\"picurl\":\"\",\"imgtype\":\"1\"},"
                + "{\"title\":\"Autumn fair\",\"picurl\":\"\",\"imgtype\":\"1\"}]}"));
        ProgramHarness.pauseFrames();
        BusinessOrgGuideActivity screen = ProgramHarness.launch(BusinessOrgGuideActivity.class, new Intent(launcher, BusinessOrgGuideActivity.class));
        final View pager = screen.findViewById(R.id.business_header_scroll_viewpager);
        // once the banners came and a frame laid them out, one banner's title is shown, well before the first turn (4 s)
        await("the banners laid out", () -> pager.isShown() && !pager.isLayoutRequested());
        // The pager's dump is the failure message, and exactly one banner title has to be shown at
        // a time.
        assertEquals(ProgramHarness.dump(pager), 1, ProgramHarness.shownTexts(pager).size());
        // as the window's frames are drawn, the first turn (4 s) slides the next banner into view; the pager has
        // its own size (the screen less its margins) by then, not the size that it was first placed at
        final int[] widthAtTurn = new int[1];
        ((android.support.v4.view.ViewPager) pager).addOnPageChangeListener(new android.support.v4.view.ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Only the width at the first page change is kept, because later selections leave
                // a nonzero value unchanged.
                widthAtTurn[0] = widthAtTurn[0] == 0 ? pager.getWidth() : widthAtTurn[0];
            }
        });
        final View window = screen.getWindow().getDecorView();
        // The bitmap is the size of the window, so drawing the decor view into it lays out and
        // draws the whole screen as a frame would.
        final android.graphics.Canvas frame = new android.graphics.Canvas(
                android.graphics.Bitmap.createBitmap(window.getWidth(), window.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        final String before = ProgramHarness.shownTexts(pager).get(0);
        final long from = android.os.SystemClock.uptimeMillis();
        await("the next banner", () -> {
            window.draw(frame);
            java.util.List<String> shown = ProgramHarness.shownTexts(pager);
            return shown.size() == 1 && !shown.contains(before);
        });
        // The turn has to come within 5000 ms of the start of waiting, so one turn of about 4 s
        // passes and a second, much later turn does not.
        assertTrue(android.os.SystemClock.uptimeMillis() - from < 5000);
        // The width at the turn has to equal the pager's layout params width, rather than a size
        // it was given earlier.
        assertEquals(pager.getLayoutParams().width, widthAtTurn[0]);
    }

    private static void snsConfig() throws Exception {
        // is_create 1 with role 0 is the case in which the join button is expected to be visible.
        put(clouding("ZsorgCli/getappsetinfo"), new JsonParser().parse("{\"appsetinfo\":{\"zsorg_name\":\"Square\","
                + "\"myzsorg_name\":\"Mine\",\"is_create\":1},\"userinfo\":{\"role\":0}}"));
    }

    @Test
    public void snsScreenNamesItsTabsFromTheServerAndOffersToCreateACommunity() throws Exception {
        snsConfig();
        BusinessSnsActivity.invoke(launcher);
        BusinessSnsActivity screen = Robolectric.buildActivity(BusinessSnsActivity.class, started(launcher)).setup().get();
        final TextView tab1 = screen.findViewById(R.id.tab1);
        await("tab names", () -> "Square".equals(tab1.getText().toString()));
        assertEquals("Mine", ((TextView) screen.findViewById(R.id.tab2)).getText().toString());
        View join = screen.findViewById(R.id.joinsns);
        assertEquals(View.VISIBLE, join.getVisibility());
        join.performClick();
        String url = started(screen).getStringExtra("source_url");
        // The join click opens a web screen, and its source_url has to start with the clouding
        // host's showzsorg add page.
        assertTrue(url, url.startsWith(UrlConfig.getCloudingHost() + "ZsorgCli/showzsorg?op=add"));
    }

    @Test
    public void creatingACommunityIsNotOfferedWhenOnlyManagersMayCreate() throws Exception {
        // With is_create 2 and role 1, the join button is expected to be GONE once the tab names
        // have arrived.
        put(clouding("ZsorgCli/getappsetinfo"), new JsonParser().parse("{\"appsetinfo\":{\"zsorg_name\":\"Square\","
                + "\"myzsorg_name\":\"Mine\",\"is_create\":2},\"userinfo\":{\"role\":1}}"));
        BusinessSnsActivity.invoke(launcher);
        BusinessSnsActivity screen = Robolectric.buildActivity(BusinessSnsActivity.class, started(launcher)).setup().get();
        final TextView tab1 = screen.findViewById(R.id.tab1);
        await("tab names", () -> "Square".equals(tab1.getText().toString()));
        assertEquals(View.GONE, screen.findViewById(R.id.joinsns).getVisibility());
    }

    private static WebView webOf(Fragment page) {
        // The web view is taken as the first child of the fragment's root view, and this cast
        // fails if the layout puts something else first.
        return (WebView) ((android.view.ViewGroup) page.getView()).getChildAt(0);
    }

    @Test
    public void squareTabLoadsTheSquarePageKeptForTheApp() throws Exception {
        snsConfig();
        String square = UrlConfig.getServer() + "square/page?org=tea";
        // The square URL is read from shared preferences under this key, so the test stores it
        // first.
        SYSharedPreferences.getInstance().putString("i1898_url", square);
        try {
            BusinessSnsActivity.invoke(launcher, 0);
            BusinessSnsActivity screen = Robolectric.buildActivity(BusinessSnsActivity.class, started(launcher)).setup().get();
            ViewPager pager = screen.findViewById(R.id.myviewpager);
            // Idling the main looper runs posted work, so the fragments exist and have loaded
            // their URLs before they are read.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Fragment page = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0);
            assertTrue(page instanceof SnsDetailFragment);
            assertEquals(square, shadowOf(webOf(page)).getLastLoadedUrl());
        } finally {
            // The key is removed even if an assertion fails, so later tests do not see this URL.
            SYSharedPreferences.getInstance().remove("i1898_url");
        }
    }

    @Test
    public void mineTabLoadsTheSignedInUsersCommunitiesPage() throws Exception {
        snsConfig();
        BusinessSnsActivity.invoke(launcher, 1);
        BusinessSnsActivity screen = Robolectric.buildActivity(BusinessSnsActivity.class, started(launcher)).setup().get();
        ViewPager pager = screen.findViewById(R.id.myviewpager);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        Fragment page = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        assertTrue(page instanceof SnsDetailMeFragment);
        String url = shadowOf(webOf(page)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(UrlConfig.getCloudingHost() + "ZsorgCli/myzsorg?"));
        // The user id in the query comes from the user signed in by setUp.
        assertTrue(url, url.contains("&userid=4721&"));
    }
}
