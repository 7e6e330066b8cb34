/*
 * Robolectric tests that open the platform's user screens the way their callers start them and
 * check what they show against JSON answers registered through ProgramHarness. Each test first
 * puts an answer under a request path, then builds the activity, and waits with await for values
 * that arrive later before asserting texts, tab titles, colour contrasts and started intents. The
 * path is usually derived from a request object's URL with the server prefix cut off by path.
 * setUp builds a plain launcher activity and signs in user 4711, and tearDown clears that user so
 * a test's sign-in does not carry into the next one.
 */
package com.priritor.platform.activity;

import static com.veldania.priritor.ProgramHarness.await;
import static com.veldania.priritor.ProgramHarness.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.priritor.platform.net.UserNewCenterInfoReq;
import com.veldania.priritor.ProgramHarness;
import com.veldania.priritor.R;
import com.veldania.priritor.im.util.IMIntentUtil;
import com.veldania.priritor.net.UrlConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The platform's user screens (own info, a person's page, topics), opened the way their callers open them. */
@RunWith(RobolectricTestRunner.class)
public class PlatformUserScreensTest {

    /**
     * Plain activity that plays the caller: the intents it starts are read back through its shadow
     * to build the screen a caller would open.
     */
    private Activity launcher;

    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHarness.startServer();
    }

    @Before
    public void setUp() {
        // setup() runs the whole create/start/resume sequence, so the launcher is resumed and able
        // to start activities.
        launcher = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setAddress("02:00:00:00:00:00");
        // Every test begins signed in with userType "1"; a test that needs other user fields
        // replaces this user itself.
        signIn("1");
    }

    @After
    public void tearDown() {
        // Clearing the shared user manager here keeps a test's user from reaching the next test's
        // setUp.
        com.veldania.priritor.utils.SYUserManager.getInstance().setUser(null);
    }

    /**
     * Builds the User with Gson from a JSON literal in which only userType varies; id 4711,
     * userName lin and token tok-4711 are fixed. The userType text is pasted in unescaped, so it
     * must not contain a quote.
     */
    static void signIn(String userType) {
        com.veldania.priritor.utils.SYUserManager.getInstance().setUser(new com.google.gson.Gson().fromJson(
                "{\"userId\":4711,\"userName\":\"lin\",\"nickName\":\"Lin\",\"userType\":\"" + userType + "\",\"token\":\"tok-4711\"}",
                com.veldania.priritor.module.User.class));
    }

    static String path(String url) {
        return url.substring(UrlConfig.getServer().length());
    }

    static void put(String path, String json) throws Exception {
        // Malformed JSON text fails here, in Gson's parser, before anything is registered.
        ProgramHarness.put(path, new JsonParser().parse(json));
    }

    private static String text(Activity a, int id) {
        // Throws ClassCastException if the id names a view that is not a TextView, and
        // NullPointerException if the id is not in the activity's layout.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the buttons' words drawn
    public void personalCenterShowsTheServedPersonAndTheirTabs() throws Exception {
        // followers is served as a number and following and userlevel as strings; the format
        // arguments in the assertions below use the same types (12 versus "3" and "5").
        put(path(new UserNewCenterInfoReq(0, null).getUrl()), "{\"nickname\":\"Wu\",\"signature\":\"Tea lover\",\"sex\":1,"
                + "\"followers\":12,\"following\":\"3\",\"userlevel\":\"5\",\"isFans\":0,\"head_img\":\"\"}");
        // as a chat opens the page of its partner
        IMIntentUtil.gotoIMFriendInfo(launcher, 99L, 0L, 0);
        // getNextStartedActivity pops the intent that gotoIMFriendInfo started from the launcher,
        // so the screen receives exactly the extras a chat passes.
        final PersonalCenterActivity_priritor screen = Robolectric.buildActivity(PersonalCenterActivity_priritor.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        final ViewPager pager = screen.findViewById(R.id.view_pager);
        // Both conditions are needed: the nickname and the pager's adapter are filled from the
        // answer, and the tab titles below read that adapter.
        await("the person", () -> "Wu".equals(text(screen, R.id.percenter_nickname)) && pager.getAdapter() != null);
        assertEquals("Tea lover", text(screen, R.id.percenter_signature));
        assertEquals(screen.getString(R.string.follow_count, 12), text(screen, R.id.percenter_follow_count));
        assertEquals(screen.getString(R.string.foucs_count, "3"), text(screen, R.id.percenter_focus_count));
        assertEquals(screen.getString(R.string.user_level, "5"), text(screen, R.id.percenter_grade));
        // With isFans 0 in the answer, the attention button is expected to read 关注.
        assertEquals("关注", text(screen, R.id.percenter_attention));
        // the title bar's back says what it does
        ProgramHarness.readableWord(screen.findViewById(R.id.percenter_backBtn));
        // her tabs, as the served sex tells
        assertEquals(screen.getString(R.string.her_posts), pager.getAdapter().getPageTitle(0));
        // sex 1 in the answer is what selects the "her" titles for both pages.
        assertEquals(screen.getString(R.string.her_live_title), pager.getAdapter().getPageTitle(1));
        // pushed up, the page folds under its bar, which turns black and is headed by her name, readable there
        android.view.View window = screen.getWindow().getDecorView();
        long t = android.os.SystemClock.uptimeMillis();
        // The drag presses at 80% of the window height and then moves up in five steps 16 ms
        // apart. y = 0.8·h·(5−i)/5 gives 64%, 48%, 32%, 16% and 0% of the height, and the lift
        // comes at 100 ms at y = 0.
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, window.getWidth() / 2f, window.getHeight() * 0.8f, 0));
        for (int i = 1; i <= 5; i++) {
            window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 16 * i, android.view.MotionEvent.ACTION_MOVE, window.getWidth() / 2f, window.getHeight() * 0.8f * (5 - i) / 5, 0));
        }
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, window.getWidth() / 2f, 0, 0));
        final TextView title = screen.findViewById(R.id.percenter_title);
        // The title is only expected on screen once the header has folded away, so the test waits
        // for it rather than checking at once.
        await("the folded page's title", () -> ProgramHarness.onScreen(title));
        assertEquals(String.format(screen.getString(R.string.others_info_home), "Wu"), title.getText().toString());
        // The cast requires the title bar's background to be a plain ColorDrawable. A ratio of 3
        // is the threshold for the title against that colour.
        int bar = ((android.graphics.drawable.ColorDrawable) screen.findViewById(R.id.rl_percenter_title).getBackground()).getColor();
        assertTrue(android.support.v4.graphics.ColorUtils.calculateContrast(title.getCurrentTextColor(), bar) >= 3);
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the picker's rows drawn
    public void ownInfoShowsTheUserAndTheServedBirthdayAndPlace() throws Exception {
        // The birthday, province and city come from this answer, not from the User, which is why
        // they are awaited below.
        put(path(UrlConfig.getCloudingHost()) + "Interface/ptUserCenter",
                "{\"user_info\":{\"birthday\":\"1990-05-01\",\"province\":\"Zhejiang\",\"city\":\"Hangzhou\"}}");
        // The level path ends in the userName "lin" of the user set next.
        put("userlevel/lin", "{\"level\":\"3\",\"level_title\":\"Tea friend\"}");
        // Replaces setUp's user with one that carries name, sex and signature; those fields are
        // shown straight from the User and are asserted without waiting.
        com.veldania.priritor.utils.SYUserManager.getInstance().setUser(new com.google.gson.Gson().fromJson(
                "{\"userId\":4711,\"userName\":\"lin\",\"name\":\"Lin\",\"sex\":1,\"signature\":\"Slow tea\","
                        + "\"userType\":\"1\",\"token\":\"tok-4711\"}", com.veldania.priritor.module.User.class));
        // as the mine tab opens it
        final Mine_ItemActivity_priritor screen = Robolectric.buildActivity(com.veldania.priritor.activity.Mine_ItemActivity.class,
                new Intent(launcher, com.veldania.priritor.activity.Mine_ItemActivity.class)).setup().get();
        assertEquals("Lin", text(screen, R.id.tv_my_info_username));
        assertEquals("lin", text(screen, R.id.tv_my_info_mynamevalue));
        assertEquals("Slow tea", text(screen, R.id.tv_my_info_signatrue));
        // sex 1 on the User is expected to show as the female label.
        assertEquals(screen.getString(R.string.my_info_sex_female), text(screen, R.id.tv_my_info_sex));
        await("the served birthday", () -> "1990-05-01".equals(text(screen, R.id.tv_my_info_birthday)));
        // Expected as province and city joined with a hyphen. It is checked right after the
        // birthday wait because both come in the same user_info answer.
        assertEquals("Zhejiang-Hangzhou", text(screen, R.id.tv_my_info_location));
        // 我的等级: the level that the level service keeps for the user
        await("the user's level", () -> "LV3 Tea friend".equals(text(screen, R.id.my_info_levelTip)));
        // each value beside its label, under the title bar with its back
        java.util.List<String> shown = ProgramHarness.shownTexts(screen.getWindow().getDecorView());
        // The shown texts are passed as the message, so a failure prints everything that was on
        // screen.
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("我的信息", "昵称", "Lin", "性别", "个性签名", "Slow tea")));
        assertTrue(ProgramHarness.onScreen(screen.findViewById(R.id.goBack)));

        assertTrue(ProgramHarness.onScreen(screen.findViewById(R.id.rv_my_info_update_username)));
        // Tapping the nickname row starts EditNickNameActivity with the current User under the
        // extra "EditNickNameActivity.USER".
        screen.findViewById(R.id.rv_my_info_update_username).performClick();
        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertEquals(com.veldania.priritor.activity.EditNickNameActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("lin", ((com.veldania.priritor.module.User) edit.getSerializableExtra("EditNickNameActivity.USER")).userName());

        // 生日 opens the date wheels: the year above the chosen one reads at 3:1 or more on the picker, and the chosen
        // year's word is the darker, 2:1 or more apart from it
        final android.view.View birthday = screen.findViewById(R.id.rv_my_info_update_birthday);
        // The scroll request is repeated on each check until the whole birthday row is on screen,
        // because it may lie below the visible part of the list.
        await("the 生日 row on screen", () -> {
            birthday.requestRectangleOnScreen(new android.graphics.Rect(0, 0, birthday.getWidth(), birthday.getHeight()), true);
            return ProgramHarness.shownWhole(birthday);
        });
        ProgramHarness.tap(birthday);
        // The date picker is a PopupWindow, so it is found through the application's shadow rather
        // than the activity.
        await("the date wheels", () -> shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        android.widget.PopupWindow picker = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(ProgramHarness.shownTexts(picker.getContentView()).contains("选择日期"));
        // under the bar of 取消, the title and 确定, the row of wheels: year, month, day
        android.view.ViewGroup years = (android.view.ViewGroup) ((android.view.ViewGroup) ((android.view.ViewGroup) picker.getContentView()).getChildAt(1)).getChildAt(0);
        android.view.View other = years.getChildAt(1);
        android.view.View chosen = years.getChildAt(2);
        // One background colour, read behind the other row, serves for both rows' composites.
        int behind = ProgramHarness.paintedBehind(other);
        // each row's drawn word as its parent lays it on what is behind it, at the row's alpha
        int otherWord = android.support.v4.graphics.ColorUtils.compositeColors(android.support.v4.graphics.ColorUtils.setAlphaComponent(
                ProgramHarness.readableWord(other)[1], Math.round(255 * other.getAlpha())), behind);
        int chosenWord = android.support.v4.graphics.ColorUtils.compositeColors(android.support.v4.graphics.ColorUtils.setAlphaComponent(
                ProgramHarness.readableWord(chosen)[1], Math.round(255 * chosen.getAlpha())), behind);
        // The message carries the row's text and its composited colour in hex, to show which
        // colour failed.
        assertTrue(((TextView) other).getText() + " " + Integer.toHexString(otherWord),
                android.support.v4.graphics.ColorUtils.calculateContrast(otherWord, behind) >= 3);
        // The chosen year must be both darker (lower luminance) and at least 2:1 apart from the
        // other year.
        assertTrue(android.support.v4.graphics.ColorUtils.calculateContrast(chosenWord, otherWord) >= 2
                && android.support.v4.graphics.ColorUtils.calculateLuminance(chosenWord) < android.support.v4.graphics.ColorUtils.calculateLuminance(otherWord));
    }

    /**
     * Two tags, so the topics screen is expected to have two pages, titled Tea and Silk.
     */
    static final String TOPICS = "{\"srp_id\":\"s-guild\",\"interest_id\":\"20305\",\"interest_name\":\"Guild\","
            + "\"tag\":[{\"tag_id\":\"t1\",\"tag_name\":\"Tea\"},{\"tag_id\":\"t2\",\"tag_name\":\"Silk\"}]}";

    /** The topics screen as the community page's topic channel opens it. */
    private TopicListActivity openTopics() {
        // An explicit intent with no extras, so the screen depends only on the answers registered
        // before it is built.
        return Robolectric.buildActivity(TopicListActivity.class, new Intent(launcher, TopicListActivity.class)).setup().get();
    }

    @Test
    public void topicsShowTheServedTopicsAndAskANonMemberToJoinBeforePosting() throws Exception {
        put(path(UrlConfig.getYdyHost()) + "ZsorgCli/getInterest", TOPICS);
        // Role 0 in the circle menu answer is the non-member case that leads to the join prompt.
        put(path(new com.veldania.priritor.net.circle.CircleGetCircleMenuRequest(0, null).getUrl()), "{\"role\":0}");
        // each topic's page reads its posts
        put(path(UrlConfig.getYdyHost()) + "ZsorgCli/getbloglist", "{\"blogList\":[]}");
        final TopicListActivity screen = openTopics();
        final ViewPager pager = screen.findViewById(R.id.view_pager);
        // Waits for one page per served tag.
        await("the topics", () -> pager.getAdapter().getCount() == 2);
        assertEquals("Tea", pager.getAdapter().getPageTitle(0));
        assertEquals("Silk", pager.getAdapter().getPageTitle(1));

        // the post control (发帖) under the topics' pages, the title bar over them
        final android.view.View post = screen.findViewById(R.id.ll_edit_post);
        assertTrue(ProgramHarness.onScreen(post) && ProgramHarness.shownTexts(post).contains("发帖"));
        assertTrue(ProgramHarness.shownTexts(screen.findViewById(R.id.title_bar)).contains("话题"));
        // the user's role in the circle comes after the topics: until then a tap does nothing
        await("a tap asks to join", () -> {
            // The click is repeated on every check because clicks made before the role answer
            // arrives do nothing; the wait ends at the first click that raises a dialog.
            screen.findViewById(R.id.ll_edit_post).performClick();
            return org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null;
        });
        // Only checks that the dialog's message mentions 加入, not its full wording.
        assertTrue(shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("加入"));
    }
}
