/*
 * Runs a recharge payment screen: the user picks a quantity, a payment channel (WeChat or Alipay)
 * and optionally an invoice, accepts the terms, and the confirm button posts a pre-pay request
 * with id 250008. When the server replies with code "1", payTotalMoney either hands signed
 * parameters to the WeChat SDK or runs Alipay's PayTask on a worker thread, whose result comes
 * back through mHandler on the UI thread. State shared across these steps is checkflag (channel),
 * dp_rechargePrice_str (total), the PAYSTATUS guard, and the static CheckPayActivity.out_trade_no,
 * which is set on each successful reply and cleared on start, on a missing WeChat app and after
 * the 250005 reply. The screen closes on Alipay code 9000, on a 250005 reply, or when
 * HuiaiPayReceiver gets successAction.
 */
package com.veldania.priritor.huiai;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonElement;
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

import org.json.JSONException;
import org.json.JSONObject;

public class HuiaiRechargeActivity extends RightSwipeActivity implements View.OnClickListener{
	private Button confirm_pay_btn;
    private ImageView checkpay_rb_wx, checkpay_rb_zfb;
    private RelativeLayout ll_mode_wx, ll_mode_zfb;
    /**
     * Channel selector: 1 means WeChat and 2 means Alipay, defaulting to WeChat; it is sent as the
     * pay type and picks the branch in payTotalMoney.
     */
    private int checkflag = 1;
    private float payMoney;
    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this instance, so a
     * newer instance's reference is kept.
     */
    public static HuiaiRechargeActivity _instance;
    private String out_trade_no;
    /**
     * Reset on each onCreate and set true only when the 250005 reply finishes the screen.
     */
    public static boolean ifOrderFinish = false;
    private CheckBox huiai_checkbox_xieyi;
    private TextView tv_dp_rechargePrice;
    private TextView rechargeBalance;
    private String rechargeBalance_str;
    /**
     * Total price as a decimal string; starts equal to the unit price and is recomputed by the
     * amount listener, and it is parsed with Float.valueOf before display and submission, so it
     * must stay numeric.
     */
    private String dp_rechargePrice_str;
    private TextView ydy_dp_pay_all_money;
    private String projectId;
    private String one_rechargePrice;
    TextView huiai_fapiao;
    /**
     * Invoice JSON from the invoice page; null until one is chosen, and passed as the last
     * argument of the pre-pay request.
     */
    private String invoiceStr;
    public static final String successAction = "ACTION_PAY_SUCCESS";
    public static final String failAction = "ACTION_PAY_FAIL";
    private IWXAPI api;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ydy_huiai_recharge_pay);
        ifOrderFinish = false;

        // Must precede initView, which writes the price and balance strings into text views; the
        // rechargePrice extra must be a numeric string or Float.valueOf throws.
        getFromIntent();
        initView();
        initAmountView();


        // 得到ACTIVITY引用
        _instance = this;
        // Clears the shared trade number and the stored order key so nothing from an earlier
        // payment is carried into this one.
        CheckPayActivity.out_trade_no = "";
        SYSharedPreferences.getInstance().putString("YDYPT_MALL_ORDER", "");
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        setReciever();
        
    }
	
	public void getFromIntent() {

		 Intent intent = getIntent();
	     out_trade_no = intent.getStringExtra("out_trade_no");
	     rechargeBalance_str=intent.getStringExtra("ProjectBalance");
	     projectId=intent.getStringExtra("projectId");
	     one_rechargePrice = intent.getStringExtra("rechargePrice");
	     dp_rechargePrice_str = one_rechargePrice;
    }
	
	/**
	 * Guard against duplicate orders: set when the pre-pay request is sent and cleared on its
	 * response or error, so repeated taps in between return early.
	 */
	private boolean PAYSTATUS = false;


    /**
     * 支付前的数据操作
     */
    private void payPreOperate() {
        if (PAYSTATUS) {
            return;
        }

        if (pd != null && !pd.isShowing())
            pd.show();

        PAYSTATUS = true;
        HuiaiPayReq req = new HuiaiPayReq(250008, this);
        // The total goes through Float, so "100" is sent as "100.0"; checkflag becomes pay type
        // "1" or "2".
        req.setPayPreOperate(Float.valueOf(dp_rechargePrice_str)+"",checkflag + "", "", "", "2",projectId,"","",invoiceStr);
        CMainHttp.getInstance().doRequest(req);
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onDestroy() {
    	unregisterReceiver(receiver);
        if (_instance == this) {
            _instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressClick(View view) {
        super.onBackPressClick(view);
    }
    
	private ProgressDialog pd;
	
	private void initView() {
		mTitleBar = findViewById(R.id.checkpay_title);
		TextView activity_bar_title = (TextView) findViewById(R.id.activity_bar_title);
		pd = new ProgressDialog(this);
		pd.setCanceledOnTouchOutside(false);
		activity_bar_title.setText("充值");
		titleBarBgColorConfigure(mTitleBar);
		titleBarTextColorConfigure(activity_bar_title);
        confirm_pay_btn = (Button) findView(R.id.confirm_pay_btn);
        confirm_pay_btn.setOnClickListener(this);
        checkpay_rb_wx = (ImageView) findViewById(R.id.checkpay_rb_wx);
        checkpay_rb_zfb = (ImageView) findViewById(R.id.checkpay_rb_zfb);

        ll_mode_wx = (RelativeLayout) findViewById(R.id.rl_mode_wx);
        ll_mode_zfb = (RelativeLayout) findViewById(R.id.rl_mode_zfb);
        
        ll_mode_wx.setOnClickListener(this);
        ll_mode_zfb.setOnClickListener(this);
        huiai_checkbox_xieyi = (CheckBox) findView(R.id.huiai_checkbox_xieyi);
        tv_dp_rechargePrice = (TextView) findView(R.id.tv_dp_rechargePrice);
        // initView shows the raw unit price here but the Float form in the total, so "50" appears
        // as ¥50 and ¥50.0.
        tv_dp_rechargePrice.setText("¥"+dp_rechargePrice_str);
        
        rechargeBalance = (TextView) findView(R.id.rechargeBalance);
        rechargeBalance.setText("¥"+rechargeBalance_str);
        ydy_dp_pay_all_money = (TextView) findView(R.id.ydy_dp_pay_all_money);
        ydy_dp_pay_all_money.setText("¥"+Float.valueOf(dp_rechargePrice_str));
        huiai_fapiao = (TextView) findViewById(R.id.huiai_fapiao);
        huiai_fapiao.setOnClickListener(this);
        
    }

    /**
     * double运算：除法
     */
    public double div(double v1, double v2) {
        // Rounds the quotient half-up to two decimals.
        return div(v1, v2, 2);
    }

    /**
     * 提供（相对）精确的除法运算。当发生除不尽的情况时，由scale参数指
     * 定精度，以后的数字四舍五入。
     *
     * @param v1    被除数
     * @param v2    除数
     * @param scale 表示表示需要精确到小数点以后几位。
     * @return 两个参数的商
     */
    public double div(double v1, double v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }
        // Double.toString feeds BigDecimal the short decimal form (0.1 rather than its binary
        // expansion); div(10, 3) gives 3.33 and div(2, 3) gives 0.67, while a zero divisor makes
        // divide throw ArithmeticException.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
    /**
     * double运算：加法
     *
     **/
    public double add(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        // Example: add(0.1, 0.2) is 0.30 in BigDecimal and 0.3 as a double, avoiding the
        // 0.30000000000000004 of plain double addition.
        return b1.add(b2).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * double运算：减法
     *
     **/
    public double subtract(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        // Example: subtract(1.0, 0.42) gives exactly 0.58 after two-decimal half-up rounding.
        return b1.subtract(b2).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 字符串以".0"结尾时补一个0，保留两位小数
     */
    public String getTwoO(float l) {
        String str;
        // A float like 12.0 prints as "12.0" and becomes "12.00"; "12.5" and "12.25" are returned
        // unchanged, so one-decimal values keep one decimal.
        if ((l + "").endsWith(".0")) {
            str = l + "0";
        } else {
            str = l + "";
        }
        return str;
    }

    /**
     * Called only after a pre-pay reply with code "1"; the out_trade_no it reads is already stored
     * by onHttpResponse.
     */
    private void payTotalMoney(HttpJsonResponse jsonresponse) {

        // 微信
        if(checkflag == 1){
        	String err_msg;
        	// With no out_trade_no the body is expected to carry msg, which the toast at the end
        	// of this branch shows.
        	if (jsonresponse.getBodyJson().get("out_trade_no") == null) {
                err_msg = jsonresponse.getBodyJson().get("msg").getAsString();
        	}else{
            	CheckPayActivity.out_trade_no = jsonresponse.getBodyJson().get("out_trade_no").getAsString();
            	JsonObject orderJson = jsonresponse.getBodyJson();
                try {
                    JsonElement element;
                    PayReq request = new PayReq();
                    // Signed parameters come from the nested "body" object; a missing key yields a
                    // null element, and the resulting exception is caught below and turned into
                    // the toast message.
                    JsonObject returnMap = orderJson.getAsJsonObject("body");
                    element = returnMap.get("appid");
                    request.appId = element.getAsString();
                    element = returnMap.get("noncestr");
                    request.nonceStr = element.getAsString();
                    request.packageValue = "Sign=WXPay";
                    element = returnMap.get("partnerid");
                    request.partnerId = element.getAsString();
                    element = returnMap.get("prepayid");
                    request.prepayId = element.getAsString();
                    element = returnMap.get("timestamp");
                    request.timeStamp = element.getAsString();
                    element = returnMap.get("sign");
                    request.sign = element.getAsString();
                    // Registration uses the appId from the server reply, so the SDK handle matches
                    // the order's own app id.
                    api = WXAPIFactory.createWXAPI(this, request.appId);
                    api.registerApp(request.appId);
                    // Without WeChat installed the trade number and stored order are cleared so no
                    // pending order stays tracked.
                    if (!api.isWXAppInstalled()) {
                        CheckPayActivity.out_trade_no = "";
                        SYSharedPreferences.getInstance().putString("YDYPT_MALL_ORDER", "");
                        PririTorToast.makeText(this, "支付失败，您还没有安装微信！", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The WeChat result does not return to this method; the screen closes only if
                    // HuiaiPayReceiver later gets successAction.
                    api.sendReq(request);
                    return;
                } catch (Exception e) {
                    Log.e("PAY_GET", "异常：" + e.getMessage());
                    err_msg = "异常：" + e.getMessage();
                }

            	}
            Toast.makeText(this, err_msg, Toast.LENGTH_SHORT).show();
            return;

        }
        
        //支付宝
        if (checkflag == 2) {
        	// For Alipay the whole body string is used as the order info passed to PayTask.
        	CheckPayActivity.out_trade_no = jsonresponse.getBodyJson().get("out_trade_no").getAsString();
        	payInfo = jsonresponse.getBodyString();
        	// Turns each "¬ify_url" into "&notify_url" so that parameter is again separated by an
        	// ampersand.
        	payInfo = payInfo.replace("¬ify_url", "&notify_url");
        	
        	Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                	// 构造PayTask 对象
                	PayTask alipay = new PayTask(HuiaiRechargeActivity.this);
                	// 调用支付接口，获取支付结果
                	String result = alipay.pay(payInfo, true);
                	// PayTask.pay blocks until the user leaves the Alipay flow, hence this worker
                	// thread; its result string travels to mHandler as msg.obj under SDK_PAY_FLAG.
                	Message msg = new Message();
                	msg.what = SDK_PAY_FLAG;
                	msg.obj = result;
                	mHandler.sendMessage(msg);
                }
            };

            // 必须异步调用
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }
    }
    private String payInfo;
    private static final int SDK_PAY_FLAG = 1;
    
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        @Override
		public void handleMessage(Message msg) {
            switch (msg.what) {
            case SDK_PAY_FLAG: {
                PayResult payResult = new PayResult((String) msg.obj);
                // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                if (TextUtils.equals(resultStatus, "9000")) { 
                	Toast.makeText(HuiaiRechargeActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                	// Two update broadcasts go out before finishing so listening screens can
                	// reload their pages after a successful Alipay payment.
                	Intent intent = new Intent("com.updateWebview");
                	sendBroadcast(intent);
                	Intent intentweb = new Intent("com.updatehomeWebview");
                	sendBroadcast(intentweb);
                	finish();
				} else {
                    // 判断resultStatus 为非“9000”则代表可能支付失败
                    // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                    if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(HuiaiRechargeActivity.this, "支付结果确认中",
                                Toast.LENGTH_SHORT).show();

                    } else {
                        // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                        Toast.makeText(HuiaiRechargeActivity.this, "支付失败",
                                Toast.LENGTH_SHORT).show();

                    }
                }
                break;
            }
            default:
                break;
            }
        };
    };

    
	
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		case R.id.rl_mode_wx:
			hideSoftInput();
            // Each selection swaps both indicator backgrounds, so exactly one channel looks
            // checked.
            checkflag = 1;
            checkpay_rb_zfb.setBackgroundResource(R.drawable.ydy_huiai_paynocheck);
            checkpay_rb_wx.setBackgroundResource(R.drawable.ydy_huiai_paychecked);
            break;
            
		case R.id.rl_mode_zfb:
			hideSoftInput();
            checkflag = 2;
            checkpay_rb_zfb.setBackgroundResource(R.drawable.ydy_huiai_paychecked);
            checkpay_rb_wx.setBackgroundResource(R.drawable.ydy_huiai_paynocheck);
			break;
			
		case R.id.confirm_pay_btn:
			hideSoftInput();
			String err_msg = "";
			// isCanSubmit stays true only when submit ran, in which case no toast is shown;
			// otherwise the first failing check (terms unchecked, then no network) supplies the
			// message.
			boolean isCanSubmit = true;
			if (!huiai_checkbox_xieyi.isChecked()) {
				isCanSubmit = false;
				err_msg = "请先同意《健康要求》及《会员公约》《计划条款》";
			} else if (!CMainHttp.getInstance().isNetworkAvailable(this)) {
				isCanSubmit = false;
				err_msg = "当前网络不可用";
			} else {
				submit();
			}
			if (isCanSubmit) {
				return;
			}
			showToast(err_msg);
			break;
			
		case R.id.huiai_fapiao:			
			Intent i = new Intent(this, WebSrcViewActivity.class);
            i.putExtra("source_url", UrlConfig.getHuiaiHost()+"webHtml/invoiceList");
            i.putExtra("page_type", "interactWeb");
            i.putExtra("web_title", "发票");
            // Request code 101 is what onActivityResult matches to read the chosen invoice.
            startActivityForResult(i, 101);
            this.overridePendingTransition(R.anim.left_in,
                    R.anim.left_out);
			break;
			
		default:
			break;
		}
	}
	
	private void submit() {
		payPreOperate();
	}
	
	@Override
	public void onHttpError(IRequest request) {
		super.onHttpError(request);
		// A failed pre-pay request clears the guard and hides the dialog so the user can tap
		// confirm again.
		if (request.getmId() == 250008) {
			PAYSTATUS = false;
			pd.dismiss();
			return;
        } else if (request.getmId() == 250005) {
        	
        }
	}
	
	private void hideSoftInput() {
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
	}
	
	@Override
	public void onHttpResponse(IRequest request) {
		super.onHttpResponse(request);
		HttpJsonResponse jsonresponse = (HttpJsonResponse) request.getResponse();
        JsonObject retJson = jsonresponse.getBodyJson();
        switch (request.getmId()) {
		case 250008:
			PAYSTATUS = false;
            pd.dismiss();
            // Code "1" means the order was created; any other code shows the server's msg, and a
            // reply without code throws here.
            String code = retJson.get("code").getAsString();
            if (code.equals("1")) {
                CheckPayActivity.out_trade_no = retJson.get("out_trade_no").getAsString();
                payTotalMoney(jsonresponse);
            } else {
                Toast.makeText(this, retJson.get("msg").getAsString(), Toast.LENGTH_SHORT).show();
            }
			break;

		case 250005:
			// Opens the order detail page for the shared trade number, finishes, then clears the
			// trade number and stored order key.
			Intent intent = new Intent(HuiaiRechargeActivity.this, WebSrcViewActivity.class);
            intent.putExtra("source_url", UrlConfig.orderDetail + "?flag=1&out_trade_no=" + CheckPayActivity.out_trade_no);
            intent.putExtra("page_type", "interactWeb");
            startActivity(intent);
            this.overridePendingTransition(R.anim.left_in, R.anim.left_out);
            ifOrderFinish = true;
            finish();
            SYSharedPreferences.getInstance().putString("YDYPT_MALL_ORDER", "");
            CheckPayActivity.out_trade_no = "";
			break;
		default:
			break;
		}
	}
	
	/**
     * 初始化商品数目加减控件
     */
    private void initAmountView() {
        final AmountView amountView = (AmountView) findViewById(R.id.amount_view);
        // Caps the quantity selector at 50.
        amountView.setGoods_storage(50);
        amountView.setOnAmountChangeListener(new AmountView.OnAmountChangeListener() {
            @Override
            public void onAmountChange(View view, int amount) {
            	// 计算显示
            	dp_rechargePrice_str = new BigDecimal(Float.toString(Float.valueOf(one_rechargePrice))).multiply(new BigDecimal(amount)).toPlainString();
            	tv_dp_rechargePrice.setText("¥"+dp_rechargePrice_str);
            	ydy_dp_pay_all_money.setText("¥"+dp_rechargePrice_str);
            }
        });
    }
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 101 with data is read; a blank rise_name shows "无", and a JSON parse
		// failure leaves the label unchanged while invoiceStr keeps the raw string.
		if ((requestCode == 101) && (data != null)) {
			invoiceStr = data.getStringExtra("invoiceStr");
		    if(StringUtils.isNotEmpty(invoiceStr)){
		    	try {
		    		JSONObject jsonInvoice = new JSONObject(invoiceStr);
		    		String rise_name = jsonInvoice.getString("rise_name");
		    	    huiai_fapiao.setText(StringUtils.isEmpty(rise_name) ? "无" : rise_name);
		    	} catch (JSONException e) {
		    		e.printStackTrace();
		        }
		    }    	     	
	    }  	    
		super.onActivityResult(requestCode, resultCode, data);
	}
	
    public void showToast(String err_msg) {
		PririTorToast.makeText(this, err_msg, Toast.LENGTH_SHORT).show();
	}
    
    private HuiaiPayReceiver receiver;
    
    private void setReciever(){
    	IntentFilter filter = new IntentFilter();
    	filter.addAction(successAction);
    	filter.addAction(failAction);
    	receiver = new HuiaiPayReceiver();
    	registerReceiver(receiver, filter);
    }
    
    public class HuiaiPayReceiver extends BroadcastReceiver{
    	@Override
    	public void onReceive(Context context, Intent intent) {
    		String action = intent.getAction();
    		// Success closes the screen; the fail action is received but leaves the screen open so
    		// the user can retry.
    		if (successAction.equals(action)) {
    			//支付成功
    			finish();
			}else if (failAction.equals(action)) {
				//支付失败
			}
    	}
    }
    
    public float getTwoPoint(double d) {
        // Truncates toward zero rather than rounding: 12.349 becomes 1234.9, then 1234, then
        // 12.34, and -1.239 becomes -1.23.
        return (int) (d * 100) / 100.0F;
    }
}
