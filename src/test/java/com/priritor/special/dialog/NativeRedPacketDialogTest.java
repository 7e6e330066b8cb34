/*
 * Drives the chat's red packet pop-up with the builder chain a packet item uses: build, set text,
 * status and detail visibility, then show. One test takes an unopened packet through the open
 * click, the receive reply and the detail link. The other shows a packet that has already been
 * taken. Checks read the dialog's views directly, and the last step confirms the dialog and its
 * static showing flag are both cleared.
 */
package com.priritor.special.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.priritor.special.activity.RedPacketDetailActivity;
import com.priritor.special.utils.NativeRedPacketDialog;
import com.veldania.priritor.ProgramHarness;
import com.veldania.priritor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The red packet pop-up of a chat, driven the way the chat's packet item drives it. */
@RunWith(RobolectricTestRunner.class)
public class NativeRedPacketDialogTest {

    @Test
    public void openingAPacketShowsTheAmountAndThenLinksToItsDetail() {
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array so the lambda can count the open clicks it receives.
        final int[] receives = {0};
        // built on the item tap, shown on the status reply (200: still to be opened)
        NativeRedPacketDialog dialog = NativeRedPacketDialog.build(chat, null, "Lin", "op-9")
                .setReceiveClickListener(() -> receives[0]++);
        // With detail hidden at first, the detail link is INVISIBLE, not GONE, until a reply shows
        // it.
        dialog.setShowText("Good luck").setStatus(200).setDetailIsShow(false).showDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Lin", ((TextView) dialog.findViewById(R.id.tv_red_owner)).getText().toString());
        assertEquals("Good luck", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.tv_rp_detail).getVisibility());

        // the open picture drawn on screen
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        View open = dialog.findViewById(R.id.iv_dismantle_red);
        assertTrue(ProgramHarness.onScreen(open));
        assertTrue(((android.widget.ImageView) open).getDrawable() != null);
        open.performClick();
        // The click reaches the receive listener exactly once.
        assertEquals(1, receives[0]);
        // the receive reply: the amount rounded to cents, the detail link shown
        dialog.stopAnimal();
        dialog.setDetailIsShow(true);
        // The amount arrives as the string 1.005 and must show as 1.01, so a half cent rounds up
        // to the next cent.
        dialog.notifyStatus(1, "1.005", 200);
        assertEquals("1.01", ((TextView) dialog.findViewById(R.id.tv_rp_amount)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_rp_amount).getVisibility());
        // Once the amount is shown, the open picture no longer takes clicks.
        assertFalse(dialog.findViewById(R.id.iv_dismantle_red).isClickable());

        assertEquals(java.util.Arrays.asList("查看领取详情"), ProgramHarness.shownTexts(dialog.findViewById(R.id.tv_rp_detail)));
        dialog.findViewById(R.id.tv_rp_detail).performClick();
        // The detail link starts RedPacketDetailActivity with the packet's openId from build.
        Intent detail = shadowOf(chat).getNextStartedActivity();
        assertEquals(RedPacketDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("op-9", detail.getStringExtra("openId"));
        // Following the link closes the dialog and clears the static flag reporting that a packet
        // dialog is showing.
        assertFalse(dialog.isShowing());
        assertFalse(NativeRedPacketDialog.getIsShowingMe());
    }

    @Test
    public void aPacketAlreadyTakenHidesTheOpenButton() {
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        NativeRedPacketDialog dialog = NativeRedPacketDialog.build(chat, null, "Lin", "op-9");
        // Status 3006 supplies its own text in place of the empty show text and hides the whole
        // open frame.
        dialog.setShowText("").setStatus(3006).setDetailIsShow(true).showDialog();
        assertEquals("已领取!", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.fl_rp_dismantle).getVisibility());
        assertFalse(dialog.findViewById(R.id.iv_dismantle_red).isShown());
        dialog.dismiss();
    }
}
