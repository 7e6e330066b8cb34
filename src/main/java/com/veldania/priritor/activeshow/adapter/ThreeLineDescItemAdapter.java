/*
 * Binds ThreeLineDescItem rows (logo, title, description, info line, subscribe button) into a
 * list. setData replaces the adapter's own list and addLast appends to it, and both refresh the
 * view. getView reuses rows through a ViewHolder and hands binding to setViewData. That method
 * hides empty text fields and routes subscribe-button taps to the registered onSubClickListener.
 */
package com.veldania.priritor.activeshow.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.ZSImageOptions;
import com.facebook.drawee.view.ZSImageView;
import com.veldania.priritor.R;
import com.veldania.priritor.activeshow.module.ThreeLineDescItem;
import com.veldania.priritor.adapter.baselistadapter.ListUtils;
import com.veldania.priritor.common.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ThreeLineDescItemAdapter extends BaseAdapter {

	onSubClickListener mListener;

	/**
	 * The adapter owns this list; setData and addLast copy element references into it, so later
	 * changes to the caller's list are not seen, while getDatas hands out this live list itself.
	 */
	private List<ThreeLineDescItem> myInterestList = new ArrayList<ThreeLineDescItem>();
	private Context mCtx;

	public void setOnSubClickListener(onSubClickListener listener) {
		mListener = listener;
	}

	public ThreeLineDescItemAdapter(Context mCtx,
			List<ThreeLineDescItem> myInterestList) {
		this.mCtx = mCtx;
		setData(myInterestList);
	}

	public void setData(List<? extends ThreeLineDescItem> list) {
		// A null or empty input leaves the adapter empty rather than keeping old rows.
		myInterestList.clear();
		if (!ListUtils.isEmpty(list)) {
			myInterestList.addAll(list);
		}
		// Notifies even when nothing changed, so an emptied list is redrawn too.
		notifyDataSetChanged();
	}

	public List<ThreeLineDescItem> getDatas() {
		return myInterestList;
	}

	public void addLast(List<? extends ThreeLineDescItem> list) {
		if (!ListUtils.isEmpty(list)) {
			myInterestList.addAll(list);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return myInterestList.size();
	}

	@Override
	public ThreeLineDescItem getItem(int position) {
		return myInterestList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(mCtx, R.layout.circle_list_item, null);
			holder = new ViewHolder();
			holder.iv_logo = (ZSImageView) convertView
					.findViewById(R.id.iv_logo);
			holder.tvDesc = (TextView) convertView.findViewById(R.id.desc);
			holder.tvInfo = (TextView) convertView.findViewById(R.id.info);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.title);
			holder.subBtn = (TextView) convertView.findViewById(R.id.sub_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Binding is done on every call, recycled or new, so no field keeps the previous row's
		// values.
		setViewData(holder, getItem(position));

		return convertView;
	}

	private void setViewData(ViewHolder vh, final ThreeLineDescItem item) {
		setTextNotEmpty(vh.tvDesc, item.getDesc());
		setTextNotEmpty(vh.tvInfo, item.getInfo());
		setTextNotEmpty(vh.tvTitle, item.getTitle());
		vh.iv_logo.setImageURL(
				item.getLogo(),
				ZSImageOptions.getDefaultConfigCircle(mCtx,
						R.drawable.default_small,
						Utils.dip2px(mCtx, 4.0F)));
		// A new listener is set on each bind so that a recycled row reports the item it currently
		// shows; taps are ignored while no listener is registered.
		vh.subBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onSubClick(item);
				}
			}
		});
		// showSub decides whether the button appears at all; hasSub then picks the grey "已订阅"
		// label or the blue "订阅" label.
		if (item.showSub()) {
			vh.subBtn.setVisibility(View.VISIBLE);
			if (item.hasSub()) {
				vh.subBtn.setText("已订阅");
				vh.subBtn.setTextColor(mCtx.getResources().getColor(R.color.gray_95));
			} else {
				vh.subBtn.setText("订阅");
				vh.subBtn.setTextColor(mCtx.getResources().getColor(R.color.blue_00a9eb));
			}
		} else {
			vh.subBtn.setVisibility(View.GONE);
		}
	}

	/**
	 * A null or empty string hides the view; otherwise the text is set and the view shown again,
	 * which undoes a hide left over from a recycled row.
	 */
	private void setTextNotEmpty(TextView view, String txt) {
		int visible = View.GONE;
		if (!TextUtils.isEmpty(txt)) {
			view.setText(txt);
			visible = View.VISIBLE;
		}
		view.setVisibility(visible);
	}

	private static class ViewHolder {
		ZSImageView iv_logo;
		TextView tvTitle;
		TextView tvDesc;
		TextView tvInfo;
		TextView subBtn;
	}

	/**
	 * Implemented by the host to react to a subscribe-button tap on the given row item.
	 */
	public interface onSubClickListener {
		void onSubClick(ThreeLineDescItem item);
	}
}
