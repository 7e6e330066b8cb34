/*
 * Hosts the community home fragment in a FragmentActivity, answers its banner, activity, live and
 * organisation list requests from the local server, and checks how the organisation group is drawn
 * and what its title tap does. The fragment is committed before refresh is called, so its views
 * exist when the answers arrive. The title tap stores the group's jump URL in shared preferences
 * and sends a tab-change broadcast. The After method empties that preference so it does not leak
 * into other tests.
 */
package com.veldania.priritor.i1898;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.veldania.priritor.ProgramHarness;
import com.veldania.priritor.R;
import com.veldania.priritor.i1898.fragment.I1898MainFragment;
import com.veldania.priritor.utils.SYSharedPreferences;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The home tab of the community platform: the server's community groups each under their title
 * (missing groups hidden), and a group's title switching to its square page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class I1898MainFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHarness.startServer();
    }

    @After
    public void reset() {
        // An empty string is written so that later reads with the "" default cannot tell this
        // run's URL from no URL at all.
        SYSharedPreferences.getInstance().putString("i1898_url", "");
    }

    @Test
    public void showsTheCommunityGroupsAndOpensAGroupsSquare() throws Exception {
        ProgramHarness.put("ydy/CustomizeI/rollingImage", new JsonParser().parse("[{\"picurl\":\"http://127.0.0.1/b1.png\",\"title\":\"Spring fair\"},"
                + "{\"picurl\":\"http://127.0.0.1/b2.png\",\"title\":\"Autumn fair\"}]"));
        // Activity and live lists come back empty, so only the banners and the organisation group
        // supply content.
        ProgramHarness.put("ydy/CustomizeI/activityList", new JsonParser().parse("{\"title\":\"\",\"list\":[]}"));
        ProgramHarness.put("ydy/CustomizeI/liveList", new JsonParser().parse("{\"title\":\"\",\"list\":[]}"));
        // A single group is answered, so the first group slot takes it and the second slot,
        // community_root_2, must stay hidden.
        ProgramHarness.put("ydy/CustomizeI/orgList", new JsonParser().parse("[{\"title\":\"Chambers\",\"jump_url\":\"http://127.0.0.1/sq\","
                + "\"list\":[{\"id\":\"1\",\"organization\":\"茶叶商会\",\"org_alias\":\"tea\"},{\"id\":\"2\",\"organization\":\"丝绸商会\",\"org_alias\":\"silk\"}]}]"));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        I1898MainFragment home = new I1898MainFragment();
        // commitNow attaches the fragment synchronously, so getView is non-null by the time
        // refresh and the lookups below run.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        home.refresh();

        // The group's title text fills in only after the organisation list arrives, so the
        // visibility checks wait for it first.
        final View group = home.getView().findViewById(R.id.community_root_1);
        ProgramHarness.await("the community groups", () -> "Chambers".equals(
                ((TextView) group.findViewById(R.id.textview_title)).getText().toString()));
        assertEquals(View.VISIBLE, group.getVisibility());
        assertEquals(View.GONE, home.getView().findViewById(R.id.community_root_2).getVisibility());
        final RecyclerView members = group.findViewById(R.id.rc_community);
        // Members and banners come from separate requests, so both are awaited in one condition.
        ProgramHarness.await("the groups' members and the banners", () -> ProgramHarness.texts(members).containsAll(java.util.Arrays.asList("茶叶商会", "丝绸商会"))
                && ProgramHarness.texts(home.getView()).contains("Spring fair"));

        // The title part, not a member row, is what stores the group's jump URL and asks for the
        // tab switch.
        group.findViewById(R.id.ll_title_part).performClick();
        assertEquals("http://127.0.0.1/sq", SYSharedPreferences.getInstance().getString("i1898_url", ""));
        boolean sent = false;
        // Every broadcast the application sent is scanned, and the check passes if any one of them
        // carries the tab-change action with the same URL under SQUARE_URL.
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            sent |= "main.activity.change.tab".equals(i.getAction()) && "http://127.0.0.1/sq".equals(i.getStringExtra("SQUARE_URL"));
        }
        assertTrue("the tab switch is asked for", sent);
    }
}
