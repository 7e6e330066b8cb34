/*
 * Preference setting screen: a RecyclerView whose adapter comes from UserSubscribePresenter, which
 * loads hot recommendations and the ball list and reports back through UserSubscribeView
 * callbacks. Closing by the button or Back opens an InterestDialog and asks the presenter to save
 * everything. Only saveFinish updates the dialog, broadcasts "refresh_ball_from_cache" and
 * finishes the activity.
 */
package com.priritor.platform.newsouyue.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.priritor.platform.newsouyue.presenters.UserSubscribePresenter;
import com.priritor.platform.newsouyue.viewinterface.UserSubscribeView;
import com.veldania.priritor.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.circle.view.InterestDialog;
import com.veldania.priritor.ui.ProgressBarHelper;

/**
 * app喜好设置页
 */

public class UserSubscribeActivity extends BaseActivity implements View.OnClickListener, UserSubscribeView {
	private View btn_close;
	private RecyclerView recy_content;
	private UserSubscribePresenter mPresenter;
	private InterestDialog suberDialg;

	private ProgressBarHelper list_progress;
	private View listLoading;

	public static void invoke(Context context) {
		Intent intent = new Intent(context, UserSubscribeActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_subscribe);
		initView();
		initPresenter();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void initView() {
		recy_content = (RecyclerView) findViewById(R.id.recy_content);
		btn_close = findViewById(R.id.btn_close);
		btn_close.setOnClickListener(this);

		listLoading = findView(R.id.list_loading);
		list_progress = new ProgressBarHelper(this, listLoading);
		// Retry repeats both loads that initPresenter starts, behind the loading indicator.
		list_progress.setProgressBarClickListener(new ProgressBarHelper.ProgressBarClickListener() {

			@Override
			public void clickRefresh() {
				list_progress.showLoading();
				if (mPresenter != null) {
					mPresenter.getHotRecommendData();
					mPresenter.getBallList(true, false);
				}
			}
		});
	}

	private void initPresenter() {
		// Created after initView, since the retry listener and the adapter set here rely on views
		// and this presenter.
		mPresenter = new UserSubscribePresenter(this, this);

		mPresenter.getHotRecommendData();
		mPresenter.getBallList(true, false);
		RecyclerView.Adapter adapter = mPresenter.getAdapter(recy_content);
		recy_content.setAdapter(adapter);

		list_progress.showLoading();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_close:
				finishWithSaveChange();
				break;
		}
	}

	/**
	 * 关闭时保存变更
	 */
	private void finishWithSaveChange() {
		// The dialog is created before saveAll, because saveFinish uses suberDialg.
		showSubDialog();
		if (mPresenter != null) {
			mPresenter.saveAll();
		}
	}

	/**
	 * 保存状态
	 */
	private void showSubDialog() {
		suberDialg = new InterestDialog(this);
		suberDialg.show();
		suberDialg.progress();
	}

	@Override
	public void onBackPressed() {
		// super is not called, so Back leaves the screen only once saveFinish runs.
		finishWithSaveChange();
	}

	@Override
	public void saveFinish(boolean success) {
		if (success) {
			suberDialg.subscribeRightNow();
		} else {
			suberDialg.subscribefailRightNow();
		}
		// The broadcast is sent after success and after failure alike, before the activity
		// finishes.
		Intent intent = new Intent();
		intent.setAction("refresh_ball_from_cache");
		sendBroadcast(intent);
		finish();
	}

	@Override
	public void showLoading() {
		list_progress.showLoading();
	}

	@Override
	public void GoneLoading() {
		list_progress.goneLoading();
	}

	@Override
	public void netError() {
		list_progress.showNetError();
	}
}
