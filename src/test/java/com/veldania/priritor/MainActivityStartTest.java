package com.veldania.priritor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.veldania.priritor.activity.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Starts the program as the launcher does (MainActivity, with the application from the manifest)
 * against the server stand-in: the tabs are those of the served cloud configuration, the first tab
 * shows its own page with the channels the server keeps, and a tab switch shows the other tab's
 * page.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHarness.startServer();
    }

    @Test
    public void startShowsTheServedTabsAndTheirPages() throws Exception {
        // The home channels and their news are put on the server first; the first tab must show
        // the channels, and its channel pages their news.
        final List<String> channels = Arrays.asList("测试频道甲", "测试频道乙");
        final List<String> news = Arrays.asList("测试新闻甲一", "测试新闻乙一");
        JsonArray balls = new JsonArray();
        JsonArray newsList = new JsonArray();
        // For i = 0 the channel gets id 900 and srpId srp-900, and its news gets id 9000 with the
        // same srpId, which ties each news item to its channel.
        for (int i = 0; i < channels.size(); i++) {
            JsonObject ball = new JsonObject();
            ball.addProperty("id", 900 + i);
            ball.addProperty("title", channels.get(i));
            ball.addProperty("category", "channel");
            ball.addProperty("srpId", "srp-" + (900 + i));
            ball.addProperty("keyword", channels.get(i));
            // Every channel points at the one channel-news path, so each channel page is served
            // the same list with both news items.
            ball.addProperty("url", ProgramHarness.startServer() + ProgramHarness.CHANNEL_NEWS_PATH + "?srpId=srp-" + (900 + i));
            balls.add(ball);
            JsonObject item = new JsonObject();
            item.addProperty("id", 9000 + i);
            item.addProperty("srpId", "srp-" + (900 + i));
            item.addProperty("title", news.get(i));
            item.addProperty("category", "news");
            newsList.add(item);
        }
        // The channels and news go onto the server before the activity starts, so the first
        // requests already see them.
        ProgramHarness.put(ProgramHarness.HOME_BALL_PATH, balls);
        JsonObject channelNews = new JsonObject();
        channelNews.add("newsList", newsList);
        ProgramHarness.put(ProgramHarness.CHANNEL_NEWS_PATH, channelNews);
        // The tabs are read from the server's own configuration, not set by the test, so the
        // expected names follow whatever it serves.
        JsonArray servedTabs = ProgramHarness.get(ProgramHarness.CONFIG_PATH).getAsJsonObject()
                .getAsJsonArray("tabBarConfigList");
        final List<String> names = new ArrayList<String>();
        for (JsonElement tab : servedTabs) {
            names.add(tab.getAsJsonObject().get("tabName").getAsString());
        }
        assertTrue("the configuration needs two tabs", names.size() >= 2);

        // the program starts with no one signed in
        final MainActivity activity = startSignedOut();
        // The tab bar fills in after the configuration loads, so the test waits until it has as
        // many tabs as the configuration lists.
        ProgramHarness.await("the tabs of the configuration", new ProgramHarness.Condition() {
            @Override
            public boolean holds() {
                return StartScreen.tabCount(activity) == names.size();
            }
        });
        assertEquals(names, StartScreen.tabTitles(activity));
        assertEquals(0, activity.getCurrentTab());

        final FragmentManager fm = activity.getSupportFragmentManager();
        // Tab pages are tagged by their index as a string, so "0" is the first tab's page.
        final Fragment first = fm.findFragmentByTag("0");
        assertNotNull(first);
        // MainActivity.fragmentClassFor maps a served tabType to the page class, and the first
        // page must be of that class.
        assertEquals(MainActivity.fragmentClassFor(type(servedTabs, 0)), first.getClass());
        ProgramHarness.await("the first tab's page showing the server's channels", new ProgramHarness.Condition() {
            @Override
            public boolean holds() {
                return first.getView() != null && ProgramHarness.texts(first.getView()).containsAll(channels);
            }
        });
        ProgramHarness.await("the first channel's news from the server", new ProgramHarness.Condition() {
            @Override
            public boolean holds() {
                List<String> shown = ProgramHarness.texts(first.getView());
                // Either news item is enough, because both channels are served the same list (see
                // the channel URLs above).
                return shown.contains(news.get(0)) || shown.contains(news.get(1));
            }
        });

        StartScreen.clickTab(activity, 1);
        ProgramHarness.await("the second tab's page", new ProgramHarness.Condition() {
            @Override
            public boolean holds() {
                // The second page is created and resumed some time after the click, so all three
                // conditions are polled together.
                Fragment second = fm.findFragmentByTag("1");
                return second != null && second.isResumed() && second.getView() != null;
            }
        });
        Fragment second = fm.findFragmentByTag("1");
        assertEquals(1, activity.getCurrentTab());
        assertEquals(MainActivity.fragmentClassFor(type(servedTabs, 1)), second.getClass());
        // A tab switch hides the old page rather than removing it, and its view must also be off
        // screen.
        assertTrue("the first tab's page is put aside", first.isHidden() && !ProgramHarness.onScreen(first.getView()));
        WebView web = findWebView(second.getView());
        String url = servedTabs.get(1).getAsJsonObject().get("tabUrl").getAsString();
        // Checked only when the second page has a WebView and its tab has a non-empty URL;
        // startsWith allows the page to append to the served URL.
        if (web != null && url.length() > 0) {
            assertTrue(String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith(url));
        }

        // back on the first tab, its page shows its channels and news again (not a blank page)
        assertTrue(ProgramHarness.onScreen(StartScreen.tabBar(activity).getChildAt(0)));
        StartScreen.clickTab(activity, 0);
        ProgramHarness.await("the first tab's page shown again with its news", new ProgramHarness.Condition() {
            @Override
            public boolean holds() {
                // This check uses shownTexts where the first one used texts, so returning to the
                // tab must show the channels and news, not merely keep them in the view tree.
                List<String> shown = ProgramHarness.shownTexts(first.getView());
                return shown.containsAll(channels) && (shown.contains(news.get(0)) || shown.contains(news.get(1)));
            }
        });
        assertEquals(0, activity.getCurrentTab());
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the row's button word drawn
    @org.robolectric.annotation.Config(qualifiers = "w320dp-h640dp") // a small phone's width
    public void aSeededNewsRowTappedAtStartOpensItsPage() throws Exception {
        // the server's starting channels and news, as the seed file gives them
        com.google.gson.JsonObject seed = new com.google.gson.JsonParser().parse(new String(java.nio.file.Files.readAllBytes(
                java.nio.file.Paths.get(localserver.LocalServer.DEFAULT_SEED)), "UTF-8").replace("${server}", ProgramHarness.startServer()))
                .getAsJsonObject();
        ProgramHarness.put(ProgramHarness.HOME_BALL_PATH, seed.get(ProgramHarness.HOME_BALL_PATH));
        // the first row's likes counted too, so its foot is full on a small phone
        seed.getAsJsonObject(ProgramHarness.CHANNEL_NEWS_PATH).getAsJsonArray("newsList").get(0).getAsJsonObject()
                .getAsJsonObject("footView").addProperty("upCount", 36);
        // two full rows more: a tag (独家) with counts 356/89/12034, and big counts with a long channel name
        com.google.gson.JsonArray seeded = seed.getAsJsonObject(ProgramHarness.CHANNEL_NEWS_PATH).getAsJsonArray("newsList");
        // Each row gives the id, title, source, channel name, and the up, comment and visit
        // counts, in that order.
        String[][] full = {{"1103", "老城区停车新规下月施行", "本市日报", "要闻", "356", "89", "12034"},
                {"1104", "全市中小学秋季招生报名开始", "城市晚报", "城市生活服务频道", "9999", "8888", "123456"}};
        for (String[] f : full) {
            // A deep copy of the first seeded row, so setting fields on the copy leaves the
            // original row as it was.
            JsonObject news = seeded.get(0).getAsJsonObject().deepCopy();
            news.addProperty("id", Integer.parseInt(f[0]));
            news.addProperty("title", f[1]);
            JsonObject foot = news.getAsJsonObject("footView");
            foot.add("tag", new com.google.gson.JsonParser().parse("{\"独家\": \"1\"}"));
            foot.addProperty("source", f[2]);
            foot.addProperty("channelName", f[3]);
            foot.addProperty("upCount", Integer.parseInt(f[4]));
            foot.addProperty("commentCount", Integer.parseInt(f[5]));
            foot.addProperty("visitCount", Integer.parseInt(f[6]));
            // The row's invoke title is set to the same title the row shows.
            news.getAsJsonObject("invoke").addProperty("title", f[1]);
            seeded.add(news);
        }
        ProgramHarness.put(ProgramHarness.CHANNEL_NEWS_PATH, seed.get(ProgramHarness.CHANNEL_NEWS_PATH));
        final MainActivity activity = startSignedOut();
        // A one-element array, so the lambda below can store the list it finds.
        final android.widget.ListView[] list = new android.widget.ListView[1];
        // the list is laid out to the page's height a few frames after the news come
        ProgramHarness.await("the first channel's news on screen", () -> (list[0] = newsList(activity.getWindow().getDecorView())) != null
                && ProgramHarness.shownTexts(list[0]).contains("本市新开通两条公交线路") && !list[0].isLayoutRequested());
        // Keeps the last position whose BaseListData title matches; it stays at -1 if no row
        // matches, which the assert then catches.
        int row = -1;
        for (int i = 0; i < list[0].getCount(); i++) {
            Object item = list[0].getItemAtPosition(i);
            if (item instanceof com.veldania.priritor.module.listmodule.BaseListData
                    && "本市新开通两条公交线路".equals(((com.veldania.priritor.module.listmodule.BaseListData) item).getTitle())) {
                row = i;
            }
        }
        assertTrue(row >= 0);
        // the row is row-sized once the page has settled (the list gets the page's height a few frames after the news)
        final int at = row;
        ProgramHarness.await("the row laid out as a row", () -> {
            // List children only cover visible rows, so the child index is the adapter position
            // minus the first visible position; for example, position 3 with first visible 1 is
            // child 2.
            View shown = list[0].getChildAt(at - list[0].getFirstVisiblePosition());
            // A row taller than half the list is not yet laid out as a row.
            return shown != null && shown.getHeight() > 0 && shown.getHeight() < list[0].getHeight() / 2;
        });
        // the row's foot shows the served source, tag, time and visits in one line under the title
        View rowView = list[0].getChildAt(row - list[0].getFirstVisiblePosition());
        List<String> foot = ProgramHarness.shownTexts(rowView);
        // The expected date is formatted from the same millisecond value with the yyyy-MM-dd
        // pattern, so it follows the JVM's default time zone, as the row's formatting would.
        String day = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.CHINA).format(new java.util.Date(1765000000000L));
        assertTrue(String.valueOf(foot), foot.containsAll(Arrays.asList("本市新开通两条公交线路", "热", "本市日报", day, "36", "1280")));
        View source = rowView.findViewById(R.id.home_wgd_tv_news);
        // The source and the time must sit on one line, with their tops at most 4 px apart.
        assertEquals(source.getTop(), rowView.findViewById(R.id.home_wgd_tv_time).getTop(), 4);
        // The title colour is read before the click, while the row is still unread.
        final int unread = ((android.widget.TextView) rowView.findViewById(R.id.title)).getCurrentTextColor();
        list[0].performItemClick(null, row, 0);
        android.content.Intent page = shadowOf(activity).getNextStartedActivity();
        assertNotNull(page);
        // The started page's extras, as a string, must hold the detail address for this row's
        // news.
        assertTrue(String.valueOf(page.getExtras()), String.valueOf(page.getExtras()).contains("news.detail.groovy?id=1101"));
        // the row's title is shown as read: it reads on the row as the unread ones do, and looks unlike them
        ProgramHarness.await("the row shown again", () -> !list[0].isLayoutRequested());
        int read = ((android.widget.TextView) list[0].getChildAt(at - list[0].getFirstVisiblePosition()).findViewById(R.id.title)).getCurrentTextColor();
        // The window background is a plain colour drawable here, and its colour is the backdrop
        // for the contrast checks.
        int behind = ((android.graphics.drawable.ColorDrawable) activity.getWindow().getDecorView().getBackground()).getColor();
        // ColorUtils.calculateContrast gives a ratio from 1 to 21; both title colours must reach 3
        // against the background, and read must differ from unread by at least 1.5.
        assertTrue(android.support.v4.graphics.ColorUtils.calculateContrast(unread, behind) >= 3);
        assertTrue(android.support.v4.graphics.ColorUtils.calculateContrast(read, behind) >= 3);
        assertTrue(android.support.v4.graphics.ColorUtils.calculateContrast(unread, read) >= 1.5);
        // on each full row, 不感兴趣 says what it does, lies whole inside the row (within its right padding) and the window
        // on a 320 dp wide screen, the counts before it are shown whole, and a tap at its place takes the row out
        String[][] rows = {{"本市新开通两条公交线路", "36", "1280"}, {full[0][1], full[0][4], full[0][5], full[0][6]},
                {full[1][1], full[1][4], full[1][5], full[1][6]}};
        // Each entry is a title followed by the counts expected to be drawn whole; the first
        // seeded row expects only its two counts.
        for (String[] counts : rows) {
            final String title = counts[0];
            View shown = null;
            // Rows are found by their shown title, not by position, because each pass removes a
            // row and the others move up.
            for (int i = 0; shown == null && i < list[0].getChildCount(); i++) {
                if (ProgramHarness.shownTexts(list[0].getChildAt(i)).contains(title)) {
                    shown = list[0].getChildAt(i);
                }
            }
            assertNotNull(title, shown);
            View notInterested = shown.findViewById(R.id.home_wgd_ib_add);
            ProgramHarness.readableWord(notInterested);
            View rowFoot = (View) notInterested.getParent();
            android.graphics.Rect shownRow = new android.graphics.Rect();
            assertTrue(rowFoot.getGlobalVisibleRect(shownRow));
            // The button must end before the foot's right padding, not just inside its outer
            // bounds.
            shownRow.right -= rowFoot.getPaddingRight();
            int[] where = new int[2];
            notInterested.getLocationInWindow(where);
            // The button's rectangle in window coordinates, built from its location and size.
            android.graphics.Rect button = new android.graphics.Rect(where[0], where[1], where[0] + notInterested.getWidth(), where[1] + notInterested.getHeight());
            View window = activity.getWindow().getDecorView();
            assertTrue(title + ": " + button + " in " + shownRow, shownRow.contains(button)
                    && new android.graphics.Rect(0, 0, window.getWidth(), window.getHeight()).contains(button));
            // its word is not cut: the whole button is drawn
            android.graphics.Rect drawn = new android.graphics.Rect();
            // If the visible rectangle equals the full rectangle, no part of the button is
            // clipped.
            boolean drawnWhole = notInterested.getGlobalVisibleRect(drawn) && drawn.equals(button);
            assertTrue(title + ": " + drawn + " of " + button, drawnWhole);
            List<String> whole = new ArrayList<String>();
            for (int id : new int[] {R.id.home_wgd_tv_great, R.id.home_wgd_tv_comment, R.id.tv_visit}) {
                android.widget.TextView count = (android.widget.TextView) shown.findViewById(id);
                android.graphics.Rect drawnCount = new android.graphics.Rect();
                // A count counts as whole only when it is drawn at its full width and that width
                // is at least the width its text needs.
                if (count.getGlobalVisibleRect(drawnCount) && drawnCount.width() == count.getWidth()
                        && count.getWidth() >= android.text.Layout.getDesiredWidth(count.getText(), count.getPaint())) {
                    whole.add(count.getText().toString());
                }
            }
            // subList drops the title, leaving the expected counts in order.
            assertEquals(title, Arrays.asList(counts).subList(1, counts.length), whole);
            // A tap at the button's centre must take the row out of the list; the await also waits
            // for the layout to settle.
            ProgramHarness.tap(window, button.exactCenterX(), button.exactCenterY());
            ProgramHarness.await(title + " taken out", () -> !ProgramHarness.shownTexts(list[0]).contains(title) && !list[0].isLayoutRequested());
        }
    }

    /** The program started as the start command starts it, with nobody signed in. */
    private static MainActivity startSignedOut() {
        // Clears any user left by another test, so the start is signed out.
        com.veldania.priritor.utils.SYUserManager.getInstance().setUser(null);
        ProgramHarness.pauseFrames();
        // setup() takes the activity through create, start and resume.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The home title bar's control, once it is on screen. */
    private static View titleBarControl(final MainActivity activity, final int id) throws Exception {
        // Waits until the title bar control is on screen and only then finds it again to return
        // it.
        ProgramHarness.await("the home title bar's control", () -> ProgramHarness.onScreen(activity.getWindow().getDecorView().findViewById(id)));
        return activity.getWindow().getDecorView().findViewById(id);
    }

    @Test
    public void theHomeSearchBoxOpensTheSearch() throws Exception {
        final MainActivity activity = startSignedOut();
        View box = titleBarControl(activity, R.id.ll_input_bg_view);
        assertTrue(ProgramHarness.shownTexts(box).contains("搜索新闻、频道"));
        // The scan control must also be on screen next to the search box.
        assertTrue(ProgramHarness.onScreen(activity.getWindow().getDecorView().findViewById(R.id.rl_home_scan)));
        box.performClick();
        android.content.Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.veldania.priritor.activity.SearchAllActivity.class.getName(), search.getComponent().getClassName());
    }

    @Test
    public void theHomeScanOpensTheScanner() throws Exception {
        final MainActivity activity = startSignedOut();
        View scan = titleBarControl(activity, R.id.rl_home_scan);
        // The scan control's only shown text is its label.
        assertEquals(Arrays.asList("扫一扫"), ProgramHarness.shownTexts(scan));
        scan.performClick();
        assertEquals(com.priritor.special.activity.ScaningFullScreenActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void twoQuickTabTapsLeaveOnlyTheLastTabsPageShown() throws Exception {
        final MainActivity activity = startSignedOut();
        // Waits until the third tab is on screen, so both clicks reach real tab views.
        ProgramHarness.await("three tabs on screen", () -> StartScreen.tabCount(activity) >= 3
                && ProgramHarness.onScreen(StartScreen.tabBar(activity).getChildAt(2)));
        // the second tab, then the third before the second's page has come
        StartScreen.clickTab(activity, 1);
        // The third tab is clicked straight after the second, before the second's page has come.
        StartScreen.clickTab(activity, 2);
        final FragmentManager fm = activity.getSupportFragmentManager();
        // The third page must be resumed and on screen, not merely added.
        ProgramHarness.await("the third tab's page", () -> fm.findFragmentByTag("2") != null && fm.findFragmentByTag("2").isResumed()
                && ProgramHarness.onScreen(fm.findFragmentByTag("2").getView()));
        for (String left : new String[] {"0", "1"}) {
            // Each earlier page, the second included, must end up hidden and off screen.
            assertTrue(left, fm.findFragmentByTag(left).isHidden() && !ProgramHarness.onScreen(fm.findFragmentByTag(left).getView()));
        }
    }

    @Test
    public void aPictureRowShowsItsPictureWithTheTitleOverIt() throws Exception {
        JsonObject ball = new JsonObject();
        ball.addProperty("id", 950);
        ball.addProperty("title", "图片频道");
        ball.addProperty("category", "channel");
        ball.addProperty("srpId", "srp-950");
        ball.addProperty("keyword", "图片频道");
        ball.addProperty("url", ProgramHarness.startServer() + ProgramHarness.CHANNEL_NEWS_PATH + "?srpId=srp-950");
        JsonArray balls = new JsonArray();
        balls.add(ball);
        ProgramHarness.put(ProgramHarness.HOME_BALL_PATH, balls);
        JsonObject item = new JsonObject();
        item.addProperty("id", 9501);
        item.addProperty("srpId", "srp-950");
        item.addProperty("title", "湖边的秋色");
        item.addProperty("category", "news");
        item.addProperty("viewType", 20);
        item.addProperty("bigImgUrl", ProgramHarness.startServer() + "img/autumn.jpg");
        JsonArray items = new JsonArray();
        items.add(item);
        JsonObject channelNews = new JsonObject();
        channelNews.add("newsList", items);
        ProgramHarness.put(ProgramHarness.CHANNEL_NEWS_PATH, channelNews);
        final MainActivity activity = startSignedOut();
        final View[] picture = new View[1];
        ProgramHarness.await("the picture row", () -> ProgramHarness.onScreen(
                picture[0] = activity.getWindow().getDecorView().findViewById(R.id.image)));
        // Sizes are checked in dp; at density 2 the picture must be at least 240 px high and 600
        // px wide.
        float dp = activity.getResources().getDisplayMetrics().density;
        assertTrue("a picture as wide as the row and " + picture[0].getHeight() + " px high",
                picture[0].getHeight() >= 120 * dp && picture[0].getWidth() >= 300 * dp);
        View title = ((View) picture[0].getParent()).findViewById(R.id.title);
        assertTrue(ProgramHarness.shownTexts(title).contains("湖边的秋色"));
        int[] pictureAt = new int[2];
        int[] titleAt = new int[2];
        picture[0].getLocationOnScreen(pictureAt);
        title.getLocationOnScreen(titleAt);
        // The title's top must lie below the picture's top and its bottom within the picture's
        // bottom, so it sits over the picture's lower part.
        assertTrue("the title lies over the picture's foot", titleAt[1] > pictureAt[1]
                && titleAt[1] + title.getHeight() <= pictureAt[1] + picture[0].getHeight());
    }

    /** The list showing the seeded news row, once it shows. */
    private static android.widget.ListView newsList(View view) {
        // A depth-first search that returns the first ListView whose texts hold the seeded title,
        // or null when none does.
        if (view instanceof android.widget.ListView && ProgramHarness.texts(view).contains("本市新开通两条公交线路")) {
            return (android.widget.ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            android.widget.ListView found = newsList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String type(JsonArray tabs, int index) {
        // Reads a served tab's tabType by its index.
        return tabs.get(index).getAsJsonObject().get("tabType").getAsString();
    }

    /**
     * A depth-first search for the first WebView in the tree, or null when there is none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
