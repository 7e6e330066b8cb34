/*
 * Lets the user recharge by WeChat or Alipay. The amount either comes fixed from the launching
 * intent or is typed into a field, and the user picks a method by tapping its row. The confirm
 * button sends a payment request through CMainHttp, and onHttpResponse uses the request id to
 * either launch the WeChat SDK or run the Alipay PayTask on a worker thread. The Alipay result
 * returns through mHandler on the main thread, where status 9000 triggers a verification request
 * whose reply closes the screen and opens the next page. Static fields such as total_fee,
 * out_trade_no and callback_url carry order state into the static URL helpers, and the order
 * number is also copied into CheckPayActivity.
 */
package com.veldania.priritor.ydypt.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.veldania.priritor.R;
import com.veldania.priritor.activity.WebSrcViewActivity;
import com.veldania.priritor.enterprise.api.PriritorAPIManager;
import com.veldania.priritor.module.User;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.net.ydypt.VerifyPayReq;
import com.veldania.priritor.net.ydypt.WeixinPayReq;
import com.veldania.priritor.net.ydypt.ZhifubaoPayReq;
import com.veldania.priritor.pay.PayResult;
import com.veldania.priritor.ui.ProgressBarHelper;
import com.veldania.priritor.ui.PririTorToast;
import com.veldania.priritor.utils.IntentUtil;
import com.veldania.priritor.utils.SYSharedPreferences;
import com.veldania.priritor.utils.SYUserManager;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.ydypt.utils.ColorConfigureUtils;

/**
 * 超级红链充值界面
 * */
public class SuperChainCheckPayActivity extends Activity implements IVolleyResponse, OnClickListener {
    Button appayBtn;
    ImageView checkpay_rb_wx;
    ImageView checkpay_rb_zfb;
    private RelativeLayout ll_mode_zfb;
    private RelativeLayout ll_mode_wx;
    /**
     * Alipay order string from the server reply, held in a field so the pay thread's Runnable can
     * read it.
     */
    String payInfo;
    /**
     * Set from the isAli and isWx intent extras in getFromIntent; setWeixinZhifubaoShow uses both
     * flags to show or hide each method's row.
     */
    private boolean isAli;
    private boolean isWeixin;
    private TextView mSettingTitleText;
    protected RelativeLayout mTitleBar;
    /**
     * Message what-code that mHandler treats as an Alipay result.
     */
    private static final int SDK_PAY_FLAG = 1;
    private IWXAPI api;
    protected ProgressBarHelper pbHelp;
    private TextView tv_order_name;
    private TextView tv_order_price;
    /**
     * Fixed amount from the PayMoney extra. When it is non-empty it replaces the typed amount, and
     * after verification the user goes to My_PaySelectActivity instead of the web callback page.
     */
    private String payMoney;
    private String super_type;
    private RelativeLayout rl_mode_off_line;
    private Button confirm_pay_btn;
    private String subject;
    /**
     * Refers to the most recently created screen. onDestroy clears it only if it still points at
     * the instance being destroyed, so an older instance closing does not wipe a newer one.
     */
    public static SuperChainCheckPayActivity _instance;
    private int minute;

    private int second;
    private EditText etMoneyInput;

    public static String total = "";

    public static String recharge_flower_id;

    /**
     * Callback page from the intent. urlAddParam sets it to null after one use, so later
     * getPayCallBackUrl calls fall back to the order-detail URL.
     */
    static String callback_url;

    /**
     * Order number, first read from the intent, then overwritten by the server reply to each pay
     * request.
     */
    public static String out_trade_no = "";

    /**
     * Amount as a string in whole currency units. Empty means no valid amount, which makes the
     * confirm click return silently. It is static so urlAddParam can add it to the callback URL.
     */
    public static String total_fee;


    /**
     * Selected method: 0 none, 1 WeChat, 2 Alipay. It is written only by onClick and
     * setWeixinZhifubaoShow.
     */
    private int checkflag = 0;

