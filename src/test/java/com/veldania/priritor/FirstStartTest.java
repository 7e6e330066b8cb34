/*
 * Runs MainActivity through Robolectric starts to check the permission explanation dialog and the
 * start-time invitation. In the first test the stored PERMISSION_DIALOG_FLAG is removed. The first
 * start then shows the explanation with the text fetched from the homeText path, and 拒绝 finishes
 * that activity. The second start shows it again, and two taps of 我知道了 end in a permission
 * request. A third start must add no explanation. The explanation helper waits for a newly shown,
 * laid-out dialog that has the dialog_i_know view, and explanations counts all such dialogs so
 * that counts before and after a start can be compared.
 */
package com.veldania.priritor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import com.veldania.priritor.activity.MainActivity;
import com.veldania.priritor.dialog.PermissionDialog;
import com.veldania.priritor.utils.SYSharedPreferences;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** The program's first start explains the permissions with the server's text; 拒绝 leaves, 知道了 asks and is not asked again. */
@RunWith(RobolectricTestRunner.class)
public class FirstStartTest {

    /**
     * Runs once before either test, since both read or put JSON through ProgramHarness.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHarness.startServer();
    }

    /** The permission explanation shown (and laid out) other than the one given. */
    private static Dialog explanation(Dialog previous) throws Exception {
        // A one-element array lets the lambda, which may only capture effectively final locals,
        // carry the matched dialog out to the caller.
        final Dialog[] found = new Dialog[1];
        ProgramHarness.await("the permission explanation", () -> {
            // The previous dialog is skipped, so a second call waits for a new one, and a zero
            // decor width rules out a dialog not yet laid out; if several match, the last one in
            // the shown list is kept because found[0] is overwritten.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d != previous && d.isShowing() && d.findViewById(R.id.dialog_i_know) != null
                        && d.getWindow().getDecorView().getWidth() > 0) {
                    found[0] = d;
                }
            }
            // found[0] is never cleared, so a match kept on one check still satisfies every later
            // check.
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * isShowing is not checked here, so every dialog that was ever shown with a dialog_i_know view
     * counts, including dismissed ones.
     */
    private static int explanations() {
        int n = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            n += d.findViewById(R.id.dialog_i_know) != null ? 1 : 0;
        }
        return n;
    }

    @Test
    public void theFirstStartExplainsThePermissionsUntilTheyAreRead() throws Exception {
        // With the flag gone the start behaves as the first one after install.
        SYSharedPreferences.getInstance().remove("PERMISSION_DIALOG_FLAG"); // a new install
        // The expected body text is read from the same path the app uses, so the assertion follows
        // whatever content is served.
        String content = ProgramHarness.get("ydy/WebApi/homeText").getAsJsonObject().get("content").getAsString();
        ProgramHarness.pauseFrames();
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A null previous dialog lets any laid-out explanation match.
        Dialog dialog = explanation(null);
        assertTrue(dialog + ": " + ProgramHarness.shownTexts(dialog.getWindow().getDecorView()),
                ProgramHarness.shownTexts(dialog.getWindow().getDecorView()).containsAll(Arrays.asList(content, "拒绝", "我知道了")));
        // 拒绝 in the secondary grey, read on the dialog's white
        android.widget.TextView refuse = dialog.findViewById(R.id.refuse);
        // The refuse text's grandparent is expected to carry a ColorDrawable, and its colour is
        // the background the grey text is read against.
        int white = ((android.graphics.drawable.ColorDrawable) ((android.view.View) refuse.getParent().getParent()).getBackground()).getColor();
        // calculateContrast returns a ratio between 1 and 21, and 3 is the minimum accepted here.
        assertTrue(android.support.v4.graphics.ColorUtils.calculateContrast(refuse.getCurrentTextColor(), white) >= 3);
        refuse.performClick();
        assertTrue(first.isFinishing());

        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Passing the refused dialog makes the helper wait for the second start's own explanation.
        dialog = explanation(dialog);
        dialog.findViewById(R.id.dialog_i_know).performClick();
        // The first 我知道了 tap must lead to another explanation dialog, distinct from the one just
        // tapped.
        final Dialog next = explanation(dialog); // the second page of the text
        assertTrue(String.valueOf(ProgramHarness.shownTexts(next.getWindow().getDecorView())),
                String.join("", ProgramHarness.shownTexts(next.getWindow().getDecorView())).contains("请选择允许"));
        View know = next.findViewById(R.id.dialog_i_know);
        assertTrue(ProgramHarness.onScreen(know));
        know.performClick();
        assertFalse(next.isShowing());
        // The last permission request must include every entry of PermissionDialog.permission;
        // extra entries are allowed.
        assertTrue(Arrays.asList(shadowOf(second).getLastRequestedPermission().requestedPermissions).containsAll(Arrays.asList(PermissionDialog.permission)));

        int explained = explanations();
        MainActivity third = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The wait needs both the tabs and 1.5 s past this moment, so an explanation that appears
        // late on the third start is still counted before the comparison.
        long end = System.currentTimeMillis() + 1500;
        ProgramHarness.await("the third start's tabs", () -> StartScreen.tabCount(third) > 0 && System.currentTimeMillis() > end);
        assertEquals(explained, explanations());
    }

