/*
 * Exercises a community page, which is BusinessCommunityActivity with its header fragment and its
 * menu tabs, in Robolectric against JSON put on the harness. The openCommunity overloads put the
 * community head, the QR switch, the channel and news list and the menu answers. They then launch
 * the activity through invoke from a plain activity and build it from the recorded intent; menu
 * waits until the pager has an adapter. Tests read header texts, tap controls through tapShown or
 * the harness's tap, and check the intent, dialog or popup that follows. Paths that openCommunity
 * leaves alone, the chat list and the download link, are put by the tests that need them.
 */
package com.priritor.special.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.priritor.business.activity.BusinessCommunityActivity;
import com.veldania.priritor.ProgramHarness;
import com.veldania.priritor.R;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshNestedListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

/** A community's page (BusinessCommunityActivity with CloudChainCommunityValueFragment): its channels and its menu tabs from the server;
 * a web menu tab (CCCommunityMenuWebFragment) loads its page, the dynamic tab (CCCommunityMenuDynamicFragment) lists the news. */
@RunWith(RobolectricTestRunner.class)
public class CloudChainCommunityValueFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHarness.startServer();
    }

    static BusinessCommunityActivity openCommunity() throws Exception {
        // The default info gives the community an empty phone list.
        return openCommunity("\"contact_tel\":[]");
    }

    /** A community whose info has these fields (its address row, its phone numbers). */
    static BusinessCommunityActivity openCommunity(String info) throws Exception {
        // The default menu has two tabs: an otherweb intro page and a recommend tab whose URL is
        // built from UrlConfig.getServer().
        return openCommunity(info, "[{\"title\":\"简介\",\"category\":\"otherweb\",\"url\":\"http://127.0.0.1/intro?org=tea\"},"
                + "{\"title\":\"推荐\",\"keyword\":\"推荐\",\"category\":\"recommend\",\"url\":\"" + UrlConfig.getServer() + "api/webdata/community.recommend.groovy\"}]");
    }

    /**
     * Every overload ends here; menu is the raw JSON array served as the community's menu tabs.
     */
    static BusinessCommunityActivity openCommunity(String info, String menu) throws Exception {
        // info is spliced in as raw JSON fields between org_alias and access_auth, so it must be
        // key-value pairs without braces; with the default it reads
        // ...,"org_alias":"tea-club","contact_tel":[],"access_auth":"1",...
        ProgramHarness.put("ydy/ZsorgCli/indexhead", new JsonParser().parse("{\"info\":{\"id\":\"31\",\"organization\":\"茶友会\","
                + "\"org_alias\":\"tea-club\"," + info + ",\"access_auth\":\"1\",\"is_buy_vip\":\"1\"},\"isvip\":{\"isPay\":\"0\"},\"role\":0}"));
        ProgramHarness.put("clouding/ApiPopQr/qrSwitch", new JsonParser().parse("{\"is_open\":\"0\"}"));
        // Two nav entries feed the channel grid, and one news item feeds the dynamic tab.
        ProgramHarness.put("ydy/ZsorgCli/indexlist", new JsonParser().parse("{\"nav\":[{\"nav_name\":\"茶叶\",\"line_num\":\"4\"},{\"nav_name\":\"茶具\",\"line_num\":\"4\"}],"
                + "\"dynamic\":{\"dynamic\":[{\"title\":\"春茶上市\",\"category\":\"news\",\"id\":1}]}}"));
        ProgramHarness.put("clouding/ZsorgCli/getCommunityMenu", new JsonParser().parse(menu));
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        BusinessCommunityActivity.invoke(launcher, "31", "", "茶友会", "tea-club");
        // Robolectric only records the intent from invoke; it does not start the activity.
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        // setup drives the activity through create, start and resume.
        return Robolectric.buildActivity(BusinessCommunityActivity.class, intent).setup().get();
    }

    /** Opens the community and waits for its menu tabs. */
    private static ViewPager menu(final BusinessCommunityActivity activity) throws Exception {
        // Both the pager view and its adapter are checked, because either can still be missing
        // while the page loads.
        ProgramHarness.await("the menu tabs", new ProgramHarness.Condition() {
            @Override
            public boolean holds() {
                ViewPager pager = (ViewPager) activity.findViewById(R.id.community_vp_container);
                return pager != null && pager.getAdapter() != null;
            }
        });
        return (ViewPager) activity.findViewById(R.id.community_vp_container);
    }

    @Test
    public void communityPageShowsItsChannelsAndMenuTabs() throws Exception {
        BusinessCommunityActivity activity = openCommunity();
        ViewPager pager = menu(activity);
        // Two menu entries give the pager two pages.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(Arrays.asList("简介", "推荐"), ProgramHarness.texts(activity.findViewById(R.id.cloud_chain_community_sliding_tab)));
        assertEquals(Arrays.asList("茶叶", "茶具"), ProgramHarness.texts(activity.findViewById(R.id.business_header_channel_gridview)));
        assertEquals("茶友会", ((TextView) activity.findViewById(R.id.tv_community_name)).getText().toString());
        // the header's words read on what the header paints behind them
        java.util.ArrayList<android.view.View> channel = new java.util.ArrayList<>();
        // Collects the header views whose text is "茶叶"; if none is found, get(0) throws and the
        // test fails.
        activity.findViewById(R.id.business_header_channel_gridview).findViewsWithText(channel, "茶叶", android.view.View.FIND_VIEWS_WITH_TEXT);
        ProgramHarness.readsOnWhatIsBehind((TextView) channel.get(0));
    }

    @Test
    public void visitorJoinsTheCommunityFromItsHeader() throws Exception {
        final BusinessCommunityActivity activity = openCommunity();
        menu(activity);
        Intent next = tapShown(activity, R.id.tv_join_community, "加入社群");
        assertEquals(com.priritor.business.activity.BusinessJoinMemberActivity.class.getName(), next.getComponent().getClassName());
        // The alias goes as "ORG_ALIAS" here, while the group list at 274 gets "org_alias"; the
        // two keys differ in case.
        assertEquals("tea-club", next.getStringExtra("ORG_ALIAS"));
    }

    @Test
    public void groupsMoreOpensTheCommunitysGroupList() throws Exception {
        // Must be put before openCommunity, because that method does not set the chat list.
        ProgramHarness.put("ydy/Interface/chatlist", new JsonParser().parse("[{\"gid\":\"9301\",\"name\":\"茶友一群\"}]"));
        final BusinessCommunityActivity activity = openCommunity();
        menu(activity);
        Intent next = tapShown(activity, R.id.business_header_im_more, "更多");
        assertEquals(com.priritor.business.activity.BusinessIMGroupActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("tea-club", next.getStringExtra("org_alias"));
    }

    @Test
    public void groupCellOffersToJoinInAWordThatFits() throws Exception {
        // Each group's currentMembers and maxGroupMembers are shown as a count such as "3/50".
        ProgramHarness.put("ydy/Interface/chatlist", new JsonParser().parse("[{\"gid\":\"9301\",\"name\":\"茶友一群\",\"currentMembers\":3,\"maxGroupMembers\":50},"
                + "{\"gid\":\"9302\",\"name\":\"茶友二群\",\"currentMembers\":8,\"maxGroupMembers\":50}]"));
        final BusinessCommunityActivity activity = openCommunity();
        // the header is the community page's fragment, added once the community's data is served
        ProgramHarness.await("the group cell", () -> ProgramHarness.shownTexts(activity.findViewById(R.id.business_header_im_viewpager)).contains("茶友一群"));
        final android.view.View groups = activity.findViewById(R.id.business_header_im_viewpager);
        // Each cell shows name, count and 加入, in that order, and cells keep the server's order.
        assertEquals(Arrays.asList("茶友一群", "3/50", "加入", "茶友二群", "8/50", "加入"), ProgramHarness.shownTexts(groups));
        // Child 0 of the group pager is the first group's cell.
        TextView join = (TextView) ((android.view.ViewGroup) groups).getChildAt(0).findViewById(R.id.btn_join);
        // The button must be at least as wide as the measured word plus its left and right
        // padding, or the word would be clipped.
        assertTrue(join.getWidth() >= join.getPaint().measureText("加入") + join.getTotalPaddingLeft() + join.getTotalPaddingRight());
    }

    /** Waits for the control on screen with its word, taps it as a user would and returns the page it opens. */
    private static Intent tapShown(BusinessCommunityActivity activity, int id, String word) throws Exception {
        // Waits until the control is on screen, checks it shows only the given word, taps it and
        // returns the intent that was recorded; this is null if the tap opened nothing.
        final android.view.View control = activity.findViewById(id);
        ProgramHarness.await(word, () -> ProgramHarness.onScreen(control));
        // Exact list equality means the control shows this word and nothing else.
        assertEquals(Arrays.asList(word), ProgramHarness.shownTexts(control));
        Thread.sleep(1100); // a tap within a second of the last one (another test's) is dropped
        control.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void webMenuTabLoadsItsPage() throws Exception {
        BusinessCommunityActivity activity = openCommunity();
        ViewPager pager = menu(activity);
        // The default menu puts the otherweb intro tab first.
        Fragment intro = (Fragment) pager.getAdapter().instantiateItem(pager, 0);
        assertTrue(String.valueOf(intro), intro instanceof CCCommunityMenuWebFragment);
        WebView web = (WebView) intro.getView().findViewById(R.id.cover_webview);
        String loaded = shadowOf(web).getLastLoadedUrl();
        // The tab loads the configured URL with an extra &hasPic= parameter added after the
        // existing query; the parameter's value is not checked.
        assertTrue(loaded, loaded.startsWith("http://127.0.0.1/intro?org=tea&hasPic="));
    }

    @Test
    public void dynamicMenuTabListsTheCommunitysNews() throws Exception {
        // Puts the dynamic tab first so that page 0 is the dynamic fragment.
        BusinessCommunityActivity activity = openCommunity("\"contact_tel\":[]", "[{\"title\":\"动态\",\"category\":\"orgDynamic\"},"
                + "{\"title\":\"简介\",\"category\":\"otherweb\",\"url\":\"http://127.0.0.1/intro?org=tea\"}]");
        ViewPager pager = menu(activity);
        Fragment dynamic = (Fragment) pager.getAdapter().instantiateItem(pager, 0);
        assertTrue(String.valueOf(dynamic), dynamic instanceof CCCommunityMenuDynamicFragment);
        ListView list = ((PullToRefreshNestedListView) dynamic.getView().findViewById(R.id.pull_to_refresh_list)).getRefreshableView();
        // "春茶上市" is the one news title from the indexlist answer put in openCommunity.
        ProgramHarness.await("the news row", () -> ProgramHarness.texts(list).contains("春茶上市"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the title bar's words drawn
    public void openShowsWithTheCommunitysAppLinkAndATapOnItAsksFirst() throws Exception {
        // The download link is put before the page opens; the finally block puts an empty answer
        // back, so tests run later, such as the one expecting no 打开, see no link.
        ProgramHarness.put("ydy/interface/getDownUrl", new JsonParser().parse("{\"android_url\":\"http://127.0.0.1/tea-club.apk\"}"));
        try {
            BusinessCommunityActivity activity = openCommunity();
            final android.view.View open = activity.findViewById(R.id.tv_open_app);
            ProgramHarness.await("打开", () -> ProgramHarness.onScreen(open));
            ProgramHarness.readableWord(open);
            // a finger on 打开 where it shows
            ProgramHarness.tap(open);
            // Idling the main looper runs the work the tap queued, so the dialog is showing before
            // it is read.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            assertTrue("the confirm dialog", confirm != null && confirm.isShowing());
            assertTrue(ProgramHarness.shownTexts(confirm.getWindow().getDecorView()).contains("确定"));
        } finally {
            ProgramHarness.put("ydy/interface/getDownUrl", new JsonParser().parse("{}"));
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the title bar's words drawn
    public void functionMenuNamesItsEntries() throws Exception {
        // One phone number, is_show and position_info give the page its address row and a phone
        // list to open.
        BusinessCommunityActivity activity = openCommunity("\"contact_tel\":[\"0571-86001234\"],\"is_show\":\"1\",\"position_info\":\"龙井路1号\"");
        menu(activity);
        // the title bar's picture buttons say what they do
        java.util.List<String> words = new java.util.ArrayList<String>();
        // Each picture button's word must be readable; its content description is then collected
        // in order.
        for (int id : new int[] {R.id.iv_back, R.id.iv_community_function, R.id.iv_share}) {
            ProgramHarness.readableWord(activity.findViewById(id));
            words.add(activity.findViewById(id).getContentDescription().toString());
        }
        assertEquals(Arrays.asList("返回", "菜单", "分享"), words);
        // no app of the community's own (the server gives no link): no 打开
        assertTrue(!ProgramHarness.onScreen(activity.findViewById(R.id.tv_open_app)) && !ProgramHarness.onScreen(activity.findViewById(R.id.tv_open_app_white)));
        activity.findViewById(R.id.iv_community_function).performClick();
        // The popup opened by the click is read as the application's latest popup window.
        android.widget.PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        java.util.List<String> entries = ProgramHarness.texts(popup.getContentView());
        // a member who is no manager: no group creation or management
        assertEquals(Arrays.asList("社群简介", "社群二维码", "添加到桌面"), entries);
        // Dismisses the function menu so the next latest popup is the phone list.
        popup.dismiss();
        // 电话 reads by the address and lists the community's numbers; a finger on one dials it and closes the list
        android.view.View call = activity.findViewById(R.id.shequn_call);
        assertTrue(ProgramHarness.onScreen(call) && ProgramHarness.shownTexts(call).equals(Arrays.asList("电话")));
        ProgramHarness.readableWord(call);
        call.performClick();
        popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView numbers = popup.getContentView().findViewById(R.id.lv_map);
        // The adapter builds row 0 off screen, with a null convertView, to read its text.
        assertEquals(Arrays.asList("0571-86001234"), ProgramHarness.texts(numbers.getAdapter().getView(0, null, numbers)));
        // Lets the list lay out its children before child 0 is tapped.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ProgramHarness.tap(numbers.getChildAt(0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // the list's click follows the finger's lift
        Intent dial = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The number is dialled with ACTION_DIAL and a "tel:" URI built from the number as stored.
        assertTrue(String.valueOf(dial), dial != null && Intent.ACTION_DIAL.equals(dial.getAction()) && "tel:0571-86001234".equals(dial.getDataString()));
        assertTrue(!popup.isShowing());
    }
}
