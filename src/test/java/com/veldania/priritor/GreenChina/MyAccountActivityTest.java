/*
 * Opens MyAccountActivity in Robolectric for a user signed in through SYUserManager and checks the
 * balance shown, using account answers handed to ProgramHarness. The user is built with Gson from
 * JSON and cleared after each test. One test expects the title and the served balance somewhere on
 * screen, and the other expects an empty balance string to display as 0.00 in the accountMoney
 * view.
 */
package com.veldania.priritor.GreenChina;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.veldania.priritor.ProgramHarness;
import com.veldania.priritor.R;
import com.veldania.priritor.module.User;
import com.veldania.priritor.utils.SYUserManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** My account shows the signed-in user's balance from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MyAccountActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHarness.startServer();
    }

    @After
    public void signOut() {
        // Clearing the user after each test keeps a signed-in state from leaking into later tests.
        SYUserManager.getInstance().setUser(null);
    }

    @Test
    public void showsTheBalanceFromTheServer() throws Exception {
        ProgramHarness.put("clouding/Interface/myAccount", new JsonParser().parse("{\"accountBalance\":\"128.50\"}"));
        // The user is parsed from JSON by Gson, so only the listed fields are set.
        SYUserManager.getInstance().setUser(new Gson().fromJson(
                "{\"userId\":4711,\"userName\":\"lin\",\"userType\":\"1\",\"token\":\"tok-4711\"}", User.class));
        MyAccountActivity screen = Robolectric.buildActivity(MyAccountActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyAccountActivity.class)).setup().get();
        final android.view.View window = screen.getWindow().getDecorView();
        // Both the screen title and the served balance must appear among the shown texts.
        ProgramHarness.await("the balance on screen", () -> ProgramHarness.shownTexts(window).containsAll(java.util.Arrays.asList("我的账户", "128.50")));
    }

    @Test
    public void anEmptyBalanceShowsAsZero() throws Exception {
        ProgramHarness.put("clouding/Interface/myAccount", new JsonParser().parse("{\"accountBalance\":\"\"}"));
        SYUserManager.getInstance().setUser(new Gson().fromJson(
                "{\"userId\":4711,\"userName\":\"lin\",\"userType\":\"1\",\"token\":\"tok-4711\"}", User.class));
        MyAccountActivity screen = Robolectric.buildActivity(MyAccountActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyAccountActivity.class)).setup().get();
        final TextView money = screen.findViewById(R.id.accountMoney);
        // An empty accountBalance string must end up as 0.00 in the accountMoney view.
        ProgramHarness.await("the balance", () -> "0.00".equals(money.getText().toString()));
    }
}
