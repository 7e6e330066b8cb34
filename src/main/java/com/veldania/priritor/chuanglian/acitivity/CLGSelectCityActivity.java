/*
 * Shows a city picker. The city list is read from a local cache on a background thread, then
 * posted back to the UI thread, where the adapter and the side index bar are wired up. The city
 * stored under KEY_CITY is shown as the current city, and a location request runs alongside it; a
 * failed request shows a retry prompt. Tapping a listed city or the current-city label hands the
 * chosen short name back to the caller with RESULT_OK and closes the screen.
 */
package com.veldania.priritor.chuanglian.acitivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.priritor.business.adapter.BusinessSelectCityAdapter;
import com.priritor.business.models.TradeCity;
import com.priritor.business.models.TradeCityWithIndex;
import com.priritor.platform.utils.LocationManager;
import com.priritor.platform.view.QuickIndexView;
import com.priritor.special.activity.BaseAppCompat.BaseAppCompatActivity;
import com.priritor.special.activity.BaseAppCompat.StatusBarUtil;
import com.priritor.special.utils.CityListLoaderNew;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.R;
import com.veldania.priritor.common.utils.Utils;
import com.veldania.priritor.countUtils.AppInfoUtils;
import com.veldania.priritor.platform.CommonStringsApi;
import com.veldania.priritor.ui.ProgressBarHelper;
import com.veldania.priritor.utils.SYSharedPreferences;
import com.veldania.priritor.utils.StringUtils;

import java.util.ArrayList;

