/*
 * Shows a paged list of guess entries for one sub-category inside a pull-to-refresh list, fetched
 * with GetGuessListReq and parsed with Gson. initView must run first, because it builds the list,
 * footer, progress helper and adapter; setData then stores the category id and loads page 1. A
 * pull-down reloads page 1, and stopping at the bottom of the list asks for the next page when the
 * last page was full. Replies arrive in onHttpResponse or onHttpError, which dispatch on the
 * request id. For successful replies, doResponse replaces or appends to guesslistBeans, the list
 * handed to the adapter's constructor, and the adapter is then notified. The flags refreshing,
 * mIsInLoading and mPushLoad stop overlapping requests.
 */
package com.priritor.special.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.priritor.special.models.RaceCarGuessInfo;
import com.priritor.special.net.GetGuessListReq;
import com.priritor.special.views.adapter.AFragmentBaseView;
import com.veldania.priritor.R;
import com.veldania.priritor.activity.WebSrcViewActivity;
import com.veldania.priritor.circle.ui.UIHelper;
import com.veldania.priritor.enterprise.api.PriritorAPIManager;
import com.veldania.priritor.fragment.BaseFragment;
import com.veldania.priritor.live.adapters.BaseAdapter;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.ui.ProgressBarHelper;
import com.veldania.priritor.ui.pulltorefresh.CFootView;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshBase;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;
import com.veldania.priritor.utils.IntentUtil;
import com.veldania.priritor.utils.SYUserManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Tab-List view (standard listview style).
 */
public class TabListView extends AFragmentBaseView<RaceCarGuessInfo.CategorysBean> implements ProgressBarHelper.ProgressBarClickListener, AbsListView.OnScrollListener, IVolleyResponse {

	// ---------------------------成员变量----------------------------
	private PullToRefreshListView pullToRefreshListView;
	/**
	 * Set when a page-1 request starts and cleared on its reply or error; while set, pullToRefresh
	 * does nothing.
	 */
	private boolean refreshing;

	protected ProgressBarHelper pbHelp;
	/**
	 * 是否正在加载
	 */
	private boolean mIsInLoading;

	/**
	 * True only after a reply held a full PAGE_SIZE page; onScrollStateChanged clears it before
	 * asking for more, so only one load-more runs at a time.
	 */
	private boolean mPushLoad;

	public final static int FOOT_STATE_LOADING = 0;
	public final static int FOOT_STATE_DONE = 1;

	private int mFootState;
	private CFootView footerView;
	/**
	 * Next page number to request: reset to 1 for every refresh and raised by one after each full
	 * page, so a first page of 10 items makes the next load-more send 2.
	 */
	private int currentPageIndex = 1;
	/**
	 * One past the last visible adapter position, header and footer rows included, as computed in
	 * onScroll.
	 */
	private int visibleLast = 0;
	/**
	 * A reply with fewer items than this marks the end of the list.
	 */
	public static final int PAGE_SIZE = 10;
	private RaceCarGuessListAdapter adapter;

	private ArrayList<RaceCarGuessInfo.GuessListBean> guesslistBeans;
	private RaceCarGuessInfo.CategorysBean mCategorysBean;
	/**
	 * 子分类ID
	 */
	private String mId;
	private BaseFragment mFragment;

	// ---------------------------构造器----------------------------
	public TabListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TabListView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public TabListView(Context context) {
		super(context);
	}

	// ---------------------------对外操作----------------------------

	@Override
	public void initView() {
		initView(this);
	}


	@Override
	public void setData(RaceCarGuessInfo.CategorysBean categorysBean, BaseFragment fragment) {
		this.mFragment = fragment;
		this.mCategorysBean = categorysBean;
		mId = mCategorysBean.getId();
		mIsDestory = false;
		pullToRefreshListView.resetTitle();
		mShowCount = 0;
		initData();
	}

	@Override
	public void pullToRefresh(boolean scrollToBottom) {
		// The scrollToBottom argument is not used; a refresh already running makes this call a
		// no-op.
		if (refreshing) {
			return;
		}
		refreshing = true;
		getHomeCategoryContentList(REQUEST_HOME_REFRESH);
	}

	@Override
	public void updateViewList() {
        adapter.notifyDataSetChanged();
	}

	/**
	 * While true, onHttpResponse drops the data and only ends the refresh animation.
	 */
	protected boolean mIsDestory;

	/**
	 * Only ever set to 0 in this class, so onCompleteRefresh always re-enables pull-down.
	 */
	protected int mShowCount;

