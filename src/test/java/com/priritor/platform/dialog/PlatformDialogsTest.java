/*
 * Robolectric tests of the guide dialog that the new home tab offers and of the GuideLoadding
 * dialog. Class setup reads the configuration served at CONFIG_PATH, keeps it, and serves a copy
 * whose tab bar holds only the newPriritor tab; class teardown puts the kept configuration back
 * and serves an empty guide list. The guide test registers the groups, the choice answer and the
 * tab's channel list before building MainActivity. It then changes the channel list before a group
 * is ticked, so the reload after 完成 can only pass if the tab fetches the list again.
 */
package com.priritor.platform.dialog;

import static com.veldania.priritor.ProgramHarness.await;
import static com.veldania.priritor.ProgramHarness.put;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.priritor.platform.newsouyue.view.GuideLoadding;
import com.veldania.priritor.ProgramHarness;
import com.veldania.priritor.R;
import com.veldania.priritor.activity.MainActivity;
import com.veldania.priritor.net.UrlConfig;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The new home tab's guide dialog (interest groups to subscribe to) and the guide loading dialog. */
@RunWith(RobolectricTestRunner.class)
public class PlatformDialogsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHarness.startServer();
    }

    private static String cloud(String url) {
        // Strips the server prefix from the cloud host and appends url, giving the path under
        // which ProgramHarness.put registers an answer.
        return UrlConfig.getPriritorCloudHost().substring(UrlConfig.getServer().length()) + url;
    }

    /**
     * Static so the class-level teardown can put back the configuration exactly as it was served
     * before this class changed it.
     */
    private static JsonElement servedConfig;

    /** Serves a tab bar with the new home tab (the application asks for it as it starts). */
    @BeforeClass
    public static void serveTheNewHomeTab() throws Exception {
        servedConfig = ProgramHarness.get(ProgramHarness.CONFIG_PATH);
        // deepCopy keeps the edit below off the kept servedConfig, which is what teardown
        // restores.
        JsonObject config = servedConfig.getAsJsonObject().deepCopy();
        // Replaces the whole tab list with a single 首页 tab of type newPriritor.
        config.add("tabBarConfigList", new JsonParser().parse("[{\"tabName\":\"首页\",\"tabType\":\"newPriritor\",\"tabUrl\":\"\",\"tabUUID\":\"tab-new\"}]"));
        put(ProgramHarness.CONFIG_PATH, config);
    }

    @AfterClass
    public static void restoreConfig() throws Exception {
        put(ProgramHarness.CONFIG_PATH, servedConfig);
        put(cloud("webdata/guide.novice.show.5.6.groovy"), new com.google.gson.JsonArray()); // no guide for later tests' home tabs
    }

    private static String channel(String id, String title) {
        // Builds one channel by string concatenation: keyword equals title, srpId is "s-" plus id,
        // and url points at CHANNEL_NEWS_PATH on the server. Neither argument is escaped, so they
        // must not contain quotes.
        return "{\"id\":\"" + id + "\",\"title\":\"" + title + "\",\"keyword\":\"" + title + "\",\"category\":\"channel\",\"srpId\":\"s-" + id
                + "\",\"url\":\"" + UrlConfig.getServer() + ProgramHarness.CHANNEL_NEWS_PATH + "\"}";
    }

    private static <T extends android.app.Dialog> T shown(Class<T> type) {
        // Takes the first dialog of the type that is still showing. getShownDialogs also lists
        // dialogs that have since been dismissed, which is why isShowing is checked; the result is
        // null if none match.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) {
                return type.cast(d);
            }
        }
        return null;
    }

    @Test
    public void theNewHomeTabOffersTheGuideAndReloadsItsChannelsAfterTheChoice() throws Exception {
        put(cloud("webdata/guide.novice.show.5.6.groovy"), new JsonParser().parse(
                "[{\"loveGroupId\":3,\"groupName\":\"Tea\"},{\"loveGroupId\":7,\"groupName\":\"Hiking\"}]"));
        put(cloud("webdata/guide.novice.5.6.groovy"), new JsonPrimitive("success"));
        put(cloud("bigApp/guide.tab.list.groovy"), new JsonParser().parse("[" + channel("701", "Tea") + "]"));
        ProgramHarness.pauseFrames();
        final MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The guide is expected to appear by itself once the host starts, with no tap.
        await("the guide groups", () -> shown(GuideDialog.class) != null);
        final GuideDialog dialog = shown(GuideDialog.class);
        GridView grid = dialog.findViewById(R.id.guide_gv);
        assertEquals(2, grid.getAdapter().getCount());
        // The fragment tagged "0" is the first tab, which is the new home tab from the served
        // configuration; its pager holds the channels.
        final ViewPager channels = host.getSupportFragmentManager().findFragmentByTag("0").getView().findViewById(R.id.pager);
        // One channel at first, from the single-channel list served above.
        await("the tab's channel", () -> channels.getAdapter().getCount() == 1);

        // 完成 reads on its fill before a group is ticked and after, and the two fills differ
        final android.widget.TextView complete = dialog.findViewById(R.id.guide_complete);
        // The fill before any tick is kept so it can be compared after the tick.
        int unticked = ProgramHarness.readableFill(complete);

        // the chosen group brings its channel; its tick is clearly unlike the other group's
        put(cloud("bigApp/guide.tab.list.groovy"), new JsonParser().parse("[" + channel("701", "Tea") + "," + channel("702", "Hiking") + "]"));
        // Clicks position 1 (Hiking) with id 1 and no view; the adapter's tick state is what
        // changes.
        grid.performItemClick(null, 1, 1);
        assertTrue(ProgramHarness.readableFill(complete) != unticked);
        await("the dialog laid out", () -> ProgramHarness.onScreen(complete));
        // The tick pictures of the chosen and unchosen groups are compared at their middles.
        assertTrue(ProgramHarness.apart(ProgramHarness.pictureMiddle(grid.getChildAt(0).findViewById(R.id.iv_guide_checked)),
                ProgramHarness.pictureMiddle(grid.getChildAt(1).findViewById(R.id.iv_guide_checked))));
        assertTrue(ProgramHarness.shownTexts(complete).contains("完成"));
        assertTrue(ProgramHarness.shownTexts(grid).containsAll(java.util.Arrays.asList("Tea", "Hiking")));
        complete.performClick();
        // The guide is expected to close as soon as 完成 is clicked, before the loading dialog
        // appears.
        assertFalse(dialog.isShowing());
        await("the loading shown", () -> shown(GuideLoadding.class) != null);
        final GuideLoadding loading = shown(GuideLoadding.class);
        // Two channels, with Hiking second, can only come from the list served after the tick,
        // which shows the tab fetched its channels again.
        await("the channels reloaded", () -> channels.getAdapter().getCount() == 2 && "Hiking".equals(channels.getAdapter().getPageTitle(1)));
        await("the loading gone", () -> !loading.isShowing());
    }

    @Test
    public void guideLoadingShowsUntilGoneAndGoneTwiceIsHarmless() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Built directly on a plain activity, without the home tab.
        GuideLoadding loading = new GuideLoadding(host);
        loading.showLoadding();
        assertTrue(loading.isShowing());
        loading.setCanceledOnTouchOutside(false);
        loading.goneLoadding();
        assertFalse(loading.isShowing());
        // A second goneLoadding on a dialog that is already hidden must leave it hidden and must
        // not throw.
        loading.goneLoadding();
        assertFalse(loading.isShowing());
    }
}
