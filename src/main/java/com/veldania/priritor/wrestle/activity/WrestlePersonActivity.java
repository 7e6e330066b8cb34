/*
 * Shows a user's profile page in the wrestling section: a header with avatar, blurred background,
 * follower and following counts, signature, and follow and chat buttons, above a pull-to-refresh
 * list of that user's posts laid out two per row. onCreate builds the views and listeners, then
 * initData reads the intent extras and starts three things: the profile request (id 120001), the
 * first list page, and the IM status lookup. Volley-style responses return through
 * onHttpResponse(IRequest), keyed by request id: 16005 for a list page, 16006 for a deletion
 * result, 10005 for a saved follow. Follow and unfollow go through OKhttpHelper and come back as
 * 2018 and 2019 in onHttpResponse(BaseRequst). The paging flags page, isLoading, needLoad,
 * isLoadAll, pullToRefresh and isLoadingData are shared by the scroll listener, loadSelfData,
 * updateDataToAdapter and onHttpError.
 */
package com.veldania.priritor.wrestle.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.uil.CircleBitmapDisplayer;
import com.facebook.drawee.view.ZSImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.priritor.platform.utils.PriritorIntentUtils;
import com.veldania.priritor.GCTV.model.GCTVStarBean;
import com.veldania.priritor.R;
import com.veldania.priritor.activeshow.view.AttachUtil;
import com.veldania.priritor.activeshow.view.DragTopLayout;
import com.veldania.priritor.adapter.baselistadapter.ListManager;
import com.veldania.priritor.adapter.baselistadapter.ListViewAdapter;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.circle.model.PersonPageParam;
import com.veldania.priritor.circle.ui.UIHelper;
import com.veldania.priritor.circle.util.OnChangeListener;
import com.veldania.priritor.circle.view.PersonalCenterImAlertMenu;
import com.veldania.priritor.countUtils.UmengStatisticUtil;
import com.veldania.priritor.enterprise.api.PriritorAPIManager;
import com.veldania.priritor.fragment.SRPFragment;
import com.veldania.priritor.im.util.IMApi;
import com.veldania.priritor.im.util.PhotoUtils;
import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.IRequst;
import com.veldania.priritor.live.net.req.LiveFanceAddReq;
import com.veldania.priritor.live.presenters.OKhttpHelper;
import com.veldania.priritor.module.JSClick;
import com.veldania.priritor.module.User;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.service.ZSAsyncTask;
import com.veldania.priritor.ui.ProgressBarHelper;
import com.veldania.priritor.ui.PririTorToast;
import com.veldania.priritor.ui.lib.DialogHelper;
import com.veldania.priritor.ui.lib.DialogPlus;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshBase;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;
import com.veldania.priritor.utils.DeviceUtil;
import com.veldania.priritor.utils.ImageUtil;
import com.veldania.priritor.utils.LocalBroadCastHelper;
import com.veldania.priritor.utils.SYSharedPreferences;
import com.veldania.priritor.utils.SYUserManager;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.utils.Utils;
import com.veldania.priritor.wrestle.bean.NewPersonalCenterInfo;
import com.veldania.priritor.wrestle.bean.WrestleDynamicBean;
import com.veldania.priritor.wrestle.bean.WrestleShortPlayerBean;
import com.veldania.priritor.wrestle.net.WrestleDelDynamicReq;
import com.veldania.priritor.wrestle.net.WrestleDynamiclistReq;
import com.veldania.priritor.wrestle.net.WrestleNewCenterInfoReq;
import com.veldania.priritor.ydypt.ui.StatusBarCompat;
import com.veldania.priritor.ydypt.utils.ColorUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 摔角个人中心
 */
public class WrestlePersonActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener, IRequst
{
	private ImageButton menuBtn;

	private ImageButton guanzhuButton;

	private TextView circleNameTv;

	private ImageView percenter_bg;

	private ZSImageView wrestle_head_img;

	private TextView tv_wrestle_index_title;

	private TextView tv_wrestle_index_notice;

	private TextView tv_wrestle_index_fans;

	private TextView tv_wrestle_index_desc;

	private TextView btn_gctv_index_chat;
	
	private TextView btn_gctv_index_follow;

	private LinearLayout percenter_focus_layout;

	private RelativeLayout mCircleIndexTitleBar;
	
	private DragTopLayout community_content;

	// 1 展开，2 收起
	int mCurrentDragState = 1;

	/**
	 * Request code passed to the login screen by goLogin. onActivityResult reloads the profile and
	 * IM state whenever this code comes back, whatever the resultCode is.
	 */
	public static final int request_code = 10000;

	/**
	 * Disk-only caching options. initBgImage uses them to prefetch the head image it later reads
	 * from a disk cache.
	 */
	public static DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(false).build();

	private ListManager mListManager;

	// 简单封装了显示动态的列表
	private PullToRefreshListView pullToRefreshListView;

	private TextView tv_wrestle_index_title_num;

	protected SYSharedPreferences sysp = SYSharedPreferences.getInstance();

