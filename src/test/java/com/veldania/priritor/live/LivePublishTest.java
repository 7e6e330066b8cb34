/*
 * Drives the live module's publishing screens end to end under Robolectric. Each test opens a
 * screen from an intent and fills it in as a user would. It then hands the recorded
 * started-activity intent to the next screen, or feeds a child screen's result back with
 * receiveResult. Responses are given with put and read back with get at paths from livePath, so
 * the assertions cover both what a screen shows and what the server side kept. Shared singletons
 * (the signed-in user, MySelfInfo's id and FileProvider's root cache) are reset around each test,
 * and asynchronous work is polled with await.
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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.kevin.imagecrop.activity.CropActivity;
import com.priritor.special.fragment.SuperChainLiveListFragment2;
import com.veldania.priritor.live.activity.GoodsListActivity;
import com.veldania.priritor.live.activity.LiveActivity;
import com.veldania.priritor.live.activity.LiveChooseCircleActivity;
import com.veldania.priritor.live.activity.LiveListActivity;
import com.veldania.priritor.live.activity.LiveMeetingPushActivity;
import com.veldania.priritor.live.activity.LiveProjectSettingActivity;
import com.veldania.priritor.live.activity.LiveSearchActivity;
import com.veldania.priritor.live.activity.LiveWatchLimitActivity;
import com.veldania.priritor.live.activity.PublishLiveActivity2;
import com.veldania.priritor.live.activity.PublishMeetingLiveActivity;
import com.veldania.priritor.live.activity.PublishMeetingLiveRobotMallActivity;
import com.veldania.priritor.live.model.MySelfInfo;
import com.veldania.priritor.live.utils.StringContentUtils;
import com.veldania.priritor.ProgramHarness;
import com.veldania.priritor.module.User;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.utils.SYUserManager;
import com.veldania.priritor.activity.WebSrcViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Publishing a live from the live list to its room, the lists and the search; the meeting screens' cover sheet, "now" and scheduled. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LivePublishTest {

    /**
     * A plain activity that the list and search screens' static invoke helpers start from; tests
     * pop those intents off its shadow and also pass it as the context for livePath.
     */
    private Activity launcher;

    @After
    public void tearDown() {
        // The user manager is a process-wide singleton, so a user set by one test would otherwise
        // still be signed in when the next test starts.
        SYUserManager.getInstance().setUser(null);
    }

    @Before
    public void setUp() throws Exception {
        // Built fresh per test so its shadow's started-activity queue holds only this test's
        // starts.
        launcher = Robolectric.buildActivity(Activity.class).setup().get();
        // FileProvider keeps its roots per authority for the process; each test has its own data dir
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        // The cache is a private static field, so reflection is the only way to reach it; without
        // clearing it, a later test's FileProvider would resolve paths against an earlier test's
        // data directory.
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // Set to "7", the same id as the userId in the signed-in users the tests build, so the
        // live module and the user manager agree on who is signed in.
        MySelfInfo.getInstance().setId("7");
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front so the camera, push and room screens find these permissions already
        // held and carry on without asking.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WAKE_LOCK, Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        // on Wi-Fi (Robolectric's default network is a 2G mobile one, where the publish screen only warns)
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs the activity through create, start, resume and visible, so its views are
        // attached and laid out before the caller reads them.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The rows a list shows (each row's texts). */
    private static String rows(ListView list) {
        // Each row is built with a null convertView, so every row is inflated fresh and the text
        // comes from the adapter rather than from what happens to be on screen; an empty adapter
        // yields an empty string.
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // One line per row, so a caller's contains() check can match text from any single row.
            out.append(texts(list.getAdapter().getView(i, null, list))).append('\n');
        }
        return out.toString();
    }

    /** The list page the live list screen shows first. */
    private static ListView livesOf(LiveListActivity screen) {
        // Child 0 is the first page the pager has attached; the cast assumes that page is a
        // ViewGroup that holds the list view.
        ViewPager pager = screen.findViewById(R.id.live_view_pager);
        return (ListView) ((ViewGroup) pager.getChildAt(0)).findViewById(R.id.live_list_view);
    }

    @Test
    public void liveStartedFromTheListOpensItsRoomAndShowsInTheListsAndTheSearch() throws Exception {
        // Subtracting the server's length keeps only the part of the API host after the server
        // address, plus the endpoint, giving a path relative to the server. The stub answers with
        // two circles, the first being the one with srpId srp-kite.
        put(UrlConfig.getNewApiHost().substring(UrlConfig.getServer().length()) + "community/community.interest.groovy",
                "{\"myInterestList\":[{\"srpId\":\"srp-kite\",\"keyword\":\"风筝会\"},{\"srpId\":\"srp-tea\",\"keyword\":\"茶社\"}],"
                        + "\"recommendInterestList\":[]}");
        // a signed-in user taps the live list's start button
        SYUserManager.getInstance().setUser(new Gson().fromJson(
                "{\"userId\":7,\"userName\":\"lin\",\"name\":\"Lin\",\"userType\":\"1\",\"token\":\"tok-7\"}", User.class));
        // The fragment needs an AppCompat host for its support fragment manager; commitNow
        // attaches it at once instead of on a later looper pass.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SuperChainLiveListFragment2 list = SuperChainLiveListFragment2.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        final TextView start = list.getView().findViewById(R.id.tb_start_live);
        await("the page laid out", () -> start.getWidth() > 0);
        // The dump is the failure message, so a failed check prints the fragment's view tree; the
        // height check ensures at least one line of the label is visible.
        assertTrue(ProgramHarness.dump(list.getView()), start.isShown() && start.getHeight() >= start.getLineHeight()
                && "我要直播".equals(start.getText().toString()));
        start.performClick();
        // A one-element array lets the await lambda store the intent it polls for, because a
        // lambda cannot assign a local variable.
        final Intent[] next = new Intent[1];
        await("the publish screen", () -> (next[0] = shadowOf(host).getNextStartedActivity()) != null);
        assertEquals(PublishLiveActivity2.class.getName(), next[0].getComponent().getClassName());
        PublishLiveActivity2 publish = open(PublishLiveActivity2.class, next[0]);

        // the circles: the user's own, one checked
        tap(publish, R.id.live_publish_circle);
        // startActivityForResult is recorded both in the for-result queue and in the plain queue.
        // Comparing the two checks they hold the same intent, and it also takes that intent off
        // the plain queue so later getNextStartedActivity calls see only newer starts.
        Intent asked = shadowOf(publish).getNextStartedActivityForResult().intent;
        assertEquals(asked, shadowOf(publish).getNextStartedActivity());
        LiveChooseCircleActivity chooser = open(LiveChooseCircleActivity.class, asked);
        final ListView choices = findList(chooser.getWindow().getDecorView());
        // The count of 2 is the two circles in myInterestList stubbed at the start of the test.
        await("the user's circles", () -> choices.getAdapter().getCount() == 2);
        // Position 0 is the srp-kite circle, whose keyword the publish screen must show once the
        // chooser's result comes back.
        choices.performItemClick(choices.getAdapter().getView(0, null, choices), 0, 0);
        ((TextView) findText(chooser.getWindow().getDecorView(), "完成")).performClick();
        assertTrue(chooser.isFinishing());
        // Delivers the chooser's code and data to the publish screen as the system would, keyed by
        // the original request intent.
        shadowOf(publish).receiveResult(asked, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        assertEquals("风筝会", ((TextView) publish.findViewById(R.id.live_publish_circle)).getText().toString());

        EditText title = publish.findViewById(R.id.live_title);
        title.setText("Kite festival");
        tap(publish, R.id.btn_publish);
        final Intent[] room = new Intent[1];
        await("the live room", () -> (room[0] = shadowOf(publish).getNextStartedActivity()) != null);
        assertEquals(LiveActivity.class.getName(), room[0].getComponent().getClassName());
        String liveId = room[0].getStringExtra("liveId");
        assertNotNull(liveId);
        // The room number is expected to be the same string as the live id, and the short link
        // must carry that id.
        assertEquals(liveId, room[0].getStringExtra("roomNum"));
        assertTrue(room[0].getStringExtra("shortUrl"), room[0].getStringExtra("shortUrl").contains(liveId));
        assertEquals("Kite festival", room[0].getStringExtra("title"));
        assertTrue(publish.isFinishing());
        // The chosen circle's srpId reaching the live list shows the publish request sent the
        // circle picked in the chooser.
        assertTrue(get(livePath(launcher, "live/live.list.groovy")).toString().contains("srp-kite"));

        // the host's room: the host, the title and the viewers (the host and one who came in), no failure
        put(livePath(launcher, "live/watch.list.groovy"), "[{\"userId\":\"21\",\"nickname\":\"Mei\",\"userImage\":\"\"}]");
        // The stubbed watch list holds one viewer, Mei; the awaited child count of two includes
        // the host's own entry.
        LiveActivity hostRoom = ProgramHarness.launch(LiveActivity.class, room[0]);
        final RecyclerView viewers = hostRoom.findViewById(R.id.rv_viewer_list);
        await("the viewers", () -> viewers.getChildCount() == 2);
        String shown = ProgramHarness.dump(hostRoom.getWindow().getDecorView());
        // A laid-out, non-zero size on the second entry shows the viewer is actually drawn, not
        // just present in the adapter.
        assertTrue(shown, viewers.getChildAt(1).getHeight() > 0 && viewers.getChildAt(1).getWidth() > 0);
        assertTrue(shown, ProgramHarness.texts(hostRoom.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("Lin", "Kite festival")));
        String toast = toastText();
        // A null toast passes, because no toast at all is acceptable; only a toast containing that
        // word fails the check.
        assertTrue(toast, toast == null || !toast.contains("失败"));
        hostRoom.finish();

        // the published live in the live list, with Mei's live: both rows on screen
        get(livePath(launcher, "live/live.create.groovy?title=Tea+walk&host=%7B%22nickname%22%3A%22Mei%22%7D"));
        LiveListActivity.invoke(launcher);
        LiveListActivity again = open(LiveListActivity.class, shadowOf(launcher).getNextStartedActivity());
        final ListView lives = livesOf(again);
        // rows() builds every adapter row off screen; the next await separately checks that both
        // hosts' names appear in what the list draws.
        await("the published live in the list", () -> rows(lives).contains("Kite festival"));
        await("two rows on screen", () -> ProgramHarness.shownTexts(lives).containsAll(java.util.Arrays.asList("Lin", "Mei")));

        // and in the search; its hit opens the live's page
        LiveSearchActivity.invoke(launcher);
        LiveSearchActivity search = open(LiveSearchActivity.class, shadowOf(launcher).getNextStartedActivity());
        ((EditText) search.findViewById(R.id.search_edit)).setText("Kite");
        search.findViewById(R.id.searchTv).performClick();
        final GridView grid = search.findViewById(R.id.search_live);
        // The check runs on the last grid item, so other hits placed before it in the grid do not
        // affect the result.
        await("the published live in the search", () -> grid.getAdapter().getCount() > 0
                && texts(grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid)).contains("Kite festival"));
        int hit = grid.getAdapter().getCount() - 1;
        // The same index is passed as both the position and the row id.
        grid.performItemClick(grid.getAdapter().getView(hit, null, grid), hit, hit);
        Intent page = shadowOf(search).getNextStartedActivity();
        assertEquals(WebSrcViewActivity.class.getName(), page.getComponent().getClassName());
        // The live's page is opened at the short link handed to the room, which ties the search
        // hit to this exact live.
        assertEquals(room[0].getStringExtra("shortUrl"), page.getStringExtra(WebSrcViewActivity.SOURCE_URL));
        // the coin name the live module shows, from the server's unit count
        assertEquals("锁币", StringContentUtils.getSelfUnitString());
    }

    /** Taps the view once it is on screen (shown with a size inside the window). */
    private static void tapOnScreen(String what, final View view) throws Exception {
        // A click on a view that is not on screen would still fire its listener, so waiting first
        // keeps the test to taps a user could make.
        await(what + " on screen", () -> ProgramHarness.onScreen(view));
        view.performClick();
    }

    @Test
    public void theHostSendsAChatMessageInTheRoomAndOpensItsGoods() throws Exception {
        SYUserManager.getInstance().setUser(new Gson().fromJson(
                "{\"userId\":7,\"userName\":\"lin\",\"name\":\"Lin\",\"userType\":\"1\",\"token\":\"tok-7\"}", User.class));
        // Both stubs are set before the room opens, so its first requests for viewers and goods
        // get these answers.
        put(livePath(launcher, "live/watch.list.groovy"), "[{\"userId\":\"21\",\"nickname\":\"Mei\",\"userImage\":\"\"}]");
        put(livePath(launcher, "live/live.goods.list.groovy"),
                "{\"goodList\":[{\"id\":\"1\",\"title\":\"Green tea\",\"price\":\"9\"},{\"id\":\"2\",\"title\":\"Black tea\",\"price\":\"8\"}]}");
        // the room as the publish screen opens it for its host
        LiveActivity.invoke(launcher, 1, true, "7", "Lin", "", "51", 0, UrlConfig.getServer() + "live/51", "Tea room", "51", 0);
        // The harness launches the intent the static invoke helper recorded on the launcher.
        final LiveActivity room = ProgramHarness.launch(LiveActivity.class, shadowOf(launcher).getNextStartedActivity());
        final View decor = room.getWindow().getDecorView();
        // the first visit's guide goes at a touch
        final View guide = findText(decor, room.getString(R.string.live_guide_drag));
        await("the guide on screen", () -> ProgramHarness.onScreen(guide));
        long now = android.os.SystemClock.uptimeMillis();
        int[] at = new int[2];
        guide.getLocationInWindow(at);
        // Only an ACTION_DOWN is sent, at the centre of the guide in window coordinates; the
        // assertion below shows that a down event alone removes the guide.
        decor.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN,
                at[0] + guide.getWidth() / 2f, at[1] + guide.getHeight() / 2f, 0));
        assertFalse(guide.isAttachedToWindow());
        // the viewer count follows the viewers' list (the host and Mei)
        await("the viewers counted", () -> ProgramHarness.shownTexts(decor).contains("2" + room.getString(R.string.live_member_text)));

        // the host writes and sends: the message shows in the room's chat
        tapOnScreen("the chat input", room.findViewById(R.id.btn_input_message));
        // The input opens as a dialog, so the latest dialog Robolectric recorded is the one the
        // tap just showed.
        final android.app.Dialog chat = ShadowDialog.getLatestDialog();
        assertTrue("the chat input opens", chat != null && chat.isShowing());
        ((EditText) chat.findViewById(R.id.input_message)).setText("Welcome all");
        // The send button sits in the dialog rather than in the room; once it is tapped the dialog
        // must close and the text must reach the room's message list.
        tapOnScreen("send", chat.findViewById(R.id.confrim_btn));
        assertFalse(chat.isShowing());
        final View messages = room.findViewById(R.id.im_msg_listview);
        await("the message in the chat", () -> ProgramHarness.shownTexts(messages).toString().contains("Welcome all"));

        // the goods (the host's goods list came): their popup shows the goods (the bar takes one tap in 1.5 s)
        Thread.sleep(1600);
        tapOnScreen("the goods", room.findViewById(R.id.shopinfo));
        // The goods open in a PopupWindow, so the popup comes from the application shadow's latest
        // popup window rather than from the room's view tree.
        final android.widget.PopupWindow goods = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("the goods open", goods != null && goods.isShowing());
        await("the goods shown", () -> ProgramHarness.shownTexts(goods.getContentView()).containsAll(java.util.Arrays.asList("Green tea", "Black tea")));
    }

    @Test
    public void aMeetingIsPublishedWithPasswordViewing() throws Exception {
        PublishMeetingLiveActivity screen = meetingForm("Key talk");
        // who may watch: password viewing, its six digits typed
        tap(screen, R.id.ll_live_watch_limit);
        Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
        final LiveWatchLimitActivity limit = ProgramHarness.launch(LiveWatchLimitActivity.class, asked);
        tapOnScreen("password viewing", limit.findViewById(R.id.ll_live_limit_password));
        tapOnScreen("the password's first digit", limit.findViewById(R.id.ll_input_password_1));
        EditText digits = limit.findViewById(R.id.et_input_password_hide);
        // Digits are appended one character at a time so the screen sees six separate edits, as it
        // would from typing.
        for (char c : "135790".toCharArray()) {
            digits.append(String.valueOf(c));
        }
        final View decor = limit.getWindow().getDecorView();
        await("the digits shown", () -> ProgramHarness.shownTexts(decor).containsAll(java.util.Arrays.asList("1", "3", "5", "7", "9", "0")));
        tapOnScreen("done", limit.findViewById(R.id.tv_right));
        assertTrue(limit.isFinishing());
        shadowOf(screen).receiveResult(asked, shadowOf(limit).getResultCode(), shadowOf(limit).getResultIntent());
        assertEquals(screen.getString(R.string.tip_live_free_password),
                ((TextView) screen.findViewById(R.id.tv_live_watch_limit)).getText().toString());
        // Cleared so that the push-screen await below can only match the intent started by submit.
        shadowOf(screen).clearNextStartedActivities();

        tap(screen, R.id.tv_live_create_submit);
        final Intent[] push = new Intent[1];
        await("the push screen", () -> (push[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(LiveMeetingPushActivity.class.getName(), push[0].getComponent().getClassName());
        JsonObject kept = keptForeshow("Key talk");
        // The server keeps the six typed digits as the foreshow's livePassword.
        assertEquals("135790", kept.get("livePassword").getAsString());
        // The push screen's extra is spelled foreShowId, in a different case from the server's
        // foreshowId field, and the two must hold the same id.
        assertEquals(kept.get("foreshowId").getAsInt(), push[0].getIntExtra("foreShowId", -1));
    }

    @Test
    public void theLiveListsStartButtonOpensPublishingOnceSignedInToTheLiveService() throws Exception {
        SYUserManager.getInstance().setUser(new Gson().fromJson(
                "{\"userId\":7,\"userName\":\"lin\",\"nickName\":\"Lin\",\"userType\":\"1\",\"token\":\"tok-7\"}", User.class));
        LiveListActivity.invoke(launcher);
        LiveListActivity screen = open(LiveListActivity.class, shadowOf(launcher).getNextStartedActivity());
        // Waits for the live service's sign-in to finish before tapping, because the test expects
        // the start button to open publishing only once that sign-in has succeeded.
        await("the live service's sign-in", () -> com.veldania.priritor.live.LiveInit.isIsTLSLoginSuccess());
        screen.findViewById(R.id.tv_go_live).performClick();
        assertEquals(PublishLiveActivity2.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Depth-first, pre-order search that returns the first ListView under the view, or null if
     * there is none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Same depth-first search, matching a TextView whose whole text equals the given string
     * exactly; callers use the result directly, so they depend on a match being found.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The cover sheet's buttons, in the order of their titles: the album, then the camera. */
    private static void coverSheetOpensTheAlbumThenTheCamera(Activity screen) {
        // Before any time is picked, the time field shows the start-now label.
        assertEquals(screen.getString(R.string.tip_immediately),
                ((TextView) screen.findViewById(R.id.tv_live_time)).getText().toString());
        screen.findViewById(R.id.ll_add_cover).performClick();
        ((Button) findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册中选择")).performClick();
        Intent album = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, album.getAction());

        // The second opening goes through the cover image itself rather than the add button, so
        // both entry points are checked to open the same sheet.
        screen.findViewById(R.id.iv_cover).performClick();
        ((Button) findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照")).performClick();
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Neither picker's result is ever delivered, so the screen has no cover and submit must
        // stay disabled.
        assertFalse("no cover yet", screen.findViewById(R.id.tv_live_create_submit).isEnabled());
    }

    @Test
    public void meetingScreensStartNowAndTakeTheCoverFromTheAlbumOrTheCamera() {
        PublishMeetingLiveActivity.invoke(launcher);
        coverSheetOpensTheAlbumThenTheCamera(open(PublishMeetingLiveActivity.class, shadowOf(launcher).getNextStartedActivity()));
        // Both screens go through the same checks; s9 is the shop id the shop test below also
        // uses.
        PublishMeetingLiveRobotMallActivity.invoke(launcher, "s9");
        coverSheetOpensTheAlbumThenTheCamera(open(PublishMeetingLiveRobotMallActivity.class, shadowOf(launcher).getNextStartedActivity()));
    }

    /** The first view of the type under the view. */
    private static <T extends View> T find(View view, Class<T> type) {
        // Returns the first view of the type in depth-first, pre-order order, checking the view
        // itself before its children, or null if none matches.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps a view of the screen as a user can: it is shown, at a size the screen's own layout gave it. */
    private static void tap(Activity screen, int id) {
        View view = screen.findViewById(id);
        // The message names the view's resource entry, so a failure shows which view was hidden or
        // had no size.
        assertTrue(screen.getResources().getResourceEntryName(id) + " shown at a size",
                view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        view.performClick();
    }

    /** A cover from the album (cropped and uploaded) and a title, as the user gives them; then submit is on. */
    /** The meeting publish form, opened as the live tab opens it, with a cover from the album and the title typed. */
    private PublishMeetingLiveActivity meetingForm(String title) throws Exception {
        // Opens the form through its static invoke helper and the launcher's recorded intent, so
        // the screen gets the same extras as in the app.
        PublishMeetingLiveActivity.invoke(launcher);
        PublishMeetingLiveActivity screen = open(PublishMeetingLiveActivity.class, shadowOf(launcher).getNextStartedActivity());
        coverFromTheAlbumAndTitle(screen, title);
        return screen;
    }

    private static void coverFromTheAlbumAndTitle(final Activity screen, String title) throws Exception {
        tap(screen, R.id.ll_add_cover);
        ((Button) findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册中选择")).performClick();
        Intent album = shadowOf(screen).getNextStartedActivityForResult().intent;
        // A 600x400 picture is written as JPEG at quality 80 to external storage, so the screen
        // has a real, decodable file to crop and upload.
        File picture = new File(Environment.getExternalStorageDirectory(), "kite.jpg");
        FileOutputStream out = new FileOutputStream(picture);
        Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        out.close();
        // The album result carries the file's URI as its data, and in response the screen starts
        // the crop screen for a result.
        shadowOf(screen).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The crop screen is built from the intent the form started, and its result code and data
        // are fed straight back to the form.
        CropActivity cropper = Robolectric.buildActivity(CropActivity.class, crop).setup().get();
        shadowOf(screen).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        assertNotNull("the cover shows", ((ImageView) screen.findViewById(R.id.iv_cover)).getDrawable());
        // The loading view going GONE marks the end of the cover upload; submit only turns on once
        // both the cover and the title are set.
        await("the cover uploaded", () -> screen.findViewById(R.id.loadingView).getVisibility() == View.GONE);

        tap(screen, R.id.ll_live_project);
        Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
        LiveProjectSettingActivity project = open(LiveProjectSettingActivity.class, asked);
        ((EditText) project.findViewById(R.id.et_input_live_project)).setText(title);
        project.findViewById(R.id.tv_live_project_submit).performClick();
        // The title reaches the form only through the project screen's result, not by typing into
        // the form.
        shadowOf(screen).receiveResult(asked, shadowOf(project).getResultCode(), shadowOf(project).getResultIntent());
        assertTrue("submit is on", screen.findViewById(R.id.tv_live_create_submit).isEnabled());
        // Cleared so the caller's next await for a started activity sees only starts made after
        // the form was filled.
        shadowOf(screen).clearNextStartedActivities();
    }

    /** The foreshow with the title that the server keeps, its two covers served at their addresses. */
    private JsonObject keptForeshow(String title) throws Exception {
        JsonObject foreshow = null;
        // The loop keeps the last element whose title matches, so if several foreshows share a
        // title, the one listed last is returned.
        for (JsonElement e : get(livePath(launcher, "live/pgc/live.pgc.foreshow.list.groovy")).getAsJsonArray()) {
            foreshow = title.equals(e.getAsJsonObject().get("title").getAsString()) ? e.getAsJsonObject() : foreshow;
        }
        assertNotNull(title, foreshow);
        for (String cover : new String[]{"foreshowImgUrl", "liveImgUrl"}) {
            // Each cover address is fetched over HTTP; a 200 answer with a body that BitmapFactory
            // can decode shows the upload produced a real picture.
            HttpURLConnection served = (HttpURLConnection) new URL(foreshow.get(cover).getAsString()).openConnection();
            assertEquals(200, served.getResponseCode());
            assertNotNull(cover, BitmapFactory.decodeStream(served.getInputStream()));
        }
        return foreshow;
    }

    /** The darkest colour drawn in a part of a picture. */
    private static int darkest(Bitmap shot, int left, int top, int width, int height) {
        // Starts from opaque white, whose luminance is the highest possible, so an empty region
        // (zero width or height) returns white.
        int found = 0xffffffff;
        for (int x = left; x < left + width; x++) {
            for (int y = top; y < top + height; y++) {
                // A pixel replaces the current pick only when its luminance is strictly lower, so
                // among equally dark pixels the first one scanned is kept; the region must lie
                // inside the bitmap or getPixel throws.
                found = android.support.v4.graphics.ColorUtils.calculateLuminance(shot.getPixel(x, y))
                        < android.support.v4.graphics.ColorUtils.calculateLuminance(found) ? shot.getPixel(x, y) : found;
            }
        }
        return found;
    }

    private static void pickTomorrow(Activity screen) throws Exception {
        tap(screen, R.id.ll_live_time);
        // The date picker opens as a dialog; its decor view is drawn into a bitmap once it has a
        // height.
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        await("the picker laid out", () -> picker.getHeight() > 0);
        // the day below the chosen one reads at 3:1 or more on the window, and the chosen one is the darker
        Bitmap shot = Bitmap.createBitmap(picker.getWidth(), picker.getHeight(), Bitmap.Config.ARGB_8888);
        picker.draw(new android.graphics.Canvas(shot));
        NumberPicker days = find(picker, NumberPicker.class);
        int[] at = new int[2];
        days.getLocationInWindow(at);
        // behind is the pixel one step in from the picker's top-left corner, taken as the window
        // colour. row is a third of the picker's height, on the assumption that it shows three
        // rows: for a height of 300, row is 100.
        int behind = shot.getPixel(at[0] + 1, at[1] + 1), row = days.getHeight() / 3;
        // With row at 100, chosen is the darkest pixel in the band from at[1]+100 to at[1]+199,
        // and below the darkest in the band from at[1]+200 to at[1]+299.
        int below = darkest(shot, at[0], at[1] + 2 * row, days.getWidth(), row), chosen = darkest(shot, at[0], at[1] + row, days.getWidth(), row);
        assertTrue(Integer.toHexString(below) + " on " + Integer.toHexString(behind), android.support.v4.graphics.ColorUtils.calculateContrast(below, behind) >= 3);
        assertTrue(Integer.toHexString(chosen), ProgramHarness.chosenStandsOut(chosen, below, behind));
        // Sets the day picker to value 1 and confirms with the platform's own ok label, which the
        // dialog's button must use.
        days.setValue(1);
        findText(picker, screen.getString(android.R.string.ok)).performClick();
    }

    /** The colour at the middle of the mark drawn at a choice's right, laid on white. */
    private static int mark(TextView choice) {
        // Index 2 of getCompoundDrawables is the right-hand drawable; the array runs left, top,
        // right, bottom.
        return ProgramHarness.pictureMiddle(choice.getCompoundDrawables()[2]);
    }

    @Test
    public void aMeetingLiveStartedNowPushesWithItsClockRunningAndClosesThroughThePauseStopDialog() throws Exception {
        PublishMeetingLiveActivity screen = meetingForm("Tea talk");
        tap(screen, R.id.tv_live_create_submit);
        final Intent[] push = new Intent[1];
        await("the push screen", () -> (push[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(LiveMeetingPushActivity.class.getName(), push[0].getComponent().getClassName());
        // The foreshow id is read from what the server kept, then compared with the extra on the
        // push intent.
        int foreshowId = keptForeshow("Tea talk").get("foreshowId").getAsInt();
        assertEquals(foreshowId, push[0].getIntExtra("foreShowId", -1));
        assertTrue(screen.isFinishing());

        // the push screen gets its address, pushes and runs its clock
        final LiveMeetingPushActivity pushing = ProgramHarness.launch(LiveMeetingPushActivity.class, push[0]);
        final TextView clock = pushing.findViewById(R.id.push_wall_time);
        // Matches 00:01 to 00:09, so the clock has advanced by at least one second and fewer than
        // ten.
        await("the clock running", () -> clock.getText().toString().matches("00:0[1-9]"));
        assertFalse(pushing.isFinishing());
        assertTrue(ProgramHarness.dump(pushing.getWindow().getDecorView()), clock.isShown() && clock.getHeight() > 0);
        tap(pushing, R.id.push_flash);
        String toast = toastText();
        // Tapping the flash must raise no toast containing either of these words.
        assertTrue(toast, toast == null || !(toast.contains("失败") || toast.contains("美颜")));

        // closing asks to pause or stop the meeting; stopping closes the screen
        tap(pushing, R.id.push_close);
        final View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Waits for the confirm button to have a height, because the choice marks are read from
        // the laid-out dialog.
        await("the dialog laid out", () -> findText(dialog, "确定").getHeight() > 0);
        assertTrue(texts(dialog).toString(), texts(dialog).containsAll(java.util.Arrays.asList("暂停直播", "结束直播", "取消")));
        // the checked choice's mark stands out from the other's, and follows the tap
        TextView pause = (TextView) findText(dialog, "暂停直播"), stop = (TextView) findText(dialog, "结束直播");
        // The pause choice starts as the chosen one; its mark is compared with the stop mark, both
        // over a white background.
        assertTrue(ProgramHarness.chosenStandsOut(mark(pause), mark(stop), 0xffffffff));
        ProgramHarness.tap(stop);
        // Runs the work the tap posted to the main looper, so the marks are redrawn before they
        // are compared again.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(ProgramHarness.chosenStandsOut(mark(stop), mark(pause), 0xffffffff));
        findText(dialog, "确定").performClick();
        assertTrue(pushing.isFinishing());
        final String status = livePath(launcher, "live/pgc/foreshow.status.list.groovy?foreshowId=" + foreshowId);
        // The status list is polled until it holds an entry with operateType "3", and it must also
        // still hold one with "1".
        await("the meeting stopped", () -> get(status).toString().contains("\"operateType\":\"3\""));
        assertTrue(get(status).toString(), get(status).toString().contains("\"operateType\":\"1\""));
    }

    /** The shop host of the robot mall's services, as the app picks it from the same setting. */
    private static String shopHost(Context c) {
        // The setting is looked up by resource name at run time and parsed as an integer; a
        // non-numeric value throws NumberFormatException.
        int env = Integer.parseInt(c.getString(c.getResources().getIdentifier("priritor_interface_env", "string", c.getPackageName())));
        // For example, a setting of "1" gives shop-pre, and any value other than 0 or 1 gives
        // shop.
        return env == 0 ? "shop-test" : env == 1 ? "shop-pre" : "shop";
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the time picker's rows drawn
    public void aShopMeetingLiveScheduledForTomorrowIsPublishedWithItsGoodsAndTheScreenCloses() throws Exception {
        // The stubbed mall list holds one good, g7, with merchid s9, the same shop id passed to
        // the screen below.
        put(LiveScreensTest.mallPath(launcher), "[{\"id\":\"g7\",\"merchid\":\"s9\",\"title\":\"Teapot\",\"marketprice\":\"20.00\"}]");
        PublishMeetingLiveRobotMallActivity.invoke(launcher, "s9");
        PublishMeetingLiveRobotMallActivity screen = open(PublishMeetingLiveRobotMallActivity.class, shadowOf(launcher).getNextStartedActivity());
        coverFromTheAlbumAndTitle(screen, "Shop later");
        pickTomorrow(screen);
        // the shop's goods, one chosen
        tap(screen, R.id.ll_correlation_goods);
        Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
        GoodsListActivity goods = open(GoodsListActivity.class, asked);
        final ListView rows = goods.findViewById(R.id.lv_goods);
        await("the shop's goods", () -> rows.getAdapter().getCount() == 1);
        // Only the position is needed to choose the row here, so no row view is passed.
        rows.performItemClick(null, 0, 0);
        goods.findViewById(R.id.ll_complete).performClick();
        shadowOf(screen).receiveResult(asked, shadowOf(goods).getResultCode(), shadowOf(goods).getResultIntent());
        // Cleared so the check after submit sees only starts made by submit.
        shadowOf(screen).clearNextStartedActivities();
        tap(screen, R.id.tv_live_create_submit);
        await("closed", () -> screen.isFinishing());
        // A scheduled meeting closes the screen without opening the push screen.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
        JsonObject kept = keptForeshow("Shop later");
        assertEquals("s9", kept.get("shopId").getAsString());
        // beginTime is compared with the current time in milliseconds, so a time later than now
        // shows the picked day was in the future.
        assertTrue(kept.get("beginTime").getAsLong() > System.currentTimeMillis());
        // the live's goods are kept by the shop host (read back as its list)
        String links = get(shopHost(launcher) + "/api/yunyue/ToYunyue.list.php?liveid=" + kept.get("foreshowId").getAsString()).toString();
        assertTrue(links, links.contains("\"goodsid\":\"g7\"") && links.contains("\"merchid\":\"s9\""));
    }
}
