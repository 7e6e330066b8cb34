/*
 * Checks the race-car home and its guessing page against replies stored on the harness server. The
 * home tests serve a tab list and expect three pages, the third of them the guessing page.
 * putGuesses serves an empty banner and two categories, with guesses 21 and 23 in category 7 and
 * guess 22 in category 8, so a fully loaded page shows 2 rows on page 0 and 1 row on page 1. The
 * paging tests serve twelve guesses in one category: the first load shows 10, and reporting a
 * scroll to the bottom loads the other 2. One of them first swaps in an unreadable reply through
 * the BARE entry and restores the entry afterwards. Each test waits, through awaitLoaded or
 * listLoading, until no guess-list request is running, so that no reply lands in a later test.
 */
package com.priritor.special.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.priritor.special.views.TabListView;
import com.veldania.priritor.ProgramHarness;
import com.veldania.priritor.R;
import com.veldania.priritor.module.User;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;
import com.veldania.priritor.utils.SYUserManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The race-car home: its tabs from the server; the guessing tab's categories, each page (TabListView) listing its category's guesses. */
@RunWith(RobolectricTestRunner.class)
public class RaceCarValueListFragmentTest {

    /**
     * A harness entry holding a JSON object keyed by request path; the failure test adds a key for
     * the guess-list path and later restores the whole entry.
     */
    private static final String BARE = "localserver/bare";

    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHarness.startServer();
    }

    @After
    public void signOut() {
        // The signed-in user is a singleton, so the user set in the detail test would otherwise
        // stay signed in during later tests.
        SYUserManager.getInstance().setUser(null);
    }

    private static void putGuesses() throws Exception {
        ProgramHarness.put("bcar/GuessHome/getGuessImgs", new JsonParser().parse("[]"));
        // Type ids 1, 3 and 2 make the rows differ: type 1 shows a reward label and the
        // description, type 2 a highest-odds label and the odds.
        ProgramHarness.put("bcar/GuessHome/guesslist", new JsonParser().parse("{\"categorys\":[{\"id\":\"7\",\"title\":\"方程式\"},{\"id\":\"8\",\"title\":\"拉力赛\"}],"
                + "\"guesslist\":[{\"id\":\"21\",\"cg_id\":\"7\",\"title\":\"谁夺冠\",\"type_id\":\"1\",\"description\":\"头盔一顶\",\"state\":\"1\"},"
                + "{\"id\":\"22\",\"cg_id\":\"8\",\"title\":\"几辆完赛\",\"type_id\":\"3\",\"total_reward\":\"500\",\"state\":\"2\"},"
                + "{\"id\":\"23\",\"cg_id\":\"7\",\"title\":\"杆位是谁\",\"type_id\":\"2\",\"odds\":\"3.5\",\"state\":\"3\"}]}"));
    }

    @Test
    public void homeBuildsItsTabsFromTheServerWithTheGuessingPageThird() throws Exception {
        // The third tab has no url; it is the one shown as the guessing page.
        ProgramHarness.put("clouding/Interface/indextaglist", new JsonParser().parse("{\"tablist\":["
                + "{\"title\":\"首页\",\"url\":\"http://127.0.0.1/race/home\"},"
                + "{\"title\":\"资讯\",\"url\":\"http://127.0.0.1/race/news\",\"moduleUuid\":\"m1\"},{\"title\":\"竞猜\"}]}"));
        putGuesses();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RaceCarHomePageFragment home = new RaceCarHomePageFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        final ViewPager pager = (ViewPager) home.getView().findViewById(R.id.view_pager);
        ProgramHarness.await("the tabs", new ProgramHarness.Condition() {
            @Override
            public boolean holds() {
                return pager.getAdapter().getCount() == 3;
            }
        });
        assertEquals(Arrays.asList("首页", "资讯", "竞猜"), ProgramHarness.texts(home.getView().findViewById(R.id.pageCircleIndicator)));
        // Index 2 is the third served tab, 竞猜.
        Fragment third = ((RaceCarHomePageFragment.PagerAdapter) pager.getAdapter()).getItem(2);
        assertTrue(String.valueOf(third), third instanceof RaceCarValueListFragment);
        // the pager keeps all three pages alive, so the guessing page loads at once: let it finish
        awaitLoaded(third.getView(), 2, 1);
    }

    @Test
    public void aFourthServedTabLeavesTheHomeWithItsThreePages() throws Exception {
        // Four tabs are served this time, one more than the home builds pages for.
        ProgramHarness.put("clouding/Interface/indextaglist", new JsonParser().parse("{\"tablist\":["
                + "{\"title\":\"首页\",\"url\":\"http://127.0.0.1/race/home\"},"
                + "{\"title\":\"资讯\",\"url\":\"http://127.0.0.1/race/news\",\"moduleUuid\":\"m1\"},{\"title\":\"竞猜\"},"
                + "{\"title\":\"车队\",\"url\":\"http://127.0.0.1/race/teams\"}]}"));
        putGuesses();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RaceCarHomePageFragment home = new RaceCarHomePageFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        final ViewPager pager = (ViewPager) home.getView().findViewById(R.id.view_pager);
        // It waits for any pages instead of exactly three, so a wrong count fails on the title
        // assertion below with the real titles, not as a timeout.
        ProgramHarness.await("the tabs", () -> pager.getAdapter().getCount() > 0);
        // the home has pages for three tabs only: the fourth is left out, and the three show
        assertEquals(Arrays.asList("首页", "资讯", "竞猜"), ProgramHarness.texts(home.getView().findViewById(R.id.pageCircleIndicator)));
        // The guessing page is still allowed to finish loading so that its replies do not reach
        // the next test.
        awaitLoaded(((RaceCarHomePageFragment.PagerAdapter) pager.getAdapter()).getItem(2).getView(), 2, 1);
    }

    @Test
    public void guessingTabShowsTheCategoriesAndTheFirstCategorysGuesses() throws Exception {
        // No tab list is served, because the guessing page is hosted directly without the home.
        putGuesses();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RaceCarValueListFragment guessing = new RaceCarValueListFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, guessing).commitNow();
        final View root = guessing.getView();
        awaitLoaded(root, 2, 1);
        // the category strip under the banner and the first category's guesses laid out on the screen
        final ListView list = page(root, 0).getRefreshableView();
        // 3.5 is the odds of guess 23, the second category 7 row, so once it is shown both rows
        // are laid out.
        ProgramHarness.await("the guesses on screen", () -> ProgramHarness.shownTexts(list).contains("3.5"));
        assertEquals(Arrays.asList("方程式", "拉力赛"), ProgramHarness.shownTexts(root.findViewById(R.id.pageCircleIndicator)));
        // The six texts are guess 21's title, label and description followed by guess 23's title,
        // label and odds; guess 22 belongs to category 8 and is absent.
        assertEquals(Arrays.asList("谁夺冠", "奖励：", "头盔一顶", "杆位是谁", "赔率最高", "3.5"), ProgramHarness.shownTexts(list).subList(0, 6));
    }

    @Test
    public void aGuessOpensItsDetailPageForASignedInUser() throws Exception {
        putGuesses();
        // The user id 4711 is expected back in the detail URL.
        SYUserManager.getInstance().setUser(new Gson().fromJson("{\"userId\":4711,\"userName\":\"lin\",\"userType\":\"1\",\"token\":\"tok\"}", User.class));
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RaceCarValueListFragment guessing = new RaceCarValueListFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, guessing).commitNow();
        final View root = guessing.getView();
        awaitLoaded(root, 2, 1);
        ListView list = page(root, 0).getRefreshableView();
        // row 0 of the list is the pull header
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The URL carries the clicked guess's id (23) and the signed-in user's id (4711).
        assertEquals(UrlConfig.getBCarHost() + "GuessHome/detail?guess_id=23&userid=4711", started.getStringExtra("source_url"));
        assertEquals("杆位是谁", started.getStringExtra("web_center_title"));
    }

    @Test
    public void aCategoryPageLoadsTheNextPageAtTheBottom() throws Exception {
        StringBuilder guesses = new StringBuilder();
        // This builds twelve guesses, ids 101 to 112 titled 第1场 to 第12场, all in category 7.
        for (int i = 1; i <= 12; i++) {
            guesses.append(i > 1 ? "," : "").append("{\"id\":\"").append(100 + i).append("\",\"cg_id\":\"7\",\"title\":\"第").append(i)
                    .append("场\",\"type_id\":\"2\",\"odds\":\"2\",\"state\":\"1\"}");
        }
        ProgramHarness.put("bcar/GuessHome/getGuessImgs", new JsonParser().parse("[]"));
        ProgramHarness.put("bcar/GuessHome/guesslist", new JsonParser().parse("{\"categorys\":[{\"id\":\"7\",\"title\":\"方程式\"}],"
                + "\"guesslist\":[" + guesses + "]}"));
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RaceCarValueListFragment guessing = new RaceCarValueListFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, guessing).commitNow();
        final View root = guessing.getView();
        // the pager's first selection may load the page once more (when its first reply came
        // before that selection ran): wait until no load is under way, or the next page's request
        // would go out while that reload is still to come
        ProgramHarness.await("the first page", new ProgramHarness.Condition() {
            @Override
            public boolean holds() {
                // Only 10 of the 12 guesses come on the first page.
                return rows(root, 0) == 10 && !listLoading();
            }
        });
        // the list reaches its end: the page asks for the next one and appends it
        ViewPager pager = (ViewPager) root.findViewById(R.id.pager);
        // getCurrentFragment returns the page's view, and that view is the TabListView that takes
        // the scroll callbacks.
        TabListView page = (TabListView) ((RaceCarValueListFragment.HomeListAdapter) pager.getAdapter()).getCurrentFragment(0);
        ListView list = page(root, 0).getRefreshableView();
        // First visible 0 and a visible count equal to the total count report that the last row is
        // shown; the idle state that follows is what starts the next load.
        page.onScroll(list, 0, list.getAdapter().getCount(), list.getAdapter().getCount());
        page.onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        ProgramHarness.await("the second page", new ProgramHarness.Condition() {
            @Override
            public boolean holds() {
                // 12 rows means the remaining 2 guesses were appended to the first 10.
                return rows(root, 0) == 12 && bannerLoaded(root) && !listLoading();
            }
        });
        List<String> shown = titles(root);
        // Each row contributes three texts here, so the 10 first-page rows fill indexes 0 to 29
        // and index 30 is the 11th row's title; the 12th row starts at 33.
        assertEquals("第11场", shown.get(30));
        assertEquals("第12场", shown.get(33));
    }

    @Test
    public void aNextPageThatFailsIsAskedAgainAtTheNextScrollToTheBottom() throws Exception {
        StringBuilder guesses = new StringBuilder();
        for (int i = 1; i <= 12; i++) {
            // This time the ids run from 201 to 212 and the titles from 第1局 to 第12局.
            guesses.append(i > 1 ? "," : "").append("{\"id\":\"").append(200 + i).append("\",\"cg_id\":\"7\",\"title\":\"第").append(i)
                    .append("局\",\"type_id\":\"2\",\"odds\":\"2\",\"state\":\"1\"}");
        }
        ProgramHarness.put("bcar/GuessHome/getGuessImgs", new JsonParser().parse("[]"));
        ProgramHarness.put("bcar/GuessHome/guesslist", new JsonParser().parse("{\"categorys\":[{\"id\":\"7\",\"title\":\"方程式\"}],"
                + "\"guesslist\":[" + guesses + "]}"));
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RaceCarValueListFragment guessing = new RaceCarValueListFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, guessing).commitNow();
        final View root = guessing.getView();
        // It also waits for the banner, so that the only guess-list request sent afterwards is the
        // next page.
        ProgramHarness.await("the first page", () -> rows(root, 0) == 10 && bannerLoaded(root) && !listLoading());
        ViewPager pager = (ViewPager) root.findViewById(R.id.pager);
        TabListView page = (TabListView) ((RaceCarValueListFragment.HomeListAdapter) pager.getAdapter()).getCurrentFragment(0);
        ListView list = page(root, 0).getRefreshableView();

        // the next page fails: the server answers it in a shape the app can't read
        JsonElement bareBefore = ProgramHarness.get(BARE);
        // The copy is changed, so the entry saved in bareBefore can be put back unchanged.
        JsonObject bare = bareBefore.getAsJsonObject().deepCopy();
        bare.add("bcar/GuessHome/guesslist", new JsonParser().parse("[\"${body}\"]"));
        ProgramHarness.put(BARE, bare);
        try {
            page.onScroll(list, 0, list.getAdapter().getCount(), list.getAdapter().getCount());
            page.onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            // Only the end of the request is awaited, since a failed page adds no rows.
            ProgramHarness.await("the failed page", () -> !listLoading());
        } finally {
            // Restored in finally, so that the retry and any later test get the readable reply
            // even if the wait times out.
            ProgramHarness.put(BARE, bareBefore);
        }
        // Still 10: the failed page appended nothing.
        assertEquals(10, rows(root, 0));

        // at the bottom again, the page asks for the same page once more and appends it
        page.onScroll(list, 0, list.getAdapter().getCount(), list.getAdapter().getCount());
        page.onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        ProgramHarness.await("the second page", () -> rows(root, 0) == 12 && !listLoading());
        List<String> shown = titles(root);
        // Same layout as before: 10 rows × 3 texts put the 11th row's title at index 30.
        assertEquals("第11局", shown.get(30));
    }

    /**
     * Waits until the page has answered every request it sent on opening (the banner and both
     * category pages), so that no reply of this test reaches its views during a later test.
     */
    private static void awaitLoaded(final View root, final int firstRows, final int secondRows) throws Exception {
        ProgramHarness.await("the banner and both category pages", new ProgramHarness.Condition() {
            @Override
            public boolean holds() {
                // All four must hold at once; banner and rows alone could both be true while a
                // reload is still running.
                return bannerLoaded(root) && rows(root, 0) == firstRows && rows(root, 1) == secondRows && !listLoading();
            }
        });
    }

    /** True while a request of the guess lists is under way. */
    private static boolean listLoading() {
        // Keyed by the full guess-list URL, so this is true for a request of either category page,
        // first or next.
        return CMainHttp.getInstance().isRunning(UrlConfig.getBCarHost() + "GuessHome/guesslist");
    }

    /** The banner's pager gets its adapter when the banner images arrive. */
    private static boolean bannerLoaded(View root) {
        return ((ViewPager) root.findViewById(R.id.value_scroll_viewpager)).getAdapter() != null;
    }

    /**
     * Returns 0 while the page has no view yet, and subtracts header and footer views so that only
     * guess rows count.
     */
    private static int rows(View root, int index) {
        PullToRefreshListView page = page(root, index);
        if (page == null) {
            return 0;
        }
        ListView list = page.getRefreshableView();
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static PullToRefreshListView page(View root, int index) {
        ViewPager pager = (ViewPager) root.findViewById(R.id.pager);
        View page = ((RaceCarValueListFragment.HomeListAdapter) pager.getAdapter()).getCurrentFragment(index);
        // The page view is null until the pager creates that page, and the null is passed on to
        // callers instead of being dereferenced.
        return page == null ? null : (PullToRefreshListView) page.findViewById(R.id.pull_to_refresh_list);
    }

    /** The texts of the first page's rows. */
    private static List<String> titles(View root) {
        List<String> out = new ArrayList<String>();
        PullToRefreshListView page = page(root, 0);
        if (page == null) {
            return out;
        }
        ListView list = page.getRefreshableView();
        ListAdapter adapter = list.getAdapter();
        // The bounds skip header and footer views, so only guess rows contribute texts.
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            out.addAll(ProgramHarness.texts(adapter.getView(i, null, list)));
        }
        return out;
    }
}
