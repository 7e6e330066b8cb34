/*
 * Shows a tabbed short-video home screen: a pager of sub-fragments whose tabs come from a category
 * request, plus header actions for scanning, a shop web page, search and, in one app variant,
 * recording a video. onCreateView builds views and the pager adapter first, then initData sends
 * the category request. onHttpResponse parses the returned array into title bars, rebuilds one
 * DougouSubFragment per title with its id as the "cid" argument, and notifies the tab strip and
 * adapter. The progress helper shows loading before each request and hides it on success or error.
 * Its refresh click and refresh() both repeat the request.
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
import android.widget.ImageView;
import android.widget.LinearLayout;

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

import java.util.ArrayList;
import java.util.List;

public class RongShengMainFragment extends BaseTabFragment implements PagerSlidingTabStrip.OnTextViewclick,IVolleyResponse, View.OnClickListener {
    private ViewPagerWithTips mViewPager;//fragment展示容器
    private PagerSlidingTabStrip pagerSlidingTabStrip;
    /**
     * Handed to the adapter once in initView; onHttpResponse clears and refills this same list
     * object instead of reassigning the field.
     */
    private ArrayList<DougouSubFragment> mDougouSubFragments = new ArrayList<>();
    private DougouFragmentPagerAdapter fragmentPagerAdapter;
    /**
     * Written by MyPagerOnPageChangeListener on each page selection.
     */
    private int currentPosition;//当前pager的下标

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        View fragment = inflater.inflate(R.layout.fragment_rongsheng_main, container, false);
        // initView must run before initData, since the response handler uses the adapter and tab
        // strip it creates.
        initView(fragment);
        initData();
        return fragment;
    }

    private void initView(View fragment) {
        // When isRSTX() is false, the title row is hidden and the floating publish button is shown
        // and wired instead.
        if (!AppInfoUtils.isRSTX()) {
            fragment.findViewById(R.id.ll_title_content).setVisibility(View.GONE);
            ImageView duanshipin_pub = (ImageView) fragment.findViewById(R.id.duanshipin_pub);
            duanshipin_pub.setVisibility(View.VISIBLE);
            duanshipin_pub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Recording needs a logged-in user; otherwise the login screen opens and
                    // recording is not started.
                    if (!IntentUtil.isLogin()) {
                        IntentUtil.gotoLogin(getContext());
                        return;
                    }
                    startShortV();
                }
            });
        }
        // Pads the top by the real status bar height, so content starts below the bar only for
        // this main activity type.
        if (AppInfoUtils.getMainActivityType() == AppInfoUtils.MAIN_ACTIVITY_COMPAT_ACTIVITY) {
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(getActivity());
            View viewById = findView(fragment, R.id.state_bar);
            viewById.setVisibility(View.VISIBLE);
            // The cast assumes the state_bar view sits inside a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewById.getLayoutParams();
            layoutParams.height = statusBarHeight;
            viewById.setLayoutParams(layoutParams);
        }
        mViewPager = (ViewPagerWithTips) findView(fragment, R.id.vp_pages);
        pagerSlidingTabStrip = (PagerSlidingTabStrip) findView(fragment, R.id.index_indicator);
        initPagerSlidingTabStrip();

        // The child fragment manager is used because the pages are nested inside this fragment.
        fragmentPagerAdapter = new DougouFragmentPagerAdapter(getChildFragmentManager());
        fragmentPagerAdapter.setFragments(mDougouSubFragments);
        mViewPager.setAdapter(fragmentPagerAdapter);

        // The strip is bound after the adapter is set, so it can read the pager's adapter.
        pagerSlidingTabStrip.setViewPager(mViewPager);
        // The listener is registered on the strip rather than the pager, so page changes pass
        // through the strip first.
        pagerSlidingTabStrip.setOnPageChangeListener(new MyPagerOnPageChangeListener());
        findView(fragment, R.id.tv_scan_sr_code).setOnClickListener(this);
        findView(fragment, R.id.tv_sr_shop).setOnClickListener(this);
        findView(fragment, R.id.input_bg_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), DougouSearchShortVHomeActivity.class);
                startActivity(intent);
            }
        });
        // Created here, so pbHelp is null until initView has run; initData and the HTTP callbacks
        // check for that.
        pbHelp = new ProgressBarHelper(getActivity(), fragment.findViewById(R.id.ll_data_loading));
        pbHelp.setProgressBarClickListener(new ProgressBarHelper.ProgressBarClickListener() {
            @Override
            public void clickRefresh() {
                // Retrying from the loading view reissues the same category request.
                initData();
            }
        });
    }

    private void initData() {
        if (pbHelp != null) {
            pbHelp.showLoading();
        }
        // This fragment is passed as the IVolleyResponse, so both onHttpResponse and onHttpError
        // come back here.
        GetVideoCatesReq req = new GetVideoCatesReq(100001, this);
        req.setParams("com.shangmai");
        CMainHttp.getInstance().doRequest(req);
    }

    @Override
    public void onHttpResponse(IRequest request) {
        super.onHttpResponse(request);
        if (pbHelp != null) {
            pbHelp.goneLoading();
        }
        // The cast assumes this request's response is always an HttpJsonResponse.
        HttpJsonResponse jsonResponse = (HttpJsonResponse) request.getResponse();
        Gson gson = new Gson();
        TypeToken<List<DougouSubTitleBar>> typeToken = new TypeToken<List<DougouSubTitleBar>>() {
        };
        // TypeToken keeps the generic List<DougouSubTitleBar> type, which Gson needs to build
        // typed elements from the array.
        List<DougouSubTitleBar> subTitleBars = gson.fromJson(jsonResponse.getBodyArray(), typeToken.getType());
        // Titles are set before the fragment list is rebuilt; both are in place before the notify
        // calls below.
        fragmentPagerAdapter.setTitles(subTitleBars);
        mDougouSubFragments.clear();
        // One page per title, in the same order, so tab i and page i share a category id; an empty
        // array leaves no pages.
        for (int i = 0; i < subTitleBars.size(); i++) {
            DougouSubFragment subFragment = new DougouSubFragment();
            Bundle bundle = new Bundle();
            bundle.putString("cid", subTitleBars.get(i).getId());
            subFragment.setArguments(bundle);
            mDougouSubFragments.add(subFragment);
        }
        // The strip is notified before the adapter, and then the selected tab color is reapplied
        // for the pager's current item so the highlight matches after the rebuild.
        pagerSlidingTabStrip.notifyDataSetChanged();
        fragmentPagerAdapter.notifyDataSetChanged();
        pagerSlidingTabStrip.updateSelectedTextColor(mViewPager.getCurrentItem());
    }

    @Override
    public void onHttpError(IRequest request) {
        super.onHttpError(request);
        // Only the loading view is hidden here; existing tabs and pages are left as they were.
        if (pbHelp != null) {
            pbHelp.goneLoading();
        }
    }

    @Override
    public void refresh() {
        super.refresh();
        // A refresh reloads the category tabs after the base class handles its part.
        initData();
    }

    private void initPagerSlidingTabStrip() {
        pagerSlidingTabStrip.setTextColorResource(com.zensarix.sdk.R.color.gray_99);
        pagerSlidingTabStrip.setIndicatorColorResource(R.color.rongsheng_sliding);
        pagerSlidingTabStrip.setTextSelectedColor(getResources().getColor(R.color.rongsheng_text));
        pagerSlidingTabStrip.setTextSize(getResources().getDimensionPixelSize(R.dimen.space_16));
        //根据实际需求 调节padding及底部横线的颜色宽度。
        pagerSlidingTabStrip.setUnderlineHeight(getResources().getDimensionPixelOffset(R.dimen.space_0));
        pagerSlidingTabStrip.setIndicatorHeight(getResources().getDimensionPixelOffset(R.dimen.space_3));
        pagerSlidingTabStrip.setDrawDivider(false);
        pagerSlidingTabStrip.setTabTestSelectedIsBold(true);

        pagerSlidingTabStrip.setUnderlineColorResource(R.color.bar_line_color);
        pagerSlidingTabStrip.setOnTextViewclick(this);
        // These paddings are raw pixel values, not dimension resources, so they do not scale with
        // screen density.
        pagerSlidingTabStrip.setUnderlineBottomPadding(1);
        pagerSlidingTabStrip.setUnderlineLeftPadding(30);
        // Only the RSTX variant enlarges the selected tab text; the other variant turns off the
        // bold set earlier.
        if (AppInfoUtils.isRSTX()) {
            pagerSlidingTabStrip.setTabTestSelectedIsBold(true);
            pagerSlidingTabStrip.setTextSelectedSize(getResources().getDimensionPixelSize(com.zensarix.sdk.R.dimen.space_20));
        } else {
            pagerSlidingTabStrip.setTabTestSelectedIsBold(false);
        }
        // The indicator width is three times the space_15 dimension; if that resolves to 30px, the
        // indicator is 90px wide.
        pagerSlidingTabStrip.setIndicatorWidth(getResources().getDimensionPixelSize(com.zensarix.sdk.R.dimen.space_15) * 3);
        pagerSlidingTabStrip.setIndicateRect(true);
    }

    @Override
    public void onClick(View v) {
        // The scan and shop views share this handler; the search box and publish button use their
        // own listeners.
        switch (v.getId()) {
            case R.id.tv_scan_sr_code:
                gotoSinning();
                break;
            case R.id.tv_sr_shop:
                // Opens a fixed shop address in a web page without a title bar; the last argument
                // is passed as null.
                IntentUtil.toOpenNoTitleForUrl(getActivity(),"http://shop.example/app/index.php?i=249&c=entry&m=ewei_shopv2&do=mobile",null);
                break;
        }
    }

    private void gotoSinning() {
        Intent intent = new Intent(getActivity(), ScaningFullScreenActivity.class);
        startActivity(intent);
    }

    /**
     * Inner class so it can write the fragment's currentPosition; scroll callbacks are
     * intentionally left empty.
     */
    class MyPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }
    }

    @Override
    public void textViewOnclick() {
    }

    private void startShortV() {
        // Recording is limited to between 1000 ms and 60 × 1000 = 60000 ms. It starts on the front
        // camera with beauty level 80 and the filter assets from Utils.initAssetPath, and encodes
        // at 25 fps with a GOP of 5.
        AliyunSnapVideoParam recordParam = new AliyunSnapVideoParam.Builder()
                .setResolutionMode(3)
                .setRatioMode(2)
                .setRecordMode(2)
                .setFilterList(Utils.initAssetPath(getContext()))
                .setBeautyLevel(80)//美颜级别
                .setBeautyStatus(true)//默认开启美颜
                .setCameraType(CameraType.FRONT)//初始为前置摄像头
                .setFlashType(FlashType.ON)//闪光灯
                .setNeedClip(true)//支持裁剪
                .setMaxDuration(60 * 1000)//设置最大的录制时长
                .setMinDuration(1000)//设置最小的录制时长
                .setVideoQuality(VideoQuality.HD)//设置视频的质量
                .setGop(5)//GOP设置
                .setVideoCodec(VideoCodecs.H264_SOFT_OPENH264)//设置视频编码器
                .setFrameRate(25)//视频帧率
                .setCropMode(VideoDisplayMode.FILL)//裁剪模式
                .setSortMode(0)//滤镜场景排序方式
                .build();


        // The parameters are built on every tap, but a rapid second tap is dropped here, so only
        // one recorder is launched.
        if (!FastDoubleCliceUtils.isFastDoubleClick()) {
            AliyunVideoRecorder.startRecord(getContext(), recordParam,
                    SYUserManager.getInstance().getImage(), AppInfoUtils.getAPPId());
        }
    }
}
