/*
 * Robolectric tests for the business home tab screen and the headlines screen. Each test stores a
 * canned server answer with ProgramHarness.put under the path the screen's request reads. It then
 * has the screen's static starter fire an intent from a bare launcher activity, and builds the
 * screen from that intent. Finally it waits on, or reads, the laid-out views. The harness server
 * is started once for the class and shared by both tests, so each test puts its own answer before
 * opening its screen.
 */
package com.priritor.business.activity;

import static com.veldania.priritor.ProgramHarness.await;
import static com.veldania.priritor.ProgramHarness.put;
import static com.veldania.priritor.ProgramHarness.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.veldania.priritor.ProgramHarness;
import com.veldania.priritor.R;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The business home: the tab screen hosting the value tab and its main list. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class BusinessHomeScreensTest {

    /**
     * Runs once before any test in the class, so the server is up before the first put and before
     * any screen sends a request.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHarness.startServer();
    }

    /**
     * Turns the ydy host into a path relative to the server by cutting off as many leading
     * characters as the server address has, then appends path. It relies on the ydy host starting
     * with the server address: if the host were the server address followed by "a/", the result
     * would be "a/" followed by path.
     */
    static String ydy(String path) {
        return UrlConfig.getYdyHost().substring(UrlConfig.getServer().length()) + path;
    }

    @Test
    public void mainTabShowsTheCommunitiesTheirCountsAndTheDynamicRowsFromTheServer() throws Exception {
        // the dynamic rows as the list's request reads them: a community post (dytype 3, its post in blogjson), an activity (dytype 1)
        put(ydy("ZsorgCli/indexlist"), new JsonParser().parse("{\"organ\":[{\"id\":\"31\",\"organization\":\"Tea\","
                + "\"org_alias\":\"tea-club\",\"logo_url\":\"\"},{\"id\":\"32\",\"organization\":\"Silk\",\"org_alias\":\"silk\",\"logo_url\":\"\"}],"
                + "\"setinfo\":{\"org_title\":\"Communities\",\"org_num\":\"12\",\"people_title\":\"People\",\"people_num\":\"340\"},"
                + "\"dynamic\":{\"dynamic\":[{\"dytype\":3,\"blog_id\":\"9\",\"org_alias\":\"tea-club\",\"blogjson\":{\"blogId\":9,"
                + "\"title\":\"New tea post\",\"desc\":\"Green leaves\",\"nickname\":\"Lin\",\"image\":[\"\"],\"footView\":{\"upCount\":3}}},"
                + "{\"dytype\":1,\"title\":\"Tea tasting\",\"organization\":\"Tea Club\",\"address\":\"Hangzhou\",\"cost\":\"12.50\"}]}}"));
        // A plain activity that only serves as the caller of the starter; its shadow records the
        // intent the starter fires.
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        BusinessMainTabActivity.invoke(launcher);
        // Building the screen from the recorded intent gives it the same extras the app's own
        // caller would pass.
        BusinessMainTabActivity screen = Robolectric.buildActivity(BusinessMainTabActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        // Drains the main looper so that work posted while the screen was set up runs before the
        // views are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        final ListView list = ((PullToRefreshListView) screen.findViewById(R.id.business_listview)).getRefreshableView();
        // Position 1 in the adapter holds the header with the community grid, the count line and
        // the more link, so it is fetched as its own view.
        final View header = list.getAdapter().getView(1, null, list);
        final RecyclerView organs = header.findViewById(R.id.business_header_organ_gridview);
        // the communities laid out on the screen under their counts and the "more" link
        await("communities", () -> ProgramHarness.shownTexts(organs).contains("Silk"));
        // The line joins setinfo's org_title, org_num, people_title and people_num in that order.
        // trim drops any outer padding.
        assertEquals("Communities 12 People 340", ((TextView) header.findViewById(R.id.tv_business_header_organ_info)).getText().toString().trim());
        assertTrue(ProgramHarness.shownTexts(header.findViewById(R.id.tv_more_community)).contains("更多"));
        // the rows laid out in the list under the header, the activity once scrolled to; the list has
        // the whole page, its pull-to-refresh header and footer hidden until pulled
        assertEquals(screen.findViewById(R.id.business_listview).getHeight(), list.getHeight());
        // The shown texts are passed as the failure message, so a failed check prints what the
        // list did show.
        assertTrue(ProgramHarness.shownTexts(list).toString(), ProgramHarness.shownTexts(list).containsAll(java.util.Arrays.asList("Lin", "New tea post")));
        // Data rows begin after the header views, so adding 1 selects the second dynamic entry,
        // the activity (dytype 1), and scrolls it into view.
        list.setSelection(list.getHeaderViewsCount() + 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(ProgramHarness.shownTexts(list).toString(), ProgramHarness.shownTexts(list).containsAll(java.util.Arrays.asList("Tea Club", "Tea tasting", "[活动]")));
        // the activity's tag reads on its row
        java.util.ArrayList<View> tags = new java.util.ArrayList<View>();
        // Collects every view in the list whose text matches the tag. get(0) throws if the tag is
        // not on any laid-out row.
        list.findViewsWithText(tags, "[活动]", View.FIND_VIEWS_WITH_TEXT);
        TextView tag = (TextView) tags.get(0);
        ProgramHarness.readsOnWhatIsBehind(tag);
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // 返回 drawn
    public void topLineListsTheHeadlinesFromTheServer() throws Exception {
        // Two headlines with isMore 0, so the list gets exactly the two blogList entries.
        put(ydy("ZsorgCli/gettoplist"), new JsonParser().parse("{\"blognum\":2,\"isMore\":0,\"blogList\":["
                + "{\"blog_id\":\"b1\",\"org_alias\":\"tea-club\",\"interest_name\":\"Tea Club\",\"blogjson\":{\"title\":\"Spring harvest opens\",\"content\":\"First leaves\"}},"
                + "{\"blog_id\":\"b2\",\"org_alias\":\"silk\",\"interest_name\":\"Silk\",\"blogjson\":{\"title\":\"Silk fair\",\"content\":\"In May\"}}]}"));
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        BusinessTopLineActivity.invoke(launcher);
        BusinessTopLineActivity screen = Robolectric.buildActivity(BusinessTopLineActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        final ListView list = ((PullToRefreshListView) screen.findViewById(R.id.pull_to_refresh_list)).getRefreshableView();
        // Counts only data rows, leaving out header and footer views; 2 matches the two entries in
        // blogList.
        await("headlines", () -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
        // One past the first data row is the second headline, b2, whose title is Silk fair.
        View row = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
        assertTrue(texts(row).toString(), String.join(" ", texts(row)).contains("Silk fair"));
        // the title bar's 返回 reads and leaves the screen
        View back = screen.findViewById(R.id.iv_back);
        // The back control must be on screen and carry exactly this content description, which a
        // screen reader speaks.
        assertTrue(ProgramHarness.onScreen(back) && "返回".equals(String.valueOf(back.getContentDescription())));
        ProgramHarness.readableWord(back);
        // Tapping back must finish the screen, not just hide the view.
        back.performClick();
        assertTrue(screen.isFinishing());
    }
}
