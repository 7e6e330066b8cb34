/*
 * Checks that the logistics home chooses its child page from the user-info reply. Each test stores
 * a reply, hosts LogisticsHomePageFragment in a bare activity, and uses grid to wait for the child
 * page's grid to fill and to assert which page class the home added first. With is_auth 0 the
 * identity page lists the served types; picking one and going on starts the verification activity
 * with that type. With is_auth 1 the function page lists the served functions and starts a web
 * page for the one clicked. names inflates one row per adapter position to read a text view. The
 * signed-in user lives in a singleton, so it is cleared after each test.
 */
package com.priritor.special.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.GridView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.priritor.special.activity.LogisticsAuthActivity;
import com.priritor.special.models.LogisticsHomeInfo;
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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The logistics tab asks the server who the user is: an unverified user picks an identity, a verified one gets the functions. */
@RunWith(RobolectricTestRunner.class)
public class LogisticsHomePageFragmentTest {

    /**
     * Both tests store their reply under this path.
     */
    private static final String USER_INFO = "yuntong/userapi/getUserInfo";

    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHarness.startServer();
    }

    @After
    public void signOut() {
        // Without this, the user set in one test would still be signed in during the next one,
        // whatever the order.
        SYUserManager.getInstance().setUser(null);
    }

    @Test
    public void unverifiedUserPicksAnIdentityAndGoesOnToVerification() throws Exception {
        // Only this test signs a user in; the other test runs signed out because this user is
        // cleared after each test.
        SYUserManager.getInstance().setUser(new Gson().fromJson("{\"userId\":4711,\"userName\":\"lin\",\"userType\":\"1\",\"token\":\"tok\"}", User.class));
        ProgramHarness.put(USER_INFO, new JsonParser().parse("{\"user_info\":{\"user_role\":\"0\",\"is_auth\":\"0\"},"
                + "\"user_type\":[{\"id\":1,\"name\":\"货主\"},{\"id\":2,\"name\":\"司机\"}],\"wl_list\":[]}"));
        AppCompatActivity activity = host();
        GridView grid = grid(activity, LogisticsSelectIdentityFragment.class, R.id.gv_identity);
        assertEquals(Arrays.asList("货主", "司机"), names(grid, R.id.tv_identity_name));

        View next = activity.findViewById(R.id.tv_next_step);
        next.performClick();
        // With no identity chosen, the next step shows this toast.
        assertEquals("请先选择您的身份", ShadowToast.getTextOfLatestToast());
        // Chooses the second identity, 司机, passing a freshly inflated view for position 1 and id
        // 1.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        next.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LogisticsAuthActivity.class.getName(), started.getComponent().getClassName());
        // The chosen type is passed on as a Serializable under USERTYPEBEAN, so its name shows
        // which row was picked.
        assertEquals("司机", ((LogisticsHomeInfo.UserTypeBean) started.getSerializableExtra("USERTYPEBEAN")).getName());
    }

    @Test
    public void verifiedUserGetsTheFunctionsAndOpensOne() throws Exception {
        // Role 2 with is_auth 1, and two functions whose jump URLs the click assertions compare
        // against.
        ProgramHarness.put(USER_INFO, new JsonParser().parse("{\"user_info\":{\"user_role\":\"2\",\"is_auth\":\"1\"},\"user_type\":[],"
                + "\"wl_list\":[{\"name\":\"我的车辆\",\"desc\":\"车辆管理\",\"jumpUrl\":\"http://127.0.0.1/cars\"},"
                + "{\"name\":\"找货源\",\"desc\":\"附近货源\",\"jumpUrl\":\"http://127.0.0.1/goods\"}]}"));
        AppCompatActivity activity = host();
        final GridView grid = grid(activity, LogisticsHomeValueListFragment.class, R.id.gv_logistics_list);
        assertEquals(Arrays.asList("我的车辆", "找货源"), names(grid, R.id.tv_express_title));
        assertEquals(Arrays.asList("车辆管理", "附近货源"), names(grid, R.id.tv_express_desc));

        // the services page, opaque over the page under it, with its functions on screen
        View page = (View) grid.getParent();
        assertTrue(page.getBackground() instanceof android.graphics.drawable.ColorDrawable);
        // An alpha of 0xff means the background is fully opaque.
        assertEquals(0xff, android.graphics.Color.alpha(((android.graphics.drawable.ColorDrawable) page.getBackground()).getColor()));
        // The texts are only on screen once the grid is laid out, so this polls.
        ProgramHarness.await("the functions on screen", () -> ProgramHarness.shownTexts(grid).containsAll(Arrays.asList("我的车辆", "找货源")));
        // Neither entry is in the reply, so the page must supply them itself.
        assertTrue(ProgramHarness.shownTexts(page).containsAll(Arrays.asList("发快递", "查快递")));
        assertTrue(ProgramHarness.onScreen(grid.getChildAt(0)));
        // Clicks the first function, 我的车辆, whose jump URL and name become the web page's URL and
        // title.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://127.0.0.1/cars", started.getStringExtra("source_url"));
        assertEquals("我的车辆", started.getStringExtra("web_center_title"));
        // 添加 is not in the reply either; the page sets it for this function.
        assertEquals("添加", started.getStringExtra("right_desc"));
    }

    private static AppCompatActivity host() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the home synchronously, before grid starts polling.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new LogisticsHomePageFragment()).commitNow();
        return activity;
    }

    /** Waits until the home page has added the page of the given class, and returns its grid. */
    private static GridView grid(final AppCompatActivity activity, final Class<? extends Fragment> page, final int gridId) throws Exception {
        ProgramHarness.await(page.getSimpleName(), new ProgramHarness.Condition() {
            @Override
            public boolean holds() {
                // The grid stays null until the child page is added, and its adapter stays empty
                // until the reply is shown.
                View grid = activity.findViewById(gridId);
                return grid != null && ((GridView) grid).getAdapter().getCount() > 0;
            }
        });
        // Index 0 relies on the home being the only fragment added to this activity.
        Fragment home = activity.getSupportFragmentManager().getFragments().get(0);
        // Fails if the home added the other page, for instance the identity page for a verified
        // user.
        assertEquals(page, home.getChildFragmentManager().getFragments().get(0).getClass());
        return (GridView) activity.findViewById(gridId);
    }

    /**
     * Returns one text per adapter position, inflated with a null convertView, so rows outside the
     * visible area count too.
     */
    private static List<String> names(GridView grid, int textId) {
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            out.add(((android.widget.TextView) grid.getAdapter().getView(i, null, grid).findViewById(textId)).getText().toString());
        }
        return out;
    }
}
