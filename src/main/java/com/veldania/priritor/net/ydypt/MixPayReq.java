/*
 * Builds one of three payment-password or mixed-payment requests against the cloud HTTPS host.
 * Each setter adds its own form parameters and points the shared checkpayurl field at its own
 * endpoint. getUrl returns whatever checkpayurl holds when the request is sent, so the setter
 * called last decides the endpoint. Parameters added by an earlier setter are not removed here.
 * doParse turns the reply body into an HttpJsonResponse.
 */
package com.veldania.priritor.net.ydypt;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zensarix.sdk.ContextUtil;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.module.User;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYUserManager;

/**
 * 混合支付验证密码 接口
 *
 */
public class MixPayReq extends BaseUrlRequest {

    public MixPayReq(int volleyReques, IVolleyResponse mResponse) {
        super(volleyReques, mResponse);
    }

    /**
     * Starts at the checkPassApi endpoint, so a request sent without calling any setter targets
     * that path.
     */
    public String checkpayurl = HOST_CLOUDING_HTTPS() + "PayforApp/checkPassApi";

    public void setCheckPassApiParams(String user_name, String password) {
        addParams("user_name", user_name);
        addParams("password", password);
        addParams("login_token", SYUserManager.getInstance().getToken());
        // Reassigning here points the URL back at checkPassApi even if a different setter on this
        // instance had switched it to another endpoint.
        checkpayurl = HOST_CLOUDING_HTTPS() + "PayforApp/checkPassApi";
    }

    /**
     * 混合支付预操作
     */
    public void setPayPreOperate(String totalMoney,    //订单需要支付的总金额
                                 String payType,       //支付类型
                                 String venusBody,     //维纳斯支付方式
                                 String balance,       //需要使用的红包金额
                                 String integral,      //需要使用的积分金额
                                 String max_integrate, //可抵扣的最大积分
                                 String out_trade_no,  //订单号
                                 String pay_money,     //需要现金支付的金额
                                 String subject,       //商品说明
                                 String detail,        //订单详情
                                 String password,      //支付密码
                                 String image,         //缩略图
                                 int pay_goods_type,   //支付商品类型
                                 String pay_goods_id,  //用户购买财团议题 关联的财团id
                                 String member_type,   //用户购买的财团会员类型
                                 String liveid,        //用户购买的直播id
                                 String order_buy_info //商品唯一标示
    ) {
        // The current user is read without a null check, so a signed-in user is a precondition;
        // its name and id feed several parameters below.
        User user = SYUserManager.getInstance().getUser();
        addParams("userName", user.userName());
        // The same app id is sent again under app_id at the end. The user name is likewise sent
        // under both userName and username, and the total under both totalMoney and money.
        addParams("pfAppName", ContextUtil.getAppId(MainApplication.getInstance()));
        addParams("login_token", SYUserManager.getInstance().getToken());
        addParams("userid", user.userId() + "");
        addParams("totalMoney", totalMoney);
        addParams("pay_type", payType);
        addParams("body", venusBody);
        addParams("balance", balance);
        addParams("integral", integral);
        addParams("max_integrate", max_integrate);
        addParams("out_trade_no", out_trade_no);
        addParams("pay_money", pay_money);
        addParams("subject", subject);
        addParams("detail", detail);
        addParams("password", password);
        addParams("image", image);
        // The int goods type is sent as text, e.g. 2 becomes "2".
        addParams("pay_goods_type", pay_goods_type + "");
        addParams("pay_goods_id", pay_goods_id);
        addParams("member_type", member_type);
        addParams("liveid", liveid);
        addParams("livename", "直播标题");
        addParams("username", user.userName());
        addParams("money", totalMoney);
        addParams("order_buy_info", order_buy_info);

        addParams("app_id", ContextUtil.getAppId(MainApplication.getInstance()));

        // Switches the endpoint to payPreOperate; calling setUnfreezeOrder or
        // setCheckPassApiParams afterwards would switch it again.
        checkpayurl = HOST_CLOUDING_HTTPS() + "PayforApp/payPreOperate";
    }

    /**
     * 订单支付失败  ---- 解冻库存接口
     * 请求地址
     * /PayforApp/unfreezeOrder
     * <p>
     * 参数
     * out_trade_no 订单id
     */
    public void setUnfreezeOrder(String out_trade_no) {
        addParams("out_trade_no", out_trade_no);
        checkpayurl = HOST_CLOUDING_HTTPS() + "PayforApp/unfreezeOrder";
    }


    @Override
    public String getUrl() {
        return checkpayurl;
    }

    @Override
    public Object doParse(CVolleyRequest request, String body) throws Exception {
        // A null body fails the request with an exception. Otherwise the text must parse to a JSON
        // object, because the cast rejects an array or primitive root with a ClassCastException.
        if (body == null)
            throw new Exception("response is null");

        HttpJsonResponse response = new HttpJsonResponse((JsonObject) new JsonParser()
                .parse(body));

        return response;
    }

}
