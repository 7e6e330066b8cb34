/*
 * Shows the account screen: it styles the title bar, requests account data for page 1 with empty
 * start and end times, and writes the returned accountBalance into the balance view. The base
 * class sees every response and error first; after that, this class ignores any id other than
 * 201713.
 */
package com.veldania.priritor.GreenChina;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.veldania.priritor.GreenChina.net.MyAccountReq;
import com.veldania.priritor.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.utils.StringUtils;

/**
 * @Description: 我的账户.
 */
public class MyAccountActivity extends BaseActivity implements OnClickListener {

    /**
     * Static page number, reset to 1 on every creation before the request is sent.
     */
    public static int pageNum = 1;
    private TextView activity_bar_title;
    String accountBalance;
    String startTime = "";
    String endTime = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_account_layout);
        pageNum = 1;
        initView();
        getData();
    }

    private void initView() {
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.rl_login_titlebar);
        activity_bar_title = (TextView) findView(R.id.activity_bar_title);
        titleBarBgColorConfigure(layout);
        titleBarTextColorConfigure(activity_bar_title);
        activity_bar_title.setText("我的账户");

    }

    private void getData() {
        MyAccountReq.send(this, startTime, endTime, pageNum);
    }

    @Override
    public void onHttpResponse(IRequest request) {
        super.onHttpResponse(request);
        if (request.getmId() != 201713) {
            return;
        }
        HttpJsonResponse Response = (HttpJsonResponse) request.getResponse();
        JsonObject jsonObject = Response.getBody();
        // The balance is kept as a string, and an empty value is shown as "0.00".
        accountBalance = jsonObject.get("accountBalance").getAsString();
        TextView money=(TextView) findViewById(R.id.accountMoney);
        money.setText(StringUtils.isEmpty(accountBalance)?"0.00":accountBalance);

    }

    @Override
    public void onHttpError(IRequest request) {
        super.onHttpError(request);
        if (request.getmId() != 201713) {
            return;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }
}
