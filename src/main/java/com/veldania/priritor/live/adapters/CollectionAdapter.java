/*
 * Shows a RecyclerView of collected LiveStatInfo titles, with a footer row for paging,
 * swipe-to-delete and row clicks. A scroll listener calls onLoadMore when the last visible item
 * comes within five rows of the end. It then sets isLoading, which only setLoading(false) clears,
 * so further loads wait for the caller. canLoadMore decides whether the extra footer row exists;
 * setDataSet and addDatas turn it off when a page is short or empty. Clicks and deletes reach the
 * caller through onClickListener.
 */
package com.veldania.priritor.live.adapters;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldania.priritor.live.R;
import com.veldania.priritor.live.model.LiveStatInfo;
import com.veldania.priritor.live.views.customviews.recyclerviewenhanced.RecyclerTouchListener;
import com.veldania.priritor.live.views.pulltorefresh.CFootView;

import java.util.ArrayList;
import java.util.List;

public class CollectionAdapter extends RecyclerView.Adapter<CollectionAdapter.CollectionViewHolder> {

    public static final int TYPE_LOAD_MORE = 100;
    public static final int TYPE_NORMAL = 101;

    /**
     * setDataSet stores the caller's list itself, so deletes here change that list too, and
     * getCollectionList returns it.
     */
    List<LiveStatInfo> dataSet = new ArrayList<>();

    /**
     * Rows-from-the-end trigger: with 25 items, including the footer, loading starts once the last
     * visible position is 20 or more.
     */
    private int visibleThreshold = 5;
    private OnLoadingMore loadingMore;
    private boolean isLoading;
    private boolean canLoadMore = true;
    /**
     * One footer view is created and shared by every footer holder.
     */
    private CFootView mCFootView;

    public CollectionAdapter(RecyclerView recyclerView, RecyclerTouchListener listener) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Requires a LinearLayoutManager. The item count includes the footer row.
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int totalItemCount = linearLayoutManager.getItemCount();
                // 剩下 visibleThreshold 个 item 时自动加载更多
                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                Log.i("lastPosition --> ", lastVisibleItem + "");
                Log.i("itemCount  --> ", totalItemCount + " ");
                if (!isLoading && lastVisibleItem >= totalItemCount - visibleThreshold && canLoadMore) {
                    if (loadingMore != null) {
                        // Set before the callback so further scroll events do not start a second
                        // load.
                        isLoading = true;
                        loadingMore.onLoadMore();
                    }
                }
            }
        });
        initSwipeListener(listener);
    }

    private void initSwipeListener(RecyclerTouchListener listener) {
        listener.setClickable(new RecyclerTouchListener.OnRowClickListener() {
            @Override
            public void onRowClicked(int position) {
                // Clicks on the footer, whose position equals dataSet.size(), are ignored.
                if (mOnClickListener != null && position < dataSet.size()) {
                    mOnClickListener.onItemClickListener(dataSet.get(position));
                }
            }

            @Override
            public void onIndependentViewClicked(int independentViewID, int position) {

            }
        }).setSwipeOptionViews(R.id.tv_collection_delete).setSwipeable(R.id.tv_collection_title, R.id.tv_collection_delete, new RecyclerTouchListener.OnSwipeOptionsClickListener() {
            @Override
            public void onSwipeOptionClicked(int viewID, int position) {
                // The listener must be set before a delete is clicked. It receives the item before
                // it is removed and the list refreshes.
                if (viewID == R.id.tv_collection_delete) {
                    mOnClickListener.onDeleteItemClickListener(dataSet.get(position));
                    dataSet.remove(position);
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public CollectionViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view;
        if (viewType == TYPE_LOAD_MORE) {
            if(mCFootView==null){
                mCFootView = new CFootView(viewGroup.getContext());
                mCFootView.initView();
                mCFootView.setLoading();
            }
            view = mCFootView;
        } else {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_live_collection, viewGroup, false);
        }
        CollectionViewHolder viewHolder = new CollectionViewHolder(viewGroup.getContext(), view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CollectionViewHolder viewHolder, int position) {
        // The footer shows loading while a load is running and more pages remain; otherwise a
        // visible footer shows done.
        if (getItemViewType(position) == TYPE_LOAD_MORE) {
            CFootView mView = (CFootView) viewHolder.itemView;
            if(canLoadMore && isLoading){
                mView.setLoading();
            }else if(mView.getVisibility() == View.VISIBLE){
                mView.setLoadDone();
            }
            return;
        }
        viewHolder.setData(dataSet.get(position),position);
    }

    @Override
    public int getItemCount() {
        // Adds one row for the footer while loading more is allowed.
        return canLoadMore ? dataSet.size() + 1 : dataSet.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the footer only while canLoadMore is true, matching getItemCount.
        return (position == getItemCount() - 1 && canLoadMore) ? TYPE_LOAD_MORE : TYPE_NORMAL;
    }

    public void setLoadingMore(OnLoadingMore loadingMore) {
        this.loadingMore = loadingMore;
    }

    private onClickListener mOnClickListener;


    public interface OnLoadingMore {
        void onLoadMore();
    }

    public void setOnClickListener(onClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public class CollectionViewHolder extends RecyclerView.ViewHolder {

        TextView collectionTitle, collectionDelete;
        Context mContext;
        int position;
        View itemView;

        public CollectionViewHolder(Context context, View itemView) {
            super(itemView);
            mContext = context;
            // Footer holders get no text views, so setData must only be called for normal rows.
            if(!(itemView instanceof CFootView)){
                collectionTitle = (TextView) itemView.findViewById(R.id.tv_collection_title);
                collectionDelete = (TextView) itemView.findViewById(R.id.tv_collection_delete);
            }
            itemView.setTag(this);
            this.itemView=itemView;
        }

        public void setData(LiveStatInfo object,int position) {
            this.position=position;
            collectionTitle.setText(object.getTitle());
        }
    }

    public void setLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    public void addDatas(List<LiveStatInfo> newDatas) {
        // A null or empty page means no more data: the footer is removed. isLoading is left for
        // the caller to reset.
        if (newDatas == null || newDatas.size() == 0) {
            setCanLoadMore(false);
            notifyDataSetChanged();
            return;
        }
        dataSet.addAll(newDatas);
        notifyDataSetChanged();

    }

    public void setDataSet(List<LiveStatInfo> dataList) {
        // A first page with fewer than 20 items counts as the last page, e.g. 15 items give no
        // footer. This method never sets canLoadMore back to true.
        if (dataList == null || dataList.size() < 20) {
            setCanLoadMore(false);
        }

        this.dataSet = dataList == null ? new ArrayList<LiveStatInfo>() : dataList;
        notifyDataSetChanged();
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    public interface onClickListener {
        void onItemClickListener(LiveStatInfo liveStatInfo);

        void onDeleteItemClickListener(LiveStatInfo liveStatInfo);
    }

    public List<LiveStatInfo> getCollectionList() {
        return dataSet;
    }
}
