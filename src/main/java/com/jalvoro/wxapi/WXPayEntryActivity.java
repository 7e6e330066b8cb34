/*
 * Receives the WeChat SDK's payment result and settles the app's pending order to match it.
 * onCreate and onNewIntent hand the incoming intent to the IWXAPI, which calls onResp. On success,
 * onResp reads shared-preference flags and the static state of MixPayNewActivity, MixPayActivity
 * and CheckPayActivity, then opens a callback web page, closes the payment screens, or confirms
 * the order with the server. On cancel or configuration error it asks the server to unfreeze the
 * order and broadcasts a failure. Settling an order clears both CheckPayActivity.out_trade_no and
 * the "YDYPT_MALL_ORDER" preference.
 */
package com.jalvoro.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.jalvoro.R;
import com.priritor.special.activity.AntShareOfflinePayActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.veldania.priritor.activity.WebSrcViewActivity;
import com.veldania.priritor.countUtils.AppInfoUtils;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.net.ydypt.MixPayReq;
import com.veldania.priritor.net.ydypt.SynCheckOrderReq;
import com.veldania.priritor.payment.activity.MixPayActivity;
import com.veldania.priritor.payment.activity.MixPayNewActivity;
import com.veldania.priritor.platform.ShareApi;
import com.veldania.priritor.platform.ac.SrpWebViewActivity;
import com.veldania.priritor.ui.PririTorToast;
import com.veldania.priritor.utils.SYSharedPreferences;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.ydypt.activity.CheckPayActivity;
import com.veldania.priritor.ydypt.activity.SuperChainCheckPayActivity;

