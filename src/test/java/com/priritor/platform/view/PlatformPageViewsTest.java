/*
 * Exercises two of the platform's list pages inside the screens that host them, against the
 * harness's local server. The topic test registers one interest with two tags and one post per
 * tag. It then checks that the topics screen shows one pager page per tag and that each page lists
 * only the posts of its own tag. The channel test registers twelve news items, builds a channel
 * page as the home tab's pager does, and checks that ten show first. It then checks that the list
 * reaches twelve after the user stops scrolling at the end.
 */
package com.priritor.platform.view;

import static com.veldania.priritor.ProgramHarness.await;
import static com.veldania.priritor.ProgramHarness.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonParser;
import com.priritor.platform.activity.TopicListActivity;
import com.veldania.priritor.ProgramHarness;
import com.veldania.priritor.R;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.module.HomeBallBean;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The platform's page views, each inside the pager of the screen that shows it. */
@RunWith(RobolectricTestRunner.class)
public class PlatformPageViewsTest {

    /**
     * Supplies the context for the intent that opens the topics screen. It is rebuilt before each
     * test.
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

    /**
     * The url must begin with the server string; the method returns only the part after it.
     */
    private static String path(String url) {
        return url.substring(UrlConfig.getServer().length());
    }

    private static void put(String path, String json) throws Exception {
        ProgramHarness.put(path, new JsonParser().parse(json));
    }

    /**
     * Renders each position whose item is non-null and gathers the texts its row shows, in list
     * order. A list with no adapter gives an empty result.
     */
    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<String>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) != null) {
                out.addAll(texts(adapter.getView(i, null, list)));
            }
        }
        return out;
    }

    @Test
    public void topicPageListsThePostsOfItsTopic() throws Exception {
        // One interest with two tags, t1 and t2. Each post below names one of these tags, which is
        // how the pages are expected to split them.
        put(path(UrlConfig.getYdyHost()) + "ZsorgCli/getInterest", "{\"srp_id\":\"s-guild\",\"interest_id\":\"20305\","
                + "\"tag\":[{\"tag_id\":\"t1\",\"tag_name\":\"Tea\"},{\"tag_id\":\"t2\",\"tag_name\":\"Silk\"}]}");
        put(path(UrlConfig.getYdyHost()) + "ZsorgCli/getbloglist", "{\"blogList\":["
                + "{\"blog_id\":\"b1\",\"tag_id\":\"t1\",\"blogjson\":{\"id\":1,\"title\":\"Spring tea\",\"desc\":\"Picked today\",\"nickname\":\"Wu\"}},"
                + "{\"blog_id\":\"b2\",\"tag_id\":\"t2\",\"blogjson\":{\"id\":2,\"title\":\"Silk dye\",\"desc\":\"Indigo vats\",\"nickname\":\"Ma\"}}]}");
        // as the community page's topic channel opens the topics screen
        TopicListActivity screen = Robolectric.buildActivity(TopicListActivity.class,
                new Intent(launcher, TopicListActivity.class)).setup().get();
        final ViewPager pager = screen.findViewById(R.id.view_pager);
        // Two tags should give two page views in the pager.
        await("both topic pages", () -> pager.getChildCount() == 2);
        final List<List<String>> pages = new ArrayList<List<String>>();
        for (int i = 0; i < 2; i++) {
            TopicListView page = (TopicListView) pager.getChildAt(i);
            final ListView list = ((com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView)
                    page.findViewById(R.id.pull_to_refresh_list)).getRefreshableView();
            // Each page loads on its own, so its rows are awaited separately.
            await("the topic's posts", () -> rows(list).size() > 0);
            pages.add(rows(list));
        }
        // each page shows the posts of its own topic only
        List<String> tea = pages.get(0).contains("Spring tea") ? pages.get(0) : pages.get(1);
        // Uses an identity comparison, which is enough because tea is one of the two list objects
        // taken from pages.
        List<String> silk = tea == pages.get(0) ? pages.get(1) : pages.get(0);
        // The tea page shows the post's title, description and nickname, and none of the silk
        // post.
        assertTrue(pages.toString(), tea.containsAll(java.util.Arrays.asList("Spring tea", "Picked today", "Wu")) && !tea.contains("Silk dye"));
        assertTrue(pages.toString(), silk.contains("Silk dye") && !silk.contains("Spring tea"));
    }

    /**
     * Measures the view at exactly 1080 by 1920 and lays it out, so the list computes which
     * positions are visible. Without a layout it reports none.
     */
    private static void layout(android.view.View v) {
        v.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    @Test
    public void channelPageLoadsTheNextPageWhenScrolledToTheEnd() throws Exception {
        StringBuilder news = new StringBuilder("{\"newsList\":[");
        for (int i = 1; i <= 12; i++) {
            // Ids run 9601 to 9612 and titles run "Paged news 1" to "Paged news 12", all under the
            // same srpId.
            news.append(i == 1 ? "" : ",").append("{\"id\":").append(9600 + i)
                    .append(",\"srpId\":\"srp-pg\",\"category\":\"news\",\"title\":\"Paged news ").append(i).append("\"}");
        }
        put(ProgramHarness.CHANNEL_NEWS_PATH, news.append("]}").toString());
        HomeBallBean ball = new com.google.gson.Gson().fromJson("{\"title\":\"Paged\",\"keyword\":\"Paged\",\"category\":\"channel\","
                + "\"srpId\":\"srp-pg\",\"url\":\"" + ProgramHarness.startServer() + ProgramHarness.CHANNEL_NEWS_PATH + "?srpId=srp-pg\"}", HomeBallBean.class);
        // made as the home tab's pager makes a channel page
        android.support.v4.app.FragmentActivity screen = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        CPriritorTabInnerChannel channel = (CPriritorTabInnerChannel) android.view.LayoutInflater.from(screen)
                .inflate(R.layout.fragment_priritor_tab_recommond, null);
        // The page is attached to the activity and its views are set up before it is shown and
        // given its data, following the order the home tab's pager uses.
        channel.attachActivity(screen);
        channel.initView();
        screen.setContentView(channel);
        // the home tab's pager gives its tab fragment (a BaseTabFragment); none is needed here
        channel.setData(ball, (com.veldania.priritor.fragment.BaseTabFragment) null);
        final ListView list = ((com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView)
                channel.findViewById(R.id.pull_to_refresh_list)).getRefreshableView();
        // a page holds ten
        await("the first page", () -> rows(list).size() == 10);
        // Index 9 is the tenth row, the last of the first page.
        assertEquals("Paged news 10", rows(list).get(9));

        // the user scrolls to the end of the list and stops there
        layout(channel);
        list.setSelection(list.getCount() - 1);
        layout(channel);
        // This confirms the end of the list is on screen before the scroll-stop event is
        // delivered.
        assertEquals(list.getCount() - 1, list.getLastVisiblePosition());
        // (the list tells its scroll listener, the page, where it is on each layout; the scroll's end
        // comes from the touch, which is told here)
        channel.onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // After the next page loads, the list is expected to hold twelve rows, ending with the
        // twelfth item.
        await("the next page", () -> rows(list).size() == 12);
        assertEquals("Paged news 12", rows(list).get(11));
    }
}
