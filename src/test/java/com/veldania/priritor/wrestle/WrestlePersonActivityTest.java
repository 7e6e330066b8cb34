/*
 * Opens a fighter's page for Wu, user 77, against harness replies. openWusPage serves the profile
 * and a two-video list, signs in a user and launches WrestlePersonActivity with Wu's id. The tests
 * read what the page renders and what the harness server stored or now serves, and drive the page
 * with raw touch sequences on the window. Which user is signed in decides the case: user 4711
 * follows Wu, while Wu himself deletes one of his own videos. The user lives in the SYUserManager
 * singleton and is cleared after each test.
 */
package com.veldania.priritor.wrestle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.graphics.ColorUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.veldania.priritor.ProgramHarness;
import com.veldania.priritor.R;
import com.veldania.priritor.activeshow.view.DragTopLayout;
import com.veldania.priritor.circle.model.PersonPageParam;
import com.veldania.priritor.live.presenters.OKhttpHelper;
import com.veldania.priritor.module.User;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.utils.SYUserManager;
import com.veldania.priritor.wrestle.activity.WrestlePersonActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** A fighter's page: the server's profile and dynamic count, and following the fighter. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class WrestlePersonActivityTest {

    /**
     * Once per class, before any reply is registered; openWusPage's callers also call it to get
     * the base address.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHarness.startServer();
    }

    /**
     * Signs out the user that openWusPage signed in.
     */
    @After
    public void signOut() {
        SYUserManager.getInstance().setUser(null);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void showsTheProfileAndFollowsTheFighter() throws Exception {
        // a head picture that no cache holds yet: the page downloads it for its background
        WrestlePersonActivity screen = openWusPage(ProgramHarness.startServer() + "head/wu-" + System.nanoTime() + ".png",
                "{\"userId\":4711,\"userName\":\"lin\",\"userType\":\"1\",\"token\":\"tok-4711\"}");

        // followers 12 from the profile reply shows as 粉丝 12.
        final TextView fans = screen.findViewById(R.id.tv_gctv_index_fans);
        ProgramHarness.await("the profile", () -> "粉丝 12".equals(fans.getText().toString()));
        // following 3 shows as 关注 3, and the signature shows as the description.
        assertEquals("关注 3", ((TextView) screen.findViewById(R.id.tv_gctv_index_notice)).getText().toString());
        assertEquals("Train hard", ((TextView) screen.findViewById(R.id.tv_gctv_index_desc)).getText().toString());
        final ImageView background = screen.findViewById(R.id.percenter_bg);
        // Done when the downloaded head picture is a BitmapDrawable with a real height on the
        // background view.
        ProgramHarness.await("the head picture as the background", () -> background.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) background.getDrawable()).getBitmap().getHeight() > 0);
        final TextView count = screen.findViewById(R.id.tv_wrestle_index_title);
        // userDynamicCount 2 shows as 2个动态.
        ProgramHarness.await("the dynamic count", () -> "2个动态".equals(count.getText().toString()));
        // the two videos side by side in one row of the page's list
        ProgramHarness.await("the videos", () -> ProgramHarness.texts(screen.getWindow().getDecorView())
                .containsAll(java.util.Arrays.asList("Morning drills", "Sparring")));

        final TextView follow = screen.findViewById(R.id.btn_gctv_index_follow);
        // isFans 0 in the reply leaves the button at 关注.
        assertEquals("关注", follow.getText().toString());
        follow.performClick();
        // The button turns to 已关注 after the follow request is answered.
        ProgramHarness.await("the follow answered", () -> "已关注".equals(follow.getText().toString()));
        // The fans path is the live base URL without the server's base, plus the fans list name;
        // the harness's get returns what it holds for that path.
        String fansPath = OKhttpHelper.GET_BASE_URL(screen).substring(UrlConfig.getServer().length()) + "live/fans.list.groovy";
        boolean stored = false;
        // Scans every stored entry; a single one with toUserId 77 and operType add is enough.
        for (JsonElement e : ProgramHarness.get(fansPath).getAsJsonArray()) {
            stored |= "77".equals(e.getAsJsonObject().get("toUserId").getAsString())
                    && "add".equals(e.getAsJsonObject().get("operType").getAsString());
        }
        assertTrue("the follow reaches the server", stored);

        // a finger draws the list up: the header collapses and the title bar turns black; the count stops below the bar, whole, and reads there
        android.view.View window = screen.getWindow().getDecorView();
        // Every event shares the down time t, and each move comes 16 ms after the previous one.
        long t = android.os.SystemClock.uptimeMillis();
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 400, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves of 30 px take the finger from y 400 to y 100, a 300 px drag upward.
            window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 16 * i, android.view.MotionEvent.ACTION_MOVE, 100, 400 - 30 * i, 0));
        }
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 200, android.view.MotionEvent.ACTION_UP, 100, 100, 0));
        final DragTopLayout panel = screen.findViewById(R.id.community_content);
        // Waits for the DragTopLayout to settle in its collapsed state.
        ProgramHarness.await("the header collapsed", () -> panel.getState() == DragTopLayout.PanelState.COLLAPSED);
        // Lets the collapse's remaining animation and layout run for a second.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        android.graphics.Rect countAt = new android.graphics.Rect(), barAt = new android.graphics.Rect();
        screen.findViewById(R.id.rl_title).getGlobalVisibleRect(barAt);
        boolean countShown = count.getGlobalVisibleRect(countAt);
        // The count's visible rectangle has its full height and starts at or below the title bar's
        // bottom.
        assertTrue(countAt + " " + barAt, countShown && countAt.height() == count.getHeight() && countAt.top >= barAt.bottom);
        // Draws the whole window into a bitmap, to read the colour behind the count's text.
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(window.getWidth(), window.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        window.draw(new android.graphics.Canvas(drawn)); // what the window shows at the count's end, beside its words
        // Requires a contrast ratio of at least 3 between the text colour and the pixel at the
        // count's right edge, half-way down.
        assertTrue(ColorUtils.calculateContrast(count.getCurrentTextColor(), drawn.getPixel(countAt.right - 1, countAt.centerY())) >= 3);
    }

    @Test
    public void oneDeletesHisOwnVideoFromHisPage() throws Exception {
        // The list path whose served reply is checked after the delete.
        String videos = "clouding/mcp/gdsj/gdsj.dynamic.list.groovy";
        // Wu himself on his own page
        WrestlePersonActivity screen = openWusPage(ProgramHarness.startServer() + "head/wu.png",
                "{\"userId\":77,\"userName\":\"wu\",\"userType\":\"1\",\"token\":\"tok-77\"}");
        android.view.View window = screen.getWindow().getDecorView();
        // Waits for both served videos on his own page.
        ProgramHarness.await("his videos", () -> ProgramHarness.shownTexts(window).containsAll(java.util.Arrays.asList("Morning drills", "Sparring")));

        // his videos show 删除; the first one's asks 确定删除吗？ and 确定 deletes it
        android.view.View delete = null;
        // Keeps the last touchable delete_layout whose grandparent row holds Morning drills, the
        // first video's text.
        for (android.view.View v : window.getTouchables()) {
            delete = v.getId() == R.id.delete_layout && ProgramHarness.texts((android.view.View) v.getParent().getParent()).contains("Morning drills") ? v : delete;
        }
        // its word reads even on a white cover
        ProgramHarness.readsOnAWhitePicture((android.view.View) delete.getParent(), (TextView) ((android.view.ViewGroup) delete).getChildAt(0));
        Thread.sleep(1000); // a tap within a second of any screen's last one (an earlier test's) is dropped (FastDoubleCliceUtils)
        ProgramHarness.tap(delete);
        // The delete tap asks first; the latest dialog is that question.
        ProgramHarness.await("the question", () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        // Taps the question's positive button, 确定, to confirm.
        ProgramHarness.tap(((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE));

        // the page lists his videos again, without the deleted one, and so does the server
        final TextView count = screen.findViewById(R.id.tv_wrestle_index_title);
        // The deleted video's text must be gone from the tree while Sparring is still shown.
        ProgramHarness.await("the video gone from the page", () -> !ProgramHarness.texts(window).contains("Morning drills")
                && ProgramHarness.shownTexts(window).contains("Sparring"));
        // The count follows the reload, with one video left.
        ProgramHarness.await("the count", () -> "1个动态".equals(count.getText().toString()));
        String kept = ProgramHarness.get(videos).toString();
        // The list reply the harness now serves lacks v1 and keeps v2.
        assertTrue(kept, !kept.contains("\"v1\"") && kept.contains("\"v2\""));
    }

    @Test
    public void pullingTheHeaderDownReloadsTheVideos() throws Exception {
        WrestlePersonActivity screen = openWusPage(ProgramHarness.startServer() + "head/wu.png",
                "{\"userId\":4711,\"userName\":\"lin\",\"userType\":\"1\",\"token\":\"tok-4711\"}");
        android.view.View window = screen.getWindow().getDecorView();
        // Waits for the first list before swapping its reply.
        ProgramHarness.await("the videos", () -> ProgramHarness.texts(window).contains("Sparring"));
        // The replacement list holds one video, v3, with count 1; its description's %20 shows as a
        // space.
        ProgramHarness.put("clouding/mcp/gdsj/gdsj.dynamic.list.groovy", new JsonParser().parse("{\"userDynamicCount\":\"1\",\"dynamic\":["
                + "{\"videoId\":\"v3\",\"userId\":\"77\",\"nickName\":\"Wu\",\"description\":\"Shadow%20boxing\",\"followNum\":\"1\",\"createTime\":\"1714694400000\"}]}"));

        // a finger draws the list down well past the header
        long t = android.os.SystemClock.uptimeMillis();
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 300, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves of 40 px take the finger from y 300 to y 700, well below the header.
            window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 16 * i, android.view.MotionEvent.ACTION_MOVE, 100, 300 + 40 * i, 0));
        }
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 200, android.view.MotionEvent.ACTION_UP, 100, 700, 0));
        // Done when the new video shows and Sparring is gone, so the list was replaced rather than
        // added to.
        ProgramHarness.await("the videos reloaded", () -> ProgramHarness.texts(window).contains("Shadow boxing")
                && !ProgramHarness.texts(window).contains("Sparring"));
    }

    /** Serves Wu's (77) profile with the head picture and his two videos, signs the user in and opens Wu's page. */
    private static WrestlePersonActivity openWusPage(String head, String user) throws Exception {
        // The profile reply carries the given head address, Wu's counts, his signature and isFans
        // 0.
        ProgramHarness.put("newapi/user/userCenterInfo.5.5.2.groovy", new JsonParser().parse(
                "{\"nickname\":\"Wu\",\"head_img\":\"" + head + "\",\"signature\":\"Train hard\",\"followers\":\"12\",\"following\":\"3\",\"isFans\":0}"));
        // Two videos of user 77, v1 and v2, with count 2; Morning%20drills shows on the page as
        // Morning drills.
        ProgramHarness.put("clouding/mcp/gdsj/gdsj.dynamic.list.groovy", new JsonParser().parse("{\"userDynamicCount\":\"2\",\"dynamic\":["
                + "{\"videoId\":\"v1\",\"userId\":\"77\",\"nickName\":\"Wu\",\"description\":\"Morning%20drills\",\"followNum\":\"5\",\"createTime\":\"1714521600000\"},"
                + "{\"videoId\":\"v2\",\"userId\":\"77\",\"nickName\":\"Wu\",\"description\":\"Sparring\",\"followNum\":\"8\",\"createTime\":\"1714608000000\"}]}"));
        // In these tests, user 4711 is offered follow, and user 77 is offered delete on his own
        // videos.
        SYUserManager.getInstance().setUser(new Gson().fromJson(user, User.class));
        PersonPageParam param = new PersonPageParam();
        // The viewer id in the param is Wu's 77, the same as the USERID extra.
        param.setViewerUid(77);
        return ProgramHarness.launch(WrestlePersonActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WrestlePersonActivity.class).putExtra("USERID", "77").putExtra("param", param));
    }
}
