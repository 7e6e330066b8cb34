/*
 * Robolectric tests of the screens where the owner picks group members and confirms. Each test
 * starts from a fresh sign-in through ImTestSupport and invokes a pick screen from a bare launcher
 * activity. Most tests then tap rows and confirm through the dialog, then wait with awaitOp for
 * the server's broadcast answer. Their asserts read the local IM database through ImserviceHelp to
 * check that the server's new group state landed there and that the screen finished. Two tests
 * instead check what is drawn: the picked tick, the strip of picked avatars, and the info button.
 */
package com.veldania.priritor.im;

import static com.veldania.priritor.ProgramHarness.texts;
import static com.veldania.priritor.im.ImTestSupport.GROUP;
import static com.veldania.priritor.im.ImTestSupport.awaitOp;
import static com.veldania.priritor.im.ImTestSupport.open;
import static com.veldania.priritor.im.ImTestSupport.row;
import static com.veldania.priritor.im.ImTestSupport.signInWithGroup;
import static com.veldania.priritor.im.ImTestSupport.started;
import static com.veldania.priritor.im.ImTestSupport.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.veldania.priritor.ProgramHarness;
import com.veldania.priritor.R;
import com.veldania.priritor.im.ac.IMAddNoTalkActivity;
import com.veldania.priritor.im.services.ImserviceHelp;
import com.zensarix.sdk.im.db.module.GroupMembers;
import com.veldania.priritor.im.ac.IMDeleteGroupManagerActivity;
import com.veldania.priritor.im.ac.IMDeleteMemberActivity;
import com.veldania.priritor.im.ac.IMDeleteNoTalkActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The screens where the owner picks members (group 500: owner Me, manager Anna, silenced Bert,
 * Carl), confirms, and the group's new state comes back from the IM server into the local database.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ImMemberPickScreensTest {

    /**
     * Host that every pick screen is invoked from; started(launcher) reads back the Intent the
     * invoke call recorded on it, which open then builds the screen from.
     */
    private Activity launcher;

    @Before
    public void setUp() throws Exception {
        // Manager ids "201" make Anna the only manager. The sign-in also clears the adapter's
        // static selections and the IM singletons, so picks or requests left by an earlier test do
        // not leak in.
        signInWithGroup("201");
        launcher = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @org.junit.After
    public void signOut() {
        // Drops the signed-in user held by the SYUserManager singleton once each test ends.
        com.veldania.priritor.utils.SYUserManager.getInstance().setUser(null);
    }

    private static GroupMembers member(long id) {
        // Reads the member from the local database rather than the server, so a null result means
        // the server's answer removed that member locally.
        return ImserviceHelp.getInstance().db_findMemberListByGroupidandUid(GROUP, id);
    }

    /** Taps the rows, checks the save button's count, saves and confirms. */
    private static void pickAndConfirm(Activity screen, int expectedRows, int... rows) {
        // All the pick screens share this list id, which is why one helper serves the silence,
        // unsilence, manager and member screens.
        RecyclerView list = screen.findViewById(R.id.rv_no_talk);
        // The row count checks which members the screen offers before any tap. For example, the
        // silencing screen offers 2 rows: Bert and Carl, but not the owner or the manager.
        assertEquals(expectedRows, list.getAdapter().getItemCount());
        for (int r : rows) {
            row(list, r).performClick();
        }
        TextView save = screen.findViewById(R.id.title_group_save);
        // The save label counts only the picks passed in. A tap that does not select, like the one
        // on an already silenced Bert, must not raise it: with rows {1} the label reads 完成(1).
        assertEquals("完成(" + rows.length + ")", save.getText().toString());
        // the search box keeps a fill of its own, on which a typed word reads
        TextView box = screen.findViewById(R.id.search_edit);
        // The box's own GradientDrawable colour is used when it has one; otherwise the harness
        // samples what is painted behind the box.
        int fill = box.getBackground() instanceof android.graphics.drawable.GradientDrawable
                ? ((android.graphics.drawable.GradientDrawable) box.getBackground()).getColor().getDefaultColor() : ProgramHarness.paintedBehind(box);
        // The text must keep a contrast ratio of at least 3:1 against that fill.
        assertTrue(android.support.v4.graphics.ColorUtils.calculateContrast(box.getCurrentTextColor(), fill) >= 3);
        save.performClick();
        // Save only opens a confirmation dialog; the request to the IM server goes out when its OK
        // button is tapped.
        ShadowDialog.getLatestDialog().findViewById(R.id.im_dialog_ok).performClick();
    }

    @Test
    public void silencingOffersOnlyPlainMembersAndSendsThePick() throws Exception {
        IMAddNoTalkActivity.invoke(launcher, GROUP);
        IMAddNoTalkActivity screen = open(IMAddNoTalkActivity.class, started(launcher));
        RecyclerView list = screen.findViewById(R.id.rv_no_talk);
        // The failure message lists the row's texts, so a wrong first row shows who is there
        // instead.
        assertTrue(texts(row(list, 0)).toString(), texts(row(list, 0)).contains("Bert"));
        row(list, 0).performClick(); // Bert is silenced already: stays as he is
        // Two rows are offered (Bert and Carl), and only Carl at row 1 counts as a pick.
        pickAndConfirm(screen, 2, 1); // Carl

        awaitOp("memberNoTalk");
        // The silenced flag is kept as a string, so the check compares against "true" rather than
        // a boolean.
        assertEquals("true", member(203).getIsSilenced());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void unsilencingOffersTheSilencedAndSendsThePick() throws Exception {
        IMDeleteNoTalkActivity.invoke(launcher, GROUP);
        IMDeleteNoTalkActivity screen = open(IMDeleteNoTalkActivity.class, started(launcher));
        // Only Bert is silenced in the seeded group, so the screen offers exactly one row.
        pickAndConfirm(screen, 1, 0); // Bert

        awaitOp("memberNoTalk");
        assertEquals("false", member(202).getIsSilenced());
        assertTrue(screen.isFinishing());
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the row's button word drawn
    public void theMemberListStaysInViewWhilePicking() throws Exception {
        IMAddNoTalkActivity.invoke(launcher, GROUP);
        IMAddNoTalkActivity screen = open(IMAddNoTalkActivity.class, started(launcher));
        RecyclerView list = screen.findViewById(R.id.rv_no_talk);
        // Runs the queued main-looper work so the rows are measured and drawn before the tick is
        // sampled.
        shadowOf(Looper.getMainLooper()).idle(); // the window lays the screen out
        // The unpicked tick's middle pixel is kept as the baseline for the comparison after the
        // tap.
        int unpicked = ProgramHarness.drawnMiddle(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_item_add_group_checked));
        list.findViewHolderForAdapterPosition(1).itemView.performClick(); // Carl joins the strip above the list
        shadowOf(Looper.getMainLooper()).idle();
        // his tick turns clearly unlike an unpicked one
        assertTrue(ProgramHarness.apart(unpicked, ProgramHarness.drawnMiddle(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_item_add_group_checked))));
        // After the pick the list must still have height; the strip above it must not push it out
        // of view.
        assertTrue(list.getHeight() > 0);
        RecyclerView strip = screen.findViewById(R.id.horizon_listview);
        assertEquals(1, strip.getAdapter().getItemCount());
        assertTrue(strip.getHeight() > 0);
        assertTrue(screen.findViewById(R.id.search_edit).getWidth() > 0); // the search box beside it
        // each row's 资料 opens the member's page
        View info = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_item_add_group_info);
        assertTrue(ProgramHarness.onScreen(info));
        ProgramHarness.readableWord(info);
        info.performClick();
        // Tapping the info button starts the personal page from the pick screen itself, not from
        // the launcher.
        assertEquals(com.priritor.platform.activity.PersonalCenterActivity_priritor.class.getName(),
                started(screen).getComponent().getClassName());
    }

    @Test
    public void theStripOfSixPickedShowsFiveAvatarsSideBySide() throws Exception {
        // With 3 extra members (204 to 206) the group holds 7, and the member-removal screen
        // offers the 6 besides the owner.
        signInWithGroup(ImTestSupport.ME, "201", "[]", 3);
        IMDeleteMemberActivity.invoke(launcher, GROUP);
        IMDeleteMemberActivity screen = open(IMDeleteMemberActivity.class, started(launcher));
        final RecyclerView list = screen.findViewById(R.id.rv_no_talk);
        // Rows beyond the first screen have no view holder until scrolled to, so each one is
        // scrolled to and awaited on screen before the tap.
        for (int i = 0; i < 6; i++) { // everyone but the owner, scrolled to and tapped on screen
            final int position = i;
            list.scrollToPosition(position);
            ProgramHarness.await("member row " + position, () -> list.findViewHolderForAdapterPosition(position) != null
                    && ProgramHarness.onScreen(list.findViewHolderForAdapterPosition(position).itemView));
            list.findViewHolderForAdapterPosition(position).itemView.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        RecyclerView strip = screen.findViewById(R.id.horizon_listview);
        int shown = 0;
        // A strip child counts only when its visible rect is as wide as the child, so an avatar
        // clipped at the strip's edge is not counted.
        for (int i = 0; i < strip.getChildCount(); i++) {
            android.graphics.Rect r = new android.graphics.Rect();
            shown += strip.getChildAt(i).getGlobalVisibleRect(r) && r.width() == strip.getChildAt(i).getWidth() ? 1 : 0;
        }
        // Six are picked but only five fit whole; the strip's dump goes into the failure message.
        assertEquals(ProgramHarness.dump(strip), 5, shown);
    }

    @Test
    public void removingAManagerOffersTheManagersAndSendsThePick() throws Exception {
        IMDeleteGroupManagerActivity.invoke(launcher, GROUP);
        IMDeleteGroupManagerActivity screen = open(IMDeleteGroupManagerActivity.class, started(launcher));
        // Anna is the only manager, so she is the single row.
        pickAndConfirm(screen, 1, 0); // Anna

        awaitOp("deleteGroupManager");
        // After the answer the stored manager_ids is the empty string, not null.
        assertEquals("", stored().getManager_ids());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void ownerRemovesMembersWithOperationThree() throws Exception {
        IMDeleteMemberActivity.invoke(launcher, GROUP);
        IMDeleteMemberActivity screen = open(IMDeleteMemberActivity.class, started(launcher));
        // Anna, Bert and Carl are offered; rows 0 and 2 pick Anna and Carl, so the label must read
        // 完成(2).
        pickAndConfirm(screen, 3, 0, 2); // Anna and Carl: the owner may remove managers too

        awaitOp("groupMembers");
        // Four seeded members minus the two removed leave 2.
        assertEquals(2, ImserviceHelp.getInstance().db_findMemberListByGroupid(GROUP).size()); // Me and Bert
        // Anna's id 201 no longer finds a member row locally.
        assertEquals(null, member(201));
        assertTrue(screen.isFinishing());
    }
}
