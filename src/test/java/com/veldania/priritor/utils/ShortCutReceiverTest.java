/*
 * Checks that the manifest registers exactly one ShortCutReceiver, and that a broadcast sent to it
 * writes one log line under the shortcutreceiver tag.
 */
package com.veldania.priritor.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** The shortcut-creation callback receiver, as the manifest registers it. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ShortCutReceiverTest {

    @Test
    public void theRegisteredReceiverTakesTheShortcutCallback() {
        Application app = RuntimeEnvironment.getApplication();
        Intent callback = new Intent(app, ShortCutReceiver.class);
        // Resolves receivers against the manifest the test runs with, for an explicit intent
        // naming the class.
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(callback, 0);
        assertEquals(1, receivers.size());
        assertEquals(ShortCutReceiver.class.getName(), receivers.get(0).activityInfo.name);

        // its only effect is a line in a debuggable build's log
        ReflectionHelpers.setStaticField(LogDebugUtil.class, "debug", true);
        // debug is forced true for the logging and set back to null in finally, so a failure here
        // does not leave it set for later tests.
        try {
            app.sendBroadcast(callback);
            // sendBroadcast only queues the delivery; idling the main looper runs onReceive.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            ReflectionHelpers.setStaticField(LogDebugUtil.class, "debug", null);
        }
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("shortcutreceiver");
        assertEquals(1, logs.size());
        assertEquals("创建快捷方式回调", logs.get(0).msg);
    }
}
