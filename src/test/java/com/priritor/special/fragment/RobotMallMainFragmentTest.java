package com.priritor.special.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AbsListView;

import com.google.gson.JsonParser;
import com.veldania.priritor.ProgramHarness;
import com.veldania.priritor.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The shop tab (DianBaoTabHomePageFragment with its RobotMallMainFragment): the server's goods, and search opens the server's search page. */
@RunWith(RobolectricTestRunner.class)
public class RobotMallMainFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHarness.startServer();
    }

    @Test
    public void shopTabShowsTheGoodsAndSearchOpensTheSearchPage() throws Exception {
        ProgramHarness.put("robotmall/api/yunyue/ToYunyue.php", shop("http://127.0.0.1/shop/search"));
        checkGoodsAndSearch(new DianBaoTabHomePageFragment(), "http://127.0.0.1/shop/search");
    }

    @Test
    public void mallTabShowsTheGoodsAndSearchOpensTheSearchPage() throws Exception {
        // DianBaoMallFragment hosts DianBaoMallMainFragment, which reads the mall's home address
        ProgramHarness.put("robotmall/api/yunyue/homeApi.php", shop("http://127.0.0.1/mall/search"));
        checkGoodsAndSearch(new DianBaoMallFragment(), "http://127.0.0.1/mall/search");
    }

    private static com.google.gson.JsonElement shop(String search) {
        return new JsonParser().parse("{\"search\":\"" + search + "\",\"goodsList\":\"http://127.0.0.1/all\","
                + "\"ads\":[],\"navs\":[],\"mofang\":[],\"goods\":[{\"title\":\"紫砂壶\",\"marketprice\":\"99\",\"url\":\"http://127.0.0.1/g/1\"},"
                + "{\"title\":\"白瓷杯\",\"marketprice\":\"19\",\"url\":\"http://127.0.0.1/g/2\"}]}");
    }

    private static void checkGoodsAndSearch(android.support.v4.app.Fragment tab, String searchUrl) throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        final View root = tab.getView();
        ProgramHarness.await("the goods", new ProgramHarness.Condition() {
            @Override
            public boolean holds() {
                return titles(root).size() == 2;
            }
        });
        assertEquals(java.util.Arrays.asList("紫砂壶", "白瓷杯"), titles(root));

        assertEquals(java.util.Arrays.asList("搜索商品"), ProgramHarness.shownTexts(root.findViewById(R.id.input_bg_view)));
        root.findViewById(R.id.input_bg_view).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(searchUrl, started.getStringExtra("source_url"));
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
