package com.priritor.business.activity;

import static com.veldania.priritor.ProgramHarness.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.veldania.priritor.ProgramHarness;
import com.veldania.priritor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The city picker, which reads the bundled asset city_json_new.txt. Needs the build to package
 * src/main/assets (aapt -A) or the asset is not found.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class BusinessCityPickerTest {

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void cityPickerListsTheBundledCitiesByLetterAndReturnsThePickedOne() throws Exception {
        // as ChangeMineInfoActivity asks for a city
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        BusinessSelectCityActivity.invokeForResult(launcher, 4);
        org.robolectric.android.controller.ActivityController<BusinessSelectCityActivity> start = Robolectric.buildActivity(
                BusinessSelectCityActivity.class, shadowOf(launcher).getNextStartedActivityForResult().intent).create();
        // the page reads its cities on a thread of its own and posts them to the list: let it finish before the list
        // is shown, as a post that comes just while the list is being attached to the window can be dropped
        Thread.sleep(300);
        BusinessSelectCityActivity screen = start.start().postCreate(null).resume().visible().get();
        assertEquals("城市选择", text(screen, R.id.tv_title));
        final RecyclerView cities = screen.findViewById(R.id.rv_cities);
        // the letters and their cities laid out on the screen beside the index: B, 北京, G, 广州, H, 杭州, ...
        await("cities", () -> ProgramHarness.shownTexts(cities).contains("杭州"));
        assertEquals(java.util.Arrays.asList("B", "北京", "G", "广州", "H", "杭州"), ProgramHarness.shownTexts(cities).subList(0, 6));
        assertTrue(ProgramHarness.onScreen(screen.findViewById(R.id.quickIndexView)));
        android.view.View city = cities.getChildAt(6);
        assertEquals("杭州", ((TextView) city).getText().toString());

        city.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("杭州", shadowOf(screen).getResultIntent().getStringExtra("city_name"));
        assertTrue(screen.isFinishing());
    }
}
