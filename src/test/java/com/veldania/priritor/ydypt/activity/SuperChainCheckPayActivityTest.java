/*
 * Checks the top-up screen: each test puts an order answer on the local server, launches the
 * screen with an intent that sets the amount and the pay ways offered, picks a way and confirms.
 * The result is checked through the latest toast, the static out_trade_no the screen keeps, and
 * the parameters of the last request sent. A listener on the app's request queue collects those
 * parameters. The @Before method saves both server answers and adds the listener, and @After
 * restores the answers, removes the listener and clears the screen's statics, so each test starts
 * from the same state.
 */
package com.veldania.priritor.ydypt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.android.volley.RequestQueue;
import com.veldania.priritor.ProgramHarness;
import com.google.gson.Gson;
import com.veldania.priritor.R;
import com.veldania.priritor.activity.WebSrcViewActivity;
import com.veldania.priritor.module.User;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.utils.SYUserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The top-up screen: the amount typed and the way chosen order a payment from the server, and the
 * payment app's answer (the stand-ins never pay) is told to the user.
 */
@RunWith(RobolectricTestRunner.class)
public class SuperChainCheckPayActivityTest {

    /**
     * Server paths of the two order calls whose answers each test replaces.
     */
    private static final String ALIPAY = "clouding/Alipay/index";
    private static final String WXPAY = "clouding/Wxpay/unifiedorder";
    /**
     * The answers found before the test, put back in restore() so later tests see the server as it
     * was.
     */
    private JsonElement alipayBefore;
    private JsonElement wxpayBefore;
    /** What the program's requests sent, each told to the test as the program's request queue finishes it. */
    private final List<Map<String, String>> sent = new CopyOnWriteArrayList<Map<String, String>>();
    /**
     * Each request the queue finishes adds its parameters to the list; the cast relies on every
     * request's tag being its BaseUrlRequest. The tests read the last entry, which is the order
     * just placed.
     */
    private final RequestQueue.RequestFinishedListener<Object> sending =
            request -> sent.add(((BaseUrlRequest) request.getTag()).getRequestParams());

    @Before
    public void keepServerOrders() throws Exception {
        alipayBefore = ProgramHarness.get(ALIPAY);
        wxpayBefore = ProgramHarness.get(WXPAY);
        // The listener is added per test and removed in restore(), so entries from one test never
        // reach another.
        queue().addRequestFinishedListener(sending);
    }

    private static RequestQueue queue() {
        // The queue is read from CMainHttp's private mQueue field by reflection, so renaming that
        // field breaks every test here.
        return ReflectionHelpers.getField(CMainHttp.getInstance(), "mQueue");
    }

    @After
    public void restore() throws Exception {
        queue().removeRequestFinishedListener(sending);
        ProgramHarness.put(ALIPAY, alipayBefore);
        ProgramHarness.put(WXPAY, wxpayBefore);
        // These statics outlive the activity within the test JVM; resetting out_trade_no to ""
        // keeps a wait for a new order number from matching a stale value left by an earlier test.
        SuperChainCheckPayActivity.out_trade_no = "";
        CheckPayActivity.out_trade_no = "";
        SuperChainCheckPayActivity.total_fee = null;
        SuperChainCheckPayActivity._instance = null;
        SYUserManager.getInstance().setUser(null);
    }

    private static SuperChainCheckPayActivity open(boolean wx, boolean ali) {
        // With no PayMoney extra the screen asks the user to type the amount, and confirm stays
        // disabled until something is typed.
        return open(wx, ali, null);
    }

