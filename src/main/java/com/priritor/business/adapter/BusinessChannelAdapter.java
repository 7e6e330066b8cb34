/*
 * Binds channel entries to a RecyclerView, one icon and title per row. The constructor's TAG picks
 * one of three item layouts. Each bind stores the row position as the item view's tag. The adapter
 * is itself the click listener, so it reads that tag back, looks up the bean and forwards both to
 * the registered BusinessChannelClickListener. setData replaces the whole list and refreshes all
 * rows.
 */
package com.priritor.business.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priritor.business.models.BusinessChannelBean;
import com.priritor.platform.newsouyue.BigAppUtils;
import com.veldania.priritor.R;
import com.veldania.priritor.utils.MyImageLoader;
import com.veldania.priritor.utils.StringUtils;

import java.util.ArrayList;

/**
 * 频道列表项适配器
 */
public class BusinessChannelAdapter extends RecyclerView.Adapter<BusinessChannelAdapter.ViewHolder>
        implements View.OnClickListener {
    /**
     * TAG value that selects the i1898_item_channel layout.
     */
    public static final String I1898_TAG = "i1898";
    private Context mContext;
    private ArrayList<BusinessChannelBean> data = new ArrayList<BusinessChannelBean>();
    /**
     * Chooses the layout in onCreateViewHolder: "BUSINESSADAPTER", I1898_TAG, or any other value
     * for the IM layout. It must not be null, since equals is called on it.
     */
    private String TAG = "";

    public BusinessChannelAdapter(Context context, String TAG) {
        mContext = context;
        this.TAG = TAG;
    }

    /**
     * Keeps the caller's list by reference rather than copying it; getItemCount then reads its
     * size.
     */
    public void setData(ArrayList<BusinessChannelBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivLogo;
        private TextView tvTitle;

        public ViewHolder(View view) {
            super(view);
            ivLogo = (ImageView) view.findViewById(R.id.iv_business_channel_logo);
            tvTitle = (TextView) view.findViewById(R.id.tv_business_channel_title);

        }
    }

    /**
     * Receives the clicked item view and its bean; the bean is null when the stored position is
     * past the end of the current data.
     */
    public interface BusinessChannelClickListener {
        public void onBusinessChannelClickListener(View v, BusinessChannelBean bean);
    }

    private BusinessChannelClickListener mBusinessChannelClickListener;

    public void setBusinessChannelClickListener(BusinessChannelClickListener businessChannelClickListener) {
        this.mBusinessChannelClickListener = businessChannelClickListener;
    }

    /**
     * Does nothing without a listener, or when StringUtils.isEmpty rejects the tag. A position at
     * or beyond data.size(), for example after setData shortened the list, still calls the
     * listener, with a null bean.
     */
    @Override
    public void onClick(View v) {
        if (this.mBusinessChannelClickListener != null) {
            if (!StringUtils.isEmpty(v.getTag())) {
                int position = (Integer) v.getTag();
                BusinessChannelBean bean = null;
                if (position < data.size()) {
                    bean = data.get(position);
                    if (data == null)
                        return;
                }
                this.mBusinessChannelClickListener.onBusinessChannelClickListener(v, bean);
            }
        }

    }

    /**
     * All three branches register this adapter as the row click listener; only the inflated layout
     * differs.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (TAG.equals("BUSINESSADAPTER")) {
            View holder = LayoutInflater.from(mContext).inflate(R.layout.business_item_channel, parent, false);
            ViewHolder vh = new ViewHolder(holder);
            holder.setOnClickListener(this);
            return vh;

        } else if (TAG.equals(I1898_TAG)) {
            View holder = LayoutInflater.from(mContext).inflate(R.layout.i1898_item_channel, parent, false);
            ViewHolder vh = new ViewHolder(holder);
            holder.setOnClickListener(this);
            return vh;
        } else {
            View holder = LayoutInflater.from(mContext).inflate(R.layout.item_im_business_channel, parent, false);
            ViewHolder vh = new ViewHolder(holder);
            holder.setOnClickListener(this);
            return vh;
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BusinessChannelBean businessChannelBean = data.get(position);
        // TextUtils.isEmpty also treats a null URL as empty, so a missing icon takes the
        // local-resource branch.
        if (TextUtils.isEmpty(businessChannelBean.getIcon())) {
            holder.ivLogo.setImageResource(businessChannelBean.getIconResID());// 无图标地址时用本地图标资源
        } else {
            MyImageLoader.imageLoader.displayImage(businessChannelBean.getIcon(), holder.ivLogo, MyImageLoader.options);
        }
        holder.tvTitle.setText(BigAppUtils.getBigAppTitle(businessChannelBean.getNav_name()));
        // This is the tag onClick reads back; it is rewritten on every bind, so a recycled view
        // carries its current row.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