	private boolean isGuanzhued = false;

	private View footerView;

	/**
	 * Starts at 1 and is reset to 1 by pull-to-refresh and after a deletion. It is incremented
	 * after each non-empty batch. Only the page == 1 empty-result case reads it; the request
	 * itself pages by the last post's createTime cursor.
	 */
	private int page = 1;

	/**
	 * A batch with fewer than psize rows marks the end of the list. Rows are pairs of posts, so 9
	 * posts give 5 rows and paging continues, while 8 posts give 4 rows and end it.
	 */
	private int psize = 5;

	private boolean isLoading = false;

	/**
	 * Written in onScroll and compared with adapter.getCount() in onScrollStateChanged to detect
	 * that the last data row is visible.
	 */
	private int visibleLast = 0;

	/**
	 * Set once a short or empty batch arrives. It stops loadSelfData from requesting more until a
	 * refresh or deletion resets it.
	 */
	private boolean isLoadAll = false;

	private TextView getMore;

	/**
	 * Millisecond timestamp string of the last list response. The pull header shows it through
	 * StringUtils.convertDate; it is null before the first response.
	 */
	private String mUpdateTime;

	/**
	 * When true, the next list response replaces the adapter contents instead of appending to
	 * them.
	 */
	private boolean pullToRefresh = false;

	private ListViewAdapter adapter;

	private ProgressBarHelper progress;

	private ProgressBarHelper progressList;

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		// Number of two-post rows in the adapter, not the number of posts.
		int itemsLastIndex = adapter.getCount();
		if (itemsLastIndex < 0)
		{
			return;
		}

		// A page load starts only when scrolling stops with the last data row on screen. needLoad
		// allows one load per response: it is cleared here and set again at the end of
		// updateDataToAdapter or when the list request fails.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && visibleLast == itemsLastIndex)
		{
			if (needLoad)
			{
				needLoad = false;
				loadSelfData();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount)
	{
		// The listener is null unless setOnAttachTopListener was called. It is told on every
		// scroll whether the list sits at its top.
		if (onAttachTopListener != null)
		{
			onAttachTopListener.onAttachTop(AttachUtil.isAdapterViewAttach(view));
		}

		// Removes two non-data rows so the value can equal the adapter row count. For example,
		// first visible 3 and 6 visible gives 7, which triggers a load when the adapter holds 7
		// rows.
		visibleLast = (firstVisibleItem + visibleItemCount) - 2;
		
		// Once everything is loaded the footer is removed, leaving one fewer non-data row, so the
		// value is raised by one to keep matching.
		if(isLoadAll){
			visibleLast++;
		}
	}

	/**
	 * Starts false, so scrolling cannot start a load before the first list response arrives. The
	 * initial load in initData calls loadSelfData directly.
	 */
	private boolean needLoad;

	private String starLogo;

	/**
	 * 是否正在下拉和加载数据。控制在下拉和加载更多时候下拉状态无效
	 */
	private boolean isLoadingData = false;

	public void setOnAttachTopListener(SRPFragment.AttachTopListener onAttachTopListener)
	{
		this.onAttachTopListener = onAttachTopListener;
	}

	SRPFragment.AttachTopListener onAttachTopListener;

	/**
	 * Tracks whether the footer is currently detached, so a refresh re-adds it exactly once
	 * instead of stacking a second footer on the ListView.
	 */
	boolean isRemoveFooterView;
	
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
		mMainHttp = CMainHttp.getInstance();
        setContentView(R.layout.wrestle_person_activity);
        initUI();
        bindListener();
        // initUI must run first because bindListener uses progress, progressList and the buttons.
        // initData goes last because its requests' responses write into the views.
        initData();
    }

