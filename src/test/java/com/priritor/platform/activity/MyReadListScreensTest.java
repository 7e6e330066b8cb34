/*
 * Checks the four list screens the info page opens, each under its own intent action: posts,
 * comments, favourites and browsing history. Each test signs in its own user and creates content
 * through the same server requests or screens the app uses to create it. It opens the list through
 * open, taps a row through tap, and checks the started screen's extras or, for posts, the web page
 * fetched through page. The favourites and history tests first open their list while it is empty
 * (暂无数据) and only then create the entry.
 */
package com.priritor.platform.activity;

import static com.veldania.priritor.ProgramHarness.await;
import static com.veldania.priritor.ProgramHarness.get;
import static com.veldania.priritor.ProgramHarness.shownTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.veldania.priritor.ProgramHarness;
import com.veldania.priritor.R;
import com.veldania.priritor.activity.Mine_ItemActivity;
import com.veldania.priritor.module.User;
import com.veldania.priritor.utils.SYUserManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The info page's 我的帖子, 我的评论, 我的收藏 and 浏览历史: each opens its list screen, which shows and opens its rows. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MyReadListScreensTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // startServer also returns the server's base URL, which the history test substitutes into
        // the seed file.
        ProgramHarness.startServer();
    }

    @After
    public void signOut() {
        // The user singleton outlives the test, so it is cleared after each one.
        SYUserManager.getInstance().setUser(null);
    }

    private static void signIn(long userId) {
        // The userName and token are built from the id; for example, 4901 gives u4901 and
        // tok-4901.
        SYUserManager.getInstance().setUser(new Gson().fromJson("{\"userId\":" + userId + ",\"userName\":\"u" + userId
                + "\",\"name\":\"Lin\",\"userType\":\"1\",\"token\":\"tok-" + userId + "\"}", User.class));
    }

    /** Taps the info page's row and opens the screen that it starts, once the screen shows a row with the text. */
    private static MyReadListActivity open(int row, String action, String shows) throws Exception {
        // The info page's user-centre request is answered with an empty user_info object.
        ProgramHarness.put("clouding/Interface/ptUserCenter", new com.google.gson.JsonParser().parse("{\"user_info\":{}}"));
        Mine_ItemActivity info = Robolectric.buildActivity(Mine_ItemActivity.class).setup().get();
        final View tapped = info.findViewById(row);
        // the rows are at the page's foot: scrolled to
        await("the row on screen", () -> {
            // Asked again on every poll, with immediate set, until the row actually lies within
            // the screen.
            tapped.requestRectangleOnScreen(new android.graphics.Rect(0, 0, tapped.getWidth(), tapped.getHeight()), true);
            return ProgramHarness.onScreen(tapped);
        });
        tapped.performClick();
        // The row's click only records an intent; its action names which list screen is meant.
        Intent started = shadowOf(info).getNextStartedActivity();
        assertEquals(action, started.getAction());
        final MyReadListActivity screen = ProgramHarness.launch(MyReadListActivity.class, started);
        // Returns only once the expected text is laid out, so callers can read and tap rows
        // straight away.
        await(shows, () -> shownTexts(screen.getWindow().getDecorView()).contains(shows));
        return screen;
    }

    /** Taps the list row showing the text; the screen that it starts. */
    private static Intent tap(MyReadListActivity screen, String text) {
        // The first ListView found by find's depth-first search of the window.
        ListView list = (ListView) find(screen.getWindow().getDecorView(), ListView.class);
        // Only laid-out children are searched; a child's adapter position is the first visible
        // position plus its index, e.g. child 2 with position 5 first visible is position 7.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shownTexts(list.getChildAt(i)).contains(text)) {
                list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, 0);
            }
        }
        // null when no row matched or when the click started nothing.
        return shadowOf(screen).getNextStartedActivity();
    }

    /** The page that the started web screen shows, as the server serves it. */
    private static String page(Intent started) throws Exception {
        String url = started.getStringExtra(com.veldania.priritor.activity.WebSrcViewActivity.SOURCE_URL);
        // The \A delimiter matches only at the start of input, so next() returns the whole body;
        // an empty body makes next() throw.
        return new java.util.Scanner(new java.net.URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
    }

    private static View find(View view, Class<?> type) {
        // Children are searched before the view itself, so the first match in child order wins; a
        // view that is not a ViewGroup skips the loop.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        // Reached only when no descendant matched.
        return type.isInstance(view) ? view : null;
    }

    @Test
    public void myPostsListsThePostsThatTheUserPublished() throws Exception {
        signIn(4901);
        // as the publish screen posts them: his post and another user's
        get("clouding/mcp/circle/blog.add.groovy?userId=4901&content=Morning+tea+walk&srp_id=s-tea&keyword=Tea");
        get("clouding/mcp/circle/blog.add.groovy?userId=4902&content=Not+his+post&srp_id=s-tea&keyword=Tea");
        MyReadListActivity screen = open(R.id.ll_my_post, "com.veldania.priritor.action.READ_CIRCLE", "Morning tea walk");
        assertTrue(shownTexts(screen.getWindow().getDecorView()).contains("我的帖子"));
        // The other user's post, sent to the same server, stays off this user's list.
        assertFalse(shownTexts(screen.getWindow().getDecorView()).contains("Not his post"));
        // the post opens as its page, which the server serves from the post
        assertTrue(page(tap(screen, "Morning tea walk")).contains("<h3>Tea</h3><p>Morning tea walk</p>"));
    }

    @Test
    public void aPostFromACirclesTopicPageIsHeadedByTheCircleItCameWith() throws Exception {
        signIn(4941);
        // the circle's topics, the user's role in it (a member) and each topic's posts
        String host = PlatformUserScreensTest.path(com.veldania.priritor.net.UrlConfig.getYdyHost());
        PlatformUserScreensTest.put(host + "ZsorgCli/getInterest", PlatformUserScreensTest.TOPICS);
        // The request object is built only to read its URL, which is cut to a server-relative path
        // like the others.
        PlatformUserScreensTest.put(PlatformUserScreensTest.path(new com.veldania.priritor.net.circle.CircleGetCircleMenuRequest(0, null).getUrl()),
                "{\"role\":1}");
        // An empty blog list, so the topic page has no posts of its own to show.
        PlatformUserScreensTest.put(host + "ZsorgCli/getbloglist", "{\"blogList\":[]}");
        final TopicListActivity topics = Robolectric.buildActivity(TopicListActivity.class).setup().get();
        // 发帖, once the user's role in the circle has come, opens the publish screen
        final Intent[] publishing = new Intent[1];
        // The click is repeated on each poll, because until the role has arrived a click starts
        // nothing; the first click that starts a screen ends the wait.
        await("the publish screen", () -> {
            topics.findViewById(R.id.ll_edit_post).performClick();
            return (publishing[0] = shadowOf(topics).getNextStartedActivity()) != null;
        });
        final com.veldania.priritor.circle.activity.PublishActivity publish = ProgramHarness.launch(
                com.veldania.priritor.circle.activity.PublishActivity.class, publishing[0]);
        // The publish form is the content frame's first child; its first child is the text field
        // and its last the send control.
        ViewGroup form = (ViewGroup) ((ViewGroup) publish.findViewById(android.R.id.content)).getChildAt(0);
        ((android.widget.EditText) form.getChildAt(0)).setText("Loom repairs today");
        // Sending is clicked by position, as the last child of the form.
        form.getChildAt(form.getChildCount() - 1).performClick();
        // Waiting for the publish screen to finish ensures the post has been sent before the list
        // is opened.
        await("the post sent", publish::isFinishing);

        MyReadListActivity screen = open(R.id.ll_my_post, "com.veldania.priritor.action.READ_CIRCLE", "Loom repairs today");
        // The page is titled and headed with the circle's name, Guild, rather than a keyword of
        // the user's own.
        assertTrue(page(tap(screen, "Loom repairs today"))
                .contains("<title>Guild</title></head><body><h3>Guild</h3><p>Loom repairs today</p>"));
    }

    @Test
    public void myCommentsListsTheCommentsThatTheUserPosted() throws Exception {
        signIn(4911);
        // as the comment box posts it
        get("newcloud/interest/interest.comment.add.groovy?userId=4911&content=Lovely+river&url=http%3A%2F%2F127.0.0.1%2Fnews%2F7");
        // The comment's URL was sent encoded; the extras checked below hold it decoded.
        MyReadListActivity screen = open(R.id.ll_my_comment, "com.veldania.priritor.action.READ_COMMENTARY", "Lovely river");
        assertTrue(shownTexts(screen.getWindow().getDecorView()).contains("我的评论"));
        // the comment opens what it was written on
        assertTrue(String.valueOf(tap(screen, "Lovely river").getExtras()).contains("http://127.0.0.1/news/7"));
    }

    @Test
    public void myFavouritesListsTheMeetingFavouritedInItsRoomAndNothingBefore() throws Exception {
        signIn(4921);
        // Opened once before any favourite exists, when the list shows 暂无数据.
        open(R.id.ll_my_collect, "com.veldania.priritor.action.READ_FAVORITE", "暂无数据");
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        // Live requests go to the base URL OKhttpHelper gives for this context, cut to a
        // server-relative path like the other hosts.
        String live = com.veldania.priritor.live.presenters.OKhttpHelper.GET_BASE_URL(launcher)
                .substring(com.veldania.priritor.net.UrlConfig.getServer().length()) + "live/pgc/";
        // The meeting is created by user 9, not the viewer; the server's foreshowId feeds both the
        // room and the final assert.
        final String foreshowId = get(live + "live.pgc.foreshow.create.groovy?userId=9&title=Tea+meeting&foreshowType=2")
                .getAsJsonObject().get("foreshowId").getAsString();
        // the viewer favourites the meeting in its room (收藏)
        com.veldania.priritor.live.activity.LiveMeetingActivity.invoke(launcher, foreshowId, "", "");
        final com.veldania.priritor.live.activity.LiveMeetingActivity room = ProgramHarness.launch(
                com.veldania.priritor.live.activity.LiveMeetingActivity.class, shadowOf(launcher).getNextStartedActivity());
        // 收藏 is clicked only once it is laid out on screen in the room.
        await("the room's 收藏", () -> ProgramHarness.onScreen(room.findViewById(R.id.live_bottom_collection)));
        room.findViewById(R.id.live_bottom_collection).performClick();
        // The 收藏成功 toast confirms the favourite request succeeded before the list is opened again.
        await("收藏成功", () -> org.robolectric.shadows.ShadowToast.getLatestToast() != null
                && ProgramHarness.texts(org.robolectric.shadows.ShadowToast.getLatestToast().getView()).contains("收藏成功"));

        MyReadListActivity screen = open(R.id.ll_my_collect, "com.veldania.priritor.action.READ_FAVORITE", "Tea meeting");
        // it opens the meeting's room, as the live module's collection list opens it
        Intent opened = tap(screen, "Tea meeting");
        assertEquals(com.veldania.priritor.live.activity.LiveMeetingActivity.class.getName(), opened.getComponent().getClassName());
        // The room opened from the list must carry the same foreshowId that the server created.
        assertTrue(String.valueOf(opened.getExtras()).contains(foreshowId));
    }

    @Test
    public void historyListsTheNewsRowThatTheUserOpenedAtStart() throws Exception {
        signIn(4931);
        // the server's starting channels and news, as the seed file gives them
        com.google.gson.JsonObject seed = new com.google.gson.JsonParser().parse(new String(java.nio.file.Files.readAllBytes(
                java.nio.file.Paths.get(localserver.LocalServer.DEFAULT_SEED)), "UTF-8").replace("${server}", ProgramHarness.startServer()))
                .getAsJsonObject();
        // Only the home ball and channel news entries of the seed are served here.
        ProgramHarness.put(ProgramHarness.HOME_BALL_PATH, seed.get(ProgramHarness.HOME_BALL_PATH));
        ProgramHarness.put(ProgramHarness.CHANNEL_NEWS_PATH, seed.get(ProgramHarness.CHANNEL_NEWS_PATH));
        // History is opened once while empty, so the later row can only come from opening the news
        // item.
        open(R.id.ll_bro_history, "com.veldania.priritor.action.READ_HISTORY", "暂无数据");
        ProgramHarness.pauseFrames();
        final com.veldania.priritor.activity.MainActivity main = Robolectric.buildActivity(com.veldania.priritor.activity.MainActivity.class).setup().get();
        final String title = "本市新开通两条公交线路";
        final ListView[] news = new ListView[1];
        await("the news row on screen", () -> {
            news[0] = (ListView) find(main.getWindow().getDecorView(), ListView.class);
            // A pending layout could still move the children, so the click waits until no layout
            // is requested.
            return news[0] != null && shownTexts(news[0]).contains(title) && !news[0].isLayoutRequested();
        });
        // Clicks the news row that shows the title at its adapter position, as tap does for the
        // list screens.
        for (int i = 0; i < news[0].getChildCount(); i++) {
            if (shownTexts(news[0].getChildAt(i)).contains(title)) {
                news[0].performItemClick(news[0].getChildAt(i), news[0].getFirstVisiblePosition() + i, 0);
            }
        }
        // Opening the row starts the detail screen for news id 1101; the history list below must
        // then show that title.
        assertTrue(String.valueOf(shadowOf(main).getNextStartedActivity().getExtras()).contains("news.detail.groovy?id=1101"));

        MyReadListActivity history = open(R.id.ll_bro_history, "com.veldania.priritor.action.READ_HISTORY", title);
        // The history row opens the same detail URL as the news list did.
        assertTrue(String.valueOf(tap(history, title).getExtras()).contains("news.detail.groovy?id=1101"));
    }
}
