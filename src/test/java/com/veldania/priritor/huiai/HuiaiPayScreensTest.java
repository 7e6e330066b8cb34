/*
 * Runs the join, recharge and help pay screens, each with project p-7 and a signed-in user. The
 * tests check the sums shown from the price extras, the count control, and the toasts for each
 * check that fails before an order. They then serve a pay reply and await what the screen does
 * with it: code "1" goes on to paying, while codes "0" and "2" show the reply's msg. Taps scroll
 * the view into the window first and fail if it is still off screen. The drawn-tick checks need
 * native graphics, set on those tests.
 */
package com.veldania.priritor.huiai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import java.util.Arrays;

/** Helping, joining and recharging: the amounts shown, the checks before the order, and the server's reply handled. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class HuiaiPayScreensTest {

    /**
     * One path serves every screen's pre-pay reply; each test puts its own reply before it taps
     * confirm.
     */
    private static final String PAY_PATH = "huiai/api/payPreOperate";

    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHarness.startServer();
    }

    @Before
    public void signIn() {
        // The pay screens run with a signed-in user; the After method clears it so later classes
        // start as a guest.
        SYUserManager.getInstance().setUser(new Gson().fromJson(
                "{\"userId\":4711,\"userName\":\"lin\",\"userType\":\"0\",\"token\":\"tok-4711\"}", User.class));
    }

    @After
    public void signOut() {
        SYUserManager.getInstance().setUser(null);
    }

    private static Intent intent(Class<?> screen) {
        // Every screen gets the same project id; tests add their price or balance extras on top.
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("projectId", "p-7");
    }

    private static void awaitToast(final String text) throws Exception {
        // Waits until the newest toast has the exact text, since the reply's toast comes after the
        // server answers.
        ProgramHarness.await("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the pay ticks drawn
    public void joinAddsFeeAndAmountAndNeedsWeChatForTheOrder() throws Exception {
        // Code "1" with an order number and body goes on to paying, unlike the msg replies in the
        // other tests.
        ProgramHarness.put(PAY_PATH, new JsonParser().parse("{\"code\":\"1\",\"out_trade_no\":\"o-1\",\"body\":{\"appid\":\"wx1\","
                + "\"noncestr\":\"n\",\"partnerid\":\"p\",\"prepayid\":\"pp\",\"timestamp\":\"1\",\"sign\":\"s\"}}"));
        HuiaiJoinHuzhuActivity screen = Robolectric.buildActivity(HuiaiJoinHuzhuActivity.class,
                intent(HuiaiJoinHuzhuActivity.class).putExtra("servicePrice", "120").putExtra("rechargePrice", "10")).setup().get();
        // 120 service plus 10 recharge at count 1 gives ¥130.0.
        assertEquals("¥130.0", ((TextView) screen.findViewById(R.id.ydy_dp_pay_all_money)).getText().toString());
        // the count between − and +, all three on screen; + raises the count and the sums
        View plus = screen.findViewById(R.id.btnIncrease);
        assertTrue(ProgramHarness.onScreen(screen.findViewById(R.id.btnDecrease)));
        assertTrue(ProgramHarness.onScreen(plus));
        assertTrue(ProgramHarness.shownTexts(screen.findViewById(R.id.amount_view)).equals(Arrays.asList("-", "1", "+")));
        plus.performClick();
        // Idle lets the click's updates to the count and sums reach the views.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("-", "2", "+"), ProgramHarness.shownTexts(screen.findViewById(R.id.amount_view)));
        // At count 2 the recharge part is 2 × 10 = ¥20.0, and the total is 120 + 20 = ¥140.0.
        assertTrue(ProgramHarness.shownTexts(decor(screen)).containsAll(Arrays.asList("¥20.0", "¥140.0")));
        tap(screen, R.id.confirm_pay_btn);
        // Confirm with the name empty is refused before any order, with that toast.
        assertEquals("被保障人姓名不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.dp_name)).setText("Lin");
        ((EditText) screen.findViewById(R.id.dp_card)).setText("110101199001011234");
        // Choosing zfb first checks its tick is drawn as the chosen one; the wx row is chosen last
        // so the order goes the wx way.
        tap(screen, R.id.rl_mode_zfb);
        chosenTickStandsOut(screen.findViewById(R.id.checkpay_rb_zfb), screen.findViewById(R.id.checkpay_rb_wx));
        tap(screen, R.id.rl_mode_wx);
        // The agreement must be ticked, or confirm stops at the agreement toast, as the recharge
        // test shows.
        tap(screen, R.id.huiai_checkbox_xieyi);
        tap(screen, R.id.confirm_pay_btn);
        awaitToast("支付失败，您还没有安装微信！");
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the pay ticks drawn
    public void rechargeShowsTheBalanceAndTheServersRefusal() throws Exception {
        // Code "2" is refused, and its msg is what the screen shows.
        ProgramHarness.put(PAY_PATH, new JsonParser().parse("{\"code\":\"2\",\"msg\":\"余额已满\"}"));
        HuiaiRechargeActivity screen = Robolectric.buildActivity(HuiaiRechargeActivity.class,
                intent(HuiaiRechargeActivity.class).putExtra("ProjectBalance", "88").putExtra("rechargePrice", "10")).setup().get();
        // The balance extra 88 and the price 10 are shown as ¥88 and ¥10.
        assertTrue(ProgramHarness.shownTexts(decor(screen)).containsAll(Arrays.asList("充值", "¥88", "¥10", "无")));
        tap(screen, R.id.btnIncrease);
        assertEquals(Arrays.asList("-", "2", "+"), ProgramHarness.shownTexts(screen.findViewById(R.id.amount_view)));
        // Count 2 at price 10 gives ¥20.0, with no service price on this screen.
        assertEquals("¥20.0", ((TextView) screen.findViewById(R.id.ydy_dp_pay_all_money)).getText().toString());
        tap(screen, R.id.confirm_pay_btn);
        // Confirm before ticking the agreement shows this toast and sends nothing.
        assertEquals("请先同意《健康要求》及《会员公约》《计划条款》", ShadowToast.getTextOfLatestToast());

        tap(screen, R.id.rl_mode_zfb);
        chosenTickStandsOut(screen.findViewById(R.id.checkpay_rb_zfb), screen.findViewById(R.id.checkpay_rb_wx));
        tap(screen, R.id.huiai_checkbox_xieyi);
        tap(screen, R.id.confirm_pay_btn);
        awaitToast("余额已满");
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the back's word drawn
    public void helpPaysTheTypedAmountAndShowsTheServersRefusal() throws Exception {
        // Code "0" is also refused and shown by its msg.
        ProgramHarness.put(PAY_PATH, new JsonParser().parse("{\"code\":\"0\",\"msg\":\"项目已结束\"}"));
        HuiaiHelpActivity screen = Robolectric.buildActivity(HuiaiHelpActivity.class, intent(HuiaiHelpActivity.class)).setup().get();
        assertTrue(ProgramHarness.shownTexts(decor(screen)).containsAll(Arrays.asList("帮助TA", "微信支付", "支付宝支付", "确认支付")));
        ProgramHarness.readableWord(((android.view.ViewGroup) screen.findViewById(R.id.checkpay_title)).getChildAt(0)); // 返回 on the title bar
        tap(screen, R.id.confirm_pay_btn);
        // With no amount typed, confirm is refused with this toast.
        assertEquals("帮助金额不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.dp_help_money)).setText("25");
        // Idle lets the typed amount reach the shown sum before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(ProgramHarness.shownTexts(decor(screen)).contains("¥25"));
        tap(screen, R.id.confirm_pay_btn);
        awaitToast("项目已结束");
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the pay ticks drawn
    public void alipayChosenPaysThroughAlipayAndShowsItsFailure() throws Exception {
        // Code "1" with only an order number; with zfb chosen the order goes the zfb way.
        ProgramHarness.put(PAY_PATH, new JsonParser().parse("{\"code\":\"1\",\"out_trade_no\":\"o-9\"}"));
        HuiaiHelpActivity screen = Robolectric.buildActivity(HuiaiHelpActivity.class, intent(HuiaiHelpActivity.class)).setup().get();
        tap(screen, R.id.rl_mode_zfb);
        chosenTickStandsOut(screen.findViewById(R.id.checkpay_rb_zfb), screen.findViewById(R.id.checkpay_rb_wx));
        ((EditText) screen.findViewById(R.id.dp_help_money)).setText("5");
        tap(screen, R.id.confirm_pay_btn);
        // the stand-in Alipay always answers "4000" (not paid)
        awaitToast("支付失败");
        // A failed payment leaves the screen open instead of finishing it.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void theInvoiceLinkOpensTheInvoicePage() throws Exception {
        // No pay reply is put; the invoice link only starts a page.
        HuiaiRechargeActivity screen = Robolectric.buildActivity(HuiaiRechargeActivity.class,
                intent(HuiaiRechargeActivity.class).putExtra("ProjectBalance", "88").putExtra("rechargePrice", "10")).setup().get();
        tap(screen, R.id.huiai_fapiao);
        // The started intent is read, not run, so its extras can be checked.
        Intent invoice = shadowOf(screen).getNextStartedActivity();
        assertEquals("发票", invoice.getStringExtra("web_title"));
        assertTrue(invoice.getStringExtra("source_url").endsWith("webHtml/invoiceList"));
    }

    /**
     * The chosen pay way's tick and the other's, as drawn on their rows: 3:1 or more apart in lightness, not only in hue;
     * the chosen one the dark one, at 3:1 or more on its row, and the other still seen there.
     */
    private static void chosenTickStandsOut(View chosen, View other) {
        // The chosen tick's middle colour, the other's, and the colour behind the chosen one are
        // read from the drawn views and passed to the harness check.
        assertTrue(ProgramHarness.chosenStandsOut(ProgramHarness.drawnMiddle(chosen), ProgramHarness.drawnMiddle(other), ProgramHarness.paintedBehind(chosen)));
    }

    private static View decor(android.app.Activity screen) {
        // The window's root view, whose texts cover the whole screen.
        return screen.getWindow().getDecorView();
    }

    /** Scrolls the view into the window (as a user's swipe would), checks it is on screen, and taps it. */
    private static void tap(android.app.Activity screen, int id) {
        View view = screen.findViewById(id);
        // Asks the parents to scroll the whole view into the window, as a user would before
        // tapping.
        view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
        // Idle lets the scroll settle before the on-screen check.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // A view that stays off screen fails here instead of being clicked.
        assertTrue(ProgramHarness.onScreen(view));
        view.performClick();
    }
}
