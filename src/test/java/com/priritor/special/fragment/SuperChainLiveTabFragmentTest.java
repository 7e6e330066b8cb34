/*
 * Serves one answer holding two live categories and three lives, then opens the category lists in
 * one of two ways. Either SuperChainLiveTabFragment holds SuperChainLiveListFragment2 in its child
 * container, or SuperChainLiveListFragment2 is hosted directly. Each test ends in the same shared
 * check: the indicator names both categories, the first page's list holds two lives in served
 * order, and a tap on the second of them starts LiveSkipActivity with foreshowId 32. The third
 * test detaches and reattaches the tab first, to check that the views come back while the child
 * fragment stays the same instance.
 */
package com.priritor.special.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonParser;
import com.priritor.special.views.LiveCategoryListView;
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

/**
 * The super-chain live tab: one tab per live category from the server, the first category's lives
 * listed in its page, and a tap on a running live opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class SuperChainLiveTabFragmentTest {

    /**
     * The harness server starts once for the class; putLivesAndOpen puts the same answer again for
     * each test.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHarness.startServer();
    }

    @Test
    public void tabHostsTheCategoryListsAndOpensATappedLive() throws Exception {
        // The answer is put before the fragment is created, so the fragment's first request
        // already finds the categories and lives.
        AppCompatActivity activity = putLivesAndOpen();
        SuperChainLiveTabFragment tab = SuperChainLiveTabFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // The child is looked up by the container id from com.zensarix.sdk's R; the instanceof
        // check on the next line fails if the tab holds anything else there.
        Fragment lists = tab.getChildFragmentManager().findFragmentById(com.zensarix.sdk.R.id.content_layout);
        assertTrue(lists instanceof SuperChainLiveListFragment2);
        showsTheFirstCategorysLivesAndOpensOne(activity, lists.getView());
    }

    @Test
    public void listFragmentShowsTheCategoryTabsAndOpensATappedLive() throws Exception {
        AppCompatActivity activity = putLivesAndOpen();
        // Hosted without the tab, the list fragment must pass the same shared check on its own.
        SuperChainLiveListFragment2 lists = SuperChainLiveListFragment2.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, lists).commitNow();
        showsTheFirstCategorysLivesAndOpensOne(activity, lists.getView());
    }

    @Test
    public void tabShownAgainAfterItsViewsWereDroppedStillShowsTheCategories() throws Exception {
        AppCompatActivity activity = putLivesAndOpen();
        SuperChainLiveTabFragment tab = SuperChainLiveTabFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        Fragment lists = tab.getChildFragmentManager().findFragmentById(com.zensarix.sdk.R.id.content_layout);
        final ViewPager first = (ViewPager) lists.getView().findViewById(R.id.pager);
        // The first category page must exist before the detach, so the reattach is tested on a tab
        // that had already shown its categories.
        ProgramHarness.await("the first category page", new ProgramHarness.Condition() {
            @Override
            public boolean holds() {
                return first.getChildCount() > 0;
            }
        });
        // the tab host detaches a page and attaches it again: the views are made anew, the fragments kept
        activity.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        // Detach drops the tab's view and attach builds it again. assertSame then checks that the
        // child fragment manager kept the same list fragment rather than making a new one.
        activity.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
        assertSame(lists, tab.getChildFragmentManager().findFragmentById(com.zensarix.sdk.R.id.content_layout));
        // lists.getView is read after the reattach, so the shared check runs on the rebuilt view,
        // not the one seen before the detach.
        showsTheFirstCategorysLivesAndOpensOne(activity, lists.getView());
    }

    /** The categories are asked with cateId=0 (all of them); a category's page asks for its own lives. */
    private static AppCompatActivity putLivesAndOpen() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Lives with cateId 5 are served first and third, with 球赛 of cateId 7 between them. The
        // first category's page must show 2 of the 3: 茶山直播, then 采茶记 with foreshowId 32.
        ProgramHarness.put(OKhttpHelper.GET_BASE_URL(activity).substring(UrlConfig.getServer().length())
                + "live/famous.face.score.live.list.groovy", new JsonParser().parse(
                "{\"liveCategroyList\":[{\"cateId\":\"5\",\"category\":\"红人推荐\"},{\"cateId\":\"7\",\"category\":\"体育\"}],\"liveList\":["
                + "{\"viewType\":10001,\"cateId\":\"5\",\"showTitle\":1,\"title\":\"茶山直播\",\"foreshowId\":31,\"liveStatus\":1},"
                + "{\"viewType\":10001,\"cateId\":\"7\",\"showTitle\":1,\"title\":\"球赛\",\"foreshowId\":33,\"liveStatus\":1},"
                + "{\"viewType\":10001,\"cateId\":\"5\",\"showTitle\":1,\"title\":\"采茶记\",\"foreshowId\":32,\"liveStatus\":1}]}"));
        return activity;
    }

    private static void showsTheFirstCategorysLivesAndOpensOne(AppCompatActivity activity, final View root) throws Exception {
        // The pager gets a child view only once the categories have arrived, so its child count is
        // polled before anything is read.
        final ViewPager pager = (ViewPager) root.findViewById(R.id.pager);
        ProgramHarness.await("the category page", new ProgramHarness.Condition() {
            @Override
            public boolean holds() {
                return pager.getChildCount() > 0;
            }
        });
        assertTrue(ProgramHarness.texts(root.findViewById(R.id.pageCircleIndicator)).contains("红人推荐"));
        assertTrue(ProgramHarness.texts(root.findViewById(R.id.pageCircleIndicator)).contains("体育"));
        // The pager's first child is cast to LiveCategoryListView, whose pull-to-refresh list
        // holds the lives.
        LiveCategoryListView page = (LiveCategoryListView) pager.getChildAt(0);
        final ListView list = ((PullToRefreshListView) page.findViewById(R.id.pull_to_refresh_list)).getRefreshableView();
        ProgramHarness.await("the lives", new ProgramHarness.Condition() {
            @Override
            public boolean holds() {
                // The unwrapping is done inside the poll because the adapter is read afresh on
                // each try while the page loads.
                ListAdapter rows = list.getAdapter() instanceof HeaderViewListAdapter
                        ? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
                return rows.getCount() == 2;
            }
        });
        // After the wait, the adapter is read as a HeaderViewListAdapter, so the rows below are
        // indexed from 0 without headers.
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertTrue(ProgramHarness.texts(rows.getView(0, null, list)).contains("茶山直播"));
        assertTrue(ProgramHarness.texts(rows.getView(1, null, list)).contains("采茶记"));

        // With h header views, position h + 1 is the second wrapped row, 采茶记. Its foreshowId 32
        // must arrive in the intent as the string "32".
        list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiveSkipActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("32", started.getStringExtra("foreshowId"));
    }
}
