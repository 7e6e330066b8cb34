/*
 * Hosts two tabbed child pages in a pager that cannot be swiped: a square web page opened at a
 * stored or built URL, and a "me" page, plus a button to create a new group. onAttach builds the
 * square URL before onCreateView runs, so initView can hand it to the first child when it builds
 * the pager. getConfig then asks for the business config, and the reply labels both tabs and
 * decides whether the create button shows. Selecting a page checks the matching radio button and
 * calls clickRefresh on the child now shown; refresh and setSquareUrl work through the same
 * fragments list.
 */
package com.priritor.business.fragment;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.priritor.business.models.BusinessConfigBean;
import com.priritor.business.net.BusinessConfigRequest;
import com.priritor.special.activity.BaseAppCompat.StatusBarUtil;
import com.priritor.special.activity.MainAppCompatActivity;
import com.zensarix.sdk.ContextUtil;
import com.veldania.priritor.R;
import com.veldania.priritor.activity.MainActivity;
import com.veldania.priritor.countUtils.AppInfoUtils;
import com.veldania.priritor.fragment.BaseTabFragment;
import com.veldania.priritor.net.DeviceInfo;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.platform.LayoutApi;
import com.veldania.priritor.ui.CustomViewPager;
import com.veldania.priritor.utils.IntentUtil;
import com.veldania.priritor.utils.SYSharedPreferences;
import com.veldania.priritor.ydypt.utils.ColorConfigureUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SnsFragment extends BaseTabFragment implements View.OnClickListener,
		ViewPager.OnPageChangeListener {

	private RadioButton tab1;
	private RadioButton tab2;
	private Button[] btnArgs;

	private ViewGroup tab_rg;
	private DisplayMetrics metric;
	private CustomViewPager myviewpager;
	private ArrayList<Fragment> fragments;
	float cursorX = 0;
	private ImageView joinsns;
	private int width;
	private View mViewPagerLine;
	/**
	 * Page index read from the "index" argument; it is applied after initView, so it overrides the
	 * page 0 that setMetric selects.
	 */
	private int mDefaultIndex;
	private String mCurrentSquareUrl;
	private String default_square_url;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// getArguments() must not be null here, or this throws; a missing "index" key selects page
		// 0.
		mDefaultIndex = getArguments().getInt("index", 0);
		context = getActivity();
		int mResourceId = AppInfoUtils.isNewPririTor() ? R.layout.ydy_shangmai_sns_priritor
				: R.layout.ydy_shangmai_sns;
		View view = inflater.inflate(LayoutApi.getLayoutResourceId(mResourceId),
				container, false);
		initView(view);
		getConfig();
		myviewpager.setCurrentItem(mDefaultIndex);
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// onAttach runs before onCreateView, so mCurrentSquareUrl is set by the time initView
		// passes it to SnsDetailFragment.
		default_square_url = UrlConfig.getCloudingHost()
				+ "ZsorgCli/zsorgsquare?org_alias=" + ContextUtil.getAppId(activity) + "&pfvc="
				+ DeviceInfo.getShangmaiVersion() + "&ydytype=1";
		// A URL saved under "i1898_url" wins; the built default is used only when nothing is
		// stored.
		mCurrentSquareUrl = SYSharedPreferences.getInstance().getString(
				"i1898_url", default_square_url);
	}
	
	public void initView(View view) {
        // Only in the compat main activity, on KitKat or newer and when isDianBao is false, is the
        // state_bar spacer shown in white at the real status bar height. This keeps content below
        // a translucent status bar.
        if (AppInfoUtils.getMainActivityType() ==AppInfoUtils. MAIN_ACTIVITY_COMPAT_ACTIVITY){
            // 4.4以上修改状态栏
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !AppInfoUtils.isDianBao()) {
                int statusBarHeight = StatusBarUtil.getStatusBarHeight(getActivity());
                View stateBarView = findView(view, R.id.state_bar);
                stateBarView.setBackgroundResource(com.zensarix.sdk.R.color.white);
                stateBarView.setVisibility(View.VISIBLE);
                // The cast assumes state_bar sits inside a LinearLayout; any other parent would
                // throw ClassCastException.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) stateBarView
                        .getLayoutParams();
                layoutParams.height = statusBarHeight;
                stateBarView.setLayoutParams(layoutParams);
            }
        }


		ColorConfigureUtils.setTitleBarBackgroundWithOutChangeSize(view.findViewById(R.id.bottomlinear));
		myviewpager = (CustomViewPager) view.findViewById(R.id.myviewpager);

		myviewpager.addOnPageChangeListener(this);
		// With paging off, pages change only through the tab buttons, setSquareUrl and
		// setCurrentItem calls, never by swiping.
		myviewpager.setPagingEnabled(false);
		tab1 = (RadioButton) view.findViewById(R.id.tab1);
		tab2 = (RadioButton) view.findViewById(R.id.tab2);
		mViewPagerLine = view.findViewById(R.id.imformation_viewpager_line);

		btnArgs = new Button[] { tab1, tab2 };
		tab_rg = (ViewGroup) view.findViewById(R.id.tab_rg);

		tab1.setOnClickListener(this);
		tab2.setOnClickListener(this);
		// Index 0 is the square page and index 1 the "me" page; onClick, onPageSelected and
		// setSquareUrl all rely on this order.
		fragments = new ArrayList<>();

		SnsDetailFragment facesFragment = null;
		SnsDetailMeFragment productFragment = null;
		SYSharedPreferences.getInstance().getString(
				"KEY_SAVE_CITY_APPNAME", "");
		facesFragment = SnsDetailFragment.newInstance(mCurrentSquareUrl);
		productFragment = SnsDetailMeFragment.newInstance("");
		fragments.add(facesFragment);
		fragments.add(productFragment);
		MyFragmentPagerAdapter myAdapter = new MyFragmentPagerAdapter(
				getChildFragmentManager(), fragments);
		myviewpager.setAdapter(myAdapter);
		// This second listener runs beside the fragment's own onPageSelected, so one page change
		// both checks the radio button and refreshes the new child.
		myviewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				try {
					Fragment mfragment = fragments.get(arg0);

					if (mfragment instanceof SnsDetailFragment) {
						((SnsDetailFragment) mfragment).clickRefresh();
					} else if (mfragment instanceof SnsDetailMeFragment) {
						((SnsDetailMeFragment) mfragment).clickRefresh();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		joinsns = (ImageView) view.findViewById(R.id.joinsns);
		joinsns.setOnClickListener(this);

		FragmentActivity activity = getActivity();
		ImageButton button_back = (ImageButton) findView(view, R.id.button_back);
		// Inside either main activity this fragment is a tab of that host, so the back button is
		// hidden; elsewhere it pops back.
		if ((activity instanceof MainActivity) || (activity instanceof MainAppCompatActivity)) {
			button_back.setVisibility(View.GONE);
		} else {
			button_back.setVisibility(View.VISIBLE);
			button_back.setOnClickListener(this);
		}

		setMetric();

	}

	private void getConfig() {
		BusinessConfigRequest mRequest = new BusinessConfigRequest(
				40001, this);
		mRequest.setParams(AppInfoUtils.getPfAppName());
		CMainHttp.getInstance().doRequest(mRequest);
	}

	@Override
	public void onHttpResponse(IRequest request) {
		super.onHttpResponse(request);
		switch (request.getmId()) {

		// 40001 is the id given in getConfig, which routes the config reply here.
		case 40001:
			BusinessConfigBean businessConfigBean = (BusinessConfigBean) request
					.getResponse();
			// An empty reply or one with no appsetinfo leaves the layout's default tab texts and
			// create button state.
			if (businessConfigBean == null
					|| businessConfigBean.getAppsetinfo() == null)
				return;
			tab1.setText(businessConfigBean.getAppsetinfo().getZsorg_name());
			tab2.setText(businessConfigBean.getAppsetinfo().getMyzsorg_name());
			int isCreate = businessConfigBean.getAppsetinfo().getIs_create();
			int bo_role = businessConfigBean.getUserinfo().getRole();
			// is_create 1 shows the create button to everyone; 2 shows it only for role 3 or
			// higher, so role 2 keeps it hidden; any other value leaves it as the layout set it.
			switch (isCreate) {
			case 1:
				joinsns.setVisibility(View.VISIBLE);
				break;
			case 2:
				if (bo_role >= 3) {
					joinsns.setVisibility(View.VISIBLE);
				}
				break;

			default:
				break;
			}
			break;

		default:
			break;
		}
	}

	class MyFragmentPagerAdapter extends FragmentPagerAdapter {
		private List<Fragment> list;

		public MyFragmentPagerAdapter(FragmentManager fm,
				ArrayList<Fragment> list) {
			super(fm);
			this.list = list;
		}

		@Override
		public Fragment getItem(int position) {
			return list.get(position);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			// The instance the adapter actually attaches, possibly one the FragmentManager kept,
			// is written back into the list. This lets refresh and the page listeners call
			// clickRefresh on the live fragment.
			list.set(position, fragment);
			return fragment;
		}

		@Override
		public int getCount() {
			return list.size();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back:
			getActivity().onBackPressed();
			break;
		case R.id.tab1:
			myviewpager.setCurrentItem(0);
			break;
		case R.id.tab2:
			myviewpager.setCurrentItem(1);
			break;
		case R.id.joinsns:
			// Users who are not logged in are sent to login and the web page is not opened.
			if (!IntentUtil.isLogin()) {
				IntentUtil.gotoLogin(context);
				return;
			}
			String appName = SYSharedPreferences.getInstance().getString(
					"KEY_SAVE_CITY_APPNAME", "");
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("web_title", "新建社群");
			params.put("no_share", "1");
			// org_alias takes the saved city app name, or the app id when that name is empty.
			String url = UrlConfig.getCloudingHost()
					+ "ZsorgCli/showzsorg?op=add&org_alias="
					+ (TextUtils.isEmpty(appName) ? ContextUtil
							.getAppId(getContext()) : appName);
			IntentUtil.gotoWebWithMapParams(getContext(), url, "interactWeb", params);

			break;

		default:
			break;
		}

	}

	@Override
	public void refresh() {
		super.refresh();
		try {
			// Refreshes only the child on the current page; the try block keeps an error in the
			// child from reaching the caller.
			Fragment mfragment = fragments.get(myviewpager.getCurrentItem());
			if (mfragment instanceof SnsDetailFragment) {
				((SnsDetailFragment) mfragment).clickRefresh();
			} else if (mfragment instanceof SnsDetailMeFragment) {
				((SnsDetailMeFragment) mfragment).clickRefresh();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// Radio buttons in tab_rg are in page order, so the child at the page index is checked; a
		// missing child is skipped.
		if (null != tab_rg.getChildAt(arg0)) {
			((RadioButton) tab_rg.getChildAt(arg0)).setChecked(true);
		}
	}

	/**
	 * Needs initView to have run, since it reads fragments and tab1. It switches to the first tab
	 * and loads the new URL there only when that page is a SnsDetailFragment.
	 */
	public void setSquareUrl(String squareUrl) {
		mCurrentSquareUrl = squareUrl;
		Fragment firstFragment = fragments.get(0);
		if (firstFragment instanceof SnsDetailFragment) {
			tab1.setChecked(true);
			myviewpager.setCurrentItem(0);
			((SnsDetailFragment) firstFragment).setUrl(mCurrentSquareUrl);
		}
	}

	/**
	 * 获取当前的宽度
	 * 
	 * @return
	 */
	private int getScreenWidth() {
		// One DisplayMetrics is kept and refilled on each call, not created each time.
		if (null == metric) {
			metric = new DisplayMetrics();
		}
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
		return metric.widthPixels; // 屏幕宽度（像素）

	}

	// 设置默认显示
	private void setMetric() {
		tab1.setChecked(true);
		myviewpager.setCurrentItem(0);
	}

}
