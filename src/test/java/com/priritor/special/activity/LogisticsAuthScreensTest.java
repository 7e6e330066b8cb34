/*
 * Drives the two-step logistics identity check through Robolectric, against the local server that
 * ProgramHarness starts once for the class. Each test signs in a user through SYUserManager and
 * builds a bare Activity as the launcher. LogisticsAuthActivity.invoke starts the screen from that
 * launcher, and the test builds the recorded intent into a live screen. The personal test walks
 * the validation toasts in order up to an accepted submit. The driver test moves from the first
 * step into LogisticsAuthNextActivity and waits for the vehicle types the server answers with. The
 * signed-in user is cleared after each test, so every test starts from the same shared singleton
 * state.
 */
package com.priritor.special.activity;

import static com.veldania.priritor.ProgramHarness.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.priritor.special.models.LogisticsHomeInfo;
import com.veldania.priritor.ProgramHarness;
import com.veldania.priritor.R;
import com.veldania.priritor.utils.SYUserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The logistics identity check: the first step (person) and the second step (a driver's vehicle). */
@RunWith(RobolectricTestRunner.class)
public class LogisticsAuthScreensTest {

    /**
     * The plain activity that invoke starts from; its shadow records the intent the screen would
     * open, so no real navigation happens.
     */
    private Activity identityPage;

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once per class; later put calls register answers at server paths on this same
        // server.
        ProgramHarness.startServer();
    }

    @Before
    public void setUp() {
        // The user must be set before any screen is built, because the screens are created only
        // after setUp returns; signOut clears this singleton again.
        SYUserManager.getInstance().setUser(new Gson().fromJson(
                "{\"userId\":7004,\"userName\":\"driver\",\"userType\":\"1\",\"token\":\"t\"}",
                com.veldania.priritor.module.User.class));
        identityPage = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void signOut() {
        SYUserManager.getInstance().setUser(null);
    }

    /**
     * Gson fills a UserTypeBean from JSON. The id picks the flow: type 1 gives the personal check
     * titled 个人认证, and type 5 gives the driver flow with the vehicle row.
     */
    private static LogisticsHomeInfo.UserTypeBean type(int id) {
        return new Gson().fromJson("{\"id\":" + id + ",\"name\":\"t\"}", LogisticsHomeInfo.UserTypeBean.class);
    }

    @Test
    public void personalCheckRefusesMissingFieldsAndSubmitsWithThePhoto() throws Exception {
        // invoke only records an intent on identityPage; getNextStartedActivity pops that intent
        // so it can be built into the screen.
        LogisticsAuthActivity.invoke(identityPage, type(1));
        final LogisticsAuthActivity screen = Robolectric.buildActivity(LogisticsAuthActivity.class,
                shadowOf(identityPage).getNextStartedActivity()).setup().get();
        assertEquals("个人认证", ((TextView) screen.findViewById(R.id.activity_bar_title)).getText().toString());
        assertEquals("提交", ((TextView) screen.findViewById(R.id.btn_login_register)).getText().toString());
        // For type 1 the third input block stays hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.layout3).getVisibility());
        // Submitting with every field empty trips the name check first.
        screen.findViewById(R.id.btn_login_register).performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        ((TextView) screen.findViewById(R.id.et_name1)).setText("Zhao Lei");
        ((TextView) screen.findViewById(R.id.et_name2)).setText("110101199003071234");
        // With a name and an ID number but no photo, the photo check fails next, so validation
        // runs name, then photo, then ID format.
        screen.findViewById(R.id.btn_login_register).performClick();
        assertEquals("请上传身份证照片", ShadowToast.getTextOfLatestToast());

        // what the image upload hands back once the photo is stored
        screen.uploadSuccess("http://img.example/card.jpg");
        ((TextView) screen.findViewById(R.id.et_name2)).setText("12345");
        // With the photo in place, the 5-digit "12345" fails the ID-number format check.
        screen.findViewById(R.id.btn_login_register).performClick();
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
        ((TextView) screen.findViewById(R.id.et_name2)).setText("110101199003071234");
        // An 18-character number passes every check, so this submit goes to the server.
        screen.findViewById(R.id.btn_login_register).performClick();
        // Polls until the screen finishes, which it does only after the server accepts the check.
        await("the check is accepted", screen::isFinishing);
        assertEquals("认证成功", ShadowToast.getTextOfLatestToast());
        // An accepted check also sends the home-refresh broadcast; every broadcast the application
        // sent is scanned for its action.
        assertTrue(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "action_flush_yuntong_home_data".equals(i.getAction())));
    }

    @Test
    public void driverStepLoadsTheVehicleTypesAndNeedsTheLicence() throws Exception {
        // Registered before the screen opens: one vehicle length and one vehicle type, the latter
        // named "Van".
        ProgramHarness.put("yuntong/userapi/getCarType", new JsonParser().parse(
                "{\"car_long\":[{\"id\":\"L1\",\"name\":\"4.2m\"}],\"car_type\":[{\"id\":\"T1\",\"name\":\"Van\"}]}"));
        // the first step of a driver (type 5) goes on with the entered person
        LogisticsAuthActivity.invoke(identityPage, type(5));
        LogisticsAuthActivity first = Robolectric.buildActivity(LogisticsAuthActivity.class,
                shadowOf(identityPage).getNextStartedActivity()).setup().get();
        // The driver type shows the vehicle-information row on the first step.
        assertEquals("车辆信息", ((TextView) first.findViewById(R.id.logistics_text_2)).getText().toString());
        // Tapping the header row starts the second step instead of submitting.
        first.findViewById(R.id.logitics_head_layout).performClick();
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(LogisticsAuthNextActivity.class.getName(), next.getComponent().getClassName());
        final LogisticsAuthNextActivity screen = Robolectric.buildActivity(LogisticsAuthNextActivity.class, next).setup().get();
        assertEquals("车辆管理", ((TextView) screen.findViewById(R.id.activity_bar_title)).getText().toString());
        assertEquals("车牌号", ((TextView) screen.findViewById(R.id.tv_name1)).getText().toString());

        // With nothing entered, the vehicle licence photo is the first check to fail.
        screen.findViewById(R.id.btn_login_register).performClick();
        assertEquals("请上传车辆行驶证", ShadowToast.getTextOfLatestToast());
        // the vehicle types come from the server: tapping the type field offers them
        await("the vehicle types", () -> {
            // The tap is repeated on every poll, because the types answer may not have arrived yet
            // when the first tap happens.
            screen.findViewById(R.id.et_name2).performClick();
            return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                    && shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing();
        });
        // The popup's texts serve as the failure message; "Van" from car_type must be among them.
        assertTrue(ProgramHarness.texts(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).toString(),
                ProgramHarness.texts(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).contains("Van"));
    }
}
