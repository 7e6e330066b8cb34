/*
 * Drives the IM chat screen and the screens around it under Robolectric: friend and group chats,
 * typed text, multi-select, shared cards and pages, red packets, burn-after-reading pictures,
 * videos, service notices, community channels and deleting a friend. Before each test, setUp signs
 * in with a group, empties the friend lists and chat histories kept at the im-service paths, and
 * makes a host activity. Tests then put the messages a chat loads, start screens through static
 * invoke methods or clicks, and build each screen from the Intent that started returns. Child
 * screens' results go back to the chat through receiveResult.
 */
package com.veldania.priritor.im;

import static com.veldania.priritor.im.ImTestSupport.GROUP;
import static com.veldania.priritor.im.ImTestSupport.awaitOp;
import static com.veldania.priritor.im.ImTestSupport.open;
import static com.veldania.priritor.im.ImTestSupport.row;
import static com.veldania.priritor.im.ImTestSupport.signInWithGroup;
import static com.veldania.priritor.im.ImTestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.priritor.business.activity.BusinessIMGroupActivity;
import com.priritor.platform.activity.PersonalCenterActivity_priritor;
import com.priritor.special.activity.RedPacketActivity;
import com.priritor.special.activity.RedPacketDetailActivity;
import com.priritor.platform.net.UserNewCenterInfoReq;
import com.veldania.priritor.ProgramHarness;
import com.veldania.priritor.R;
import com.veldania.priritor.im.ac.IMChatActivity;
import com.veldania.priritor.im.services.ImserviceHelp;
import com.veldania.priritor.activity.WebSrcViewActivity;
import com.veldania.priritor.im.ac.IMLookWhisperActivity;
import com.veldania.priritor.videorecord.PlayChatVideoActivity;
import com.veldania.priritor.im.ac.IMNewGroupMembersActivity;
import com.veldania.priritor.im.ac.IMShareActivity;
import com.veldania.priritor.im.module.ImShareNews;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;
import com.veldania.priritor.utils.SYUserManager;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The chat screen of a friend (Anna, 201) and of group 500, with the messages the IM server stand-in keeps. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ImChatScreensTest {

    /**
     * The caller for screens opened directly, such as a group's chat or the share screen.
     */
    private Activity launcher;

    @Before
    public void setUp() throws Exception {
        // Signs in and sets up group GROUP. The friend-chat tests rely on the member grid's row 1
        // being user 201, as annasPage shows.
        signInWithGroup("201");
        // what earlier tests left on the IM server: friends and chats of Me and Anna
        for (String path : new String[] {"friends/100", "friends/201", "chat/100_201", "chat/group/" + GROUP}) {
            // Chat paths get an empty messages array and friend paths an empty object, so each
            // test starts with no friends and no history, whatever earlier tests stored. Gson's
            // parser is lenient, so the single-quoted JSON used throughout this file is accepted.
            ProgramHarness.put("im/im-service/" + path, new JsonParser().parse(path.startsWith("chat") ? "{'messages':[]}" : "{}"));
        }
        launcher = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void signOut() {
        SYUserManager.getInstance().setUser(null);
    }

    /** Anna's page, opened from the group's member grid, where she is added as a friend; opened again it offers 聊天. */
    private PersonalCenterActivity_priritor annasPage() throws Exception {
        // The helper signs in again as ME with its own token, replacing the user setUp left,
        // before the member grid is opened.
        SYUserManager.getInstance().setUser(new com.google.gson.Gson().fromJson("{\"userId\":" + ImTestSupport.ME
                + ",\"userName\":\"me\",\"name\":\"Me\",\"userType\":\"1\",\"token\":\"tok-me\"}", com.veldania.priritor.module.User.class));
        // The profile answer's path is taken from the request class's own URL minus the server
        // prefix, so it lands exactly where the profile page asks. The nickname it carries is what
        // the await below matches.
        ProgramHarness.put(new UserNewCenterInfoReq(0, null).getUrl().substring(UrlConfig.getServer().length()),
                new JsonParser().parse("{\"nickname\":\"Anna\",\"head_img\":\"\"}"));
        IMNewGroupMembersActivity.invoke(launcher, GROUP);
        IMNewGroupMembersActivity members = open(IMNewGroupMembersActivity.class, started(launcher));
        // Row 1 of the member list opens user 201's profile page.
        row((RecyclerView) members.findViewById(R.id.lv_new_list), 1).performClick();
        Intent hers = started(members);
        // On this first open the percenter_chat button adds the friend. userOp is awaited so that
        // the add has reached the server before the page is built again.
        open(PersonalCenterActivity_priritor.class, hers).findViewById(R.id.percenter_chat).performClick(); // 添加好友
        awaitOp("userOp");
        // A second page is built from the same Intent so the assertions see the state loaded after
        // the add, with the button now reading 聊天.
        final PersonalCenterActivity_priritor page = open(PersonalCenterActivity_priritor.class, hers);
        ProgramHarness.await("her page", () -> "Anna".equals(((TextView) page.findViewById(R.id.percenter_nickname)).getText().toString()));
        assertEquals("聊天", ((TextView) page.findViewById(R.id.percenter_chat)).getText().toString());
        return page;
    }

    /** The chat opened from Anna's page. */
    private IMChatActivity annasChat() throws Exception {
        PersonalCenterActivity_priritor page = annasPage();
        // The 聊天 button now starts the friend chat, and its Intent is opened as the chat screen.
        page.findViewById(R.id.percenter_chat).performClick();
        return open(IMChatActivity.class, started(page));
    }

    /**
     * Waits until both the adapter and the laid-out ListView hold exactly count rows. The adapter
     * can hold rows that are not yet laid out, and the exact match catches extras: rows(chat, 2)
     * keeps failing while a third row is still shown.
     */
    private static ListView rows(IMChatActivity chat, int count) throws Exception {
        final ListView list = chat.findViewById(R.id.lv_chat_messages);
        ProgramHarness.await(count + " rows", () -> list.getAdapter().getCount() == count && list.getChildCount() == count);
        return list;
    }

    @Test
    public void aFriendsChatShowsBothSidesOldestFirstAndSendsWhatIsTyped() throws Exception {
        // One text from 201 dated 1000 and one from user 100 dated 2000. They must be shown oldest
        // first, whichever side sent them.
        ProgramHarness.put("im/im-service/chat/100_201", new JsonParser().parse("{\"messages\":["
                + "{\"sender\":201,\"chat_type\":0,\"chat_id\":100,\"msg_type\":\"text\",\"content\":{\"text\":\"Tea at eight?\"},\"date\":1000},"
                + "{\"sender\":100,\"chat_type\":0,\"chat_id\":201,\"msg_type\":\"text\",\"content\":{\"text\":\"Sure\"},\"date\":2000}]}"));
        IMChatActivity chat = annasChat();
        assertEquals("Anna", ((TextView) chat.findViewById(R.id.title_group_name)).getText().toString());
        ListView list = rows(chat, 2);
        assertEquals(Arrays.asList("Tea at eight?", "Sure"), ProgramHarness.shownTexts(list));

        chat.findViewById(R.id.btn_chat_send).performClick(); // an empty box sends nothing
        ((EditText) chat.findViewById(R.id.et_chat_input)).setText("On my way");
        // Once text is typed, the send button reads 发送, and the click below relies on that state.
        assertTrue(ProgramHarness.shownTexts(chat.findViewById(R.id.btn_chat_send)).contains("发送"));
        chat.findViewById(R.id.btn_chat_send).performClick();
        rows(chat, 3);
        assertEquals(Arrays.asList("Tea at eight?", "Sure", "On my way"), ProgramHarness.shownTexts(list));
        assertEquals("", ((EditText) chat.findViewById(R.id.et_chat_input)).getText().toString());
        // The row is added to the screen before the request finishes, so sendMsg is awaited before
        // the server's copy is read. The kept history must then hold three messages, with the
        // typed text last.
        awaitOp("sendMsg");
        JsonArray kept = ProgramHarness.get("im/im-service/chat/100_201").getAsJsonObject().getAsJsonArray("messages");
        assertEquals(3, kept.size());
        assertEquals("On my way", kept.get(2).getAsJsonObject().getAsJsonObject("content").get("text").getAsString());
        // Counted again after the server write, so that the sent message must not appear a second
        // time once the history is stored.
        rows(chat, 3);

        // a long press on Sure, then 多选: every row shows its check box, Sure's ticked; a tap ticks Tea at eight?
        java.util.ArrayList<View> sure = new java.util.ArrayList<View>();
        // The long press goes to the view that shows the text Sure, found by its text rather than
        // by its position in the row.
        list.findViewsWithText(sure, "Sure", View.FIND_VIEWS_WITH_TEXT);
        sure.get(0).performLongClick();
        // Idling the main looper lets the long-press menu dialog show before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListView menu = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getListView();
        // 多选 is looked up by its text, and performItemClick gets its row view, position and id.
        int many = ProgramHarness.shownTexts(menu).indexOf("多选");
        menu.performItemClick(menu.getChildAt(many), many, many);
        // All three rows must show their check box before any colours are compared.
        ProgramHarness.await("the check boxes", () -> ProgramHarness.onScreen(box(list, 0)) && ProgramHarness.onScreen(box(list, 1))
                && ProgramHarness.onScreen(box(list, 2)));
        // The window colour behind the third box and the centre colour of that unticked box are
        // the references, and a ticked box must stand out from both. Row 1, the long-pressed
        // message, is ticked by the menu, and row 0 becomes ticked by tapping its box.
        int window = ProgramHarness.paintedBehind(box(list, 2));
        int unchosen = ProgramHarness.pictureMiddle(box(list, 2));
        assertTrue(ProgramHarness.chosenStandsOut(ProgramHarness.pictureMiddle(box(list, 1)), unchosen, window));
        box(list, 0).performClick();
        assertTrue(ProgramHarness.chosenStandsOut(ProgramHarness.pictureMiddle(box(list, 0)), unchosen, window));
    }

    /** The check box before a message row's bubble. */
    private static View box(ListView list, int row) {
        return ((android.view.ViewGroup) list.getChildAt(row)).getChildAt(0);
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the buttons' words drawn
    public void aCardSentFromAFriendsPageAndASharedPageShowInTheGroupsChat() throws Exception {
        ProgramHarness.put("im/im-service/chat/group/" + GROUP, new JsonParser().parse("{\"messages\":[{\"sender\":202,\"chat_type\":1,"
                + "\"chat_id\":500,\"msg_type\":\"share\",\"content\":{\"title\":\"Spring tea fair\",\"url\":\"http://x/fair\"},\"date\":1000}]}"));
        // The group already holds one share from sender 202. This test adds a card of user 201,
        // sent from that user's page, so the group chat ends with two rows.
        PersonalCenterActivity_priritor page = annasPage();
        assertTrue(ProgramHarness.onScreen(page.findViewById(R.id.percenter_menuBtn)));
        ProgramHarness.readableWord(page.findViewById(R.id.percenter_menuBtn)); // 更多: the page's menu
        page.findViewById(R.id.percenter_menuBtn).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The page's menu is a PopupWindow, found as the application shadow's latest popup. Its
        // send item opens the share screen to pick a target.
        android.view.View send = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.percenter_im_menu_send);
        assertTrue(ProgramHarness.onScreen(send));
        send.performClick();
        IMShareActivity share = open(IMShareActivity.class, started(page));
        final ListView groups = share.findViewById(R.id.im_share_groups);
        // The share screen lists the one group. Tapping it sends the card there, and the send is
        // awaited before the chat is opened.
        ProgramHarness.await("the group listed", () -> groups.getChildCount() == 1);
        ProgramHarness.readableWord(share.findViewById(R.id.btn_group_back));
        groups.performItemClick(groups.getChildAt(0), 0, 0);
        awaitOp("sendMsg");

        IMChatActivity.invoke(launcher, 1, GROUP); // as the recent group chats open a group
        IMChatActivity chat = open(IMChatActivity.class, started(launcher));
        // Two rows: the received share under its sender's name, then the card sent by user 100,
        // labelled [名片] with the friend's nickname.
        assertEquals(Arrays.asList("Bert", "[分享] Spring tea fair", "[名片] Anna"), ProgramHarness.shownTexts(rows(chat, 2)));
    }

    @Test
    public void aGroupNotYetStoredGetsItsNameInTheTitleOnceItsDetailsCome() throws Exception {
        // Group 501 is answered by the server but is missing from the local store, as the null
        // check proves, so the title can only get its name from the details request.
        ProgramHarness.put("im/im-service/group/501", new JsonParser().parse("{\"group\":{\"group_id\":501,\"group_nick_name\":\"Green leaf\","
                + "\"owner_id\":201,\"manager_ids\":\"\",\"max_numbers\":40,\"auditconf\":\"5\",\"isSilenced\":false},"
                + "\"members\":[],\"applies\":[]}"));
        assertEquals(null, ImserviceHelp.getInstance().db_findGourp(501));
        IMChatActivity.invoke(launcher, 1, 501); // as the recent group chats open a group
        final IMChatActivity chat = open(IMChatActivity.class, started(launcher));
        // The title must end up as exactly the group's name, so any other text left beside it
        // fails the equality.
        ProgramHarness.await("the group's name", () -> ProgramHarness.shownTexts(chat.findViewById(R.id.title_group_name))
                .equals(Arrays.asList("Green leaf")));
    }

    @Test
    public void aShareOpensItsLinkOnATapInTheSendersRowAndTheReceivedOne() throws Exception {
        ProgramHarness.put("im/im-service/chat/group/" + GROUP, new JsonParser().parse("{\"messages\":[{\"sender\":202,\"chat_type\":1,"
                + "\"chat_id\":500,\"msg_type\":\"share\",\"content\":{\"title\":\"Spring tea fair\",\"url\":\"http://x/fair\"},\"date\":1000}]}"));
        // a page shared to the group through 站内好友, as the community screen shares one
        IMShareActivity.startWebToSYIMFriendAct(launcher, new ImShareNews("Tea Club", "tea", "山顶日出", "http://x/sunrise", "", "", "tea"));
        // The shared page's third and fourth arguments are the title and the link that the second
        // row shows and opens.
        IMShareActivity share = open(IMShareActivity.class, started(launcher));
        final ListView groups = share.findViewById(R.id.im_share_groups);
        ProgramHarness.await("the group listed", () -> groups.getChildCount() == 1);
        groups.performItemClick(groups.getChildAt(0), 0, 0);
        awaitOp("sendMsg");

        IMChatActivity.invoke(launcher, 1, GROUP);
        IMChatActivity chat = open(IMChatActivity.class, started(launcher));
        ListView list = rows(chat, 2);
        assertEquals(Arrays.asList("Bert", "[分享] Spring tea fair", "[分享] 山顶日出"), ProgramHarness.shownTexts(list));
        String[] links = {"http://x/fair", "http://x/sunrise"};
        for (int i = 0; i < 2; i++) {
            // Each row's bubble is child 1 of its root. In the received row, child 1 is a group
            // with the sender's name first, so its own child 1 is the bubble. Each tap must open
            // the web screen with that row's link under SOURCE_URL.
            android.view.View bubble = ((android.view.ViewGroup) list.getChildAt(i)).getChildAt(1);
            if (i == 0) { // the received row's bubble is under its sender's name
                bubble = ((android.view.ViewGroup) bubble).getChildAt(1);
            }
            assertTrue(ProgramHarness.onScreen(bubble));
            bubble.performClick();
            Intent page = started(chat);
            assertEquals(WebSrcViewActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(links[i], page.getStringExtra(WebSrcViewActivity.SOURCE_URL));
        }
    }

    @Test
    public void aRedPacketFromThePlusPanelIsSentToTheChatAndItsRowOpensIt() throws Exception {
        // The cloud host's path relative to the server, used as the prefix for the red-packet
        // answers below.
        String cloud = UrlConfig.getCloudingHost_HTTPS().substring(UrlConfig.getServer().length());
        // The coin-type answer lets the packet screen load. The payment check's answer names the
        // packet and gives its wishes Base64-encoded, and the row shows them decoded.
        ProgramHarness.put(cloud + "Redpacket/redPacketType", new JsonParser().parse(
                "{\"haspass\":\"1\",\"info\":[{\"coin_id\":\"c9\",\"name\":\"Gold\",\"type\":\"g\",\"balance\":\"100\"}]}"));
        // the server takes the payment of the packet, and names it and its wishes
        ProgramHarness.put(cloud + "Redpacket/checkPayPass", new JsonParser().parse("{\"redPacketName\":\"Gold红包\",\"wishes\":\""
                + java.util.Base64.getEncoder().encodeToString("Good luck".getBytes("UTF-8")) + "\"}"));
        // The packet is sent into the friend chat, so the history checked below is the one at
        // 100_201.
        IMChatActivity chat = annasChat();
        RedPacketActivity packet = payRedPacket(chat);
        ProgramHarness.await("the packet paid", packet::isFinishing);
        // The finished packet screen's result code and Intent are handed to the chat explicitly,
        // since the two activities are built separately. The chat then shows one row with the
        // wishes and the packet name.
        shadowOf(chat).receiveResult(packet.getIntent(), shadowOf(packet).getResultCode(), shadowOf(packet).getResultIntent());
        assertEquals(Arrays.asList("Good luck", "Gold红包"), ProgramHarness.shownTexts(rows(chat, 1)));

        awaitOp("sendMsg");
        JsonArray kept = ProgramHarness.get("im/im-service/chat/100_201").getAsJsonObject().getAsJsonArray("messages");
        // The stored message has msg_type 38, and its content's openId is what tapping the row
        // must pass to the detail screen.
        assertEquals("38", kept.get(0).getAsJsonObject().get("msg_type").getAsString());
        String openId = kept.get(0).getAsJsonObject().getAsJsonObject("content").get("openId").getAsString();
        rows(chat, 1).getChildAt(0).findViewById(R.id.ll_red_packet_item).performClick();
        Intent detail = started(chat);
        assertEquals(RedPacketDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(openId, detail.getStringExtra("openId"));
    }

    @Test
    public void aReceivedRedPacketOpenedGreysAtOnceAndATapThenOpensItsDetails() throws Exception {
        String cloud = UrlConfig.getCloudingHost_HTTPS().substring(UrlConfig.getServer().length());
        // An empty status answer and a received price let the 拆 tap go through.
        ProgramHarness.put(cloud + "Redpacket/checkRedPacketStatus", new JsonParser().parse("{}"));
        ProgramHarness.put(cloud + "Redpacket/receive", new JsonParser().parse("{'red_price':'1.5'}"));
        ProgramHarness.put("im/im-service/chat/group/" + GROUP, new JsonParser().parse("{'messages':[" + packetFrom(201, "rp-49", 1000) + "]}"));
        IMChatActivity.invoke(launcher, 1, GROUP);
        IMChatActivity chat = open(IMChatActivity.class, started(launcher));
        final ListView list = rows(chat, 1);
        list.getChildAt(0).findViewById(R.id.ll_red_packet_item).performClick();
        // The dialog appears only after the status check, so the wait is for a showing dialog that
        // holds the 拆 button.
        ProgramHarness.await("the packet's 拆", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.iv_dismantle_red) != null);
        final android.app.Dialog packet = ShadowDialog.getLatestDialog();
        packet.findViewById(R.id.iv_dismantle_red).performClick();
        // The row turns half transparent as soon as the packet is opened, while the dialog is
        // still up. The alpha is compared exactly with 0.5f.
        ProgramHarness.await("the row greyed", () -> list.getChildAt(0).findViewById(R.id.ll_red_packet_item).getAlpha() == 0.5f);
        // Once the dialog is closed, a second tap on the same row skips the dialog and opens the
        // detail screen with the packet's openId.
        packet.findViewById(R.id.iv_close).performClick();
        list.getChildAt(0).findViewById(R.id.ll_red_packet_item).performClick();
        Intent detail = started(chat);
        assertEquals(RedPacketDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("rp-49", detail.getStringExtra("openId"));
    }

    /** A red packet (Gold红包, wishing Good luck) that the member sent to the group. */
    private static String packetFrom(long sender, String openId, long date) {
        // The wishes are Base64 over UTF-8, as the row decodes them, and payType is the name shown
        // under them. The result is a single-quoted JSON object ready to go inside a messages
        // array.
        return "{'sender':" + sender + ",'chat_type':1,'chat_id':500,'msg_type':'38','content':{'openId':'" + openId + "','payType':'Gold红包',"
                + "'text':'" + java.util.Base64.getEncoder().encodeToString("Good luck".getBytes(java.nio.charset.StandardCharsets.UTF_8)) + "'},'date':" + date + "}";
    }

    @Test
    public void aGroupsReceivedRowsNameTheirSenderAboveTheBubble() throws Exception {
        ProgramHarness.put("im/im-service/chat/group/" + GROUP, new JsonParser().parse("{'messages':[{'sender':201,'chat_type':1,'chat_id':500,"
                + "'msg_type':'text','content':{'text':'Tea at eight?'},'date':1000}," + packetFrom(202, "rp-49b", 2000) + "]}"));
        IMChatActivity.invoke(launcher, 1, GROUP);
        IMChatActivity chat = open(IMChatActivity.class, started(launcher));
        ListView list = rows(chat, 2);
        // Each received row shows its sender's name before its content, so the texts alternate
        // between names and contents: the text row first, then the packet's wishes and name.
        assertEquals(Arrays.asList("Anna", "Tea at eight?", "Bert", "Good luck", "Gold红包"), ProgramHarness.shownTexts(list));
        // In screen coordinates, the name's bottom must not reach below the top of the packet
        // bubble, so the name is never drawn over it.
        TextView name = list.getChildAt(1).findViewById(R.id.tv_msg_sender_name);
        int[] at = new int[2];
        name.getLocationOnScreen(at);
        int nameBottom = at[1] + name.getHeight();
        list.getChildAt(1).findViewById(R.id.ll_red_packet_item).getLocationOnScreen(at);
        assertTrue(nameBottom <= at[1]);
    }

    @Test
    public void aRedPacketWithoutWishesShowsItsCoinType() throws Exception {
        // The content has no text, so the row must still show the payType name.
        ProgramHarness.put("im/im-service/chat/group/" + GROUP, new JsonParser().parse("{'messages':[{'sender':201,'chat_type':1,"
                + "'chat_id':500,'msg_type':'38','content':{'openId':'rp-50','payType':'Gold红包'},'date':1000}]}"));
        IMChatActivity.invoke(launcher, 1, GROUP);
        IMChatActivity chat = open(IMChatActivity.class, started(launcher));
        assertTrue(ProgramHarness.shownTexts(rows(chat, 1)).contains("Gold红包"));
    }

    @Test
    public void anUnpaidRedPacketStaysOnItsScreenAndNothingReachesTheChat() throws Exception {
        String cloud = UrlConfig.getCloudingHost_HTTPS().substring(UrlConfig.getServer().length());
        ProgramHarness.put(cloud + "Redpacket/redPacketType", new JsonParser().parse(
                "{\"haspass\":\"1\",\"info\":[{\"coin_id\":\"c9\",\"name\":\"Gold\",\"type\":\"g\",\"balance\":\"100\"}]}"));
        // JsonNull replaces any earlier answer, so the payment check gets no paid reply.
        ProgramHarness.put(cloud + "Redpacket/checkPayPass", com.google.gson.JsonNull.INSTANCE); // no paid answer (another test's)
        IMChatActivity chat = annasChat();
        final RedPacketActivity packet = payRedPacket(chat);
        final android.app.Dialog pay = ShadowDialog.getLatestDialog();
        // The loading view inside the pay dialog hides once the check has failed. The dialog stays
        // up, the packet screen neither finishes nor sets a result, and the friend history stays
        // empty.
        ProgramHarness.await("the payment refused", () -> pay.findViewById(R.id.rp_pay_loading).getVisibility() == android.view.View.GONE);
        assertTrue(pay.isShowing());
        assertTrue(!packet.isFinishing() && shadowOf(packet).getResultIntent() == null);
        assertEquals(0, ProgramHarness.get("im/im-service/chat/100_201").getAsJsonObject().getAsJsonArray("messages").size());
    }

    @Test
    public void aBurnAfterReadingPictureCountsDownInTheChatAndLeavesItForGood() throws Exception {
        // startServer returns the server's base address, which is used to build the picture URL
        // the row loads.
        String server = ProgramHarness.startServer();
        // The messages text is left open, without its closing brackets, so the second half of the
        // test can append a newer message to the same history.
        String sent = "{'messages':[{'sender':202,'chat_type':1,'chat_id':500,'msg_type':'37','content':{'url':'" + server
                + "p/leaf.jpg'},'date':1000},{'sender':201,'chat_type':1,'chat_id':500,'msg_type':'text','content':{'text':'Tea at eight?'},'date':2000}";
        ProgramHarness.put("im/im-service/chat/group/" + GROUP, new JsonParser().parse(sent + "]}"));
        IMChatActivity.invoke(launcher, 1, GROUP);
        IMChatActivity chat = open(IMChatActivity.class, started(launcher));
        // Tapping the picture row opens the viewer, and closing it at once and returning the
        // result starts a countdown from 30 in that row.
        rows(chat, 2).getChildAt(0).findViewById(R.id.ll_msg_whisper).performClick();
        Intent look = started(chat);
        IMLookWhisperActivity viewer = open(IMLookWhisperActivity.class, look);
        ((android.view.ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0).performClick(); // closes it at once
        shadowOf(chat).receiveResult(look, shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());
        final ListView list = rows(chat, 2);
        ProgramHarness.await("30 s left", () -> ProgramHarness.shownTexts(list.getChildAt(0)).contains("30"));
        // idleFor advances the main looper clock by one second, so the row shows 29.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        ProgramHarness.await("29 s left", () -> ProgramHarness.shownTexts(list.getChildAt(0)).contains("29"));
        // 29 more seconds end the countdown and the row is removed, leaving just the text.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(29));
        assertEquals(Arrays.asList("Anna", "Tea at eight?"), ProgramHarness.shownTexts(rows(chat, 1)));

        // opened again, with a newer message on the server: the chat is read again and the picture stays burned
        ProgramHarness.put("im/im-service/chat/group/" + GROUP, new JsonParser().parse(sent
                + ",{'sender':201,'chat_type':1,'chat_id':500,'msg_type':'text','content':{'text':'See you'},'date':3000}]}"));
        // The reopened chat loads the same picture plus a newer text. The picture must stay out,
        // so the two rows are the earlier text and the new one.
        IMChatActivity.invoke(launcher, 1, GROUP);
        IMChatActivity again = open(IMChatActivity.class, started(launcher));
        assertEquals(Arrays.asList("Anna", "Tea at eight?", "Anna", "See you"), ProgramHarness.shownTexts(rows(again, 2)));
    }

    @Test
    public void aBurnAfterReadingPictureSeenAndLeftBeforeItsCountdownEndsStaysBurned() throws Exception {
        String server = ProgramHarness.startServer();
        ProgramHarness.put("im/im-service/chat/group/" + GROUP, new JsonParser().parse("{'messages':[{'sender':202,'chat_type':1,'chat_id':500,"
                + "'msg_type':'37','content':{'url':'" + server + "p/leaf.jpg'},'date':1000},{'sender':201,'chat_type':1,'chat_id':500,"
                + "'msg_type':'text','content':{'text':'Tea at eight?'},'date':2000}]}"));
        IMChatActivity.invoke(launcher, 1, GROUP);
        org.robolectric.android.controller.ActivityController<IMChatActivity> left = Robolectric.buildActivity(IMChatActivity.class, started(launcher)).setup();
        IMChatActivity chat = left.get();
        rows(chat, 2).getChildAt(0).findViewById(R.id.ll_msg_whisper).performClick();
        Intent look = started(chat);
        IMLookWhisperActivity viewer = open(IMLookWhisperActivity.class, look);
        ((android.view.ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0).performClick(); // closes it at once
        shadowOf(chat).receiveResult(look, shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());
        // The chat is destroyed while 30 seconds remain, yet reopening it must still leave the
        // picture out even though the countdown never finished.
        left.pause().stop().destroy(); // the chat left with 30 s to go

        IMChatActivity.invoke(launcher, 1, GROUP);
        assertEquals(Arrays.asList("Anna", "Tea at eight?"), ProgramHarness.shownTexts(rows(open(IMChatActivity.class, started(launcher)), 1)));
    }

    /** + → 红包 → 5 → 塞钱进红包 → 确定 in the chat; returns the red packet screen. */
    private static RedPacketActivity payRedPacket(IMChatActivity chat) throws Exception {
        // The + button shows the features grid, which in this chat must hold only 红包. The Intent
        // it starts must target type 0 and id 201, the friend.
        chat.findViewById(R.id.btn_chat_more).performClick();
        final GridView panel = chat.findViewById(R.id.gv_chat_features);
        ProgramHarness.await("the panel", () -> ProgramHarness.shownTexts(panel).equals(Arrays.asList("红包")));
        panel.performItemClick(panel.getChildAt(0), 0, 0);
        Intent made = started(chat);
        assertEquals(0, made.getIntExtra("rp_chat_target_type", -1));
        assertEquals(201L, made.getLongExtra("rp_chat_target_id", 0));
        final RedPacketActivity packet = open(RedPacketActivity.class, made);
        EditText amount = packet.findViewById(R.id.rp_coin_total_amount);
        amount.requestFocus();
        amount.setText("5");
        // the screen shows nothing while its coin types load, and a tap before they came does nothing: tapped again
        ProgramHarness.await("the pay step", () -> {
            boolean shown = ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.rp_psw_action_sure) != null;
            if (!shown && packet.findViewById(R.id.rp_rl_loading).getVisibility() == android.view.View.GONE) {
                packet.findViewById(R.id.rp_action_put).performClick();
            }
            return shown;
        });
        // Confirming in the password dialog starts the payment check, whose answer each calling
        // test has set.
        ShadowDialog.getLatestDialog().findViewById(R.id.rp_psw_action_sure).performClick();
        return packet;
    }

    /**
     * A message from 201 to user 100 in the friend chat, chat_type 0. The content is inserted raw,
     * so it can be any JSON text.
     */
    private static String fromAnna(String type, String content, long date) {
        return "{'sender':201,'chat_type':0,'chat_id':100,'msg_type':'" + type + "','content':" + content + ",'date':" + date + "}";
    }

    /**
     * The qualifiers fix a 360 by 720 dp screen for the layout and readability checks below.
     */
    @Test
    @Config(qualifiers = "w360dp-h720dp")
    public void aShortVideoAPictureAndAServiceNoticeShowByTheirRendersAndOpen() throws Exception {
        String server = ProgramHarness.startServer();
        // Types 36, 37 and 39 carry a video with its picture and length, a burn-after-reading
        // picture, and a notice whose intent_data is itself a JSON string, with its quotes escaped
        // inside the single-quoted value.
        ProgramHarness.put("im/im-service/chat/100_201", new JsonParser().parse("{'messages':["
                + fromAnna("36", "{'ossVideoUrl':'" + server + "v/tea.mp4','ossPhotoUrl':'" + server + "v/tea.jpg','time':'0:12'}", 1000) + ","
                + fromAnna("37", "{'url':'" + server + "p/leaf.jpg'}", 2000) + ","
                + fromAnna("39", "{'title':'提现','intent_data':'{\"amount\":\"12.50\",\"bank\":\"ICBC\",\"time\":\"12-01 10:00\","
                        + "\"state\":\"2\",\"url\":\"" + server + "withdraw/7\"}'}", 3000) + "]}"));
        IMChatActivity chat = annasChat();
        ListView list = rows(chat, 3);
        assertTrue(ProgramHarness.shownTexts(list).toString(), ProgramHarness.shownTexts(list).containsAll(Arrays.asList(
                "0:12", "[阅后即焚] 点击查看", "零钱提现到账", "12.50", "ICBC", "12-01 10:00", "查看详情")));
        // the video's ▶ and length read on its picture, even a white one
        View video = list.getChildAt(0);
        ProgramHarness.readsOnAWhitePicture(video, (TextView) ((android.view.ViewGroup) video.findViewById(R.id.iv_image).getParent()).getChildAt(1));
        ProgramHarness.readsOnAWhitePicture(video, (TextView) video.findViewById(R.id.tv_time));

        // Tapping the video's picture must start the player with the video's URL, not the
        // picture's.
        list.getChildAt(0).findViewById(R.id.iv_image).performClick();
        Intent play = started(chat);
        assertEquals(PlayChatVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(server + "v/tea.mp4", play.getStringExtra(PlayChatVideoActivity.VIDEO_PATH));

        list.getChildAt(1).findViewById(R.id.ll_msg_whisper).performClick();
        Intent look = started(chat);
        IMLookWhisperActivity viewer = open(IMLookWhisperActivity.class, look);
        // Three seconds of looper time in the viewer bring the countdown below 30. The value read
        // is the first text in the viewer's window.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        final String left = ProgramHarness.shownTexts(viewer.getWindow().getDecorView()).get(0); // the seconds left, counting down from 30
        assertTrue(left, Integer.parseInt(left) < 30);
        ((android.view.ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0).performClick(); // closes it
        shadowOf(chat).receiveResult(look, shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());
        final ListView shown = rows(chat, 3);
        // After the viewer closes, the row goes on from the seconds the viewer had left instead of
        // starting again at 30.
        ProgramHarness.await("the seconds left in the row", () -> ProgramHarness.shownTexts(shown.getChildAt(1)).contains(left));

        // The notice's body opens its url from intent_data in the web screen.
        shown.getChildAt(2).findViewById(R.id.rl_sermsgfirst).performClick();
        Intent page = started(chat);
        assertEquals(WebSrcViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server + "withdraw/7", page.getStringExtra(WebSrcViewActivity.SOURCE_URL));
    }

    @Test
    public void aCommunitysGroupChatShowsItsChannelsAndATapOpensOne() throws Exception {
        // The ydy host's path relative to the server, used as the prefix for the community's group
        // list and group info answers.
        String ydy = UrlConfig.getYdyHost().substring(UrlConfig.getServer().length());
        String server = ProgramHarness.startServer();
        // The list answers one group, 500. The info marks it as an organisation group with one nav
        // entry, 商城, whose url the channel tap must open.
        ProgramHarness.put(ydy + "Interface/chatlist", new JsonParser().parse("[{'gid':'500','name':'Tea friends','currentMembers':4,'maxGroupMembers':40}]"));
        ProgramHarness.put(ydy + "Interface/getImGroupOrgInfo", new JsonParser().parse("{'isOrgImgroup':'1','groupinfo':{'id':500,"
                + "'name':'Tea friends','org_alias':'tea','org_name':'Tea Club','role':'0'},'navlist':[{'nav_name':'商城','nav_type':'1',"
                + "'nav_url':'" + server + "tea/shop','icon':''}]}"));
        BusinessIMGroupActivity.newInstance(launcher, "tea", "Tea Club", "", 1, "1");
        final BusinessIMGroupActivity groups = open(BusinessIMGroupActivity.class, started(launcher));
        final ListView list = ((PullToRefreshListView) groups.findViewById(R.id.group_list_view)).getRefreshableView();
        // Header views come first, so the wait needs more items than headers and footers, and the
        // first group sits at index getHeaderViewsCount.
        ProgramHarness.await("the group listed", () -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        final Intent[] opened = new Intent[1];
        // The group's chat may start only after a further request, so started is polled and its
        // Intent is kept in a one-element array that the lambda can write.
        ProgramHarness.await("the group's chat", () -> (opened[0] = started(groups)) != null);
        IMChatActivity chat = open(IMChatActivity.class, opened[0]);
        final RecyclerView strip = chat.findViewById(R.id.rv_chat_channels);
        // The strip shows 首页 before the server's nav entries, so child 1 is 商城. It must open its
        // url with the group's org alias.
        ProgramHarness.await("the channels", () -> ProgramHarness.shownTexts(strip).equals(Arrays.asList("首页", "商城")));
        strip.getChildAt(1).performClick();
        Intent shop = started(chat);
        assertEquals(WebSrcViewActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals(server + "tea/shop", shop.getStringExtra(WebSrcViewActivity.SOURCE_URL));
        assertEquals("tea", shop.getStringExtra("org_alias"));
    }

    @Test
    public void deletingAFriendSaysSoAndClosesHisPage() throws Exception {
        PersonalCenterActivity_priritor page = annasPage();
        // The menu's delete item asks for confirmation first. The positive button must show 已删除好友
        // and finish the page.
        page.findViewById(R.id.percenter_menuBtn).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.view.View delete = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.percenter_im_menu_del);
        assertTrue(ProgramHarness.onScreen(delete));
        delete.performClick();
        android.app.AlertDialog ask = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("已删除好友", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
        // the add's userOp was answered before: wait for the server to drop her
        ProgramHarness.await("friend removed on the server", () -> {
            // user 100's friend list on the server must no longer hold the key 201.
            try {
                return !ProgramHarness.get("im/im-service/friends/100").getAsJsonObject().has("201");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }
}
