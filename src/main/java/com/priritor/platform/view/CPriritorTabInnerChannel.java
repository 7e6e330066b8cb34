/*
 * Shows one channel's news feed as a pull-to-refresh list, with a flipping ad banner above it.
 * setData stores the channel keyword and URL, sends the first request (160003) and builds the
 * list. Every response comes back through onHttpResponse, which branches on the request id: 160003
 * and 160002 replace the list contents and 160001 appends a page. The needLoad flag links the two
 * ends of paging. The server's "more" flag sets it, and an idle scroll that reaches the footer
 * clears it before asking for the next page. Read flags are written to the database on a
 * background thread and reapplied from its cache after every response.
 */
package com.priritor.platform.view;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.R;
import com.veldania.priritor.activity.SRPActivity;
import com.veldania.priritor.activity.WebSrcViewActivity;
import com.veldania.priritor.adapter.baselistadapter.ListManager;
import com.veldania.priritor.adapter.baselistadapter.ListViewAdapter;
import com.veldania.priritor.circle.ui.UIHelper;
import com.veldania.priritor.db.HomePageDBHelper;
import com.veldania.priritor.db.homepage.UserHomeList;
import com.veldania.priritor.fragment.BaseTabFragment;
import com.veldania.priritor.module.Ad;
import com.veldania.priritor.module.HomeBallBean;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.module.listmodule.CrouselItemBean;
import com.veldania.priritor.net.news.CommonReq;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.ui.ProgressBarHelper;
import com.veldania.priritor.ui.pulltorefresh.CFootView;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshBase;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;
import com.veldania.priritor.utils.DeviceUtil;
import com.veldania.priritor.utils.SYSharedPreferences;
import com.veldania.priritor.utils.SYUserManager;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.view.AFragmentBaseView;
import com.veldania.priritor.ydypt.fragment.MixedModuleFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 搜悦天下tab 下的分频道页面内容
 */
