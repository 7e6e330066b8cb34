/*
 * Drives the pay screen end to end through the app's own scanner. scanPayCode serves the pay-way
 * and QR-switch replies on the harness server, signs a user in, feeds the scanner a pay code and
 * builds the screen from the intent the scanner starts. started polls the activity's started
 * intents until one matches. The tests then wait on visible views, dialogs and toasts rather than
 * on fixed delays alone. The signed-in user is shared state in the SYUserManager singleton, so
 * each test clears it afterwards.
 */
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
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.priritor.special.activity.ScaningFullScreenActivity;
import com.veldania.priritor.ProgramHarness;
import com.veldania.priritor.R;
import com.veldania.priritor.module.User;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.net.ydypt.CheckPayNewReq;
import com.veldania.priritor.payment.activity.MixPayNewActivity;
import com.veldania.priritor.utils.SYUserManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** The pay screen as a scanned community's pay code opens it: the pay ways the server allows. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MixPayNewActivityTest {

    /**
     * Runs once for the class, before any test registers replies on the server.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHarness.startServer();
    }

    /**
     * Clears the user that scanPayCode signs in, so a later test does not start signed in.
     */
    @After
    public void signOut() {
        SYUserManager.getInstance().setUser(null);
    }

    /**
     * Scans a community's pay code (its QR payment switched on) with the user signed in: the scanner
     * opens the pay screen for an amount the user types, with the pay ways the server allows.
     */
    private static MixPayNewActivity scanPayCode(boolean weChat) throws Exception {
        // Built only to learn the check-pay URL that setCheckpayurl sets; the reply is keyed by
        // that URL's path after the server's base.
        CheckPayNewReq ask = new CheckPayNewReq(0, null);
        ask.setCheckpayurl();
        // wx_status follows the argument, so a caller chooses whether WeChat is among the offered
        // ways; ali_status is on, and the balance and integral ways are off.
        ProgramHarness.put(ask.getUrl().substring(UrlConfig.getServer().length()), new JsonParser().parse(
                "{\"code\":\"1\",\"data\":{\"ali_status\":true,\"wx_status\":" + weChat + ",\"banance_status\":false,\"integral_status\":false}}"));
        // is_open "1" is the community's QR payment switched on.
        ProgramHarness.put("clouding/ApiPopQr/qrSwitch", new JsonParser().parse("{\"is_open\":\"1\"}"));
        SYUserManager.getInstance().setUser(new Gson().fromJson(
                "{\"userId\":4713,\"userName\":\"lin\",\"userType\":\"1\",\"token\":\"tok-4713\"}", User.class));
        // A real scanner activity, so the decode goes through the app's own handling of scanned
        // codes.
        final ScaningFullScreenActivity scanner = Robolectric.buildActivity(ScaningFullScreenActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ScaningFullScreenActivity.class)).setup().get();
        // The scanned text is the clouding host with ctype=qrcode_pay plus the community's name
        // and alias; the result's raw bytes and points are left null.
        scanner.handleDecode(new Result(UrlConfig.HOST_CLOUDING + "?ctype=qrcode_pay&name=Tea&org_alias=tea", null, null,
                BarcodeFormat.QR_CODE), null);
        // after the camera permission's request
        Intent pay = started("the pay screen", scanner, next -> next.getComponent() != null
                && next.getComponent().getClassName().equals(MixPayNewActivity.class.getName()));
        // The pay screen is built from the captured intent, so it receives the extras the scanner
        // put there.
        return Robolectric.buildActivity(MixPayNewActivity.class, pay).setup().get();
    }

    /** Waits for the page that the activity starts and that matches, passing over the others it starts. */
    private static Intent started(String what, Activity from, java.util.function.Predicate<Intent> page) throws Exception {
        // A one-slot array, because the lambda may only capture effectively final locals.
        final Intent[] found = new Intent[1];
        ProgramHarness.await(what, () -> {
            // Each call takes the next intent off the shadow's queue, so an intent that does not
            // match is consumed and not seen again.
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null && page.test(next)) {
                found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void aTypedAmountIsOrderedThroughWeChatAndAnsweredUnpaid() throws Exception {
        final MixPayNewActivity screen = scanPayCode(true);
        // a moment after it shows, the screen asks the state of its order
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Done when the pay ways' scroll area shows and the latest dialog, the one shown while the
        // order's state is asked, has closed.
        ProgramHarness.await("the pay ways and the order's state", () -> screen.findViewById(R.id.ydy_scroll).getVisibility() == View.VISIBLE
                && !ShadowDialog.getLatestDialog().isShowing());
        ((EditText) screen.findViewById(R.id.et_order_price)).setText("12.5");
        // The typed 12.5 appears as ¥12.50, with two decimals after the currency sign.
        ProgramHarness.await("the typed amount", () -> ProgramHarness.texts(screen.getWindow().getDecorView()).contains("¥12.50"));

        // Selects the WeChat way before submitting.
        screen.findViewById(R.id.rl_mode_wx).performClick();
        Thread.sleep(1000); // a tap within a second of another (an earlier test's) is dropped as a double click
        screen.findViewById(R.id.tv_pay_submit).performClick();
        // Started intents without a source_url extra are passed over.
        Intent cashier = started("the platform's cashier page", screen, next -> next.getStringExtra("source_url") != null);
        String page = cashier.getStringExtra("source_url");
        // The URL carries the new order's id and pay_way=2, which the test expects for the WeChat
        // way.
        assertTrue(page, page.contains("orderid=") && page.contains("pay_way=2"));
        // back from the cashier the screen asks the order's state: unpaid, it still offers to pay the amount
        shadowOf(screen).receiveResult(cashier, Activity.RESULT_CANCELED, null);
        // The latest dialog right after the result is the loading dialog of the order-state
        // request.
        final android.app.Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // Advances the main looper's clock two seconds so that the delayed state request runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ProgramHarness.await("the order's state", () -> !loading.isShowing());
        // An unpaid answer neither finishes the screen nor shows a toast.
        assertFalse(screen.isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());
        List<String> texts = ProgramHarness.texts(screen.getWindow().getDecorView());
        // 确认支付 is the pay button's word; with the amount still shown, the user can pay again.
        assertTrue(texts.toString(), texts.contains("确认支付") && texts.contains("¥12.50"));
    }

    @Test
    public void aLonePointTypedAsTheAmountKeepsTheScreen() throws Exception {
        final MixPayNewActivity screen = scanPayCode(true);
        // Waits only for the pay ways; the text is set as soon as they show.
        ProgramHarness.await("the pay ways", () -> screen.findViewById(R.id.ydy_scroll).getVisibility() == View.VISIBLE);
        ((EditText) screen.findViewById(R.id.et_order_price)).setText(".");
        // Runs the queued main-thread work, including what the text change posts, before checking
        // that the lone point did not close the screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isFinishing());
    }

    @Test
    public void showsThePayWaysTheServerAllows() throws Exception {
        // The served reply has wx_status false.
        final MixPayNewActivity screen = scanPayCode(false);
        ProgramHarness.await("the pay ways", () -> screen.findViewById(R.id.ydy_scroll).getVisibility() == View.VISIBLE);
        List<String> texts = ProgramHarness.texts(screen.getWindow().getDecorView());
        // 支付宝支付 is the label of the way ali_status turns on, and 确认支付 is the pay button's.
        assertTrue(texts.toString(), texts.contains("支付宝支付") && texts.contains("确认支付"));
        // With wx_status false, the WeChat label 微信支付 is absent.
        assertFalse(texts.toString(), texts.contains("微信支付"));
    }
}
