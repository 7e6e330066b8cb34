/*
 * Feeds a ListView the entries of the discover page as plain one-line rows. setList swaps in the
 * list, getCount and getItem read it by position, and getView fills a platform text row with the
 * entry's title.
 */
package com.veldania.priritor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldania.priritor.module.HomePageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the discover page, one title per entry.
 */
public class DiscoverAdapter extends BaseAdapter {

    private final Context mContext;
    private List<HomePageItem> mList = new ArrayList<HomePageItem>();

    public DiscoverAdapter(Context context) {
        mContext = context;
    }

    /** Shows the given entries; call notifyDataSetChanged after. */
    public void setList(List<HomePageItem> list) {
        // A null list becomes an empty one, so getCount returns 0 instead of failing. The given
        // list is kept, not copied, so later changes to it show on the next redraw.
        mList = list == null ? new ArrayList<HomePageItem>() : list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when ListView has no row to recycle. A recycled row is already the
            // TextView of simple_list_item_1, which the cast below relies on.
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(mList.get(position).title());
        return convertView;
    }
}
