/*
 * Base for list adapters over a List. Subclasses name the row layout and bind one item to a
 * ViewHolder. getView inflates a row only when there is no recycled view and keeps the holder in
 * the row's tag. The holder looks each child up by id once and then serves it from a SparseArray.
 * clear and addAll change the list passed to the constructor and then redraw.
 */
package com.veldania.priritor.live.adapters;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * List adapter over a data list: subclasses give the row layout and bind one item to its
 * {@link ViewHolder}.
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {
    protected Context mContext;
    /**
     * This is the caller's list itself, not a copy, so clear and addAll also change it for the
     * caller.
     */
    protected List<T> mDataList;

    public BaseAdapter(Context context, List<T> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
    }

    protected abstract int getViewLayoutId();

    protected abstract void initData(ViewHolder holder, T item, int position);

    /** Empties the list and redraws. */
    public void clear() {
        // A null list is left alone but still redrawn, and getCount reports 0 for it.
        if (mDataList != null) {
            mDataList.clear();
        }
        notifyDataSetChanged();
    }

    /** Appends the items and redraws. */
    public void addAll(List<? extends T> items) {
        // A null argument only triggers a redraw.
        if (mDataList != null && items != null) {
            mDataList.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public T getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row's position is its id, so ids change when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated with its holder attached as the tag. A recycled row reuses the
        // holder kept in its tag, so initData must reset every view it touches.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(getViewLayoutId(), parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        initData(holder, getItem(position), position);
        return convertView;
    }

    /** Finds a row's child views once and keeps them. */
    public static class ViewHolder {
        private final View mConvertView;
        private final SparseArray<View> mViews = new SparseArray<>();

        public ViewHolder(View convertView) {
            this.mConvertView = convertView;
        }

        public View getConvertView() {
            return mConvertView;
        }

        public View getView(int viewId) {
            View view = mViews.get(viewId);
            // A child that findViewById cannot find is stored as null, so the next call looks it
            // up again.
            if (view == null) {
                view = mConvertView.findViewById(viewId);
                mViews.put(viewId, view);
            }
            return view;
        }
    }
}
