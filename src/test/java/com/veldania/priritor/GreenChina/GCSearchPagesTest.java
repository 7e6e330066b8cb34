/*
 * Hosts GCSearchAllFragment in a plain BaseActivity with module properties and a policy search
 * list handed to ProgramHarness, then submits words through its search field. The search helper
 * waits until the fragment has two child fragments, types and submits the word, advances the main
 * looper by 1.1 s and requires the data fragment to be shown. The tests then read the policy rows,
 * the comma-separated search history, and the URL loaded by the people tab's WebView. find walks
 * the view tree depth first for the first shown view of a type. reset clears both preference keys
 * after each test so history does not carry over.
 */
package com.veldania.priritor.GreenChina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonParser;
import com.veldania.priritor.ProgramHarness;
import com.veldania.priritor.R;
import com.veldania.priritor.GreenChina.fragments.GCSearchAllFragment;
import com.veldania.priritor.GreenChina.view.GCPolicyListView;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.common.utils.CommSharePreference;
import com.veldania.priritor.net.UrlConfig;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The search of the green app, hosted as its search screen hosts it: a typed word opens the result
 * tabs, the policy tab lists the server's policies, and the people tab loads the people page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class GCSearchPagesTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHarness.startServer();
    }

    @After
    public void reset() {
        // Both keys are cleared after each test, so a word kept by one test is not seen by the
        // next.
        CommSharePreference.getInstance().putValue(0L, "searchHistory", "");
        CommSharePreference.getInstance().putValue(0L, "searchCacheProperty", "");
    }

    private static View search(String word) throws Exception {
        ProgramHarness.put("clouding/WebApi/getModuleProperty",
                new JsonParser().parse("{\"searchscope\":\"0,1\",\"hotmodule\":0,\"channel_list\":\"p1\",\"sorttype\":\"2\"}"));
        ProgramHarness.put("newapi/lszg/yy.lszg.getsearch.content.list.groovy",
                new JsonParser().parse("{\"searchList\":[{\"id\":\"1\",\"policyTitle\":\"Forest protection rules\",\"displayorder\":5}]}"));
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        final GCSearchAllFragment page = GCSearchAllFragment.newInstance("mod-1");
        // setNotaTab(true) is applied before the fragment is added.
        page.setNotaTab(true);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // Two child fragments are taken as the sign that the module's settings have been applied.
        ProgramHarness.await("the module's settings", () -> page.getChildFragmentManager().getFragments().size() == 2);

        EditText field = page.getView().findViewById(R.id.search_edit);
        field.setText(word);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Moves the main looper clock forward 1.1 s, so delayed work posted by the submit runs
        // before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(page.isDataFragmentShow());
        return page.getView();
    }

    @Test
    public void aTypedWordListsTheServersPoliciesAndIsKeptInTheHistory() throws Exception {
        View page = search("forest");
        // find returns only a shown GCPolicyListView, so the list found is the one on the visible
        // tab.
        final ListView list = find(page, GCPolicyListView.class).pullToRefreshListView.getRefreshableView();
        // rows is null-checked because the list may have no adapter when the wait begins.
        ProgramHarness.await("the policies found", () -> rows(list) != null && rows(list).getCount() == 1);
        assertEquals("Forest protection rules", ProgramHarness.texts(rows(list).getView(0, null, list)).get(0));
        // The history is a single comma-separated string, so it is split and checked for the word
        // as a whole entry.
        assertTrue(java.util.Arrays.asList(CommSharePreference.getInstance().getValue(0L, "searchHistory", "").split(","))
                .contains("forest"));
    }

    @Test
    public void aWordSubmittedBeforeTheModulesSettingsArriveIsKeptInTheHistory() throws Exception {
        ProgramHarness.put("clouding/WebApi/getModuleProperty",
                new JsonParser().parse("{\"searchscope\":\"0,1\",\"hotmodule\":0,\"channel_list\":\"p1\",\"sorttype\":\"2\"}"));
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        final GCSearchAllFragment page = GCSearchAllFragment.newInstance("mod-1");
        page.setNotaTab(true);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        EditText field = page.getView().findViewById(R.id.search_edit);
        field.setText("forest");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Here the word is submitted before waiting for the settings, and it must still reach the
        // history.
        ProgramHarness.await("the module's settings", () -> page.getChildFragmentManager().getFragments().size() == 2);
        assertTrue(java.util.Arrays.asList(CommSharePreference.getInstance().getValue(0L, "searchHistory", "").split(","))
                .contains("forest"));
    }

    @Test
    public void thePeopleTabLoadsThePeoplePageForTheWord() throws Exception {
        View page = search("Li");
        ViewPager tabs = page.findViewById(R.id.search_index_viewpager);
        // Index 2 is the third page of the result pager.
        tabs.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = find(page, WebView.class);
        // The loaded URL must be GC_personlist with person set to the word and pfAppName set to
        // the package name.
        assertEquals(UrlConfig.GC_personlist + "?person=Li&pfAppName=com.veldania.priritor", shadowOf(web).getLastLoadedUrl());
    }

    private static ListAdapter rows(ListView list) {
        ListAdapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /**
     * Depth first: the view itself is returned if it matches and is shown, otherwise the first
     * match among its children in order, otherwise null; isShown also requires every ancestor to
     * be visible.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view) && view.isShown()) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
