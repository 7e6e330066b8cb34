/*
 * Shows a list of business posts under a header made of a banner carousel, a channel grid and a
 * group-chat list, in either a main mode or a community mode chosen by the factory method. It must
 * be built through newMainInstance or newCommunityInstance so that onCreate finds its arguments;
 * onCreateView then builds the headers, and onViewCreated attaches listeners and starts loading
 * through BusinessValueListPresenter. Results come back through the BusinessValueView callbacks
 * with a fetch code: 150001 from initPresenter, 150002 from refresh, and 150003 from pull or
 * scroll-to-end loading, which appends. In community mode the host pushes community info through
 * setCommunityHeaderData, which sets role and membership state, redraws the header and fetches
 * again. Loading more pages is driven by onScrollStateChanged and gated by mPushLoad and mHasMore.
 */
package com.priritor.business.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.priritor.business.activity.BusinessCommunityActivity;
import com.priritor.business.activity.BusinessIMGroupActivity;
import com.priritor.business.activity.BusinessJoinMemberActivity;
import com.priritor.business.activity.CreateIMGroupActivity;
import com.priritor.business.activity.MineInfoActivity;
import com.priritor.business.adapter.BusinessChannelAdapter;
import com.priritor.business.adapter.BusinessIMGroupListAdapter;
import com.priritor.business.interfaceviews.BusinessCommunityHeaderView;
import com.priritor.business.interfaceviews.BusinessIMGroupView;
import com.priritor.business.interfaceviews.BusinessValueView;
import com.priritor.business.models.BusinessCarouseImageBean;
import com.priritor.business.models.BusinessChannelBean;
import com.priritor.business.models.BusinessCommunityInfoBean;
import com.priritor.business.models.BusinessCommunityInfoResponse;
import com.priritor.business.models.BusinessCommunityVipBean;
import com.priritor.business.models.BusinessDynamicBaseBean;
import com.priritor.business.models.BusinessDynamicCommunityItemData;
import com.priritor.business.models.BusinessDynamicItemBean;
import com.priritor.business.models.BusinessValueListBean;
import com.priritor.business.presenters.BusinessCommunityIMGroupPresenter;
import com.priritor.business.presenters.BusinessNewMainIMGroupPresenter;
import com.priritor.business.presenters.BusinessValueListPresenter;
import com.priritor.business.views.AutoScrollAdapter;
import com.veldania.priritor.R;
import com.veldania.priritor.activeshow.activity.InCommunityActivity;
import com.veldania.priritor.activeshow.view.autoscrollviewpager.AutoScrollViewPager;
import com.veldania.priritor.adapter.baselistadapter.ListManager;
import com.veldania.priritor.adapter.baselistadapter.ListViewAdapter;
import com.veldania.priritor.circle.model.CommunityItemData;
import com.veldania.priritor.common.utils.StringUtils;
import com.veldania.priritor.fragment.BaseFragment;
import com.veldania.priritor.live.utils.DeviceUtils;
import com.veldania.priritor.live.utils.NetWorkUtils;
import com.veldania.priritor.live.utils.SXBToast;
import com.veldania.priritor.live.views.LiveCustomLoading;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.ui.ProgressBarHelper;
import com.veldania.priritor.ui.StatusBarCompat;
import com.veldania.priritor.ui.pulltorefresh.CFootView;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshBase;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;
import com.veldania.priritor.utils.DeviceUtil;
import com.veldania.priritor.utils.IntentUtil;
import com.veldania.priritor.utils.MyImageLoader;
import com.veldania.priritor.ydypt.utils.ColorUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance handles list scrolling, header button clicks, banner taps and the callbacks of the
 * list presenter and both group-chat presenters, so every callback below shares the fields
 * declared here.
 */
