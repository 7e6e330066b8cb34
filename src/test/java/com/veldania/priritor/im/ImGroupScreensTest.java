package com.veldania.priritor.im;

import static com.veldania.priritor.im.ImTestSupport.GROUP;
import static com.veldania.priritor.im.ImTestSupport.awaitOp;
import static com.veldania.priritor.im.ImTestSupport.open;
import static com.veldania.priritor.im.ImTestSupport.row;
import static com.veldania.priritor.im.ImTestSupport.signInWithGroup;
import static com.veldania.priritor.im.ImTestSupport.started;
import static com.veldania.priritor.ProgramHarness.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.veldania.priritor.R;
import com.veldania.priritor.im.ac.IMAddGroupManagerActivity;
import com.veldania.priritor.im.ac.IMChatActivity;
import com.veldania.priritor.im.ac.IMGroupEstoppelActivity;
import com.veldania.priritor.im.ac.IMGroupEstoppelListActivity;
import com.veldania.priritor.im.ac.IMGroupManagerListActivity;
import com.veldania.priritor.im.ac.IMGroupManagerActivity;
import com.veldania.priritor.im.ac.IMGroupNoticeActivity;
import com.veldania.priritor.im.ac.IMAddNoTalkActivity;
import com.veldania.priritor.im.ac.IMDeleteNoTalkActivity;
import android.widget.EditText;
import com.zensarix.sdk.im.db.dao.DaoSession;
import com.zensarix.sdk.im.db.dao.GroupDao;
import com.zensarix.sdk.im.db.helper.BaseDaoHelper;
import com.zensarix.sdk.im.db.module.Group;
import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The group owner's management screens, opened by their invoke(), acting on the IM server. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ImGroupScreensTest {

    private Activity launcher;

    @Before
    public void setUp() throws Exception {
        signInWithGroup("201");
        launcher = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void addingAManagerSendsThePickedMember() throws Exception {
        IMAddGroupManagerActivity.invoke(launcher, GROUP);
        IMAddGroupManagerActivity screen = open(IMAddGroupManagerActivity.class, started(launcher));
        RecyclerView list = screen.findViewById(R.id.rv_no_talk);
        assertEquals(3, list.getAdapter().getItemCount()); // everyone but the owner
        row(list, 0).performClick(); // Anna is a manager already: not picked
        row(list, 2).performClick(); // Carl
        TextView save = screen.findViewById(R.id.title_group_save);
        assertEquals("完成(1)", save.getText().toString());
        save.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.im_dialog_ok).performClick();

        JsonObject sent = awaitOp("addGroupManager");
        assertEquals(GROUP, sent.get("group_id").getAsLong());
        assertEquals("[203]", sent.get("member_ids").toString());
        assertEquals("tok-me", sent.get("token").getAsString());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void silencingEveryoneSendsTheNewState() throws Exception {
        IMChatActivity.isAllSilenced = false;
        IMGroupEstoppelActivity.invoke(launcher, GROUP);
        IMGroupEstoppelActivity screen = open(IMGroupEstoppelActivity.class, started(launcher));
        screen.findViewById(R.id.iv_switch_all_estoppel).performClick();

        JsonObject sent = awaitOp("joinGroupState");
        assertTrue(sent.get("isSilenced").getAsBoolean());
        assertEquals(5, sent.get("state").getAsInt());
        screen.findViewById(R.id.ll_group_estoppel).performClick();
        assertEquals(IMGroupEstoppelListActivity.class.getName(), started(screen).getComponent().getClassName());
    }

    @Test
    public void managerListShowsOwnerAndManagersWithAddAndRemoveTiles() throws Exception {
        IMGroupManagerListActivity.invoke(launcher, GROUP);
        IMGroupManagerListActivity screen = open(IMGroupManagerListActivity.class, started(launcher));
        RecyclerView list = screen.findViewById(R.id.rv_im_group_manager_list);
        assertEquals(3, list.getAdapter().getItemCount()); // Anna, add, remove
        assertTrue(texts(row(list, 0)).toString(), texts(row(list, 0)).contains("Anna"));
        row(list, 1).performClick();
        assertEquals(com.veldania.priritor.im.ac.IMAddGroupManagerActivity.class.getName(),
                started(screen).getComponent().getClassName());
        row(list, 2).performClick();
        assertEquals(com.veldania.priritor.im.ac.IMDeleteGroupManagerActivity.class.getName(),
                started(screen).getComponent().getClassName());
    }

    @Test
    public void groupManagementSendsTheJoinRulesAsBits() throws Exception {
        IMChatActivity.isJoinFree = false;
        IMChatActivity.isJoinApply = false;
        IMChatActivity.isInvitationFree = true;
        IMChatActivity.isInvitationApply = false;
        IMGroupManagerActivity.invoke(launcher, GROUP);
        IMGroupManagerActivity screen = open(IMGroupManagerActivity.class, started(launcher));
        assertEquals(android.view.View.VISIBLE, screen.findViewById(R.id.ll_all_manager).getVisibility());
        screen.findViewById(R.id.iv_switch_join_free).performClick();

        JsonObject sent = awaitOp("joinGroupState");
        assertEquals(1 | 1 << 2, sent.get("state").getAsInt()); // join free and invitation free
        assertFalse(sent.get("isSilenced").getAsBoolean());
        screen.findViewById(R.id.ll_all_manager).performClick();
        assertEquals(IMGroupManagerListActivity.class.getName(), started(screen).getComponent().getClassName());
    }

    @Test
    public void noticeShowsTheLastEditAndPublishesTheNewText() throws Exception {
        DaoSession db = BaseDaoHelper.getDaoSession(RuntimeEnvironment.getApplication());
        Group group = db.getGroupDao().queryBuilder().where(GroupDao.Properties.Group_id.eq(GROUP)).unique();
        group.setGroup_notice("Meet at eight");
        group.setGroup_temp("201,1400000000000");
        db.getGroupDao().update(group);
        IMGroupNoticeActivity.invoke(launcher, GROUP);
        IMGroupNoticeActivity screen = open(IMGroupNoticeActivity.class, started(launcher));
        EditText content = screen.findViewById(R.id.tv_notice_content);
        assertEquals("Meet at eight", content.getText().toString());
        assertEquals("Anna", ((TextView) screen.findViewById(R.id.tv_notice_username)).getText().toString());
        TextView save = screen.findViewById(R.id.title_group_save);
        assertEquals("编辑", save.getText().toString());
        assertFalse(content.isEnabled());

        save.performClick(); // edit
        content.setText("Meet at nine");
        save.performClick(); // publish
        ShadowDialog.getLatestDialog().findViewById(R.id.im_dialog_ok).performClick();
        JsonObject sent = awaitOp("groupNotice");
        assertEquals("Meet at nine", sent.get("notice").getAsString());
        assertEquals(GROUP, sent.get("group_id").getAsLong());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void silencedListShowsTheSilencedWithAddAndRemoveTiles() throws Exception {
        IMGroupEstoppelListActivity.invoke(launcher, GROUP);
        IMGroupEstoppelListActivity screen = open(IMGroupEstoppelListActivity.class, started(launcher));
        RecyclerView list = screen.findViewById(R.id.rv_estoppel_list);
        assertEquals(3, list.getAdapter().getItemCount()); // Bert, add, remove
        assertTrue(texts(row(list, 0)).toString(), texts(row(list, 0)).contains("Bert"));
        row(list, 1).performClick();
        assertEquals(IMAddNoTalkActivity.class.getName(), started(screen).getComponent().getClassName());
        row(list, 2).performClick();
        assertEquals(IMDeleteNoTalkActivity.class.getName(), started(screen).getComponent().getClassName());
    }
}
