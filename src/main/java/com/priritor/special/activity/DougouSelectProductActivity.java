/*
 * Shows a paged, two-column grid of goods fetched from the server, lets the user tick up to ten of
 * them, and returns the ticked goods to the caller with RESULT_OK under the "select_goods" extra.
 * loadData sends a request for the current pageIndex. onHttpResponse parses the JSON, replaces or
 * extends mDougouSelfGoodsInfos, and sets hasMore and pageIndex for the next page. SubAdapter
 * reads that same list object, so each change shows after a notify. More loads come from scrolling
 * to the last item or from pull-to-refresh. A search screen opened with request code 200 can also
 * supply the selection, which is passed straight back out.
 */
package com.priritor.special.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.StaggeredGridLayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.priritor.special.activity.BaseAppCompat.StatusBarUtil;
import com.priritor.special.models.DougouSelfGoodsInfo;
import com.priritor.special.net.GetGoodsReq;
import com.veldania.priritor.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.i1898.view.BaseDelegeteAdapter;
import com.veldania.priritor.i1898.view.BaseViewHolder;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.utils.FastDoubleCliceUtils;
import com.veldania.priritor.ydypt.utils.ColorConfigureUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class DougouSelectProductActivity extends BaseActivity
{
	private TextView tv_shop_tip;
	private TextView tv_tip;
	private LinearLayout ll_exception_tip;
	private Button btn_ok_commit;

	private BaseDelegeteAdapter mBottomAdapter;
	private Handler mainHandler;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private DelegateAdapter delegateAdapter;
	private RecyclerView mRecyclerView;
	private SubAdapter mAdapter;
	private ImageView iv_right_btn;
	/**
	 * A response with fewer goods than this is treated as the last page, so scrolling stops
	 * loading.
	 */
	public final static int PAGE_COUNT = 10;
	/**
	 * One-based page number sent with the next request. Refresh resets it to 1, which also makes
	 * the next response clear the list instead of appending.
	 */
	private int pageIndex = 1;
	/**
	 * Set false before every request and set true again only when a full page arrives. While a
	 * request is in flight, scroll events therefore take the early-return branch instead of
	 * loading again.
	 */
	private boolean hasMore;
	/**
	 * Shared by reference with SubAdapter through setData, so clearing or appending here changes
	 * what the grid shows once it is notified.
	 */
	private ArrayList<DougouSelfGoodsInfo.GoodListBean> mDougouSelfGoodsInfos = new ArrayList<>();



	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dougou_select_product);
		initView();
		initData();
		titleBarBgColorConfigure(R.id.rl_login_titlebar);
		titleBarTextColorConfigure(R.id.activity_bar_title);
	}

	private void initTitleBar()
	{


		//设置状态栏占位图
		int statusBarHeight = StatusBarUtil.getStatusBarHeight(this);
		// The status bar placeholder is hidden, but its height is still set to the real status bar
		// height.
		View statuBar = findViewById(R.id.state_bar);
		statuBar.setVisibility(View.GONE);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) statuBar.getLayoutParams();
		params.height = statusBarHeight;
		statuBar.setLayoutParams(params);

		//设置标题栏
		TextView title = (TextView) findView(R.id.activity_bar_title);
		title.setText("关联商品");
		ColorConfigureUtils.setTitleBarTextColor(title);
		RelativeLayout titleBar = (RelativeLayout) findViewById(R.id.title_bar);
		ColorConfigureUtils.setTitleBarBackground(titleBar);


	}
	private void initView()
	{
		initTitleBar();

		findView(R.id.ll_right_btn).setVisibility(View.VISIBLE);
		// Opens the search screen with request code 200; its selection comes back through
		// onActivityResult.
		findView(R.id.ll_right_btn).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				Intent intent   = new Intent(DougouSelectProductActivity.this,DougouSearchShortVActivity.class);
				startActivityForResult(intent,200);
			}
		});
		ll_exception_tip          = (LinearLayout) findView(R.id.ll_exception_tip);
		tv_tip         = (TextView) findView(R.id.tv_tip);
		tv_shop_tip         = (TextView) findView(R.id.tv_shop_tip);
		btn_ok_commit         = (Button) findView(R.id.btn_ok_commit);
		btn_ok_commit.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				select();
			}
		});
		iv_right_btn = (ImageView) findView(R.id.iv_right_btn);
		iv_right_btn.setImageResource(R.drawable.sub_search_icon);
		findView(R.id.btn_right).setVisibility(View.GONE);

		mainHandler = new Handler(Looper.getMainLooper());
		mRecyclerView = (RecyclerView) findView(R.id.rcy_product_list);
		mSwipeRefreshLayout = (SwipeRefreshLayout) findView(R.id.swipe_container);
		mSwipeRefreshLayout.setColorSchemeColors(Color.BLUE, Color.GREEN, Color.RED, Color.YELLOW, Color.BLUE);

		// Two columns with a gap of 1 between items.
		StaggeredGridLayoutHelper layoutHelper = new StaggeredGridLayoutHelper(2, 1);
		VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
		mRecyclerView.setLayoutManager(layoutManager);

		delegateAdapter = new DelegateAdapter(layoutManager, false);
		mRecyclerView.setAdapter(delegateAdapter);

		final List<DelegateAdapter.Adapter> adapters = new LinkedList<>();



		//加载更多的底部视图
		mBottomAdapter = new BaseDelegeteAdapter(this, new LinearLayoutHelper(),
				R.layout.list_refresh_footer, 1)
		{

			// Footer adapter with a single item from list_refresh_footer. It always reports view
			// type 0 and binds nothing, so it only shows the loading footer.
			@Override
			public int getItemViewType(int position)
			{
				return 0;
			}

			@Override
			public void onBindViewHolder(@NonNull BaseViewHolder baseViewHolder, int i)
			{
			}
		};
		RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(RecyclerView view, int scrollState)
			{
			}

			@Override
			public void onScrolled(RecyclerView view, int dx, int dy)
			{
				// Once no further page is expected, the footer is taken off again on every scroll
				// event.
				if (!hasMore)
				{

					delegateAdapter.removeAdapter(mBottomAdapter);
					return;
				}
				//滑到最后一项时加载下一页
				VirtualLayoutManager virtualLayoutManager = (VirtualLayoutManager) view.getLayoutManager();

				int lastVisibileItem = virtualLayoutManager.findLastVisibleItemPosition();
				// Index of the last item, so the check passes when that item is visible. With 10
				// items, totalItemCount is 9 and a last visible position of 9 triggers a load. The
				// lastVisibileItem > 0 test skips the case where only position 0 is visible.
				int totalItemCount = view.getAdapter().getItemCount() - 1;
				if (lastVisibileItem > 0 && lastVisibileItem >= totalItemCount)
				{
					if (hasMore)
					{
						// Removing before adding keeps a single footer copy, placed after the
						// grid.
						delegateAdapter.removeAdapter(mBottomAdapter);
						delegateAdapter.addAdapter(mBottomAdapter);
						delegateAdapter.notifyDataSetChanged();
					}
					// loadData clears hasMore at once, so further scroll events before the
					// response arrives remove the footer and return early.
					loadData();
				}
			}
		};
		mRecyclerView.addOnScrollListener(onScrollListener);
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				// Waits 2000 ms on the main thread, then hides the spinner and reloads from page
				// 1.
				mainHandler.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						mSwipeRefreshLayout.setRefreshing(false);
						pageIndex=1;
						loadData();
					}
				}, 2000);
			}
		});
		mAdapter = new SubAdapter(this, layoutHelper);
		// The adapter keeps this exact list, not a copy.
		mAdapter.setData(mDougouSelfGoodsInfos);
		adapters.add(mAdapter);
		delegateAdapter.setAdapters(adapters);

	}

	/**
	 * Type 1 uses the "no product" text, any other type the "no shop" text. A null or empty
	 * shopCode is formatted in as "". The empty click listener makes the overlay clickable, so
	 * taps on it are not passed to the views behind.
	 */
	private void showExceptionView(int type,String shopCode)
	{

			ll_exception_tip.setVisibility(View.VISIBLE);
			ll_exception_tip.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
				}
			});
			tv_tip.setVisibility(View.GONE);
			if(type==1)
			{
				tv_shop_tip.setText(TextUtils.isEmpty(shopCode)?this.getString(R.string.tip_shop_no_product,""):this.getString(R.string.tip_shop_no_product,shopCode));
			}else
			{
				tv_shop_tip.setText(TextUtils.isEmpty(shopCode)?this.getString(R.string.tip_shop_no,""):this.getString( R.string.tip_shop_no,shopCode));
			}

	}

	/**
	 * Reverses showExceptionView: hides the overlay and shows tv_tip again.
	 */
	private void hideExceptionView(){
		ll_exception_tip.setVisibility(View.GONE);
		tv_tip.setVisibility(View.VISIBLE);
	}

	private void initData()
	{
		loadData();

	}

	/**
	 * When hasMore is false (first load, refresh, or after the last page), a call that
	 * FastDoubleCliceUtils reports as too soon is dropped. When hasMore is true, the call always
	 * goes through.
	 */
	private void loadData()
	{
		if (!hasMore)
		{
			if (FastDoubleCliceUtils.isFastDoubleClick200())
			{
				return;
			}
		}
		hasMore = false;
		// Request id 100003 with this activity as listener; the result arrives in onHttpResponse
		// or onHttpError.
		GetGoodsReq mGetFinanceStockReq = new GetGoodsReq(this, 100003, this);
		mGetFinanceStockReq.setParams(pageIndex);
		CMainHttp.getInstance().doRequest(mGetFinanceStockReq);
	}

	@Override
	public void onHttpResponse(IRequest request)
	{
		super.onHttpResponse(request);

		final HttpJsonResponse response = (HttpJsonResponse) request.getResponse();
		Gson gson = new Gson();
		DougouSelfGoodsInfo info = gson.fromJson(response.getBody(),
				new TypeToken<DougouSelfGoodsInfo>()
				{
				}.getType());
		// Page 1 replaces the list, later pages append to it.
		if(pageIndex==1)
		{
			mDougouSelfGoodsInfos.clear();
		}
		// Goods are added only when getIsmerch() returns 1. Any other value shows the type 0
		// message and leaves the list unchanged.
		if(1==info.getIsmerch())
		{
			if(info.getGoodList()!= null && info.getGoodList().size()!=0)
			{
			//有商品
				hideExceptionView();
				mDougouSelfGoodsInfos.addAll(info.getGoodList());
			}else if(mDougouSelfGoodsInfos.isEmpty())
			{
				//没有商品
				showExceptionView(1,info.getMerchUrl());
			}
		}else
		{
			//没有店
			showExceptionView(0,info.getMerchUrl());
		}

		mAdapter.notifyDataSetChanged();
		// Example: 10 goods on page 1 move pageIndex to 2 and set hasMore. 7 goods, or a null
		// list, clear hasMore and leave pageIndex unchanged.
		if(info.getGoodList()==null || info.getGoodList().size()<PAGE_COUNT)
		{
			hasMore=false;
		}else
		{
			pageIndex++;
			hasMore=true;
		}
	}
	@Override
	public void onHttpError(IRequest request)
	{
		super.onHttpError(request);
		// After an error, scrolling no longer loads pages until a refresh calls loadData again.
		hasMore = false;
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onBackPressClick(View v)
	{
	super.onBackPressClick(v);
	}

	/**
	 * Grid adapter over the shared goods list. Each GoodListBean's own select flag records whether
	 * it is ticked.
	 */
	static class SubAdapter extends DelegateAdapter.Adapter<SubAdapter.MainViewHolder>
	{

		private Context mContext;
		private LayoutHelper mLayoutHelper;
		private VirtualLayoutManager.LayoutParams mLayoutParams;
		/**
		 * Derived from the select flags. getSelectGoods clears and rebuilds it, so entries added
		 * or removed elsewhere last only until the next call.
		 */
		private ArrayList<DougouSelfGoodsInfo.GoodListBean> selectList=new ArrayList<>();
		private ArrayList<DougouSelfGoodsInfo.GoodListBean> mSubListInfos = new ArrayList<>();

		public SubAdapter(Context context, LayoutHelper layoutHelper, VirtualLayoutManager.LayoutParams layoutParams)
		{
			this.mContext = context;
			this.mLayoutHelper = layoutHelper;
			this.mLayoutParams = layoutParams;
            // Screen width in pixels, used to size each cell's height on bind.
            screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		}

		/**
		 * A null argument is ignored and the previous list is kept.
		 */
		private void setData(ArrayList<DougouSelfGoodsInfo.GoodListBean> mDougouSelfGoodsInfos)
		{
			if (mDougouSelfGoodsInfos != null)
			{
				this.mSubListInfos=mDougouSelfGoodsInfos;
			}
		}

		int screenWidth;

		public SubAdapter(Context context, LayoutHelper layoutHelper)
		{
			// Default params use a height of 300 px, but onBindViewHolder replaces them on every
			// bind.
			this(context, layoutHelper, new VirtualLayoutManager.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 300));
		}

		@Override
		public LayoutHelper onCreateLayoutHelper()
		{
			return mLayoutHelper;
		}

		@Override
		public MainViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
		{
			MainViewHolder mainViewHolder = new MainViewHolder( LayoutInflater.from(mContext).inflate(R.layout.item_dougou_select_product, viewGroup, false));
			return mainViewHolder;
		}

		@Override
		public void onBindViewHolder(MainViewHolder holder, int position)
		{
			// Cell height is half the screen width plus 300 px. For example, a 1080 px wide screen
			// gives 540 + 300 = 840 px.
			ViewGroup.LayoutParams lp = new VirtualLayoutManager.LayoutParams(VirtualLayoutManager.LayoutParams.MATCH_PARENT,
					(screenWidth / 2) + 300);
			holder.itemView.setLayoutParams(lp);
		}

		@Override
		protected void onBindViewHolderWithOffset(final MainViewHolder holder, final int position, int offsetTotal)
		{
			final DougouSelfGoodsInfo.GoodListBean info=mSubListInfos.get(position);
			Glide.with(mContext).asBitmap().load(info.getThumb()).apply(new RequestOptions().centerCrop()
					.placeholder(R.drawable.default_gray)).into(holder.iv_product_photo);
			holder.tv_price.setText(info.getMarketprice());
			holder.tv_product_name.setText(info.getTitle());
			// The tag image and cover overlay follow the item's flag, so recycled views show the
			// right state.
			if(info.isSelect())
			{
				holder.tv_select_tag.setBackgroundResource(R.drawable.icon_dougou_selected);
				holder.iv_product_photo_cover.setVisibility(View.VISIBLE);
			}else
			{
				holder.tv_select_tag.setBackgroundResource(R.drawable.icon_dougou_select);
				holder.iv_product_photo_cover.setVisibility(View.GONE);
			}

			holder.tv_sales.setText("已售"+info.getSales());
			holder.itemView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if(info.isSelect())
					{
						info.setSelect(false);
						if(selectList.contains(info))
						{
							selectList.remove(info);
						}
					}else
					{
						// The limit is checked by recounting flags through getSelectGoods. When
						// ten are already ticked, a toast shows and the flag stays false.
						if(getSelectGoods().size()==10)
						{
							Toast.makeText(mContext,"最多选择10个商品",Toast.LENGTH_SHORT).show();
						}else
						{
							info.setSelect(true);
							if(!selectList.contains(info))
							{
								selectList.add(info);
							}
						}

					}
					// Redraws this cell from the flag after the toggle, without notifying the
					// adapter.
					if(info.isSelect())
					{
						holder.tv_select_tag.setBackgroundResource(R.drawable.icon_dougou_selected);
						holder.iv_product_photo_cover.setVisibility(View.VISIBLE);
					}else
					{
						holder.tv_select_tag.setBackgroundResource(R.drawable.icon_dougou_select);
						holder.iv_product_photo_cover.setVisibility(View.GONE);
					}
				}
			});
		}

		@Override
		public int getItemCount()
		{
			return mSubListInfos.size();
		}

		/**
		 * Scans every loaded item in list order and collects the ticked ones. It returns the
		 * adapter's own list, which the next call clears and refills.
		 */
		public ArrayList<DougouSelfGoodsInfo.GoodListBean> getSelectGoods()
		{
			selectList.clear();
			for(DougouSelfGoodsInfo.GoodListBean info:mSubListInfos)
			{
				if(info.isSelect())
				{
					selectList.add(info);
				}
			}
			return selectList;
		}

		static class MainViewHolder extends RecyclerView.ViewHolder
		{
			ImageView iv_product_photo;
			ImageView tv_select_tag;
			TextView tv_product_name;
			TextView tv_price;
			TextView tv_sales;
			ImageView iv_product_photo_cover;
			public MainViewHolder(View itemView)
			{
				super(itemView);
				iv_product_photo = (ImageView) itemView.findViewById(R.id.iv_product_photo);
				// Declared as an ImageView and bound to iv_select_tag.
				tv_select_tag = (ImageView) itemView.findViewById(R.id.iv_select_tag);
				tv_product_name = (TextView) itemView.findViewById(R.id.tv_product_name);
				tv_price = (TextView) itemView.findViewById(R.id.tv_price);
				tv_sales = (TextView) itemView.findViewById(R.id.tv_sales);
				iv_product_photo_cover = (ImageView) itemView.findViewById(R.id.iv_product_photo_cover);
			}
		}
	}

	/**
	 * Sends the ticked goods as a Serializable extra and closes the screen.
	 */
	private void select()
	{
		Intent intent=new Intent();
		intent.putExtra("select_goods",mAdapter.getSelectGoods());
		setResult(RESULT_OK,intent);
		finish();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// When no data came back, this screen stays open and keeps its current selection.
		if(data==null){
			return;
		}

		switch (requestCode)
		{
			case 200:

				// Forwards the search screen's list unchanged and closes this screen too, so the
				// caller reads the same key whichever screen made the choice. resultCode is not
				// checked.
				ArrayList<DougouSelfGoodsInfo.GoodListBean> goodsList=(ArrayList<DougouSelfGoodsInfo.GoodListBean>) data.getSerializableExtra("select_goods");
				Intent intent=new Intent();
				intent.putExtra("select_goods",goodsList);
				setResult(RESULT_OK,intent);
				finish();
				break;
		}
	}
}
