/*
 * Drives the account-cancellation screens, with a user signed in before each test and signed out
 * after. Tapping 申请注销 on the notice screen asks for the user's info, then either refuses or starts
 * the cancel screen with the bound number. The cancel screen masks that number, shows a slider
 * page before sending a code, and gets the slider's result through onJSClick. Submitting a code
 * starts the closing tip, whose 完成 opens login. Answers are served under the path the user-info
 * request builds.
 */
package com.veldania.priritor.activity;

import static com.veldania.priritor.ProgramHarness.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.veldania.priritor.ProgramHarness;
import com.veldania.priritor.R;
import com.veldania.priritor.module.JSClick;
import com.veldania.priritor.module.User;
import com.veldania.priritor.net.personal.UserInfoGetReq;
import com.veldania.priritor.net.UrlConfig;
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
import org.robolectric.shadows.ShadowToast;

/** The account-cancellation screens: the notice, the code check and the closing tip. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CancelAccountScreensTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHarness.startServer();
    }

    @Before
    public void signIn() {
        // A signed-in user of type "0", reset for every test.
        SYUserManager.getInstance().setUser(new Gson().fromJson(
                "{\"userId\":4801,\"userName\":\"lin\",\"userType\":\"0\",\"token\":\"tok-4801\"}", User.class));
    }

    @After
    public void signOut() {
        SYUserManager.getInstance().setUser(null);
    }

    /**
     * Builds the user-info request's URL and cuts off the server prefix, leaving the path answers
     * are served under. This relies on the URL starting with UrlConfig.getServer().
     */
    private static String userInfoPath() {
        return new UserInfoGetReq(0, null).getUrl().substring(UrlConfig.getServer().length());
    }

    @Test
    public void declareOpensTheCancelScreenWithTheBoundMobileOrAsksToBindOne() throws Exception {
        // An empty mobile number stands for a user with no bound phone.
        ProgramHarness.put(userInfoPath(), new JsonParser().parse("{\"mobile\":\"\"}"));
        final CancelAccountDeclareActivity declare = Robolectric.buildActivity(CancelAccountDeclareActivity.class).setup().get();
        assertEquals("注销须知", ((TextView) declare.findViewById(R.id.activity_bar_title)).getText().toString());
        android.view.View apply = declare.findViewById(R.id.tv_cancel_account);
        assertTrue(ProgramHarness.onScreen(apply) && ProgramHarness.shownTexts(apply).contains("申请注销"));
        apply.performClick();
        await("the refusal", () -> "您还未绑定手机号，请绑定后再申请注销".equals(ShadowToast.getTextOfLatestToast()));
        // A refusal starts nothing.
        assertNull(shadowOf(declare).getNextStartedActivity());

        // Served again, now with a number. The second tap only sees it if the info is asked for
        // anew.
        ProgramHarness.put(userInfoPath(), new JsonParser().parse("{\"mobile\":\"13812345678\"}"));
        declare.findViewById(R.id.tv_cancel_account).performClick();
        final Intent[] started = new Intent[1];
        // Assigning inside the condition keeps the started intent for the checks below.
        await("the cancel screen", () -> (started[0] = shadowOf(declare).getNextStartedActivity()) != null);
        assertEquals(CancelAccountActivity.class.getName(), started[0].getComponent().getClassName());
        // The number reaches the cancel screen as the "mobile" extra.
        assertEquals("13812345678", started[0].getStringExtra("mobile"));
    }

    @Test
    public void cancelScreenShowsTheMaskedNumberAndSendsTheCodeAfterTheSlider() throws Exception {
        com.priritor.special.utils.PullNewManager.getMainColor(); // as the declaration screen, its opener, does
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CancelAccountActivity.class).putExtra("mobile", "13812345678");
        final CancelAccountActivity screen = Robolectric.buildActivity(CancelAccountActivity.class, intent).setup().get();
        String content = ((TextView) screen.findViewById(R.id.tv_account_content)).getText().toString();
        // 138****5678 keeps the first three and last four digits of 13812345678 and hides the four
        // in between.
        assertTrue(content, content.contains("138****5678"));
        // 提交 and 获取验证码 read on their main-colour fill
        for (int id : new int[] {R.id.btn_submit, R.id.btn_verify_code}) {
            TextView filled = screen.findViewById(id);
            // Each button's text colour must reach a contrast ratio of at least 4.5 against its
            // fill. The cast requires the background to be a GradientDrawable.
            assertTrue(android.support.v4.graphics.ColorUtils.calculateContrast(filled.getCurrentTextColor(),
                    ((android.graphics.drawable.GradientDrawable) filled.getBackground()).getColor().getDefaultColor()) >= 4.5);
        }

        View slider = screen.findViewById(R.id.webView_slide_modify);
        // The failure message shows the URL that was actually loaded.
        assertTrue(String.valueOf(shadowOf((android.webkit.WebView) slider).getLastLoadedUrl()),
                String.valueOf(shadowOf((android.webkit.WebView) slider).getLastLoadedUrl()).endsWith("clouding/Interface/slidingValidate"));
        assertEquals(View.GONE, slider.getVisibility()); // the slider waits for the button
        // The tap shows both the slider's row and its web view.
        screen.findViewById(R.id.btn_verify_code).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_webView_slide_modify).getVisibility());
        assertEquals(View.VISIBLE, slider.getVisibility());

        // the slider page reports a pass through the page's JS bridge: the code is asked for the number
        JSClick passed = new JSClick();
        // Status "1" stands for a pass. The other fields are filled as the page's bridge would
        // fill them.
        passed.setStatus("1");
        passed.setCsessionid("cs-1");
        passed.setNc_token("nc-1");
        passed.setSig("sig-1");
        screen.onJSClick(passed);
        assertEquals(View.GONE, slider.getVisibility());
        await("the code sent", () -> screen.getString(R.string.phonecode_receive).equals(ShadowToast.getTextOfLatestToast()));
        // The sending toast must have been shown at some point, even though the receive toast is
        // the latest.
        assertTrue(ShadowToast.showedToast(screen.getString(R.string.phonecode_sending)));
        assertEquals("请输入验证码", ((EditText) screen.findViewById(R.id.et_u_pwd)).getHint().toString());

        // Submitting while the box is still empty only shows the tip.
        screen.findViewById(R.id.btn_submit).performClick();
        assertEquals(screen.getString(R.string.tip_input_verify_code), ShadowToast.getTextOfLatestToast());
        EditText code = screen.findViewById(R.id.et_u_pwd);
        // Typing a code hides view_enable_check and shows the clear button.
        code.setText("1234");
        assertEquals(View.GONE, screen.findViewById(R.id.view_enable_check).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_verify_code_clear).getVisibility());

        // 取消, the only way out (back is swallowed), reads: its word in a colour apart from its fill
        TextView cancel = screen.findViewById(R.id.btn_cancel);
        assertEquals(java.util.Arrays.asList("取消"), ProgramHarness.shownTexts(cancel));
        // The fill colour must differ from the text colour.
        assertTrue(((android.graphics.drawable.GradientDrawable) cancel.getBackground()).getColor().getDefaultColor() != cancel.getCurrentTextColor());
        cancel.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void submittingTheCodeCancelsTheAccountAndOpensTheClosingTip() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CancelAccountActivity.class).putExtra("mobile", "13812345678");
        final CancelAccountActivity screen = Robolectric.buildActivity(CancelAccountActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.et_u_pwd)).setText("1234");
        screen.findViewById(R.id.btn_submit).performClick();
        final Intent[] started = new Intent[1];
        await("the closing tip", () -> (started[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(CancelAccountSuccessTipActivity.class.getName(), started[0].getComponent().getClassName());
        // The cancel screen finishes as the tip opens.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void failedSliderHidesTheSliderAndAsksToTryAgain() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CancelAccountActivity.class).putExtra("mobile", "13812345678");
        CancelAccountActivity screen = Robolectric.buildActivity(CancelAccountActivity.class, intent).setup().get();
        screen.findViewById(R.id.btn_verify_code).performClick();
        JSClick failed = new JSClick();
        // Status "0" stands for a failed slider.
        failed.setStatus("0");
        screen.onJSClick(failed);
        assertEquals(View.GONE, screen.findViewById(R.id.webView_slide_modify).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_webView_slide_modify).getVisibility());
        assertEquals("验证失败,请重新获取验证码^_^", ShadowToast.getTextOfLatestToast());

        // a number that is not a mobile number gets no slider
        CancelAccountActivity other = Robolectric.buildActivity(CancelAccountActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CancelAccountActivity.class).putExtra("mobile", "12345")).setup().get();
        other.findViewById(R.id.btn_verify_code).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, other.findViewById(R.id.ll_webView_slide_modify).getVisibility());
    }

    @Test
    public void successTipOpensLoginAndCloses() {
        // Built with no extras.
        CancelAccountSuccessTipActivity tip = Robolectric.buildActivity(CancelAccountSuccessTipActivity.class).setup().get();
        assertEquals("提示", ((TextView) tip.findViewById(R.id.activity_bar_title)).getText().toString());
        android.view.View done = tip.findViewById(R.id.tv_finish_page);
        assertTrue(ProgramHarness.onScreen(done) && ProgramHarness.shownTexts(done).contains("完成"));
        done.performClick();
        Intent login = shadowOf(tip).getNextStartedActivity();
        // Matched by class name suffix. The message shows the intent, or null if nothing was
        // started.
        assertTrue(String.valueOf(login), login != null && login.getComponent().getClassName().endsWith("LoginActivity"));
        assertTrue(tip.isFinishing());
    }
}
