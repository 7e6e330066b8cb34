/*
 * Lists discover items and opens the one tapped. initData shows a network error when offline;
 * otherwise it requests the list under id 90030 with the user's token. The reply is parsed into
 * HomePageItem objects and the progress helper switches between loading, no data and network
 * error. The refresh button repeats the request. A tap picks its destination from the item's
 * category: a search page, an in-app or external web page, a page without a title, or the app
 * bible screen with a web page as fallback.
 */
package com.priritor.platform.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldania.priritor.R;
import com.veldania.priritor.activity.MainActivity;
import com.veldania.priritor.activity.SRPActivity;
import com.veldania.priritor.adapter.DiscoverAdapter;
import com.veldania.priritor.bases.RightSwipeActivity;
import com.veldania.priritor.countUtils.UmengStatisticUtil;
import com.veldania.priritor.countUtils.UpEventAgent;
import com.veldania.priritor.module.HomePageItem;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.net.discover.GetDiscoverListRequest;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.ui.ProgressBarHelper;
import com.veldania.priritor.utils.ActivityUtils;
import com.veldania.priritor.utils.IntentUtil;
import com.veldania.priritor.utils.SYUserManager;
import com.veldania.priritor.utils.UserInfoUtils;

import java.util.ArrayList;

public class DiscoverActivity extends RightSwipeActivity implements ProgressBarHelper.ProgressBarClickListener, AdapterView.OnItemClickListener {

	private TextView tv_title;
	private ListView mListView;
	private LinearLayout ll_loading;
	private ImageButton goBack;

	private ProgressBarHelper mProgressBarHelper;
	private ArrayList<HomePageItem> lists = new ArrayList<HomePageItem>();
	private DiscoverAdapter mDiscoverAdapter;

	public static void invoke(Context context) {
		Intent intent = new Intent(context, DiscoverActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_discover);

		initView();
		initData();
		// Listeners are bound only after initView has created the views and the progress helper
		// they use.
		bindEvent();
	}

	private void bindEvent() {
		goBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		mProgressBarHelper.setProgressBarClickListener(this);
		mListView.setOnItemClickListener(this);
	}

	private void initData() {
		tv_title.setText("发现");
		// Offline, no request is sent; the refresh button later calls getDiscoverList, which does
		// not check the network again.
		if (!CMainHttp.getInstance().isNetworkAvailable(this)) {
			mProgressBarHelper.showNetError();
			return;
		}
		getDiscoverList();
	}

	public void getDiscoverList() {
		// Each request, refresh included, starts by showing the loading view.
		mProgressBarHelper.showLoading();
		GetDiscoverListRequest request = new GetDiscoverListRequest(90030, this);
		request.setParams(SYUserManager.getInstance().getToken());
		request.setForceRefresh(true);
		CMainHttp.getInstance().doRequest(request);
	}

	private void initView() {
		goBack = (ImageButton) findViewById(R.id.goBack);
		tv_title = (TextView) findViewById(R.id.tv_title);
		mListView = (ListView) findViewById(R.id.discover_list);
		ll_loading = (LinearLayout) findView(R.id.ll_data_loading);
		mProgressBarHelper = new ProgressBarHelper(this, ll_loading);
		mDiscoverAdapter = new DiscoverAdapter(this);
		mListView.setAdapter(mDiscoverAdapter);
		setCanRightSwipe(true);
	}

	@Override
	public void onHttpResponse(IRequest request) {
		super.onHttpResponse(request);
		switch (request.getmId()) {
		case 90030:// 发现
			getDiscoverListSuccess((HttpJsonResponse) request.getResponse());
			break;
		}
	}

	private void getDiscoverListSuccess(HttpJsonResponse resp) {
		// Replaces lists with a new parse; a null result or an empty array shows the no-data view.
		lists = new Gson().fromJson(resp.getBodyArray(), new TypeToken<ArrayList<HomePageItem>>() {
		}.getType());
		if (lists != null && lists.size() > 0) {
			mDiscoverAdapter.setList(lists);
			mDiscoverAdapter.notifyDataSetChanged();
			mProgressBarHelper.goneLoading();
		} else {
			mProgressBarHelper.showNoData();
		}
	}

	@Override
	public void onHttpError(IRequest request) {
		super.onHttpError(request);
		switch (request.getmId()) {
		case 90030:// 发现
			// Any failure of this request, not only a lost connection, shows the network error
			// view with its refresh button.
			mProgressBarHelper.showNetError();
			break;
		}
	}

	@Override
	public void clickRefresh() {
		getDiscoverList();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		UmengStatisticUtil.onEvent(this, "discover_item_click");
		// The item comes from the adapter, which holds what setList last received.
		HomePageItem item = (HomePageItem) mDiscoverAdapter.getItem(position);
		switchContent(item, position);
	}

	public void switchContent(HomePageItem item, int position) {
		try {
			// valueOf throws for a category name the enum lacks or for null; the empty catch then
			// turns the tap into a no-op.
			HomePageItem.CATEGORY category = HomePageItem.CATEGORY.valueOf(item.category());
			// Logged only after the category parses, for every category including unhandled ones.
			UpEventAgent.onZSDevDiscoverItem(this, item.title());
			switch (category) {
			case srp:
				Intent intent = new Intent(this, SRPActivity.class);
				intent.putExtra("keyword", item.keyword());
				intent.putExtra("srpId", item.srpId());
				startActivity(intent);
				// Must follow startActivity to replace the default animation for this transition.
				this.overridePendingTransition(com.zensarix.sdk.R.anim.left_in, com.zensarix.sdk.R.anim.left_out);
				break;
			case interactWeb:
				// isOutBrowser picks between IntentUtil.gotoWeb with the activity from
				// UserInfoUtils and an ACTION_VIEW intent for whatever app handles the url.
				if (!item.isOutBrowser()) {
					IntentUtil.gotoWeb(UserInfoUtils.getActivity(), item.url(), "interactWeb");
				} else {
					Intent intentBrowser = new Intent(Intent.ACTION_VIEW);
					intentBrowser.setData(Uri.parse(item.url()));
					startActivity(intentBrowser);
				}
				break;
			case interactNoHeadWeb:
				IntentUtil.toOpenNoTitleForUrl(this, item.url(), null);
				break;
			case app:
				// Checks that the app bible action resolves before starting it in a new task, and
				// falls back to UrlConfig.bible through IntentUtil.gotoWeb.
				if (ActivityUtils.isIntentAvailable(this, MainActivity.ACTION_APPBIBLE)) {
					Intent bibleIntent = new Intent("com.veldania.appbible.ACTION_APPBIBLE");
					bibleIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(bibleIntent);
					this.overridePendingTransition(com.zensarix.sdk.R.anim.left_in, com.zensarix.sdk.R.anim.left_out);
				} else {
					IntentUtil.gotoWeb(UserInfoUtils.getActivity(), UrlConfig.bible, "");
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
		}
	}

}
