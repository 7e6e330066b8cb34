/*
 * One Robolectric test of another user's page. It serves a profile and a list of two works, then
 * lets BusinessOtherMineActivity.invoke start the screen from a plain launcher. The test builds
 * the activity from the intent it captured, waits for the name to show, and then checks the
 * profile texts, the arrow, and that the two work cells sit side by side.
 */
package com.priritor.special.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.priritor.business.activity.BusinessOtherMineActivity;
import com.veldania.priritor.ProgramHarness;
import com.veldania.priritor.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** Another user's page (BusinessOtherMineActivity with its fragment) shows that user's profile from the server. */
@RunWith(RobolectricTestRunner.class)
public class BusinessOtherMineFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Must run before the puts in the test, which serve their answers through this server.
        ProgramHarness.startServer();
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the arrow's word drawn
    public void otherUsersPageShowsTheirProfile() throws Exception {
        // The profile fields map onto the texts checked later: age 25 shows as "25岁", and province
        // 广东 with city 深圳 shows as "广东•深圳".
        ProgramHarness.put("clouding/Interface/ptUserCenter", new JsonParser().parse("{\"user_info\":{\"userid\":\"4711\","
                + "\"userName\":\"林小溪\",\"sex\":\"男\",\"age\":\"25\",\"province\":\"广东\",\"city\":\"深圳\","
                + "\"signature\":\"爱喝茶\"}}"));
        // the works shown under 他的作品
        ProgramHarness.put("ydy/Interface/getShortVideoInfoByUid", new JsonParser().parse("[{\"id\":\"v1\",\"img_url\":\""
                + ProgramHarness.startServer() + "img/w1.png\"},{\"id\":\"v2\",\"img_url\":\"" + ProgramHarness.startServer() + "img/w2.png\"}]"));
        // A bare Activity whose only job is to receive the intent that invoke starts.
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        BusinessOtherMineActivity.invoke(launcher, "4711");
        // The recorded intent carries whatever invoke put in for user 4711, so the activity built
        // on the next line starts as the app would start it.
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        final BusinessOtherMineActivity activity = Robolectric.buildActivity(BusinessOtherMineActivity.class, intent).setup().get();
        final View content = activity.findViewById(android.R.id.content);
        ProgramHarness.await("the profile", new ProgramHarness.Condition() {
            @Override
            public boolean holds() {
                return ProgramHarness.shownTexts(content).contains("林小溪");
            }
        });
        // laid out on the screen, with the arrow that opens the works
        List<String> texts = ProgramHarness.shownTexts(content);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("用户ID：4711", "爱喝茶", "男", "25岁", "广东•深圳", "他的作品")));
        assertTrue(ProgramHarness.onScreen(activity.findViewById(com.veldania.priritor.R.id.right_arrow)));
        ProgramHarness.readableWord(activity.findViewById(R.id.right_arrow)); // 查看
        // both works as cells side by side in the gallery under it
        final android.view.ViewGroup gallery = activity.findViewById(R.id.bolg_gallery);
        // Waits for exactly two cells, matching the two works served above.
        ProgramHarness.await("the works", () -> gallery.getChildCount() == 2);
        for (int i = 0; i < 2; i++) {
            assertTrue("work " + i, ProgramHarness.onScreen(gallery.getChildAt(i).findViewById(R.id.imgBtn_bolg_image)));
        }
        // The second cell's left edge is at or right of the first cell's right edge, so the two
        // cells do not overlap across and are not stacked.
        assertTrue(gallery.getChildAt(1).getLeft() >= gallery.getChildAt(0).getRight());
    }
}
