/*
 * Shows paged product search results in a two-column staggered grid and lets the user pick up to
 * ten products. search sets the keyword and goes back to page one. loadData sends a request and
 * records it as pendingReq, and onHttpResponse accepts only that request: it replaces the list on
 * page one, otherwise appends, and advances pageIndex when a full page arrives. Scrolling to the
 * end while hasMore is set shows a footer row and, after 500 ms, loads the next page if no request
 * is outstanding. The grid adapter shares the fragment's list and keeps selection on each item,
 * and the commit button hands off to the callback, which can read getSelectProduct.
 */
package com.priritor.special.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.priritor.special.models.DougouSelfGoodsInfo;
import com.priritor.special.net.SearchGoodsReq;
import com.priritor.special.views.LoadingDialogUtil;
import com.veldania.priritor.R;
import com.veldania.priritor.fragment.BaseFragment;
import com.veldania.priritor.i1898.view.BaseDelegeteAdapter;
import com.veldania.priritor.i1898.view.BaseViewHolder;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.utils.FastDoubleCliceUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 搜索结果
 */
public class DougouSearchDataFragment extends BaseFragment {


    private RecyclerView mRecyclerView;
    private Button btn_ok_commit;

    /**
     * Page size expected from the server; a response with fewer items than this is treated as the
     * last page.
     */
    public static final int PAGE_COUNT = 10;

    private SubAdapter mAdapter;

    /**
     * One-based page number sent with the next request; search and the refresh runnable reset it
     * to 1, and it grows only after a full page arrives.
     */
    private int pageIndex = 1;

    /**
     * This same list instance is handed to SubAdapter through setData, so clearing or appending
     * here changes what the grid shows once it is notified.
     */
    private ArrayList<DougouSelfGoodsInfo.GoodListBean> mDougouSelfGoodsInfos = new ArrayList<>();
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayout ll_no_data;
    private BaseDelegeteAdapter mBottomAdapter;

