/*
 * Drives the video player's comment sheet, a dialog fragment shown on a bare activity with the
 * arguments a player passes, against harness server replies. Each test first puts the reply the
 * sheet will load: the comment list, the comment count, or an override of the delete reply. It
 * then works the sheet through clicks, long presses and dialogs. Because the sheet treats a second
 * click within a second as a double click, tests space their clicks with sleeps or by retrying.
 * ownCommentShown sets up the common state for the delete and menu tests: a signed-in user whose
 * single comment is already bound in the list.
 */
package com.priritor.special.dialog;

import static com.veldania.priritor.ProgramHarness.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.priritor.special.fragment.CommentDialogFragment;
import com.veldania.priritor.ProgramHarness;
import com.veldania.priritor.R;
import com.veldania.priritor.utils.SYUserManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The comments sheet of the video player: the server's comments and count, a like on a comment and a posted comment. */
@RunWith(RobolectricTestRunner.class)
public class CommentDialogFragmentTest {

    /**
     * Harness key holding an object that maps request paths to the replies sent for them; one test
     * adds DELETE to it and puts the previous object back afterwards.
     */
    private static final String BARE = "localserver/bare";
    /**
     * Request path whose reply the failing-delete test overrides through BARE.
     */
    private static final String DELETE = "api/interest/comment.del.groovy";

    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHarness.startServer();
    }

    @After
    public void signOut() {
        SYUserManager.getInstance().setUser(null);
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the like's word drawn
    public void showsTheVideosCommentsAndCountsALike() throws Exception {
        // A user must be signed in for the like to be sent as that user.
        SYUserManager.getInstance().setUser(new Gson().fromJson(
                "{\"userId\":7003,\"userName\":\"fan\",\"userType\":\"1\",\"token\":\"t\"}",
                com.veldania.priritor.module.User.class));
        // Two comments, the first with 3 likes, so one like should show 4.
        ProgramHarness.put("newapi/interest/comment5.0.list.groovy", new JsonParser().parse("{\"list\":["
                + "{\"comment_id\":801,\"nickname\":\"Wu\",\"content\":\"Lovely view\",\"good_num\":\"3\"},"
                + "{\"comment_id\":802,\"nickname\":\"Ma\",\"content\":\"Where is this?\",\"good_num\":\"0\"}],\"hotlist\":[]}"));
        // The server's count (12) differs from the getComm_num argument (2), so the 12条评论 text
        // proves the sheet shows the loaded count rather than the argument.
        ProgramHarness.put("ydy/Interface/getVideoLCNum", new JsonParser().parse("{\"comm_num\":\"12\"}"));
        Activity player = Robolectric.buildActivity(Activity.class).setup().get();
        // the player's arguments for the playing video, shown on its comment button
        CommentDialogFragment sheet = new CommentDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("videoUrl", "vid-5");
        bundle.putString("videoTitle", "River");
        bundle.putString("authId", "90");
        bundle.putString("videoId", "5");
        bundle.putString("getComm_num", "2");
        sheet.setArguments(bundle);
        sheet.show(player.getFragmentManager(), "comment");
        // Runs the show transaction now, so getView returns the sheet's view on the next lines.
        player.getFragmentManager().executePendingTransactions();

        final View root = sheet.getView();
        final RecyclerView list = root.findViewById(R.id.rcy_comment_list);
        await("the comments", () -> list.getAdapter().getItemCount() == 2);
        final TextView count = root.findViewById(R.id.tv_comment_count);
        await("the server's count", () -> "12条评论".equals(count.getText().toString()));
        // The row must be bound and its like icon laid out before its drawn word can be read.
        await("the first comment on screen", () -> list.findViewHolderForAdapterPosition(0) != null
                && ProgramHarness.onScreen(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_praise)));
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertTrue(ProgramHarness.texts(row.itemView).toString(), ProgramHarness.texts(row.itemView).contains("Lovely view"));

        // 点赞 reads beside the count, and once liked its patch looks clearly unlike before
        final View like = row.itemView.findViewById(R.id.ll_praise);
        // readableWord returns values for the drawn patch; element 0 before and after the like is
        // compared by apart.
        int unliked = ProgramHarness.readableWord(like.findViewById(R.id.iv_praise))[0];
        like.performClick();
        final TextView likes = row.itemView.findViewById(R.id.tv_praise_count);
        // One like raises the first comment's count from 3 to 4.
        await("the like", () -> "4".equals(likes.getText().toString()));
        // The like control is disabled after use, so the same comment cannot be liked twice.
        assertTrue(!like.isEnabled());
        int liked = ProgramHarness.readableWord(like.findViewById(R.id.iv_praise))[0];
        assertTrue(ProgramHarness.apart(unliked, liked));
    }

    @Test
    public void aDeleteThatFailsClosesItsProgressDialog() throws Exception {
        // User 7005 with own comment 821 on video 7; each test uses its own ids so no test's state
        // affects another's.
        final RecyclerView list = ownCommentShown(7005, 821, "7").getView().findViewById(R.id.rcy_comment_list);

        // the server fails the delete: it answers in a shape the app can't read
        com.google.gson.JsonElement bareBefore = ProgramHarness.get(BARE);
        // A copy is changed and put, leaving bareBefore intact to be restored in the finally
        // block.
        com.google.gson.JsonObject bare = bareBefore.getAsJsonObject().deepCopy();
        // A JSON array where the app reads an object, so the delete's reply cannot be parsed.
        bare.add(DELETE, new JsonParser().parse("[\"${body}\"]"));
        ProgramHarness.put(BARE, bare);
        final android.app.Dialog progress;
        try {
            // a long press on his own comment offers 删除, which asks 确定删除吗？
            list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
            android.app.Dialog operations = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            View delete = operations.findViewById(R.id.tv_delete);
            // Delete is offered because the listed comment's user_id equals the signed-in user's
            // id.
            assertEquals(View.VISIBLE, delete.getVisibility());
            delete.performClick();
            android.app.AlertDialog confirm = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
            confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            // the dialog's button hands the click to its listener through the main looper
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            progress = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            // The dialog's string form is the failure message, so a wrong dialog type shows what
            // was found instead.
            assertTrue(String.valueOf(progress), progress instanceof android.app.ProgressDialog);
            // Waits until the HTTP client no longer lists the delete URL as running, meaning the
            // failed reply has been handled, before the finally block restores the normal replies.
            await("the delete answered", () -> !com.veldania.priritor.net.volley.CMainHttp.getInstance()
                    .isRunning(com.veldania.priritor.net.UrlConfig.HOST + "interest/comment.del.groovy"));
        } finally {
            ProgramHarness.put(BARE, bareBefore);
        }
        // the screen is not left behind the uncancellable 正在删除...
        await("the progress dialog closed", () -> !progress.isShowing());
    }

    @Test
    public void aLongPressOnACommentOpensOnlyItsMenu() throws Exception {
        // User 7006, comment 831, video 8; the sheet's activity is kept to check, at the end, that
        // nothing was started.
        CommentDialogFragment sheet = ownCommentShown(7006, 831, "8");
        Activity player = sheet.getActivity();
        final RecyclerView list = sheet.getView().findViewById(R.id.rcy_comment_list);

        // a finger held on the comment past the long-press time, then lifted (a second after any other click)
        Thread.sleep(1000);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // Raw touch events instead of performLongClick, so the click that follows the long press
        // is tested too.
        long down = android.os.SystemClock.uptimeMillis();
        row.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Advances the main looper past the long-press timeout by 100 ms so the long press fires
        // while the finger is still down.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(android.view.ViewConfiguration.getLongPressTimeout() + 100,
                java.util.concurrent.TimeUnit.MILLISECONDS);
        row.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(),
                android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        // Runs whatever the lift posted, including any click, before the checks.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).getVisibility());
        // the comment's page does not open over the menu
        assertNull(org.robolectric.Shadows.shadowOf(player).getNextStartedActivity());
    }

    @Test
    public void theOnlyCommentDeletedLeavesNoRowShown() throws Exception {
        // User 7007, comment 841, video 9.
        final View root = ownCommentShown(7007, 841, "9").getView();
        final RecyclerView list = root.findViewById(R.id.rcy_comment_list);

        // he deletes his only comment; the reloaded list is empty
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
        // The list reply is emptied after the menu's delete but before confirming, so the reload
        // that follows the delete finds no comments.
        ProgramHarness.put("newapi/interest/comment5.0.list.groovy", new JsonParser().parse("{\"list\":[],\"hotlist\":[]}"));
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The no-comment view shows once the empty reload has arrived.
        await("the empty list", () -> root.findViewById(R.id.detail_have_no_comment).getVisibility() == View.VISIBLE);
        // Lets the RecyclerView finish laying out the empty adapter, so no old row is still shown.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(ProgramHarness.shownTexts(list).toString(), ProgramHarness.shownTexts(list).isEmpty());
    }

    @Test
    public void aPostedCommentIsAddedToTheList() throws Exception {
        // The name field gives the signed-in user a display name.
        SYUserManager.getInstance().setUser(new Gson().fromJson(
                "{\"userId\":7004,\"userName\":\"fan\",\"userType\":\"1\",\"token\":\"t\",\"name\":\"Fan\"}",
                com.veldania.priritor.module.User.class));
        ProgramHarness.put("newapi/interest/comment5.0.list.groovy", new JsonParser().parse("{\"list\":["
                + "{\"comment_id\":811,\"nickname\":\"Wu\",\"content\":\"Lovely view\",\"good_num\":\"3\"}],\"hotlist\":[]}"));
        Activity player = Robolectric.buildActivity(Activity.class).setup().get();
        CommentDialogFragment sheet = new CommentDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("videoUrl", "vid-6");
        bundle.putString("videoTitle", "River");
        bundle.putString("authId", "90");
        bundle.putString("videoId", "6");
        bundle.putString("getComm_num", "1");
        sheet.setArguments(bundle);
        sheet.show(player.getFragmentManager(), "comment");
        player.getFragmentManager().executePendingTransactions();
        final RecyclerView list = sheet.getView().findViewById(R.id.rcy_comment_list);
        // Only the one listed comment is present before posting.
        await("the comments", () -> list.getAdapter().getItemCount() == 1);

        // a click within a second of any other (an earlier test's) counts as a double click: tap again
        final View open = sheet.getView().findViewById(R.id.ll_input_content);
        assertTrue(ProgramHarness.shownTexts(open).contains("写评论..."));
        // Clicks again on each check until the input dialog opens, so a click counted as a double
        // click is simply repeated.
        await("the input", () -> {
            open.performClick();
            return org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.veldania.priritor.circle.view.CircleFollowDialogNew;
        });
        android.app.Dialog input = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) input.findViewById(R.id.circle_follow_edit_text)).setText("Nice river");
        // Sends the typed text as a new comment on video 6.
        input.findViewById(R.id.circle_follow_send).performClick();
        // the reply names the new comment (comment_id); the sheet then reloads its list, where the
        // server lists the new comment first
        await("the comment posted", () -> player.getString(R.string.comment_detail_success)
                .equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // A new holder is created and bound for position 0 directly, so the check does not depend
        // on which rows are laid out on screen.
        await("the reloaded list", () -> {
            if (list.getAdapter().getItemCount() != 2) {
                return false;
            }
            RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(row, 0);
            return ProgramHarness.texts(row.itemView).contains("Nice river");
        });
        Thread.sleep(1000); // nor is the next test's first click a double click of the tap above
    }

    /** Opens the comment sheet of a video, as its player does, with one comment of the signed-in user shown. */
    private static CommentDialogFragment ownCommentShown(long userId, int commentId, String videoId) throws Exception {
        SYUserManager.getInstance().setUser(new Gson().fromJson(
                "{\"userId\":" + userId + ",\"userName\":\"fan\",\"userType\":\"1\",\"token\":\"t\"}",
                com.veldania.priritor.module.User.class));
        ProgramHarness.put("newapi/interest/comment5.0.list.groovy", new JsonParser().parse("{\"list\":[{\"comment_id\":" + commentId
                + ",\"user_id\":" + userId + ",\"nickname\":\"Fan\",\"content\":\"My words\",\"good_num\":\"0\"}],\"hotlist\":[]}"));
        Activity player = Robolectric.buildActivity(Activity.class).setup().get();
        CommentDialogFragment sheet = new CommentDialogFragment();
        Bundle bundle = new Bundle();
        // The video URL is derived from the id, so every caller gets its own video.
        bundle.putString("videoUrl", "vid-" + videoId);
        bundle.putString("videoTitle", "River");
        bundle.putString("authId", "90");
        bundle.putString("videoId", videoId);
        bundle.putString("getComm_num", "1");
        sheet.setArguments(bundle);
        sheet.show(player.getFragmentManager(), "comment");
        player.getFragmentManager().executePendingTransactions();
        final RecyclerView list = sheet.getView().findViewById(R.id.rcy_comment_list);
        await("the comment on screen", () -> list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null);
        return sheet;
    }
}
