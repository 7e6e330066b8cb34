package com.veldania.priritor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.priritor.special.fragment.CloudChainHomePageTabFragment;
import com.veldania.priritor.activity.MainActivity;
import com.veldania.priritor.chuanglian.acitivity.CLGSelectCityActivity;
import com.veldania.priritor.chuanglian.fragment.ChuanglianGouMainFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * The main-tab pages that a served configuration names by their tab types: each shows as its own
 * tab from program start, the community home's channels load with no device id stored, and a
 * city picked for the shopping home reaches its page.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabPagesTest {

    /** The tab types of the main-tab pages, each named after its page. */
    private static final List<String> TYPES = Arrays.asList("NEWPRIRITOR", "QC", "CITYHEADLINES", "BUSINESSCOMMUNITY",
            "RONGSHENG", "SHORTVEDIOLIST", "CLOUDCHAINHOMEPAGE", "DIANBAOMALL", "DIANBAOTABHOMEPAGE", "LOGISTICSHOMEPAGE",
            "RACECARHOMEPAGE", "SUPERCHAINLIVE", "GC", "COMMUNITYNEW", "BANHAO", "CHUANGLIANGOU", "CHUANGLIANHUI", "I1898");

    private static JsonElement servedConfig;

    /** Serves a configuration whose tab bar holds these tab types (the application asks for it as it starts). */
    @BeforeClass
    public static void serveTheTabs() throws Exception {
        servedConfig = ProgramHarness.get(ProgramHarness.CONFIG_PATH);
        JsonObject config = servedConfig.getAsJsonObject().deepCopy();
        JsonArray tabs = new JsonArray();
        for (String type : TYPES) {
            JsonObject tab = new JsonObject();
            tab.addProperty("tabName", type);
            tab.addProperty("tabType", type);
            tab.addProperty("tabUrl", "");
            tab.addProperty("tabUUID", "tab-" + type);
            tabs.add(tab);
        }
        config.add("tabBarConfigList", tabs);
        ProgramHarness.put(ProgramHarness.CONFIG_PATH, config);
        // the channels of the home pages (the community home's among them) and the hot searches
        ProgramHarness.put("cloud/bigApp/guide.tab.list.groovy", new JsonParser().parse(
                "[{\"title\":\"社群头条\",\"keyword\":\"社群头条\",\"category\":\"otherweb\",\"url\":\"http://127.0.0.1/top?a=1\"},"
                        + "{\"title\":\"社群活动\",\"keyword\":\"社群活动\",\"category\":\"otherweb\",\"url\":\"http://127.0.0.1/act?a=1\"}]"));
        ProgramHarness.put("ydy/ZsorgCli/getAppNewCommunity", new JsonParser().parse("{\"organ\":[],\"myCommunity\":[],\"setinfo\":{\"org_num\":\"0\"}}"));
        ProgramHarness.put("ydy/Interface/getImgShow", new JsonParser().parse("{\"notices\":[{\"title\":\"社群周年庆\"}],\"img\":[]}"));
        ProgramHarness.put("cloud/recommend/search.hot.groovy", new JsonParser().parse("[{\"title\":\"热搜一\"},{\"title\":\"热搜二\"}]"));
    }

    @AfterClass
    public static void restoreConfig() throws Exception {
        ProgramHarness.put(ProgramHarness.CONFIG_PATH, servedConfig);
    }

    /** Starts the program and waits for the served tabs. */
    private static MainActivity start() throws Exception {
        ProgramHarness.pauseFrames();
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ProgramHarness.await("the served tabs", () -> StartScreen.tabCount(activity) == TYPES.size());
        assertEquals(TYPES, StartScreen.tabTitles(activity));
        return activity;
    }

    /** Taps the tab of the type and returns its page once shown. */
    private static Fragment open(MainActivity activity, String type) throws Exception {
        int index = TYPES.indexOf(type);
        StartScreen.clickTab(activity, index);
        Fragment page = shownPage(activity, index);
        assertEquals(type, index, activity.getCurrentTab());
        return page;
    }

    private static Fragment shownPage(final MainActivity activity, final int index) throws Exception {
        ProgramHarness.await("tab " + index + "'s page", () -> {
            Fragment page = activity.getSupportFragmentManager().findFragmentByTag(String.valueOf(index));
            return page != null && page.isResumed() && page.getView() != null;
        });
        return activity.getSupportFragmentManager().findFragmentByTag(String.valueOf(index));
    }

    @Test
    public void theServedTabTypesPutTheirPagesInTheTabBar() throws Exception {
        final MainActivity activity = start();
        // the first tab's page is shown at start; each other tab shows the page named by its type
        ProgramHarness.await("the first tab's page", () -> activity.getSupportFragmentManager().findFragmentByTag("0") != null);
        assertEquals(MainActivity.fragmentClassFor(TYPES.get(0)), activity.getSupportFragmentManager().findFragmentByTag("0").getClass());
        for (String type : TYPES) {
            assertTrue(type, MainActivity.fragmentClassFor(type).getSimpleName().toUpperCase().startsWith(type));
        }
    }

    @Test
    public void theTabHostTellsItsPagesWhenTheyAreShown() throws Exception {
        MainActivity activity = start();
        // the channels page holds its served channels back until it is told that it is shown
        final Fragment channels = shownPage(activity, 0);
        final View strip = channels.getView().findViewById(R.id.pageCircleIndicator);
        ProgramHarness.await("the channels page's channels", () -> ProgramHarness.texts(strip)
                .containsAll(Arrays.asList("社群头条", "社群活动")) && strip.getHeight() > 0);
        // a page that loads in refresh() loads the first time its tab is tapped
        final Fragment i1898 = open(activity, "I1898");
        ProgramHarness.await("the i1898 page's channels", () -> ProgramHarness.texts(i1898.getView())
                .containsAll(Arrays.asList("活动", "直播", "商城", "企业服务")) && i1898.getView().getHeight() > 0);
        // and the page it left is no longer told it is shown
        assertFalse(channels.getUserVisibleHint());
        // the served tab's module reaches the page under the name it reads
        assertEquals("tab-COMMUNITYNEW", open(activity, "COMMUNITYNEW").getArguments().getString("ModuleUuid"));
    }

    @Test
    public void communityHomeLoadsItsChannelsWithNoDeviceIdStored() throws Exception {
        Fragment page = open(start(), "CLOUDCHAINHOMEPAGE");
        assertTrue(page instanceof CloudChainHomePageTabFragment);
        final View root = page.getView();
        ProgramHarness.await("the community home's channels", () ->
                ((ViewPager) root.findViewById(R.id.cloud_chain_home_vp)).getAdapter() != null);
        assertEquals(Arrays.asList("社群头条", "社群活动"), ProgramHarness.texts(root.findViewById(R.id.cloud_chain_home_sliding_tab)));
    }

    @Test
    public void cityPickedForTheShoppingHomeReachesItsPage() throws Exception {
        ProgramHarness.put("o2o/api/mobile/getuserindex", new JsonParser().parse("{\"menu\":[],\"slide\":[],\"industry\":["
                + "{\"industry_name\":\"Tea\"},{\"industry_name\":\"Food\"},{\"industry_name\":\"Hotel\"},{\"industry_name\":\"Cars\"},{\"industry_name\":\"Books\"}]}"));
        MainActivity activity = start();
        Thread.sleep(1100); // the page's load sits behind the wall-clock double-click guard
        final Fragment page = open(activity, "CHUANGLIANGOU");
        // five trades in the four-column grid: its second row is on screen too
        ProgramHarness.await("both rows of trades", () -> ProgramHarness.shownTexts(page.getView()).contains("Books"));
        assertTrue(page instanceof ChuanglianGouMainFragment);
        page.getView().findViewById(R.id.tc_location).performClick();
        Intent asked = shadowOf(activity).getNextStartedActivity();
        assertEquals(CLGSelectCityActivity.class.getName(), asked.getComponent().getClassName());
        CLGSelectCityActivity picker = Robolectric.buildActivity(CLGSelectCityActivity.class, asked).setup().get();
        final RecyclerView cities = picker.findViewById(R.id.rv_cities);
        ProgramHarness.await("the bundled cities", () -> cities.getAdapter() != null && cities.getAdapter().getItemCount() > 8);
        RecyclerView.ViewHolder row = cities.getAdapter().createViewHolder(cities, cities.getAdapter().getItemViewType(8));
        cities.getAdapter().bindViewHolder(row, 8);
        assertEquals("上海", ((TextView) row.itemView.findViewById(R.id.tv_city)).getText().toString());
        row.itemView.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());

        shadowOf(activity).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("上海", ((TextView) page.getView().findViewById(R.id.tc_location)).getText().toString());
    }
}
