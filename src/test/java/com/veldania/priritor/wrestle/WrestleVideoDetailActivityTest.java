package com.veldania.priritor.wrestle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.veldania.priritor.ProgramHarness;
import com.veldania.priritor.R;
import com.veldania.priritor.module.User;
import com.veldania.priritor.utils.SYUserManager;
import com.veldania.priritor.wrestle.activity.WrestleUpVoteListActivity;
import com.veldania.priritor.wrestle.activity.WrestleVideoDetailActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

/**
 * The match video page: the player over the author (followed by a tap) and description, the likes row (a like tapped
 * raises the count; see-more opens the voters), the comment bar and back, a report of the video and of a comment.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class WrestleVideoDetailActivityTest {

    /** What the reports posted to gdsj/WebApi/report list as (the stand-in keeps a write under its directory and noun). */
    private static final String REPORTS = "gdsj/WebApi/list";

    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHarness.startServer();
    }

    @After
    public void signOut() {
        SYUserManager.getInstance().setUser(null);
    }

    private static WrestleVideoDetailActivity open(int upvotes) throws Exception {
        return open(upvotes, "");
    }

    private static WrestleVideoDetailActivity open(int upvotes, String comments) throws Exception {
        return open(upvotes, comments, "http://127.0.0.1/v.mp4");
    }

    private static WrestleVideoDetailActivity open(int upvotes, String comments, String videoUrl) throws Exception {
        StringBuilder voters = new StringBuilder();
        for (int i = 0; i < Math.min(upvotes, 7); i++) {
            voters.append(i == 0 ? "" : ",").append("{\"userId\":").append(60 + i).append(",\"userLogo\":\"http://127.0.0.1/u").append(i).append(".png\"}");
        }
        ProgramHarness.put("clouding/mcp/gdsj/gdsj.dynamic.info.groovy", new JsonParser().parse("{\"videoId\":\"v1\",\"userId\":\"77\","
                + "\"nickname\":\"Bo the bear\",\"title\":\"Final\",\"description\":\"Final%20round\",\"videoUrl\":\"" + videoUrl + "\","
                + "\"createTime\":\"yesterday\",\"isfollow\":0,\"upvoteNum\":" + upvotes + ",\"upvoteList\":[" + voters + "]}"));
        ProgramHarness.put("newapi/interest/comment5.0.list.groovy", new JsonParser().parse("{\"list\":[" + comments + "],\"hotlist\":[]}"));
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        WrestleVideoDetailActivity.invoke(launcher, "v1");
        final WrestleVideoDetailActivity screen = Robolectric.buildActivity(WrestleVideoDetailActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        ProgramHarness.await("video details", () -> ProgramHarness.shownTexts(decor(screen)).contains("Bo the bear"));
        return screen;
    }

    private static View decor(Activity screen) {
        return screen.getWindow().getDecorView();
    }

    /** Scrolls the view into the window (a user's swipe) and checks that it is on screen. */
    private static View shown(Activity screen, int id) {
        View view = screen.findViewById(id);
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ProgramHarness.dump(decor(screen)), ProgramHarness.onScreen(view));
        return view;
    }

    /** A finger drawn up the middle of the window. */
    private static void swipeUp(Activity screen) {
        View root = decor(screen);
        long t = android.os.SystemClock.uptimeMillis();
        float x = root.getWidth() / 2f;
        float from = root.getHeight() * 0.7f;
        float to = root.getHeight() * 0.2f;
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, android.view.MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
        }
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 110, android.view.MotionEvent.ACTION_UP, x, to, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the buttons' words drawn
    public void showsThePlayerAuthorDescriptionAndBack() throws Exception {
        WrestleVideoDetailActivity screen = open(0);
        assertTrue(ProgramHarness.onScreen(screen.findViewById(R.id.videoView)));
        assertTrue(ProgramHarness.shownTexts(decor(screen)).contains("Final round"));
        // the picture buttons say what they do: back on the player, share in the comment bar
        ProgramHarness.readableWord(((android.view.ViewGroup) screen.findViewById(R.id.backIv)).getChildAt(0));
        ProgramHarness.readableWord(shown(screen, R.id.share_imagebutton));
        // back leaves the page, which the manifest keeps in portrait as its code expects
        assertTrue(ProgramHarness.onScreen(screen.findViewById(R.id.backIv)));
        // the orientation that a phone gives the page from its manifest (the test host leaves it unset)
        screen.setRequestedOrientation(screen.getPackageManager().getActivityInfo(screen.getComponentName(), 0).screenOrientation);
        screen.findViewById(R.id.backIv).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    @Config(qualifiers = "hdpi") // 1.5 pixels to the dp
    public void thePlayButtonHasItsFullSizeOnAFractionalDensity() throws Exception {
        WrestleVideoDetailActivity screen = open(0);
        View play = ((android.view.ViewGroup) screen.findViewById(R.id.videoView)).getChildAt(3); // over the picture
        assertTrue(ProgramHarness.onScreen(play));
        assertEquals(Math.round(56 * screen.getResources().getDisplayMetrics().density), play.getWidth());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the follow button's word and patch drawn
    public void aFollowTappedTurnsTheFollowButtonToFollowed() throws Exception {
        SYUserManager.getInstance().setUser(new Gson().fromJson(
                "{\"userId\":4712,\"userName\":\"lin\",\"userType\":\"1\",\"token\":\"tok-4712\"}", User.class));
        WrestleVideoDetailActivity screen = open(0);
        final View follow = shown(screen, R.id.ib_header_guanzhu);
        assertEquals("关注/取消关注", follow.getContentDescription()); // a follower's tap unfollows
        final int[] unfollowed = ProgramHarness.readableWord(follow);
        follow.performClick();
        // followed, its patch is clearly lighter or darker, not only of another hue
        ProgramHarness.await("the followed button", () -> ProgramHarness.apart(ProgramHarness.readableWord(follow)[0], unfollowed[0]));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the like button's word and patch drawn
    public void aTappedLikeRaisesTheCountAndSeeMoreOpensTheVoters() throws Exception {
        SYUserManager.getInstance().setUser(new Gson().fromJson(
                "{\"userId\":4711,\"userName\":\"lin\",\"userType\":\"1\",\"token\":\"tok-4711\"}", User.class));
        WrestleVideoDetailActivity screen = open(7);
        shown(screen, R.id.tv_count_zan);
        assertTrue(ProgramHarness.shownTexts(decor(screen)).contains("7 赞"));

        // the bar's like says 点赞, and once liked its patch is clearly lighter or darker
        final int[] unliked = ProgramHarness.readableWord(shown(screen, R.id.ding_imagebutton));
        assertEquals("点赞", screen.findViewById(R.id.ding_imagebutton).getContentDescription());
        shown(screen, R.id.ding_layout).performClick();
        shown(screen, R.id.tv_count_zan);
        assertTrue(ProgramHarness.shownTexts(decor(screen)).contains("8 赞"));
        ProgramHarness.await("the liked button", () -> ProgramHarness.apart(
                ProgramHarness.readableWord(screen.findViewById(R.id.ding_imagebutton))[0], unliked[0]));

        shown(screen, R.id.iv_zan_hasmore).performClick();
        Intent voters = shadowOf(screen).getNextStartedActivity();
        assertEquals(WrestleUpVoteListActivity.class.getName(), voters.getComponent().getClassName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the comment box's picture buttons drawn
    public void noCommentsSaySoAndTheCommentBarOpensTheCommentBox() throws Exception {
        WrestleVideoDetailActivity screen = open(0);
        // the comments are under the video: the user swipes up to them
        ProgramHarness.await("the no-comment words", () -> {
            swipeUp(screen);
            return ProgramHarness.shownTexts(decor(screen)).contains("暂无评论，快来抢沙发吧");
        });
        shown(screen, R.id.follow_post_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog box = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(box.isShowing());
        // its picture buttons say what they do: the faces, and after 添加 and 图片 the picture to add
        ProgramHarness.readableWord(box.findViewById(R.id.circle_follow_add_emoj));
        box.findViewById(R.id.circle_follow_add).performClick();
        box.findViewById(R.id.circle_follow_add_pic).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ProgramHarness.onScreen(box.findViewById(R.id.iv_add_pic)));
        ProgramHarness.readableWord(box.findViewById(R.id.iv_add_pic));
    }

    @Test
    public void commentsComeBackAfterSigningInFromTheFollowButton() throws Exception {
        WrestleVideoDetailActivity screen = open(0, "{\"comment_id\":908,\"user_id\":61,\"nickname\":\"Li\",\"content\":\"Clean pin\"}");
        ProgramHarness.await("the comment", () -> {
            swipeUp(screen);
            return ProgramHarness.shownTexts(decor(screen)).contains("Clean pin");
        });
        // one who has not signed in taps follow, signs in and comes back: the video and its comments load again
        shown(screen, R.id.ib_header_guanzhu).performClick();
        Intent login = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(com.priritor.platform.activity.LoginActivity.class.getName(), login.getComponent().getClassName());
        ProgramHarness.put("newapi/interest/comment5.0.list.groovy", new JsonParser().parse("{\"list\":["
                + "{\"comment_id\":909,\"user_id\":62,\"nickname\":\"Wu\",\"content\":\"Second bout\"}],\"hotlist\":[]}"));
        SYUserManager.getInstance().setUser(new Gson().fromJson(
                "{\"userId\":4714,\"userName\":\"lin\",\"userType\":\"1\",\"token\":\"tok-4714\"}", User.class));
        shadowOf(screen).receiveResult(login, Activity.RESULT_OK, null);
        ProgramHarness.await("the comments loaded again", () -> {
            swipeUp(screen);
            return ProgramHarness.shownTexts(decor(screen)).contains("Second bout");
        });
    }

    @Test
    public void anUnsentCommentStaysWithItsOwnVideo() throws Exception {
        WrestleVideoDetailActivity first = open(0, "", "http://127.0.0.1/v/31.mp4");
        android.app.Dialog box = commentBox(first);
        ((android.widget.EditText) box.findViewById(R.id.circle_follow_edit_text)).setText("Half a thought");
        box.cancel(); // the back key
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));

        WrestleVideoDetailActivity second = open(0, "", "http://127.0.0.1/v/32.mp4");
        assertEquals("", ((android.widget.EditText) commentBox(second).findViewById(R.id.circle_follow_edit_text)).getText().toString());
        second.finish();
        assertEquals("Half a thought", ((android.widget.EditText) commentBox(first).findViewById(R.id.circle_follow_edit_text)).getText().toString());
    }

    private static android.app.Dialog commentBox(WrestleVideoDetailActivity screen) {
        shown(screen, R.id.follow_post_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    @Test
    public void aReportTakesAReasonPickedFromTheList() throws Exception {
        WrestleVideoDetailActivity screen = open(0, "{\"comment_id\":907,\"user_id\":61,\"nickname\":\"Li\",\"content\":\"Great throw\"}");
        shown(screen, R.id.moreIv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        View report = sheet.findViewById(R.id.tv_report);
        assertTrue(ProgramHarness.onScreen(report));
        assertEquals(Arrays.asList("举报", "取消"), ProgramHarness.shownTexts(sheet.getWindow().getDecorView()));
        report.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        android.app.Dialog reasons = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(ProgramHarness.shownTexts(reasons.getWindow().getDecorView())
                .containsAll(Arrays.asList("色情、裸露", "违法信息", "广告、推销", "其他", "取消")));
        android.widget.ListView list = (android.widget.ListView) reasons.findViewById(R.id.lv_report_reasons);
        View row = list.getChildAt(1);
        assertTrue(ProgramHarness.onScreen(row));
        list.performItemClick(row, 1, 1);
        ProgramHarness.await("the report at the server", () -> {
            try {
                return ProgramHarness.get(REPORTS).toString().contains("违法信息");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        // the stand-in's answer says it is kept (its top-level code 1): the page says so
        ProgramHarness.await("举报成功", () -> "举报成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));

        // a long press on a comment under the video: 取消 closes its sheet; 举报 offers the reasons, and 低俗 reports it
        ProgramHarness.await("the comment", () -> {
            swipeUp(screen);
            return ProgramHarness.shownTexts(decor(screen)).contains("Great throw");
        });
        android.widget.ListView comments = screen.findViewById(R.id.listView);
        View comment = null;
        for (int i = 0; i < comments.getChildCount(); i++) {
            comment = ProgramHarness.shownTexts(comments.getChildAt(i)).contains("Great throw") ? comments.getChildAt(i) : comment;
        }
        // one who has not signed in is asked to first (the sheet compares his id with the writer's)
        comment.performLongClick();
        assertEquals(com.priritor.platform.activity.LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        SYUserManager.getInstance().setUser(new Gson().fromJson(
                "{\"userId\":4713,\"userName\":\"lin\",\"userType\":\"1\",\"token\":\"tok-4713\"}", User.class));
        comment.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog options = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("复制", "举报", "取消"), ProgramHarness.shownTexts(options.getWindow().getDecorView()));
        options.findViewById(R.id.tv_cancel).performClick();
        assertTrue(!options.isShowing());
        comment.performLongClick();
        options.findViewById(R.id.tv_report).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog kinds = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("请选择举报原因", "广告", "低俗", "质量差", "取消"), ProgramHarness.shownTexts(kinds.getWindow().getDecorView()));
        kinds.findViewById(R.id.tv_low).performClick();
        ProgramHarness.await("the comment's report at the server", () -> {
            try {
                return ProgramHarness.get("priritor/comment/list").toString().contains("{\"id\":\"907\",\"type\":\"2\"");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
