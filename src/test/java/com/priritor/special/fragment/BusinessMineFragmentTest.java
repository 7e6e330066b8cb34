package com.priritor.special.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonParser;
import com.priritor.business.activity.BusinessMineActivity;
import com.veldania.priritor.ProgramHarness;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** A member's page in a community (BusinessMineActivity with its fragment): the profile and the fan counts from the server. */
@RunWith(RobolectricTestRunner.class)
public class BusinessMineFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHarness.startServer();
    }

    @Test
    public void memberPageShowsTheProfileAndTheCounts() throws Exception {
        // what the hosting screen asks first: the community's head
        ProgramHarness.put("ydy/ZsorgCli/indexhead", new JsonParser().parse("{\"info\":{\"id\":\"31\",\"organization\":\"茶友会\","
                + "\"org_alias\":\"tea-club\"},\"isvip\":{\"isPay\":\"0\"},\"role\":0}"));
        ProgramHarness.put("clouding/ApiPopQr/qrSwitch", new JsonParser().parse("{\"is_open\":\"0\"}"));
        ProgramHarness.put("clouding/Interface/orgUserCenter", new JsonParser().parse("{\"info\":{\"organization\":\"茶友会\",\"authzh\":\"已认证\","
                + "\"intro\":\"\"},\"user_info\":{\"userid\":\"4711\",\"userName\":\"林小溪\",\"sex\":\"男\",\"age\":\"25\",\"province\":\"北京\","
                + "\"city\":\"北京\",\"signature\":\"爱喝茶\"},\"shop_info\":{\"shop_show\":\"0\"},\"stat_info\":{\"create_video_num\":\"3\",\"praise_num\":\"9\"}}"));
        ProgramHarness.put("clouding/Interface/fansInfo", new JsonParser().parse("{\"fansCount\":12345,\"followCount\":8,\"goodCount\":20000,\"isFollow\":0}"));
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        BusinessMineActivity.invoke(launcher, "tea-club", "4711");
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        BusinessMineActivity activity = Robolectric.buildActivity(BusinessMineActivity.class, intent).setup().get();
        final View content = activity.findViewById(android.R.id.content);
        ProgramHarness.await("the counts", new ProgramHarness.Condition() {
            @Override
            public boolean holds() {
                return ProgramHarness.texts(content).contains("1.2万");
            }
        });
        List<String> texts = ProgramHarness.shownTexts(content);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("社群名称：茶友会", "林小溪", "用户ID：4711", "爱喝茶", "男", "25岁", "北京",
                "作品 3", "喜欢 9", "8", "2.0万")));
        // the pages (chat, works, likes) get the screen under the card
        assertTrue(ProgramHarness.onScreen(activity.findViewById(com.veldania.priritor.R.id.community_vp_container)));
    }
}
