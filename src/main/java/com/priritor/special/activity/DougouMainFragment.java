/*
 * Hosts a tabbed pager whose tabs and pages are built from a list the server returns. onCreateView
 * inflates the layout. initView then wires the pager, tab strip, adapter, scan and search entries
 * and the loading helper, and initData sends the list request. onHttpResponse parses the returned
 * JSON array into title bars and hands them to the adapter as titles. It then rebuilds
 * mDougouSubFragments with one DougouSubFragment per entry and notifies both the strip and the
 * adapter. A refresh, or a retry from the loading helper, sends the request again and rebuilds
 * everything.
 */
package com.priritor.special.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.priritor.special.activity.BaseAppCompat.StatusBarUtil;
import com.priritor.special.adapter.DougouFragmentPagerAdapter;
import com.priritor.special.fragment.DougouSubFragment;
import com.priritor.special.models.DougouSubTitleBar;
import com.priritor.special.net.GetVideoCatesReq;
import com.veldania.priritor.R;
import com.veldania.priritor.circle.view.PagerSlidingTabStrip;
import com.veldania.priritor.countUtils.AppInfoUtils;
import com.veldania.priritor.fragment.BaseTabFragment;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.ui.ProgressBarHelper;
import com.veldania.priritor.ui.ViewPagerWithTips;

import java.util.ArrayList;
import java.util.List;

/**
 * 抖狗主页面
 */
