/*
 * Shows group chats two to a page in a ViewPager that can be swiped around repeatedly. setList
 * pairs the groups into BusinessIMGroupPart objects and appends an empty part when the total
 * exceeds 10. getCount repeats the pages 100 times, and instantiateItem folds each position back
 * with a modulo. Page index 5 is drawn as a "more" page showing the total; every other page fills
 * two item slots and hides an empty one. Taps go to OnItemClickListener with the tapped group, or
 * with null from the more page.
 */
package com.priritor.business.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.priritor.business.models.BusinessIMGroup;
import com.priritor.special.utils.NumberUtils;
import com.veldania.priritor.R;
import com.veldania.priritor.countUtils.AppInfoUtils;

import java.util.ArrayList;
import java.util.List;

public class BusinessIMGroupPageAdapter extends PagerAdapter {
	private List<BusinessIMGroupPart> mList = new ArrayList<BusinessIMGroupPart>();
	private Context ctx;
	private ImageLoader imgLoader;
	private DisplayImageOptions options;
	private OnItemClickListener mOnItemClickListener;
	/**
	 * Taken from the first group in setList; it is shown on the more page and decides whether the
	 * extra part is appended.
	 */
	private int mTotal_count;
	public interface OnItemClickListener{
		/**
		 * item is null when the more page is tapped.
		 */
		public void onItemClick(BusinessIMGroup item);
	}
	
	/**
	 * Number of real pages, without the 100-fold repetition used by getCount.
	 */
	public int getDataCount() {
		return mList.size();
	}

