/*
 * Lets the user join a community as an ordinary member or go to payment for VIP membership.
 * onCreate reads the org alias, state and community name, then builds a presenter and asks it for
 * VIP info. The presenter reports back through getPayDataSuccess or getPayDataFail. The two clicks
 * go to the presenter as joinVIP("1","0") or goToPayForVip(false). A "com.paysuccess" broadcast
 * passes its trade number to the presenter's callbackPay.
 */
package com.priritor.business.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.priritor.business.interfaceviews.BusinessJoinMemberView;
import com.priritor.business.presenters.BusinessJoinMemberPresenter;
import com.priritor.special.utils.ReleaseToMarketUtils;
import com.veldania.priritor.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.ui.ProgressBarHelper;
import com.veldania.priritor.ui.PririTorToast;
import com.veldania.priritor.utils.FastDoubleCliceUtils;

/*   
 * 这个是加入会员界面   
 */
public class BusinessJoinMemberActivity extends BaseActivity implements BusinessJoinMemberView, View.OnClickListener{
	private TextView vipText,vipTextDesc,normalText;
	private LinearLayout normal_join_layout,vip_join_layout;
	private BusinessJoinMemberPresenter mPresenter;
	private String org_alias;
	private String community_name;
	private TextView add_text;
	private View rl_vip_root;

	//接收支付成功的广播
	UpdateBroadCastReceiver updateReceiver;
	/**
	 * Takes an Activity, so no new-task flag is needed; the extra keys must match those read in
	 * onCreate.
	 */
	public static void startBusinessJoinMemberActivity(Activity activity,String org_alias,String state,String community_name) {
		Intent intent=new Intent(activity, BusinessJoinMemberActivity.class);
		intent.putExtra("ORG_ALIAS", org_alias);
		intent.putExtra("state", state);
		intent.putExtra("community_name", community_name);
		activity.startActivity(intent);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bussiness_join_member_layout);
		((TextView)findViewById(R.id.activity_bar_title)).setText("加入会员");
		pbHelp = new ProgressBarHelper(this, findViewById(R.id.ll_data_loading));
		// The loading view stays up until one of the presenter callbacks hides it.
		pbHelp.showLoading();
		org_alias=getIntent().getStringExtra("ORG_ALIAS");
		community_name=getIntent().getStringExtra("community_name");
	    normalText = (TextView) findView(R.id.normalText);
	    vipText = (TextView) findView(R.id.vipText);
	    vipTextDesc = (TextView) findView(R.id.vipTextDesc);
	    
	    normal_join_layout = (LinearLayout) findView(R.id.normal_join_layout);//加入普通会员
	    normal_join_layout.setOnClickListener(this);
	    vip_join_layout = (LinearLayout) findView(R.id.vip_join_layout);//加入VIP会员
	    vip_join_layout.setOnClickListener(this);
	    add_text = (TextView) findView(R.id.add_text);
	    // State "1" only greys the label as "已加入"; the ordinary-member click listener is still
	    // attached.
	    if("1".equals(getIntent().getStringExtra("state"))){
		   add_text.setText("已加入");
		   add_text.setTextColor(Color.parseColor("#CCCCCC"));
	    }
	    mPresenter = new BusinessJoinMemberPresenter(this, this,community_name,org_alias);
	    mPresenter.getVIPInfo();
	    rl_vip_root = findView(R.id.rl_vip_root);
	    registerUpdateReceiver();
	    // Hides the whole VIP block when the VIP switch is off; its click listener stays attached
	    // but cannot be reached.
	    if (!ReleaseToMarketUtils.isOpenCommunityVIP()){
	    	findView(R.id.rl_vip_root).setVisibility(View.GONE);
	    }
    }
	@Override
	public void onClick(View v) {
		// Repeated taps in quick succession are dropped so a second join or payment request is not
		// fired.
		if (FastDoubleCliceUtils.isFastDoubleClick())
			return;
		switch (v.getId()) {
		case R.id.normal_join_layout://普通会员注册
			mPresenter.joinVIP("1","0");
			break;
		case R.id.vip_join_layout://vip会员注册
			mPresenter.goToPayForVip(false);
			break;
		default:
			break;
		}

	}

	@Override
	public void getPayDataSuccess(int invocationId, IRequest request) {
		HttpJsonResponse httpJsonResponse = (HttpJsonResponse) request
				.getResponse();
		pbHelp.goneLoading();
		JsonObject body = httpJsonResponse.getBody();
		// The body must contain "ordinary", "vipName" and "vipPrice"; if one is missing, get
		// returns null and getAsString throws.
		normalText.setText(body.get("ordinary").getAsString());
		vipText.setText(body.get("vipName").getAsString());
		vipTextDesc.setText(getString(R.string.tip_join_vip,body.get("vipPrice").getAsString()));
	}

	@Override
	public void getPayDataFail(int invocationId) {
		// On failure the screen closes and shows a "网络异常" toast.
		pbHelp.goneLoading();
		finish();
		PririTorToast.makeText(this, "网络异常",
				Toast.LENGTH_SHORT);
	}

	
	@Override
	public void refreshData() {
	}

	private void registerUpdateReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.paysuccess");
		updateReceiver = new UpdateBroadCastReceiver();
		// From Android 13 the receiver is registered as not exported, so other apps' broadcasts
		// are not delivered to it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(updateReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(updateReceiver, intentFilter);
		}
	}

	private class UpdateBroadCastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The action check guards against null or other intents before the trade number is
			// forwarded.
			if (intent != null && intent.getAction().equals("com.paysuccess")) {
				String outTradeNo = intent.getStringExtra("out_trade_no");
				mPresenter.callbackPay(outTradeNo);
			}
		}
	}
	@Override
	protected void onDestroy() {
		// Matches registerUpdateReceiver in onCreate; unregistering twice would throw.
		unregisterReceiver(updateReceiver);
		super.onDestroy();
	}
}