    private static SuperChainCheckPayActivity open(boolean wx, boolean ali, String payMoney) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SuperChainCheckPayActivity.class);
        // A given amount such as "30" is shown as fixed, and confirm is enabled at once.
        intent.putExtra("PayMoney", payMoney);
        intent.putExtra("subject", "红链花朵");
        intent.putExtra("title", "花朵充值");
        intent.putExtra("isWx", wx);
        intent.putExtra("isAli", ali);
        // setup() runs the activity through create, start and resume, so the views are laid out
        // before they are looked up.
        return Robolectric.buildActivity(SuperChainCheckPayActivity.class, intent).setup().get();
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the pay ticks drawn
    public void typedAmountOrdersAnAlipayPaymentAndTellsItWasNotPaid() throws Exception {
        // The answer carries an order number and a sign but no code field; the order number is
        // expected to end up in out_trade_no.
        ProgramHarness.put(ALIPAY, new JsonParser().parse("{\"out_trade_no\":\"A-2031\",\"sign\":\"s1\"}"));
        SuperChainCheckPayActivity screen = open(true, true);
        assertTrue(ProgramHarness.shownTexts(screen.getWindow().getDecorView()).containsAll(
                Arrays.asList("花朵充值", "订单名称：红链花朵", "订单金额：", "微信支付", "支付宝支付", "线下支付")));
        View confirm = screen.findViewById(R.id.confirm_pay_btn);
        assertTrue(ProgramHarness.onScreen(confirm));
        // Confirm starts disabled; typing "5" into the amount field must enable it.
        assertFalse(confirm.isEnabled());
        ((EditText) screen.findViewById(R.id.et_money_input)).setText("5");
        assertTrue(confirm.isEnabled());

        View alipay = screen.findViewById(R.id.rl_mode_zfb);
        assertTrue(ProgramHarness.onScreen(alipay));
        alipay.performClick();
        // the chosen way's tick and WeChat's: 3:1 or more apart in lightness, the chosen one the dark one, both seen on their white rows
        int chosen = ProgramHarness.drawnMiddle(screen.findViewById(R.id.checkpay_rb_zfb)), other = ProgramHarness.drawnMiddle(screen.findViewById(R.id.checkpay_rb_wx));
        assertTrue(ProgramHarness.chosenStandsOut(chosen, other, ProgramHarness.paintedBehind(alipay)));
        confirm.performClick();
        // The payment app never completes a payment here, so the failure toast is the answer being
        // waited for.
        ProgramHarness.await("the payment app's answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("A-2031", SuperChainCheckPayActivity.out_trade_no);
        // Alipay is ordered with the amount as typed: "5" stays "5", whereas the WeChat test sends
        // "300" for a typed "3", which is 3 × 100.
        assertEquals("5", sent.get(sent.size() - 1).get("total_fee")); // the amount typed is the one ordered
        assertFalse(screen.isFinishing());
    }

    @Test
    public void refusedAlipayOrderIsToldAndTheScreenStays() throws Exception {
        // An answer with code 0 and a message stands for a refused order; the screen must show the
        // failure toast and stay open.
        ProgramHarness.put(ALIPAY, new JsonParser().parse("{\"code\":0,\"msg\":\"下单失败\"}"));
        SuperChainCheckPayActivity screen = open(false, true);
        ((EditText) screen.findViewById(R.id.et_money_input)).setText("5");
        View alipay = screen.findViewById(R.id.rl_mode_zfb);
        assertTrue(ProgramHarness.onScreen(alipay));
        alipay.performClick();
        View confirm = screen.findViewById(R.id.confirm_pay_btn);
        assertTrue(ProgramHarness.onScreen(confirm));
        confirm.performClick();

        ProgramHarness.await("the refused order told", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void onlyWeChatOfferedIsTheWayTakenWithoutAChoice() throws Exception {
        // The WeChat answer nests the client pay fields under body, next to the order number at
        // the top level.
        JsonObject order = new JsonParser().parse("{\"out_trade_no\":\"W-77\",\"body\":{\"appid\":\"wx1\","
                + "\"noncestr\":\"n\",\"partnerid\":\"p\",\"prepayid\":\"pp\",\"timestamp\":\"1\",\"sign\":\"s\"}}")
                .getAsJsonObject();
        ProgramHarness.put(WXPAY, order);
        // Only WeChat is offered, so the Alipay row is hidden and confirm is pressed without
        // choosing a way first.
        SuperChainCheckPayActivity screen = open(true, false);
        assertTrue(ProgramHarness.onScreen(screen.findViewById(R.id.rl_mode_wx)));
        assertFalse(ProgramHarness.onScreen(screen.findViewById(R.id.rl_mode_zfb)));
        ((EditText) screen.findViewById(R.id.et_money_input)).setText("3");
        View confirm = screen.findViewById(R.id.confirm_pay_btn);
        assertTrue(ProgramHarness.onScreen(confirm));
        confirm.performClick();

        // The order number arrives first; the toast then reports that WeChat is not installed,
        // since the test host has no WeChat app.
        ProgramHarness.await("the WeChat order", () -> "W-77".equals(SuperChainCheckPayActivity.out_trade_no));
        assertEquals("支付失败,您还没有安装微信!", ShadowToast.getTextOfLatestToast());
        assertEquals("300", sent.get(sent.size() - 1).get("total_fee")); // in fen
    }

    @Test
    public void fixedAmountNeedsNoTypingAndOfflinePayWantsASignedInUser() throws Exception {
        // A fixed amount of "30" is shown as "30元", the order name row is hidden, and confirm is
        // enabled without typing.
        SuperChainCheckPayActivity screen = open(false, true, "30");
        assertTrue(ProgramHarness.shownTexts(screen.getWindow().getDecorView()).containsAll(Arrays.asList("订单金额：", "30元")));
        assertFalse(ProgramHarness.onScreen(screen.findViewById(R.id.tv_order_name)));
        assertTrue(screen.findViewById(R.id.confirm_pay_btn).isEnabled());
        // the amount given is the one ordered
        ProgramHarness.put(ALIPAY, new JsonParser().parse("{\"out_trade_no\":\"A-2032\",\"sign\":\"s2\"}"));
        View alipay = screen.findViewById(R.id.rl_mode_zfb);
        assertTrue(ProgramHarness.onScreen(alipay));
        alipay.performClick();
        screen.findViewById(R.id.confirm_pay_btn).performClick();
        // The wait is on the new order number, so it cannot pass on the earlier test's "A-2031".
        ProgramHarness.await("the order of the amount given", () -> "A-2032".equals(SuperChainCheckPayActivity.out_trade_no));
        // The fixed amount is sent unchanged, as the typed amount is in the Alipay order.
        assertEquals("30", sent.get(sent.size() - 1).get("total_fee"));

        View offline = screen.findViewById(R.id.rl_mode_off_line);
        assertTrue(ProgramHarness.onScreen(offline));
        offline.performClick();
        // Offline pay with no signed-in user starts the login page; only the class name's ending
        // is compared.
        assertTrue(shadowOf(screen).getNextStartedActivity().getComponent().getClassName().endsWith("LoginActivity"));
        SYUserManager.getInstance().setUser(new Gson().fromJson(
                "{\"userId\":77,\"userName\":\"u77\",\"userType\":\"1\",\"token\":\"tok-77\"}", User.class));
        // Once a user is set, the same tap opens the web page at the path built from
        // UrlConfig.getChaoJiHongLian() plus "/user/pospay".
        offline.performClick();
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebSrcViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(UrlConfig.getChaoJiHongLian() + "/user/pospay", web.getStringExtra(WebSrcViewActivity.SOURCE_URL));
    }

}
