/*
 * Robolectric tests for a community's group chat screens: the group list activity and fragment,
 * the join check screen in each of its states, group creation, and the join condition editor. Each
 * test signs in the same user through SYUserManager, stores the server answers the screen will
 * read with put, and opens the screen from the intent its starter fires on a fresh launcher. Where
 * the screen writes to the server, lastStored reads back the last item the server kept for that
 * path, and the test compares it with what was entered. The signed-in user is a process-wide
 * singleton, so it is set before each test and cleared after.
 */
package com.priritor.business.activity;

import static com.veldania.priritor.ProgramHarness.await;
import static com.veldania.priritor.ProgramHarness.put;
import static com.veldania.priritor.ProgramHarness.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.priritor.business.fragment.BusinessIMGroupFragment;
import com.veldania.priritor.ProgramHarness;
import com.veldania.priritor.R;
import com.veldania.priritor.module.User;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;
import com.veldania.priritor.utils.SYUserManager;
import com.zensarix.sdk.im.db.module.Group;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A community's group chats: the list, the join check, creating a group and its join conditions. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class BusinessIMGroupScreensTest {

    /**
     * Rebuilt before each test, so getNextStartedActivity only sees intents started in the current
     * test.
     */
    private Activity launcher;

    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHarness.startServer();
    }

    @Before
    public void setUp() {
        // User 4731 named He. The join form shows this name, and the join and create requests send
        // this id as uids and owerId.
        SYUserManager.getInstance().setUser(new Gson().fromJson(
                "{\"userId\":4731,\"userName\":\"he\",\"name\":\"He\",\"userType\":\"1\",\"token\":\"tok-h\"}", User.class));
        launcher = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void signOut() {
        // Clearing the singleton keeps a later test or class from running with this user still
        // signed in.
        SYUserManager.getInstance().setUser(null);
    }

    static String ydy(String path) {
        return UrlConfig.getYdyHost().substring(UrlConfig.getServer().length()) + path;
    }

    /**
     * Two groups for the chat list path. Tests pick rows by position: the first is Tea buyers, the
     * second Tea sellers.
     */
    private static void groups() throws Exception {
        put(ydy("Interface/chatlist"), new JsonParser().parse("[{\"gid\":\"9101\",\"name\":\"Tea buyers\",\"currentMembers\":3,"
                + "\"maxGroupMembers\":50},{\"gid\":\"9102\",\"name\":\"Tea sellers\",\"currentMembers\":5,\"maxGroupMembers\":50}]"));
    }

    /** Everything the server keeps for a resource the app added to. */
    private static JsonObject lastStored(String readPath) throws Exception {
        // The read path must hold a JSON array; getAsJsonArray throws on anything else.
        JsonElement all = ProgramHarness.get(readPath);
        JsonArray list = all.getAsJsonArray();
        // Takes the newest stored item, the one the screen just sent. An empty array makes get(-1)
        // throw.
        return list.get(list.size() - 1).getAsJsonObject();
    }

    @Test
    public void groupListShowsTheCommunitysGroupsAndLetsAManagerCreateOne() throws Exception {
        groups();
        // Opens the list for community alias tea with role 1; the create intent later carries both
        // values on.
        BusinessIMGroupActivity.newInstance(launcher, "tea", "Tea Club", "", 1, "1");
        BusinessIMGroupActivity screen = Robolectric.buildActivity(BusinessIMGroupActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        final ListView list = ((PullToRefreshListView) screen.findViewById(R.id.group_list_view)).getRefreshableView();
        // Waits until the two groups are the only data rows, with header and footer views left out
        // of the count.
        await("groups", () -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
        View row = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
        assertTrue(texts(row).toString(), texts(row).contains("Tea sellers"));

        // The create control passes the community's alias and the caller's role to the create
        // screen. The role extra defaults to 0 here, so reading back 1 shows the value was passed.
        screen.findViewById(R.id.business_header_im_create_group).performClick();
        Intent create = shadowOf(screen).getNextStartedActivity();
        assertEquals(CreateIMGroupActivity.class.getName(), create.getComponent().getClassName());
        assertEquals("tea", create.getStringExtra("org_alias"));
        assertEquals(1, create.getIntExtra("role", 0));
    }

    @Test
    public void groupPageListsTheGroupsAndReportsTheirCountToItsHost() throws Exception {
        groups();
        // A bare FragmentActivity stands in for the page's host, and the fragment is added
        // straight into its content view.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // as BusinessMineFragment hosts it
        Bundle args = new Bundle();
        args.putString("TYPE", "1");
        args.putString("USERID", "4731");
        args.putString("org_alias", "tea");
        BusinessIMGroupFragment page = new BusinessIMGroupFragment();
        page.setArguments(args);
        // A one-element array lets the lambda write the reported count. -1 marks that the callback
        // has not fired yet, so the await cannot pass before the list loads.
        final int[] counted = {-1};
        page.setCallBack(num -> counted[0] = num);
        // commitNow attaches the fragment at once, so getView is non-null on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        final ListView list = ((PullToRefreshListView) page.getView().findViewById(R.id.group_list_view)).getRefreshableView();
        // The callback reports the number of loaded groups, 2 for the two stored groups.
        await("groups", () -> counted[0] == 2);
        // Hosted as a page, the fragment hides its own title bar.
        assertEquals(View.GONE, page.getView().findViewById(R.id.rl_newsignture_titlebar).getVisibility());
        // With no offset, the first data row is the first group, Tea buyers.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertTrue(texts(row).toString(), texts(row).contains("Tea buyers"));
    }

    /**
     * Stores the group info answer with the given entry condition and audit setting under the
     * server's field names, including the spelling entry_condtion. Both values are spliced into
     * the JSON text as they are, so they must not contain quotes.
     */
    private static void groupInfo(String entryCondition, String auditConf) throws Exception {
        put(ydy("Interface/getImGroupOrgInfo"), new JsonParser().parse("{\"groupinfo\":{\"id\":9102,\"name\":\"Tea sellers\","
                + "\"entry_condtion\":\"" + entryCondition + "\",\"auditConf\":\"" + auditConf + "\",\"org_name\":\"Tea Club\"}}"));
    }

    @Test
    public void joinCheckShowsTheConditionsAndSendsTheApplication() throws Exception {
        // Entry condition 0, which the screen states as open to all.
        groupInfo("0", "2");
        // as BusinessCommunityIMGroupPresenter opens it for a user not yet in the group
        BusinessIMGroupCheckActivity.invoke(launcher, 0, "1", "Tea Club", "", "9102", "", "tea");
        BusinessIMGroupCheckActivity screen = Robolectric.buildActivity(BusinessIMGroupCheckActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        // The join control is only found once the screen has loaded the group info, so the checks
        // below wait for it.
        await("group info", () -> screen.findViewById(R.id.tv_group_join) != null);
        assertEquals("Tea sellers", ((TextView) screen.findViewById(R.id.tv_group_name_main)).getText().toString());
        assertEquals("本群向所有人开放，欢迎您的加入", ((TextView) screen.findViewById(R.id.tv_group_join_conditions)).getText().toString());
        TextView join = screen.findViewById(R.id.tv_group_join);
        assertEquals(java.util.Arrays.asList("申请加入"), ProgramHarness.shownTexts(join));

        // Tapping join turns the screen into the application form, headed with the signed-in
        // user's name.
        join.performClick();
        assertEquals("He", ((TextView) screen.findViewById(R.id.tv_user_name)).getText().toString());
        ((EditText) screen.findViewById(R.id.et_user_input)).setText("I buy green tea");
        screen.findViewById(R.id.tv_upload).performClick();
        // the screen says the request is sent, with a control to close it
        await("application sent", () -> ProgramHarness.shownTexts(screen.getWindow().getDecorView()).contains("申请已发送，请等待审核"));
        assertTrue(ProgramHarness.shownTexts(screen.findViewById(R.id.tv_sure)).contains("确定"));
        // The app posts the application to this lower-case path. gid, uids, text and source come
        // from the group, the user, the typed text and the community name.
        JsonObject sent = lastStored(ydy("interface/member"));
        assertEquals("9102", sent.get("gid").getAsString());
        assertEquals("4731", sent.get("uids").getAsString());
        assertEquals("I buy green tea", sent.get("text").getAsString());
        assertEquals("Tea Club", sent.get("source").getAsString());
        // Confirming the sent message closes the check screen.
        screen.findViewById(R.id.tv_sure).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void joinCheckAsksForTheGroupOfItsCommunity() throws Exception {
        // the server answers the group's details of the community the request names
        JsonObject reads = ProgramHarness.get("localserver/reads").getAsJsonObject();
        JsonObject byCommunity = reads.deepCopy();
        // Routes the group info request to a path that ends in the alias the request names, so
        // only a request that carries the alias tea finds the Tea growers answer.
        byCommunity.addProperty(ydy("Interface/getImGroupOrgInfo"), ydy("Interface/getImGroupOrgInfo/${org_alias}"));
        put("localserver/reads", byCommunity);
        try {
            put(ydy("Interface/getImGroupOrgInfo/tea"), new JsonParser().parse("{\"groupinfo\":{\"id\":9102,"
                    + "\"name\":\"Tea growers\",\"entry_condtion\":\"0\",\"auditConf\":\"2\",\"org_name\":\"Tea Club\"}}"));
            BusinessIMGroupCheckActivity.invoke(launcher, 0, "1", "Tea Club", "", "9102", "", "tea");
            BusinessIMGroupCheckActivity screen = Robolectric.buildActivity(BusinessIMGroupCheckActivity.class,
                    shadowOf(launcher).getNextStartedActivity()).setup().get();
            await("group info", () -> screen.findViewById(R.id.tv_group_join) != null);
            // Tea growers exists only under the alias path, so seeing it proves the request named
            // community tea.
            assertEquals("Tea growers", ((TextView) screen.findViewById(R.id.tv_group_name_main)).getText().toString());
        } finally {
            // Restores the original routing and clears the alias answer with JsonNull even when an
            // assertion fails, so later tests read the shared group info answer again.
            put("localserver/reads", reads);
            put(ydy("Interface/getImGroupOrgInfo/tea"), com.google.gson.JsonNull.INSTANCE);
        }
    }

    @Test
    public void joinCheckTurnsAwayANonMemberFromAMembersOnlyGroup() throws Exception {
        // Entry condition 1 makes the group members only; the condition text names the community
        // from org_name.
        groupInfo("1", "1");
        // "0" as the second argument, unlike the join tests, is what makes the screen turn this
        // user away.
        BusinessIMGroupCheckActivity.invoke(launcher, 0, "0", "Tea Club", "", "9102", "", "tea");
        BusinessIMGroupCheckActivity screen = Robolectric.buildActivity(BusinessIMGroupCheckActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        await("group info", () -> screen.findViewById(R.id.tv_group_join) != null);
        assertEquals("本群只向Tea Club会员开放，欢迎您的加入", ((TextView) screen.findViewById(R.id.tv_group_join_conditions)).getText().toString());
        assertEquals("您的身份无法加入该群", ((TextView) screen.findViewById(R.id.tv_group_join_notice)).getText().toString());
        TextView join = screen.findViewById(R.id.tv_group_join);
        // When the user cannot join, the button reads 确定 and only closes the screen.
        assertEquals("确定", join.getText().toString());
        join.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void joinCheckShowsWhyAnApplicationWasRefused() {
        // State 5 carries the refusal reason. The screen needs no server answer here, so the test
        // stores none.
        BusinessIMGroupCheckActivity.invoke(launcher, 5, "1", "Tea Club", "", "9102", "Not a buyer", "tea");
        BusinessIMGroupCheckActivity screen = Robolectric.buildActivity(BusinessIMGroupCheckActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Skips the first shown text and checks the next three in order: the refusal line, the
        // reason with its prefix, and the close button.
        assertEquals(java.util.Arrays.asList("您的入群申请未通过", "驳回原因:Not a buyer", "确定"),
                ProgramHarness.shownTexts(screen.getWindow().getDecorView()).subList(1, 4));
        screen.findViewById(R.id.tv_sure).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void joinCheckLetsAnApprovedApplicantIntoTheGroup() throws Exception {
        // The IM service record for group 9103, with owner 4700 as its only member and no pending
        // applications, so a new member can only come from this join.
        put("im/im-service/group/9103", new JsonParser().parse("{\"group\":{\"group_id\":9103,\"group_nick_name\":\"Tea tasters\","
                + "\"owner_id\":4700,\"manager_ids\":\"\",\"max_numbers\":40,\"auditconf\":\"1\"},\"members\":[{\"member_id\":4700,"
                + "\"nick_name\":\"Owner\",\"member_name\":\"Owner\",\"is_owner\":1}],\"applies\":[]}"));
        // as BusinessCommunityIMGroupPresenter opens it once the server says the application passed (state 4)
        BusinessIMGroupCheckActivity.invoke(launcher, 4, "1", "Tea Club", "", "9103", "", "tea");
        BusinessIMGroupCheckActivity screen = Robolectric.buildActivity(BusinessIMGroupCheckActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // In state 4 the close control becomes the enter-chat button.
        TextView sure = screen.findViewById(R.id.tv_sure);
        assertTrue(ProgramHarness.onScreen(sure));
        assertEquals(java.util.Arrays.asList("进入群聊"), ProgramHarness.shownTexts(sure));
        sure.performClick();
        // The latest toast is passed as the message. The check fails if the screen reported that
        // the user could not join.
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), !"您无法加入该群聊".equals(ShadowToast.getTextOfLatestToast()));
        // Polls the IM service record until user 4731 appears among its members. A failed read
        // counts as not yet, so the await keeps trying instead of stopping with the exception.
        await("joined", () -> {
            try {
                return ProgramHarness.get("im/im-service/group/9103").toString().contains("\"member_id\":4731");
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void createGroupSendsTheNameSwitchesAndChosenConditionAndCloses() throws Exception {
        org.robolectric.util.ReflectionHelpers.setStaticField(CreateIMGroupActivity.class, "lastClickTime", 0L); // any test's last tap
        // Opens creation for alias tea as role 1; the second argument is passed as it stands.
        CreateIMGroupActivity.invoke(launcher, "tea", "admin-tea", 1);
        CreateIMGroupActivity screen = Robolectric.buildActivity(CreateIMGroupActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        assertEquals("创建群聊", ((TextView) screen.findViewById(R.id.title_name)).getText().toString());
        // the entry conditions, in the list the screen marks them in
        View conditions = screen.findViewById(R.id.ll_join_root);
        // Both ends of the entry condition list must be laid out in the condition container.
        assertTrue(texts(conditions).toString(), texts(conditions).containsAll(java.util.Arrays.asList("所有人", "不允许加入")));
        ((EditText) screen.findViewById(R.id.et_business_groupname)).setText("Tea tasting");
        ((ToggleButton) screen.findViewById(R.id.tb_business_1)).setChecked(true);
        android.widget.RelativeLayout members = screen.findViewById(R.id.rl_bussiness_join2); // 会员
        // Choosing the members row marks it. Its second child is the check icon, whose drawable
        // must come from the selected icon resource.
        members.performClick();
        assertEquals(R.drawable.ydypt_checkpay_selected_icon,
                shadowOf(((android.widget.ImageView) members.getChildAt(1)).getDrawable()).getCreatedFromResId());
        screen.findViewById(R.id.bt_create_submit).performClick();
        // The screen finishes only once the create request has returned, so the toast and the
        // stored item are read after that.
        await("created", screen::isFinishing);
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
        JsonObject sent = lastStored(ydy("Interface/imGroup"));
        assertEquals("Tea tasting", sent.get("groupName").getAsString());
        assertEquals("tea", sent.get("org_alias").getAsString());
        // owerId is the field name the server expects, and it carries the signed-in user's id.
        assertEquals("4731", sent.get("owerId").getAsString());
        assertEquals("1", sent.get("openInvite").getAsString());
        // The second switch was not touched, so openCheck goes out as 0.
        assertEquals("0", sent.get("openCheck").getAsString());
        // The members choice is sent as entry condition 1.
        assertEquals("1", sent.get("entryCondtion").getAsString());
    }

    @Test
    public void joinConditionsShowTheStoredChoiceAndSaveAChangeOnLeaving() throws Exception {
        // Only the group id is set; it is the id the save request sends as gid.
        Group group = new Group();
        group.setGroup_id(9102);
        // the extras the screen reads
        Intent intent = new Intent(launcher, GroupJoinConditionActivity.class).putExtra("group", group)
                .putExtra("org_alias", "tea").putExtra("open_invite", "0").putExtra("open_check", "1")
                .putExtra("entry_condtion", "1");
        GroupJoinConditionActivity screen = Robolectric.buildActivity(GroupJoinConditionActivity.class, intent).setup().get();
        assertTrue(((ToggleButton) screen.findViewById(R.id.tb_business_2)).isChecked());

        // Picks the condition that is returned and sent as "3".
        screen.findViewById(R.id.rl_bussiness_join4).performClick();
        // Leaving with the back key sets the result and finishes, and the changed condition is
        // saved on the way out.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(screen.isFinishing());
        assertEquals("3", shadowOf(screen).getResultIntent().getStringExtra("entry_condtion"));
        // Saving ends in a toast, so waiting for one means the request has returned before the
        // stored item is read.
        await("conditions saved", () -> ShadowToast.getTextOfLatestToast() != null);
        JsonObject sent = lastStored(ydy("Interface/imGroupEntryCondtion"));
        assertEquals("9102", sent.get("gid").getAsString());
        assertEquals("3", sent.get("entryCondtion").getAsString());
        // openCheck is sent back unchanged as the "1" the screen started with.
        assertEquals("1", sent.get("openCheck").getAsString());
    }
}
