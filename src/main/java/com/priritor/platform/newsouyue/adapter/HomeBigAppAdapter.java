/*
 * Binds a list of BigAppItemData to RecyclerView cells, each showing a logo and a title, and makes
 * each cell one fifth of the screen width. The constructor reads the screen width once, and every
 * cell reuses it. Each bind tags the cell with its adapter position. The adapter is itself the
 * click listener: it turns that tag back into an item and hands the item to the registered
 * OnRecyclerViewItemClickListener, or hands it null for a position past the list.
 */
package com.priritor.platform.newsouyue.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.priritor.platform.newsouyue.BigAppUtils;
import com.priritor.platform.newsouyue.module.BigAppItemData;
import com.priritor.platform.newsouyue.utils.BigAppImageUtils;
import com.veldania.priritor.R;
import com.veldania.priritor.activeshow.activity.InCommunityActivity;
import com.veldania.priritor.utils.MyImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HomeBigAppAdapter extends RecyclerView.Adapter<HomeBigAppAdapter.ViewHolder> implements View.OnClickListener {

    private List<BigAppItemData> datas = new ArrayList<>();
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    /**
     * Screen width in pixels, set by getScreenWidth from the constructor. For example, 1080 gives
     * cells 216 pixels wide.
     */
    private int deviceWidth;
    private Context mContext;
    public HomeBigAppAdapter(Context context) {
        this.mContext = context;
        this.getScreenWidth();
    }

    /**
     * Replaces the list reference without calling notifyDataSetChanged, so callers have to notify
     * after it.
     */
    public void setData(List<BigAppItemData> datas) {
        this.datas = datas;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public HomeBigAppAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.item_home_big_app,parent,false);
        ViewGroup.LayoutParams llp = view.getLayoutParams();
        llp.width = deviceWidth / 5;

        view.setLayoutParams(llp);


        ViewHolder viewHolder = new ViewHolder(view);
        // One listener serves all cells; onClick finds the item through the position tag that
        // onBindViewHolder sets.
        view.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(HomeBigAppAdapter.ViewHolder holder, int position) {
        if(position < datas.size()){
            BigAppItemData bigAppItemData = datas.get(position);
            // Starts a load with InCommunityActivity's options and no listener. The display call
            // below is what fills the logo view.
            ImageLoader.getInstance().loadImage(bigAppItemData.getLogo_url(), InCommunityActivity.options, null);
            MyImageLoader.imageLoader.displayImage(bigAppItemData.getLogo_url(), holder.ivLogo, BigAppImageUtils.bigAppIconOptions);
            holder.tvTitle.setText(BigAppUtils.getBigAppTitle(bigAppItemData.getOrganization()));
        }else {
            holder.ivLogo.setImageResource(R.drawable.icon_home_big_app_list_more_selector);
            holder.tvTitle.setText("更多");
        }
        // The tag is rewritten on every bind, so a recycled cell reports its current position to
        // onClick.
        holder.itemView.setTag(position);

    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            BigAppItemData bigAppItemData = null;
            int position = (Integer) v.getTag();
            // A null entry in the list is dropped with no callback. A tag at or past the list size
            // reaches the listener with a null item, which matches the '更多' cell that
            // onBindViewHolder draws for those positions.
            if(position < datas.size()){
                bigAppItemData = datas.get(position);
                if(bigAppItemData == null){
                    return;
                }
                mOnItemClickListener.onItemClick(v,bigAppItemData);
            }else {
                mOnItemClickListener.onItemClick(v,null);
            }

        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivLogo;
        private TextView tvTitle;
        public ViewHolder(View itemView) {
            super(itemView);
            ivLogo = (ImageView) itemView.findViewById(R.id.iv_big_app_logo);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_big_app_title);
        }
    }

    public interface  OnRecyclerViewItemClickListener {
        public void onItemClick(View v,BigAppItemData bigAppItemData);
    }

    public void getScreenWidth() {
        WindowManager wm = (WindowManager) mContext.getSystemService(mContext.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        deviceWidth = metrics.widthPixels;
    }
}
