/*
 * Robolectric tests that open each platform screen through the same static entry point its callers
 * use, then check what it shows and what it sends or returns. Replies are registered with
 * ProgramHarness.put before a screen is opened, and what a screen posts is read back with get. A
 * plain launcher activity starts each screen, and started() takes the intent it recorded, which
 * open then drives to a visible activity. Work that finishes later is waited on with await rather
 * than asserted at once. Each test signs in one user in setUp and signs them out in signOut, so no
 * user carries over to the next test.
 */
package com.priritor.platform.activity;

import static com.veldania.priritor.ProgramHarness.await;
import static com.veldania.priritor.ProgramHarness.get;
import static com.veldania.priritor.ProgramHarness.put;
import static com.veldania.priritor.ProgramHarness.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.priritor.platform.req.CityListReq;
import com.priritor.platform.req.SetUserCityReq;
import com.veldania.priritor.ProgramHarness;
import com.veldania.priritor.R;
import com.veldania.priritor.activeshow.module.CommunityTabInfo;
import com.veldania.priritor.live.presenters.OKhttpHelper;
import com.veldania.priritor.live.views.pulltorefresh.PullToRefreshListView;
import com.veldania.priritor.net.UrlConfig;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The platform screens, each opened the way its callers open it, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PlatformScreensTest {

    /**
     * A bare Activity, rebuilt before every test, that serves only as the context that starts
     * screens; its shadow records each intent an invoke call sends.
     */
    private Activity launcher;

    /**
     * The harness's server is started once for the whole class, and each test registers its own
     * replies on it before opening a screen.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHarness.startServer();
    }

    /**
     * Runs before every test, so each test starts from a fresh launcher, a Bluetooth adapter that
     * answers an address, and the same signed-in user.
     */
    @Before
    public void setUp() {
        launcher = Robolectric.buildActivity(Activity.class).setup().get();
        // what a device answers without the Bluetooth permission (Robolectric's adapter answers null)
        shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setAddress("02:00:00:00:00:00");
        // a signed-in user, as a login reply gives it
        com.veldania.priritor.utils.SYUserManager.getInstance().setUser(new com.google.gson.Gson().fromJson(
                "{\"userId\":4711,\"userName\":\"lin\",\"userType\":\"0\",\"token\":\"tok-4711\"}", com.veldania.priritor.module.User.class));
    }

    /**
     * Clears the user after every test so the next setUp starts from no user and sets it again.
     */
    @org.junit.After
    public void signOut() {
        com.veldania.priritor.utils.SYUserManager.getInstance().setUser(null);
    }

    /**
     * Takes the next intent the launcher started and removes it from the shadow's queue, so each
     * invoke call should be followed by exactly one call to this method, or a later test step
     * reads a stale intent.
     */
    private Intent started() {
        return shadowOf(launcher).getNextStartedActivity();
    }

    /**
     * Drives the activity through create, start and resume and makes it visible, so its views are
     * inflated and its first requests are sent before the caller looks at them.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The channel cell on screen whose name reads so (null while there is none). */
    private static View channelCell(RecyclerView channels, String name) {
        // Only children the RecyclerView has on screen are searched, so a channel scrolled out of
        // view or not yet laid out returns null; callers wait until it is found.
        for (int i = 0; i < channels.getChildCount(); i++) {
            View tv = channels.getChildAt(i).findViewById(R.id.tv);
            if (tv != null && name.equals(((TextView) tv).getText().toString())) {
                return channels.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Cuts off as many leading characters as the server prefix has, so a URL built on that server
     * yields the path the harness keys replies by; a URL that does not start with the server gives
     * a wrong path, and one shorter than it throws StringIndexOutOfBoundsException.
     */
    static String path(String url) {
        return url.substring(UrlConfig.getServer().length());
    }

    /**
     * Measures the view at exactly 1080 by 1920 pixels and places it at the origin, giving it a
     * full-screen size without an attached window.
     */
    static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    @Test
    public void circleListReturnsTheTappedCircle() {
        // Two circles are passed in the order Tea then Hiking, so list position 1 is Hiking and
        // its id is 12.
        ArrayList<CommunityTabInfo.TagAllBean> circles = new ArrayList<CommunityTabInfo.TagAllBean>();
        for (String[] c : new String[][]{{"11", "Tea"}, {"12", "Hiking"}}) {
            CommunityTabInfo.TagAllBean bean = new CommunityTabInfo.TagAllBean();
            bean.setTag_id(c[0]);
            bean.setTag_name(c[1]);
            circles.add(bean);
        }
        // The circles travel as a serializable ArrayList extra under the key the screen reads; the
        // screen makes no request for them.
        BusinessCircleListActivity screen = open(BusinessCircleListActivity.class,
                new Intent(launcher, BusinessCircleListActivity.class).putExtra("interest_circle_column_list", circles));
        ListView list = screen.findViewById(R.id.circle_list);
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(texts(list.getAdapter().getView(1, null, list)).contains("Hiking"));

        // Position 1 and id 1 select Hiking, the second row; the view argument is null because the
        // click only needs the position.
        list.performItemClick(null, 1, 1);
        // the commit (确定) in the title bar, over the list of columns
        android.view.View commit = screen.findViewById(R.id.commit);
        assertTrue(ProgramHarness.onScreen(commit) && ProgramHarness.shownTexts(commit).contains("确定"));
        assertTrue(ProgramHarness.shownTexts(list).contains("Hiking"));
        commit.performClick();
        // A commit after a selection returns RESULT_OK with the chosen circle's id and name and
        // then finishes, so the caller reads its choice from the result intent.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("12", shadowOf(screen).getResultIntent().getStringExtra("interest_column_id"));
        assertEquals("Hiking", shadowOf(screen).getResultIntent().getStringExtra("interest_column_name"));
        assertTrue(screen.isFinishing());
    }

    /**
     * Two lives are in the reply, but only the first has a live status, and the list is expected
     * to settle on that one.
     */
    @Test
    public void communityLiveListsTheLivesOfItsCommunity() throws Exception {
        // lives on air (a forecast whose start has passed leaves the list at the next tick of the live clock)
        put(path(OKhttpHelper.GET_BASE_URL(launcher)) + "live/pgc/value.live.srp.list.groovy", new JsonParser().parse(
                "{\"liveList\":[{\"viewType\":10001,\"liveStatus\":1,\"showTitle\":1,\"title\":\"Tea tasting\",\"foreshowId\":\"31\",\"srpId\":\"s5\"},"
                        + "{\"viewType\":10001,\"showTitle\":1,\"title\":\"Elsewhere\",\"foreshowId\":\"32\",\"srpId\":\"s6\"}]}"));
        // invoke receives the community's srpId, s5, and the launcher records the intent that open
        // then starts.
        CommunityLiveActivity.invoke(launcher, "s5");
        CommunityLiveActivity screen = open(CommunityLiveActivity.class, started());
        // the first commit's community live page
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.fl_community_live)
                instanceof com.priritor.platform.fragment.CommunityLiveFragment_priritor);
        // The pull-to-refresh widget wraps the actual ListView, so the rows are read through
        // getRefreshableView.
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.content_list)).getRefreshableView();
        // The ListView wraps its adapter to add header or footer rows, so counting the wrapped
        // adapter counts only the lives.
        final ListAdapter lives = ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // The lives arrive after a request, so the count is polled until exactly one remains.
        await("community lives", () -> lives.getCount() == 1);
        assertTrue(texts(lives.getView(0, null, list)).toString(), texts(lives.getView(0, null, list)).contains("Tea tasting"));
        // The series label shows the community circle string rather than a name taken from the
        // reply.
        assertEquals(screen.getString(R.string.community_cicle_live),
                ((TextView) screen.findViewById(R.id.tv_live_series)).getText().toString());
    }

    @Test
    public void homeLiveOpensOnTheAskedPage() {
        // Asks for page 1, the second page, which only exists if the pager holds more than one
        // page, as the next assertion checks.
        HomeNewLiveActivity.invoke(launcher, 1);
        HomeNewLiveActivity screen = open(HomeNewLiveActivity.class, started());
        ViewPager pager = screen.findViewById(R.id.live_view_pager);
        assertTrue(pager.getAdapter().getCount() > 1);
        // The pager opens on the requested index rather than on its first page.
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void changeCityListsTheCitiesAndSendsTheTappedOne() throws Exception {
        // The reply holds a current city and one letter group B with Beijing, which gives the four
        // texts checked below.
        put(path(new CityListReq(0, null).getUrl()), new JsonParser().parse("{\"currentCity\":{\"keyword\":\"Hangzhou\",\"srpId\":\"c1\"},"
                + "\"citys\":[{\"index\":\"B\",\"city\":[{\"keyword\":\"Beijing\",\"srpId\":\"c2\"}]}]}"));
        ChangeCityActivity.invoke(launcher, "Hangzhou");
        final ChangeCityActivity screen = open(ChangeCityActivity.class, started());
        final TextView title = screen.findViewById(R.id.tv_title);
        // The title is the change-city string, a dash and a city name, so Hangzhou gives the
        // prefix plus Hangzhou, and the prefix is reused to check the change after a tap.
        String prefix = screen.getString(R.string.change_city_title) + "-";
        assertEquals(prefix + "Hangzhou", title.getText().toString());
        final RecyclerView cities = screen.findViewById(R.id.rv_cities);
        // the header row (the current city), the letter and its city, laid out on the screen beside the index
        await("city list", () -> ProgramHarness.shownTexts(cities).contains("Beijing"));
        // The texts come in layout order: the header label and the current city, then the letter
        // B, then Beijing.
        assertEquals(java.util.Arrays.asList("当前城市", "Hangzhou", "B", "Beijing"), ProgramHarness.shownTexts(cities));
        assertTrue(ProgramHarness.onScreen(screen.findViewById(R.id.quickIndexView)));
        assertTrue(ProgramHarness.onScreen(screen.findViewById(R.id.goBack)));

        // Child 2 is taken as the Beijing row, after the rows above it; the await that follows
        // confirms the tap reached Beijing by the title changing to it.
        cities.getChildAt(2).performClick();
        await("title shows the new city", () -> title.getText().toString().equals(prefix + "Beijing"));
        // The posted body is recorded under the request's path with setUserCity replaced by
        // userCity, so that is the key read back here.
        String sent = path(new SetUserCityReq(0, null).getUrl()).replace("setUserCity", "userCity");
        // The message carries the recorded body so a failure shows what was sent.
        assertTrue(get(sent).toString(), get(sent).toString().contains("\"city\":\"Beijing\""));
    }

    @Test
    public void discoverListsTheServersEntries() throws Exception {
        // A single srp entry whose keyword and srpId are what a tap should pass on to the next
        // screen.
        put(path(new com.veldania.priritor.net.discover.GetDiscoverListRequest(0, null).getUrl()), new JsonParser().parse(
                "[{\"category\":\"srp\",\"title\":\"Tea market\",\"keyword\":\"tea\",\"srpId\":\"s7\"}]"));
        DiscoverActivity.invoke(launcher);
        DiscoverActivity screen = open(DiscoverActivity.class, started());
        final ListView list = screen.findViewById(R.id.discover_list);
        // Entries arrive after a request, so the adapter is polled until it holds the one entry.
        await("discover entries", () -> list.getAdapter().getCount() == 1);
        assertEquals(java.util.Arrays.asList("Tea market"), texts(list.getAdapter().getView(0, null, list)));

        // Tapping the only entry starts the next screen from the discover screen itself, so its
        // intent is read from that screen's shadow and not from the launcher.
        list.performItemClick(null, 0, 0);
        Intent srp = shadowOf(screen).getNextStartedActivity();
        assertEquals("s7", srp.getStringExtra("srpId"));
        assertEquals("tea", srp.getStringExtra("keyword"));
    }

    @Test
    public void subscriptionsShowTheUsersChannelsAndSaveThemOnClose() throws Exception {
        // The user's channel list holds one channel, Tea, which carries subscribeId 51, the id
        // expected back when the list is saved.
        put(path(new com.priritor.platform.newsouyue.net.req.GuideTabListRequest(0, null).getUrl()), new JsonParser().parse(
                "[{\"title\":\"Tea\",\"category\":\"srp\",\"srpId\":\"s1\",\"subscribeId\":\"51\"}]"));
        // The recommended channels come from the cloud host's recommend path, and they fill the
        // section below the user's channels.
        put(path(com.veldania.priritor.net.UrlConfig.getPriritorCloudHost()) + "bigApp/suber.recommend.groovy",
                new JsonParser().parse("[{\"title\":\"Hiking\",\"category\":\"srp\",\"srpId\":\"s2\"}]"));
        com.priritor.platform.newsouyue.activity.UserSubscribeActivity.invoke(launcher);
        final com.priritor.platform.newsouyue.activity.UserSubscribeActivity screen =
                open(com.priritor.platform.newsouyue.activity.UserSubscribeActivity.class, started());
        final RecyclerView channels = screen.findViewById(R.id.recy_content);
        final com.priritor.platform.newsouyue.adapter.UserSubscribeAdapter adapter =
                (com.priritor.platform.newsouyue.adapter.UserSubscribeAdapter) channels.getAdapter();
        // The user's channels load after a request, so the adapter's list is polled until it holds
        // the single channel.
        await("the user's channels", () -> adapter.getMyChannelItems().size() == 1);
        assertEquals("Tea", adapter.getMyChannelItems().get(0).getTitle());
        // each header above its channels, as the list lays them out
        await("the channels shown", () -> texts(channels).containsAll(java.util.Arrays.asList("我的频道", "Tea", "更多频道")));
        assertEquals("关闭", ((TextView) screen.findViewById(R.id.btn_close)).getText().toString());

        // Closing is expected to save the user's channels first and finish only after that, which
        // is why finishing is awaited rather than asserted at once.
        screen.findViewById(R.id.btn_close).performClick();
        await("closes after saving", screen::isFinishing);
        // The saved list is recorded under the modify request's path with modify replaced by list.
        String saved = path(new com.priritor.platform.newsouyue.net.req.SrpSubscribeModifyRequest(0, null).getUrl()).replace("modify", "list");
        // Tea is saved with its subscribeId as id, its srpId and its category as type, as the one
        // entry of the saved array.
        assertTrue(get(saved).toString(), get(saved).toString().contains("[{\"id\":\"51\",\"srpId\":\"s1\",\"type\":\"srp\"}]"));
    }

    @Test
    public void subscriptionsShowTheHeadlineChannelWhenItIsTheUsersOnlyOne() throws Exception {
        put(path(new com.priritor.platform.newsouyue.net.req.GuideTabListRequest(0, null).getUrl()), new JsonParser().parse(
                "[{\"title\":\"要闻\",\"category\":\"srp\",\"srpId\":\"s0\"}]"));
        put(path(com.veldania.priritor.net.UrlConfig.getPriritorCloudHost()) + "bigApp/suber.recommend.groovy",
                new JsonParser().parse("[{\"title\":\"Hiking\",\"category\":\"srp\",\"srpId\":\"s2\"}]"));
        com.priritor.platform.newsouyue.activity.UserSubscribeActivity.invoke(launcher);
        final RecyclerView channels = open(com.priritor.platform.newsouyue.activity.UserSubscribeActivity.class, started())
                .findViewById(R.id.recy_content);
        // The user's only channel is the headline one, and the test expects it to be shown as a
        // channel between the two section headers.
        await("the channel shown", () -> texts(channels).containsAll(java.util.Arrays.asList("我的频道", "要闻", "更多频道")));
    }

    @Test
    public void subscriptionsWithOneChannelShowTheOtherChannelsAndAddTheTappedOne() throws Exception {
        put(path(new com.priritor.platform.newsouyue.net.req.GuideTabListRequest(0, null).getUrl()), new JsonParser().parse(
                "[{\"title\":\"Tea\",\"category\":\"srp\",\"srpId\":\"s1\",\"subscribeId\":\"51\"}]"));
        // Two recommended channels, so both names are expected under the second header while Tea
        // stays above it.
        put(path(com.veldania.priritor.net.UrlConfig.getPriritorCloudHost()) + "bigApp/suber.recommend.groovy",
                new JsonParser().parse("[{\"title\":\"Hiking\",\"category\":\"srp\",\"srpId\":\"s2\"},{\"title\":\"Kiln\",\"category\":\"srp\",\"srpId\":\"s3\"}]"));
        com.priritor.platform.newsouyue.activity.UserSubscribeActivity.invoke(launcher);
        final RecyclerView channels = open(com.priritor.platform.newsouyue.activity.UserSubscribeActivity.class, started())
                .findViewById(R.id.recy_content);
        final com.priritor.platform.newsouyue.adapter.UserSubscribeAdapter adapter =
                (com.priritor.platform.newsouyue.adapter.UserSubscribeAdapter) channels.getAdapter();
        // the other channels read by name under 更多频道
        await("the other channels shown", () -> !channels.isLayoutRequested()
                && texts(channels).containsAll(java.util.Arrays.asList("Tea", "更多频道", "Hiking", "Kiln")));
        // a tap on one adds it to the user's channels
        channelCell(channels, "Hiking").findViewById(R.id.tv).performClick();
        // The tap is expected to append Hiking to the user's channels, taking their count from 1
        // to 2 with Hiking second.
        await("Hiking added", () -> adapter.getMyChannelItems().size() == 2);
        assertEquals("Hiking", adapter.getMyChannelItems().get(1).getTitle());
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the 删除 mark's word drawn
    public void subscriptionsInEditModeShowEachDeleteMarkClearOfItsChannelsName() throws Exception {
        // Three channels, where the long name 西湖龙井茶叶 is the one whose width could reach the corner
        // where its 删除 mark sits.
        put(path(new com.priritor.platform.newsouyue.net.req.GuideTabListRequest(0, null).getUrl()), new JsonParser().parse(
                "[{\"title\":\"要闻\",\"category\":\"srp\",\"srpId\":\"s0\"},{\"title\":\"专题\",\"category\":\"srp\",\"srpId\":\"s9\"},"
                + "{\"title\":\"西湖龙井茶叶\",\"category\":\"srp\",\"srpId\":\"s1\",\"subscribeId\":\"51\"}]"));
        put(path(com.veldania.priritor.net.UrlConfig.getPriritorCloudHost()) + "bigApp/suber.recommend.groovy",
                new JsonParser().parse("[{\"title\":\"Hiking\",\"category\":\"srp\",\"srpId\":\"s2\"}]"));
        com.priritor.platform.newsouyue.activity.UserSubscribeActivity.invoke(launcher);
        final RecyclerView channels = open(com.priritor.platform.newsouyue.activity.UserSubscribeActivity.class, started())
                .findViewById(R.id.recy_content);
        // The cell is found only once it is laid out and on screen, so this waits for both before
        // the long press.
        await("the channel shown", () -> channelCell(channels, "西湖龙井茶叶") != null && !channels.isLayoutRequested());
        // a long press on a channel turns edit mode on: its 删除 mark reads and lies clear of the channel's name
        channelCell(channels, "西湖龙井茶叶").findViewById(R.id.tv).performLongClick();
        await("the 删除 mark shown", () -> !channels.isLayoutRequested() && channelCell(channels, "西湖龙井茶叶") != null
                && ProgramHarness.onScreen(channelCell(channels, "西湖龙井茶叶").findViewById(R.id.img_edit)));
        // The cell is looked up again after the wait because a new layout can rebind rows to other
        // child views.
        TextView name = channelCell(channels, "西湖龙井茶叶").findViewById(R.id.tv);
        View mark = channelCell(channels, "西湖龙井茶叶").findViewById(R.id.img_edit);
        ProgramHarness.readableWord(mark);
        android.graphics.Rect glyphs = new android.graphics.Rect();
        // getTextBounds gives the ink box relative to the text origin at the baseline, so it still
        // has to be moved to where the name is drawn.
        name.getPaint().getTextBounds(name.getText().toString(), 0, name.length(), glyphs);
        int[] at = new int[2];
        name.getLocationInWindow(at);
        // the name is one line centred in its cell
        int room = name.getWidth() - name.getTotalPaddingLeft() - name.getTotalPaddingRight();
        // Centring puts the text start half the free width past the left padding; with room 200
        // and text width 120 the glyphs start 40 pixels in. Adding the baseline to the window y
        // moves the box from baseline coordinates to the window.
        glyphs.offset(at[0] + name.getTotalPaddingLeft() + (int) (room - name.getPaint().measureText(name.getText().toString())) / 2,
                at[1] + name.getBaseline());
        mark.getLocationInWindow(at);
        // The mark's box in the same window coordinates, so both boxes can be compared directly.
        android.graphics.Rect markRect = new android.graphics.Rect(at[0], at[1], at[0] + mark.getWidth(), at[1] + mark.getHeight());
        // Any pixel shared between the mark and the name's glyphs fails the test, and the message
        // prints both boxes.
        assertTrue(markRect + " over " + glyphs, !android.graphics.Rect.intersects(markRect, glyphs));
    }

    @Test
    public void subscriptionsMoveADeletedChannelToTheOtherChannels() throws Exception {
        put(path(new com.priritor.platform.newsouyue.net.req.GuideTabListRequest(0, null).getUrl()), new JsonParser().parse(
                "[{\"title\":\"要闻\",\"category\":\"srp\",\"srpId\":\"s0\"},{\"title\":\"专题\",\"category\":\"srp\",\"srpId\":\"s9\"},"
                + "{\"title\":\"Tea\",\"category\":\"srp\",\"srpId\":\"s1\",\"subscribeId\":\"51\"}]"));
        put(path(com.veldania.priritor.net.UrlConfig.getPriritorCloudHost()) + "bigApp/suber.recommend.groovy",
                new JsonParser().parse("[{\"title\":\"Hiking\",\"category\":\"srp\",\"srpId\":\"s2\"}]"));
        com.priritor.platform.newsouyue.activity.UserSubscribeActivity.invoke(launcher);
        final RecyclerView channels = open(com.priritor.platform.newsouyue.activity.UserSubscribeActivity.class, started())
                .findViewById(R.id.recy_content);
        // Hiking is shown only after the recommended list loads, so this waits for the whole list
        // before the long press.
        await("the channels shown", () -> !channels.isLayoutRequested() && texts(channels).contains("Hiking"));
        // a long press turns edit mode on, and the 删除 mark takes Tea out of the user's channels
        channelCell(channels, "Tea").findViewById(R.id.tv).performLongClick();
        await("the 删除 mark shown", () -> !channels.isLayoutRequested()
                && channelCell(channels, "Tea").findViewById(R.id.img_edit).getVisibility() == View.VISIBLE);
        // Tapping the mark in edit mode removes Tea from the user's channels.
        channelCell(channels, "Tea").findViewById(R.id.img_edit).performClick();
        // Tea is offered again under 更多频道
        await("Tea under the other channels", () -> !channels.isLayoutRequested()
                && texts(channels).subList(texts(channels).indexOf("更多频道"), texts(channels).size()).contains("Tea"));
    }

    @Test
    public void weixinBindTakesTheWeixinLoginOnlyFromThisApp() throws Exception {
        WeiXinBindActivity.invoke(launcher);
        WeiXinBindActivity screen = open(WeiXinBindActivity.class, started());
        // Counts every receiver registered for the login action, so both a missing receiver and a
        // duplicate registration fail.
        int found = 0;
        for (org.robolectric.shadows.ShadowApplication.Wrapper r : shadowOf(screen.getApplication()).getRegisteredReceivers()) {
            if (r.getIntentFilter().hasAction("com.veldania.login.wxlogin")) {
                found++;
                // other apps cannot send it the login it binds
                assertTrue((r.flags & android.content.Context.RECEIVER_NOT_EXPORTED) != 0);
            }
        }
        assertEquals(1, found);
    }

    @Test
    public void weixinBindShowsTheBoundAccountAndUnbindsIt() throws Exception {
        // The bind reply reports the account as bound, with the nickname the screen should show.
        put(path(new com.priritor.platform.req.BindWeiXinRequest(0, null).getUrl()), new JsonParser().parse(
                "{\"info\":{\"isthirdbind\":1,\"thirdUid\":\"u9\",\"nickName\":\"Lin on WeChat\"}}"));
        WeiXinBindActivity.invoke(launcher);
        WeiXinBindActivity screen = open(WeiXinBindActivity.class, started());
        final TextView name = screen.findViewById(R.id.weixinNameTv);
        final TextView button = screen.findViewById(R.id.bindWeixinBtn);
        // The bound state arrives after a request, so the name is polled until it shows the
        // nickname.
        await("bound account", () -> "Lin on WeChat".equals(name.getText().toString()));
        assertEquals("已绑定", button.getText().toString());

        // A click while bound is expected to unbind, after which the button and the name return to
        // their unbound texts.
        button.performClick();
        await("unbound", () -> "绑定微信号".equals(button.getText().toString()));
        assertEquals("微信", name.getText().toString());
    }

    @Test
    public void searchKeepsTheSearchedWordsInTheHistoryShownNewestFirst() throws Exception {
        // the hot searches the page shows beside the history (six to a page)
        put(path(com.veldania.priritor.net.UrlConfig.getPriritorCloudHost()) + "recommend/search.hot.groovy", new JsonParser().parse(
                "[{\"title\":\"h1\"},{\"title\":\"h2\"},{\"title\":\"h3\"},{\"title\":\"h4\"},{\"title\":\"h5\"},{\"title\":\"h6\"}]"));
        // no history yet (the preferences' holder outlives an earlier test's application)
        com.veldania.priritor.common.utils.CommSharePreference.getInstance().putValue(0L, "searchHistory", "");
        // Opens search from the home entry with no preset word.
        com.priritor.platform.newsouyue.activity.PlatformSearchAllActivity.gotoSearchAll(launcher, "home", null);
        com.priritor.platform.newsouyue.activity.PlatformSearchAllActivity screen =
                open(com.priritor.platform.newsouyue.activity.PlatformSearchAllActivity.class, started());
        android.widget.EditText field = screen.findViewById(R.id.search_edit);
        // Each word is searched, then cancelled back to the history, so tea goes in first and
        // hiking second.
        for (String word : new String[]{"tea", "hiking"}) {
            field.setText(word);
            screen.findViewById(com.kevin.crop.R.id.search_button).performClick();
            // cancel goes from the results back to the history
            screen.findViewById(R.id.search_cancel).performClick();
        }
        ListView history = screen.findViewById(R.id.search_history_list);
        // the list carries the clear button as its footer
        ListAdapter words = ((android.widget.HeaderViewListAdapter) history.getAdapter()).getWrappedAdapter();
        // Exactly the two searched words are kept, newest first: hiking at 0, tea at 1.
        assertEquals(2, words.getCount());
        assertEquals("hiking", words.getItem(0));
        assertEquals("tea", words.getItem(1));
        // 返回 on the history leaves the search
        screen.findViewById(R.id.search_back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void typingAgainAfterASearchListsTheCompletions() throws Exception {
        // A hot-search reply is registered so the page has its hot list, though the test checks
        // only completions.
        put(path(com.veldania.priritor.net.UrlConfig.getPriritorCloudHost()) + "recommend/search.hot.groovy", new JsonParser().parse("[{\"title\":\"h1\"}]"));
        // Two completions whose titles both match the typed prefix te.
        put(path(new com.priritor.platform.newsouyue.net.req.SuberSearchRequest(0, null).getUrl()), new JsonParser().parse(
                "[{\"title\":\"Tea house\",\"category\":\"srp\",\"srpId\":\"s5\"},{\"title\":\"Tea tray\",\"category\":\"srp\",\"srpId\":\"s6\"}]"));
        com.priritor.platform.newsouyue.activity.PlatformSearchAllActivity.gotoSearchAll(launcher, "home", null);
        com.priritor.platform.newsouyue.activity.PlatformSearchAllActivity screen =
                open(com.priritor.platform.newsouyue.activity.PlatformSearchAllActivity.class, started());
        android.widget.EditText field = screen.findViewById(R.id.search_edit);
        // a word searched, then another typed in the field without tapping it first
        field.setText("kiln");
        screen.findViewById(com.kevin.crop.R.id.search_button).performClick();
        field.setText("te");
        final ListView completions = screen.findViewById(R.id.search_auto_complete);
        // The completions list must turn visible as well as hold both titles, since after a search
        // it may be hidden.
        await("the completions", () -> completions.getVisibility() == View.VISIBLE
                && texts(completions).containsAll(java.util.Arrays.asList("Tea house", "Tea tray")));
    }

    @Test
    public void typingInTheSearchFieldListsTheCompletions() throws Exception {
        put(path(com.veldania.priritor.net.UrlConfig.getPriritorCloudHost()) + "recommend/search.hot.groovy", new JsonParser().parse("[{\"title\":\"h1\"}]"));
        // The first completion also carries a desc, which is expected to be shown in its row with
        // the title.
        put(path(new com.priritor.platform.newsouyue.net.req.SuberSearchRequest(0, null).getUrl()), new JsonParser().parse(
                "[{\"title\":\"Tea house\",\"desc\":\"Leaf street\",\"category\":\"srp\",\"srpId\":\"s5\"},{\"title\":\"Tea tray\",\"category\":\"srp\",\"srpId\":\"s6\"}]"));
        com.priritor.platform.newsouyue.activity.PlatformSearchAllActivity.gotoSearchAll(launcher, "home", null);
        com.priritor.platform.newsouyue.activity.PlatformSearchAllActivity screen =
                open(com.priritor.platform.newsouyue.activity.PlatformSearchAllActivity.class, started());
        // a tap in the field, then a word typed
        screen.findViewById(R.id.search_edit).performClick();
        ((android.widget.EditText) screen.findViewById(R.id.search_edit)).setText("te");
        final ListView completions = screen.findViewById(R.id.search_auto_complete);
        // The desc Leaf street is read among the texts, along with both titles.
        await("the completions", () -> texts(completions).containsAll(java.util.Arrays.asList("Tea house", "Leaf street", "Tea tray")));
        // Two rows, one per completion, so the desc sits inside the first row and adds no row of
        // its own.
        assertEquals(2, completions.getChildCount());
    }
}
