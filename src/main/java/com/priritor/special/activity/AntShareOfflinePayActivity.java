/*
 * Screen that takes a payment amount and pays it by WeChat, by Alipay, or from an in-app balance
 * that is confirmed with a security code. Intent extras decide which channels show, whether the
 * amount is fixed or typed, an optional discount factor and the starting balance. The text watcher
 * keeps the static total_fee and the discounted totlePrice in step with the input. The confirm
 * button sends a server request chosen by checkflag, and onHttpResponse routes each reply by its
 * request id: WeChat and Alipay order data launch the SDK, and the Alipay result comes back
 * through mHandler to send a verify request, whose reply opens the page built by
 * getPayCallBackUrl. Several fields are static, so they are shared across instances and read by
 * the static URL helpers.
 */
package com.priritor.special.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.priritor.special.models.AntBalanceInfo;
import com.priritor.special.models.AntTraderPwdInfo;
import com.priritor.special.net.AntGetBalanceReq;
import com.priritor.special.net.AntTraderPwdReq;
import com.priritor.special.views.DialogUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.veldania.priritor.R;
import com.veldania.priritor.activity.WebSrcViewActivity;
import com.veldania.priritor.module.User;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.net.ydypt.VerifyPayReq;
import com.veldania.priritor.net.ydypt.WeixinPayReq;
import com.veldania.priritor.net.ydypt.ZhifubaoPayReq;
import com.veldania.priritor.pay.PayResult;
import com.veldania.priritor.service.download.Md5Util;
import com.veldania.priritor.ui.ProgressBarHelper;
import com.veldania.priritor.ui.PririTorToast;
import com.veldania.priritor.utils.SYSharedPreferences;
import com.veldania.priritor.utils.SYUserManager;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.utils.ToastUtil;
import com.veldania.priritor.ydypt.utils.ColorConfigureUtils;

public class AntShareOfflinePayActivity extends Activity implements IVolleyResponse, View.OnClickListener {
    /**
     * What code the Alipay worker thread uses when it posts the raw PayTask result to mHandler;
     * handleMessage acts only on this code.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * When true, getPayFee returns "0.01" on the WeChat and Alipay paths in place of the entered
     * or discounted amount; the balance path (checkflag 3) ignores it.
     */
    private boolean isTest = false;

    /**
     * Set at the end of onCreate and cleared in onDestroy only while it still points at the
     * instance being destroyed, so an older instance cannot clear a newer one.
     */
    public static AntShareOfflinePayActivity _instance;
    //微信检测
    private IWXAPI api;
    // 支付宝
    String payInfo;
    private EditText etMoneyInput;
    private Button confirm_pay_btn;

    private TextView mSettingTitleText;
    protected ProgressBarHelper pbHelp;
    protected RelativeLayout mTitleBar;
    /**
     * Selected channel: 0 none, 1 WeChat, 2 Alipay, 3 balance. The row click handler sets it, the
     * confirm button dispatches on it, and getPayFee uses 3 to skip the discount.
     */
    private int checkflag = 0;
    /**
     * Fixed amount from the "PayMoney" extra; while it is non-empty the input box is disabled and
     * the input filter lets every edit through unchecked.
     */
    private String payMoney;
    private RelativeLayout ll_mode_wx;
    private RelativeLayout ll_mode_zfb;

