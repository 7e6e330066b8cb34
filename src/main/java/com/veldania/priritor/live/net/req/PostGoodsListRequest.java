/*
 * Sends a live session's goods selection to the shop service. setParams stores the merchant id,
 * live id, goods ids and current user's id, and getUrl puts them into the query string of a full
 * URL. The host prefix comes from GET_BASE_URL, which reads an environment resource through the
 * stored Context. getUrl must run after setParams, or each value appears as the text null.
 */
package com.veldania.priritor.live.net.req;

import android.content.Context;

import com.veldania.priritor.live.model.MySelfInfo;
import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.BaseResponse;
import com.veldania.priritor.live.net.IRequst;

public class PostGoodsListRequest  extends BaseRequst{


    /**
     * Three host prefixes, built once when the class loads from UrlConfig.getServer();
     * GET_BASE_URL returns one of them.
     */
    private  static final String URL_TEST = com.veldania.priritor.net.UrlConfig.getServer() + "shop-test";
    private  static final String URL_PRE = com.veldania.priritor.net.UrlConfig.getServer() + "shop-pre";
    private  static final String URL_ONLINE = com.veldania.priritor.net.UrlConfig.getServer() + "shop";

    private String merchid;
    private String user_id;
    private String live_id;
    private String goods_id;
    /**
     * Kept only so getUrl can read the environment resource.
     */
    private Context mContext;

    public PostGoodsListRequest(Context context,int requestId, IRequst listener) {
        super(requestId, listener);
        mContext = context;
    }

    @Override
    public String getUrl() {
        // With merchid "m1", user "7", live "9" and goods "3,8", the query part is
        // act=4&user_id=7&merchid=m1&liveid=9&goodsid=3,8.
        return GET_BASE_URL(mContext)+"/api/yunyue/ToYunyue.php?act=4&user_id="+user_id+"&merchid="+merchid+"&liveid="+live_id+"&goodsid="+goods_id;
    }

    public void setParams(String mechId,String liveid,String goodslist){

        // Strips the square brackets, so the list text "[3,8]" becomes "3,8", which is then placed
        // in the URL as is.
        String goods_id = goodslist.replace("[","").replace("]","");

        this.merchid = mechId;
        // The user id is read from MySelfInfo when setParams runs, not when the URL is built.
        this.user_id = MySelfInfo.getInstance().getId();
        this.live_id = liveid;
        this.goods_id =goods_id;

    }

    @Override
    public BaseResponse doParse(String jsonStr, boolean isArray) throws Exception {

        // Passes both arguments straight to the base parser with no extra mapping.
        return super.doParse(jsonStr, isArray);
    }

    /**
     * Reads the string resource "priritor_interface_env". A missing resource or non-numeric text
     * throws; any number other than 0 or 1 selects the online host.
     */
    private static String GET_BASE_URL(Context context) {
        String env = context.getResources().getString(context.getResources().getIdentifier("priritor_interface_env", "string", context.getPackageName()));
        switch (Integer.parseInt(env)) {
            case 0://测试
                return URL_TEST;
            case 1://预发布
                return URL_PRE;
            case 2://生产
            default:
                return URL_ONLINE;
        }
    }


}
