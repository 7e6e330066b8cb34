/*
 * Shows replay entries as tiles in a LinearLayout. setData replaces the stored list. bindView
 * moves the current children into the pool, clears the layout and adds one tile per entry, taking
 * pooled views before inflating new ones. The layout is remembered after the first bindView, so a
 * later setData with isNotify set rebuilds it; before that, setData only stores the data. Each
 * tile's ViewHolder shows a thumbnail and a watch count and forwards image taps to the listener.
 */
package com.veldania.priritor.live.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.uil.ZSImageOptions;
import com.facebook.drawee.uil.ZSImageView;
import com.veldania.priritor.live.R;
import com.veldania.priritor.live.model.LiveAnchorInfo;
import com.veldania.priritor.live.model.LiveReviewInfo;
import com.veldania.priritor.live.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Not a list adapter: it fills a LinearLayout directly with 100dp square tiles that have 10dp side
 * margins, and recycles tiles through a pool kept by each instance.
 */
public class LiveReviewHadpter {

    private final Context mContext;

    /**
     * The adapter owns this list and copies entries into it; the caller's list is not kept.
     */
    private List<LiveReviewInfo> mLiveReviewInfos;

    private static final int width = 100;

    private static final int margin = 10;

    private OnItemClickListener listener;
    //viewPools保存convertViews
    LinkedList<View> viewPools = new LinkedList<>();
    public LiveReviewHadpter(Context context){
        mContext = context;
        mLiveReviewInfos = new ArrayList<>();
    }

    public void setListener(OnItemClickListener listener){
        this.listener = listener;
    }

    /**
     * 设置数据
     */
    public void setData(List<LiveReviewInfo> liveReviewInfos,boolean isNotify){
        // Null or empty input keeps the previous entries, so setData(empty, true) rebuilds the old
        // tiles.
        if(liveReviewInfos!=null && liveReviewInfos.size()>0){
            //每次都是新的
            mLiveReviewInfos.clear();
            mLiveReviewInfos.addAll(liveReviewInfos);
        }
        // A rebuild happens only once a layout has been bound.
        if(isNotify && mContentLayout!=null)
        bindView(mContentLayout);
    }

    public int getCount() {
        return mLiveReviewInfos.size();
    }

    public Object getItem(int position) {
        return mLiveReviewInfos.get(position);
    }

    /**
     * Set at the end of bindView and used by setData to refresh.
     */
    private LinearLayout mContentLayout;

    public void bindView(LinearLayout gallery) {
        // Children are pooled before removeAllViews so their views can be reused. Pooled views
        // that are not taken in this pass stay in the pool.
        int childCount = gallery.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = gallery.getChildAt(i);
            viewPools.add(childAt);
        }
        gallery.removeAllViews();
        LinearLayout.LayoutParams lp = getViewLayout();

        for (int i = 0; i < getCount(); i++) {
            // For example, three old children and five entries reuse three views and inflate two.
            // All tiles in one pass share a single LayoutParams instance.
            gallery.addView(getView(i, getViewFormPools()), lp);
        }
        mContentLayout = gallery;
    }

    private View getViewFormPools() {
        View view = null;
        if (viewPools.size() > 0) {
            // remove takes from the head of the list, so views are reused in the order they were
            // pooled.
            view = viewPools.remove();
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.list_item_live_review, null);
        }
        // Clearing the tag makes getView build a new ViewHolder for each pooled view instead of
        // reading an old tag.
        view.setTag(null);
        return view;
    }

    private LinearLayout.LayoutParams getViewLayout() {
        int dip2px = DeviceUtils.dip2px(mContext, width);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dip2px, dip2px);
        lp.leftMargin = DeviceUtils.dip2px(mContext, margin);
        lp.rightMargin = DeviceUtils.dip2px(mContext, margin);
        return lp;

    }

    public View getView(int position, View convertView) {
        ViewHolder holder;
        // A null convertView is inflated. Otherwise the holder comes from the tag, and a null tag,
        // as on pooled views, leads to a new holder that sets the tag itself.
        if(convertView == null){
            holder = null;
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_live_review, null);
        }
        else{
            holder = (ViewHolder) convertView.getTag();
        }
        if (holder == null)
            holder = new ViewHolder(convertView);
        holder.bindData(position, (LiveReviewInfo) getItem(position));
        return convertView;
    }

    class ViewHolder{

        ZSImageView reviewImageIv;
        TextView reviewTitleTv;

        public ViewHolder(View convertView){
            reviewImageIv = (ZSImageView)convertView.findViewById(R.id.livereview_image);
            reviewTitleTv = (TextView)convertView.findViewById(R.id.livereview_count);
            convertView.setTag(this);
        }

        public void bindData(final int position, final LiveReviewInfo info){
            // The thumbnail uses the live-end circle config, with the big default head as its
            // placeholder.
            reviewImageIv.setImageURL(info.getLiveThumb(),
                    ZSImageOptions.getLiveEndConfigCircle(mContext, R.drawable.live_default_head_big, 10));
            LiveAnchorInfo anchorInfo = info.getAnchorInfo();
            // Without anchor info the count text is cleared.
            if(anchorInfo!=null){
                reviewTitleTv.setText(anchorInfo.getWatchCount() + "人看过");
            } else {
                reviewTitleTv.setText("");
            }
            // With no listener, the click handler is cleared so a reused view keeps no old action.
            // The inner check reads the field at tap time, so setListener(null) after binding
            // stops callbacks.
            if(listener!=null){
                reviewImageIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(position,info);
                        }
                    }
                });
            } else {
                reviewImageIv.setOnClickListener(null);
            }
        }
    }

    /**
     * Receives the tile's position and its entry.
     */
    public interface OnItemClickListener {
        public void onItemClick(int position, LiveReviewInfo bean);
    }
}
