/*
 * Hosts a BusinessOrgGuideFragment in an otherwise empty content layout, started through invoke.
 * That method adds NEW_TASK when the caller is not an Activity. The tab-host callbacks do nothing,
 * and checkLogin always returns false.
 */
package com.priritor.business.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.priritor.business.fragment.BusinessOrgGuideFragment;
import com.veldania.priritor.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.fragment.MyFragmentTabHost;

/**
 * 承载 BusinessOrgGuideFragment 的 Activity
 */
public class BusinessOrgGuideActivity extends BaseActivity implements
		MyFragmentTabHost.OnTabClickListener {
	private BusinessOrgGuideFragment mFragment;

	public static void invoke(Context context) {
		Intent intent = new Intent(context, BusinessOrgGuideActivity.class);
		if (!(context instanceof Activity)) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business_empty_content);
		initFragment();
	}

	private void initFragment() {
		// A fragment restored after recreation is reused, so a second copy is not stacked in the
		// same container.
		mFragment = (BusinessOrgGuideFragment) getSupportFragmentManager()
				.findFragmentById(com.zensarix.sdk.R.id.content_layout);
		if (mFragment == null) {
			mFragment = new BusinessOrgGuideFragment();
			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			// The container id comes from the SDK's R class and must exist in
			// activity_business_empty_content.
			ft.add(com.zensarix.sdk.R.id.content_layout, mFragment);
			ft.show(mFragment);
			ft.commit();
		}
	}

	@Override
	public void setCurrentTabByIndex(int index) {

	}

	@Override
	public void setCurrentTabByTag(String tagTitle) {

	}

	@Override
	public boolean checkLogin(String title) {

		// Always returns false, so the tab host is told no login check applies.
		return false;
	}

	@Override
	public void setTabViewBageTips(int currentPosition, int tipCount) {

	}
}