public class DougouMainFragment extends BaseTabFragment implements PagerSlidingTabStrip.OnTextViewclick,IVolleyResponse,View.OnClickListener {
    private ViewPagerWithTips mViewPager;
    /**
     * This list is handed to the adapter in initView, and onHttpResponse clears and refills it in
     * place instead of assigning a new list.
     */
    private ArrayList<DougouSubFragment> mDougouSubFragments = new ArrayList<>();
    private PagerSlidingTabStrip pagerSlidingTabStrip;
    private DougouFragmentPagerAdapter fragmentPagerAdapter;
    private int currentPosition;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_dougou_main, container, false);

        // initView must run before initData. initData uses pbHelp, and the response handler uses
        // fragmentPagerAdapter, pagerSlidingTabStrip and mViewPager, all of which initView
        // creates.
        initView(contentView);
        initData();
        return contentView;
    }

    private void initView(View contentView) {
        // Only for the compat main activity type, a spacer view is shown and given the status bar
        // height so the content starts below the status bar.
        if(AppInfoUtils.getMainActivityType() == AppInfoUtils.MAIN_ACTIVITY_COMPAT_ACTIVITY){
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(getActivity());
            View stateBarView = findView(contentView, R.id.state_bar);
            stateBarView.setVisibility(View.VISIBLE);
            //设置高度
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) stateBarView.getLayoutParams();
            params.height = statusBarHeight;
            stateBarView.setLayoutParams(params);
        }

        mViewPager = (ViewPagerWithTips) findView(contentView, R.id.vp_pages);
        pagerSlidingTabStrip = (PagerSlidingTabStrip) findView(contentView, R.id.index_indicator);
        initPagerSlidingTabStrip();
        fragmentPagerAdapter = new DougouFragmentPagerAdapter(getChildFragmentManager());
        fragmentPagerAdapter.setFragments(mDougouSubFragments);
        mViewPager.setAdapter(fragmentPagerAdapter);
        pagerSlidingTabStrip.setViewPager(mViewPager);
        pagerSlidingTabStrip.setOnPageChangeListener(new MyPagerOnPageChangeListener());
        //扫二维码
        findView(contentView, R.id.tv_scan_sr_code).setOnClickListener(this);
        //搜索框
        findView(contentView, R.id.input_bg_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), DougouSearchShortVHomeActivity.class);
                startActivity(intent);
            }
        });

        // pbHelp is inherited from BaseTabFragment. Its refresh callback sends the request again
        // through initData.
        pbHelp = new ProgressBarHelper(getActivity(), contentView.findViewById(R.id.ll_data_loading));
        pbHelp.setProgressBarClickListener(new ProgressBarHelper.ProgressBarClickListener() {
            @Override
            public void clickRefresh() {
                initData();
            }
        });
    }

    private void initData() {
        // Guarded because refresh can also reach initData; the request is sent either way.
        if(pbHelp != null){
            pbHelp.showLoading();
        }
        // Passing this as the callback routes the result to onHttpResponse or onHttpError.
        GetVideoCatesReq req = new GetVideoCatesReq(100001, this);
        req.setParams("com.shangmai");
        CMainHttp.getInstance().doRequest(req);
    }



    @Override
    public void onHttpResponse(IRequest request) {
        // The request id is not checked, so any response delivered here is parsed as the tab list.
        super.onHttpResponse(request);
        if(pbHelp != null){
            pbHelp.goneLoading();
        }
        HttpJsonResponse response = (HttpJsonResponse) request.getResponse();
        // The TypeToken gives Gson the full List<DougouSubTitleBar> type, which erasure would
        // otherwise lose. An empty array produces no titles and no pages.
        final List<DougouSubTitleBar> mDougouSubTitleBars = new Gson().fromJson(response.getBodyArray(), new TypeToken<List<DougouSubTitleBar>>() {
        }.getType());
        fragmentPagerAdapter.setTitles(mDougouSubTitleBars);
        mDougouSubFragments.clear();
        //开始创建子Fragment
        for (int i=0;i<mDougouSubTitleBars.size();i++){
            DougouSubFragment subFragment = new DougouSubFragment();
            Bundle mBundle=new Bundle();
            mBundle.putString("cid", mDougouSubTitleBars.get(i).getId());
            subFragment.setArguments(mBundle);
            mDougouSubFragments.add(subFragment);
        }
        // The strip and the adapter are both notified so the tabs and pages reflect the new lists.
        // The selected text color is then reapplied to the pager's current item so the highlighted
        // tab matches the page shown.
        pagerSlidingTabStrip.notifyDataSetChanged();
        fragmentPagerAdapter.notifyDataSetChanged();
        pagerSlidingTabStrip.updateSelectedTextColor(mViewPager.getCurrentItem());
    }

    @Override
    public void onHttpError(IRequest request) {
        // Only the loading view is hidden; any tabs and pages built earlier stay as they were.
        super.onHttpError(request);
        if(pbHelp != null){
            pbHelp.goneLoading();
        }
    }

    @Override
    public void refresh() {
        // Sends the request again, so every sub-fragment is recreated from the new response.
        super.refresh();
        initData();
    }

    @Override
    public void textViewOnclick() {

    }
    /**
     * The selected tab is bold and uses the space_20 size against space_16 for the others. The
     * indicator is drawn as a rectangle three times the space_15 width, with no dividers and a
     * zero-height underline.
     */
    private void initPagerSlidingTabStrip() {
        pagerSlidingTabStrip.setTextColorResource(R.color.white_alpha_80);
        pagerSlidingTabStrip.setIndicatorColorResource(R.color.dougou_sliding);
        // Some colors and dimensions come from com.zensarix.sdk.R instead of the app's own R.
        pagerSlidingTabStrip.setTextSelectedColor(getResources().getColor(com.zensarix.sdk.R.color.white));
        pagerSlidingTabStrip.setTextSize(getResources().getDimensionPixelSize(R.dimen.space_16));
        pagerSlidingTabStrip.setUnderlineHeight(getResources().getDimensionPixelOffset(R.dimen.space_0));
        pagerSlidingTabStrip.setIndicatorHeight(getResources().getDimensionPixelOffset(R.dimen.space_3));
        pagerSlidingTabStrip.setDrawDivider(false);
        pagerSlidingTabStrip.setTabTestSelectedIsBold(true);
        pagerSlidingTabStrip.setUnderlineColorResource(R.color.bar_line_color);
        pagerSlidingTabStrip.setOnTextViewclick(this);
        pagerSlidingTabStrip.setUnderlineBottomPadding(1);
        pagerSlidingTabStrip.setUnderlineLeftPadding(30);
        pagerSlidingTabStrip.setTextSelectedSize(getResources().getDimensionPixelSize(com.zensarix.sdk.R.dimen.space_20));
        pagerSlidingTabStrip.setIndicatorWidth(getResources().getDimensionPixelSize(com.zensarix.sdk.R.dimen.space_15) * 3);
        pagerSlidingTabStrip.setIndicateRect(true);
    }
    /**
     * Registered through the tab strip rather than directly on the pager. Only onPageSelected
     * acts, storing the new index in currentPosition.
     */
    class MyPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            currentPosition = arg0;
        }
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_scan_sr_code) {
            gotoSinning();

        }
    }
    private void gotoSinning() {
        Intent intent = new Intent(getActivity(), ScaningFullScreenActivity.class);
        startActivity(intent);
    }
}
