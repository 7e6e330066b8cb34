/*
 * Inflates NestedCPriritorTabWeb into a bare FragmentActivity and feeds it a SPECIAL HomeBallBean
 * with payChannel on, as the home tab's pager does. With the VIP-info reply served, setData shows
 * the served prices. pullToRefresh then loads the bean's URL with extra query parameters appended.
 * The tab fragment is added before the page is bound to it with attachActivity, initView and
 * setData in that order.
 */
package com.veldania.priritor.view;

import static com.veldania.priritor.ProgramHarness.await;
import static com.veldania.priritor.ProgramHarness.texts;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.gson.JsonParser;
import com.veldania.priritor.ProgramHarness;
import com.veldania.priritor.R;
import com.veldania.priritor.fragment.BaseTabFragment;
import com.veldania.priritor.module.HomeBallBean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The web page of a home tab, made and bound the way the home tab's pager makes its web pages. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class NestedCPriritorTabWebTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHarness.startServer();
    }

    @Test
    public void payChannelPageLoadsItsUrlAndOffersTheServersVipPrices() throws Exception {
        // A non-VIP user with the pay channel on and two price rows: month at 12 and year at 99.
        ProgramHarness.put("newapi/dfsy/yy.dfsy.getvip.info.groovy", new JsonParser().parse(
                "{\"VIP\":false,\"payChannel\":true,\"vipPriceInfo\":[{\"type\":\"month\",\"typeId\":\"1\",\"price\":\"12\"},"
                        + "{\"type\":\"year\",\"typeId\":\"2\",\"price\":\"99\"}]}"));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BaseTabFragment tab = new BaseTabFragment();
        // commitNow attaches the fragment before the page is bound to it.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        HomeBallBean bean = new HomeBallBean();
        bean.setCategory(HomeBallBean.SPECIAL);
        bean.setTitle("Members");
        bean.setUrl("http://127.0.0.1/page?id=3");
        bean.setPayChannel(true);
        bean.setModuleUuid("module-9");

        // Inflated without a parent, then added to the content view so that it is attached to the
        // window.
        final NestedCPriritorTabWeb page = (NestedCPriritorTabWeb) LayoutInflater.from(activity)
                .inflate(R.layout.fragment_priritor_tab_web, null);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(page);
        page.attachActivity(activity);
        page.initView();
        page.setData(bean, tab);
        // The month price 12 shows with the 元 suffix once the reply is in.
        await("the VIP prices", () -> texts(page).contains("12元"));

        // pullToRefresh(false) makes the web view load; the last loaded URL is what is checked.
        page.pullToRefresh(false);
        String loaded = shadowOf((WebView) page.findViewById(R.id.cover_webview)).getLastLoadedUrl();
        // The bean's URL already has a query, so the extras follow as &hasPic= and &wifi=.
        assertTrue(loaded, loaded.startsWith("http://127.0.0.1/page?id=3&hasPic=") && loaded.contains("&wifi="));
    }
}