/**
 * 微信支付结果回调页面，根据返回码处理订单并关闭相关支付页面
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	/**
	 * Created once in onCreate and reused by onNewIntent, which delivers later results to this
	 * same instance.
	 */
	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ydy_weixinpay_pay_result);
		api = WXAPIFactory.createWXAPI(this, ShareApi.WEIXIN_APP_ID);
		api.handleIntent(getIntent(), this);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so that later getIntent calls return this result, not the one
		// that first launched the activity.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Set only for pay goods types 3 and 4; it keeps this activity open until the order check
		// request answers.
		boolean waitOrderCheck = false;
		// Codes other than 0, -2 and -4 match no case and only reach the finish() at the end.
		switch (resp.errCode) {
		case 0:
			// 5: 微信支付类型的回调
			if (resp.getType() == 5) {
				// 判断微信返回结果成功，只能判断支付是否成功
				String payMony = SYSharedPreferences.getInstance().getString(
						"PayMoney", "");
				// A stored pay amount or this recharge flag makes the success path skip all order
				// handling here. For example, a "PayMoney" of "10" goes straight to the isHuiai
				// broadcast check below.
				boolean  isFromRecharge = SYSharedPreferences.getInstance().getBoolean("isFromRecharge", false);
				try {
					if (StringUtils.isNotEmpty(payMony)) {
						// 有支付金额时不在此处理
					} else if (AppInfoUtils.isHuiai()) {

					}else {
						if (isFromRecharge){
							// 充值时不在此处理
						}else if(AppInfoUtils.isMixPay()){
							// Types 1 and 2 close the payment page at once, and types 3 and 4
							// first confirm the order with the server. Type 0, or no open
							// MixPayNewActivity, opens the payment callback page. Type 5 only
							// marks success with the argument 76, and any other type does nothing
							// before this activity closes.
							if (MixPayNewActivity._instance!=null){
								int payGoodsType = MixPayNewActivity._instance.getPayGoodsType();
								switch (payGoodsType){
									case 0:
										MixPayNewActivity.ifOrderFinish = true;
										// The jump runs on the main looper 200 ms later, after
										// onResp has already called finish(). The Handler is not
										// tied to this activity, so it still fires.
										new Handler().postDelayed(new Runnable() {
											@Override
											public void run() {
												paySuccessJumpToWeb();
											}
										}, 200);
										break;
									case 1:
									case 2:
									case 3:
									case 4:
										MixPayNewActivity._instance.setPaySuccess();
										if (payGoodsType!=3&&payGoodsType!=4){
											MixPayNewActivity.ifOrderFinish = true;
											closePayPage();
										}else {
											waitOrderCheck = true;
											// When the order number is empty or the order is
											// already finished, synCheckOrder returns at once and
											// the check below lets onResp finish normally.
											synCheckOrder();
										}
										break;
									case 5:
										MixPayNewActivity._instance.setPaySuccess(76);
										break;
								}
							}else {
								MixPayNewActivity.ifOrderFinish = true;
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										paySuccessJumpToWeb();
									}
								}, 200);
							}
						}else {
							// Marked finished before the type switch, so a later unfreezeOrder
							// call for this order returns without sending a request.
							MixPayActivity.ifOrderFinish = true;
							if (MixPayActivity._instance!=null){
								int payGoodsType = MixPayActivity._instance.getPayGoodsType();
								// Types outside 0 to 4 do nothing here.
								switch (payGoodsType){
									case 0:
										new Handler().postDelayed(new Runnable() {
											@Override
											public void run() {
												paySuccessJumpToWeb();
											}
										}, 200);
										break;
									case 1:
									case 2:
									case 3:
									case 4:
										MixPayActivity._instance.setPaySuccess();
										CheckPayActivity.out_trade_no = "";
										SYSharedPreferences.getInstance().putString("YDYPT_MALL_ORDER", "");
										MixPayActivity._instance.finish();
										break;
								}
							}else {
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										paySuccessJumpToWeb();
									}
								}, 200);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (AppInfoUtils.isHuiai()) {
					// 发送支付成功广播
					Intent intent = new Intent("ACTION_PAY_SUCCESS");
					sendBroadcast(intent);
					Intent intent1 = new Intent("com.updateWebview");
					sendBroadcast(intent1);
				}
			}
			break;
		case -4:// 支付信息配置错误
			unfreezeOrder();
			PririTorToast.showShort(this, "支付信息配置错误");
			if (AppInfoUtils.isHuiai()) {
				Intent intent = new Intent("ACTION_PAY_FAIL");
				sendBroadcast(intent);
			}else {
				Intent intent = new Intent("WX_PAY_FAIL");
				sendBroadcast(intent);
			}
			break;
		case -2:
			unfreezeOrder();
			PririTorToast.showShort(this, "您已取消支付");
			if (AppInfoUtils.isHuiai()) {
				Intent intent = new Intent("ACTION_PAY_FAIL");
				sendBroadcast(intent);
			}else {
				Intent intent = new Intent("WX_PAY_FAIL");
				sendBroadcast(intent);
			}
			break;
		}

		// Example: type 3 with order "A1" leaves waitOrderCheck true and ifOrderFinish false, so
		// the activity stays open until synCheckOrder's callback closes it. If the order number
		// was empty, no request was sent and the page closes here.
		if (waitOrderCheck && CheckPayActivity.out_trade_no != null
				&& CheckPayActivity.out_trade_no.length() > 0 && !MixPayNewActivity.ifOrderFinish){ //类型3、4时不在此关闭本页面
			return;
		}
		finish();
	}
	/**
	 * Clears the stored order number in both the static field and the preference, then finishes
	 * the current MixPayNewActivity instance.
	 */
	private void closePayPage(){
		CheckPayActivity.out_trade_no = "";
		SYSharedPreferences.getInstance().putString("YDYPT_MALL_ORDER", "");
		MixPayNewActivity._instance.finish();
	}

	/**
	 * Builds the intent for the payment callback page. The "qiyun" source picks SrpWebViewActivity
	 * and any other source picks WebSrcViewActivity, and a callback URL containing
	 * "headerhidden=1" adds no_back. It then clears the order markers and finishes whichever of
	 * the three payment screens are still open. The two branches differ only in which payment
	 * activity supplies the source, URL and instance.
	 */
	private void paySuccessJumpToWeb(){
		if (AppInfoUtils.isMixPay()){
			Intent intent  = null;
			if("qiyun".equals(MixPayNewActivity.source)){
				intent = new Intent(WXPayEntryActivity.this, SrpWebViewActivity.class);
			}else{
				intent = new Intent(WXPayEntryActivity.this, WebSrcViewActivity.class);
			}
			String payCallBackUrl = MixPayNewActivity.getPayCallBackUrl("1");
			intent.putExtra("source_url", payCallBackUrl);
			intent.putExtra("page_type", "interactWeb");
			if (payCallBackUrl.contains("headerhidden=1")){
				intent.putExtra("no_back","1");
			}
			WXPayEntryActivity.this.startActivity(intent);
			overridePendingTransition(R.anim.left_in, R.anim.left_out);
			CheckPayActivity.out_trade_no = "";
			SYSharedPreferences.getInstance().putString("YDYPT_MALL_ORDER", "");
			if (MixPayNewActivity._instance!=null){
				MixPayNewActivity._instance.finish();
			}
			if (SuperChainCheckPayActivity._instance!=null){
				SuperChainCheckPayActivity._instance.finish();
			}
			if (AntShareOfflinePayActivity._instance!=null){
				AntShareOfflinePayActivity._instance.finish();
			}

		}else {
			Intent intent  = null;
			if("qiyun".equals(MixPayActivity.source)){
				intent = new Intent(WXPayEntryActivity.this, SrpWebViewActivity.class);
			}else{
				intent = new Intent(WXPayEntryActivity.this, WebSrcViewActivity.class);
			}
			String payCallBackUrl = MixPayActivity.getPayCallBackUrl("1");
			intent.putExtra("source_url", payCallBackUrl);
			intent.putExtra("page_type", "interactWeb");
			if (payCallBackUrl.contains("headerhidden=1")){
				intent.putExtra("no_back","1");
			}
			WXPayEntryActivity.this.startActivity(intent);
			overridePendingTransition(R.anim.left_in, R.anim.left_out);
			CheckPayActivity.out_trade_no = "";
			SYSharedPreferences.getInstance().putString("YDYPT_MALL_ORDER", "");
			if (MixPayActivity._instance!=null){
				MixPayActivity._instance.finish();
			}
			if (SuperChainCheckPayActivity._instance!=null){
				SuperChainCheckPayActivity._instance.finish();
			}
			if (AntShareOfflinePayActivity._instance!=null){
				AntShareOfflinePayActivity._instance.finish();
			}
		}

	}

	/**
	 * Sends request 250008 to release the order held in out_trade_no. It does nothing when the
	 * number is null or empty, or when MixPayActivity has already marked the order finished. Only
	 * a successful response clears the stored order; an error leaves it set.
	 */
	private void unfreezeOrder() {
		if (CheckPayActivity.out_trade_no == null) {
			return;
		}
		if (CheckPayActivity.out_trade_no.length() == 0) {
			return;
		}
		if (MixPayActivity.ifOrderFinish){ //订单已完成时直接返回
			return;
		}
		MixPayReq req = new MixPayReq(250008,new IVolleyResponse() {
			@Override
			public void onHttpStart(IRequest request) {

			}

			@Override
			public void onHttpResponse(IRequest request) {
				SYSharedPreferences.getInstance().putString("YDYPT_MALL_ORDER", "");
				CheckPayActivity.out_trade_no = "";
			}

			@Override
			public void onHttpError(IRequest request) {

			}
		});
		req.setUnfreezeOrder(CheckPayActivity.out_trade_no);
		CMainHttp.getInstance().doRequest(req);
	}

	/**
	 * Asks the server to check the order in out_trade_no, skipping null, empty or finished orders.
	 * A response and an error both close the payment page and this activity, which onResp left
	 * open for this purpose.
	 */
	private void synCheckOrder(){
		if (CheckPayActivity.out_trade_no == null) {
			return;
		}
		if (CheckPayActivity.out_trade_no.length() == 0) {
			return;
		}
		if (MixPayNewActivity.ifOrderFinish){
			return;
		}
		SynCheckOrderReq orderReq = new SynCheckOrderReq(250018,new IVolleyResponse() {
			@Override
			public void onHttpStart(IRequest request) {

			}

			@Override
			public void onHttpResponse(IRequest request) {
				closePayPage();
				finish();
			}

			@Override
			public void onHttpError(IRequest request) {
				closePayPage();
				finish();
			}
		});
		orderReq.setParams(CheckPayActivity.out_trade_no);
		CMainHttp.getInstance().doRequest(orderReq);
	}

}
