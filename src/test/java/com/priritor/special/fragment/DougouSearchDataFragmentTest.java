/*
 * Drives the search of DougouSearchShortVActivity in Robolectric and checks the
 * DougouSearchDataFragment it shows. It covers the goods from the live.php answer, the confirm
 * button, the empty view and the result intent. Each search types a word, sends IME_ACTION_SEARCH
 * through onEditorAction, idles the main looper and awaits the list. The results helper finds the
 * fragment among the activity's fragments to reach its views.
 */
package com.priritor.special.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.gson.JsonParser;
import com.priritor.special.activity.DougouSearchShortVActivity;
import com.priritor.special.models.DougouSelfGoodsInfo;
import com.veldania.priritor.ProgramHarness;
import com.veldania.priritor.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** The goods search results of the link-goods screen: the server's goods for the word, and the chosen ones go back. */
@RunWith(RobolectricTestRunner.class)
public class DougouSearchDataFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHarness.startServer();
    }

    /** The page drops a search within 200 ms of the last one (a double tap), whichever test sent that one. */
    @Before
    public void waitPastTheDoubleTapWindow() throws Exception {
        // 250 ms is more than the 200 ms window, so this test's first search is not dropped.
        Thread.sleep(250);
    }

    @Test
    public void searchListsTheGoodsAndReturnsTheChosenOne() throws Exception {
        // Two goods, each with title, market price and sales, in the order the list should show
        // them.
        ProgramHarness.put("shop/api/yunyue/live.php", new JsonParser().parse("{\"goodList\":["
                + "{\"id\":\"g7\",\"title\":\"Oolong\",\"marketprice\":\"40.00\",\"sales\":\"9\"},"
                + "{\"id\":\"g8\",\"title\":\"Tea tray\",\"marketprice\":\"88.00\",\"sales\":\"1\"}]}"));
        // as the select-product screen opens it
        DougouSearchShortVActivity screen = Robolectric.buildActivity(DougouSearchShortVActivity.class).setup().get();
        EditText field = screen.findViewById(R.id.search_edit);
        field.setText("tea");
        // Calls the editor listener directly with the search action and no key event, as the
        // keyboard's search key would.
        screen.onEditorAction(field, EditorInfo.IME_ACTION_SEARCH, null);
        // Runs main-thread work due within the next second, so the search step posted by the
        // action takes place.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        final RecyclerView list = screen.findViewById(R.id.rcy_data_list);
        ProgramHarness.await("the goods shown", () -> ProgramHarness.texts(list).containsAll(Arrays.asList("Oolong", "Tea tray")));
        View results = results(screen);
        assertEquals(View.VISIBLE, results.findViewById(R.id.btn_ok_commit).getVisibility());
        assertEquals(View.GONE, results.findViewById(R.id.ll_no_data).getVisibility());
        View row = list.getChildAt(0);
        // A row shows the title, the price and the sales with "已售" in front: sales "9" reads
        // "已售9".
        assertTrue(ProgramHarness.texts(row).toString(), ProgramHarness.texts(row).containsAll(Arrays.asList("Oolong", "40.00", "已售9")));

        // Tapping the first row marks it chosen before the confirm button is pressed.
        row.performClick();
        results.findViewById(R.id.btn_ok_commit).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The chosen goods come back under "select_goods" as a serializable list of GoodListBean.
        ArrayList<?> chosen = (ArrayList<?>) shadowOf(screen).getResultIntent().getSerializableExtra("select_goods");
        assertEquals(1, chosen.size());
        assertEquals("g7", ((DougouSelfGoodsInfo.GoodListBean) chosen.get(0)).getId());
    }

    @Test
    public void aSearchWithNothingFoundShowsTheEmptyViewWithoutTheConfirmButton() throws Exception {
        // A single good, so the first search fills the list with exactly one row.
        ProgramHarness.put("shop/api/yunyue/live.php", new JsonParser().parse("{\"goodList\":[{\"id\":\"g7\",\"title\":\"Oolong\"}]}"));
        DougouSearchShortVActivity screen = Robolectric.buildActivity(DougouSearchShortVActivity.class).setup().get();
        EditText field = screen.findViewById(R.id.search_edit);
        field.setText("tea");
        screen.onEditorAction(field, EditorInfo.IME_ACTION_SEARCH, null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        final RecyclerView list = screen.findViewById(R.id.rcy_data_list);
        final View results = results(screen);
        ProgramHarness.await("the goods found", () -> list.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, results.findViewById(R.id.ll_no_data).getVisibility());

        // The second search gets an empty goodList.
        ProgramHarness.put("shop/api/yunyue/live.php", new JsonParser().parse("{\"goodList\":[]}"));
        // Waits past the 200 ms window again, because the first search in this same test was the
        // last one sent.
        Thread.sleep(250);
        field.setText("nothing");
        screen.onEditorAction(field, EditorInfo.IME_ACTION_SEARCH, null);
        ProgramHarness.await("the empty view", () -> results.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getItemCount());
        // With nothing found, the confirm button is hidden along with the emptied list.
        assertEquals(View.GONE, results.findViewById(R.id.btn_ok_commit).getVisibility());
    }

    /** The results page of the search screen. */
    private static View results(DougouSearchShortVActivity screen) {
        // Returns the view of the first DougouSearchDataFragment attached to the activity; if
        // there is none, it throws an AssertionError and the test fails.
        for (android.support.v4.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof DougouSearchDataFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no results page");
    }
}
