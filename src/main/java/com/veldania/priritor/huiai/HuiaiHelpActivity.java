/*
 * Payment screen for sending a help amount with a note to a project, paid through WeChat or
 * Alipay. Tapping confirm checks the amount and the network, then payPreOperate sends request
 * 250008. onHttpResponse passes a successful reply to payTotalMoney, which either launches WeChat
 * with a PayReq built from the reply or runs the Alipay SDK on a worker thread whose result
 * returns through mHandler. The order number is shared through the static
 * CheckPayActivity.out_trade_no and the YDYPT_MALL_ORDER preference, both cleared on entry.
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
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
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
import com.veldania.priritor.bases.RightSwipeActivity;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.pay.PayResult;
import com.veldania.priritor.ui.PririTorToast;
import com.veldania.priritor.utils.SYSharedPreferences;
import com.veldania.priritor.ydypt.activity.CheckPayActivity;

import java.math.BigDecimal;

public class HuiaiHelpActivity extends RightSwipeActivity implements View.OnClickListener {
	private Button confirm_pay_btn;
	/**
	 * The what code that the Alipay thread puts on the Message it posts to mHandler.
	 */
	private static final int SDK_PAY_FLAG = 1;
	/**
	 * Set in onCreate; onDestroy clears it only while it still refers to this activity.
	 */
	public static HuiaiHelpActivity _instance;
	private ImageView checkpay_rb_wx;
	private ImageView checkpay_rb_zfb;
	private RelativeLayout ll_mode_wx;
	private RelativeLayout ll_mode_zfb;
    /** 1是微信，2是支付宝**/
	private int checkflag = 1;
	private HuiaiPayReceiver receiver ;
	private IWXAPI api;
	/**
	 * Reset to false in onCreate; set true just before finishing after the 250005 response.
	 */
	public static boolean ifOrderFinish;
	private float payMoney;
	private TextView ydy_dp_pay_all_money;
	private String payInfo;
	private EditText dp_help_money;
	private EditText dp_help_content;
	private String dp_help_money_str;
	private String dp_help_content_str;
	private String projectId; // 项目的id
	private String out_trade_no;

	private ProgressDialog pd;
	/**
	 * Set while request 250008 is in flight, so repeated taps send only one order; cleared on the
	 * reply, on an error, or when the amount fails to parse.
	 */
	private boolean PAYSTATUS = false; // 点击支付相关

	/**
	 * Reads the order number and project id from the launching Intent; projectId goes into the
	 * order request.
	 */
	public void getFromIntent(){
		Intent intent = getIntent();
		out_trade_no = intent.getStringExtra("out_trade_no");
		projectId = intent.getStringExtra("projectId");
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ydy_huiai_help_pay);
		ifOrderFinish = false;
		getFromIntent();
        initView();
		_instance = this;
		// Clears any order number left from an earlier payment, so replies and broadcasts are not
		// tied to a stale order.
		CheckPayActivity.out_trade_no="";
		SYSharedPreferences.getInstance().putString("YDYPT_MALL_ORDER", "");
		// The receiver registered here is unregistered in onDestroy.
		setReciever();
    }

	/**
	 * Builds and sends the order request; dp_help_money_str and dp_help_content_str must already
	 * have been read by onClick.
	 */
	private void payPreOperate() {
		// Ignores repeat taps while an order is pending.
		if(PAYSTATUS)
			return;
		if(pd!=null&&!pd.isShowing()){
			pd.show();
		}
		PAYSTATUS = true;
		try {
			// Example: "12.5" gives 12.5f and is sent as "12.5"; text like "abc" lands in the
			// catch, which releases the lock and dismisses the dialog.
			payMoney = Float.valueOf(dp_help_money_str);
		} catch (NumberFormatException e) {
			PAYSTATUS = false;
			pd.dismiss();
			showToast("帮助金额格式不正确");
			return;
		}
		// Id 250008 routes the reply to onHttpResponse or onHttpError; checkflag sends the chosen
		// method as "1" or "2".
		HuiaiPayReq req = new HuiaiPayReq(250008,this);
		req.setPayPreOperate(payMoney+"", checkflag+"", "", "", "3", projectId, "", dp_help_content_str, "");
		CMainHttp.getInstance().doRequest(req);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Pairs with registerReceiver in setReciever.
		unregisterReceiver(receiver);
		// Clears the static reference only if a newer instance has not replaced it.
		if (_instance == this) {
			_instance = null;
		}
		super.onDestroy();
	}
	
	@Override
	public void onBackPressClick(View v) {
		super.onBackPressClick(v);
	}

	private void initView() {
		mTitleBar = findViewById(R.id.checkpay_title);
		TextView bar_title = (TextView) findViewById(R.id.activity_bar_title);
		// Outside taps do not close the dialog while the order request runs.
		pd = new ProgressDialog(this);
		pd.setCanceledOnTouchOutside(false);

		bar_title.setText("帮助TA");
		titleBarBgColorConfigure(mTitleBar);
		titleBarTextColorConfigure(bar_title);

		confirm_pay_btn = (Button) findView(R.id.confirm_pay_btn);
		confirm_pay_btn.setOnClickListener(this);
		
		checkpay_rb_wx = (ImageView) findViewById(R.id.checkpay_rb_wx);
		checkpay_rb_zfb = (ImageView) findViewById(R.id.checkpay_rb_zfb);
		ll_mode_wx = (RelativeLayout) findViewById(R.id.rl_mode_wx);
		ll_mode_zfb = (RelativeLayout) findViewById(R.id.rl_mode_zfb);
		
		ll_mode_wx.setOnClickListener(this);
		ll_mode_zfb.setOnClickListener(this);
		
		dp_help_money = (EditText) findView(R.id.dp_help_money);
		// Mirrors the typed amount, prefixed with ¥, into the total label exactly as typed, with
		// no number formatting.
		dp_help_money.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				ydy_dp_pay_all_money.setText("¥" + s.toString());
			}
		});
		dp_help_content = (EditText) findView(R.id.dp_help_content);
		// Assigned after the watcher is added; the watcher reads it only on later text changes.
		ydy_dp_pay_all_money = (TextView)findView(R.id.ydy_dp_pay_all_money);
	}

	/**
	 * 提供（相对）精确的除法运算。当发生除不尽的情况时，由scale参数指 定精度，以后的数字四舍五入。
	 *
	 * @param v1
	 *            被除数
	 * @param v2
	 *            除数
	 * @return 两个参数的商
	 */
	public double div(double v1, double v2) {
		// Example: div(1, 3) gives 0.33.
		return div(v1, v2, 2);
	}

	/**
	 * 提供（相对）精确的除法运算。当发生除不尽的情况时，由scale参数指 定精度，以后的数字四舍五入。
	 *
	 * @param v1
	 *            被除数
	 * @param v2
	 *            除数
	 * @param scale
	 *            表示表示需要精确到小数点以后几位。
	 * @return 两个参数的商
	 */
	public double div(double v1, double v2, int scale) {
		if (scale < 0) {
			throw new IllegalArgumentException(
					"The scale must be a positive integer or zero");
		}
		// Going through Double.toString builds the decimal as printed, so 0.1 becomes exactly 0.1
		// rather than its binary expansion; a v2 of zero makes divide throw ArithmeticException.
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));

		return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	public double add(double d1, double d2) {
		// Unlike div and subtract, this builds from the exact binary value of each double;
		// rounding to two places afterwards hides the difference, so add(0.1, 0.2) gives 0.3.
		BigDecimal bd1 = new BigDecimal(d1);
		BigDecimal bd2 = new BigDecimal(d2);
		bd1 = bd1.add(bd2);
		bd1 = bd1.setScale(2, BigDecimal.ROUND_HALF_UP);
		return bd1.doubleValue();
	}



	/**
	 * 提供（相对）精确的减法运算。
	 *
	 * @param v1
	 *            被减数
	 * @param v2
	 *            减数
	 * @return 两个参数的差
	 */
	public double subtract(double v1, double v2) {
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));

		// Example: subtract(0.3, 0.1) gives exactly 0.2, where plain double subtraction would not.
		return (b1.subtract(b2)).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	public String getTwoO(float f) {
		// Pads whole numbers to two decimals: 5.0f becomes "5.00", while 5.5f stays "5.5" with one
		// decimal.
		if ((f+"").endsWith(".0")){
			return f+"0";
		}else{
			return f+"";
		}
	}
	
	/**
	 * Called after a 250008 reply with code "1"; checkflag picks the branch, and a value other
	 * than 1 or 2 does nothing.
	 */
	private void payTotalMoney(HttpJsonResponse response) {
		if (checkflag == 1) {
            // 微信支付
			if(response.getBodyJson().get("out_trade_no") == null) {
				Toast.makeText(HuiaiHelpActivity.this,response.getBodyJson().get("msg").getAsString(),Toast.LENGTH_SHORT).show();
			}else{
				CheckPayActivity.out_trade_no = response.getBodyJson().get("out_trade_no").getAsString();
				JsonObject json = response.getBodyJson();
				try {
					PayReq req = new PayReq();
					// The WeChat fields sit in the nested body object; the package value is fixed.
					JsonObject bodyObject = json.getAsJsonObject("body");
					req.appId = bodyObject.get("appid").getAsString();
					req.nonceStr = bodyObject.get("noncestr").getAsString();
					req.packageValue = "Sign=WXPay";
					req.partnerId = bodyObject.get("partnerid").getAsString();
					req.prepayId  = bodyObject.get("prepayid").getAsString();
					req.timeStamp = bodyObject.get("timestamp").getAsString();
					req.sign = bodyObject.get("sign").getAsString();
					api = WXAPIFactory.createWXAPI(HuiaiHelpActivity.this,req.appId);
					api.registerApp(req.appId);
					// Without the WeChat app, the saved order number and preference are cleared,
					// so no later step treats this order as pending.
					if (!api.isWXAppInstalled()) {
						CheckPayActivity.out_trade_no = "";
						SYSharedPreferences.getInstance().putString("YDYPT_MALL_ORDER", "");
						PririTorToast.makeText(HuiaiHelpActivity.this, "支付失败，您还没有安装微信！", Toast.LENGTH_LONG).show();
						return;
					}
					api.sendReq(req);
				} catch(Exception e) {
					Log.e("PAY_GET", "异常：" + e.getMessage());
					Toast.makeText(HuiaiHelpActivity.this, "异常：" + e.getMessage(),Toast.LENGTH_SHORT).show();
				}
			}
		}else if (checkflag == 2) {
			// 支付宝支付
            CheckPayActivity.out_trade_no = response.getBodyJson().get("out_trade_no").getAsString();
			// The whole raw body string, after the one replacement below, becomes the order string
			// passed to PayTask.pay.
			payInfo = response.getBodyString();
			payInfo = payInfo.replace("¬ify_url", "&notify_url");
			Runnable payRunnable = new Runnable() {

				@Override
				public void run() {
					// 构造PayTask 对象
					PayTask alipay = new PayTask(HuiaiHelpActivity.this);
					// 调用支付接口，获取支付结果
					String result = alipay.pay(payInfo,true);
					// The result goes to mHandler so it is handled on the main thread, where
					// Toasts and finish() run.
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
	
	/*************************************onClick*******************************************/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm_pay_btn: // 确认支付按钮
			hideSoftInput();
			// Inputs are captured here and read later by payPreOperate.
			dp_help_money_str = dp_help_money.getText().toString();
			dp_help_content_str = dp_help_content.getText().toString();
			if(TextUtils.isEmpty(dp_help_money_str)){
				showToast("帮助金额不能为空");
				return;
			}
			// Without a network no request is sent, and the pay lock stays free.
			if (CMainHttp.getInstance().isNetworkAvailable(this)) {
				submit();
			}else{
				showToast("当前网络不可用");
			}

			break;
		case R.id.rl_mode_zfb:// 支付宝支付
			hideSoftInput();
			// The two rows act as a radio pair: each swaps the checked drawable and sets
			// checkflag.
			checkpay_rb_zfb.setBackgroundResource(R.drawable.ydy_huiai_paychecked);
			checkpay_rb_wx.setBackgroundResource(R.drawable.ydy_huiai_paynocheck);
			checkflag = 2;
			break;
		case R.id.rl_mode_wx: // 微信支付
			hideSoftInput();
			checkpay_rb_zfb.setBackgroundResource(R.drawable.ydy_huiai_paynocheck);
			checkpay_rb_wx.setBackgroundResource(R.drawable.ydy_huiai_paychecked);
			checkflag = 1;
			break;
		}
	}

	private void submit()
	{
		payPreOperate();
	}
	
	@Override
	public void onHttpError(IRequest request) {
		super.onHttpError(request);
		switch(request.getmId())
		{
			case 250008:
				// Releases the lock and dismisses the dialog, so the user can retry after a failed
				// order request.
				PAYSTATUS = false;
				pd.dismiss();
				break;
		}
	}


	private void hideSoftInput(){
		InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);// 隐藏
		imm.hideSoftInputFromWindow(this.getWindow().getDecorView()
				.getWindowToken(), 0);
	}

	@Override
	public void onHttpResponse(IRequest request) {
		super.onHttpResponse(request);
		HttpJsonResponse response = (HttpJsonResponse)request.getResponse();
		JsonObject jo = response.getBodyJson();
		switch(request.getmId())
		{
			case 250008 : // 支付下单
				PAYSTATUS = false;
				pd.dismiss();
				// Only code "1" goes on to payment; any other code shows the server's msg.
				if(jo.get("code").getAsString().equals("1")){
					CheckPayActivity.out_trade_no = jo.get("out_trade_no").getAsString();
					payTotalMoney(response);
				}else{
					Toast.makeText(this, jo.get("msg").getAsString(), Toast.LENGTH_SHORT).show();
				}
				break;
			case 250005:
				// 跳转到订单详情页
				Intent userScanSign = new Intent(this, WebSrcViewActivity.class);
				userScanSign.putExtra("source_url",
						UrlConfig.orderDetail + "?flag=1&out_trade_no=" + CheckPayActivity.out_trade_no);
				userScanSign.putExtra("page_type", "interactWeb");
				startActivity(userScanSign);
				overridePendingTransition(R.anim.left_in,R.anim.left_out);
				ifOrderFinish = true;
				finish();
				SYSharedPreferences.getInstance().putString("YDYPT_MALL_ORDER", "");
				CheckPayActivity.out_trade_no="";
				break;
		}
	}



	/**
	 * Created with the activity on the main thread, so handleMessage runs there.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				String resultInfo = payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				   // 判断resultStatus 为“9000”则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    Toast.makeText(HuiaiHelpActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
					// On success a com.updateWebview broadcast goes out before the screen closes.
					Intent intent = new Intent("com.updateWebview");
					sendBroadcast(intent);
					finish();
				} else {
                    // 判断resultStatus 为非“9000”则代表可能支付失败
                    // “8000”代表支付结果还在等待确认
                    if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(HuiaiHelpActivity.this, "支付结果确认中",Toast.LENGTH_SHORT).show();
                    } else {
                        // 其他值判断为支付失败
                        Toast.makeText(HuiaiHelpActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                }
				break;
			}
			default:
				break;
			}
		};
	};

	public float getTwoPoint(double d){
		// Truncates toward zero rather than rounding: 1.239 → 123.9 → 123 → 1.23f, and -1.239
		// gives -1.23f.
		return ((int)(d*100))/100f;
	}

	public void showToast(String s){
		PririTorToast.makeText(this, s, Toast.LENGTH_SHORT).show();
	}
	/********************************** reciever start**********************************/
	private void setReciever(){
		// Listens for the pay success and failure actions, registered once from onCreate.
		IntentFilter filter = new IntentFilter();
		filter.addAction(successAction);
		filter.addAction(failAction);
		receiver=new HuiaiPayReceiver();
		registerReceiver(receiver, filter);
	}
	public static final String successAction = "ACTION_PAY_SUCCESS";
	public static final String failAction = "ACTION_PAY_FAIL";
	/**
	 * An inner class, so onReceive can call the activity's finish().
	 */
	public class HuiaiPayReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Only the success action has an effect, closing the screen; the failure action is
			// received and ignored.
			if(successAction.equals(action))
			{

				finish();
			}
			else if(failAction.equals(action))
			{


			}
		}
		
	}
}
