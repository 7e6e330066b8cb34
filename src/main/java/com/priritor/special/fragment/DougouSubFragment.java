/*
 * Shows a pull-to-refresh grid of short-video items for one category id, fetched ten per page, and
 * opens a player screen with the loaded list when an item is tapped. initData chooses between a
 * cached first page and loadData. loadData sends a paged request unless it is throttled, and the
 * reply comes back through onHttpResponse or onHttpError. dealResponese parses the JSON, merges it
 * into mDougouSubListInfos through dealAddData without duplicate ids, advances pageIndex and
 * refreshes the adapter. For category "0" only, the first ten items and the time of the last
 * first-page response are kept in shared preferences, so a reload within five minutes skips the
 * network.
 */
package com.priritor.special.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.veldania.priritor.fragment.BaseFragment;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.ui.ProgressBarHelper;
import com.veldania.priritor.ui.pulltorefresh.HeaderGridView;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshBase;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshHeaderViewGridView;
import com.veldania.priritor.utils.FastDoubleCliceUtils;
import com.veldania.priritor.utils.IntentUtil;
import com.veldania.priritor.utils.SYSharedPreferences;
import com.veldania.priritor.utils.SYUserManager;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 逗购
 */
public class DougouSubFragment extends BaseFragment {
    /**
     * Same value as the literal argument key read in initData.
     */
    public final static String BUNDLE_KEY_CID = "cid";
    public final static int PAGE_COUNT = 10;// 每次请求多少条数据
    /**
     * Category id sent with every request and passed to the player. The value "0" turns on caching
     * and endless paging.
     */
    private String mCid;
    /**
     * 当前页数
     */
    private int pageIndex = 1;
    /**
     * Whether another page may exist. loadData resets it to true for page 1, and every parsed
     * response for category "0" forces it to true.
     */
    private boolean hasMore;
    private LinearLayout ll_no_data;
    /**
     * Main-thread handler used only to delay the retry after the empty-state view is tapped.
     */
    private Handler mainHandler;

