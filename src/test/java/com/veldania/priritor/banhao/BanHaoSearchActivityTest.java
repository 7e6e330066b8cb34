/*
 * Drives the category search screen from its launch to a finished search. Answers are registered
 * for the hot-word and name-lookup paths, and then the screen is opened through its own invoke
 * helper, using the intent that helper started. First the hot-word grid has to fill from the
 * server. Then a typed name is submitted with the keyboard's search action, the paused main looper
 * is moved past a delay, and the result list must show the one category the server returned.
 */
package com.veldania.priritor.banhao;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonParser;
import com.veldania.priritor.ProgramHarness;
import com.veldania.priritor.R;
import com.veldania.priritor.banhao.activity.BanHaoSearchActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The category search: hot words from the server, then the categories found for the typed name. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class BanHaoSearchActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHarness.startServer();
    }

    @Test
    public void showsHotWordsThenTheCategoriesFoundForTheName() throws Exception {
        // Each path's answer is set before the screen exists, so the requests it sends on creation
        // get these bodies.
        ProgramHarness.put("haoban/api/getHotSearchList", new JsonParser().parse("{\"search_list\":[{\"keyword\":\"Trademark\"}]}"));
        ProgramHarness.put("haoban/api/getTypeListByName",
                new JsonParser().parse("{\"jump_url\":\"x\",\"type_list\":[{\"name\":\"Tea shop licence\",\"jump_url\":\"u1\"}]}"));
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        BanHaoSearchActivity.invoke(launcher);
        // Building from the intent that invoke started gives the screen the same extras a real
        // launch would carry.
        BanHaoSearchActivity screen = Robolectric.buildActivity(BanHaoSearchActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();

        final GridView hot = screen.findViewById(R.id.hot_search_grid);
        // The adapter is null or empty until the asynchronous hot-word reply is bound, so both
        // checks sit inside the await.
        ProgramHarness.await("hot words", () -> hot.getAdapter() != null && hot.getAdapter().getCount() == 1);
        assertTrue(ProgramHarness.texts(hot.getAdapter().getView(0, null, hot)).contains("Trademark"));

        EditText field = screen.findViewById(R.id.search_edit);
        field.setText("tea");
        // The editor action is what submits the search; setting the text alone sends no request.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Robolectric's main looper is paused, so the clock is moved forward 1.1 s and any work
        // posted with a delay up to then runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        final ListView found = screen.findViewById(R.id.lv_search_list);
        ProgramHarness.await("search results", () -> found.getAdapter().getCount() == 1);
        // The row's texts are also used as the failure message, so a failing run shows what the
        // row really held.
        assertTrue(ProgramHarness.texts(found.getAdapter().getView(0, null, found)).toString(),
                ProgramHarness.texts(found.getAdapter().getView(0, null, found)).contains("Tea shop licence"));
    }
}
