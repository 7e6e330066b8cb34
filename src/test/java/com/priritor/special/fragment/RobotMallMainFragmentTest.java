package com.priritor.special.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;

import com.google.gson.JsonParser;
import com.veldania.priritor.ProgramHarness;
import com.veldania.priritor.R;
import com.veldania.priritor.StartScreen;
import com.veldania.priritor.activity.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The shop tab (DianBaoTabHomePageFragment with its RobotMallMainFragment) and the mall tab (DianBaoMallFragment with its
 * DianBaoMallMainFragment), tapped in the program's tab bar: the server's goods on screen, and search opens the server's search page. */
@RunWith(RobolectricTestRunner.class)
public class RobotMallMainFragmentTest {

    private static com.google.gson.JsonElement servedConfig;

    /** Serves a configuration whose tab bar holds the shop tab and the mall tab. */
    @BeforeClass
    public static void serveTheTabs() throws Exception {
        servedConfig = ProgramHarness.get(ProgramHarness.CONFIG_PATH);
        com.google.gson.JsonObject config = servedConfig.getAsJsonObject().deepCopy();
        config.add("tabBarConfigList", new JsonParser().parse("[{\"tabName\":\"商城\",\"tabType\":\"DIANBAOTABHOMEPAGE\",\"tabUrl\":\"\",\"tabUUID\":\"tab-shop\"},"
                + "{\"tabName\":\"电宝\",\"tabType\":\"DIANBAOMALL\",\"tabUrl\":\"\",\"tabUUID\":\"tab-mall\"}]"));
        ProgramHarness.put(ProgramHarness.CONFIG_PATH, config);
    }

    @org.junit.AfterClass
    public static void restoreConfig() throws Exception {
        ProgramHarness.put(ProgramHarness.CONFIG_PATH, servedConfig);
    }

    @Test
    public void shopTabShowsTheGoodsAndSearchOpensTheSearchPage() throws Exception {
        ProgramHarness.put("robotmall/api/yunyue/ToYunyue.php", shop("http://127.0.0.1/shop/search"));
        checkGoodsAndSearch(0, "http://127.0.0.1/shop/search");
    }

    @Test
    public void mallTabShowsTheGoodsAndSearchOpensTheSearchPage() throws Exception {
        // DianBaoMallFragment hosts DianBaoMallMainFragment, which reads the mall's home address
        ProgramHarness.put("robotmall/api/yunyue/homeApi.php", shop("http://127.0.0.1/mall/search"));
        checkGoodsAndSearch(1, "http://127.0.0.1/mall/search");
    }