	public BusinessIMGroupPageAdapter(Context ctx){
		this.ctx = ctx;
		imgLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true)
                .showImageOnLoading(R.drawable.cloud_pingtai_default_cion).showImageForEmptyUri(R.drawable.cloud_pingtai_default_cion).showImageOnFail(R.drawable.cloud_pingtai_default_cion)
                .displayer(new SimpleBitmapDisplayer()).build();
	}
	
	/**
	 * A single page is returned as is, so it cannot be swiped round. Otherwise, e.g. 3 pages give
	 * 300 positions, and an empty list gives 0.
	 */
	@Override
	public int getCount() {
		if (mList.size() == 1) {
			return 1;
		}
		return mList.size() * 100;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	/**
	 * POSITION_NONE makes the pager rebuild every page after notifyDataSetChanged, so pairs from a
	 * new setList appear.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// Folds the large position onto a real page, e.g. position 203 with 3 pages is page 2.
		final int pos = position % mList.size();
		
		View contentView = null;
		
		// With ten groups, setList makes pages 0 to 4 from the pairs, and the empty part appended
		// for a total above 10 becomes page 5, the one drawn here.
		if (pos == 5) {
			contentView = View.inflate(ctx, R.layout.business_im_group_viewpager_empty_item, null);
			TextView tv_title_more_im = (TextView) contentView.findViewById(R.id.tv_title_more_im);
			// The total is formatted by NumberUtils.addComma and inserted as bold HTML text.
			String text = "更多 <b><tt><font color='#3F51B5'>"+NumberUtils.addComma(""+mTotal_count)+"</font></tt></b> 个群聊，点击这里查看";
			tv_title_more_im.setText(Html.fromHtml(text));
			contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                    	mOnItemClickListener.onItemClick(null);
                    }
                }
            });
		} else {
			contentView = View.inflate(ctx, R.layout.business_im_group_viewpager_item, null);
			View item1 = contentView.findViewById(R.id.item1);
			View item2 = contentView.findViewById(R.id.item2);
			
			ViewHolder vh1 = new ViewHolder();
			ViewHolder vh2 = new ViewHolder();
			
			initViewHolder(vh1, item1);
			initViewHolder(vh2, item2);
			
			item1.setBackgroundResource(R.drawable.circle_list_item_selector);
			item2.setBackgroundResource(R.drawable.circle_list_item_selector);
			// Slot 0 and slot 1 of the same part fill the first and second item views.
			setViewData(vh1, pos,0);
			setViewData(vh2, pos,1);
		}
		container.setBackgroundResource(com.zensarix.sdk.R.color.white);
		container.addView(contentView);
		return  contentView;
	}
	
	class ViewHolder {
		public View contentView;
		public ImageView logoIv;
		public TextView nameTv;
		public TextView countTv;
		public TextView btnJoin;
	}
	
	/**
	 * instantiateItem returns the page view itself, so isViewFromObject compares it directly and
	 * removal casts it back.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View)object);
	}
	private void initViewHolder(ViewHolder vh, View contentView){
		vh.contentView = contentView;
		vh.logoIv = (ImageView) contentView.findViewById(R.id.group_logo_img);
		vh.nameTv = (TextView) contentView.findViewById(R.id.group_name_tv);
		vh.countTv = (TextView) contentView.findViewById(R.id.group_count_tv);
		vh.btnJoin = (TextView) contentView.findViewById(R.id.btn_join);
	}
	
	/**
	 * A null slot, such as the second slot of an odd final pair, hides that item view instead of
	 * leaving it visible.
	 */
	private void setViewData(final ViewHolder vh, int pageIndex, int partIndex) {
		final BusinessIMGroup item = mList.get(pageIndex).mBusinessIMGroups[partIndex];
		
		if (null != item) {
			vh.contentView.setVisibility(View.VISIBLE);
			vh.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
						mOnItemClickListener.onItemClick(item);
					}
                }
            });
			imgLoader.displayImage(item.getAvatar(), vh.logoIv, options);
			vh.nameTv.setText(item.getName());
			StringBuffer sBuffer = new StringBuffer();
			sBuffer.append(item.getCurrentMembers()).append("/").append(item.getMaxGroupMembers());
			vh.countTv.setText(sBuffer.toString());
			// The join button background depends on AppInfoUtils.isNewPririTor().
			vh.btnJoin.setBackgroundResource(AppInfoUtils.isNewPririTor() ? R.drawable.business_shape_im_red_bg : R.drawable.business_shape_im_blue_bg);
		} else {
		   vh.contentView.setVisibility(View.GONE);
        }
	}
	
	/**
	 * Pairs groups in order: indexes 0 and 1 form page 0, and 2 and 3 form page 1. With 5 groups,
	 * the third page holds only group 4 and has an empty second slot.
	 */
	public void setList(List<BusinessIMGroup> list){
		mList.clear();
		for (int i = 0; i < list.size(); i++) {
			BusinessIMGroup item =  list.get(i);
			if (i % 2 == 0) {
				BusinessIMGroupPart part = new BusinessIMGroupPart();
				part.setPart1(item);
				int pos2 = i+1;
				if (pos2 < list.size()) {
					part.setPart2(list.get(pos2));
				}
				mList.add(part);
			}
		}
		// The total is read from the first group; an empty list gives 0.
		mTotal_count = list.isEmpty() ? 0 : list.get(0).getTotal_count();
		// For totals above 10, an extra part with two null slots is appended.
		if (mTotal_count > 10) {
			BusinessIMGroupPart	part = new BusinessIMGroupPart();
			mList.add(part);
		}
		notifyDataSetChanged();
	}
	
	public void setOnItemClickListener(OnItemClickListener listener){
		mOnItemClickListener = listener;
	}
	
	/**
	 * Holds up to two groups for one page; a slot left unset stays null.
	 */
	public class BusinessIMGroupPart{
		public  BusinessIMGroup mBusinessIMGroups[];
		public BusinessIMGroupPart() {
			mBusinessIMGroups = new BusinessIMGroup[2];
		}
		public void setPart1(BusinessIMGroup item){
			mBusinessIMGroups[0] = item;
		}
		public void setPart2(BusinessIMGroup item){
			mBusinessIMGroups[1] = item;
		}
	}

}
