/*
 * Lists guide groups with an image, name and check mark, and lets the user toggle each one from
 * the check icon or by clicking the whole row. Both toggles flip isSelected on the shared
 * UserNewGuideInfo object, move selectedCount by one, report the new count through
 * OnItemCountListener and refresh the list. setDatas replaces the list and recounts it from
 * isDefaultSelected.
 */
package com.priritor.platform.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priritor.platform.newsouyue.module.firstleader.UserNewGuideInfo;
import com.squareup.picasso.Picasso;
import com.veldania.priritor.R;

import java.util.List;

public class GuideDialogAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
	private Context mContext;
	private List<UserNewGuideInfo> datas;

	/**
	 * The list is kept by reference and selectedCount starts at zero here, because only setDatas
	 * counts preselected items.
	 */
	public GuideDialogAdapter(Context context, List<UserNewGuideInfo> datas) {
		this.mContext = context;
		this.datas = datas;
	}

	/**
	 * Toggles change this count only by deltas. setDatas resets it and counts the new list
	 * rather than adding to the current value.
	 */
	private int selectedCount;
	private OnItemCountListener onItemCountListener;

	public void setOnItemCountListener(OnItemCountListener onItemCountListener) {
		this.onItemCountListener = onItemCountListener;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so the id passed to onItemClick carries no position, and
		// onItemClick ignores it.
		return 0;
	}

	public List<UserNewGuideInfo> getDatas() {
		return datas;
	}

	public void setDatas(List<UserNewGuideInfo> datas) {
		this.datas = datas;
		// The count is rebuilt and sent to the listener right away, even when no item is
		// preselected.
		selectedCount = 0;
		for (UserNewGuideInfo info : datas) {
			if (info.isDefaultSelected()) {
				selectedCount++;
			}
		}
		if (null != onItemCountListener) {
			onItemCountListener.onCheckedCount(selectedCount);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewholder viewholder;
		// New rows cache their views in a Viewholder tag and recycled rows reuse it, so fitData
		// must set every view for the item now shown.
		if (null == convertView) {
			viewholder = new Viewholder();
			convertView = View.inflate(mContext, R.layout.guide_item,
					null);
			viewholder.image = (ImageView) convertView
					.findViewById(R.id.tv_guide_item_image);
			viewholder.name = (TextView) convertView
					.findViewById(R.id.tv_guide_item_name);
			viewholder.marks = (TextView) convertView
					.findViewById(R.id.image_marks);
			viewholder.checked = (ImageView) convertView
					.findViewById(R.id.iv_guide_checked);

			convertView.setTag(viewholder);
		} else {
			viewholder = (Viewholder) convertView.getTag();
		}
		final UserNewGuideInfo info = datas.get(position);
		fitData(viewholder, info);
		bindListener(viewholder, convertView, info);
		return convertView;
	}

	private void fitData(Viewholder viewholder, UserNewGuideInfo info) {
		viewholder.name.setText(info.getGroupName());
		// Picasso shows default_gray while the image loads and also when loading fails.
		Picasso.with(mContext).load(info.getImage())
				.placeholder(R.drawable.default_gray)
				.error(R.drawable.default_gray).into(viewholder.image);
		// Only an isSelected value of 1 counts as selected. Any other value hides the marks view
		// and shows the unchecked icon.
		viewholder.marks
				.setVisibility(info.getIsSelected() == 1 ? View.VISIBLE : View.GONE);
		viewholder.checked
				.setImageResource(info.getIsSelected() == 1 ? R.drawable.guide_item_checked
						: R.drawable.guide_item_unchecked);
	}

	/**
	 * 绑定监听事件
	 */
	private void bindListener(Viewholder viewholder, View convertView,
			final UserNewGuideInfo info) {
		// The listener is rebound on every getView call, so a recycled check icon toggles the item
		// it now shows rather than the one it first held.
		viewholder.checked.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Flips 1 to 0 and any other value to 1, then moves the count by one in the same
				// direction.
				info.setIsSelected(info.getIsSelected() == 1 ? 0 : 1);
				if (info.getIsSelected() == 1) {
					selectedCount++;
				} else {
					selectedCount--;
				}
				if (null != onItemCountListener) {
					onItemCountListener.onCheckedCount(selectedCount);
				}
				// Redraws the rows so fitData shows the new state.
				notifyDataSetChanged();
			}
		});
	}

	class Viewholder {
		ImageView image;
		TextView name;
		TextView marks;
		ImageView checked;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Guards an empty list before indexing by position.
		if (getCount() <= 0)
			return;
		UserNewGuideInfo info = datas.get(position);
		info.setIsSelected(info.getIsSelected() == 1 ? 0 : 1);

		selectedCount = (info.getIsSelected() == 1) ? selectedCount + 1
				: selectedCount - 1;
		if (onItemCountListener != null) {
			onItemCountListener.onCheckedCount(selectedCount);
		}
		notifyDataSetChanged();
	}

	/**
	 * 回调接口
	 */
	public interface OnItemCountListener {
		void onCheckedCount(int count);
	}
}