    public SuperChainCheckPayActivity() {
        minute = 15;
        second = 0;
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // 结果 为类似从服务端根据请求实时 进行签名产生的 类型固定格式
                    PayResult payResult = new PayResult((String) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(SuperChainCheckPayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();

                        // Sends the SDK result string to the server; the reply arrives in
                        // onHttpResponse under id 250005, which navigates away.
                        VerifyPayReq verifyPayReq=new VerifyPayReq(250005, SuperChainCheckPayActivity.this);
                        verifyPayReq.setParams(resultInfo);
                        CMainHttp.getInstance().doRequest(verifyPayReq);
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(SuperChainCheckPayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            Toast.makeText(SuperChainCheckPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.superchain_checkpay);

        // Looked up before initView because initView attaches the offline-payment click listener
        // to this view.
        rl_mode_off_line = (RelativeLayout) findViewById(R.id.rl_mode_off_line);

        initView();
        // Must follow initView because it writes into the title, order name and confirm button
        // found there. It also sets isWeixin and isAli, which setWeixinZhifubaoShow reads below.
        getFromIntent();
        ll_mode_wx = (RelativeLayout) findViewById(R.id.rl_mode_wx);
        ll_mode_zfb = (RelativeLayout) findViewById(R.id.rl_mode_zfb);
        ll_mode_wx.setOnClickListener(this);
        ll_mode_zfb.setOnClickListener(this);
        checkpay_rb_wx = (ImageView) findViewById(R.id.checkpay_rb_wx);
        checkpay_rb_zfb = (ImageView) findViewById(R.id.checkpay_rb_zfb);
        // If both methods are allowed, WeChat ends up preselected, because the Alipay branch
        // selects only when nothing is selected yet.
        setWeixinZhifubaoShow();

        confirm_pay_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without a valid amount the click does nothing and shows no message.
                if (StringUtils.isEmpty(total_fee)) return;

                // 未选择支付方式
                if (checkflag == 0) {
                    Toast.makeText(SuperChainCheckPayActivity.this, "请选择一种支付方式", Toast.LENGTH_SHORT).show();

                    return;
                }
                BaseUrlRequest request;
                if (checkflag == 1) {
                    // WeChat takes the amount in hundredths: total_fee "12.5" becomes 12.5 * 100 =
                    // 1250 and is sent as "1250", while the Alipay branch below passes total_fee
                    // unchanged.
                    request = new WeixinPayReq(250003, SuperChainCheckPayActivity.this);
                    ((WeixinPayReq) request).setParams("", "充值", "充值", "金额", "",
                            (int) (Float.valueOf(total_fee) * 100) + "", "", "1");

                    User user=SYUserManager.getInstance().getUser();

                    // For a user whose userType is "1", user data is added to the request; with no
                    // user the request is sent without it.
                    if (user != null && user.userType().equals("1")) {
                        ((WeixinPayReq) request).setParams(user);
                    }

                    CMainHttp.getInstance().doRequest(request);
                } else {

                    request = new ZhifubaoPayReq(250002, SuperChainCheckPayActivity.this, 1);
                    ((ZhifubaoPayReq) request).setParams("", "充值", "", "金额", "",
                            total_fee, "", "1");

                    User user=SYUserManager.getInstance().getUser();

                    if (user != null && user.userType().equals("1")) {
                        ((ZhifubaoPayReq) request).setParams(user);
                    }

                    CMainHttp.getInstance().doRequest(request);
                }
            }
        });

        // Published only after all views and listeners are set up.
        _instance = this;

    }

    /**
     * @param status
     *         设置确认按钮的状态
     */
    private void setConfirmStatus(boolean status) {
        // Keeps the text colour in step with the enabled state, so a disabled button also looks
        // disabled.
        confirm_pay_btn.setTextColor(status ? getResources().getColor(R.color.white) : getResources().getColor(
                R.color.disable_text_color));
        confirm_pay_btn.setEnabled(status);
    }

