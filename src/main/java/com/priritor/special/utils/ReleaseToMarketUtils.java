/*
 * Fetches four feature switches (red packet, community market, live and VIP purchase) from the
 * server and keeps them in static flags that the isOpen getters read. The flags change only when a
 * response with a non-null body arrives; errors leave them as they are.
 */
package com.priritor.special.utils;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.priritor.special.net.ReleaseToMarketSettingRequest;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

public class ReleaseToMarketUtils {

    public static final String SP_RED_PACKET = "sp_red_packet";
    public static final String SP_COMMUNITY_MARKET = "sp_community_market";
    public static final String SP_COMMUNITY_LIVE = "sp_community_live";
    public static final String SP_COMMUNITY_VIP = "sp_community_vip";

    private static String SP_NAME = "priritor";

    /**
     * Defaults used until getAppSwitch gets a response; set does not persist them, so each process
     * starts with every feature open.
     */
    private static boolean openRedPacket = true;
    private static boolean openCommunityMarket = true;
    private static boolean openCommunityLive = true;
    private static boolean openCommunityVIP = true;


    public static void getAppSwitch(final Context context) {
        ReleaseToMarketSettingRequest swReq = new ReleaseToMarketSettingRequest(37004, new IVolleyResponse() {

            @Override
            public void onHttpStart(IRequest request) {

            }

            @Override
            public void onHttpResponse(IRequest response) {
                // Answers request 37004; a null body leaves every flag unchanged.
                JsonObject body = ((HttpJsonResponse) response.getResponse()).getBody();
                if (body != null) {
                    String redpacket = getString(body, "redpack");
                    String shop = getString(body, "shop");
                    String live = getString(body, "live");
                    String vip = getString(body, "buy_vip");
                    set(context, redpacket, shop, live, vip);
                }
            }

            @Override
            public void onHttpError(IRequest request) {

            }
        });
        swReq.setParams(context);
        CMainHttp.getInstance().doRequest(swReq);
    }

    /**
     * Returns null for an absent key or a JSON null, which set then treats as closed.
     */
    private static String getString(JsonObject body, String key) {
        JsonElement element = body.get(key);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    /**
     * A feature counts as open only when the server sent "0"; "1", any other text or null closes
     * it. Example: redpack "0" with shop "1" opens red packets and closes the market.
     */
    public static void set(Context context, String redPacket, String shop, String live, String buyVip) {
        openRedPacket = "0".equals(redPacket);
        openCommunityMarket = "0".equals(shop);
        openCommunityLive = "0".equals(live);
        openCommunityVIP = "0".equals(buyVip);
    }

    public static boolean isOpenRedPacket() {
        return openRedPacket;
    }

    public static boolean isOpenCommunityMarket() {
        return openCommunityMarket;
    }

    public static boolean isOpenCommunityLive() {
        return openCommunityLive;
    }

    public static boolean isOpenCommunityVIP() {
        return openCommunityVIP;
    }

}
