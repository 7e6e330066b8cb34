/*
 * Shows a row's short videos in a horizontal RecyclerView as fixed-width text cells built in code,
 * one per BaseListData. setData replaces the list and refreshes at once, and a tap on a cell hands
 * the item's invoke to HomePagerSkipUtils to open it.
 */
package com.veldania.priritor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.utils.HomePagerSkipUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The short videos of one list row, side by side: each shows its title, and a tap opens it.
 */
public class DuanShiPinAdapter extends RecyclerView.Adapter<DuanShiPinAdapter.Holder> {

    private final Context mContext;
    private List<BaseListData> mData = new ArrayList<BaseListData>();

    public DuanShiPinAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<BaseListData> data) {
        // Null becomes an empty list, so getItemCount returns 0.
        mData = data == null ? new ArrayList<BaseListData>() : data;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Sizes are in dp scaled by screen density. At density 2.0 each cell is 240 px wide with
        // 12 px padding, and it fills the RecyclerView's height.
        float d = mContext.getResources().getDisplayMetrics().density;
        TextView view = new TextView(mContext);
        view.setGravity(Gravity.CENTER);
        view.setMaxLines(2);
        view.setPadding((int) (6 * d), (int) (6 * d), (int) (6 * d), (int) (6 * d));
        view.setLayoutParams(new RecyclerView.LayoutParams((int) (120 * d), ViewGroup.LayoutParams.MATCH_PARENT));
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final BaseListData item = mData.get(position);
        holder.title.setText(item.getTitle());
        // A new listener is set on each bind, so a recycled cell opens the item it shows now.
        // Items without an invoke do nothing on tap.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getInvoke() != null) {
                    HomePagerSkipUtils.skip(mContext, item.getInvoke());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;

        Holder(TextView view) {
            super(view);
            title = view;
        }
    }
}
