/*
 * Builds the children of a LinearLayout directly, without a ListView. bindView moves the layout's
 * current children into a pool, clears the layout, and adds one fixed-size child per item, taking
 * views from the pool before inflating new ones. getView fills each child through its ViewHolder
 * and wires the clicker view to the listener. setDataWithNotify copies data into an internal list
 * and can rebind the layout remembered from the last bindView. The pool and that layout belong to
 * one instance, so one adapter drives one layout.
 */
package com.veldania.priritor.adapter.baselistadapter.platform;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.ZSImageOptions;
import com.facebook.drawee.view.ZSImageView;
import com.veldania.priritor.R;
import com.veldania.priritor.module.listmodule.HotRecommendItemBean;
import com.veldania.priritor.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Fills a LinearLayout with one child per item, recycling children through a pool owned by this
 * instance.
 */
public class PlatformHotRecommendRenderAdapter{
    // Item views recycled between bindView calls
    LinkedList<View> viewPools = new LinkedList<View>();
    /**
     * Caller lists are copied in by setDataWithNotify, so later changes to them do not reach this
     * list.
     */
    private List<HotRecommendItemBean.RecommendListBean> mDatas = new ArrayList<HotRecommendItemBean.RecommendListBean>();
    private final LayoutInflater mFactory;
    private final Context mContext;
    OnItemClickListener listener;
    private LinearLayout ll;

    public PlatformHotRecommendRenderAdapter(Context context, List<HotRecommendItemBean.RecommendListBean> mDatas) {
        // This runs before mContext and mFactory are assigned. It works because ll is still null
        // and isNotify is false, so no bind happens.
        setDataWithNotify(mDatas,false);
        this.mContext = context;
        mFactory = LayoutInflater.from(mContext);
    }

    View getFromPool(int position) {
        View view;
        if (viewPools.size() > 0) {
            // remove() takes the head of the list, so the oldest pooled view is reused first.
            view = viewPools.remove();
        } else {
            view = mFactory.inflate(R.layout.listitem_platform_hotrecommend_item, null);
        }
        // Clearing the tag makes getView build a new ViewHolder for reused views too, looking up
        // their children again.
        view.setTag(null);
        return view;
    }

    public void setListener(OnItemClickListener listener){
        this.listener = listener;
    }
    
    public void bindView(LinearLayout ll) {
        // The count is read before removeAllViews, which would otherwise make it zero.
        int count = ll.getChildCount();
        View child;
        for (int i = 0; i < count; i++) {
            child = ll.getChildAt(i);
            viewPools.add(child);
        }
        // Removing the children detaches the pooled views, so they can be added to a layout again.
        ll.removeAllViews();
        // The sizes are in dp and converted for the device's density: 76 high (80 - 4) and 55
        // wide, with 12 on each side, so each child takes 79 dp across.
        int itemContentHeight = DeviceUtil.dip2px(mContext, 80 - 4);
        int itemContentWidth = DeviceUtil.dip2px(mContext, 55);
        // A single params object is shared by every child added in this pass.
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(itemContentWidth, itemContentHeight);
        contentParams.leftMargin = DeviceUtil.dip2px(mContext, 12);
        contentParams.rightMargin = DeviceUtil.dip2px(mContext, 12);
        // Empty data leaves the layout empty, with all the old children kept in the pool.
        for (int i = 0; i < getCount(); i++) {
            View addView = getView(i, getFromPool(i));
            ll.addView(addView, contentParams);
        }
        // Remembered so setDataWithNotify can rebind it later.
        this.ll = ll;
    }

    public void setDataWithNotify(List<HotRecommendItemBean.RecommendListBean> mDatas, boolean isNotify) {
        // Null or empty input keeps the previous data, so this method cannot clear the strip.
        if(mDatas != null && mDatas.size() > 0){
            this.mDatas.clear();
            this.mDatas.addAll(mDatas);
        }
        // A rebind happens only after bindView has been called at least once.
        if(isNotify && ll != null){
            bindView(ll);
        }
    }

    public int getCount() {
        return mDatas.size();
    }

    public HotRecommendItemBean.RecommendListBean getItem(int i) {
        return mDatas.get(i);
    }

    public View getView(final int position, View view) {
        PlatformHotRecommendRenderAdapter.ViewHolder viewHolder;
        // bindView always passes a view from getFromPool, so this branch runs only for a caller
        // that passes null.
        if (view == null) {
            view = mFactory.inflate(R.layout.listitem_hotrecommend_item, null);
            viewHolder = new PlatformHotRecommendRenderAdapter.ViewHolder(view);
        } else {
            viewHolder = (PlatformHotRecommendRenderAdapter.ViewHolder) view.getTag();
        }
        // Covers pooled views, whose tags getFromPool cleared.
        if(viewHolder == null){
            viewHolder = new PlatformHotRecommendRenderAdapter.ViewHolder(view);
        }
        final HotRecommendItemBean.RecommendListBean item = getItem(position);
        viewHolder.ivIcon.setImageURL(item.getLogo(), ZSImageOptions.getDefaultConfigCircle(mContext, R.drawable.default_small , 10));
        viewHolder.tvTitle.setText(item.getKeyword());
        // Without a listener no handler is set here, and a reused view keeps any handler set in an
        // earlier bind.
        if(listener != null){
            view.findViewById(R.id.clicker).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The handler captures this bind's position and item, so it reports the entry
                    // shown at bind time.
                    listener.onItemClick(position, item);
                }


            });
        }
        return view;
    }


    public void setView(){

    }

    class ViewHolder {
        ZSImageView ivIcon;
        TextView tvTitle;


        public ViewHolder(View rootView) {
            ivIcon = (ZSImageView) rootView.findViewById(R.id.listitem_recommend_image);
            tvTitle = (TextView) rootView.findViewById(R.id.listitem_recommend_title);
            // Stored as the view's tag so getView can fetch the holder without new lookups.
            rootView.setTag(this);
        }
    }

   /**
    * Receives the index and the bean of the clicked entry.
    */
   public interface  OnItemClickListener{
        void onItemClick(int postion, HotRecommendItemBean.RecommendListBean bean);
    }


}