    private PullToRefreshHeaderViewGridView pullToRefreshGView;
    private DuanShiPinHomeAdapter mAdapter;
    /**
     * Items shown in display order. dealAddData keeps their ids unique, and the whole list is
     * passed to the player activity.
     */
    private ArrayList<DougouSubListInfo> mDougouSubListInfos = new ArrayList<>();
    private HeaderGridView mRefreshableView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dougou_sub, container, false);
        // initView must run first, because initData can reach dealResponese or loadData, which use
        // the grid, empty view and adapter created there.
        initView(rootView);
        initData();
        return rootView;
    }

    private void initView(View view) {
        pbHelp = new ProgressBarHelper(getActivity(), view.findViewById(R.id.ll_data_loading));
        pbHelp.setProgressBarClickListener(new ProgressBarHelper.ProgressBarClickListener() {
            @Override
            public void clickRefresh() {
                loadData();
            }
        });

        ll_no_data = (LinearLayout) view.findViewById(R.id.ll_no_data);
        ll_no_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mainHandler is assigned further down in initView, but a click can only arrive
                // after initView has finished. After 500 ms the empty view is hidden and the
                // current pageIndex is requested again.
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

        pullToRefreshGView = (PullToRefreshHeaderViewGridView) view.findViewById(R.id.recyclerview);

        mRefreshableView = pullToRefreshGView.getRefreshableView();


        // BOTH enables the pull-down gesture, which reloads page 1, and the pull-up gesture, which
        // loads pageIndex. The listener below handles both.
        pullToRefreshGView.setMode(PullToRefreshBase.Mode.BOTH);

        mAdapter = new DuanShiPinHomeAdapter(getContext());
        pullToRefreshGView.setAdapter(mAdapter);

        pullToRefreshGView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<HeaderGridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<HeaderGridView> refreshView) {
                if (mAdapter == null) {
                    return;
                }
                // Going back to page 1 also makes loadData set hasMore to true, so a pull-down
                // always sends a request unless the throttle rejects it.
                pageIndex = 1;
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<HeaderGridView> refreshView) {
                if (mAdapter == null || mDougouSubListInfos == null) {
                    return;
                }
                // With nothing loaded yet, pulling up only closes the indicator. The first page
                // must come from a pull-down, a retry or initData.
                if (mDougouSubListInfos.size() == 0) {
                    pullToRefreshGView.onRefreshComplete();
                    return;
                }
                loadData();
            }
        });

        ImageView startShortVIv = (ImageView) view.findViewById(R.id.duanshipin_pub);
        if (AppInfoUtils.isRSTX()) {   //人生同行去除上传短视频按钮
            startShortVIv.setVisibility(View.GONE);
        }
        startShortVIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!IntentUtil.isLogin()) {   //未登录进入登录界面
                    IntentUtil.gotoLogin(getContext());
                } else {
                    startShortV();
                }
            }
        });
        pullToRefreshGView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // The player receives the full list, the tapped position, the cid and the current
                // pageIndex, and gets hasMore as true whatever the field holds.
                Intent intent = new Intent(context, DougouPlayerActivity.class);
                intent.putExtra("cid", mCid);
                intent.putExtra("dougouinfo", mDougouSubListInfos);
                intent.putExtra("page_index", pageIndex);
                intent.putExtra("hasMore", true);
                intent.putExtra("play_position", i);
                context.startActivity(intent);
            }
        });

    }

    /**
     * 开启短视频录制
     */
    private void startShortV() {
        // Recording limits are in milliseconds: at most 60 * 1000 = 60000 ms and at least 1000 ms.
        // The other numeric modes are handed to the recorder as they are.
        AliyunSnapVideoParam recordParam = new AliyunSnapVideoParam.Builder()
                .setResolutionMode(3)
                .setRatioMode(2)
                .setRecordMode(2)
                .setFilterList(Utils.initAssetPath(getContext()))
                .setBeautyLevel(80)
                .setBeautyStatus(true)
                .setCameraType(CameraType.FRONT)
                .setFlashType(FlashType.ON)
                .setNeedClip(true)
                .setMaxDuration(60 * 1000)//设置录制最大时长 duration为ms
                .setMinDuration(1000)//设置录制最小时长 duration为ms
                .setVideoQuality(VideoQuality.HD)
                .setGop(5)
                .setVideoCodec(VideoCodecs.H264_SOFT_OPENH264)
                .setFrameRate(25)
                .setCropMode(VideoDisplayMode.FILL)
                .setSortMode(0)
                .build();
        // The parameters are built on every tap, but the recorder starts only when the tap is not
        // flagged as a fast double click.
        if (!FastDoubleCliceUtils.isFastDoubleClick()) {
            AliyunVideoRecorder.startRecord(getContext(), recordParam, SYUserManager.getInstance().getImage(), AppInfoUtils.getAPPId());
        }
    }

    /**
     * Time of the last request accepted by isFastDoubleClick200. Because it is static, every
     * instance of this fragment shares it, so one instance's request can suppress another's within
     * 200 ms.
     */
    private static long lastClickTime1;


    private void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // getString falls back to "0" only when the key is missing. With no arguments at all,
            // mCid keeps its previous value.
            mCid = arguments.getString("cid", "0");
        }
        SYSharedPreferences sp = SYSharedPreferences.getInstance();
        long mLastCidTime = sp.getLong("M_CID_TIME", 0);  // 保存读取数据时间
        // The cache is used only for category "0", and only while the saved time is under 5 * 60 *
        // 1000 = 300000 ms old. With no saved time, the default of 0 makes the difference huge, so
        // the network is used.
        if ("0".equals(mCid) && (System.currentTimeMillis() - mLastCidTime) < 5 * 60 * 1000) { //5分钟以后在读取数据
            String cacheCid = sp.getString("M_CID_RESPONSE", "");
            dealResponese(cacheCid);
        } else {
            loadData();

        }

    }


    private void loadData() {
        if (pageIndex == 1) {
            hasMore = true;
        }
        // Category "0" always requests, even after a short page. Other categories stop once
        // hasMore is false and only close the refresh indicator.
        if (hasMore || "0".equals(mCid)) {
            if (pbHelp != null && !pbHelp.isLoading) {
                if (pageIndex == 1) {
                    pbHelp.showLoading();
                }
            }
            // A call within 200 ms of the last accepted one sends nothing and only closes the
            // indicator, so the pull gesture does not stay open.
            if (!isFastDoubleClick200()) {
                GetVideosByCidReq request = new GetVideosByCidReq(100002, DougouSubFragment.this);
                request.setParams(mCid, pageIndex);
                CMainHttp.getInstance().doRequest(request);
            }
            else {
                pullToRefreshGView.onRefreshComplete();
            }
        }
        else {
            pullToRefreshGView.onRefreshComplete();
        }
    }

    public synchronized boolean isFastDoubleClick200() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime1;
        // Example: after a call accepted at 1000 ms, a call at 1150 gives 150 and is rejected
        // without moving the timestamp. A call at 1250 gives 250 and is accepted. A difference of
        // 0 or less counts as not fast.
        if (0 < timeD && timeD < 200) {
            return true;
        }
        lastClickTime1 = time;
        return false;
    }

    /**
     * @param dataList
     * @param type     type : 0：更新数据（用于下拉刷新数据保证和第一页的连续性）
     *                 1：新增数据
     */
    public void dealAddData(List<DougouSubListInfo> dataList, int type) {
        // The raw map serves as a set of ids already in the list. Ids are added to it as items are
        // inserted, so duplicates inside dataList are dropped too.
        HashMap maps = new HashMap<>();  //过滤重复视频数据项
        if (mDougouSubListInfos != null && mDougouSubListInfos.size() > 0) {
            for (DougouSubListInfo deleteInfo : mDougouSubListInfos) {
                maps.put(deleteInfo.getId(), deleteInfo.getId());
            }
        }
        if (type == 0) {
            // Walking backwards and inserting each item at index 0 keeps the block in its received
            // order at the front. Example: with list [C] and data [A, B, C], C is skipped, B gives
            // [B, C], then A gives [A, B, C].
            for (int i = dataList.size() - 1; i >= 0; i--) {
                //逆循环
                DougouSubListInfo info = dataList.get(i);
                if (!maps.containsKey(info.getId())) {
                    maps.put(info.getId(), info.getId());
                    mDougouSubListInfos.add(0, info);
                }
            }
        } else {
            for (DougouSubListInfo info : dataList) {
                if (!maps.containsKey(info.getId())) {
                    maps.put(info.getId(), info.getId());
                    mDougouSubListInfos.add(info);
                }
            }
        }

    }

    @Override
    public void onHttpResponse(IRequest request) {
        super.onHttpResponse(request);
        pullToRefreshGView.onRefreshComplete();
        // The time is saved for every first-page response in category "0" before the body is
        // checked, so even an empty response restarts the five-minute window.
        if ( pageIndex == 1 && "0".equals(mCid)) { //保存最近的数据接受的时间   //将数据缓存本地5分钟，然后在从网络获取
            SYSharedPreferences.getInstance().putLong("M_CID_TIME", System.currentTimeMillis());
        }
        HttpJsonResponse response = (HttpJsonResponse) request.getResponse();
        Object body = response.getBodyArray();
        // An empty body returns here without touching pageIndex or hasMore. The empty-state view
        // appears only when nothing is loaded.
        if (StringUtils.isEmpty(body) || ("" + body).length() < 1) {
            if (null != pbHelp) {
                pbHelp.goneLoading();
            }
            ll_no_data.setVisibility(mDougouSubListInfos.size() == 0 ? View.VISIBLE : View.GONE);
            return;
        }
        dealResponese(body);
    }

    public void dealResponese(Object body) {
        try {
            SYSharedPreferences sp = SYSharedPreferences.getInstance();
            if (null != pbHelp) {
                pbHelp.goneLoading();
            }

            // An empty or missing cached body starts a request for the same page; an empty
            // network body is handled in onHttpResponse and does not reach this point.
            if (StringUtils.isEmpty(body) || ("" + body).length() < 1) {//数据为空重新加载
                loadData();
            } else {
                Gson gson = new Gson();
                // A parse failure jumps to the catch below and leaves the adapter unchanged;
                // loading was already hidden above.
                List<DougouSubListInfo> dataList = gson.fromJson("" + body, new TypeToken<List<DougouSubListInfo>>() {
                }.getType());
                if (pageIndex == 1) {
                    // A first page of exactly ten items replaces the list. A shorter one is merged
                    // in front of the existing items, and for category "0" the cached items are
                    // appended after it, skipping ids already present.
                    if (dataList.size() == PAGE_COUNT) {
                        mDougouSubListInfos.clear();
                        dealAddData(dataList, 1);
                    } else {
                        dealAddData(dataList, 0);
                        String cacheCid = sp.getString("M_CID_RESPONSE", "");
                        // Only a cached string longer than four characters is parsed.
                        if (!StringUtils.isEmpty(cacheCid) && ("" + cacheCid).length() > 4 && "0".equals(mCid)) {
                            List<DougouSubListInfo> cacheArray = gson.fromJson(cacheCid, new TypeToken<List<DougouSubListInfo>>() {
                            }.getType());
                            dealAddData(cacheArray, 1);
                        }
                    }
                    if ("0".equals(mCid)) {  //第一页只保留前十条，作为缓存  ，下次加载直接从缓存里取数据读取
                        List<DougouSubListInfo> targetArray = new ArrayList<>();
                        // The cache keeps the first ten items of the merged list, not only the
                        // items just received.
                        if (mDougouSubListInfos.size() > PAGE_COUNT) {
                            for (int i = 0; i < PAGE_COUNT; i++) {
                                targetArray.add(mDougouSubListInfos.get(i));
                            }
                        } else {
                            targetArray.addAll(mDougouSubListInfos);
                        }
                        sp.putString("M_CID_RESPONSE", SYSharedPreferences.toJson(targetArray));
                    }
                } else {
                    dealAddData(dataList, 1);
                }
                // pageIndex advances only after a full page. After a short page, the next pull-up
                // asks for the same page number again, which category "0" still allows because
                // hasMore is forced true below.
                if (dataList.size() < PAGE_COUNT) {
                    hasMore = false;
                } else {
                    hasMore = true;
                    pageIndex++;
                }
                if ("0".equals(mCid)) {  //热门视频list 一直提供加载更多
                    hasMore = true;
                }

                if (mDougouSubListInfos.size() == 0) {
                    ll_no_data.setVisibility(View.VISIBLE);
                } else {
                    ll_no_data.setVisibility(View.GONE);
                }
                if (null != pbHelp) {
                    pbHelp.goneLoading();
                }

                // The adapter gets the whole merged list after every parsed response, including
                // responses read from the cache.
                mAdapter.setData(mDougouSubListInfos);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onHttpError(IRequest request) {
        super.onHttpError(request);
        // pageIndex, hasMore and the list stay as they were, so a later pull retries the same
        // page.
        pullToRefreshGView.onRefreshComplete();
        if (null != pbHelp) {
            pbHelp.goneLoading();
        }
        ll_no_data.setVisibility(mDougouSubListInfos.size() == 0 ? View.VISIBLE : View.GONE);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the fragment becomes visible it restarts from page 1 through initData. Within
        // five minutes of the last first-page response, category "0" is redrawn from the cache,
        // while other categories request page 1 again.
        if (getUserVisibleHint()) {
            onVisible();
        }
    }

    protected void onVisible() {
        // onCreateView also calls initData, so when both paths reach the network within 200 ms,
        // the throttle lets only the first request through.
        pageIndex = 1;
        initData();
    }
}
