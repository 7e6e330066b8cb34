/*
 * Holds feed rows in a single list and answers the list view's queries from it. Each row's view
 * type comes from ListUtils by the row's model class, and a render is built for that type. Callers
 * replace, prepend, append or remove rows on that same list.
 */
package com.veldania.priritor.adapter.baselistadapter;

import android.content.Context;

import com.veldania.priritor.module.listmodule.BaseListData;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over feed rows; {@link ListUtils} maps each row to its view type and render. The
 * mutators do not call notifyDataSetChanged; the caller does.
 */
public class ListViewAdapter extends BaseListViewAdapter {

    /**
     * The list passed in is kept, not copied, so the caller's list and this adapter share rows. It
     * is never null after construction or setData, so the mutators below need no null check.
     */
    private List mObjects;
    private Context mContext;
    private boolean mAllowEmpty = true;

    public ListViewAdapter(Context context, List objects) {
        mContext = context;
        mObjects = objects == null ? new ArrayList() : objects;
    }

    @Override
    public ListTypeRender getAdapterTypeRender(int position) {
        // A new render is built on every call, for the view type of the row at that position.
        return ListUtils.getItemTypeRender(mContext, getItemViewType(position), this);
    }

    @Override
    public int getItemViewType(int position) {
        return ListUtils.getItemViewType(getItem(position));
    }

    @Override
    public int getViewTypeCount() {
        return ListUtils.getItemTypeCount();
    }

    @Override
    public int getCount() {
        return mObjects == null ? 0 : mObjects.size();
    }

    @Override
    public Object getItem(int position) {
        // Out of range gives null rather than throwing, and ListUtils.getItemViewType(null)
        // matches no model class, so such a position falls back to TYPE_DEFAULT.
        return mObjects != null && position >= 0 && position < mObjects.size() ? mObjects.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so after addFirst of two rows the row that had id 0 has
        // id 2.
        return position;
    }

    /** With allowEmpty false the adapter never reports empty, so the list keeps showing its headers. */
    public void setAllowEmpty(boolean allowEmpty) {
        mAllowEmpty = allowEmpty;
    }

    @Override
    public boolean isEmpty() {
        return mAllowEmpty && super.isEmpty();
    }

    /**
     * Returns the live list, not a copy; changing it changes what the adapter shows.
     */
    public List<BaseListData> getDatas() {
        return mObjects;
    }

    public void setData(List objects) {
        mObjects = objects == null ? new ArrayList() : objects;
    }

    public void addLast(List list) {
        if (list != null) {
            mObjects.addAll(list);
        }
    }

    /**
     * The new rows go in front in their own order: [a, b] before [x] gives [a, b, x].
     */
    public void addFirst(List list) {
        if (list != null) {
            mObjects.addAll(0, list);
        }
    }

    /**
     * Takes an Object, so List.remove(Object) drops the first equal row; an Integer passed here is
     * matched as a row, not used as an index.
     */
    public void deleteData(Object data) {
        mObjects.remove(data);
    }

    /**
     * An index outside 0..size-1 is ignored instead of throwing.
     */
    public void removeItem(int position) {
        if (position >= 0 && position < mObjects.size()) {
            mObjects.remove(position);
        }
    }

    public void clear() {
        mObjects.clear();
    }
}
