/*
 * Drives the community list page inside a bare FragmentActivity against the harness server. Each
 * test serves the community's channel list and group chats, and builds the page with
 * newCommunityInstance. It hands the page its header data before adding it, then reads rows
 * through the list adapter and the texts laid out on screen. The first test opens the page with no
 * active network and checks that tapping the refresh row, once the network is back, loads the
 * channels. The second checks the card, channel and group rows, and that tapping a group starts
 * the membership check screen with that group's id and state.
 */
package com.priritor.business.fragment;

import static com.veldania.priritor.ProgramHarness.await;
import static com.veldania.priritor.ProgramHarness.put;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.priritor.business.activity.BusinessIMGroupCheckActivity;
import com.priritor.business.activity.BusinessMainTabActivity;
import com.priritor.business.interfaceviews.BusinessCommunityHeaderView;
import com.priritor.business.models.BusinessCommunityInfoResponse;
import com.priritor.special.activity.ScaningFullScreenActivity;
import com.veldania.priritor.ProgramHarness;
import com.veldania.priritor.R;
import com.veldania.priritor.activity.WebSrcViewActivity;
import com.veldania.priritor.module.User;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;
import com.veldania.priritor.utils.SYSharedPreferences;
import com.veldania.priritor.utils.SYUserManager;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A community's list page. Needs business_list_refresh_layout.xml (shared with
 * CCCommunityMenuDynamicFragment) to have a FrameLayout root, as both pages cast it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class BusinessCommunityListPageTest {

    private Activity launcher;

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the whole class; every put in the tests below registers its answer on
        // this server.
        ProgramHarness.startServer();
    }

    @Before
    public void setUp() {
        // SYUserManager holds one user for the whole process, so the user set here stays until
        // signOut clears it after the test.
        SYUserManager.getInstance().setUser(new Gson().fromJson(
                "{\"userId\":4752,\"userName\":\"lu\",\"name\":\"Lu\",\"userType\":\"1\",\"token\":\"tok-l\"}", User.class));
    }

    @After
    public void signOut() {
        SYUserManager.getInstance().setUser(null);
    }

    static String ydy(String path) {
        // Makes the Ydy host path relative to the server by cutting the server URL's length off
        // the front of the Ydy host and appending the path; this relies on the Ydy host starting
        // with the server URL.
        return UrlConfig.getYdyHost().substring(UrlConfig.getServer().length()) + path;
    }

    @Test
    public void aCommunityListOpenedOfflineLoadsWhenItsRefreshIsTappedOnline() throws Exception {
        // The index list answer carries two channels, Mart and Fair, with empty banner and dynamic
        // lists; the chat list answer carries one group.
        put(ydy("ZsorgCli/indexlist"), new JsonParser().parse("{\"nav\":[{\"nav_name\":\"Mart\",\"line_num\":\"4\"},"
                + "{\"nav_name\":\"Fair\",\"line_num\":\"4\"}],\"img\":[],\"dynamic\":{\"dynamic\":[]}}"));
        put(ydy("Interface/chatlist"), new JsonParser().parse("[{\"gid\":\"9201\",\"name\":\"Tea buyers\"}]"));
        android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager) org.robolectric.RuntimeEnvironment
                .getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // The current network is kept so the same one can be restored later; setting null next
        // makes the device report no active network.
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BusinessValueListFragment page = BusinessValueListFragment.newCommunityInstance("31", "Tea Club", "", "tea", "admin-tea");
        // Header data is given before the page is attached, as the hosting tab does; the header
        // view is null, every flag in the JSON is 0 and the role is 0.
        page.setCommunityHeaderData((BusinessCommunityHeaderView) null, new Gson().fromJson("{\"info\":{\"organization\":"
                + "\"Tea Club\",\"is_auth\":\"0\",\"access_auth\":\"0\",\"is_buy_vip\":\"0\"},\"isvip\":{\"isPay\":\"0\"},\"role\":0}",
                BusinessCommunityInfoResponse.class));
        // opened offline: the page shows its community and 刷新 row, and asks the server nothing
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // The pull-to-refresh wrapper holds the actual ListView, whose laid-out texts the awaits
        // read.
        final ListView list = ((PullToRefreshListView) page.getView().findViewById(R.id.business_listview)).getRefreshableView();
        final View refresh = page.getView().findViewById(R.id.business_header_refresh);
        // await keeps polling the condition, so this passes once the offline page has laid the
        // refresh row out on screen.
        await("the refresh row", () -> ProgramHarness.onScreen(refresh));

        // back online, the user taps 刷新 and the community's channels come
        shadowOf(connectivity).setActiveNetworkInfo(network);
        Thread.sleep(2100); // a tap within two seconds of the last one is dropped
        ProgramHarness.tap(refresh);
        // Nothing was fetched while offline, so the channels can only appear because the tap
        // loaded the index list.
        await("channels", () -> ProgramHarness.shownTexts(list).containsAll(java.util.Arrays.asList("Mart", "Fair")));
    }

    @Test
    public void communityListShowsTheCommunityItsChannelsAndGroupsAndAGroupTapChecksMembership() throws Exception {
        put(ydy("ZsorgCli/indexlist"), new JsonParser().parse("{\"nav\":[{\"nav_name\":\"Mart\",\"line_num\":\"4\"},"
                + "{\"nav_name\":\"Fair\",\"line_num\":\"4\"}],\"img\":[],\"dynamic\":{\"dynamic\":[]}}"));
        // Two groups, so the assert on the first six texts shows that only the first group, Tea
        // buyers, falls inside them.
        put(ydy("Interface/chatlist"), new JsonParser().parse("[{\"gid\":\"9201\",\"name\":\"Tea buyers\"},"
                + "{\"gid\":\"9202\",\"name\":\"Tea sellers\"}]"));
        // The ismember value 3 is what the check screen later receives as its state extra.
        put(ydy("Interface/checkUserImgroup"), new JsonParser().parse("{\"ismember\":3,\"reason\":\"\"}"));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // as BusinessCommunityTabFragment hosts it: the page, then the community's header data
        BusinessValueListFragment page = BusinessValueListFragment.newCommunityInstance("31", "Tea Club", "", "tea", "admin-tea");
        page.setCommunityHeaderData((BusinessCommunityHeaderView) null, new Gson().fromJson("{\"info\":{\"organization\":"
                + "\"Tea Club\",\"is_auth\":\"0\",\"access_auth\":\"0\",\"is_buy_vip\":\"0\"},\"isvip\":{\"isPay\":\"0\"},\"role\":0}",
                BusinessCommunityInfoResponse.class));
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        final ListView list = ((PullToRefreshListView) page.getView().findViewById(R.id.business_listview)).getRefreshableView();
        // Adapter position 1 is the community card and position 2 the header holding channels and
        // groups, as the asserts on their views show.
        View community = list.getAdapter().getView(1, null, list);
        assertEquals("Tea Club", ((TextView) community.findViewById(R.id.tv_community_name)).getText().toString());
        // The join label is shown for this user, whose role in the header data is 0.
        assertEquals(View.VISIBLE, community.findViewById(R.id.tv_join_community).getVisibility());

        View header = list.getAdapter().getView(2, null, list);
        final RecyclerView channels = header.findViewById(R.id.business_header_channel_gridview);
        final ListView groups = header.findViewById(R.id.business_header_im_list);
        // the community's card, its channels and its groups laid out on the screen
        await("channels and groups", () -> ProgramHarness.shownTexts(list).containsAll(java.util.Arrays.asList("Fair", "Tea buyers")));
        // The first six on-screen texts in order: the card name, the join label, both channels,
        // the 群聊 heading and the first group.
        assertEquals(java.util.Arrays.asList("Tea Club", "加入社群", "Mart", "Fair", "群聊", "Tea buyers"), ProgramHarness.shownTexts(list).subList(0, 6));

        Thread.sleep(2100); // a tap within two seconds of the last one is dropped
        // Clicking child 0 at position 0 picks the first group, gid 9201, whose id and state the
        // asserts below read back.
        groups.performItemClick(groups.getChildAt(0), 0, 0);
        // The check screen is started only after the membership answer arrives, so its start is
        // polled for rather than read at once.
        await("check screen", () -> shadowOf(host).peekNextStartedActivity() != null);
        Intent check = shadowOf(host).getNextStartedActivity();
        assertEquals(BusinessIMGroupCheckActivity.class.getName(), check.getComponent().getClassName());
        assertEquals("9201", check.getStringExtra("group_id"));
        // The server's ismember value 3 arrives unchanged; the default of -1 makes a missing extra
        // fail.
        assertEquals(3, check.getIntExtra("state", -1));
        assertEquals("Tea Club", check.getStringExtra("community_name"));
    }
}
