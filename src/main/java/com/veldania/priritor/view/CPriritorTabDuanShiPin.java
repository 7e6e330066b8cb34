/*
 * Shows a paged grid of short videos for one category and lets a logged-in user start recording a
 * new one. initView() binds the layout and listeners, then setData(HomeBallBean, BaseTabFragment)
 * reads the category id and requests page one. initView must come first, because initData uses
 * pbHelp and the request callbacks touch the grid and the empty view. loadData sends
 * GetVideosByCidReq with mCid and pageIndex. This object, as the IVolleyResponse, merges each
 * result into mDougouSubListInfos, updates hasMore and pageIndex, and shows or hides the empty
 * view. Pull-down reloads from page one, pull-up fetches the next page, and tapping a tile opens
 * the player with the whole loaded list.
 */
package com.veldania.priritor.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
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
import com.priritor.special.activity.DougouPlayerActivity;
import com.priritor.special.models.DougouSubListInfo;
import com.priritor.special.net.GetVideosByCidReq;
import com.veldania.priritor.R;
import com.veldania.priritor.adapter.DuanShiPinHomeAdapter;
import com.veldania.priritor.countUtils.AppInfoUtils;
import com.veldania.priritor.fragment.BaseTabFragment;
import com.veldania.priritor.module.HomeBallBean;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.ui.ProgressBarHelper;
import com.veldania.priritor.ui.pulltorefresh.HeaderGridView;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshBase;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshHeaderViewGridView;
import com.veldania.priritor.utils.FastDoubleCliceUtils;
import com.veldania.priritor.utils.IntentUtil;
import com.veldania.priritor.utils.SYUserManager;
import com.veldania.priritor.utils.UserInfoUtils;
import com.veldania.priritor.utils.Utils;
import com.veldania.priritor.ydypt.fragment.MixedModuleFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜悦Tab 短视频
 */
