/*
 * Checks that a live category page shows only its own category's lives and opens the one tapped.
 * The test stores three lives on the harness server, with categories 5, 6 and 5 in that order, and
 * hosts the page with argument cid 5. It waits for rows, reads each row's title, and expects the
 * two category 5 lives in their served order. It then clicks the second data row and expects the
 * live-skip activity to start with foreshowId 32.
 */
package com.priritor.special.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonParser;
import com.veldania.priritor.ProgramHarness;
import com.veldania.priritor.R;
import com.veldania.priritor.live.activity.LiveSkipActivity;
import com.veldania.priritor.live.presenters.OKhttpHelper;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A live category's page lists that category's lives from the server; a tap on a running one opens it. */
@RunWith(RobolectricTestRunner.class)
public class LiveValueListItemFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHarness.startServer();
    }

    @Test
    public void listsTheCategorysLivesAndOpensTheTappedOne() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The harness key is the live base URL with the server root cut off, so whatever path that
        // base URL adds after the root, the key matches the request.
        ProgramHarness.put(OKhttpHelper.GET_BASE_URL(activity).substring(UrlConfig.getServer().length())
                + "live/pgc/value.live.list.groovy", new JsonParser().parse("{\"liveList\":["
                + "{\"viewType\":10001,\"categoryId\":\"5\",\"showTitle\":1,\"title\":\"茶山直播\",\"foreshowId\":31,\"liveStatus\":1},"
                + "{\"viewType\":10001,\"categoryId\":\"6\",\"showTitle\":1,\"title\":\"球赛\",\"foreshowId\":33,\"liveStatus\":1},"
                + "{\"viewType\":10001,\"categoryId\":\"5\",\"showTitle\":1,\"title\":\"采茶记\",\"foreshowId\":32,\"liveStatus\":1}]}"));
        LiveValueListItemFragment page = LiveValueListItemFragment.newInstance();
        Bundle args = new Bundle();
        // The cid is set before the commit so the page has it when it is created and loads.
        args.putString("cid", "5");
        page.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        final ListView list = ((PullToRefreshListView) page.getView().findViewById(R.id.live_listview)).getRefreshableView();
        // The pull-to-refresh list wraps its adapter in a HeaderViewListAdapter when it has
        // headers; unwrapping keeps only the live rows, so position 0 is the first live.
        final ListAdapter rows = list.getAdapter() instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
        ProgramHarness.await("the lives", new ProgramHarness.Condition() {
            @Override
            public boolean holds() {
                return rows.getCount() > 0;
            }
        });
        List<String> shown = new ArrayList<String>();
        for (int i = 0; i < rows.getCount(); i++) {
            // A null convertView inflates a fresh row for each position, whether or not that row
            // is laid out.
            List<String> texts = ProgramHarness.texts(rows.getView(i, null, list));
            // Each row maps to its known title, or else to its whole text list, so an unexpected
            // row shows up in the failure message.
            shown.add(texts.contains("茶山直播") ? "茶山直播" : texts.contains("采茶记") ? "采茶记" : texts.toString());
        }
        assertEquals(Arrays.asList("茶山直播", "采茶记"), shown);

        // Positions on the ListView count its headers, so header count + 1 is the second live,
        // 采茶记.
        list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiveSkipActivity.class.getName(), started.getComponent().getClassName());
        // The reply has foreshowId as the number 32, but the page passes it on as a string.
        assertEquals("32", started.getStringExtra("foreshowId"));
    }
}