	@Override
	public void setDestory(boolean b) {
		// The loading UI is shown and the list hidden whatever value is passed.
		this.mIsDestory = b;
		pbHelp.showLoadingUI();
		pullToRefreshListView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}


	// ---------------------------初始化view----------------------------
	private void initView(View rootView) {
		guesslistBeans = new ArrayList<RaceCarGuessInfo.GuessListBean>();
		mMainView = rootView;
		pullToRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.pull_to_refresh_list);

		pbHelp = new ProgressBarHelper(mActivity, rootView.findViewById(R.id.ll_data_loading));
		pbHelp.setProgressBarClickListener(this);

		// Built-in pull modes are turned off; refresh comes from pullToRefresh, setData or
		// clickRefresh.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);

		adapter = new RaceCarGuessListAdapter(getContext());
		pullToRefreshListView.setAdapter(adapter);
		pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
				// Rows are offset by one, so position 0 is skipped and position n maps to
				// guesslistBeans index n-1.
				if (position == 0) {
					return;
				}
				// 如果最后一个Foot被选中，不做处理，返回
				if (position > adapter.getCount()) {
					return;
				}
				// Opening a guess needs a signed-in user, since the user id goes into the detail
				// URL.
				if (!PriritorAPIManager.isLogin()) {
					IntentUtil.gotoLogin(mContext);
					return;
				}
				RaceCarGuessInfo.GuessListBean bean = guesslistBeans.get(position - 1);
				String podium = BaseUrlRequest.getBCarHost();
				String url = podium + "GuessHome/detail?guess_id=" + bean.getId()
						+ "&userid=" + SYUserManager.getInstance().getUserId();
				Intent intent = new Intent(mContext, WebSrcViewActivity.class);
				intent.putExtra("source_url", url);
				intent.putExtra("web_center_title", bean.getTitle());
				intent.putExtra("web_center_title", bean.getTitle());
				// Android needs FLAG_ACTIVITY_NEW_TASK when an activity is started from a
				// non-Activity context.
				if (!(mContext instanceof Activity)) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				mContext.startActivity(intent);

			}
		});

		// init foot view
		footerView = (CFootView) mActivity.getLayoutInflater().inflate(
				R.layout.list_refresh_footer, null);
		footerView.initView();
		pullToRefreshListView.getRefreshableView().addFooterView(footerView);
		pullToRefreshListView.setOnScrollListener(this);
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (adapter == null) {
					return;
				}
				// 当下拉刷新时，将listview滑动置0
				visibleLast = 0;
				refreshing = true;
				// With no network the refresh is cancelled at once: flag cleared and animation
				// ended.
				if (!CMainHttp.getInstance().isNetworkAvailable(mContext)) {
					UIHelper.ToastMessage(mContext, R.string.cricle_manage_networkerror);
					refreshing = false;
					pullToRefreshListView.onRefreshComplete();
				} else {
					// 进行网络请求

					if (!mIsInLoading) {
						// Pull-down stays disabled until onCompleteRefresh clears mIsInLoading and
						// re-enables it.
						pullToRefreshListView.setCanPullDown(false);
						mIsInLoading = true;

						getHomeCategoryContentList(REQUEST_HOME_NEXT_REFRESH);
					}
				}
			}
		});

		pullToRefreshListView.setOncompleteListener(new PullToRefreshBase.OnCompleteRefreshListener() {
			@Override
			public void onCompleteRefresh() {
				if (mShowCount <= 0) {
					pullToRefreshListView.setCanPullDown(true);
				}
				mIsInLoading = false;
			}
		});

	}

	/**
	 * First load: shows the list and the loading UI, then requests page 1.
	 */
	private void initData() {
		pullToRefreshListView.setVisibility(View.VISIBLE);

		pbHelp.showLoadingUI();
		refreshing = true;
		getHomeCategoryContentList(REQUEST_HOME_NEXT_REFRESH);
	}

	private void setFootDone() {
		mFootState = FOOT_STATE_DONE;
		// The "all loaded" text is set only while the footer is attached to the list.
		if (pullToRefreshListView != null && pullToRefreshListView.getRefreshableView().getFooterViewsCount() > 0) {
			footerView.setVisibility(View.VISIBLE);
			footerView.setLoadDoneClick("已加载全部内容");
		}
	}

	private void setFootLoading() {
		mFootState = FOOT_STATE_LOADING;
		if (pullToRefreshListView != null) {
			footerView.setLoading();
			footerView.setVisibility(View.VISIBLE);
			ListView lv = pullToRefreshListView.getRefreshableView();
			// The footer is added back if it has been removed, so the loading state can be seen.
			if (lv.getFooterViewsCount() == 0) {
				lv.addFooterView(footerView);
			}
		}
	}

	// ---------------------------网络请求----------------------------
	private static final int REQUEST_HOME_REFRESH = 1002;
	/**
	 * These ids go to GetGuessListReq.send and come back through request.getmId(), which is how
	 * replies are routed.
	 */
	private static final int REQUEST_HOME_NEXT_REFRESH = 1003;
	private static final int REQUEST_HOME_PULSH_LOAD = 1004;

	private void getHomeCategoryContentList(int type) {

		switch (type) {
			case REQUEST_HOME_REFRESH:
			case REQUEST_HOME_NEXT_REFRESH:
				// 如果是下拉刷新，直接不处理FootView
				currentPageIndex = 1;
				// Both refresh kinds restart from page 1 and leave the footer as it is.
				GetGuessListReq.send(this, type, currentPageIndex, mId);
				break;
			case REQUEST_HOME_PULSH_LOAD:
				// Sends the page number already raised by the previous full page.
				GetGuessListReq.send(this, type, currentPageIndex, mId);
				// 加载更多，需要处理FootView
				setFootLoading();
				break;
			default:
				break;
		}
	}

	/**
	 * The mId parameter is the request id and hides the field of the same name, which holds the
	 * sub-category id.
	 */
	private void doResponse(int mId, IRequest request) {
		HttpJsonResponse json = (HttpJsonResponse) request.getResponse();

		Gson gson = new Gson();
		//用gson解析json串
		String jsonBody = json.getBody().toString();
		Type t = new TypeToken<RaceCarGuessInfo>() {
		}.getType();
		RaceCarGuessInfo raceCarGuessInfo = gson.fromJson(jsonBody, t);
		switch (mId) {
			case REQUEST_HOME_REFRESH:
			case REQUEST_HOME_NEXT_REFRESH:

				pullToRefreshListView.onRefreshComplete();

				List<RaceCarGuessInfo.GuessListBean> guessListBeen = raceCarGuessInfo.getGuesslist();
				// A refresh replaces the whole list instead of appending.
				guesslistBeans.clear();
				guesslistBeans.addAll(guessListBeen);
				// A reply of 7 items marks the end and blocks load-more; a reply of 10 items
				// allows it and moves to the next page.
				if (guessListBeen.size() < PAGE_SIZE) {
					setFootDone();
					mPushLoad = false;
				} else {
					mPushLoad = true;
					currentPageIndex++;
				}
				refreshing = false;

				// An empty first page shows the no-data view instead of the list.
				if (guesslistBeans.size() == 0) {
					pbHelp.showNoData();
				} else {
					pbHelp.goneLoadingUI();
				}
				break;
			case REQUEST_HOME_PULSH_LOAD:

				// 上拉加载更多
				List<RaceCarGuessInfo.GuessListBean> guessListBeen1 = raceCarGuessInfo.getGuesslist();
				// Load-more appends to the items already shown.
				guesslistBeans.addAll(guessListBeen1);
				// 如果加载的列表项的个数小于一定数, 底栏设置成显示已经加载全部
				if (guessListBeen1.size() < PAGE_SIZE) {
					setFootDone();
					mPushLoad = false;
				} else {
					mPushLoad = true;
					currentPageIndex++;
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Binds one GuessListBean to an item_race_guess row; the TextView fields are reassigned on
	 * every bind and point at the latest row.
	 */
	class RaceCarGuessListAdapter extends BaseAdapter<RaceCarGuessInfo.GuessListBean> {
		RaceCarGuessListAdapter(Context context) {
			super(context, guesslistBeans);
		}

		@Override
		protected int getViewLayoutId() {
			return R.layout.item_race_guess;
		}

		TextView tvTitle;
		TextView tvSubTitle;
		TextView tvDesc;
		TextView tvStatus;
		TextView tvPriceNum;

		@Override
		protected void initData(ViewHolder holder, RaceCarGuessInfo.GuessListBean bean, int position) {
			tvTitle = (TextView) holder.getView(R.id.tv_title);
			tvSubTitle = (TextView) holder.getView(R.id.tv_sub_title);
			tvDesc = (TextView) holder.getView(R.id.tv_desc);
			tvStatus = (TextView) holder.getView(R.id.tv_status);
			tvPriceNum = (TextView) holder.getView(R.id.tv_price_num);

			// The price view is hidden by default and shown only for type "3", so a reused row
			// does not keep an old amount.
			tvPriceNum.setVisibility(View.GONE);

			tvTitle.setText(bean.getTitle());
			switch (bean.getType_id()) {
				case "1": //award
					tvSubTitle.setText("奖励：");
					tvDesc.setText("" + bean.getDescription());
					break;
				case "2":   //odds
					tvSubTitle.setText("赔率最高");
					tvDesc.setText("" + bean.getOdds());
					break;
				case "3":  //bonus
					tvSubTitle.setText("奖金累计：");
					String totalReward = bean.getTotal_reward();
					// An empty or null reward is shown as "0".
					if(TextUtils.isEmpty(totalReward)) {
						totalReward = "0";
					}
					tvPriceNum.setVisibility(View.VISIBLE);
					tvPriceNum.setText(totalReward);
					tvDesc.setText("通宝");
					break;
			}
			String state = bean.getState();
			int res;
			// The state string picks the status button background: "1", "2" or "3" each map to one
			// drawable.
			switch (state) {
				case "1":
					res = R.drawable.btn_depart_guess;
					tvStatus.setBackgroundResource(res);
					break;
				case "2":
					res = R.drawable.btn_wait_open;
					tvStatus.setBackgroundResource(res);
					break;
				case "3":
					res = R.drawable.btn_bg_disable;
					tvStatus.setBackgroundResource(res);
					break;
			}

		}
	}

	/**
	 * 网络数据请求成功
	 *
	 * @param request
	 */
	@Override
	public void onHttpResponse(IRequest request) {
		// 已经销毁, 无用消息不处理
		if (mIsDestory) {
			// The reply is discarded, but the pull animation is still ended so the list is not
			// left stuck.
			pullToRefreshListView.onRefreshComplete();
			return;
		}

		int mId = request.getmId();
		switch (mId) {
			case REQUEST_HOME_REFRESH:
			case REQUEST_HOME_NEXT_REFRESH:
			case REQUEST_HOME_PULSH_LOAD:
				doResponse(mId, request);
				// doResponse changed the item list, so the adapter is told to redraw.
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
		}
	}

	@Override
	public void onHttpError(IRequest request) {
		// Both steps run before the destroyed check, so a failed request never leaves the view
		// stuck in refreshing.
		refreshing = false;
		pullToRefreshListView.onRefreshComplete();
		if (mIsDestory) {
			return;
		}
		if (request.getmId() == REQUEST_HOME_PULSH_LOAD) {
			// Lets the next scroll to the bottom ask for the same page again.
			mPushLoad = true;
		} else if (guesslistBeans.isEmpty()) {
			// With nothing shown yet, the error view appears; its click comes back through
			// clickRefresh.
			pbHelp.showNetError();
		} else {
			pbHelp.goneLoadingUI();
		}
	}

	@Override
	public void onHttpStart(IRequest request) {
	}


	// ---------------------------点击重新加载项----------------------------

	/**
	 * 点击重新加载项
	 */

	@Override
	public void clickRefresh() {
		// 一般是第一次加载失败, 重新加载
		getHomeCategoryContentList(REQUEST_HOME_NEXT_REFRESH);
	}


	// ---------------------------滑动监听处理----------------------------
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 监控滚动到底部加载更多
		switch (scrollState) {
			// 当不滚动时
			case OnScrollListener.SCROLL_STATE_IDLE:
			// Fling goes through the same checks, but a load-more is started only on IDLE.
			case OnScrollListener.SCROLL_STATE_FLING:
				// 数据为空，不处理

				if (adapter == null) {
					return;
				}
				int count = adapter.getCount();
				if (count < 0) {
					return;
				}
				// 停止滚动且已滚动到底部
				if (scrollState == SCROLL_STATE_IDLE && visibleLast >= count) {
					// 如果还有下一页，请求网络
					if (mPushLoad) {
						// Cleared before the request so repeated idle events at the bottom do not
						// send the same page twice.
						mPushLoad = false;
						getHomeCategoryContentList(REQUEST_HOME_PULSH_LOAD);
					}
				}
				break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
						 int visibleItemCount, int totalItemCount) {
		// Keeps the bottom position for the load-more check in onScrollStateChanged.
		visibleLast = firstVisibleItem + visibleItemCount;
	}


	@Override
	public void unInitView() {

	}
}