    private DelegateAdapter delegateAdapter;
    private Handler mainHandler;
    /**
     * Set after each response; true only when the last page was full, and it decides whether the
     * scroll listener shows the footer and loads more.
     */
    private boolean hasMore;
    private String keyword;//搜索关键字
    /**
     * Request currently in flight, or null when idle; used to drop responses from superseded
     * requests and to stop overlapping page loads.
     */
    private SearchGoodsReq pendingReq;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dougou_search_data, container, false);
        initView(view);
        return view;
    }


    private void initView(View view) {
        mainHandler = new Handler(Looper.getMainLooper());

        mRecyclerView = (RecyclerView) findView(view,R.id.rcy_data_list);
        ll_no_data = (LinearLayout) findView(view,R.id.ll_no_data);
        mSwipeRefreshLayout = (SwipeRefreshLayout)findView( view,R.id.swipe_container);
        mSwipeRefreshLayout.setColorSchemeColors(Color.BLUE, Color.GREEN, Color.RED, Color.YELLOW,
                Color.BLUE);
        // Pull-to-refresh is switched off here, so the refresh listener below runs only if the
        // layout is enabled again.
        mSwipeRefreshLayout.setEnabled(false);

        // Two columns with a gap of 1 between items.
        StaggeredGridLayoutHelper gridLayoutHelper = new StaggeredGridLayoutHelper(2,1);

        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);

        delegateAdapter = new DelegateAdapter(layoutManager, false);
        mRecyclerView.setAdapter(delegateAdapter);

        final List<DelegateAdapter.Adapter> adapters = new LinkedList<>();

        // Single-row footer that is added to delegateAdapter only while more pages can be loaded.
        mBottomAdapter = new BaseDelegeteAdapter(getContext(), new LinearLayoutHelper(),R.layout.list_refresh_footer, 1) {
            @Override
            public int getItemViewType(int position) {
                return 0;
            }

            @Override
            public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {

            }

        };

        RecyclerView.OnScrollListener onloadScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if(hasMore){
                    VirtualLayoutManager layout = (VirtualLayoutManager) recyclerView.getLayoutManager();
                    int lastVisiblePosition = layout.findLastVisibleItemPosition();
                    // Index of the last row across all sub-adapters, counting the footer when it
                    // is attached.
                    int itemCount = recyclerView.getAdapter().getItemCount()-1;
                    // Goes on only when the last row is visible; with 20 results and no footer,
                    // itemCount is 19, so a last visible position of 15 returns and 19 starts a
                    // load.
                    if(lastVisiblePosition <=0 || lastVisiblePosition<itemCount){
                        return;
                    }else{
                        if (hasMore) {
                            // Removing before adding keeps the footer from being attached twice
                            // when scroll events repeat.
                            delegateAdapter.removeAdapter(mBottomAdapter);
                            delegateAdapter.addAdapter(mBottomAdapter);
                            delegateAdapter.notifyDataSetChanged();
                        }
                        // Every qualifying scroll event posts a runnable, but loadData sets
                        // pendingReq at once, so later runnables see it and skip until the
                        // response arrives.
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (pendingReq == null) {
                                    loadData();
                                }
                            }
                        }, 500);
                    }
                }else{
                    // With no more pages, any scroll detaches the footer.
                    delegateAdapter.removeAdapter(mBottomAdapter);
                }

            }
        };
        mRecyclerView.addOnScrollListener(onloadScrollListener);


        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // After a 2 s delay the spinner is hidden and the first page is reloaded,
                // replacing the list.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefreshLayout.setRefreshing(false);
                        pageIndex = 1;
                        loadData();
                    }
                }, 2000);
            }
        });




        mAdapter = new SubAdapter(getContext(), gridLayoutHelper);

        mAdapter.setData(mDougouSelfGoodsInfos);
        adapters.add(mAdapter);



        // Only the grid is registered here; the footer is attached later by the scroll listener.
        delegateAdapter.setAdapters(adapters);

        btn_ok_commit = (Button) view.findViewById(R.id.btn_ok_commit);
        btn_ok_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setListener must have been called before the button is tapped, otherwise
                // mISearchCallBack is null here.
                mISearchCallBack.selectGoods();
            }
        });
    }

    public void setListener( ISearchCallBack iSearchCallBack){
        this.mISearchCallBack = iSearchCallBack;
    }

    /**
     * A new keyword restarts at page one, so the response clears the previous results instead of
     * appending.
     */
    public void search(String mWord){
        pageIndex = 1;
        this.keyword = mWord;
        loadData();
    }

    private void loadData(){
        // A call that FastDoubleCliceUtils judges a fast repeat returns without sending anything
        // and leaves pendingReq unchanged.
        if (FastDoubleCliceUtils.isFastDoubleClick200()) {
            return;
        }
        ll_no_data.setVisibility(View.GONE);
        // The fragment is passed to the request; results come back through onHttpResponse or
        // onHttpError.
        SearchGoodsReq goodsReq = new SearchGoodsReq(getContext(),100004,this);
        goodsReq.setParams(pageIndex,keyword);
        // Recorded before sending so the matching response can be recognised and older ones
        // ignored.
        pendingReq = goodsReq;
        CMainHttp.getInstance().doRequest(goodsReq);
    }

    /**
     * Empties the shared list the grid displays; pageIndex, hasMore and the keyword are left as
     * they were.
     */
    public void clearData(){
        mDougouSelfGoodsInfos.clear();
        mAdapter.notifyDataSetChanged();
    }

    private ISearchCallBack mISearchCallBack;

    @Override
    public void onHttpResponse(IRequest request) {
        super.onHttpResponse(request);
        // A response to an earlier request, such as one superseded by a newer search, is ignored.
        if (request != pendingReq) {
            return;
        }
        pendingReq = null;
        LoadingDialogUtil.goneDialog();
        HttpJsonResponse jsonResponse = (HttpJsonResponse)request.getResponse();
        Gson gson = new Gson();
        DougouSelfGoodsInfo mDougouSelfGoodsInfo = gson.fromJson(jsonResponse.getBody(), new TypeToken<DougouSelfGoodsInfo>(){}.getType());

        // pageIndex still holds the page that was just requested, because it only advances below.
        if(pageIndex == 1){
            mDougouSelfGoodsInfos.clear();
        }

        // With 10 items hasMore becomes true and pageIndex goes from 1 to 2; with 7 items hasMore
        // becomes false and pageIndex stays put.
        if(mDougouSelfGoodsInfo.getGoodList().size() < PAGE_COUNT){
            hasMore = false;
        }else{
            hasMore = true;
            pageIndex = pageIndex+1;
        }
        mDougouSelfGoodsInfos.addAll(mDougouSelfGoodsInfo.getGoodList());

        mAdapter.notifyDataSetChanged();

        // The commit button is shown only when there are results; otherwise the empty view is
        // shown.
        if(mDougouSelfGoodsInfos.size() > 0){
            btn_ok_commit.setVisibility(View.VISIBLE);
            ll_no_data.setVisibility(View.GONE);
        }else{
            btn_ok_commit.setVisibility(View.GONE);
            ll_no_data.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onHttpError(IRequest request) {
        super.onHttpError(request);
        // Only the matching request is cleared; hasMore is unchanged, so scrolling to the end
        // again can retry the same page.
        if (request == pendingReq) {
            pendingReq = null;
        }
        LoadingDialogUtil.goneDialog();
    }

    /**
     * 获取选中的商品
     */
    public ArrayList<DougouSelfGoodsInfo.GoodListBean> getSelectProduct(){
        // Built from each item's select flag, not from click history.
        return mAdapter.getSelectGoods();
    }

    public interface ISearchCallBack{
       public void selectGoods();
    }

    /**
     * Grid adapter over the shared result list: it binds image, price, name and sales, and toggles
     * an item's select flag on tap, keeping at most ten selected.
     */
    static class SubAdapter extends DelegateAdapter.Adapter<SubAdapter.MainViewHolder> {

        private Context mContext;

        private LayoutHelper mLayoutHelper;

        private VirtualLayoutManager.LayoutParams mLayoutParams;
        private ArrayList<DougouSelfGoodsInfo.GoodListBean> mSubListInfos = new ArrayList<>();
        /**
         * Screen width in pixels, used to size each item's height.
         */
        int screenWidth;

        public SubAdapter(Context context, LayoutHelper layoutHelper, @NonNull VirtualLayoutManager.LayoutParams layoutParams) {
            this.mContext = context;
            this.mLayoutHelper = layoutHelper;
            this.mLayoutParams = layoutParams;
            android.util.DisplayMetrics dm;
            dm = mContext.getResources().getDisplayMetrics();
            screenWidth = dm.widthPixels;
        }

        /**
         * Keeps a reference to the caller's list rather than a copy; a null argument leaves the
         * current list in place.
         */
        private void setData( ArrayList<DougouSelfGoodsInfo.GoodListBean> mDougouSelfGoodsInfos){
            if(mDougouSelfGoodsInfos != null) {
                this.mSubListInfos = mDougouSelfGoodsInfos;
            }
        }

        public SubAdapter(Context context, LayoutHelper layoutHelper) {
            // Default layout params of full width and 300 px height.
            this(context, layoutHelper, new VirtualLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 300));
        }

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            return mLayoutHelper;
        }

        @Override
        public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_dougou_select_product,
                    parent,false);
            return new MainViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MainViewHolder holder, int position) {
            // Height is half the screen width plus 300 px; on a 1080 px wide screen that gives 840
            // px.
            VirtualLayoutManager.LayoutParams layoutParams = new VirtualLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, screenWidth / 2 + 300);
            holder.itemView.setLayoutParams(layoutParams);

        }

        /**
         * Fills the item from its data; the click listener is recreated on each bind and captures
         * this item and holder.
         */
        @Override
        protected void onBindViewHolderWithOffset(final MainViewHolder holder, int position, int offsetTotal) {
            final DougouSelfGoodsInfo.GoodListBean info = mSubListInfos.get(position);
            RequestOptions requestOptions = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.default_gray);

            Glide.with(mContext)
                    .asBitmap()
                    .load(info.getThumb())
                    .apply(requestOptions)
                    .into(holder.iv_product_photo);

            holder.tv_price.setText(info.getMarketprice());
            holder.tv_product_name.setText(info.getTitle());
            if(info.isSelect()){
                holder.tv_select_tag.setBackgroundResource(R.drawable.icon_dougou_selected);
                holder.iv_product_photo_cover.setVisibility(View.VISIBLE);
            }else{
                holder.tv_select_tag.setBackgroundResource(R.drawable.icon_dougou_select);
                holder.iv_product_photo_cover.setVisibility(View.GONE);
            }

            holder.tv_sales.setText("已售"+info.getSales());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(info.isSelect()){
                        info.setSelect(false);
                        if(selectList.contains(info)){
                            selectList.remove(info);
                        }
                    }else{
                        // getSelectGoods rebuilds selectList from the flags, so the limit of ten
                        // counts the items currently marked.
                        if(getSelectGoods().size()==10){
                            Toast.makeText(mContext,"最多选择10个商品",Toast.LENGTH_SHORT).show();
                        }else{
                            info.setSelect(true);
                            if(!selectList.contains(info)){
                                selectList.add(info);
                            }
                        }

                    }
                   // Updates only this holder's views instead of notifying the adapter, so the
                   // grid is not rebound on each tap.
                   if(info.isSelect()){
                        holder.tv_select_tag.setBackgroundResource(R.drawable.icon_dougou_selected);
                        holder.iv_product_photo_cover.setVisibility(View.VISIBLE);
                    }else{
                        holder.tv_select_tag.setBackgroundResource(R.drawable.icon_dougou_select);
                        holder.iv_product_photo_cover.setVisibility(View.GONE);
                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            return mSubListInfos.size();
        }

        static class MainViewHolder extends RecyclerView.ViewHolder {

            ImageView iv_product_photo,tv_select_tag,iv_product_photo_cover;
            TextView tv_price,tv_product_name,tv_sales;

            public MainViewHolder(View itemView) {
                super(itemView);
                iv_product_photo = (ImageView) itemView.findViewById(R.id.iv_product_photo);
                tv_select_tag = (ImageView) itemView.findViewById(R.id.iv_select_tag);
                tv_product_name = (TextView) itemView.findViewById(R.id.tv_product_name);
                tv_price = (TextView) itemView.findViewById(R.id.tv_price);
                tv_sales = (TextView) itemView.findViewById(R.id.tv_sales);
                iv_product_photo_cover = (ImageView) itemView.findViewById(R.id.iv_product_photo_cover);
            }
        }

        //用来记录被选中的项
        private ArrayList<DougouSelfGoodsInfo.GoodListBean> selectList = new ArrayList<>();
        //定义一个方法用于获取被选中的结果并返回
        public ArrayList<DougouSelfGoodsInfo.GoodListBean> getSelectGoods(){
            // Rebuilding from the flags keeps selectList in step with the items after clearData or
            // a new search; callers get the adapter's own list, which the next call clears and
            // refills.
            selectList.clear();
            for(int i=0; i <mSubListInfos.size();i++){
                DougouSelfGoodsInfo.GoodListBean info = mSubListInfos.get(i);
                if(info.isSelect()){
                    selectList.add(info);
                }
            }
            return selectList;
        }
    }

}
