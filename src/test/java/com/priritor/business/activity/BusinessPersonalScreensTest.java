/*
 * Robolectric tests that drive the member's own card, a user's video pages and the contact-invite
 * screen against the canned server that ProgramHarness runs. Each test first stores responses with
 * put, then calls the screen's own static starter on a bare launcher activity. It takes back the
 * intent the launcher recorded and builds the real activity from it. Loads run off the main
 * thread, so checks wait with await until the expected text is laid out. setUp signs a member in
 * before every test, and signOut clears that member afterwards.
 */
package com.priritor.business.activity;

import static com.veldania.priritor.ProgramHarness.await;
import static com.veldania.priritor.ProgramHarness.put;
import static com.veldania.priritor.ProgramHarness.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.priritor.business.fragment.WanghongFragment;
import com.priritor.business.models.BusinessMineInfoBean;
import com.priritor.special.activity.DougouPlayerActivity;
import com.veldania.priritor.ProgramHarness;
import com.veldania.priritor.R;
import com.veldania.priritor.module.User;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshHeaderViewGridView;
import com.veldania.priritor.utils.SYUserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The user's own card, a user's videos and inviting phone contacts. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class BusinessPersonalScreensTest {

    /**
     * Bare activity that the static starters are called on; Robolectric records each intent it
     * starts, and the tests read those intents back to build the screen under test.
     */
    private Activity launcher;

    /**
     * Runs once before any test in the class, so every test shares one server and its stored
     * responses.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHarness.startServer();
    }

    @Before
    public void setUp() {
        // Each test starts signed in as member 4741 with token tok-y, because the screens read the
        // current member from SYUserManager.
        SYUserManager.getInstance().setUser(new Gson().fromJson(
                "{\"userId\":4741,\"userName\":\"yu\",\"name\":\"Yu\",\"userType\":\"1\",\"token\":\"tok-y\"}", User.class));
        launcher = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void signOut() {
        // Clears the member so that no later test class inherits this sign-in.
        SYUserManager.getInstance().setUser(null);
    }

    /**
     * Yields the server-relative path of a ydy endpoint: the ydy host is cut after the first
     * getServer().length() characters, and path is appended. This assumes the ydy host begins with
     * the server address.
     */
    static String ydy(String path) {
        return UrlConfig.getYdyHost().substring(UrlConfig.getServer().length()) + path;
    }

    /**
     * Reads a view's text as a string; this throws if the id is absent or the view is not a
     * TextView.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void myCardShowsTheServersProfileAndMembershipAndOpensTheEditor() throws Exception {
        // The responses are stored before the card is started, so its first load finds them; the
        // org list carries the community shown in the card's list.
        put(ydy("ShangmaiApi/userInfo"), new JsonParser().parse("{\"person\":{\"name\":\"Yu Lan\",\"duty\":\"Buyer\","
                + "\"companyName\":\"Green Tea Co\",\"phone\":\"13912345678\",\"phoneStatus\":\"0\",\"email\":\"yu@tea.example\","
                + "\"isPay\":\"1\"},\"company\":{\"title\":\"Green Tea Co\",\"slogan\":\"Fresh leaves\"},"
                + "\"org\":[{\"org_id\":\"31\",\"orgName\":\"Tea Club\",\"member\":\"Member\",\"org_alias\":\"tea\"}]}"));
        put(ydy("ZsorgCli/vipinfo"), new JsonParser().parse("{\"ordinary\":\"Ordinary\",\"vipName\":\"Gold\",\"vipPrice\":\"99\"}"));
        // as CloudChainCommunityValueFragment opens it for the signed-in member
        MineInfoActivity.startMineInfoActivityForResult(launcher, "tea", "Tea Club", "1", 10001, 0, "0", "0", null);
        // getNextStartedActivityForResult takes the recorded intent off the launcher's queue, so
        // the screen is built with exactly the extras the starter packed.
        final MineInfoActivity screen = Robolectric.buildActivity(MineInfoActivity.class,
                shadowOf(launcher).getNextStartedActivityForResult().intent).setup().get();
        // The profile arrives asynchronously, so the other fields are only checked once the name
        // has been filled in.
        await("profile", () -> "Yu Lan".equals(text(screen, R.id.business_username)));
        assertEquals("我的资料/名片", text(screen, R.id.activity_bar_title));
        assertEquals("Green Tea Co", text(screen, R.id.business_user_company_text));
        assertEquals("电话：13912345678", text(screen, R.id.business_user_phone_text));
        assertEquals("Fresh leaves", text(screen, R.id.business_company_key_text));
        // The expected label is the app's own Chinese wording, not the server's "Ordinary" string
        // from vipinfo.
        assertEquals("普通会员", text(screen, R.id.tv_member_state_name));
        // scrolled down: the community row is row-sized in the list, the editor's opener is on screen
        ListView orgs = screen.findViewById(R.id.mine_listview);
        android.widget.ScrollView scroll = screen.findViewById(R.id.scroll);
        // Asking to scroll by the child's full height is clamped to the furthest possible scroll,
        // which brings the bottom of the card into view.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        assertTrue(ProgramHarness.shownTexts(orgs).contains("Tea Club"));
        assertTrue(ProgramHarness.onScreen(orgs.getChildAt(0)));
        // A row taller than half the visible area would mean the list was stretched instead of
        // sized to its rows.
        assertTrue(orgs.getChildAt(0).getHeight() < scroll.getHeight() / 2);
        View editorOpener = screen.findViewById(R.id.business_set);
        scroll.scrollTo(0, editorOpener.getTop());
        assertTrue(ProgramHarness.onScreen(editorOpener));
        assertEquals(java.util.Arrays.asList("编辑资料"), ProgramHarness.shownTexts(editorOpener));

        Thread.sleep(1100); // a click within a second of the last is dropped
        editorOpener.performClick();
        // The editor is started by the card itself, so the intent is read from the screen's queue,
        // not the launcher's.
        Intent editor = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChangeMineInfoActivity.class.getName(), editor.getComponent().getClassName());
    }

    @Test
    public void myCardShowsTheServersProfileAgainWhenTheMemberComesBackToIt() throws Exception {
        // Only the name and isPay are served here, which is enough for the name and the membership
        // label.
        put(ydy("ShangmaiApi/userInfo"), new JsonParser().parse("{\"person\":{\"name\":\"Yu Lan\",\"isPay\":\"1\"}}"));
        put(ydy("ZsorgCli/vipinfo"), new JsonParser().parse("{\"ordinary\":\"Ordinary\",\"vipName\":\"Gold\",\"vipPrice\":\"99\"}"));
        MineInfoActivity.startMineInfoActivityForResult(launcher, "tea", "Tea Club", "1", 10001, 0, "0", "0", null);
        org.robolectric.android.controller.ActivityController<MineInfoActivity> card = Robolectric.buildActivity(MineInfoActivity.class,
                shadowOf(launcher).getNextStartedActivityForResult().intent).setup();
        final MineInfoActivity screen = card.get();
        await("profile", () -> "Yu Lan".equals(text(screen, R.id.business_username)));
        // the member leaves the card (to its editor) and comes back after changing his name
        put(ydy("ShangmaiApi/userInfo"), new JsonParser().parse("{\"person\":{\"name\":\"Yu Lan Li\",\"isPay\":\"1\"}}"));
        // Replays leaving the card and coming back, in the order Android drives it: pause, stop,
        // restart, start, resume.
        card.pause().stop().restart().start().resume();
        await("profile again", () -> "Yu Lan Li".equals(text(screen, R.id.business_username)));
        // Runs the tasks still posted to the main looper, so the label is checked after every
        // pending update has been applied.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("普通会员", text(screen, R.id.tv_member_state_name));
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void personalInfoScreenOpens() {
        // Only checks that the screen builds its content and does not finish itself during setup.
        MyPersonalInfoActivity screen = Robolectric.buildActivity(MyPersonalInfoActivity.class,
                new Intent(launcher, MyPersonalInfoActivity.class)).setup().get();
        assertTrue(screen.findViewById(android.R.id.content) != null && !screen.isFinishing());
    }

    private static void videos() throws Exception {
        // 250 ms is past the 200 ms window, so the first page load is not dropped because of the
        // previous test's load.
        Thread.sleep(250); // the video pages drop a load within 200 ms of the last one, across pages
        // Both tabs request the same path, so this one response feeds the works page and the likes
        // page alike.
        put(ydy("Interface/getShortVideoInfoByUid"), new JsonParser().parse("[{\"id\":\"v1\",\"title\":\"Tea picking\","
                + "\"nickName\":\"Zhao\"},{\"id\":\"v2\",\"title\":\"Kiln fire\",\"nickName\":\"Zhao\"}]"));
    }

    @Test
    public void userVideosScreenShowsTheCountsAndSwitchesBetweenWorksAndLikes() throws Exception {
        videos();
        // as BusinessOtherMineFragment opens it
        UserVedioActivity.invoke(launcher, "5", "Zhao", "7", "12");
        UserVedioActivity screen = Robolectric.buildActivity(UserVedioActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        // the name over the two tabs, laid out on the screen
        assertEquals(java.util.Arrays.asList("Zhao", "作品  7", "喜欢  12"),
                ProgramHarness.shownTexts(screen.getWindow().getDecorView()).subList(0, 3));
        assertTrue(ProgramHarness.onScreen(screen.findViewById(R.id.layout2)));
        ViewPager pager = screen.findViewById(R.id.community_vp_container);
        // There are two pages: works at index 0 and likes at index 1.
        assertEquals(2, pager.getAdapter().getCount());

        // Tapping the second tab moves the pager to page 1 and switches the underline from line1
        // to line2.
        screen.findViewById(R.id.layout2).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.line2).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.line1).getVisibility());
        // instantiateItem hands back the page's fragment, so its arguments can be checked: TYPE
        // "2" marks the likes list, and USERID carries invoke's first argument, "5".
        WanghongFragment likes = (WanghongFragment) pager.getAdapter().instantiateItem(pager, 1);
        assertEquals("2", likes.getArguments().getString("TYPE"));
        assertEquals("5", likes.getArguments().getString("USERID"));
    }

    @Test
    public void videoPageShowsTheUsersVideosAndPlaysTheTappedOne() throws Exception {
        videos();
        // Here the counts are 2 and 0, matching the two videos served.
        UserVedioActivity.invoke(launcher, "5", "Zhao", "2", "0");
        UserVedioActivity screen = Robolectric.buildActivity(UserVedioActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        ViewPager pager = screen.findViewById(R.id.community_vp_container);
        WanghongFragment works = (WanghongFragment) pager.getAdapter().instantiateItem(pager, 0);
        // The grid sits inside the pull-to-refresh wrapper, and getRefreshableView returns the
        // GridView that holds the items.
        final GridView grid = ((PullToRefreshHeaderViewGridView) works.getView().findViewById(R.id.recyclerview)).getRefreshableView();
        // the videos laid out on the screen
        await("videos", () -> ProgramHarness.shownTexts(grid).contains("Kiln fire"));
        assertEquals(View.GONE, works.getView().findViewById(R.id.ll_no_data).getVisibility());

        // Position 1 is the second video, "Kiln fire"; the player receives that same index as
        // play_position.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(DougouPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(1, play.getIntExtra("play_position", -1));
    }

    @Test
    public void videoPageWithNoVideosShowsTheEmptyNotice() throws Exception {
        // This sleep has the same purpose as the one in videos(): a load within 200 ms of the
        // previous one would be dropped.
        Thread.sleep(250);
        // An empty array makes the works page load no items, which is the case this test checks.
        put(ydy("Interface/getShortVideoInfoByUid"), new JsonParser().parse("[]"));
        UserVedioActivity.invoke(launcher, "6", "Wu", "0", "0");
        UserVedioActivity screen = Robolectric.buildActivity(UserVedioActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        ViewPager pager = screen.findViewById(R.id.community_vp_container);
        WanghongFragment works = (WanghongFragment) pager.getAdapter().instantiateItem(pager, 0);
        final View empty = works.getView().findViewById(R.id.ll_no_data);
        // The empty notice doubles as a retry control; its text is awaited because the empty
        // result also arrives asynchronously.
        await("empty notice", () -> ProgramHarness.shownTexts(empty).contains("暂无数据，点击刷新"));
        GridView grid = ((PullToRefreshHeaderViewGridView) works.getView().findViewById(R.id.recyclerview)).getRefreshableView();
        assertEquals(0, grid.getAdapter().getCount());
    }

    /** The phone's address book, as the contacts provider answers it. */
    public static class PhoneBook extends ContentProvider {
        /**
         * Reports a successful start so Robolectric completes the provider's creation.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Every query, whatever its uri, projection, selection or order, gets the same three rows
         * in this order: one mobile number with country code and dashes, one plain mobile number
         * and one landline.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"display_name", "data1", "sort_key"});
            cursor.addRow(new Object[] {"Wang", "+86 139-1234-5678", "Wang"});
            cursor.addRow(new Object[] {"Chen", "13812345678", "Chen"});
            cursor.addRow(new Object[] {"Office", "0571-8888", "Office"});
            return cursor;
        }

        /**
         * The type, insert, delete and update methods do nothing; the invite screen only reads
         * contacts.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the contacts' ticks drawn
    public void inviteListsThePhonesMobileContactsAndAsksBeforeSendingToTheChosen() throws Exception {
        // Registering under ContactsContract.AUTHORITY routes the screen's contact queries to
        // PhoneBook.
        Robolectric.buildContentProvider(PhoneBook.class).create(ContactsContract.AUTHORITY);
        // The permission is granted up front, so the screen reads the contacts instead of stopping
        // to ask for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        InviteFromSmsActivity.invoke(launcher);
        final InviteFromSmsActivity screen = Robolectric.buildActivity(InviteFromSmsActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        final ListView list = screen.findViewById(R.id.select_list_view);
        await("contacts", () -> ProgramHarness.shownTexts(list).contains("Wang"));
        // Three rows are served but only 2 are counted, because the landline "0571-8888" is not
        // listed.
        assertEquals("2", text(screen, R.id.tv_all_num));
        // sorted by name, the landline left out, the number cut to its last 11 digits; laid out beside the letter bar
        assertEquals(java.util.Arrays.asList("C", "Chen", "13812345678", "W", "Wang", "13912345678"), ProgramHarness.shownTexts(list));
        assertTrue(ProgramHarness.onScreen(screen.findViewById(R.id.sideBar)));
        assertTrue(ProgramHarness.shownTexts(screen.findViewById(R.id.ll_select_all)).contains("全选"));
        assertTrue(ProgramHarness.shownTexts(screen.getWindow().getDecorView()).contains("邀请"));
        // Invite stays disabled until at least one contact is chosen.
        assertTrue(!screen.findViewById(R.id.tv_submit).isEnabled());

        // Row 0 is Chen because the list is sorted by name.
        list.performItemClick(list.getChildAt(0), 0, 0);
        // Idling lets the tick redraw before its pixels are sampled.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Chen's tick, chosen, and Wang's: 3:1 or more apart in lightness, the chosen one the dark one, both seen on the white list
        int chosen = ProgramHarness.drawnMiddle(list.getChildAt(0).findViewById(R.id.iv_check_box)), other = ProgramHarness.drawnMiddle(list.getChildAt(1).findViewById(R.id.iv_check_box));
        assertTrue(ProgramHarness.chosenStandsOut(chosen, other, ProgramHarness.paintedBehind(list)));
        // Choosing Wang as well brings the selected count to 2 and enables submit.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("2", text(screen, R.id.tv_select_num));
        assertTrue(screen.findViewById(R.id.tv_submit).isEnabled());
        // This waits past the one-second window, so the submit click is not dropped.
        Thread.sleep(1100);
        screen.findViewById(R.id.tv_submit).performClick();
        // Submit does not send straight away; it first opens a confirmation dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ProgramHarness.await("the dialog laid out", () -> ProgramHarness.onScreen(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok)));
        // The message is the app's string formatted with the number chosen, 2, followed by the
        // cancel and OK labels.
        assertEquals(java.util.Arrays.asList(screen.getString(R.string.tip_send_sms_to_server, 2), "取消", "确定"),
                ProgramHarness.shownTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        // 确定 sends the two numbers; the server keeps them, and the screen says so and closes
        ProgramHarness.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        // The screen closes only after the server has answered, so finishing marks the send as
        // done.
        await("sent", screen::isFinishing);
        assertEquals(screen.getString(R.string.tip_sms_send_success), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // Reads what the server recorded at the SMS path; the whole body is used as the failure
        // message, and it must contain both numbers.
        String sent = ProgramHarness.get("share/api/smsapi/batchToMsg").toString();
        assertTrue(sent, sent.contains("13812345678") && sent.contains("13912345678"));
    }

}
