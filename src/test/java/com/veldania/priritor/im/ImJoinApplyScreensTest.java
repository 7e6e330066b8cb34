/*
 * Robolectric tests for the screens that show and settle requests to join the harness group. setUp
 * signs in with a group whose server answer carries two pending requests: an application (mode 0)
 * with one member, and an invitation (mode 1) with an inviter and two members. applyList opens the
 * request list from the group details screen, and request reads a stored request back by group and
 * request id. The tests then check the list rows, clearing all requests, approving each kind, and
 * an invitation stored with no members. signOut clears the user after each test, so the next setUp
 * starts signed out.
 */
package com.veldania.priritor.im;

import static com.veldania.priritor.ProgramHarness.texts;
import static com.veldania.priritor.im.ImTestSupport.GROUP;
import static com.veldania.priritor.im.ImTestSupport.ME;
import static com.veldania.priritor.im.ImTestSupport.open;
import static com.veldania.priritor.im.ImTestSupport.row;
import static com.veldania.priritor.im.ImTestSupport.signInWithGroup;
import static com.veldania.priritor.im.ImTestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.veldania.priritor.ProgramHarness;
import com.veldania.priritor.R;
import com.veldania.priritor.im.ac.IMApplyIntoGroupActivity;
import com.veldania.priritor.im.ac.IMGroupApplyDetailsActivity;
import com.veldania.priritor.im.ac.IMGroupInvitationDetailsActivity;
import com.veldania.priritor.im.ac.NewGroupDetailsActivity;
import com.veldania.priritor.im.services.ImserviceHelp;
import com.zensarix.sdk.BroadcastUtil;
import com.zensarix.sdk.im.db.dao.DaoSession;
import com.zensarix.sdk.im.db.helper.JoinGroupApplyDaoHelper;
import com.zensarix.sdk.im.db.helper.BaseDaoHelper;
import com.zensarix.sdk.im.db.module.JoinGroupApply;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * Requests to join group 500, kept by the IM server: Dora asks herself (request 50000001), Anna
 * invites two friends (request 50000002); the owner opens them from the group's details screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ImJoinApplyScreensTest {

    /**
     * Request ids that appear as "reqId" in setUp's answer and are later used to look the stored
     * rows up again with request().
     */
    private static final long DORA = 50000001L;
    private static final long ANNAS = 50000002L;
    /**
     * Reassigned when the details screen is reopened and when a test signs in again with its own
     * requests, so applyList always starts from the newest details screen.
     */
    private NewGroupDetailsActivity details;
    private DaoSession db;

    @Before
    public void setUp() throws Exception {
        // Each request carries "isDeal" as the string "false"; after approval the tests expect the
        // stored value to read "true". The inviterInfo is a comma-separated id, name and picture
        // for the inviter row.
        details = signInWithGroup(ME, "201", "[{\"reqId\":" + DORA + ",\"mode\":0,\"text\":\"Let me in please\",\"isDeal\":\"false\","
                + "\"members\":[{\"uid\":301,\"nick_name\":\"Dora\"}]},{\"reqId\":" + ANNAS + ",\"mode\":1,"
                + "\"inviterInfo\":\"201,Anna,http://127.0.0.1/anna.png\",\"text\":\"Two friends of mine\",\"isDeal\":\"false\","
                + "\"members\":[{\"uid\":302,\"nick_name\":\"Emil\"},{\"uid\":303,\"nick_name\":\"Fay\"}]}]");
        // The session is read only for DAO counts, which show whether the clear step removed both
        // the requests and their member rows.
        db = BaseDaoHelper.getDaoSession(RuntimeEnvironment.getApplication());
    }

    @org.junit.After
    public void signOut() {
        com.veldania.priritor.utils.SYUserManager.getInstance().setUser(null);
    }

    /**
     * Clicks the apply row on the current details screen and builds the activity from the intent
     * that the details screen started.
     */
    private IMApplyIntoGroupActivity applyList() {
        details.findViewById(R.id.ll_group_details_apply).performClick();
        return open(IMApplyIntoGroupActivity.class, started(details));
    }

    /**
     * Reads the stored request again on each call, so a value checked after an approval is the one
     * the screen wrote.
     */
    private JoinGroupApply request(long reqId) {
        return JoinGroupApplyDaoHelper.getInstance(RuntimeEnvironment.getApplication()).find(GROUP, reqId);
    }

    @Test
    public void applyListShowsBothRequestsOpensTheirDetailsAndIsCleared() throws Exception {
        IMApplyIntoGroupActivity screen = applyList();
        RecyclerView list = screen.findViewById(R.id.im_apply_group);
        assertEquals(2, list.getAdapter().getItemCount());
        // The two rows are joined because their order is not fixed by the test; the checks only
        // need each request's texts to appear somewhere.
        String rows = texts(row(list, 0)).toString() + texts(row(list, 1));
        assertTrue(rows, rows.contains("Dora") && rows.contains("申请加入群聊"));
        assertTrue(rows, rows.contains("Anna") && rows.contains("想邀请2位朋友加入群聊"));
        // Picks the row that holds the inviter's name. For example, if row 0 contains "Anna",
        // invitation is 0, and clicking it must start the invitation details screen.
        int invitation = texts(row(list, 0)).contains("Anna") ? 0 : 1;
        row(list, invitation).performClick();
        assertEquals(IMGroupInvitationDetailsActivity.class.getName(), started(screen).getComponent().getClassName());

        // The title button clears every request. The confirmation dialog's OK must be clicked
        // before both tables are empty and the screen finishes.
        screen.findViewById(R.id.title_group_save).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.im_dialog_ok).performClick();
        assertEquals(0, db.getJoinGroupApplyDao().count());
        assertEquals(0, db.getApplyGroupMembersDao().count());
        assertTrue(screen.isFinishing());

        // the group opened again: the IM server's answer brings no request that was cleared
        final int answers = groupAnswers();
        details = open(NewGroupDetailsActivity.class, details.getIntent());
        ProgramHarness.await("the group's details again", () -> groupAnswers() > answers);
        IMApplyIntoGroupActivity again = applyList();
        // Lays the list out so its rows exist before their texts are collected from the window.
        ImTestSupport.layout(again.findViewById(R.id.im_apply_group));
        List<String> shown = texts(again.getWindow().getDecorView());
        assertFalse(shown.toString(), shown.contains("Dora") || shown.contains("Anna"));
    }

    /**
     * Counts each ACTION_MSG broadcast whose "action" extra is "groupDetails". The shadow keeps
     * every broadcast sent in the test, so comparing the count before and after a reopen detects a
     * new answer.
     */
    private static int groupAnswers() {
        int n = 0;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            n += BroadcastUtil.ACTION_MSG.equals(i.getAction()) && "groupDetails".equals(i.getStringExtra("action")) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void approvingAnApplicationLetsTheApplicantIn() throws Exception {
        IMApplyIntoGroupActivity list = applyList();
        // Starts the application details for Dora's stored request with false, then builds the
        // started screen.
        IMGroupApplyDetailsActivity.invoke(list, request(DORA), false);
        IMGroupApplyDetailsActivity screen = open(IMGroupApplyDetailsActivity.class, started(list));
        assertEquals("Dora", ((TextView) screen.findViewById(R.id.username_tv1)).getText().toString());
        assertEquals("Let me in please", ((TextView) screen.findViewById(R.id.tv_im_apply_details_reason)).getText().toString());

        screen.findViewById(R.id.tv_im_apply_details_confirm).performClick();
        // Approval is done when member 301 appears in the local member table. Only then are the
        // finishing state and the isDeal values checked.
        ProgramHarness.await("Dora let in", () -> ImserviceHelp.getInstance().db_findMemberListByGroupidandUid(GROUP, 301) != null);
        assertTrue(screen.isFinishing());
        // Only the approved request turns "true"; the invitation left alone still reads "false".
        assertEquals("true", request(DORA).getIsDeal());
        assertEquals("false", request(ANNAS).getIsDeal());
    }

    @Test
    public void approvingAnInvitationShowsInviterAndInviteesAndLetsThemIn() throws Exception {
        IMApplyIntoGroupActivity list = applyList();
        // Opens the invitation details for the stored invitation, the same way the list would.
        IMGroupInvitationDetailsActivity.invoke(list, request(ANNAS), false);
        IMGroupInvitationDetailsActivity screen = open(IMGroupInvitationDetailsActivity.class, started(list));
        // the invitees' tiles carry the same name view id as the inviter's row
        assertTrue(texts(screen.getWindow().getDecorView()).contains("Anna"));
        assertEquals("想邀请2位朋友加入群聊", ((TextView) screen.findViewById(R.id.tv_im_invitation_info)).getText().toString());
        RecyclerView invitees = screen.findViewById(R.id.rv_invitation);
        String names = texts(row(invitees, 0)).toString() + texts(row(invitees, 1));
        assertTrue(names, names.contains("Emil") && names.contains("Fay"));

        screen.findViewById(R.id.tv_im_apply_details_confirm).performClick();
        // The group holds four members, so six means both invitees (Emil and Fay) were stored.
        ProgramHarness.await("Emil and Fay let in", () -> ImserviceHelp.getInstance().db_findMemberListByGroupid(GROUP).size() == 6);
        assertTrue(screen.isFinishing());
        assertEquals("true", request(ANNAS).getIsDeal());
    }

    @Test
    public void anInvitationWithNoInviteesKeptStillOpens() throws Exception {
        // Signs in again with only the invitation, whose members array is empty, replacing the
        // requests from setUp.
        details = signInWithGroup(ME, "201", "[{\"reqId\":" + ANNAS + ",\"mode\":1,\"inviterInfo\":\"201,Anna,http://127.0.0.1/anna.png\","
                + "\"text\":\"Two friends of mine\",\"isDeal\":\"false\",\"members\":[]}]");
        IMApplyIntoGroupActivity list = applyList();
        IMGroupInvitationDetailsActivity.invoke(list, request(ANNAS), false);
        IMGroupInvitationDetailsActivity screen = open(IMGroupInvitationDetailsActivity.class, started(list));
        // With no stored members, the invitation text shows a count of 0 and the screen still
        // opens.
        assertEquals("想邀请0位朋友加入群聊", ((TextView) screen.findViewById(R.id.tv_im_invitation_info)).getText().toString());
    }
}
