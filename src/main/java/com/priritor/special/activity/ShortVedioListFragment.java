/*
 * Shows a tabbed set of short video categories loaded from the server, and lets a logged-in user
 * open the video recorder. onCreateView builds the tab strip, pager and adapter in initView and
 * then sends the category request through initData, with this fragment as the listener.
 * onHttpResponse turns the returned array into tab titles and creates one DougouSubFragment per
 * category, then notifies the strip and the adapter. mDougouSubFragments is given to the adapter
 * once and afterwards is only cleared and refilled, never reassigned.
 */
package com.priritor.special.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aliyun.apsaravideo.recorder.AliyunVideoRecorder;
import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;
import com.aliyun.svideo.sdk.external.struct.common.VideoQuality;
import com.aliyun.svideo.sdk.external.struct.encoder.VideoCodecs;
import com.aliyun.svideo.sdk.external.struct.recorder.CameraType;
import com.aliyun.svideo.sdk.external.struct.recorder.FlashType;
import com.aliyun.svideo.sdk.external.struct.snap.AliyunSnapVideoParam;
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
import com.veldania.priritor.live.utils.SkinUtils;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.ui.ProgressBarHelper;
import com.veldania.priritor.ui.ViewPagerWithTips;
import com.veldania.priritor.utils.FastDoubleCliceUtils;
import com.veldania.priritor.utils.IntentUtil;
import com.veldania.priritor.utils.SYUserManager;
import com.veldania.priritor.utils.Utils;
import com.veldania.priritor.ydypt.utils.ColorConfigureUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 逗购视频列表
 */
public class ShortVedioListFragment extends BaseTabFragment implements PagerSlidingTabStrip.OnTextViewclick, IVolleyResponse, View.OnClickListener {

    // 滑动的tab
    private PagerSlidingTabStrip pagerSlidingTabStrip;

    // 滑动的viewPager
    private ViewPagerWithTips mViewPager;

    //tabbar适配器
    private DougouFragmentPagerAdapter fragmentPagerAdapter;

    /**
     * Child pages, one for each category in the latest response, in the same order as the tab
     * titles.
     */
    private ArrayList<DougouSubFragment> mDougouSubFragments = new ArrayList<DougouSubFragment>();

