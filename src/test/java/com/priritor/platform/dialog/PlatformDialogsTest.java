package com.priritor.platform.dialog;

import static com.veldania.priritor.ProgramHarness.await;
import static com.veldania.priritor.ProgramHarness.put;
import static com.veldania.priritor.ProgramHarness.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.priritor.platform.newsouyue.fragment.NewPriritorTabFragment;
import com.priritor.platform.newsouyue.view.GuideLoadding;
import com.veldania.priritor.ProgramHarness;
import com.veldania.priritor.R;
import com.veldania.priritor.net.UrlConfig;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The guide dialog (interest groups to subscribe to) and the guide loading dialog. */
@RunWith(RobolectricTestRunner.class)
public class PlatformDialogsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHarness.startServer();
    }

    private static String cloud(String url) {
        return UrlConfig.getPriritorCloudHost().substring(UrlConfig.getServer().length()) + url;
    }

    @Test
    public void guideDialogShowsTheGroupsAndSubscribesTheChosenOnes() throws Exception {
        put(cloud("webdata/guide.novice.show.5.6.groovy"), new JsonParser().parse(
                "[{\"loveGroupId\":3,\"groupName\":\"Tea\"},{\"loveGroupId\":7,\"groupName\":\"Hiking\"}]"));
        put(cloud("webdata/guide.novice.5.6.groovy"), new JsonPrimitive("success"));
        // what a device answers without the Bluetooth permission (Robolectric's adapter answers null)
        shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setAddress("02:00:00:00:00:00");
        // over the new home tab (with its one channel), which shows the guide's loading while the choice is subscribed
        String channels = new com.priritor.platform.newsouyue.net.req.GuideTabListRequest(0, null).getUrl();
        put(channels.substring(UrlConfig.getServer().length()), new JsonParser().parse("[{\"id\":\"701\",\"title\":\"Tea\","
                + "\"category\":\"channel\",\"srpId\":\"s-701\",\"url\":\"" + ProgramHarness.startServer() + ProgramHarness.CHANNEL_NEWS_PATH + "\"}]"));
        ProgramHarness.pauseFrames();
        Activity host = Robolectric.buildActivity(com.veldania.priritor.activity.MainActivity.class).setup().get();
        ((android.support.v4.app.FragmentActivity) host).getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, NewPriritorTabFragment.newInstance(null, null)).commitNow();
        final GuideDialog dialog = GuideDialog.showBottonDialog(host);
        assertFalse(dialog.isShowing());
        await("guide groups", dialog::isShowing);
        GridView grid = dialog.findViewById(R.id.guide_gv);
        assertEquals(2, grid.getAdapter().getCount());
        assertTrue(texts(grid.getAdapter().getView(1, null, grid)).toString(),
                texts(grid.getAdapter().getView(1, null, grid)).contains("Hiking"));

        grid.performItemClick(null, 1, 1);
        // the groups fill the dialog under its 完成
        android.view.View complete = dialog.findViewById(R.id.guide_complete);
        await("the dialog laid out", () -> ProgramHarness.onScreen(complete));
        assertTrue(ProgramHarness.shownTexts(complete).contains("完成"));
        assertTrue(ProgramHarness.shownTexts(grid).containsAll(java.util.Arrays.asList("Tea", "Hiking")));
        complete.performClick();
        assertFalse(dialog.isShowing());
        await("the loading shown", () -> ShadowDialog.getLatestDialog() instanceof GuideLoadding);
        android.app.Dialog loading = ShadowDialog.getLatestDialog();
        await("home refresh after the subscription", () -> actions(host).contains("refresh_ball_from_cache"));
        assertEquals(java.util.Arrays.asList("show_guide_loadding", "gone_guide_loadding", "refresh_ball_from_cache"), actions(host));
        // the broadcasts reach the page on the main looper after they are sent
        await("the loading gone", () -> !loading.isShowing());
    }

    private static List<String> actions(Activity host) {
        List<String> out = new ArrayList<String>();
        for (Intent i : shadowOf(host.getApplication()).getBroadcastIntents()) {
            out.add(i.getAction());
        }
        return out;
    }

    @Test
    public void guideLoadingShowsUntilGoneAndGoneTwiceIsHarmless() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GuideLoadding loading = new GuideLoadding(host);
        loading.showLoadding();
        assertTrue(loading.isShowing());
        loading.setCanceledOnTouchOutside(false);
        loading.goneLoadding();
        assertFalse(loading.isShowing());
        loading.goneLoadding();
        assertFalse(loading.isShowing());
    }
}