    @Test
    public void shopsGoodsStartBelowItsHeaderGrownByAPullToRefresh() throws Exception {
        ProgramHarness.put("robotmall/api/yunyue/ToYunyue.php", shop("http://127.0.0.1/shop/search", "茶具馆"));
        final View root = openTab(0);
        final AbsListView grid = findGrid(root);
        ProgramHarness.await("the nav", () -> ProgramHarness.texts(grid).contains("茶具馆") && !grid.isLayoutRequested());
        // the shop gets a cube under its news line; the user pulls the grid down to refresh
        ProgramHarness.put("robotmall/api/yunyue/ToYunyue.php", new JsonParser().parse(shop("http://127.0.0.1/shop/search", "茶具馆").toString()
                .replace("\"mofang\":[]", "\"mofang\":[{\"list\":[{\"img\":\"" + ProgramHarness.startServer() + "img/c.png\",\"url\":\"http://127.0.0.1/c\"}]}]")));
        long t = android.os.SystemClock.uptimeMillis();
        for (int[] step : new int[][] {{android.view.MotionEvent.ACTION_DOWN, 20}, {android.view.MotionEvent.ACTION_MOVE, 120},
                {android.view.MotionEvent.ACTION_MOVE, 300}, {android.view.MotionEvent.ACTION_UP, 300}}) {
            root.findViewById(R.id.robot_mall_GView).dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, step[0], 160, step[1], 0));
        }
        final View cube = root.findViewById(R.id.rcv_robot_mall_cube);
        ProgramHarness.await("the cube", () -> cube.getHeight() > 0 && !grid.isLayoutRequested());
        // scrolled past the banner (in two moves, each less than the grid's height): the nav, the cube and the goods
        // on screen, the goods below the cube
        for (int i = 0; i < 2; i++) {
            grid.scrollListBy(root.findViewById(R.id.business_header_scroll_viewpager).getHeight() / 2);
        }
        final View goods = root.findViewById(R.id.iv_robot_thumb);
        ProgramHarness.await("the goods on screen", () -> ProgramHarness.onScreen(goods));
        assertTrue(ProgramHarness.onScreen(root.findViewById(R.id.tv_robot_channel_title)) && ProgramHarness.onScreen(cube));
        int[] cubeAt = new int[2];
        int[] goodsAt = new int[2];
        cube.getLocationOnScreen(cubeAt);
        goods.getLocationOnScreen(goodsAt);
        assertTrue(cubeAt[1] + "+" + cube.getHeight() + " " + goodsAt[1], goodsAt[1] >= cubeAt[1] + cube.getHeight());
    }

    @Test
    public void shopsChannelGridShowsBothRows() throws Exception {
        // five channels in the four-column grid: the fifth, on the second row, is on screen too
        ProgramHarness.put("robotmall/api/yunyue/ToYunyue.php", shop("http://127.0.0.1/shop/search", "茶叶", "茶具", "茶点", "茶服", "茶书"));
        final View root = openTab(0);
        final View channels = root.findViewById(R.id.business_header_channel_gridview);
        ProgramHarness.await("the channels", () -> ProgramHarness.texts(channels).contains("茶叶"));
        // the user scrolls past the banner (in two moves, each less than the grid's height) to the channels
        for (int i = 0; i < 2; i++) {
            findGrid(root).scrollListBy((((View) channels.getParent()).getTop() + channels.getTop()) / 2);
        }
        ProgramHarness.await("both rows of channels", () -> ProgramHarness.shownTexts(channels).containsAll(java.util.Arrays.asList("茶叶", "茶书")));
    }

    private static com.google.gson.JsonElement shop(String search, String... navs) {
        StringBuilder navList = new StringBuilder();
        for (String nav : navs) {
            navList.append(navList.length() > 0 ? "," : "").append("{\"navname\":\"").append(nav).append("\",\"url\":\"http://127.0.0.1/n\"}");
        }
        return new JsonParser().parse("{\"search\":\"" + search + "\",\"goodsList\":\"http://127.0.0.1/all\","
                + "\"ads\":[],\"navs\":[" + navList + "],\"mofang\":[],\"goods\":[{\"title\":\"紫砂壶\",\"marketprice\":\"99\",\"url\":\"http://127.0.0.1/g/1\"},"
                + "{\"title\":\"白瓷杯\",\"marketprice\":\"19\",\"url\":\"http://127.0.0.1/g/2\"}]}");
    }

    /** Starts the program, taps the tab and reads the goods and the search box on its page. */
    private static void checkGoodsAndSearch(final int index, String searchUrl) throws Exception {
        final View root = openTab(index);
        final MainActivity activity = (MainActivity) root.getContext();
        ProgramHarness.await("the goods", new ProgramHarness.Condition() {
            @Override
            public boolean holds() {
                return titles(root).size() == 2;
            }
        });
        assertEquals(java.util.Arrays.asList("紫砂壶", "白瓷杯"), titles(root));
        // the grid's header row (the news line with its 更多) on screen above the goods
        assertTrue(ProgramHarness.shownTexts(findGrid(root)).contains("简讯"));
        assertTrue(ProgramHarness.onScreen(root.findViewById(R.id.ll_more)));

        assertEquals(java.util.Arrays.asList("搜索商品"), ProgramHarness.shownTexts(root.findViewById(R.id.input_bg_view)));
        assertTrue(ProgramHarness.onScreen(root.findViewById(R.id.input_bg_view)));
        root.findViewById(R.id.input_bg_view).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(searchUrl, started.getStringExtra("source_url"));
    }

    /** Starts the program, taps the tab and returns its page's view. */
    private static View openTab(final int index) throws Exception {
        ProgramHarness.pauseFrames();
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ProgramHarness.await("the served tabs", () -> StartScreen.tabCount(activity) == 2);
        StartScreen.clickTab(activity, index);
        ProgramHarness.await("the tab's page", () -> {
            android.support.v4.app.Fragment page = activity.getSupportFragmentManager().findFragmentByTag(String.valueOf(index));
            return page != null && page.isResumed() && page.getView() != null;
        });
        return activity.getSupportFragmentManager().findFragmentByTag(String.valueOf(index)).getView();
    }

    /** The goods' titles laid out on the screen in the goods grid. */
    private static List<String> titles(View root) {
        List<String> out = new ArrayList<String>();
        for (String text : ProgramHarness.shownTexts(findGrid(root))) {
            if (text.equals("紫砂壶") || text.equals("白瓷杯")) {
                out.add(text);
            }
        }
        return out;
    }

    private static AbsListView findGrid(View view) {
        if (view instanceof AbsListView) {
            return (AbsListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                AbsListView found = findGrid(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
