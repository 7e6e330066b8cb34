/*
 * Runs the screen for joining a mutual-aid plan. It reads a service fee and a per-unit recharge
 * price from the Intent, shows the totals and rescales the recharge when the quantity changes. The
 * confirm button checks the input and sends a HuiaiPayReq (id 250008). A successful reply goes to
 * payTotalMoney, which starts the WeChat SDK (checkflag 1) or an Alipay PayTask on a worker thread
 * (checkflag 2); the PayTask result returns through mHandler. The order number is shared through
 * the static CheckPayActivity.out_trade_no, and a receiver closes the screen on
 * ACTION_PAY_SUCCESS.
 */
package com.veldania.priritor.huiai;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.veldania.priritor.R;
import com.veldania.priritor.activity.WebSrcViewActivity;
import com.veldania.priritor.bases.RightSwipeActivity;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.pay.PayResult;
import com.veldania.priritor.ui.PririTorToast;
import com.veldania.priritor.utils.SYSharedPreferences;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.ydypt.activity.CheckPayActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HuiaiJoinHuzhuActivity extends RightSwipeActivity implements View.OnClickListener {
    /**
     * HuiaiPayReceiver finishes this screen on successAction and does nothing on failAction.
     */
    public static final String successAction = "ACTION_PAY_SUCCESS";
    public static final String failAction = "ACTION_PAY_FAIL";
    /**
     * Reset to false in onCreate and set to true only when a 250005 response opens the order
     * detail page.
     */
    public static boolean ifOrderFinish;
    /**
     * Set in onCreate to the newest instance and never cleared in this class.
     */
    public static HuiaiJoinHuzhuActivity _instance;
    /**
     * Prices stay as strings and are parsed with Float.valueOf at each use; dp_rechargePrice_str
     * is one_rechargePrice times the chosen quantity.
     */
    private String dp_rechargePrice_str, one_rechargePrice, dp_servicePrice_str;
    private String invoiceStr;
    private String relationship;
    private TextView dp_servicePrice, tv_dp_rechargePrice, ydy_dp_all_money_detail, huiai_fapiao;
    private TextView ydy_dp_pay_all_money;
    private float payMoney;
    private EditText dp_name, dp_card;
    private String dp_name_str, dp_card_str;
    private String out_trade_no;
    private static final int SDK_PAY_FLAG = 1;
    private ImageView checkpay_rb_wx, checkpay_rb_zfb;

    /**
     * Blocks a second submission: set in payPreOperate and cleared when request 250008 returns or
     * fails.
     */
    private boolean PAYSTATUS = false;
    private String payInfo;

    private IWXAPI api;

    private Button confirm_pay_btn;
    private String projectId;
    private RelativeLayout ll_mode_wx, ll_mode_zfb;
    private ProgressDialog pd;
    private HuiaiPayReceiver receiver;
    private CheckBox huiai_checkbox_xieyi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ydy_huiai_joinhuzhu_pay);
        ifOrderFinish = false;
        getFromIntent();
        initView();
        initSpinner();
        _instance = this;
        // Clears order state left by an earlier payment, so no old order number is used for this
        // one.
        CheckPayActivity.out_trade_no = "";
        SYSharedPreferences.getInstance().putString("YDYPT_MALL_ORDER", "");

        // Registered once per instance, which matches the single unregisterReceiver call in
        // onDestroy.
        setReciever();
    }

    /**
     * The extras are read without null checks, so a missing servicePrice or rechargePrice makes
     * the Float parsing in initView throw.
     */
    public void getFromIntent() {
        Intent intent = getIntent();
        out_trade_no = intent.getStringExtra("out_trade_no");
        dp_servicePrice_str = intent.getStringExtra("servicePrice");
        projectId = intent.getStringExtra("projectId");
        one_rechargePrice = intent.getStringExtra("rechargePrice");
        dp_rechargePrice_str = one_rechargePrice;
    }

    private void payPreOperate() {
        if (PAYSTATUS) {
            return;
        }
        // The dialog is dismissed in both onHttpResponse and onHttpError for request 250008.
        if (pd != null && !pd.isShowing())
            pd.show();
        PAYSTATUS = true;
        // The total is recomputed from the current strings: service "120" and recharge "30.0" give
        // add(120.0, 30.0) = 150.0, which is sent as "150.0".
        payMoney = (float) add(Float.valueOf(dp_servicePrice_str), Float.valueOf(dp_rechargePrice_str));
        HuiaiPayReq req = new HuiaiPayReq(250008, this);
        // By position, name becomes realName, the ID card becomes idCard, "1" becomes billType,
        // the spinner label becomes relationship and the empty string becomes content.
        req.setPayPreOperate(payMoney + "", checkflag + "", dp_name_str, dp_card_str, "1", projectId, relationship, "", invoiceStr);
        CMainHttp.getInstance().doRequest(req);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void onBackPressClick(View v) {
        super.onBackPressClick(v);
    }

    private void initView() {

        mTitleBar = findViewById(R.id.checkpay_title);
        TextView title = (TextView) findViewById(R.id.activity_bar_title);
        pd = new ProgressDialog(this);
        pd.setCanceledOnTouchOutside(false);

        title.setText("加入互助");
        titleBarBgColorConfigure(mTitleBar);
        titleBarTextColorConfigure(title);

        confirm_pay_btn = (Button) findView(R.id.confirm_pay_btn);
        confirm_pay_btn.setOnClickListener(this);

        checkpay_rb_wx = (ImageView) findViewById(R.id.checkpay_rb_wx);
        checkpay_rb_zfb = (ImageView) findViewById(R.id.checkpay_rb_zfb);

        ll_mode_wx = (RelativeLayout) findViewById(R.id.rl_mode_wx);
        ll_mode_zfb = (RelativeLayout) findViewById(R.id.rl_mode_zfb);
        ll_mode_wx.setOnClickListener(this);
        ll_mode_zfb.setOnClickListener(this);
        huiai_fapiao = (TextView) findViewById(R.id.huiai_fapiao);
        huiai_fapiao.setOnClickListener(this);

        ydy_dp_all_money_detail = (TextView) findView(R.id.ydy_dp_all_money_detail);
        ydy_dp_pay_all_money = (TextView) findView(R.id.ydy_dp_pay_all_money);
        dp_name = (EditText) findView(R.id.dp_name);
        dp_card = (EditText) findView(R.id.dp_card);

        tv_dp_rechargePrice = (TextView) findView(R.id.tv_dp_rechargePrice);
        tv_dp_rechargePrice.setText("¥" + dp_rechargePrice_str);

        dp_servicePrice = (TextView) findView(R.id.dp_servicePrice);
        // add(x, 0) only rounds the fee to two decimals through BigDecimal, so "99.5" shows as
        // ¥99.5/年.
        dp_servicePrice.setText("¥" + add(Float.parseFloat(dp_servicePrice_str), 0) + "/年");

        ydy_dp_pay_all_money.setText("¥" + add(Float.valueOf(dp_servicePrice_str), Float.valueOf(dp_rechargePrice_str)));

        ydy_dp_all_money_detail.setText("¥" + add(Float.valueOf(dp_servicePrice_str), 0) + "服务费¥" + dp_rechargePrice_str + "互助金额");

        huiai_checkbox_xieyi = (CheckBox) findView(R.id.huiai_checkbox_xieyi);

    }

    public double div(double v1, double v2) {
        return div(v1, v2, 2);
    }

    /**
     * Builds each BigDecimal from Double.toString, so the decimal text is divided rather than the
     * binary value. div(10, 3) gives 3.33, and a zero divisor throws ArithmeticException.
     */
    public double div(double v1, double v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Unlike div and subtract, this wraps the exact binary value of each double. A float 0.1
     * enters as about 0.10000000149, and HALF_UP rounding to two places brings it back to 0.1.
     */
    public double add(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        return b1.add(b2).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public double subtract(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.subtract(b2).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Adds one 0 when the float's text ends in ".0", so 5.0f becomes "5.00" while 5.5f stays
     * "5.5".
     */
    public String getTwoO(float f) {
        return f + (("" + f).endsWith(".0") ? "0" : "");
    }

    /**
     * Reads checkflag when the response arrives, not when the request was sent.
     */
    private void payTotalMoney(HttpJsonResponse response) {
        if (checkflag == 1) {
            // Without out_trade_no the server's msg is shown and no payment starts.
            if (response.getBodyJson().get("out_trade_no") == null) {
                Toast.makeText(HuiaiJoinHuzhuActivity.this, response.getBodyJson().get("msg").getAsString(), Toast.LENGTH_SHORT).show();
                return;
            } else {
                CheckPayActivity.out_trade_no = response.getBodyJson().get("out_trade_no").getAsString();

                JsonObject totalData = response.getBodyJson();
                try {
                    PayReq mPayReq;
                    // The WeChat fields come from the nested body object. A missing key throws,
                    // and the catch below shows the exception message.
                    JsonObject jsonbody = totalData.getAsJsonObject("body");
                    mPayReq = new PayReq();
                    mPayReq.appId = jsonbody.get("appid").getAsString();
                    mPayReq.nonceStr = jsonbody.get("noncestr").getAsString();
                    mPayReq.packageValue = "Sign=WXPay";
                    mPayReq.partnerId = jsonbody.get("partnerid").getAsString();
                    mPayReq.prepayId = jsonbody.get("prepayid").getAsString();
                    mPayReq.timeStamp = jsonbody.get("timestamp").getAsString();
                    mPayReq.sign = jsonbody.get("sign").getAsString();
                    api = WXAPIFactory.createWXAPI(HuiaiJoinHuzhuActivity.this, mPayReq.appId);
                    api.registerApp(mPayReq.appId);

                    // If WeChat is not installed, the order number and preference are cleared so
                    // that no pending order remains.
                    if (api.isWXAppInstalled()) {
                        api.sendReq(mPayReq);
                    } else {
                        CheckPayActivity.out_trade_no = "";
                        SYSharedPreferences.getInstance().putString("YDYPT_MALL_ORDER", "");
                        PririTorToast.makeText(HuiaiJoinHuzhuActivity.this, "支付失败，您还没有安装微信！", Toast.LENGTH_LONG).show();
                        return;
                    }
                } catch (Exception e) {
                    Log.e("PAY_GET", "异常：" + e.getMessage());
                    Toast.makeText(HuiaiJoinHuzhuActivity.this, "异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        } else if (checkflag == 2) {
            CheckPayActivity.out_trade_no = response.getBodyJson().get("out_trade_no").getAsString();
            // The whole response body text is used as the Alipay order string.
            payInfo = response.getBodyString();
            payInfo = payInfo.replace("¬ify_url", "&notify_url");
            // PayTask.pay blocks, so it runs on a new thread and posts its result string to
            // mHandler, which handles it on the main thread.
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(HuiaiJoinHuzhuActivity.this);
                    String result = alipay.pay(payInfo, true);

                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };

            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }
    }

    /**
     * 1 selects WeChat and 2 selects Alipay, with WeChat as the default. The same value is sent as
     * the orderType parameter.
     */
    private int checkflag = 1;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.rl_mode_zfb:
                hideSoftInput();

                checkpay_rb_zfb.setBackgroundResource(R.drawable.ydy_huiai_paychecked);
                checkpay_rb_wx.setBackgroundResource(R.drawable.ydy_huiai_paynocheck);
                checkflag = 2;
                break;
            case R.id.rl_mode_wx:
                hideSoftInput();

                checkpay_rb_zfb.setBackgroundResource(R.drawable.ydy_huiai_paynocheck);
                checkpay_rb_wx.setBackgroundResource(R.drawable.ydy_huiai_paychecked);
                checkflag = 1;
                break;
            case R.id.confirm_pay_btn:
                hideSoftInput();

                // The checks run in order (name, ID card, agreement checkbox, network); the first
                // one that fails shows a toast and stops.
                dp_name_str = dp_name.getText().toString();
                dp_card_str = dp_card.getText().toString();
                if (TextUtils.isEmpty(dp_name_str)) {
                    showToast("被保障人姓名不能为空");
                    return;
                } else if (TextUtils.isEmpty(dp_card_str)) {
                    showToast("被保障人身份证号不能为空");
                    return;
                } else if (!huiai_checkbox_xieyi.isChecked()) {
                    showToast("请先同意《健康要求》及《会员公约》《计划条款》");
                    return;
                } else {
                    if (!CMainHttp.getInstance().isNetworkAvailable(this)) {
                        showToast("当前网络不可用");
                        return;
                    }
                    submit();
                }
                break;
            case R.id.huiai_fapiao:
                Intent intent = new Intent(this, WebSrcViewActivity.class);
                intent.putExtra("source_url", UrlConfig.getHuiaiHost() + "webHtml/invoiceList");
                intent.putExtra("page_type", "interactWeb");
                intent.putExtra("web_title", "发票");
                // Request code 101 is matched in onActivityResult to read the chosen invoice.
                startActivityForResult(intent, 101);
                this.overridePendingTransition(R.anim.left_in, R.anim.left_out);
                break;
        }
    }


    private void submit() {
        payPreOperate();
    }

    @Override
    public void onHttpError(IRequest request) {

        super.onHttpError(request);
        switch (request.getmId()) {

            case 250008:
                // Clearing PAYSTATUS lets the user submit again after a failed request.
                PAYSTATUS = false;
                pd.dismiss();
                break;
            // 250005 falls through to default, and no action is taken.
            case 250005:
            default:

        }

    }

    private void hideSoftInput() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    @Override
    public void onHttpResponse(IRequest request) {

        super.onHttpResponse(request);
        // The cast relies on the request's doParse returning an HttpJsonResponse, as
        // HuiaiPayReq.doParse does.
        HttpJsonResponse response = (HttpJsonResponse) request.getResponse();
        JsonObject body = response.getBodyJson();
        switch (request.getmId()) {
            case 250008:
                PAYSTATUS = false;
                pd.dismiss();
                // Only code "1" counts as success; any other code shows the server's msg.
                if (body.get("code").getAsString().equals("1")) {

                    CheckPayActivity.out_trade_no = body.get("out_trade_no").getAsString();
                    payTotalMoney(response);

                } else {
                    Toast.makeText(HuiaiJoinHuzhuActivity.this, body.get("msg").getAsString(), Toast.LENGTH_SHORT).show();
                }
                break;
            // Opens the order detail page for the stored order number, sets ifOrderFinish and
            // clears the shared order state.
            case 250005:
                Intent intent = new Intent(this, WebSrcViewActivity.class);
                intent.putExtra("source_url", UrlConfig.orderDetail + "?flag=" + 1 + "&out_trade_no=" + CheckPayActivity.out_trade_no);
                intent.putExtra("page_type", "interactWeb");
                startActivity(intent);
                this.overridePendingTransition(R.anim.left_in, R.anim.left_out);
                ifOrderFinish = true;
                finish();
                // finish() only schedules destruction, so these clearing lines still run.
                SYSharedPreferences.getInstance().putString("YDYPT_MALL_ORDER", "");
                CheckPayActivity.out_trade_no = "";
                break;
            default:
                break;
        }

    }

    private void initSpinner() {

        // These are the spinner labels; the chosen label's text is sent as relationship.
        List<String> gradeList = new ArrayList<String>();
        gradeList.add("本人");
        gradeList.add("父亲");
        gradeList.add("母亲");
        gradeList.add("丈夫");
        gradeList.add("妻子");
        gradeList.add("子女");
        gradeList.add("朋友");
        gradeList.add("亲戚");
        gradeList.add("其他");

        final Spinner gradeSpinner = (Spinner) findView(R.id.dp_spinner);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, gradeList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        gradeSpinner.setAdapter(adapter);
        gradeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The Spinner reports its initial selection after layout, so relationship normally
                // holds the first label even if the user never touches it.
                relationship = (String) gradeSpinner.getSelectedItem();
                ((TextView) view).setTextSize(13);
                ((TextView) view).setTextColor(Color.parseColor("#1B1B1B"));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Each quantity change recomputes the recharge amount and both total labels.
        AmountView amountView = (AmountView) findViewById(R.id.amount_view);
        amountView.setGoods_storage(50);
        amountView.setOnAmountChangeListener(new AmountView.OnAmountChangeListener() {
            @Override
            public void onAmountChange(View view, int amount) {

                // Recharge is quantity × unit price rounded to two places, so 3 × "10" gives 30.0
                // and shows as ¥30.0.
                dp_rechargePrice_str = add(amount * Float.valueOf(one_rechargePrice), 0) + "";
                tv_dp_rechargePrice.setText("¥" + dp_rechargePrice_str);
                ydy_dp_pay_all_money.setText("¥"
                        + add(Float.valueOf(dp_servicePrice_str), Float.valueOf(dp_rechargePrice_str)));
                ydy_dp_all_money_detail.setText("¥" + add(Float.valueOf(dp_servicePrice_str), 0)
                        + "服务费¥" + dp_rechargePrice_str + "互助金额");
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 101 with data is handled; resultCode is not checked.
        if (requestCode == 101 && data != null) {
            invoiceStr = data.getStringExtra("invoiceStr");
            if (StringUtils.isNotEmpty(invoiceStr)) {
                try {
                    // invoiceStr is parsed as JSON and an empty rise_name shows 无. On a parse
                    // failure the exception is only printed, and invoiceStr keeps the raw text
                    // that payPreOperate sends.
                    JSONObject jObject = new JSONObject(invoiceStr);
                    String rise_name = jObject.getString("rise_name");
                    huiai_fapiao.setText(StringUtils.isEmpty(rise_name) ? "无" : rise_name);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    Log.i("life", "resultInfo====" + payResult.getResult());

                    String resultStatus = payResult.getResultStatus();
                    // Status 9000 sends two refresh broadcasts and closes the screen. 8000 shows a
                    // pending toast, any other status shows a failure toast, and in both of those
                    // cases the screen stays open.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(HuiaiJoinHuzhuActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        Intent in = new Intent("com.updateWebview");
                        HuiaiJoinHuzhuActivity.this.sendBroadcast(in);
                        Intent inhomeWebview = new Intent("com.updatehomeWebview");
                        HuiaiJoinHuzhuActivity.this.sendBroadcast(inhomeWebview);
                        finish();
                    } else {
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(HuiaiJoinHuzhuActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(HuiaiJoinHuzhuActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    public void showToast(String msg) {
        PririTorToast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    private void setReciever() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(successAction);
        filter.addAction(failAction);

        receiver = new HuiaiPayReceiver();
        registerReceiver(receiver, filter);
    }

    /**
     * An inner class, so it can finish the enclosing activity.
     */
    public class HuiaiPayReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String actionStr = intent.getAction();
            if (successAction.equals(actionStr)) {
                HuiaiJoinHuzhuActivity.this.finish();
            } else if (actionStr.equals(failAction)) {

            }

        }

    }

}
