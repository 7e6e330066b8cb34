/*
 * Drives the search screen and the new home tab against the harness's local server. Each test
 * registers canned JSON under a server path, opens the screen the way the app does, waits until
 * the answer reaches the views, and compares the texts the rows render. path turns UrlConfig urls
 * into the keys that put registers, and rows renders each non-null adapter item and gathers its
 * texts. The home-tab test signs a user in and signs them out again at its end.
 */
package com.priritor.platform.newsouyue.fragment;

import static com.veldania.priritor.ProgramHarness.await;
import static com.veldania.priritor.ProgramHarness.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.JsonParser;
import com.priritor.platform.newsouyue.activity.PlatformSearchAllActivity;
import com.veldania.priritor.ProgramHarness;
import com.veldania.priritor.R;
import com.veldania.priritor.activity.SRPActivity;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.ui.CommCommenListView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The two pages of the search screen, opened as the home page opens the search. */
@RunWith(RobolectricTestRunner.class)
public class PlatformSearchPagesTest {

    /**
     * A plain activity that only starts the search screen. It is rebuilt before each test, so its
     * queue of started intents begins empty.
     */
    private Activity launcher;

    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHarness.startServer();
    }

    @Before
    public void setUp() {
        launcher = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static String path(String url) {
        // The url must begin with the server string; the method drops that many leading characters
        // and keeps the rest as the path. For example, a server string of length 20 followed by
        // "search/x" gives "search/x".
        return url.substring(UrlConfig.getServer().length());
    }

    private static void put(String path, String json) throws Exception {
        // The JSON text is parsed before anything is registered, so malformed text throws here and
        // leaves the server unchanged.
        ProgramHarness.put(path, new JsonParser().parse(json));
    }

    private PlatformSearchAllActivity openSearch() throws Exception {
        // The search is launched the way the home page launches it. The next statement builds the
        // activity from the intent the launcher recorded, so the screen sees the extras the app
        // itself sets.
        PlatformSearchAllActivity.gotoSearchAll(launcher, "home", null);
        return Robolectric.buildActivity(PlatformSearchAllActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
    }

    /**
     * Takes any AdapterView, so the hot-search grid and the result lists can share it; the adapter
     * is cast to ListAdapter.
     */
    private static List<String> rows(android.widget.AdapterView<?> list) {
        List<String> out = new ArrayList<String>();
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        // A list with no adapter yet gives an empty result rather than failing.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Positions whose item is null are skipped, so only positions backed by data count as
            // rows.
            if (adapter.getItem(i) != null) {
                // Passing a null convertView makes the adapter build a fresh row view for each
                // position.
                out.addAll(texts(adapter.getView(i, null, list)));
            }
        }
        return out;
    }

    @Test
    public void showPageShowsTheHotSearchesByPagesOfSixAndOpensTheSubjectOfOne() throws Exception {
        // Builds twelve entries, "hot1" to "hot12". Only the seventh carries an srpId and a
        // keyword, so only that entry can open a subject page.
        StringBuilder hot = new StringBuilder("[");
        for (int i = 1; i <= 12; i++) {
            hot.append(i == 1 ? "" : ",").append("{\"title\":\"hot").append(i).append("\"")
                    .append(i == 7 ? ",\"srpId\":\"s-7\",\"keyword\":\"seven\"" : "").append("}");
        }
        put(path(UrlConfig.getPriritorCloudHost()) + "recommend/search.hot.groovy", hot.append("]").toString());
        PlatformSearchAllActivity screen = openSearch();
        final GridView grid = screen.findViewById(R.id.hot_search_grid);
        // A page of the grid holds six, so the first page is hot1 to hot6.
        await("the hot searches", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 6);
        // numbered down the left column first: 1, 4 / 2, 5 / 3, 6
        assertEquals("[1, hot1, 4, hot4, 2, hot2, 5, hot5, 3, hot3, 6, hot6]", rows(grid).toString());
        // the first hot title read (a cached list comes first) follows the ":" that an empty search reads
        String hint = ((EditText) screen.findViewById(R.id.search_edit)).getHint().toString();
        // Everything after the first ":" must start with "h", which shows that a hot title was
        // read into the hint.
        assertTrue(hint, hint.startsWith(screen.getString(R.string.always_search)) && hint.split(":")[1].startsWith("h"));

        // The change control moves to the next six, hot7 to hot12. That puts hot7 in cell 0, which
        // the click below opens.
        screen.findViewById(R.id.hot_search_change).performClick();
        assertTrue(rows(grid).toString(), rows(grid).containsAll(java.util.Arrays.asList("hot7", "hot12")));
        grid.performItemClick(null, 0, 0);
        Intent subject = shadowOf(screen).getNextStartedActivity();
        assertEquals(SRPActivity.class.getName(), subject.getComponent().getClassName());
        assertEquals("s-7", subject.getStringExtra("srpId"));
        assertEquals("seven", subject.getStringExtra("keyword"));
    }

    @Test
    public void searchWorksWhenTheServerHasNoHotSearches() throws Exception {
        // An empty array means there are no hot searches to show.
        put(path(UrlConfig.getPriritorCloudHost()) + "recommend/search.hot.groovy", "[]");
        put(path(UrlConfig.HOST) + "search/search.content.groovy", "{\"newsList\":["
                + "{\"id\":83,\"title\":\"Kiln tours\",\"category\":\"news\"}]}");
        PlatformSearchAllActivity screen = openSearch();
        final String hot = UrlConfig.getPriritorCloudHost() + "recommend/search.hot.groovy";
        // Waits until the hot-search request has finished, so the search below does not overlap
        // it.
        await("the hot searches answered", () -> !com.veldania.priritor.net.volley.CMainHttp.getInstance().isRunning(hot));
        ((EditText) screen.findViewById(R.id.search_edit)).setText("kiln");
        screen.findViewById(com.kevin.crop.R.id.search_button).performClick();
        PlatformSearchDataFragment page = null;
        // Keeps the last PlatformSearchDataFragment found. If none was added, page stays null and
        // reading its view throws.
        for (android.support.v4.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof PlatformSearchDataFragment) {
                page = (PlatformSearchDataFragment) f;
            }
        }
        final RelativeLayout results = page.getView().findViewById(R.id.searchdataView);
        // Both the list's presence as child 0 and its single row are awaited, because the results
        // view is filled only after the answer arrives.
        await("the results", () -> results.getChildCount() > 0
                && rows(((CommCommenListView) results.getChildAt(0)).getPullToRefreshListView().getRefreshableView()).size() == 1);
        assertEquals("[Kiln tours]",
                rows(((CommCommenListView) results.getChildAt(0)).getPullToRefreshListView().getRefreshableView()).toString());
    }

    @Test
    public void dataPageShowsTheResultsOfTheSearchedWord() throws Exception {
        // the page beside it reads the hot searches first
        put(path(UrlConfig.getPriritorCloudHost()) + "recommend/search.hot.groovy", "[{\"title\":\"hot\"}]");
        // Two news entries, so the data page is expected to show exactly two rows, in this order.
        put(path(UrlConfig.HOST) + "search/search.content.groovy", "{\"newsList\":["
                + "{\"id\":81,\"title\":\"Green tea prices\",\"category\":\"news\"},"
                + "{\"id\":82,\"title\":\"Tea roads\",\"category\":\"news\"}]}");
        PlatformSearchAllActivity screen = openSearch();
        ((EditText) screen.findViewById(R.id.search_edit)).setText("tea");
        screen.findViewById(com.kevin.crop.R.id.search_button).performClick();
        PlatformSearchDataFragment page = null;
        for (android.support.v4.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof PlatformSearchDataFragment) {
                page = (PlatformSearchDataFragment) f;
            }
        }
        // Runs the posted fragment transactions, so the data page's shown and added state is final
        // before it is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(!page.isHidden() && page.isAdded());
        final RelativeLayout results = page.getView().findViewById(R.id.searchdataView);
        await("the results", () -> results.getChildCount() > 0
                && rows(((CommCommenListView) results.getChildAt(0)).getPullToRefreshListView().getRefreshableView()).size() == 2);
        assertEquals("[Green tea prices, Tea roads]",
                rows(((CommCommenListView) results.getChildAt(0)).getPullToRefreshListView().getRefreshableView()).toString());
    }

    @Test
    public void newHomeTabShowsTheUsersChannelsAsPages() throws Exception {
        // The channel list url comes from GuideTabListRequest itself. Both channels point at the
        // same news path and differ only in the srpId query, and the return value of startServer
        // is used as the url's base.
        put(path(new com.priritor.platform.newsouyue.net.req.GuideTabListRequest(0, null).getUrl()),
                "[{\"id\":\"701\",\"title\":\"Tea\",\"keyword\":\"Tea\",\"category\":\"channel\",\"srpId\":\"s-701\","
                        + "\"url\":\"" + ProgramHarness.startServer() + ProgramHarness.CHANNEL_NEWS_PATH + "?srpId=s-701\"},"
                        + "{\"id\":\"702\",\"title\":\"Kiln\",\"keyword\":\"Kiln\",\"category\":\"channel\",\"srpId\":\"s-702\","
                        + "\"url\":\"" + ProgramHarness.startServer() + ProgramHarness.CHANNEL_NEWS_PATH + "?srpId=s-702\"}]");
        // its header reads the hot searches too
        put(path(UrlConfig.getPriritorCloudHost()) + "recommend/search.hot.groovy", "[{\"title\":\"hot1\"},{\"title\":\"hot2\"}]");
        // Both channel urls share this path, so this single answer is what any channel page reads.
        put(ProgramHarness.CHANNEL_NEWS_PATH, "{\"newsList\":[{\"id\":7011,\"srpId\":\"s-701\",\"title\":\"First flush\",\"category\":\"news\"}]}");
        // a tab page of the main screen, shown and told it is visible as the main screen's tabs do
        // the channel list is asked with the user's token
        com.veldania.priritor.utils.SYUserManager.getInstance().setUser(new com.google.gson.Gson().fromJson(
                "{\"userId\":4711,\"userName\":\"lin\",\"userType\":\"0\",\"token\":\"tok-4711\"}", com.veldania.priritor.module.User.class));
        // what a device answers without the Bluetooth permission (Robolectric's adapter answers null)
        shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setAddress("02:00:00:00:00:00");
        ProgramHarness.pauseFrames();
        com.veldania.priritor.activity.MainActivity screen = Robolectric.buildActivity(com.veldania.priritor.activity.MainActivity.class).setup().get();
        NewPriritorTabFragment tab = NewPriritorTabFragment.newInstance(null, null);
        // commitNow adds the fragment synchronously, so getView is non-null on the lines that
        // follow.
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        tab.setUserVisibleHint(true);
        final android.support.v4.view.ViewPager pager = tab.getView().findViewById(R.id.pager);
        // Two channels in the answer give two pages, titled in answer order.
        await("the channels", () -> pager.getAdapter().getCount() == 2);
        assertEquals("Tea", pager.getAdapter().getPageTitle(0));
        assertEquals("Kiln", pager.getAdapter().getPageTitle(1));
        await("the first channel's news", () -> ProgramHarness.shownTexts(pager).contains("First flush"));
        // the news pager takes the page's height under the title bar and the channel strip
        assertTrue(pager.getHeight() + " of " + tab.getView().getHeight(), pager.getHeight() > tab.getView().getHeight() * 2 / 3);
        android.view.View scan = tab.getView().findViewById(R.id.ico_home_title_left);
        assertTrue(ProgramHarness.onScreen(scan) && ProgramHarness.shownTexts(scan).contains("扫一扫"));
        android.view.View edit = tab.getView().findViewById(R.id.manager_btn_edit);
        assertTrue(ProgramHarness.onScreen(edit) && ProgramHarness.shownTexts(edit).contains("编辑"));
        edit.performClick();
        // The edit control opens the subscription screen.
        assertEquals(com.priritor.platform.newsouyue.activity.UserSubscribeActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Signs the user out so that later tests start with no user.
        com.veldania.priritor.utils.SYUserManager.getInstance().setUser(null);
    }
}
