/*
 * Tests the offline store payment screen with a signed-in user and canned server answers for the
 * balance and the payment. The first test checks the input tip and the balance read from the
 * server, and that the controls are on screen. It checks that choosing the balance visibly changes
 * its tick, that an amount above the balance is refused with a toast, and that a payable amount
 * asks for a code in a dialog. After the code is confirmed, the screen finishes and opens the deal
 * detail with the trade number. The second test checks that confirming without choosing a way of
 * paying shows a toast and keeps the screen open.
 */
package com.priritor.special.activity;

import static com.veldania.priritor.ProgramHarness.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.veldania.priritor.ProgramHarness;
import com.veldania.priritor.R;
import com.veldania.priritor.utils.SYUserManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Paying a shop offline with the ant balance: the server's balance, a refusal when it is short, the paid deal. */
@RunWith(RobolectricTestRunner.class)
public class AntShareOfflinePayActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHarness.startServer();
    }

    @After
    public void signOut() {
        // Runs after each test, so no user carries over into the next one.
        SYUserManager.getInstance().setUser(null);
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the balance tick drawn
    public void balancePaymentIsRefusedWhenShortAndOpensTheDealWhenPaid() throws Exception {
        SYUserManager.getInstance().setUser(new Gson().fromJson(
                "{\"userId\":7006,\"userName\":\"buyer\",\"userType\":\"0\",\"token\":\"t\"}",
                com.veldania.priritor.module.User.class));
        // A balance of 50 sets the limit both amounts below are judged against.
        ProgramHarness.put("antmall/api/getuserinfo", new JsonParser().parse("{\"lot_balance\":\"50\"}"));
        // The answer's code and out_trade_no are read back at the end, where the deal intent must
        // carry "T-9".
        ProgramHarness.put("antmall/api/doGoodsUserAntPay", new JsonParser().parse("{\"code\":\"1\",\"out_trade_no\":\"T-9\","
                + "\"money\":\"20.00\",\"create_time\":\"2026-12-15 10:00\",\"store_name\":\"Leaf shop\"}"));
        // a store's offline payment (pay_method 3), as a scanned store code opens it
        android.app.Activity scanner = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        com.veldania.priritor.utils.IntentUtil.goAntShareStorePay(scanner, "3", "s-3", null, null);
        final AntShareOfflinePayActivity screen = Robolectric.buildActivity(AntShareOfflinePayActivity.class,
                shadowOf(scanner).getNextStartedActivity()).setup().get();
        assertEquals("请输入商品价格", ((TextView) screen.findViewById(R.id.tv_input_tip)).getText().toString());
        final TextView balance = screen.findViewById(R.id.tv_balance);
        // The balance text must equal the tip string formatted with "50", which shows the server's
        // balance reached the screen.
        await("the balance", () -> screen.getString(R.string.tip_ant_balance, "50").equals(balance.getText().toString()));

        // the amount box, the balance way of paying and the confirm control on screen
        assertTrue(ProgramHarness.onScreen(screen.findViewById(R.id.et_money_input)));
        assertTrue(ProgramHarness.onScreen(screen.findViewById(R.id.rl_mode_ant_tongbao)));
        assertEquals(java.util.Arrays.asList("确认支付"), ProgramHarness.shownTexts(screen.findViewById(R.id.confirm_pay_btn)));
        ((EditText) screen.findViewById(R.id.et_money_input)).setText("80");
        android.view.View tick = screen.findViewById(R.id.checkpay_go_off_line);
        // The tick's middle color is sampled before the balance way is chosen, to compare with the
        // color after the click.
        int unchosen = ProgramHarness.drawnMiddle(tick);
        screen.findViewById(R.id.rl_mode_ant_tongbao).performClick();
        // the balance tick chosen: 3:1 or more from its unchosen state in lightness, the chosen one the dark one, both seen on the white row
        int chosen = ProgramHarness.drawnMiddle(tick), row = ProgramHarness.paintedBehind(tick);
        // Passes the chosen color, the unchosen color and the row's background; the rule being
        // checked is the one in the comment above.
        assertTrue(ProgramHarness.chosenStandsOut(chosen, unchosen, row));
        // 80 is more than the balance of 50, so the payment is refused.
        screen.findViewById(R.id.confirm_pay_btn).performClick();
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.et_money_input)).setText("20");
        // 20 is within the balance, so confirming opens a dialog that asks for a code.
        screen.findViewById(R.id.confirm_pay_btn).performClick();
        AlertDialog ask = (AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // The dialog's code box is found by searching the dialog's whole view tree.
        EditText code = findEdit(ask.getWindow().getDecorView());
        code.setText("123456");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The screen finishing is the sign that the payment answer has been handled.
        await("the deal page", screen::isFinishing);
        Intent deal = shadowOf(screen).getNextStartedActivity();
        assertEquals(AntDealDetailActivity.class.getName(), deal.getComponent().getClassName());
        assertTrue(deal.getExtras().toString(), deal.getExtras().toString().contains("T-9"));
    }

    @Test
    public void confirmWithNoWayOfPayingChosenAsksForOne() throws Exception {
        SYUserManager.getInstance().setUser(new Gson().fromJson(
                "{\"userId\":7006,\"userName\":\"buyer\",\"userType\":\"0\",\"token\":\"t\"}",
                com.veldania.priritor.module.User.class));
        android.app.Activity scanner = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        com.veldania.priritor.utils.IntentUtil.goAntShareStorePay(scanner, "3", "s-3", null, null);
        final AntShareOfflinePayActivity screen = Robolectric.buildActivity(AntShareOfflinePayActivity.class,
                shadowOf(scanner).getNextStartedActivity()).setup().get();
        ((EditText) screen.findViewById(R.id.et_money_input)).setText("20");
        // The amount is set but no way of paying was clicked.
        screen.findViewById(R.id.confirm_pay_btn).performClick();
        assertEquals("请选择一种支付方式", ShadowToast.getTextOfLatestToast());
        // The screen stays open after the refusal.
        assertTrue(!screen.isFinishing());
    }

    /**
     * Searches depth first, checking the view itself before its children in child order, and
     * returns the first EditText found. It returns null if the tree contains none.
     */
    private static EditText findEdit(android.view.View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                EditText found = findEdit(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
