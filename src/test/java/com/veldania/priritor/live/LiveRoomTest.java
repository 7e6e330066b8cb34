/*
 * Drives the live room screen, LiveActivity, through Robolectric: its member card, room messages,
 * likes, gifts and meeting groups. hostRoom and viewerRoom set the signed-in user and the
 * MySelfInfo id, put the JSON answers the room loads, start the room with LiveActivity.invoke from
 * a plain launcher activity and launch the captured intent through ProgramHarness. arrives builds
 * a TIMMessage whose custom element carries {userAction, actionParam} and hands it to MessageEvent
 * as an incoming room message. Each test then taps views and awaits texts, toasts, dialogs or
 * started intents. The answers must be put before the room starts so that its first loads find
 * them.
 */
package com.veldania.priritor.live;

import static com.veldania.priritor.live.LiveTestSupport.await;
import static com.veldania.priritor.live.LiveTestSupport.livePath;
import static com.veldania.priritor.live.LiveTestSupport.put;
import static com.veldania.priritor.live.LiveTestSupport.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.tencent.TIMCustomElem;
import com.tencent.TIMMessage;
import com.tencent.TIMUserProfile;
import com.veldania.priritor.ProgramHarness;
import com.veldania.priritor.live.activity.LiveActivity;
import com.veldania.priritor.live.model.MemberInfo;
import com.veldania.priritor.live.model.MySelfInfo;
import com.veldania.priritor.live.presenters.MessageEvent;
import com.veldania.priritor.module.User;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.utils.SYUserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/** The live room's own jobs: the member card, the room's messages, likes and gifts. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LiveRoomTest {

    /**
     * Plain activity that every invoke starts from; its shadow queues the started intents, which
     * the helpers read back one at a time.
     */
    private Activity launcher;

    @Before
    public void setUp() {
        // setup() runs the launcher through create, start and resume, so it is a live activity
        // before any screen is started from it.
        launcher = Robolectric.buildActivity(Activity.class).setup().get();
        // The host's id 7 is the default; viewerRoom and the meetings test replace it with 21
        // before opening their screens.
        MySelfInfo.getInstance().setId("7");
    }

    @After
    public void tearDown() {
        // The SYUserManager singleton outlives a test, so the signed-in user is cleared to keep
        // the next test from inheriting it.
        SYUserManager.getInstance().setUser(null);
    }

    /** Lin's room as the publish screen opens it for its host, with Mei watching. */
    private LiveActivity hostRoom() throws Exception {
        // userId 7 matches the MySelfInfo id set in setUp and the anchor id "7" passed to invoke
        // below.
        SYUserManager.getInstance().setUser(new Gson().fromJson(
                "{\"userId\":7,\"userName\":\"lin\",\"name\":\"Lin\",\"userType\":\"1\",\"token\":\"tok-7\"}", User.class));
        // One watcher, user 21, whose avatar the card and admin tests tap.
        put(livePath(launcher, "live/watch.list.groovy"), "[{\"userId\":\"21\",\"nickname\":\"Mei\",\"userImage\":\"\"}]");
        // These counts are what the card test expects to read: fansCount 12, followCount 3,
        // charmCount "40" and the signature.
        put(livePath(launcher, "live/fans.info.groovy"), "{\"fansCount\":12,\"followCount\":3,\"charmCount\":\"40\","
                + "\"signature\":\"Tea lover\",\"isFollow\":0,\"myRole\":1,\"role\":3}");
        // invoke only starts the room from the launcher; reading that intent back gives the room
        // the same extras the app would build for room 51.
        LiveActivity.invoke(launcher, 1, true, "7", "Lin", "", "51", 0, UrlConfig.getServer() + "live/51", "Tea room", "51", 0);
        // The intent that invoke has just started; the harness builds and runs LiveActivity from
        // it.
        return ProgramHarness.launch(LiveActivity.class, shadowOf(launcher).getNextStartedActivity());
    }

    /** Lin's room as Mei, a viewer, opens it from a live list. */
    private LiveActivity viewerRoom() throws Exception {
        // The viewer's id 21 is set before the room opens; the coins path and the wallet address
        // checked later both carry it.
        MySelfInfo.getInstance().setId("21");
        SYUserManager.getInstance().setUser(new Gson().fromJson(
                "{\"userId\":21,\"userName\":\"mei\",\"name\":\"Mei\",\"userType\":\"1\",\"token\":\"tok-21\"}", User.class));
        // From the viewer's side the watch list holds the host, user 7.
        put(livePath(launcher, "live/watch.list.groovy"), "[{\"userId\":\"7\",\"nickname\":\"Lin\",\"userImage\":\"\"}]");
        // The same room 51 as hostRoom, opened with the viewer's flags instead of the host's.
        LiveActivity.invoke(launcher, 0, false, "7", "Lin", "", "51", 1, UrlConfig.getServer() + "live/51", "Tea room", "51", 0);
        return ProgramHarness.launch(LiveActivity.class, shadowOf(launcher).getNextStartedActivity());
    }

    /** Mei's avatar in the room's viewers' row, once it is on screen. */
    private static View viewer(LiveActivity room, final String name) throws Exception {
        // Rows are bound and recycled while the room loads, so the children are searched again on
        // each poll rather than once.
        final RecyclerView viewers = room.findViewById(R.id.rv_viewer_list);
        // One-element array so the lambda can hand the found row back; if several rows match, the
        // last one wins.
        final View[] row = new View[1];
        await(name + " among the viewers", () -> {
            for (int i = 0; i < viewers.getChildCount(); i++) {
                View child = viewers.getChildAt(i);
                // Each bound child carries its MemberInfo as its tag; a row counts only once it is
                // also on screen.
                if (name.equals(((MemberInfo) child.getTag()).getNickname()) && ProgramHarness.onScreen(child)) {
                    row[0] = child;
                }
            }
            return row[0] != null;
        });
        return row[0];
    }

    /**
     * Waits for the view to be visible to a user before clicking it, so a tap never lands on
     * something still laid out off screen.
     */
    private static void tapOnScreen(String what, final View view) throws Exception {
        await(what + " on screen", () -> ProgramHarness.onScreen(view));
        view.performClick();
    }

    /** A room message from another member, as the IM service hands it over. */
    static void arrives(final String id, String name, int action, String param) throws Exception {
        // The element's data is UTF-8 JSON {userAction, actionParam}; in these tests action 1
        // joins, 2 leaves, 7 carries an admin notice, 9 is a first like, 12 a gift and 14 chat
        // words.
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(new org.json.JSONObject().put("userAction", action).put("actionParam", param).toString().getBytes("UTF-8"));
        final TIMUserProfile sender = new TIMUserProfile();
        sender.setIdentifier(id);
        sender.setNickName(name);
        // The overrides make the message come from the given id and profile, and isSelf false
        // makes the room treat it as another member's.
        TIMMessage message = new TIMMessage() {
            @Override
            public String getSender() {
                return id;
            }

            @Override
            public TIMUserProfile getSenderProfile() {
                return sender;
            }

            @Override
            public boolean isSelf() {
                return false;
            }
        };
        message.addElement(elem);
        // Delivered as a one-message list, the shape the IM listener receives.
        MessageEvent.getInstance().onNewMessages(Collections.singletonList(message));
    }

    @Test
    public void aTapOnAViewerOpensHerCardWithHerInfo() throws Exception {
        LiveActivity room = hostRoom();
        tapOnScreen("Mei", viewer(room, "Mei"));
        final Dialog card = ShadowDialog.getLatestDialog();
        assertTrue("the card opens", card != null && card.isShowing());
        // The card fills in after fans.info answers, so the texts are awaited; every value comes
        // from the answer put in hostRoom.
        await("Mei's info on her card", () -> ProgramHarness.shownTexts(card.getWindow().getDecorView())
                .containsAll(java.util.Arrays.asList("Mei", "Tea lover", "12", "3", "40")));
    }

    @Test
    public void silencingAndMakingAdminAreToldToTheRoomAndALeavingViewerGoes() throws Exception {
        final LiveActivity room = hostRoom();
        // Mei's card: 禁言, then its confirmation
        tapOnScreen("Mei", viewer(room, "Mei"));
        final View card = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The card's admin row appears only once the card has loaded the roles, so the test waits
        // before clicking.
        await("the card's admin row", () -> ProgramHarness.onScreen(card.findViewById(R.id.tv_gag_this)));
        card.findViewById(R.id.tv_gag_this).performClick();
        // The silence tap opens a second dialog on top of the card, which is now the latest one.
        final Dialog confirm = ShadowDialog.getLatestDialog();
        await("the confirmation", () -> ProgramHarness.shownTexts(confirm.getWindow().getDecorView()).contains(room.getString(R.string.live_member_silence_dialog)));
        tapOnScreen("禁言", confirm.findViewById(R.id.dialog_confirm));
        final String silenced = room.getString(R.string.live_silence_success);
        await("silenced", () -> silenced.equals(toastText()));
        // her card again: 设为管理员 (the notice to the room toasts it)
        Thread.sleep(1100);
        tapOnScreen("Mei", viewer(room, "Mei"));
        final View again = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        final View admin = again.findViewById(R.id.tv_right);
        // tv_right is clicked only once it reads the make-admin label, so the click below is that
        // action and not whatever the view showed before the roles loaded.
        await("设为管理员", () -> ProgramHarness.onScreen(admin) && room.getString(R.string.live_member_dialog_admin).equals(((android.widget.TextView) admin).getText().toString()));
        admin.performClick();
        final String made = room.getString(R.string.live_set_admin_success);
        await("made admin", () -> made.equals(toastText()));
        // another admin's notice shows in the chat; Mei leaves: the viewers' list and count shrink
        arrives("9", "Wu", 7, "{\"type\":1,\"userId\":\"21\",\"nickName\":\"Mei\"}");
        final View chat = room.findViewById(R.id.im_msg_listview);
        await("the notice in the chat", () -> ProgramHarness.shownTexts(chat).toString().contains("Mei" + room.getString(R.string.live_member_silence_im)));
        // Action 2 from user 21 is a leave: the count line must read "1" plus the member label and
        // the viewers' row must drop to one child.
        arrives("21", "Mei", 2, "");
        final View top = room.getWindow().getDecorView();
        await("Mei gone", () -> ProgramHarness.shownTexts(top).contains("1" + room.getString(R.string.live_member_text))
                && ((RecyclerView) room.findViewById(R.id.rv_viewer_list)).getChildCount() == 1);
    }

    @Test
    public void anAdminMadeAndTakenBackIsToldInAViewersRoom() throws Exception {
        final LiveActivity room = viewerRoom();
        final View chat = room.findViewById(R.id.im_msg_listview);
        // the host makes Wu admin, then takes it back (group message 7, types 2 and 3)
        arrives("7", "Lin", 7, "{\"type\":2,\"userId\":\"9\",\"nickName\":\"Wu\"}");
        // Type 2 shows the name with the set-admin text; type 3 below shows it with the
        // cancel-admin text.
        await("Wu made admin in the chat", () -> ProgramHarness.shownTexts(chat).contains("Wu" + room.getString(R.string.live_set_admin)));
        arrives("7", "Lin", 7, "{\"type\":3,\"userId\":\"9\",\"nickName\":\"Wu\"}");
        await("Wu's admin taken back in the chat", () -> ProgramHarness.shownTexts(chat).contains("Wu" + room.getString(R.string.live_cancel_admin)));
    }

    @Test
    public void aViewerJoiningOnceTheScrolledViewersRestShowsAtTheirStart() throws Exception {
        final LiveActivity room = hostRoom();
        // Waits for the first load of the row, so the joins below add to a loaded list.
        viewer(room, "Mei");
        // Twenty joins, ids 30 to 49, make the row longer than the screen so that it can scroll.
        for (int i = 30; i < 50; i++) {
            arrives(String.valueOf(i), "Guest" + i, 1, "");
        }
        // the host scrolls to the row's end and lets it come to rest
        final RecyclerView viewers = room.findViewById(R.id.rv_viewer_list);
        // getItemCount() - 1 is the last adapter position, the row's end.
        viewers.smoothScrollToPosition(viewers.getAdapter().getItemCount() - 1);
        // Both conditions: the scroll has finished and nothing remains to the right.
        await("the row at rest at its end", () -> viewers.getScrollState() == RecyclerView.SCROLL_STATE_IDLE
                && !viewers.canScrollHorizontally(1));
        arrives("9", "Wu", 1, "");
        // viewer() passes only once the new joiner's row is bound and on screen, although the row
        // rests at its end.
        viewer(room, "Wu");
    }

    /** Each control of the viewer's bar has a size and lies wholly on the screen (all at once). */
    private static void barFits(final LiveActivity room, final int... ids) throws Exception {
        // Right edges are checked against the screen width in pixels; the 320dp mdpi test below
        // gives 320.
        final int width = room.getResources().getDisplayMetrics().widthPixels;
        // Every control must pass in the same poll; one failing control makes the whole check wait
        // again.
        await("the bar wholly on screen", () -> {
            for (int id : ids) {
                View control = room.findViewById(id);
                int[] at = new int[2];
                control.getLocationOnScreen(at);
                if (!ProgramHarness.onScreen(control) || at[0] < 0 || at[0] + control.getWidth() > width) {
                    return false;
                }
            }
            return true;
        });
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // texts measured by their font
    @Config(qualifiers = "w320dp-h570dp-mdpi")
    public void theViewersBarFitsA320PxScreenWithAndWithoutGoods() throws Exception {
        // An empty goods list gives the bar without the shop button; the second room below has one
        // goods item and must fit R.id.shopinfo too.
        put(livePath(launcher, "live/live.goods.list.groovy"), "{\"goodList\":[]}");
        LiveActivity room = viewerRoom();
        barFits(room, R.id.btn_input_message, R.id.btn_live_heart, R.id.btn_live_gift, R.id.share_live, R.id.btn_back);
        // The first room is finished so that the second viewerRoom call opens a fresh room from
        // the next started intent.
        room.finish();
        put(livePath(launcher, "live/live.goods.list.groovy"), "{\"goodList\":[{\"id\":\"1\",\"title\":\"Green tea\",\"price\":\"9\"}]}");
        room = viewerRoom();
        barFits(room, R.id.btn_input_message, R.id.shopinfo, R.id.btn_live_heart, R.id.btn_live_gift, R.id.share_live, R.id.btn_back);
        // the chat box is usable: a tap opens the chat input (the bar takes one tap in 1.5 s)
        Thread.sleep(1600);
        room.findViewById(R.id.btn_input_message).performClick();
        final Dialog input = ShadowDialog.getLatestDialog();
        assertTrue("the chat input opens", input != null && input.isShowing() && input.findViewById(R.id.input_message) != null);
        // 表情/键盘 opens the faces and its patch turns clearly lighter or darker (its next tap brings the keyboard back)
        final View faces = input.findViewById(R.id.im_add_emoji);
        await("表情 on screen", () -> ProgramHarness.onScreen(faces));
        assertTrue(faces.getContentDescription().toString(), "表情/键盘".equals(faces.getContentDescription().toString()));
        // First value of readableWord before the tap, compared through apart() with the value
        // after it.
        final int keyboardShown = ProgramHarness.readableWord(faces)[0];
        faces.performClick();
        await("the faces' page", () -> ProgramHarness.onScreen(input.findViewById(R.id.viewpager)));
        assertTrue(ProgramHarness.apart(ProgramHarness.readableWord(faces)[0], keyboardShown));
        // the page's delete key says 删除, and a tap takes out the letter before the cursor
        final java.util.ArrayList<View> delete = new java.util.ArrayList<View>();
        await("删除 on the faces' page", () -> {
            delete.clear();
            // Pages off screen hold delete keys too; only on-screen ones are kept and exactly one
            // must remain.
            input.findViewById(R.id.viewpager).findViewsWithText(delete, "删除", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
            delete.removeIf(key -> !ProgramHarness.onScreen(key));
            return delete.size() == 1;
        });
        // Called for the harness's own checks on the delete key; its result is unused.
        ProgramHarness.readableWord(delete.get(0));
        android.widget.EditText message = input.findViewById(R.id.input_message);
        message.setText("Hi");
        // With "Hi" and the cursor at 2, delete removes the 'i' and leaves "H".
        message.setSelection(2);
        delete.get(0).performClick();
        assertTrue(message.getText().toString(), "H".equals(message.getText().toString()));
    }

    @Test
    public void aViewersLikeShowsTheHeartAndALikeReceivedToo() throws Exception {
        final LiveActivity room = viewerRoom();
        // the hearts that fly up (each goes when its flight ends)
        final java.util.List<View> flown = new java.util.ArrayList<View>();
        ((android.view.ViewGroup) room.findViewById(R.id.heart_layout)).setOnHierarchyChangeListener(new android.view.ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                flown.add(child);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        View like = room.findViewById(R.id.btn_live_heart);
        await("点赞 on screen", () -> ProgramHarness.onScreen(like));
        assertTrue("点赞".equals(((android.widget.TextView) like).getText().toString()));
        like.performClick();
        // A single tap must add exactly one heart.
        assertTrue("a heart flies", flown.size() == 1 && "\u2665".equals(((android.widget.TextView) flown.get(0)).getText().toString()));
        // Wu's first like arrives: its line in the chat, and a heart
        arrives("9", "Wu", 9, "");
        final View chat = room.findViewById(R.id.im_msg_listview);
        await("Wu's like in the chat", () -> ProgramHarness.shownTexts(chat).toString().contains("Wu")
                && ProgramHarness.shownTexts(chat).toString().contains(room.getString(R.string.live_member_first_send_heart)));
        assertTrue(flown.size() == 2);
    }

    /** The view showing exactly the text, under the view. */
    private static View withText(View view, String text) {
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View found = withText(((android.view.ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aViewerSendsAGiftFromHerBalanceAndADearerOneOffersTheTopUp() throws Exception {
        // The viewer's coins: 10 own and 0 union, which the gift market shows as "10.0  /  0.0".
        put(livePath(launcher, "live/coins/21"), "{\"selfCoinName\":\"锁币\",\"selfCoinCount\":10,\"unionCoinCount\":0}");
        final LiveActivity room = viewerRoom();
        final View market = room.findViewById(R.id.live_gift_market);
        tapOnScreen("礼物", room.findViewById(R.id.btn_live_gift));
        await("the gifts and the balance", () -> ProgramHarness.shownTexts(market).containsAll(java.util.Arrays.asList("鲜花", "跑车", "10.0  /  0.0")));
        // 鲜花 (1 coin): sent, in the chat, the balance lowered here and on the server
        tapOnScreen("鲜花", (View) withText(market, "鲜花").getParent());
        final String sent = room.getString(R.string.live_gift_dialog_gift_send_success);
        // The 1-coin gift lowers the balance from 10.0 to 9.0.
        await("sent", () -> sent.equals(toastText()) && ProgramHarness.shownTexts(market).contains("9.0  /  0.0"));
        final View chat = room.findViewById(R.id.im_msg_listview);
        await("the gift in the chat", () -> ProgramHarness.shownTexts(chat).toString().contains("送出1个鲜花"));
        // Reading the coins path back shows that the spend reached the server: 10 - 1 = 9.
        assertTrue(LiveTestSupport.get(livePath(launcher, "live/coins/21")).toString().contains("\"selfCoinCount\":9"));
        // 跑车 (100 coins) is dearer than the balance: the top-up, on the wallet page
        tapOnScreen("跑车", (View) withText(market, "跑车").getParent());
        final Dialog topUp = ShadowDialog.getLatestDialog();
        await("the top-up offered", () -> ProgramHarness.shownTexts(topUp.getWindow().getDecorView()).toString().contains("余额不足"));
        tapOnScreen("充值", topUp.findViewById(R.id.dialog_confirm));
        // Confirming the top-up starts the wallet page for user 21, with its title as an extra.
        android.content.Intent wallet = shadowOf(room).getNextStartedActivity();
        assertTrue(wallet.getStringExtra("source_url"), wallet.getStringExtra("source_url").contains("Wallet/index?userid=21")
                && "充值页面".equals(wallet.getStringExtra("web_center_title")));
        // Wu's gift arrives: its line, and the host's charm rises
        arrives("9", "Wu", 12, "{\"giftInfo\":{\"giftId\":\"2\",\"giftName\":\"跑车\",\"giftCount\":1,\"giftPrice\":100},"
                + "\"userInfo\":{\"userId\":\"9\",\"nickname\":\"Wu\"},\"anchorInfo\":{\"charmCount\":101,\"liveId\":\"51\"}}");
        room.onBackPressed();
        await("Wu's gift and the charm", () -> ProgramHarness.shownTexts(chat).toString().contains("送出1个跑车")
                && ProgramHarness.shownTexts(room.getWindow().getDecorView()).contains(room.getString(R.string.live_charmCount) + " 101"));
        // Bo's words in the chat; they and the charm's number read on the room
        arrives("11", "Bo", 14, "{\"liveId\":\"51\",\"userId\":\"11\",\"nickname\":\"Bo\",\"message\":\"Hello from Bo\"}");
        await("Bo's words in the chat", () -> ProgramHarness.shownTexts(chat).contains("Bo:Hello from Bo"));
        for (View shown : new View[]{withText(chat, "Bo:Hello from Bo"), room.findViewById(R.id.tv_live_charmCount)}) {
            ProgramHarness.readsOnWhatIsBehind((android.widget.TextView) shown);
        }
    }

    /** The join icon's picture of the group's row in the groups' list. */
    private static int joinIcon(View row) {
        return shadowOf(((android.widget.ImageView) row.findViewById(R.id.iv_group_opt)).getDrawable()).getCreatedFromResId();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the join button's word drawn
    public void theMeetingsGroupsAreJoinedLeftAndOpened() throws Exception {
        MySelfInfo.getInstance().setId("21");
        SYUserManager.getInstance().setUser(new Gson().fromJson(
                "{\"userId\":21,\"userName\":\"mei\",\"name\":\"Mei\",\"userType\":\"1\",\"token\":\"tok-21\"}", User.class));
        // Creating the meeting through its create path returns the id every later path and check
        // uses.
        final String foreshowId = LiveTestSupport.get(livePath(launcher, "live/pgc/live.pgc.foreshow.create.groovy?userId=9&title=Group+talk&foreshowType=2"))
                .getAsJsonObject().get("foreshowId").getAsString();
        // One group chat, gid 700123, and one interest circle; they become row 0 and row 1 of the
        // groups list.
        put(livePath(launcher, "live/pgc/groups/" + foreshowId), "{\"groupChat\":[{\"gid\":\"700123\",\"groupName\":\"Tea friends\",\"avatar\":\"\"}],"
                + "\"circleOfInterest\":[{\"interestId\":\"srp-tea\",\"interestName\":\"Tea club\",\"avatar\":\"\"}]}");
        com.veldania.priritor.live.activity.LiveMeetingActivity.invoke(launcher, foreshowId, "cover.png", "");
        final com.veldania.priritor.live.activity.LiveMeetingActivity meeting = ProgramHarness.launch(
                com.veldania.priritor.live.activity.LiveMeetingActivity.class, shadowOf(launcher).getNextStartedActivity());
        // getLiveId matches only once the meeting has loaded its info, so the groups button is
        // used after that.
        await("the meeting's info", () -> foreshowId.equals(meeting.getLiveId()));
        tapOnScreen("the groups", meeting.findViewById(R.id.live_bottom_group_add));
        final Dialog groups = ShadowDialog.getLatestDialog();
        final android.widget.ListView list = groups.findViewById(R.id.group_list_view);
        await("the meeting's groups", () -> ProgramHarness.shownTexts(list).containsAll(java.util.Arrays.asList("Tea friends", "Tea club")));
        // Tea club: joined, then left; its button says both (a joined row's tap leaves), its patch turns lighter or darker
        assertEquals(java.util.Arrays.asList("Tea club"), ProgramHarness.shownTexts(list.getChildAt(1)));
        assertEquals("加入/退出", list.getChildAt(1).findViewById(R.id.iv_group_opt).getContentDescription());
        final int unjoined = ProgramHarness.readableWord(list.getChildAt(1).findViewById(R.id.iv_group_opt))[0];
        tapOnScreen("join", list.getChildAt(1).findViewById(R.id.ll_group_opt));
        // Joining swaps the icon to icon_added_group; leaving below swaps it back to
        // icon_add_group.
        await("joined", () -> joinIcon(list.getChildAt(1)) == R.drawable.icon_added_group);
        await("the joined button", () -> ProgramHarness.apart(ProgramHarness.readableWord(list.getChildAt(1).findViewById(R.id.iv_group_opt))[0], unjoined));
        tapOnScreen("leave", list.getChildAt(1).findViewById(R.id.ll_group_opt));
        await("left", () -> joinIcon(list.getChildAt(1)) == R.drawable.icon_add_group);
        // a tap on Tea friends joins it and opens its chat
        list.performItemClick(list.getChildAt(0), 0, 0);
        final android.content.Intent[] chat = new android.content.Intent[1];
        // The chat is started through the application, so its intent is read from the
        // application's shadow; the assignment inside the lambda keeps the found intent.
        await("the group's chat", () -> (chat[0] = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertTrue(chat[0].getComponent().getClassName().endsWith("IMChatActivity") && chat[0].getLongExtra("target_id", 0) == 700123L);
        // The joined record for user 21 must now hold the group's gid 700123.
        assertTrue(LiveTestSupport.get(livePath(launcher, "live/pgc/joined/21")).toString().contains("3:700123"));
    }
}
