/*
 * Checks that the licence home page fetches its index data and shows the recommended orders below
 * the banner header. A single harness server is started once for the class, and an answer is
 * registered for the index path before the fragment is attached, so the first fetch already sees
 * it. The fragment is added to a bare FragmentActivity and then queried through its
 * pull-to-refresh list. The awaits poll until the data arrives, and only then are the row texts
 * and the banner size asserted.
 */
package com.veldania.priritor.banhao;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.google.gson.JsonParser;
import com.veldania.priritor.ProgramHarness;
import com.veldania.priritor.R;
import com.veldania.priritor.banhao.fragment.BanHaoMainFragment;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** The licence home lists the server's recommended reward orders. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class BanHaoMainFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHarness.startServer();
    }

    @Test
    public void listsTheRecommendedOrdersUnderTheBanners() throws Exception {
        // The canned index answer has six types, two banners and one recommended order, and the
        // later assertions read these values back.
        ProgramHarness.put("haoban/api/getWellIndexInfo", new JsonParser().parse("{\"shop_url\":\"http://127.0.0.1/s\","
                + "\"type_list\":[{\"name\":\"Food\"},{\"name\":\"Shop\"},{\"name\":\"Print\"},{\"name\":\"Travel\"},{\"name\":\"Health\"},{\"name\":\"Tax\"}],"
                + "\"carousel_list\":[{\"image_url\":\"http://127.0.0.1/b1.png\"},{\"image_url\":\"http://127.0.0.1/b2.png\"}],"
                + "\"recommend_list\":[{\"type_name\":\"Food licence\",\"title\":\"Tea house permit\",\"grab_num\":\"3\",\"reward_time\":\"2024-05-01\",\"money\":80}]}"));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BanHaoMainFragment page = new BanHaoMainFragment();
        // commitNow attaches the fragment at once, so getView() on the next line is not null.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        // The pull-to-refresh wrapper holds the real ListView, and that inner list carries the
        // header and the order rows.
        final ListView list = ((PullToRefreshListView) page.getView().findViewById(R.id.banhao_listview)).getRefreshableView();
        ProgramHarness.await("recommended orders", () -> ProgramHarness.texts(list).contains("Tea house permit"));
        // six licence types in the five-column grid: its second row is on screen too
        ProgramHarness.await("both rows of types", () -> ProgramHarness.shownTexts(list).contains("Tax"));
        List<String> texts = ProgramHarness.texts(list);
        // The recommended order's grab_num of "3" is expected to appear inside this row text.
        assertTrue(texts.toString(), texts.contains("已有3人抢单"));
        // A positive height shows that the banner pager was measured and laid out, not just
        // inflated.
        assertTrue(page.getView().findViewById(R.id.business_header_scroll_viewpager).getHeight() > 0);

        // a double tap on the banner header opens nothing and leaves the list in place
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The second click on the same header child is what tests the double tap; the list must
        // still hold the order afterwards.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(ProgramHarness.texts(list).contains("Tea house permit"));
    }
}
