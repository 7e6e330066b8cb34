package com.priritor.platform.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.view.WindowManager;

import com.veldania.priritor.ProgramHarness;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The live service as AnXunLiveManager binds and drives it: the floating live window. */
@RunWith(RobolectricTestRunner.class)
public class AnXunLiveServiceTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHarness.startServer();
    }

    @Test
    public void startedLiveAddsTheFloatingWindowOnceAndStopEndsIt() {
        Application app = RuntimeEnvironment.getApplication();
        AnXunLiveService service = Robolectric.buildService(AnXunLiveService.class).create().get();
        Intent bind = new Intent(app, AnXunLiveService.class);
        IBinder binder = service.onBind(bind);
        // what the system hands the manager's connection for a bind of the service
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AnXunLiveService.class), binder);
        AnXunLiveManager manager = AnXunLiveManager.init(app);
        shadowOf(Looper.getMainLooper()).idle();
        WindowManager windows = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
        assertFalse(AnXunLiveManager.isLiving());

        assertTrue(manager.startLive(5L));
        assertTrue(AnXunLiveManager.isLiving());
        assertEquals(1, ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(windows)).getViews().size());
        assertFalse("a second start while live is refused", manager.startLive(6L));
        assertEquals(1, ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(windows)).getViews().size());

        manager.stopLive();
        assertFalse(AnXunLiveManager.isLiving());
    }
}
