/*
 * Drives the headline screen and the module search screen against replies put on the local server
 * before each screen starts. The headline tests check the rows after the first load, a delete
 * broadcast, a pull-down refresh with its count banner, the tap-to-refresh row and the
 * hot-recommend row. The search tests open SearchAllActivity from the intent that IntentUtil
 * starts, type or tap a word, and idle the main looper past the results page's delay. They then
 * check the results, the one-page or two-page layout each search scope gives, and where an
 * interest result leads for a signed-in user and for a guest. Search history is cleared before
 * each test and the user is signed out after each.
 */
package com.veldania.priritor.fragment;

import static com.veldania.priritor.ProgramHarness.await;
import static com.veldania.priritor.ProgramHarness.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.veldania.priritor.ProgramHarness;
import com.veldania.priritor.R;
import com.veldania.priritor.activeshow.activity.InCommunityActivity;
import com.veldania.priritor.activity.HeadlineActivity;
import com.veldania.priritor.activity.SearchAllActivity;
import com.veldania.priritor.common.utils.CommSharePreference;
import com.veldania.priritor.module.User;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;
import com.veldania.priritor.utils.IntentUtil;
import com.veldania.priritor.utils.SYUserManager;
import com.veldania.priritor.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The headline list and the pages of the module search, hosted by their screens. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SearchAndHeadlineFragmentsTest {

    /**
     * A bare activity used only as the context that starts the search screen; each test gets a
     * fresh one.
     */
    private Activity launcher;

    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHarness.startServer();
    }

    @Before
    public void setUp() throws Exception {
        launcher = Robolectric.buildActivity(Activity.class).setup().get();
        // An empty history lets searchAllSearchesAHotWordThatIsTapped expect exactly "Tea" after
        // one search.
        CommSharePreference.getInstance().putValue(0, "searchHistory", "");
        // Six hot words, with "Tea" first; openSearch waits for "Tea" to know the page is ready,
        // and the hot-word tap test taps cell 0 expecting "Tea".
        ProgramHarness.put("cloud/recommend/search.hot.groovy", new JsonParser().parse(
                "[{\"title\":\"Tea\"},{\"title\":\"Silk\"},{\"title\":\"Rice\"},{\"title\":\"Salt\"},{\"title\":\"Jade\"},{\"title\":\"Ink\"}]"));
    }

    @After
    public void signOut() {
        // The guest test relies on no user being left signed in by the circle test.
        SYUserManager.getInstance().setUser(null);
    }

    /** The search screen as the home tab's search button opens it, with the module's scope on the server. */
    private SearchAllActivity openSearch(String scope) throws Exception {
        // The scope string decides the results pages: "0,1" gives two pages with the indicator
        // strip, "1" gives one page with the strip gone, and "0" and "" are also used below.
        ProgramHarness.put("clouding/WebApi/getModuleProperty", new JsonParser().parse(
                "{\"searchscope\":\"" + scope + "\",\"hotmodule\":0,\"channel_list\":\"news\",\"sorttype\":\"1\"}"));
        IntentUtil.startNewSearchActivity(launcher, "module-8");
        // Robolectric does not launch the started activity; the captured intent is handed to a new
        // controller, so the screen gets the extras IntentUtil put in it.
        final SearchAllActivity screen = Robolectric.buildActivity(SearchAllActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        await("the hot words", () -> texts(screen.getWindow().getDecorView()).contains("Tea"));
        return screen;
    }

    private static void putResults(String items) throws Exception {
        // An empty items string gives an empty newsList array, as the scope check at the end of
        // the two-page test uses.
        ProgramHarness.put("api/search/yunyue.search.content.groovy", new JsonParser().parse("{\"newsList\":[" + items + "]}"));
    }

    private static void search(SearchAllActivity screen, String word) {
        EditText box = screen.findViewById(R.id.search_edit);
        box.setText(word);
        // Firing the search editor action runs the same path as the keyboard's search key.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // 1100 ms passes the one-second delay; a shorter idle would leave the results request not
        // yet sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100)); // the results page asks a second later
    }

    @Test
    public void headlineDropsTheRowThatTheHomeListDeletes() throws Exception {
        ProgramHarness.put("newapi/webdata/homepage.list.groovy", new JsonParser().parse(
                "{\"list\":[{\"id\":71,\"title\":\"Harbour reopens\",\"category\":\"news\"},"
                        + "{\"id\":72,\"title\":\"Rain expected\",\"category\":\"news\"}]}"));
        // Without clearing, a refresh time kept from an earlier test in this JVM could change how
        // the list first loads.
        Utils.clearTimeMap(); // the last refresh times are static: start as a fresh program does
        HeadlineActivity screen = Robolectric.buildActivity(HeadlineActivity.class,
                new Intent(launcher, HeadlineActivity.class)).setup().get();
        final ListView list = ((PullToRefreshListView) screen.findViewById(R.id.pull_to_refresh_list)).getRefreshableView();
        // rows counts only the wrapped adapter's items, so headers and footers are not counted:
        // two served items give 2.
        await("the headlines", () -> rows(list) == 2);
        assertEquals("推荐", ((android.widget.TextView) screen.findViewById(R.id.activity_bar_title)).getText().toString());

        // The broadcast's time extra carries the row id as text, "71" here, and the list drops the
        // row with that id.
        screen.sendBroadcast(new Intent("HOME_LIST_DELETE").putExtra("time", "71"));
        await("the deleted row gone", () -> rows(list) == 1);
        assertTrue(texts(list).toString(), texts(list).contains("Rain expected") && !texts(list).contains("Harbour reopens"));
    }

    @Test
    public void headlineListEndsInItsDoneFoot() throws Exception {
        ProgramHarness.put("newapi/webdata/homepage.list.groovy", new JsonParser().parse(
                "{\"list\":[{\"id\":73,\"title\":\"Market day\",\"category\":\"news\"}]}"));
        Utils.clearTimeMap();
        HeadlineActivity screen = Robolectric.buildActivity(HeadlineActivity.class,
                new Intent(launcher, HeadlineActivity.class)).setup().get();
        final ListView list = ((PullToRefreshListView) screen.findViewById(R.id.pull_to_refresh_list)).getRefreshableView();
        await("the headline", () -> ProgramHarness.shownTexts(list).contains("Market day"));
        // The last laid-out child is the footer, which after the whole list is loaded shows only
        // its done text.
        View foot = list.getChildAt(list.getChildCount() - 1);
        assertEquals(java.util.Arrays.asList("已加载全部"), ProgramHarness.shownTexts(foot));
    }

    @Test
    public void headlinePullAddsOnlyTheRowsNewerThanTheFirstShown() throws Exception {
        ProgramHarness.put("newapi/webdata/homepage.list.groovy", new JsonParser().parse(
                "{\"list\":[{\"id\":75,\"title\":\"Bridge opens\",\"category\":\"news\"},"
                        + "{\"id\":76,\"title\":\"Snow in the hills\",\"category\":\"news\"}]}"));
        Utils.clearTimeMap();
        HeadlineActivity screen = Robolectric.buildActivity(HeadlineActivity.class,
                new Intent(launcher, HeadlineActivity.class)).setup().get();
        PullToRefreshListView pull = screen.findViewById(R.id.pull_to_refresh_list);
        final ListView list = pull.getRefreshableView();
        // The first load shows ids 75 and 76.
        await("the headlines", () -> rows(list) == 2);

        // a newer row on the server, then the user pulls the list down (the pull asks with firstId)
        ProgramHarness.put("newapi/webdata/homepage.list.groovy", new JsonParser().parse(
                "{\"list\":[{\"id\":77,\"title\":\"Ferry timetable\",\"category\":\"news\"},"
                        + "{\"id\":75,\"title\":\"Bridge opens\",\"category\":\"news\"},"
                        + "{\"id\":76,\"title\":\"Snow in the hills\",\"category\":\"news\"}]}"));
        // The second reply repeats 75 and 76 under the new 77; only 77 is newer than the first row
        // shown, so the count becomes 3 and not 5.
        pull.startRefresh();
        await("the newer row", () -> texts(list).contains("Ferry timetable"));
        assertEquals(texts(list).toString(), 3, rows(list));

        // the banner tells how many came, then leaves the list back in its place: the newest row
        // shows whole under the title bar
        final android.view.View banner = screen.findViewById(R.id.homepage_recommend);
        // The banner reports the one added row.
        await("the banner with the count", () -> ProgramHarness.shownTexts(banner).toString().contains("1条"));
        // Three seconds of idle lets the banner's timed hide run before its absence is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // A top of 0 means the list has moved back up once the banner is gone.
        await("the banner gone", () -> !banner.isShown() && list.getTop() == 0);
        // Position 1 holds the newest row, with one header row at position 0; subtracting the
        // first visible position turns the adapter position into a child index.
        android.view.View first = list.getChildAt(1 - list.getFirstVisiblePosition());
        android.graphics.Rect shown = new android.graphics.Rect();
        // Requires the whole row height to be visible, not just part of it, so a row half hidden
        // under the title bar fails.
        assertTrue(ProgramHarness.onScreen(first) && first.getGlobalVisibleRect(shown) && shown.height() == first.getHeight());
        assertTrue(ProgramHarness.shownTexts(first).contains("Ferry timetable"));
    }

    @Test
    public void headlineClickRefreshRowShowsItsWordsAndATapRefreshes() throws Exception {
        // the list's 点击刷新 row (view type 61) under the news
        ProgramHarness.put("newapi/webdata/homepage.list.groovy", new JsonParser().parse(
                "{\"list\":[{\"id\":78,\"title\":\"Night market\",\"category\":\"news\"},{\"id\":79,\"viewType\":61}]}"));
        Utils.clearTimeMap();
        HeadlineActivity screen = Robolectric.buildActivity(HeadlineActivity.class,
                new Intent(launcher, HeadlineActivity.class)).setup().get();
        final ListView list = ((PullToRefreshListView) screen.findViewById(R.id.pull_to_refresh_list)).getRefreshableView();
        // Child 2 is the second data row after the header, the view-type 61 row, and its only
        // shown text must be 点击刷新.
        await("the row with its words", () -> rows(list) == 2 && ProgramHarness.shownTexts(list.getChildAt(2)).equals(java.util.Arrays.asList("点击刷新")));
        View row = list.getChildAt(2);
        // The refresh row must be laid out with a height, but less than half the list, so it does
        // not fill the screen.
        assertTrue(row.getHeight() > 0 && row.getHeight() < list.getHeight() / 2);

        // The reply for the tap adds id 80 above 78; it is served before the tap so the refresh
        // fetches it.
        ProgramHarness.put("newapi/webdata/homepage.list.groovy", new JsonParser().parse(
                "{\"list\":[{\"id\":80,\"title\":\"Lantern festival\",\"category\":\"news\"},"
                        + "{\"id\":78,\"title\":\"Night market\",\"category\":\"news\"}]}"));
        // the tap comes once the banner telling the count has gone
        final View banner = screen.findViewById(R.id.homepage_recommend);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        await("the banner gone", () -> !banner.isShown());
        // Position 2 matches child 2 above because the list starts at position 0 with nothing
        // scrolled.
        list.performItemClick(row, 2, 0);
        await("the refreshed list", () -> texts(list).contains("Lantern festival"));
    }

    @Test
    public void headlineHotRecommendRowShowsItsCircles() throws Exception {
        // a hot-recommend row (view type 30) with two circles under the news
        ProgramHarness.put("newapi/webdata/homepage.list.groovy", new JsonParser().parse(
                "{\"list\":[{\"id\":86,\"title\":\"Tea fair\",\"category\":\"news\"},{\"id\":87,\"viewType\":30,"
                        + "\"recommendList\":[{\"keyword\":\"Kiln\",\"invokeType\":10},{\"keyword\":\"Loom\",\"invokeType\":10}]}]}"));
        Utils.clearTimeMap();
        HeadlineActivity screen = Robolectric.buildActivity(HeadlineActivity.class,
                new Intent(launcher, HeadlineActivity.class)).setup().get();
        final ListView list = ((PullToRefreshListView) screen.findViewById(R.id.pull_to_refresh_list)).getRefreshableView();
        await("the headlines", () -> rows(list) == 2);
        await("the recommended circles", () -> ProgramHarness.shownTexts(list).containsAll(java.util.Arrays.asList("Kiln", "Loom")));
    }

    private static int rows(ListView list) {
        // The list may have no adapter yet while loading, which counts as 0 rows instead of
        // throwing.
        return list.getAdapter() == null ? 0 : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    @Test
    public void searchAllSearchesAHotWordThatIsTapped() throws Exception {
        putResults("{\"id\":83,\"title\":\"Tea harvest\",\"category\":\"news\"}");
        final SearchAllActivity screen = openSearch("0");
        GridView hot = screen.findViewById(R.id.hot_search_grid);
        // Tapping hot word 0 fills the box with "Tea" and searches, which the two asserts after
        // the results check.
        hot.performItemClick(hot.getChildAt(0), 0, 0);
        // Idles past the same one-second delay that search() waits for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        await("the results", () -> texts(screen.getWindow().getDecorView()).contains("Tea harvest"));
        assertEquals("Tea", ((EditText) screen.findViewById(R.id.search_edit)).getText().toString());
        // With the history cleared in setUp, one search stores just the word.
        assertEquals("Tea", CommSharePreference.getInstance().getValue(0, "searchHistory", ""));
    }

    @Test
    public void searchAllSearchesWhenTheServerHasNoHotWords() throws Exception {
        // An empty hot list means openSearch's wait for "Tea" would never end, so this test opens
        // the screen by hand and waits only for the grid.
        ProgramHarness.put("cloud/recommend/search.hot.groovy", new JsonParser().parse("[]"));
        putResults("{\"id\":85,\"title\":\"Rice terraces\",\"category\":\"news\"}");
        ProgramHarness.put("clouding/WebApi/getModuleProperty", new JsonParser().parse(
                "{\"searchscope\":\"0\",\"hotmodule\":0,\"channel_list\":\"news\",\"sorttype\":\"1\"}"));
        IntentUtil.startNewSearchActivity(launcher, "module-8");
        final SearchAllActivity screen = Robolectric.buildActivity(SearchAllActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        await("the search page", () -> screen.findViewById(R.id.hot_search_grid) != null);
        search(screen, "Rice");
        await("the results", () -> texts(screen.getWindow().getDecorView()).contains("Rice terraces"));
    }

    @Test
    public void searchAllSearchesWhenTheModuleNamesNoScope() throws Exception {
        putResults("{\"id\":87,\"title\":\"Salt flats\",\"category\":\"news\"}");
        // An empty scope must still give a results page that searches.
        final SearchAllActivity screen = openSearch("");
        search(screen, "Salt");
        await("the results", () -> texts(screen.getWindow().getDecorView()).contains("Salt flats"));
    }

    @Test
    public void searchDataShowsBothScopesAndLoadsTheOtherPageWhenChosen() throws Exception {
        putResults("{\"id\":84,\"title\":\"Silk road fair\",\"category\":\"news\"}");
        final SearchAllActivity screen = openSearch("0,1");
        search(screen, "Silk");
        View strip = screen.findViewById(R.id.search_index_indicator);
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertTrue(texts(strip).toString(), texts(strip).contains("应用内") && texts(strip).contains("全网"));
        final ViewPager pager = screen.findViewById(R.id.search_index_viewpager);
        // ViewPager child 0 is the in-app page, which loads as soon as the search runs.
        await("the in-app results", () -> texts(pager.getChildAt(0)).contains("Silk road fair"));
        // The whole-web page has not asked yet, so it must not show the result before it is
        // chosen.
        assertTrue(texts(pager.getChildAt(1)).toString(), !texts(pager.getChildAt(1)).contains("Silk road fair"));

        // Choosing page 1 is what makes that page send its request.
        pager.setCurrentItem(1);
        await("the whole-web results", () -> texts(pager.getChildAt(1)).contains("Silk road fair"));

        // Empty results for the second, single-scope screen; only its layout is checked.
        putResults("");
        SearchAllActivity single = openSearch("1");
        assertEquals(View.GONE, single.findViewById(R.id.search_index_indicator).getVisibility());
        assertEquals(1, ((ViewPager) single.findViewById(R.id.search_index_viewpager)).getAdapter().getCount());
    }

    @Test
    public void searchDataPageOpensTheInterestCircleNamedLikeTheWord() throws Exception {
        // A signed-in user, needed for the interest result to open the circle instead of the
        // sign-in screen.
        SYUserManager.getInstance().setUser(new Gson().fromJson(
                "{\"userId\":4803,\"userName\":\"lin\",\"userType\":\"1\",\"token\":\"tok-4803\"}", User.class));
        // invokeType 23 with an invoke object makes the result lead to InCommunityActivity,
        // passing srpId and keyword as srp_id and keyword.
        putResults("{\"id\":85,\"title\":\"Jade\",\"category\":\"interest\",\"invokeType\":23,"
                + "\"invoke\":{\"srpId\":\"srp-jade\",\"keyword\":\"Jade\"}}");
        final SearchAllActivity screen = openSearch("0");
        search(screen, "Jade");
        final Intent[] started = new Intent[1];
        // A one-slot array lets the lambda store the started intent, since lambdas can only
        // capture effectively final variables.
        await("the circle", () -> (started[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(InCommunityActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals("srp-jade", started[0].getStringExtra("srp_id"));
        assertEquals("Jade", started[0].getStringExtra("keyword"));
    }

    @Test
    public void searchDataPageSendsAGuestToSignInInsteadOfTheCircle() throws Exception {
        // The same kind of interest result as the circle test, but with no user signed in.
        putResults("{\"id\":86,\"title\":\"Ink\",\"category\":\"interest\",\"invokeType\":23,"
                + "\"invoke\":{\"srpId\":\"srp-ink\",\"keyword\":\"Ink\"}}");
        final SearchAllActivity screen = openSearch("0");
        search(screen, "Ink");
        final Intent[] started = new Intent[1];
        await("the sign-in", () -> (started[0] = shadowOf(screen).getNextStartedActivity()) != null);
        // Only the class name's ending is checked, so the login screen's package does not matter.
        assertTrue(started[0].getComponent().getClassName(), started[0].getComponent().getClassName().endsWith("LoginActivity"));
    }
}
