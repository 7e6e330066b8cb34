/*
 * Builds dialog menu rows as TextViews in code, without a layout file. Each entry of the int array
 * is a string resource id and becomes the row's text. A recycled TextView is reused as it is.
 * Otherwise a new one is made 48dp high and full width, with centred 16sp dark grey text.
 */
package com.veldania.priritor.live.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.veldania.priritor.live.utils.DeviceUtils;

/**
 * Menu rows of a dialog, one per string resource id.
 */
public class DialogAdapter extends android.widget.BaseAdapter {
    private Context mContext;
    /**
     * Each value is passed to setText(int), so it must be a valid string resource id.
     */
    private int[] mItems;

    public DialogAdapter(Context context, int[] items) {
        this.mContext = context;
        this.mItems = items;
    }

    @Override
    public int getCount() {
        // A null array gives an empty list.
        return mItems == null ? 0 : mItems.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the resource id boxed as an Integer, not the resolved text.
        return mItems[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        // Only views made here are TextViews, so any other recycled view is ignored and a fresh
        // row is built.
        if (convertView instanceof TextView) {
            textView = (TextView) convertView;
        } else {
            textView = new TextView(mContext);
            textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DeviceUtils.dip2px(mContext, 48f)));
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setTextColor(Color.parseColor("#333333"));
        }
        textView.setText(mItems[position]);
        return textView;
    }
}
