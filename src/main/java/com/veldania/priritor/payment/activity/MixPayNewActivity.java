/*
 * Runs a checkout screen that splits an order total between two in-app coin balances and a cash
 * payment through Alipay or WeChat, submits the split and routes the user to a result page.
 * onCreate reads the order from the launching Intent, then requests chain through their replies:
 * CheckPayNewReq (250006) reports which cash channels are on and triggers PayOrderInfoReq
 * (250017), whose first reply triggers PaySettingReq (250014) and the password check, and the
 * settings reply drives initPaySettingInfo. Every reply and error comes back through
 * onHttpResponse or onHttpError and is matched by its request id. All methods share state through
 * fields, mainly checkflag (the selected channel), pay_type, make_channel and the three amounts
 * rmb_price, stb_price and jfb_price. Submitting sends VCoinUnitPayReq (250012), whose reply may
 * start payPreOperate for the cash or coin-only leg, and order status is polled again on resume
 * and after web payment pages return.
 */
package com.veldania.priritor.payment.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.facebook.drawee.uil.ZSImageOptions;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.priritor.special.activity.AntShareOfflinePayActivity;
import com.priritor.special.views.DialogUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zensarix.sdk.ContextUtil;
import com.veldania.priritor.R;
import com.veldania.priritor.activity.WebSrcViewActivity;
import com.veldania.priritor.bases.RightSwipeActivity;
import com.veldania.priritor.countUtils.AppInfoUtils;
import com.veldania.priritor.module.GetPayWayStatus;
import com.veldania.priritor.module.H5PayInfo;
import com.veldania.priritor.module.PayOrderInfo;
import com.veldania.priritor.module.PaySettingInfo;
import com.veldania.priritor.module.PostPayStatusInfo;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.net.ydypt.CheckPasswordReq;
import com.veldania.priritor.net.ydypt.CheckPayNewReq;
import com.veldania.priritor.net.ydypt.GetPayInfoReq;
import com.veldania.priritor.net.ydypt.MixPayReq;
import com.veldania.priritor.net.ydypt.PayOrderInfoReq;
import com.veldania.priritor.net.ydypt.PayPassWordSettingReq;
import com.veldania.priritor.net.ydypt.PaySettingReq;
import com.veldania.priritor.net.ydypt.PostPayInfoReq;
import com.veldania.priritor.net.ydypt.VCoinUnitPayReq;
import com.veldania.priritor.net.ydypt.VerifyPayReq;
import com.veldania.priritor.net.ydypt.getOrderStatusReq;
import com.veldania.priritor.pay.PayResult;
import com.veldania.priritor.ui.PririTorToast;
import com.veldania.priritor.utils.FastDoubleCliceUtils;
import com.veldania.priritor.utils.IntentUtil;
import com.veldania.priritor.utils.SYSharedPreferences;
import com.veldania.priritor.utils.SYUserManager;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.utils.ThreadPoolUtil;
import com.veldania.priritor.utils.ToastUtil;
import com.veldania.priritor.utils.VeldaNiaActivityMgr;
import com.veldania.priritor.ydypt.activity.CheckPayActivity;
import com.veldania.priritor.ydypt.activity.SuperChainCheckPayActivity;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class MixPayNewActivity extends RightSwipeActivity implements
		View.OnClickListener {

	/**
	 * Smallest cash value a single coin deduction may cover; checkDeductionAmount converts it into
	 * a coin count to get the smallest entry it accepts.
	 */
	private final float MIN_DEDUCTION_AMOUNT = 0.01f;
	/**
	 * Values for Message.what that tell mHandler whether a message carries an Alipay result or
	 * asks for a refresh after the amount editor changed.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int UPDATE_TEXTVIEW = 2;
	/**
	 * Order total in currency. It is static, so each new instance overwrites it in getFromIntent,
	 * and the amount editor can change it while the screen is open.
	 */
	public static float total_fee;
	public static String total;
	public static final String ACTION_WX_PAY_FAIL = "WX_PAY_FAIL";
	/**
	 * Cash part of the order. It is static so the static urlAddParam can write it into the
	 * callback query.
	 */
	private static float rmb_price;
	/**
	 * 兑换比例
	 */
	private float stb_scale, jfb_scale, lmb_ex, benbi_ex;
	/**
	 * Coin counts entered for each deduction; stb_price and jfb_price hold the cash those counts
	 * are worth.
	 */
	private float jfb_scale_num, stb_scale_num;
	/**
	 * Selected channel: 0 none, 1 Alipay, 2 WeChat, 3 pay the whole total with the lianmengbi
	 * balance, 4 pay it with the benbi balance. Set by onClick, setWeixinZhifubaoShow and
	 * setToggleRmbUsable.
	 */
	private int checkflag = 0;
	private int cash_day;
	/**
	 * Coin counts and cash amounts supplied in the Intent for mall orders in mode 2, where the
	 * deduction is fixed in advance.
	 */
	private float consume_lmb_num, lmb_amount;
	private float consume_benbi_num, benbi_amount;
	/**
	 * Coin caps for mall orders in modes 1 and 3; checkDeductionAmount uses the smaller of each
	 * cap and the matching balance.
	 */
	private float lmb_max, benbi_max;
	private PayReceiver receiver;
	private PayResultDialog mPayResultDialog;
	/**
	 * Payment route, "2" by default. Only when it is not "1" does payPreOperate send MixPayReq,
	 * and when it is "1" a web payment URL from the unified-pay reply is opened for result 201.
	 */
	private String make_channel = "2";
	/**
	 * In-flight guard for payPreOperate. It is set when MixPayReq or PostPayInfoReq is sent and
	 * cleared when either one succeeds or fails.
	 */
	private boolean PAYSTATUS;
	private IWXAPI api;
	private TextView tv_pay_submit;
	public String order_buy_info;
	private int pay_goods_type;
	private String member_type;
	/**
	 * Starts true, so the first onResume polls order status. It is cleared when the user taps
	 * submit or the server reports the order paid, and set again when a web payment page opens or
	 * the status is still unpaid.
	 */
	private boolean h5PayNotComplete = true;
	private String activityId, activityName;
	private String pay_goods_id;
	private String body, subject;
	private String image;
	private boolean isWeixin, isAli;
	boolean isBalance, isIntegral;
	/**
	 * Static flag, reset in onCreate and set once a payment is verified or finished with no cash
	 * part.
	 */
	public static boolean ifOrderFinish;
	private boolean isSetPassWord;
	private int coin_pay;
	private int viptype;
	public String type;
	private EditText et_order_price;
	private boolean isPaySuccess;
	private boolean isMallPaySuccess;
	/**
	 * Makes the settings and password requests run only after the first order-info reply, never
	 * again on later reloads.
	 */
	private boolean isFirstLoadSetting;

	/**
	 * Latest instance. setDefaultData sets it, and onDestroy clears it only if no newer instance
	 * has replaced it.
	 */
	public static MixPayNewActivity _instance;
	public static String mall_callbackurl;
	public static String callback_url;
	public static String return_url;
	private boolean GotoWebPay;

	public static String source;
	public static String recharge_flower_id;
	public static String uuid;
	/**
	 * Non-zero marks a mall order: 1 and 3 let the user edit deductions up to lmb_max and
	 * benbi_max, and 2 uses fixed deductions from the Intent. It is static because
	 * getPayCallBackUrl reads it.
	 */
	private static int mall_pay_modle;
	public static String order_id;
	private boolean isRecharge;
	/**
	 * Latest order info from the server; toggleNotEditModle copies its saved amounts back into the
	 * screen.
	 */
	private PayOrderInfo payOrderInfo;
	/**
	 * Taken from PayOrderInfo.isCode(). When it is true in mixed mode, the screen becomes a
	 * read-only "continue paying" view showing the saved split.
	 */
	private boolean isRepeatOrder;

	public static final int RESULT_CODE_PAY = 10001;
	/**
	 * Stops a second status poll from starting while one is waiting for its delay or its reply.
	 */
	private boolean isCheckOrderStatus;
	private boolean isMallPay;
	private int behaviorType;
	private String fromAppId;
	private String org_alias;
	private String share_app_name;
	private String share_userid;
	private String pfAppName;
	private String payInfo;
	private String community_name;
	private String community_logo;
	/**
	 * Cash value of the benbi and lianmengbi deductions; in mixed mode their sum plus rmb_price
	 * must equal total_fee before submit.
	 */
	private float jfb_price;
	private float stb_price;
	private TextView tv_actual_coin_amount, tv_lianmb_amount, tv_benbi_amount,
			tv_tip_benbi_deducation;
	private ImageView checkpay_rb_wx, checkpay_rb_zfb, checkpay_rb_lianmengbi,
			checkpay_rb_benbi, iv_lianmengbi, iv_benbi;
	private RelativeLayout ll_mode_wx, ll_mode_zfb, rl_mode_lianmengbi,
			rl_mode_benbi;
	/**
	 * "1" is mixed mode (coin deductions plus cash), "2" pays the whole total through one channel.
	 * It is static because getPayCallBackUrl reads it.
	 */
	private static String pay_type = "2";
	private TextView lianmengbi_pay_btn;
	private TextView benbi_pay_btn;
	private RelativeLayout rl_edit_lianmengbi, rl_edit_benbi;
	private LinearLayout ll_rmb_pay_module;
	private TextView tv_cbx_lianmb, tv_cbx_benbi;
	private TextView tv_edit_lianmb_deduction_amount, tv_edit_lianmb_balance,
			tv_edit_benbi_deduction_amount, tv_edit_benbi_balance;
	private LinearLayout ll_eco_edit_view, ll_eco_view, ll_deduction_list,
			ll_list_lianmb, ll_list_benbi;
	/**
	 * Coin balances from the settings reply, with negative values raised to 0.
	 */
	private float lmb_balance, ben_balance;
	private EditText et_input_benbi, et_input_lianmengbi;
	private TextView pay_need_money;
	private TextView tv_coin_amount;
	/**
	 * Total from the "PayMoney" extra. initData lets it replace total_fee unless the amount is
	 * typed by the user (behaviorType 76) or the extra is 0.
	 */
	private float payMoney;
	private String out_trade_no;
	private String coin_name;
	private String liveId;
	private String mall_key;
	private String mall_type;
	/**
	 * Stays true until setWeixinZhifubaoShow finds a cash channel. While it is true,
	 * calculateRMB's mixed path returns 0 and the deduction dialog leaves rmb_price unchanged.
	 */
	private boolean hideRmb;

	/**
	 * Watches the editable amount field, which is attached only for behaviorType 76, where the
	 * payer types the total.
	 */
	private TextWatcher editclick = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// "12.5" sets total_fee to 12.5, and unparsable text such as "." sets it to 0. An
			// empty field also sets 0 but posts no refresh, so the shown figures stay as they
			// were.
			if (StringUtils.isNotEmpty(s.toString())) {
				try {
					total_fee = Float.valueOf(s.toString().trim());
				} catch (NumberFormatException e) {
					total_fee = 0f;
				}
				// The refresh goes through the thread pool and back into mHandler, so the view
				// update itself runs on the thread that owns the handler.
				ThreadPoolUtil.getInstance().execute(updateRunnable);
			} else {
				total_fee = 0f;
			}
		}
	};

	/**
	 * Posts UPDATE_TEXTVIEW to mHandler; editclick runs it on the thread pool.
	 */
	Runnable updateRunnable = new Runnable() {
		public void run() {
			Message message = new Message();
			message.what = UPDATE_TEXTVIEW;
			mHandler.sendMessage(message);
		}
	};
	boolean isNeedSubmit;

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
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					// The signed result text goes to the server for checking, and the reply
					// (250005) finishes the order.
					VerifyPayReq req = new VerifyPayReq(250005,
							MixPayNewActivity.this);
					req.setParams(resultInfo);
					CMainHttp.getInstance().doRequest(req);
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						PririTorToast.showShort(MixPayNewActivity.this, "支付结果确认中");
					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						if ("1".equals(pay_type)) {
							// In mixed mode the order is reloaded, so a saved split shows up as a
							// repeat order.
							getOrderInfo();
						}
						unfreezeOrder();
					}
				}
			}
				break;
			case UPDATE_TEXTVIEW:
				// A zero total skips the recalculation, which leaves the previous amounts on
				// screen.
				if (total_fee != 0f) {
					rmb_price = calculateRMB();
					updatePayViewData();
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ydy_mix_pay_new);
		ifOrderFinish = false;
		// The receiver and views must exist before getFromIntent, which writes into pay_need_money
		// and et_order_price. initData must come last because it needs the Intent fields.
		setReceiver();
		initView();
		getFromIntent();
		initData();
	}

	public void getFromIntent() {
		Intent payIntent = getIntent();

		community_name = payIntent.getStringExtra("community_name");
		community_logo = payIntent.getStringExtra("community_logo");
		subject = payIntent.getStringExtra("subject");
		body = payIntent.getStringExtra("body");
		image = payIntent.getStringExtra("image");
		// A missing extra counts as 0; otherwise the trimmed text is parsed as a float.
		total_fee = Float.parseFloat(payIntent.getStringExtra("total_fee") == null ? "0"
				: payIntent.getStringExtra("total_fee").trim());

		// getTwoO shows 12.0 as "12.00" and leaves 12.5 as "12.5".
		pay_need_money.setText(getTwoO(total_fee));

		String tempPayMoney = payIntent.getStringExtra("PayMoney") == null ? "0"
				: payIntent.getStringExtra("PayMoney").trim();
		payMoney = Float.parseFloat(tempPayMoney);
		out_trade_no = payIntent.getStringExtra("out_trade_no");
		pay_goods_type = payIntent.getIntExtra("pay_goods_type", 0);
		member_type = payIntent.getStringExtra("member_type");
		pay_goods_id = payIntent.getStringExtra("pay_goods_id");
		total = payIntent.getStringExtra("total");
		uuid = payIntent.getStringExtra("uuid");
		callback_url = payIntent.getStringExtra("callback_url");
		mall_callbackurl = payIntent.getStringExtra("mall_callbackurl");
		liveId = payIntent.getStringExtra("liveId");
		fromAppId = payIntent.getStringExtra("fromAppId");
		mall_key = payIntent.getStringExtra("mall_key");
		mall_type = payIntent.getStringExtra("mall_type");

		behaviorType = payIntent.getIntExtra("behaviorType", 0);
		// Type 76 hides the fixed amount and shows an editor for decimal numbers, with the cursor
		// placed after any text already there.
		if (behaviorType == 76) {
			pay_need_money.setVisibility(View.GONE);
			et_order_price.setVisibility(View.VISIBLE);
			et_order_price.addTextChangedListener(editclick);
			et_order_price.setInputType(InputType.TYPE_CLASS_NUMBER
					| InputType.TYPE_NUMBER_FLAG_DECIMAL);
			et_order_price.setSelection(et_order_price.length());
		}
		coin_pay = payIntent.getIntExtra("coin_pay", 0);
		source = payIntent.getStringExtra("source");
		order_buy_info = payIntent.getStringExtra("order_buy_info");
		type = payIntent.getStringExtra("type");
		return_url = payIntent.getStringExtra("return_url");

		viptype = payIntent.getIntExtra("viptype", 0);

		activityId = payIntent.getStringExtra("activityId");
		activityName = payIntent.getStringExtra("activityName");
		pfAppName = payIntent.getStringExtra("pfAppName");

		org_alias = payIntent.getStringExtra("org_alias");
		share_app_name = payIntent.getStringExtra("share_app_name");
		share_userid = payIntent.getStringExtra("share_userid");

		// With neither an org alias nor a share app name, the share app name falls back to this
		// app's id from ContextUtil.
		if (TextUtils.isEmpty(org_alias) && TextUtils.isEmpty(share_app_name)) {
			share_app_name = ContextUtil
					.getAppId(MixPayNewActivity.this);
		}
		// A given fromAppId always takes the place of pfAppName.
		if (!TextUtils.isEmpty(fromAppId)) {
			pfAppName = fromAppId;
		}

		mall_pay_modle = payIntent.getIntExtra("mall_pay_modle", 0);
		// Mall orders also carry their deduction limits and cash_day; other orders keep these
		// fields at 0.
		if (mall_pay_modle != 0) {
			isMallPay = true;
			consume_lmb_num = payIntent.getFloatExtra("consume_lmb_num", 0);
			lmb_amount = payIntent.getFloatExtra("lmb_amount", 0);
			consume_benbi_num = payIntent.getFloatExtra("consume_benbi_num", 0);
			benbi_amount = payIntent.getFloatExtra("benbi_amount", 0);
			lmb_max = payIntent.getFloatExtra("lmb_max", 0);
			benbi_max = payIntent.getFloatExtra("benbi_max", 0);

			cash_day = payIntent.getIntExtra("cash_day", 0);

			// Mode 1 is only accepted when pfAppName matches this app's own name; otherwise a
			// toast is shown and finish() is called.
			if (mall_pay_modle == 1) {
				if (!AppInfoUtils.getPfAppName().equals(pfAppName)) {
					PririTorToast.showShort(MixPayNewActivity.this, "不能支付");
					finish();
				}
			}
		}
	}

	private void initData() {

		// Resets static fields such as pay_type and rmb_price, which may still hold values from an
		// earlier instance.
		setDefaultData();

		// coin_pay 1 makes initPaySettingInfo skip the request for coin-channel status.
		if ("open_fee".equals(type)) {
			coin_pay = 1;
		}
		if (null != callback_url) {
			// A recharge is marked by its callback path; for recharges, submit goes straight to
			// payPreOperate and the settings are never fetched.
			if (callback_url.contains("Wallet/rechargeCallback")) {
				isRecharge = true;
			}
		}

		if (behaviorType != 76
				&& payMoney != 0.0) {
			total_fee = payMoney;
		}
		// Starts the request chain; the reply (250006) shows the cash channels and then asks for
		// order info.
		getPayInfoNew(SYUserManager.getInstance().getUser().userName(),
				total_fee, "");

		// For typed-amount payments, the header shows the community name and its logo, loaded with
		// rounded corners.
		if (behaviorType == 76) {
			findViewById(R.id.rl_community_info).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.tv_community_name))
					.setText(community_name);
			ImageView iv_logo = (ImageView) findViewById(R.id.iv_org_logo);
			ImageLoader.getInstance().displayImage(community_logo, iv_logo,
					ZSImageOptions.getConfigCorner(mContext,
							R.drawable.robot_default_img).hierarchy);
		}

	}

	/**
	 * Applies the settings reply: balances, rates, pay type and route. For mixed mode it decides
	 * which deduction editors appear and what rates they use, then recomputes the cash part. For
	 * single-channel mode it asks which coin channels are open. The order matters:
	 * setPfAppNameConfig may override make_channel, and goods type 5 overrides it afterwards.
	 */
	private void initPaySettingInfo(PaySettingInfo paySetting) {
		coin_name = paySetting.getCoin_name();
		ben_balance = paySetting.getBen_balance();
		lmb_balance = paySetting.getLmb_balance();
		if (ben_balance < 0) {
			ben_balance = 0;
		}
		if (lmb_balance < 0) {
			lmb_balance = 0;
		}
		stb_scale = paySetting.getLmb();
		jfb_scale = paySetting.getBen_b();

		lmb_ex = paySetting.getLmb_ex();
		benbi_ex = paySetting.getBen_b_ex();

		make_channel = paySetting.getMake_channel();
		pay_type = paySetting.getPaytype();

		setPfAppNameConfig(paySetting);

		// A repeat order in mixed mode whose saved deductions cover the whole total turns the cash
		// channels off.
		if (setRepeatOrderView() && "1".equals(pay_type)
				&& add(jfb_price, stb_price) >= total_fee) {
			setToggleRmbUsable(false);
		}

		if (pay_goods_type == 5) {
			make_channel = "1";
		}

		// An empty balance disables its checkbox, so that deduction cannot be switched on.
		if (ben_balance == 0) {
			tv_cbx_benbi.setEnabled(false);
		}
		if (lmb_balance == 0) {
			tv_cbx_lianmb.setEnabled(false);
		}

		if ("1".equals(pay_type)) {
			if (isMallPay) {
				// 商铺下单
				if (mall_pay_modle == 1) {
					// 混合下单-无推送价格

					if (lmb_max != 0) {
						// Here stb_scale becomes a ratio: the cash value of the coin cap divided
						// by the total. For example, 50 coins at rate 0.1 give 5.00, and a total
						// of 20 gives 0.25.
						stb_scale = div(
								calculateDeductionVCoinToRmb(2,
										String.valueOf(lmb_max)), total_fee);
						rl_edit_lianmengbi.setVisibility(View.VISIBLE);
						ll_eco_edit_view.setVisibility(View.VISIBLE);
						ll_deduction_list.setVisibility(View.VISIBLE);
					}

					if (benbi_max != 0) {
						jfb_scale = div(
								calculateDeductionVCoinToRmb(1,
										String.valueOf(benbi_max)), total_fee);

						rl_edit_benbi.setVisibility(View.VISIBLE);
						ll_eco_edit_view.setVisibility(View.VISIBLE);
						ll_deduction_list.setVisibility(View.VISIBLE);
					}

				} else if (mall_pay_modle == 2) {
					// 混合下单-有推送价格

					if (consume_lmb_num != 0) {
						// Mode 2 uses the fixed amounts from the Intent and shows them only in the
						// read-only deduction list, not in the editors.
						stb_price = lmb_amount;
						stb_scale_num = consume_lmb_num;
						stb_scale = div(stb_price, total_fee);

						ll_deduction_list.setVisibility(View.VISIBLE);
						ll_list_lianmb.setVisibility(View.VISIBLE);
					}

					if (consume_benbi_num != 0) {
						jfb_price = benbi_amount;
						jfb_scale_num = consume_benbi_num;
						jfb_scale = div(jfb_price, total_fee);
						ll_deduction_list.setVisibility(View.VISIBLE);
						ll_list_benbi.setVisibility(View.VISIBLE);
					}
				} else {
					// Any other mall mode (3) sets up the same editable deductions as mode 1.
					if (lmb_max != 0) {
						stb_scale = div(
								calculateDeductionVCoinToRmb(2,
										String.valueOf(lmb_max)), total_fee);
						rl_edit_lianmengbi.setVisibility(View.VISIBLE);
						ll_eco_edit_view.setVisibility(View.VISIBLE);
						ll_deduction_list.setVisibility(View.VISIBLE);
					}

					if (benbi_max != 0) {
						jfb_scale = div(
								calculateDeductionVCoinToRmb(1,
										String.valueOf(benbi_max)), total_fee);

						rl_edit_benbi.setVisibility(View.VISIBLE);
						ll_eco_edit_view.setVisibility(View.VISIBLE);
						ll_deduction_list.setVisibility(View.VISIBLE);
					}

				}
			} else {
				// 非商铺下单
				if (stb_scale != 0) {
					rl_edit_lianmengbi.setVisibility(View.VISIBLE);
					ll_eco_edit_view.setVisibility(View.VISIBLE);
					ll_deduction_list.setVisibility(View.VISIBLE);
				}

				if (jfb_scale != 0) {
					rl_edit_benbi.setVisibility(View.VISIBLE);
					ll_eco_edit_view.setVisibility(View.VISIBLE);
					ll_deduction_list.setVisibility(View.VISIBLE);
				}

				initDeductionAmount();
			}

		} else if ("2".equals(pay_type)) {

			// Single-channel mode asks the server which coin channels to show, unless coin_pay is
			// 1.
			if (coin_pay != 1) {
				// 调用获取支付配置；
				getIfOpenPayInfo();
			}
		}

		rmb_price = calculateRMB();
		updatePayViewData();

	}

	/**
	 * Decides whether make_channel is forced to "1", which happens by falling through to the last
	 * line, or kept from the settings, which happens through the early returns. A mall order from
	 * this same app keeps it, but mode 1 with route "1" closes the screen. A mall order from
	 * another app is forced to "1" only in modes 2 and 3, and an empty pfAppName closes the
	 * screen. For other orders, except goods type 5, the settings' pfappname is adopted when none
	 * was given, and a match with this app keeps the value.
	 */
	private void setPfAppNameConfig(PaySettingInfo paySetting) {
		if (isMallPay) {
			if (AppInfoUtils.getPfAppName().equals(pfAppName)) {
				// 当前app与pfAppName同属一个APP
				if (mall_pay_modle == 1) {
					if ("1".equals(make_channel)) {
						finish();
					}
				}
				return;
			}
			// 当前app与pfAppName分属不同APP
			if (mall_pay_modle != 2 && mall_pay_modle != 3) {
				return;
			}
			if (TextUtils.isEmpty(pfAppName)) {
				finish();
				return;
			}
		} else if (pay_goods_type != 5) {
			if (TextUtils.isEmpty(fromAppId) && TextUtils.isEmpty(pfAppName)) {
				pfAppName = paySetting.getPfappname();
			}
			if (AppInfoUtils.getPfAppName().equals(pfAppName)) {
				return;
			}
		}
		make_channel = "1";
	}

	/**
	 * Returns true only for a repeat order in mixed mode, after switching the screen to read-only
	 * and redrawing it.
	 */
	private boolean setRepeatOrderView() {
		if (isRepeatOrder && "1".equals(pay_type)) {
			toggleNotEditModle();
			updatePayViewData();
			return true;
		}

		return false;
	}

	/**
	 * Copies the balances, deduction values and coin counts into their views. filterZero shows 0
	 * as "0" instead of "0.0".
	 */
	private void updatePayViewData() {
		tv_edit_lianmb_balance.setText(getString(R.string.tip_lianmengbi_balance,
				String.valueOf(lmb_balance)));
		tv_edit_benbi_balance.setText(getString(R.string.tip_benbi_balance,
				String.valueOf(ben_balance), coin_name));
		tv_edit_lianmb_deduction_amount.setText(getString(
				R.string.tip_deduction_lianmengbi,
				String.valueOf(filterZero(stb_price))));
		tv_edit_benbi_deduction_amount.setText(getString(
				R.string.tip_deduction_benbi, coin_name,
				String.valueOf(filterZero(jfb_price))));
		tv_tip_benbi_deducation.setText(getString(R.string.tip_benbi_deduction,
				coin_name));
		et_input_benbi.setText(String.valueOf(filterZero(jfb_scale_num)));
		et_input_lianmengbi
				.setText(String.valueOf(filterZero(stb_scale_num)));
		updatePayAmount();
	}

	/**
	 * Mixed mode shows the cash remainder and each deduction subtracted; single-channel mode shows
	 * the full total.
	 */
	private void updatePayAmount() {
		if ("1".equals(pay_type)) {
			tv_coin_amount.setText("¥" + getTwoDotNum(rmb_price));
			tv_actual_coin_amount.setText("¥" + getTwoDotNum(rmb_price));
			tv_lianmb_amount.setText("-¥" + getTwoDotNum(stb_price));
			tv_benbi_amount.setText("-¥" + getTwoDotNum(jfb_price));
		} else {
			tv_coin_amount.setText("¥" + getTwoDotNum(total_fee));
		}
	}

	/**
	 * Used for repeat orders: hides both deduction editors and fills the amounts from the saved
	 * order info, if there is any. The deduction list stays visible only for non-zero amounts.
	 */
	private void toggleNotEditModle() {
		tv_pay_submit.setText("继续支付");
		ll_eco_edit_view.setVisibility(View.GONE);
		ll_eco_view.setVisibility(View.GONE);
		tv_tip_benbi_deducation.setText(getString(R.string.tip_benbi_deduction,
				coin_name));
		if (payOrderInfo != null) {
			jfb_price = payOrderInfo.getBenbi_amount();
			stb_price = payOrderInfo.getLmb_amount();
			rmb_price = payOrderInfo.getRmb_amount();
			stb_scale_num = payOrderInfo.getLmb_count();
			jfb_scale_num = payOrderInfo.getBenbi_count();
		}
		if (jfb_price != 0) {
			ll_deduction_list.setVisibility(View.VISIBLE);
			ll_list_benbi.setVisibility(View.VISIBLE);
			tv_actual_coin_amount.setVisibility(View.VISIBLE);
		} else {
			ll_list_benbi.setVisibility(View.GONE);
		}
		if (stb_price != 0) {
			ll_deduction_list.setVisibility(View.VISIBLE);
			ll_list_lianmb.setVisibility(View.VISIBLE);
			tv_actual_coin_amount.setVisibility(View.VISIBLE);
		} else {
			ll_list_lianmb.setVisibility(View.GONE);
		}
		if (stb_price == 0 && jfb_price == 0) {
			ll_deduction_list.setVisibility(View.GONE);
		}
		updatePayAmount();
	}

	/**
	 * Puts the screen and static fields back to a blank single-channel state before any reply
	 * arrives, and clears the stored PayMoney and mall-order values.
	 */
	private void setDefaultData() {
		pay_type = "2";
		make_channel = "2";
		rmb_price = 0f;
		hideRmb = true;
		coin_name = "本币";
		et_input_lianmengbi.setText("0");
		et_input_benbi.setText("0");
		updatePayAmount();
		tv_edit_lianmb_balance.setText(getString(R.string.tip_lianmengbi_balance,
				"0"));
		tv_edit_benbi_balance.setText(getString(R.string.tip_benbi_balance, "0",
				""));
		tv_edit_lianmb_deduction_amount.setText(getString(
				R.string.tip_deduction_lianmengbi, "0"));
		tv_edit_benbi_deduction_amount.setText(getString(
				R.string.tip_deduction_benbi, "", "0"));

		tv_cbx_benbi.setSelected(false);
		tv_cbx_lianmb.setSelected(false);
		et_input_benbi.setEnabled(false);
		et_input_lianmengbi.setEnabled(false);
		SYSharedPreferences.getInstance().putString("PayMoney", "");
		// Registers this screen as the current instance and clears CheckPayActivity's order number
		// for the new order.
		_instance = this;
		CheckPayActivity.out_trade_no = "";
		SYSharedPreferences.getInstance().putString("YDYPT_MALL_ORDER", "");

	}

	/**
	 * Converts a coin count to cash: type 1 uses benbi_ex, type 2 uses lmb_ex, and any other type
	 * gives 0. The result is cut to 2 decimals, so 37 coins at 0.1 give 3.70.
	 */
	private float calculateDeductionVCoinToRmb(int deduction_coin,
			String coinDeduction) {
		switch (deduction_coin) {
		case 1:
			return multi(coinDeduction, benbi_ex + "");
		case 2:
			return multi(coinDeduction, lmb_ex + "");
		}
		return 0;
	}

	/**
	 * Converts cash back to coins. Benbi is cut to 3 decimals and lianmengbi to 2, so 3.70 at rate
	 * 0.1 gives 37.00. The rate must not be 0, because BigDecimal.divide throws on a zero divisor.
	 */
	private float calculateDeductionRmbToVCoin(int deduction_coin,
			float coinDeduction) {
		switch (deduction_coin) {
		case 1:
			return div(coinDeduction, benbi_ex, 3);
		case 2:
			return div(coinDeduction, lmb_ex);
		}
		return 0;
	}

	/**
	 * Largest cash a deduction may cover, taking the scale as a percentage of the total. With
	 * jfb_scale 30 and a total of 20, div gives 0.30 and the result is 6.00.
	 */
	private float getVCoinMaxAmount(int deduction_coin) {
		float coin;
		if (deduction_coin == 1) {
			coin = div(jfb_scale, 100);
		} else {
			coin = div(stb_scale, 100);
		}
		return multi(total_fee + "", coin + "");
	}

	/**
	 * Works out the cash part for the current mode. In mixed mode, when the deductions reach the
	 * total, cash is turned off and 0 is returned. Otherwise the result is 0 while hideRmb is set,
	 * or else the total minus the deductions: 20 - (6 + 5) = 9.00. In single-channel mode,
	 * channels 3 and 4 put the whole total on one coin, and channels 1 and 2 zero both deductions.
	 */
	private float calculateRMB() {
		if ("1".equals(pay_type)) {
			if (add(jfb_price, stb_price) >= total_fee) {
				setToggleRmbUsable(false);
				return 0;
			}
		} else if ("2".equals(pay_type)) {
			// In single-channel mode rmb_price is written here directly, so callers that ignore
			// the return value still see the change.
			if (checkflag == 3
					|| checkflag == 4) {
				rmb_price = 0f;
			} else {
				rmb_price = total_fee;
			}

			if (checkflag == 1
					|| checkflag == 2) {
				rmb_price = total_fee;
				stb_scale_num = 0;
				jfb_scale_num = 0;
				stb_price = 0;
				jfb_price = 0;
			} else if (checkflag == 3 || checkflag == 4) {
				rmb_price = 0f;
				if (checkflag == 3) {
					stb_scale_num = calculateDeductionRmbToVCoin(
							2, total_fee);
					stb_price = total_fee;
				} else {
					jfb_scale_num = calculateDeductionRmbToVCoin(
							1, total_fee);
					jfb_price = total_fee;
				}
			}
			return rmb_price;
		}
		if (hideRmb) {
			return 0f;
		}
		setToggleRmbUsable(true);
		return subtract(total_fee, (add(jfb_price, stb_price)));
	}

	/**
	 * The userName and totalFee arguments go to CheckPayNewReq. Goods type 5 switches the request
	 * URL and also sends the org_alias field next to the org_alias argument.
	 */
	private void getPayInfoNew(String userName, float totalFee,
			String org_alias) {
		CheckPayNewReq req = new CheckPayNewReq(250006, MixPayNewActivity.this);
		if (pay_goods_type == 5) {
			req.setCheckpayurl();
			req.setParams(userName, totalFee + "", org_alias, MixPayNewActivity.this.org_alias);
			CMainHttp.getInstance().doRequest(req);
		} else {
			req.setParams(userName, totalFee + "", org_alias);
			CMainHttp.getInstance().doRequest(req);
		}
	}

	/**
	 * The org alias sent is empty by default, comes from ContextUtil for viptype 1, and is taken
	 * from the Intent for goods type 5.
	 */
	private void getPaySetting() {
		PaySettingReq req = new PaySettingReq(250014, MixPayNewActivity.this);
		String org_alias = "";
		if (viptype == 1) {
			org_alias = ContextUtil
					.getOrg_alias(MixPayNewActivity.this);
		}

		if (pay_goods_type == 5) {
			org_alias = MixPayNewActivity.this.org_alias;
		}
		req.setParams(pfAppName, org_alias);
		CMainHttp.getInstance().doRequest(req);
	}

	/**
	 * Shows the progress dialog; the reply (250017) or an error dismisses it in the response
	 * handlers.
	 */
	private void getOrderInfo() {
		showLoading();
		PayOrderInfoReq req = new PayOrderInfoReq(250017,
				MixPayNewActivity.this);
		req.setParams(out_trade_no);
		CMainHttp.getInstance().doRequest(req);
	}

	private void checkPasswordSetted() {
		PayPassWordSettingReq req = new PayPassWordSettingReq(250015,
				MixPayNewActivity.this);
		req.setParams();
		CMainHttp.getInstance().doRequest(req);
	}

	private void getIfOpenPayInfo() {
		GetPayInfoReq req = new GetPayInfoReq(250010, MixPayNewActivity.this);
		req.setParams();
		CMainHttp.getInstance().doRequest(req);
	}

	/**
	 * Sends the whole split (rates, coin counts, prices, channel and pay type) plus the order
	 * details. Goods type 5 sends org_alias where other orders send pfAppName, and pfAppName falls
	 * back to the app id.
	 */
	private void toVCoinUnifiedPay() {
		if (pfAppName == null) {
			pfAppName = AppInfoUtils.getAPPId();
		}
		VCoinUnitPayReq vCoinUnitPayReq = new VCoinUnitPayReq(250012,
				MixPayNewActivity.this);
		// rmb_price goes through getBigDecimalStr, so small values are sent in plain notation
		// rather than as "1.0E-4".
		vCoinUnitPayReq.setParams(out_trade_no, subject, SYUserManager
				.getInstance().getUserId(), SYUserManager.getInstance()
				.getUserName(), behaviorType + "", pay_goods_type == 5 ? org_alias
						: pfAppName, total_fee + "", make_channel + "", stb_scale + "",
				jfb_scale + "", stb_scale_num + "", jfb_scale_num
				+ "", getBigDecimalStr(rmb_price), stb_price + "", jfb_price
				+ "", coin_name, checkflag + "", pay_type, source,
				mall_callbackurl, mall_type, liveId, member_type,
				pay_goods_id, pay_goods_type, return_url, cash_day,
				activityId, activityName, org_alias, share_app_name, share_userid);
		CMainHttp.getInstance().doRequest(vCoinUnitPayReq);
	}

	/**
	 * Shows the progress dialog; a reply (250013) with code 200 goes on to submit.
	 */
	private void checkPassword(String password) {
		showLoading();
		CheckPasswordReq req = new CheckPasswordReq(250013,
				MixPayNewActivity.this);
		req.setParams(password);
		CMainHttp.getInstance().doRequest(req);
	}

	/**
	 * Registers a coin-only payment. The pay type sent is "2" for lianmengbi (checkflag 3) and "1"
	 * otherwise. The reply (250011) opens the confirmation page.
	 */
	private void postPayInfo() {
		PostPayInfoReq req = new PostPayInfoReq(250011, MixPayNewActivity.this);
		req.setParams(out_trade_no, AppInfoUtils
				.getAPPId(), subject, total_fee
				+ "", (checkflag == 3 ? "2"
						: "1"), mall_callbackurl, return_url, behaviorType
				+ "", SYUserManager.getInstance().getUserId(), SYUserManager
				.getInstance().getUserName(), mall_key, mall_type, liveId,
				member_type, out_trade_no, pay_goods_id, source, order_buy_info,
				activityId, activityName);

		CMainHttp.getInstance().doRequest(req);
	}

	/**
	 * Waits 1.3 seconds before asking for the status. The handler is created on the calling
	 * thread, here the main thread, and the reply (250016) clears isCheckOrderStatus.
	 */
	private void checkOrderStatus() {
		showLoading();
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				getOrderStatusReq req = new getOrderStatusReq(250016,
						MixPayNewActivity.this);
				req.setParams(out_trade_no);
				CMainHttp.getInstance().doRequest(req);
			}
		}, 1300);
	}

	/**
	 * Chooses the result URL in order: the two app-specific pages, then return_url for a
	 * mixed-mode mall order (which it also stores in callback_url), then callback_url with payment
	 * parameters added, and finally the order-detail page.
	 */
	public static String getPayCallBackUrl(String from) {
		if (AppInfoUtils.isChaoJiHongLian()) {
			return SuperChainCheckPayActivity.getPayCallBackUrl("1");
		}
		if (AppInfoUtils.isMayilian()) {
			return AntShareOfflinePayActivity.getPayCallBackUrl("1");
		}
		if (!StringUtils.isEmpty(mall_callbackurl) && mall_pay_modle != 0
				&& "1".equals(pay_type)) {
			// 商铺下单，回到return_url
			callback_url = return_url;
			return callback_url;
		} else if (!StringUtils.isEmpty(callback_url)) {
			return urlAddParam(callback_url, from);
		}
		return UrlConfig.orderDetail + "?flag=1&out_trade_no="
				+ CheckPayActivity.out_trade_no;
	}

	/**
	 * Adds the payment fields to the callback: '?' is used as the separator when the URL has none,
	 * '&' otherwise. callback_url is then cleared, so a second call to getPayCallBackUrl falls
	 * back to the order-detail page.
	 */
	public static String urlAddParam(String callback, String from) {
		String source = "userphone=" + "" + "&total=" + total + "&total_fee="
				+ getBigDecimalStr(rmb_price) + "&recharge_type=" + from
				+ "&recharge_os=1&recharge_flower_id=" + recharge_flower_id
				+ "&order_id=" + CheckPayActivity.out_trade_no
				+ "&app_jfb_uuid=" + uuid + "&out_trade_no=" + order_id;
		callback_url = null;
		if (callback.contains("?")) {
			source = callback + "&" + source;
		} else {
			source = callback + "?" + source;
		}
		return source;
	}

	/**
	 * Starts the payment leg for the selected channel. Coin-only channels register through
	 * postPayInfo, and no channel just closes the progress dialog. A cash channel sends MixPayReq
	 * only when the route is not "1" and the cash part is non-zero. PAYSTATUS blocks a second call
	 * until the first reply arrives.
	 */
	private void payPreOperate() {
		if (PAYSTATUS) {
			return;
		}
		showLoading();
		if (checkflag == 3
				|| checkflag == 4) {
			PAYSTATUS = true;
			postPayInfo();
		} else if (checkflag == 0) {
			pd.dismiss();
			return;
		} else {
			if (!"1".equals(make_channel)) {
				if (rmb_price == 0) {
					pd.dismiss();
					return;
				}
				PAYSTATUS = true;
				MixPayReq req = new MixPayReq(250008, MixPayNewActivity.this);
				// Alipay gets the cash amount as it is, while WeChat gets it multiplied by 100 and
				// cut to 2 decimals. For example, 9.9 is sent as "990.0".
				req.setPayPreOperate(getBigDecimalStr(rmb_price), checkflag
						+ "", StringUtils.isEmpty(body) ? "充值" : body, "0", "0",
						"0", out_trade_no, checkflag == 1 ? getBigDecimalStr(rmb_price)
								: getBigDecimalStr(multi(rmb_price + "", "100")),
						subject, "", "123456", image, pay_goods_type,
						pay_goods_id, member_type, liveId, order_buy_info);
				CMainHttp.getInstance().doRequest(req);
			}
		}
	}

	/**
	 * Goes through the float's decimal string, so 0.1f becomes "0.1" rather than the binary
	 * expansion, and toPlainString avoids exponent notation.
	 */
	private static String getBigDecimalStr(float rmb_price) {
		BigDecimal bigDecimalPrice = new BigDecimal("" + rmb_price);
		return bigDecimalPrice.toPlainString();
	}

	/**
	 * pd is created in initView; until then nothing is shown.
	 */
	private void showLoading() {
		if (pd != null && !pd.isShowing()) {
			pd.show();
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back key release calls unfreezeOrder before the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			unfreezeOrder();
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Polls once per resume while a web payment may still be open and no poll is already
		// running.
		if (h5PayNotComplete && !isCheckOrderStatus) {
			isCheckOrderStatus = true;
			checkOrderStatus();
		}
	}

	/**
	 * Progress dialog, created in initView. The response and error handlers dismiss it without a
	 * null check, so initView must run before any request is sent.
	 */
	private ProgressDialog pd;

	private void initView() {

		// The title bar comes first, because the colour helpers inherited from RightSwipeActivity
		// style it.
		mTitleBar = findViewById(R.id.checkpay_title);

		TextView bTitleText = (TextView) findViewById(R.id.activity_bar_title);

		pd = new ProgressDialog(this);
		pd.setCanceledOnTouchOutside(false);

		bTitleText.setText("支付");

		titleBarBgColorConfigure(mTitleBar);
		titleBarTextColorConfigure(bTitleText);

		pay_need_money = (TextView) findView(R.id.tv_order_price);
		et_order_price = (EditText) findView(R.id.et_order_price);
		ll_rmb_pay_module = (LinearLayout) findViewById(R.id.ll_rmb_pay_module);

		// 微信
		checkpay_rb_wx = (ImageView) findViewById(R.id.checkpay_rb_wx);

		// 支付宝
		checkpay_rb_zfb = (ImageView) findViewById(R.id.checkpay_rb_zfb);
		ll_mode_wx = (RelativeLayout) findViewById(R.id.rl_mode_wx);
		ll_mode_zfb = (RelativeLayout) findViewById(R.id.rl_mode_zfb);

		rl_mode_lianmengbi = (RelativeLayout) findViewById(R.id.rl_mode_lianmengbi);
		rl_mode_benbi = (RelativeLayout) findViewById(R.id.rl_mode_benbi);
		checkpay_rb_benbi = (ImageView) findViewById(R.id.checkpay_rb_benbi);
		checkpay_rb_lianmengbi = (ImageView) findViewById(R.id.checkpay_rb_lianmengbi);
		iv_lianmengbi = (ImageView) findViewById(R.id.iv_lianmengbi);
		iv_benbi = (ImageView) findViewById(R.id.iv_benbi);
		lianmengbi_pay_btn = (TextView) findViewById(R.id.lianmengbi_pay_btn);
		benbi_pay_btn = (TextView) findViewById(R.id.benbi_pay_btn);

		ll_mode_wx.setOnClickListener(this);
		ll_mode_zfb.setOnClickListener(this);

		rl_mode_lianmengbi.setOnClickListener(this);
		rl_mode_benbi.setOnClickListener(this);

		// The deduction editors and the deduction list are looked up inside their containers, so
		// these ids must be children of ll_eco_edit_view and ll_deduction_list.
		ll_eco_edit_view = (LinearLayout) findView(R.id.ll_eco_edit_view);
		tv_edit_lianmb_deduction_amount = (TextView) ll_eco_edit_view
				.findViewById(R.id.tv_edit_lianmb_deduction_amount);
		tv_edit_lianmb_balance = (TextView) ll_eco_edit_view
				.findViewById(R.id.tv_edit_lianmb_balance);
		tv_edit_benbi_balance = (TextView) ll_eco_edit_view
				.findViewById(R.id.tv_edit_benbi_balance);
		et_input_lianmengbi = (EditText) ll_eco_edit_view
				.findViewById(R.id.et_input_lianmengbi);
		et_input_benbi = (EditText) ll_eco_edit_view
				.findViewById(R.id.et_input_benbi);
		tv_edit_benbi_deduction_amount = (TextView) ll_eco_edit_view
				.findViewById(R.id.tv_edit_benbi_deduction_amount);
		tv_cbx_benbi = (TextView) ll_eco_edit_view
				.findViewById(R.id.tv_cbx_benbi);
		tv_cbx_lianmb = (TextView) ll_eco_edit_view
				.findViewById(R.id.tv_cbx_lianmb);
		rl_edit_lianmengbi = (RelativeLayout) ll_eco_edit_view
				.findViewById(R.id.rl_edit_lianmengbi);
		rl_edit_benbi = (RelativeLayout) ll_eco_edit_view
				.findViewById(R.id.rl_edit_benbi);

		ll_eco_view = (LinearLayout) findView(R.id.ll_eco_view);
		ll_deduction_list = (LinearLayout) findView(R.id.ll_deduction_list);
		tv_actual_coin_amount = (TextView) ll_deduction_list
				.findViewById(R.id.tv_actual_coin_amount);
		tv_lianmb_amount = (TextView) ll_deduction_list
				.findViewById(R.id.tv_lianmb_amount);
		tv_benbi_amount = (TextView) ll_deduction_list
				.findViewById(R.id.tv_benbi_amount);
		tv_tip_benbi_deducation = (TextView) ll_deduction_list
				.findViewById(R.id.tv_tip_benbi_deducation);
		ll_list_lianmb = (LinearLayout) ll_deduction_list
				.findViewById(R.id.ll_list_lianmb);
		ll_list_benbi = (LinearLayout) ll_deduction_list
				.findViewById(R.id.ll_list_benbi);
		tv_coin_amount = (TextView) findView(R.id.tv_coin_amount);

		tv_pay_submit = (TextView) findView(R.id.tv_pay_submit);
		tv_pay_submit.setOnClickListener(this);

		tv_cbx_benbi.setOnClickListener(this);
		tv_cbx_lianmb.setOnClickListener(this);

		// Clicking the coin inputs opens the numeric dialog in onClick instead of typing into the
		// field.
		et_input_benbi.setOnClickListener(this);
		et_input_lianmengbi.setOnClickListener(this);
	}

	/**
	 * Divides the first argument by the second and cuts the result to 2 decimals: div(5, 20) =
	 * 0.25 and div(2, 3) = 0.66.
	 */
	public float div(float divisor, float dividend) {
		return div(divisor, dividend, 2);
	}

	public float div(float divisor, float dividend, int scale) {
		if (scale < 0) {
			throw new IllegalArgumentException(
					"The scale must be a positive integer or zero");
		}
		// Going through decimal strings keeps float noise out of the result; ROUND_DOWN truncates
		// toward zero.
		BigDecimal b1 = new BigDecimal("" + divisor);
		BigDecimal b2 = new BigDecimal("" + dividend);
		return b1.divide(b2, scale, BigDecimal.ROUND_DOWN).floatValue();
	}

	/**
	 * Takes strings, so callers can pass user input straight in. Text that isn't a number makes
	 * the BigDecimal constructor throw NumberFormatException.
	 */
	public static float multi(String multiplicand, String multiplier) {
		return multi(multiplicand, multiplier, 2);
	}

	public static float multi(String multiplicand, String multiplier, int scale) {
		BigDecimal b1 = new BigDecimal(multiplicand);
		BigDecimal b2 = new BigDecimal(multiplier);
		// The product is cut to the given scale toward zero: "37" × "0.1" gives 3.70.
		return b1.multiply(b2).setScale(scale, BigDecimal.ROUND_DOWN)
				.floatValue();
	}

	/**
	 * Sum cut to 2 decimals. Amount checks compare these results with == and !=, so every term is
	 * truncated the same way.
	 */
	public float add(float augend, float addend) {
		BigDecimal b1 = new BigDecimal("" + augend);
		BigDecimal b2 = new BigDecimal("" + addend);
		return b1.add(b2).setScale(2, BigDecimal.ROUND_DOWN).floatValue();
	}

	public float subtract(float minuend, float subtrahend) {
		BigDecimal b1 = new BigDecimal("" + minuend);
		BigDecimal b2 = new BigDecimal("" + subtrahend);
		return b1.subtract(b2).setScale(2, BigDecimal.ROUND_DOWN)
				.floatValue();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the progress dialog is showing, the Back key is consumed so the screen stays open
		// during a request.
		if (keyCode == KeyEvent.KEYCODE_BACK && pd != null && pd.isShowing()) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Only a trailing ".0" is padded: 12.0 gives "12.00", and 12.5 stays "12.5".
	 */
	public String getTwoO(float num) {
		String string = "" + num;
		if (string.endsWith(".0")) {
			return num + "0";
		}
		return num + "";
	}

	private String filterZero(float in) {
		String s = in + "";
		if (s.equals("0.0") || s.equals("0.00")) {
			return "0";
		}
		return in + "";
	}

	/**
	 * Pads a single decimal digit to two: 9.5 gives "9.50" and 9.0 gives "9.00". Longer decimals
	 * are left as they are.
	 */
	public String getTwoDotNum(float f) {
		String num = getBigDecimalStr(f);
		if (num.contains(".")
				&& num.indexOf(".") == num.length() - 2) {
			num += "0";
		}
		return num;
	}

	/**
	 * Handles a successful MixPayReq reply for a cash channel. WeChat builds a PayReq from the
	 * reply body and sends it to the installed app. Alipay runs PayTask with the reply text on a
	 * new thread, and its result returns through mHandler.
	 */
	private void payOtherMoney(HttpJsonResponse response) {

		payMoney = total_fee;
		if (checkflag == 2) {
			// A reply with no order number only shows the server's message.
			if (response.getBodyJson().get("out_trade_no") == null) {
				String reason = response.getBodyJson().get("msg")
						.getAsString();
				PririTorToast.showShort(MixPayNewActivity.this, reason);
			} else {
				CheckPayActivity.out_trade_no = response.getBodyJson()
						.get("out_trade_no").getAsString();
				// 启动微信支付
				final JsonObject result = response.getBodyJson();
				try {
					PayReq req = new PayReq();
					JsonObject body = result.getAsJsonObject("body");
					req.appId = body.get("appid").getAsString();
					req.nonceStr = body.get("noncestr").getAsString();
					req.packageValue = "Sign=WXPay";
					req.partnerId = body.get("partnerid").getAsString();
					// The prepay id is also kept in the static recharge_flower_id, which
					// urlAddParam puts into the callback query.
					recharge_flower_id = body.get("prepayid").getAsString();
					req.prepayId = recharge_flower_id;
					req.timeStamp = body.get("timestamp").getAsString();
					req.sign = body.get("sign").getAsString();

					api = WXAPIFactory.createWXAPI(MixPayNewActivity.this,
							req.appId);
					api.registerApp(req.appId);
					// Without WeChat installed, the stored order number and mall order are
					// cleared, so no later screen picks up this unpaid order.
					if (api.isWXAppInstalled()) {
						// 发送请求
						api.sendReq(req);
					} else {
						unfreezeOrder();
						CheckPayActivity.out_trade_no = "";
						SYSharedPreferences.getInstance().putString("YDYPT_MALL_ORDER",
								"");
						PririTorToast.showShort(MixPayNewActivity.this,
								"支付失败，您还没有安装微信！");
					}
				} catch (Exception e) {
					Log.e("PAY_GET", "异常：" + e.getMessage());
					PririTorToast.showShort(MixPayNewActivity.this, "异常："
							+ e.getMessage());
				}
			}
		} else if (checkflag == 1) {
			CheckPayActivity.out_trade_no = response.getBodyJson()
					.get("out_trade_no").getAsString();
			// 启动支付宝支付
			payInfo = response.getBodyString();
			payInfo = payInfo.replace("\u00acify_url", "&notify_url");

			// PayTask.pay blocks until the user leaves the Alipay screen, so it runs off the main
			// thread and posts its result as SDK_PAY_FLAG.
			Runnable payRunnable = new Runnable() {
				@Override
				public void run() {
					// 构造PayTask 对象
					PayTask alipay = new PayTask(MixPayNewActivity.this);
					// 调用支付接口，获取支付结果
					String result = alipay.pay(payInfo, true);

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

	@Override
	public void onClick(final View v) {
		// Each channel row marks only its own icon as selected, sets checkflag and recomputes. In
		// single-channel mode, calculateRMB also moves the whole total onto the chosen coin or
		// onto cash.
		switch (v.getId()) {
		case R.id.rl_mode_zfb:
			hideSoftInput();
			checkpay_rb_zfb
					.setBackgroundResource(R.drawable.ydypt_checkpay_selected_icon);
			checkpay_rb_wx
					.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
			checkpay_rb_lianmengbi
					.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
			checkpay_rb_benbi
					.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
			checkflag = 1;
			calculateRMB();
			break;

		case R.id.rl_mode_wx:
			hideSoftInput();
			checkpay_rb_zfb
					.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
			checkpay_rb_wx
					.setBackgroundResource(R.drawable.ydypt_checkpay_selected_icon);
			checkpay_rb_lianmengbi
					.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
			checkpay_rb_benbi
					.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
			checkflag = 2;
			calculateRMB();
			break;

		case R.id.rl_mode_lianmengbi:
			hideSoftInput();
			checkpay_rb_zfb
					.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
			checkpay_rb_wx
					.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
			checkpay_rb_lianmengbi
					.setBackgroundResource(R.drawable.ydypt_checkpay_selected_icon);
			checkpay_rb_benbi
					.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
			checkflag = 3;
			calculateRMB();
			break;

		case R.id.rl_mode_benbi:
			hideSoftInput();
			checkpay_rb_zfb
					.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
			checkpay_rb_wx
					.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
			checkpay_rb_lianmengbi
					.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
			checkpay_rb_benbi
					.setBackgroundResource(R.drawable.ydypt_checkpay_selected_icon);
			checkflag = 4;
			calculateRMB();
			break;

		case R.id.et_input_lianmengbi:
		case R.id.et_input_benbi:
			// The dialog opens with the current coin count for the field that was clicked.
			String dialogInit = String
					.valueOf(filterZero(v.getId() == R.id.et_input_benbi ? jfb_scale_num
							: stb_scale_num));
			DialogUtils.getInstance().showDeductionInputDialog(
					MixPayNewActivity.this, dialogInit,
					new DialogUtils.DialogOnClickListener() {
						@Override
						public void onClick(String number) {
							if (v.getId() == R.id.et_input_benbi) {
								if (!checkDeductionAmount(number, 1)) {
									return;
								}
								// The benbi count is rebuilt from the truncated cash value to 3
								// decimals, so the field shows the coins actually charged.
								// Lianmengbi keeps the entered number cut to 2 decimals.
								jfb_price = calculateDeductionVCoinToRmb(1, number);
								jfb_scale_num = multi(
										"" + calculateDeductionRmbToVCoin(1,
												jfb_price), "1", 3);
								et_input_benbi.setText(filterZero(jfb_scale_num) + "");
							} else if (v.getId() == R.id.et_input_lianmengbi) {
								if (!checkDeductionAmount(number, 2)) {
									return;
								}
								stb_price = calculateDeductionVCoinToRmb(2, number);
								stb_scale_num = multi(number, "1", 2);
								et_input_lianmengbi.setText(filterZero(stb_scale_num) + "");
							}

							// With no cash channel, rmb_price is left as it was, so checkAmount
							// will flag a split that no longer adds up.
							if (!hideRmb) {
								rmb_price = calculateRMB();
							}

							updatePayViewData();
						}
					});

			break;

		case R.id.tv_cbx_lianmb:
			// Unchecking a coin drops its deduction to zero. Checking it only enables the editor;
			// the amount stays 0 until something is entered.
			if (tv_cbx_lianmb.isSelected()) {
				tv_cbx_lianmb.setSelected(false);
				et_input_lianmengbi.setEnabled(false);
				ll_list_lianmb.setVisibility(View.GONE);
				stb_price = 0;
				stb_scale_num = 0;
			} else {
				tv_cbx_lianmb.setSelected(true);
				et_input_lianmengbi.setEnabled(true);
				ll_list_lianmb.setVisibility(View.VISIBLE);
			}
			rmb_price = calculateRMB();
			updatePayViewData();
			break;

		case R.id.tv_cbx_benbi:
			if (tv_cbx_benbi.isSelected()) {
				tv_cbx_benbi.setSelected(false);
				et_input_benbi.setEnabled(false);
				ll_list_benbi.setVisibility(View.GONE);
				jfb_price = 0;
				jfb_scale_num = 0;
			} else {
				tv_cbx_benbi.setSelected(true);
				et_input_benbi.setEnabled(true);
				ll_list_benbi.setVisibility(View.VISIBLE);
			}
			rmb_price = calculateRMB();
			updatePayViewData();
			break;

		case R.id.tv_pay_submit:
			// Besides the double-tap guard, clearing h5PayNotComplete stops onResume from polling
			// while this submit is running.
			if (FastDoubleCliceUtils.isFastDoubleClick()) {
				return;
			}
			h5PayNotComplete = false;
			if (!checkAmount()) {

				return;
			}
			hideSoftInput();
			// Recharges skip the unified request and go straight to the cash or coin leg.
			if (isRecharge) {
				payPreOperate();
			} else {
				if ("1".equals(pay_type)) {
					// In mixed mode, any deduction is enough to submit. With no deduction, a
					// typed-amount payment first needs a non-empty, non-"0" amount.
					if (jfb_price != 0 || stb_price != 0) {
						submit();
						return;
					}
					String price = et_order_price.getText().toString();
					if (behaviorType == 76
							&& (StringUtils.isEmpty(price) || price.equals("0"))) {
						ToastUtil.show(MixPayNewActivity.this, "请先输入付款金额");
						return;
					}
					submit();
				} else if ("2".equals(pay_type)) {
					submit();
				} else {
					payPreOperate();
				}
			}

			break;
		}
	}

	/**
	 * Pre-fills the largest deductions for non-mall mixed orders. Benbi is capped by its
	 * percentage and its balance; lianmengbi is also capped by whatever total benbi leaves.
	 * Example: total 20, benbi 30% at rate 1 gives 6 coins and 6.00; lianmengbi 80% at rate 0.1
	 * gives 160 coins. 16 + 6 exceeds 20, so it is cut to (20 - 6) / 0.1 = 140 coins, worth 14.00.
	 */
	private void initDeductionAmount() {
		float deductionBenbi = calculateDeductionRmbToVCoin(1,
				getVCoinMaxAmount(1));
		float deductionLianmb = calculateDeductionRmbToVCoin(2,
				getVCoinMaxAmount(2));
		// The form !(a < b) also catches NaN, replacing it with the balance.
		if (!(deductionBenbi < ben_balance)) {
			deductionBenbi = ben_balance;
		}

		if (!(deductionLianmb < lmb_balance)) {
			deductionLianmb = lmb_balance;
		}

		if (jfb_scale != 0 && ben_balance != 0) {
			jfb_price = calculateDeductionVCoinToRmb(1, deductionBenbi + "");
			jfb_scale_num = multi(
					"" + calculateDeductionRmbToVCoin(1, jfb_price), "1", 3);
			et_input_benbi.setText(filterZero(jfb_scale_num));
			tv_cbx_benbi.setSelected(true);
			et_input_benbi.setEnabled(true);
		}

		if (stb_scale != 0 && lmb_balance != 0) {
			// This variable first holds cash and, once it is over the total, is replaced by the
			// coin count for the remainder.
			float tempDeductionLianmb = add(
					calculateDeductionVCoinToRmb(2, deductionLianmb + ""),
					jfb_price);
			if (tempDeductionLianmb > total_fee) {
				tempDeductionLianmb = calculateDeductionRmbToVCoin(2,
						subtract(total_fee, jfb_price));

				if (!(deductionLianmb < tempDeductionLianmb)) {
					deductionLianmb = tempDeductionLianmb;
				}

			}
			stb_price = calculateDeductionVCoinToRmb(2, deductionLianmb + "");
			stb_scale_num = multi(deductionLianmb + "", "1", 2);
			et_input_lianmengbi.setText(filterZero(stb_scale_num));
			tv_cbx_lianmb.setSelected(true);
			et_input_lianmengbi.setEnabled(true);
		}
	}

	/**
	 * Only mixed mode is checked. Cash plus both deductions must equal the total exactly after
	 * 2-decimal truncation: a smaller sum fails with one message, and any other mismatch fails
	 * with another.
	 */
	private boolean checkAmount() {
		if ("1".equals(pay_type)) {
			if (add(rmb_price, add(jfb_price, stb_price)) < total_fee) {
				PririTorToast.showShort(MixPayNewActivity.this, "抵扣金额小于订单金额");
				return false;
			}
			if (add(rmb_price, add(jfb_price, stb_price)) != total_fee) {
				PririTorToast.showShort(MixPayNewActivity.this, "支付信息异常");
				return false;
			}
		}
		return true;
	}

	/**
	 * Validates a coin count typed in the dialog. The cap is the mall limit or the percentage cap,
	 * lowered to the balance, and lowered again so both deductions stay within the total. An entry
	 * above the cap sets the field to the cap, shows it, redraws and returns false. An entry below
	 * the 0.01 cash floor is rejected. For example, at rate 0.1 the smallest lianmengbi entry is
	 * 0.1 coins.
	 */
	private boolean checkDeductionAmount(String number, int deduction_coin) {
		float deductionMin = calculateDeductionRmbToVCoin(deduction_coin,
				MIN_DEDUCTION_AMOUNT);
		float deduction_amount = Float.parseFloat(number);
		float deductionMax;
		if (isMallPay) {
			if (deduction_coin == 1) {
				deductionMax = benbi_max < ben_balance ? benbi_max
						: ben_balance;
			} else {
				deductionMax = lmb_max < lmb_balance ? lmb_max : lmb_balance;
			}
		} else {
			deductionMax = calculateDeductionRmbToVCoin(deduction_coin,
					getVCoinMaxAmount(deduction_coin));
			if (deduction_coin == 1) {
				if (!(deductionMax < ben_balance)) {
					deductionMax = ben_balance;
				}
			} else {
				if (!(deductionMax < lmb_balance)) {
					deductionMax = lmb_balance;
				}
			}
		}

		float tempDeductionMax;

		// The other coin's current cash value is added first. For example, with stb_price 5, total
		// 20 and rate 1, the benbi cap becomes at most 15 coins.
		if (deduction_coin == 1) {
			tempDeductionMax = add(
					calculateDeductionVCoinToRmb(1, number),
					stb_price);
			if (tempDeductionMax > total_fee) {
				tempDeductionMax = calculateDeductionRmbToVCoin(1,
						subtract(total_fee, stb_price));

				if (!(deductionMax < tempDeductionMax)) {
					deductionMax = tempDeductionMax;
				}
			}

		} else {
			tempDeductionMax = add(
					calculateDeductionVCoinToRmb(2, number),
					jfb_price);
			if (tempDeductionMax > total_fee) {
				tempDeductionMax = calculateDeductionRmbToVCoin(2,
						subtract(total_fee, jfb_price));
				if (!(deductionMax < tempDeductionMax)) {
					deductionMax = tempDeductionMax;
				}
			}
		}

		if (deduction_amount > deductionMax) {
			if (deduction_coin == 1) {
				jfb_price = calculateDeductionVCoinToRmb(1, deductionMax + "");
				jfb_scale_num = multi(
						"" + calculateDeductionRmbToVCoin(1, jfb_price), "1", 3);
				et_input_benbi.setText(filterZero(jfb_scale_num) + "");
			} else {
				stb_price = calculateDeductionVCoinToRmb(2, deductionMax + "");
				stb_scale_num = multi(deductionMax + "", "1", 2);
				et_input_lianmengbi.setText(filterZero(stb_scale_num) + "");
			}
			PririTorToast.showShort(MixPayNewActivity.this,
					"您最大可以使用"
							+ (deduction_coin == 1 ? jfb_scale_num
									: stb_scale_num) + "个币用来抵扣");
			rmb_price = calculateRMB();
			updatePayViewData();
			return false;
		} else if (deduction_amount < deductionMin) {
			PririTorToast.showShort(MixPayNewActivity.this, "最小输入" + deductionMin
					+ "个币用来抵扣");
			return false;
		}
		return true;
	}

	/**
	 * The unified request (250012) is the one submit step; its reply decides whether a cash or
	 * coin leg follows.
	 */
	private void submit() {
		toVCoinUnifiedPay();
	}

	/**
	 * Always dismisses the progress dialog, then handles the error by request id. A failed status
	 * poll, order-info load or settings load shows the message and closes the screen. Failed
	 * payment legs clear PAYSTATUS, and a failed unified request reloads the order info.
	 */
	@Override
	public void onHttpError(IRequest request) {
		super.onHttpError(request);
		pd.dismiss();
		HttpJsonResponse hjr = (HttpJsonResponse) request.getResponse();
		if (request.getmId() == 250008) {
			// The cash leg may be retried, because payPreOperate checks PAYSTATUS first.
			PAYSTATUS = false;
		} else if (request.getmId() == 250011) {
			PAYSTATUS = false;
			if (hjr != null && hjr.json != null && hjr.json.has("msg")) {
				PririTorToast.showShort(MixPayNewActivity.this, hjr.json
						.get("msg").getAsString());
			}
		} else if (request.getmId() == 250016) {
			isCheckOrderStatus = false;
			PririTorToast.showShort(MixPayNewActivity.this,
					hjr != null && hjr.json != null && hjr.json.has("msg") ? hjr.json
							.get("msg").getAsString() : "网络异常");
			finish();
		} else if (request.getmId() == 250017) {
			PririTorToast.showShort(MixPayNewActivity.this,
					hjr != null && hjr.json != null && hjr.json.has("msg") ? hjr.json
							.get("msg").getAsString() : "网络异常");
			finish();
		} else if (request.getmId() == 250017) {
			if (hjr != null && hjr.json != null && hjr.json.has("msg")) {
				PririTorToast.showShort(MixPayNewActivity.this, hjr.json
						.get("msg").getAsString());
			} else {
				PririTorToast.showShort(MixPayNewActivity.this, "网络异常");
			}
		} else if (request.getmId() == 250015) {
			// 判断密码是否已经设置失败
			if (hjr != null && hjr.json != null && hjr.json.has("msg")) {
				PririTorToast.showShort(MixPayNewActivity.this, hjr.json
						.get("msg").getAsString());
			} else {
				PririTorToast.showShort(MixPayNewActivity.this, "网络异常");
			}
		} else if (request.getmId() == 250013) {
			if (hjr != null && hjr.json != null && hjr.json.has("msg")) {
				PririTorToast.showShort(MixPayNewActivity.this, hjr.json
						.get("msg").getAsString());
			} else {
				PririTorToast.showShort(MixPayNewActivity.this, "网络异常");
			}
		} else if (request.getmId() == 250012) {
			// The order may have been saved before the failure, so reloading shows it as a repeat
			// order.
			getOrderInfo();
			if (hjr != null && hjr.json != null && hjr.json.has("msg")) {
				PririTorToast.showShort(MixPayNewActivity.this, hjr.json
						.get("msg").getAsString());
			} else {
				PririTorToast.showShort(MixPayNewActivity.this, "网络异常");
			}
		} else if (request.getmId() == 250014) {
			PririTorToast.showShort(MixPayNewActivity.this,
					hjr != null && hjr.json != null && hjr.json.has("msg") ? hjr.json
							.get("msg").getAsString() : "网络异常");
			finish();
		}else if (request.getmId() == 250006) {
			PririTorToast.showShort(MixPayNewActivity.this,
					hjr != null && hjr.json != null && hjr.json.has("msg") ? hjr.json
							.get("msg").getAsString() : "网络异常");
		}

	}

	private void hideSoftInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindow().getDecorView()
				.getWindowToken(), 0);
	}

	/**
	 * Handles each reply by request id after dismissing the progress dialog. A reply with no
	 * HttpJsonResponse is ignored.
	 */
	@Override
	public void onHttpResponse(IRequest request) {
		super.onHttpResponse(request);
		pd.dismiss();

		HttpJsonResponse hjr = (HttpJsonResponse) request.getResponse();
		if (hjr == null) {
			return;
		}
		JsonObject jo = hjr.getBodyJson();
		switch (request.getmId()) {
		case 250006:
			if (jo == null) {
				return;
			}
			// Code "1" gives the channel flags. The cash channels are shown, the scroll area
			// appears, and the order-info load continues the start-up chain.
			if ("1".equals(jo.get("code").getAsString())) {
				try {
					JsonObject data = jo.get("data").getAsJsonObject();
					isAli = data.get("ali_status").getAsBoolean();
					isWeixin = data.get("wx_status").getAsBoolean();
					isBalance = data.get("banance_status").getAsBoolean();
					isIntegral = data.get("integral_status").getAsBoolean();
					setWeixinZhifubaoShow(isWeixin, isAli);
					findViewById(R.id.ydy_scroll).setVisibility(View.VISIBLE);

					getOrderInfo();
				} catch (Exception e) {
					Log.e("PAY_GET", "异常：" + e.getMessage());
				}
			}
			break;
		case 250011: {
			PAYSTATUS = false;
			pd.dismiss();
			if (hjr.json == null) {
				return;
			}

			PostPayStatusInfo info = new Gson().fromJson(hjr.json, new TypeToken<PostPayStatusInfo>() {
			}.getType());
			if (info == null) {
				return;
			}
			// Code 200 opens the coin confirmation page for the returned stream id; its result
			// comes back to onActivityResult with request code 200.
			if (info.getCode() == 200) {
				String stream_id = info.getStream_id();
				String url = BaseUrlRequest.HOST_CLOUDING_HTTPS() + "StbApi/payconf?stream_id="
						+ stream_id;
				Intent intent = new Intent(MixPayNewActivity.this,
						WebSrcViewActivity.class);
				intent.putExtra("source_url", url);
				intent.putExtra("page_type", "interactWeb");
				intent.putExtra("no_share", "1");
				startActivityForResult(intent, 200);
				overridePendingTransition(R.anim.left_in, R.anim.left_out);
			} else {
				PririTorToast.showShort(MixPayNewActivity.this, info.getMsg());
			}

			break;
		}
		case 250012: {
			if (hjr.json == null) {
				return;
			}

			H5PayInfo hpi = new Gson().fromJson(hjr.json, new TypeToken<H5PayInfo>() {
			}.getType());
			// Code 201 only shows the server message and stops.
			if (hpi != null && hpi.getCode() == 201) {
				PririTorToast.showShort(MixPayNewActivity.this, hpi.getMsg());
				return;
			}

			// A coin-only channel goes on to postPayInfo through payPreOperate.
			if ("2".equals(pay_type)
					&& (checkflag == 3 || checkflag == 4)) {
				payPreOperate();
				return;
			}

			// Route "2" with a cash part goes on to MixPayReq.
			if ("2".equals(make_channel)
					&& rmb_price > 0) {
				payPreOperate();
				return;
			}

			if (hpi != null) {
				if (hpi.getCode() == 600) {
					return;
				}
				// A web payment URL with no cash part is opened and treated as paid. With route
				// "1" it is opened for result 201 so the status is polled afterwards.
				if (hpi.getAlipay_type() == 1
						&& !TextUtils.isEmpty(hpi.getUrl())) {
					if (rmb_price == 0) {
						Intent i1 = new Intent(MixPayNewActivity.this,
								WebSrcViewActivity.class);
						i1.putExtra("source_url", hpi.getUrl());
						i1.putExtra("no_share", "1");
						startActivity(i1);
						isMallPaySuccess = true;
						finish();
						return;
					}
					if ("1".equals(make_channel)) {
						h5PayNotComplete = true;
						Intent i1 = new Intent(MixPayNewActivity.this,
								WebSrcViewActivity.class);
						i1.putExtra("source_url", hpi.getUrl());
						i1.putExtra("no_share", "1");
						i1.putExtra("h5pay_source", behaviorType != 0);
						i1.putExtra("pay_way", checkflag);
						startActivityForResult(i1, 201);
						overridePendingTransition(R.anim.left_in, R.anim.left_out);
						return;
					}
				}
				// In mixed mode, when coins cover everything and the server reports the platform
				// payment done, typed-amount orders load the result page, and VIP purchases
				// broadcast success before the screen closes.
				if ("1".equals(pay_type)
						&& rmb_price == 0
						&& hpi.getPlat_pay_status() == 1) {
					if (behaviorType == 76) {
						setPaySuccess(76);
						return;
					}
					if (behaviorType == 2
							&& viptype == 1) {
						setPaySuccess();
					}
					finish();
					return;
				}
			}
			break;
		}
		case 250005:
			// After Alipay is verified, goods type 0 opens the callback page built with source
			// "2", and types 1 to 5 broadcast success.
			switch (pay_goods_type) {
			case 0: {
				Intent i = new Intent(this, WebSrcViewActivity.class);
				i.putExtra("source_url", getPayCallBackUrl("2"));
				i.putExtra("page_type", "interactWeb");
				startActivity(i);
				overridePendingTransition(R.anim.left_in, R.anim.left_out);
				break;
			}
			case 1:
				setPaySuccess();
				break;
			case 2:
				setPaySuccess();
				break;
			case 3:
				setPaySuccess();
				break;
			case 4:
				setPaySuccess();
				break;
			case 5:
				setPaySuccess();
				break;
			}

			ifOrderFinish = true;

			finish();
			// Clears the stored order and pages kept in the activity stack, so the result is the
			// next thing the user sees.
			VeldaNiaActivityMgr.getInstance().removeMorePages("2");
			SYSharedPreferences.getInstance().putString("YDYPT_MALL_ORDER", "");
			CheckPayActivity.out_trade_no = "";
			break;
		case 250009:
			SYSharedPreferences.getInstance().putString("YDYPT_MALL_ORDER", "");
			CheckPayActivity.out_trade_no = "";
			// Submits again only when isNeedSubmit was set, clearing it first so this runs once.
			if (isNeedSubmit) {
				isNeedSubmit = false;
				submit();
			}
			break;
		case 250008:
			PAYSTATUS = false;
			pd.dismiss();
			if (jo == null) {
				return;
			}
			// Code "1" means the cash order was created. With no channel selected the order is
			// treated as done; otherwise the matching SDK payment starts.
			if ("1".equals(jo.get("code").getAsString())) {
				order_id = jo.get("out_trade_no").getAsString();
				CheckPayActivity.out_trade_no = order_id;
				if (checkflag == 0) {
					if (pay_goods_type == 0) {
						Intent i1 = new Intent(this, WebSrcViewActivity.class);
						i1.putExtra("source_url", UrlConfig.orderDetail
								+ "?flag=1&out_trade_no="
								+ CheckPayActivity.out_trade_no);
						i1.putExtra("page_type", "interactWeb");
						startActivity(i1);
						SYSharedPreferences.getInstance().putString(
								"YDYPT_MALL_ORDER", "");
						overridePendingTransition(R.anim.left_in, R.anim.left_out);
					} else {
						setPaySuccess();
					}

					ifOrderFinish = true;
					finish();
				} else {
					payOtherMoney(hjr);
				}
			} else {
				PririTorToast.showShort(MixPayNewActivity.this, jo.get("msg")
						.getAsString());
			}
			break;
		case 250010: {
			if (hjr.json == null) {
				return;
			}
			GetPayWayStatus getPayWayStatus = new Gson().fromJson(
					hjr.json, new TypeToken<GetPayWayStatus>() {
					}.getType());
			// Shows the benbi channel, with its logo and name from the server, when ratestatus is
			// "1", and the lianmengbi channel when stbstatus is "1".
			if (getPayWayStatus != null && getPayWayStatus.getCode() == 200) {
				if ("1".equals(getPayWayStatus.getRatestatus())) {
					ImageLoader.getInstance().displayImage(
							getPayWayStatus.getCoinlogo(), iv_benbi,
							ZSImageOptions.getConfigCorner(this,
									R.drawable.icon_benbi_default).hierarchy);
					if (!TextUtils.isEmpty(getPayWayStatus.getCoinname())) {
						benbi_pay_btn.setText(getPayWayStatus.getCoinname());
					}
					rl_mode_benbi.setVisibility(View.VISIBLE);
				}
				if ("1".equals(getPayWayStatus.getStbstatus())) {
					rl_mode_lianmengbi.setVisibility(View.VISIBLE);
				}
			}
			break;
		}
		case 250015:
			if (hjr.json != null) {
				if (!hjr.json.has("code")) {
					return;
				}
				// Marks that a payment password exists; the flag stays false when code is false or
				// missing.
				if (hjr.json.get("code").getAsBoolean()) {
					isSetPassWord = true;
				}
			}
			break;
		case 250016:
			isCheckOrderStatus = false;
			if (hjr.json != null) {
				if (!hjr.json.has("code")) {
					return;
				}
				// A paid order closes the screen in a way that depends on behaviorType. Types 3 to
				// 5 skip the overridden finish, so no result is set. The others open return_url or
				// the callback page, or load the typed-amount result. An unpaid order reloads the
				// order info.
				if (hjr.json.get("code").getAsBoolean()) {
					h5PayNotComplete = false;
					if (behaviorType == 3
							|| behaviorType == 4
							|| behaviorType == 5) {
						super.finish();
					} else if (behaviorType == 2
							&& viptype == 1) {
						setPaySuccess();
						finish();
					} else if (behaviorType == 2) {
						isPaySuccess = true;
						finish();
					} else if (behaviorType == 1
							|| behaviorType == 63
							|| behaviorType == 64) {
						Intent i1 = new Intent(this, WebSrcViewActivity.class);
						i1.putExtra("source_url", return_url);
						i1.putExtra("no_share", "1");
						startActivity(i1);
						isMallPaySuccess = true;
						finish();
					} else if (behaviorType == 6) {
						Intent i1 = new Intent(this, WebSrcViewActivity.class);
						i1.putExtra("source_url", getPayCallBackUrl(checkflag == 1 ? "2" : "1"));
						i1.putExtra("no_share", "1");
						startActivity(i1);
						super.finish();
					} else if (behaviorType == 76) {
						setPaySuccess(76);
					} else {
						Intent i2 = new Intent(this, WebSrcViewActivity.class);
						i2.putExtra("source_url", return_url);
						i2.putExtra("no_share", "1");
						startActivity(i2);
						isMallPaySuccess = true;
						finish();
						VeldaNiaActivityMgr.getInstance()
								.removeMorePages("2");
					}
				} else {
					h5PayNotComplete = true;
					getOrderInfo();
				}
			}
			break;
		case 250014: {
			if (hjr.json == null) {
				return;
			}
			PaySettingInfo payForeign = new Gson().fromJson(hjr.json,
					new TypeToken<PaySettingInfo>() {

					}.getType());
			if (payForeign == null) {
				return;
			}
			initPaySettingInfo(payForeign);
			break;
		}
		// Stores the order, marks a repeat order, and on the first reply only (outside recharges)
		// asks for the pay settings and the password status.
		case 250017: {
			if (hjr.json == null) {
				return;
			}
			PayOrderInfo payOrderInfo = new Gson().fromJson(hjr.json,
					new TypeToken<PayOrderInfo>() {

					}.getType());
			if (payOrderInfo == null) {
				return;
			}
			this.payOrderInfo = payOrderInfo;
			isRepeatOrder = payOrderInfo.isCode();
			if (!isRecharge && !isFirstLoadSetting) {
				getPaySetting();
				checkPasswordSetted();
				isFirstLoadSetting = true;
			}
			setRepeatOrderView();
			break;
		}
		case 250013:
			if (hjr.json == null) {
				break;
			}
			if (!hjr.json.has("code")) {
				break;
			}
			// Any code other than 200 shows the server message, or a default message when there is
			// none.
			if (hjr.json.get("code").getAsInt() != 200) {
				PririTorToast.showShort(
						MixPayNewActivity.this,
						hjr.json.get("msg") == null ? "密码错误" : hjr.json
								.get("msg").getAsString());
				break;
			}
			submit();
			break;
		case 100020:
			// Reply to the order-info call in setPaySuccess(76): the order and organisation fields
			// are passed to the payment callback screen, which replaces this one.
			try {
				String body = hjr.getBody().toString();
				JSONObject json = new JSONObject(body);
				JSONObject order_info = json.getJSONObject("order_info");
				String total = (String) order_info.get("total");
				String stb_price = (String) order_info.get("stb_price");
				String jfb_price = (String) order_info.get("jfb_price");
				String rmb_price = (String) order_info.get("rmb_price");
				JSONObject org_info = json.getJSONObject("org_info");
				String logo = (String) org_info.get("logo");
				String organization = (String) org_info.get("organization");
				String orgid = (String) org_info.get("orgid");
				String org_alias = (String) org_info.get("org_alias");
				IntentUtil.startPayCallback(MixPayNewActivity.this, total, stb_price,
						jfb_price, rmb_price, logo, organization, orgid, org_alias);
				finish();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Registered in onCreate and unregistered in onDestroy, so the receiver lives exactly as long
	 * as the activity.
	 */
	private void setReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_WX_PAY_FAIL);
		receiver = new PayReceiver();
		registerReceiver(receiver, filter);
	}

	public class PayReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A failed WeChat payment in mixed mode reloads the order, so the saved split shows
			// up.
			if (ACTION_WX_PAY_FAIL.equals(intent.getAction())
					&& "1".equals(pay_type)) {
				getOrderInfo();
			}
		}
	}

	@Override
	protected void onDestroy() {
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		if (_instance == this) {
			_instance = null;
		}
		super.onDestroy();
	}

	/**
	 * Shows each available cash channel. When no channel was chosen, Alipay is selected if it
	 * exists; WeChat is selected only when Alipay is absent, because checkflag is no longer 0 by
	 * then. With neither channel, cash is hidden (in mixed mode the whole row goes) and no channel
	 * stays selected.
	 */
	public void setWeixinZhifubaoShow(boolean isWeixin, boolean isAli) {
		ll_rmb_pay_module.setVisibility(View.VISIBLE);
		if (isAli) {
			ll_mode_zfb.setVisibility(View.VISIBLE);
			if (checkflag == 0) {
				checkpay_rb_zfb
						.setBackgroundResource(R.drawable.ydypt_checkpay_selected_icon);
				checkpay_rb_wx
						.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
				checkflag = 1;
			}
		} else {
			ll_mode_zfb.setVisibility(View.GONE);
		}
		if (isWeixin) {
			ll_mode_wx.setVisibility(View.VISIBLE);
			if (checkflag == 0) {
				checkpay_rb_zfb
						.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
				checkpay_rb_wx
						.setBackgroundResource(R.drawable.ydypt_checkpay_selected_icon);
				checkflag = 2;
			}
		} else {
			ll_mode_wx.setVisibility(View.GONE);
		}
		if (!isAli && !isWeixin) {
			if ("1".equals(pay_type)) {
				ll_rmb_pay_module.setVisibility(View.GONE);
			}
			hideRmb = true;
			checkflag = 0;
		}else{
			hideRmb = false;
		}
		rmb_price = calculateRMB();
	}

	/**
	 * Turning cash off clears both icons, disables the rows and leaves no channel selected.
	 * Turning it on re-enables the rows and selects Alipay, but only when no channel is selected
	 * yet.
	 */
	private void setToggleRmbUsable(boolean isUsable) {
		if (!isUsable) {
			checkpay_rb_wx
					.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
			checkpay_rb_zfb
					.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
			ll_mode_wx.setEnabled(false);
			ll_mode_zfb.setEnabled(false);
			checkflag = 0;
			return;
		}
		if (checkflag == 0) {
			checkpay_rb_zfb
					.setBackgroundResource(R.drawable.ydypt_checkpay_selected_icon);
			checkpay_rb_wx
					.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
			ll_mode_wx.setEnabled(true);
			ll_mode_zfb.setEnabled(true);
			checkflag = 1;
		}
	}

	public int getPayGoodsType() {
		return pay_goods_type;
	}

	// 是否需要调支付接口来支付
	public boolean isPlatePay() {
		return !"2".equals(make_channel);
	}

	/**
	 * Broadcasts "com.paysuccess" with this order's number and marks success, so finish returns
	 * the paid result.
	 */
	public void setPaySuccess() {
		PririTorToast.showShort(MixPayNewActivity.this, "支付成功");
		isPaySuccess = true;
		Intent i = new Intent("com.paysuccess");
		i.putExtra("out_trade_no", out_trade_no);
		sendBroadcast(i);
	}

	/**
	 * For typed-amount payments (76), it also loads the order details; that reply (100020) opens
	 * the result screen.
	 */
	public void setPaySuccess(int type) {
		PririTorToast.showShort(MixPayNewActivity.this, "支付成功");
		isPaySuccess = true;
		if (type == 76) {
			CMainHttp.getInstance().getOrderInfo(100020, out_trade_no,
					org_alias, MixPayNewActivity.this);
		}
	}

	@Override
	public void finish() {
		// Mall orders of behaviorType 1, 63 or 64 paid in mixed mode return through
		// finishPreMallPage instead. Other paid orders return RESULT_CODE_PAY with paySuccess set.
		if (behaviorType == 1
				|| behaviorType == 63
				|| behaviorType == 64) {
			if ("1".equals(pay_type) && isMallPaySuccess) {
				finishPreMallPage();
				return;
			}
		}

		if (isPaySuccess) {
			Intent i = new Intent();
			i.putExtra("paySuccess", true);
			setResult(RESULT_CODE_PAY, i);
		}
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 200 is the coin confirmation page: any returned data counts as paid. Request 201
		// is the web payment page, which starts a status poll if payment may still be pending.
		if (requestCode == 200) {
			if (data != null) {
				if (behaviorType == 3
						|| behaviorType == 4
						|| behaviorType == 5) {
					super.finish();
				} else {
					isPaySuccess = true;
					if (viptype == 1) {
						setPaySuccess();
					}
					finish();
				}
			}
		} else if (requestCode == 201) {
			if (h5PayNotComplete && !isCheckOrderStatus) {
				showLoading();
				isCheckOrderStatus = true;
				checkOrderStatus();
			}
		}
	}

	public void finishPreMallPage() {
		Intent i = new Intent();
		// Returns RESULT_OK with pay_finish_code 1 and closes without the checks in the overridden
		// finish.
		i.putExtra("pay_finish_code", 1);
		setResult(-1, i);
		super.finish();
	}

	private void unfreezeOrder() {
	}

	/**
	 * 生成订单号
	 */
	public static String createOrderNum() {
		Date date = new Date();
		// The pattern gives 17 digits, down to milliseconds, so two calls within the same
		// millisecond return the same number.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String newDate = sdf.format(date);
		return "ydy_" + newDate;
	}

	public void showLockedDialog() {
		// The dialog is created once and reused each time it is shown.
		if (mPayResultDialog == null) {
			mPayResultDialog = new PayResultDialog(this,
					R.layout.pay_result_dialog);
		}
		mPayResultDialog.show();
	}

	/**
	 * Three buttons: close only dismisses, confirm closes the payment screen, and cancel submits
	 * the payment again.
	 */
	public class PayResultDialog extends Dialog implements View.OnClickListener {

		private int mLayoutId;
		private Context mContext;
		private View dialog_confirm;
		private View btn_close;
		private View dialog_cancel;

		public PayResultDialog(Context context, int layoutId) {
			super(context, R.style.common_dialog_style);
			this.mContext = context;
			this.mLayoutId = layoutId;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			setContentView(mLayoutId);

			dialog_cancel = findView(R.id.dialog_cancel);
			dialog_confirm = findView(R.id.dialog_confirm);
			btn_close = findView(R.id.btn_close);

			dialog_confirm.setOnClickListener(this);
			btn_close.setOnClickListener(this);
			dialog_cancel.setOnClickListener(this);
		}

		public <T extends View> T findView(int id) {
			// The cast is unchecked, so the caller's expected type must match the view in the
			// layout.
			return (T) findViewById(id);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_close:
				dismiss();
				break;
			case R.id.dialog_confirm:
				MixPayNewActivity.this.finish();
				break;
			case R.id.dialog_cancel:
				MixPayNewActivity.this.submit();
				break;
			}
		}

	}

	public float getTwoPoint(float object) {
		// Truncates to two decimals through an int cast: 3.456 becomes 345.6 and then 345, giving
		// 3.45.
		return (int) (object * 100.0f) / 100.0f;
	}
}
