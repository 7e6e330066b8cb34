/*
 * Shows a list of short-video entries, each row with a title, a nickname, a circular avatar and a
 * cover image. setData swaps in a new item list and triggers a redraw, and getCount and getItem
 * read from that list. getView inflates item_dougou_sub only when no recycled view is given and
 * caches the child views in a ViewHolder stored as the view's tag. On every bind it sets the texts
 * and starts two Glide bitmap loads whose custom targets write into the cached views.
 */
package com.veldania.priritor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.priritor.special.models.DougouSubListInfo;
import com.veldania.priritor.R;
import com.veldania.priritor.utils.StringUtils;

import java.util.ArrayList;

/**
 * 短视频适配器
 *
 */
public class DuanShiPinHomeAdapter extends BaseAdapter implements View.OnClickListener {
	/**
	 * Starts empty, so getCount returns 0 until setData runs; setData stores the caller's list
	 * reference rather than a copy.
	 */
	private ArrayList<DougouSubListInfo> mDougouSubListInfos = new ArrayList<DougouSubListInfo>();
	private Context mContext;

	public DuanShiPinHomeAdapter(Context context) {
		mContext = context;
	}

	public interface OnRecyclerViewItemClickListener {

		void onItemClick(View view, DougouSubListInfo data);
	}

	/**
	 * notifyDataSetChanged makes the attached list view call getCount and getView again against
	 * the new list.
	 */
	public void setData(ArrayList<DougouSubListInfo> list) {
		mDougouSubListInfos = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDougouSubListInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return mDougouSubListInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row view is inflated and its children looked up only once; a recycled view brings
		// its ViewHolder back through getTag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_dougou_sub, null);
			holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DougouSubListInfo dougouSubListInfo = mDougouSubListInfos.get(position);
		holder.tv_title.setText(dougouSubListInfo.getTitle());
		// The nickname is passed through StringUtils.subMobileNum before display.
		holder.tv_name.setText(StringUtils.subMobileNum(dougouSubListInfo.getNickName()));

		final ViewHolder finalHolder = holder;
		// The avatar is loaded as a Bitmap so setResource can wrap it in a RoundedBitmapDrawable
		// with setCircular(true), giving a round, center-cropped photo; the placeholder shows
		// until the load finishes.
		Glide.with(mContext).asBitmap().load(dougouSubListInfo.getUserUrl())
				.apply(new RequestOptions().centerCrop()
						.placeholder(R.drawable.news_default_img_c))
				.into(new BitmapImageViewTarget(holder.iv_photo) {
					@Override
					protected void setResource(Bitmap resource) {
						RoundedBitmapDrawable circularBitmapDrawable =
								RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);

						circularBitmapDrawable.setCircular(true);
						finalHolder.iv_photo.setImageDrawable(circularBitmapDrawable);
					}
				});
		// The cover image keeps its own scaling (no centerCrop); a null bitmap is ignored, leaving
		// whatever the view already shows, such as the default_gray placeholder.
		Glide.with(mContext).asBitmap().load(dougouSubListInfo.getImg_url())
				.apply(new RequestOptions().placeholder(R.drawable.default_gray))
				.into(new BitmapImageViewTarget(holder.iv_img) {

                    @Override
                    protected void setResource(Bitmap resource) {
                        if (resource == null) return;
                        finalHolder.iv_img.setImageBitmap(resource);
                    }
                });

		return convertView;
	}

	@Override
	public void onClick(View v) {
	}
	
	/**
	 * Holds the four child views found once per inflated row, so rebinding a recycled row skips
	 * findViewById.
	 */
	static class ViewHolder {
		private ImageView iv_img, iv_photo;
		private TextView tv_title, tv_name;
	}
}
