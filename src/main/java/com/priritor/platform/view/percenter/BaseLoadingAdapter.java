/*
 * Runs a RecyclerView list that grows at the bottom. Subclasses build the normal rows, and the
 * adapter adds a loading footer and a hint row for SubscribeInfo items that ask for one. The list
 * is shared with the caller, and a null as its last element stands for the loading footer. A
 * scroll listener, added by setOnLoadingListener, appends that null and calls the listener when
 * the list can no longer scroll down. The caller then answers with setLoadingComplete,
 * setLoadingNoMore or setLoadingError.
 */
package com.priritor.platform.view.percenter;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.priritor.platform.module.SubscribeInfo;
import com.veldania.priritor.R;

import java.util.List;

/**
 * 加载更多的适用于 RecyclerView 的 Adapter
 */
public abstract class BaseLoadingAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "BaseLoadingAdapter";

    /**
     * View type codes from getItemViewType; only TYPE_NORMAL_ITEM rows are handed to the subclass,
     * and the other two are built here and span every column in grid layouts.
     */
    private static final int TYPE_NORMAL_ITEM = 0;
    private static final int TYPE_LOADING_ITEM = 1;
    private static final int TYPE_HINT_ITEM = 2;
    /**
     * Starts false, so no scroll-triggered load happens until the caller calls setHasMore(true);
     * setLoadingNoMore sets it back to false.
     */
    private boolean isHasMore;

    private StaggeredGridLayoutManager mStaggeredGridLayoutManager;
    private RecyclerView mRecyclerView;
    /**
     * Holds the most recently created footer holder so the loading state methods can change its
     * progress bar and text; it stays null until a loading row has been created.
     */
    private LoadingViewHolder mLoadingViewHolder;
    private HintViewHolder mHintViewHolder;
    private OnLoadingListener mOnLoadingListener;
    public boolean mIsLoading = false; // 判断数据是否正在加载
    private boolean mFirstEnter = true; // 首次滚动回调不触发加载

    /**
     * The caller's list is kept rather than copied here, and the adapter appends and removes the
     * null footer in it.
     */
    private List<T> mTs;

    public boolean isHasMore() {
        return isHasMore;
    }

    public void setHasMore(boolean hasMore) {
        isHasMore = hasMore;
    }

    public interface OnLoadingListener {
        void loading();
    }

    /**
     * 设置加载监听器
     */
    public void setOnLoadingListener(OnLoadingListener onLoadingListener) {
        // The scroll listener goes on the RecyclerView given to the constructor, so
        // scroll-triggered loads begin only after this is called.
        setScrollListener(mRecyclerView);
        this.mOnLoadingListener = onLoadingListener;
    }

    /**
     * 加载完成
     */
    public void setLoadingComplete() {
        mIsLoading = false;
        // Removes the footer only when the last element is the null placeholder; e.g. five items
        // plus the null give size 6, index 5 is removed, and the new size 5 is the removed
        // position passed to notifyItemRemoved.
        if (mTs.size() > 0 && mTs.get(mTs.size() - 1) == null) {
            mTs.remove(mTs.size() - 1);
            notifyItemRemoved(mTs.size());
        }
    }

    /**
     * 显示“没有更多”占位
     */
    public void setLoadingNoMore() {
        mIsLoading = false;
        isHasMore = false;
        // The footer row stays in the list and only its text changes; with isHasMore now false the
        // scroll listener starts no further load.
        if (null != mLoadingViewHolder) {
            mLoadingViewHolder.progressBar.setVisibility(View.GONE);
            mLoadingViewHolder.tvLoading.setText("已加载完！");
        }
    }

    /**
     * 设置加载失败，提示文案
     */
    public void setLoadingError() {
        mIsLoading = false;
        if (null != mLoadingViewHolder) {
            mLoadingViewHolder.progressBar.setVisibility(View.GONE);
            mLoadingViewHolder.tvLoading.setText("加载失败，点击重新加载！");
            // Tapping the footer text retries the load; the mIsLoading check means repeated taps
            // before a result start only one request.
            mLoadingViewHolder.tvLoading.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != mOnLoadingListener && !mIsLoading) {
                        mIsLoading = true;
                        mLoadingViewHolder.progressBar.setVisibility(View.VISIBLE);
                        mLoadingViewHolder.tvLoading.setText("正在加载...");
                        mOnLoadingListener.loading();
                    }
                }
            });
        }
    }

    /**
     * 判断 RecyclerView 是否还能向下滚动
     *
     * @param recyclerView 要判断的 RecyclerView
     * @return 是否还能向下滚动
     */
    private boolean canScrollDown(RecyclerView recyclerView) {
        // Direction 1 tests downward scrolling, so false means the bottom of the content is
        // showing.
        return ViewCompat.canScrollVertically(recyclerView, 1);
    }

    public BaseLoadingAdapter(RecyclerView recyclerView, List<T> data) {
        // The span setup reads the layout manager once here, so it must already be set on the
        // RecyclerView.
        mTs = data;
        mRecyclerView = recyclerView;
        setSpanCount(mRecyclerView);
    }

    /**
     * 设置占位个数，支持 GridLayoutManger 和 StaggeredGridLayoutManager
     */
    private void setSpanCount(RecyclerView recyclerView) {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (null == lm) {
            Log.e(TAG, "LayoutManager 为空,请先设置 recycleView.setLayoutManager(...)");
        }
        // With no layout manager neither instanceof check matches, so only the error log results.
        if (lm instanceof GridLayoutManager) {
            final GridLayoutManager glm = (GridLayoutManager) lm;
            glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Loading and hint rows take the full span count, e.g. all 3 columns of a
                    // 3-column grid, while normal items take one column.
                    return (getItemViewType(position) != TYPE_NORMAL_ITEM) ? glm.getSpanCount() : 1;
                }
            });
        }

        if (lm instanceof StaggeredGridLayoutManager) {
            // Staggered grids have no span lookup, so onBindViewHolder marks non-normal rows full
            // span through their layout params instead.
            mStaggeredGridLayoutManager = (StaggeredGridLayoutManager) lm;
        }
    }

    /**
     * 更新 loading item，即在 list 末尾添加 null，并刷新界面
     *
     */
    private void notifyLoading() {
        // Skips a null or empty list and a list that already ends in the placeholder, so at most
        // one loading row is appended at a time.
        if (null == mTs || mTs.size() == 0 || mTs.get(mTs.size() - 1) == null) return;
        mTs.add(mTs.size(), null);
        notifyItemInserted(mTs.size() - 1);
    }

    /**
     * 监听上滑动事件
     */
    private void setScrollListener(RecyclerView recyclerView) {
        if (null == recyclerView) {
            Log.e(TAG, "recycleView 为空");
            return;
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // mIsLoading is set before the listener runs, so further scroll events at the
                // bottom do not start a second load until complete or error clears it, and none
                // starts while there is no more.
                if (!canScrollDown(recyclerView) && !mIsLoading && !mFirstEnter && isHasMore) {
                    // The placeholder is appended before the listener runs, so the footer row is
                    // in the list while data loads.
                    notifyLoading();
                    mIsLoading = true;
                    // The holder is null if no footer has been created yet, in which case only the
                    // flag and the listener call take effect.
                    if (null != mLoadingViewHolder) {
                        mLoadingViewHolder.progressBar.setVisibility(View.VISIBLE);
                        mLoadingViewHolder.tvLoading.setText("正在加载...");
                    }
                    if (null != mOnLoadingListener) {
                        mOnLoadingListener.loading();
                    }
                }
                // The flag is cleared after the check, so the first onScrolled callback never
                // starts a load, even when the list is already at its end.
                if (mFirstEnter) {
                    mFirstEnter = false;
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // A null element maps to the loading footer, and a SubscribeInfo with isShowSubHint true
        // maps to the hint row. Everything else is a normal item, including elements of other
        // types.
        T item = mTs.get(position);

        if (item == null) return TYPE_LOADING_ITEM;

        if(item instanceof SubscribeInfo) {
            SubscribeInfo subscribeInfo = (SubscribeInfo) item;
            if(subscribeInfo.isShowSubHint()) {
                return TYPE_HINT_ITEM;
            }
            return TYPE_NORMAL_ITEM;
        }

        // 非 SubscribeInfo 的数据项
        return TYPE_NORMAL_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_NORMAL_ITEM) {
            return onCreateNormalViewHolder(parent);
        } else if (viewType == TYPE_LOADING_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.interest_loadding, parent, false);
            mLoadingViewHolder = new LoadingViewHolder(view);
            return mLoadingViewHolder;
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bottom_hint, parent, false);
            mHintViewHolder=new HintViewHolder(view);
            return mHintViewHolder;
        }
    }

    public abstract RecyclerView.ViewHolder onCreateNormalViewHolder(ViewGroup parent);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Only normal rows are bound by the subclass; footer and hint rows get no data here, and
        // in a staggered grid they span the full width.
        if (getItemViewType(position) == TYPE_NORMAL_ITEM) {
            onBindNormalViewHolder(viewHolder, position);
        } else if (viewHolder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) viewHolder.itemView.getLayoutParams()).setFullSpan(true);
        }
    }

    public abstract void onBindNormalViewHolder(RecyclerView.ViewHolder viewHolder, int position);

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows; when the placeholder null is present it counts as
        // one row.
        return null == mTs || mTs.size() <= 0 ? 0 : mTs.size();
    }

    /**
     * 底部Loading布局
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;
        public TextView tvLoading;
        public LinearLayout llyLoading;


        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress_loading);
            tvLoading = (TextView) itemView.findViewById(R.id.tv_loading);
            llyLoading = (LinearLayout) itemView.findViewById(R.id.lly_loading);
        }
    }


    /**
     * 底部提示布局
     */
    private class HintViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_add_hint1;
        public TextView tv_add_hint2;

        public HintViewHolder(View itemView) {
            super(itemView);
            // The hint texts come only from the bottom_hint layout, since onBindViewHolder never
            // sets them.
            tv_add_hint1=(TextView)itemView.findViewById(R.id.tv_add_hint1);
            tv_add_hint2=(TextView)itemView.findViewById(R.id.tv_add_hint2);
        }
    }
}
