/*
 * Runs the short-video search end to end under Robolectric. The test stores a two-video reply on
 * the harness server, types a keyword, submits it through the editor action and polls until the
 * result list shows both titles. It then checks that the empty-state view is hidden and that the
 * keyword was saved in the search history. Last, it clicks the second row and checks that the
 * player was started with the keyword and that row's position. The server is started once for the
 * class, and each test first sleeps past the double-tap window so that its search is not dropped.
 */
package com.priritor.special.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.gson.JsonParser;
import com.priritor.special.activity.DougouPlayerActivity;
import com.priritor.special.activity.DougouSearchShortVHomeActivity;
import com.veldania.priritor.ProgramHarness;
import com.veldania.priritor.R;
import com.veldania.priritor.common.utils.CommSharePreference;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.Arrays;

/** The result page of the short-video search: the server's videos for the keyword, and a tap opens the player. */
@RunWith(RobolectricTestRunner.class)
public class DougouSearchVideoDataFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Every later put and await in this class depends on this server being up.
        ProgramHarness.startServer();
    }

    /** The page drops a search within 500 ms of the last one (a double tap), whichever test sent that one. */
    @Before
    public void waitPastTheDoubleTapWindow() throws Exception {
        Thread.sleep(550);
    }

    @Test
    public void searchShowsTheVideosAndATapOpensThePlayer() throws Exception {
        // Both entries are checked by title and nickname further down, and the second one (index
        // 1) is the row that gets clicked.
        ProgramHarness.put("ydy/Interface/getVideosByCid", new JsonParser().parse("["
                + "{\"id\":\"11\",\"title\":\"江边晨跑\",\"nickName\":\"阿江\",\"video_id\":\"v11\"},"
                + "{\"id\":\"12\",\"title\":\"山顶日出\",\"nickName\":\"小山\",\"video_id\":\"v12\"}]"));
        DougouSearchShortVHomeActivity activity = Robolectric.buildActivity(DougouSearchShortVHomeActivity.class).setup().get();
        EditText search = (EditText) activity.findViewById(R.id.search_edit);
        search.setText("日出");
        // Calls the activity's handler directly with the search action, as the keyboard would, and
        // passes no key event.
        activity.onEditorAction(search, EditorInfo.IME_ACTION_SEARCH, null);
        // Runs the main-looper tasks that fall due within the next second, so that work the search
        // posts with a delay has run before the wait.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rcy_data_list);
        // The reply arrives asynchronously, so the test polls for the titles instead of asserting
        // at once.
        ProgramHarness.await("the search results shown", new ProgramHarness.Condition() {
            @Override
            public boolean holds() {
                return ProgramHarness.texts(list).containsAll(Arrays.asList("江边晨跑", "山顶日出"));
            }
        });
        assertTrue(ProgramHarness.texts(list).containsAll(Arrays.asList("江边晨跑", "阿江", "山顶日出", "小山")));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_no_data).getVisibility());
        // The history is read as one comma-joined string under key 0L and then split, so this only
        // checks membership, whatever the order and whatever older entries are there; the empty
        // default yields no match.
        assertTrue(Arrays.asList(CommSharePreference.getInstance().getValue(0L, DougouSearchVideoHistoryFragment.SEARCH_HISTORY, "").split(","))
                .contains("日出"));

        // getChildAt counts attached views, so this relies on both rows being laid out; child 1 is
        // 山顶日出.
        list.getChildAt(1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DougouPlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("日出", started.getStringExtra("keyword"));
        // A default of -1 makes a missing extra fail here instead of passing as 0.
        assertEquals(1, started.getIntExtra("play_position", -1));
    }
}
