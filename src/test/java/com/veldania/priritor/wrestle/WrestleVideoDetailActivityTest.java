package com.veldania.priritor.wrestle;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.gson.JsonParser;
import com.veldania.priritor.ProgramHarness;
import com.veldania.priritor.wrestle.activity.WrestleVideoDetailActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The match video page shows the video's author and description from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class WrestleVideoDetailActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHarness.startServer();
    }

    @Test
    public void showsTheVideosAuthorAndDescription() throws Exception {
        ProgramHarness.put("clouding/mcp/gdsj/gdsj.dynamic.info.groovy", new JsonParser().parse("{\"videoId\":\"v1\","
                + "\"nickname\":\"Bo the bear\",\"title\":\"Final\",\"description\":\"Final%20round\",\"videoUrl\":\"http://127.0.0.1/v.mp4\","
                + "\"createTime\":\"yesterday\",\"isfollow\":0,\"upvoteNum\":0,\"upvoteList\":[]}"));
        ProgramHarness.put("newapi/interest/comment5.0.list.groovy", new JsonParser().parse("{\"list\":[],\"hotlist\":[]}"));
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        WrestleVideoDetailActivity.invoke(launcher, "v1");
        final WrestleVideoDetailActivity screen = Robolectric.buildActivity(WrestleVideoDetailActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        ProgramHarness.await("video details", () -> ProgramHarness.texts(screen.getWindow().getDecorView()).contains("Bo the bear"));
        assertTrue(ProgramHarness.texts(screen.getWindow().getDecorView()).contains("Final round"));
    }
}
