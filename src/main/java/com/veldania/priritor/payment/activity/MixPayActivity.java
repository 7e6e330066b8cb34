package com.veldania.priritor.payment.activity;

/**
 * 混合支付页的另一个入口名. 调用方给两者同样的附加参数, 支付流程、订单状态核对和共用的静态状态
 * (_instance, ifOrderFinish, source, createOrderNum, getPayCallBackUrl) 都沿用 MixPayNewActivity.
 */
public class MixPayActivity extends MixPayNewActivity {
}
