/*
 * Builds a scrolling home screen from several independently loaded sections: a banner shown as one
 * static card or as an auto-scrolling pager with dot indicators, a four-column navigation grid, a
 * headline ticker, three organization grids, a horizontal event row and a vertical live list.
 * Views and adapters are wired in initView during onCreateView, and the presenter is created in
 * onViewCreated. refresh and clickRefresh run loadData, which asks the presenter for data. Results
 * come back through getListDataSuccess, keyed by request code, and each code goes to a setter that
 * fills its section or hides it when the data is empty. Clicks go to static navigation helpers, to
 * a web page, or to an ordered broadcast that asks another screen to switch tabs.
 */
package com.veldania.priritor.i1898.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.ZSImageOptions;
import com.facebook.drawee.view.ZSImageView;
import com.google.gson.JsonObject;
import com.priritor.business.adapter.BusinessChannelAdapter;
import com.priritor.business.adapter.BusinessOrganAdapter;
import com.priritor.business.models.BusinessChannelBean;
import com.priritor.business.models.BusinessOrganBean;
import com.priritor.business.presenters.BusinessValueListPresenter;
import com.priritor.business.views.BusinessTopLineView;
import com.priritor.special.activity.ScaningFullScreenActivity;
import com.priritor.special.models.RobotMallNewsInfo;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.R;
import com.veldania.priritor.activeshow.view.autoscrollviewpager.AutoScrollViewPager;
import com.veldania.priritor.fragment.BaseTabFragment;
import com.veldania.priritor.i1898.adapter.I1898AutoScrollAdapter;
import com.veldania.priritor.i1898.adapter.I1898EventAdapter;
import com.veldania.priritor.i1898.adapter.I1898LiveAdapter;
import com.veldania.priritor.i1898.interfaces.MainView;
import com.veldania.priritor.i1898.net.module.I1898ActListBean;
import com.veldania.priritor.i1898.net.module.I1898BannerBean;
import com.veldania.priritor.i1898.net.module.I1898LiveListBean;
import com.veldania.priritor.i1898.net.module.I1898OrgListBean;
import com.veldania.priritor.i1898.presenter.I1898MainListPresenter;
import com.veldania.priritor.live.ZSLiveSDKManager;
import com.veldania.priritor.live.activity.LiveNewListActivity;
import com.veldania.priritor.live.utils.DeviceUtils;
import com.veldania.priritor.live.utils.NetWorkUtils;
import com.veldania.priritor.ui.ProgressBarHelper;
import com.veldania.priritor.utils.CollectionUtils;
import com.veldania.priritor.utils.IntentUtil;
import com.veldania.priritor.utils.SYSharedPreferences;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.ydypt.activity.MixedModuleActivity;
import com.veldania.priritor.ydypt.module.CloudingConfigBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements every click and callback interface its adapters, the presenter view and the progress
 * helper need. Each adapter is handed this fragment as its listener, so all user actions arrive
 * here.
 */
