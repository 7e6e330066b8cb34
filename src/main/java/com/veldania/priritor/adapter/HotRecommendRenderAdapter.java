/*
 * Lays out recommendation items as a horizontal row of child views inside a caller-supplied
 * LinearLayout rather than through a list widget. bindView moves the layout's current children
 * into a pool, builds one view per item through getView, and remembers the layout so
 * setDataWithNotify can rebuild it in place later. getView fills each view from a
 * MyCommunityListBean, and clicks are reported through an optional OnItemClickListener.
 */
package com.veldania.priritor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.ZSImageOptions;
import com.facebook.drawee.view.ZSImageView;
import com.veldania.priritor.R;
import com.veldania.priritor.activeshow.module.CommunityBean.MyCommunityListBean;
import com.veldania.priritor.common.utils.Utils;
import com.veldania.priritor.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class HotRecommendRenderAdapter {

	private final Context mContext;
	private final LayoutInflater mFactory;
	private List<MyCommunityListBean> mDatas = new ArrayList<MyCommunityListBean>();
	OnItemClickListener listener;

    // View cache
    LinkedList<View> viewPools = new LinkedList<View>();
    
    /**
     * Reuses a pooled view when one exists, otherwise inflates a new one; the tag is cleared so
     * getView builds a fresh ViewHolder for it.
     */
    View getFromPool(int position) {
        View view;
        if (viewPools.size() > 0) {
            view = viewPools.remove();
        } else {
            view = mFactory.inflate(R.layout.listitem_hotrecommend_item, null);
        }
        view.setTag(null);
        return view;
    }
    
    /**
     * Only views bound after this call get the click handler, because getView attaches it while
     * binding.
     */
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }
    
    /**
     * Children are pooled before removeAllViews so the same views are refilled instead of
     * re-inflated on every rebind.
     */
    public void bindView(LinearLayout view) {
        int count = view.getChildCount();
        for (int i = 0; i < count; i++) {
            View v = view.getChildAt(i);
            viewPools.add(v);

        }
        view.removeAllViews();
        int height = DeviceUtil.dip2px(mContext, 82f);
        int width  = DeviceUtil.dip2px(mContext, 65f);
        
        // Every item gets the same fixed size of 65 by 82 dp plus 6 dp on each side.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.leftMargin  = DeviceUtil.dip2px(mContext, 6);
        params.rightMargin = DeviceUtil.dip2px(mContext, 6);
        for (int i = 0; i < getCount(); i++) {
            view.addView(getView(i, getFromPool(i)), params);
        }
        // Stored so that setDataWithNotify can rebind this same layout later.
        ll = view;
    }
    
    private LinearLayout ll;
    /**
     * The data is set before mContext is assigned, which works because no refresh is requested
     * here.
     */
    public HotRecommendRenderAdapter(Context context, List<MyCommunityListBean> data) {
		setDataWithNotify(data, false);
		mContext = context;
		mFactory = LayoutInflater.from(mContext);
	}
    
    /**
     * A null or empty list leaves the current data unchanged; the UI is rebuilt only when asked
     * and only after bindView has run at least once.
     */
    public void setDataWithNotify(List<MyCommunityListBean> data, boolean isRefreshUi){
    	if(data != null && data.size()>0){
    		mDatas.clear();
    		mDatas.addAll(data);
    	}
    	
    	if(isRefreshUi && ll!=null){
    		bindView(ll);
    	}
    }
    
    
	public int getCount() {
		return mDatas.size();
	}

    public MyCommunityListBean getItem(int position) {
		return mDatas.get(position);
	}

	public View getView(final int position, View contentView) {
		ViewHolder holder;
		if (contentView == null) {
			contentView = mFactory.inflate(R.layout.listitem_hotrecommend_item, null);
			holder = new ViewHolder(contentView);
		} else {
			holder = (ViewHolder) contentView.getTag();
		}
		if (holder == null) {
			holder = new ViewHolder(contentView);
		}

		final MyCommunityListBean sub = getItem(position);
		// Items with invokeType 0 show a fixed icon and label instead of the bean's logo and
		// keyword.
		if (sub.getInvokeType() != 0) {
			// 图片
			holder.ivIcon.setImageURL(sub.getLogo(), ZSImageOptions.getDefaultConfigCircle(mContext,
					R.drawable.default_small, Utils.dip2px(mContext, 10)));
			holder.tvTitle.setText(sub.getKeyword());
			
			if(sub.getMutuallyCount() > 0 ){
				holder.tvNumber.setVisibility(View.VISIBLE);
				int num = sub.getMutuallyCount();
				// The badge is capped, so a count of 150 is shown as 99.
				num = num > 99 ? 99 : num;
				holder.tvNumber.setText(String.valueOf(num));

			}else{
				holder.tvNumber.setVisibility(View.GONE);
			}
		} else {
			// 图片
			holder.ivIcon.setImageResource(R.drawable.more_selector);
			holder.tvTitle.setText("更多");
			holder.tvNumber.setVisibility(View.GONE);
		}
		
		// The handler sits on the inner clicker view and captures this position and bean.
		if (listener != null) {
			contentView.findViewById(R.id.clicker).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					listener.onItemClick(position, sub);
				}
			});
		}
		return contentView;
	}

	public void setView() {

	}

	public interface OnItemClickListener {
		public void onItemClick(int pos, MyCommunityListBean sub);
	}

	class ViewHolder {
		ZSImageView ivIcon;
		TextView tvTitle;
		TextView tvNumber;

		public ViewHolder(View v) {
			ivIcon = (ZSImageView)v.findViewById(R.id.listitem_recommend_image);
			tvTitle = (TextView)v.findViewById(R.id.listitem_recommend_title);
			tvNumber = (TextView)v.findViewById(R.id.my_comm_num);
			// Setting the tag here lets getView read the holder back from a view it receives.
			v.setTag(this);
		}
	}
}
