/*
 * Builds a User from login-style JSON with one promotion and shows YouBaoDialog for it. The text
 * names the promotion's shortName, and the period is formed from its start and end seconds. The
 * button closes the dialog and starts a page whose URI contains youbao.
 */
package com.veldania.priritor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldania.priritor.R;
import com.veldania.priritor.module.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.TimeZone;

/** The free-drink offer shown after registration (as PullNewActivity shows it), from the user's login data. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class YouBaoDialogTest {

    @Test
    public void showsTheOfferedDrinkAndItsPeriodAndOpensTheExchangePage() {
        // Fixes the default zone so that the months taken from the startDate and endedDate seconds
        // do not depend on the machine running the test.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        User user = new Gson().fromJson("{\"userId\":5,\"activityDrink\":{\"promotions\":[{\"productImage\":"
                + "\"http://127.0.0.1/cola.png\",\"shortName\":\"Cola\",\"startDate\":\"1400000000\","
                + "\"endedDate\":\"1420070400\"}]}}", User.class);
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        YouBaoDialog dialog = new YouBaoDialog(screen, user);
        dialog.showTopDialog(150);

        // The promotion's shortName, Cola, ends the exchange sentence.
        assertEquals("选择任一友宝便利机免费兑换一瓶Cola", ((TextView) dialog.findViewById(R.id.tv_duihuan)).getText().toString());
        assertEquals("(活动日期：2014年5月-2015年1月)", ((TextView) dialog.findViewById(R.id.tv_time)).getText().toString());
        // The button both dismisses the dialog and starts the exchange page from the screen.
        dialog.findViewById(R.id.btn_now).performClick();
        assertFalse(dialog.isShowing());
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertTrue(String.valueOf(web), web != null && web.toUri(0).contains("youbao"));
    }
}
