package com.priritor.special.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.veldania.priritor.R;

import java.util.List;

/**
 * Feeds an AdapterView with a list of local image paths plus one trailing add-button cell, built
 * from one shared layout and reused through a ViewHolder stored as the view's tag. The list is the
 * caller's reference, and the mutators do not call notifyDataSetChanged, so the caller must do so.
 */
public class YuntTongPublishBlogImageAdapter extends BaseAdapter {

	private List<String> bolgImageList;
	private Context context;
	private DisplayImageOptions options;
	public static boolean isAdd = false;

	public YuntTongPublishBlogImageAdapter(Context context, List<String> bolgIamgeList) {
		this.context = context;
		this.bolgImageList = bolgIamgeList;
		// Caches on disk and in memory, shows default_small while loading, on failure or for an
		// empty URI, decodes as RGB_565, and scales to the exact view size.
		options = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true).showImageOnLoading(R.drawable.default_small).showImageOnFail(R.drawable.default_small)
				.showImageForEmptyUri(R.drawable.default_small).bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY).displayer(new SimpleBitmapDisplayer()).build();
	}

	@Override
	public int getCount() {
		// One extra cell for the add button; for example 2 paths give 3 cells, with the add cell
		// at position 2.
		return bolgImageList.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Only positions below the list size map to a path; the add cell's position is out of
		// range here.
		return bolgImageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// A new row is inflated and its views looked up once, and recycled rows take the holder
		// back from their tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.yt_bolg_image_item, null);
			holder = new ViewHolder();
			holder.imgBtn_bolg_image = (ImageButton) convertView.findViewById(R.id.imgBtn_bolg_image);
			holder.imgBtn_del_image = (ImageView) convertView.findViewById(R.id.del_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The position equal to the size is the add cell, and it returns early with the delete
		// icon hidden.
		if(position == bolgImageList.size()){
			holder.imgBtn_bolg_image.setImageResource(R.drawable.circle_follow_add_selector);
			holder.imgBtn_del_image.setVisibility(View.GONE);
			return convertView;
		}
		
		if (bolgImageList != null && bolgImageList.size() > 0) {
			// Recycled rows may come from the add cell, so the delete icon is made visible again
			// for an image.
			holder.imgBtn_del_image.setVisibility(View.VISIBLE);
			String imagePath = bolgImageList.get(position);
			ImageLoader.getInstance().displayImage("file://" + imagePath, holder.imgBtn_bolg_image, options);
			holder.bolgImagePath = imagePath;
		}
		return convertView;
	}

	public void addItemPaht(String path) {
		bolgImageList.add(path);
	}

	public boolean seletePaht(String path) {
		return bolgImageList.contains(path);
	}

	// remove all bolg image references
	public void clearBolgImageItem() {
		if (bolgImageList != null) {
			bolgImageList.clear();
		}
	}

	// get current bolg image path list
	public List<String> getBolgImageList() {
		return bolgImageList;
	}

	// remove bolg image reference
	public void clearBolgImageItem(String path) {
		if ((bolgImageList != null) && (path != null)) {
			bolgImageList.remove(path);
		}
	}

	public static class ViewHolder {
		ImageButton imgBtn_bolg_image;
		ImageView imgBtn_del_image;
		public String bolgImagePath;
	}

}
