/*
 * Shows goods search results in a layout chosen by the caller, filling in a title, market price
 * and thumbnail for each row. Callers can also append further results or clear the list.
 */
package com.priritor.platform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priritor.platform.module.GoodsInfo;
import com.veldania.priritor.R;
import com.veldania.priritor.utils.MyImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SearchGoodsAdapter extends BaseAdapter {

	private Context context;
	private List<GoodsInfo> list;
	private int itemLayout;

	public SearchGoodsAdapter(Context context, List<GoodsInfo> list, int itemLayout) {
		this.context = context;
		// A null list is replaced by an empty ArrayList, so the later methods always have a list
		// to work on.
		this.list = list != null ? list : new ArrayList<GoodsInfo>();
		this.itemLayout = itemLayout;
	}

	private void setTextContent(View view, int position) {
		// A null element fails the instanceof check, which leaves a recycled row showing its
		// previous content.
		Object o = list.get(position);
		TextView txtTitle = (TextView) view.findViewById(R.id.search_item_text);
		ImageView goodsPic = (ImageView) view.findViewById(R.id.iv_goods_pic);
		if (o instanceof GoodsInfo) {
			GoodsInfo goodsInfo = (GoodsInfo) o;
			txtTitle.setText(goodsInfo.getTitle());
			((TextView) view.findViewById(R.id.search_item_desc)).setText(goodsInfo.getMarketprice());
			MyImageLoader.imageLoader.displayImage(goodsInfo.getThumb(), goodsPic, MyImageLoader.communityOptions);
		}
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list != null ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			// Views are looked up by id on every bind rather than cached, so the item layout must
			// contain search_item_text, search_item_desc and iv_goods_pic.
			view = LayoutInflater.from(context).inflate(itemLayout, null);
		}
		setTextContent(view, position);
		return view;
	}

	public void addMore(List<GoodsInfo> moreList) {
		// Empty batches are ignored, so they trigger no redraw.
		if (moreList.size() > 0) {
			list.addAll(moreList);
			notifyDataSetChanged();
		}
	}
	
	public void addTop(List<GoodsInfo> topList) {
		if (topList.size() > 0) {
			list.addAll(topList);
			notifyDataSetChanged();
		}
	}

	public void clearData() {
		// Empties the list without notifying, so the view updates only after a later notify, such
		// as addMore with a non-empty list.
		list.clear();
	}
}
