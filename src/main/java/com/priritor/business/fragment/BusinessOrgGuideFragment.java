/*
 * Shows an organization guide screen with a banner header and two three-column grids of
 * organizations, one for the user's own communities and one for all of them. On view creation and
 * on every resume, loadData sends request 35012 through CMainHttp. The result comes back to
 * onHttpResponse, which fills the grids and the banner, or to onHttpError, which shows a network
 * error. One image is shown as a fixed card; several go into an auto-scrolling pager whose page
 * number is mapped to a dot by taking it modulo the image count. mRollImgLists is set by the
 * success handler and read by the page listener, the dots and the single card.
 */
package com.priritor.business.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.ZSImageOptions;
import com.facebook.drawee.view.ZSImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.priritor.business.activity.BusinessOrgGuideActivity;
import com.priritor.business.activity.BusinessSnsActivity;
import com.priritor.business.adapter.BusinessOrganAdapter;
import com.priritor.business.models.BusinessCarouseImageBean;
import com.priritor.business.models.BusinessOrgGuideBean;
import com.priritor.business.models.BusinessOrganBean;
import com.priritor.business.net.BusinessOrgGuideRequest;
import com.priritor.business.presenters.BusinessValueListPresenter;
import com.priritor.business.views.CardAutoScrollAdapter;
import com.veldania.priritor.R;
import com.veldania.priritor.activeshow.view.autoscrollviewpager.AutoScrollViewPager;
import com.veldania.priritor.countUtils.AppInfoUtils;
import com.veldania.priritor.fragment.BaseTabFragment;
import com.veldania.priritor.live.utils.DeviceUtils;
import com.veldania.priritor.live.utils.NetWorkUtils;
import com.veldania.priritor.live.views.LiveCustomLoading;
import com.veldania.priritor.net.DeviceInfo;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.ui.ProgressBarHelper;
import com.veldania.priritor.utils.CollectionUtils;
import com.veldania.priritor.utils.DeviceUtil;
import com.veldania.priritor.utils.IntentUtil;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.ydypt.utils.ColorConfigureUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：组织导航
 */

public class BusinessOrgGuideFragment extends BaseTabFragment implements ProgressBarHelper.ProgressBarClickListener, View.OnClickListener,CardAutoScrollAdapter.ClickItemListener ,BusinessOrganAdapter.BusinessOrganClickListener{