    @Test
    public void anInviteCodeOnTheClipboardOpensTheInvitationAtStartWhoseLoginButtonReads() throws Exception {
        // With the flag set, no permission explanation stands in front of the invitation.
        SYSharedPreferences.getInstance().putBoolean("PERMISSION_DIALOG_FLAG", true); // the permissions were explained
        ProgramHarness.put("share/api/yunyueapi/getInviterInfo", new com.google.gson.JsonParser().parse(
                "{\"userid\":\"201\",\"username\":\"Anna\",\"user_image\":\"\"}"));
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) org.robolectric.RuntimeEnvironment
                .getApplication().getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        // Plain clipboard text with the code between two ¥ signs and words on both sides.
        clipboard.setPrimaryClip(android.content.ClipData.newPlainText(null, "复制这条消息¥A1b2C3d4E5¥打开应用"));
        ProgramHarness.pauseFrames();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final android.content.Intent[] started = new android.content.Intent[1];
        // The assignment inside the condition stores the intent the first time
        // getNextStartedActivity returns one.
        ProgramHarness.await("the invitation", () -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(com.veldania.priritor.pullnew.PullNewActivity.class.getName(), started[0].getComponent().getClassName());
        // In ARGB a zero colour is fully transparent, so a nonzero value means a colour was set.
        assertTrue(com.priritor.special.utils.PullNewManager.currentMainColor != 0); // the app's colour, not transparent
        android.app.Activity invitation = Robolectric.buildActivity(com.veldania.priritor.pullnew.PullNewActivity.class, started[0]).setup().get();
        // Anna is the username from the inviter info put on the harness above.
        ProgramHarness.await("Anna's invitation", () -> ProgramHarness.shownTexts(invitation.getWindow().getDecorView()).contains("你已收到“Anna”的邀请"));
        // 登录账号 and the other outlined buttons (text in the app's colour) read against their backgrounds
        assertTrue(ProgramHarness.shownTexts(invitation.findViewById(R.id.btn_login_account)).contains("登录账号"));
        // Each outlined button's GradientDrawable fill, in its default state, must stand at least
        // 3:1 against the button's text colour; the failure message names the button and the
        // ratio.
        for (int id : new int[] {R.id.btn_login_account, R.id.btn_goto_app, R.id.btn_submit}) {
            android.widget.Button button = invitation.findViewById(id);
            int background = ((android.graphics.drawable.GradientDrawable) button.getBackground()).getColor().getDefaultColor();
            double contrast = android.support.v4.graphics.ColorUtils.calculateContrast(button.getCurrentTextColor(), background);
            assertTrue(button.getText() + " contrast " + contrast, contrast >= 3);
        }
    }
}
