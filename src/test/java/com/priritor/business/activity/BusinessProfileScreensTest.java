/*
 * Robolectric tests for the profile screens: the company search picker, completing a new profile,
 * the compat main screen it can lead to, editing one's card, and another user's page. Each test
 * stores server responses with put or looks at what the screen sent with get. It starts the screen
 * through its own starter on a bare launcher activity, then waits with await for asynchronous
 * results. setUp does not sign anyone in: tests that need a member set one themselves, and signOut
 * clears it afterwards.
 */
package com.priritor.business.activity;

import static com.veldania.priritor.ProgramHarness.await;
import static com.veldania.priritor.ProgramHarness.put;
import static com.veldania.priritor.ProgramHarness.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.Gson;
import android.widget.TextView;
import com.veldania.priritor.module.User;
import com.veldania.priritor.utils.SYUserManager;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import com.priritor.business.models.BusinessMineInfoBean;
import com.priritor.special.activity.MainAppCompatActivity;
import com.veldania.priritor.activity.MainActivity;
import com.veldania.priritor.countUtils.AppInfoUtils;
import com.veldania.priritor.ProgramHarness;
import com.veldania.priritor.R;
import com.veldania.priritor.net.UrlConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The company picker of the profile editor. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class BusinessProfileScreensTest {

    /**
     * Bare activity whose recorded intents are used to build each screen, the way the app's own
     * callers start it.
     */
    private Activity launcher;

    /**
     * Starts the shared canned server once for the whole class.
     */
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
        // Clears any member a test signed in, so that later tests start signed out.
        SYUserManager.getInstance().setUser(null);
    }

    /**
     * Path of a ydy endpoint relative to the server: the ydy host with the server's leading
     * characters cut off, and the path appended.
     */
    static String ydy(String path) {
        return UrlConfig.getYdyHost().substring(UrlConfig.getServer().length()) + path;
    }

    @Test
    public void companyPickerSearchesAsTypedAndReturnsThePickedCompany() throws Exception {
        // Both companies contain "Tea", so the typed text brings back two rows.
        put(ydy("ShangmaiApi/companySearch"), new JsonParser().parse(
                "[{\"title\":\"Green Tea Co\"},{\"title\":\"Black Tea Ltd\"}]"));
        BusinessSelectCompanyActivity.invokeForResult(launcher, 3, "");
        final BusinessSelectCompanyActivity screen = Robolectric.buildActivity(BusinessSelectCompanyActivity.class,
                shadowOf(launcher).getNextStartedActivityForResult().intent).setup().get();
        ((EditText) screen.findViewById(R.id.et_name)).setText("Tea");
        final ListView list = screen.findViewById(R.id.mine_listview);
        await("companies found", () -> list.getAdapter().getCount() == 2);
        ListAdapter adapter = list.getAdapter();
        assertTrue(texts(adapter.getView(1, null, list)).contains("Black Tea Ltd"));

        // A null view is enough here, because picking is handled through the list's item-click
        // listener at position 1.
        list.performItemClick(null, 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("Black Tea Ltd", result.getStringExtra("NAME"));
        // The picked company is returned both as a plain NAME string and as a serialized ORG
        // object.
        assertEquals("Black Tea Ltd", ((BusinessMineInfoBean.Org) result.getSerializableExtra("ORG")).getTitle());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void completingTheProfileSendsItAndGoesOnToTheApp() throws Exception {
        // Member 4712 named Mei is signed in, so the name field starts out with "Mei".
        SYUserManager.getInstance().setUser(new Gson().fromJson(
                "{\"userId\":4712,\"userName\":\"mei\",\"name\":\"Mei\",\"userType\":\"1\",\"token\":\"tok-2\"}", User.class));
        // the intent BusinessAddMobileActivity builds after a sign-in
        final CompleteUserInfoActivity screen = Robolectric.buildActivity(CompleteUserInfoActivity.class,
                new Intent(launcher, CompleteUserInfoActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).setup().get();
        EditText name = screen.findViewById(R.id.et_name);
        assertEquals("Mei", name.getText().toString());
        name.setText("Mei Lin");
        ((TextView) screen.findViewById(R.id.et_department)).setText("Buyer");
        // each field named on screen, a word or a hint in each
        android.view.View content = screen.findViewById(android.R.id.content);
        // Each field is labelled on screen, and the two sex choices are shown as words.
        assertTrue(ProgramHarness.shownTexts(content).containsAll(java.util.Arrays.asList("公司", "城市", "行业", "性别", "男", "女")));
        // The resource entry name is used as the failure message, so a failing check names the
        // field that is off screen.
        for (int id : new int[] {R.id.et_company, R.id.et_city_layout, R.id.et_trade_layout, R.id.iv_my_sex_male, R.id.iv_my_sex_female_text}) {
            assertTrue(screen.getResources().getResourceEntryName(id), ProgramHarness.onScreen(screen.findViewById(id)));
        }
        // 女 tapped: its tick looks chosen beside 男's, not only of another hue, and stands out on the white row
        screen.findViewById(R.id.iv_my_sex_female_text).performClick();
        // The middle pixels of the two sex pictures, and the row painted behind them, are compared
        // to show which choice is marked.
        int female = ProgramHarness.pictureMiddle(screen.findViewById(R.id.iv_my_sex_female)), male = ProgramHarness.pictureMiddle(screen.findViewById(R.id.iv_my_sex_male));
        int row = ProgramHarness.paintedBehind(screen.findViewById(R.id.iv_my_sex_female));
        assertTrue(ProgramHarness.chosenStandsOut(female, male, row));
        // The city picker's intent is taken off the queue here, so the next read returns the
        // company picker's.
        screen.findViewById(R.id.et_city_layout).performClick();
        assertEquals(BusinessSelectCityActivity.class.getName(),
                shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());

        screen.findViewById(R.id.et_company).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(BusinessSelectCompanyActivity.class.getName(), picker.intent.getComponent().getClassName());
        // Company id 77 is what the screen must send as companyId, and its title is sent as
        // companyName.
        BusinessMineInfoBean.Org org = new Gson().fromJson("{\"id\":\"77\",\"title\":\"Green Tea Co\"}", BusinessMineInfoBean.Org.class);
        // receiveResult delivers the result to the screen's onActivityResult, as if the picker had
        // returned.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra("NAME", "Green Tea Co").putExtra("ORG", org));

        assertTrue(ProgramHarness.onScreen(screen.findViewById(R.id.tv_goto_next)));
        screen.findViewById(R.id.tv_goto_next).performClick();
        await("profile sent", () -> screen.isFinishing());
        // The stored userList array is scanned for member 4712's entry; if several entries match,
        // the last one is kept.
        JsonArray sent = ProgramHarness.get(ydy("ShangmaiApi/userList")).getAsJsonArray();
        JsonObject mine = null;
        for (JsonElement e : sent) {
            if ("4712".equals(e.getAsJsonObject().get("userId").getAsString())) {
                mine = e.getAsJsonObject();
            }
        }
        assertEquals("Mei Lin", mine.get("name").getAsString());
        assertEquals("Buyer", mine.get("duty").getAsString());
        assertEquals("77", mine.get("companyId").getAsString());
        assertEquals("Green Tea Co", mine.get("companyName").getAsString());
        // Finishing the profile also updates the signed-in member's name locally.
        assertEquals("Mei Lin", SYUserManager.getInstance().getName());
        // Passes for any class in com.veldania.priritor.activity whose name starts with Main.
        assertTrue(shadowOf(screen).getNextStartedActivity().getComponent().getClassName().startsWith("com.veldania.priritor.activity.Main"));
        SYUserManager.getInstance().setUser(null);
    }

    @Test
    public void aCompletedProfileOpensTheCompatMainScreenWhereEachTappedTabShowsItsPage() throws Exception {
        // the app as built with main_activity_type 1: the setting looked up by name finds a string that reads 1 (allowVisit)
        Application app = RuntimeEnvironment.getApplication();
        final Resources built = app.getResources();
        // These resources answer "main_activity_type" with the id of allowVisit, and hand every
        // other lookup to the real resources.
        Resources configured = new Resources(built.getAssets(), built.getDisplayMetrics(), built.getConfiguration()) {
            @Override
            public int getIdentifier(String name, String defType, String defPackage) {
                return "main_activity_type".equals(name) ? R.string.allowVisit : super.getIdentifier(name, defType, defPackage);
            }
        };
        // its drawables and views made by the app's classes, as the built resources make them
        ReflectionHelpers.setField(configured, "mClassLoader", ReflectionHelpers.getField(built, "mClassLoader"));
        // Replacing the application context's resources makes code that reads them through that
        // context see the configured setting.
        ReflectionHelpers.setField(app.getBaseContext(), "mResources", configured);
        assertTrue(AppInfoUtils.isAppCompatMain());
        SYUserManager.getInstance().setUser(new Gson().fromJson(
                "{\"userId\":4714,\"userName\":\"lan\",\"name\":\"Lan\",\"userType\":\"1\",\"token\":\"tok-4\"}", User.class));
        final CompleteUserInfoActivity screen = Robolectric.buildActivity(CompleteUserInfoActivity.class,
                new Intent(launcher, CompleteUserInfoActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).setup().get();
        // The profile is sent without any edits, using only the fields that were prefilled.
        screen.findViewById(R.id.tv_goto_next).performClick();
        await("profile sent", () -> screen.isFinishing());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainAppCompatActivity.class.getName(), next.getComponent().getClassName());

        ProgramHarness.pauseFrames();
        final MainAppCompatActivity main = ProgramHarness.launch(MainAppCompatActivity.class, next);
        final ViewGroup bar = main.getWindow().getDecorView().findViewWithTag(MainActivity.TAB_BAR_TAG);
        // The check waits until the bar has more than one cell, one cell per tab and a first cell
        // with real height.
        await("the tabs", () -> bar.getChildCount() > 1 && bar.getChildCount() == main.getTabCount() && bar.getChildAt(0).getHeight() > 0);
        // the bar as high as its cells, the rest of the window the tab's page
        assertEquals(bar.getChildAt(0).getHeight(), bar.getHeight());
        assertTrue(bar.getHeight() < main.getWindow().getDecorView().getHeight() / 4);
        // Tab 1 is visited first and then tab 0, so each page is checked after a tap on its own
        // cell.
        for (final int tab : new int[] {1, 0}) {
            bar.getChildAt(tab).performClick();
            await("tab " + tab + "'s page on screen", () -> {
                // Each page's fragment is tagged with its tab index as a string, for example "1".
                Fragment page = main.getSupportFragmentManager().findFragmentByTag(String.valueOf(tab));
                return main.getCurrentTab() == tab && page != null && page.isResumed() && ProgramHarness.onScreen(page.getView());
            });
        }
    }

    /** Where the view starts in the scrolling content, as a swipe down to it brings it to the top. */
    private static int topIn(android.view.View view, android.view.View scroll) {
        // Adds up the tops of the view and of each ancestor below the scroll's direct child. For
        // example, a view 40 below its layout, which is 100 below the child, gives 140. The view
        // must sit inside the scroll, or the walk up the parents fails.
        int top = 0;
        for (android.view.View v = view; v.getParent() != scroll; v = (android.view.View) v.getParent()) {
            top += v.getTop();
        }
        return top;
    }

    private static JsonObject sentProfile(String userId) {
        JsonElement sent;
        try {
            // get can throw a checked exception, which is wrapped in an AssertionError so the
            // method can be used inside await lambdas.
            sent = ProgramHarness.get(ydy("ShangmaiApi/userList"));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // Returns null while nothing is stored, or when the stored value is not an array;
        // otherwise it returns the first entry with the given userId, or null if none has it.
        if (sent != null && sent.isJsonArray()) {
            for (JsonElement e : sent.getAsJsonArray()) {
                if (userId.equals(e.getAsJsonObject().get("userId").getAsString())) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    @Test
    public void editingMyInfoShowsTheCardAndSavesTheChangesButRefusesABadEmail() throws Exception {
        SYUserManager.getInstance().setUser(new Gson().fromJson(
                "{\"userId\":4713,\"userName\":\"wu\",\"name\":\"Wu\",\"userType\":\"1\",\"token\":\"tok-3\"}", User.class));
        // phoneStatus "1" is the value the screen shows as "私密"; sex "1" is the starting value
        // that the later tap changes.
        BusinessMineInfoBean info = new Gson().fromJson("{\"person\":{\"name\":\"Wu Fang\",\"duty\":\"Buyer\",\"city\":\"Hangzhou\","
                + "\"sex\":\"1\",\"companyId\":\"55\",\"phoneStatus\":\"1\",\"email\":\"wu@tea.example\"},"
                + "\"company\":{\"title\":\"Green Tea Co\",\"slogan\":\"Fresh leaves\"}}", BusinessMineInfoBean.class);
        ChangeMineInfoActivity.startChangeMineInfoActivity(launcher, info);
        final ChangeMineInfoActivity screen = Robolectric.buildActivity(ChangeMineInfoActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        assertEquals("Wu Fang", ((TextView) screen.findViewById(R.id.et_name)).getText().toString());
        assertEquals("Hangzhou", ((TextView) screen.findViewById(R.id.et_city)).getText().toString());
        assertEquals("私密", ((TextView) screen.findViewById(R.id.et_phone_type)).getText().toString());
        assertEquals("Green Tea Co", ((TextView) screen.findViewById(R.id.et_company)).getText().toString());

        // the fields and the save control on screen; male tapped by its word
        android.widget.ScrollView scroll = (android.widget.ScrollView) screen.findViewById(R.id.et_name).getParent().getParent().getParent().getParent();
        for (int id : new int[] {R.id.btn_login_register, R.id.mine_head_layout, R.id.iv_my_sex_maleText, R.id.et_city_layout, R.id.et_trade_layout}) {
            assertTrue(screen.getResources().getResourceEntryName(id), ProgramHarness.onScreen(screen.findViewById(id)));
        }
        screen.findViewById(R.id.iv_my_sex_maleText).performClick();
        // After the tap, the two sex pictures must be visibly apart.
        assertTrue(ProgramHarness.apart(ProgramHarness.pictureMiddle(screen.findViewById(R.id.iv_my_sex_male)), ProgramHarness.pictureMiddle(screen.findViewById(R.id.iv_my_sex_female))));
        // Scrolls so the phone field's top lines up with the top of the scroll's content.
        scroll.scrollTo(0, topIn(screen.findViewById(R.id.et_phone), scroll));
        for (int id : new int[] {R.id.et_phone, R.id.phone_type_layout, R.id.et_email, R.id.et_weixin}) {
            assertTrue(screen.getResources().getResourceEntryName(id), ProgramHarness.onScreen(screen.findViewById(id)));
        }
        assertTrue(ProgramHarness.shownTexts(scroll).containsAll(java.util.Arrays.asList("电话", "邮箱", "微信")));
        TextView email = screen.findViewById(R.id.et_email);
        // A malformed email is refused with a toast, and nothing is sent.
        email.setText("not-an-address");
        screen.findViewById(R.id.btn_login_register).performClick();
        assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());
        email.setText("wu@tea.example");
        ((TextView) screen.findViewById(R.id.et_department)).setText("Manager");
        screen.findViewById(R.id.btn_login_register).performClick();
        // Polls the stored userList until the entry for member 4713 appears.
        await("profile saved", () -> sentProfile("4713") != null);
        JsonObject mine = sentProfile("4713");
        assertEquals("Wu Fang", mine.get("name").getAsString());
        assertEquals("Manager", mine.get("duty").getAsString());
        // Sex is "0" after the male tap, replacing the "1" the card started with.
        assertEquals("0", mine.get("sex").getAsString());
        // The company id comes from the bean that was passed in, and the company name from its
        // company title.
        assertEquals("55", mine.get("companyId").getAsString());
        assertEquals("Green Tea Co", mine.get("companyName").getAsString());
        await("saved notice", () -> "用户信息保存成功".equals(ShadowToast.getTextOfLatestToast()));
        SYUserManager.getInstance().setUser(null);
    }

    @Test
    public void otherUsersPageShowsTheirProfileFromTheServer() throws Exception {
        // The clouding host is turned into a server-relative path, the same way ydy does it.
        String clouding = UrlConfig.getCloudingHost().substring(UrlConfig.getServer().length());
        put(clouding + "Interface/ptUserCenter", new JsonParser().parse("{\"user_info\":{\"userid\":\"5\",\"userName\":\"Zhao\","
                + "\"signature\":\"Tea lover\",\"sex\":\"1\",\"age\":\"30\"},\"stat_info\":{},\"info\":{}}"));
        put(clouding + "Interface/fansInfo", new JsonParser().parse("{\"fansNum\":3}"));
        // The user id "5" passed here is the one shown below as "用户ID：5".
        BusinessOtherMineActivity.invoke(launcher, "5");
        final BusinessOtherMineActivity screen = Robolectric.buildActivity(BusinessOtherMineActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        final TextView name = screen.findViewById(R.id.wanghong_name);
        // Waits for the name, which arrives with the asynchronous ptUserCenter load.
        await("profile", () -> "Zhao".equals(name.getText().toString()));
        assertEquals("用户ID：5", ((TextView) screen.findViewById(R.id.wanghong_id)).getText().toString());
        assertEquals("Tea lover", ((TextView) screen.findViewById(R.id.tv_my_mynamevalue)).getText().toString());
    }
}
