package com.veldania.priritor;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.veldania.priritor.net.volley.CMainHttp;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.util.ReflectionHelpers;

/**
 * Before each test's application is set up, cancels the requests that an earlier test left in
 * flight on the app's request queue (a singleton that outlives a test's application here, where
 * on a phone the process ends with it): Volley drops a cancelled request's reply, so an earlier
 * test's page is not handed its answer inside the next test; cancels the IM service's calls too; and drops what was posted to the
 * main looper since the earlier test's end. Named in
 * META-INF/services/org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin.
 */
public class StaleRepliesPlugin implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        CMainHttp http = ReflectionHelpers.getStaticField(CMainHttp.class, "sInstance");
        if (http != null) {
            RequestQueue queue = ReflectionHelpers.getField(http, "mQueue");
            queue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return true;
                }
            });
        }
        // and so are the IM service's calls (their replies post to the main looper)
        com.veldania.priritor.im.services.ImserviceHelp im = ReflectionHelpers.getStaticField(
                com.veldania.priritor.im.services.ImserviceHelp.class, "instance");
        if (im != null) {
            ((okhttp3.OkHttpClient) ReflectionHelpers.getField(im, "client")).dispatcher().cancelAll();
        }
        // the invite manager keeps the first activity that asked for it (an earlier test's)
        ReflectionHelpers.setStaticField(com.priritor.special.utils.PullNewManager.class, "mInstance", null);
        // what an earlier test's threads posted to the main looper after its reset (a reply, a
        // stand-in's event) would otherwise run here, before this test's application exists
        org.robolectric.shadows.ShadowPausedLooper.resetLoopers();
    }
}
