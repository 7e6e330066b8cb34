package com.veldania.priritor.adapter.baselistadapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.veldania.priritor.R;

/**
 * Adapter whose rows are drawn by {@link ListTypeRender}s: a new row gets the render of its view
 * type, which is kept on the row view and reused when ListView recycles it.
 */
public abstract class BaseListViewAdapter extends BaseAdapter {

    private ListManager mListManager;

    public void setManager(ListManager listManager) {
        mListManager = listManager;
    }

    public ListManager getManager() {
        return mListManager;
    }

    public abstract ListTypeRender getAdapterTypeRender(int position);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListTypeRender render = null;
        View view = convertView;
        if (view != null) {
            Object tag = view.getTag(R.id.record_tag);
            if (tag instanceof ListTypeRender) {
                render = (ListTypeRender) tag;
            } else {
                view = null;
            }
        }
        if (view == null) {
            render = getAdapterTypeRender(position);
            render.setListManager(mListManager);
            view = render.getConvertView();
            render.setListManager(mListManager);
            view.setTag(R.id.record_tag, render);
            render.fitEvents();
        }
        try {
            render.fitDatas(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }
}
