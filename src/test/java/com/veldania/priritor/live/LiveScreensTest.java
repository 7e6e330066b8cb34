/*
 * One test per screen job of the live module: goods picking, collection, description and project
 * editing, password entry, the meeting room, search, fans, series, watch limits and publishing.
 * Each test puts the JSON answers its screen loads, starts the screen with its static invoke from
 * a plain launcher activity, reads the intent back with started() or startedForResult(), and
 * builds it with open() or ProgramHarness.launch. Results are checked through the screen's shadow:
 * its result code and intent, the intents it starts, shown texts and toasts. setUp resets the
 * signed-in id and the FileProvider root cache before each test, and tearDown signs the user out.
 */
package com.veldania.priritor.live;

import static com.veldania.priritor.live.LiveTestSupport.await;
import static com.veldania.priritor.live.LiveTestSupport.get;
import static com.veldania.priritor.live.LiveTestSupport.livePath;
import static com.veldania.priritor.live.LiveTestSupport.put;
import static com.veldania.priritor.live.LiveTestSupport.texts;
import static com.veldania.priritor.live.LiveTestSupport.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.veldania.priritor.live.activity.GoodsListActivity;
import com.veldania.priritor.live.activity.LiveCollectionActivity;
import com.veldania.priritor.live.activity.LiveContentDescActivity;
import com.veldania.priritor.live.activity.LiveFanceActivity;
import com.veldania.priritor.live.activity.LiveMeetingActivity;
import com.veldania.priritor.live.activity.LivePasswordInputActivity;
import com.veldania.priritor.live.activity.LiveProjectSettingActivity;
import com.veldania.priritor.live.activity.LiveSearchActivity;
import com.veldania.priritor.live.activity.LiveSeriesDetailActivity;
import com.veldania.priritor.live.activity.LiveSeriesRobotMallActivity;
import com.veldania.priritor.live.activity.LiveWatchLimitActivity;
import com.veldania.priritor.live.activity.PublishLiveActivity2;
import com.veldania.priritor.live.activity.PublishMeetingLiveActivity;
import com.veldania.priritor.live.activity.PublishMeetingLiveRobotMallActivity;
import com.veldania.priritor.live.model.LiveLimitInfo;
import com.veldania.priritor.live.model.MySelfInfo;
import com.veldania.priritor.live.net.resp.RobotMallGoodsResp;
import com.veldania.priritor.ProgramHarness;
import com.veldania.priritor.module.User;
import com.veldania.priritor.utils.SYUserManager;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