    /**
     * Static order number: taken from the intent, replaced by the server's out_trade_no on each
     * WeChat or Alipay reply, and appended to the callback URL as order_id.
     */
    public static String out_trade_no = "";
    private boolean isWeixin;
    private boolean isAli;
    private String category;
    private String body;
    private String image;
    private String subject;
    private String ant_number;
    private String is_ant_show;
    private String send_number;
    private String is_edit;
    private static String storeid;
    private RelativeLayout rl_mode_off_line;
    private TextView tvBalance;
    private double antBalance;
    private TextView tvInputTip;
    private String mall_name;
    /**
     * Static and one-shot: urlAddParam sets it to null after use, so a later getPayCallBackUrl
     * call builds the store URL instead.
     */
    public static String callback_url;
    /**
     * Amount as a "%.2f" string, or empty when the input is zero or can't be parsed; while it is
     * empty the confirm button returns without sending anything.
     */
    private static String total_fee;
    public static String recharge_flower_id;
    private LinearLayout llDiscountPrice;
    private TextView tvDiscountPrice;
    private String s_discount;
    /**
     * Discount factor parsed from the "s_discount" extra. When it is above zero the WeChat and
     * Alipay paths charge totlePrice, e.g. price 100 with factor 0.8 gives "80.00".
     */
    private double disCount = 0;
    private LinearLayout llAntStock;
    private TextView tvAntStockPrice;
    /**
     * Discounted price string, recomputed on each input change while disCount > 0; it stays "0"
     * otherwise.
     */
    private String totlePrice = "0";
    private String pay_method;
    ImageView checkpay_rb_wx;
    ImageView checkpay_rb_zfb;
    ImageView checkpay_go_off_line;
    private DialogUtils dialogUtils;
    private int minute = 15;
    private int second = 0;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult splits the raw string into a status and a result text; only the
                    // success branch sends the result onward.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String result = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(AntShareOfflinePayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // Id 250005 routes the reply to the case in onHttpResponse that opens the
                        // callback page and closes this screen.
                        VerifyPayReq mhttp = new VerifyPayReq(250005, AntShareOfflinePayActivity.this);
                        mhttp.setParams(result);
                        CMainHttp.getInstance().doRequest(mhttp);
                    } else {
                        // “8000”代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(AntShareOfflinePayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他值就判断为支付失败
                            Toast.makeText(AntShareOfflinePayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ant_share_qrcode_pay);
        // The static order, store and fee fields outlive the activity, so they are cleared before
        // getFromIntent fills them from the new intent.
        resetParam();
        rl_mode_off_line = (RelativeLayout) findViewById(R.id.rl_mode_ant_tongbao);
        tvBalance = (TextView) findViewById(R.id.tv_balance);
        tvInputTip = (TextView) findViewById(R.id.tv_input_tip);
        llDiscountPrice = (LinearLayout) findViewById(R.id.ll_discount_price);
        tvDiscountPrice = (TextView) findViewById(R.id.tv_discount_price);
        llAntStock = (LinearLayout) findViewById(R.id.ll_ant_stock);
        tvAntStockPrice = (TextView) findViewById(R.id.tv_ant_stock_price);
        // initView must run before getFromIntent, which uses the title, input box and confirm
        // button set there; getFromIntent's setText on the input also fires the text watcher.
        initView();
        getFromIntent();

        // The channel rows and check icons are looked up after getFromIntent because
        // setWeixinZhifubaoShow needs both them and the isWx and isAli flags read from the intent.
        ll_mode_wx = (RelativeLayout) findViewById(R.id.rl_mode_wx);
        ll_mode_zfb = (RelativeLayout) findViewById(R.id.rl_mode_zfb);
        ll_mode_wx.setOnClickListener(this);
        ll_mode_zfb.setOnClickListener(this);
        checkpay_rb_wx = (ImageView) findViewById(R.id.checkpay_rb_wx);
        checkpay_rb_zfb = (ImageView) findViewById(R.id.checkpay_rb_zfb);
        checkpay_go_off_line = (ImageView) findViewById(R.id.checkpay_go_off_line);
        dialogUtils = DialogUtils.getInstance();
        setWeixinZhifubaoShow();

        confirm_pay_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty total_fee means a zero or invalid amount, so no request is built.
                if (StringUtils.isEmpty(total_fee)) {
                    return;
                }

                if (checkflag == 0) {
                    Toast.makeText(AntShareOfflinePayActivity.this, "请选择一种支付方式", Toast.LENGTH_SHORT).show();
                } else {
                    if (checkflag == 1) {
                        WeixinPayReq mhttp = new WeixinPayReq(250003, AntShareOfflinePayActivity.this);
                        // Method "2" sends a top-up with fixed labels, no order number and a final
                        // "1"; any other method sends the goods details and the current
                        // out_trade_no with "0".
                        if ("2".equals(pay_method)) {
                            // WeChat takes integer cents: "0.29" parses to 0.29, and 0.29 * 100 is
                            // 28.999999999999996, which Math.round turns into 29 where a plain
                            // cast would give 28.
                            int temp = (int) Math.round(Double.parseDouble(getPayFee()) * 100);
                            mhttp.setParams("", "充值", "充值", "金额", "", "" + temp, "", "1");
                            // Only a logged-in user whose type is "1" has the user attached to the
                            // request; with no user, vip stays false.
                            boolean vip = false;
                            User user = SYUserManager.getInstance().getUser();
                            if (user != null) {
                                vip = user.userType().equals("1");
                            }
                            if (vip) {
                                mhttp.setParams(user);
                            }
                            CMainHttp.getInstance().doRequest(mhttp);
                        } else {
                            // With no subject extra, the body text is used as the subject.
                            if (TextUtils.isEmpty(subject)) {
                                subject = body;
                            }
                            int temp = (int) Math.round(Double.parseDouble(getPayFee()) * 100);
                            mhttp.setParams(mall_name, subject, category, body, image, "" + temp, out_trade_no, "0");
                            boolean vip = false;
                            User user = SYUserManager.getInstance().getUser();
                            if (user != null) {
                                vip = user.userType().equals("1");
                            }
                            if (vip) {
                                mhttp.setParams(user);
                            }
                            CMainHttp.getInstance().doRequest(mhttp);
                        }
                    } else if (checkflag == 3) {
                        // The balance is checked before the security-code dialog opens; when it
                        // falls short, a toast is shown and no dialog appears.
                        if (antBalance < (disCount > 0 ? disCount : Double.parseDouble(getPayFee()))) {
                            ToastUtil.show(AntShareOfflinePayActivity.this, "余额不足");
                            return;
                        }
                        dialogUtils.showSecurityCodeInputDialog(AntShareOfflinePayActivity.this, new DialogUtils.DialogOnClickListener() {
                            @Override
                            public void onClick(String securityCode) {
                                // The typed code is sent only as its MD5 hash; id 38001 routes the
                                // reply to the case that opens the deal detail screen.
                                String pwd = Md5Util.getMD5Str(securityCode);
                                AntTraderPwdReq req = new AntTraderPwdReq(38001, AntShareOfflinePayActivity.this);
                                req.setParams(SYUserManager.getInstance().getUserId(), out_trade_no,
                                        getPayFee(), send_number, pwd, pay_method, storeid);
                                CMainHttp.getInstance().doRequest(req);
                            }
                        });
                    } else {
                        //支付宝支付
                        ZhifubaoPayReq mhttp = new ZhifubaoPayReq(250002, AntShareOfflinePayActivity.this, 1);
                        // Unlike the WeChat path, Alipay gets the amount as the yuan string from
                        // getPayFee, not in cents.
                        if ("2".equals(pay_method)) {
                            mhttp.setParams("", "充值", "", "金额", "", getPayFee(), "", "1");
                            boolean vip = false;
                            User user = SYUserManager.getInstance().getUser();
                            if (user != null) {
                                vip = user.userType().equals("1");
                            }
                            if (vip) {
                                mhttp.setParams(user);
                            }
                            CMainHttp.getInstance().doRequest(mhttp);
                        } else {
                            if (TextUtils.isEmpty(subject)) {
                                subject = body;
                            }
                            mhttp.setParams(mall_name, subject, category, body, image, getPayFee(), out_trade_no, "0");
                            boolean vip = false;
                            User user = SYUserManager.getInstance().getUser();
                            if (user != null) {
                                vip = user.userType().equals("1");
                            }
                            if (vip) {
                                mhttp.setParams(user);
                            }
                            CMainHttp.getInstance().doRequest(mhttp);
                        }
                    }
                }
            }
        });

        _instance = AntShareOfflinePayActivity.this;
    }

    /**
     * The balance path always charges total_fee; WeChat and Alipay charge totlePrice when a
     * discount is set and total_fee otherwise, or "0.01" in both cases when isTest is on.
     */
    private String getPayFee() {
        if (checkflag == 3) {
            return total_fee;
        } else {
            if (disCount > 0) {
                return isTest ? "0.01" : totlePrice;
            } else {
                return isTest ? "0.01" : total_fee;
            }
        }
    }

    /**
     * A disabled button uses disable_text_color and ignores taps; it is called whenever total_fee
     * becomes valid or empty.
     */
    private void setConfirmStatus(boolean enable) {
        confirm_pay_btn.setTextColor(enable ? getResources().getColor(com.zensarix.sdk.R.color.white) : getResources().getColor(R.color.disable_text_color));
        confirm_pay_btn.setEnabled(enable);
    }

    /**
     * Row taps only move the check icon and set checkflag; the confirm button reads checkflag
     * later.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_mode_wx:
                checkpay_rb_wx.setBackgroundResource(R.drawable.icon_ant_select);
                checkpay_rb_zfb.setBackgroundResource(R.drawable.icon_ant_un_select);
                checkpay_go_off_line.setBackgroundResource(R.drawable.icon_ant_un_select);
                checkflag = 1;
                break;
            case R.id.rl_mode_zfb:
                checkpay_rb_zfb.setBackgroundResource(R.drawable.icon_ant_select);
                checkpay_rb_wx.setBackgroundResource(R.drawable.icon_ant_un_select);
                checkpay_go_off_line.setBackgroundResource(R.drawable.icon_ant_un_select);
                checkflag = 2;
                break;
            case R.id.rl_mode_ant_tongbao:
                checkpay_rb_zfb.setBackgroundResource(R.drawable.icon_ant_un_select);
                checkpay_rb_wx.setBackgroundResource(R.drawable.icon_ant_un_select);
                checkpay_go_off_line.setBackgroundResource(R.drawable.icon_ant_select);
                checkflag = 3;
                break;
        }

    }

    /**
     * Selects Alipay. setWeixinZhifubaoShow calls it whenever isAli is set, so Alipay ends up
     * selected when both channels show.
     */
    private void setDefaultPayWay() {
        checkpay_rb_zfb.setBackgroundResource(R.drawable.icon_ant_select);
        checkpay_rb_wx.setBackgroundResource(R.drawable.icon_ant_un_select);
        checkpay_go_off_line.setBackgroundResource(R.drawable.icon_ant_un_select);
        checkflag = 2;
    }

    private void resetParam() {
        storeid = "";
        total_fee = "";
        out_trade_no = "";
    }

    public void initView() {

        mTitleBar = (RelativeLayout) findViewById(R.id.checkpay_title);
        mSettingTitleText = (TextView) findViewById(R.id.activity_bar_title);
        titleBarBgColorConfigure(mTitleBar);
        titleBarTextColorConfigure(mSettingTitleText);

        confirm_pay_btn = (Button) findViewById(R.id.confirm_pay_btn);
        // The local variable holds the same view as the rl_mode_off_line field; it is used only to
        // register the click listener.
        RelativeLayout rl_mode_off_line = (RelativeLayout) findViewById(R.id.rl_mode_ant_tongbao);
        rl_mode_off_line.setOnClickListener(this);
        etMoneyInput = (EditText) findViewById(R.id.et_money_input);
        // The filter shapes a typed amount: no leading zeros, at most two fraction digits and a
        // length cap. It applies only while payMoney is empty.
        etMoneyInput.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // A lone "." typed into an empty box becomes "0.".
                if (source.equals(".") && dest.toString().length() == 0) {
                    return "0.";
                }
                if (TextUtils.isEmpty(payMoney)) {
                    if (dest.toString().contains(".")) {
                        // With a dot present, typing right after a leading zero is rejected, e.g.
                        // "3" inserted into "0.5" at position 1, which would give "03.5".
                        if (dest.toString().startsWith("0") && dstart == 1) {
                            return "";
                        }
                        int length = dest.toString().indexOf(".");
                        String temp = dest.toString().substring(length);
                        // temp holds the dot plus the fraction digits, so length 3 means two
                        // decimals already: with "12.34", temp is ".34" and any further insertion
                        // is dropped, as are a second dot and input once the text is over 10
                        // characters.
                        if (temp.length() == 3 || source.equals(".") || dest.length() > 10) {
                            return "";
                        } else {
                            return null;
                        }
                    } else {
                        // Without a dot, the whole-number part is capped: input is dropped once
                        // the text is over 8 characters.
                        if (dest.length() > 8) {
                            return "";
                        }
                        // After a leading "0" only a dot may follow.
                        if (dest.toString().startsWith("0") && !source.equals(".")) {
                            return "";
                        }

                        // A "0" cannot go at the start, and a dot can only be typed at the end.
                        if (source.equals("0") && dstart == 0 || source.equals(".") && dstart != dest.length()) {
                            return "";
                        }
                    }
                }

                // Returning source keeps the typed text and returning "" drops it; the null return
                // above also accepts it.
                return source;
            }
        }});
        etMoneyInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Typed text is parsed and stored with two decimals, e.g. "12.5" becomes
                    // "12.50"; empty text makes Double.valueOf throw, which lands in the catch
                    // below.
                    total_fee = String.valueOf(s);
                    double money = Double.valueOf(s.toString());

                    total_fee = String.format("%.2f",money);

                    // The discounted price is refreshed on each change, e.g. 100 × 0.8 gives
                    // "80.00".
                    calculateDiscount(money);

                    // A zero amount such as "0." or "0.00" clears total_fee and disables the
                    // button.
                    if (money == 0) {
                        total_fee = "";
                        setConfirmStatus(false);
                    } else {
                        setConfirmStatus(true);
                    }
                } catch (Exception e) {
                    // On a parse failure the discounted price is recomputed for 0, which shows
                    // "0.00" when a discount applies.
                    calculateDiscount(0);

                    e.printStackTrace();
                    total_fee = "";
                    setConfirmStatus(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void onBackPressed() {
        finish();
        hideKeyboard();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    public void onBackPressClick(View view) {
        onBackPressed();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    public void onHttpError(IRequest request) {
        request.getmId();
    }

    @Override
    public void onHttpResponse(IRequest request) {
        // Each case is keyed by the id given when its request was built.
        HttpJsonResponse response = (HttpJsonResponse) request.getResponse();
        switch (request.getmId()) {
            case 250003: {
                // A reply without out_trade_no carries no order, so the server's msg is shown
                // instead.
                if (response.getBodyJson().get("out_trade_no") == null) {
                    Toast.makeText(AntShareOfflinePayActivity.this, response.getBodyJson().get("msg").getAsString(), Toast.LENGTH_SHORT).show();
                } else {
                    // The new order number is stored before WeChat is launched, so the callback
                    // URL later carries it as order_id.
                    out_trade_no = response.getBodyJson().get("out_trade_no").getAsString();
                    JsonObject result = response.getBodyJson();
                    try {
                        PayReq req = new PayReq();
                        JsonObject body1 = result.getAsJsonObject("body");

                        req.appId = body1.get("appid").getAsString();
                        req.nonceStr = body1.get("noncestr").getAsString();
                        // Fixed package value that the WeChat SDK expects for app payments; the
                        // other fields come from the server's "body" object.
                        req.packageValue = "Sign=WXPay";
                        req.partnerId = body1.get("partnerid").getAsString();
                        req.prepayId = body1.get("prepayid").getAsString();
                        req.timeStamp = body1.get("timestamp").getAsString();
                        req.sign = body1.get("sign").getAsString();

                        // The API is created and registered with the server's appid on each reply;
                        // if WeChat is not installed, a toast is shown and no request is sent.
                        api = WXAPIFactory.createWXAPI(this, req.appId);
                        api.registerApp(req.appId);
                        if (!api.isWXAppInstalled()) {
                            PririTorToast.makeText(this, "支付失败,您还没有安装微信!", Toast.LENGTH_LONG).show();
                            return;
                        }
                        api.sendReq(req);
                    } catch (Exception e) {
                        Log.e("PAY_GET", "异常：" + e.getMessage());
                        Toast.makeText(AntShareOfflinePayActivity.this, "异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
            break;
            case 250002: {
                // The break ends the whole switch, so no payment thread starts.
                if (response.getBodyJson().get("out_trade_no") == null) {
                    Toast.makeText(AntShareOfflinePayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    break;
                }
                out_trade_no = response.getBodyJson().get("out_trade_no").getAsString();
                payInfo = response.getBodyString();
                // The order string is rewritten so that "¬ify_url" reads "&notify_url" before it
                // is passed to PayTask.
                payInfo = payInfo.replace("¬ify_url", "&notify_url");
                // 必须异步调用
                Runnable payRunnable = new Runnable() {

                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(AntShareOfflinePayActivity.this);
                        // 支付宝
                        String result = alipay.pay(payInfo, true);

                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }
                };

                // PayTask.pay blocks until the user finishes, so it runs on its own thread and
                // hands its result to mHandler with SDK_PAY_FLAG.
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }
            break;
            case 250005: {
                Intent intent = new Intent(AntShareOfflinePayActivity.this, WebSrcViewActivity.class);
                // This local variable hides the static callback_url; getPayCallBackUrl reads the
                // static one and may clear it.
                String callback_url = getPayCallBackUrl("2");
                intent.putExtra("source_url", callback_url);
                intent.putExtra("page_type", "interactWeb");
                // A URL containing "headerhidden=1" also adds the no_back extra for the web page.
                if (callback_url.contains("headerhidden=1")) {
                    intent.putExtra("no_back", "1");
                }
                startActivity(intent);
                overridePendingTransition(com.zensarix.sdk.R.anim.left_in, com.zensarix.sdk.R.anim.left_out);
                finish();
            }
            break;
            case 38002: {
                // The balance reply goes through showBalance, which also updates antBalance for
                // the confirm-time check.
                AntBalanceInfo balanceInfo = new Gson().fromJson(response.getBody(), new TypeToken<AntBalanceInfo>() {
                }.getType());
                showBalance(balanceInfo.getLot_balance());
                break;
            }
            case 38001: {
                AntTraderPwdInfo pwdInfo = new Gson().fromJson(response.getBody(), new TypeToken<AntTraderPwdInfo>() {
                }.getType());
                // Code "1" opens the deal detail with the order data returned by the server and
                // closes this screen; any other code shows the server's message.
                if ("1".equals(pwdInfo.getCode())) {
                    AntDealDetailActivity.invoke(AntShareOfflinePayActivity.this, pwdInfo.getOut_trade_no(), pwdInfo.getMoney(), pwdInfo.getCreate_time(), pwdInfo.getStore_name(), pay_method);
                    finish();
                } else {
                    Toast.makeText(AntShareOfflinePayActivity.this, pwdInfo.getMsg(), Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog helper comes from DialogUtils.getInstance; any open security-code dialog is
        // dismissed before the reference is dropped.
        dialogUtils.dialogDismiss();
        dialogUtils = null;
        if (_instance == this) {
            _instance = null;
        }
    }

    @Override
    public void onHttpStart(IRequest request) {

    }

    /**
     * Reads all extras and sets up the views. It needs the views looked up earlier in onCreate and
     * in initView.
     */
    public void getFromIntent() {
        Intent intent = getIntent();
        mall_name = intent.getStringExtra("mall_name");
        category = intent.getStringExtra("category");
        body = intent.getStringExtra("body");
        image = intent.getStringExtra("image");
        subject = intent.getStringExtra("subject");
        ant_number = intent.getStringExtra("ant_number");
        is_ant_show = intent.getStringExtra("is_ant_show");
        String title = intent.getStringExtra("title");
        String is_send = intent.getStringExtra("is_send");
        send_number = intent.getStringExtra("send_number");
        is_edit = intent.getStringExtra("is_edit");
        storeid = intent.getStringExtra("storeid");
        s_discount = intent.getStringExtra("s_discount");
        // The balance row is hidden only for "0"; any other value, a missing one included, shows
        // it with ant_number, and a value that can't be parsed is shown as 0.
        if ("0".equals(is_ant_show)) {
            rl_mode_off_line.setVisibility(View.GONE);
        } else {
            rl_mode_off_line.setVisibility(View.VISIBLE);
            showBalance(ant_number);
        }
        showDiscountView();

        if ("1".equals(is_send)) {
            llAntStock.setVisibility(View.VISIBLE);
            tvAntStockPrice.setText(send_number);
        }
        mSettingTitleText.setText(StringUtils.isEmpty(title) ? "支付" : title);
        isWeixin = intent.getBooleanExtra("isWx", false);
        isAli = intent.getBooleanExtra("isAli", false);
        // Replaces the order number cleared by resetParam; this is null when the extra is absent.
        out_trade_no = intent.getStringExtra("out_trade_no");
        payMoney = intent.getStringExtra("PayMoney");
        callback_url = intent.getStringExtra("callback_url");
        pay_method = intent.getStringExtra("pay_method");
        // Clears the stored "PayMoney" preference once the extra has been read.
        SYSharedPreferences.getInstance().putString("PayMoney", "");
        // A fixed amount is put into the disabled box; setText runs the watcher, which reformats
        // total_fee, e.g. "5" becomes "5.00".
        if (payMoney != null && !payMoney.isEmpty()) {
            total_fee = payMoney;
            etMoneyInput.setText(total_fee);
            etMoneyInput.setEnabled(false);
            setConfirmStatus(true);
        } else {
            setConfirmStatus(false);
            etMoneyInput.setEnabled(true);
        }
        // pay_method sets the label; "3" also forces an editable amount, shows the balance row and
        // fetches the balance, and "4" renames the title and fetches the balance too.
        if ("1".equals(pay_method)) {
            tvInputTip.setText("商品价格");
        } else if ("2".equals(pay_method)) {
            tvInputTip.setText("充值额度");
        } else if ("3".equals(pay_method)) {
            tvInputTip.setText("请输入商品价格");
            llAntStock.setVisibility(View.GONE);
            setConfirmStatus(false);
            etMoneyInput.setEnabled(true);
            rl_mode_off_line.setVisibility(View.VISIBLE);
            getBalanceFromServer();
        } else if ("4".equals(pay_method)) {
            tvInputTip.setText("升级会员费用");
            mSettingTitleText.setText("支付升级费用");
            getBalanceFromServer();
        }
    }

    /**
     * Id 38002 sends the reply to showBalance through onHttpResponse.
     */
    private void getBalanceFromServer() {
        AntGetBalanceReq req = new AntGetBalanceReq(38002, this);
        req.setParams(SYUserManager.getInstance().getUserId());
        CMainHttp.getInstance().doRequest(req);
    }

    /**
     * A balance that can't be parsed is shown as "0", while antBalance keeps its previous value, 0
     * at first.
     */
    private void showBalance(String balance) {
        try {
            antBalance = Double.valueOf(balance);
        } catch (Exception e) {
            balance = "0";
        }
        tvBalance.setText(getString(R.string.tip_ant_balance, balance));
    }

    /**
     * A missing or bad s_discount leaves disCount unchanged, 0 at first; the discount row is only
     * ever made visible here, never hidden.
     */
    private void showDiscountView() {
        try {
            disCount = Double.parseDouble(s_discount);
        } catch (Exception e) {
        }
        if (disCount > 0) {
            llDiscountPrice.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Writes only when a discount is set; otherwise totlePrice and its label are left unchanged.
     */
    private void calculateDiscount(double price) {
        if (disCount > 0) {
            totlePrice = String.format("%.2f", price * disCount);
            tvDiscountPrice.setText(totlePrice);
        }
    }

    private void hideKeyboard(){
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etMoneyInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Static, so it uses the static fields of the latest screen. With a callback_url it appends
     * order parameters; otherwise it builds the store pay URL, e.g. store "7", fee "10.00" and
     * type "2" give ...api/storealiweipay?user_id=…&store_id=7&money=10.00&pay_way=2.
     */
    public static String getPayCallBackUrl(String paytype) {
        if (!StringUtils.isEmpty(callback_url)) {
            return urlAddParam(callback_url, paytype);
        }
        return BaseUrlRequest.getAntMallHost() + "api/storealiweipay?user_id=" + SYUserManager.getInstance().getUserId()
                + "&store_id=" + storeid + "&money=" + total_fee
                + "&pay_way=" + paytype;
    }

    /**
     * The parameters are joined with "&" when the URL already has "?" and with "?" otherwise, e.g.
     * "p?a=1" becomes "p?a=1&userphone=…". getUser must return a user here.
     */
    public static String urlAddParam(String url, String paytype) {

        StringBuilder paramsStr = new StringBuilder();
        paramsStr.append("userphone=").append(SYUserManager.getInstance().getUser().userName()).append("&total=").append("1")
                .append("&total_fee=").append(AntShareOfflinePayActivity.total_fee).append("&recharge_type=").append(paytype)
                .append("&recharge_os=1").append("&recharge_flower_id=").append(AntShareOfflinePayActivity.recharge_flower_id)
                .append("&order_id=").append(AntShareOfflinePayActivity.out_trade_no);
        // Clearing it makes the callback URL one-shot; the url argument already holds the value.
        callback_url = null;

        url += (url.contains("?") ? "&" : "?") + paramsStr.toString();
        return url;
    }

    /**
     * 标题栏背景色
     */
    protected void titleBarBgColorConfigure(View view) {
        ColorConfigureUtils.setTitleBarBackground(view);
    }

    /**
     * 标题栏文字色
     */
    protected void titleBarTextColorConfigure(View view) {
        ColorConfigureUtils.setTitleBarTextColor(view);
    }

    /**
     * Shows the rows that the isWx and isAli flags allow. WeChat is preselected only when nothing
     * is chosen yet, but the Alipay branch always calls setDefaultPayWay, so Alipay ends up
     * selected when both show. With neither flag, checkflag stays 0 and confirm asks the user to
     * pick a channel.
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
            setDefaultPayWay();
        } else {
            ll_mode_zfb.setVisibility(View.GONE);
        }

    }
}
