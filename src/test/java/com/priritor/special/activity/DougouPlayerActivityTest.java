package com.priritor.special.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.priritor.special.fragment.DougouSubFragment;
import com.veldania.priritor.ProgramHarness;
import com.veldania.priritor.R;
import com.veldania.priritor.module.User;
import com.veldania.priritor.utils.SYUserManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The short-video player as a tap on a video of the short-video tab opens it, with the tab's list:
 * its comment sheet lists the video's comments, and its share menu's report entry opens the report screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DougouPlayerActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHarness.startServer();
    }

    /** Taps the first video of the tab (a category other than the hot list, which the tab caches for 5 minutes): the player opens with the tab's list and shows the video's page. */
    private static DougouPlayerActivity openPlayer() throws Exception {
        ProgramHarness.put("ydy/Interface/getVideoCates", new JsonParser().parse("[{\"id\":\"9\",\"name\":\"风景\"}]"));
        ProgramHarness.put("newapi/interest/comment5.0.list.groovy", new JsonParser().parse(
                "{\"list\":[{\"comment_id\":501,\"nickname\":\"路人\",\"content\":\"落日真美\"}],\"hotlist\":[]}"));
        ProgramHarness.put("ydy/Interface/getVideoInfoById", new JsonParser().parse(
                "[{\"id\":\"41\",\"video_url\":\"http://127.0.0.1/v41.mp4\"}]"));
        ProgramHarness.put("ydy/Interface/getVideosByCid", new JsonParser().parse("["
                + "{\"id\":\"41\",\"cid\":\"9\",\"title\":\"湖边落日\",\"nickName\":\"阿湖\",\"video_id\":\"v41\"}]"));
        SYUserManager.getInstance().setUser(new Gson().fromJson(
                "{\"userId\":78,\"userName\":\"u78\",\"userType\":\"0\",\"token\":\"tok-78\"}", User.class));
        AppCompatActivity tabHost = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DougouMainFragment tab = new DougouMainFragment();
        tabHost.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        final ViewPager pager = (ViewPager) tab.getView().findViewById(R.id.vp_pages);
        ProgramHarness.await("the category page", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 1);
        final DougouSubFragment hot = (DougouSubFragment) pager.getAdapter().instantiateItem(pager, 0);
        pager.getAdapter().finishUpdate(pager);
        ProgramHarness.await("the videos", () -> hot.getView() != null && grid(hot.getView()).getAdapter() != null
                && grid(hot.getView()).getAdapter().getCount() > 0);
        AbsListView grid = grid(hot.getView());
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent started = shadowOf(tabHost).getNextStartedActivity();

        final DougouPlayerActivity player = ProgramHarness.launch(DougouPlayerActivity.class, started);
        ProgramHarness.await("the video's page", () -> player.findViewById(R.id.rl_comment) != null
                && player.findViewById(R.id.rl_comment).hasOnClickListeners());
        return player;
    }

    @Test
    public void playerOpensWithTheListAndItsCommentSheetListsTheComments() throws Exception {
        final DougouPlayerActivity player = openPlayer();
        player.findViewById(R.id.rl_comment).performClick();
        ProgramHarness.await("the comment sheet's list", () -> {
            android.app.Fragment sheet = player.getFragmentManager().findFragmentByTag("comment");
            return sheet != null && sheet.getView() != null && ProgramHarness.texts(sheet.getView()).contains("落日真美");
        });
    }

    @Test
    public void theShareMenusReportEntryOpensTheReportScreen() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a phone's storage, which sharing asks for
        DougouPlayerActivity player = openPlayer();
        player.findViewById(R.id.rl_share).performClick();
        ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_map);
        int report = menu.getAdapter().getCount() - 1;
        View entry = menu.getAdapter().getView(report, null, menu);
        assertEquals("[举报]", ProgramHarness.texts(entry).toString());
        menu.performItemClick(entry, report, report);
        Intent next = shadowOf(player).getNextStartedActivity();
        assertEquals(DougouReportActivity.class.getName(), next.getComponent().getClassName());
    }

    @After
    public void signOut() {
        SYUserManager.getInstance().setUser(null);
    }

    private static AbsListView grid(View view) {
        if (view instanceof AbsListView) {
            return (AbsListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AbsListView found = grid(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