/** One test per screen job of the live module, through the screen's own entry and the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LiveScreensTest {

    /**
     * Plain activity every invoke starts from; its shadow queues the started intents that
     * started() and startedForResult() read back.
     */
    private Activity launcher;

    @org.junit.After
    public void tearDown() {
        // The SYUserManager singleton outlives a test, so the user signed in by a test is cleared
        // here.
        SYUserManager.getInstance().setUser(null);
    }

    @Before
    public void setUp() throws Exception {
        launcher = Robolectric.buildActivity(Activity.class).setup().get();
        // The default own id 7; tests that act as a viewer sign in user 21 instead.
        MySelfInfo.getInstance().setId("7");
        // FileProvider keeps its roots per authority for the process; each test has its own data dir
        ((java.util.Map<?, ?>) field(android.support.v4.content.FileProvider.class, "sCache")).clear();
    }

    /**
     * Reads a static field by reflection; get(null) needs the field to be static.
     */
    private static Object field(Class<?> type, String name) throws Exception {
        java.lang.reflect.Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    /**
     * Next intent started with startActivity from the launcher.
     */
    private Intent started() {
        return shadowOf(launcher).getNextStartedActivity();
    }

    /**
     * Screens invoked for a result are queued apart from plain starts, so they are read from this
     * queue instead.
     */
    private Intent startedForResult() {
        return shadowOf(launcher).getNextStartedActivityForResult().intent;
    }

    /**
     * Builds the screen from the intent and runs it through create, start and resume at once.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Appends one character at a time so that text watchers fire for each one, as for typed
     * digits: "246813" leaves "3" in the sixth password box.
     */
    private static void type(EditText field, String text) {
        for (char c : text.toCharArray()) {
            field.append(String.valueOf(c));
        }
    }

    /** The mall host GetRobotMallGoodsRequest picks from the same setting. */
    static String mallPath(Context c) {
        // The environment setting is read from a string resource: 0 gives mall-test, 1 mall-pre,
        // and any other number mall-online; a non-number throws NumberFormatException.
        int env = Integer.parseInt(c.getString(c.getResources().getIdentifier("priritor_interface_env", "string", c.getPackageName())));
        return (env == 0 ? "mall-test" : env == 1 ? "mall-pre" : "mall-online") + "/api/yunyue/ToYunyue.php";
    }

    @Test
    public void goodsListShowsTheShopsGoodsAndReturnsTheChosenOne() throws Exception {
        // Three goods, two of them from shop s9; the screen opened for s9 must leave out g3.
        put(mallPath(launcher), "[{\"id\":\"g1\",\"merchid\":\"s9\",\"title\":\"Tea set\",\"marketprice\":\"12.50\"},"
                + "{\"id\":\"g2\",\"merchid\":\"s9\",\"title\":\"Cups\",\"marketprice\":\"3.00\"},"
                + "{\"id\":\"g3\",\"merchid\":\"other\",\"title\":\"Not ours\",\"marketprice\":\"1.00\"}]");
        // the intent PublishMeetingLiveRobotMallActivity builds for its goods row
        final GoodsListActivity goods = ProgramHarness.launch(GoodsListActivity.class,
                new Intent(launcher, GoodsListActivity.class).putExtra("shopid", "s9"));
        final ListView list = goods.findViewById(R.id.lv_goods);
        // Prices are shown with a ¥ prefix, so marketprice "12.50" reads "¥12.50".
        await("goods rows on screen", () -> ProgramHarness.shownTexts(list).containsAll(java.util.Arrays.asList("Tea set", "¥12.50", "Cups")));
        assertFalse(ProgramHarness.shownTexts(list).contains("Not ours"));
        // the user taps the second row, then done
        View cups = list.getChildAt(1);
        assertTrue(ProgramHarness.onScreen(cups) && ProgramHarness.shownTexts(cups).contains("Cups"));
        // Colour at the middle of the unticked box, recorded before the tap for the comparison
        // below.
        int unticked = ProgramHarness.pictureMiddle(cups.findViewById(R.id.iv_check_box));
        // Position 1 and id 1 select the second row, goods g2.
        list.performItemClick(cups, 1, 1);
        // its tick, as the list draws the row again, is clearly unlike an unticked one
        await("the row drawn again", () -> ProgramHarness.pictureMiddle(list.getChildAt(1).findViewById(R.id.iv_check_box)) != unticked);
        assertTrue(ProgramHarness.apart(unticked, ProgramHarness.pictureMiddle(list.getChildAt(1).findViewById(R.id.iv_check_box))));
        View done = goods.findViewById(R.id.ll_complete);
        assertTrue(ProgramHarness.onScreen(done) && ProgramHarness.shownTexts(done).contains("完成"));
        done.performClick();
        ShadowActivity shadow = shadowOf(goods);
        // Done returns RESULT_OK with the chosen goods as a serializable list under "goodsinfo":
        // one item, g2.
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        ArrayList<?> chosen = (ArrayList<?>) shadow.getResultIntent().getSerializableExtra("goodsinfo");
        assertEquals(1, chosen.size());
        assertEquals("g2", ((RobotMallGoodsResp) chosen.get(0)).getId());
    }

    @Test
    public void collectionListsTheUsersCollectedLives() throws Exception {
        Thread.sleep(900); // the presenter drops a load within 800 ms of the last one
        put(livePath(launcher, "live/pgc/live.collection.list.groovy"),
                "{\"liveList\":[{\"title\":\"Evening talk\",\"foreshowId\":5,\"chargeType\":1},"
                + "{\"title\":\"Morning tea\",\"foreshowId\":6,\"chargeType\":1}]}");
        LiveCollectionActivity.invoke(launcher);
        LiveCollectionActivity screen = open(LiveCollectionActivity.class, started());
        final RecyclerView list = screen.findViewById(R.id.live_collection_list);
        // the list's footer row shows before the answer: wait for the collected lives' rows, each a row on screen
        await("collected lives", () -> ProgramHarness.shownTexts(list).containsAll(java.util.Arrays.asList("Evening talk", "Morning tea")));
    }

    @Test
    public void contentDescriptionIsEditedAndReturned() {
        LiveContentDescActivity.invoke(launcher, 30, "Old text");
        LiveContentDescActivity screen = open(LiveContentDescActivity.class, startedForResult());
        EditText field = screen.findViewById(R.id.et_input_live_content);
        assertEquals("Old text", field.getText().toString());

        field.setText("Talk about tea");
        // tv_right confirms: the screen sets RESULT_OK with the edited text and finishes.
        screen.findViewById(R.id.tv_right).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("Talk about tea", shadowOf(screen).getResultIntent().getStringExtra("extra_key_live_content_desc"));
        assertTrue(screen.isFinishing());
    }

    /** A host's meeting with the password, kept by the server (as the meeting publish screen creates it); its id. */
    private String passwordMeeting(String title, String password) throws Exception {
        // Spaces travel as '+': "Night+talk" with brief "About+Night+talk" reads as "Night talk"
        // and "About Night talk" on the introduction page; the answer's foreshowId is returned.
        return get(livePath(launcher, "live/pgc/live.pgc.foreshow.create.groovy?userId=9&title=" + title
                + "&brief=About+" + title + "&foreshowType=2&livePassword=" + password))
                .getAsJsonObject().get("foreshowId").getAsString();
    }

    @Test
    public void passwordAcceptedByTheServerReturnsItsKey() throws Exception {
        String foreshowId = passwordMeeting("Noon+talk", "123456");
        // With the last argument true the screen returns the token as its result; with false, as
        // in the room test below, it starts the meeting room instead.
        LivePasswordInputActivity.invoke(launcher, foreshowId, "cover.png", "", true);
        final LivePasswordInputActivity screen = open(LivePasswordInputActivity.class, started());
        type((EditText) screen.findViewById(R.id.et_input_password_hide), "123456");
        // The screen closes once the server accepts the sixth digit.
        await("screen closes", screen::isFinishing);
        Intent result = shadowOf(screen).getResultIntent();
        // The token extra must be present and not empty.
        assertFalse(result.getStringExtra("extra_key_live_input_password_return_token").isEmpty());
        assertEquals(foreshowId, result.getStringExtra("extra_key_live_fore_show_id"));
    }

    @Test
    public void aPastedPasswordIsCheckedToo() throws Exception {
        String foreshowId = passwordMeeting("Tea+talk", "246810");
        LivePasswordInputActivity.invoke(launcher, foreshowId, "cover.png", "", true);
        final LivePasswordInputActivity screen = open(LivePasswordInputActivity.class, started());
        ((android.content.ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(android.content.ClipData.newPlainText("password", "246810"));
        ((EditText) screen.findViewById(R.id.et_input_password_hide)).onTextContextMenuItem(android.R.id.paste);
        await("screen closes", screen::isFinishing);
        assertFalse(shadowOf(screen).getResultIntent().getStringExtra("extra_key_live_input_password_return_token").isEmpty());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the buttons' words drawn
    public void aViewerWithTheRightPasswordEntersTheMeetingRoom() throws Exception {
        String foreshowId = passwordMeeting("Night+talk", "135790");
        // its tabs hold a goods tab, and its goods are a tea set with its picture and page
        put(livePath(launcher, "live/pgc/live.h5.columns.groovy"), "{\"columnsList\":[{\"category\":\"goods\",\"title\":\"商品\"}]}");
        final String goodsPage = com.veldania.priritor.net.UrlConfig.getServer() + "mall/goods/1";
        // nanoTime makes the picture address new on each run, so no earlier cached picture can
        // answer it.
        put(livePath(launcher, "live/live.goods.list.groovy"), "{\"goodList\":[{\"id\":\"1\",\"title\":\"Tea set\",\"price\":\"12.50\",\"image\":\""
                + com.veldania.priritor.net.UrlConfig.getServer() + "goods/tea-" + System.nanoTime() + ".png\",\"url\":\"" + goodsPage + "\"}]}");
        // a signed-in viewer opens it from a list (InvokeUtils: a password live opens the password screen)
        SYUserManager.getInstance().setUser(new Gson().fromJson(
                "{\"userId\":21,\"userName\":\"mei\",\"name\":\"Mei\",\"userType\":\"1\",\"token\":\"tok-21\"}", User.class));
        LivePasswordInputActivity.invoke(launcher, foreshowId, "cover.png", "", false);
        final LivePasswordInputActivity password = ProgramHarness.launch(LivePasswordInputActivity.class, started());
        View digits = password.findViewById(R.id.ll_input_password_1);
        // The view dump is the failure message if the digit boxes are not on screen.
        assertTrue(ProgramHarness.dump(password.getWindow().getDecorView()), ProgramHarness.onScreen(digits));
        digits.performClick();
        type((EditText) password.findViewById(R.id.et_input_password_hide), "135790");
        await("the password screen closes", password::isFinishing);
        Intent room = shadowOf(password).getNextStartedActivity();
        assertEquals(LiveMeetingActivity.class.getName(), room.getComponent().getClassName());
        // The room is opened with the token the password screen received.
        assertFalse(room.getStringExtra("passwordToken").isEmpty());

        final LiveMeetingActivity meeting = ProgramHarness.launch(LiveMeetingActivity.class, room);
        // getLiveId matches once the meeting has loaded its stream info.
        await("the meeting's stream", () -> foreshowId.equals(meeting.getLiveId()));
        String shown = ProgramHarness.dump(meeting.getWindow().getDecorView());
        assertFalse(shown, meeting.isFinishing());
        for (int id : new int[]{R.id.live_play_video_view, R.id.live_bottom_heart, R.id.live_bottom_collection, R.id.live_bottom_share}) {
            View view = meeting.findViewById(id);
            // Each control must be shown and have a non-zero size.
            assertTrue(shown, view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        }
        // the stream plays: its loading sign goes, with no error and no play button over the video
        final View loading = meeting.findViewById(R.id.meeting_small_loading);
        // The loading sign hides once the stream starts.
        await("the stream's start", () -> !loading.isShown());
        assertFalse(meeting.getString(R.string.live_loading_error).equals(toastText()));
        assertFalse(meeting.findViewById(R.id.meeting_big_play_btn).isShown());
        // the video's and the bar's picture buttons say what they do; collecting turns the collect button's patch
        for (int id : new int[]{R.id.goBack, R.id.live_bottom_heart, R.id.live_bottom_share}) {
            ProgramHarness.readableWord(meeting.findViewById(id));
        }
        final View collect = meeting.findViewById(R.id.live_bottom_collection);
        // The collect button gets its background only after the collect state is known.
        await("the collect button's state", () -> collect.getBackground() != null);
        assertEquals("收藏/取消", collect.getContentDescription()); // a collected meeting's tap uncollects it
        final int uncollected = ProgramHarness.readableWord(collect)[0];
        collect.performClick();
        // Collecting toasts 收藏成功 and changes the button's readableWord value enough for apart() to
        // hold.
        await("collected", () -> "收藏成功".equals(toastText()) && ProgramHarness.apart(ProgramHarness.readableWord(collect)[0], uncollected));
        // its introduction page has the address that names the meeting
        final android.webkit.WebView desc = ((com.tencent.smtt.sdk.WebView) meeting.findViewById(R.id.bottom_webview)).getSystemWebView();
        await("the introduction's address", () -> shadowOf(desc).getLastLoadedUrl() != null);
        java.net.HttpURLConnection page = (java.net.HttpURLConnection) new java.net.URL(shadowOf(desc).getLastLoadedUrl()).openConnection();
        // The \A delimiter makes Scanner read the whole body as one token.
        String introduction = new java.util.Scanner(page.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        assertTrue(introduction, introduction.contains("Night talk") && introduction.contains("About Night talk"));
        // swiped to the chat page: the bar turns to the chat input, the room's greeting shows
        ((android.support.v4.view.ViewPager) meeting.findViewById(R.id.paylive_viewpager)).setCurrentItem(1, false);
        final View input = meeting.findViewById(R.id.layout_input_function);
        await("the chat input", () -> ProgramHarness.onScreen(input));
        assertTrue(ProgramHarness.dump(meeting.getWindow().getDecorView()),
                ProgramHarness.texts(meeting.getWindow().getDecorView()).contains("系统消息：欢迎来到会议直播间"));
        // the viewer taps it, writes and sends: the message shows in the meeting's chat
        input.performClick();
        final android.app.Dialog chat = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue("the chat input opens", chat != null && chat.isShowing());
        ((EditText) chat.findViewById(R.id.input_message)).setText("Hello everyone");
        final View send = chat.findViewById(R.id.confrim_btn);
        await("the chat input laid out", () -> ProgramHarness.onScreen(send));
        assertTrue(ProgramHarness.shownTexts(chat.getWindow().getDecorView()).toString(),
                ProgramHarness.shownTexts(chat.getWindow().getDecorView()).contains("发送"));
        send.performClick();
        // Sending closes the input dialog.
        assertFalse(chat.isShowing());
        final View chatList = meeting.findViewById(R.id.paylive_viewpager);
        await("the message in the chat", () -> ProgramHarness.shownTexts(chatList).containsAll(java.util.Arrays.asList("Mei", "Hello everyone")));
        // its row reads clearly: the name on what lies behind the row, the message on its bubble
        java.util.ArrayList<View> sent = new java.util.ArrayList<>();
        chatList.findViewsWithText(sent, "Hello everyone", View.FIND_VIEWS_WITH_TEXT);
        View row = (View) sent.get(0).getParent();
        TextView name = row.findViewById(R.id.tv_sender_name);
        TextView message = row.findViewById(R.id.tv_sender_text);
        // Colour painted behind the row, which the name is measured against.
        int behind = ProgramHarness.paintedBehind(row);
        android.graphics.Bitmap bubble = ((android.graphics.drawable.BitmapDrawable) message.getBackground()).getBitmap();
        // The bubble's fill is taken from the centre pixel of its bitmap.
        int fill = bubble.getPixel(bubble.getWidth() / 2, bubble.getHeight() / 2);
        // Both the name and the message need a contrast ratio of at least 4.5:1.
        assertTrue(android.support.v4.graphics.ColorUtils.calculateContrast(name.getCurrentTextColor(), behind) >= 4.5);
        assertTrue(android.support.v4.graphics.ColorUtils.calculateContrast(message.getCurrentTextColor(), fill) >= 4.5);
        // the bar's 消息 hides the chat's messages and shows them again
        View messages = meeting.findViewById(R.id.live_bottom_heart);
        assertEquals("消息", messages.getContentDescription().toString());
        // The first tap hides the chat's messages and the second brings them back.
        messages.performClick();
        assertFalse(ProgramHarness.shownTexts(chatList).contains("Hello everyone"));
        messages.performClick();
        assertTrue(ProgramHarness.shownTexts(chatList).contains("Hello everyone"));
        // swiped on to the goods page: the row shows the goods' picture (the 64 px one served), title and price, and 购买 whole
        ((android.support.v4.view.ViewPager) meeting.findViewById(R.id.paylive_viewpager)).setCurrentItem(2, false);
        final ListView goods = meeting.findViewById(R.id.paylive_goods_listview);
        // The row's texts in order; here the price carries the fullwidth ￥.
        await("the goods row", () -> ProgramHarness.shownTexts(goods).equals(java.util.Arrays.asList("Tea set", "￥12.50", "购买")));
        final android.widget.ImageView picture = goods.getChildAt(0).findViewById(R.id.paylive_goods_image);
        await("the goods' picture", () -> ProgramHarness.onScreen(picture) && picture.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                && ((android.graphics.drawable.BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 64);
        View buy = goods.getChildAt(0).findViewById(R.id.paylive_goods_buybtn);
        assertTrue(ProgramHarness.shownWhole(buy));
        ProgramHarness.readableWord(buy);
        // a finger on 购买, and one on the goods' title, opens the goods' page
        for (View at : new View[]{buy, goods.getChildAt(0).findViewById(R.id.paylive_goods_title)}) {
            // Each finger tap is followed by draining the main looper so that posted click work
            // runs before the started intent is read.
            ProgramHarness.tap(at);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Intent opened = shadowOf(meeting).getNextStartedActivity();
            assertTrue(at + " " + opened, opened != null && goodsPage.equals(opened.getStringExtra("source_url"))
                    && "商品".equals(opened.getStringExtra("web_center_title")));
        }
    }

    @Test
    public void aWrongPasswordIsRefusedAndTheScreenStays() throws Exception {
        String foreshowId = passwordMeeting("Late+talk", "135790");
        LivePasswordInputActivity.invoke(launcher, foreshowId, "cover.png", "", false);
        final LivePasswordInputActivity screen = ProgramHarness.launch(LivePasswordInputActivity.class, started());
        View digits = screen.findViewById(R.id.ll_input_password_1);
        assertTrue(ProgramHarness.dump(screen.getWindow().getDecorView()), ProgramHarness.onScreen(digits));
        digits.performClick();
        type((EditText) screen.findViewById(R.id.et_input_password_hide), "654321");
        final String refused = screen.getString(R.string.tip_live_password_error);
        // A wrong sixth digit gives the error toast; the screen neither finishes nor starts the
        // room.
        await("refusal toast", () -> refused.equals(toastText()));
        assertFalse(screen.isFinishing());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void projectNameSubmitsOnlyNonBlankText() {
        LiveProjectSettingActivity.invoke(launcher, 20, "");
        LiveProjectSettingActivity screen = open(LiveProjectSettingActivity.class, startedForResult());
        EditText field = screen.findViewById(R.id.et_input_live_project);
        TextView submit = screen.findViewById(R.id.tv_live_project_submit);
        // Whitespace only counts as blank, so submit stays disabled; its fill colour is recorded
        // to compare with the enabled state.
        field.setText("   ");
        assertFalse(submit.isEnabled());
        int off = ProgramHarness.readableFill(submit);

        field.setText("Spring launch");
        assertTrue(submit.isEnabled());
        // Enabling submit must change its fill colour.
        assertTrue(ProgramHarness.readableFill(submit) != off);
        submit.performClick();
        assertEquals("Spring launch", shadowOf(screen).getResultIntent().getStringExtra("extra_key_live_project"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the buttons' words drawn
    public void searchShowsTheLivesFoundForTheKeyword() throws Exception {
        StringBuilder hits = new StringBuilder();
        // Eight hits, "Harbour walk 1" to "Harbour walk 8", all with viewType 10005 and the same
        // begin time.
        for (int i = 1; i <= 8; i++) {
            hits.append(i > 1 ? "," : "").append("{\"viewType\":10005,\"title\":\"Harbour walk ").append(i).append("\",\"beginTime\":1700000000000}");
        }
        put(livePath(launcher, "live/live.search.result.groovy"), "{\"liveList\":[" + hits + "],\"groupList\":[]}");
        LiveSearchActivity.invoke(launcher);
        final LiveSearchActivity screen = ProgramHarness.launch(LiveSearchActivity.class, started());
        ((EditText) screen.findViewById(R.id.search_edit)).setText("harbour");
        // back and clear say what they do
        for (int id : new int[]{R.id.goBack, R.id.search_edit_delete}) {
            ProgramHarness.readableWord(screen.findViewById(id));
        }
        assertEquals("返回", String.valueOf(screen.findViewById(R.id.goBack).getContentDescription()));
        View search = screen.findViewById(R.id.searchTv);
        assertTrue(ProgramHarness.dump(screen.getWindow().getDecorView()), ProgramHarness.onScreen(search)
                && "搜索".equals(((TextView) search).getText().toString()));
        search.performClick();
        final View results = screen.findViewById(R.id.scrollView);
        await("the first hits on screen", () -> ProgramHarness.shownTexts(results).contains("Harbour walk 1"));
        // The eighth hit is still below the screen, so the results must be scrolled to show it.
        assertFalse(ProgramHarness.shownTexts(results).contains("Harbour walk 8"));
        // the page scrolls down to the last hit
        ((android.widget.ScrollView) results).fullScroll(View.FOCUS_DOWN);
        await("the last hit on screen", () -> ProgramHarness.shownTexts(results).contains("Harbour walk 8"));
    }

    @Test
    @Config(qualifiers = "h800dp") // both fans' rows whole on screen
    public void fansFollowedOneAfterTheOtherBothShowFollowed() throws Exception {
        String path = livePath(launcher, "live/fans.list.groovy");
        put(path, "{\"list\":[{\"id\":\"1\",\"userId\":101,\"nickname\":\"Ann\",\"followType\":1},"
                + "{\"id\":\"2\",\"userId\":102,\"nickname\":\"Bob\",\"followType\":1}]}");
        try {
            LiveFanceActivity.invoke(launcher, "7");
            LiveFanceActivity screen = ProgramHarness.launch(LiveFanceActivity.class, started());
            final ListView fans = (ListView) screen.findViewById(R.id.live_view_pager).findViewById(R.id.live_list_view);
            await("fans on screen", () -> ProgramHarness.shownTexts(fans).contains("Bob"));
            // Bob's follow is tapped before Ann's answer comes back: each answer turns its own row
            ProgramHarness.tap(fans.getChildAt(0).findViewById(R.id.live_follow_btn));
            ProgramHarness.tap(fans.getChildAt(1).findViewById(R.id.live_follow_btn));
            await("both rows followed", () -> java.util.Collections.frequency(ProgramHarness.shownTexts(fans), "相互关注") == 2);
        } finally {
            // the list goes, so the path reads the follows kept there again (as other tests look for them)
            ProgramHarness.put(path, com.google.gson.JsonNull.INSTANCE);
        }
    }

    @Test
    public void robotMallSeriesListsItsLives() throws Exception {
        // One live in the series' list; its title must show under the header.
        put(livePath(launcher, "live/pgc/value.live.group.list.groovy"),
                "{\"status\":0,\"liveList\":[{\"viewType\":10001,\"liveStatus\":1,\"showTitle\":1,\"title\":\"Tea tasting\",\"foreshowId\":\"31\"}]}");
        LiveSeriesRobotMallActivity.invoke(launcher, 12L, 1, "Leaf shop", "shop.png");
        final LiveSeriesRobotMallActivity screen = ProgramHarness.launch(LiveSeriesRobotMallActivity.class, started());
        // the shop's live row shows under the series' header
        final View lives = screen.findViewById(R.id.series_listview);
        await("series lives on screen", () -> ProgramHarness.shownTexts(lives).contains("Tea tasting"));
    }

    @Test
    public void seriesWithNoLivesAndNoInfoShowsNoData() throws Exception {
        // An empty live list with status 0 makes the screen show 暂无数据.
        put(livePath(launcher, "live/pgc/value.live.group.list.groovy"), "{\"status\":0,\"liveList\":[]}");
        LiveSeriesDetailActivity.invoke(launcher, 12L);
        final Activity screen = ProgramHarness.launch(LiveSeriesDetailActivity.class, started());
        await("no data shown", () -> ProgramHarness.shownTexts(screen.getWindow().getDecorView()).contains("暂无数据"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the ticks drawn in their tints
    public void watchLimitReturnsTheChosenPassword() {
        // A fresh LiveLimitInfo, so the screen opens with no limit chosen.
        LiveWatchLimitActivity.invoke(launcher, 10, new LiveLimitInfo());
        LiveWatchLimitActivity screen = open(LiveWatchLimitActivity.class, startedForResult());
        screen.findViewById(R.id.ll_live_limit_password).performClick();
        // Draining the main looper lets the tick redraw before it is sampled.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // the chosen way's tick is clearly unlike the others'
        View chosen = screen.findViewById(R.id.iv_checked_password);
        // The chosen tick's middle colour is compared with the free option's tick and with what is
        // painted behind it.
        assertTrue(ProgramHarness.chosenStandsOut(ProgramHarness.drawnMiddle(chosen),
                ProgramHarness.drawnMiddle(screen.findViewById(R.id.iv_checked_free)), ProgramHarness.paintedBehind(chosen)));
        type((EditText) screen.findViewById(R.id.et_input_password_hide), "246813");
        assertEquals("3", ((TextView) screen.findViewById(R.id.et_input_password_6)).getText().toString());

        screen.findViewById(R.id.tv_right).performClick();
        LiveLimitInfo limit = (LiveLimitInfo) shadowOf(screen).getResultIntent().getSerializableExtra("extra_key_live_limit");
        // The password choice comes back as type 2 with the six typed digits.
        assertEquals(2, limit.getType());
        assertEquals("246813", limit.getPassword());
    }

    @Test
    public void watchLimitRefusesAPriceTooLongAndStays() {
        LiveWatchLimitActivity.invoke(launcher, 10, new LiveLimitInfo());
        LiveWatchLimitActivity screen = open(LiveWatchLimitActivity.class, startedForResult());
        screen.findViewById(R.id.ll_live_limit_fee).performClick();
        ((EditText) screen.findViewById(R.id.et_input_live_price)).setText("12345678901");
        screen.findViewById(R.id.tv_right).performClick();
        assertEquals("价格必须在1 - 999999之间", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the back button's word drawn
    public void watchLimitReopenedShowsTheSetPassword() {
        LiveLimitInfo limit = new LiveLimitInfo();
        // A saved password limit, type 2 with "135790"; the boxes must show its first digit "1"
        // and its sixth "0".
        limit.setType(2);
        limit.setPassword("135790");
        LiveWatchLimitActivity.invoke(launcher, 10, limit);
        LiveWatchLimitActivity screen = open(LiveWatchLimitActivity.class, startedForResult());
        assertEquals("1", ((TextView) screen.findViewById(R.id.et_input_password_1)).getText().toString());
        assertEquals("0", ((TextView) screen.findViewById(R.id.et_input_password_6)).getText().toString());
        // 返回 leaves the screen, keeping the limit as it was
        View back = screen.findViewById(R.id.goBack);
        ProgramHarness.readableWord(back);
        assertEquals("返回", String.valueOf(back.getContentDescription()));
        back.performClick();
        assertTrue(screen.isFinishing());
        // Back finishes with RESULT_CANCELED, so the caller keeps the limit it had.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }

    @Test
    public void meetingPublishShowsTheChosenTitleAndWaitsForACover() {
        PublishMeetingLiveActivity.invoke(launcher);
        PublishMeetingLiveActivity screen = open(PublishMeetingLiveActivity.class, started());
        // Tapping the project row asks LiveProjectSettingActivity for a result.
        screen.findViewById(R.id.ll_live_project).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(LiveProjectSettingActivity.class.getName(), asked.intent.getComponent().getClassName());

        // The returned " Tea hour " is shown trimmed, as "Tea hour".
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK,
                new Intent().putExtra("extra_key_live_project", " Tea hour "));
        assertEquals("Tea hour", ((TextView) screen.findViewById(R.id.tv_live_project)).getText().toString());
        // Submit stays disabled while no cover has been chosen.
        assertFalse(screen.findViewById(R.id.tv_live_create_submit).isEnabled());
    }

    @Test
    public void robotMallPublishCountsTheChosenGoods() {
        PublishMeetingLiveRobotMallActivity.invoke(launcher, "s9");
        PublishMeetingLiveRobotMallActivity screen = open(PublishMeetingLiveRobotMallActivity.class, started());
        screen.findViewById(R.id.ll_correlation_goods).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        // The goods row passes the shop id on to the goods picker.
        assertEquals("s9", asked.intent.getStringExtra("shopid"));

        ArrayList<RobotMallGoodsResp> goods = new ArrayList<RobotMallGoodsResp>();
        goods.add(new com.google.gson.Gson().fromJson("{\"id\":\"g1\",\"title\":\"Tea set\"}", RobotMallGoodsResp.class));
        goods.add(new com.google.gson.Gson().fromJson("{\"id\":\"g2\",\"title\":\"Cups\"}", RobotMallGoodsResp.class));
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra("goodsinfo", goods));
        // Two returned goods fill the count tip with "2".
        String expected = screen.getString(R.string.tip_correlation_num, "2");
        assertTrue(texts(screen.getWindow().getDecorView()).toString(), texts(screen.getWindow().getDecorView()).contains(expected));
    }

    @Test
    public void mineLiveListScrollsThroughItsGroupGaps() throws Exception {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            // every third row is a group gap, a row without a title
            rows.append(i == 0 ? "" : ",").append(i % 3 == 0 ? "{\"title\":\"\"}" : "{\"title\":\"Row " + i + "\"}");
        }
        put(livePath(launcher, "live/mylive.list.applys.groovy"), "{\"mylist\":[" + rows + "]}");
        com.veldania.priritor.live.activity.MineLiveActivity.invoke(launcher);
        final ListView list = ProgramHarness.launch(com.veldania.priritor.live.activity.MineLiveActivity.class, started())
                .findViewById(R.id.mine_live_list);
        await("the first rows", () -> ProgramHarness.shownTexts(list).contains("Row 1"));
        // the user scrolls down to the end: rows leaving the screen are used again for new ones
        await("the last row", () -> {
            // Each poll scrolls a third of the list's height, until Row 8 is shown.
            list.scrollListBy(list.getHeight() / 3);
            return ProgramHarness.shownTexts(list).contains("Row 8");
        });
    }
}