public class I1898MainFragment extends BaseTabFragment implements ProgressBarHelper.ProgressBarClickListener,
        View.OnClickListener, MainView,
        BusinessOrganAdapter.BusinessOrganClickListener,I1898EventAdapter.OnItemClickListener,I1898LiveAdapter.BusinessLiveClickListener,
        BusinessChannelAdapter.BusinessChannelClickListener, I1898AutoScrollAdapter.ClickItemListener {

    /**
     * Roots of the three organization blocks. mEvent is the fourth block; it reuses the same
     * holder layout but shows events.
     */
    private ViewGroup mCommunityOne;
    private ViewGroup mCommunityTwo;
    private ViewGroup mCommunityThree;
    private ViewGroup mEvent;

    private BusinessOrganAdapter mCommunityOneAdapter;
    private BusinessOrganAdapter mCommunityTwoAdapter;
    private BusinessOrganAdapter mCommunityThreeAdapter;
    private I1898EventAdapter mEventAdapter;

    private GridLayoutManager mCommunityOneLayoutManager;
    private GridLayoutManager mCommunityTwoLayoutManager;
    private GridLayoutManager mCommunityThreeLayoutManager;
    private LinearLayoutManager mEventLayoutManager;

    private RecyclerView mNavRC;
    private GridLayoutManager mNavLayoutManager;
    private BusinessChannelAdapter mNavAdapter;
    private I1898AutoScrollAdapter mAutoScrollAdapter;
    protected ProgressBarHelper pbHelp;

    private View mLiveTitle;
    private RecyclerView mLiveRC;
    private TextView mTvLiveTitle;
    private I1898LiveAdapter mLiveAdapter;

    private LinearLayoutManager mLiveLayoutManager;

    private I1898MainListPresenter mMainListPresenter;
    /**
     * Banner beans from the latest banner result, kept as a raw list. It is null until a banner
     * result with at least one entry arrives. Its size drives the indicator count and the
     * page-to-dot modulo.
     */
    private List mRollImgLists;// 自动轮播的图片信息

    private FrameLayout mOneBannerRoot;
    private View mOneBannerView;
    private LinearLayout mBannerIndicator;
    /**
     * One slot per banner. Slots are filled with views only when there are two or more banners,
     * and setIndicator skips null slots.
     */
    private ImageView[] indicators;

    /**
     * First tab of the application's title configuration. It stays null when that list is empty,
     * and the search box click then does nothing.
     */
    private CloudingConfigBean.CloudingTab searchCloudingTab;
    /**
     * Indexes 0 to 2 are the organization blocks and index 3 is the event block. initView fixes
     * this order, and setCommunity and setEvent rely on it.
     */
    private List<OrgViewHolder> mOrgViewHolders = new ArrayList<>();

    private BusinessTopLineView mBusinessTopLineView;
    private FrameLayout mTopLineRoot;
    private AutoScrollViewPager mScrollViewPager;
    /**
     * Set by setTopLine and read when a headline is clicked. It is null until a headline result
     * with items arrives.
     */
    private String mModule_uuid;

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so layout params on the layout's root element are not
        // applied. The views must exist before loadData runs because pbHelp is created here.
        View view = View.inflate(context, R.layout.i1898_fragment_main, null);
        initView(view);
        return view;
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // loadData calls this presenter, so refresh can only run after onViewCreated has
        // completed.
        initPresenter();
        initSearch();
    }

    private void initPresenter() {
        mMainListPresenter = new I1898MainListPresenter(getContext(), this);
    }

    private void initSearch() {
        ArrayList<CloudingConfigBean.CloudingTab> cloudingTabList = MainApplication.getInstance().getTitleConfigList();
        if (cloudingTabList.size() != 0)
            searchCloudingTab = cloudingTabList.get(0);
    }

    @Override public void onResume() {
        super.onResume();
        // The pager adapter exists only after a banner result with two or more entries. Resuming
        // restarts auto-scroll and jumps to the middle of the adapter's page count, so the user
        // can swipe in either direction.
        if (mScrollViewPager != null && mAutoScrollAdapter != null) {
            mScrollViewPager.startAutoScroll();
            mScrollViewPager.setCurrentItem(mAutoScrollAdapter.getCount() / 2);
        }
        // Paired with stopPlay in onPause, so the ticker only animates while the fragment is
        // resumed.
        if (mBusinessTopLineView != null)
            mBusinessTopLineView.startPlay();
    }

    @Override public void onPause() {
        super.onPause();
        if (mScrollViewPager != null) {
            mScrollViewPager.stopAutoScroll();
        }
        if (mBusinessTopLineView != null)
            mBusinessTopLineView.stopPlay();
    }

    private void initView(View view) {
        view.findViewById(R.id.input_bg_view).setOnClickListener(this);
        view.findViewById(R.id.rl_scan_btn).setOnClickListener(this);

        mLiveTitle = view.findViewById(R.id.title_live);
        mLiveTitle.setOnClickListener(this);

        mScrollViewPager = (AutoScrollViewPager) findView(view, R.id.i1898_header_scroll_viewpager);
        mScrollViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Pager positions run over the adapter's full page count, and modulo maps each one
            // back to a banner. For example, with 3 banners position 7 lights dot 1.
            @Override public void onPageSelected(int position) {
                // Returns early on a missing or empty list, so the modulo below never divides by
                // zero.
                if (mRollImgLists == null || mRollImgLists.size() == 0)
                    return;
                setIndicator(position % mRollImgLists.size());
            }

            @Override public void onPageScrollStateChanged(int state) {}
        });
        mOneBannerRoot = (FrameLayout) findView(view, R.id.i1898_header_one_banner_root);
        mBannerIndicator = (LinearLayout) findView(view, R.id.i1898_header_banner_ll_indicator);

        mNavRC = (RecyclerView) findView(view, R.id.rc_nav);
        mNavAdapter = new BusinessChannelAdapter(context, "i1898");
        mNavAdapter.setBusinessChannelClickListener(this);
        mNavLayoutManager = new GridLayoutManager(context, 4);
        mNavRC.setLayoutManager(mNavLayoutManager);
        mNavRC.setAdapter(mNavAdapter);

        mTopLineRoot = (FrameLayout) findView(view, R.id.top_line_root);
        mBusinessTopLineView = new BusinessTopLineView(context);
        FrameLayout flTopLine = (FrameLayout) findView(view, R.id.ll_top_line);
        // The ticker inflates its item layout into ll_top_line. mTopLineRoot is the outer
        // container that setTopLine shows or hides.
        mBusinessTopLineView.fillViewToFrameLayout(flTopLine, R.layout.i1898_top_line_item);
        mBusinessTopLineView.setOnForeshowClick(new BusinessTopLineView.OnForeshowClick() {
            // The clicked bean is ignored. The screen opens with the module uuid stored by the
            // last headline result.
            @Override public void onClick(Object bean) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), MixedModuleActivity.class);
                intent.putExtra("ModuleUuid", mModule_uuid);
                intent.putExtra("ModuleTitle", "头条");
                startActivity(intent);
            }
        });

        // Each organization block gets its own adapter and a four-column grid. Item clicks in all
        // three blocks go to onBusinessOrganClickListener.
        mCommunityOne = (ViewGroup) findView(view, R.id.community_root_1);
        OrgViewHolder orgViewHolder1 = new OrgViewHolder(mCommunityOne);
        mCommunityOneAdapter = new BusinessOrganAdapter(context);
        mCommunityOneAdapter.setBusinessOrganClickListener(this);
        mCommunityOneLayoutManager = new GridLayoutManager(context, 4);
        orgViewHolder1.initRecyclerView(mCommunityOneAdapter, mCommunityOneLayoutManager);
        mOrgViewHolders.add(orgViewHolder1);

        mCommunityTwo = (ViewGroup) findView(view, R.id.community_root_2);
        OrgViewHolder orgViewHolder2 = new OrgViewHolder(mCommunityTwo);
        mCommunityTwoAdapter = new BusinessOrganAdapter(context);
        mCommunityTwoAdapter.setBusinessOrganClickListener(this);
        mCommunityTwoLayoutManager = new GridLayoutManager(context, 4);
        orgViewHolder2.initRecyclerView(mCommunityTwoAdapter, mCommunityTwoLayoutManager);
        mOrgViewHolders.add(orgViewHolder2);

        mCommunityThree = (ViewGroup) findView(view, R.id.community_root_3);
        OrgViewHolder orgViewHolder3 = new OrgViewHolder(mCommunityThree);
        mCommunityThreeAdapter = new BusinessOrganAdapter(context);
        mCommunityThreeAdapter.setBusinessOrganClickListener(this);
        mCommunityThreeLayoutManager = new GridLayoutManager(context, 4);
        orgViewHolder3.initRecyclerView(mCommunityThreeAdapter, mCommunityThreeLayoutManager);
        mOrgViewHolders.add(orgViewHolder3);

        mEvent = (ViewGroup) findView(view, R.id.community_root_4);
        OrgViewHolder orgViewHolder4 = new OrgViewHolder(mEvent);
        mEventAdapter = new I1898EventAdapter(context);
        mEventAdapter.setEventClickListener(this);
        // The event block uses the same holder as the organization blocks but lays out its items
        // in a horizontal row.
        mEventLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        orgViewHolder4.initRecyclerView(mEventAdapter, mEventLayoutManager);
        mOrgViewHolders.add(orgViewHolder4);

        mLiveRC = (RecyclerView) findView(view, R.id.rc_live);
        mTvLiveTitle = (TextView) findView(view, R.id.tv_live_title);
        mLiveAdapter = new I1898LiveAdapter(context);
        mLiveAdapter.setBusinessLiveClickListener(this);
        mLiveLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mLiveRC.setLayoutManager(mLiveLayoutManager);
        mLiveRC.setAdapter(mLiveAdapter);

        // Created last, after the layout exists. loadData and the result callbacks use it to show
        // loading, network-error or content states.
        pbHelp = new ProgressBarHelper(context, view.findViewById(R.id.ll_data_loading));
    }

    /**
     * current is a banner index, not a pager position. The dot at that index gets i1898_banner_ind
     * and every other dot gets banhao_banner_ind_focus. An index out of range leaves no dot with
     * the first image.
     */
    private void setIndicator(int current) {
        if (indicators != null) {
            for (int i = 0; indicators.length > 0 && i < indicators.length; i++) {
                ImageView indicator = indicators[i];
                if (indicator != null) {
                    if (i == current) {
                        indicator.setImageResource(R.drawable.i1898_banner_ind);
                    } else {
                        indicator.setImageResource(R.drawable.banhao_banner_ind_focus);
                    }
                }
            }
        }
    }

    @Override public void onEventClickListener(View view, I1898ActListBean.ActBean item) {
        // Opens the event's link through the shared dynamic-content helper, with the event title.
        BusinessValueListPresenter.invokeToDynamic(getContext(), item.getLink(), item.getTitle());
    }

    @Override public void onBusinessLiveClickListener(View view, JsonObject item) {
        // Passes the live item's raw JSON straight to the helper, which decides where to go.
        BusinessValueListPresenter.invokeLiveFromJson(getContext(), item);
    }

    private Activity mActivity;
    /**
     * The activity is stored so initIndicator can create ImageViews and convert dp values.
     */
    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    @Override public void refresh() {
        loadData();
    }

    /**
     * Shows loading and registers the retry listener first, so the error state below can be tapped
     * to reload. When offline it stops before contacting the presenter. Otherwise the nav grid is
     * filled from the presenter's channel beans right after getData returns.
     */
    private void loadData() {
        pbHelp.showLoading();
        pbHelp.setProgressBarClickListener(this);
        if (!NetWorkUtils.isNetworkAvailable(context)) {
            pbHelp.showNetError();
            return;
        }
        mMainListPresenter.getData();
        setNav();
    }

    private void setNav() {
        mNavAdapter.setData(mMainListPresenter.getBusinessChannelBeans());
    }

    @Override
    public void onClick(View view) {
        // Uses the shared debounce, so any click within two seconds of the last accepted one is
        // dropped.
        if (isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.input_bg_view:
                if (searchCloudingTab != null)
                    IntentUtil.startNewSearchActivity(context, searchCloudingTab.getTabUUID());
                break;
            case R.id.title_live:
                ZSLiveSDKManager.getInstance().invokeToLiveList(context);
                break;
            case R.id.rl_scan_btn:
                startActivity(new Intent(context, ScaningFullScreenActivity.class));
                break;
            default:
                break;
        }
    }

    private static long lastClickTime;
    /**
     * lastClickTime is static and shared by all instances. Only accepted clicks update it, so
     * clicks at 0, 1500 and 2100 ms are accepted, dropped and accepted, with the third measured
     * from 0.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (timeD < 2000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    @Override
    public void clickRefresh() {
        loadData();
    }

    @Override
    public void getListDataSuccess(int request, Object result) {
        // Each result checks the network again. When offline, the error state is shown and the
        // result is discarded.
        if (!NetWorkUtils.isNetworkAvailable(context)) {
            pbHelp.showNetError();
            return;
        }
        // The first result of any kind hides the loading view; the other sections keep filling in
        // as their results arrive.
        pbHelp.goneLoading();
        switch (request) {
            case 80001:
                setBanner((List<I1898BannerBean>) result);
                break;
            case 80002:
                List<I1898OrgListBean> lists = (List<I1898OrgListBean>) result;
                // Always runs three passes, so a short list hides the blocks it lacks. get on a
                // missing index throws; the exception is caught and null is passed on. For
                // example, with two entries the third block is hidden.
                for (int i = 0; i < 3; i++) {
                    I1898OrgListBean orgListBean = null;
                    try {
                        orgListBean = lists.get(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    setCommunity(i, orgListBean);
                }
                break;
            case 80003:
                setEvent((I1898ActListBean) result);
                break;
            case 80004:
                setLive((I1898LiveListBean) result);
                break;
            case 80005:
                setTopLine((RobotMallNewsInfo) result);
                break;
        }
    }

    /**
     * Zero banners hide both views. One banner shows a static card. Two or more build a new pager
     * adapter and start cycling.
     */
    private void setBanner(List<I1898BannerBean> bannerBeans) {
        if (CollectionUtils.isEmpty(bannerBeans)) {
            mScrollViewPager.setVisibility(View.GONE);
            mOneBannerRoot.setVisibility(View.GONE);
        } else if (bannerBeans.size() == 1) {
            mScrollViewPager.setVisibility(View.GONE);
            mOneBannerRoot.setVisibility(View.VISIBLE);
            mRollImgLists = bannerBeans;
            setOneBannerView();
        } else {
            mOneBannerRoot.setVisibility(View.GONE);
            mScrollViewPager.setVisibility(View.VISIBLE);
            mRollImgLists = bannerBeans;
            // A new adapter is made for every result, and the click listener is attached before
            // the adapter reaches the pager.
            mAutoScrollAdapter = new I1898AutoScrollAdapter(getContext(), mRollImgLists);
            mAutoScrollAdapter.setClickItemListener(this);
            mScrollViewPager.setAdapter(mAutoScrollAdapter);
            if (mRollImgLists != null && mRollImgLists.size() > 0) {
                startScrollViewPager();
            }
        }
    }

    private void setCommunity(int index, I1898OrgListBean orgListBean) {
        // index must be 0, 1 or 2; the callback loop guarantees this.
        OrgViewHolder orgViewHolder = mOrgViewHolders.get(index);
        // a missing entry (fewer than three communities) hides its block
        List<BusinessOrganBean> organBeans = orgListBean == null ? null : orgListBean.getList();
        if (organBeans == null || CollectionUtils.isEmpty(organBeans)) {
            orgViewHolder.mRoot.setVisibility(View.GONE);
        } else {
            orgViewHolder.mRoot.setVisibility(View.VISIBLE);
            orgViewHolder.mTitleTv.setText(orgListBean.getTitle());
            final String url = orgListBean.getJump_url();
            // The listener is replaced on every result, so a title click always uses the jump URL
            // from the latest data.
            orgViewHolder.mTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendBroadcastToChangeTab(url);
                }
            });
            ((BusinessOrganAdapter) orgViewHolder.mAdapter).setData(organBeans);
        }
    }

    /**
     * The ordered broadcast carries the tab type and the target URL. The URL is also saved under
     * i1898_url, so it can be read after the broadcast.
     */
    private void sendBroadcastToChangeTab(String url) {
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("main.activity.change.tab");
        broadcastIntent.putExtra("tabType", "ORGLIST");
        broadcastIntent.putExtra("SQUARE_URL", url);
        context.sendOrderedBroadcast(broadcastIntent, null);

        SYSharedPreferences.getInstance().putString("i1898_url", url);
    }

    private void setEvent(I1898ActListBean actListBean) {
        // The event block is fourth in mOrgViewHolders. actListBean must not be null, since its
        // list is read right away.
        final OrgViewHolder orgViewHolder = mOrgViewHolders.get(3);
        ArrayList<I1898ActListBean.ActBean> actBeans = actListBean.getList();
        if (CollectionUtils.isEmpty(actBeans)) {
            orgViewHolder.mRoot.setVisibility(View.GONE);
        } else {
            orgViewHolder.mRoot.setVisibility(View.VISIBLE);
            orgViewHolder.mTitleTv.setText(actListBean.getTitle());
            final String url = actListBean.getJump_url();
            orgViewHolder.mTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    invokeToWeb(url, "活动列表");
                }
            });
            ((I1898EventAdapter) orgViewHolder.mAdapter).setData(actBeans);
        }
    }

    /**
     * An empty list hides only the title row; the adapter keeps whatever items it had before.
     */
    private void setLive(I1898LiveListBean liveListBean) {
        ArrayList<JsonObject> liveBeans = liveListBean.getList();
        if (CollectionUtils.isEmpty(liveBeans)) {
            mLiveTitle.setVisibility(View.GONE);
        } else {
            mLiveTitle.setVisibility(View.VISIBLE);
            mTvLiveTitle.setText(liveListBean.getTitle());
            mLiveAdapter.setData(liveBeans);
        }
    }

    /**
     * A null info or an empty list hides the ticker. Otherwise the module uuid is saved for clicks
     * and the items are copied into a new list before being passed to the ticker.
     */
    private void setTopLine(RobotMallNewsInfo info) {
        if (info == null || CollectionUtils.isEmpty(info.getList())) {
            mTopLineRoot.setVisibility(View.GONE);
        } else {
            mTopLineRoot.setVisibility(View.VISIBLE);
            ArrayList newses = new ArrayList<>();
            mModule_uuid = info.getModule_uuid();
            newses.addAll(info.getList());
            mBusinessTopLineView.fillData(newses);
        }
    }

    /**
     * Only the first banner is used. Its image is loaded with the default circle config from
     * ZSImageOptions, using default_gray and the value 10. Tapping it runs the same handler as a
     * pager page at position 0.
     */
    private void setOneBannerView() {
        View view = LayoutInflater.from(context).inflate(R.layout.i1898_card_auto_vp_item, null);
        ZSImageView zsImageView = (ZSImageView) view.findViewById(R.id.banner_image);
        TextView mBottomText = (TextView) view.findViewById(R.id.tv_title);
        final I1898BannerBean infoBean = (I1898BannerBean) mRollImgLists.get(0);
        if (infoBean != null) {
            zsImageView.setImageURL(infoBean.getPicurl(), ZSImageOptions.getDefaultConfigCircle(context, R.drawable.default_gray, 10), null);
            zsImageView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    onPagerItemClick(infoBean, 0);
                }
            });
            mBottomText.setText(infoBean.getTitle());
        }
        // Inserted at index 0 so it is drawn beneath any other children of the root. Each call
        // replaces the view added by the previous call.
        if (mOneBannerView != null)
            mOneBannerRoot.removeView(mOneBannerView);
        mOneBannerView = view;
        mOneBannerRoot.addView(view, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 开启轮播效果
     */
    private void startScrollViewPager() {
        // Starts with a 4000 ms delay, keeps a 4000 ms interval and wraps at the ends, then builds
        // the dots for the current banner list.
        mScrollViewPager.startAutoScroll(4000);
        mScrollViewPager.setInterval(4000);
        mScrollViewPager.setCycle(true);
        initBannerFoot();
    }

    /**
     * Every page opened through this helper has sharing turned off (noshare is 1), uses the
     * interactWeb type and shows the given title.
     */
    private void invokeToWeb(String url, String title) {
        HashMap<String, String> webParams = new HashMap<>();
        webParams.put("noshare", "1");
        webParams.put("web_title", title);
        IntentUtil.gotoWebWithMapParams(context, url, "interactWeb", webParams);
    }

    /**
     * A banner with an empty link is ignored, even if it is a live banner. An image type of "2"
     * opens live content from the banner's JSON; any other type opens the link.
     */
    @Override public void onPagerItemClick(I1898BannerBean item, int pos) {
        if (item != null) {
            if (StringUtils.isEmpty(item.getLink()))
                return;
            if ("2".equals(item.getImgtype())) { // 直播
                BusinessValueListPresenter.invokeLiveFromJson(context, item.getLivejson());
            } else {
                BusinessValueListPresenter.invokeToDynamic(context, item.getLink(), item.getTitle());
            }
        }
    }

    /**
     * Builds the dots, moves the pager to the middle page, and lights the dot for that page. For
     * example, 300 pages and 3 banners give page 150 and dot 0.
     */
    private void initBannerFoot() {
        initIndicator();
        int pos = mAutoScrollAdapter.getCount() / 2;
        mScrollViewPager.setCurrentItem(pos);
        setIndicator(pos % mRollImgLists.size());
    }

    private void initIndicator() {
        // 将点点加入到ViewGroup中
        if (mRollImgLists == null)
            return;
        if (mRollImgLists.size() <= 0) {
            return;
        }
        final int length = mRollImgLists.size();
        // Sized to the current banner count. Removing all views first clears the dots from an
        // earlier result.
        indicators = new ImageView[length];
        mBannerIndicator.removeAllViews();
        if (indicators.length > 1) {
            for (int i = 0; i < indicators.length; i++) {
                ImageView imageView = new ImageView(mActivity);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Each dot is a 10 dp square with an 8 dp left margin, converted to pixels for the
                // current device.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DeviceUtils.dip2px(mActivity, 10),
                        DeviceUtils.dip2px(mActivity, 10));
                params.leftMargin = DeviceUtils.dip2px(mActivity, 8);
                indicators[i] = imageView;
                indicators[i].setLayoutParams(params);
                mBannerIndicator.addView(indicators[i]);
            }
        }
    }

    /**
     * Only request 150001 is handled; every other failure is ignored. Even for that code the error
     * state appears only when offline, so otherwise the loading view stays as it was.
     */
    @Override public void getListDataFail(int request) {
        if (request != 150001) {
            return;
        }
        if (!NetWorkUtils.isNetworkAvailable(context)) {
            pbHelp.showNetError();
        }
    }

    @Override
    public void onBusinessOrganClickListener(View view, BusinessOrganBean item) {
        // Only the organization alias is passed; the three other arguments are empty strings.
        BusinessValueListPresenter.invokeToCommunity(getActivity(), "", "", "", item.getOrg_alias());
    }

    @Override
    public void onBusinessChannelClickListener(View view, BusinessChannelBean item) {
        // Channels are chosen by display name. "直播" opens the live list and "商城" opens the channel
        // web helper; in that branch the last argument is always false. Any other name opens a
        // plain web page titled "企业服务", "活动列表" or an empty string.
        String navName = item.getNav_name();
        if ("直播".equals(navName)) {
            LiveNewListActivity.invoke(context, "");
        } else if ("商城".equals(navName)) {
            IntentUtil.gotoWebNoShareWithBusinessChannel(
                    context, item.getNav_url(), item.getNav_name(), "interactWeb", "",
                    false, !"商城".equals(item.getNav_name()));
        } else {
            String title = "";
            if ("企业服务".equals(navName)) {
                title = "企业服务";
            } else if ("活动".equals(navName)) {
                title = "活动列表";
            }
            invokeToWeb(item.getNav_url(), title);
        }
    }

    /**
     * Finds a section's title row, its title text and its list inside the given root. The adapter
     * is attached later by initRecyclerView and stored untyped, so setCommunity and setEvent cast
     * it back to the type they know sits at their index.
     */
    class OrgViewHolder {
        public TextView mTitleTv;
        public ViewGroup mTitle;
        public ViewGroup mRoot;
        public RecyclerView mRecyclerView;
        public RecyclerView.Adapter mAdapter;
        public OrgViewHolder(ViewGroup root) {
            mRoot = root;
            mTitle = (ViewGroup) findView(root, R.id.ll_title_part);
            mTitleTv = (TextView) findView(root, R.id.textview_title);
            mRecyclerView = (RecyclerView) findView(root, R.id.rc_community);
        }

        public void initRecyclerView(RecyclerView.Adapter adapter, RecyclerView.LayoutManager layoutManager) {
            mAdapter = adapter;
            mRecyclerView.setLayoutManager(layoutManager);
            mRecyclerView.setAdapter(adapter);
        }
    }
}
