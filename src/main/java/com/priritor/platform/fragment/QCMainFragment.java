/*
 * Hosts two child pages in a ViewPager, a QCFocusFragment list and a QCDynamicFragment, switched
 * by two radio-button tabs. Tapping a tab selects its page, and selecting a page checks the
 * matching radio button and calls clickRefresh on that page, so each switch reloads the page
 * shown. The response to request 40001 sets the tab labels and decides whether the join button
 * appears. The join button opens the topic-sending screen for logged-in users, and the view starts
 * on the second page.
 */
package com.priritor.platform.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.priritor.business.models.BusinessConfigBean;
import com.priritor.platform.activity.BusinessTopicSendActivity;
import com.priritor.special.activity.MainAppCompatActivity;
import com.veldania.priritor.R;
import com.veldania.priritor.activity.MainActivity;
import com.veldania.priritor.fragment.BaseTabFragment;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.platform.LayoutApi;
import com.veldania.priritor.utils.IntentUtil;
import com.veldania.priritor.utils.SYSharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class QCMainFragment extends BaseTabFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {

	private RadioButton tab1;

	private RadioButton tab2;

	private ArrayList<Fragment> fragments;

	private Button[] btnArgs;

	float cursorX = 0;

	private DisplayMetrics metric;

	private View mViewPagerLine;

	private ImageView joinsns;

	private ViewGroup tab_rg;

	private ViewPager myviewpager;

	private int width;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		context = getActivity();
		// The layout id is resolved through LayoutApi before inflating.
		final View view = inflater.inflate(LayoutApi.getLayoutResourceId(R.layout.qc_main_head), container, false);
		initView(view);
		return view;
	}

	public void initView(View view) {
		myviewpager = (ViewPager) view.findViewById(R.id.qcviewpager);
		// This fragment is one of two page listeners; its onPageSelected keeps the radio buttons
		// in step with the page.
		myviewpager.addOnPageChangeListener(this);
		tab1 = (RadioButton) view.findViewById(R.id.tab1);
		tab2 = (RadioButton) view.findViewById(R.id.tab2);
		mViewPagerLine =  view.findViewById(R.id.imformation_viewpager_line);
		btnArgs = new Button[]{tab1, tab2};
		tab_rg = ((ViewGroup) view.findViewById(R.id.tab_rg));
		tab1.setOnClickListener(this);
		tab2.setOnClickListener(this);
		fragments = new ArrayList<Fragment>();
			SYSharedPreferences.getInstance()
					.getString("KEY_SAVE_CITY_APPNAME", "");
			// Index 0 is the focus list (list type 2, user id 0, renderType 0) and index 1 the
			// dynamic page, matching tab1 and tab2.
			fragments.add(QCFocusFragment.newInstance(2,0, 0));
			fragments.add(QCDynamicFragment.newInstance());
		MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(
				getChildFragmentManager(), fragments);
		myviewpager.setAdapter(adapter);
		myviewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
									   int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
								// Refreshes the newly shown page: position 0 is cast to
								// QCFocusFragment and any other position to QCDynamicFragment,
								// with any exception printed and ignored.
								try {
									if(position == 0) {
										((QCFocusFragment)fragments.get(position)).clickRefresh();
									}else{
										((QCDynamicFragment)fragments.get(position)).clickRefresh();
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
		});

		joinsns =(ImageView)view.findViewById(R.id.joinsns);
		joinsns.setOnClickListener(this);
		FragmentActivity activity = getActivity();
		final ImageButton backButton = (ImageButton) findView(view, R.id.button_back);
		// Inside the main activities the back button is hidden; elsewhere it is shown and handled
		// in onClick.
		if(activity instanceof MainActivity || activity instanceof MainAppCompatActivity){
			backButton.setVisibility(View.GONE);
		}else{
			backButton.setVisibility(View.VISIBLE);
			backButton.setOnClickListener(this);
		}

		setMetric();
	}


    @Override
    public void onHttpResponse(IRequest request) {
        super.onHttpResponse(request);
        switch (request.getmId()) {
            case 40001: // 业务配置接口
                BusinessConfigBean tempBean = (BusinessConfigBean) request.getResponse();
                // A failed or empty config response leaves the tab labels and the join button as
                // they were.
                if (tempBean == null || tempBean.getAppsetinfo() == null) { // 请求业务配置接口失败
                    return;
                }
                tab1.setText(tempBean.getAppsetinfo().getZsorg_name());
                tab2.setText(tempBean.getAppsetinfo().getMyzsorg_name());
                // With is_create 1 the join button is shown for roles 1 to 5, and with is_create 2
                // only for roles 3 to 5. For example, role 2 with is_create 2 leaves it as laid
                // out, because nothing here hides it.
                int is_create = tempBean.getAppsetinfo().getIs_create();
                int role = tempBean.getUserinfo().getRole();
                if(is_create == 1){
                    if(role ==1 || role==2 ||role ==3 || role==4 ||role==5 ){
                        joinsns.setVisibility(View.VISIBLE);
                    }
                }else if(is_create == 2){
                    if(role ==3 || role==4 ||role ==5 ){
                        joinsns.setVisibility(View.VISIBLE);
                    }
                }
                break;

            default:
                break;
        }
    }

	@Override
	public void onClick(View v) {
        switch (v.getId()) {
        case R.id.button_back:
                getActivity().onBackPressed();
            break;
            case R.id.joinsns:
                // Users who are not logged in are sent to login instead.
                if (!IntentUtil.isLogin()){
                    IntentUtil.gotoLogin(context);
                    return;
                }
                Intent intent=new Intent(getContext(), BusinessTopicSendActivity.class);
                // The topic screen always receives the same fixed interest and srp ids.
                intent.putExtra("interest_id",20305L);
                intent.putExtra("srp_id","babaa572de56c47bcd670adfb66ed974");
                getContext().startActivity(intent);
                break;
            case R.id.tab1:
                myviewpager.setCurrentItem(0);
                break;
            case R.id.tab2:
                myviewpager.setCurrentItem(1);
                break;
            default:
                break;
        }
	}

	@Override
	public void refresh() {
		super.refresh();
		try {
			// Only the focus page refreshes from the parent; the dynamic page is left as it is,
			// and exceptions are printed and ignored.
			if (fragments.get(myviewpager.getCurrentItem()) instanceof QCFocusFragment) {
				((QCFocusFragment)fragments.get(myviewpager.getCurrentItem())).clickRefresh();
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
		((RadioButton)tab_rg.getChildAt(arg0)).setChecked(true);
	}

	class MyFragmentPagerAdapter extends FragmentPagerAdapter {
		private List<Fragment> list;
		public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> list) {
			super(fm);
			this.list = list;
		}

		@Override
		public Fragment getItem(int arg0) {
			return list.get(arg0);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			// super.instantiateItem can return a fragment the FragmentManager already holds, such
			// as one restored from saved state. Writing it back into the list keeps later casts
			// and clickRefresh calls aimed at the attached fragment.
			list.set(position, fragment);
			return fragment;
		}

		@Override
		public int getCount() {
			return list.size();
		}
	}

	private int getScreenWidth(){
		// The metrics object is created once and refilled from the default display on each call.
		if(metric == null)metric = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
		return metric.widthPixels;
	}

	private void setMetric() {
		// The view opens on the second tab and its page.
		tab2.setChecked(true);
		myviewpager.setCurrentItem(1);
	}

}
