/*
 * Checks that CityHeadlinesFragment, hosted in a bare AppCompatActivity, fills its city name, app
 * grid, channel indicator and title bar from the getLocalApp and home-ball answers. It also checks
 * that its scan control and its city control each start the expected activity. A signed-in user is
 * set before the fragment is added and cleared after every test. The fragment is added with
 * commitNow, so its view exists at once; the harness await then waits until the app grid is
 * visible and the indicator has text before anything is asserted.
 */
package com.priritor.special.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.veldania.priritor.ProgramHarness;
import com.veldania.priritor.R;
import com.veldania.priritor.module.User;
import com.veldania.priritor.utils.SYUserManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The city headlines tab: the city the server finds for the user's place names the page and shows that city's apps and channels. */
@RunWith(RobolectricTestRunner.class)
public class CityHeadlinesFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHarness.startServer();
    }

    @After
    public void signOut() {
        // Runs even when the test fails, so a later test never starts with this user signed in.
        SYUserManager.getInstance().setUser(null);
    }

    @Test
    public void cityTabShowsTheCityItsAppsAndChannels() throws Exception {
        // Gson fills the User from JSON with an id, a type and a token.
        SYUserManager.getInstance().setUser(new Gson().fromJson("{\"userId\":4711,\"userName\":\"lin\",\"userType\":\"1\",\"token\":\"tok\"}", User.class));
        // show_name is six characters; the two menus, with empty logos, become the app grid's
        // entries.
        ProgramHarness.put("clouding/interface/getLocalApp", new JsonParser().parse("{\"show_name\":\"杭州市西湖区\",\"appuuid\":\"u-hz\",\"app_alias\":\"hz\","
                + "\"menus\":[{\"name\":\"公交\",\"logo\":\"\"},{\"name\":\"天气\",\"logo\":\"\"}]}"));
        // the city's channels, asked for under the city's alias
        ProgramHarness.put(ProgramHarness.HOME_BALL_PATH, new JsonParser().parse("[{\"title\":\"本地\",\"category\":\"otherweb\",\"srpId\":\"hz\","
                + "\"url\":\"http://127.0.0.1/hz/local?x=1\"},{\"title\":\"美食\",\"category\":\"otherweb\",\"srpId\":\"hz\",\"url\":\"http://127.0.0.1/hz/food?x=1\"}]"));
        ProgramHarness.pauseFrames();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // the fragment puts its enter button into its host's main content
        FrameLayout main = new FrameLayout(activity);
        main.setId(R.id.main_content);
        activity.setContentView(main);
        CityHeadlinesFragment city = CityHeadlinesFragment.newInstance("", "");
        // commitNow runs the transaction at once, so getView on the next line is not null.
        activity.getSupportFragmentManager().beginTransaction().add(R.id.main_content, city).commitNow();
        final View root = city.getView();
        ProgramHarness.await("the city", new ProgramHarness.Condition() {
            @Override
            public boolean holds() {
                return root.findViewById(R.id.rv_big_app_root).getVisibility() == View.VISIBLE
                        && ProgramHarness.texts(root.findViewById(R.id.circle_index_indicator)).size() > 0;
            }
        });
        // The page shows only the first four characters of show_name: "杭州市西湖区" becomes "杭州市西".
        assertEquals("杭州市西", ((TextView) root.findViewById(R.id.cityName)).getText().toString());
        // The app grid keeps the server's menu order.
        assertEquals(Arrays.asList("公交", "天气"), ProgramHarness.texts(root.findViewById(R.id.rv_big_app_root)));
        assertEquals(Arrays.asList("本地", "美食"), ProgramHarness.texts(root.findViewById(R.id.circle_index_indicator)));
        // the title bar in the title colour, with the city, the search box and the scan control on screen
        View bar = root.findViewById(R.id.title_layout);
        // The title bar is painted in a solid colour, and that colour must not be white.
        assertTrue(bar.getBackground() instanceof android.graphics.drawable.ColorDrawable);
        assertTrue(((android.graphics.drawable.ColorDrawable) bar.getBackground()).getColor() != android.graphics.Color.WHITE);
        // Exactly these three words, in this order, are the ones shown in the bar.
        assertEquals(Arrays.asList("杭州市西", "搜索", "扫一扫"), ProgramHarness.shownTexts(bar));
        for (int id : new int[] {R.id.ll_userlevel, R.id.input_bg_view, R.id.rl_home_subcribe}) {
            assertTrue(ProgramHarness.onScreen(root.findViewById(id)));
        }
        // getNextStartedActivity takes the recorded intent off the shadow's queue, so the check
        // after the second click sees only the intent from that click.
        root.findViewById(R.id.rl_home_subcribe).performClick();
        assertEquals(com.priritor.special.activity.ScaningFullScreenActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        root.findViewById(R.id.ll_userlevel).performClick();
        assertEquals(com.priritor.special.activity.TradeCityActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
