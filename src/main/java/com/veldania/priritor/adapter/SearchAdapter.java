/*
 * Lists search history words in a ListView, using an item layout chosen by the caller. getView
 * puts each word into the row's search_item_text view and sets a long-press listener that reports
 * the row's position to the registered HistoryAdapterCallback. The callback, not this adapter,
 * removes the word and refreshes.
 */
package com.veldania.priritor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldania.priritor.R;

import java.util.List;

/**
 * Rows of search history words, each in the given item layout (its text in search_item_text).
 * A long press on a row asks the history callback to delete that word.
 */
public class SearchAdapter extends BaseAdapter {

    public interface HistoryAdapterCallback {
        void deleteHistoryItem(int position);
    }

    private final Context mContext;
    private final List<String> mList;
    private final int mItemLayout;
    private HistoryAdapterCallback mCallback;

    public SearchAdapter(Context context, List<String> list, int itemLayout) {
        mContext = context;
        // The list is kept, not copied, so the caller's deletions show after notifyDataSetChanged.
        // getCount treats a null list as empty.
        mList = list;
        mItemLayout = itemLayout;
    }

    public void setHistoryAdapterCallback(HistoryAdapterCallback callback) {
        mCallback = callback;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(mItemLayout, parent, false);
        }
        TextView text = (TextView) convertView.findViewById(R.id.search_item_text);
        // A layout without search_item_text still shows, just without a word.
        if (text != null) {
            text.setText(mList.get(position));
        }
        // Set on every bind, so a recycled row reports the position it shows now. Without a
        // callback the press returns false and is left to the list.
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mCallback != null) {
                    mCallback.deleteHistoryItem(position);
                    return true;
                }
                return false;
            }
        });
        return convertView;
    }
}
