/*
 * Gate screen shown before a user can enter a community. The launcher passes the community data
 * and the user's membership flags as extras. onCreate reads them, builds the views, and shows
 * either a notice that the community has stopped, a VIP-only panel, or a panel for member or VIP
 * join. Taps go to BusinessJoinMemberPresenter to join or to pay for VIP. A "com.paysuccess"
 * broadcast, registered in onCreate and unregistered in onDestroy, hands the trade number back to
 * the presenter to complete the order.
 */
package com.priritor.business.activity;

import com.veldania.priritor.ui.ProgressBarHelper;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.priritor.business.interfaceviews.BusinessJoinMemberView;
import com.priritor.business.presenters.BusinessJoinMemberPresenter;
import com.zensarix.sdk.ContextUtil;
import com.veldania.priritor.R;
import com.veldania.priritor.activeshow.activity.InCommunityActivity;
import com.veldania.priritor.bases.RightSwipeActivity;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.platform.LayoutApi;
import com.veldania.priritor.ui.PririTorToast;
import com.veldania.priritor.utils.MyImageLoader;

public class BusinessJoinVIPActivity extends RightSwipeActivity implements View.OnClickListener,BusinessJoinMemberView {
	private LinearLayout percenter_focus_layout,percenter_vip_layout;
	private TextView tv_join_normal, tv_join_vip, tv_name, tv_desc, tv_only_member,activity_bar_title;
	private String community_logo, community_name, access_auth,community_intro,org_alias,is_buy_vip;
	/**
	 * These are the extra keys; invoke and getIntentData must use the same ones.
	 */
	private static final String MEMBER_ISPAY = "member_ispay";
	private static final String IS_EXPIRED = "is_expired";
	private static final String COMMUNITY_INTRO = "community_intro";
	private static final String IS_TRIAL = "is_trial";
	private static final String IS_BUY_VIP = "is_buy_vip";
	public static final String ORG_ALIAS = "org_alias";
	public static final String COMMUNITY_ID = "community_id";
	public static final String COMMUNITY_NAME = "community_name";
	public static final String COMMUNITY_LOGO = "community_logo";
	public static final String ACCESS_AUTH = "access_auth";
	public static final String function = "http://m.host.example/features.html";
	private String memberIsPay;
	private int is_expired;
	private int is_trial;
	private BusinessJoinMemberPresenter mPresenter;
	UpdateBroadCastReceiver updateReceiver;

