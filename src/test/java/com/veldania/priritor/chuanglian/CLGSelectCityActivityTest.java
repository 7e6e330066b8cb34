/*
 * Checks the city picker's "current city" entry when it is opened for a result. Each test stores a
 * located city under KEY_CITY and opens the picker from a plain host activity through
 * invokeForResult. It then rebuilds the picker from the intent the host recorded as started. The
 * first test taps the current-city entry and reads the result back. The second shows the fallback
 * used when no city is known. KEY_CITY is shared preference state, so it is emptied after each
 * test.
 */
package com.veldania.priritor.chuanglian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.veldania.priritor.ProgramHarness;
import com.veldania.priritor.R;
import com.veldania.priritor.chuanglian.acitivity.CLGSelectCityActivity;
import com.veldania.priritor.utils.SYSharedPreferences;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The city picker of the venture home: it offers the current city and returns the one tapped to the caller. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CLGSelectCityActivityTest {

    /**
     * Starts the harness's local server once, before any test in the class runs.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHarness.startServer();
    }

    @After
    public void reset() {
        // KEY_CITY outlives a test, so it is emptied here and the next test starts with no located
        // city.
        SYSharedPreferences.getInstance().putString("KEY_CITY", "");
    }

    @Test
    public void returnsTheCurrentCityWhenTapped() throws Exception {
        SYSharedPreferences.getInstance().putString("KEY_CITY", "杭州市");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The picker is not built here: invokeForResult only asks the host to start it with
        // request code 10001, and the shadow records that intent for the next line.
        CLGSelectCityActivity.invokeForResult(home, "杭州", 10001);
        CLGSelectCityActivity screen = Robolectric.buildActivity(CLGSelectCityActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("杭州", ((TextView) screen.findViewById(R.id.tv_current_city)).getText().toString());
        // When a city is known, the title carries it as a "-杭州" suffix.
        assertTrue(((TextView) screen.findViewById(R.id.tv_title)).getText().toString().endsWith("-杭州"));

        // the located city (its trailing 市 dropped) is offered first, and a tap returns it to the caller
        screen.findViewById(R.id.tv_current_city).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("杭州", shadowOf(screen).getResultIntent().getStringExtra("city_name"));
        // Returning the city also finishes the picker, so the caller gets control back.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void offersBeijingWhenNoCityIsKnown() throws Exception {
        SYSharedPreferences.getInstance().putString("KEY_CITY", "");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // Both the stored city and the city passed in are empty, which puts the picker on its
        // fallback: 北京 as the current city and the bare title with no suffix.
        CLGSelectCityActivity.invokeForResult(home, "", 10001);
        CLGSelectCityActivity screen = Robolectric.buildActivity(CLGSelectCityActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("北京", ((TextView) screen.findViewById(R.id.tv_current_city)).getText().toString());
        assertEquals("城市选择", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
    }
}