@SuppressLint("NewApi")
public class CPriritorTabDuanShiPin extends AFragmentBaseView<HomeBallBean> implements ProgressBarHelper.ProgressBarClickListener,
        AbsListView.OnScrollListener, IVolleyResponse {
    /**
     * Created on the main looper near the end of view setup. It is used only when the empty view
     * is tapped, which can happen only after it exists.
     */
    private Handler mainHandler;
    private HomeBallBean homeBallBean;
    private String mCid;
    public static final String BUNDLE_KEY_CID = "cid";
    private HeaderGridView mRefreshableView;
    private PullToRefreshHeaderViewGridView pullToRefreshGView;
    private DuanShiPinHomeAdapter mAdapter;
    protected ProgressBarHelper pbHelp;
    private ImageView duanshipin_pub;

    private LinearLayout ll_no_data;

    /**
     * One-based index of the next page to request. Pull-down resets it to 1, and it advances only
     * after a full page arrives, so after full pages 1 and 2 have come back it holds 3.
     */
    private int pageIndex = 1;
    public static final int PAGE_COUNT = 10;
    /**
     * True only when the last response held at least 10 items. Pull-up is ignored while it is
     * false.
     */
    private boolean hasMore;
    /**
     * All items loaded across pages. The adapter shares this list and the player receives it. It
     * is cleared only when a page-1 response arrives.
     */
    private ArrayList<DougouSubListInfo> mDougouSubListInfos = new ArrayList<DougouSubListInfo>();

    public CPriritorTabDuanShiPin(Context context) {
        super(context);
    }

    public CPriritorTabDuanShiPin(Context context,
                                AttributeSet attrs) {
        super(context, attrs);
    }

    public CPriritorTabDuanShiPin(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // 启动小视频录制入口
    private void startShortV() {
        // Durations are in milliseconds: 60*1000 gives a 60-second maximum and 1000 a one-second
        // minimum. The numeric resolution, ratio and record modes are passed through as they are.
        AliyunSnapVideoParam recordParam = new AliyunSnapVideoParam.Builder()
                .setResolutionMode(3)
                .setRatioMode(2)//视频的比例
                .setRecordMode(2)//录制模式
                .setFilterList(Utils.initAssetPath(getContext()))  //滤镜文件路径
                .setBeautyLevel(80)//美颜等级
                .setBeautyStatus(true)//默认美颜状态
                .setCameraType(CameraType.FRONT)
                .setFlashType(FlashType.ON)
                .setNeedClip(true)
                .setMaxDuration(60*1000)
                .setMinDuration(1000)
                .setVideoQuality(VideoQuality.HD)  //视频质量
                .setGop(5)
                .setVideoCodec(VideoCodecs.H264_SOFT_OPENH264)//软编
                .setFrameRate(25)
                .setCropMode(VideoDisplayMode.FILL)
                .setSortMode(0)
                .build();
        // The parameters are built on every tap, but the recorder starts only when the tap is not
        // a fast repeat. It receives the user's image and the app id.
        if (!FastDoubleCliceUtils.isFastDoubleClick()) {
            AliyunVideoRecorder.startRecord(getContext(), recordParam, SYUserManager.getInstance().getImage(), AppInfoUtils.getAPPId());
        }
    }

    private void initView(View mMainView) {
        this.mMainView = mMainView;
        pbHelp = new ProgressBarHelper(UserInfoUtils.getActivity(), mMainView.findViewById(R.id.ll_data_loading));
        // The loading helper's retry reloads with the current pageIndex, so a failed later page is
        // retried rather than page one.
        pbHelp.setProgressBarClickListener(new ProgressBarHelper.ProgressBarClickListener() {
            @Override
            public void clickRefresh() {
                loadData();
            }
        });

        duanshipin_pub = (ImageView) mMainView.findViewById(R.id.duanshipin_pub);
        duanshipin_pub.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user who is not logged in is sent to login, and this tap ends there without
                // starting a recording.
                if (!IntentUtil.isLogin()) {
                    IntentUtil.gotoLogin(mContext);
                    return;
                } else {
                    startShortV();
                }

            }
        });

        ll_no_data = (LinearLayout) mMainView.findViewById(R.id.ll_no_data);
        ll_no_data.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty view is hidden and the reload starts 500 ms after the tap, on the main
                // thread through mainHandler.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ll_no_data.setVisibility(View.GONE);
                        loadData();
                    }
                }, 500);
            }
        });

        mainHandler = new Handler(Looper.getMainLooper());
        pullToRefreshGView = (PullToRefreshHeaderViewGridView) findViewById(R.id.recyclerview);
        mRefreshableView = pullToRefreshGView.getRefreshableView();
        // BOTH enables pull-down and pull-up, which the two callbacks below handle.
        pullToRefreshGView.setMode(PullToRefreshBase.Mode.BOTH);

        mAdapter = new DuanShiPinHomeAdapter(getContext());
        pullToRefreshGView.setAdapter(mAdapter);
        pullToRefreshGView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<HeaderGridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<HeaderGridView> refreshView) {
                // Both pulls only close the indicator until something has loaded. With an empty
                // list, tapping ll_no_data is the only retry.
                if (mAdapter == null || mDougouSubListInfos == null) {
                    pullToRefreshGView.onRefreshComplete();
                    return;
                }
                if (mDougouSubListInfos.size() == 0) {
                    pullToRefreshGView.onRefreshComplete();
                    return;
                }
                // Resetting to page 1 makes the response handler clear the list, so the reload
                // replaces the items instead of appending.
                pageIndex = 1;
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<HeaderGridView> refreshView) {
                if (mAdapter == null || mDougouSubListInfos == null) {
                    pullToRefreshGView.onRefreshComplete();
                    return;
                }
                if (mDougouSubListInfos.size() == 0 || !hasMore) {
                    pullToRefreshGView.onRefreshComplete();
                    return;
                }
                // pageIndex already points past the last full page, so this requests the next one.
                loadData();
            }
        });
        pullToRefreshGView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The player gets the full loaded list, the next page index and the tapped
                // position so it can continue paging. The cid extra is the literal 0, and hasMore
                // is always true here.
                Intent intent = new Intent(mContext, DougouPlayerActivity.class);
                intent.putExtra("cid", 0);
                intent.putExtra("dougouinfo", mDougouSubListInfos);
                intent.putExtra("page_index", pageIndex);
                intent.putExtra("hasMore", true);
                intent.putExtra("play_position", position);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Requires initView to have run, because pbHelp is created there. mCid is read once here and
     * reused by every later loadData.
     */
    private void initData() {
        pbHelp.showLoading();
        mCid = homeBallBean.getCid();
        loadData();
    }

    @Override
    public void setData(HomeBallBean homeBallBean, BaseTabFragment baseFragment) {
        this.homeBallBean = homeBallBean;
        initData();
    }

    /**
     * Left empty. Retries from the loading view go through the listener set in initView instead.
     */
    @Override
    public void clickRefresh() {

    }

    /**
     * Returns without sending when isFastDoubleClick500 reports a repeat. Otherwise the reply
     * arrives in onHttpResponse or onHttpError on this object.
     */
    private void loadData() {
        if (FastDoubleCliceUtils.isFastDoubleClick500())
            return;
        GetVideosByCidReq req = new GetVideosByCidReq(12001, this);
        req.setParams(mCid, pageIndex);
        CMainHttp.getInstance().doRequest(req);

    }

    @Override
    public void onHttpStart(IRequest iRequest) {

    }

    @Override
    public void onHttpResponse(IRequest iRequest) {
        // Success and error both stop the loading view and the pull indicator first, before any
        // parsing.
        pbHelp.goneLoading();
        pullToRefreshGView.onRefreshComplete();
        HttpJsonResponse response = (HttpJsonResponse) iRequest.getResponse();
        // Gson parses the body array into a typed list. The anonymous TypeToken keeps the generic
        // element type available at runtime.
        List<DougouSubListInfo> mDougouSubListInfo = new Gson().fromJson(response.getBodyArray(),
                new TypeToken<List<DougouSubListInfo>>() {
                }.getType());
        // Only page 1 clears the list, so a pull-down result replaces it and later pages append.
        if (pageIndex == 1) {
            mDougouSubListInfos.clear();
        }
        // A page of 10 sets hasMore and moves pageIndex from 1 to 2. A page of 7 received for page
        // 2 clears hasMore and leaves pageIndex at 2, so pull-up asks for nothing more.
        if (mDougouSubListInfo.size() < 10) {
            hasMore = false;
        } else {
            hasMore = true;
            pageIndex++;
        }
        mDougouSubListInfos.addAll(mDougouSubListInfo);

        // Emptiness is checked on the merged list, so an empty later page keeps the existing items
        // visible.
        if (mDougouSubListInfos.size() == 0) {
            pbHelp.showNoData();
            ll_no_data.setVisibility(View.VISIBLE);
        } else {
            pbHelp.goneLoading();
            ll_no_data.setVisibility(View.GONE);
        }
        // The adapter is handed the same list object every time.
        mAdapter.setData(mDougouSubListInfos);
    }

    @Override
    public void onHttpError(IRequest iRequest) {
        pbHelp.goneLoading();
        pullToRefreshGView.onRefreshComplete();
        // An error keeps whatever is loaded and leaves pageIndex unchanged, so a retry asks for
        // the same page. The empty view appears only when nothing has loaded.
        ll_no_data.setVisibility(mDougouSubListInfos.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void unInitView() {

    }

    @Override
    public void initView() {
        // This view itself is the root for every findViewById during setup.
        initView(this);
    }

    @Override
    public void updateViewList() {

    }

    @Override
    public void setDestory(boolean bl) {

    }

    @Override
    public void setData(HomeBallBean item, MixedModuleFragment mixedModuleFragment) {

    }

    @Override
    public void pullToRefresh(boolean pull) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }
}