    private void initUI()
    {
    	progress = new ProgressBarHelper(WrestlePersonActivity.this, findViewById(R.id.all_loading));
    	progressList = new ProgressBarHelper(WrestlePersonActivity.this,
				findViewById(R.id.list_loading));
        community_content = (DragTopLayout) findView(R.id.community_content);

        tv_wrestle_index_title_num = (TextView) findView(R.id.tv_wrestle_index_title);
        circleNameTv = (TextView) findViewById(R.id.circle_index_circlename_tv);
        percenter_bg = (ImageView) findViewById(R.id.percenter_bg);
        wrestle_head_img = (ZSImageView) findViewById(R.id.gctv_head_img);
        tv_wrestle_index_title = (TextView) findView(R.id.tv_gctv_index_title);
        tv_wrestle_index_notice = (TextView) findView(R.id.tv_gctv_index_notice);
        tv_wrestle_index_fans = (TextView) findView(R.id.tv_gctv_index_fans);
        tv_wrestle_index_desc = (TextView) findView(R.id.tv_gctv_index_desc);
        btn_gctv_index_chat = (TextView) findView(R.id.btn_gctv_index_chat);
        percenter_focus_layout = (LinearLayout) findView(R.id.percenter_focus_layout);
        mCircleIndexTitleBar = (RelativeLayout) findViewById(R.id.rl_circle_index_titlebar);
        guanzhuButton = (ImageButton) findViewById(R.id.btn_detail_guanzhu);
        // Hidden until the panel state listener or the profile response decides otherwise.
        guanzhuButton.setVisibility(View.INVISIBLE);
        menuBtn = (ImageButton) findViewById(R.id.btn_detail_menuBtn);
        btn_gctv_index_follow = (TextView) findView(R.id.btn_gctv_index_follow);
        btn_gctv_index_follow.setOnClickListener(this);
        
        
        circleNameTv.setVisibility(View.GONE);
        // The title bar starts transparent to match the initially expanded header panel.
        mCircleIndexTitleBar.setBackgroundColor(Color.parseColor("#00000000"));
     
		community_content.setRefreshRatio(1.3f);
		
		community_content.listener(new DragTopLayout.PanelListener()
		{
			@Override
			public void onPanelStateChanged(DragTopLayout.PanelState panelState)
			{
				
				// Expanded: the title bar stays transparent and the name is hidden, since the
				// header shows it. Collapsed: the name appears on a black bar.
				if(panelState == DragTopLayout.PanelState.EXPANDED)
				{
					mCurrentDragState = 1;
					
					 circleNameTv.setVisibility(View.GONE);
					 guanzhuButton.setVisibility(View.GONE);
					 findView(R.id.rl_title).setBackgroundColor(Color.TRANSPARENT);
					 
					 
				}
				else if(panelState==DragTopLayout.PanelState.COLLAPSED)
				{
					mCurrentDragState = 2;
					
					 circleNameTv.setVisibility(View.VISIBLE);
					 guanzhuButton.setVisibility(View.INVISIBLE);
					 findView(R.id.rl_title).setBackgroundColor(Color.BLACK);
					 
					 
				}
			}
			
			@Override
			public void onRefresh()
			{
				
				// Ends the panel's own refresh indicator at once and hands the reload to the
				// list's pull-to-refresh, so reloading follows one path.
				community_content.setRefreshing(false);

				if (!CMainHttp.getInstance().isNetworkAvailable(WrestlePersonActivity.this))
				{
					PririTorToast.makeText(WrestlePersonActivity.this, "网络不可用", 500).show();
					return;
				}
				
				if(pullToRefreshListView!=null)
				{
					pullToRefreshListView.startRefresh();
				}
			
			}
			
			@Override
			public void onSliding(float ratio)
			{
			}
		});

		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.wrestle_post_list);

		pullToRefreshListView.setOnScrollListener(this);

		pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{

			}
		});

		// Footer holding the get_more text. Removing it also hides get_more.
		footerView = getLayoutInflater().inflate(R.layout.cricle_single_list_refresh_footer, null);

		getMore = (TextView) footerView.findViewById(R.id.get_more);
		getMore.setFocusableInTouchMode(false);
		getMore.setOnClickListener(this);

		adapter = new ListViewAdapter(this,null);
		mListManager = new ListManager(this);
		mListManager.setView(adapter, pullToRefreshListView.getRefreshableView());

		// Fired by the adapter when a post asks to be deleted. After confirmation, the post id is
		// sent as a deletion request and its result arrives as id 16006.
		mListManager.setChangeListener(new OnChangeListener()
		{
			@Override
			public void onChange(Object obj)
			{
				new AlertDialog.Builder(WrestlePersonActivity.this).setMessage("确定删除吗？")
						.setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								// A null object becomes an empty id; anything else is sent as its
								// string form.
								delVedioId = obj == null ? "" : "" + obj;
								dialog.dismiss();
								// The list spinner stays up until the 16006 result is handled or
								// the request fails.
								progressList.showLoading();
								WrestleDelDynamicReq.send(WrestlePersonActivity.this, delVedioId);
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								dialog.dismiss();
							}
						}).create().show();
			}
		});

		adapter.setManager(mListManager);
		// The footer is attached before setAdapter, which older ListView versions require for
		// footers to be shown.
		pullToRefreshListView.getRefreshableView().addFooterView(footerView);
		pullToRefreshListView.setAdapter(adapter);

		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
				{
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView)
					{
						// Ignores further pulls while a refreshed first page is still on its way.
						if (!isLoadingData)
						{
							// Resets paging to the first page. The "0" cursor is turned into an
							// empty cursor by loadMblogList.
							visibleLast = 0;
							isLoadAll = false;
							page = 1;
							pullToRefresh = true;
							isLoadingData = true;

							loadMblogList("0");
						}
					}
				});

		pullToRefreshListView.setOnTimeRefreshListener(new PullToRefreshBase.OnTimeRefreshListener()
		{
			@Override
			public void onTimeRefresh()
			{
				if (mUpdateTime != null)
				{
					String showTime = StringUtils.convertDate(mUpdateTime);
					pullToRefreshListView.onUpdateTime(showTime);
				}
			}
		});
    }

    /**
     * Sends the list request, answered as id 16005, for currentUserId. The "0" sentinel means the
     * first page and becomes an empty cursor; any other value is a createTime from getLastId
     * passed as the cursor argument.
     */
    private void loadMblogList(String lastId)
	{
    	String userId ="0".equals(lastId) ?"":lastId;
		WrestleDynamiclistReq.send(WrestlePersonActivity.this, "users", userId ,currentUserId);
	}
	
	  /**
	   * Loads the next page unless everything is loaded or a load is already running. isLoading is
	   * set here and cleared in updateDataToAdapter or when the list request fails.
	   */
	  private void loadSelfData()
	    {
	    	// Clears needLoad so further idle scrolls at the bottom do nothing.
	    	if (isLoadAll)
			{
				needLoad = false;
				return;
			}

			if (!isLoading)
			{
				if (!CMainHttp.getInstance().isNetworkAvailable(this))
				{

					// With no network and an empty list, the full-list error view is shown.
					// Otherwise a toast appears and get_more is shown so a tap can retry through
					// onClick.
					if (adapter.getCount() <= 0)
					{

						progress.showNetError();

						return;
					}

					UIHelper.ToastMessage(this, R.string.cricle_manage_networkerror);

					if (getMore.getVisibility() == View.GONE)
					{

						getMore.setText(R.string.mores);
						getMore.setVisibility(View.VISIBLE);
					}
					return;
				}

				if (getMore.getVisibility() == View.VISIBLE)
				{
					getMore.setVisibility(View.GONE);
				}
				isLoading = true;
				if (adapter != null)
				{
					// An empty adapter means the first page; otherwise the last post's createTime
					// is the cursor.
					loadMblogList(adapter.getCount() == 0 ? "0" : getLastId());
				}
			}
	    }

    /**
     * Cursor for the next page: the createTime of the last post in the last row. The right post is
     * used if present with a non-empty time, else the left one; a missing adapter or empty data
     * gives "0". It assumes every row is a WrestleShortPlayerBean.
     */
    public String getLastId()
	{
		if (adapter == null) return "0";
		List<BaseListData> mDatas = adapter.getDatas();
		if (mDatas == null) return "0";
		if (mDatas.size() == 0) return "0";
			WrestleShortPlayerBean selfBean = (WrestleShortPlayerBean) mDatas.get(mDatas.size() -1);
			WrestleDynamicBean LeftbodyEntity = selfBean.getLeftDynamic();
			if (selfBean.getRightDynamic() != null)
			{
				String time = selfBean.getRightDynamic().getCreateTime();
				if(time!=null && time.length()>0)
					return time;
			}
				return LeftbodyEntity.getCreateTime();
	}

    /**
     * Routes a list response. After a pull refresh the adapter contents are replaced (mode 0) and
     * the pull state ends; otherwise the batch is appended (mode 1). isLoadingData is cleared
     * either way, so the next pull is accepted.
     */
    public void getNewEssencePostListDataTo(IRequest request, String lastId)
	{
    	isLoadingData = false;
		if (pullToRefresh)
		{

			if (progressList.isLoading)
			{
				progressList.goneLoading();
			}
			pullToRefreshListView.onRefreshComplete();
			updateDataToAdapter(request,0);
			pullToRefresh = false;
			return;
		}

		progressList.goneLoading();

		updateDataToAdapter(request,1);

	}

    /**
     * Pairs posts into rows. For 5 posts, numForTwo is 2 and otherNum is 1, giving rows [0,1],
     * [2,3] and [4, null]. An empty list returns no rows without reaching get(0). Every row gets
     * type 2 when the signed-in user owns the first post of the batch, else type 1, and every row
     * gets view type 92.
     */
    private List<WrestleShortPlayerBean> getDynamicDatas(List<WrestleDynamicBean> dynamicBeans){
    	List<WrestleShortPlayerBean> dataBeans = new ArrayList<>();
    	int numForTwo = dynamicBeans.size()/2;
    	int otherNum = dynamicBeans.size()%2;
    	for(int i = 0 ; i < numForTwo ; i++ ){
    		WrestleShortPlayerBean shortPlayerBean = new WrestleShortPlayerBean();
    		shortPlayerBean.setLeftDynamic(dynamicBeans.get(2*i));
    		shortPlayerBean.setRightDynamic(dynamicBeans.get(2*i+1));
    		shortPlayerBean.setType(1);
    		if(SYUserManager.getInstance().getUserId().equals(dynamicBeans.get(0).getUserId())) {
				shortPlayerBean.setType(2);
			}
    		shortPlayerBean.setViewType(92);
    		dataBeans.add(shortPlayerBean);
    	}
    	if(otherNum == 1){
			WrestleShortPlayerBean shortPlayerBean = new WrestleShortPlayerBean();
			shortPlayerBean.setLeftDynamic(dynamicBeans.get(numForTwo*2));
			shortPlayerBean.setRightDynamic(null);
			shortPlayerBean.setType(1);
			if (SYUserManager.getInstance().getUserId().equals(dynamicBeans.get(0).getUserId()))
			{
				shortPlayerBean.setType(2);
			}
			shortPlayerBean.setViewType(92);

			dataBeans.add(shortPlayerBean);
		}
    	return  dataBeans ;
    }
    
	private void updateDataToAdapter(IRequest request, int notifyFreshState)
	{
		HttpJsonResponse jsonResponse = (HttpJsonResponse) request.getResponse();

		//更新动态数目
		String dynamic_num = jsonResponse.getBody().get("userDynamicCount").getAsString();
		// Shows the post count reported by the server, not the number of rows loaded.
		tv_wrestle_index_title_num.setText(dynamic_num + "个动态");
		tv_wrestle_index_title_num.setVisibility(View.VISIBLE);

		List<WrestleDynamicBean> list = (List<WrestleDynamicBean>) new Gson().fromJson(jsonResponse.getBody().get("dynamic"), new TypeToken<ArrayList<WrestleDynamicBean>>() {
		}.getType());

		List<WrestleShortPlayerBean> datas = getDynamicDatas(list);
		
		isLoading = false;
		// A first page with no rows clears the list, shows the no-data view and drops the footer.
		// It returns before needLoad is set, so no scroll load starts from an empty list.
		if (page == 1 && datas.isEmpty())
		{
			adapter.clear();
			progressList.showNoData();
			pullToRefreshListView.onRefreshComplete();
			isRemoveFooterView = true;
			pullToRefreshListView.getRefreshableView().removeFooterView(footerView);
			return;
		} 
		else if (!datas.isEmpty())
		{
			// Mode 0 replaces the contents and re-attaches the footer if an earlier end-of-list
			// removed it; mode 1 appends.
			if (notifyFreshState == 0)
			{
				adapter.clear();
				setDatas(datas);
				if(isRemoveFooterView)
				{
					isRemoveFooterView = false;
					pullToRefreshListView.getRefreshableView().addFooterView(footerView);
				}
			} else
			{
				adapter.addLast(datas);
			}

			page++;
		}

		// A short batch ends paging. The footer, and get_more with it, is removed only when the
		// list has rows.
		if (datas == null || datas.isEmpty() || datas.size() < psize)
		{
			isLoadAll = true;
			if (adapter.getCount() != 0)
			{
				getMore.setVisibility(View.VISIBLE);
				getMore.setText("");
				pullToRefreshListView.onRefreshComplete();
				isRemoveFooterView = true;
				pullToRefreshListView.getRefreshableView().removeFooterView(footerView);
			}
		}
		// Re-arms scroll loading for the next idle scroll that reaches the bottom.
		needLoad = true;
		adapter.notifyDataSetChanged();
	}

    private void setDatas(List<WrestleShortPlayerBean> data)
	{
		adapter.setData(data);
	}
    private void bindListener()
    {
    	// 按钮点击的回调
		progress.setProgressBarClickListener(new ProgressBarHelper.ProgressBarClickListener()
		{
			@Override
			public void clickRefresh()
			{
				// Retry from the full-screen error reloads both the profile and the first list
				// page.
				loadPersonalCenterInfo();
				loadMblogList("0");
			}
		});
		progressList.setProgressBarClickListener(new ProgressBarHelper.ProgressBarClickListener()
		{
			@Override
			public void clickRefresh()
			{
				progressList.showLoading();
				loadMblogList("0");
			}
		});
    	guanzhuButton.setOnClickListener(this);	
    	menuBtn.setOnClickListener(this);
    	initMenu();
    }
    private void initMenu()
	{
		// Created lazily here or on the first menu button tap, whichever comes first.
		if (menu == null)
		{
			menu = new PersonalCenterImAlertMenu(this);
		}
		menu.setOnMenuClick(new PersonalCenterImAlertMenu.OnMenuClick()
		{
			@Override
			public void onClick(View v)
			{
				// Menu actions are ignored while a list page is loading. Each action targets the
				// viewer uid from the "param" extra.
				if (isLoading) return;
				switch (v.getId())
				{
				case R.id.percenter_im_menu_send: // 发送名片
					IMApi.sendCard(WrestlePersonActivity.this, mParam.getViewerUid());
					menu.dismiss();
					break;
				case R.id.percenter_im_menu_rename: // 修改备注名
					IMApi.modifyNoteName(WrestlePersonActivity.this, mParam.getViewerUid());
					menu.dismiss();
					break;
				case R.id.percenter_im_menu_del: // 删除
					IMApi.deleteFriend(WrestlePersonActivity.this, mParam.getViewerUid(), mParam.getFrom());
					menu.dismiss();
					break;
				}
			}
		});
	}

    private PersonPageParam mParam;
    
    private NewPersonalCenterInfo personalCenterInfo;
	private String currentUserId;
    /**
     * "1" means the signed-in user follows this profile. It is set from getIsFans in the profile
     * response and by the 2018 and 2019 results, and onClick chooses follow or unfollow from it.
     */
    String followStatus = "0";
	private String delVedioId;
	private PersonalCenterImAlertMenu menu;

	private User mUser;

	private boolean isSelf;

	/**
	 * IM relation from IMApi.getPersonStatus. Only 2 (friend) and 3 (non-friend) change the chat
	 * button.
	 */
	private int imStatus;
	/**
	 * When 3, the chat button closes this page instead of opening a chat.
	 */
	private int from;
    
    private void initData()
    {
    	// Parsed as a long by loadIMState and loadPersonalCenterInfo; parse failures there are
    	// caught.
    	currentUserId = getIntent().getStringExtra("USERID");
    	mParam = (PersonPageParam) getIntent().getSerializableExtra("param");
		from = getIntent().getIntExtra("from", 0);
		
		titleBarTextColorConfigure(circleNameTv);
    	titleBarBgColorConfigure(mCircleIndexTitleBar);
    	mCircleIndexTitleBar.setBackgroundColor(Color.TRANSPARENT);
    	circleNameTv.setTextColor(Color.WHITE);
    	// The full-screen loader is hidden by the 120001 response or by any request error.
    	progress.showLoading();
    	loadPersonalCenterInfo();
    	// Starts the first page directly. isLoading then blocks repeat loads until the response or
    	// an error.
    	loadSelfData();
    	loadIMState();
	}

    private void loadIMState()
	{
		mUser = SYUserManager.getInstance().getUser();
		isSelf = TextUtils.equals(currentUserId, String.valueOf(mUser.userId()));
		try
		{
			// A non-numeric id throws here. imStatus then stays 0 and updateImView does not run,
			// leaving the follow area as laid out.
			imStatus = IMApi.getPersonStatus(Long.valueOf(currentUserId));
			updateImView();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void updateImView()
	{
		// The follow and chat area is hidden on the signed-in user's own page.
		if(isSelf )
		{
			percenter_focus_layout.setVisibility(View.GONE);
		}
		else
		{
			percenter_focus_layout.setVisibility(View.VISIBLE);
		}
		// 2 为好友
		if (imStatus == 2)
		{
			btn_gctv_index_chat.setText("聊天");
			menuBtn.setVisibility(View.VISIBLE);
			btn_gctv_index_chat.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (!PriritorAPIManager.isLogin())
					{
						goLogin(true);
						return;
					}

					try
					{
						// Coming from a chat (from == 3), the chat button simply returns there.
						if (from == 3)
						{
							finish();
							return;
						}
						IMApi.personGotoIMChat(WrestlePersonActivity.this,
								Long.valueOf(currentUserId));
					} catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			});
		} else
		{
			menuBtn.setVisibility(View.INVISIBLE);
		}

		// 3 为非好友
		if (imStatus == 3)
		{
			// For statuses other than 2 and 3, the chat button keeps its layout text and has no
			// listener set here.
			btn_gctv_index_chat.setText("加好友");
			btn_gctv_index_chat.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (!PriritorAPIManager.isLogin())
					{
						goLogin(true);
						return;
					}

					try
					{
						IMApi.addFriend(WrestlePersonActivity.this,
								Long.valueOf(currentUserId));
					} catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			});
		}
	}



	@Override
    public void onHttpResponse(IRequest request)
    {
    	super.onHttpResponse(request);
    	switch (request.getmId())
		{
		case 120001:
			progress.goneLoading();
			getStarInfoSuccess(request);
			break;
		case 10005:
			HttpJsonResponse httpJsonResponse0 = (HttpJsonResponse) request.getResponse();
			saveRecomentCirclesSuccess(httpJsonResponse0);
			break;
		case 16005:
			// Timestamp for the pull header's "last updated" text.
			mUpdateTime = "" + System.currentTimeMillis();
			getNewEssencePostListDataTo(request, "" + new Date().getTime());
			break;
		 case 16006:
			progress.goneLoading();
			// The deletion result is a string code. "1" reloads the first page in refresh mode,
			// which hides the list spinner; any other code only hides the spinner.
			String code =(String)request.getResponse();
			if("1".equals(code))
			{
				pullToRefresh = true;
				page = 1;
				isLoadAll = false;
				loadMblogList("");
			}
			else
			{
				progressList.goneLoading();
			}
			break;
		}
    }

    @Override
    public void onHttpError(IRequest request)
    {
    	// The full-screen loader is hidden for every failed request.
    	progress.goneLoading();
        switch (request.getmId())
		{
		case 120001:
			pullToRefreshListView.onRefreshComplete();
			 pullToRefreshListView.getRefreshableView().removeFooterView(footerView);
			break;
			
			case 16005:
			// A failed page clears the loading flags and re-arms needLoad, so scrolling or pulling
			// can retry.
			isLoading = false;
			isLoadingData = false;
			pullToRefresh = false;
			needLoad = true;
			progressList.goneLoading();
			pullToRefreshListView.onRefreshComplete();
			break;
			case 16006:
			progressList.goneLoading();
			break;
		}
    }
    
    /**
     * Enables or disables dragging of the header panel.
     */
    public void onEvent(Boolean canTouch)
	{
		community_content.setTouchMode(canTouch);
	}
    

	
	public void getStarInfoSuccess(IRequest request)
	{
		personalCenterInfo = (NewPersonalCenterInfo )request.getResponse();
		tv_wrestle_index_fans.setText("粉丝 " + personalCenterInfo.getFollowers());
		tv_wrestle_index_notice.setText("关注 " + personalCenterInfo.getFollowing());
		setNickName();
		String desc = personalCenterInfo.getSignature();
		// Falls back to a default signature when the server sends none.
		if(desc == null || desc.length()==0){
			desc = "该用户很懒，还没有留下签名~";
		}
		tv_wrestle_index_desc.setText(desc);
		// getIsFans is compared as a string. "1" shows the followed state; anything else shows the
		// follow prompt.
		followStatus = "" + personalCenterInfo.getIsFans();
		if("1".equals(followStatus))
		{
			guanzhuButton.setImageResource(R.drawable.gctv_yiguanzhu_selector);
			btn_gctv_index_follow.setText("已关注");
		}
		else
		{
			guanzhuButton.setImageResource(R.drawable.gctv_guanzhu_selector);
			btn_gctv_index_follow.setText("关注");
		}
		
		community_content.setRefreshing(false);
		progress.goneLoading();
		LocalBroadCastHelper.sendGoneLoading(WrestlePersonActivity.this);
		starLogo = personalCenterInfo.getHead_img();
		// Empty or .gif head images use the default avatar. Others are drawn circular with memory
		// and disk caching.
		if(!StringUtils.isEmpty(starLogo)&&!starLogo.endsWith(".gif"))
		{
			DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
					.cacheOnDisk(true).displayer(new CircleBitmapDisplayer()).build();
			ImageLoader.getInstance().displayImage(starLogo, wrestle_head_img, options);
		}
		else
		{
			wrestle_head_img.setImageResource(R.drawable.news_default_img_c);
		}
		initBgImage(personalCenterInfo.getHead_img());
	}
	
	/**
	 * Sets the titles only for friends (imStatus 2), preferring the IM remark name over the
	 * nickname.
	 */
	private void setNickName()
	{
		if (imStatus == 2)
		{
			String commentName = IMApi.getIMCommentName(mParam.getViewerUid());
			if (StringUtils.isNotEmpty(commentName))
			{
				circleNameTv.setText(commentName);
				tv_wrestle_index_title.setText(commentName);
			} else
			{
				circleNameTv.setText(personalCenterInfo.getNickname());
				tv_wrestle_index_title.setText(personalCenterInfo.getNickname());
			}
		}
	}
	
	
	/**
	 * A state of 1 shows the followed state. Any other state only re-enables the button.
	 */
	public void saveRecomentCirclesSuccess(HttpJsonResponse response){
		guanzhuButton.setClickable(true);
		if(response.getBody().get("state").getAsInt()==1){
			Toast.makeText(WrestlePersonActivity.this, "关注成功", Toast.LENGTH_SHORT).show();
			guanzhuButton.setImageResource(R.drawable.gctv_yiguanzhu_selector);
			btn_gctv_index_follow.setText("已关注");
			isGuanzhued = true;
		}
	}


	
	
	private void loadPersonalCenterInfo()
	{
		// Id 120001 matches the profile case in onHttpResponse. If building the parameters throws,
		// the request is still sent.
		WrestleNewCenterInfoReq infoReq = new WrestleNewCenterInfoReq(120001,this);
		try {
			infoReq.setParams("",IMApi.getPersonStatus(Long.parseLong(currentUserId)),Long.parseLong(currentUserId),0,0L);
		} catch (Exception e) {
			e.printStackTrace();
		}
		CMainHttp.getInstance().doRequest(infoReq);
	}
	
	
	/**
	 * 关注
	 * @param userId
	 */
	public void doFollow(String userId)
	{
		// Ids 2018 and 2019 match the cases in onHttpResponse(BaseRequst). The parameters are the
		// signed-in user, the target user and "add" or "del".
		LiveFanceAddReq req = new LiveFanceAddReq(2018, this);
		req.setParams(SYUserManager.getInstance().getUserId(), userId, "add");
		OKhttpHelper.getInstance().doRequest(mContext, req);
	}
	
	
	/**
	 * 取消关注
	 * @param userId
	 */
	public void doCancleFollow(String userId)
	{
		LiveFanceAddReq req = new LiveFanceAddReq(2019, this);
		req.setParams(SYUserManager.getInstance().getUserId(), userId, "del");
		OKhttpHelper.getInstance().doRequest(mContext, req);
	}
	
	
	
	@Override
	public void onClick(View v)
	{
		// Both follow buttons share one path: login first, then follow or unfollow by
		// followStatus.
		switch (v.getId()) {
		case R.id.btn_detail_guanzhu:
		case R.id.btn_gctv_index_follow:
			if(!PriritorAPIManager.isLogin())
			{
				goLogin(true);
				return;
			}
			
			if("1".equals(followStatus))
			{
				doCancleFollow(currentUserId);
			}
			else
			{
				doFollow(currentUserId);
			}
			break;
		case R.id.circle_index_search_imgBtn:
			JSClick click = new JSClick();
			DialogHelper.getInstance().showDialog(this, DialogPlus.ScreenType.HALF, click);
			UmengStatisticUtil.onEvent( this, "circle_search_click");
			break;
		
		case R.id.btn_detail_menuBtn:
			if (menu == null)
			{
				menu = new PersonalCenterImAlertMenu(this);
			}
			// The menu is offset by 48dp plus the title bar height, minus the space_12 dimension.
			int height = DeviceUtil.dip2px(this, 48f) + Utils.getTitleBarHeight(WrestlePersonActivity.this);
			menu.showTopDialog(menuBtn, height - getResources().getDimensionPixelOffset(R.dimen.space_12));
			break;

		// Tapping the get_more footer text retries the next page.
		case R.id.get_more:
			loadSelfData();
			break;

		default:
			break;
		}
		
	}
	 
	
	public void goLogin(boolean isShow)
	{
		PriritorIntentUtils.startLoginForResult(this, request_code, isShow);
	}
	

	@Override
	protected void onResume()
	{
		super.onResume();
		
		// Rechecked on every resume, so follow controls disappear when the signed-in user turns
		// out to be the profile owner, for example after logging in.
		if(TextUtils.equals(SYUserManager.getInstance().getUserId(), currentUserId))
		{
			guanzhuButton.setVisibility(View.INVISIBLE);
			percenter_focus_layout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed()
	{
		// Routes the system back key through onBackPressClick so it gets the same exit animation.
		onBackPressClick(null);
	}

	@Override
	public void onBackPressClick(View v)
	{
		
		finish();
		overridePendingTransition( R.anim.right_in,R.anim.right_out);
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After the login screen returns, the profile and IM state are reloaded for whoever is now
		// signed in.
		if(requestCode == request_code){
			loadPersonalCenterInfo();
			loadIMState();

		}
		// Result of editing the remark name. A non-empty "ImModifyNoteName" extra replaces both
		// titles.
		if(requestCode == 1 && data != null){
			String commentName = data.getStringExtra("ImModifyNoteName");
			if (StringUtils.isNotEmpty(commentName))
			{
				circleNameTv.setText(commentName);
				tv_wrestle_index_title.setText(commentName);
			}
		}

	}


	/**
	 * Prefetches the head image, then reads PhotoUtils' image loader disk cache. On a hit, the
	 * blurred file becomes the background and the status bar takes the unblurred image's main
	 * color. On a miss, the image is fetched in the background and the status bar takes the
	 * blurred image's color.
	 */
	private void initBgImage(final String head_img)
	{
		ImageLoader.getInstance().loadImage(head_img, options, null);
		File file = PhotoUtils.getImageLoader().getDiskCache().get(head_img);
		if (file != null)
		{
			Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
			StatusBarCompat.compat(this, ColorUtils.getBitMapMainColor(bitmap));
			percenter_bg.setImageBitmap(ImageUtil.blurBitmap(bitmap, mContext));
		} else
		{
			new ZSAsyncTask<Void, Void, Bitmap>(){
                @Override
                protected Bitmap doInBackground(Void... params)
                {
                    return ImageUtil.getBitmapFromNet(head_img);
                }

                @Override
                protected void onPostExecute(Bitmap bm)
                {
                    // A failed fetch falls back to the default background, and the status bar
                    // takes that drawable's main color.
                    if (bm == null)
                    {
                        percenter_bg.setImageResource(R.drawable.gctv_star_bg);
						Drawable drawable = getResources().getDrawable(R.drawable.gctv_star_bg);
						StatusBarCompat.compat(WrestlePersonActivity.this, ColorUtils.getDrawableMainColor(drawable));

                    } else
                    {
                        Bitmap blur = ImageUtil.blurBitmap(bm, mContext);
                        percenter_bg.setImageBitmap(blur);
						StatusBarCompat.compat(WrestlePersonActivity.this, ColorUtils.getBitMapMainColor(blur));
                    }
                }
            }.execute();

		}
	}

	/**
	 * Updating followStatus here makes the next tap on either follow button do the opposite
	 * action.
	 */
	@Override
	public void onHttpResponse(BaseRequst requst) {
		switch (requst.getRequestId())
		{
			case 2018:
				followStatus = "1";
				Toast.makeText(WrestlePersonActivity.this, "关注成功", Toast.LENGTH_SHORT).show();
				guanzhuButton.setImageResource(R.drawable.gctv_yiguanzhu_selector);
				btn_gctv_index_follow.setText("已关注");
				break;
			case 2019:
				followStatus = "0";
				Toast.makeText(WrestlePersonActivity.this, "取消关注成功", Toast.LENGTH_SHORT).show();
				guanzhuButton.setImageResource(R.drawable.gctv_guanzhu_selector);
				btn_gctv_index_follow.setText("关注");
				break;
		}
	}

	@Override
	public void onHttpError(BaseRequst requst) {

	}

	public void searchResultSuccess(GCTVStarBean starBeans)
	{

	}
}
