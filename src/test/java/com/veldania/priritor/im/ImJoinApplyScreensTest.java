package com.veldania.priritor.im;

import static com.veldania.priritor.ProgramHarness.texts;
import static com.veldania.priritor.im.ImTestSupport.GROUP;
import static com.veldania.priritor.im.ImTestSupport.open;
import static com.veldania.priritor.im.ImTestSupport.row;
import static com.veldania.priritor.im.ImTestSupport.signInWithGroup;
import static com.veldania.priritor.im.ImTestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.veldania.priritor.ProgramHarness;
import com.veldania.priritor.R;
import com.veldania.priritor.im.ac.IMApplyIntoGroupActivity;
import com.veldania.priritor.im.ac.IMGroupApplyDetailsActivity;
import com.veldania.priritor.im.ac.IMGroupInvitationDetailsActivity;
import com.zensarix.sdk.im.db.dao.DaoSession;
import com.zensarix.sdk.im.db.helper.BaseDaoHelper;
import com.zensarix.sdk.im.db.module.ApplyGroupMembers;
import com.zensarix.sdk.im.db.module.JoinGroupApply;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Requests to join group 500: Dora asks herself (request 71), Anna invites two friends (request 72). */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ImJoinApplyScreensTest {

    private Activity launcher;
    private DaoSession db;

    @Before
    public void setUp() throws Exception {
        signInWithGroup("201");
        launcher = Robolectric.buildActivity(Activity.class).setup().get();
        db = BaseDaoHelper.getDaoSession(RuntimeEnvironment.getApplication());
        apply(71, 0, null, "Let me in please");
        applicant(71, 301, "Dora");
        apply(72, 1, "201,Anna,http://127.0.0.1/anna.png", "Two friends of mine");
        applicant(72, 302, "Emil");
        applicant(72, 303, "Fay");
    }

    private JoinGroupApply apply(long reqId, int mode, String inviter, String text) {
        JoinGroupApply a = new JoinGroupApply();
        a.setGroup_id(GROUP);
        a.setReqId(reqId);
        a.setMode(mode);
        a.setInviterInfo(inviter);
        a.setText(text);
        a.setIsDeal("false");
        db.getJoinGroupApplyDao().insert(a);
        return a;
    }

    private void applicant(long reqId, long uid, String name) {
        ApplyGroupMembers m = new ApplyGroupMembers();
        m.setReqId(reqId);
        m.setUid(uid);
        m.setNick_name(name);
        db.getApplyGroupMembersDao().insert(m);
    }

    @Test
    public void applyListShowsBothRequestsOpensTheirDetailsAndIsCleared() throws Exception {
        IMApplyIntoGroupActivity.invoke(launcher, GROUP);
        IMApplyIntoGroupActivity screen = open(IMApplyIntoGroupActivity.class, started(launcher));
        RecyclerView list = screen.findViewById(R.id.im_apply_group);
        assertEquals(2, list.getAdapter().getItemCount());
        String rows = texts(row(list, 0)).toString() + texts(row(list, 1));
        assertTrue(rows, rows.contains("Dora") && rows.contains("申请加入群聊"));
        assertTrue(rows, rows.contains("Anna") && rows.contains("想邀请2位朋友加入群聊"));
        int invitation = texts(row(list, 0)).contains("Anna") ? 0 : 1;
        row(list, invitation).performClick();
        assertEquals(IMGroupInvitationDetailsActivity.class.getName(), started(screen).getComponent().getClassName());

        screen.findViewById(R.id.title_group_save).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.im_dialog_ok).performClick();
        assertEquals(0, db.getJoinGroupApplyDao().count());
        assertEquals(0, db.getApplyGroupMembersDao().count());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void approvingAnApplicationTellsTheServerAndCloses() throws Exception {
        JoinGroupApply request = db.getJoinGroupApplyDao().loadAll().get(0);
        IMGroupApplyDetailsActivity.invoke(launcher, request, false);
        IMGroupApplyDetailsActivity screen = open(IMGroupApplyDetailsActivity.class, started(launcher));
        assertEquals("Dora", ((TextView) screen.findViewById(R.id.username_tv1)).getText().toString());
        assertEquals("Let me in please", ((TextView) screen.findViewById(R.id.tv_im_apply_details_reason)).getText().toString());

        screen.findViewById(R.id.tv_im_apply_details_confirm).performClick();
        ProgramHarness.await("approval answered", screen::isFinishing);
        JsonArray audits = ProgramHarness.get("clouding/interface/member_audit_list?reqid=71").getAsJsonArray();
        JsonObject approval = audits.get(audits.size() - 1).getAsJsonObject();
        assertEquals("301", approval.get("op_uid").getAsString());
        assertEquals("1", approval.get("status").getAsString());
        assertEquals("tok-me", approval.get("token").getAsString());
    }

    @Test
    public void approvingAnInvitationShowsInviterAndInviteesAndTellsTheServer() throws Exception {
        JoinGroupApply invitation = db.getJoinGroupApplyDao().loadAll().get(1);
        IMGroupInvitationDetailsActivity.invoke(launcher, invitation, false);
        IMGroupInvitationDetailsActivity screen = open(IMGroupInvitationDetailsActivity.class, started(launcher));
        // the invitees' tiles carry the same name view id as the inviter's row
        assertTrue(texts(screen.getWindow().getDecorView()).contains("Anna"));
        assertEquals("想邀请2位朋友加入群聊", ((TextView) screen.findViewById(R.id.tv_im_invitation_info)).getText().toString());
        RecyclerView invitees = screen.findViewById(R.id.rv_invitation);
        String names = texts(row(invitees, 0)).toString() + texts(row(invitees, 1));
        assertTrue(names, names.contains("Emil") && names.contains("Fay"));

        screen.findViewById(R.id.tv_im_apply_details_confirm).performClick();
        ProgramHarness.await("approval answered", screen::isFinishing);
        JsonArray audits = ProgramHarness.get("clouding/interface/member_audit_list?reqid=72").getAsJsonArray();
        JsonObject approval = audits.get(audits.size() - 1).getAsJsonObject();
        assertEquals("201", approval.get("op_uid").getAsString());
        assertEquals("1", approval.get("status").getAsString());
    }
}
