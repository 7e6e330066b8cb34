/*
 * Checks that a news row in a community's dynamic menu tab, once scrolled onto the screen, opens a
 * web page with that row's link and title. The test puts JSON for the community head, the QR
 * switch, eight news rows, an empty chat list and a menu with one tab. It then launches
 * BusinessCommunityActivity through its invoke helper from a plain launcher activity and awaits
 * the pager and the list. It folds the app bar away and scrolls the list in half-height steps
 * until the eighth title shows. Last, it taps that row and reads the intent that was started.
 */
package com.priritor.special.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.google.gson.JsonParser;
import com.priritor.business.activity.BusinessCommunityActivity;
import com.veldania.priritor.ProgramHarness;
import com.veldania.priritor.R;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshNestedListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A community's dynamic tab: a tapped news row (dytype 1) opens its link. */
@RunWith(RobolectricTestRunner.class)
public class CCCommunityMenuDynamicFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once for the class, before any test's put calls.
        ProgramHarness.startServer();
    }

    @Test
    public void tappingADynamicNewsRowOpensItsLink() throws Exception {
        ProgramHarness.put("ydy/ZsorgCli/indexhead", new JsonParser().parse("{\"info\":{\"id\":\"32\",\"organization\":\"花友会\","
                + "\"org_alias\":\"flower-club\",\"contact_tel\":[]},\"isvip\":{\"isPay\":\"0\"},\"role\":0}"));
        ProgramHarness.put("clouding/ApiPopQr/qrSwitch", new JsonParser().parse("{\"is_open\":\"0\"}"));
        // more news than the page can show at once: the last is brought on screen by scrolling the list
        StringBuilder rows = new StringBuilder();
        for (int i = 1; i <= 8; i++) {
            rows.append(i > 1 ? "," : "").append("{\"id\":").append(i).append(",\"dytype\":1,\"title\":\"茶园开放日").append(i)
                    .append("\",\"link\":\"http://127.0.0.1/open-day").append(i).append("\"}");
        }
        // The rows sit under dynamic.dynamic with an empty nav, so the header shows no channels.
        ProgramHarness.put("ydy/ZsorgCli/indexlist", new JsonParser().parse("{\"nav\":[],\"dynamic\":{\"dynamic\":[" + rows + "]}}"));
        ProgramHarness.put("ydy/Interface/chatlist", new JsonParser().parse("[]"));
        // A menu with only the orgDynamic entry makes pager page 0 the dynamic tab.
        ProgramHarness.put("clouding/ZsorgCli/getCommunityMenu", new JsonParser().parse("[{\"title\":\"动态\",\"category\":\"orgDynamic\"}]"));
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        // Robolectric records a started activity instead of launching it, so the next line builds
        // the activity from the launcher's recorded intent.
        BusinessCommunityActivity.invoke(launcher, "32", "", "花友会", "flower-club");
        final BusinessCommunityActivity activity = Robolectric.buildActivity(BusinessCommunityActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        // Polls until the pager view exists and has an adapter, so instantiateItem below is never
        // called on an empty pager.
        ProgramHarness.await("the menu tabs", () -> activity.findViewById(R.id.community_vp_container) != null
                && ((ViewPager) activity.findViewById(R.id.community_vp_container)).getAdapter() != null);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.community_vp_container);
        // Page 0 of the one-tab menu is the dynamic tab's fragment.
        Fragment dynamic = (Fragment) pager.getAdapter().instantiateItem(pager, 0);
        // The pull-to-refresh wrapper holds the real ListView, which carries both the header views
        // and the news rows.
        final ListView list = ((PullToRefreshNestedListView) dynamic.getView().findViewById(R.id.pull_to_refresh_list)).getRefreshableView();
        // A count above the header count means at least one news row has been added after the
        // headers.
        ProgramHarness.await("the news row", () -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());

        // a swipe up on the page folds the community's header away over the list
        ((android.support.design.widget.AppBarLayout) activity.findViewById(R.id.app_bar_layout)).setExpanded(false, false);
        ProgramHarness.await("the first news row on screen", () -> ProgramHarness.shownTexts(list).contains("茶园开放日1"));
        // the list has the page's height and scrolls within it
        assertTrue(list.getHeight() <= pager.getHeight());
        // At most 20 scrolls of half the list's height, stopping once the eighth title shows;
        // idling the main looper after each lets the list lay out its new children. If the title
        // never shows, last stays null and the onScreen check below fails.
        for (int i = 0; i < 20 && !ProgramHarness.shownTexts(list).contains("茶园开放日8"); i++) {
            list.scrollListBy(list.getHeight() / 2);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        View last = null;
        // Only the currently attached children are searched, which is why the scroll loop has to
        // bring the row into view first.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (ProgramHarness.shownTexts(list.getChildAt(i)).contains("茶园开放日8")) {
                last = list.getChildAt(i);
            }
        }
        assertTrue(ProgramHarness.onScreen(last));
        // The position from getPositionForView counts header views too, so the click reaches the
        // adapter item the row was built for.
        int row = list.getPositionForView(last);
        list.performItemClick(last, row, list.getItemIdAtPosition(row));
        Intent web = shadowOf(activity).getNextStartedActivity();
        // The intent's text is the failure message, so a missing intent or a wrong URL shows up in
        // the report.
        assertTrue(String.valueOf(web), web != null && "http://127.0.0.1/open-day8".equals(web.getStringExtra(com.veldania.priritor.activity.WebSrcViewActivity.SOURCE_URL)));
        // The row's title goes to the web page under the "web_title" extra.
        assertEquals("茶园开放日8", web.getStringExtra("web_title"));
    }
}
