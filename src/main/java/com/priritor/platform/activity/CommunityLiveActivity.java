/*
 * Hosts a CommunityLiveFragment for one srp id, under a fixed title and a back button. invoke puts
 * the id in the intent. initView reads it back, hands it to a new fragment and places the fragment
 * in the container before the screen is shown. Swiping right is enabled.
 */
package com.priritor.platform.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.live.base.RightSwipeActivity;
import com.veldania.priritor.live.fragment.CommunityLiveFragment;

public class CommunityLiveActivity extends RightSwipeActivity {
	public static final String SRP_ID = "srp_id";
	private TextView tv_title;
	private ImageButton goBack;
	private FrameLayout fl_community_live;
	private String srp_Id;

	public static void invoke(Context context, String srpid) {
		Intent intent = new Intent(context, CommunityLiveActivity.class);
		intent.putExtra(CommunityLiveActivity.SRP_ID, srpid);
		// Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_community_live);
		initView();
	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_live_series);
		goBack = (ImageButton) findViewById(R.id.goBack);
		fl_community_live = (FrameLayout) findViewById(R.id.fl_community_live);

		srp_Id = getIntent().getStringExtra(SRP_ID);
		CommunityLiveFragment mCommunityLiveFragment1 = CommunityLiveFragment.newInstance(this);
		// The id is set before the transaction commits, so the fragment has it from the moment it
		// is added.
		mCommunityLiveFragment1.setSrpId(srp_Id);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// replace drops any fragment already in the container, so only this one is shown.
		ft.replace(R.id.fl_community_live, mCommunityLiveFragment1);
		ft.commit();

		setCanRightSwipe(true);
		goBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		tv_title.setText(getResources().getString(R.string.community_cicle_live));
	}
}
