/*
 * Covers two screens the video player opens: the report form and the community picker. Before each
 * test a viewer with id 7002 is signed in and a bare Activity is built to stand for the player,
 * and after each test the user is cleared. The report test starts the form through
 * DougouReportActivity.invoke and builds it from the intent that call started. It then checks the
 * posted report on the local server. The picker test sets the server's community list first and
 * opens the picker with the extras the player's "use" button passes.
 */
package com.priritor.special.activity;

import static com.veldania.priritor.ProgramHarness.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldania.priritor.ProgramHarness;
import com.veldania.priritor.R;
import com.veldania.priritor.utils.SYUserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** What the video player opens for a video: the report form and the community picker. */
@RunWith(RobolectricTestRunner.class)
public class DougouVideoActionsTest {

    /**
     * The launching activity; each test builds its screen from the intent this one starts, or from
     * an intent aimed at it.
     */
    private Activity player;

    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHarness.startServer();
    }

    @Before
    public void setUp() {
        // This user's id is what the report must carry as its informer.
        SYUserManager.getInstance().setUser(new Gson().fromJson(
                "{\"userId\":7002,\"userName\":\"viewer\",\"userType\":\"0\",\"token\":\"t\"}",
                com.veldania.priritor.module.User.class));
        player = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void signOut() {
        SYUserManager.getInstance().setUser(null);
    }

    @Test
    public void reportNeedsAReasonAndPostsItForTheVideo() throws Exception {
        DougouReportActivity.invoke(player, "v77");
        final DougouReportActivity screen = Robolectric.buildActivity(DougouReportActivity.class,
                shadowOf(player).getNextStartedActivity()).setup().get();
        assertEquals("举报", ((TextView) screen.findViewById(R.id.activity_bar_title)).getText().toString());
        // the submit control in the title bar, beside the reason box and the picture adder
        assertEquals(java.util.Arrays.asList("提交"), ProgramHarness.shownTexts(screen.findViewById(R.id.ll_right_btn)));
        assertTrue(ProgramHarness.onScreen(screen.findViewById(R.id.reason_content)));
        assertTrue(ProgramHarness.onScreen(screen.findViewById(R.id.iv_add_pic)));
        // the picture adder's menu at the window's foot: album, camera and cancel
        screen.findViewById(R.id.iv_add_pic).performClick();
        // Lets the menu's show finish on the main looper before the latest dialog is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.app.Dialog menu = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        View sheet = menu.getWindow().getDecorView();
        assertEquals(java.util.Arrays.asList("相册", "拍照", "取消"), ProgramHarness.shownTexts(sheet));
        sheet.findViewById(R.id.textView_cancel).performClick();
        // 取消 dismisses the menu without picking anything.
        assertTrue(!menu.isShowing());
        screen.findViewById(R.id.ll_right_btn).performClick();
        // An empty reason is refused with the reason tip, and the form stays open.
        assertEquals(screen.getString(R.string.tip_dougou_report_reason), ShadowToast.getTextOfLatestToast());

        ((TextView) screen.findViewById(R.id.reason_content)).setText("Copied clip");
        screen.findViewById(R.id.ll_right_btn).performClick();
        // The form finishes once the post is done, so finishing marks that the report reached the
        // server.
        await("the report is sent", screen::isFinishing);
        JsonArray reports = ProgramHarness.get("ydy/interface/videoList").getAsJsonArray();
        JsonObject report = reports.get(reports.size() - 1).getAsJsonObject();
        assertEquals("v77", report.get("id").getAsString());
        assertEquals("7002", report.get("informer").getAsString());
        assertEquals("Copied clip", report.get("reason").getAsString());
        // No picture was added, so the report's image list is empty.
        assertEquals("[]", report.get("imgs").toString());
    }

    @Test
    public void communityPickerListsTheUsersCommunitiesAndSendsTheChosenOnes() throws Exception {
        // Two communities; the first is expected to be chosen already when the list shows.
        ProgramHarness.put("clouding/interface/getUserOrgs", new JsonParser().parse(
                "[{\"org_id\":\"1\",\"org_alias\":\"tea\",\"organization\":\"Tea guild\"},"
                        + "{\"org_id\":\"2\",\"org_alias\":\"silk\",\"organization\":\"Silk guild\"}]"));
        // as the player's "use" button opens it
        Intent intent = new Intent(player, DougouScialSelectActivity.class).putExtra("type", 1)
                .putExtra("source", "alias-v5").putExtra("isMoreCheck", true).putExtra("relation_id", "v5");
        final DougouScialSelectActivity screen = Robolectric.buildActivity(DougouScialSelectActivity.class, intent).setup().get();
        assertEquals("选用", ((TextView) screen.findViewById(R.id.activity_bar_title)).getText().toString());
        final RecyclerView list = screen.findViewById(R.id.rcy_social_list);
        await("the communities on screen", () -> ProgramHarness.shownTexts(list).containsAll(java.util.Arrays.asList("Tea guild", "Silk guild")));
        // The first child is "Tea guild" and the second "Silk guild", in server order.
        View first = list.getChildAt(0);
        View row = list.getChildAt(1);
        assertTrue(ProgramHarness.onScreen(first) && ProgramHarness.onScreen(row));
        View submit = screen.findViewById(R.id.btn_submit);
        assertEquals(java.util.Arrays.asList("提交"), ProgramHarness.shownTexts(submit));

        // the first is chosen already: taking it off leaves nothing to send, and its tick turns clearly unlike a chosen one
        int chosen = ProgramHarness.pictureMiddle(first.findViewById(R.id.iv_select_tag));
        // Tapping the already-chosen first row takes it off, leaving no community chosen.
        first.performClick();
        await("the first drawn again", () -> ProgramHarness.pictureMiddle(list.getChildAt(0).findViewById(R.id.iv_select_tag)) != chosen);
        assertTrue(ProgramHarness.apart(chosen, ProgramHarness.pictureMiddle(list.getChildAt(0).findViewById(R.id.iv_select_tag))));
        submit.performClick();
        assertEquals("请选择社群", ShadowToast.getTextOfLatestToast());
        // With nothing chosen, submit only shows the 请选择社群 toast and the screen stays open.
        assertTrue(!screen.isFinishing());
        row.performClick();
        submit.performClick();
        // After choosing the second row, submit sends it, and the screen finishes once the send is
        // done.
        await("the choice is sent", screen::isFinishing);
        assertEquals("选用成功", ShadowToast.getTextOfLatestToast());
    }
}