	public static void invoke(Context context, String community_logo,
			String community_name, String org_alias, String access_auth,
			String memberIsPay,String community_intro,String is_buy_vip, int is_expired, int is_trial) {
		Intent intent = new Intent(context, BusinessJoinVIPActivity.class);
		intent.putExtra(COMMUNITY_LOGO, community_logo);
		intent.putExtra(COMMUNITY_NAME, community_name);
		intent.putExtra(ORG_ALIAS, org_alias);
		intent.putExtra(ACCESS_AUTH, access_auth);
		intent.putExtra(MEMBER_ISPAY, memberIsPay);
		intent.putExtra(COMMUNITY_INTRO, community_intro);
		intent.putExtra(IS_BUY_VIP, is_buy_vip);
		intent.putExtra(IS_EXPIRED, is_expired);
		intent.putExtra(IS_TRIAL, is_trial);
		// A non-Activity context has no task to start into, so NEW_TASK is needed there.
		if (!(context instanceof Activity)) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutApi
				.getLayoutResourceId(R.layout.business_join_vip));
		// Order matters. initView needs the logo, name and intro read here, and initData needs the
		// flags plus the views that initView finds.
		getIntentData();
		initView();
		initData();
		pbHelp = new ProgressBarHelper(this, null); // the VIP-info replies end its loading
		mPresenter = new BusinessJoinMemberPresenter(this, this, community_name,
				org_alias);
		mPresenter.getVIPInfo();
		// Stores this community's alias in static state on ContextUtil, where other code can read
		// it.
		ContextUtil.org_alias = org_alias;
		registerUpdateReceiver();
	}

	private void initView() {
		percenter_focus_layout = (LinearLayout) findView(R.id.percenter_focus_layout);
		percenter_vip_layout = (LinearLayout) findView(R.id.percenter_vip_layout);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_desc = (TextView) findViewById(R.id.tv_desc);
		tv_only_member = (TextView) findViewById(R.id.tv_only_member);
		tv_join_normal = (TextView) findViewById(R.id.tv_join_normal);
		tv_join_vip = (TextView) findViewById(R.id.tv_join_vip);
		tv_join_normal.setOnClickListener(this);
		tv_join_vip.setOnClickListener(this);
		ImageView logoIv = (ImageView) findView(R.id.shangmai_community_logo);

		// First preloads the logo into the shared loader with InCommunityActivity's options and no
		// target view, then shows it in logoIv through MyImageLoader.
		ImageLoader.getInstance()
				.loadImage(community_logo, InCommunityActivity.options, null);
		MyImageLoader.imageLoader.displayImage(community_logo, logoIv,
				MyImageLoader.options);

		tv_name.setText(community_name);
		tv_desc.setText(community_intro);
		activity_bar_title = (TextView) findView(R.id.activity_bar_title);
		activity_bar_title.setText("申请加入");
	}

	private void initData() {
		// is_trial == 1 overrides every access rule: the VIP panel shows a confirm button that
		// only closes the screen (see onClick).
		if (is_trial == 1) {// 社群已停止运营
			activity_bar_title.setText(community_name);
			percenter_focus_layout.setVisibility(View.GONE);
			percenter_vip_layout.setVisibility(View.VISIBLE);
			TextView tv_vip = (TextView) findView(R.id.tv_vip);
			tv_only_member.setText("该社群已停止运营，暂时无法访问");
			tv_vip.setText("确定");
			tv_vip.setBackgroundResource(R.drawable.btn_business_main_style);
			tv_vip.setClickable(true);
			tv_vip.setOnClickListener(this);
		} else {
			// access_auth "3" shows the VIP-only panel and "2" the member join panel. Other values
			// keep the visibility the layout gives both panels.
			if (access_auth.equals("3")) {// 仅VIP会员访问
				tv_only_member.setText("该社群仅支持VIP会员访问");
				percenter_focus_layout.setVisibility(View.GONE);
				percenter_vip_layout.setVisibility(View.VISIBLE);
				findView(R.id.tv_vip).setOnClickListener(this);
				TextView tv_vip = (TextView) findView(R.id.tv_vip);

				// The button comes from memberIsPay and is_buy_vip. For example, "2" with
				// is_expired 1 offers renewal; "1" with "1" offers to open VIP; "0" or "1" with
				// "0" shows a gray, unclickable button. Other combinations keep the layout text
				// and the listener set above.
				if (memberIsPay.equals("2") && is_expired == 1) { // 已过期续费
					tv_vip.setText("您的VIP会员已到期，点此续费");
					tv_vip.setBackgroundResource(R.drawable.btn_red_style);
					tv_vip.setClickable(true);
				} else if (memberIsPay.equals("1") && is_buy_vip.equals("1")) { // 未开通VIP
					tv_vip.setText("开通VIP会员");
					tv_vip.setBackgroundResource(R.drawable.btn_red_style);
					tv_vip.setClickable(true);
				} else if ((memberIsPay.equals("0") || memberIsPay.equals("1")) && is_buy_vip.equals("0")) { // 不支持购买VIP会员服务
						tv_vip.setText("暂不支持购买VIP会员服务");
						tv_vip.setBackgroundResource(R.drawable.gray_circle_selector);
						tv_vip.setClickable(false);
				} 
			} else if (access_auth.equals("2")) {// 仅会员访问
				tv_only_member.setText("该社群仅支持会员访问");
				percenter_focus_layout.setVisibility(View.VISIBLE);
				percenter_vip_layout.setVisibility(View.GONE);
				findView(R.id.tv_join_vip).setOnClickListener(this);
				findView(R.id.tv_join_normal).setOnClickListener(this);
				// When the community sells no VIP, only the plain join button stays.
				if (is_buy_vip.equals("0")) {
					tv_join_vip.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override  
	public void onClick(View v) {
		switch (v.getId()) {
		// Both VIP buttons share one path. In a stopped community the confirm button just closes
		// the screen.
		case R.id.tv_join_vip:// 开通VIP
		case R.id.tv_vip:// 开通VIP
			if (is_trial == 1) {
				finish();
			} else {
				mPresenter.goToPayForVip(false);
			}
			break;
		case R.id.tv_join_normal:// 加入社群
			mPresenter.joinVIP("1", "0");
			break;
		}
	}

	private void getIntentData() {
		Intent intent = getIntent();
		memberIsPay = intent.getStringExtra(MEMBER_ISPAY);
		community_logo = intent.getStringExtra(COMMUNITY_LOGO);
		community_name = intent.getStringExtra(COMMUNITY_NAME);
		access_auth = intent.getStringExtra(ACCESS_AUTH);
		community_intro = intent.getStringExtra(COMMUNITY_INTRO);
		org_alias = intent.getStringExtra(ORG_ALIAS);
		is_buy_vip = intent.getStringExtra(IS_BUY_VIP);
		// A missing flag defaults to 0, which counts as not expired and not stopped.
		is_expired = intent.getIntExtra(IS_EXPIRED, 0);
		is_trial = intent.getIntExtra(IS_TRIAL, 0);
	}

	   @Override
	    public void getPayDataSuccess(int requestCode, IRequest request) {
	        HttpJsonResponse response = (HttpJsonResponse)request.getResponse();
	        // Hides the loading indicator when the pay-data request succeeds.
	        pbHelp.goneLoading();
	        response.getBody();
	    }

	    @Override
	    public void getPayDataFail(int requestCode) {
	    	// On failure the loading indicator is hidden, the screen closes and a network error
	    	// toast is made.
	    	pbHelp.goneLoading();
	    	finish();
  	    	PririTorToast.makeText(BusinessJoinVIPActivity.this , "网络异常", Toast.LENGTH_SHORT);
	    }
	    
	    private void registerUpdateReceiver()
	    {
	    	IntentFilter filter = new IntentFilter();
	    	filter.addAction("com.paysuccess"); 
	    	updateReceiver = new UpdateBroadCastReceiver();
	    	// From API 33 the overload with flags is used, and RECEIVER_NOT_EXPORTED limits
	    	// delivery to broadcasts from inside this app. Older versions use the plain overload.
	    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
	    		registerReceiver(updateReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
	    	} else {
	    		registerReceiver(updateReceiver, filter);
	    	}
	    }
	    
	    /**
		 * 内部类，广播接收者
		 */
		 private class UpdateBroadCastReceiver extends BroadcastReceiver {
		 	@Override 
			 public void onReceive(Context context, Intent intent) {
				// The intent is checked for null before its action is compared.
				if (intent != null && intent.getAction().equals("com.paysuccess"))
				{
					String out_trade_no = intent.getStringExtra("out_trade_no");
					//回调接口，完成订单
					mPresenter.callbackPay(out_trade_no);
				}
			}
			 } 
		 
		 @Override
			protected void onDestroy() {
			 // Pairs with the registration in onCreate, so the receiver is released before the
			 // activity goes away.
			 unregisterReceiver(updateReceiver);
				super.onDestroy();
			}
		@Override
		public void refreshData() {
		}
}
