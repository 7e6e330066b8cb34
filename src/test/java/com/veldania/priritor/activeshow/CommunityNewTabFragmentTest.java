package com.veldania.priritor.activeshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;
import android.view.View;
import android.support.v4.app.FragmentActivity;

import com.google.gson.JsonParser;
import com.veldania.priritor.ProgramHarness;
import com.veldania.priritor.R;
import com.veldania.priritor.activeshow.fragment.CommunityNewTabFragment;
import com.veldania.priritor.utils.SYSharedPreferences;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The community tab asks the server what the circle is; a circle with no page type gets the no-data view. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CommunityNewTabFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHarness.startServer();
    }

    @Test
    public void circleWithoutAPageTypeShowsNoDataAndDropsTheCachedCategories() throws Exception {
        SYSharedPreferences.getInstance().putString("post_cat;egory", "{\"old\":1}");
        ProgramHarness.put("ydy/InterestApi/interestinfo", new JsonParser().parse("{\"index_type\":0,\"srpId\":\"srp-8\"}"));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final CommunityNewTabFragment tab = new CommunityNewTabFragment();
        Bundle args = new Bundle();
        args.putString("ModuleUuid", "m-3");
        tab.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();

        ProgramHarness.await("reply handled", () -> "".equals(SYSharedPreferences.getInstance().getString("post_cat;egory", "")));
        // the no-data state keeps the loading area shown and opens no page
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.community_list_loading).getVisibility());
        assertNull(tab.getChildFragmentManager().findFragmentById(R.id.content_layout));
    }
}
