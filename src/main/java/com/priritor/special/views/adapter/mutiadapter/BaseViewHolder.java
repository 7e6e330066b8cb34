package com.priritor.special.views.adapter.mutiadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * Base for every holder in this adapter; keeps the item view and its context for subclasses to
 * bind into.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    protected View mItemView;
    protected Context mContext;
    /**
     * Cache of views keyed by view id, filled lazily by getViews.
     */
    SparseArray<View> views;

    public BaseViewHolder(View itemView) {
        super(itemView);
        mItemView=itemView;
        mContext=mItemView.getContext();
        views = new SparseArray<View>();
    }

    /**
     * Returns the view cached for the id; an id not cached yet is looked up in the item view.
     */
    public View getViews(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = mItemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

    /**
     * Called on every bind, including for recycled holders, so subclasses should set every view
     * they show.
     */
    public abstract void bindViewData(T t);
}
