/*
 * Shows another user's personal page by reusing the community layout. It hides the share,
 * short-video publish and white areas, and makes the title bar transparent over the status bar.
 * The user id from the "USERID" extra is parsed as a long, both for the IM status check and for
 * the user-edit screen. The content is a BusinessOtherMineFragment, and results for request code 1
 * are passed on to the visible fragment.
 */
package com.priritor.business.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.priritor.special.activity.BaseAppCompat.BaseAppCompatActivity;
import com.priritor.special.fragment.BusinessOtherMineFragment;
import com.veldania.priritor.R;
import com.veldania.priritor.activity.ImUserEditActivity;
import com.veldania.priritor.circle.model.PersonPageParam;
import com.veldania.priritor.fragment.MyFragmentTabHost;
import com.veldania.priritor.im.util.IMApi;

import java.util.List;

/**
 * 他人个人主页
 */
public class BusinessOtherMineActivity extends BaseAppCompatActivity implements
		MyFragmentTabHost.OnTabClickListener {
	private BusinessOtherMineFragment mineFragment;
	private String userId;
	private View ll_white_title_bar, ivShare, ivCommunityFounction;

	/**
	 * userId must be a numeric string, because onCreate parses it with Long.parseLong; anything
	 * else throws NumberFormatException.
	 */
	public static void invoke(Context context, String userId) {
		Intent intent = new Intent(context, BusinessOtherMineActivity.class);
		intent.putExtra("USERID", userId);
		if (!(context instanceof Activity)) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The action bar is hidden so that only the layout's own title bar shows.
		getSupportActionBar().hide();
		setContentView(R.layout.activity_business_community);
		// The placeholder is sized to the status bar height and made visible, so the title bar
		// sits below the status bar.
		initStatusHeight(findView(R.id.state_bar_temp));
		findView(R.id.state_bar_temp).setVisibility(View.VISIBLE);
		userId = getIntent().getStringExtra("USERID");
		ivShare = findView(R.id.iv_share);
		ivShare.setVisibility(View.GONE);
		findView(R.id.duanshipin_pub).setVisibility(View.GONE);
		ivCommunityFounction = findView(R.id.iv_community_function);
		setWindowImmersiveState();
		ll_white_title_bar = findView(R.id.ll_white_title_bar);
		ll_white_title_bar.setBackground(null);
		findView(R.id.white_layout).setVisibility(View.GONE);

		findView(R.id.iv_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// A status of 1 hides the function button; any other status shows it.
		if (IMApi.getPersonStatus(Long.parseLong(userId)) != 1) {
			findView(R.id.iv_community_function).setVisibility(View.VISIBLE);
		} else {
			findView(R.id.iv_community_function).setVisibility(View.GONE);
		}
		findView(R.id.iv_community_function).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the edit screen with this user set as the viewer uid.
				PersonPageParam mPersonPageParam = new PersonPageParam();
				mPersonPageParam.setViewerUid(Long.parseLong(userId));
				ImUserEditActivity.invoke(BusinessOtherMineActivity.this,
						mPersonPageParam);
			}
		});
		initFragment();
	}

	private void initFragment() {
		Fragment restored = getSupportFragmentManager()
				.findFragmentById(com.zensarix.sdk.R.id.content_layout);
		// The instanceof check reuses a restored fragment only when it has the expected type.
		// Anything else in the container is ignored and a new fragment is added.
		if (restored instanceof BusinessOtherMineFragment) {
			mineFragment = (BusinessOtherMineFragment) restored;
		}
		if (mineFragment == null) {
			mineFragment = BusinessOtherMineFragment
					.newCommunityInstance(userId);
			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			ft.add(com.zensarix.sdk.R.id.content_layout, mineFragment);
			ft.show(mineFragment);
			ft.commit();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 is passed on. A result that is not OK, or has no data, reaches the
		// fragment as resultCode 0 (RESULT_CANCELED) with null data, so the fragment sees one kind
		// of cancel.
		if (requestCode == 1) {
			Fragment fragment = getVisibleFragment();
			if (fragment != null) {
				if (resultCode == RESULT_OK && data != null) {
					fragment.onActivityResult(requestCode, resultCode, data);
				} else {
					fragment.onActivityResult(requestCode, 0, null);
				}
			}
		}
	}

	/**
	 * Returns the first visible fragment in the manager's order, or null when none is visible.
	 */
	public Fragment getVisibleFragment() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		List<Fragment> fragments = fragmentManager.getFragments();
		for (Fragment fragment : fragments) {
			if (fragment != null && fragment.isVisible())
				return fragment;
		}
		return null;
	}

	@Override
	public void setCurrentTabByIndex(int index) {

	}

	@Override
	public void setCurrentTabByTag(String tagTitle) {

	}

	@Override
	public boolean checkLogin(String title) {

		// Always returns false to the tab host.
		return false;
	}

	@Override
	public void setTabViewBageTips(int currentPosition, int tipCount) {

	}
}
