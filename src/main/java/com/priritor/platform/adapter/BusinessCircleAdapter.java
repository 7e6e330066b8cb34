/*
 * Shows TagAllBean columns as single-choice rows: each row shows its tag name and a check mark
 * taken from the bean's select flag. The adapter keeps the caller's list itself, so whoever
 * changes a select flag must call notifyDataSetChanged to redraw the rows.
 */
package com.priritor.platform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.veldania.priritor.activeshow.module.CommunityTabInfo;

import java.util.ArrayList;

/**
 * Single choice list of circle columns; the selected column is shown checked.
 */
public class BusinessCircleAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<CommunityTabInfo.TagAllBean> mData;

    public BusinessCircleAdapter(Context context, ArrayList<CommunityTabInfo.TagAllBean> data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view has no position to pass to getItem.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public CommunityTabInfo.TagAllBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView textView;
        if (convertView == null) {
            // A new row comes from the platform single-choice layout, whose root is a
            // CheckedTextView; recycled rows are cast back to that type.
            textView = (CheckedTextView) LayoutInflater.from(mContext)
                    .inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        } else {
            textView = (CheckedTextView) convertView;
        }
        // The check state is set on every bind, so a recycled row never keeps the mark of the bean
        // it showed before.
        CommunityTabInfo.TagAllBean bean = getItem(position);
        textView.setText(bean.getTag_name());
        textView.setChecked(bean.isSelect());
        return textView;
    }
}
