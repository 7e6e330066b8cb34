/*
 * Shows a horizontal row of avatar images, one for each image URI string in the list, using the
 * shared image loader from PhotoUtils. Each bound item first shows the default head drawable, then
 * starts an async load unless its string is null or empty. The width of created item views is read
 * after layout and returned by getItemWidth.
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
import com.veldania.priritor.ui.RoundRectImageView;

import java.util.ArrayList;

public class IconHorizontalAdapter extends
		RecyclerView.Adapter<IconHorizontalAdapter.ViewHolder> {

	/**
	 * Each entry is an image URI; a null or empty entry shows only the default head.
	 */
	private ArrayList<String> mIconIDs;
	private Context mContext;
	private int itemWidth;

	public IconHorizontalAdapter(Context context, ArrayList<String> list) {
		this.mIconIDs = list;
		this.mContext = context;
	}

	/**
	 * Replaces the list by reference and redraws every item.
	 */
	public void setData(ArrayList<String> list) {
		this.mIconIDs = list;
		notifyDataSetChanged();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		final View view = LayoutInflater.from(mContext).inflate(
				R.layout.im_horiztal_list_item, parent, false);
		// The width is only known after layout, so it is read in a posted runnable; each newly
		// created view overwrites the value.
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
	public void onBindViewHolder(ViewHolder holder, int position) {
		if (TextUtils.isEmpty(mIconIDs.get(position))) {
			// Cancelling stops a pending load started for a recycled view from later replacing the
			// default image.
			PhotoUtils.getImageLoader().cancelDisplayTask(holder.mImage);
			holder.mImage.setImageResource(R.drawable.default_head);
			return;
		}
		holder.mImage.setImageResource(R.drawable.default_head);
		PhotoUtils.getImageLoader().displayImage(mIconIDs.get(position),
				holder.mImage, null, null);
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

	/**
	 * Returns 0 until at least one created item view has been laid out.
	 */
	public int getItemWidth() {
		return itemWidth;
	}
}
