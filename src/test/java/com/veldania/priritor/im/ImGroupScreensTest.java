/*
 * Robolectric tests that drive the IM group screens from a plain launcher Activity and check what
 * each screen shows, which screen each row or tile starts, and what reaches the stored group
 * record. Each test opens a screen through its static invoke() or newInstance(), then opens the
 * Intent the launcher or the previous screen started, so screens run in the order the user would
 * reach them. setUp signs in with a group before every test, and signOut clears the shared user
 * singleton afterwards. Write-back tests wait for a named operation with awaitOp before they read
 * stored().
 */
package com.veldania.priritor.im;

import static com.veldania.priritor.im.ImTestSupport.GROUP;
import static com.veldania.priritor.im.ImTestSupport.awaitOp;
import static com.veldania.priritor.im.ImTestSupport.open;
import static com.veldania.priritor.im.ImTestSupport.row;
import static com.veldania.priritor.im.ImTestSupport.signInWithGroup;
import static com.veldania.priritor.im.ImTestSupport.started;
import static com.veldania.priritor.im.ImTestSupport.stored;
import static com.veldania.priritor.ProgramHarness.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import com.priritor.business.activity.BusinessIMGroupActivity;
import com.priritor.business.activity.CreateIMGroupActivity;
import com.priritor.business.models.BusinessIMGroup;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;
import org.robolectric.util.ReflectionHelpers;
import android.content.Intent;
import android.view.View;
import com.veldania.priritor.ProgramHarness;
import com.veldania.priritor.im.ac.IMApplyIntoGroupActivity;
import com.veldania.priritor.im.ac.IMNewGroupMembersActivity;
import com.veldania.priritor.im.ac.NewGroupDetailsActivity;
import java.util.Arrays;
import java.util.List;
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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The group owner's management screens, opened by their invoke(), acting on the IM server's group. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ImGroupScreensTest {

    /**
     * Plain Activity used only as the starting context for every invoke(); started(launcher) then
     * yields the Intent it fired, so each test reads the Intent of the screen it just invoked.
     */
    private Activity launcher;

    /**
     * Runs before every test, so each test, including the one that signs in again with another
     * overload, begins with the same signed-in group.
     */
    @Before
    public void setUp() throws Exception {
        signInWithGroup("201");
        launcher = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * SYUserManager is a singleton whose user outlives a test, so clearing it here stops one
     * test's sign-in from leaking into the next.
     */
    @org.junit.After
    public void signOut() {
        com.veldania.priritor.utils.SYUserManager.getInstance().setUser(null);
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the buttons' words drawn
    public void groupChatLeadsToTheGroupsDetailsAndItsScreens() throws Exception {
        // The type argument 1 matches the way the recent group chats open a group; the title is
        // then read back from the group's data.
        IMChatActivity.invoke(launcher, 1, GROUP); // as the recent group chats open a group
        IMChatActivity chat = open(IMChatActivity.class, started(launcher));
        assertEquals("Tea friends", ((TextView) chat.findViewById(R.id.title_group_name)).getText().toString());
        // the title bar's picture buttons say what they do
        ProgramHarness.readableWord(chat.findViewById(R.id.btn_group_back));
        ProgramHarness.readableWord(chat.findViewById(R.id.iv_chat_group_details));
        // The details icon is clicked only after its readable word has been checked, so a missing
        // label fails before any navigation happens.
        chat.findViewById(R.id.iv_chat_group_details).performClick();
        NewGroupDetailsActivity details = open(NewGroupDetailsActivity.class, started(chat));
        ProgramHarness.readableWord(details.findViewById(R.id.btn_group_back));
        List<String> shown = texts(details.getWindow().getDecorView());
        // The member count label reads 4人, which agrees with the three non-owner rows counted in
        // addingAManagerSendsThePickedMember plus the owner.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Tea friends", "Meet at eight", "4人")));
        // Each pair maps a details row id to the screen class it must start, so adding a row here
        // is enough to cover its navigation.
        Object[][] rows = {{R.id.ll_group_details_members, IMNewGroupMembersActivity.class},
                {R.id.ll_group_details_notice, IMGroupNoticeActivity.class}, {R.id.ll_group_details_manager, IMGroupManagerActivity.class},
                {R.id.ll_group_details_estoppel, IMGroupEstoppelActivity.class}, {R.id.ll_group_details_apply, IMApplyIntoGroupActivity.class}};
        // Each click's Intent is taken with started(details) before the next click, so every
        // assertion sees the Intent from its own row.
        for (Object[] row : rows) {
            details.findViewById((Integer) row[0]).performClick();
            Intent next = started(details);
            assertEquals(((Class<?>) row[1]).getName(), next.getComponent().getClassName());
            // The extra's key is not named, so the first key of the extras is used; this holds
            // only while the group id is the Intent's sole extra, and the default 0 makes a
            // missing value fail against GROUP.
            assertEquals(GROUP, next.getLongExtra(next.getExtras().keySet().iterator().next(), 0));
        }
    }

    @Test
    public void aGroupCreatedInTheAppOpensFromTheCommunitysGroupList() throws Exception {
        // lastClickTime is static and survives between tests in the same class loader, so it is
        // reset to 0 to give the create button the same starting value on every run.
        ReflectionHelpers.setStaticField(CreateIMGroupActivity.class, "lastClickTime", 0L);
        BusinessIMGroupActivity.newInstance(launcher, "tea", "Tea Club", "", 1, "1");
        BusinessIMGroupActivity groups = open(BusinessIMGroupActivity.class, started(launcher));
        groups.findViewById(R.id.business_header_im_create_group).performClick();
        CreateIMGroupActivity create = open(CreateIMGroupActivity.class, started(groups));
        ((EditText) create.findViewById(R.id.et_business_groupname)).setText("Oolong club");
        create.findViewById(R.id.bt_create_submit).performClick();
        // Creation completes asynchronously, and the create screen finishing is the sign that it
        // succeeded, so the list is reopened only after this.
        ProgramHarness.await("the group created", create::isFinishing);

        // A fresh list screen is opened so that it loads the groups again and can include the one
        // just created.
        BusinessIMGroupActivity.newInstance(launcher, "tea", "Tea Club", "", 1, "1");
        final BusinessIMGroupActivity again = open(BusinessIMGroupActivity.class, started(launcher));
        final ListView list = ((PullToRefreshListView) again.findViewById(R.id.group_list_view)).getRefreshableView();
        // A one-element array lets the lambda below record the matching position, because a lambda
        // can't assign a local variable.
        final int[] at = {-1};
        // The scan runs inside the awaited condition, so it is repeated on every check and finds
        // rows that the list only fills in later; if several rows match, the last one wins.
        ProgramHarness.await("the new group listed", () -> {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                Object item = list.getAdapter().getItem(i);
                if (item instanceof BusinessIMGroup && "Oolong club".equals(((BusinessIMGroup) item).getName())) {
                    at[0] = i;
                }
            }
            return at[0] >= 0;
        });
        // Only the position matters here; the view is null and the id is 0, so the listener has to
        // resolve the group from the adapter position.
        list.performItemClick(null, at[0], 0);
        final Intent[] chat = new Intent[1];
        // The assignment inside the condition keeps the Intent once one has been started, so it is
        // read exactly when the wait ends.
        ProgramHarness.await("the group's chat", () -> (chat[0] = started(again)) != null);
        IMChatActivity screen = open(IMChatActivity.class, chat[0]);
        screen.findViewById(R.id.iv_chat_group_details).performClick();
        NewGroupDetailsActivity details = open(NewGroupDetailsActivity.class, started(screen));
        List<String> shown = texts(details.getWindow().getDecorView());
        // 1人 means the new group holds only its creator.
        assertTrue(shown.toString(), shown.contains("Oolong club") && shown.contains("1人"));
        assertEquals(View.VISIBLE, details.findViewById(R.id.ll_group_details_manager).getVisibility()); // its creator owns it
    }

    @Test
    public void aPlainMemberSeesTheGroupWithoutItsManagement() throws Exception {
        // Signing in again through this overload returns the details screen directly; the rows are
        // shown once the group's data arrives, so the wait targets the members row first.
        NewGroupDetailsActivity details = signInWithGroup(201, ""); // Anna owns the group
        ProgramHarness.await("the rows", () -> details.findViewById(R.id.ll_group_details_members).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, details.findViewById(R.id.ll_group_details_notice).getVisibility());
        // Management, silencing and join-application rows stay GONE for a non-owner, while the
        // members and notice rows are VISIBLE.
        assertEquals(View.GONE, details.findViewById(R.id.ll_group_details_manager).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.ll_group_details_estoppel).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.ll_group_details_apply).getVisibility());
    }

    @Test
    public void addingAManagerSendsThePickedMember() throws Exception {
        IMAddGroupManagerActivity.invoke(launcher, GROUP);
        IMAddGroupManagerActivity screen = open(IMAddGroupManagerActivity.class, started(launcher));
        RecyclerView list = screen.findViewById(R.id.rv_no_talk);
        assertEquals(3, list.getAdapter().getItemCount()); // everyone but the owner
        // Anna's tick, a manager already, is clearly unlike Bert's unpicked one, as the window lays the list out
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(ProgramHarness.apart(ProgramHarness.pictureMiddle(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_item_add_group_checked)),
                ProgramHarness.pictureMiddle(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_item_add_group_checked))));
        // The clicked existing manager is not counted as a new pick; the save label counts picks,
        // so 完成(1) shows that only Carl was added.
        row(list, 0).performClick(); // Anna is a manager already: not picked
        row(list, 2).performClick(); // Carl
        TextView save = screen.findViewById(R.id.title_group_save);
        assertEquals("完成(1)", save.getText().toString());
        save.performClick();
        // Saving first opens a confirmation dialog, and the operation is only awaited after its OK
        // button is pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.im_dialog_ok).performClick();

        awaitOp("addGroupManager");
        // The stored manager list holds two ids, the existing manager's and the newly picked one,
        // so the pick is added to the old list rather than replacing it.
        assertEquals("201,203", stored().getManager_ids());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void silencingEveryoneSendsTheNewState() throws Exception {
        IMGroupEstoppelActivity.invoke(launcher, GROUP);
        IMGroupEstoppelActivity screen = open(IMGroupEstoppelActivity.class, started(launcher));
        // The switch's picture middle is recorded before the click so the changed image can be
        // compared against it afterwards.
        int off = ProgramHarness.pictureMiddle(screen.findViewById(R.id.iv_switch_all_estoppel));
        screen.findViewById(R.id.iv_switch_all_estoppel).performClick();
        assertTrue(ProgramHarness.apart(off, ProgramHarness.pictureMiddle(screen.findViewById(R.id.iv_switch_all_estoppel)))); // on, clearly unlike off

        awaitOp("joinGroupState");
        assertTrue(stored().getIsSilenced());
        // Silencing everyone leaves the join rules as they were: auditconf stays 5.
        assertEquals("5", stored().getAuditconf());
        screen.findViewById(R.id.ll_group_estoppel).performClick();
        assertEquals(IMGroupEstoppelListActivity.class.getName(), started(screen).getComponent().getClassName());
    }

    @Test
    public void managerListShowsOwnerAndManagersWithAddAndRemoveTiles() throws Exception {
        IMGroupManagerListActivity.invoke(launcher, GROUP);
        IMGroupManagerListActivity screen = open(IMGroupManagerListActivity.class, started(launcher));
        RecyclerView list = screen.findViewById(R.id.rv_im_group_manager_list);
        // One manager row followed by the add and remove tiles, so the tiles are always the last
        // two positions.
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
        // the group's auditconf 5: join free and invitation free, both without approval
        IMGroupManagerActivity.invoke(launcher, GROUP);
        IMGroupManagerActivity screen = open(IMGroupManagerActivity.class, started(launcher));
        assertEquals(android.view.View.VISIBLE, screen.findViewById(R.id.ll_all_manager).getVisibility());
        // The join flags are static fields on IMChatActivity, set from the group's auditconf 5
        // when the manager screen opens, so other screens read the same values.
        assertTrue(IMChatActivity.isJoinFree && IMChatActivity.isInvitationFree);
        assertFalse(IMChatActivity.isJoinApply || IMChatActivity.isInvitationApply);
        int on = ProgramHarness.pictureMiddle(screen.findViewById(R.id.iv_switch_join_free));
        screen.findViewById(R.id.iv_switch_join_free).performClick();
        assertTrue(ProgramHarness.apart(on, ProgramHarness.pictureMiddle(screen.findViewById(R.id.iv_switch_join_free)))); // off, clearly unlike on

        awaitOp("joinGroupState");
        // Per the comments above, 5 means join free plus invitation free and 4 means invitation
        // free only, so turning join free off clears the value 1: 5 − 1 = 4.
        assertEquals("4", stored().getAuditconf()); // invitation free only
        assertFalse(stored().getIsSilenced());
        screen.findViewById(R.id.ll_all_manager).performClick();
        assertEquals(IMGroupManagerListActivity.class.getName(), started(screen).getComponent().getClassName());
        screen.findViewById(R.id.ll_change_group_manager).performClick();
        assertEquals(com.veldania.priritor.im.ac.IMChangeGroupOwnerActivity.class.getName(), started(screen).getComponent().getClassName());
    }

    @Test
    public void noticeShowsTheLastEditAndPublishesTheNewText() throws Exception {
        IMGroupNoticeActivity.invoke(launcher, GROUP);
        IMGroupNoticeActivity screen = open(IMGroupNoticeActivity.class, started(launcher));
        EditText content = screen.findViewById(R.id.tv_notice_content);
        assertEquals("Meet at eight", content.getText().toString());
        assertEquals("Anna", ((TextView) screen.findViewById(R.id.tv_notice_username)).getText().toString());
        TextView save = screen.findViewById(R.id.title_group_save);
        // The title button reads 编辑 while the notice is read-only; the first click enables editing
        // and the second publishes.
        assertEquals("编辑", save.getText().toString());
        assertFalse(content.isEnabled());

        save.performClick(); // edit
        content.setText("Meet at nine");
        save.performClick(); // publish
        ShadowDialog.getLatestDialog().findViewById(R.id.im_dialog_ok).performClick();
        awaitOp("groupNotice");
        assertEquals("Meet at nine", stored().getGroup_notice());
        // The assertion message prints the whole group_temp value, so a failure shows what was
        // stored there.
        assertTrue(stored().getGroup_temp(), stored().getGroup_temp().startsWith("100,"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void noticeStillShowsAfterItsLastEditorLeftTheGroup() throws Exception {
        // Anna, who wrote the notice, removed the way 移除成员 sends it
        com.veldania.priritor.im.services.ImserviceHelp.getInstance().addOrDeleteGroupMembersOp(3, GROUP + "", Arrays.asList(201L));
        // Waiting for the member removal to be stored first means the notice screen opens with its
        // last editor already gone, yet it still loads the text and keeps its edit button.
        awaitOp("groupMembers");
        IMGroupNoticeActivity.invoke(launcher, GROUP);
        IMGroupNoticeActivity screen = open(IMGroupNoticeActivity.class, started(launcher));
        assertEquals("Meet at eight", ((EditText) screen.findViewById(R.id.tv_notice_content)).getText().toString());
        assertEquals("编辑", ((TextView) screen.findViewById(R.id.title_group_save)).getText().toString());
    }

    @Test
    public void silencedListShowsTheSilencedWithAddAndRemoveTiles() throws Exception {
        IMGroupEstoppelListActivity.invoke(launcher, GROUP);
        IMGroupEstoppelListActivity screen = open(IMGroupEstoppelListActivity.class, started(launcher));
        RecyclerView list = screen.findViewById(R.id.rv_estoppel_list);
        // The silenced member comes first, then the add and remove tiles.
        assertEquals(3, list.getAdapter().getItemCount()); // Bert, add, remove
        assertTrue(texts(row(list, 0)).toString(), texts(row(list, 0)).contains("Bert"));
        row(list, 1).performClick();
        assertEquals(IMAddNoTalkActivity.class.getName(), started(screen).getComponent().getClassName());
        row(list, 2).performClick();
        assertEquals(IMDeleteNoTalkActivity.class.getName(), started(screen).getComponent().getClassName());
    }

    @Test
    public void aGroupNotKeptHereOpensItsManagementScreens() throws Exception {
        // 599 is simply an id for which no group data is served.
        long unknown = 599; // a group that no test serves
        IMGroupManagerActivity.invoke(launcher, unknown);
        IMGroupManagerActivity manager = open(IMGroupManagerActivity.class, started(launcher));
        // Clicking the switch on a group with no data must complete without throwing, since the
        // test continues straight after it.
        manager.findViewById(R.id.iv_switch_join_free).performClick();
        IMGroupManagerListActivity.invoke(launcher, unknown);
        RecyclerView managers = open(IMGroupManagerListActivity.class, started(launcher)).findViewById(R.id.rv_im_group_manager_list);
        // With no managers there is no remove tile, only the add tile.
        assertEquals(1, managers.getAdapter().getItemCount()); // the add tile
        IMGroupEstoppelListActivity.invoke(launcher, unknown);
        RecyclerView silenced = open(IMGroupEstoppelListActivity.class, started(launcher)).findViewById(R.id.rv_estoppel_list);
        // The silenced list for an unknown group has no tiles at all, unlike the manager list,
        // which still shows its add tile.
        assertEquals(0, silenced.getAdapter().getItemCount());
    }
}
