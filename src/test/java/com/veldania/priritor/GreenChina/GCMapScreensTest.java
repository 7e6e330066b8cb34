/*
 * Checks the green map screens in Robolectric against JSON handed to ProgramHarness. For the whole
 * class the served configuration is replaced with a single gc tab, and the original is put back
 * after the class. The tab test waits for GCTabFragment under tag "0", checks its place list and
 * search box, and checks the 图层 toggle. The map screen is reached by searchMap, which hosts
 * GCSearchMapFragment, submits a word and builds GCMapActivity from the intent it starts. Tests
 * then tap rows, measure rows, swipe the sliding panel with synthetic touches through swipeUp, and
 * check the no-data view. The rows helper strips the header/footer wrapper so that counts cover
 * places only.
 */
package com.veldania.priritor.GreenChina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldania.priritor.ProgramHarness;
import com.veldania.priritor.R;
import com.veldania.priritor.GreenChina.fragments.GCSearchMapFragment;
import com.veldania.priritor.activity.MainActivity;
import com.veldania.priritor.activity.SearchAllActivity;
import com.veldania.priritor.activity.WebSrcViewActivity;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.common.utils.CommSharePreference;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The green map: the map tab (a served gc tab) lists the first category's places under its search
 * box, the map search opens the map screen for a typed word, and the map screen lists the places
 * found and opens a tapped one; on both, the map/satellite toggle says 图层 in its two states.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class GCMapScreensTest {

    private static final String PLACE = "{\"title\":\"%s\",\"address\":\"%s\",\"lat\":\"30.25\",\"lng\":\"120.16\",\"detailUrl\":\"http://127.0.0.1/%s\"}";

    /**
     * Holds the configuration as it was before the class, for restoreConfig.
     */
    private static JsonElement servedConfig;

    /** Serves a configuration whose only tab is the map tab (the application asks for it as it starts). */
    @BeforeClass
    public static void serveTheMapTab() throws Exception {
        servedConfig = ProgramHarness.get(ProgramHarness.CONFIG_PATH);
        // deepCopy keeps servedConfig unchanged when tabBarConfigList is replaced on the copy.
        JsonObject config = servedConfig.getAsJsonObject().deepCopy();
        config.add("tabBarConfigList", new JsonParser().parse("[{\"tabName\":\"地图\",\"tabType\":\"gc\",\"tabUrl\":\"\",\"tabUUID\":\"tab-gc\"}]"));
        ProgramHarness.put(ProgramHarness.CONFIG_PATH, config);
    }

    @AfterClass
    public static void restoreConfig() throws Exception {
        // Puts the original configuration back, so later test classes see the usual tabs.
        ProgramHarness.put(ProgramHarness.CONFIG_PATH, servedConfig);
    }

    @After
    public void reset() {
        // Clears the map search history that searchMap writes, so each test's history check starts
        // from empty.
        CommSharePreference.getInstance().putValue(0L, "search_gc_map_history", "");
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the toggle's word drawn
    public void mapTabListsTheFirstCategorysPlaces() throws Exception {
        // Two categories are served; only the first one's single place is expected in the list.
        ProgramHarness.put("newapi//lszg/yy.lszg.getmarks.list.groovy", new JsonParser().parse("{\"cateList\":["
                + "{\"name\":\"Parks\",\"marksList\":[" + String.format(PLACE, "West Lake Park", "Lake road 1", "p1") + "]},"
                + "{\"name\":\"Rivers\",\"marksList\":[" + String.format(PLACE, "Qiantang", "River road 2", "r1") + "]}]}"));
        ProgramHarness.pauseFrames();
        final MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The wait needs both the fragment under tag "0" and its view, since the list is looked up
        // on that view next.
        ProgramHarness.await("the map tab", () -> host.getSupportFragmentManager().findFragmentByTag("0") instanceof GCTabFragment
                && host.getSupportFragmentManager().findFragmentByTag("0").getView() != null);
        GCTabFragment tab = (GCTabFragment) host.getSupportFragmentManager().findFragmentByTag("0");

        final ListView places = tab.getView().findViewById(R.id.list_view);
        // A count of exactly 1 shows that only the first category's place was listed, not Rivers'
        // as well.
        ProgramHarness.await("the places", () -> places.getAdapter().getCount() == 1);
        assertTrue(ProgramHarness.texts(places.getAdapter().getView(0, null, places)).contains("West Lake Park"));
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.scroll_down_layout).getVisibility());
        // the search box at the top says 搜索 on a field's fill, and a tap on it opens the map search
        ViewGroup search = tab.getView().findViewById(R.id.gc_editText);
        // The word is taken as the search box's first child, which must be a TextView.
        TextView word = (TextView) search.getChildAt(0);
        assertTrue(ProgramHarness.shownWhole(search) && ProgramHarness.shownWhole(word) && "搜索".equals(word.getText().toString()));
        ProgramHarness.readsOnWhatIsBehind(word);
        search.performClick();
        // -1 is returned when the started intent has no SEARCH_TYPE extra, which makes the
        // assertion fail.
        assertEquals(SearchAllActivity.SEARCH_TYPE_GC_MAP, shadowOf(host).getNextStartedActivity().getIntExtra(SearchAllActivity.SEARCH_TYPE, -1));
        togglesTheMapType(tab.getView().findViewById(R.id.map_change));
    }

    /** The map/satellite toggle shows its word, 图层, on the map in both states, which a tap switches, 3:1 apart. */
    private static void togglesTheMapType(View toggle) {
        // The toggle's word is its content description, not drawn text.
        assertTrue(ProgramHarness.shownWhole(toggle) && "图层".equals(String.valueOf(toggle.getContentDescription())));
        // The first value of readableWord is taken before and after the tap, and apart must accept
        // the pair.
        int before = ProgramHarness.readableWord(toggle)[0];
        toggle.performClick();
        int after = ProgramHarness.readableWord(toggle)[0];
        assertTrue(ProgramHarness.apart(before, after));
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the buttons' words drawn
    public void mapSearchOpensTheMapScreenWhichListsAndOpensThePlacesFound() throws Exception {
        GCMapActivity map = searchMap(String.format(PLACE, "Wetland Park", "Marsh road 3", "w1"));
        final ListView places = map.findViewById(R.id.list_view);
        // The row count comes from the wrapped adapter, so the footer is not counted.
        ProgramHarness.await("the places found", () -> rows(places).getCount() == 1);
        assertTrue(ProgramHarness.texts(rows(places).getView(0, null, places)).contains("Wetland Park"));
        // Clicking row 0 must start WebSrcViewActivity with that place's detailUrl.
        places.performItemClick(rows(places).getView(0, null, places), 0, 0);
        Intent detail = shadowOf(map).getNextStartedActivity();
        assertEquals(WebSrcViewActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("http://127.0.0.1/w1", detail.getStringExtra(WebSrcViewActivity.SOURCE_URL));
        togglesTheMapType(map.findViewById(R.id.map_change));
        // the back button says 返回 and closes the map screen
        View back = map.findViewById(R.id.gc_map_back);
        assertTrue(ProgramHarness.shownWhole(back) && "返回".equals(String.valueOf(back.getContentDescription())));
        ProgramHarness.readableWord(back);
        back.performClick();
        assertTrue(map.isFinishing());
    }

    @Test
    @Config(qualifiers = "hdpi") // 1.5 pixels to the dp
    public void aPlaceRowIsAsHighAsThePanelAllowsItOnAFractionalDensity() throws Exception {
        // Under hdpi the row height is compared with the activity's own dip2px result for 68 dp.
        final GCMapActivity map = searchMap(String.format(PLACE, "Wetland Park", "Marsh road 3", "w1"));
        final ListView places = map.findViewById(R.id.list_view);
        ProgramHarness.await("the place shown", () -> ProgramHarness.shownTexts(places).contains("Wetland Park"));
        assertEquals(GCMapActivity.dip2px(map, 68), places.getChildAt(0).getHeight());
    }

    @Test
    public void pulledUpListReachesItsLastPlaceAndItsFooter() throws Exception {
        StringBuilder found = new StringBuilder();
        // Builds a comma-joined list of nine places named Place 1 to Place 9.
        for (int i = 1; i <= 9; i++) {
            found.append(i > 1 ? "," : "").append(String.format(PLACE, "Place " + i, "Road " + i, "p" + i));
        }
        final GCMapActivity map = searchMap(found.toString());
        final View window = map.getWindow().getDecorView();
        ProgramHarness.await("the places found", () -> ProgramHarness.shownTexts(window).contains("Place 1"));
        // An offscreen bitmap the size of the window, into which the window is drawn on each check
        // while waiting for the panel.
        final android.graphics.Canvas frame = new android.graphics.Canvas(
                android.graphics.Bitmap.createBitmap(window.getWidth(), window.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        final com.veldania.priritor.GreenChina.UI.ScrollLayout panel = map.findViewById(R.id.scroll_down_layout);
        swipeUp(window, true);
        ProgramHarness.await("the panel pulled up", () -> {
            window.draw(frame);
            // The wait ends once the panel reports ScrollLayout.Status.CLOSED.
            return panel.getCurrentStatus() == com.veldania.priritor.GreenChina.UI.ScrollLayout.Status.CLOSED;
        });
        swipeUp(window, false); // the finger, held, has drawn the list to its end
        assertTrue(ProgramHarness.dump(window), ProgramHarness.shownTexts(window).contains("Place 9"));
        View foot = (View) map.findViewById(R.id.pull_to_refresh_progress).getParent(); // the footer that loads more
        android.graphics.Rect shown = new android.graphics.Rect();
        // The footer must be on screen, and its visible global rect must be as tall as the footer
        // itself, meaning no part is clipped.
        assertTrue(ProgramHarness.onScreen(foot) && foot.getGlobalVisibleRect(shown) && shown.height() == foot.getHeight());
    }

    @Test
    public void placesFoundAfterAnEmptySearchAndAnEmptyLastPageHideTheNoDataView() throws Exception {
        // The first answer is empty, so the screen opens on 暂无数据.
        ProgramHarness.put("newapi//lszg/yy.lszg.getsearch.map.list.groovy", new JsonParser().parse("{\"searchList\":[]}"));
        final GCMapActivity map = Robolectric.buildActivity(GCMapActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GCMapActivity.class).putExtra(GCMapActivity.SEARCH_KEYWORD, "nowhere")).setup().get();
        final View window = map.getWindow().getDecorView();
        ProgramHarness.await("the empty answer", () -> ProgramHarness.shownTexts(window).contains("暂无数据"));
        StringBuilder found = new StringBuilder();
        for (int i = 1; i <= 9; i++) {
            found.append(i > 1 ? "," : "").append(String.format(PLACE, "Place " + i, "Road " + i, "p" + i));
        }
        // The answer is swapped to nine places before the new search is submitted from the map
        // screen's own field.
        ProgramHarness.put("newapi//lszg/yy.lszg.getsearch.map.list.groovy", new JsonParser().parse("{\"searchList\":[" + found + "]}"));
        EditText field = map.findViewById(R.id.gc_editText);
        field.setText("wetland");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ProgramHarness.await("the places found", () -> ProgramHarness.shownTexts(window).contains("Place 1"));
        assertFalse(ProgramHarness.shownTexts(window).contains("暂无数据"));
        // the list drawn to its end asks for the next page, which is empty: the places stay, with no no-data view
        final ListView places = map.findViewById(R.id.list_view);
        // Two lifted swipes pull the panel up and then scroll the list to its end; the served
        // answer is unchanged, so the next page is read from the same nine places.
        swipeUp(window, true);
        swipeUp(window, true);
        // A footer count of 0 is taken as the empty last page having been handled.
        ProgramHarness.await("the empty last page", () -> places.getFooterViewsCount() == 0);
        // The nine places must remain after the extra page request.
        assertEquals(9, rows(places).getCount());
        assertFalse(ProgramHarness.shownTexts(window).contains("暂无数据"));
    }

    /** A finger drawn up the window from near its bottom to near its top, and lifted or held there. */
    private static void swipeUp(View window, boolean lift) {
        // Every event shares the down time t; the moves come 10 ms apart and the lift at t + 110.
        long t = android.os.SystemClock.uptimeMillis();
        float x = window.getWidth() / 2f;
        // The touch starts 20 px above the bottom edge and travels to 60 px from the top.
        float from = window.getHeight() - 20;
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            // Move i lands at from - (from - 60) * i / 10; for a height of 800 px, from is 780 and
            // each step is 72 px, so move 1 is at 708 and move 10 reaches 60.
            window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, android.view.MotionEvent.ACTION_MOVE, x, from - (from - 60) * i / 10, 0));
        }
        if (lift) {
            window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 110, android.view.MotionEvent.ACTION_UP, x, 60, 0));
        }
        // Idling the main looper runs the work the touches posted before the caller checks the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Searches the map for the places that the server holds and opens the map screen that the search starts. */
    private static GCMapActivity searchMap(String places) throws Exception {
        // The answer must be in place before the word is submitted, because the map screen fetches
        // it after opening.
        ProgramHarness.put("newapi//lszg/yy.lszg.getsearch.map.list.groovy", new JsonParser().parse("{\"searchList\":[" + places + "]}"));
        BaseActivity search = Robolectric.buildActivity(BaseActivity.class).setup().get();
        GCSearchMapFragment page = GCSearchMapFragment.newInstance(null);
        // commitNow adds the fragment at once, so its view exists for the lookup that follows.
        search.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        EditText field = page.getView().findViewById(R.id.search_edit);
        field.setText("wetland");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The submitted word must be stored as the map search history.
        assertEquals("wetland", CommSharePreference.getInstance().getValue(0L, "search_gc_map_history", null));
        Intent opened = shadowOf(search).getNextStartedActivity();
        assertEquals(GCMapActivity.class.getName(), opened.getComponent().getClassName());

        // The map screen is built from the started intent, so it gets exactly the extras the
        // search passed.
        return Robolectric.buildActivity(GCMapActivity.class, opened).setup().get();
    }

    private static ListAdapter rows(ListView list) {
        ListAdapter a = list.getAdapter();
        // ListView wraps its adapter in a HeaderViewListAdapter once headers or footers are added;
        // unwrapping gives the count of places only.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    @Test
    public void mapScreenWithNothingFoundShowsTheNoDataView() throws Exception {
        ProgramHarness.put("newapi//lszg/yy.lszg.getsearch.map.list.groovy", new JsonParser().parse("{\"searchList\":[]}"));
        final GCMapActivity map = Robolectric.buildActivity(GCMapActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GCMapActivity.class).putExtra(GCMapActivity.SEARCH_KEYWORD, "nowhere")).setup().get();
        ProgramHarness.await("the empty answer", () -> ProgramHarness.shownTexts(map.getWindow().getDecorView()).contains("暂无数据"));
        // With nothing found, the sliding panel is GONE while the no-data text shows.
        assertEquals(View.GONE, map.findViewById(R.id.scroll_down_layout).getVisibility());
    }
}
