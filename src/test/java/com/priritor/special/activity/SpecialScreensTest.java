/*
 * Opens each screen of the special module through its own invoke method or intent, started from a
 * bare launcher activity. Answers are put at the server paths that the app's own request classes
 * compute. path() takes that path from a request object built with id 0 and no listener, so each
 * answer sits at the address the screen will ask for. The tests then wait for the asynchronous
 * load and check the views, the started intents, activity results, saved preferences and
 * downloaded files. The class runs at SDK 35.
 */
package com.priritor.special.activity;

import static com.veldania.priritor.ProgramHarness.await;
import static com.veldania.priritor.ProgramHarness.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.priritor.special.net.LogisticsInfoReq;
import com.priritor.special.net.RedPacketDetailRequest;
import com.veldania.priritor.ProgramHarness;
import com.veldania.priritor.R;
import com.veldania.priritor.activity.WebSrcViewActivity;
import com.veldania.priritor.im.util.IMIntentUtil;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.net.volley.BaseUrlRequest;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** One test per screen job of the special module, through the screen's own entry and the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SpecialScreensTest {

    /**
     * A fresh bare activity for each test, from which the screens are started.
     */
    private Activity launcher;

    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHarness.startServer();
    }

    @Before
    public void setUp() {
        launcher = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private Intent started() {
        // Each call pops one recorded intent, so every call must follow exactly one start.
        return shadowOf(launcher).getNextStartedActivity();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The server path a request of the app asks. */
    private static String path(BaseUrlRequest request) {
        // Strips the server prefix from the request's full URL, leaving the relative path that put
        // accepts.
        return request.getUrl().substring(UrlConfig.getServer().length());
    }

    /** What the server answers at the path, as text. */
    private static String stored(String path) {
        // A read failure becomes an AssertionError, so it fails the test instead of returning a
        // value.
        try {
            return String.valueOf(ProgramHarness.get(path));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static void put(String path, String json) throws Exception {
        // Parses the JSON text before storing it as the answer.
        ProgramHarness.put(path, new JsonParser().parse(json));
    }

    @Test
    public void dealDetailShowsTheOrderAndPayMethod4OpensTheUpgradePage() {
        // The last argument is the pay method "4".
        AntDealDetailActivity.invoke(launcher, "T-100", "25.00", "2026-12-01 10:00", "Leaf shop", "4");
        AntDealDetailActivity screen = open(AntDealDetailActivity.class, started());
        assertEquals("Leaf shop", ((TextView) screen.findViewById(R.id.tv_business_name)).getText().toString());
        // The price appears with a ￥ sign and a space.
        assertEquals("￥ 25.00", ((TextView) screen.findViewById(R.id.tv_order_price)).getText().toString());
        assertEquals("T-100", ((TextView) screen.findViewById(R.id.tv_order_number)).getText().toString());

        // the page's only way on: 完成 in its title bar
        assertEquals(java.util.Arrays.asList("完成"), ProgramHarness.shownTexts(screen.findViewById(R.id.tv_right_operation)));
        // 完成 opens the upgrade web page with a username query and finishes the detail screen.
        screen.findViewById(R.id.tv_right_operation).performClick();
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebSrcViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("source_url"), web.getStringExtra("source_url").contains("upgrade/index?username="));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void redPacketDetailShowsTheSenderAndReceivers() throws Exception {
        // The request object only supplies the path; the answer holds the sender info and two
        // receivers.
        put(path(new RedPacketDetailRequest(0, null)), "{\"redPacketInfo\":{\"sender_nickname\":\"Lin\","
                + "\"wishes\":\"Good luck\",\"showStr\":\"2 of 3 taken\"},"
                + "\"receivelist\":[{\"receive_nickname\":\"Wu\",\"red_price\":\"1.20\"},{\"receive_nickname\":\"Ma\",\"red_price\":\"0.80\"}]}");
        // Opened the way the chat opens it, with packet id op-1.
        IMIntentUtil.startRedPackrtDetail(launcher, "op-1");
        RedPacketDetailActivity screen = open(RedPacketDetailActivity.class, started());
        final RecyclerView list = screen.findViewById(R.id.re_detail_recycleview);
        // The list is ready once both receivers are in it.
        await("receivers", () -> list.getAdapter().getItemCount() == 2);
        assertEquals("Lin", ((TextView) screen.findViewById(R.id.re_detail_user_name)).getText().toString());
        assertEquals("2 of 3 taken", ((TextView) screen.findViewById(R.id.re_detail_show_str)).getText().toString());
    }


    @Test
    public void mapDetailListsTheWaybillStagesAndOrder() throws Exception {
        // A single transport stage, an order, two route points and a jump link.
        put(path(new LogisticsInfoReq(0, null)), "{\"transport\":[{\"title\":\"Loaded\",\"content\":[{\"desc\":\"At the depot\","
                + "\"time\":\"09:00\",\"user\":\"Zhao\"}]}],\"orderInfo\":{\"goods_name\":\"Steel\",\"weight\":\"3\"},"
                + "\"degree\":[\"116.40,39.90\",\"117.20,39.10\"],\"jumpUrl\":\"http://127.0.0.1/order\"}");
        MapDetailActivity.invoke(launcher, "W-77", "1");
        MapDetailActivity screen = open(MapDetailActivity.class, started());
        final ListView list = screen.findViewById(R.id.logistics_lv);
        // One stage yields three rows: row 0 carries the waybill number and row 1 the stage title.
        await("stages", () -> list.getAdapter().getCount() == 3);
        assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("运单号：W-77"));
        assertTrue(texts(list.getAdapter().getView(1, null, list)).toString(),
                texts(list.getAdapter().getView(1, null, list)).contains("Loaded"));
    }

    @Test
    public void mapDetailOfAWaybillWithNoRoutePointsStillListsItsStages() throws Exception {
        // The same answer as above, with an empty degree array.
        put(path(new LogisticsInfoReq(0, null)), "{\"transport\":[{\"title\":\"Loaded\",\"content\":[{\"desc\":\"At the depot\","
                + "\"time\":\"09:00\",\"user\":\"Zhao\"}]}],\"orderInfo\":{\"goods_name\":\"Steel\",\"weight\":\"3\"},"
                + "\"degree\":[],\"jumpUrl\":\"http://127.0.0.1/order\"}");
        MapDetailActivity.invoke(launcher, "W-78", "1");
        MapDetailActivity screen = open(MapDetailActivity.class, started());
        final ListView list = screen.findViewById(R.id.logistics_lv);
        await("stages", () -> list.getAdapter().getCount() == 3);
        assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("运单号：W-78"));
        // With no route points, the screen still lists the stages and stays open.
        assertTrue(!screen.isFinishing());
    }


    @Test
    public void tradeCityListsTheServersCitiesAndReturnsTheChosenOne() throws Exception {
        // One recommended city and two cities; Beijing carries id and appuuid but no city_id.
        put(path(new com.priritor.special.net.GetCityInfoReq(0, null)), "{\"recommends\":[{\"show_name\":\"Hangzhou\",\"pinyin\":\"hangzhou\",\"city_id\":\"5\"}],"
                + "\"citys\":[{\"show_name\":\"Anqing\",\"first_pinyin\":\"A\",\"pinyin\":\"anqing\",\"city_id\":\"1\"},"
                + "{\"id\":\"2\",\"show_name\":\"Beijing\",\"first_pinyin\":\"B\",\"pinyin\":\"beijing\",\"appuuid\":\"u2\"}]}");
        TradeCityActivity screen = open(TradeCityActivity.class, new Intent(launcher, TradeCityActivity.class));
        final ListView list = screen.findViewById(R.id.ped_city_lv);
        // under the header, a letter row before each group of cities, as the list lays them out
        await("cities", () -> texts(list).containsAll(java.util.Arrays.asList("Hangzhou", "A", "Anqing", "B", "Beijing")));

        // Position 4 is the Beijing row, as the returned appuuid u2 confirms.
        list.performItemClick(null, 4, 4);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        com.priritor.business.models.TradeCity city = (com.priritor.business.models.TradeCity)
                shadowOf(screen).getResultIntent().getSerializableExtra("TRADECITY");
        assertEquals("u2", city.appuuid);
        // kept as the newest history entry
        assertEquals("Beijing_2_u2", com.veldania.priritor.utils.SYSharedPreferences.getInstance().getString("KEY_SAVE_CITY", ""));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void communityGuideShowsTheServersTabsAndJoinsTheChosenOrganizations() throws Exception {
        // The boot-page path; the join path is derived from it by replacing the last segment.
        String guide = path(new com.priritor.special.net.CloudChainCommunityReq(0, 1, null, "ZsorgCli/getBootPage"));
        // The unknown category has no list of its own, so only the Firms tab is shown.
        put(guide, "{\"info\":[{\"cate\":\"org_business\",\"name\":\"Firms\"},{\"cate\":\"unknown\",\"name\":\"Skip\"}],"
                + "\"org_business\":[{\"id\":\"1\",\"org_alias\":\"tea\",\"organization\":\"Tea guild\"},"
                + "{\"id\":\"2\",\"org_alias\":\"silk\",\"organization\":\"Silk guild\"}]}");
        // The join answer is a bare JSON string that ends up as the toast.
        put(guide.replace("getBootPage", "batchAddOrg"), "\"Joined\"");
        launcher.startActivity(new Intent(launcher, com.priritor.special.fragment.CloudChainCommunityGuideActivity.class));
        final com.priritor.special.fragment.CloudChainCommunityGuideActivity screen =
                open(com.priritor.special.fragment.CloudChainCommunityGuideActivity.class, started());
        final android.support.v4.view.ViewPager pager = screen.findViewById(R.id.cloud_chain_guide_viewpage);
        await("guide tabs", () -> pager.getAdapter() != null);
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals("Firms", String.valueOf(pager.getAdapter().getPageTitle(0)));
        final RecyclerView grid = pager.findViewById(R.id.item_guide_recycle);
        await("organizations", () -> grid.getAdapter() != null && grid.getChildCount() == 2);
        assertTrue(texts(grid).toString(), texts(grid).contains("Silk guild"));

        // Selects the second organization, then submits; the screen closes after the answer
        // arrives.
        grid.getChildAt(1).performClick();
        screen.findViewById(R.id.cloud_chain_guide_sure).performClick();
        await("screen closes", screen::isFinishing);
        assertEquals("Joined", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void documentIsDownloadedAndShown() throws Exception {
        // The nanoTime suffix gives each run a new name, so a file left by an earlier run can't
        // satisfy the exists check.
        String name = "minutes-" + System.nanoTime() + ".txt";
        put("docs/" + name, "\"Meeting at nine\"");
        ViewDocActivity.invoke(launcher, UrlConfig.getServer() + "docs/" + name);
        ViewDocActivity screen = open(ViewDocActivity.class, started());
        final View page = screen.findViewById(R.id.rl_root);
        await("the document", () -> texts(page).toString().contains("Meeting at nine"));
        // The download is saved under getSavePath plus doc/, with the same file name.
        assertTrue(new java.io.File(com.veldania.priritor.im.transfile.FileDownloadService.getSavePath() + "doc/", name).exists());
    }

    @Test
    public void signedDocumentLinkIsDownloadedAndShown() throws Exception {
        String name = "agenda-" + System.nanoTime() + ".txt";
        put("docs/" + name, "\"Agenda for Monday\"");
        // The query after the file name must not stop the document from being fetched and shown.
        ViewDocActivity.invoke(launcher, UrlConfig.getServer() + "docs/" + name + "?sign=a1b2&expires=99");
        ViewDocActivity screen = open(ViewDocActivity.class, started());
        final View page = screen.findViewById(R.id.rl_root);
        await("the document", () -> texts(page).toString().contains("Agenda for Monday"));
    }
}
