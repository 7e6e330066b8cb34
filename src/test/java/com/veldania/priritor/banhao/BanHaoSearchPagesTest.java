/*
 * Covers the two pages of the licence search screen: the show page, with stored history and server
 * hot words, and the data page, with found categories. Search history lives in shared preferences
 * as a single comma-joined string, and the signed-in user lives in a singleton. An @After step
 * clears both, so no test sees another test's history or login. Each test opens a fresh screen
 * through open(), and showPage and ownChild pick out the show page's own views. The data-page test
 * opens a found category twice: once signed out, which must lead to a login screen, and once
 * signed in, which must open the web page for the category's jump_url.
 */
package com.veldania.priritor.banhao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonNull;
import com.google.gson.JsonParser;
import com.veldania.priritor.ProgramHarness;
import com.veldania.priritor.R;
import com.veldania.priritor.activity.WebSrcViewActivity;
import com.veldania.priritor.banhao.activity.BanHaoSearchActivity;
import com.veldania.priritor.banhao.fragment.BanHaoSearchShowFragment;
import com.veldania.priritor.module.User;
import com.veldania.priritor.utils.SYUserManager;
import com.veldania.priritor.common.utils.CommSharePreference;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The licence search's two pages: the history and hot words page, and the results page. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class BanHaoSearchPagesTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHarness.startServer();
    }

    @After
    public void reset() {
        // Both stores are static singletons that can outlive a single test, so they are reset here
        // rather than left to the next test.
        CommSharePreference.getInstance().putValue(0L, "searchHistory", "");
        SYUserManager.getInstance().setUser(null);
    }

    /**
     * The screen is opened the way the app opens it: invoke from a launcher, then build from the
     * intent that invoke started.
     */
    private static BanHaoSearchActivity open() {
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        BanHaoSearchActivity.invoke(launcher);
        return Robolectric.buildActivity(BanHaoSearchActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
    }

    @Test
    public void showPageListsHistoryNewestFirstAndSearchesATappedHotWord() throws Exception {
        // The stored string is ordered oldest to newest: "Food permit" was added first and
        // "Patent" last.
        CommSharePreference.getInstance().putValue(0L, "searchHistory", "Food permit,Patent");
        ProgramHarness.put("haoban/api/getHotSearchList", new JsonParser().parse("{\"search_list\":[{\"keyword\":\"Trademark\"}]}"));
        ProgramHarness.put("haoban/api/getTypeListByName",
                new JsonParser().parse("{\"jump_url\":\"x\",\"type_list\":[{\"name\":\"Trademark licence\",\"jump_url\":\"u1\"}]}"));
        BanHaoSearchActivity screen = open();

        // the page's own list (the shared grid cells hold views of the same id)
        ListView history = (ListView) ownChild(showPage(screen).getView(), R.id.search_history_list);
        // Footer rows are subtracted, so the count covers only the two history entries.
        assertEquals(2, history.getAdapter().getCount() - history.getFooterViewsCount());
        // Row 0 shows "Patent", the last stored entry, which shows that the list is drawn newest
        // first.
        assertTrue(ProgramHarness.texts(history.getAdapter().getView(0, null, history)).contains("Patent"));
        final GridView hot = (GridView) ownChild(showPage(screen).getView(), R.id.hot_search_grid);
        ProgramHarness.await("hot words", () -> hot.getAdapter() != null && hot.getAdapter().getCount() == 1);

        hot.performItemClick(hot.getAdapter().getView(0, null, hot), 0, 0);
        // Tapping the hot word appends it to the end of the stored string, which keeps the
        // oldest-first order.
        assertEquals("Food permit,Patent,Trademark", CommSharePreference.getInstance().getValue(0L, "searchHistory", null));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        final ListView found = screen.findViewById(R.id.lv_search_list);
        ProgramHarness.await("results for the hot word", () -> found.getAdapter().getCount() == 1);
        // The result list is only shown once the screen has switched from the show page to the
        // data page.
        assertTrue(found.isShown());
        assertTrue(ProgramHarness.texts(found.getAdapter().getView(0, null, found)).contains("Trademark licence"));
    }

    @Test
    public void aTappedHotWordOfThreeSearchesTheWordOfItsRow() throws Exception {
        CommSharePreference.getInstance().putValue(0L, "searchHistory", "");
        ProgramHarness.put("haoban/api/getHotSearchList", new JsonParser().parse(
                "{\"search_list\":[{\"keyword\":\"Trademark\"},{\"keyword\":\"Patent\"},{\"keyword\":\"Seal\"}]}"));
        try {
            BanHaoSearchActivity screen = open();
            final GridView hot = (GridView) ownChild(showPage(screen).getView(), R.id.hot_search_grid);
            ProgramHarness.await("hot words", () -> hot.getAdapter() != null && hot.getAdapter().getCount() == 3);
            View row = hot.getAdapter().getView(1, null, hot);
            assertTrue(ProgramHarness.texts(row).contains("Patent"));

            // Both the position and the id are 1, so the click points at the second row.
            hot.performItemClick(row, 1, 1);
            assertEquals("Patent", CommSharePreference.getInstance().getValue(0L, "searchHistory", null));
        } finally {
            // Puts back an empty hot-word answer even when an assertion fails, so the three-word
            // list does not leak into other tests.
            ProgramHarness.put("haoban/api/getHotSearchList", JsonNull.INSTANCE);
        }
    }

    @Test
    public void dataPageOpensAFoundCategoryOnlyForASignedInUser() throws Exception {
        ProgramHarness.put("haoban/api/getTypeListByName",
                new JsonParser().parse("{\"jump_url\":\"x\",\"type_list\":[{\"name\":\"Tea shop licence\",\"jump_url\":\"http://127.0.0.1/tea\"}]}"));
        BanHaoSearchActivity screen = open();
        // searchResult is called directly here, skipping the text field and the keyboard action.
        screen.searchResult("tea");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        final ListView found = screen.findViewById(R.id.lv_search_list);
        ProgramHarness.await("results", () -> found.getAdapter().getCount() == 1);

        found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
        // With no user set, since reset() cleared it, a tap on a result must start a login screen
        // and not the category page.
        Intent login = shadowOf(screen).getNextStartedActivity();
        assertTrue(login.getComponent().getClassName(), login.getComponent().getClassName().endsWith("LoginActivity"));

        SYUserManager.getInstance().setUser(new Gson().fromJson(
                "{\"userId\":4711,\"userName\":\"lin\",\"userType\":\"1\",\"token\":\"tok-4711\"}", User.class));
        found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebSrcViewActivity.class.getName(), web.getComponent().getClassName());
        // The web page gets the category's own jump_url, not the jump_url at the top level of the
        // reply ("x").
        assertEquals("http://127.0.0.1/tea", web.getStringExtra(WebSrcViewActivity.SOURCE_URL));
    }

    /**
     * Looks the show page up by its type among the screen's fragments and fails the test if none
     * is attached.
     */
    private static Fragment showPage(BanHaoSearchActivity screen) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof BanHaoSearchShowFragment) {
                return f;
            }
        }
        throw new AssertionError("no show page");
    }

    /**
     * Only the root's direct children are checked, so views with the same id deeper in the tree
     * are never matched.
     */
    private static View ownChild(View root, int id) {
        ViewGroup group = (ViewGroup) root;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i).getId() == id) {
                return group.getChildAt(i);
            }
        }
        throw new AssertionError("no child " + id);
    }
}
