package com.veldania.priritor.activeshow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.veldania.priritor.ProgramHarness;
import com.veldania.priritor.R;
import com.veldania.priritor.activeshow.activity.InCommunityActivity;
import com.veldania.priritor.module.User;
import com.veldania.priritor.utils.SYUserManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A circle's page: its name and counts from the circle's menu, and one tab per navigation entry the server gives. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class InCommunityFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHarness.startServer();
    }

    @After
    public void signOut() {
        SYUserManager.getInstance().setUser(null);
    }

    @Test
    public void showsTheCircleAndItsServedTabs() throws Exception {
        ProgramHarness.put("newapi/interest/prime.head.groovy", new JsonParser().parse("{\"group_count\":5}"));
        ProgramHarness.put("api/interest/interest.menu.groovy", new JsonParser().parse("{\"interestId\":301,\"interestName\":\"Tea lovers\","
                + "\"interestLogo\":\"\",\"bgImage\":\"\",\"nickname\":\"lin\",\"role\":1,\"memberCount\":12,\"postCount\":12345,"
                + "\"essenceCount\":2,\"atCount\":0,\"followMyCount\":0,\"is_private\":false}"));
        ProgramHarness.put("api/interest/circleindex.nav.groovy", new JsonParser().parse("{\"interestId\":301,\"nav\":["
                + "{\"title\":\"All posts\",\"md5\":\"m1\",\"tag_id\":\"1\"},{\"title\":\"Best\",\"md5\":\"m2\",\"tag_id\":\"2\"}]}"));
        // the tabs' own post lists (empty here)
        ProgramHarness.put("newapi/community/community.homepage.groovy", new JsonParser().parse("{\"newsList\":[]}"));
        SYUserManager.getInstance().setUser(new Gson().fromJson(
                "{\"userId\":4711,\"userName\":\"lin\",\"userType\":\"1\",\"token\":\"tok-4711\"}", User.class));
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        InCommunityActivity.invoke(launcher, "srp-9", "tea", "", "", "", "", 301);
        InCommunityActivity screen = Robolectric.buildActivity(InCommunityActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();

        final ViewPager tabs = screen.findViewById(R.id.view_pager);
        ProgramHarness.await("the circle's tabs", () -> tabs.getAdapter() != null && tabs.getAdapter().getCount() == 2);
        assertEquals("All posts", tabs.getAdapter().getPageTitle(0).toString());
        assertEquals("Best", tabs.getAdapter().getPageTitle(1).toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_content_view).getVisibility());
        assertEquals(screen.getString(R.string.community_name, "Tea lovers"),
                ((TextView) screen.findViewById(R.id.tv_community_name)).getText().toString());
        assertEquals("1.2万", ((TextView) screen.findViewById(R.id.tv_post_num)).getText().toString());
    }
}