    /**
     * Wraps the ll_data_loading view to switch between loading and network-error states; it is
     * created in initView, so loadData must not run before initView.
     */
    protected ProgressBarHelper pbHelp;
    private AutoScrollViewPager mScrollViewPager;
    private CardAutoScrollAdapter mAutoScrollAdapter;
    private LiveCustomLoading innerLoading;
    /**
     * Raw list of BusinessCarouseImageBean; it stays null until a response carries at least one
     * image, and it keeps the last non-empty list after that.
     */
    private List mRollImgLists;
    /**
     * Shared display options that cache images on disk but not in memory.
     */
    public static DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true).build();
    private LinearLayout mBannerIndicator; // 轮播图状态
    /**
     * Holds one dot per banner image and is rebuilt by initIndicator; setIndicator skips null
     * slots.
     */
    private ImageView[] indicators;
    /**
     * Single-banner card view, inflated once and reused while it is still a child of
     * mOneBannerRoot.
     */
    private View mBannerItem;
    private View mBusinessHeaderPart1Root;
    private FrameLayout mOneBannerRoot;
    private FrameLayout mToplineRoot;
    private RecyclerView mOrganRecyclerView;
    private RecyclerView mMineOrganRecyclerView;
    private BusinessOrganAdapter mMineOrganAdapter;
    private BusinessOrganAdapter mOrganAdapter;
    private GridLayoutManager mOrganLayoutManager;
    private GridLayoutManager mMineOrganLayoutManager;
    private View ll_community_part_mine;
    private View ll_community_part;
    /**
     * Stored in onAttach, which runs before onCreateView, so initView can already use it for the
     * loading view.
     */
    private Activity mActivity;

    public static BusinessOrgGuideFragment newInstance() {
        BusinessOrgGuideFragment fragment = new BusinessOrgGuideFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Picks the layout variant; setIndicator makes the same choice for its focused-dot
        // drawable.
        int layoutId =
                AppInfoUtils.isNewPririTor() ? R.layout.fragment_business_priritor_org_guide : R.layout.fragment_business_org_guide;
        View view = View.inflate(context, layoutId, null);
        // initView must come first, because setListener and loadData use the pager, the adapter
        // and pbHelp that it creates.
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setListener();
        loadData();
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onResume() {
        super.onResume();
        // On each resume, auto-scroll restarts and the pager jumps to the middle of the adapter's
        // page range so it can scroll either way.
        if (mScrollViewPager != null && mAutoScrollAdapter != null) {
            mScrollViewPager.startAutoScroll();
            mScrollViewPager.setCurrentItem(mAutoScrollAdapter.getCount() / 2);
        }
        // Data is requested again on every resume, so the screen refreshes when the user comes
        // back to it.
        loadData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Auto-scroll is stopped while the fragment is paused and restarted in onResume.
        if (mScrollViewPager != null) {
            mScrollViewPager.stopAutoScroll();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void setListener() {
        mScrollViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page events that arrive before any images are loaded are ignored, which avoids a
                // modulo by zero.
                if (mRollImgLists == null || mRollImgLists.size() == 0) {
                    return;
                }
                // Maps the pager page to an image index; for example, with 3 images, page 7 gives
                // 7 % 3 = 1, so the second dot is highlighted.
                int pos = position % mRollImgLists.size();
                setIndicator(pos);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


        // The adapter already exists here because initView created it, so the click listener
        // always gets set.
        if (null != mAutoScrollAdapter) {
            mAutoScrollAdapter.setClickItemListener(this);
        }


    }

    /**
     * Sends the request first, then shows the loading state and registers this as the retry
     * listener; with no network the error view replaces the loading state at once, but the request
     * has still been sent.
     */
    private void loadData() {
        getData();
        pbHelp.showLoading();
        pbHelp.setProgressBarClickListener(this);
        if (!NetWorkUtils.isNetworkAvailable(context)) {
            pbHelp.showNetError();
        }
    }
    /**
     * 设置轮播图指示器
     *
     * @param position
     */
    private void setIndicator(int position) {
        // Expects initIndicator to have built the array for the current image list; only the dot
        // at position gets the focused drawable and every other dot is reset.
        for (int i = 0; i < indicators.length && indicators.length > 0; i++) {
            ImageView indicator = indicators[i];
            if (indicator == null)
                continue;
            if (i == position) {  //选中
                indicator.setBackgroundResource(AppInfoUtils.isNewPririTor()?R.drawable.banner_ind_business_focus_priritor:R.drawable.banner_ind_business_focus);
            } else {  //未选中
                indicator.setBackgroundResource(R.drawable.banner_ind_business_unfocus);
            }

        }
    }

    public void getData() {
        // The id 35012 ties this request to the matching cases in onHttpResponse and onHttpError;
        // the app name is the only parameter.
        BusinessOrgGuideRequest request = new BusinessOrgGuideRequest(35012, this);
        request.setParams(AppInfoUtils.getPfAppName());
        CMainHttp
                .getInstance()
                .doRequest(request);
    }

    /**
     * Static, so one timestamp is shared by every instance of this fragment.
     */
    private static long lastClickTime;

    /**
     * Returns true when less than 2000 ms have passed since the last accepted click, and only
     * accepted clicks move the timestamp: with clicks at t, t+1500 and t+2100, the second is
     * rejected and the third is accepted.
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

    private void initView(View mView) {
        View viewById = findView(mView, R.id.button_back);
        viewById.setOnClickListener(this);
        // The back button shows only when the host is BusinessOrgGuideActivity; in any other host
        // it is removed from the layout.
        if (getActivity() instanceof BusinessOrgGuideActivity) {
            viewById.setVisibility(View.VISIBLE);
        } else {
            viewById.setVisibility(View.GONE);
        }

        View mTitleBar = mView.findViewById(R.id.bottomlinear);
        ColorConfigureUtils.setTitleBarBackgroundWithOutChangeSize(mTitleBar);
        mScrollViewPager = (AutoScrollViewPager) findView(mView, R.id.business_header_scroll_viewpager);
        // Built with the current image list, which is null before the first response;
        // setBannerData later supplies the data through replaceData.
        mAutoScrollAdapter = new CardAutoScrollAdapter(context, mRollImgLists);
        mBannerIndicator = (LinearLayout) findView(mView, R.id.business_header_banner_ll_indicator);
        mOneBannerRoot = (FrameLayout) findView(mView, R.id.business_header_one_banner_root);

        mScrollViewPager.setPageMargin(0);
        // Keeps two pages on each side of the current one, and setClipChildren(false) lets pages
        // draw outside the pager's bounds.
        mScrollViewPager.setOffscreenPageLimit(2);
        mScrollViewPager.setClipChildren(false);
        mScrollViewPager.setAdapter(mAutoScrollAdapter);
        mBusinessHeaderPart1Root = findView(mView, R.id.business_header_part1_root);
        mToplineRoot = (FrameLayout) findView(mView, R.id.ll_top_line);
        ll_community_part_mine = findView(mView, R.id.ll_community_part_mine);
        ll_community_part = findView(mView, R.id.ll_community_part);
        mMineOrganRecyclerView = (RecyclerView) findView(mView, R.id.business_header_organ_gridview_mine);

        // The two grids get separate adapters but the same click listener, so taps in either grid
        // reach onBusinessOrganClickListener.
        mMineOrganAdapter = new BusinessOrganAdapter(context);
        mMineOrganAdapter.setBusinessOrganClickListener(this);
        mOrganAdapter = new BusinessOrganAdapter(context);
        mOrganAdapter.setBusinessOrganClickListener(this);
        mOrganRecyclerView = (RecyclerView) findView(mView, R.id.business_header_organ_gridview);
        // Three columns; setRecyclerViewHeight counts rows on that basis.
        mOrganLayoutManager = new GridLayoutManager(context, 3);

        mOrganRecyclerView.setLayoutManager(mOrganLayoutManager);
        mOrganRecyclerView.setAdapter(mOrganAdapter);

        mMineOrganLayoutManager = new GridLayoutManager(context, 3);
        mMineOrganRecyclerView.setLayoutManager(mMineOrganLayoutManager);
        mMineOrganRecyclerView.setAdapter(mMineOrganAdapter);

        // Both "more" links go through onClick and its double-click check.
        findView(mView,R.id.tv_more_community_mine).setOnClickListener(this);
        findView(mView,R.id.tv_more_community).setOnClickListener(this);


        pbHelp = new ProgressBarHelper(context, mView.findViewById(R.id.ll_data_loading));

        // The loading view fills the container and is centered; its animation is cleared at once,
        // so it stays idle until something restarts it.
        FrameLayout mLoadingContainer = (FrameLayout) findView(mView, com.zensarix.sdk.R.id.content_layout);
        innerLoading = new LiveCustomLoading(mActivity, com.zensarix.sdk.R.color.transparent);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        layoutParams.gravity = Gravity.CENTER;
        innerLoading.setLayoutParams(layoutParams);
        mLoadingContainer.addView(innerLoading);
        innerLoading.clearLoadingAnim();
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void refresh() {

        loadData();
    }

    @Override
    public void onHttpResponse(IRequest request) {
        super.onHttpResponse(request);
        // Only request 35012 is handled here, and the response is cast on the assumption that it
        // was parsed into a BusinessOrgGuideBean.
        switch (request.getmId()) {
            case 35012:
                BusinessOrgGuideBean result = (BusinessOrgGuideBean) request.getResponse();
                getListDataSuccess(result);
                break;
        }
    }

    @Override
    public void onHttpError(IRequest request) {
        super.onHttpError(request);
        switch (request.getmId()) {
            case 35012:
                getListDataFail();
                break;
        }
    }


    /**
     * Stops the inner loading view, hides the progress state and shows the network error; the user
     * can retry from there through clickRefresh.
     */
    public void getListDataFail() {
        innerLoading.clearLoadingAnim();
        pbHelp.goneLoading();
        pbHelp.showNetError();
    }

    public void getListDataSuccess(BusinessOrgGuideBean result) {

        pbHelp.goneLoading();
        // If the network was lost by the time the response arrived, the error view is shown and
        // the data is ignored.
        if (!NetWorkUtils.isNetworkAvailable(context)) {
            pbHelp.showNetError();
            return;
        }

        ArrayList<BusinessOrganBean> organ = result.getOrgan();
        ArrayList<BusinessOrganBean> myCommunity = result.getMyCommunity();

        // Each grid section is hidden when its list is empty, so a missing list hides only that
        // section.
        if(CollectionUtils.isNotEmpty(organ)){
            ll_community_part.setVisibility(View.VISIBLE);

            setOrganData(organ);
        }else{
            ll_community_part.setVisibility(View.GONE);
        }
        if(CollectionUtils.isNotEmpty(myCommunity)){
            ll_community_part_mine.setVisibility(View.VISIBLE);
            setMyOrganData(myCommunity);
        }else{
            ll_community_part_mine.setVisibility(View.GONE);
        }


        List<BusinessCarouseImageBean> mBusinessCarouseImageBeans = result.getImg();

        if (CollectionUtils.isNotEmpty(mBusinessCarouseImageBeans)) {
            List<BusinessCarouseImageBean> rollImages = mBusinessCarouseImageBeans;
            // The field must be set before setOneBannerView and setBannerData run, because both
            // read it.
            mRollImgLists = mBusinessCarouseImageBeans;
            // Exactly one image gets the fixed card with no pager or dots; two or more get the
            // pager and its dots.
            if (rollImages.size() == 1) {
                setOneBannerView();
                mOneBannerRoot.setVisibility(View.VISIBLE);
                mScrollViewPager.setVisibility(View.GONE);
                mBannerIndicator.setVisibility(View.GONE);
            } else {
                setBannerData(rollImages);
                mScrollViewPager.setVisibility(View.VISIBLE);
                mBannerIndicator.setVisibility(View.VISIBLE);
                mOneBannerRoot.setVisibility(View.GONE);
            }
            mBusinessHeaderPart1Root.setVisibility(View.VISIBLE);
        } else {
            // With no images the whole banner header is hidden, and mRollImgLists keeps its
            // previous value.
            mBusinessHeaderPart1Root.setVisibility(View.GONE);

        }

    }

    /**
     * Replaces the grid data, tells the adapter to redraw, then resizes the grid to fit the new
     * item count.
     */
    private void setOrganData(ArrayList<BusinessOrganBean> list) {

        mOrganAdapter.setData(list);
        mOrganAdapter.notifyDataSetChanged();
        setRecyclerViewHeight(mOrganRecyclerView,mOrganAdapter.getItemCount());

    }

    private void setMyOrganData(ArrayList<BusinessOrganBean> list) {

        mMineOrganAdapter.setData(list);
        mMineOrganAdapter.notifyDataSetChanged();
        setRecyclerViewHeight(mMineOrganRecyclerView,mMineOrganAdapter.getItemCount());
    }


    private void setOneBannerView() {

        final BusinessCarouseImageBean currentItem = (BusinessCarouseImageBean) mRollImgLists.get(0);
        if (currentItem == null) {
            return;
        }


        // The image spans the screen width minus 10dp on each side, with a width-to-height ratio
        // of 2.5; for example, on a 1080 px screen at density 3 that gives 1080 - 60 = 1020 px by
        // 408 px.
        int mPicWidth = DeviceInfo.getScreenWidth() - DeviceUtil.dip2px(context, 10) * 2;
        int mPicHeight = (int) (mPicWidth / 2.5);
        // The card is inflated only when it is absent or detached; otherwise every response would
        // stack another card into the root.
        if (mBannerItem == null || mBannerItem.getParent() != mOneBannerRoot) {
            mBannerItem = LayoutInflater.from(context).inflate(R.layout.business_card_auto_vp_item, null);
            // The root gets the image width and a height of the image plus 75dp; in the example
            // above that is 408 + 225 = 633 px.
            RelativeLayout.LayoutParams parms = new RelativeLayout.LayoutParams(mPicWidth, DeviceUtil.dip2px(context, 75) + mPicHeight);
            mOneBannerRoot.setLayoutParams(parms);
            // The card is inserted at index 0, behind any other children of the root.
            mOneBannerRoot.addView(mBannerItem, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        }

        ZSImageView mRollImg = (ZSImageView) mBannerItem.findViewById(R.id.banner_image);
        TextView titleText = (TextView)mBannerItem.findViewById(R.id.tv_title);
        LinearLayout.LayoutParams mPicParms = new LinearLayout.LayoutParams(mPicWidth, mPicHeight);
        mRollImg.setLayoutParams(mPicParms);
        mRollImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An image type of "2" opens a live session from the item's JSON; any other type
                // opens the item's link with its title.
                if ("2".equals(currentItem.getImgtype())) {
                    BusinessValueListPresenter.invokeLiveFromJson(context, currentItem.getLivejson());
                } else {
                    BusinessValueListPresenter.invokeToDynamic(context, currentItem.getLink(), currentItem.getTitle());
                }
            }
        });

        mRollImg.setImageURL(currentItem.getPicurl(),
                ZSImageOptions.getDefaultConfigCircle(context,R.drawable.default_gray,10), null);
        titleText.setText(currentItem.getTitle());
    }

    /**
     * Hands the list to the pager adapter; auto-scroll and the dots are set up only when the list
     * is not empty.
     */
    private void setBannerData(List<BusinessCarouseImageBean> beans) {
        mAutoScrollAdapter.replaceData(beans);
        if (beans != null && beans.size() > 0) {
            startScrollViewPager();
        }

    }

    private void setRecyclerViewHeight(RecyclerView recyclerView, int itemCount) {

        // Grows at most to two rows of 80dp each: 3 items give one row (80dp), and 5 or more give
        // two rows (160dp), whatever the count.
        int line = (itemCount>3)?2:1;
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        layoutParams.height = DeviceUtil.dip2px(context,80)*line;
        recyclerView.setLayoutParams(layoutParams);
    }

    private void startScrollViewPager() {
        // Sets both the first delay and the repeat interval to 4000 ms, and cycling lets the pager
        // wrap around after the last page.
        long delayMillis = 4000;
        mScrollViewPager.startAutoScroll(4000);
        mScrollViewPager.setInterval(delayMillis);
        mScrollViewPager.setCycle(true);
        initBannerFoot();
    }

    /**
     * Builds the dots, moves the pager to the middle page and highlights the matching dot; for
     * example, with 3 images and an adapter count of 1000, the page is 500 and the dot is 500 % 3
     * = 2.
     */
    private void initBannerFoot() {
        initIndicator();
        // 默认设置到中间的某个位置
        int pos = mAutoScrollAdapter.getCount() / 2;
        mScrollViewPager.setCurrentItem(pos);
        setIndicator(pos % mRollImgLists.size());
    }

    /**
     * 初始化指示器
     */
    private void initIndicator() {
        // Returns early with no images, leaving any earlier dots and array in place.
        if (mRollImgLists == null || mRollImgLists.size() <= 0) {
            return;
        }
        // Old dots are removed before new ones are added so that reloading does not stack them;
        // for a single image the array is sized but no dots are added.
        indicators = new ImageView[mRollImgLists.size()];
        mBannerIndicator.removeAllViews();
        if (indicators.length <= 1) {  //只有一张不显示指示图
            return;
        }
        for (int i = 0; i < indicators.length; i++) {
            // Each dot is 8dp square with a 10dp left margin; its drawable is set later by
            // setIndicator.
            ImageView mIcoView = new ImageView(mActivity);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DeviceUtils.dip2px(mActivity, 8), DeviceUtils.dip2px(mActivity, 8));
            params.leftMargin = DeviceUtils.dip2px(mActivity, 10);
            indicators[i] = mIcoView;
            mIcoView.setLayoutParams(params);
            mBannerIndicator.addView(mIcoView);
        }
    }

    @Override
    public void onPagerItemClick(BusinessCarouseImageBean data, int position) {
        
        // Null items are ignored; type "2" opens live content, and any other type needs a
        // non-empty link before it navigates.
        if(data == null)return;
        if ("2".equals(data.getImgtype())) {
            BusinessValueListPresenter.invokeLiveFromJson(context, data.getLivejson());
            return;
        } 


        String link = data.getLink();
        if(StringUtils.isEmpty(link))return;
        BusinessValueListPresenter.invokeToDynamic(context, link, data.getTitle());

    }

    @Override
    public void clickRefresh() {
        loadData();
    }

    @Override
    public void onBusinessOrganClickListener(View view, BusinessOrganBean bean) {


        // 所有跳转都需要判断登录
        if (!IntentUtil.isLogin()) {
            // Any tap on an organization first checks login; a user who is not logged in is sent
            // to login and nothing else opens.
            IntentUtil.goLogin(context, true);
            return;
        }

        // Passes the organization's id, logo URL, name and alias to the community screen.
        BusinessValueListPresenter.invokeToCommunity(getActivity(),bean.getId()
                ,bean.getLogo_url(),bean.getOrganization(),bean.getOrg_alias());


    }

    @Override
    public void onClick(View v) {
        // Shares the static two-second double-click check with every other instance of this
        // fragment.
        if(isFastDoubleClick()){
            return;
        }
        switch (v.getId()) {
            case R.id.button_back:
                getActivity().finish();
                break;
            case R.id.tv_more_community_mine:
                // The "mine" link opens the communities screen with 1, and the general link opens
                // it with 0.
                BusinessSnsActivity.invoke(context,1);
                break;
            case R.id.tv_more_community:
                BusinessSnsActivity.invoke(context,0);
                break;
        }
    }
}
