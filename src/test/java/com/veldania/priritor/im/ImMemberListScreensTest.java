/*
 * Robolectric tests for the member screens of the harness group: the member grid with its add and
 * remove tiles, member search, a member's personal page with friend adding and its menu, the
 * invite and share lists, and the owner handover. A blank launcher activity passes through each
 * screen's invoke(); started() takes the intent that was launched, and open() builds the target
 * from it. Server answers are staged with ProgramHarness.put, and awaitOp waits for a named
 * request and returns its body. Some tests draw views into bitmaps under native graphics to
 * compare real pixel colours. ChangeOwnerAdapter.selected is static, so it is cleared before and
 * after each test.
 */
package com.veldania.priritor.im;

import static com.veldania.priritor.ProgramHarness.texts;
import static com.veldania.priritor.im.ImTestSupport.GROUP;
import static com.veldania.priritor.im.ImTestSupport.awaitOp;
import static com.veldania.priritor.im.ImTestSupport.layout;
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
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.veldania.priritor.ProgramHarness;
import com.veldania.priritor.R;
import com.priritor.platform.activity.PersonalCenterActivity_priritor;
import com.veldania.priritor.im.ac.AddGroupMemberActivity;
import com.veldania.priritor.net.UrlConfig;
import com.priritor.platform.net.UserNewCenterInfoReq;
import com.veldania.priritor.im.ac.IMChangeGroupOwnerActivity;
import com.veldania.priritor.im.ac.IMChatActivity;
import com.veldania.priritor.im.ac.IMDeleteMemberActivity;
import com.veldania.priritor.im.ac.IMModifyNoteNameActivity;
import com.veldania.priritor.im.ac.IMShareActivity;
import com.veldania.priritor.im.ac.IMNewGroupMembersActivity;
import com.veldania.priritor.im.ac.IMSearchGroupMembersActivity;
import com.veldania.priritor.im.adapter.ChangeOwnerAdapter;
import com.veldania.priritor.im.services.ImserviceHelp;
import com.veldania.priritor.utils.SYUserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.zensarix.sdk.im.db.module.GroupMembers;

import android.view.ViewGroup;

import java.util.List;