@SuppressLint("NewApi")
public class CPriritorTabInnerChannel extends AFragmentBaseView<HomeBallBean>
		implements ProgressBarHelper.ProgressBarClickListener, AbsListView.OnScrollListener, IVolleyResponse {
	/**
	 * The view itself, used as the root for every findViewById lookup.
	 */
	private View root;

	private String mTitle;

	private PullToRefreshListView pullToRefreshListView;

	private ListViewAdapter adapter;

	private ListManager mListManager;

	private CFootView footerView;

	/**
	 * 是否可以加载
	 */
	private boolean needLoad;

	private ProgressBarHelper pbHelper;

	/**
	 * 请求条目 数
	 */
	private int psize = 10;

	/**
	 * Adapter index of the last visible data row, computed in onScroll and compared with
	 * adapter.getCount() to detect that the footer has come into view.
	 */
	private int visibleLast = 0;

	private int visibleCount = 0;

	private boolean isLoadAll = false;

	/**
	 * Milliseconds since the epoch as a string, set on each full refresh and formatted for the
	 * pull header by onTimeRefresh.
	 */
	private String mUpdateTime;

	private CMainHttp mMainHttp;

	private static final int TYPE_NORMAL_REFREASH = 0;

	private static final int TYPE_PULL_TO_REFREASH = 1;

	private String sysUrl;

	/**
	 * Banner of ad views; its RelativeLayout parent is what gets shown or hidden.
	 */
	private ViewFlipper system_ad;
	HomePageDBHelper mDBHelper;
	/**
	 * 点击隐藏广告
	 */
	private ImageButton cancel_longteng_led;
	private ImageLoader imgloader;
	private DisplayImageOptions options;
	private LayoutInflater inflater;

	public static final String IMGABLE = "imgable";

	/** 系统推荐的频道 */
	public static final String SYS_URL = "sysUrl";
	public static final String SYS_CHANNEL = "syschannel";
	
	// 接收外部更新字体广播receiver
	private UpdateBroadCastRecever receiver;
	public static final String ACTION_CHANGER_FONT = "update_font";
	/**
	 * Redraws the list when the font-change broadcast arrives; the adapter check covers broadcasts
	 * that arrive before setData has built the list.
	 */
	public class UpdateBroadCastRecever extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (adapter != null && ACTION_CHANGER_FONT.equals(action)) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	public CPriritorTabInnerChannel(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public CPriritorTabInnerChannel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CPriritorTabInnerChannel(Context context) {
		super(context);
	}

	@Override
	public void initView() {
		mDBHelper = HomePageDBHelper.getInstance();
		mMainHttp = CMainHttp.getInstance();
		// The view is its own content root, so initListView finds its children on this.
		root = this;
	}
	
	@Override
	protected void onAttachedToWindow() {
		//注册字体改变广播
		super.onAttachedToWindow();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_CHANGER_FONT );
		receiver = new UpdateBroadCastRecever();
		// Registered on every attach and paired with the unregister in onDetachedFromWindow, so
		// the receiver only lives while the view is on screen.
		mContext.registerReceiver(receiver, filter);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		//删除旧receiver
		super.onDetachedFromWindow();
		try {
			if (receiver != null) {
				mContext.unregisterReceiver(receiver);
				// Clearing the field stops a second detach from unregistering the same receiver
				// again, which would throw.
				receiver = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 要请求的内容
	 */
	@Override
	public void setData(HomeBallBean channel,
			BaseTabFragment baseTabFragmentActivity) {
		mTitle = channel.getKeyword();
		sysUrl = channel.getUrl();
		// The request goes out before initListView builds the adapter and footer, so the response
		// handler depends on the list being set up by the time the callback runs.
		initData();
		initListView();
		pullToRefreshListView.resetTitle();
	}

	private void initData() {
		getListData(160003, "0", false);
	}

	/**
	 * Every request carries the module_uuid preference (default "0"), pageSize "10" and type "2",
	 * plus one extra parameter whose name is key and whose value is b; mId picks the branch in
	 * onHttpResponse and onHttpError.
	 */
	private void getListData(int mId, String key, boolean b) {
		CommonReq req = new CommonReq(mId, sysUrl, this);
		req.setParams("module_uuid", SYSharedPreferences.getInstance().getString("QIUQIU", "0"));
		req.setParams("pageSize", "10");
		req.setParams("type", "2");
		req.setParams(key, b);
		mMainHttp.doRequest(req);
	}

	@Override
	public void pullToRefresh(boolean b) {
		initData();
	}

	@Override
	public void updateViewList() {
		Log.v(getClass().getName(), "----------刷新字体");
		adapter.notifyDataSetChanged();
	}

	@Override
	public void setDestory(boolean b) {
		pullToRefreshListView.setCanPullDown(true);
		pullToRefreshListView.resetTitle();
	}

	@Override
	public void unInitView() {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		int count = adapter.getCount();
		if (count < 0) {
			return;
		}

		// Paging starts only when the list comes to rest with the footer visible and the last
		// response said more data exists.
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& visibleLast >= count && needLoad) {
			// Cleared before the request goes out, so further idle events cannot send a second
			// page request while this one is in flight.
			needLoad = false;
			loadDataMore();
			footerView.setLoading();
		}

	}

	private void initListView() {
		pbHelper = new ProgressBarHelper(mActivity,
				root.findViewById(R.id.ll_data_loading));
		pbHelper.setProgressBarClickListener(this);
		system_ad = (ViewFlipper) root.findViewById(R.id.home_ad_flipper);
		cancel_longteng_led = (ImageButton)root.findViewById(R.id.cancel_longteng_led);
		cancel_longteng_led.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clearing the shared flag makes updateAdList skip ads in every later response,
				// not just hiding the current banner.
				MainApplication.sysRecAd = false;
				((RelativeLayout)system_ad.getParent()).setVisibility(View.GONE);// 设置不可见
				system_ad.stopFlipping();
			}
		});
		
		pullToRefreshListView = (PullToRefreshListView) root
				.findViewById(R.id.pull_to_refresh_list);
		pullToRefreshListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> adapterView,
							View view, int i, long l) {

						// 由于用的 addHeader 所以此处减1 才是原来的位置
						if (i == 0) {
							return;
						}
						// Positions past the data rows belong to the footer view, so clicks on it
						// are ignored.
						if (i > adapter.getCount()) {
							return;
						}
						BaseListData listData = adapter.getDatas().get(i - 1);
						listData.setHasRead(true);
						listData.getInvoke().setChan(mTitle);
						mListManager.clickItem(listData);
						setHasRead(listData);
						adapter.notifyDataSetChanged();
					}

				});

		footerView = (CFootView) mActivity.getLayoutInflater().inflate(
				R.layout.list_refresh_footer, null);
		footerView.initView();
		adapter = new ListViewAdapter(mContext, null);
		mListManager = new ListManager(mActivity);
		// The manager handles item clicks and is linked to the adapter, so it must be set up
		// before the first click is handled.
		mListManager.setView(adapter,
				pullToRefreshListView.getRefreshableView());
		mListManager.setChannel(mTitle);
		mListManager.setBallTitle(mTitle);
		adapter.setManager(mListManager);

		ListView listView = pullToRefreshListView.getRefreshableView();
		// Added before setAdapter; the refresh handler re-adds it if it has been removed.
		listView.addFooterView(footerView);
		// 段子，笑话，图集做特殊处理
		if (isCard(mTitle)) {
			listView.setDivider(getResources().getDrawable(
					R.drawable.home_list_devider_joke));
			listView.setDividerHeight(DeviceUtil.dip2px(mContext, 5));
		}
		pullToRefreshListView.setAdapter(adapter);
		pullToRefreshListView.setOnScrollListener(this);
		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// A refresh restarts paging, so the scroll bookkeeping and the loaded-all
						// flag go back to their initial state.
						visibleLast = 0;
						visibleCount = 0;
						isLoadAll = false;
						
						ListView listView = pullToRefreshListView.getRefreshableView();
						if (listView.getFooterViewsCount() == 0) {
							listView.addFooterView(footerView);
						}
						if (mMoveListener != null) {
							mMoveListener.onMoveDown();
						}
						// Request id 160002 makes the response replace the list and end the
						// refresh animation.
						getListData(160002, "0", false);
					}
				});
		pullToRefreshListView
				.setOnTimeRefreshListener(new PullToRefreshBase.OnTimeRefreshListener() {

					@Override
					public void onTimeRefresh() {
						if (mUpdateTime != null) {
							String time = StringUtils.convertDate(mUpdateTime);
							pullToRefreshListView.onUpdateTime(time);
						}

					}
				});

	}
	
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		visibleCount = visibleItemCount;
		// Position 0 is the header and the footer follows the data, so list position p is adapter
		// index p-1. For 10 items, first=4 and visible=8, the last visible row is the footer at
		// position 11, giving 10, which is >= the count of 10 and triggers paging.
		visibleLast = firstVisibleItem + visibleItemCount - 2;
		// Fires only on the step away from the top. A change from 0 to 1 calls onMoveUp, while a
		// change from 1 to 2 does not, because the stored value is no longer 0.
		if (mLastFirstVisibleItem == 0
				&& firstVisibleItem > mLastFirstVisibleItem) {
			// 向上滑出正常点击范围
			if (mMoveListener != null) {
				mMoveListener.onMoveUp();
			}
		}
		mLastFirstVisibleItem = firstVisibleItem;
	}
	
	/**
	 * First visible position from the previous onScroll call.
	 */
	int mLastFirstVisibleItem ;
		
	@SuppressWarnings("unchecked")
	@Override
	public void onHttpResponse(IRequest request) {
		// The response is a five-slot list: the more flag, match modules, focus items, content
		// rows and ads, in that order.
		List<Object> result = (List<Object>) request.getResponse();
		final boolean more = (Boolean) result.get(0);
		final List<BaseListData> matchModules = (List<BaseListData>) result.get(1);
		final List<BaseListData> focus = (List<BaseListData>) result.get(2);
		List<BaseListData> finalDataList = (List<BaseListData>) result.get(3);
		List<Ad> admeWrapList = (List<Ad>) result.get(4);
		// Ads are refreshed on every response, paging included, before the list is touched.
		updateAdList(admeWrapList);
		switch (request.getmId()) {

		// A next page only appends; the helper and pull header are left alone.
		case 160001:
			adapter.addLast(finalDataList);
			if (!more) {
				footerView.setLoadDone();
				needLoad = false;
			} else {
				needLoad = true;
			}
			break;
		case 160002:
		case 160003:
			// Stored at the moment of reply, so the pull header shows the local time of the last
			// full load.
			mUpdateTime = System.currentTimeMillis() + "";
			setDatas(matchModules, focus, finalDataList);
			if (pbHelper != null) {
				pbHelper.goneLoading();
				// Nulled after first use, so later refreshes do not touch the loading overlay
				// again.
				pbHelper = null;
			}
			if (!more) {
				footerView.setLoadDone();
				needLoad = false;
			} else {
				needLoad = true;
			}
			pullToRefreshListView.onRefreshComplete();
			break;
		default:
			break;

		}
		// 在list重新加数据之后获取page用于显示被看过的新闻
		setListHasRead(adapter.getDatas());
		adapter.notifyDataSetChanged();
		if (adapter.getCount() == 0 && pbHelper != null) {
			pbHelper.showNoData();
		}
	}

	@Override
	public void onHttpStart(IRequest request) {
	}

	/**
	 * Focus items are wrapped into one carousel row of view type 20 at the head of matchModules.
	 * With 2 match modules, 3 focus items and 10 content rows, the list becomes carousel, m1, m2,
	 * c1…c10: 13 rows. matchModules itself is changed.
	 */
	private void setDatas(List<BaseListData> matchModules,
			List<BaseListData> focus, List<BaseListData> contentdatas) {
		if (focus != null && focus.size() > 0) {
			CrouselItemBean crouselItem = new CrouselItemBean();
			crouselItem.setViewType(20);
			crouselItem.setFocus(focus);
			matchModules.add(0, crouselItem);
		}
		adapter.setData(contentdatas);
		adapter.addFirst(matchModules);
	}

	/**
	 * 是否开启广告调用
	 * 
	 * @param adlist
	 */
	private void updateAdList(List<Ad> adlist) {
		// The flag starts as whatever the application holds and is turned off for good by the
		// close button.
		if (MainApplication.sysRecAd) {
			if (adlist != null && adlist.size() > 0) {
				insertAd(adlist);
			}
		}

	}

	@Override
	public void onHttpError(IRequest request) {

		switch (request.getmId()) {
		// needLoad is restored so the next idle scroll to the footer retries the same page.
		case 160001:
			UIHelper.ToastMessage(mActivity,
					R.string.cricle_manage_networkerror);
			footerView.setNetError();
			needLoad = true;
			break;

		case 160002:
			pullToRefreshListView.onRefreshComplete();
			break;
		// The overlay only exists until the first full load succeeds; its retry button leads to
		// clickRefresh.
		case 160003:
			if (pbHelper != null) {
				pbHelper.showNetError();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void clickRefresh() {
		// Re-arms paging and repeats the initial 160003 request.
		needLoad = true;
		initData();
	}

	/**
	 * 写入数据库
	 * 
	 * @param data
	 */
	private void setHasRead(BaseListData data) {
		// Nothing is stored without a logged-in user. The write uses "0", the channel title and
		// the item id, the same three values setListHasRead joins into its lookup key.
		final String userid = SYUserManager.getInstance().getUserId();
		if (userid == null) {
			return;
		}
		final String dataid = data.getId() + "";
		// The database write runs off the UI thread; the in-memory flag has already been set by
		// the click handler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				mDBHelper.setHasRead(userid, "0", mTitle, dataid);
			}
		}).start();
	}

	/**
	 * These three channel titles get a taller 5dp joke-style divider between rows.
	 */
	public boolean isCard(String title) {

		return title.equals("图集") || title.equals("段子")
				|| title.equals("GIF");
	}

	public void loadDataMore() {
		String lstId = "0";
		if (adapter == null) {
			lstId = "0";
		} else {
			// Falls back to "0" when there are no rows; this value becomes the name of the extra
			// request parameter.
			lstId = getLastId();
		}
		getListData(160001, lstId, false);
	}

	/**
	 * Returns the id of the first row not marked local-top. It returns "0" for a missing or empty
	 * list and "" when every row is local-top.
	 */
	public String getFirstId() {
		String firstid = "";
		boolean isFirstNullView = false;

		List<BaseListData> mDataList = adapter.getDatas();
		if (mDataList == null) {
			return "0";
		}

		if (mDataList.size() == 0) {
			return "0";
		}

		for (BaseListData model : mDataList) {

			if (model.isLocalTop()) {

				isFirstNullView = true;

			} else {
				isFirstNullView = false;
			}
			if (!isFirstNullView) {
				firstid = model.getId() + "";
				return firstid;
			}
		}
		return firstid;
	}

	/**
	 * Uses the id of the last adapter row, which may be an appended page's tail or a content row
	 * after setDatas.
	 */
	public String getLastId() {
		if (adapter == null) {
			return "0";
		}
		List<BaseListData> mids = adapter.getDatas();
		if (mids == null) {
			return "0";
		}
		if (mids.size() == 0) {
			return "0";
		}
		return mids.get(mids.size() - 1).getId() + "";
	}

	/**
	 * 设置列表是否已读
	 * 
	 * @param dataList
	 */
	private void setListHasRead(List<BaseListData> dataList) {
		String userid = SYUserManager.getInstance().getUserId();
		if (userid == null) {
			Log.e(getClass().getName(), "userid is null");
			return;
		}
		HashMap<String, UserHomeList> map = mDBHelper
				.getUserListDaoReadCache(userid);
		for (BaseListData data : dataList) {
			// For title "GIF" and id 42 the key is "0_GIF_42".
			UserHomeList uhl = map.get("0" + "_" + mTitle + "_" + data.getId());
			// Only a stored read state is applied, so flags set in memory are kept.
			if (uhl != null && uhl.getRead() != null && uhl.getRead().equals("1")) {
				data.setHasRead(true);
			}
		}
	}

	/**
	 * Rebuilds the banner from scratch on each call, so views from earlier responses are dropped.
	 */
	private void insertAd(List<Ad> adList) {
		if (system_ad != null) {
			system_ad.removeAllViews();
		}
		if (inflater == null) {
			inflater = LayoutInflater.from(mContext);
		}
		imgloader = ImageLoader.getInstance();
		// Placeholder and failure images are both default_small, and images are cached in memory
		// and on disk.
		options = new DisplayImageOptions.Builder().cacheOnDisk(true)
				.resetViewBeforeLoading(true).cacheInMemory(true)
				.showImageOnLoading(R.drawable.default_small)
				.showImageOnFail(R.drawable.default_small)
				.showImageForEmptyUri(R.drawable.default_small).build();
		
		for (Ad ad : adList) {
			// Ads with no category, or with category "ios" in any letter case, are left out.
			if (ad.category() != null && !"ios".equals(ad.category().toLowerCase(Locale.CHINA))){
				addFlipperView(ad);//ios广告不显示
			}
		}
		// The banner is only made visible here, when at least one ad survived the filter.
		if (system_ad.getChildCount() > 0) {
			((RelativeLayout)system_ad.getParent()).setVisibility(View.VISIBLE);// 设置可见
		}
		if (system_ad.getChildCount() > 1) {// 要超过一条才有滚动效果
			initAnimation();
		}
	}

	/**
	 * Inflates one ad image view and adds it to the flipper. A tap either opens the search page or
	 * follows the ad URL.
	 */
	private void addFlipperView(final Ad ad) {
		if (inflater == null) {
			((RelativeLayout)system_ad.getParent()).setVisibility(View.GONE);// 设置不可见
			return;
		}
		View view = inflater
				.inflate(R.layout.list_item_ad_pic_bottom, null);
		// Starts hidden; the flipper decides which of its children is shown.
		view.setVisibility(View.GONE);
		ImageView iv = (ImageView) view.findViewById(R.id.iv_image);
		if (imgloader != null && options != null) {
			imgloader.displayImage(ad.image(), iv, options);
		}
		view.setTag(ad);
		view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Search-page ads pass keyword, srpId and md5. Otherwise, URLs ending in ".apk" go
				// to the system through ACTION_VIEW, and all others open in the in-app web view
				// with a slide transition.
				if (ad.isJumtToSrp()) {
					Intent intent = new Intent();
					intent.setClass(mActivity, SRPActivity.class);
					intent.putExtra("keyword", ad.keyword());
					intent.putExtra("srpId", ad.srpId());
					intent.putExtra("md5", ad.md5());
					mActivity.startActivity(intent);
				} else {
					if (ad.url().endsWith(".apk")) {
						Uri uri = Uri.parse(ad.url());
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						mActivity.startActivity(intent);
					} else {
						Intent intent = new Intent();
						intent.setClass(mActivity, WebSrcViewActivity.class);
						intent.putExtra("source_url", ad.url());
						mActivity.startActivity(intent);
						mActivity.overridePendingTransition(
								com.zensarix.sdk.R.anim.left_in,
								com.zensarix.sdk.R.anim.left_out);
					}
				}
			}
		});
		system_ad.addView(view);
	}

	private void initAnimation() {
		Animation animation = AnimationUtils.loadAnimation(mActivity,
				R.anim.ad_up_out);
		Animation animation2 = AnimationUtils.loadAnimation(mActivity,
				R.anim.ad_bottom_in);

		system_ad.setOutAnimation(animation);// 设置动画
		// The first ad appears without the incoming animation; later ads slide in every 9 seconds.
		system_ad.setAnimateFirstView(false);
		system_ad.setInAnimation(animation2);
		system_ad.setFlipInterval(9000);// 9秒切换图片的时间
		system_ad.startFlipping();

		// The close button is hidden while an ad slides out and shown again when the animation
		// ends.
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				cancel_longteng_led.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				cancel_longteng_led.setVisibility(View.VISIBLE);
			}
		});

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void setData(HomeBallBean ball, MixedModuleFragment mixedModuleFragmentActivity) {
		
	}
}
