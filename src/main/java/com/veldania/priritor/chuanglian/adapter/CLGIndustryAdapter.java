/*
 * Binds industry entries to rows that each show a rounded icon and the industry name. The adapter
 * itself is the click listener of every row. onBindViewHolder stores the row's position in its
 * view tag, and onClick reads that tag back, looks up the entry and hands it to the
 * NavItemClickListener set by the caller.
 */
package com.veldania.priritor.chuanglian.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.veldania.priritor.R;
import com.veldania.priritor.activeshow.activity.InCommunityActivity;
import com.veldania.priritor.chuanglian.net.module.ChuangLianGouMainListIndustryBean;
import com.veldania.priritor.utils.MyImageLoader;
import com.veldania.priritor.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CLGIndustryAdapter extends RecyclerView.Adapter<CLGIndustryAdapter.ViewHolder> implements View.OnClickListener {

	private Context mContext;
	private List<ChuangLianGouMainListIndustryBean> data;
	private final DisplayImageOptions mBuild;

	public CLGIndustryAdapter(Context context) {
		this.mContext = context;
		this.data = new ArrayList<>();
		// These options are shared by all rows. They show a gray placeholder while loading, on
		// failure and for an empty URL, and they cache in memory and on disk. RGB_565 uses half
		// the memory of ARGB_8888, and corners are rounded by 15 pixels.
		mBuild = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_gray)
				.showImageOnFail(R.drawable.default_gray)
    				.showImageOnLoading(R.drawable.default_gray)
				.cacheInMemory(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(15))
				.build();
	}

	/**
	 * The given list becomes the backing list as is, and every row is redrawn.
	 */
	public void setData(List<ChuangLianGouMainListIndustryBean> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	public void setNavItemClickListener(NavItemClickListener listener) {
		this.mNavItemClickListener = listener;
	}

	/**
	 * 接口回调
	 */
	private NavItemClickListener mNavItemClickListener;
	public interface NavItemClickListener {
		void onNavItemClickListener(ChuangLianGouMainListIndustryBean bean);
	}

	@Override
	public void onClick(View v) {
		// Clicks are ignored until a listener is set. The tag is the position written in
		// onBindViewHolder, and rows bound to a null entry carry a null tag.
		if (mNavItemClickListener != null && !StringUtils.isEmpty(v.getTag())) {
			int position = (int) v.getTag();
			ChuangLianGouMainListIndustryBean bean = data.get(position);
			if (data != null) {
				mNavItemClickListener.onNavItemClickListener(bean);
			}
		}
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

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mContext)
				.inflate(R.layout.business_item_community, parent, false);
		ViewHolder viewHolder = new ViewHolder(view);
		// One listener serves all rows, and the clicked row is found from its tag, not from the
		// holder.
		view.setOnClickListener(this);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		ChuangLianGouMainListIndustryBean bean = data.get(position);
		if (null != bean) {

			String logo = bean.getIndustry_icon();
			// The icon is requested through ImageLoader with InCommunityActivity's options, then
			// displayed with this adapter's rounded options.
			ImageLoader.getInstance().loadImage(logo, InCommunityActivity.options, null);
			MyImageLoader.imageLoader.displayImage(logo, holder.ivLogo, mBuild);

			String title = bean.getIndustry_name();
			holder.tvTitle.setText(title);
			holder.itemView.setTag(position);
		} else {
			// A recycled row is cleared so it shows no old icon, title or click target.
			MyImageLoader.imageLoader.displayImage(null, holder.ivLogo, mBuild);
			holder.tvTitle.setText("");
			holder.itemView.setTag(null);
		}
	}

	@Override
	public int getItemCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public long getItemId(int position) {
		// Each item's id is its position.
		return position;
	}

}