/**
 * The member screens of group 500 (owner Me, manager Anna, Bert, Carl): the member grid, the
 * member search and the owner handover, opened by their invoke().
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ImMemberListScreensTest {

    /**
     * Plain activity whose next started intent is read by started(launcher) after each invoke().
     */
    private Activity launcher;

    @Before
    public void setUp() throws Exception {
        signInWithGroup("201");
        // The selection is static and outlives a test; a leftover pick would enable the handover's
        // save button before any tap.
        ChangeOwnerAdapter.selected.clear();
        launcher = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void signOut() {
        ChangeOwnerAdapter.selected.clear();
        SYUserManager.getInstance().setUser(null);
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the tiles' pictures drawn
    public void memberGridShowsOwnerFirstWithAddAndRemoveTiles() throws Exception {
        // As owner, the grid holds the four members plus the add and remove tiles, and the title
        // shows the member count.
        IMNewGroupMembersActivity.invoke(launcher, GROUP);
        IMNewGroupMembersActivity screen = open(IMNewGroupMembersActivity.class, started(launcher));
        assertEquals("群成员(4)", ((TextView) screen.findViewById(R.id.title_group_name)).getText().toString());
        RecyclerView grid = screen.findViewById(R.id.lv_new_list);
        assertEquals(6, grid.getAdapter().getItemCount()); // four members, add, remove
        // in the window, the add and remove tiles show their own pictures, each unlike the other and unlike a member without an avatar
        int adds = fill(R.drawable.im_grid_add_tile), removes = fill(R.drawable.im_grid_remove_tile), none = fill(R.drawable.default_head);
        assertTrue(adds != removes && adds != none && removes != none);
        // Polls until layout is done, all six tiles exist and the last one is on screen.
        // tileColour returns 0 until a tile is drawable, so early polls fail rather than throw.
        ProgramHarness.await("the tiles' pictures", () -> !grid.isLayoutRequested() && grid.getChildCount() == 6
                && ProgramHarness.onScreen(grid.getChildAt(5)) && tileColour(grid.getChildAt(4)) == adds && tileColour(grid.getChildAt(5)) == removes);
        // The owner's tile comes first.
        assertEquals("[Me]", texts(row(grid, 0)).toString());

        row(grid, 4).performClick(); // add
        Intent add = started(screen);
        assertEquals(AddGroupMemberActivity.class.getName(), add.getComponent().getClassName());
        // The add screen receives the current member count as "count".
        assertEquals(4, add.getIntExtra("count", -1));
        row(grid, 5).performClick(); // remove
        Intent remove = started(screen);
        assertEquals(IMDeleteMemberActivity.class.getName(), remove.getComponent().getClassName());
        assertEquals(GROUP, remove.getLongExtra(IMDeleteMemberActivity.EXTRA_GROUPID, 0));
        screen.findViewById(R.id.search_edit).performClick();
        assertEquals(IMSearchGroupMembersActivity.class.getName(), started(screen).getComponent().getClassName());
    }

    @Test
    public void searchFindsOthersByNameAndOpensTheirDetails() throws Exception {
        IMSearchGroupMembersActivity.invoke(launcher, GROUP);
        IMSearchGroupMembersActivity screen = open(IMSearchGroupMembersActivity.class, started(launcher));
        EditText search = screen.findViewById(R.id.search_edit);
        RecyclerView results = screen.findViewById(R.id.rv_search);
        // "e" matches both Me and Bert, but only one result shows because the signed-in user is
        // left out.
        search.setText("e"); // Me, Bert
        assertEquals(1, results.getAdapter().getItemCount()); // not the user himself
        assertTrue(texts(row(results, 0)).toString(), texts(row(results, 0)).contains("Bert"));
        // Only Anna contains "nn", so the single row clicked next is hers.
        search.setText("nn");
        assertEquals(1, results.getAdapter().getItemCount());
        row(results, 0).performClick(); // Anna

        // Clicking a result sends a "memberDetail" request with the member and group ids, then
        // opens that member's personal page.
        JsonObject sent = awaitOp("memberDetail");
        assertEquals(201, sent.get("member_id").getAsLong());
        assertEquals(GROUP, sent.get("group_id").getAsLong());
        assertTrue(started(screen).getComponent().getClassName().endsWith("PersonalCenterActivity_priritor"));
    }

    /** The colour of a drawable resource at the middle of its left edge (on the bar that both tiles have). */
    private static int fill(int drawable) {
        // Decodes the resource at its own size and samples the point one eighth across and halfway
        // down. For example, in an 80x80 bitmap this is pixel (10, 40). tileColour samples the
        // same relative point on the drawn tile.
        android.graphics.Bitmap picture = android.graphics.BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawable);
        return picture.getPixel(picture.getWidth() / 8, picture.getHeight() / 2);
    }

    /** The colour that a grid tile's picture shows at the middle of its left edge, as drawn. */
    private static int tileColour(View tile) {
        android.widget.ImageView picture = tile.findViewById(R.id.head_photo_imageview1);
        android.graphics.drawable.Drawable shown = picture.getDrawable();
        // Returning 0 for a tile that has no picture or is not yet laid out lets the caller's
        // await keep polling.
        if (shown == null || picture.getWidth() == 0 || picture.getHeight() == 0) {
            return 0;
        }
        android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        picture.draw(new android.graphics.Canvas(shot));
        // The point is taken in the drawable's own bounds, one eighth across and at its vertical
        // centre. The image matrix maps it into view coordinates, and padding is added because the
        // matrix does not include it.
        float[] at = {shown.getBounds().left + shown.getBounds().width() / 8f, shown.getBounds().exactCenterY()};
        picture.getImageMatrix().mapPoints(at);
        return shot.getPixel((int) at[0] + picture.getPaddingLeft(), (int) at[1] + picture.getPaddingTop());
    }

    /** The member at the grid row (Anna, or Carl) added as a friend from the page opened there; the page opened again, its IM menu shown. */
    private View menuOfNewFriend(IMNewGroupMembersActivity members, int at, String name, PersonalCenterActivity_priritor[] page) throws Exception {
        SYUserManager.getInstance().setUser(new com.google.gson.Gson().fromJson("{\"userId\":" + ImTestSupport.ME
                + ",\"userName\":\"me\",\"name\":\"Me\",\"userType\":\"1\",\"token\":\"tok-me\"}", com.veldania.priritor.module.User.class));
        ProgramHarness.put(new UserNewCenterInfoReq(0, null).getUrl().substring(UrlConfig.getServer().length()),
                new com.google.gson.JsonParser().parse("{\"nickname\":\"" + name + "\",\"head_img\":\"\"}"));
        RecyclerView grid = members.findViewById(R.id.lv_new_list);
        assertEquals("[" + name + "]", texts(row(grid, at)).toString());
        row(grid, at).performClick();
        Intent hisPage = started(members);
        TextView add = open(PersonalCenterActivity_priritor.class, hisPage).findViewById(R.id.percenter_chat);
        // Before the add, the chat button offers adding a friend; after the "userOp" request it
        // reads as chat.
        assertEquals("添加好友", add.getText().toString());
        add.performClick();
        awaitOp("userOp");

        // the page opened again offers the chat and the friend's menu
        page[0] = open(PersonalCenterActivity_priritor.class, hisPage);
        assertEquals("聊天", ((TextView) page[0].findViewById(R.id.percenter_chat)).getText().toString());
        ProgramHarness.await("the page", () -> name.equals(((TextView) page[0].findViewById(R.id.percenter_nickname)).getText().toString()));
        assertTrue(ProgramHarness.onScreen(page[0].findViewById(R.id.percenter_menuBtn)));
        page[0].findViewById(R.id.percenter_menuBtn).performClick();
        // Runs the main looper's posted work so that the popup opened by the menu button exists
        // before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(java.util.Arrays.asList("修改备注", "删除好友", "发送名片"), ProgramHarness.shownTexts(menu));
        return menu;
    }

    @Test
    public void aMemberAddedAsFriendIsAFriendByTheNameTheUserSees() throws Exception {
        IMNewGroupMembersActivity.invoke(launcher, GROUP);
        IMNewGroupMembersActivity members = open(IMNewGroupMembersActivity.class, started(launcher));
        PersonalCenterActivity_priritor[] page = new PersonalCenterActivity_priritor[1];
        // Row 1 is Anna, next to the owner's tile; her menu's rename item opens the remark editor.
        View renameItem = menuOfNewFriend(members, 1, "Anna", page).findViewById(R.id.percenter_im_menu_rename);
        assertTrue(ProgramHarness.onScreen(renameItem));
        renameItem.performClick();
        // the remark is edited on its screen and comes back to her open page, which shows it
        Intent editor = started(page[0]);
        IMModifyNoteNameActivity rename = open(IMModifyNoteNameActivity.class, editor);
        ((EditText) rename.findViewById(R.id.im_note_name_edit)).setText("Annie");
        shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents(); // the add's answer is told already
        assertTrue(ProgramHarness.onScreen(rename.findViewById(R.id.im_note_name_save)));
        rename.findViewById(R.id.im_note_name_save).performClick();
        // Robolectric does not deliver an activity result by itself, so the editor's result code
        // and intent are passed to the page by hand.
        shadowOf(page[0]).receiveResult(editor, shadowOf(rename).getResultCode(), shadowOf(rename).getResultIntent());
        assertTrue(ProgramHarness.shownTexts(page[0].findViewById(R.id.percenter_nickname)).contains("Annie"));
        // The remark is also sent as a "userOp" request; reopening the grid afterwards shows the
        // remark in place of the nick name.
        awaitOp("userOp");
        members = open(IMNewGroupMembersActivity.class, members.getIntent());
        RecyclerView grid = members.findViewById(R.id.lv_new_list);
        assertEquals("[Annie]", texts(row(grid, 1)).toString());
        row(grid, 4).performClick(); // add
        AddGroupMemberActivity invite = open(AddGroupMemberActivity.class, started(members));
        View list = invite.getWindow().getDecorView();
        layout(list);
        // The invite list built from friends also shows the remark.
        assertTrue(texts(list).toString(), texts(list).contains("Annie"));
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the button's fill drawn
    public void aFriendMetInAnotherGroupIsInvitedAndShowsByName() throws Exception {
        // Me's hiking group, where he meets Dora (403)
        ProgramHarness.put("im/im-service/group/600", new com.google.gson.JsonParser().parse("{\"group\":{\"group_id\":600,"
                + "\"group_nick_name\":\"Hikers\",\"owner_id\":" + ImTestSupport.ME + ",\"manager_ids\":\"\",\"max_numbers\":40,"
                + "\"auditconf\":\"5\",\"isSilenced\":false},\"members\":[{\"member_id\":" + ImTestSupport.ME + ",\"nick_name\":\"Me\","
                + "\"member_name\":\"Me\",\"is_owner\":1,\"isSilenced\":\"false\"},{\"member_id\":403,\"nick_name\":\"Dora\","
                + "\"member_name\":\"Dora\",\"is_owner\":0,\"isSilenced\":\"false\"}],\"applies\":[]}"));
        // Opening group 600's details loads it into the local store; the await confirms it was
        // stored before its grid is used.
        com.veldania.priritor.im.util.IMApi.gotoGroupInfoActivity(launcher, 600L, "Hikers");
        open(com.veldania.priritor.im.ac.NewGroupDetailsActivity.class, started(launcher));
        ProgramHarness.await("the hiking group", () -> ImserviceHelp.getInstance().db_findGourp(600L) != null);
        // he adds her as a friend from her page
        ProgramHarness.put(new UserNewCenterInfoReq(0, null).getUrl().substring(UrlConfig.getServer().length()),
                new com.google.gson.JsonParser().parse("{\"nickname\":\"Dora\",\"head_img\":\"\"}"));
        IMNewGroupMembersActivity.invoke(launcher, 600L);
        IMNewGroupMembersActivity hikers = open(IMNewGroupMembersActivity.class, started(launcher));
        // Dora sits at row 1, after the owner.
        View dora = row((RecyclerView) hikers.findViewById(R.id.lv_new_list), 1);
        assertEquals("[Dora]", texts(dora).toString());
        dora.performClick();
        open(PersonalCenterActivity_priritor.class, started(hikers)).findViewById(R.id.percenter_chat).performClick();
        awaitOp("userOp");

        // and invites her into the tea group, whose members then show her by her name
        IMNewGroupMembersActivity.invoke(launcher, GROUP);
        IMNewGroupMembersActivity members = open(IMNewGroupMembersActivity.class, started(launcher));
        row((RecyclerView) members.findViewById(R.id.lv_new_list), 4).performClick(); // add
        AddGroupMemberActivity invite = open(AddGroupMemberActivity.class, started(members));
        // The invite screen's friend list is found by walking the window, since the test does not
        // look it up by id.
        final android.widget.ListView friends = findList(invite.getWindow().getDecorView());
        final View[] her = new View[1];
        // The row is written into a one-slot array because the lambda cannot assign a local
        // variable; the await retries until the row is attached.
        ProgramHarness.await("Dora among the friends", () -> (her[0] = shownRow(friends, "Dora")) != null);
        // The confirm button is the second child of the list's grandparent in this layout.
        final View confirm = ((ViewGroup) friends.getParent().getParent()).getChildAt(1);
        // 确定 reads on its button before she is picked and after, in two colours
        int idle = readableOnItsButton((TextView) confirm);
        int unpicked = ProgramHarness.drawnMiddle(her[0].findViewById(R.id.iv_check));
        // Clicks her row at the position the list gives for that view, which is how a tap selects
        // a friend.
        friends.performItemClick(her[0], friends.getPositionForView(her[0]), 0);
        assertTrue(ProgramHarness.onScreen(confirm) && ProgramHarness.shownTexts(confirm).contains("确定(1)"));
        assertTrue(readableOnItsButton((TextView) confirm) != idle);
        // her tick, as the list draws her row again, is clearly unlike an unpicked one
        ProgramHarness.await("the friends laid out again", () -> !friends.isLayoutRequested());
        // Her row is looked up again after the relayout because the earlier view may have been
        // recycled; its tick must be drawn apart from the unpicked one.
        assertTrue(ProgramHarness.apart(unpicked, ProgramHarness.drawnMiddle(shownRow(friends, "Dora").findViewById(R.id.iv_check))));
        confirm.performClick();
        // After the "addGroupMember" request, the reopened grid counts five members, with Dora at
        // index 4 after the four earlier members.
        awaitOp("addGroupMember");
        members = open(IMNewGroupMembersActivity.class, members.getIntent());
        RecyclerView grid = members.findViewById(R.id.lv_new_list);
        assertEquals("群成员(5)", ((TextView) members.findViewById(R.id.title_group_name)).getText().toString());
        assertEquals("[Dora]", texts(row(grid, 4)).toString());
    }

    @Test
    public void invitingWithNoFriendsSaysSo() throws Exception {
        IMNewGroupMembersActivity.invoke(launcher, GROUP);
        IMNewGroupMembersActivity members = open(IMNewGroupMembersActivity.class, started(launcher));
        row((RecyclerView) members.findViewById(R.id.lv_new_list), 4).performClick(); // add
        final AddGroupMemberActivity invite = open(AddGroupMemberActivity.class, started(members));
        final android.widget.ListView friends = findList(invite.getWindow().getDecorView());
        // With no friends, the list shows only the "暂无好友" row. It must be on screen and shorter
        // than the list, and no other text may show.
        ProgramHarness.await("the no-friends view", () -> shownRow(friends, "暂无好友") != null);
        View none = shownRow(friends, "暂无好友");
        assertTrue(ProgramHarness.onScreen(none) && none.getHeight() < friends.getHeight());
        assertEquals(java.util.Arrays.asList("暂无好友"), ProgramHarness.shownTexts(friends));
    }

    @Test
    public void aCardSentFromAFriendsPageIsKeptInTheChatPickedOnScreen() throws Exception {
        IMNewGroupMembersActivity.invoke(launcher, GROUP);
        PersonalCenterActivity_priritor[] page = new PersonalCenterActivity_priritor[1];
        // Row 3 is Carl, who is added as a friend by the helper; his menu's send item opens the
        // share screen.
        View send = menuOfNewFriend(open(IMNewGroupMembersActivity.class, started(launcher)), 3, "Carl", page)
                .findViewById(R.id.percenter_im_menu_send);
        assertTrue(ProgramHarness.onScreen(send));
        send.performClick();
        IMShareActivity share = open(IMShareActivity.class, started(page[0]));
        final ListView friends = share.findViewById(R.id.im_share_friends);
        final View[] his = new View[1];
        ProgramHarness.await("Carl among the friends", () -> (his[0] = shownRow(friends, "Carl")) != null);
        // The share screen shows both the friend and group headings and the group's name, "Tea
        // friends".
        assertTrue(ProgramHarness.shownTexts(share.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("好友", "群聊", "Tea friends")));
        // Tapping a friend sends the card at once: a toast names him and the share screen
        // finishes.
        friends.performItemClick(his[0], friends.getPositionForView(his[0]), 0);
        assertEquals("已发送给Carl", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(share.isFinishing());
        awaitOp("sendMsg");
        // Reads the staged chat store after the "sendMsg" request. The last message must be a card
        // carrying Carl's uid 203 and his nick name.
        com.google.gson.JsonArray chat = ProgramHarness.get("im/im-service/chat/100_203").getAsJsonObject().getAsJsonArray("messages");
        JsonObject message = chat.get(chat.size() - 1).getAsJsonObject();
        assertEquals("card", message.get("msg_type").getAsString());
        assertEquals(203, message.getAsJsonObject("content").get("uid").getAsLong());
        assertEquals("Carl", message.getAsJsonObject("content").get("nick_name").getAsString());
    }

    /** The button's text colour, once it reads at 3:1 or more on the fill that the button paints beside its word. */
    private static int readableOnItsButton(TextView button) {
        android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(button.getWidth(), button.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        button.draw(new android.graphics.Canvas(shot));
        int fill = shot.getPixel(button.getWidth() / 8, button.getHeight() / 2);
        double contrast = android.support.v4.graphics.ColorUtils.calculateContrast(button.getCurrentTextColor(), fill);
        assertTrue(button.getText() + " " + contrast, contrast >= 3);
        return button.getCurrentTextColor();
    }

    /**
     * Depth-first search in child order that returns the first ListView found, or null when the
     * tree holds none.
     */
    private static android.widget.ListView findList(View view) {
        if (view instanceof android.widget.ListView) {
            return (android.widget.ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            android.widget.ListView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The list's row on screen that shows the text. */
    private static View shownRow(android.widget.ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (ProgramHarness.shownTexts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void theKeyboardsEnterOnALetterHeadingPicksNoOne() throws Exception {
        // Stages Carl's name for the personal page, so adding him as a friend puts him in the
        // invite list under a letter heading.
        ProgramHarness.put(new UserNewCenterInfoReq(0, null).getUrl().substring(UrlConfig.getServer().length()),
                new com.google.gson.JsonParser().parse("{\"nickname\":\"Carl\",\"head_img\":\"\"}"));
        IMNewGroupMembersActivity.invoke(launcher, GROUP);
        IMNewGroupMembersActivity members = open(IMNewGroupMembersActivity.class, started(launcher));
        row((RecyclerView) members.findViewById(R.id.lv_new_list), 3).performClick(); // Carl, added as a friend
        open(PersonalCenterActivity_priritor.class, started(members)).findViewById(R.id.percenter_chat).performClick();
        awaitOp("userOp");
        members = open(IMNewGroupMembersActivity.class, members.getIntent());
        row((RecyclerView) members.findViewById(R.id.lv_new_list), 4).performClick(); // add
        AddGroupMemberActivity invite = open(AddGroupMemberActivity.class, started(members));
        final android.widget.ListView friends = findList(invite.getWindow().getDecorView());
        ProgramHarness.await("Carl under his letter", () -> shownRow(friends, "Carl") != null);
        // The selection starts on position 0, which is the heading row above Carl.
        assertEquals(0, friends.getSelectedItemPosition()); // the heading C, where the keyboard starts
        // Enter is sent as a down and up pair on the activity. On a heading it must pick no one,
        // so the confirm button keeps its plain text and stays disabled.
        invite.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
        invite.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_ENTER));
        View confirm = ((ViewGroup) friends.getParent().getParent()).getChildAt(1);
        assertEquals("[确定]", ProgramHarness.shownTexts(confirm).toString());
        assertFalse(confirm.isEnabled());
    }

    @Test
    public void ownerHandoverSendsThePickedMember() throws Exception {
        IMChangeGroupOwnerActivity.invoke(launcher, GROUP);
        Intent intent = started(launcher);
        final IMChangeGroupOwnerActivity screen = open(IMChangeGroupOwnerActivity.class, intent);
        final ListView list = screen.findViewById(R.id.change_owner_lv_list);
        // Six entries are three letter headings and three members; the owner is not offered.
        ProgramHarness.await("the members in sections", () -> list.getAdapter().getCount() == 6);
        layout(list);
        List<String> shown = texts(list);
        assertEquals("[A, Anna, B, Bert, C, Carl]", shown.toString()); // not the owner
        TextView save = screen.findViewById(R.id.title_group_save);
        assertFalse(save.isEnabled());
        // Child 5 is Carl, the last row, after the C heading.
        View carl = list.getChildAt(5);
        list.performItemClick(carl, 5, 5);
        assertTrue(save.isEnabled());
        save.performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The confirmation dialog's first text names the picked member. Its OK button is found by
        // its string and clicked.
        assertTrue(texts(dialog).toString(), texts(dialog).get(0).contains("Carl"));
        clickText(dialog, screen.getString(R.string.im_dialog_ok));

        awaitOp("changeGroupOwner");
        // After "changeGroupOwner", the stored group's owner is Carl's id 203, and the screen
        // finishes with RESULT_OK.
        assertEquals(203, ImserviceHelp.getInstance().db_findGourp(GROUP).getOwner_id());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void plainMemberGetsAnAddTileOnlyWhenInvitingIsFree() throws Exception {
        // Signs in again with Anna (201) as owner and no managers. The launcher is built anew
        // after this second sign-in.
        signInWithGroup(201, ""); // Anna owns the group, Me is a plain member
        launcher = Robolectric.buildActivity(Activity.class).setup().get();
        try {
            // The flag is static, so the finally block sets it back to false for the tests that
            // follow.
            IMChatActivity.isInvitationFree = false;
            RecyclerView grid = open(IMNewGroupMembersActivity.class, invoked()).findViewById(R.id.lv_new_list);
            // Without free inviting, a plain member sees only the four members, with no add or
            // remove tile.
            assertEquals(4, grid.getAdapter().getItemCount());
            assertEquals("[Anna]", texts(row(grid, 0)).toString());
            IMChatActivity.isInvitationFree = true;
            grid = open(IMNewGroupMembersActivity.class, invoked()).findViewById(R.id.lv_new_list);
            // With free inviting, one add tile follows the members, and clicking it starts the add
            // screen.
            assertEquals(5, grid.getAdapter().getItemCount());
            row(grid, 4).performClick();
            assertEquals(AddGroupMemberActivity.class.getName(), started((Activity) grid.getContext()).getComponent().getClassName());
        } finally {
            IMChatActivity.isInvitationFree = false;
        }
    }

    /**
     * Starts the grid from the launcher and returns its intent, so that each open() builds a fresh
     * screen.
     */
    private Intent invoked() {
        IMNewGroupMembersActivity.invoke(launcher, GROUP);
        return started(launcher);
    }

    @Test
    public void handoverChoiceIsWithdrawnByASecondTapAndSearchShowsOnlyMatches() throws Exception {
        IMChangeGroupOwnerActivity.invoke(launcher, GROUP);
        IMChangeGroupOwnerActivity screen = open(IMChangeGroupOwnerActivity.class, started(launcher));
        final ListView list = screen.findViewById(R.id.change_owner_lv_list);
        ProgramHarness.await("the members in sections", () -> list.getAdapter().getCount() == 6);
        layout(list);
        TextView save = screen.findViewById(R.id.title_group_save);
        // Position 1 is Anna, after the A heading. A second tap on the same row withdraws the
        // pick, disables save and empties the static selection.
        list.performItemClick(list.getChildAt(1), 1, 1); // Anna
        assertTrue(save.isEnabled());
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertFalse(save.isEnabled());
        assertTrue(ChangeOwnerAdapter.selected.isEmpty());

        ((EditText) screen.findViewById(R.id.search_edit)).setText("B"); // the keyword is matched against the upper-cased nick name
        // "B" leaves at most a heading and Bert, with Bert as the last item; the await lets the
        // filtered adapter catch up.
        ProgramHarness.await("only the match", () -> {
            int n = list.getAdapter().getCount();
            return n > 0 && n <= 2 && "Bert".equals(((GroupMembers) list.getAdapter().getItem(n - 1)).getNick_name());
        });
        layout(list);
        List<String> shown = texts(list);
        assertTrue(shown.toString(), shown.contains("Bert") && !shown.contains("Anna") && !shown.contains("Carl"));

        // a lower-case letter is not in the upper-cased nick name: the row is matched by its
        // remark name next, which a member who is no friend has empty
        ((EditText) screen.findViewById(R.id.search_edit)).setText("r"); // Bert and Carl under a heading
        // "r" leaves three items: one heading, then Bert and Carl, with Carl at index 2.
        ProgramHarness.await("the matches", () -> list.getAdapter().getCount() == 3
                && "Carl".equals(((GroupMembers) list.getAdapter().getItem(2)).getNick_name()));
        layout(list);
        assertTrue(texts(list).toString(), texts(list).containsAll(java.util.Arrays.asList("Bert", "Carl")));
    }

    /** Clicks the shown text view under the view whose text is the given one. */
    private static void clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            view.performClick();
            return;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
