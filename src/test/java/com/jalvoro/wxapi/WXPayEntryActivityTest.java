/*
 * Robolectric test of the WeChat pay reply screen against the harness server. It signs in a user,
 * keeps an order number in CheckPayActivity, opens the screen, checks that it stays open with no
 * paid flag and no toast, and then passes it a reply with errCode -2. After that it checks the
 * cancel toast, the WX_PAY_FAIL broadcast and that the screen closes, and waits for the server's
 * reply to clear the kept order number.
 */
package com.jalvoro.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.google.gson.Gson;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.veldania.priritor.ProgramHarness;
import com.veldania.priritor.module.User;
import com.veldania.priritor.payment.activity.MixPayNewActivity;
import com.veldania.priritor.utils.SYUserManager;
import com.veldania.priritor.ydypt.activity.CheckPayActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** WeChat's pay reply screen: nothing counts as paid, a cancel frees the order on the server. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class WXPayEntryActivityTest {

    /**
     * The harness server is started once for the class, before any test.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHarness.startServer();
    }

    @Test
    public void withoutAPaidReplyNothingIsPaidAndACancelFreesTheOrder() throws Exception {
        SYUserManager.getInstance().setUser(new Gson().fromJson("{\"userId\":5,\"userName\":\"lin\",\"userType\":\"0\",\"token\":\"t5\"}", User.class));
        // These statics are shared with other screens. They are set here so that state left by
        // earlier tests cannot decide the outcome.
        CheckPayActivity.out_trade_no = "T-77";
        MixPayNewActivity.ifOrderFinish = false;
        // WeChat starts the screen with its reply in the intent; the stand-in SDK reports no payment
        WXPayEntryActivity screen = Robolectric.buildActivity(WXPayEntryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class)).setup().get();
        assertFalse(screen.isFinishing());
        assertFalse(MixPayNewActivity.ifOrderFinish);
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        PayResp cancel = new PayResp();
        cancel.errCode = -2;
        screen.onResp(cancel);
        assertEquals("您已取消支付", ShadowToast.getTextOfLatestToast());
        Application app = RuntimeEnvironment.getApplication();
        // The failure broadcast goes through the application, so the test looks at the
        // application's recorded broadcasts.
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "WX_PAY_FAIL".equals(i.getAction())));
        assertTrue(screen.isFinishing());
        assertFalse(MixPayNewActivity.ifOrderFinish);
        // the unfreeze request's reply clears the kept order
        ProgramHarness.await("order unfrozen", () -> "".equals(CheckPayActivity.out_trade_no));
        // The user is signed out only if every assertion passed, because there is no finally
        // block.
        SYUserManager.getInstance().setUser(null);
    }
}
