package com.veldania.priritor.chuanglian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.veldania.priritor.ProgramHarness;
import com.veldania.priritor.R;
import com.veldania.priritor.chuanglian.fragment.ChuanglianHuiMainFragment;
import com.veldania.priritor.module.User;
import com.veldania.priritor.utils.SYSharedPreferences;
import com.veldania.priritor.utils.SYUserManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The shop owner's page shows the shop's name, its income figures and its profit list from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ChuanglianHuiMainFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHarness.startServer();
    }

    @org.junit.After
    public void signOut() {
        SYUserManager.getInstance().setUser(null);
    }

    @Test
    public void showsTheShopsFiguresFromTheServer() throws Exception {
        SYUserManager.getInstance().setUser(new Gson().fromJson("{\"userId\":5,\"userName\":\"lin\",\"token\":\"t5\"}", User.class));
        SYSharedPreferences.getInstance().putString("action_chuanglian_shop_id", "s1");
        ProgramHarness.put("o2o/api/mobile/getshopindex", new JsonParser().parse("{\"shop_url\":{\"earningsStatistics\":\"http://127.0.0.1/e\"},"
                + "\"shop_info\":[{\"shop_name\":\"Leaf tea house\",\"today_member_income\":\"12.50\",\"count_member_income\":\"300.00\",\"count_shop_integral\":\"90\"}],"
                + "\"profit_list\":[{\"day\":\"2024-05-01\",\"o_money\":\"8.00\"},{\"day\":\"2024-05-02\",\"o_money\":\"4.50\"}]}"));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ChuanglianHuiMainFragment page = new ChuanglianHuiMainFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        final TextView name = page.getView().findViewById(R.id.tv_shop_name);
        ProgramHarness.await("shop figures", () -> "Leaf tea house".equals(name.getText().toString()));
        final RecyclerView first = page.getView().findViewById(R.id.rcv_info_first);
        final RecyclerView profits = page.getView().findViewById(R.id.rcv_info_third);
        ProgramHarness.await("the figures and the daily profits", () -> ProgramHarness.texts(first).containsAll(java.util.Arrays.asList("12.50", "300.00"))
                && ProgramHarness.texts(profits).containsAll(java.util.Arrays.asList("2024-05-02", "4.50")));
        assertEquals(View.GONE, page.getView().findViewById(R.id.tv_no_data).getVisibility());
        // scrolled to the end of the second figures list: its last row (the shop's points) is on screen
        final RecyclerView second = page.getView().findViewById(R.id.rcv_info_sec);
        ((View) second.getParent().getParent()).scrollTo(0, second.getBottom() - ((View) second.getParent().getParent()).getHeight());
        ProgramHarness.await("the points row", () -> ProgramHarness.shownTexts(second).contains("90"));
    }
}