public class BusinessValueListFragment extends BaseFragment implements
		AbsListView.OnScrollListener, ProgressBarHelper.ProgressBarClickListener,
		View.OnClickListener, AutoScrollAdapter.ClickItemListener,
		BusinessValueView, BusinessIMGroupView {

	private static final String TAG = "BusinessValueList";

	// 上拉加载完成
	public static final int FOOT_STATE_DONE = 1;
	// 加载出错
	public static final int FOOT_STATE_ERROR = 2;
	// 加载中
	public static final int FOOT_STATE_LOADING = 0;
	// 是否有更多数据
	private boolean mHasMore;
	// 显示加载的foot view状态
	private int mFootState;
	/**
	 * Inner ListView of the pull-to-refresh wrapper; it must be assigned before listViewAddHeader
	 * is called, because headers are added to it.
	 */
	private ListView mRefreshableView;
	/**
	 * Static, so it is shared by all instances: it caches on disk but not in memory, and is used
	 * for the community header background bitmap.
	 */
	public static DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(false).cacheOnDisk(true).build();

	private AutoScrollViewPager mScrollViewPager;
	private LinearLayout mHeaderLayout;
	private LinearLayout mBannerIndicator;
	private View mBusinessHeaderPart1Root;
	private ListView mIMListView;

	private BusinessChannelAdapter mChannelAdapter;
	private RecyclerView mChannelRecyclerView;

	private AutoScrollAdapter mAutoScrollAdapter;
	private BusinessValueListPresenter mBusinessValueListPresenter;
	private CFootView footerView;

	private ListManager mListManager;
	private ListViewAdapter adapter;
	protected ProgressBarHelper pbHelp;
	private PullToRefreshListView pullToRefreshListView;
	private LiveCustomLoading innerLoading;

	/**
	 * One slot per banner image. Slots are filled only when there is more than one image, so with
	 * a single image the one entry stays null and setIndicator skips it.
	 */
	private ImageView[] indicators;
	/**
	 * Banner items from the last 150001 or 150002 success. It is null until then, which is why
	 * onPageSelected and initIndicator check it.
	 */
	private List mRollImgLists;
	/**
	 * Index one past the last visible row, counting header rows. onScroll updates it, and
	 * onScrollStateChanged compares it with the adapter's data count.
	 */
	private int visibleLast = 0;
	/**
	 * 0 for the main list and 1 for a community list, taken from the factory arguments.
	 * isCommunityList and several branches test it directly.
	 */
	private int listType;
	/**
	 * Cleared when a load-more request starts and set again on success or failure, so one reach of
	 * the list end sends only one 150003 request.
	 */
	private boolean mPushLoad = true;
	private static final String LIST_TYPE = "list_type";

	private static final String COMMUNITY_ID = "community_id";
	private static final String COMMUNITY_NAME = "community_name";
	private static final String COMMUNITY_LOGO = "community_logo";
	private static final String COMMUNITY_ORG_ALIAS = "community_org_alias";
	private static final String COMMUNITY_ADMIN_USERNAME = "admin_username";

	private String communityid;
	private String communityName;
	private String communityLogo;
	private String community_orga_lias;
	/**
	 * isPay string from the community VIP info. It stays null until setCommunityHeaderData runs,
	 * and is compared with "0" to hide the create-group button.
	 */
	private String userState;

	private String community_name;
	private String community_logo;
	private String admin_username;
	private BusinessIMGroupListAdapter mGroupIMAdapter;
	private BusinessCommunityInfoResponse mInfoResponse;
	private View mImCreateIMGroup;

	private BusinessCommunityIMGroupPresenter mCommunityIMPresenter;
	private View im_layout;
	private TextView mCommunityName;
	private View mCommunityHeaderLayout;
	private ImageView mCommunityLogo;
	private View iv_has_authenticate_tag;
	private TextView tvVIP;
	private View tvJoinCommunity;
	private ImageView mCommunityHeaderBg;
	/**
	 * Count of views added through listViewAddHeader: 3 in community mode (community header, main
	 * header, refresh header) and 2 in main mode.
	 */
	private int headerCount;
	/**
	 * Static, so a click in any instance, on any path that calls isFastDoubleClick, blocks clicks
	 * for the next two seconds everywhere.
	 */
	private static long lastClickTime;
	/**
	 * Set only by the activity overload of setCommunityHeaderData. When it is present,
	 * clickRefresh defers to the activity and onScroll sends the title bar alpha to it.
	 */
	private BusinessCommunityActivity mBusinessCommunityActivity;
	/**
	 * Set at the end of onCreateView. setCommunityHeaderData redraws the header and fetches again
	 * only after the views exist; before that, the stored response is applied later when
	 * initHeaderView or initCommunityHeaderView runs.
	 */
	private boolean hasInitView;
	private View business_header_refresh;
	private BusinessNewMainIMGroupPresenter mBusinessMainIMGroupPresenter;
	private TextView tvNor;
	private int is_expired;
	private int mRole;
	private ImageView mIv_refresh_icon;
	private View refresh_layout;
	private FrameLayout mRefreshHeader;
	private View business_header_im_more_layout;
	private ImageView mIv_list_refresh_icon;
	private Animation mRefreshAnimation;

	BusinessCommunityHeaderView mBusinessCommunityHeaderView;

	/**
	 * create a List Fragment that show information about community
	 */

	public static BusinessValueListFragment newCommunityInstance(
			String communityid, String communityName, String communityLogo,
			String communityOrgAlias, String admin_username) {
		// Stores the community identity and list type 1 in the arguments so they survive fragment
		// re-creation; onCreate reads them back.
		BusinessValueListFragment fragment = new BusinessValueListFragment();
		Bundle bundle = new Bundle();
		bundle.putString(COMMUNITY_ID, communityid);
		bundle.putString(COMMUNITY_NAME, communityName);
		bundle.putString(COMMUNITY_LOGO, communityLogo);
		bundle.putString(COMMUNITY_ORG_ALIAS, communityOrgAlias);
		bundle.putString(COMMUNITY_ADMIN_USERNAME, admin_username);
		bundle.putInt(LIST_TYPE, 1);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * create a List Fragment and display main list
	 */
	public static BusinessValueListFragment newMainInstance() {
		BusinessValueListFragment fragment = new BusinessValueListFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(LIST_TYPE, 0);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// getArguments must be non-null, so the fragment has to come from one of the factories.
		// listType defaults to 0 (main mode) when the key is missing.
		listType = bundle.getInt(LIST_TYPE);
		if (isCommunityList()) {
			communityid = bundle.getString(COMMUNITY_ID);
			communityName = bundle.getString(COMMUNITY_NAME);
			communityLogo = bundle.getString(COMMUNITY_LOGO);
			community_orga_lias = bundle.getString(COMMUNITY_ORG_ALIAS);
			admin_username = bundle.getString(COMMUNITY_ADMIN_USERNAME);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflated without a parent, so the layout's root layout parameters are not applied here.
		View inflate = View.inflate(context,
				R.layout.fragment_business_value_list, null);
		initView(inflate);
		// Must be set only after initView, so that setCommunityHeaderData never touches header
		// views that are still null.
		hasInitView = true;
		return inflate;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setListener();
		// Listeners are attached before loadData, so the adapter and presenter it creates are
		// wired before any data can arrive.
		loadData();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Pairs with stopAutoScroll in onPause, so the banner only moves while the fragment is
		// resumed.
		if (mScrollViewPager != null) {
			mScrollViewPager.startAutoScroll();
		}
		// The main mode reloads its group chats on every resume; community mode fetches them only
		// once, in initCommunityIMGroupPresenter.
		if (!isCommunityList()) {
			if (mBusinessMainIMGroupPresenter != null) {
				mBusinessMainIMGroupPresenter.loadData();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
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
		// The main-mode group presenter is torn down with the view hierarchy, while the community
		// one is torn down in onDestroy.
		if (mBusinessMainIMGroupPresenter != null) {
			mBusinessMainIMGroupPresenter.onDestroy();
		}
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	private void setListener() {
		// PullToRefreshListView Listener
		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// A null adapter means loadData has not run yet, so there is no list to
						// refresh.
						if (adapter == null)
							return;
						// Without a network the refresh spinner is stopped at once; otherwise it
						// stays until the presenter reports back.
						if (!NetWorkUtils.isNetAvailable(context)) {
							SXBToast.showWhiteShort(context,
									R.string.live_loading_error);
							pullToRefreshListView.onRefreshComplete();
							return;
						}
						// Uses the same 150003 code as the scroll-to-end load, so its results are
						// appended to the list rather than replacing it.
						BusinessValueListFragment.this
								.getValueListData(150003);
					}
				});

		// Universal Image Loader pauses image loading while the list scrolls or flings and
		// forwards each scroll event to this fragment's onScroll and onScrollStateChanged.
		pullToRefreshListView.setOnScrollListener(new PauseOnScrollListener(
				ImageLoader.getInstance(), true, true, this));

		pullToRefreshListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView,
							View view, int position, long l) {
						// Subtracts the headers this fragment added. A result at or below zero is
						// treated as a header tap, and one above the data count as a tap on the
						// footer.
						int position2 = position
								- BusinessValueListFragment.this.headerCount;

						// A tap within two seconds of the last accepted click does nothing.
						if (isFastDoubleClick()) {
							// 双击
						} else {
							if (position2 <= 0) {
								// 头部
								return;
							}
							// Tapping the footer after paging has finished starts a refresh on the
							// list.
							if (position2 > adapter.getCount()) {
								// 加载更多 或者没有更多
								if (mFootState == FOOT_STATE_DONE) {
									pullToRefresh(true);
								}
								return;
							}
							// 动态
							BusinessDynamicBaseBean bean = (BusinessDynamicBaseBean) (adapter
									.getDatas())
									.get(position
											- pullToRefreshListView
													.getRefreshableView()
													.getHeaderViewsCount());

							// The data index subtracts the ListView's own header count, not
							// headerCount. Dytype 1 opens an outer link, 3 opens the community
							// article page, and any other value starts a live view from the item's
							// JSON.
							if (bean.getDytype() == 1) {
								// 外链
								String link = ((BusinessDynamicItemBean) bean)
										.getLink();
								mBusinessValueListPresenter.invokeToDynamic(
										link, bean.getTitle());
							} else if (bean.getDytype() == 3) {
								// 社区文章跳转到SRP详情页
								BusinessDynamicCommunityItemData dynamic = (BusinessDynamicCommunityItemData) bean;
								mBusinessValueListPresenter
										.invokeToSRPDetailPage(dynamic);
							} else {
								JsonObject livejson = ((BusinessDynamicItemBean) bean)
										.getLivejson();
								mBusinessValueListPresenter
										.invokeLiveFromJson(livejson);
							}
						}
					}
				});

		mScrollViewPager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageScrollStateChanged(int arg0) {
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
					}

					@Override
					public void onPageSelected(int pos) {
						if (mRollImgLists == null
								|| mRollImgLists.size() == 0) {
							return;
						}
						// Maps the pager index back onto the image list: with 3 images, index 7
						// selects dot 1.
						int tmpPos = pos % mRollImgLists.size();
						setIndicator(tmpPos);
					}
				});

		if (mAutoScrollAdapter != null) {
			mAutoScrollAdapter.setClickItemListener(this);
		}
	}

	private void loadData() {
		// The loading view is shown before the network check, so the no-network branch replaces it
		// with the error view.
		pbHelp.showLoading();
		pbHelp.setProgressBarClickListener(this);

		adapter = new ListViewAdapter(context, new ArrayList());
		mListManager = new ListManager(getActivity());
		mListManager.setView(adapter, pullToRefreshListView.getRefreshableView());
		adapter.setManager(mListManager);

		pullToRefreshListView.setAdapter(adapter);

		// 如果没网，设置网络错误并退出
        if (!NetWorkUtils.isNetworkAvailable(context)) {
            // Returning here leaves the presenter null. A later getValueListData call then creates
            // it through initPresenter.
            pbHelp.showNetError();
            return;
        }

		initPresenter();

	}

	public void getValueListData(int type) {
		// With no presenter yet, this builds one, and initPresenter fetches 150001 itself; the
		// requested type is dropped on that path.
		if (mBusinessValueListPresenter == null) {
			initPresenter();
			return;
		}
		mBusinessValueListPresenter.getData(type);
	}

	/**
	 * Returns true for any click within 2000 ms of the last accepted one, and moves the timestamp
	 * only on accepted clicks. Example: clicks at T, T+1500 and T+2100 give false, true, false,
	 * because the rejected click leaves the timestamp at T.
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

	/**
	 * Starts a refresh on the list; the argument is not read.
	 */
	public void pullToRefresh(boolean deplay) {
		pullToRefreshListView.startRefresh();
	}

	private void setIndicator(int pos) {
		// Gives the focus drawable to the dot at pos and the unfocused drawable to every other
		// non-null dot.
		for (int i = 0; indicators.length > 0 && i < indicators.length; i++) {
			if (indicators[i] != null) {
				indicators[i]
						.setBackgroundResource(pos == i ? R.drawable.banner_indication_business_focus
								: R.drawable.banner_indication_unfocus);
			}
		}
	}

	private void initPresenter() {
		// The initial fetch is started before the channel adapter is read. getListDataSuccess for
		// 150001 then attaches that adapter to the channel grid.
		mBusinessValueListPresenter = new BusinessValueListPresenter(
				getContext(), this, listType, communityid, communityName,
				community_orga_lias);
		getValueListData(150001);
		mChannelAdapter = mBusinessValueListPresenter
				.getChannelAdapter("BUSINESSADAPTER");
		// listType 0 uses the main group presenter, which is given the header ListView; any other
		// type uses the community presenter with its own adapter.
		if (listType == 0) {
			initMainIMGroupPresenter();
		} else {
			initCommunityIMGroupPresenter();
		}
	}

	private void initMainIMGroupPresenter() {
		// This presenter gets the ListView itself, so it fills the list without going through
		// mGroupIMAdapter.
		mBusinessMainIMGroupPresenter = new BusinessNewMainIMGroupPresenter(getContext(), this);
		mBusinessMainIMGroupPresenter.setIMListView(mIMListView);
	}

	private void initCommunityIMGroupPresenter() {
		mCommunityIMPresenter = new BusinessCommunityIMGroupPresenter(
				getContext(), community_orga_lias, communityName, communityLogo,
				0, this);
		// userState may still be null here. setCommunityHeaderData sends it again once community
		// info arrives.
		mCommunityIMPresenter.setUserState(userState);
		mCommunityIMPresenter.getData();
		mGroupIMAdapter = mCommunityIMPresenter.getAdapter();
		mIMListView.setAdapter(mGroupIMAdapter);
		// A tap on a group joins it when the user is logged in, or opens login otherwise; fast
		// repeat taps are ignored.
		mIMListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long l) {
				if (isFastDoubleClick()) {
					return;
				}
				if (IntentUtil.isLogin()) {
					mCommunityIMPresenter.joinIMGroup(mGroupIMAdapter
							.getItem(position));
				} else {
					IntentUtil.gotoLogin(context);
				}
			}
		});
	}

	private void initView(View inflate) {
		pullToRefreshListView = (PullToRefreshListView) inflate
				.findViewById(R.id.business_listview);
		refresh_layout = inflate.findViewById(R.id.refresh_layout);
		mIv_refresh_icon = (ImageView) inflate.findViewById(R.id.iv_refresh_icon);
		// The floating refresh layout is pushed down 45dp in community mode. onScroll uses the
		// same 45dp as its threshold for showing it.
		if (isCommunityList()) {
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) refresh_layout.getLayoutParams();
			layoutParams.setMargins(0,DeviceUtil.dip2px(getContext(), 45),0,0);
			refresh_layout.setLayoutParams(layoutParams);
		}
		business_header_refresh = inflate
				.findViewById(R.id.business_header_refresh);
		business_header_refresh.setOnClickListener(this);

		// The pull gesture is off. Refreshes start from the refresh buttons, the footer tap or
		// code.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);

		initHeaderView();
		// Must be assigned before the listViewAddHeader calls below, because they add headers to
		// this view.
		mRefreshableView = pullToRefreshListView.getRefreshableView();
		mRefreshableView.setDividerHeight(DeviceUtils.dip2px(context, 0));

		// Order here sets the header order, and with it headerCount: the community header comes
		// first when present, then the main header, then the refresh header.
		if (isCommunityList()) {
			initCommunityHeaderView();
			listViewAddHeader(mCommunityHeaderLayout);
		}
		listViewAddHeader(mHeaderLayout);
		listViewAddHeader(mRefreshHeader);
		// The main header stays hidden until the first successful list response makes it visible.
		mHeaderLayout.setVisibility(View.GONE);
		LayoutInflater inflater = getActivity().getLayoutInflater();
		// foot
		footerView = (CFootView) inflater.inflate(
				R.layout.list_refresh_footer, null);
		footerView.initView();
		// pbHelp is created here, before loadData uses it in onViewCreated.
		pbHelp = new ProgressBarHelper(context,
				inflate.findViewById(R.id.ll_data_loading));

		// A full-size, centred LiveCustomLoading is overlaid on the content container, and its
		// animation is cleared straight away, so nothing spins until it is started elsewhere.
		FrameLayout mChildContainer = (FrameLayout) findView(inflate,
				com.zensarix.sdk.R.id.content_layout);
		innerLoading = new LiveCustomLoading(getActivity(),
				com.zensarix.sdk.R.color.transparent);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER;
		innerLoading.setLayoutParams(params);
		mChildContainer.addView(innerLoading);
		innerLoading.clearLoadingAnim();

	}

	private void initHeaderView() {
		mHeaderLayout = (LinearLayout) View.inflate(context,
				R.layout.business_value_header, null);
		mScrollViewPager = (AutoScrollViewPager) findView(mHeaderLayout,
				R.id.business_header_scroll_viewpager);
		mBannerIndicator = (LinearLayout) findView(mHeaderLayout,
				R.id.business_header_banner_ll_indicator);
		// mRollImgLists is still null at this point. Banner data reaches the adapter later through
		// replaceData in setBannerData.
		mAutoScrollAdapter = new AutoScrollAdapter(context, mRollImgLists);

		mChannelRecyclerView = (RecyclerView) findView(mHeaderLayout,
				R.id.business_header_channel_gridview);

		mBusinessHeaderPart1Root = findView(mHeaderLayout,
				R.id.business_header_part1_root);

		mIMListView = (ListView) findView(mHeaderLayout,
				R.id.business_header_im_list);
		im_layout = findView(mHeaderLayout, R.id.im_layout);
		im_layout.setVisibility(View.GONE);
		TextView tvIM = (TextView) findView(mHeaderLayout, R.id.tv_im_title);
		// Main mode shows a second "more" link that switches tabs. Community mode shows a
		// create-group button instead.
		if (listType == 0) {
			tvIM.setText("我的群聊");
			View business_header_im_more_1 = findView(mHeaderLayout,
					R.id.business_header_im_more_1);
			business_header_im_more_1.setVisibility(View.VISIBLE);
			business_header_im_more_1.setOnClickListener(this);
		} else {
			tvIM.setText("群聊");
			mImCreateIMGroup = findView(mHeaderLayout,
					R.id.business_header_im_create_group);
			// Only decided when community info already arrived; setCommunityHeaderData applies the
			// same rule otherwise. Role 0 with isPay "0" hides the button; any other combination
			// shows it.
			if (mInfoResponse != null) {
				if (mRole == 0 && "0".equals(userState)) {
					mImCreateIMGroup.setVisibility(View.GONE);
				} else {
					mImCreateIMGroup.setVisibility(View.VISIBLE);
				}
			}
			mImCreateIMGroup.setOnClickListener(this);
		}

		findView(mHeaderLayout, R.id.business_header_im_more)
				.setOnClickListener(this);
		business_header_im_more_layout = findView(mHeaderLayout,
				R.id.business_header_im_more_layout);

		// 刷新按钮
		mRefreshHeader = (FrameLayout) View.inflate(context,
				R.layout.business_list_refresh_layout, null);

		// This refresh button sits in a list header, separate from the floating one found in
		// initView. Both use onClick, and both icons spin together in toggleRefreshAnim.
		View business_header_refresh = findView(mRefreshHeader,
				R.id.business_header_refresh);
		mIv_list_refresh_icon = (ImageView) findView(mRefreshHeader,
				R.id.iv_refresh_icon);
		business_header_refresh.setOnClickListener(this);
		initRefreshAnim();
	}

	private void initCommunityHeaderView() {
		mCommunityHeaderLayout = View.inflate(context,
				R.layout.business_community_header_2, null);
		mCommunityLogo = (ImageView) mCommunityHeaderLayout
				.findViewById(R.id.zsiv_community_logo);
		mCommunityHeaderBg = (ImageView) mCommunityHeaderLayout
				.findViewById(R.id.iv_community_header_bg);
		// Tints the status bar with the main colour of the default header drawable. The loaded
		// background bitmap replaces the tint in setCommunityHeader.
		Drawable drawable = getResources().getDrawable(
				R.drawable.business_community_header_bg);
		StatusBarCompat.compat(getActivity(),
				ColorUtils.getDrawableMainColor(drawable));

		mCommunityName = (TextView) mCommunityHeaderLayout
				.findViewById(R.id.tv_community_name);
		// 认证标签
		iv_has_authenticate_tag = mCommunityHeaderLayout
				.findViewById(R.id.iv_has_authenticate_tag);

		tvJoinCommunity = mCommunityHeaderLayout
				.findViewById(R.id.tv_join_community);
		tvNor = (TextView) this.mCommunityHeaderLayout
				.findViewById(R.id.tv_nor);
		tvVIP = (TextView) mCommunityHeaderLayout.findViewById(R.id.tv_vip);

		tvNor.setOnClickListener(this);
		tvVIP.setOnClickListener(this);
		tvJoinCommunity.setOnClickListener(this);

		setCommunityHeader();

	}

	private void listViewAddHeader(View view) {
		headerCount++;
		mRefreshableView.addHeaderView(view);
	}

	private void initRefreshAnim() {
		// Rotates a full turn around the view's centre every 500 ms, repeating until
		// toggleRefreshAnim(false) clears it.
		mRefreshAnimation = new RotateAnimation(0, 360,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		mRefreshAnimation.setDuration(500);
		mRefreshAnimation.setRepeatCount(Animation.INFINITE);
		mRefreshAnimation.setFillAfter(false);
	}

	private void setCommunityHeader() {
		// Nothing is drawn until a response has been stored by setCommunityHeaderData.
		if (mInfoResponse == null) {
			return;
		}
		BusinessCommunityInfoBean info = mInfoResponse.getInfo();
		BusinessCommunityVipBean isvip = mInfoResponse.getIsvip();
		if (info != null) {
			if (info.getIs_auth()) {
				iv_has_authenticate_tag.setVisibility(View.VISIBLE);
			} else {
				iv_has_authenticate_tag.setVisibility(View.GONE);
			}
			community_name = info.getOrganization();
			community_logo = info.getLogo_url();
			// The logo is requested twice: once into the cache with InCommunityActivity options,
			// and once displayed through MyImageLoader.
			ImageLoader.getInstance().loadImage(community_logo,
					InCommunityActivity.options, null);
			MyImageLoader.imageLoader.displayImage(community_logo,
					mCommunityLogo, MyImageLoader.options);
			mCommunityName.setText(community_name);
			String bg_url = info.getBg_url();
			if (!TextUtils.isEmpty(bg_url)) {
				// The background loads asynchronously. The callback checks getActivity because the
				// fragment may be detached by then, and a null bitmap leaves the old image and
				// tint in place.
				ImageLoader.getInstance().loadImage(bg_url, options,
						new ImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri,
									View view) {
							}
							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
							}
							@Override
							public void onLoadingComplete(String arg0,
									View arg1, Bitmap bitmap) {
								if (getActivity() == null)
									return;
								if (bitmap != null) {
									StatusBarCompat.compat(getActivity(),
											ColorUtils.getBitMapMainColor(bitmap));
									mCommunityHeaderBg.setImageBitmap(bitmap);
								}
							}
							@Override
							public void onLoadingCancelled(String arg0,
									View arg1) {
							}
						});
			}
		}
		if (isvip != null) {

			String isPay = isvip.getIsPay();
			is_expired = isvip.getIs_expired();
			// isPay "1" shows the ordinary-member label, "2" the VIP label and "3" shows none. Any
			// other value shows the join button.
			if ("1".equals(isPay)) {// 普通会员
				tvNor.setVisibility(View.VISIBLE);
				tvNor.setText(info.getOrdinary());
				tvVIP.setVisibility(View.GONE);
				tvJoinCommunity.setVisibility(View.GONE);
			} else if ("2".equals(isPay)) {// VIP会员
				tvNor.setVisibility(View.GONE);
				tvVIP.setVisibility(View.VISIBLE);
				tvVIP.setText(info.getVipName());
				tvJoinCommunity.setVisibility(View.GONE);
			} else if ("3".equals(isPay)) {
				tvNor.setVisibility(View.GONE);
				tvVIP.setVisibility(View.GONE);
				tvJoinCommunity.setVisibility(View.GONE);
			} else {
				tvJoinCommunity.setVisibility(View.VISIBLE);
				tvNor.setVisibility(View.GONE);
				tvVIP.setVisibility(View.GONE);
			}
		}
		// Roles 1, 2 and 3 hide all three membership views, overriding the isPay choice above.
		int role = mInfoResponse.getRole();
		if (role == 1 || role == 2 || role == 3) {
			tvNor.setVisibility(View.GONE);
			tvVIP.setVisibility(View.GONE);
			tvJoinCommunity.setVisibility(View.GONE);
		}

	}

	private boolean isCommunityList() {
		return listType == 1;
	}

	@Override
	public void onDestroy() {
		if (mCommunityIMPresenter != null) {
			mCommunityIMPresenter.onDestroy();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		// Shares the static two-second guard with the list and group taps.
		if (isFastDoubleClick()) {
			return;
		}
		switch (view.getId()) {
		case R.id.business_header_im_create_group: {
			if (IntentUtil.isLogin()) {
				CreateIMGroupActivity.invoke(context, community_orga_lias,
						admin_username, mRole);
			} else {
				IntentUtil.gotoLogin(context);
			}

		}
			break;
		case R.id.tv_join_community: {
			BusinessCommunityInfoBean info = mInfoResponse.getInfo();

			// Both access_auth and is_buy_vip must equal "1" to open the join screen. Otherwise
			// the member centre opens with request code 10001, the same code used for the label
			// clicks below.
			if (info.getAccess_auth().equals("1")
					&& info.getIs_buy_vip().equals("1")) {
				// 加入社区
				BusinessJoinMemberActivity.startBusinessJoinMemberActivity(
						getActivity(), community_orga_lias, userState,
						community_name);
			} else {
				// 会员中心
				MineInfoActivity.startMineInfoActivityForResult(getActivity(),
						community_orga_lias, community_name, userState, 10001,
						is_expired, info.getAccess_auth(),
						info.getIs_buy_vip(), null
                );
			}

		}
			break;

		case R.id.tv_nor:
		case R.id.tv_vip:
			// 会员中心
			BusinessCommunityInfoBean info = mInfoResponse.getInfo();
			MineInfoActivity.startMineInfoActivityForResult(getActivity(),
					community_orga_lias, community_name, userState, 10001,
					is_expired, info.getAccess_auth(), info.getIs_buy_vip(),
                    null
            );
			break;
		case R.id.business_header_refresh:
			toggleRefreshAnim(true);
			clickRefresh();
			break;
		case R.id.business_header_im_more_1:
			sendBroadcastToChangeTab();
			break;
		case R.id.business_header_im_more:
			if (listType == 0) {
				sendBroadcastToChangeTab();
			} else {
				// Without VIP info the group list opens with state "0".
				BusinessCommunityVipBean isvip = mInfoResponse
						.getIsvip();
				String state = "0";
				if (isvip != null) {
					state = isvip.getIsPay();
				}
				BusinessIMGroupActivity.newInstance(getContext(),
						community_orga_lias, communityName, communityLogo,
						mRole, state);
			}
			break;
		}
	}

	// 刷新
	private void toggleRefreshAnim(boolean start) {
		// Both refresh icons spin or stop together; success and failure callbacks stop them.
		if (start) {
			mIv_list_refresh_icon.startAnimation(mRefreshAnimation);
			mIv_refresh_icon.startAnimation(mRefreshAnimation);
		} else {
			mIv_list_refresh_icon.clearAnimation();
			mIv_refresh_icon.clearAnimation();
		}
	}

	@Override
	public void clickRefresh() {
		// When a community activity hosts this fragment, the activity fetches community info.
		// Otherwise the list is fetched with code 150002.
		if (mBusinessCommunityActivity != null) {
			mBusinessCommunityActivity.getCommunityInfo();
		} else {
			getValueListData(150002);
		}
	}

	// 发送广播切换到IM标签页
	private void sendBroadcastToChangeTab() {
		// Broadcasts action "main.activity.change.tab" with tabType "IM" through the fragment's
		// context.
		Intent intent = new Intent();
		intent.setAction("main.activity.change.tab");
		intent.putExtra("tabType", "IM");
		context.sendBroadcast(intent);
	}

	public void refresh() {
		getValueListData(150002);
	}

	// page的监听
	@Override
	public void onPagerItemClick(BusinessCarouseImageBean item, int position) {
		// Banner items without a link, or whose link does not contain "http", are ignored. Among
		// the rest, imgtype "2" starts a live view from JSON and anything else opens the link.
		if (item == null || StringUtils.isEmpty(item.getLink())) {
			return;
		}
		if (!item.getLink().contains("http")) {
			return;
		}
		if ("2".equals(item.getImgtype())) {
			mBusinessValueListPresenter.invokeLiveFromJson(item.getLivejson());
		} else{
			mBusinessValueListPresenter.invokeToDynamic(item.getLink(),
					item.getTitle());
		}
	}

	@Override
	public void getListDataSuccess(int fetchType, BusinessValueListBean object) {
		// mHasMore depends only on this page: an empty or null page ends paging.
		List<BaseListData> resultList = object.getDynamic().getDynamic();

		if (resultList == null || resultList.size() == 0) {
			mHasMore = false;
		} else {
			mHasMore = true;
		}

		// Any success reveals the main header that initView hid.
		mHeaderLayout.setVisibility(View.VISIBLE);
		switch (fetchType) {
		// There is no break, so 150001 falls into the 150002 branch after setting up the channel
		// grid: the first load also fills the banner, channels and list.
		case 150001: {
			ArrayList<BusinessChannelBean> channels = object.getNav();
			if (channels != null && channels.size() > 0) {
				// The first channel's line_num sets the grid's column count, so "4" gives 4
				// columns; a non-numeric value throws NumberFormatException.
				Integer lineNum = Integer.valueOf(channels.get(0).getLine_num());
				GridLayoutManager manager = new GridLayoutManager(context,
						lineNum);
				mChannelRecyclerView.setLayoutManager(manager);
				mChannelRecyclerView.setAdapter(mChannelAdapter);
			}
		}
		// Returning here skips the shared tail below, so mPushLoad, the refresh header visibility
		// and the spin animation are left as they are.
		case 150002: {
			if (!NetWorkUtils.isNetworkAvailable(context)) {
				// 如果没网，显示错误页面
				pbHelp.showNetError();
				pullToRefreshListView.onRefreshComplete();
				return;
			}

			if (!mHasMore) {
				setFootDone();
			}
			mRollImgLists = object.getImg();
			setBannerData(mRollImgLists);
			ArrayList<BusinessChannelBean> channels1 = object.getNav();
			setChannelData(channels1);
			// The banner and channel part of the header is hidden only when both lists are empty.
			if (mRollImgLists.size() == 0 && channels1.size() == 0) {
				mBusinessHeaderPart1Root.setVisibility(View.GONE);
			} else {
				mBusinessHeaderPart1Root.setVisibility(View.VISIBLE);
			}

			// Replaces the list contents. A 150003 result goes through addLast instead.
			setDatas(resultList);
			pbHelp.goneLoading();
		}
			break;
		case 150003: {
			if (!mHasMore) {
				setFootDone();
			}
			if (resultList.size() > 0) {
				adapter.addLast(resultList);
			}
		}
			break;
		}

		// The refresh header row is shown only when there is list data, so an empty list shows
		// just the banner and channel header.
		adapter.notifyDataSetChanged();

		if (adapter.getCount() == 0) {
			mRefreshHeader.setVisibility(View.GONE);
		} else {
			mRefreshHeader.setVisibility(View.VISIBLE);
		}

		// Allows the next load more, which onScrollStateChanged blocked while this request was
		// running.
		mPushLoad = true;
		toggleRefreshAnim(false);
	}

	private void setFootDone() {
		// Removes the footer only when the list has at least one footer view, so calling this
		// twice is harmless.
		mFootState = FOOT_STATE_DONE;
		if (pullToRefreshListView != null) {
			ListView refreshableView = pullToRefreshListView
					.getRefreshableView();
			if (refreshableView.getFooterViewsCount() > 0) {
				refreshableView.removeFooterView(footerView);
			}
		}
	}

	private void setBannerData(List<BusinessCarouseImageBean> carouselLists) {
		// The adapter is set again after its data is replaced. Auto-scroll and indicators start
		// only for a non-empty list.
		mAutoScrollAdapter.replaceData(carouselLists);
		mScrollViewPager.setAdapter(mAutoScrollAdapter);

		if (carouselLists != null && carouselLists.size() > 0) {
			startScrollViewPager();
		}
	}

	private void setChannelData(ArrayList<BusinessChannelBean> channels) {
		mChannelAdapter.setData(channels);
		mChannelAdapter.notifyDataSetChanged();
	}

	/**
	 * A null page is turned into an empty list, so the adapter is cleared rather than left with
	 * old rows.
	 */
	private void setDatas(List resultList) {
		if (resultList == null) {
			resultList = new ArrayList();
		}
		adapter.setData(resultList);
	}

	/**
	 * banner animate
	 */
	private void startScrollViewPager() {
		// Pages change every 4000 ms and wrap after the last image; the dots are rebuilt and the
		// first one is focused.
		mScrollViewPager.startAutoScroll(4000);
		mScrollViewPager.setInterval(4000);
		mScrollViewPager.setCycle(true);
		initBannerFoot();
	}

	/**
	 * initialize the banner indicators
	 */
	private void initBannerFoot() {
		initIndicator();
		setIndicator(0);
	}

	/**
	 * init dots
	 */
	private void initIndicator() {
		if (mRollImgLists == null || mRollImgLists.size() <= 0) {
			return;
		}
		// The array is resized to the image count on every load, and old dots are removed before
		// new ones are added.
		indicators = new ImageView[mRollImgLists.size()];
		mBannerIndicator.removeAllViews();
		// Dots are drawn only for two or more images. Each is 20dp by 3dp with a 10-pixel left
		// margin, given in raw pixels.
		if (indicators.length > 1) {
			for (int i = 0; i < indicators.length; i++) {
				ImageView imageView = new ImageView(getActivity());
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						DeviceUtils.dip2px(getActivity(), 20),
						DeviceUtils.dip2px(getActivity(), 3));
				params.leftMargin = 10;
				indicators[i] = imageView;
				imageView.setLayoutParams(params);
				mBannerIndicator.addView(imageView);
			}
		}
	}

	@Override
	public void getListDataFail(int fetchType) {
		// The inline loader is cleared, and load more is allowed again, before the fetch type is
		// inspected.
		innerLoading.clearLoadingAnim();
		mPushLoad = true;
		switch (fetchType) {
		// An initial load that fails offline shows the network error and skips the shared tail.
		case 150001: {
			if (!NetWorkUtils.isNetworkAvailable(context)) {
				// 如果没网，显示错误页面
				pbHelp.showNetError();
				pullToRefreshListView.onRefreshComplete();
				return;
			}
		}
			break;

		case 150002: {

		}
			break;
		// A load-more that fails offline marks paging as done and removes the footer, though
		// mHasMore is left as it was.
		case 150003: {
			if (!NetWorkUtils.isNetworkAvailable(context)) {
				// 如果没网，结束加载更多
				setFootDone();
				return;
			}
		}
			break;
		}

		// The error view appears only when there is nothing to show; an existing list stays on
		// screen after a failed refresh.
		if (adapter.getCount() == 0) {
			pbHelp.showNetError();
		}
		toggleRefreshAnim(false);
	}

	@Override
	public void finishThis() {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (adapter == null)
			return;

		int count = adapter.getCount();
		if (count < 0)
			return;

		// Loads the next page when scrolling stops with the last visible row at or past the data
		// count. Example: first visible row 5 and 5 visible rows give 10, which is at or past a
		// count of 10, so loading fires. Header rows are included in that 10.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& visibleLast >= count && mPushLoad) {
			if (mHasMore) {
				if (adapter.getCount() > 0) {
					mPushLoad = false;
					setFootLoading();
					getValueListData(150003);
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Counts header and footer rows along with data rows, because it comes straight from the
		// ListView.
		visibleLast = firstVisibleItem + visibleItemCount;

		// In main mode the floating refresh button appears once the first visible row index
		// reaches 2, the number of header rows in that mode.
		if (!isCommunityList()) {
			if (firstVisibleItem >= 2) {
				refresh_layout.setVisibility(View.VISIBLE);
			} else {
				refresh_layout.setVisibility(View.GONE);
			}
		}else{
			// In community mode it appears once the in-list refresh header rises above 45dp from
			// the top, matching the margin set in initView.
			if (mRefreshHeader.getTop()  <  DeviceUtils.dip2px(getContext(), 45)) {
				refresh_layout.setVisibility(View.VISIBLE);
			} else {
				refresh_layout.setVisibility(View.GONE);
			}
			int bottom = mCommunityHeaderLayout.getBottom();
			float height = mCommunityHeaderLayout.getHeight();
			// Integer bottom over float height gives a float ratio. Example: height 300 and bottom
			// 150 give 0.5, so alpha is 0.5; a fully shown header gives alpha 0.
			float percent = bottom/height;
			if (mBusinessCommunityActivity != null) {
				mBusinessCommunityActivity.setTitleBarAlpha(1-percent);
			} else if (mBusinessCommunityHeaderView != null) {
				mBusinessCommunityHeaderView.setTitleBarAlpha(1-percent);
			}
		}
	}

	private void setFootLoading() {
		mFootState = FOOT_STATE_LOADING;

		// The footer is added at most once. The repeat of this check below has no further effect
		// once one footer exists.
		if (pullToRefreshListView.getRefreshableView().getFooterViewsCount() == 0) {
			pullToRefreshListView.getRefreshableView().addFooterView(footerView);
		}

		if (pullToRefreshListView != null) {
			// Resets the footer to its loading look and makes it visible each time paging starts.
			footerView.setLoading();
			footerView.setVisibility(View.VISIBLE);
			ListView refreshableView = pullToRefreshListView.getRefreshableView();
			if (refreshableView.getFooterViewsCount() == 0) {
				refreshableView.addFooterView(footerView);
			}
		}
	}

	@Override
	public void getCarouselSuccess(int fetchType,
			List<BusinessCarouseImageBean> carouselLists, String columnImg) {

	}

	@Override
	public void getIMGroupSuccess(List list) {
		int size = list.size();
		im_layout.setVisibility(View.VISIBLE);
		if (isCommunityList()) {
			if (mGroupIMAdapter != null) {
				mGroupIMAdapter.setList(list);
			}
		}

		// The "more" row appears at 3 groups in community mode or 5 in main mode.
		business_header_im_more_layout.setVisibility((isCommunityList() ? list
				.size() >= 3 : list.size() >= 5) ? View.VISIBLE : View.GONE);
		ViewGroup.LayoutParams layoutParams = mIMListView.getLayoutParams();
		// Sizes the nested list to hold every row inside the outer list: 60dp per row in main
		// mode, 70dp otherwise. Example: 4 community groups give 280dp.
		layoutParams.height = size
				* DeviceUtil.dip2px(getContext(), listType == 0 ? 60 : 70);
		mIMListView.setLayoutParams(layoutParams);
	}

	@Override
	public void getListDataSuccess(int fetchType,
			List<CommunityItemData> resultList) {

	}

	@Override
	public void getIMGroupFail() {
		im_layout.setVisibility(View.GONE);
	}

	public void setCommunityHeaderData(
			BusinessCommunityActivity mBusinessCommunityActivity,
			BusinessCommunityInfoResponse mInfoResponse) {
		this.mBusinessCommunityActivity = mBusinessCommunityActivity;
		this.mInfoResponse = mInfoResponse;
		// getIsvip must be non-null here, or this throws; its isPay becomes the membership state
		// used across the fragment.
		userState = this.mInfoResponse.getIsvip().getIsPay();
		mRole = mInfoResponse.getRole();
		if (mCommunityIMPresenter != null) {
			mCommunityIMPresenter.setUserState(userState);
		}
		// Before the views exist, only the fields are stored; initCommunityHeaderView and
		// initHeaderView read them when they run.
		if (hasInitView) {
			setCommunityHeader();
			// Refetches with 150001, so the channel grid is rebuilt along with the banner and the
			// list.
			getValueListData(150001);
		}
		if (mImCreateIMGroup != null) {
			if (mRole == 0 && "0".equals(userState)) {
				mImCreateIMGroup.setVisibility(View.GONE);
			} else {
				mImCreateIMGroup.setVisibility(View.VISIBLE);
			}
		}
	}

	public void setCommunityHeaderData(
			BusinessCommunityHeaderView mBusinessCommunityHeaderView,
			BusinessCommunityInfoResponse mInfoResponse) {
		this.mBusinessCommunityHeaderView = mBusinessCommunityHeaderView;
		this.mInfoResponse = mInfoResponse;
		userState = this.mInfoResponse.getIsvip().getIsPay();
		mRole = mInfoResponse.getRole();
		if (mCommunityIMPresenter != null) {
			mCommunityIMPresenter.setUserState(userState);
		}
		if (hasInitView) {
			setCommunityHeader();
			// Unlike the activity overload, this one refetches with 150002, which leaves the
			// channel grid's layout manager as it is. The host is kept only for title bar alpha
			// updates in onScroll.
			getValueListData(150002);
		}
		if (mImCreateIMGroup != null) {
			if (mRole == 0 && "0".equals(userState)) {
				mImCreateIMGroup.setVisibility(View.GONE);
			} else {
				mImCreateIMGroup.setVisibility(View.VISIBLE);
			}
		}
	}

}
