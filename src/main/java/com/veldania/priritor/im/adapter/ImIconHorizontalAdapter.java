/*
 * Shows a horizontal row of avatar images for ChannelItem entries, taking each image URI from
 * getUrl, and reports taps on an image. A listener registered with setOnItemClickListener receives
 * the ChannelItem of the tapped image; with no listener, taps do nothing. Each item shows the
 * default head until its async load finishes. The width of created item views is read after layout
 * and returned by getItemWidth.
 */
package com.veldania.priritor.im.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veldania.priritor.R;
import com.veldania.priritor.im.util.PhotoUtils;
import com.veldania.priritor.module.ChannelItem;
import com.veldania.priritor.ui.RoundRectImageView;

import java.util.ArrayList;

public class ImIconHorizontalAdapter extends
		RecyclerView.Adapter<ImIconHorizontalAdapter.ViewHolder> {

	private ArrayList<ChannelItem> mIconIDs;
	private Context mContext;
	private int itemWidth;

	/**
	 * Stays null until setOnItemClickListener is called, and taps are ignored while it is null.
	 */
	private OnRecyclerViewItemClickListener mOnItemClickListener = null;

	public ImIconHorizontalAdapter(Context context, ArrayList<ChannelItem> list) {
		this.mIconIDs = list;
		this.mContext = context;
	}

	public void setData(ArrayList<ChannelItem> list) {
		this.mIconIDs = list;
		notifyDataSetChanged();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		final View view = LayoutInflater.from(mContext).inflate(
				R.layout.im_horiztal_item, parent, false);
		// Layout has not happened yet, so the width is read in a posted runnable; each new view
		// overwrites the stored width.
		view.post(new Runnable() {
			@Override
			public void run() {
				itemWidth = view.getWidth();
			}
		});

		// 创建一个ViewHolder
		ViewHolder holder = new ViewHolder(view);
		return holder;
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		if (TextUtils.isEmpty(mIconIDs.get(position).getUrl())) {
			// Cancelling keeps an earlier load for this recycled view from replacing the default
			// image.
			PhotoUtils.getImageLoader().cancelDisplayTask(holder.mImage);
			holder.mImage.setImageResource(R.drawable.default_head);
		} else {
			holder.mImage.setImageResource(R.drawable.default_head);
			PhotoUtils.getImageLoader().displayImage(
					mIconIDs.get(position).getUrl(), holder.mImage, null, null);
		}
		// A new click listener is set on every bind. The position is captured at bind time, but
		// the item is read from mIconIDs when the tap happens.
		holder.mImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 if (mOnItemClickListener != null) {
					 mOnItemClickListener.onItemClick(mIconIDs.get(position));
				 }
			}
		});
	}

	public void setOnItemClickListener(
			OnRecyclerViewItemClickListener mOnItemClickListener) {
		this.mOnItemClickListener = mOnItemClickListener;
	}

	/**
	 * 获取数据的数量
	 */
	@Override
	public int getItemCount() {
		return mIconIDs.size();
	}

	/**
	 * 自定义的ViewHolder，持有每个Item的的所有界面元素
	 */
	class ViewHolder extends RecyclerView.ViewHolder {

		RoundRectImageView mImage;

		public ViewHolder(View view) {
			super(view);
			mImage = (RoundRectImageView) view.findViewById(R.id.img_list_item);
		}
	}

	public int getItemWidth() {
		return itemWidth;
	}

	/**
	 * The tapped ChannelItem arrives typed as Object, so the callback must cast it.
	 */
	public interface OnRecyclerViewItemClickListener {
		public void onItemClick(Object object);
	}
}
