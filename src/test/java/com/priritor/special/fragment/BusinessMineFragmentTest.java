package com.priritor.special.fragment;

import static org.junit.Assert.assertEquals;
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

/** Another member's page in a community (BusinessMineActivity with its fragment), signed in: the profile and the fan counts from the server. */
@RunWith(RobolectricTestRunner.class)
public class BusinessMineFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHarness.startServer();
    }

    @org.junit.After
    public void signOut() {
        com.veldania.priritor.utils.SYUserManager.getInstance().setUser(null);
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // texts measured as drawn
    public void memberPageShowsTheProfileAndTheCounts() throws Exception {
        // what the hosting screen asks first: the community's head
        ProgramHarness.put("ydy/ZsorgCli/indexhead", new JsonParser().parse("{\"info\":{\"id\":\"31\",\"organization\":\"茶友会\","
                + "\"org_alias\":\"tea-club\"},\"isvip\":{\"isPay\":\"0\"},\"role\":0}"));
        ProgramHarness.put("clouding/ApiPopQr/qrSwitch", new JsonParser().parse("{\"is_open\":\"0\"}"));
        ProgramHarness.put("clouding/Interface/orgUserCenter", new JsonParser().parse("{\"info\":{\"organization\":\"茶友会\",\"authzh\":\"已认证\","
                + "\"intro\":\"\"},\"user_info\":{\"userid\":\"5000\",\"userName\":\"林小溪\",\"sex\":\"男\",\"age\":\"25\",\"province\":\"北京\","
                + "\"city\":\"北京\",\"signature\":\"爱喝茶\"},\"shop_info\":{\"shop_show\":\"0\"},\"stat_info\":{\"create_video_num\":\"3\",\"praise_num\":\"9\"}}"));
        StringBuilder chats = new StringBuilder(); // more groups than the screen shows under the card
        for (int i = 1; i <= 8; i++) {
            chats.append(i > 1 ? "," : "").append("{\"gid\":\"930").append(i).append("\",\"name\":\"茶友").append(i).append("群\",\"currentMembers\":3,\"maxGroupMembers\":50}");
        }
        ProgramHarness.put("ydy/Interface/chatlist", new JsonParser().parse("[" + chats + "]"));
        ProgramHarness.put("ydy/Interface/checkUserImgroup", new JsonParser().parse("{\"ismember\":3,\"reason\":\"\"}"));
        ProgramHarness.put("clouding/Interface/fansInfo", new JsonParser().parse("{\"fansCount\":12345,\"followCount\":8,\"goodCount\":20000,\"isFollow\":0}"));
        com.veldania.priritor.utils.SYUserManager.getInstance().setUser(new com.google.gson.Gson().fromJson(
                "{\"userId\":4711,\"userName\":\"u4711\",\"userType\":\"1\",\"token\":\"tok-4711\"}", com.veldania.priritor.module.User.class));
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        // the member is the user's friend on the IM server, which tells the app so when asked
        ProgramHarness.put("im/im-service/friends/4711", new JsonParser().parse("{\"5000\":{\"chat_id\":5000,\"nick_name\":\"林小溪\"}}"));
        com.veldania.priritor.im.util.IMApi.addFriend(launcher, 5000);
        ProgramHarness.await("the friend", () -> com.veldania.priritor.im.util.IMApi.getPersonStatus(5000) == com.veldania.priritor.im.util.IMApi.STATUS_FRIEND);
        BusinessMineActivity.invoke(launcher, "tea-club", "5000");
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
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("社群名称：茶友会", "林小溪", "用户ID：5000", "爱喝茶", "男", "25岁", "北京",
                "作品 3", "喜欢 9", "8", "2.0万")));
        // the pages (chat, works, likes) get the screen under the card
        assertTrue(ProgramHarness.onScreen(activity.findViewById(com.veldania.priritor.R.id.community_vp_container)));
        // a finger drags the group list (聊天) up: the card gives way until it is wholly up, and the title bar turns opaque
        final android.widget.ListView groups = ((com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView) activity.findViewById(com.veldania.priritor.R.id.group_list_view)).getRefreshableView();
        ProgramHarness.await("the groups", () -> ProgramHarness.texts(groups).contains("茶友1群"));
        View window = activity.getWindow().getDecorView();
        java.util.function.DoubleConsumer drag = by -> { // a finger drags the list by so much, slowly (no fling), and lets go
            android.graphics.Rect shown = new android.graphics.Rect();
            groups.getGlobalVisibleRect(shown);
            long t = android.os.SystemClock.uptimeMillis();
            float from = shown.exactCenterY(), to = from + (float) by;
            window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, from, 0));
            for (int i = 1; i <= 10; i++) {
                window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50 * i, android.view.MotionEvent.ACTION_MOVE, 100, from + (to - from) * i / 10, 0));
            }
            window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 600, android.view.MotionEvent.ACTION_UP, 100, to, 0));
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        };
        for (int up = 0; up < 4; up++) { // the first drag goes part way, the others to the end
            drag.accept(up == 0 ? -120 : -window.getHeight() / 2f);
            if (up == 0) { // let go part way, the card comes to rest wholly up or down: 已认证 is not left under 返回
                android.graphics.Rect tagAt = new android.graphics.Rect(), backAt = new android.graphics.Rect();
                activity.findViewById(com.veldania.priritor.R.id.iv_back).getGlobalVisibleRect(backAt);
                boolean tagShown = activity.findViewById(com.veldania.priritor.R.id.wanghong_tag_icon).getGlobalVisibleRect(tagAt);
                assertTrue(tagAt + " " + backAt, !tagShown || !android.graphics.Rect.intersects(tagAt, backAt));
            }
        }
        final View opaque = activity.findViewById(com.veldania.priritor.R.id.ll_white_title_bar);
        ProgramHarness.await("the card up", () -> opaque.getAlpha() == 1);
        android.graphics.Rect barAt = new android.graphics.Rect(), publishAt = new android.graphics.Rect();
        activity.findViewById(com.veldania.priritor.R.id.title_layout).getGlobalVisibleRect(barAt);
        // the bar's fill lies under the status strip above it too, so no cut line of the card shows there
        android.graphics.Bitmap top = android.graphics.Bitmap.createBitmap(window.getWidth(), barAt.top, android.graphics.Bitmap.Config.ARGB_8888);
        window.draw(new android.graphics.Canvas(top));
        for (int x = 0; x < top.getWidth(); x++) {
            for (int y = 0; y < top.getHeight(); y++) {
                assertEquals(x + "," + y, ((android.graphics.drawable.ColorDrawable) opaque.getBackground()).getColor(), top.getPixel(x, y));
            }
        }
        // the tabs stop below the bar, whole
        for (int id : new int[] {com.veldania.priritor.R.id.title1, com.veldania.priritor.R.id.title2, com.veldania.priritor.R.id.title3}) {
            View tab = activity.findViewById(id);
            android.graphics.Rect tabAt = new android.graphics.Rect();
            boolean tabShown = tab.getGlobalVisibleRect(tabAt);
            assertTrue(tabAt + " " + barAt, tabShown && tabAt.height() == tab.getHeight() && tabAt.top >= barAt.bottom);
        }
        // at the list's end, each group's 加入 shown whole lies below the bar and clear of 发布, and takes the tap
        java.util.ArrayList<View> joins = new java.util.ArrayList<>(), publish = new java.util.ArrayList<>();
        groups.findViewsWithText(joins, "加入", View.FIND_VIEWS_WITH_TEXT);
        window.findViewsWithText(publish, "发布", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertTrue(publish.size() == 1 && publish.get(0).getGlobalVisibleRect(publishAt));
        java.util.List<String> tapped = new java.util.ArrayList<>();
        for (View join : joins) {
            android.graphics.Rect joinAt = new android.graphics.Rect();
            if (!join.getGlobalVisibleRect(joinAt) || joinAt.height() != join.getHeight()) {
                continue; // a row the list has scrolled past
            }
            assertTrue(joinAt + " " + barAt + " " + publishAt, joinAt.top >= barAt.bottom && !android.graphics.Rect.intersects(joinAt, publishAt));
            ProgramHarness.tap(window, joinAt.exactCenterX(), joinAt.exactCenterY());
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // the list's click follows the finger's lift
            ProgramHarness.await("the group's check", () -> shadowOf(activity).peekNextStartedActivity() != null);
            Intent check = shadowOf(activity).getNextStartedActivity();
            assertEquals(com.priritor.business.activity.BusinessIMGroupCheckActivity.class.getName(), check.getComponent().getClassName());
            tapped.add(check.getStringExtra("group_id"));
        }
        assertTrue(tapped.toString(), tapped.size() >= 3 && tapped.get(tapped.size() - 1).equals("9308"));
        // the card's + 关注 and 私聊 now lie under the bar: a tap on the bar where only its colour shows reaches neither
        View menu = activity.findViewById(com.veldania.priritor.R.id.iv_community_function);
        for (int id : new int[] {com.veldania.priritor.R.id.wanghong_addguanzhu, com.veldania.priritor.R.id.wanghong_siliao}) {
            View hidden = activity.findViewById(id);
            int[] at = new int[2];
            hidden.getLocationInWindow(at);
            android.graphics.Rect under = new android.graphics.Rect(at[0], at[1], at[0] + hidden.getWidth(), at[1] + hidden.getHeight());
            assertTrue(under + " " + barAt, hidden.isShown() && under.intersect(barAt));
            taps:
            for (int x = under.left + 2; x < under.right; x += 8) {
                for (View button : new View[] {activity.findViewById(com.veldania.priritor.R.id.iv_back), activity.findViewById(com.veldania.priritor.R.id.iv_share), menu}) {
                    android.graphics.Rect buttonAt = new android.graphics.Rect();
                    if (button.getGlobalVisibleRect(buttonAt) && buttonAt.contains(x, under.centerY())) {
                        continue taps; // the bar's own button there
                    }
                }
                ProgramHarness.tap(window, x, under.exactCenterY());
            }
        }
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(null, shadowOf(activity).peekNextStartedActivity()); // no chat
        // the bar's own button takes its tap: the menu opens the member's settings
        android.graphics.Rect menuAt = new android.graphics.Rect();
        menu.getGlobalVisibleRect(menuAt);
        ProgramHarness.tap(window, menuAt.exactCenterX(), menuAt.exactCenterY());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(com.veldania.priritor.activity.ImUserEditActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // dragged back down, the card shows under the clear bar, and + 关注 follows the member
        for (int down = 0; down < 4; down++) {
            drag.accept(window.getHeight() / 2f);
        }
        ProgramHarness.await("the card down", () -> opaque.getAlpha() == 0);
        View follow = activity.findViewById(com.veldania.priritor.R.id.wanghong_addguanzhu);
        android.graphics.Rect followAt = new android.graphics.Rect();
        assertTrue(followAt + "", follow.getGlobalVisibleRect(followAt) && followAt.height() == follow.getHeight());
        ProgramHarness.tap(window, followAt.exactCenterX(), followAt.exactCenterY());
        ProgramHarness.await("已关注", () -> activity.findViewById(com.veldania.priritor.R.id.wanghong_cancleguanzhu).isShown());
        assertEquals(1, ProgramHarness.get("lv/live/fans.list.groovy?toUserId=5000").getAsJsonArray().size()); // this tap's: none came from the bar
    }
}
