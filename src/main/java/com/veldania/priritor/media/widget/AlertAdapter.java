/*
 * Supplies a list view with one row per DeviceInfo, each row showing the device's friendly name
 * read through getDevice().getDetails(). Rows reuse recycled views through a ViewHolder stored as
 * the view tag, and setData swaps the backing list and asks the view to redraw.
 */
package com.veldania.priritor.media.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ykbjson.lib.screening.bean.DeviceInfo;
import com.veldania.priritor.live.R;

import java.util.List;

class AlertAdapter extends BaseAdapter {

    private Context context;
    private List<DeviceInfo> items;

    public AlertAdapter(Context context, List<DeviceInfo> items) {
        this.context = context;
        this.items = items;
    }
    /**
     * Returns the list the adapter currently reads, so callers can index a clicked position
     * against the same list that filled the rows.
     */
    public List<DeviceInfo> getData() {
        return this.items;
    }
    public void setData(List<DeviceInfo> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so row identity comes from position alone.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row inflates the layout and caches its TextView in the tag. A recycled row reads
        // the cached holder instead. Both paths set the text because a recycled view still shows
        // its previous device.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.dialog_live_list_layout, null);
            holder.text = (TextView) convertView.findViewById(R.id.popup_text);
            holder.text.setText(items.get(position).getDevice().getDetails().getFriendlyName());
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            holder.text.setText(items.get(position).getDevice().getDetails().getFriendlyName());
        }

        return convertView;
    }

    static class ViewHolder {
        TextView text;
    }
}
