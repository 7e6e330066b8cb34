/*
 * Shows community entries as a four-column grid of cells, with each logo sized as a square from
 * the screen width. getView reuses cell views through a ViewHolder kept in the view's tag. It
 * gives the logo and the dot-circle background the same layout params on every bind. It then fills
 * the cell in one of two ways, chosen by the item's local type: a normal entry with logo URL,
 * keyword and a capped count badge, or a fixed "更多" cell.
 */
package com.veldania.priritor.activeshow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.ZSImageOptions;
import com.facebook.drawee.view.ZSImageView;
import com.veldania.priritor.R;
import com.veldania.priritor.activeshow.module.CommunityBean;
import com.veldania.priritor.common.utils.Utils;
import com.veldania.priritor.net.DeviceInfo;
import com.veldania.priritor.utils.DeviceUtil;

import java.util.List;

public class CommGridAdapter extends BaseAdapter{
	
	private Context mContext;
	private int  itemTopPadding = 6;
	private int  itemLeftPadding = 10;
	private final int mLogoWidth;
	private final int mLogoHeight;
	private int viewPagerPadding = 5;
	private int columnNum = 4;
	private boolean isLastPage = false;
	private List<CommunityBean.MyCommunityListBean> mShowList;
	
	public CommGridAdapter(Context cxt,List<CommunityBean.MyCommunityListBean> showList,boolean isLastPage){
		this.mContext = cxt;
		this.mShowList = showList;
		this.isLastPage = isLastPage;
		// Takes away four cells' worth of left and right padding (10*2*4 = 80 dip) plus the
		// pager's padding on both sides (5*2 = 10 dip), 90 dip in all, then splits the rest into
		// columnNum parts; if the screen is 1080 px and the 90 dip convert to 270 px, each logo
		// gets (1080 - 270) / 4 = 202 px.
		mLogoWidth = ((DeviceInfo.getScreenWidth() - DeviceUtil.dip2px(mContext, 	itemLeftPadding*2*4 + viewPagerPadding * 2)) / columnNum) ;
		// Logos are square, so the height just copies the computed width.
		mLogoHeight = mLogoWidth;
	}

	@Override
	public int getCount() {
		
		return mShowList.size();
	}

	@Override
	public CommunityBean.MyCommunityListBean getItem(int position) {
		
		return mShowList.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			// Inflated with no parent, so the logo sizes come from the params set below rather
			// than from the layout's root.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.my_comm_item, null);
			holder.ivLogo = (ZSImageView) convertView.findViewById(R.id.my_comm_logo);
			holder.tvKeyword = (TextView) convertView.findViewById(R.id.my_comm_keyword);
			holder.tvNumber = (TextView) convertView.findViewById(R.id.my_comm_num);
			holder.bg_dot_circle = (ImageView) convertView.findViewById(R.id.bg_dot_circle);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Layout params are built and applied on every bind, because a recycled cell must still
		// get the computed size and the 10 dip side and 6 dip top/bottom margins.
		RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(mLogoWidth, mLogoHeight);
		rp.setMargins(DeviceUtil.dip2px(mContext, itemLeftPadding), DeviceUtil.dip2px(mContext, itemTopPadding), 
				DeviceUtil.dip2px(mContext, itemLeftPadding), DeviceUtil.dip2px(mContext, itemTopPadding));
		holder.ivLogo.setLayoutParams(rp);
		holder.bg_dot_circle.setLayoutParams(rp);
		
		CommunityBean.MyCommunityListBean item = getItem(position);
		// Local type 0 marks a normal community entry; any other value renders the "more" cell.
		if (item.getLocalType() == 0) {
			// Hidden explicitly because a recycled view may have last shown the "more" cell, where
			// this background is visible.
			holder.bg_dot_circle.setVisibility(View.GONE);
			holder.ivLogo.setImageURL(item.getLogo(), 
					ZSImageOptions.getDefaultConfigCircle(mContext,R.drawable.default_head, Utils.dip2px(mContext, 10.0F)));
			holder.tvKeyword.setText(item.getKeyword());
			if (item.getMutuallyCount() > 0) {
				holder.tvNumber.setVisibility(View.VISIBLE);
				int msgCount = item.getMutuallyCount();
				// The badge shows at most two digits, so a count of 150 displays "99".
				msgCount = msgCount > 99 ? 99 : msgCount;
				holder.tvNumber.setText(String.valueOf(msgCount));
			} else {
				holder.tvNumber.setVisibility(View.GONE);
			}
		}else{
			holder.bg_dot_circle.setVisibility(View.VISIBLE);
			holder.ivLogo.setImageResource(R.drawable.more_selector);
			holder.tvKeyword.setText("更多");
			// Cleared so a recycled cell that last showed a count badge does not keep it on the
			// "more" cell.
			holder.tvNumber.setVisibility(View.GONE);
		}
		return convertView;
	}
		
	
	class ViewHolder{
		
		ZSImageView ivLogo;
		TextView tvKeyword;
		TextView tvNumber;
		ImageView bg_dot_circle;
	}
}
