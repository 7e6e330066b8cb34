package com.veldania.priritor.live;

import static com.veldania.priritor.live.LiveTestSupport.await;
import static com.veldania.priritor.live.LiveTestSupport.livePath;
import static com.veldania.priritor.live.LiveTestSupport.put;
import static com.veldania.priritor.live.LiveTestSupport.texts;
import static com.veldania.priritor.live.LiveTestSupport.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.veldania.priritor.live.activity.LiveCollectionActivity;
import com.veldania.priritor.live.model.HostShopInfo;
import com.veldania.priritor.live.model.LiveMeetMsgInfo;
import com.veldania.priritor.live.model.LiveValueBean;
import com.veldania.priritor.live.model.MySelfInfo;
import com.veldania.priritor.live.net.LiveStarValueRequest;
import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.BaseResponse;
import com.veldania.priritor.live.net.IRequst;
import com.veldania.priritor.live.net.req.CheckLivePasswordRequest;
import com.veldania.priritor.live.net.resp.CheckMeetLivePasswordResp;
import com.veldania.priritor.live.presenters.LiveHelper;
import com.veldania.priritor.live.presenters.OKhttpHelper;
import com.veldania.priritor.live.presenters.viewinface.LiveView;
import com.veldania.priritor.live.utils.CipherUtil;
import com.veldania.priritor.live.views.ShopListDialog;
import com.veldania.priritor.live.views.customviews.LiveInputDialog;
import com.veldania.priritor.live.views.customviews.LivePushEndDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The live module's dialogs, then the rules its requests rest on (the AES envelope, the error path). */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LiveDialogsAndRulesTest {

    /**
     * Host window for the dialogs and the context handed to livePath and to OKhttpHelper.
     */
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The AES tests below hash this same id "7" for their key.
        MySelfInfo.getInstance().setId("7");
    }

    @Test
    public void inputDialogSendsTheMeetingMessageOrRefusesABlankOne() {
        // Each sendGroupMessage call is recorded as "action:text" instead of going out.
        final List<String> sent = new ArrayList<String>();
        LiveInputDialog dialog = new LiveInputDialog(activity);
        dialog.setSendType(1);
        // Anonymous subclass with a null LiveView; only sendGroupMessage is overridden, so nothing
        // is sent to a room.
        dialog.setLiveControlHelper(new LiveHelper(activity, (LiveView) null) {
            @Override
            public void sendGroupMessage(int action, String text) {
                sent.add(action + ":" + text);
            }
        });
        dialog.showDialog();
        EditText input = dialog.findViewById(R.id.input_message);
        // Whitespace-only text counts as blank: the dialog toasts live_send_msg_empty and records
        // no send.
        input.setText("  ");
        dialog.findViewById(R.id.confrim_btn).performClick();
        assertEquals(activity.getString(R.string.live_send_msg_empty), toastText());
        assertTrue(sent.isEmpty());

        // The role is set before sending because the dialog reads it into the message; with role 2
        // here the message carries role 3, as asserted below.
        MySelfInfo.getInstance().setRole(2);
        input.setText("Hello room");
        dialog.findViewById(R.id.confrim_btn).performClick();
        assertEquals(1, sent.size());
        // The action is 18, so the recorded string starts with "18:" and the JSON begins at index
        // 3.
        LiveMeetMsgInfo info = new Gson().fromJson(sent.get(0).substring(3), LiveMeetMsgInfo.class);
        assertTrue(sent.get(0).startsWith("18:"));
        assertEquals("Hello room", info.getMessage());
        assertEquals(3, info.getRole());
        // A successful send also closes the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void emojiDeleteKeyTakesBackATypedClosingBracket() {
        LiveInputDialog dialog = new LiveInputDialog(activity);
        // The emoji patterns are loaded before showing so the emoji panel has keys, including the
        // delete key.
        dialog.initEmojiPatternData(activity.getApplicationContext());
        dialog.showDialog();
        EditText input = dialog.findViewById(R.id.input_message);
        input.setText("ok]");
        // The caret is set after the closing bracket so the delete key acts on the "]".
        input.setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        com.veldania.priritor.ProgramHarness.tap(dialog.findViewById(R.id.im_add_emoji));
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> keys = new ArrayList<View>();
        // The delete key is found by its content description. Several may exist across panel
        // pages, so only the first one on screen is tapped.
        dialog.getWindow().getDecorView().findViewsWithText(keys, activity.getString(R.string.dialog_del), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        for (View key : keys) {
            if (com.veldania.priritor.ProgramHarness.onScreen(key)) {
                com.veldania.priritor.ProgramHarness.tap(key);
                break;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        // One delete takes back just the typed "]", leaving "ok".
        assertEquals("ok", input.getText().toString());
    }

    @Test
    public void pushEndDialogReportsTheChosenEnding() {
        final int[] chosen = {0};
        LivePushEndDialog dialog = new LivePushEndDialog(activity);
        // The listener stores the type the dialog reports, starting from 0 so an unreported choice
        // fails the check.
        dialog.setDialogClickListener(type -> chosen[0] = type);
        dialog.show();
        dialog.findViewById(R.id.dialog_stop).performClick();
        dialog.findViewById(R.id.dialog_confirm).performClick();
        // Choosing stop and then confirm reports type 3 and dismisses the dialog.
        assertEquals(3, chosen[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void shopListDialogPagesTheHostsShopsTwoAPage() {
        List<HostShopInfo> shops = new Gson().fromJson("[{\"id\":\"1\",\"title\":\"Green tea\",\"price\":\"9\"},"
                + "{\"id\":\"2\",\"title\":\"Black tea\",\"price\":\"8\"},{\"id\":\"3\",\"title\":\"White tea\",\"price\":\"7\"}]",
                new TypeToken<List<HostShopInfo>>() {}.getType());
        ShopListDialog dialog = new ShopListDialog(activity, "host-1", 600, 300);
        // The dialog is shown before its data is set, so the pages are built from setData on a
        // window already showing.
        dialog.show(activity.getWindow().getDecorView(), 0, 1920);
        dialog.setData(new ArrayList<HostShopInfo>(shops));
        shadowOf(Looper.getMainLooper()).idle();
        View root = dialog.getContentView();
        // Three shops at two a page make two pages, with one indicator dot per page.
        assertEquals(2, ((ViewPager) root.findViewById(R.id.viewpager)).getAdapter().getCount());
        assertEquals(2, ((LinearLayout) root.findViewById(R.id.ll_indicator)).getChildCount());
        // The first page holds the first two shops in list order.
        assertTrue(texts(root).toString(), texts(root).contains("Green tea") && texts(root).contains("Black tea"));
    }

    /** A request goes out sealed in the AES envelope; the server opens it and answers sealed with the same key. */
    @Test
    public void aesEnvelopeRoundTripsWithTheServer() throws Exception {
        // The key is the first 16 characters of the SHA-1 of the user id; the IV is fresh random
        // bytes written as hex.
        String key = CipherUtil.SHA1("7").substring(0, 16);
        String iv = CipherUtil.byte2hex(CipherUtil.genIV());
        String sealed = CipherUtil.encryptAESInfo("{\"title\":\"Tea\"}", key, iv);
        // The 15-character plaintext fits one padded 16-byte block, which as hex is 32 characters.
        assertEquals(32, sealed.length());
        assertEquals("{\"title\":\"Tea\"}", CipherUtil.decryptAESInfo(sealed, key, iv));

        // a meeting with a password, kept by the server
        String foreshowId = LiveTestSupport.get(livePath(activity, "live/pgc/live.pgc.foreshow.create.groovy?userId=9&title=Tea&foreshowType=2&livePassword=123456"))
                .getAsJsonObject().get("foreshowId").getAsString();
        // Holds the finished request; onHttpError throws instead, so any failure of the call fails
        // the test.
        final BaseRequst[] answered = {null};
        CheckLivePasswordRequest request = new CheckLivePasswordRequest(10044, new IRequst() {
            @Override
            public void onHttpResponse(BaseRequst r) {
                answered[0] = r;
            }

            @Override
            public void onHttpError(BaseRequst r) {
                throw new AssertionError("request failed: " + r.getBaseResponse().getErrorInfo());
            }
        });
        // Asks with the foreshow id and the same password "123456" the meeting was created with.
        request.setParams(foreshowId, "123456");
        OKhttpHelper.getInstance().doRequest(activity, request);
        // The reply arrives asynchronously, so the test polls until the callback has stored it.
        await("sealed reply", () -> answered[0] != null);
        CheckMeetLivePasswordResp opened = (CheckMeetLivePasswordResp) answered[0].getBaseResponse();
        // Status 1 and a non-empty key mean the server accepted the password and sealed its answer
        // readably.
        assertEquals(1, opened.getStatus());
        assertFalse(opened.getKey() == null || opened.getKey().isEmpty());
    }

    /** A reply the app cannot read takes the error path: the collection screen shows its network error. */
    @Test
    public void unreadableReplyTakesTheErrorPath() throws Exception {
        // Waits past the 800 ms window so that this load is not dropped after one made by an
        // earlier test.
        Thread.sleep(900); // the presenter drops a load within 800 ms of the last one
        // A JSON array where the reply should be an object, so parsing fails and the request takes
        // the error path.
        put(livePath(activity, "live/pgc/live.collection.list.groovy"), "[{\"title\":\"not an object body\"}]");
        LiveCollectionActivity.invoke(activity);
        LiveCollectionActivity screen = Robolectric.buildActivity(LiveCollectionActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        final View loading = screen.findViewById(R.id.ll_data_loading);
        final String error = screen.getString(R.string.network_error);
        await("network error view", () -> texts(loading).contains(error) && loading.getVisibility() == View.VISIBLE);
    }

    /** A head status other than 200 is a refusal: doParse throws it as BaseError carrying the reply. */
    @Test
    public void refusedStatusBecomesABaseError() throws Exception {
        String key = CipherUtil.SHA1("7").substring(0, 16);
        String iv = CipherUtil.byte2hex(CipherUtil.genIV());
        JsonObject envelope = new JsonObject();
        // The refusal travels sealed like a real reply: the encrypted text in lv_c, the key in
        // lv_c_us and the IV in lv_c_random.
        envelope.addProperty("lv_c", CipherUtil.encryptAESInfo("{\"head\":{\"status\":700,\"info\":\"busy\"},\"body\":\"try later\"}", key, iv));
        envelope.addProperty("lv_c_us", key);
        envelope.addProperty("lv_c_random", iv);
        // No listener is needed because doParse is called directly, with no network involved.
        CheckLivePasswordRequest request = new CheckLivePasswordRequest(10044, null);
        try {
            request.doParse(envelope.toString());
            // Reached only if doParse returns normally, i.e. the 700 reply was accepted.
            throw new AssertionError("a 700 reply was accepted");
        } catch (com.veldania.priritor.live.net.BaseError e) {
            BaseResponse refused = e.getBaseResponse();
            // The BaseError carries the parsed response, so both the head status and the info text
            // stay readable.
            assertEquals(700, refused.getHeadStatus());
            assertEquals("busy", refused.getErrorInfo());
        }
    }

    /** A value list longer than its page of 10 says, once opened, that more follow. */
    @Test
    public void aFullValueListPageSaysMoreFollow() throws Exception {
        StringBuilder lives = new StringBuilder("{\"liveList\":[");
        // Eleven entries, one more than a page of 10.
        for (int i = 1; i <= 11; i++) {
            lives.append(i > 1 ? "," : "").append("{\"viewType\":10001,\"title\":\"Tea ").append(i).append("\"}");
        }
        String path = livePath(activity, "live/pgc/value.live.list.groovy");
        put(path, lives.append("]}").toString());
        final BaseRequst[] answered = {null};
        LiveStarValueRequest request = new LiveStarValueRequest(10001, new IRequst() {
            @Override
            public void onHttpResponse(BaseRequst r) {
                answered[0] = r;
            }

            @Override
            public void onHttpError(BaseRequst r) {
                throw new AssertionError("request failed");
            }
        });
        request.setParams(null, 0, 9);
        try {
            OKhttpHelper.getInstance().doRequest(activity, request);
            await("the first page", () -> answered[0] != null);
            LiveValueBean page = (LiveValueBean) answered[0].getBaseResponse();
            // Only 10 of the 11 are kept, and the eleventh sets isHasMore.
            assertEquals(10, page.getLiveList().size());
            assertTrue(page.isHasMore());
        } finally {
            // Resets the stored reply to "null" even on failure, so later tests do not read this
            // list.
            put(path, "null");
        }
    }
}