    private int currentPosition;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View fragment = inflater.inflate(R.layout.fragment_short_vedio_list, container, false);
        // initView must run first, because the response to initData's request uses
        // fragmentPagerAdapter, mViewPager and pagerSlidingTabStrip, and initView is what sets
        // them.
        initView(fragment);
        initData();
        return fragment;
    }

    private void initView(View fragment) {
        TextView topTitleView = findView(fragment,R.id.tv_title);
        ImageView viewById = findView(fragment, R.id.iv_start_v);
        // The add icon is drawn with the configured title colour, so it matches the title text
        // styled below.
        SkinUtils.renderImageWithColor(getActivity(), viewById, R.drawable.im_tab_topbar_msg_add_business, ColorConfigureUtils.getTitleColor());
        viewById.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The recorder opens only for a logged-in user; anyone else is sent to the login
                // screen and nothing is recorded.
                if (!IntentUtil.isLogin()) {
                    IntentUtil.gotoLogin(getActivity());
                    return;
                }
                //开始短视图的录制
                startShortV();
            }
        });
        titleBarTextColorConfigure(topTitleView);

        //状态栏的占位的view
        if (AppInfoUtils.getMainActivityType() == AppInfoUtils.MAIN_ACTIVITY_COMPAT_ACTIVITY) {
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(getActivity());
            View stateBarView = findView(fragment, R.id.state_bar);
            stateBarView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams stateBarLayoutParams = (LinearLayout.LayoutParams) stateBarView.getLayoutParams();
            stateBarLayoutParams.height = statusBarHeight;
            stateBarView.setLayoutParams(stateBarLayoutParams);

        }

        mViewPager = findView(fragment, R.id.vp_pages);
        pagerSlidingTabStrip = findView(fragment, R.id.index_indicator);
        initPagerSlidingTabStrip();
        // The child fragment manager is used because the pages are fragments nested inside this
        // one.
        fragmentPagerAdapter = new DougouFragmentPagerAdapter(getChildFragmentManager());
        fragmentPagerAdapter.setFragments(mDougouSubFragments);
        mViewPager.setAdapter(fragmentPagerAdapter);
        pagerSlidingTabStrip.setViewPager(mViewPager);
        pagerSlidingTabStrip.setOnPageChangeListener(new MyPagerOnPageChangeListener());

        // initData and both response handlers check pbHelp for null, so they still work if they
        // are called before this assignment. A refresh click on the progress bar sends the same
        // category request again.
        pbHelp = new ProgressBarHelper(getActivity(), fragment.findViewById(R.id.ll_data_loading));
        pbHelp.setProgressBarClickListener(new ProgressBarHelper.ProgressBarClickListener() {
            @Override
            public void clickRefresh() {
                initData();
            }
        });
    }

    private void startShortV() {
        // Every recorder option is fixed here. Only the filter list depends on the activity, which
        // it uses to find its asset files.
        AliyunSnapVideoParam snapVideoParam = new AliyunSnapVideoParam.Builder()
                // 设置拍摄视频分辨率
                .setResolutionMode(3)
                // 设置视频比例模式
                .setRatioMode(2)
                // 设置拍摄模式
                .setRecordMode(2)
                // 传入滤镜json文件
                .setFilterList(Utils.initAssetPath(getActivity()))
                // 设置美颜默认级别。（取值0-100）
                .setBeautyLevel(80)
                // 设置美颜开关默认状态。
                .setBeautyStatus(true)
                // 默认拍摄前置或后置。
                .setCameraType(CameraType.FRONT)
                // 默认闪光灯模式。
                .setFlashType(FlashType.ON)
                // 是否需要裁剪。
                .setNeedClip(true)
                // 设置最大录制时间。（单位：毫秒）
                .setMaxDuration(60 * 1000)
                // 设置最小录制时间。（单位：毫秒）
                .setMinDuration(1 * 1000)
                // 视频质量。
                .setVideoQuality(VideoQuality.HD)
                // 关键帧间隔。（视频质量参数）
                .setGop(5)
                // 设置视频编码方式、硬编码、软编码
                .setVideoCodec(VideoCodecs.H264_SOFT_OPENH264)
                // 设置拍摄帧率。（视频质量参数）
                .setFrameRate(25)
                // 设置视频填充模式。
                .setCropMode(VideoDisplayMode.FILL)
                // 设置支持的排序。
                .setSortMode(0)
                .build();

        // The parameters are built on every tap, but the recorder starts only when
        // isFastDoubleClick returns false. The current user's image and the app id are also passed
        // to it.
        if (!FastDoubleCliceUtils.isFastDoubleClick()) {
            AliyunVideoRecorder.startRecord(getActivity(), snapVideoParam, SYUserManager.getInstance().getImage(), AppInfoUtils.getAPPId());
        }

    }

    /**
     * The request carries this fragment as listener, so it ends in onHttpResponse or onHttpError.
     * Both of those hide the loading state that is shown here.
     */
    private void initData() {
        if (pbHelp != null) {
            pbHelp.showLoading();
        }
        GetVideoCatesReq getVideoCatesReq = new GetVideoCatesReq(100001, this);
        getVideoCatesReq.setParams("com.shangmai");
        CMainHttp.getInstance().doRequest(getVideoCatesReq);
    }

    @Override
    public void onHttpResponse(IRequest request) {
        super.onHttpResponse(request);
        if (pbHelp != null) {
            pbHelp.goneLoading();
        }
        HttpJsonResponse response = (HttpJsonResponse) request.getResponse();
        Gson gson = new Gson();
        // The body array is read as a list of title bars, and each element becomes one tab.
        List<DougouSubTitleBar> subTitleBars = gson.fromJson(response.getBodyArray(), new TypeToken<List<DougouSubTitleBar>>() {
        }.getType());
        // Titles and pages are rebuilt from the same list, so tab i and page i share
        // subTitleBars.get(i). For example, categories with ids "a" and "b" give two pages whose
        // "cid" arguments are "a" and "b".
        fragmentPagerAdapter.setTitles(subTitleBars);
        // Clearing first makes a repeated load, such as from refresh, replace the pages instead of
        // adding duplicates after them.
        mDougouSubFragments.clear();
        for (int i = 0; i < subTitleBars.size(); i++) {
            DougouSubFragment dougouSubFragment = new DougouSubFragment();
            Bundle bundle = new Bundle();
            bundle.putString("cid", subTitleBars.get(i).getId());
            dougouSubFragment.setArguments(bundle);
            mDougouSubFragments.add(dougouSubFragment);
        }
        // Both views are notified only after the page list is complete. The selected text colour
        // is then applied again for the pager's current item, so the highlight matches the rebuilt
        // tabs.
        pagerSlidingTabStrip.notifyDataSetChanged();
        fragmentPagerAdapter.notifyDataSetChanged();
        pagerSlidingTabStrip.updateSelectedTextColor(mViewPager.getCurrentItem());
    }

    @Override
    public void onHttpError(IRequest request) {
        super.onHttpError(request);
        // On error only the loading state is hidden, and the tabs and pages from any earlier load
        // stay as they were.
        if (pbHelp != null) {
            pbHelp.goneLoading();
        }
    }

    @Override
    public void refresh() {
        super.refresh();
        // Reloads the categories through the same path as the first load, which replaces all tabs
        // and pages.
        initData();
    }

    /**
     * Sizes are read from dimension resources as pixels, while the underline paddings 11 and 30
     * are passed as raw values. This fragment is also registered to receive the strip's text
     * clicks.
     */
    private void initPagerSlidingTabStrip() {
        pagerSlidingTabStrip.setTextColorResource(R.color.black_101010);
        pagerSlidingTabStrip.setIndicatorColorResource(R.color.black);
        pagerSlidingTabStrip.setTextSelectedColor(getResources().getColor(R.color.black));
        pagerSlidingTabStrip.setTextSize(getResources().getDimensionPixelSize(R.dimen.space_16));
        pagerSlidingTabStrip.setUnderlineHeight(getResources().getDimensionPixelOffset(R.dimen.space_0));
        pagerSlidingTabStrip.setIndicatorHeight(getResources().getDimensionPixelOffset(R.dimen.space_3));
        pagerSlidingTabStrip.setIndicateRect(true);
        pagerSlidingTabStrip.setDrawDivider(false);
        pagerSlidingTabStrip.setTabTestSelectedIsBold(true);
        pagerSlidingTabStrip.setUnderlineColorResource(R.color.bar_line_color);
        pagerSlidingTabStrip.setOnTextViewclick(this);
        pagerSlidingTabStrip.setUnderlineBottomPadding(11);
        pagerSlidingTabStrip.setUnderlineLeftPadding(30);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void textViewOnclick() {

    }


    class MyPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // This is the only listener callback that does any work: it stores the selected page
            // index.
            currentPosition = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

}
