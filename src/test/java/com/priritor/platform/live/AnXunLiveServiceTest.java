/*
 * Runs the live service under Robolectric, driven through the manager the program sets up at
 * start. The first test builds the service and passes its binder to the manager's private
 * connection by reflection. It then checks that starting a live adds exactly one window view, that
 * a second start adds none and returns false, and that stopping clears the living flag. The second
 * test reaches the location client inside the service by reflection and checks that it runs after
 * create and stops after destroy.
 */
package com.priritor.platform.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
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
        // Runs once before either test, so anything the manager reads at program start has a
        // server to answer it.
        ProgramHarness.startServer();
    }

    /**
     * Reads the manager's private field "mConnection" by reflection. It throws
     * NoSuchFieldException if no field has that name, and a ClassCastException if the value is not
     * a ServiceConnection.
     */
    private static ServiceConnection connection(AnXunLiveManager manager) throws Exception {
        java.lang.reflect.Field f = AnXunLiveManager.class.getDeclaredField("mConnection");
        f.setAccessible(true);
        return (ServiceConnection) f.get(manager);
    }

    @Test
    public void startedLiveAddsTheFloatingWindowOnceAndStopEndsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AnXunLiveService service = Robolectric.buildService(AnXunLiveService.class).create().get();
        Intent bind = new Intent(app, AnXunLiveService.class);
        IBinder binder = service.onBind(bind);
        // the manager the application set up at program start, handed the service's binder as the
        // system hands it to the manager's bind (the host runs no bound services by itself)
        AnXunLiveManager manager = AnXunLiveManager.getAnXunLiveManager();
        assertNotNull("the live manager is set up at program start", manager);
        // Runs the tasks already posted to the main looper, so the manager's start-up work is done
        // before it is connected.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        // Calls onServiceConnected directly with the binder from onBind, which gives the manager
        // the same object a real bind would deliver.
        connection(manager).onServiceConnected(new ComponentName(app, AnXunLiveService.class), binder);
        // This is the service's own window manager, whose shadow records every view added through
        // it.
        WindowManager windows = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
        // The test needs the not-living state here, or the later assertions would be checking
        // leftover state.
        assertFalse(AnXunLiveManager.isLiving());

        assertTrue(manager.startLive(5L));
        assertTrue(AnXunLiveManager.isLiving());
        // A count of 1 means the start added one view, the floating window.
        assertEquals(1, ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(windows)).getViews().size());
        assertFalse("a second start while live is refused", manager.startLive(6L));
        // The count is still 1 after the refused start, so a refusal adds no second window.
        assertEquals(1, ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(windows)).getViews().size());

        // Only the living flag is checked after this call; whether the window is removed is not
        // asserted.
        manager.stopLive();
        assertFalse(AnXunLiveManager.isLiving());
    }

    @Test
    public void locationPollingStopsWhenTheServiceIsDestroyed() throws Exception {
        org.robolectric.android.controller.ServiceController<AnXunLiveService> controller =
                Robolectric.buildService(AnXunLiveService.class).create().bind();
        java.lang.reflect.Field presenter = AnXunLiveService.class.getDeclaredField("mLocationPresenter");
        presenter.setAccessible(true);
        java.lang.reflect.Field client = AnXunLocationPresenter.class.getDeclaredField("locationClient");
        client.setAccessible(true);
        com.amap.api.location.AMapLocationClient location =
                (com.amap.api.location.AMapLocationClient) client.get(presenter.get(controller.get()));
        // True straight after create and bind, so the polling starts during the service's own
        // setup.
        assertTrue(location.isStarted());

        // Runs the service's onDestroy, which the next assertion expects to stop the client.
        controller.destroy();
        assertFalse(location.isStarted());
    }
}
