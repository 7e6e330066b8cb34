/*
 * Exercises the red packet send screen and the records screen against the local server.
 * openForChat registers the coin-type answer at the cloud path, then opens RedPacketActivity with
 * the chat type and target 42 as extras. Tests wait for the loading row to disappear before they
 * rely on the coin types. The send test keeps tapping the put button while it polls the server's
 * packet list for the packet to receiver 42. It then checks the posted fields and the password
 * dialog that follows. Other tests cover the group tabs, the coin menu, the 200 cap on a private
 * amount, a zero packet count, and keeping the payment password out of the request address.
 */
package com.priritor.special.activity;

import static com.veldania.priritor.ProgramHarness.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.priritor.special.fragment.RedPacketRecordFragment;
import com.veldania.priritor.ProgramHarness;
import com.veldania.priritor.R;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.utils.SYUserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The red packet screens: sending one into a chat, and the user's records (received / sent tabs). */
@RunWith(RobolectricTestRunner.class)
public class RedPacketScreensTest {

    /**
     * The cloud host's path under the server root: cutting getServer's length off the front leaves
     * a path that ProgramHarness.put and get accept. This relies on the cloud host beginning with
     * the server address.
     */
    private static final String CLOUD = UrlConfig.getCloudingHost_HTTPS().substring(UrlConfig.getServer().length());

    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHarness.startServer();
    }

    @Before
    public void signIn() {
        // Sender 7001; the posted packet's sendid is checked against this id.
        SYUserManager.getInstance().setUser(new Gson().fromJson(
                "{\"userId\":7001,\"userName\":\"packer\",\"userType\":\"0\",\"token\":\"t\"}",
                com.veldania.priritor.module.User.class));
    }

    @After
    public void signOut() {
        SYUserManager.getInstance().setUser(null);
    }

    @Test
    public void sendingAPrivatePacketPostsTheAmountCoinAndReceiver() throws Exception {
        // a private chat with user 42
        final RedPacketActivity screen = openForChat(0, "100");
        // In a private chat (type 0) the packet-count row is hidden, since a single packet is
        // sent.
        assertEquals(View.GONE, screen.findViewById(R.id.rp_ll_count).getVisibility());

        EditText amount = screen.findViewById(R.id.rp_coin_total_amount);
        amount.requestFocus();
        // The shown amount follows the field as it is typed: 5.5 entered reads 5.5.
        amount.setText("5.5");
        assertEquals("5.5", ((TextView) screen.findViewById(R.id.rp_show_amount)).getText().toString());
        assertTrue(screen.findViewById(R.id.rp_action_put).isEnabled());
        // The put button must show exactly one text.
        assertEquals(java.util.Arrays.asList("塞钱进红包"), ProgramHarness.shownTexts(screen.findViewById(R.id.rp_action_put)));

        // the packet to user 42 (a chat's test sends others); a tap before the coin types came does nothing: tapped again
        final JsonObject[] found = new JsonObject[1];
        // Each poll taps put only while no dialog is open and the loading row is gone. An early
        // tap is therefore retried, but once the password dialog is up no second packet goes out.
        await("the packet on the server", () -> {
            if (org.robolectric.shadows.ShadowDialog.getLatestDialog() == null && screen.findViewById(R.id.rp_rl_loading).getVisibility() == View.GONE) {
                screen.findViewById(R.id.rp_action_put).performClick();
            }
            // listAt gives an empty array when the list can't be read, so early polls simply find
            // nothing.
            for (com.google.gson.JsonElement e : listAt(CLOUD + "Redpacket/redPacketList")) {
                // Entries without a receiveid field are skipped; only the packet to 42 counts,
                // because other tests add packets to the same list.
                if (e.getAsJsonObject().has("receiveid") && "42".equals(e.getAsJsonObject().get("receiveid").getAsString())) {
                    found[0] = e.getAsJsonObject();
                }
            }
            return found[0] != null;
        });
        JsonObject packet = found[0];
        assertEquals("7001", packet.get("sendid").getAsString());
        assertEquals("42", packet.get("receiveid").getAsString());
        // A private packet is type 1 with a count of 1, and c9 is the Gold coin that openForChat
        // registers.
        assertEquals("1", packet.get("redPacketType").getAsString());
        assertEquals("1", packet.get("redPacketCount").getAsString());
        assertEquals("5.5", packet.get("amount").getAsString());
        assertEquals("c9", packet.get("coin_id").getAsString());
        // The wishes travel Base64-encoded; decoded, they must equal the default message string
        // resource.
        String wishes = new String(Base64.decode(packet.get("wishes").getAsString(), Base64.DEFAULT));
        assertEquals(screen.getString(R.string.red_packet_message_words), wishes);
        // the reply names the new packet (open_id): the password step follows
        await("the password step", () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.rp_psw_action_sure) != null);
    }

    @Test
    public void aGroupPacketIsLuckyOrOrdinaryByItsTabs() throws Exception {
        // a group chat (type 1): the count row and the two kinds of packet
        final RedPacketActivity screen = openForChat(1, "100");
        // The loading row hides once the coin types have loaded.
        await("the coin types", () -> screen.findViewById(R.id.rp_rl_loading).getVisibility() == View.GONE);
        View content = screen.findViewById(android.R.id.content);
        // A group chat (type 1) shows both packet kinds and the count label.
        assertTrue(ProgramHarness.shownTexts(content).containsAll(java.util.Arrays.asList("拼手气红包", "普通红包", "红包个数")));
        for (int id : new int[] {R.id.tv_rp_lucky, R.id.tv_rp_ordinary, R.id.rp_coin_count, R.id.rp_coin_total_amount, R.id.re_how_play}) {
            // The resource entry name becomes the failure message, so a failure names the view
            // that is off screen.
            assertTrue(screen.getResources().getResourceEntryName(id), ProgramHarness.onScreen(screen.findViewById(id)));
        }
        // The ordinary tab switches the amount label to the per-packet wording, and the lucky tab
        // switches it back to the total.
        screen.findViewById(R.id.tv_rp_ordinary).performClick();
        assertEquals(screen.getString(R.string.red_packet_coin_single), ((TextView) screen.findViewById(R.id.rp_coin_total_label)).getText().toString());
        screen.findViewById(R.id.tv_rp_lucky).performClick();
        assertEquals(screen.getString(R.string.red_packet_coin_total), ((TextView) screen.findViewById(R.id.rp_coin_total_label)).getText().toString());
    }

    @Test
    public void recordsScreenHoldsTheReceivedAndSentPagesAndItsTabsSwitchThem() throws Exception {
        // An empty body with hasMore false, so both pages load no rows.
        ProgramHarness.put(CLOUD + "Redpacket/myRedPacket", new JsonParser().parse("{\"head\":{\"hasMore\":false},\"body\":[]}"));
        RedPacketRecordActivity screen = Robolectric.buildActivity(RedPacketRecordActivity.class).setup().get();
        assertEquals("我的红包", ((TextView) screen.findViewById(R.id.activity_bar_title)).getText().toString());
        ViewPager pager = screen.findViewById(R.id.red_packet_record_viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        // page 0 lists received packets (showType 1), page 1 the sent ones (showType 0)
        assertEquals(1, ((RedPacketRecordFragment) pager.getAdapter().instantiateItem(pager, 0)).getArguments().getInt("showType"));
        assertEquals(0, ((RedPacketRecordFragment) pager.getAdapter().instantiateItem(pager, 1)).getArguments().getInt("showType"));
        // Completes the pending fragment transaction that the two instantiateItem calls opened.
        pager.getAdapter().finishUpdate(pager);

        assertEquals(java.util.Arrays.asList("我发出的"), ProgramHarness.shownTexts(screen.findViewById(R.id.tv_rp_send)));
        // The tabs move the pager: sent goes to page 1, received to page 0.
        screen.findViewById(R.id.tv_rp_send).performClick();
        assertEquals(1, pager.getCurrentItem());
        screen.findViewById(R.id.tv_rp_receive).performClick();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void theCoinMenuShowsEachCoinAsARow() throws Exception {
        // A second coin, Silver with balance 7, is appended after Gold inside the info array.
        final RedPacketActivity screen = openForChat(0, "100",
                ",{\"coin_id\":\"c3\",\"name\":\"Silver\",\"type\":\"s\",\"balance\":\"7\"}");
        await("the coin types", () -> screen.findViewById(R.id.rp_rl_loading).getVisibility() == View.GONE);
        assertTrue(ProgramHarness.onScreen(screen.findViewById(R.id.re_type_choice)));
        screen.findViewById(R.id.re_type_choice).performClick();
        final android.widget.PopupWindow menu = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Waits until both coin rows are in the menu.
        await("the menu's rows", () -> ProgramHarness.texts(menu.getContentView()).size() == 2);
        // Each row shows the coin name followed by 红包, in server order.
        assertEquals(java.util.Arrays.asList("Gold红包", "Silver红包"), ProgramHarness.shownTexts(menu.getContentView()));
        View silver = ((android.view.ViewGroup) menu.getContentView()).getChildAt(1);
        // A single row is shorter than half the popup, so two rows fit without either one filling
        // the menu.
        assertTrue(silver.getHeight() < menu.getHeight() / 2);
        silver.performClick();
        // Choosing a row puts that coin's name into the coin-type field.
        assertEquals("Silver", ((TextView) screen.findViewById(R.id.rp_coin_type)).getText().toString());
    }

    @Test
    public void aPrivatePacketOverTwoHundredIsCutBack() throws Exception {
        // A balance of 900 makes the 200 cap, not the balance, the limit that applies.
        RedPacketActivity screen = openForChat(0, "900");
        EditText amount = screen.findViewById(R.id.rp_coin_total_amount);
        amount.requestFocus();
        // 250 is over the cap: a toast appears and the last typed character is dropped, so "250"
        // becomes "25" in both the field and the display.
        amount.setText("250");
        assertEquals("总金额不能超过200", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals("25", amount.getText().toString());
        assertEquals("25", ((TextView) screen.findViewById(R.id.rp_show_amount)).getText().toString());
        // emptied, the amount reads 0.00, greyed but still shown
        amount.setText("");
        TextView shown = screen.findViewById(R.id.rp_show_amount);
        assertEquals("0.00", shown.getText().toString());
        int alpha = android.graphics.Color.alpha(shown.getCurrentTextColor());
        // Alpha strictly between 0x40 and 0xff: dimmed, yet still visible.
        assertTrue(alpha > 0x40 && alpha < 0xff);
    }

    @Test
    public void aLuckyPacketWithNoPacketsYetTakesItsAmount() throws Exception {
        final RedPacketActivity screen = openForChat(1, "100");
        await("the coin types", () -> screen.findViewById(R.id.rp_rl_loading).getVisibility() == View.GONE);
        EditText count = screen.findViewById(R.id.rp_coin_count);
        count.requestFocus();
        // A packet count of 0, then an amount of 5: the display shows 5 rather than any per-packet
        // split.
        count.setText("0");
        EditText amount = screen.findViewById(R.id.rp_coin_total_amount);
        amount.requestFocus();
        amount.setText("5");
        assertEquals("5", ((TextView) screen.findViewById(R.id.rp_show_amount)).getText().toString());
    }

    @Test
    public void thePaymentPasswordIsNotPutInTheAddress() {
        // Built with code 38002 and no listener; the third parameter, 246810, is the payment
        // password.
        com.priritor.special.net.RedPacketCheckPswRequest check = new com.priritor.special.net.RedPacketCheckPswRequest(38002, null);
        check.setParams("app", "op-1", "246810");
        // the request as CMainHttp hands it to the network
        String address = new com.veldania.priritor.net.volley.CVolleyRequest(check, check.getRequestParams(),
                com.veldania.priritor.net.volley.CMainHttp.getInstance()).getUrl();
        // The address itself is the failure message.
        assertFalse(address, address.contains("246810"));
    }

    /**
     * Opens the send screen as a chat opens it (type 0 a private chat, 1 a group; with user or
     * group 42), the user holding the balance in Gold.
     */
    private static RedPacketActivity openForChat(int chatType, String balance) throws Exception {
        // Gold is the only coin.
        return openForChat(chatType, balance, "");
    }

    /**
     * haspass is "1" and the balance is placed in the JSON as text; moreCoins must begin with a
     * comma to extend the info array.
     */
    private static RedPacketActivity openForChat(int chatType, String balance, String moreCoins) throws Exception {
        ProgramHarness.put(CLOUD + "Redpacket/redPacketType", new JsonParser().parse(
                "{\"haspass\":\"1\",\"info\":[{\"coin_id\":\"c9\",\"name\":\"Gold\",\"type\":\"g\",\"balance\":\"" + balance + "\"}" + moreCoins + "]}"));
        // The chat type and target id travel as extras; 42 is a long.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RedPacketActivity.class)
                .putExtra("rp_chat_target_type", chatType).putExtra("rp_chat_target_id", 42L);
        return Robolectric.buildActivity(RedPacketActivity.class, intent).setup().get();
    }

    /**
     * Any failure, such as an absent list or an answer that is not an array, yields an empty
     * array.
     */
    private static JsonArray listAt(String path) {
        try {
            return ProgramHarness.get(path).getAsJsonArray();
        } catch (Exception e) {
            return new JsonArray();
        }
    }
}
