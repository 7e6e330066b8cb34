package com.veldania.priritor.payment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.veldania.priritor.ProgramHarness;
import com.veldania.priritor.R;
import com.veldania.priritor.depushuyuan.modules.NativePayInfo;
import com.veldania.priritor.module.User;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.net.ydypt.CheckPayNewReq;
import com.veldania.priritor.payment.activity.MixPayNewActivity;
import com.veldania.priritor.utils.IntentUtil;
import com.veldania.priritor.utils.SYUserManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** The pay screen as a scanned community's pay code opens it: the pay ways the server allows. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MixPayNewActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHarness.startServer();
    }

    @After
    public void signOut() {
        SYUserManager.getInstance().setUser(null);
    }

    @Test
    public void aTypedAmountIsOrderedThroughWeChatAndAnsweredUnpaid() throws Exception {
        CheckPayNewReq ask = new CheckPayNewReq(0, null);
        ask.setCheckpayurl();
        ProgramHarness.put(ask.getUrl().substring(UrlConfig.getServer().length()), new JsonParser().parse(
                "{\"code\":\"1\",\"data\":{\"ali_status\":true,\"wx_status\":true,\"banance_status\":false,\"integral_status\":false}}"));
        SYUserManager.getInstance().setUser(new Gson().fromJson(
                "{\"userId\":4713,\"userName\":\"lin\",\"token\":\"tok-4713\"}", User.class));
        Activity scanner = Robolectric.buildActivity(Activity.class).setup().get();
        NativePayInfo info = new NativePayInfo();
        info.setCommunity_name("Tea guild");
        info.setOrg_alias("tea");
        info.setOut_trade_no("T-" + System.nanoTime());
        info.setMember_type("1");
        // as the scanner opens a community's pay code: the user types the amount
        IntentUtil.nativeToPayForResult(scanner, info, 5, 76);
        final MixPayNewActivity screen = Robolectric.buildActivity(MixPayNewActivity.class,
                shadowOf(scanner).getNextStartedActivity()).setup().get();
        // a moment after it shows, the screen asks the state of its order
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ProgramHarness.await("the pay ways and the order's state", () -> screen.findViewById(R.id.ydy_scroll).getVisibility() == View.VISIBLE
                && !ShadowDialog.getLatestDialog().isShowing());
        ((EditText) screen.findViewById(R.id.et_order_price)).setText("12.5");
        ProgramHarness.await("the typed amount", () -> ProgramHarness.texts(screen.getWindow().getDecorView()).contains("¥12.50"));

        screen.findViewById(R.id.rl_mode_wx).performClick();
        screen.findViewById(R.id.tv_pay_submit).performClick();
        final Intent[] cashier = new Intent[1];
        ProgramHarness.await("the platform's cashier page", () -> (cashier[0] = shadowOf(screen).getNextStartedActivity()) != null);
        String page = cashier[0].getStringExtra("source_url");
        assertTrue(page, page.contains("orderid=" + info.getOut_trade_no()) && page.contains("pay_way=2"));
        // back from the cashier the screen asks the order's state: unpaid, it still offers to pay the amount
        shadowOf(screen).receiveResult(cashier[0], Activity.RESULT_CANCELED, null);
        final android.app.Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ProgramHarness.await("the order's state", () -> !loading.isShowing());
        assertFalse(screen.isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());
        List<String> texts = ProgramHarness.texts(screen.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("确认支付") && texts.contains("¥12.50"));
    }

    @Test
    public void showsThePayWaysTheServerAllows() throws Exception {
        CheckPayNewReq ask = new CheckPayNewReq(0, null);
        ask.setCheckpayurl();
        ProgramHarness.put(ask.getUrl().substring(UrlConfig.getServer().length()), new JsonParser().parse(
                "{\"code\":\"1\",\"data\":{\"ali_status\":true,\"wx_status\":false,\"banance_status\":false,\"integral_status\":false}}"));
        SYUserManager.getInstance().setUser(new Gson().fromJson(
                "{\"userId\":4713,\"userName\":\"lin\",\"token\":\"tok-4713\"}", User.class));
        Activity scanner = Robolectric.buildActivity(Activity.class).setup().get();
        NativePayInfo info = new NativePayInfo();
        info.setCommunity_name("Tea guild");
        info.setOrg_alias("tea");
        info.setPay_goods_type(5);
        info.setOut_trade_no("T-5");
        info.setMember_type("1");
        IntentUtil.nativeToPayForResult(scanner, info, 5, 76);
        final MixPayNewActivity screen = Robolectric.buildActivity(MixPayNewActivity.class,
                shadowOf(scanner).getNextStartedActivity()).setup().get();

        ProgramHarness.await("the pay ways", () -> screen.findViewById(R.id.ydy_scroll).getVisibility() == View.VISIBLE);
        List<String> texts = ProgramHarness.texts(screen.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("支付宝支付") && texts.contains("确认支付"));
        assertFalse(texts.toString(), texts.contains("微信支付"));
    }
}
