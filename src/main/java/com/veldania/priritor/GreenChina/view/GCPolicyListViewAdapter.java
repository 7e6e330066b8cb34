/*
 * Adapts a list of GCPolicySearchItemData to rows that each show the item's title rendered from
 * HTML. The list view fills it through setData and addLast and then calls notifyDataSetChanged.
 * getDataList and getWreastleDatas both return the live backing list, so changes made through them
 * appear on the next redraw.
 */
package com.veldania.priritor.GreenChina.view;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldania.priritor.GreenChina.module.GCPolicySearchItemData;
import com.veldania.priritor.R;

import java.util.ArrayList;
import java.util.List;

public class GCPolicyListViewAdapter extends BaseAdapter {

    List<GCPolicySearchItemData> mDataList;
    private Context mContext;

    public GCPolicyListViewAdapter(Context context,
                                   List<GCPolicySearchItemData> datas) {
        // A null list becomes an empty ArrayList, so addLast and addFirst have a list to grow.
        mDataList = (datas == null) ? new ArrayList<GCPolicySearchItemData>() : datas;
        mContext = context;
    }

    @Override
    public int getCount() {
        // Guards against a null list.
        if (mDataList == null) {
            return 0;
        } else {
            return mDataList.size();
        }
    }

    @Override
    public Object getItem(int position) {
        if (mDataList == null) {
            return 0;
        } else {
            return mDataList.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids shift after setData or addFirst.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        View mView;
        // A recycled row brings its ViewHolder in its tag; a new row gets a new holder, which is
        // tagged below.
        if (convertView == null) {
            mView = LayoutInflater.from(mContext).inflate(R.layout.layout_search_gc_policy_item, null);
            mViewHolder = new ViewHolder(mView);
        } else {
            mView = convertView;
            mViewHolder = (ViewHolder) mView.getTag();
        }
        GCPolicySearchItemData data = mDataList.get(position);
        // A null item leaves the recycled row's earlier text in place.
        if (data != null) {
            mViewHolder.setText(data.getPolicyTitle());
        }
        mView.setTag(mViewHolder);
        return mView;
    }

    public void setData(List<GCPolicySearchItemData> listDatas) {
        // Keeps the caller's list itself, or an empty list for null. addLast and clear then change that same list.
        mDataList = (listDatas == null) ? new ArrayList<GCPolicySearchItemData>() : listDatas;
    }

    public void addLast(List listDatas) {
        mDataList.addAll(listDatas);
    }

    public void addFirst(List listDatas) {
        // Inserts the batch at the front in its own order: [c, d] before [a, b] gives [c, d, a,
        // b].
        mDataList.addAll(0, listDatas);
    }

    public void deleteData(Object obj) {
        // Removes only the first element equal to obj.
        mDataList.remove(obj);
    }

    public List<GCPolicySearchItemData> getDataList() {
        return mDataList;
    }

    public List getWreastleDatas() {
        return mDataList;
    }

    public void clear() {
        mDataList.clear();
    }

    class ViewHolder {
        private TextView mTextView;

        public ViewHolder(View convertView) {
            mTextView = (TextView) convertView.findViewById(R.id.tv_text_item);
        }

        public void setText(String text) {
            // Tags in the title are rendered instead of shown as text.
            mTextView.setText(Html.fromHtml(text));
        }
    }
}
