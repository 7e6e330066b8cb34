/*
 * Robolectric tests that replace the served configuration's tab bar with four web tabs, one for
 * each type in TYPES. They then start MainActivity, tap one tab and check the page it shows: its
 * fragment class, its title, the title's contrast against its bar and the URL its WebView loaded.
 * serveWebTabs keeps the server's base address and the configuration served before the edit, and
 * restore puts that configuration back after every test. The helpers url and showsItsPage read
 * those shared fields, so they only work once setup has run.
 */
package com.veldania.priritor.ydypt.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.ColorUtils;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.ProgramHarness;
import com.veldania.priritor.R;
import com.veldania.priritor.StartScreen;
import com.veldania.priritor.activity.MainActivity;
import com.veldania.priritor.module.User;
import com.veldania.priritor.utils.SYUserManager;
import com.veldania.priritor.ydypt.module.CloudingConfigBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The web tab pages of the main screen: a served configuration with one tab of each web type;
 * tapping a tab shows the page of its type, titled with the tab's name and loading the tab's
 * address with the signed-in user's parameters.
 */
@RunWith(RobolectricTestRunner.class)
public class WebGridTabPagesTest {

    /**
     * TYPES and NAMES are read in parallel. Index i is the tab's position, its tabUUID is "web-i"
     * and its address is url(i).
     */
    private static final String[] TYPES = {"myH5", "interactWebTab1", "interactWebTab11", "interactWebTab111"};
    private static final String[] NAMES = {"网页甲", "网页乙", "网页丙", "网页丁"};
    /**
     * The configuration as first served; restore puts it back on the server and in the app's saved
     * copy.
     */
    private JsonElement servedBefore;
    private String server;

    @Before
    public void serveWebTabs() throws Exception {
        // The base address is kept so url can build every tab's address on this server.
        server = ProgramHarness.startServer();
        servedBefore = ProgramHarness.get(ProgramHarness.CONFIG_PATH);
        final MainApplication app = MainApplication.getInstance();
        // The start's own configuration load finishes before the edited one is put and loaded.
        ProgramHarness.await("this start's configuration", app::isCloudingConfigLoaded);
        // The deep copy lets the edit leave servedBefore untouched, since restore still needs it.
        JsonObject config = servedBefore.getAsJsonObject().deepCopy();
        StringBuilder tabs = new StringBuilder("[");
        for (int i = 0; i < TYPES.length; i++) {
            // For tab 0 this appends
            // {"tabName":NAMES[0],"tabType":"myH5","tabUrl":server+"clouding/Grid/web0","tabUUID":"web-0"}.
            // Names and types hold no quotes, so plain concatenation gives valid JSON.
            tabs.append(i == 0 ? "" : ",").append("{\"tabName\":\"").append(NAMES[i]).append("\",\"tabType\":\"")
                    .append(TYPES[i]).append("\",\"tabUrl\":\"").append(url(i)).append("\",\"tabUUID\":\"web-").append(i).append("\"}");
        }
        // This replaces the whole tabBarConfigList, so the bar holds exactly these four tabs.
        config.add("tabBarConfigList", new JsonParser().parse(tabs.append("]").toString()));
        ProgramHarness.put(ProgramHarness.CONFIG_PATH, config);
        app.loadCloudingConfig();
        // The last tab's name ties the wait to the edited list, not just to any list of four.
        ProgramHarness.await("the served web tabs", () -> app.getTabBarConfigList().size() == TYPES.length
                && NAMES[3].equals(app.getTabBarConfigList().get(3).getTabName()));
        // User 77 is the id that showsItsPage expects as userid in every loaded URL.
        SYUserManager.getInstance().setUser(new Gson().fromJson(
                "{\"userId\":77,\"userName\":\"u77\",\"userType\":\"0\",\"token\":\"tok-77\"}", User.class));
    }

    @After
    public void restore() throws Exception {
        // Signing out first keeps the next test from starting with user 77.
        SYUserManager.getInstance().setUser(null);
        ProgramHarness.put(ProgramHarness.CONFIG_PATH, servedBefore);
        // Saving the old configuration through CloudingConfigBean restores the app's stored copy
        // as well as the served one.
        CloudingConfigBean.save(MainApplication.getInstance(), servedBefore.getAsJsonObject());
    }

    private String url(int tab) {
        // For tab 2 this is server + "clouding/Grid/web2", so the base address must end with a
        // slash.
        return server + "clouding/Grid/web" + tab;
    }

    /** Starts the main screen, taps the tab and checks its page. */
    private void showsItsPage(final int tab, Class<?> page) throws Exception {
        // A fresh activity per test, built through setup so it reaches the resumed state.
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tab is only clicked once all four tabs are on the bar.
        ProgramHarness.await("the tabs", () -> StartScreen.tabCount(activity) == TYPES.length);
        StartScreen.clickTab(activity, tab);
        ProgramHarness.await("the page of tab " + tab, () -> {
            // The main screen tags each tab's fragment with the tab index as text.
            Fragment f = activity.getSupportFragmentManager().findFragmentByTag(String.valueOf(tab));
            // Waiting for a resumed fragment with a view keeps the findViewById calls below from
            // meeting null.
            return f != null && f.isResumed() && f.getView() != null;
        });
        Fragment shown = activity.getSupportFragmentManager().findFragmentByTag(String.valueOf(tab));
        assertEquals(page, shown.getClass());
        TextView title = shown.getView().findViewById(R.id.tv_news_title);
        assertEquals(NAMES[tab], title.getText().toString());
        // the title reads on the bar that the configured colours paint behind it
        int bar = ((ColorDrawable) shown.getView().findViewById(R.id.ll_news_title).getBackground()).getColor();
        // A contrast ratio of 3:1 is the WCAG minimum for large text.
        assertTrue(ColorUtils.calculateContrast(title.getCurrentTextColor(), bar) >= 3);
        String loaded = shadowOf((android.webkit.WebView) shown.getView().findViewById(R.id.wv_grid)).getLastLoadedUrl();
        // Passing loaded as the message shows the actual URL on failure. The tab address must come
        // first, followed by userid=77, anonymous=0 and further parameters.
        assertTrue(loaded, loaded.startsWith(url(tab) + "?userid=77&anonymous=0&"));
        assertTrue(loaded, loaded.contains("&h5=yunyue"));
    }

    @Test
    public void otherWebTabShowsGridPage0() throws Exception {
        // Tab 0 has type myH5, the one type outside the interactWebTab family.
        showsItsPage(0, WebGridFragment0.class);
    }

    @Test
    public void tab1ShowsGridPage1() throws Exception {
        showsItsPage(1, WebGridFragment1.class);
    }

    @Test
    public void tab11ShowsGridPage2() throws Exception {
        showsItsPage(2, WebGridFragment2.class);
    }

    @Test
    public void tab111ShowsGridPage3() throws Exception {
        showsItsPage(3, WebGridFragment3.class);
    }
}
