/*
 * Checks the shop owner's page, opened as the main screen's first tab. Before the class runs, the
 * served app configuration is swapped for one whose only tab is the shop page; it is restored
 * afterwards. The test signs a user in with no kept shop and serves replies saying the user owns
 * shop s1, along with that shop's figures and profits. It then starts MainActivity and polls until
 * the name, income figures and profit rows show. The shop id is checked as kept by
 * ChuanglianUserManager. Sign-in and shop info are cleared after each test.
 */
package com.veldania.priritor.chuanglian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.veldania.priritor.ProgramHarness;
import com.veldania.priritor.R;
import com.veldania.priritor.activity.MainActivity;
import com.veldania.priritor.chuanglian.fragment.ChuanglianHuiMainFragment;
import com.veldania.priritor.chuanglian.utils.ChuanglianUserManager;
import com.veldania.priritor.module.User;
import com.veldania.priritor.utils.SYUserManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The shop owner's page asks for his shop and shows the shop's name, its income figures and its profit list from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ChuanglianHuiMainFragmentTest {

    /**
     * The configuration as served before this class changed it; restoreConfig puts it back so
     * later classes see the usual tabs.
     */
    private static com.google.gson.JsonElement servedConfig;

    /** Serves a tab bar with the shop owner's page (the application asks for it as it starts). */
    @BeforeClass
    public static void serveTheShopTab() throws Exception {
        servedConfig = ProgramHarness.get(ProgramHarness.CONFIG_PATH);
        // A deep copy is edited so that servedConfig keeps the original tab list for the restore.
        com.google.gson.JsonObject config = servedConfig.getAsJsonObject().deepCopy();
        // A single tab of type chuanglianHui makes the shop page the first tab, which MainActivity
        // adds under the tag "0".
        config.add("tabBarConfigList", new JsonParser().parse("[{\"tabName\":\"店铺\",\"tabType\":\"chuanglianHui\",\"tabUrl\":\"\",\"tabUUID\":\"tab-shop\"}]"));
        ProgramHarness.put(ProgramHarness.CONFIG_PATH, config);
    }

    @org.junit.AfterClass
    public static void restoreConfig() throws Exception {
        ProgramHarness.put(ProgramHarness.CONFIG_PATH, servedConfig);
    }

    @org.junit.After
    public void signOut() {
        SYUserManager.getInstance().setUser(null);
        // Both the signed-in user and the kept shop info are dropped, so the next test starts as a
        // guest with no shop.
        ChuanglianUserManager.clearUserInfo();
    }

    @Test
    public void asksForTheOwnersShopAndShowsItsFigures() throws Exception {
        SYUserManager.getInstance().setUser(new Gson().fromJson("{\"userId\":5,\"userName\":\"13800000005\",\"userType\":\"1\",\"token\":\"t5\"}", User.class));
        ChuanglianUserManager.clearUserInfo(); // no shop kept yet
        // This reply marks the user as a shop owner (is_user "1", not staff) with shop id s1,
        // which the page then keeps and asks figures for.
        ProgramHarness.put("o2o/api/mobile/getisuser", new JsonParser().parse("{\"is_user\":\"1\",\"shop_id\":\"s1\",\"is_staff\":\"0\"}"));
        // One shop_info entry carries the name and three figures, and profit_list has two days.
        // That non-empty list is why the no-data notice must stay hidden below.
        ProgramHarness.put("o2o/api/mobile/getshopindex", new JsonParser().parse("{\"shop_url\":{\"earningsStatistics\":\"http://127.0.0.1/e\"},"
                + "\"shop_info\":[{\"shop_name\":\"Leaf tea house\",\"today_member_income\":\"12.50\",\"count_member_income\":\"300.00\",\"count_shop_integral\":\"90\"}],"
                + "\"profit_list\":[{\"day\":\"2024-05-01\",\"o_money\":\"8.00\"},{\"day\":\"2024-05-02\",\"o_money\":\"4.50\"}]}"));
        ProgramHarness.pauseFrames();
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tab's fragment and its view are created after setup, so both are polled for before
        // use.
        ProgramHarness.await("the shop tab's page", () -> activity.getSupportFragmentManager().findFragmentByTag("0") != null
                && activity.getSupportFragmentManager().findFragmentByTag("0").getView() != null);
        final ChuanglianHuiMainFragment page = (ChuanglianHuiMainFragment) activity.getSupportFragmentManager().findFragmentByTag("0");

        final TextView name = page.getView().findViewById(R.id.tv_shop_name);
        ProgramHarness.await("shop figures", () -> "Leaf tea house".equals(name.getText().toString()));
        final RecyclerView first = page.getView().findViewById(R.id.rcv_info_first);
        final RecyclerView profits = page.getView().findViewById(R.id.rcv_info_third);
        // The first figures list shows today's and the total member income. The profit list is
        // checked for the second day's date and amount.
        ProgramHarness.await("the figures and the daily profits", () -> ProgramHarness.texts(first).containsAll(java.util.Arrays.asList("12.50", "300.00"))
                && ProgramHarness.texts(profits).containsAll(java.util.Arrays.asList("2024-05-02", "4.50")));
        assertEquals(View.GONE, page.getView().findViewById(R.id.tv_no_data).getVisibility());
        // scrolled to the end of the second figures list: its last row (the shop's points) is on screen
        final RecyclerView second = page.getView().findViewById(R.id.rcv_info_sec);
        ((View) second.getParent().getParent()).scrollTo(0, second.getBottom() - ((View) second.getParent().getParent()).getHeight());
        ProgramHarness.await("the points row", () -> ProgramHarness.shownTexts(second).contains("90"));
        // The shop id from the getisuser reply is kept by ChuanglianUserManager once the page has
        // asked for it.
        assertEquals("s1", ChuanglianUserManager.getInstance().getShopId());
    }
}
