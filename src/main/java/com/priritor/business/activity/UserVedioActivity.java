/*
 * Shows two swipeable pages of content for one user, under a title bar that shows the user's name,
 * with tabs that show the two counts passed in. invoke packs the user id, name and both counts
 * into the intent, and onCreate reads them back. onCreate then builds two WanghongFragment
 * instances whose arguments differ only in TYPE, and initView hands them to a
 * WanghongPagerAdapter. Tapping a tab layout or swiping moves the ViewPager, whose page listener
 * shows the underline for the current page. The tab-host and picker callbacks have empty bodies
 * here.
 */
package com.priritor.business.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priritor.business.adapter.WanghongPagerAdapter;
import com.priritor.business.fragment.WanghongFragment;
import com.priritor.special.activity.BaseAppCompat.BaseAppCompatActivity;
import com.veldania.priritor.R;
import com.veldania.priritor.activity.PickerMethod;
import com.veldania.priritor.fragment.MyFragmentTabHost;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.ydypt.utils.ColorConfigureUtils;

import java.util.ArrayList;
import java.util.List;

public class UserVedioActivity extends BaseAppCompatActivity implements MyFragmentTabHost.OnTabClickListener, PickerMethod, View.OnClickListener {
	List<Fragment> fragments=new ArrayList<Fragment>();
	private WanghongPagerAdapter adapter;
	private LinearLayout layout1;
	private TextView title1;
	private View line1;
	private LinearLayout layout2;
	private TextView title2;
	private View line2;
	private String userId;
	private String userName;
	private ViewPager mViewPager;
	private String create_video_num;
	private String praise_num;

	/**
	 * Starts this screen with the user id, name and two counts as string extras; onCreate reads
	 * them back under the same keys, so the key strings must match in both places.
	 */
	public static void invoke(Context cxt, String userId, String userName, String create_video_num, String praise_num){
		Intent _it = new Intent(cxt, UserVedioActivity.class);
		_it.putExtra("USERID", userId);
		_it.putExtra("USERNAME", userName);
		_it.putExtra("CREATE_VIDEO_NUM", create_video_num);
		_it.putExtra("PRAISE_NUM", praise_num);
		cxt.startActivity(_it);
	}

	/**
	 * Finishes the activity and returns to the previous screen.
	 */
	public void onBackwordUrlClick(View v) {
		this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().hide();
		setContentView(R.layout.user_vedio_layout);
		userId = getIntent().getStringExtra("USERID");
		userName = getIntent().getStringExtra("USERNAME");
		create_video_num = getIntent().getStringExtra("CREATE_VIDEO_NUM");
		praise_num = getIntent().getStringExtra("PRAISE_NUM");
		// The fragments must exist before initView hands the list to the pager adapter, so this
		// call has to come first.
		initFragMent();
		initView();
	}
	/**
	 * Builds the pages in order: index 0 gets TYPE "1" and index 1 gets TYPE "2", both with the
	 * same USERID. A fresh Bundle is made for the second fragment so the first fragment's
	 * arguments stay unchanged.
	 */
	private void initFragMent() {
		Bundle bundle = new Bundle();
		bundle.putString("TYPE", "1");
		bundle.putString("USERID", userId);
		WanghongFragment fragment1 = new WanghongFragment();
		fragment1.setArguments(bundle);
		fragments.add(fragment1);
		fragment1 = new WanghongFragment();
		bundle = new Bundle();
		bundle.putString("TYPE", "2");
		bundle.putString("USERID", userId);
		fragment1.setArguments(bundle);
		fragments.add(fragment1);
	}
	
	private void initView() {
		TextView tv = (TextView) findViewById(R.id.activity_bar_title);
		ColorConfigureUtils.setTitleBarTextColor(tv);
		RelativeLayout bar = (RelativeLayout) findViewById(R.id.web_src_navibar1);
		ColorConfigureUtils.setTitleBarBackground(bar);

		layout1 = (LinearLayout) findViewById(R.id.layout1);
		layout1.setOnClickListener(this);
		title1 = (TextView) findViewById(R.id.title1);
		line1 = findViewById(com.zensarix.sdk.R.id.line1);
		layout2 =  (LinearLayout) findViewById(R.id.layout2);
		layout2.setOnClickListener(this);
		title2 = (TextView) findViewById(R.id.title2);
		line2 = findViewById(R.id.line2);
		
		 mViewPager = (ViewPager) findViewById(R.id.community_vp_container);
		adapter= new  WanghongPagerAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(adapter);
		// The pager shows the fragments in the order initFragMent added them, so page 0 is TYPE
		// "1" and page 1 is TYPE "2".
		adapter.setList(fragments);
		// Swiping keeps the underline in step with the page; tab taps in onClick change the page
		// and reach showLine through this listener as well.
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
			   showLine(position);
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {}
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				
			}
		});
		tv.setText(userName);
		// Counts are appended after the label as given; a missing extra is null, and string
		// concatenation shows it as the text null.
		title1.setText("作品  "+create_video_num);
		title2.setText("喜欢  "+praise_num);
	}
	/**
	 * Hides both underlines, then shows the one for the page; any position other than 0 or 1
	 * leaves both hidden.
	 */
	private void showLine(int position) {
		line1.setVisibility(View.GONE);
		line2.setVisibility(View.GONE);
		switch (position) {
		case 0:
			line1.setVisibility(View.VISIBLE);
			break;
		case 1:
			line2.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
	@Override
	public void onHttpResponse(IRequest request) {
		int mId = request.getmId();
	}

	/**
	 * The tab-host and picker callbacks below have no effect here, and checkLogin always returns
	 * false.
	 */
	@Override
	public void setCurrentTabByTag(String tag) {
		
	}

	@Override
	public void setCurrentTabByIndex(int position) {
		
	}

	@Override
	public boolean checkLogin(String tabTag) {
		return false;
	}

	@Override
	public void setTabViewBageTips(int tabIndex, int count) {
		
	}

	@Override
	public void loadData(int position) {
		
	}

	/**
	 * Maps the two tab layouts to pages 0 and 1; other ids are ignored.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout1:
			mViewPager.setCurrentItem(0);
			break;
		case R.id.layout2:
			mViewPager.setCurrentItem(1);
			break;
		default:
			break;
		}
	}

}
