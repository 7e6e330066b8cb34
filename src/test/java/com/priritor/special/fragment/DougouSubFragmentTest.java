/*
 * Checks two tab fragments that build the same category pager. checkTab hosts the given tab in a
 * bare activity and stores two categories and three videos on the harness server. It waits until
 * the pager has two pages, then creates and commits the first page and waits for its grid to show
 * the one cid 3 video. Last, it asserts that no cid 5 video is on that page, that the indicator
 * carries both category names and that the tab's own control is on screen. findGrid walks the view
 * tree depth first to reach the page's list, whose id is not used.
 */
package com.priritor.special.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AbsListView;

import com.google.gson.JsonParser;
import com.priritor.special.activity.DougouMainFragment;
import com.priritor.special.activity.RongShengMainFragment;
import com.veldania.priritor.ProgramHarness;
import com.veldania.priritor.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The short-video tab: one page per category from the server; the first page lists its category's videos. */
@RunWith(RobolectricTestRunner.class)
public class DougouSubFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHarness.startServer();
    }

    @Test
    public void categoryPagesFromTheServerAndTheFirstListsItsVideos() throws Exception {
        // The scan control is the control this tab must show.
        checkTab(new DougouMainFragment(), R.id.tv_scan_sr_code);
    }

    @Test
    public void rongShengTabBuildsTheSameCategoryPages() throws Exception {
        // Uses the publish control, because this tab's build hides the title bar that holds the
        // scan control.
        checkTab(new RongShengMainFragment(), R.id.duanshipin_pub);
    }

    /** control: the tab's own control (scan, or publish where the build hides the title bar) that must be shown at a size. */
    private static void checkTab(android.support.v4.app.Fragment tab, int control) throws Exception {
        // a page's first load within 200 ms of another test's counts as a repeat
        Thread.sleep(250);
        // Category 3 comes first and 5 second, so the page at index 1 must be titled 美食.
        ProgramHarness.put("ydy/Interface/getVideoCates", new JsonParser().parse(
                "[{\"id\":\"3\",\"name\":\"热门\"},{\"id\":\"5\",\"name\":\"美食\"}]"));
        // One video is in cid 3 and two are in cid 5; the cid 5 titles are there only to be proven
        // absent from the first page.
        ProgramHarness.put("ydy/Interface/getVideosByCid", new JsonParser().parse("["
                + "{\"id\":\"31\",\"cid\":\"3\",\"title\":\"城市夜景\",\"nickName\":\"夜猫\"},"
                + "{\"id\":\"32\",\"cid\":\"5\",\"title\":\"手工面条\",\"nickName\":\"面师傅\"},"
                + "{\"id\":\"33\",\"cid\":\"5\",\"title\":\"红烧肉\",\"nickName\":\"老王\"}]"));
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow creates the view synchronously, so the next line can look up the pager.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        final ViewPager pager = (ViewPager) tab.getView().findViewById(R.id.vp_pages);
        ProgramHarness.await("the category pages", new ProgramHarness.Condition() {
            @Override
            public boolean holds() {
                return pager.getAdapter().getCount() == 2;
            }
        });
        assertEquals("美食", pager.getAdapter().getPageTitle(1));
        // instantiateItem only adds the page to the adapter's pending transaction; finishUpdate
        // commits it, and without that call the page gets no view.
        final DougouSubFragment hot = (DougouSubFragment) pager.getAdapter().instantiateItem(pager, 0);
        pager.getAdapter().finishUpdate(pager);
        // the first page's videos laid out on the screen under the tab strip
        ProgramHarness.await("the hot page's videos", new ProgramHarness.Condition() {
            @Override
            public boolean holds() {
                // The view is null until the committed page is created, so it is checked before
                // the grid is searched.
                return hot.getView() != null && ProgramHarness.shownTexts(findGrid(hot.getView())).contains("城市夜景");
            }
        });
        // the first page asks for its own category (cid 3) only
        List<String> shown = ProgramHarness.shownTexts(findGrid(hot.getView()));
        // The shown list is the message, so a failure prints what was actually on the page.
        assertTrue(shown.toString(), !shown.contains("手工面条") && !shown.contains("红烧肉"));
        assertTrue(ProgramHarness.shownTexts(tab.getView().findViewById(R.id.index_indicator)).containsAll(java.util.Arrays.asList("热门", "美食")));
        assertTrue(ProgramHarness.onScreen(tab.getView().findViewById(control)));
    }

    /**
     * Returns the view itself when it is a list, or else the first list found in child order,
     * recursing into nested groups; it returns null when the tree holds none.
     */
    private static AbsListView findGrid(View view) {
        if (view instanceof AbsListView) {
            return (AbsListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                AbsListView found = findGrid(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
