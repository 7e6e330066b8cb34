/*
 * Checks the full city list of the city picker. The test opens the picker for a result from a
 * plain host activity, with 杭州 both stored and passed in. It waits for the list adapter to reach
 * its expected size, then binds one city row by hand and taps it. The tapped city comes back as
 * the result and the picker finishes. KEY_CITY is emptied after the test so later tests start with
 * no located city.
 */
package com.veldania.priritor.chuanglian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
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

/** The city picker of the venture home: it lists the bundled cities and returns the one tapped. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CLGSelectCityListTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // The picker is opened through the program's own classes, so the harness server must be
        // running before the first test.
        ProgramHarness.startServer();
    }

    @After
    public void reset() {
        SYSharedPreferences.getInstance().putString("KEY_CITY", "");
    }

    @Test
    public void listsTheCitiesAndReturnsTheTappedOne() throws Exception {
        SYSharedPreferences.getInstance().putString("KEY_CITY", "杭州市");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        CLGSelectCityActivity.invokeForResult(home, "杭州", 10001);
        CLGSelectCityActivity screen = Robolectric.buildActivity(CLGSelectCityActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("杭州", ((TextView) screen.findViewById(R.id.tv_current_city)).getText().toString());
        assertTrue(((TextView) screen.findViewById(R.id.tv_title)).getText().toString().endsWith("-杭州"));

        final RecyclerView cities = screen.findViewById(R.id.rv_cities);
        // a header row, then each index letter followed by its cities
        ProgramHarness.await("the bundled cities", () -> cities.getAdapter() != null && cities.getAdapter().getItemCount() == 10);
        RecyclerView.Adapter adapter = cities.getAdapter();
        // Position 8 may not be laid out on screen, so the test creates and binds its own holder
        // from the adapter; the row then gets the same click handling a laid-out row would.
        RecyclerView.ViewHolder row = adapter.createViewHolder(cities, adapter.getItemViewType(8));
        adapter.bindViewHolder(row, 8);
        assertEquals("上海", ((TextView) row.itemView.findViewById(R.id.tv_city)).getText().toString());
        row.itemView.performClick();
        // Tapping a city row returns it the same way as the current-city entry, under the
        // "city_name" extra.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("上海", shadowOf(screen).getResultIntent().getStringExtra("city_name"));
        assertTrue(screen.isFinishing());
    }
}
