/*
 * Shows one finished payment (store name, amount, order number and time) passed in as Intent
 * extras, and sends every exit through jumpH5Page. invoke packs five strings under fixed keys,
 * onCreate inflates the layout and initView reads the same keys back into the text views. The
 * pay_method extra is kept in a field because it is only used later, when the user leaves, to
 * decide whether a web page opens after this screen closes.
 */
package com.priritor.special.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.activity.WebSrcViewActivity;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.utils.SYUserManager;

public class AntDealDetailActivity extends BaseActivity{
    private TextView tvBusinessName;
    private TextView tvOrderPrice;
    private TextView tvOrderNumber;
    private TextView tvOrderTime;
    private TextView tvRightOperation;
    private String pay_method;


    /**
     * FLAG_ACTIVITY_NEW_TASK lets a Context that is not an Activity start this screen. Each extra
     * key here must match a key read in initView.
     */
    public static void invoke(Context ctx, String out_trade_no, String money, String create_time, String store_name, String pay_method) {
        Intent intent = new Intent(ctx, AntDealDetailActivity.class);
        intent.putExtra("out_trade_no", out_trade_no);
        intent.putExtra("money", money);
        intent.putExtra("create_time", create_time);
        intent.putExtra("store_name", store_name);
        intent.putExtra("pay_method", pay_method);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ant_deal_detail);
        initView();
    }

    /**
     * The empty body ignores the system back key, so the user can leave only through the title-bar
     * back or the right operation, and both call jumpH5Page.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onBackPressClick(View view) {
        jumpH5Page();
    }

    private void initView() {
        tvBusinessName = (TextView) findView(R.id.tv_business_name);
        tvOrderPrice = (TextView) findView(R.id.tv_order_price);
        tvOrderNumber = (TextView) findView(R.id.tv_order_number);
        tvOrderTime = (TextView) findView(R.id.tv_order_time);
        tvRightOperation = (TextView) findView(R.id.tv_right_operation);
        tvRightOperation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpH5Page();
            }
        });
        String out_trade_no = getIntent().getStringExtra("out_trade_no");
        String money = getIntent().getStringExtra("money");
        String create_time = getIntent().getStringExtra("create_time");
        String store_name = getIntent().getStringExtra("store_name");
        pay_method = getIntent().getStringExtra("pay_method");
        // The name view is made visible only when a store name is present; otherwise it keeps
        // whatever visibility the layout gives it.
        if (!TextUtils.isEmpty(store_name)){
            tvBusinessName.setVisibility(View.VISIBLE);
            tvBusinessName.setText(store_name);
        }
        // A missing money extra prints as "￥ null", because string concatenation turns null into
        // that text.
        tvOrderPrice.setText("￥ "+money);
        tvOrderNumber.setText(out_trade_no);
        tvOrderTime.setText(create_time);
    }

    /**
     * "4".equals(pay_method) is false for null. For "4" this builds the ant mall host plus
     * upgrade/index with the URL-encoded user name, opens it in WebSrcViewActivity and then closes
     * this screen. Any other value only closes the screen.
     */
    private void jumpH5Page() {
        if("4".equals(pay_method)){
            String url = BaseUrlRequest.getAntMallHost() + "upgrade/index?username=" + Uri.encode(SYUserManager.getInstance().getUserName());
            Intent jumpIntent = new Intent(AntDealDetailActivity.this, WebSrcViewActivity.class);
            jumpIntent.putExtra("source_url", url);
            jumpIntent.putExtra("page_type", "interactWeb");
            jumpIntent.putExtra("no_back", "1");
            startActivity(jumpIntent);
            finish();
        }else{
            finish();
        }
    }
}
