package com.priritor.business.activity;

import static com.veldania.priritor.ProgramHarness.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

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
        BusinessSelectCityActivity screen = Robolectric.buildActivity(BusinessSelectCityActivity.class,
                shadowOf(launcher).getNextStartedActivityForResult().intent).setup().get();
        assertEquals("城市选择", text(screen, R.id.tv_title));
        final RecyclerView cities = screen.findViewById(R.id.rv_cities);
        await("cities", () -> cities.getAdapter() != null && cities.getAdapter().getItemCount() > 1);
        RecyclerView.Adapter adapter = cities.getAdapter();
        // the header row, then each letter followed by its cities: B, 北京, G, 广州, H, 杭州, ...
        RecyclerView.ViewHolder letter = adapter.createViewHolder(cities, adapter.getItemViewType(5));
        adapter.bindViewHolder(letter, 5);
        assertEquals("H", ((TextView) letter.itemView.findViewById(R.id.tv_word)).getText().toString());
        RecyclerView.ViewHolder city = adapter.createViewHolder(cities, adapter.getItemViewType(6));
        adapter.bindViewHolder(city, 6);
        assertEquals("杭州", ((TextView) city.itemView.findViewById(R.id.tv_city)).getText().toString());

        city.itemView.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("杭州", shadowOf(screen).getResultIntent().getStringExtra("city_name"));
        assertTrue(screen.isFinishing());
    }
}
