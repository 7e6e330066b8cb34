package com.veldania.priritor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.veldania.priritor.ProgramHarness;
import com.veldania.priritor.module.User;
import com.veldania.priritor.net.personal.UserAddMood;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/**
 * The signed-in user is kept in the preferences: after a restart (new manager and preferences
 * instances) it is still there and its session goes with the requests; a sign-out is kept too.
 */
@RunWith(RobolectricTestRunner.class)
public class SYUserManagerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Before the application is created, so that the app's hosts point at the stand-in.
        ProgramHarness.startServer();
    }

    @Before
    public void freshStart() {
        restart();
    }

    @Test
    public void signedInUserAndSignOutAreKeptAcrossARestart() {
        assertNull(SYUserManager.getInstance().getUser());
        assertTrue(SYUserManager.getInstance().isGuestUser());

        // A user as a login reply gives it.
        User user = new Gson().fromJson("{\"userId\":4711,\"userName\":\"lin\",\"name\":\"林\",\"userType\":\"1\","
                + "\"token\":\"tok-4711\",\"image\":\"http://127.0.0.1/a.png\"}", User.class);
        SYUserManager.getInstance().setUser(user);

        restart();
        SYUserManager users = SYUserManager.getInstance();
        assertEquals("4711", users.getUserId());
        assertEquals("tok-4711", users.getToken());
        assertEquals("林", users.getName());
        assertEquals("lin", users.getUserName());
        assertFalse(users.isGuestUser());
        Map<String, String> params = new UserAddMood(0, null).getRequestParams();
        assertEquals("tok-4711", params.get("token"));
        assertEquals("4711", params.get("userId"));

        SYUserManager.userExitPririTor(null);
        restart();
        users = SYUserManager.getInstance();
        assertNull(users.getUser());
        assertNull(users.getToken());
        assertTrue(users.isGuestUser());
        assertFalse(new UserAddMood(0, null).getRequestParams().containsKey("token"));
    }

    /** Drops the in-memory manager and preferences, as a new process would start without them. */
    private static void restart() {
        ReflectionHelpers.setStaticField(SYUserManager.class, "instance", null);
        ReflectionHelpers.setStaticField(SYSharedPreferences.class, "instance", null);
    }
}
