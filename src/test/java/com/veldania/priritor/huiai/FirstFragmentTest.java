/*
 * Adds a FirstFragment made for a given address to a bare host activity and checks that its web
 * view's last loaded address is exactly that address.
 */
package com.veldania.priritor.huiai;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.veldania.priritor.ProgramHarness;
import com.veldania.priritor.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The mutual-aid page shows the web page it is made for. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class FirstFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHarness.startServer();
    }

    @Test
    public void loadsTheGivenPage() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FirstFragment page = FirstFragment.newInstance("http://127.0.0.1/huiai/plan.html");
        // commitNow attaches the fragment and creates its view before the next line reads it.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        WebView web = page.getView().findViewById(R.id.crowd_web);
        assertEquals("http://127.0.0.1/huiai/plan.html", shadowOf(web).getLastLoadedUrl());
    }
}
