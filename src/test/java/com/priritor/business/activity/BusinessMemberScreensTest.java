/*
 * Robolectric tests for a business community's membership screens: joining from the offers screen,
 * the join and pay result screens, the receive code screen, and the apply-to-join screen in its
 * open, VIP-only, expired, no-VIP and closed forms. Each test signs in user lin, stores the
 * answers its screen reads with put, and builds the screen from the intent its starter fired on a
 * fresh launcher, or from a hand-built intent with the extras the screen reads. Taps that start
 * another screen are checked by peeking at the next started intent until one appears, then taking
 * it and reading its target and extras.
 */
package com.priritor.business.activity;

import static com.veldania.priritor.ProgramHarness.await;
import static com.veldania.priritor.ProgramHarness.put;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.veldania.priritor.activity.WebSrcViewActivity;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.priritor.business.models.BusinessVipJoinBean;
import com.veldania.priritor.ProgramHarness;
import com.veldania.priritor.R;
import com.veldania.priritor.module.User;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.utils.SYUserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** The membership screens of a business community: join, join result, pay result. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class BusinessMemberScreensTest {

    /**
     * Rebuilt before each test, so started() only returns intents fired in the current test.
     */
    private Activity launcher;

    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHarness.startServer();
    }

    @Before
    public void setUp() {
        // The userName lin and userId 4711 reappear in the receipt records address.
        User user = new Gson().fromJson("{\"userId\":4711,\"userName\":\"lin\",\"name\":\"Lin\",\"userType\":\"1\",\"token\":\"tok\"}", User.class);
        SYUserManager.getInstance().setUser(user);
        launcher = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void signOut() {
        // Clearing the singleton keeps later tests from running with this user signed in.
        SYUserManager.getInstance().setUser(null);
    }

    /**
     * Cuts as many leading characters from the ydy host as the server address has, then appends
     * path, so the answer is stored under a server-relative path. The host must start with the
     * server address.
     */
    static String ydy(String path) {
        return UrlConfig.getYdyHost().substring(UrlConfig.getServer().length()) + path;
    }

    /** CheckUserTypeOrgReq: whether the community belongs to a net-famous user (opened as that user's page). */
    static void notNetRed() throws Exception {
        // The clouding host is made relative the same way as ydy does with its host.
        put(UrlConfig.getCloudingHost().substring(UrlConfig.getServer().length()) + "interface/hasUserTypeOrg",
                new JsonParser().parse("{\"is_net_red\":\"0\"}"));
    }

    /**
     * Each call takes one recorded intent, so every starter call is followed by exactly one call
     * here.
     */
    private Intent started() {
        return shadowOf(launcher).getNextStartedActivity();
    }

    @Test
    public void joinMemberShowsTheCommunitysOffersAndJoinsAsOrdinaryMember() throws Exception {
        // vipinfo supplies the two offer names the screen shows; joinvip is the answer to the join
        // request.
        put(ydy("ZsorgCli/vipinfo"), new JsonParser().parse(
                "{\"ordinary\":\"Ordinary member\",\"vipName\":\"Gold VIP\",\"vipPrice\":\"99\"}"));
        put(ydy("ZsorgCli/joinvip"), new JsonParser().parse(
                "{\"join_type\":\"1\",\"coin_name\":\"Bean\",\"coin_num\":5,\"org_logo\":\"\"}"));
        BusinessJoinMemberActivity.startBusinessJoinMemberActivity(launcher, "tea-club", "0", "Tea Club");
        final BusinessJoinMemberActivity screen = Robolectric.buildActivity(BusinessJoinMemberActivity.class, started()).setup().get();
        final TextView vip = screen.findViewById(R.id.vipText);
        // The offers arrive asynchronously, so the VIP name is waited for before the other texts
        // are read.
        await("vip info", () -> "Gold VIP".equals(vip.getText().toString()));
        assertEquals("Ordinary member", ((TextView) screen.findViewById(R.id.normalText)).getText().toString());

        // each offer with its join control on screen
        assertTrue(ProgramHarness.shownTexts(screen.findViewById(android.R.id.content)).containsAll(
                java.util.Arrays.asList("Ordinary member", "Gold VIP", "加入", "开通")));
        assertTrue(ProgramHarness.onScreen(screen.findViewById(R.id.normal_join_layout)));
        // 加入 reads on the main green that its button is filled with
        int fill = ((android.graphics.drawable.GradientDrawable) screen.findViewById(R.id.normal_join_layout).getBackground()).getColor().getDefaultColor();
        // A contrast ratio of at least 3 between the label colour and that fill passes.
        assertTrue(android.support.v4.graphics.ColorUtils.calculateContrast(((TextView) screen.findViewById(R.id.add_text)).getCurrentTextColor(), fill) >= 3);
        Thread.sleep(1100); // a click within a second of the last one is dropped
        screen.findViewById(R.id.normal_join_layout).performClick();
        // peek waits without taking the intent, so the next line can take it once it exists.
        await("join result screen", () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(BusinessJoinMemberStateActivity.class.getName(), next.getComponent().getClassName());
        // join_type and coin_num are copied from the joinvip answer; 5 arrives as reward_coin_num.
        assertEquals("1", next.getStringExtra("join_type"));
        assertEquals("tea-club", next.getStringExtra("ORG_ALIAS"));
        assertEquals(5, next.getIntExtra("reward_coin_num", 0));
        // The offers screen closes itself once it hands over to the result screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void joinResultTellsWhatWasDoneAndOpensTheCommunity() throws Exception {
        notNetRed();
        // Alias, name, join type 1, coin name, 5 coins, no logo and an empty coin list.
        BusinessJoinMemberStateActivity.startBusinessJoinMemberStateActivity(launcher, "tea-club", "Tea Club", "1",
                "Bean", 5, "", new ArrayList<BusinessVipJoinBean.CoinInfo>());
        final BusinessJoinMemberStateActivity screen = Robolectric.buildActivity(BusinessJoinMemberStateActivity.class, started()).setup().get();
        String desc = ((TextView) screen.findViewById(R.id.join_desc)).getText().toString();
        // Only the start is checked, since the description goes on after the success phrase.
        assertTrue(desc, desc.startsWith("加入Tea Club成功"));

        assertEquals(java.util.Arrays.asList("确定"), ProgramHarness.shownTexts(screen.findViewById(R.id.tv_sure)));
        // The tap first asks whether the community belongs to a net-famous user, which is why
        // notNetRed runs first.
        screen.findViewById(R.id.tv_sure).performClick();
        await("community screen", () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(BusinessCommunityActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void payResultShowsThePaidAmountsAndOpensTheCommunity() throws Exception {
        notNetRed();
        // orgnaization is spelled as the screen reads it.
        Intent intent = new Intent(launcher, PayCallbackActivity.class).putExtra("rmb_price", "88.00")
                .putExtra("stb_price", "1.00").putExtra("jfb_price", "2.00").putExtra("orgnaization", "Tea Club")
                .putExtra("orgid", "31").putExtra("org_alias", "tea-club").putExtra("logo", "");
        final PayCallbackActivity screen = Robolectric.buildActivity(PayCallbackActivity.class, intent).setup().get();
        assertEquals("88.00", ((TextView) screen.findViewById(R.id.tv_content)).getText().toString());
        // The change and points deductions are shown with their labels and a yuan sign in front of
        // the given amounts.
        assertEquals("零钱抵扣¥1.00", ((TextView) screen.findViewById(R.id.tv_receiveset)).getText().toString());
        assertEquals("积分币抵扣¥2.00", ((TextView) screen.findViewById(R.id.tv_savetogallery)).getText().toString());
        assertEquals("Tea Club", ((TextView) screen.findViewById(R.id.tv_community_name)).getText().toString());

        assertEquals(java.util.Arrays.asList("进入社群"), ProgramHarness.shownTexts(screen.findViewById(R.id.tv_join_vip)));
        assertEquals(java.util.Arrays.asList("完成"), ProgramHarness.shownTexts(screen.findViewById(R.id.tv_join_normal)));
        // Entering the community closes the result screen and opens the community screen.
        screen.findViewById(R.id.tv_join_vip).performClick();
        await("community screen", () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(BusinessCommunityActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void receiveCodeShowsTheCommunitysPayCodeAndOpensItsReceiptRecords() throws Exception {
        // the intent BusinessMineActivity / BusinessCommunityActivity build for the pay code
        Intent intent = new Intent(launcher, ErweimaReceiveActivity.class).putExtra("name", "Tea Club")
                .putExtra("image", UrlConfig.getServer() + "img/tea-club-logo").putExtra("orgs_id", "tea-club");
        final ErweimaReceiveActivity screen = Robolectric.buildActivity(ErweimaReceiveActivity.class, intent).setup().get();
        final ImageView code = screen.findViewById(R.id.iv_two_dimen_code_pic);
        // The code is drawn after setup, so the test waits until the view holds a bitmap.
        await("pay code drawn", () -> code.getDrawable() instanceof BitmapDrawable);
        // The code bitmap is 500 pixels wide.
        assertEquals(500, ((BitmapDrawable) code.getDrawable()).getBitmap().getWidth());
        // the code with the receive settings, save and records under it, all in the window
        View content = screen.findViewById(android.R.id.content);
        assertTrue(ProgramHarness.shownTexts(content).containsAll(java.util.Arrays.asList("收款设置", "保存到相册", "收款记录")));
        // Each control under the code must be on screen; a failure names the resource entry of the
        // view that is off screen.
        for (int id : new int[] {R.id.iv_two_dimen_code_pic, R.id.tv_receiveset, R.id.tv_savetogallery, R.id.tts_switch, R.id.rl_commmunity_history}) {
            assertTrue(screen.getResources().getResourceEntryName(id), ProgramHarness.onScreen(screen.findViewById(id)));
        }
        // The code must take under half the content height, leaving room for the controls.
        assertTrue(code.getHeight() < content.getHeight() / 2);

        screen.findViewById(R.id.rl_commmunity_history).performClick();
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebSrcViewActivity.class.getName(), web.getComponent().getClassName());
        String url = web.getStringExtra(WebSrcViewActivity.SOURCE_URL);
        // The records address adds the alias and the signed-in user's userName and userId, in that
        // order, after receiveHistory. Only the start is compared.
        assertTrue(url, url.startsWith(UrlConfig.receiveHistory + "?org_alias=tea-club&username=lin&userid=4711"));
    }

    @Test
    public void receiveCodeOfACommunityWithNoLogoStillShowsThePayCode() throws Exception {
        // a community that has set no logo: nothing to fetch for the code's middle
        Intent intent = new Intent(launcher, ErweimaReceiveActivity.class).putExtra("name", "Tea Club")
                .putExtra("image", "").putExtra("orgs_id", "tea-club");
        final ErweimaReceiveActivity screen = Robolectric.buildActivity(ErweimaReceiveActivity.class, intent).setup().get();
        final ImageView code = screen.findViewById(R.id.iv_two_dimen_code_pic);
        await("pay code drawn", () -> code.getDrawable() instanceof BitmapDrawable);
        assertEquals(500, ((BitmapDrawable) code.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void applyToJoinShowsTheMembersOnlyCommunityAndJoinsIt() throws Exception {
        put(ydy("ZsorgCli/vipinfo"), new JsonParser().parse("{\"ordinary\":\"Ordinary\",\"vipName\":\"Gold\",\"vipPrice\":\"99\"}"));
        put(ydy("ZsorgCli/joinvip"), new JsonParser().parse("{\"join_type\":\"1\",\"coin_name\":\"Bean\",\"coin_num\":3}"));
        // With these arguments the screen shows the members-only notice and the focus layout.
        // coin_num 3 from joinvip is later carried as reward_coin_num.
        BusinessJoinVIPActivity.invoke(launcher, "", "Tea Club", "tea-club", "2", "0", "Friends of tea", "1", 0, 0);
        final BusinessJoinVIPActivity screen = Robolectric.buildActivity(BusinessJoinVIPActivity.class, started()).setup().get();
        assertEquals("Tea Club", ((TextView) screen.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Friends of tea", ((TextView) screen.findViewById(R.id.tv_desc)).getText().toString());
        assertEquals("该社群仅支持会员访问", ((TextView) screen.findViewById(R.id.tv_only_member)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.percenter_focus_layout).getVisibility());

        assertEquals(java.util.Arrays.asList("加入社群"), ProgramHarness.shownTexts(screen.findViewById(R.id.tv_join_normal)));
        assertEquals(java.util.Arrays.asList("开通VIP会员"), ProgramHarness.shownTexts(screen.findViewById(R.id.tv_join_vip)));
        // Joining as an ordinary member hands over to the join result screen with the community
        // name.
        screen.findViewById(R.id.tv_join_normal).performClick();
        await("join result screen", () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(BusinessJoinMemberStateActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Tea Club", next.getStringExtra("community_name"));
        assertEquals(3, next.getIntExtra("reward_coin_num", 0));
    }

    @Test
    public void applyToJoinTellsAboutVipOnlyExpiredAndClosedCommunities() throws Exception {
        put(ydy("ZsorgCli/vipinfo"), new JsonParser().parse("{\"ordinary\":\"Ordinary\",\"vipName\":\"Gold\",\"vipPrice\":\"99\"}"));
        // These arguments give the VIP-only notice and a renewal line for an expired VIP.
        BusinessJoinVIPActivity.invoke(launcher, "", "Tea Club", "tea-club", "3", "2", "", "1", 1, 0);
        BusinessJoinVIPActivity expired = Robolectric.buildActivity(BusinessJoinVIPActivity.class, started()).setup().get();
        assertEquals("该社群仅支持VIP会员访问", ((TextView) expired.findViewById(R.id.tv_only_member)).getText().toString());
        assertEquals("您的VIP会员已到期，点此续费", ((TextView) expired.findViewById(R.id.tv_vip)).getText().toString());

        // Here VIP purchase is not offered, so the VIP line only informs and takes no taps.
        BusinessJoinVIPActivity.invoke(launcher, "", "Tea Club", "tea-club", "3", "1", "", "0", 0, 0);
        BusinessJoinVIPActivity noVip = Robolectric.buildActivity(BusinessJoinVIPActivity.class, started()).setup().get();
        assertEquals("暂不支持购买VIP会员服务", ((TextView) noVip.findViewById(R.id.tv_vip)).getText().toString());
        assertFalse(noVip.findViewById(R.id.tv_vip).isClickable());

        // The last argument 1 marks the community as closed; tapping the VIP line then just closes
        // the screen.
        BusinessJoinVIPActivity.invoke(launcher, "", "Tea Club", "tea-club", "2", "0", "", "1", 0, 1);
        BusinessJoinVIPActivity closed = Robolectric.buildActivity(BusinessJoinVIPActivity.class, started()).setup().get();
        assertEquals("该社群已停止运营，暂时无法访问", ((TextView) closed.findViewById(R.id.tv_only_member)).getText().toString());
        closed.findViewById(R.id.tv_vip).performClick();
        assertTrue(closed.isFinishing());
    }
}
