/*
 * Backs a list view with a list of image path strings: getView inflates a row layout once per
 * recycled view, keeps its ImageView in a ViewHolder tag, and loads each position's path over HTTP
 * through PhotoUtils. The list is held by reference, so changes made through this adapter or by
 * the caller alter what it shows.
 */
package com.veldania.priritor.circle.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.veldania.priritor.R;
import com.veldania.priritor.im.util.MyDisplayImageOption;
import com.veldania.priritor.im.util.PhotoUtils;

import java.util.List;

/**
 * 选中的图片列表
 */
public class ImagesAdapter extends BaseAdapter
{

	private Context context;
	private List<String> bolgImageList;

	/**
	 * 初始化选择图片的adapter
	 */
	public ImagesAdapter(Context context, List<String> images)
	{
		this.context = context;
		this.bolgImageList = images;

	}

	@Override
	public int getCount()
	{
		return bolgImageList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return bolgImageList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		// A recycled row already carries the holder set on its first inflation, so findViewById
		// runs once per row view.
		if(convertView == null)
		{
			convertView = View.inflate(context, R.layout.images_item, null);
			holder = new ViewHolder();
			holder.imgBtn_bolg_image = (ImageView) convertView.findViewById(R.id.imgBtn_bolg_image);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		// Runs for new and recycled rows alike, so a reused ImageView is pointed at this
		// position's path.
		PhotoUtils.showCard(PhotoUtils.UriType.HTTP, bolgImageList.get(position), holder.imgBtn_bolg_image,
				MyDisplayImageOption.defaultOption);
		return convertView;
	}

	public void addItemPaht(String path)
	{
		// Unlike setData, this does not notify observers; the view refreshes only after
		// notifyDataSetChanged is called.
		bolgImageList.add(path);
	}

	public void setData(List<String> bolgImageList)
	{
		this.bolgImageList = bolgImageList;
		notifyDataSetChanged();
	}

	public void clearBolgImageItem()
	{
		if(null != bolgImageList)
			bolgImageList.clear();
	}

	public List<String> getBolgImageList()
	{
		return bolgImageList;
	}

	public void clearBolgImageItem(String path)
	{
		// Removes the first element equal to path; an absent path leaves the list unchanged.
		if(null != bolgImageList && null != path)
			bolgImageList.remove(path);
	}

	public static class ViewHolder
	{
		public String bolgImagePath;
		ImageView imgBtn_bolg_image;
	}
}
