/*
 * Checks the history page of the goods search screen and of the video search screen with the same
 * steps. A stored comma-separated keyword string is shown newest first without repeats, and the
 * footer button clears it. Each test writes the string under its fragment's SEARCH_HISTORY key and
 * opens the screen. checkHistoryAndClear then reads the adapter items, checks and taps the footer,
 * and checks the stored value and the page's visibility.
 */
package com.priritor.special.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.priritor.special.activity.DougouSearchShortVActivity;
import com.priritor.special.activity.DougouSearchShortVHomeActivity;
import com.veldania.priritor.ProgramHarness;
import com.veldania.priritor.R;
import com.veldania.priritor.common.utils.CommSharePreference;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The history pages of the two short-video search screens: stored keywords newest first, and clearing them. */
@RunWith(RobolectricTestRunner.class)
public class DougouSearchHistoryFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHarness.startServer();
    }

    @Test
    public void goodsSearchHistoryListsNewestFirstWithoutRepeatsAndClears() {
        // Read from last to first, "茶叶,手机,茶叶,耳机" gives 耳机, 茶叶, 手机; the earlier 茶叶 is dropped as a
        // repeat.
        CommSharePreference.getInstance().putValue(0L, DougouSearchHistoryFragment.SEARCH_HISTORY, "茶叶,手机,茶叶,耳机");
        DougouSearchShortVActivity activity = Robolectric.buildActivity(DougouSearchShortVActivity.class).setup().get();
        checkHistoryAndClear(activity.findViewById(R.id.search_fragment_container), DougouSearchHistoryFragment.SEARCH_HISTORY);
    }

    @Test
    public void videoSearchHistoryListsNewestFirstWithoutRepeatsAndClears() {
        // The same string under the video page's own key, so both pages are checked against the
        // same expected list.
        CommSharePreference.getInstance().putValue(0L, DougouSearchVideoHistoryFragment.SEARCH_HISTORY, "茶叶,手机,茶叶,耳机");
        DougouSearchShortVHomeActivity activity = Robolectric.buildActivity(DougouSearchShortVHomeActivity.class).setup().get();
        checkHistoryAndClear(activity.findViewById(R.id.search_fragment_container), DougouSearchVideoHistoryFragment.SEARCH_HISTORY);
    }

    private static void checkHistoryAndClear(View container, String key) {
        ListView list = (ListView) container.findViewById(R.id.search_history_list);
        assertEquals(View.VISIBLE, container.findViewById(R.id.history_search_root).getVisibility());
        List<Object> shown = new ArrayList<Object>();
        // Stops one item short, because the adapter's last item is the clear-all footer.
        for (int i = 0; i < list.getAdapter().getCount() - 1; i++) {
            shown.add(list.getAdapter().getItem(i));
        }
        assertEquals(Arrays.<Object>asList("耳机", "茶叶", "手机"), shown);
        // the footer button clears everything; its words read on the page
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        // Idles the main looper before the footer is checked.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(ProgramHarness.onScreen(footer) && "清除全部搜索记录".contentEquals(((android.widget.TextView) footer).getText()));
        ProgramHarness.readsOnWhatIsBehind((android.widget.TextView) footer);
        footer.performClick();
        // After the click the stored history is an empty string, not a missing value.
        assertEquals("", CommSharePreference.getInstance().getValue(0L, key, null));
        // With no history left, the whole history page is hidden.
        assertEquals(View.GONE, container.findViewById(R.id.history_search_root).getVisibility());
    }
}
