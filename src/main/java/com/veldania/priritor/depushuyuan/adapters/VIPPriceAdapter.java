/*
 * Shows a list of VIP price options in a RecyclerView and keeps exactly one of them marked as
 * selected. The selection lives in the isSelected flag of each VipPriceInfo in the list passed in,
 * so the caller's objects are changed. Binding reads that flag to paint the row red or gray. A
 * click updates the flags before passing the chosen item to the registered listener.
 */
package com.veldania.priritor.depushuyuan.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.module.ChannelPayInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * VIP价格列表RecyclerView适配器
 */
public class VIPPriceAdapter extends RecyclerView.Adapter<VIPPriceAdapter.ViewHolder>
        implements View.OnClickListener{
    private Context mContext;
    private List<ChannelPayInfo.VipPriceInfo> datas = new ArrayList<ChannelPayInfo.VipPriceInfo>() ;

    public VIPPriceAdapter(Context mContext, List<ChannelPayInfo.VipPriceInfo> datas) {
        this.mContext = mContext;
        this.datas = datas;
        // Marks the first option on creation, so the list must hold at least one entry or get(0)
        // throws.
        setSelected(0);
    }

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    //define interface
    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, ChannelPayInfo.VipPriceInfo data);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        View view = mInflater.inflate(R.layout.depu_vip_mouth_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // One adapter-wide listener serves every row; the row is found later from the tag set in
        // onBindViewHolder.
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ChannelPayInfo.VipPriceInfo data = datas.get(position);

        //data位置存到itemView的tag中
        holder.itemView.setTag(position);

        holder.tv.setText(data.getType());

        if(data.isSelected()){
            holder.tv.setTextColor(mContext.getResources().getColor(R.color.red));
            holder.tv.setBackgroundResource(R.drawable.ydy_depu_red_frame);
        }else{
            holder.tv.setTextColor(mContext.getResources().getColor(R.color.black));
            holder.tv.setBackgroundResource(R.drawable.ydy_depu_gray_frame);
        }
    }

    @Override
    public void onClick(View v) {
        //注意这里使用getTag方法获取数据
        if (mOnItemClickListener != null) {
            // Selection changes only when a listener is registered; without one a click does
            // nothing.
            int pos = (int) v.getTag();
            ChannelPayInfo.VipPriceInfo data = datas.get(pos);
            setSelected(pos);
            mOnItemClickListener.onItemClick(v, data);
        }
    }

    /**
     * Clears every flag and then sets the one at pos, so a click on row 2 of 3 leaves only that
     * entry selected. A pos outside the list throws.
     */
    private void setSelected(int pos){
        for(ChannelPayInfo.VipPriceInfo vipPriceInfo : datas){
            vipPriceInfo.setSelected(false);
        }
        datas.get(pos).setSelected(true);
    }
    @Override
    public int getItemCount() {
        return datas.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv;

        public ViewHolder(View view) {
            super(view);
            tv = (TextView) view.findViewById(R.id.tv_item);
        }
    }
}
