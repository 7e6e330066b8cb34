/*
 * Shows keyword search results as a two-column staggered grid of video cards, loaded page by page,
 * and opens the player when a card is tapped. search() resets to page 1 and sends a request.
 * onHttpResponse drops any reply that is not from the latest request, replaces the list on page 1
 * or appends to it otherwise, and uses the page size to decide whether another page exists.
 * Scrolling to the last card while hasMore is set shows a footer and, after 500 ms, requests the
 * next page. The result list is shared by reference with SubAdapter, so changing it changes what
 * the grid shows once it is notified.
 */
package com.priritor.special.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.StaggeredGridLayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.priritor.special.activity.DougouPlayerActivity;
import com.priritor.special.models.DougouSelfGoodsInfo;
import com.priritor.special.models.DougouSubListInfo;
import com.priritor.special.net.GetVideosByCidReq;
import com.priritor.special.views.LoadingDialogUtil;
import com.veldania.priritor.R;
import com.veldania.priritor.fragment.BaseFragment;
import com.veldania.priritor.i1898.view.BaseDelegeteAdapter;
import com.veldania.priritor.i1898.view.BaseViewHolder;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.utils.FastDoubleCliceUtils;
import com.veldania.priritor.utils.StringUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 狗狗搜索结果页
 */
public class DougouSearchVideoDataFragment extends BaseFragment {
    /**
     * A reply with fewer items than this is taken as the last page: with 10, a reply of 9 items
     * ends paging, while a reply of 10 advances pageIndex.
     */
    public static final int PAGE_COUNT = 10;

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private DelegateAdapter delegateAdapter;
    private SubAdapter mAdapter;
    private BaseDelegeteAdapter mBottomAdapter;
    private Handler mainHandler;
    /**
     * The most recently sent request. Responses to any earlier request are ignored.
     */
    private IRequest mLastRequest;
    /**
     * Page to send next. It starts at 1, search and refresh reset it, and it grows only after a
     * full page arrives, so it already points at the next page when a scroll triggers loadData.
     */
    private int pageIndex = 1;
    /**
     * Set from each reply's size and cleared on error. onScrolled also clears it when it starts a
     * load, so later scroll events queue no further loads until the next reply sets it again.
     */
    private boolean hasMore;
    /**
     * Static, so one value is shared by every instance of this fragment and outlives any of them;
     * it is also passed to the player.
     */
    private static String keyword;
    private LinearLayout ll_no_data;
    /**
     * The same list object is given to SubAdapter.setData and to the player intent, so clearing or
     * appending here changes both.
     */
    private ArrayList<DougouSubListInfo> mDougouSelfGoodsInfos = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dougou_search_data, container, false);
        initView(view);
        return view;
    }

    private void initView(View rootView) {
        // Runs the delayed page load and the delayed refresh on the main thread.
        mainHandler = new Handler(Looper.getMainLooper());
        ll_no_data = (LinearLayout) findView(rootView, R.id.ll_no_data);
        mRecyclerView = (RecyclerView) findView(rootView, R.id.rcy_data_list);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findView(rootView, R.id.swipe_container);
        mSwipeRefreshLayout.setColorSchemeColors(Color.BLUE, Color.GREEN, Color.RED, Color.YELLOW, Color.BLUE);
        //不使用下拉刷新
        mSwipeRefreshLayout.setEnabled(false);
        // Two columns with a gap of 1 between cards.
        final StaggeredGridLayoutHelper layoutHelper = new StaggeredGridLayoutHelper(2, 1);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);

        delegateAdapter = new DelegateAdapter(layoutManager, false);
        mRecyclerView.setAdapter(delegateAdapter);
        List<DelegateAdapter.Adapter> adapters = new LinkedList<>();

        // One-item footer that shows list_refresh_footer. It is not in the initial adapter list
        // and is added only while a next page is being fetched.
        mBottomAdapter = new BaseDelegeteAdapter(getContext(), new LinearLayoutHelper(), R.layout
                .list_refresh_footer, 1) {
            @Override
            public int getItemViewType(int position) {
                return 0;
            }

            @Override
            public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
            }
        };
        RecyclerView.OnScrollListener recyclerScrollListener = new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (hasMore) {
                    VirtualLayoutManager layoutManager = (VirtualLayoutManager) recyclerView.getLayoutManager();
                    int lastPosition = layoutManager.findLastVisibleItemPosition();
                    // This is the index of the last item, not the count. With 10 cards and no
                    // footer it is 9, so the load fires once card 9 is visible; lastPosition > 0
                    // keeps an empty or single-card list from triggering it.
                    int itemCount = recyclerView.getAdapter().getItemCount() - 1;
                    if (lastPosition > 0 && lastPosition >= itemCount) {
                        if (hasMore) {
                            hasMore = false;
                            // Removing before adding keeps the footer to one copy at the end, even
                            // if it was already shown.
                            delegateAdapter.removeAdapter(mBottomAdapter);
                            delegateAdapter.addAdapter(mBottomAdapter);
                            delegateAdapter.notifyDataSetChanged();
                        }

                        // The delayed call runs through loadData, whose 500 ms double-click guard
                        // drops a call that comes too soon after the previous one.
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadData();
                            }
                        }, 500);

                    }
                } else {
                    // Once paging has ended, any scroll removes the footer.
                    delegateAdapter.removeAdapter(mBottomAdapter);
                }
            }
        };
        mRecyclerView.addOnScrollListener(recyclerScrollListener);
        // After a 2 s delay, stops the spinner and reloads from page 1, so the reply replaces the
        // list.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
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

        mAdapter = new SubAdapter(getContext(), layoutHelper);
        mAdapter.setData(mDougouSelfGoodsInfos);
        adapters.add(mAdapter);
        delegateAdapter.setAdapters(adapters);
    }

    /**
     * Sends at once and skips the double-click guard in loadData. Because pageIndex is 1, the
     * reply replaces the current results.
     */
    public void search(String key) {
        pageIndex = 1;
        keyword = key;
        sendRequest();
    }

    /**
     * Empties the shared list so the grid shows nothing. pageIndex and hasMore are left as they
     * are.
     */
    public void clearData() {
        mDougouSelfGoodsInfos.clear();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Drops the call if it comes within the 500 ms double-click window.
     */
    private void loadData() {
        if (FastDoubleCliceUtils.isFastDoubleClick500()) {
            return;
        }
        sendRequest();
    }

    private void sendRequest() {
        ll_no_data.setVisibility(View.GONE);
        GetVideosByCidReq req = new GetVideosByCidReq(100002, this);
        req.setParams("", pageIndex, keyword);
        // The request is recorded before it is sent, so onHttpResponse can tell its reply from the
        // replies to older requests.
        mLastRequest = req;
        CMainHttp.getInstance().doRequest(req);
    }

    @Override
    public void onHttpResponse(IRequest request) {
        super.onHttpResponse(request);
        // If the user searches for A and then quickly for B, A's reply arrives here and is
        // ignored, so it cannot overwrite B's results.
        if (request != mLastRequest) {
            return;
        }
        LoadingDialogUtil.goneDialog();
        HttpJsonResponse info = (HttpJsonResponse) request.getResponse();
        JsonArray bodyArray = null;
        try {
            bodyArray = info.getBodyArray();
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<DougouSubListInfo> mdata = null;
        // A missing or unparsable body becomes an empty page. That ends paging, and on page 1 it
        // shows the empty view.
        if (bodyArray == null) {
            mdata = new ArrayList<>();
        } else {
            mdata = new Gson().fromJson(bodyArray, new TypeToken<List<DougouSubListInfo>>() {
            }.getType());
        }
        // pageIndex is checked before it is advanced below, so only the reply to a page-1 request
        // replaces the list; other replies are appended.
        if (pageIndex == 1) {
            mDougouSelfGoodsInfos.clear();
        }
        // With PAGE_COUNT 10, a reply of 10 items sets hasMore and moves pageIndex from 1 to 2 for
        // the next scroll load.
        if (mdata.size() < PAGE_COUNT) {
            hasMore = false;
        } else {
            hasMore = true;
            pageIndex++;
        }
        mDougouSelfGoodsInfos.addAll(mdata);
        if (mDougouSelfGoodsInfos.size() == 0) {
            ll_no_data.setVisibility(View.VISIBLE);
        } else {
            ll_no_data.setVisibility(View.GONE);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Does not compare against mLastRequest. It hides the loading dialog and stops paging, and
     * leaves the current list as it is.
     */
    @Override
    public void onHttpError(IRequest request) {
        super.onHttpError(request);
        LoadingDialogUtil.goneDialog();
        hasMore = false;
    }

    /**
     * Binds each entry of the shared result list to a card in the staggered layout helper passed
     * in. Its item count follows that list directly.
     */
    class SubAdapter extends DelegateAdapter.Adapter<SubAdapter.MainViewHolder> {

        private Context mContext;

        private LayoutHelper mLayoutHelper;

        private VirtualLayoutManager.LayoutParams mLayoutParams;

        private ArrayList<DougouSelfGoodsInfo.GoodListBean> selectList = new ArrayList<>();

        private ArrayList<DougouSubListInfo> mSubListInfos = new ArrayList<>();
        /**
         * Screen width in pixels, read once and used to size every card.
         */
        int screenWidth;

        public SubAdapter(Context context, LayoutHelper layoutHelper) {
            this(context, layoutHelper, new VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams
                    .MATCH_PARENT, 300));
        }

        public SubAdapter(Context context, LayoutHelper layoutHelper, VirtualLayoutManager.LayoutParams layoutParams) {
            mContext = context;
            mLayoutHelper = layoutHelper;
            mLayoutParams = layoutParams;
            screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        }

        /**
         * Keeps a reference, not a copy, so later changes to the fragment's list show after a
         * notify. A null argument leaves the current list in place.
         */
        private void setData(ArrayList<DougouSubListInfo> data) {
            if (data != null) {
                mSubListInfos = data;
            }
        }

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            return mLayoutHelper;
        }

        @Override
        public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MainViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_dougou_sub, parent, false));
        }

        @Override
        public void onBindViewHolder(MainViewHolder holder, final int position) {
            // Every card gets the same fixed height of half the screen width plus 300 px; on a
            // 1080 px wide screen that is 540 + 300 = 840 px.
            VirtualLayoutManager.LayoutParams params = new VirtualLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, screenWidth / 2 + 300);
            holder.itemView.setLayoutParams(params);
        }

        @Override
        protected void onBindViewHolderWithOffset(final MainViewHolder holder,
                                                  final int position, int offsetTotal) {
            // Indexes the shared list directly. Any change to that list must be followed by a
            // notify, or this index can fall outside the list.
            final DougouSubListInfo subDataInfo = mSubListInfos.get(position);
            holder.tv_title.setText(subDataInfo.getTitle());
            // The nickname is shown after passing through StringUtils.subMobileNum.
            holder.tv_name.setText(StringUtils.subMobileNum(subDataInfo.getNickName()));
            // The avatar is loaded as a bitmap and wrapped in a circular RoundedBitmapDrawable in
            // setResource, in place of the target's default display.
            Glide.with(mContext).asBitmap().load(subDataInfo.getImageUrl())
                    .apply(new RequestOptions().centerCrop().placeholder(R.drawable.news_default_img_c))
                    .into(new BitmapImageViewTarget(holder.iv_photo) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(mContext.getResources
                                            (), resource);
                            circularBitmapDrawable.setCircular(true);
                            holder.iv_photo.setImageDrawable(circularBitmapDrawable);
                        }
                    });
            Glide.with(mContext).asBitmap().load(subDataInfo.getImg_url())
                    .apply(new RequestOptions().centerCrop().placeholder(R.drawable.default_gray)).into
                    (holder.iv_img);
            // Passes the search state so the player can go on with the same results: keyword, the
            // whole list, the next page, whether more exist and the tapped index. All values are
            // read at tap time, not at bind time.
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, DougouPlayerActivity.class);
                    intent.putExtra("cid", "");
                    intent.putExtra("keyword", keyword);
                    intent.putExtra("dougouinfo", mSubListInfos);
                    intent.putExtra("page_index", pageIndex);
                    intent.putExtra("hasMore", hasMore);
                    intent.putExtra("play_position", position);
                    mContext.startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mSubListInfos.size();
        }

        /**
         * Looks up the four card views once per holder so that binding does not search the layout
         * again.
         */
        class MainViewHolder extends RecyclerView.ViewHolder {
            private ImageView iv_img;
            private TextView tv_title;
            private ImageView iv_photo;
            private TextView tv_name;

            public MainViewHolder(View itemView) {
                super(itemView);
                iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
                tv_title = (TextView) itemView.findViewById(R.id.tv_title);
                iv_photo = (ImageView) itemView.findViewById(R.id.iv_photo);
                tv_name = (TextView) itemView.findViewById(R.id.tv_name);

            }
        }
    }
}
