/*
 * Shows a payment result from string extras in the Intent: the paid amount, two lines that prefix
 * stb_price and jfb_price, and the organization's name and logo. One button only closes the
 * screen, and the other opens BusinessCommunityActivity for the same organization and then closes.
 */
package com.priritor.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.uil.ZSImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.veldania.priritor.R;
import com.veldania.priritor.bases.BaseActivity;

/**
 * 支付成功页面
 *
 */
public class PayCallbackActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_callback);
		Intent intent = getIntent();
		String total = intent.getStringExtra("total");
		String stb_price = intent.getStringExtra("stb_price");
		String jfb_price = intent.getStringExtra("jfb_price");
		String rmb_price = intent.getStringExtra("rmb_price");
		// These four are final because the tv_join_vip listener captures them and uses them after
		// onCreate returns.
		final String logo = intent.getStringExtra("logo");
		final String orgnaization = intent.getStringExtra("orgnaization");
		final String orgid = intent.getStringExtra("orgid");
		final String org_alias = intent.getStringExtra("org_alias");
		
		((TextView)findView(R.id.tv_content)).setText(rmb_price);
		((TextView) findView(R.id.tv_receiveset)).setText("\u96f6\u94b1\u62b5\u6263\u00a5"+stb_price);
		((TextView) findView(R.id.tv_savetogallery)).setText("\u79ef\u5206\u5e01\u62b5\u6263\u00a5"+jfb_price);
		((TextView) findView(R.id.tv_community_name)).setText(orgnaization);
		ImageView ivLogo = (ImageView) findViewById(R.id.iv_org_logo);
		// Loads the logo URL into ivLogo with options from ZSImageOptions.getConfigCorner built
		// around robot_default_img.
		ImageLoader.getInstance().displayImage(logo,ivLogo, ZSImageOptions.getConfigCorner(mContext,R.drawable.robot_default_img).hierarchy);
		findViewById(R.id.tv_join_normal).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.tv_join_vip).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {	
				// Passes orgid, logo, orgnaization and org_alias plus two empty strings, then
				// finish removes this screen so back does not return to it.
				BusinessCommunityActivity.invoke(PayCallbackActivity.this,orgid,logo,orgnaization,org_alias,"","");
				finish();
			}
		});
		
		
		
	}
}