public class CLGSelectCityActivity extends BaseAppCompatActivity implements View.OnClickListener,
		BusinessSelectCityAdapter.CityClickListener {
	/**
	 * 当前城市
	 */
	public static final String PARAM_KEY_CURRENT_CITY = "param_key_current_city";
	private BusinessSelectCityAdapter adapter;
	private RecyclerView mRecyclerView;
	private ArrayList<TradeCityWithIndex> mLocalCityInfo;// 本地缓存的城市信息
	private ImageButton goBack;
	private QuickIndexView mQuickIndexView;
	private TextView mTitle;
	private LocationManager locationManager;
	// 当前定位
	private TextView tv_location;

	/**
	 * The int passed as resultCode goes to startActivityForResult, so the caller gets it as the
	 * request code in onActivityResult.
	 */
	public static void invokeForResult(Activity activity, String currentCity, int resultCode) {
		Intent intent = new Intent(activity, CLGSelectCityActivity.class);
		intent.putExtra(PARAM_KEY_CURRENT_CITY, currentCity);
		activity.startActivityForResult(intent, resultCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business_select_city);
		setWindowImmersiveState();
		mTitleBar = (LinearLayout) findViewById(R.id.topview);
		titleBarBgColorConfigure(mTitleBar);
		// The state_bar placeholder is set to the status bar height, and INVISIBLE still keeps its
		// space. The title bar grows to that height plus 48dp, so the title stays below the status
		// bar in the immersive window set above.
		if (AppInfoUtils.isAppCompatMain()){
			int mStateBarHei = StatusBarUtil.getStatusBarHeight(this);

			View stateView = findView(R.id.state_bar);
			stateView.setVisibility(View.INVISIBLE);
			LinearLayout.LayoutParams stateViewParams = (LinearLayout.LayoutParams) stateView.getLayoutParams();
			stateViewParams.height = mStateBarHei;
			stateView.setLayoutParams(stateViewParams);

			LinearLayout.LayoutParams titleBarParams = (LinearLayout.LayoutParams) mTitleBar.getLayoutParams();
			titleBarParams.height = mStateBarHei + Utils.dip2px(MainApplication.getInstance().getApplicationContext(),48);
			mTitleBar.setLayoutParams(titleBarParams);
		}
		// initView must run before initData, because the background load posts through
		// mRecyclerView and the result handler hides pbHelp, and both are assigned in initView.
		initView();
		if (AppInfoUtils.isChuangliangou()) {
			findView(R.id.current_city_layout).setVisibility(View.VISIBLE);
		} else {
			findView(R.id.current_city_layout).setVisibility(View.GONE);
		}
		// A stored "上海市" is shown as "上海", and an empty stored value falls back to "北京".
		String city = SYSharedPreferences.getInstance().getString("KEY_CITY", "北京");
		if(StringUtils.isEmpty(city)){
			city = "北京";
		}else{
			if(city.endsWith("市")){
				city = city.substring(0, city.length() - 1);
			}
		}
		((TextView) findView(R.id.tv_current_city)).setText(city);
		findView(R.id.tv_current_city).setOnClickListener(this);
		tv_location = (TextView) findView(R.id.tv_location);
		tv_location.setOnClickListener(this);
		initData();
		// This runs last, so the title it sets replaces the default "城市选择" written in initView.
		getIntentData();
	}

	private void getIntentData() {
		String currentCity = getIntent().getStringExtra(PARAM_KEY_CURRENT_CITY);
		if (!TextUtils.isEmpty(currentCity)) {
			mTitle.setText(new StringBuilder(getResources().getString(R.string.change_city_title))
					.append("-").append(currentCity));
		}
	}

	private void initView() {
		mRecyclerView = (RecyclerView) findViewById(R.id.rv_cities);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(RecyclerView.VERTICAL);
		mRecyclerView.setLayoutManager(layoutManager);
		mTitle = (TextView) findViewById(R.id.tv_title);
		mTitle.setTextColor(StringUtils.getColorList(CommonStringsApi.getStringResourceValue(R.string.ydyptTitleColor)).get(
				0));
		mTitle.setText("城市选择");
		goBack = (ImageButton) findViewById(R.id.goBack);
		mQuickIndexView = (QuickIndexView) findViewById(R.id.quickIndexView);
		pbHelp = new ProgressBarHelper(this, findViewById(R.id.loading));
		pbHelp.showLoading();
		bindListener();
	}

	private void initData() {
		// The cache read runs off the UI thread, and getCityList hands the result back with a
		// post.
		new Thread(new Runnable() {
			@Override
			public void run() {
				getCityList();
			}
		}).start();
		// 定位当前城市
		locationManager = LocationManager.getInstance(this);
		// Success only hides the prompt. Failure shows it with retry text, and tapping it restarts
		// location through onClick.
		locationManager.setLocationListener(new LocationManager.LocationCallBackListener() {
			@Override
			public void onSuccess(AMapLocation location) {
				tv_location.setVisibility(View.GONE);
			}

			@Override
			public void onfail(AMapLocation location) {
				tv_location.setVisibility(View.VISIBLE);
				tv_location.setText("定位失败，请重试");
			}
		});
		locationManager.startLocation();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		locationManager.releaseLocation();
	}

	// 绑定监听
	private void bindListener() {
		goBack.setOnClickListener(this);

	}

	private void getCityList() {
		// This is assigned on the worker thread and read later in the posted runnable on the UI
		// thread.
		mLocalCityInfo = CityListLoaderNew.getLocalCityInfo(this);
		mRecyclerView.post(new Runnable() {
			@Override
			public void run() {
				getCityListSuccess();
			}
		});
	}

	/**
	 * Builds a single-entry section headed "您当前可能在" whose only item is the stored city, or returns
	 * null when no city is stored.
	 */
	private TradeCityWithIndex getCurrentCityInfo() {
		String currentCity = SYSharedPreferences.getInstance().getString("KEY_CITY", "");
		if (TextUtils.isEmpty(currentCity)) {
			return null;
		}
		TradeCityWithIndex cityWithIndex = new TradeCityWithIndex();
		cityWithIndex.setIndex("您当前可能在");
		ArrayList<TradeCity> list = new ArrayList<>();
		TradeCity city = new TradeCity();
		city.setShort_name(currentCity);
		list.add(city);
		cityWithIndex.setList(list);
		return cityWithIndex;
	}

	private void getCityListSuccess() {
		// This runs on the UI thread. The index listener is attached only now because it reads
		// from adapter.
		pbHelp.goneLoading();
		adapter = new BusinessSelectCityAdapter(this, mLocalCityInfo);
		mRecyclerView.setAdapter(adapter);
		adapter.setListener(this);
		mQuickIndexView.setOnIndexChangeListener(new QuickIndexView.OnIndexChangeListener() {
			@Override
			public void onIndexChange(String word) {
				// "#" jumps to the top of the list.
				if (word.equals("#")) {
					LinearLayoutManager layout = (LinearLayoutManager) mRecyclerView.getLayoutManager();
					layout.scrollToPositionWithOffset(0, 0);
					return;
				}

				// count adds up, for each section before the match, its cities plus one header
				// row, and the target row is count + 1. With sections A (3 cities) and B (2
				// cities), pressing B leaves count at 4 and scrolls to row 5. A letter that
				// matches no section scrolls nothing.
				int count = 0;
				ArrayList<TradeCityWithIndex> datas = adapter.getDatas();

				if (datas != null && datas.size() > 0) {

					for (int i = 0; i < datas.size(); i++) {
						TradeCityWithIndex cityWithIndex = datas.get(i);
						if (cityWithIndex.getIndex().equals(word)) {
							LinearLayoutManager layout = (LinearLayoutManager) mRecyclerView.getLayoutManager();
							layout.scrollToPositionWithOffset(count + 1, 0);
							return;
						}
						count += cityWithIndex.getList().size() + 1;
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The first switch handles the current-city label and the location retry, and the second
		// handles the back button. Any other id matches neither and does nothing.
		switch (v.getId()) {
			case R.id.tv_current_city:
				// 当前城市
				String city = ((TextView) findView(R.id.tv_current_city)).getText().toString();
				TradeCity dto = new TradeCity();
				dto.setShort_name(city);
				cityClick(dto);
				break;
				case R.id.tv_location:
					// 定位当前城市
					tv_location.setText("定位中...");
					locationManager.startLocation();
					break;
		}
		switch (v.getId()) {
			case R.id.goBack:
				onBackPressed();

				break;

				default:
					break;
		}
	}

	@Override
	public void cityClick(TradeCity dto) {
		// 把城市数据通过intent传递
		String city_name = dto.getShort_name();
		Intent intent = new Intent();
		// The caller reads the chosen short name under the key "city_name".
		intent.putExtra("city_name", city_name);
		setResult(Activity.RESULT_OK, intent);
		overridePendingTransition(R.anim.right_in, R.anim.right_out);
		finish();

	}

}
