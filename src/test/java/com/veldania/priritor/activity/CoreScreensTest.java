/*
 * Opens the headline, contact-settings, invitation, phone-registration and search screens, mostly
 * through the helper or intent their callers use, and checks what they show and what they start. A
 * plain launcher activity is made before each test and the user is signed out after each. Answers
 * are served through the harness before a screen opens. Tests that change shared entries, such as
 * the login answer or localserver/reads, restore them in a finally block. Both contact tests clear
 * BaseDaoHelper's statics before the IM database is touched.
 */
package com.veldania.priritor.activity;

import static com.veldania.priritor.ProgramHarness.await;
import static com.veldania.priritor.ProgramHarness.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.ProgramHarness;
import com.veldania.priritor.R;
import com.veldania.priritor.circle.model.PersonPageParam;
import com.veldania.priritor.common.utils.CommSharePreference;
import com.veldania.priritor.module.User;
import com.veldania.priritor.utils.IntentUtil;
import com.veldania.priritor.utils.SYSharedPreferences;
import com.veldania.priritor.utils.SYUserManager;
import com.veldania.priritor.utils.Utils;
import com.zensarix.sdk.im.db.helper.BaseDaoHelper;
import com.zensarix.sdk.im.db.module.Contact;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** The headline, contact-settings and search screens of the core app, through their callers' intents. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CoreScreensTest {

    /**
     * Context for the screens' intents, and the activity whose next started intent is taken.
     */
    private Activity launcher;

    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHarness.startServer();
    }

    @Before
    public void setUp() {
        launcher = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void signOut() {
        SYUserManager.getInstance().setUser(null);
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the back button's word drawn
    public void headlineShowsItsTitleAndTheServersHeadlines() throws Exception {
        // One served headline, whose title must appear once the screen has read the list.
        ProgramHarness.put("newapi/webdata/homepage.list.groovy", new JsonParser().parse(
                "{\"list\":[{\"id\":71,\"title\":\"Harbour reopens\",\"category\":\"news\"}]}"));
        Utils.clearTimeMap(); // the last refresh times are static: start as a fresh program does
        final HeadlineActivity screen = Robolectric.buildActivity(HeadlineActivity.class,
                new Intent(launcher, HeadlineActivity.class).putExtra("title", "My headlines")).setup().get();
        assertEquals("My headlines", ((TextView) screen.findViewById(R.id.activity_bar_title)).getText().toString());
        // Waits until the served title is among the screen's texts.
        await("the headlines", () -> texts(screen.getWindow().getDecorView()).contains("Harbour reopens"));

        // the title bar's back says 返回 and a tap on it closes the screen
        View back = screen.findViewById(R.id.goBack);
        assertTrue(ProgramHarness.onScreen(back));
        assertEquals("返回", back.getContentDescription().toString());
        ProgramHarness.readableWord(back);
        back.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void contactSettingsShowTheFriendsNoteNameAndOpenCommunityManagement() throws Exception {
        // a fresh IM database for this test's application, holding the viewed person as a friend
        ReflectionHelpers.setStaticField(BaseDaoHelper.class, "daoMaster", null);
        ReflectionHelpers.setStaticField(BaseDaoHelper.class, "daoSession", null);
        SYUserManager.getInstance().setUser(new Gson().fromJson(
                "{\"userId\":4802,\"userName\":\"lin\",\"userType\":\"0\",\"token\":\"tok-4802\"}", User.class));
        Contact friend = new Contact();
        // Chat id 902 matches viewerUid 902 below, so the screen finds this friend and shows the
        // note name Old Wu rather than the nick Wu.
        friend.setChat_id(902);
        friend.setNick_name("Wu");
        friend.setComment_name("Old Wu");
        BaseDaoHelper.getDaoSession(MainApplication.getInstance()).getContactDao().insert(friend);
        // the param BusinessMineActivity builds for its function button
        PersonPageParam param = new PersonPageParam();
        param.setViewerUid(902);
        param.setmOrg_alias("tea-club");
        param.setmRole(1);
        param.setCommunity_name("Tea club");
        // invoke starts an intent from the launcher, and the screen is built from that intent.
        ImUserEditActivity.invoke(launcher, param);
        ImUserEditActivity screen = Robolectric.buildActivity(ImUserEditActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();

        assertEquals("Old Wu", ((TextView) screen.findViewById(R.id.tv_my_info_username)).getText().toString());
        // The delete row is shown for a friend.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rv_my_info_delete_user).getVisibility());
        // the rows with their words under the title bar and its back
        java.util.List<String> shown = ProgramHarness.shownTexts(screen.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("资料设置", "备注名", "Old Wu", "社群管理", "二维码")));
        assertTrue(ProgramHarness.onScreen(screen.findViewById(R.id.goBack)));
        assertTrue(ProgramHarness.onScreen(screen.findViewById(R.id.shequnguanli)));

        screen.findViewById(R.id.shequnguanli).performClick();
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebSrcViewActivity.class.getName(), web.getComponent().getClassName());
        String url = web.getStringExtra(WebSrcViewActivity.SOURCE_URL);
        // The management page's address carries the org_alias set on the param.
        assertTrue(url, url.contains("clouding/SocialManage/index?org_alias=tea-club&"));
        // 投诉 lists the reasons; a finger on one closes the list and opens nothing (no dialer: it is no number)
        ProgramHarness.tap(screen.findViewById(R.id.rv_my_info_two_dimen_code));
        // Idled so the reasons popup is showing before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.PopupWindow reasons = shadowOf(screen.getApplication()).getLatestPopupWindow();
        ProgramHarness.tap(((android.widget.ListView) reasons.getContentView().findViewById(R.id.lv_map)).getChildAt(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the list's click follows the finger's lift
        // Passes only when the list has closed and no screen was started.
        assertTrue(!reasons.isShowing() && shadowOf(screen).getNextStartedActivity() == null);
    }

    @Test
    public void contactSettingsOfAStrangerOutsideACommunityHideTheFriendAndCommunityRows() throws Exception {
        ReflectionHelpers.setStaticField(BaseDaoHelper.class, "daoMaster", null);
        ReflectionHelpers.setStaticField(BaseDaoHelper.class, "daoSession", null);
        SYUserManager.getInstance().setUser(new Gson().fromJson(
                "{\"userId\":4805,\"userName\":\"lin\",\"userType\":\"0\",\"token\":\"tok-4805\"}", User.class));
        PersonPageParam param = new PersonPageParam();
        param.setViewerUid(903); // no contact of that id in the local database
        ImUserEditActivity.invoke(launcher, param);
        ImUserEditActivity screen = Robolectric.buildActivity(ImUserEditActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        // With no contact in the database, the name row is empty.
        assertEquals("", ((TextView) screen.findViewById(R.id.tv_my_info_username)).getText().toString());
        // The failure message names the row's resource entry.
        for (int row : new int[] {R.id.rv_my_info_update_username, R.id.rv_my_info_my_myname, R.id.rv_my_info_delete_user,
                R.id.erweima, R.id.kuaijiefangshi}) {
            assertEquals(screen.getResources().getResourceEntryName(row), View.GONE, screen.findViewById(row).getVisibility());
        }
        // blacklisting a stranger is still offered
        screen.findViewById(R.id.rv_my_info_my_sex).performClick();
        assertEquals("已加入黑名单", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** The invitation screen as PullNewManager opens it for an invitation from Anna. */
    private com.veldania.priritor.pullnew.PullNewActivity openInvitation() {
        // Only the user id, name and an empty picture are set. The name appears in the greeting
        // the tests look for.
        com.priritor.special.models.InviteInfo info = new com.priritor.special.models.InviteInfo();
        info.setUserid("201");
        info.setUsername("Anna");
        info.setUser_image("");
        return Robolectric.buildActivity(com.veldania.priritor.pullnew.PullNewActivity.class,
                new Intent(launcher, com.veldania.priritor.pullnew.PullNewActivity.class).putExtra("inviteInfo", info)).setup().get();
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the sign-in pictures' words drawn
    public void anInvitedNewUserCreatesAnAccountWithTheFieldsInTheWindow() {
        // Signed out, so the invitation offers the new-account path.
        SYUserManager.getInstance().setUser(null);
        com.veldania.priritor.pullnew.PullNewActivity screen = openInvitation();
        shadowOf(Looper.getMainLooper()).idle();
        View create = screen.findViewById(R.id.btn_create_account);
        assertTrue(ProgramHarness.shownTexts(screen.getWindow().getDecorView()).contains("你已收到“Anna”的邀请"));
        assertTrue(ProgramHarness.onScreen(create) && ProgramHarness.onScreen(screen.findViewById(R.id.btn_login_account)));
        // The tap must reveal all five form views checked below.
        create.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (int id : new int[] {R.id.et_u_phone, R.id.et_u_pwd, R.id.btn_verify_code, R.id.btn_submit, R.id.tv_ignore_create}) {
            assertTrue(screen.getResources().getResourceEntryName(id), ProgramHarness.onScreen(screen.findViewById(id)));
        }
        assertTrue(ProgramHarness.shownTexts(screen.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("创建账号", "获取验证码")));
        // the other ways in: 微信, QQ and 微博 each say which they are
        assertTrue(ProgramHarness.onScreen(screen.findViewById(R.id.tv_third_login)));
        // Revealing the third-party row must show three icons, each passing the readable-word
        // check.
        screen.findViewById(R.id.tv_third_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (int id : new int[] {R.id.iv_wchat_login, R.id.iv_qq_login, R.id.iv_sina_login}) {
            assertTrue(ProgramHarness.onScreen(screen.findViewById(id)));
            ProgramHarness.readableWord(screen.findViewById(id));
        }
    }

    @Test
    public void anInvitedUserSignedInSeesTheRelationAndEntersTheApp() {
        // Signed in, so the invitation shows both photos and the button to enter the app.
        SYUserManager.getInstance().setUser(new Gson().fromJson(
                "{\"userId\":4806,\"userName\":\"lin\",\"userType\":\"1\",\"token\":\"tok-4806\"}", User.class));
        com.veldania.priritor.pullnew.PullNewActivity screen = openInvitation();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ProgramHarness.shownTexts(screen.getWindow().getDecorView()).contains("你已收到“Anna”的邀请"));
        assertTrue(ProgramHarness.onScreen(screen.findViewById(R.id.iv_inviter_photo)) && ProgramHarness.onScreen(screen.findViewById(R.id.iv_my_photo)));
        View enter = screen.findViewById(R.id.btn_goto_app);
        // The first shown text of the enter button must start with 进入.
        assertTrue(ProgramHarness.onScreen(enter) && ProgramHarness.shownTexts(enter).get(0).startsWith("进入"));
        enter.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anInvitedUserSigningInWithAPasswordStaysSignedInWithoutThePasswordKept() throws Exception {
        SYUserManager.getInstance().setUser(null);
        // The login answer for 4807 carries an openid and a refreshToken as well as the user.
        ProgramHarness.put("api/user/login.groovy", new JsonParser().parse(
                "{\"userId\":4807,\"userName\":\"lin\",\"token\":\"tok-4807\",\"openid\":\"o-4807\",\"refreshToken\":\"r-4807\"}"));
        try {
            com.veldania.priritor.pullnew.PullNewActivity screen = openInvitation();
            shadowOf(Looper.getMainLooper()).idle();
            // Opens the sign-in form and switches it before the username and password are typed.
            screen.findViewById(R.id.btn_login_account).performClick();
            screen.findViewById(R.id.tv_switch_login).performClick();
            ((EditText) screen.findViewById(R.id.et_login_username)).setText("lin");
            ((EditText) screen.findViewById(R.id.et_login_pwd)).setText("secret-4807");
            screen.findViewById(R.id.btn_submit).performClick();
            // Waits until the signed-in user's id is 4807.
            await("the sign-in", () -> SYUserManager.getInstance().getUser() != null
                    && "4807".equals(SYUserManager.getInstance().getUserId()));

            SYSharedPreferences prefs = SYSharedPreferences.getInstance();
            // The username is stored Base64-encoded, and decoding it must give "lin".
            assertEquals("lin", com.upyun.api.Base64Coder.decodeString(prefs.getString("ydy_trade_username", "")));
            // The default is null, so a missing key fails this check. The key must be present and
            // empty, so the typed password is not kept.
            assertEquals("", prefs.getString("ydy_trade_password", null));
        } finally {
            // Puts JSON null under the login path in place of this answer.
            ProgramHarness.put("api/user/login.groovy", com.google.gson.JsonNull.INSTANCE);
            // Empties the two laxin keys after the test.
            SYSharedPreferences.getInstance().putString("laxinRefreshToken", "");
            SYSharedPreferences.getInstance().putString("laxinOpenId", "");
        }
    }

    @Test
    public void phoneRegistrationSendsTheVerifyCodeAsTyped() throws Exception {
        SYUserManager.getInstance().setUser(null);
        // the server signs in the user of the code that the request names
        com.google.gson.JsonObject reads = ProgramHarness.get("localserver/reads").getAsJsonObject();
        com.google.gson.JsonObject byCode = reads.deepCopy();
        // Maps the passwordless login path to a path built from verifyNum, so code 012345 reads
        // api/user/codes/012345 below.
        byCode.addProperty("api/user/login.not.pwd.groovy", "api/user/codes/${verifyNum}");
        ProgramHarness.put("localserver/reads", byCode);
        // If the code lost its leading zero, the request would name 012345 as 12345 and miss this
        // answer.
        ProgramHarness.put("api/user/codes/012345", new JsonParser().parse("{\"userId\":4808,\"userName\":\"lin\",\"token\":\"tok-4808\"}"));
        try {
            final PhoneRegisterValidatorActivity screen = Robolectric.buildActivity(PhoneRegisterValidatorActivity.class,
                    new Intent(launcher, PhoneRegisterValidatorActivity.class)).setup().get();
            // The form is the first child of the content frame. Child 0 is the phone box, child 2
            // the code box and child 4 the register button.
            android.view.ViewGroup form = (android.view.ViewGroup) ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
            ((EditText) form.getChildAt(0)).setText("13800138000");
            ((EditText) form.getChildAt(2)).setText("012345");
            form.getChildAt(4).performClick(); // 注册
            // The screen finishing is taken as the sign-in having completed.
            await("the sign-in", screen::isFinishing);
            assertEquals("4808", SYUserManager.getInstance().getUserId());
        } finally {
            ProgramHarness.put("localserver/reads", reads);
            ProgramHarness.put("api/user/codes/012345", com.google.gson.JsonNull.INSTANCE);
        }
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the buttons' words drawn
    public void searchAllShowsTheResultsAndKeepsTheWordInTheHistory() throws Exception {
        // History emptied first, so the later history check sees only this test's word.
        CommSharePreference.getInstance().putValue(0, "searchHistory", "");
        ProgramHarness.put("clouding/WebApi/getModuleProperty", new JsonParser().parse(
                "{\"searchscope\":\"0\",\"hotmodule\":0,\"channel_list\":\"news\",\"sorttype\":\"1\"}"));
        // Six hot words. Only the first is waited for.
        ProgramHarness.put("cloud/recommend/search.hot.groovy", new JsonParser().parse(
                "[{\"title\":\"Tea\"},{\"title\":\"Silk\"},{\"title\":\"Rice\"},{\"title\":\"Salt\"},{\"title\":\"Jade\"},{\"title\":\"Ink\"}]"));
        ProgramHarness.put("api/search/yunyue.search.content.groovy", new JsonParser().parse(
                "{\"newsList\":[{\"id\":81,\"title\":\"Harbour fish market\",\"category\":\"news\"}]}"));
        // the way the home tab's search button opens it
        IntentUtil.startNewSearchActivity(launcher, "module-7");
        final SearchAllActivity screen = Robolectric.buildActivity(SearchAllActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        final View root = screen.getWindow().getDecorView();
        await("the hot words", () -> texts(root).contains("Tea"));

        EditText box = screen.findViewById(R.id.search_edit);
        box.setText("Harbour");
        // The keyboard's search action, as the search key would send it.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100)); // the results page asks a second later
        await("the results", () -> texts(root).contains("Harbour fish market"));

        // the box's clear mark and the back say what they do
        ProgramHarness.readableWord(screen.findViewById(R.id.search_edit_delete));
        ProgramHarness.readableWord(screen.findViewById(R.id.button_back));
        screen.findViewById(R.id.search_edit_delete).performClick();
        // After clearing, the results are gone and the word shows in the history.
        await("the history", () -> texts(root).contains("Harbour") && !texts(root).contains("Harbour fish market"));

        // The back button must close the screen.
        screen.findViewById(R.id.button_back).performClick();
        assertTrue(screen.isFinishing());
    }
}
