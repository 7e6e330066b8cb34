/*
 * Shows the order detail page for the current recharge by handing WebSrcViewActivity a SOURCE_URL
 * built from the order number held on SuperChainCheckPayActivity.
 */
package com.veldania.priritor.ydypt.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.veldania.priritor.activity.WebSrcViewActivity;
import com.veldania.priritor.net.UrlConfig;

/**
 * 固定金额充值经服务端核实成功后打开的页面: 显示本次订单的详情页(订单号取自充值页).
 */
public class My_PaySelectActivity extends WebSrcViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A SOURCE_URL the caller already put in the intent is kept; the extra is written before
        // super.onCreate so it is already in the intent when the parent's onCreate runs.
        if (TextUtils.isEmpty(getIntent().getStringExtra(SOURCE_URL))) {
            getIntent().putExtra(SOURCE_URL, UrlConfig.orderDetail + "?flag=1&out_trade_no="
                    + SuperChainCheckPayActivity.out_trade_no);
        }
        super.onCreate(savedInstanceState);
    }
}
