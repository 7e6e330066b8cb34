package com.veldania.priritor.huiai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.veldania.priritor.ProgramHarness;
import com.veldania.priritor.R;
import com.veldania.priritor.module.User;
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

/** The help payment: the typed amount is required and shown, and the server's refusal of the order is shown. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class HuiaiHelpActivityTest {

    private static final String PAY_PATH = "huiai/api/payPreOperate";

    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHarness.startServer();
    }

    @Before
    public void signIn() {
        SYUserManager.getInstance().setUser(new Gson().fromJson(
                "{\"userId\":4711,\"userName\":\"lin\",\"userType\":\"0\",\"token\":\"tok-4711\"}", User.class));
    }

    @After
    public void signOut() {
        SYUserManager.getInstance().setUser(null);
    }

    private static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("projectId", "p-7");
    }

    private static void awaitToast(final String text) throws Exception {
        ProgramHarness.await("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void helpPaysTheTypedAmountAndShowsTheServersRefusal() throws Exception {
        ProgramHarness.put(PAY_PATH, new JsonParser().parse("{\"code\":\"0\",\"msg\":\"项目已结束\"}"));
        HuiaiHelpActivity screen = Robolectric.buildActivity(HuiaiHelpActivity.class, intent(HuiaiHelpActivity.class)).setup().get();
        screen.findViewById(R.id.confirm_pay_btn).performClick();
        assertEquals("帮助金额不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.dp_help_money)).setText("25");
        assertEquals("¥25", ((TextView) screen.findViewById(R.id.ydy_dp_pay_all_money)).getText().toString());
        screen.findViewById(R.id.confirm_pay_btn).performClick();
        awaitToast("项目已结束");
    }

    @Test
    public void alipayChosenPaysThroughAlipayAndShowsItsFailure() throws Exception {
        ProgramHarness.put(PAY_PATH, new JsonParser().parse("{\"code\":\"1\",\"out_trade_no\":\"o-9\"}"));
        HuiaiHelpActivity screen = Robolectric.buildActivity(HuiaiHelpActivity.class, intent(HuiaiHelpActivity.class)).setup().get();
        screen.findViewById(R.id.rl_mode_zfb).performClick();
        ((EditText) screen.findViewById(R.id.dp_help_money)).setText("5");
        screen.findViewById(R.id.confirm_pay_btn).performClick();
        // the stand-in Alipay always answers "4000" (not paid)
        awaitToast("支付失败");
        assertFalse(screen.isFinishing());
    }
}