    @Override
    public void onClick(View view) {
        // Tapping a row swaps the two icons and records the choice in checkflag for the confirm
        // click.
        switch (view.getId()) {
            case R.id.rl_mode_zfb:
                checkpay_rb_zfb.setBackgroundResource(R.drawable.ydypt_checkpay_selected_icon);
                checkpay_rb_wx.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
                checkflag = 2;
                break;
            case R.id.rl_mode_wx:
                checkpay_rb_zfb.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
                checkpay_rb_wx.setBackgroundResource(R.drawable.ydypt_checkpay_selected_icon);
                checkflag = 1;

                break;

        }
    }

    public void initView() {
        mTitleBar = (RelativeLayout) findViewById(R.id.checkpay_title);
        mSettingTitleText = (TextView) findViewById(R.id.activity_bar_title);
        titleBarBgColorConfigure(mTitleBar);
        titleBarTextColorConfigure(mSettingTitleText);

        tv_order_name = (TextView) findViewById(R.id.tv_order_name);
        tv_order_price = (TextView) findViewById(R.id.tv_order_price);

        confirm_pay_btn = (Button) findViewById(R.id.confirm_pay_btn);

        // Offline option: a logged-in user gets the web page at the /user/pospay path under
        // UrlConfig.getChaoJiHongLian(); anyone else is sent to login.
        rl_mode_off_line.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (PriritorAPIManager.isLogin()) {
                    IntentUtil.gotoWeb(SuperChainCheckPayActivity.this, UrlConfig.getChaoJiHongLian()
                            + "/user/pospay", "interactWeb", 1);
                } else {
                    IntentUtil.gotoLogin(SuperChainCheckPayActivity.this);
                }
            }
        });

        etMoneyInput = (EditText) findViewById(R.id.et_money_input);
        etMoneyInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                try {

                    // total_fee is set before parsing so that a whole number is kept, and the
                    // branches below clear it otherwise. For example, "25" enables the button with
                    // total_fee "25", while "0", an empty field or "2.5" all leave total_fee ""
                    // and the button disabled.
                    total_fee = s.toString();

                    if (Integer.valueOf(s.toString()) != 0) {

                        setConfirmStatus(true);
                    } else {
                        total_fee = "";
                        setConfirmStatus(false);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    total_fee = "";
                    setConfirmStatus(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        this.finish();
        hideKeyboard();
        this.overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    /**
     * Delegates to onBackPressed, which already finishes the screen, then sets the same transition
     * again.
     */
    public void onBackPressClick(View view) {
        this.onBackPressed();
        this.overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    protected void onDestroy() {
        if (_instance == this) {
            _instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void onHttpStart(IRequest request) {

    }

    @Override
    public void onHttpError(IRequest request) {
        request.getmId();
        // One message for every request id; the chosen method and amount are not reset, so confirm
        // can be pressed again.
        Toast.makeText(SuperChainCheckPayActivity.this, "网络请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onHttpResponse(IRequest request) {
        HttpJsonResponse response = (HttpJsonResponse) request.getResponse();

        // The id given when the request was built picks the branch: 250002 is the Alipay order,
        // 250003 the WeChat order and 250005 the verification reply; 250004 does nothing.
        int i = request.getmId();
        switch (i) {
            case 250002:// 支付宝
                // Without an order number the reply counts as a failed order and the SDK is not
                // called.
                if (response.getBodyJson().get("out_trade_no") == null) {
                    Toast.makeText(SuperChainCheckPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    break;
                }
                out_trade_no = response.getBodyJson().get("out_trade_no").getAsString();
                // Also copied to CheckPayActivity, because getPayCallBackUrl and urlAddParam read
                // the order number from there.
                CheckPayActivity.out_trade_no = out_trade_no;
                payInfo = response.getBodyString();
                // The body string goes to the SDK only after this replacement of ¬ify_url with
                // &notify_url.
                payInfo = payInfo.replace("¬ify_url", "&notify_url");
                Runnable payRunnable = new Runnable() {

                    @Override
                    public void run() {
                        // 构造PayTask 对象
                        PayTask alipay = new PayTask(SuperChainCheckPayActivity.this);
                        // 调用支付接口，获取支付结果
                        String result = alipay.pay(payInfo, true);

                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = result;
                        // The result returns to the main thread through mHandler as SDK_PAY_FLAG.
                        mHandler.sendMessage(msg);
                    }
                };

                // 必须异步调用
                Thread payThread = new Thread(payRunnable);
                payThread.start();

                break;

            case 250003: // 微信
                String content = "";
                // When no order number comes back, the server's msg field is shown instead.
                if (response.getBodyJson().get("out_trade_no") == null) {
                    content = response.getBodyJson().get("msg").getAsString();
                    Toast.makeText(SuperChainCheckPayActivity.this, content, Toast.LENGTH_SHORT).show();
                } else {
                    out_trade_no = response.getBodyJson().get("out_trade_no").getAsString();
                    CheckPayActivity.out_trade_no = out_trade_no;
                    JsonObject data = response.getBodyJson();
                    try {
                        PayReq req = new PayReq();

                        // Every WeChat parameter comes from the nested body object. A missing
                        // field throws and lands in the catch below, which shows the exception
                        // text as a toast.
                        JsonObject object = data.getAsJsonObject("body");
                        req.appId = object.get("appid").getAsString();
                        req.nonceStr = object.get("noncestr").getAsString();
                        req.packageValue = "Sign=WXPay";
                        req.partnerId = object.get("partnerid").getAsString();
                        req.prepayId = object.get("prepayid").getAsString();
                        req.timeStamp = object.get("timestamp").getAsString();
                        req.sign = object.get("sign").getAsString();

                        // The API handle is created and registered with the appId from this reply.
                        api = WXAPIFactory.createWXAPI(this, req.appId);
                        api.registerApp(req.appId);
                        if (!api.isWXAppInstalled()) {
                            PririTorToast.makeText(SuperChainCheckPayActivity.this, "支付失败,您还没有安装微信!",
                                    Toast.LENGTH_LONG).show();
                            // Leaves onHttpResponse entirely, so nothing is sent to WeChat.
                            return;
                        }
                        // Only the launch happens here; nothing in this class handles the WeChat
                        // payment result.
                        api.sendReq(req);


                    } catch (Exception e) {
                        Log.e("PAY_GET", "异常：" + e.getMessage());
                        content = "异常：" + e.getMessage();
                        Toast.makeText(SuperChainCheckPayActivity.this, content, Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            case 250004:
                break;

            case 250005://支付宝支付成功
                // Verified Alipay payment. A fixed-amount screen goes to My_PaySelectActivity;
                // otherwise a web page opens with the callback URL built for recharge type "2".
                // Both paths close this screen.
                if (payMoney != null && !payMoney.isEmpty()) {
                    startActivity(new Intent(this, My_PaySelectActivity.class));
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    this.finish();
                } else {
                    Intent mIntent = new Intent(SuperChainCheckPayActivity.this, WebSrcViewActivity.class);
                    mIntent.putExtra("source_url", getPayCallBackUrl("2"));
                    mIntent.putExtra("page_type", "interactWeb");
                    startActivity(mIntent);
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    this.finish();
                }
                break;

        }


    }

    public void getFromIntent() {
        Intent intent = getIntent();
        subject = intent.getStringExtra("subject");
        super_type = intent.getStringExtra("super_type");
        String title = intent.getStringExtra("title");
        // super_type "none" hides the offline option; any other value, including a missing extra,
        // shows it.
        if ("none".equals(super_type)) {
            rl_mode_off_line.setVisibility(View.GONE);
        } else {
            rl_mode_off_line.setVisibility(View.VISIBLE);
        }
        // Falls back to the recharge title when no title extra is given.
        mSettingTitleText.setText(StringUtils.isEmpty(title) ? "充值" : title);
        tv_order_name.setText("订单名称：" + subject);

        isWeixin = intent.getBooleanExtra("isWx", false);
        isAli = intent.getBooleanExtra("isAli", false);
        out_trade_no = intent.getStringExtra("out_trade_no");
        total = intent.getStringExtra("total");
        payMoney = intent.getStringExtra("PayMoney");
        callback_url = intent.getStringExtra("callback_url");
        // Stored under key PayMoney on every launch, whatever its value.
        SYSharedPreferences.getInstance().putString("PayMoney", payMoney);
        if (payMoney != null && !payMoney.isEmpty()) {
            tv_order_name.setVisibility(View.GONE);
            tv_order_price.setText(payMoney + "元");
            // A fixed amount fills total_fee directly, so the confirm button works without typing.
            total_fee = payMoney;

            setConfirmStatus(true);
        } else {
            setConfirmStatus(false);
        }


    }

    private void hideKeyboard() {
        // 隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the amount field's window token. With HIDE_NOT_ALWAYS the keyboard is hidden only
        // if it was not shown explicitly.
        imm.hideSoftInputFromWindow(etMoneyInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static String getPayCallBackUrl(String recharge_type) {
        // A callback URL from the intent takes precedence; otherwise the order-detail page is used
        // with flag=1 and the order number from CheckPayActivity.
        if (!StringUtils.isEmpty(callback_url)) {
            return urlAddParam(callback_url, recharge_type);
        }
        return UrlConfig.orderDetail + "?flag=1&out_trade_no=" + CheckPayActivity.out_trade_no;
    }

    /**
     * 处理webview中连接
     *
     * @param url
     *         连接地址
     * @param recharge_type
     *         充值类型
     * @return 拼接参数后的连接地址
     */
    public static String urlAddParam(String url, String recharge_type) {
        StringBuilder param = new StringBuilder();
        // Calls userName() on SYUserManager's current user, so a user must be present. For user
        // name u, total_fee "30" and type "2" this builds
        // userphone=u&total=1&total_fee=30&recharge_type=2&recharge_os=1&recharge_flower_id=…&order_id=…,
        // with total and recharge_os always 1.
        param.append("userphone=").append(SYUserManager.getInstance().getUser().userName()).append("&total=")
                .append("1").append("&total_fee=").append(total_fee).append("&recharge_type=").append(recharge_type)
                .append("&recharge_os=").append("1").append("&recharge_flower_id=").append(recharge_flower_id)
                .append("&order_id=").append(CheckPayActivity.out_trade_no);
        // 处理完后重置
        callback_url = null;
        // Joins with "&" when the URL already has a query, else with "?": "page?a=1" gives
        // "page?a=1&userphone=…", and "page" gives "page?userphone=…".
        return url.contains("?") ? new StringBuilder().append(url).append("&").append(param.toString()).toString()
                : new StringBuilder().append(url).append("?").append(param.toString()).toString();
    }

    /**
     * Styling of the title bar background and text is left to ColorConfigureUtils.
     */
    protected void titleBarBgColorConfigure(View bgView) {
        ColorConfigureUtils.setTitleBarBackground(bgView);
    }

    protected void titleBarTextColorConfigure(View bgView) {
        ColorConfigureUtils.setTitleBarTextColor(bgView);
    }

    /**
     * Shows only the methods allowed by the intent and preselects the first allowed one if none is
     * chosen. With neither allowed, both rows are hidden and checkflag stays 0, so confirm shows
     * the choose-a-method toast.
     */
    public void setWeixinZhifubaoShow() {
        if (isWeixin) {
            ll_mode_wx.setVisibility(View.VISIBLE);
            if (checkflag == 0) {
                checkpay_rb_zfb.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
                checkpay_rb_wx.setBackgroundResource(R.drawable.ydypt_checkpay_selected_icon);
                checkflag = 1;
            }
        } else {
            ll_mode_wx.setVisibility(View.GONE);
        }
        if (isAli) {
            ll_mode_zfb.setVisibility(View.VISIBLE);
            if (checkflag == 0) {
                checkpay_rb_zfb.setBackgroundResource(R.drawable.ydypt_checkpay_selected_icon);
                checkpay_rb_wx.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
                checkflag = 2;
            }
        } else {
            ll_mode_zfb.setVisibility(View.GONE);
        }
    }

}
