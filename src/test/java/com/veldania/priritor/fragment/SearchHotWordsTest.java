/*
 * Opens the module search for a module that has no property on the server and checks the hot-word
 * grid against the words served to it. With the seed's list, the grid shows six words a page in
 * two numbered columns, and each tap on change moves to the next six, back to the first page after
 * the fifth. With four words, all four show and change keeps the same four. shown builds every
 * adapter item's view to read its texts, while numbered searches only the laid-out cells.
 */
package com.veldania.priritor.fragment;

import static com.veldania.priritor.ProgramHarness.await;
import static com.veldania.priritor.ProgramHarness.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.GridView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldania.priritor.ProgramHarness;
import com.veldania.priritor.R;
import com.veldania.priritor.activity.SearchAllActivity;
import com.veldania.priritor.utils.IntentUtil;

import localserver.LocalServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/** The module search with no property served for its module: the seed's hot words, six a page, and "change" turns the pages. */
@RunWith(RobolectricTestRunner.class)
public class SearchHotWordsTest {

    /**
     * The server path whose reply is the hot-word list.
     */
    private static final String HOT_PATH = "cloud/recommend/search.hot.groovy";

    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHarness.startServer();
    }

    @Test
    public void searchWithNoModulePropertyPagesTheSeedsHotWords() throws Exception {
        // the seed's hot words, as the server starts with them (another test in this JVM may have replaced them)
        JsonElement seeded = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(LocalServer.DEFAULT_SEED)), "UTF-8"))
                .getAsJsonObject().get(HOT_PATH);
        // The seed's list is served again, since another test in this JVM may have left a
        // different one on this path.
        ProgramHarness.put(HOT_PATH, seeded);
        ProgramHarness.put("clouding/WebApi/getModuleProperty", new JsonObject()); // no property for any module
        List<String> words = new ArrayList<String>();
        // Keeps the served order, which the pages follow: words 0 to 5 on page 0, 6 to 11 on page
        // 1, and so on.
        for (JsonElement word : (JsonArray) seeded) {
            words.add(word.getAsJsonObject().get("title").getAsString());
        }

        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        // "module-none" pairs with the empty property object served above, so no module property
        // applies.
        IntentUtil.startNewSearchActivity(launcher, "module-none");
        final SearchAllActivity screen = Robolectric.buildActivity(SearchAllActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        // (a reply kept from an earlier search may show first)
        await("the served hot words", () -> screen.findViewById(R.id.hot_search_grid) != null
                && ((GridView) screen.findViewById(R.id.hot_search_grid)).getAdapter() != null
                && shown((GridView) screen.findViewById(R.id.hot_search_grid)).containsAll(words.subList(0, 6)));
        GridView grid = screen.findViewById(R.id.hot_search_grid);
        // two columns, numbered down each column: 1 2 3 on the left, 4 5 6 on the right
        android.view.View one = numbered(grid, "1"), two = numbered(grid, "2"), four = numbered(grid, "4");
        // The cells numbered 1, 2 and 4 must be laid out on screen before their positions are
        // compared.
        assertTrue(ProgramHarness.onScreen(one) && ProgramHarness.onScreen(four) && ProgramHarness.onScreen(two));
        // Cells 1 and 4 share a row with 4 to the right, and below 2 shares 1's column, so the
        // numbers run down each column.
        assertTrue(one.getTop() == four.getTop() && one.getLeft() < four.getLeft());
        assertTrue(two.getLeft() == one.getLeft() && two.getTop() > one.getTop());
        android.view.View change = screen.findViewById(R.id.hot_search_change);
        assertTrue(ProgramHarness.onScreen(change) && ProgramHarness.shownTexts(change).contains("换一换"));
        // five pages of six, then the first again
        for (int page = 0; page <= 5; page++) {
            // page % 5 makes page 5 check words 0 to 5 again; for example page 3 checks words 18
            // to 23. subList needs at least 30 seeded words, or it throws
            // IndexOutOfBoundsException.
            List<String> expected = words.subList(page % 5 * 6, page % 5 * 6 + 6);
            assertEquals(6, grid.getAdapter().getCount());
            assertTrue(shown(grid) + " " + expected, shown(grid).containsAll(expected));
            // Looked up again each pass, then clicked to move the grid to the next page before the
            // next check.
            screen.findViewById(R.id.hot_search_change).performClick();
        }
    }

    @Test
    public void fewerThanSixHotWordsAllShowAndChangeKeepsThem() throws Exception {
        ProgramHarness.put(HOT_PATH, new JsonParser().parse("[{\"title\":\"tea\"},{\"title\":\"silk\"},{\"title\":\"jade\"},{\"title\":\"rice\"}]"));
        ProgramHarness.put("clouding/WebApi/getModuleProperty", new JsonObject());
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        IntentUtil.startNewSearchActivity(launcher, "module-none");
        final SearchAllActivity screen = Robolectric.buildActivity(SearchAllActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        final List<String> four = java.util.Arrays.asList("tea", "silk", "jade", "rice");
        await("the four hot words", () -> screen.findViewById(R.id.hot_search_grid) != null
                && ((GridView) screen.findViewById(R.id.hot_search_grid)).getAdapter() != null
                && shown((GridView) screen.findViewById(R.id.hot_search_grid)).containsAll(four));
        // With fewer than six words, change has no further page to show.
        screen.findViewById(R.id.hot_search_change).performClick();
        GridView grid = screen.findViewById(R.id.hot_search_grid);
        assertEquals(4, grid.getAdapter().getCount());
        assertTrue(shown(grid).containsAll(four));
    }

    /** The grid's cell on screen showing the number. */
    private static android.view.View numbered(GridView grid, String number) {
        // Only cells the grid has laid out are searched, so a number outside the window is not
        // found.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (ProgramHarness.shownTexts(grid.getChildAt(i)).contains(number)) {
                return grid.getChildAt(i);
            }
        }
        // Null when no laid-out cell shows the number; the onScreen checks then fail on it.
        return null;
    }

    private static List<String> shown(GridView grid) {
        List<String> out = new ArrayList<String>();
        // getView with no view to reuse builds each item afresh, so words in cells not laid out
        // are read too.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            out.addAll(texts(grid.getAdapter().getView(i, null, grid)));
        }
        return out;
    }
}
