package com.veldania.priritor.ydypt.activity;

import com.veldania.priritor.bases.BaseActivity;

/**
 * 支付页共用的当前订单号. 各支付页下单成功后把服务端返回的 out_trade_no 写在这里,
 * 微信回调页据此解冻订单或向服务端核对订单状态, 支付结束或取消后清空.
 */
public class CheckPayActivity extends BaseActivity {

    public static String out_trade_no = "";
}
