package com.veldania.priritor.huiai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.CheckBox;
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

/** Helping, joining and recharging: the amounts shown, the checks before the order, and the server's reply handled. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class HuiaiPayScreensTest {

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
    public void joinAddsFeeAndAmountAndNeedsWeChatForTheOrder() throws Exception {
        ProgramHarness.put(PAY_PATH, new JsonParser().parse("{\"code\":\"1\",\"out_trade_no\":\"o-1\",\"body\":{\"appid\":\"wx1\","
                + "\"noncestr\":\"n\",\"partnerid\":\"p\",\"prepayid\":\"pp\",\"timestamp\":\"1\",\"sign\":\"s\"}}"));
        HuiaiJoinHuzhuActivity screen = Robolectric.buildActivity(HuiaiJoinHuzhuActivity.class,
                intent(HuiaiJoinHuzhuActivity.class).putExtra("servicePrice", "120").putExtra("rechargePrice", "10")).setup().get();
        assertEquals("¥130.0", ((TextView) screen.findViewById(R.id.ydy_dp_pay_all_money)).getText().toString());
        screen.findViewById(R.id.confirm_pay_btn).performClick();
        assertEquals("被保障人姓名不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.dp_name)).setText("Lin");
        ((EditText) screen.findViewById(R.id.dp_card)).setText("110101199001011234");
        ((CheckBox) screen.findViewById(R.id.huiai_checkbox_xieyi)).setChecked(true);
        screen.findViewById(R.id.confirm_pay_btn).performClick();
        awaitToast("支付失败，您还没有安装微信！");
    }

    @Test
    public void rechargeShowsTheBalanceAndTheServersRefusal() throws Exception {
        ProgramHarness.put(PAY_PATH, new JsonParser().parse("{\"code\":\"2\",\"msg\":\"余额已满\"}"));
        HuiaiRechargeActivity screen = Robolectric.buildActivity(HuiaiRechargeActivity.class,
                intent(HuiaiRechargeActivity.class).putExtra("ProjectBalance", "88").putExtra("rechargePrice", "10")).setup().get();
        assertEquals("¥88", ((TextView) screen.findViewById(R.id.rechargeBalance)).getText().toString());
        screen.findViewById(R.id.btnIncrease).performClick();
        assertEquals("¥20.0", ((TextView) screen.findViewById(R.id.ydy_dp_pay_all_money)).getText().toString());
        screen.findViewById(R.id.confirm_pay_btn).performClick();
        assertEquals("请先同意《健康要求》及《会员公约》《计划条款》", ShadowToast.getTextOfLatestToast());

        ((CheckBox) screen.findViewById(R.id.huiai_checkbox_xieyi)).setChecked(true);
        screen.findViewById(R.id.confirm_pay_btn).performClick();
        awaitToast("余额已满");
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
