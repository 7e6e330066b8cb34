package com.priritor.special.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.priritor.special.fragment.DougouSubFragment;
import com.veldania.priritor.ProgramHarness;
import com.veldania.priritor.R;
import com.veldania.priritor.module.User;
import com.veldania.priritor.utils.SYUserManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The short-video player as a tap on a video of the short-video tab opens it, with the tab's list:
 * the video starts, its comment sheet lists the video's comments (a long press: 复制 copies one, 删除 deletes one's own),
 * its share menu's report entry opens the report screen
 * and its 站内好友 entry hands the video's title and link to the friend picker.
 */
@RunWith(RobolectricTestRunner.class)
public class DougouPlayerActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHarness.startServer();
    }

    /** Taps a video of the tab (a category other than the hot list, which the tab caches for 5 minutes): the player opens with the tab's list and shows the video's page. */
    private static DougouPlayerActivity openPlayer(int video) throws Exception {
        ProgramHarness.put("ydy/Interface/getVideoCates", new JsonParser().parse("[{\"id\":\"9\",\"name\":\"风景\"}]"));
        ProgramHarness.put("newapi/interest/comment5.0.list.groovy", new JsonParser().parse(
                "{\"list\":[{\"comment_id\":501,\"nickname\":\"路人\",\"content\":\"落日真美\"}],\"hotlist\":[]}"));
        ProgramHarness.put("ydy/Interface/getVideoInfoById", new JsonParser().parse(
                "[{\"id\":\"41\",\"video_url\":\"http://127.0.0.1/v41.mp4\"},{\"id\":\"42\",\"video_url\":\"http://127.0.0.1/v42.mp4\"}]"));
        ProgramHarness.put("ydy/Interface/getVideosByCid", new JsonParser().parse("["
                + "{\"id\":\"41\",\"cid\":\"9\",\"title\":\"湖边落日\",\"nickName\":\"阿湖\",\"video_id\":\"v41\"},"
                + "{\"id\":\"42\",\"cid\":\"9\",\"title\":\"山间晨雾\",\"nickName\":\"阿山\",\"video_id\":\"v42\"}]"));
        SYUserManager.getInstance().setUser(new Gson().fromJson(
                "{\"userId\":78,\"userName\":\"u78\",\"userType\":\"0\",\"token\":\"tok-78\"}", User.class));
        Thread.sleep(250); // the video pages drop a load within 200 ms of the last one, across pages
        AppCompatActivity tabHost = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DougouMainFragment tab = new DougouMainFragment();
        tabHost.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        final ViewPager pager = (ViewPager) tab.getView().findViewById(R.id.vp_pages);
        ProgramHarness.await("the category page", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 1);
        final DougouSubFragment hot = (DougouSubFragment) pager.getAdapter().instantiateItem(pager, 0);
        pager.getAdapter().finishUpdate(pager);
        ProgramHarness.await("the videos", () -> hot.getView() != null && grid(hot.getView()).getAdapter() != null
                && grid(hot.getView()).getAdapter().getCount() > 0);
        AbsListView grid = grid(hot.getView());
        grid.performItemClick(grid.getAdapter().getView(video, null, grid), video, video);
        Intent started = shadowOf(tabHost).getNextStartedActivity();

        final DougouPlayerActivity player = ProgramHarness.launch(DougouPlayerActivity.class, started);
        ProgramHarness.await("the video's page", () -> page(player, video) != null
                && page(player, video).findViewById(R.id.rl_comment).hasOnClickListeners());
        return player;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the buttons' words drawn
    public void playerOpensWithTheListAndItsCommentSheetListsTheComments() throws Exception {
        final DougouPlayerActivity player = openPlayer(0);
        // the video plays: its loading balls go and its cover fades
        final View page = page(player, 0);
        ProgramHarness.await("the video's start", () -> !page.findViewById(R.id.item_progress_bar).isShown()
                && page.findViewById(R.id.img_thumb).getAlpha() == 0f);
        // back, like, comment and share say what they do; a signed-in user's like turns the like button's patch
        for (int id : new int[] {R.id.iv_go_back, R.id.iv_comment, R.id.iv_share}) {
            ProgramHarness.readableWord(page.findViewById(id));
        }
        final View like = page.findViewById(R.id.iv_like);
        final int unliked = ProgramHarness.readableWord(like)[0];
        SYUserManager.getInstance().setUser(new Gson().fromJson(
                "{\"userId\":79,\"userName\":\"u79\",\"name\":\"小山\",\"userType\":\"1\",\"token\":\"tok-79\"}", User.class));
        page.findViewById(R.id.rl_click_like).performClick();
        ProgramHarness.await("liked", () -> ProgramHarness.readableWord(like)[0] != unliked);
        assertTrue(ProgramHarness.apart(unliked, ProgramHarness.readableWord(like)[0]));
        player.findViewById(R.id.rl_comment).performClick();
        ProgramHarness.await("the comment sheet's list", () -> {
            android.app.Fragment sheet = player.getFragmentManager().findFragmentByTag("comment");
            return sheet != null && sheet.getView() != null && ProgramHarness.texts(sheet.getView()).contains("落日真美");
        });
        // a long press on another's comment offers 复制, 举报 and 取消, each a word; 复制 puts the comment on the clipboard
        android.app.Dialog options = longPress(player, "落日真美");
        assertEquals(java.util.Arrays.asList("复制", "举报", "取消"), ProgramHarness.shownTexts(options.getWindow().getDecorView()));
        for (int id : new int[] {R.id.tv_copy, R.id.tv_report, R.id.tv_cancel}) {
            ProgramHarness.readsOnWhatIsBehind((android.widget.TextView) options.findViewById(id));
        }
        options.findViewById(R.id.tv_copy).performClick();
        assertEquals("落日真美", ((android.content.ClipboardManager) player.getSystemService(android.content.Context.CLIPBOARD_SERVICE)).getText().toString());
        assertEquals("复制成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(!options.isShowing());
    }

    @Test
    public void aTapOnThePlayingVideoWithNoGoodsPausesIt() throws Exception {
        final DougouPlayerActivity player = openPlayer(0);
        final View page = page(player, 0);
        ProgramHarness.await("the video's start", () -> !page.findViewById(R.id.item_progress_bar).isShown()
                && page.findViewById(R.id.img_thumb).getAlpha() == 0f);
        // the served video has no goods list; a single tap on the playing video pauses it and shows the play mark
        ProgramHarness.tap(page.findViewById(R.id.video_view));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(
                android.view.ViewConfiguration.getDoubleTapTimeout() + 100));
        ProgramHarness.await("the play mark", () -> page.findViewById(R.id.img_play).getAlpha() == 0.5f);
        assertTrue(!player.isFinishing());
        Thread.sleep(1000); // nor is the next test's first click a double click of the tap above
    }

    /** Long-presses the comment sheet's row of that comment, laid out in the window, and answers the sheet that opens. */
    private static android.app.Dialog longPress(DougouPlayerActivity player, String comment) {
        android.support.v7.widget.RecyclerView list = player.getFragmentManager().findFragmentByTag("comment").getView().findViewById(R.id.rcy_comment_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (ProgramHarness.shownTexts(list.getChildAt(i)).contains(comment)) {
                list.getChildAt(i).performLongClick();
            }
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void theSecondVideosCommentSheetListsAndPostsAndItsPageShowsTheCount() throws Exception {
        ProgramHarness.put("ydy/Interface/getVideoLCNum", new JsonParser().parse("{\"comm_num\":\"1\"}"));
        final DougouPlayerActivity player = openPlayer(1);
        final View page = page(player, 1);
        assertEquals("[山间晨雾]", ProgramHarness.texts(page.findViewById(R.id.tv_desc)).toString());
        // the page's words read on the cover before the video plays, even on the palest cover
        for (int id : new int[]{R.id.tv_user_name, R.id.tv_desc, R.id.tv_publish, R.id.tv_like_num, R.id.tv_comment_num, R.id.tv_share_num}) {
            ProgramHarness.readsOnAWhitePicture(page, (android.widget.TextView) page.findViewById(id));
        }
        page.findViewById(R.id.rl_comment).performClick();
        player.getFragmentManager().executePendingTransactions();
        final android.app.Fragment sheet = player.getFragmentManager().findFragmentByTag("comment");
        ProgramHarness.await("the comment sheet's list", () -> ProgramHarness.texts(sheet.getView()).contains("落日真美"));

        // a signed-in user (a guest is asked to sign in) posts; the server counts the comment
        SYUserManager.getInstance().setUser(new Gson().fromJson(
                "{\"userId\":79,\"userName\":\"u79\",\"name\":\"小山\",\"userType\":\"1\",\"token\":\"tok-79\"}", User.class));
        ProgramHarness.put("ydy/Interface/getVideoLCNum", new JsonParser().parse("{\"comm_num\":\"2\"}"));
        // a click within a second of any other (an earlier test's) counts as a double click: tap again
        final View open = sheet.getView().findViewById(R.id.ll_input_content);
        ProgramHarness.await("the input", () -> {
            open.performClick();
            return ShadowDialog.getLatestDialog() instanceof com.veldania.priritor.circle.view.CircleFollowDialogNew;
        });
        android.app.Dialog input = ShadowDialog.getLatestDialog();
        android.widget.TextView send = input.findViewById(R.id.circle_follow_send);
        int empty = ProgramHarness.readableFill(send);
        ((android.widget.EditText) input.findViewById(R.id.circle_follow_edit_text)).setText("晨雾好美");
        // 发送 takes its other fill once there is something to send, and reads on it
        assertTrue(ProgramHarness.readableFill(send) != empty);
        send.performClick();
        ProgramHarness.await("the posted comment in the list and the count on the video's page", () ->
                ProgramHarness.texts(sheet.getView()).contains("晨雾好美")
                        && "2".equals(((android.widget.TextView) page.findViewById(R.id.tv_comment_num)).getText().toString()));
        // a long press on one's own comment also offers 删除: once confirmed, the comment leaves the server and the list
        android.app.Dialog options = longPress(player, "晨雾好美");
        assertEquals(java.util.Arrays.asList("复制", "举报", "删除", "取消"), ProgramHarness.shownTexts(options.getWindow().getDecorView()));
        options.findViewById(R.id.tv_delete).performClick();
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ProgramHarness.await("the comment gone from the list", () -> ProgramHarness.texts(sheet.getView()).contains("落日真美")
                && !ProgramHarness.texts(sheet.getView()).contains("晨雾好美"));
        assertTrue(!ProgramHarness.get("newcloud/interest/interest.comment.list").toString().contains("晨雾好美"));
        Thread.sleep(1000); // nor is the next test's first click a double click of the tap above
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // 取消 drawn
    public void theShareMenusReportEntryOpensTheReportScreen() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a phone's storage, which sharing asks for
        DougouPlayerActivity player = openPlayer(0);
        player.findViewById(R.id.rl_share).performClick();
        // the menu's 取消 shows its word, reads and closes the menu
        android.app.Dialog share = ShadowDialog.getLatestDialog();
        View cancel = share.findViewById(R.id.tv_cancel);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(ProgramHarness.onScreen(cancel) && ProgramHarness.shownTexts(cancel).equals(java.util.Arrays.asList("取消")));
        ProgramHarness.readableWord(cancel);
        cancel.performClick();
        assertTrue(!share.isShowing());
        player.findViewById(R.id.rl_share).performClick();
        ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_map);
        int report = menu.getAdapter().getCount() - 1;
        View entry = menu.getAdapter().getView(report, null, menu);
        assertEquals("[举报]", ProgramHarness.texts(entry).toString());
        menu.performItemClick(entry, report, report);
        Intent next = shadowOf(player).getNextStartedActivity();
        assertEquals(DougouReportActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theShareMenusFriendEntrySharesTheVideosTitleAndLink() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a phone's storage, which sharing asks for
        DougouPlayerActivity player = openPlayer(0);
        SYUserManager.getInstance().setUser(new Gson().fromJson(
                "{\"userId\":79,\"userName\":\"u79\",\"name\":\"小山\",\"userType\":\"1\",\"token\":\"tok-79\"}", User.class));
        player.findViewById(R.id.rl_share).performClick();
        ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_map);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            View entry = menu.getAdapter().getView(i, null, menu);
            if (ProgramHarness.texts(entry).contains("站内好友")) {
                menu.performItemClick(entry, i, i);
            }
        }
        // the friend picker gets the video to send: its title names the chat's row, and its link opens the video
        Intent picker = shadowOf(player).getNextStartedActivity();
        assertEquals(com.veldania.priritor.im.ac.IMShareActivity.class.getName(), picker.getComponent().getClassName());
        com.veldania.priritor.im.module.ImShareVideoDetail shared = (com.veldania.priritor.im.module.ImShareVideoDetail)
                picker.getSerializableExtra(com.veldania.priritor.im.ac.IMShareActivity.KEY_SHARE);
        assertEquals("湖边落日", shared.getTitle());
        org.junit.Assert.assertTrue(shared.getUrl(), shared.getUrl().contains("vdetail?id=41"));
    }

    @After
    public void signOut() {
        SYUserManager.getInstance().setUser(null);
    }

    /** The player's page of the video at that place in the list, while it is laid out. */
    private static View page(DougouPlayerActivity player, int video) {
        android.support.v7.widget.RecyclerView pages = player.findViewById(R.id.rv_page_scroll);
        android.support.v7.widget.RecyclerView.ViewHolder holder = pages.findViewHolderForLayoutPosition(video);
        return holder == null ? null : holder.itemView;
    }

    private static AbsListView grid(View view) {
        if (view instanceof AbsListView) {
            return (AbsListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AbsListView found = grid(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
