/*
 * Shows a list of plain strings in a RecyclerView, one text row each, and reports taps through
 * OnItemClickListener with the row's view, position and string.
 */
package com.priritor.special.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldania.priritor.R;

import java.util.List;

public class CloudChainTipAdapter extends RecyclerView.Adapter<CloudChainTipAdapter.ViewHolder> {

    private Context mContext;
    private List<String> mData;
    private OnItemClickListener mClickListener;

    public CloudChainTipAdapter(Context context, List<String> data) {
        mContext = context;
        mData = data;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private OnItemClickListener mListener;

        public TextView tvTip;

        /**
         * The listener is fixed when the holder is created, so setOnItemClickListener must be
         * called before rows are created; holders made earlier keep the listener they were given,
         * which may be null.
         */
        public ViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            mListener = listener;
            itemView.setOnClickListener(this);
            tvTip = (TextView) itemView.findViewById(R.id.tv_tip);
        }

        @Override
        public void onClick(View v) {
            // Looks up the tapped string by the holder's current position so it matches the row
            // shown.
            mListener.onItemClick(v, getPosition(), mData.get(getPosition()));
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, String item);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.item_cloud_chain_search_tip, null);
        ViewHolder holder = new ViewHolder(view, mClickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvTip.setText(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Only holders created after this call receive the new listener.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mClickListener = listener;
    }

}
