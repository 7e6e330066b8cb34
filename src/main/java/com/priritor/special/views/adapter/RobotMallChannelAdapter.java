/*
 * Shows a row of navigation channels, each with an icon loaded through ImageLoader and a shortened
 * title, and reports taps to one registered listener. onBindViewHolder stores each row's position
 * as the item view's tag, and the adapter's own onClick reads that tag back to find the matching
 * channel bean. setData swaps in a new list and redraws every row.
 */
package com.priritor.special.views.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.uil.ZSImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.priritor.special.models.RobotMallIndexInfo;
import com.veldania.priritor.R;
import com.veldania.priritor.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class RobotMallChannelAdapter
        extends RecyclerView.Adapter<RobotMallChannelAdapter.ViewHolder> implements View.OnClickListener {


    private Context mContext;
    /**
     * Starts empty so getItemCount returns 0 before setData is called; setData must not be given
     * null, because getItemCount reads its size.
     */
    private List<RobotMallIndexInfo.NavsBean> data = new ArrayList<>();

    public RobotMallChannelAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setData(List<RobotMallIndexInfo.NavsBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    private RobotMallChannelClickListener mRobotMallChannelClickListener;

    public void setRobotMallChannelClickListener(RobotMallChannelClickListener mRobotMallChannelClickListener) {
        this.mRobotMallChannelClickListener = mRobotMallChannelClickListener;
    }

    public interface RobotMallChannelClickListener {
        void onRobotMallChannelClickListener(View view, RobotMallIndexInfo.NavsBean navsBean);
    }

    @Override
    public void onClick(View v) {
        // The tag is the position stored in onBindViewHolder; with no listener registered or no
        // tag on the view, the click is ignored.
        if (mRobotMallChannelClickListener != null && !StringUtils.isEmpty(v.getTag())) {
            int position = (int) v.getTag();
            RobotMallIndexInfo.NavsBean mNavsBean = null;
            // A position beyond the current list passes a null bean to the listener instead of
            // throwing.
            if (position < data.size()) {
                mNavsBean = data.get(position);
                if (data == null) return;
            }
            mRobotMallChannelClickListener.onRobotMallChannelClickListener(v, mNavsBean);
        }

    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivLogo;
        private TextView tvTitle;


        public ViewHolder(View itemView) {
            super(itemView);
            ivLogo = (ImageView) itemView.findViewById(R.id.iv_robot_channel_logo);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_robot_channel_title);
        }
    }

    @Override
    public RobotMallChannelAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_robot_channel,
                parent, false);
        RobotMallChannelAdapter.ViewHolder holder = new RobotMallChannelAdapter.ViewHolder(view);
        // The adapter itself handles the clicks of every row, so one listener object serves the
        // whole list.
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(RobotMallChannelAdapter.ViewHolder holder, int position) {
        RobotMallIndexInfo.NavsBean mNavsBean = data.get(position);
        ImageLoader.getInstance().displayImage(mNavsBean.getIcon(), holder.ivLogo, ZSImageOptions.getDefaultConfigCircle(mContext, R.drawable.robot_default_img, 20).hierarchy);
        holder.tvTitle.setText(getTitle(mNavsBean.getNavname()));
        // Rebinding a recycled view overwrites its tag, so onClick sees the position this view
        // currently shows.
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

    /**
     * Titles longer than five characters are cut down by StringUtils.getWordByCount with a count
     * of 5; shorter ones pass through unchanged. showName must not be null, as its length is read
     * first.
     */
    public static String getTitle(String showName) {
        String title = showName;
        if (showName.length() > 5) {
            title = StringUtils.getWordByCount(showName, 5);
        }
        return title;
    }
}
