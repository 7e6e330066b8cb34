/*
 * Serves live lists at the path OKhttpHelper's base URL adds after the server root, hosts
 * SuperChainLiveListFragment in a bare activity, and reads the rows of the pull-to-refresh list
 * inside it. The first test checks both served titles and that a tap on the second row starts
 * LiveSkipActivity with that row's foreshowId. The second test puts a live of viewType 10006 ahead
 * of a normal one and waits only for the normal live's title to be laid out.
 */
package com.priritor.special.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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

/** The super-chain live list shows the server's lives, and a tap on a running one opens it. */
@RunWith(RobolectricTestRunner.class)
public class SuperChainLiveListFragmentTest {

    /**
     * The harness server starts once for the class; each test then puts its own answer at the same
     * path.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHarness.startServer();
    }

    @Test
    public void listsTheLivesAndOpensTheTappedOne() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // put takes a path relative to the server, so the server prefix is cut off the base URL.
        // Both served lives use viewType 10001 with liveStatus 1, a running live.
        ProgramHarness.put(OKhttpHelper.GET_BASE_URL(activity).substring(UrlConfig.getServer().length())
                + "live/famous.face.score.live.list.groovy", new JsonParser().parse("{\"liveList\":["
                + "{\"viewType\":10001,\"showTitle\":1,\"title\":\"茶山直播\",\"foreshowId\":31,\"liveStatus\":1},"
                + "{\"viewType\":10001,\"showTitle\":1,\"title\":\"夜市漫步\",\"foreshowId\":32,\"liveStatus\":1}]}"));
        SuperChainLiveListFragment lives = new SuperChainLiveListFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, lives).commitNow();
        final ListView list = ((PullToRefreshListView) lives.getView().findViewById(R.id.superchain_listview)).getRefreshableView();
        // When the list has header views its adapter is a HeaderViewListAdapter; unwrapping it
        // gives the served rows at indices 0 and 1 with no header offset.
        final ListAdapter rows = list.getAdapter() instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
        // The answer is loaded asynchronously, so the row count is polled until it reaches the two
        // served lives.
        ProgramHarness.await("the lives", new ProgramHarness.Condition() {
            @Override
            public boolean holds() {
                return rows.getCount() == 2;
            }
        });
        // getView with a null convertView builds a fresh row from the adapter, so the texts are
        // checked whether or not the list has laid that row out.
        assertTrue(ProgramHarness.texts(rows.getView(0, null, list)).contains("茶山直播"));
        assertTrue(ProgramHarness.texts(rows.getView(1, null, list)).contains("夜市漫步"));

        int headers = list.getHeaderViewsCount();
        // performItemClick counts header views in its position, so with h headers, position h + 1
        // is the second served row, 夜市漫步. Its foreshowId 32 must arrive in the intent as the
        // string "32".
        list.performItemClick(null, headers + 1, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiveSkipActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("32", started.getStringExtra("foreshowId"));
    }

    @Test
    public void aLiveOfATypeWithoutRowLeavesTheOthersShown() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The first live has viewType 10006 and no showTitle or liveStatus; the test passes only
        // if the 10001 live after it still reaches the screen.
        ProgramHarness.put(OKhttpHelper.GET_BASE_URL(activity).substring(UrlConfig.getServer().length())
                + "live/famous.face.score.live.list.groovy", new JsonParser().parse("{\"liveList\":["
                + "{\"viewType\":10006,\"title\":\"推送直播\",\"foreshowId\":33},"
                + "{\"viewType\":10001,\"showTitle\":1,\"title\":\"茶山直播\",\"foreshowId\":31,\"liveStatus\":1}]}"));
        SuperChainLiveListFragment lives = new SuperChainLiveListFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, lives).commitNow();
        final ListView list = ((PullToRefreshListView) lives.getView().findViewById(R.id.superchain_listview)).getRefreshableView();
        // the rows as the list lays them out
        ProgramHarness.await("the lives on screen", new ProgramHarness.Condition() {
            @Override
            public boolean holds() {
                // Unlike the first test, which builds rows through the adapter, this polls the
                // texts of the list view itself. A row type that stops layout therefore fails here
                // by timing out.
                return ProgramHarness.shownTexts(list).contains("茶山直播");
            }
        });
    }
}
