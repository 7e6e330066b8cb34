/*
 * Supplies the share targets for a share menu, each row showing a title and an icon. Each
 * constructor picks one NewShareType list from NewShareTypeHelper, based on Utils.isWX, a genhtml
 * flag with a URL, or a task type code. initFromShareTypes then turns that list into parallel
 * title, icon and id arrays. getCount, getItem and getView all index those arrays by position, and
 * they line up because they come from the same list.
 */
package com.priritor.platform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priritor.platform.utils.NewShareType;
import com.priritor.platform.utils.NewShareTypeHelper;
import com.veldania.priritor.R;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.utils.Utils;

import java.util.List;

public class NewShareAdapter extends BaseAdapter {

	private List<NewShareType> shareTypes;
	private final LayoutInflater mInflater;
	private Context context;
	private String[] mTitles;
	private int[] mIcons;
	private int[] mIds;

	public NewShareAdapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		if (Utils.isWX()) {
			shareTypes = NewShareTypeHelper.has微信And微博And邮件();
		} else {
			shareTypes = NewShareTypeHelper.re_share_names_code2();
		}
		initFromShareTypes();
	}

	/**
	 * Leaves all three arrays null when no list was chosen, which makes getCount return 0 and the
	 * menu empty.
	 */
	private void initFromShareTypes() {
		if (null != shareTypes) {
			mTitles = NewShareTypeHelper.getTitles(shareTypes);
			mIcons = NewShareTypeHelper.getDrawables(shareTypes);
			mIds = NewShareTypeHelper.getIds(shareTypes);
		}
	}

	/**
	 * When genhtml is true the choice rests on isWX alone. Otherwise an empty url chooses by isWX,
	 * and a non-empty url chooses first by whether StringUtils.isSuperSrp returns nonzero and then
	 * by isWX.
	 */
	public NewShareAdapter(Context context, boolean genhtml, String url) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		/* 是否生成网页，默认搜悦 */
		if (!genhtml) {
			if (StringUtils.isEmpty(url)) {
				if (Utils.isWX()) {
					shareTypes = NewShareTypeHelper.withoutQQ();
				} else {
					shareTypes = NewShareTypeHelper.re_share_names2();
				}
			} else {
				if (StringUtils.isSuperSrp(url, null) != 0) {
					if (Utils.isWX()) {
						shareTypes = NewShareTypeHelper.without网友推荐区AndQQ();
					} else {
						shareTypes = NewShareTypeHelper.without网友推荐区And腾讯();
					}
				} else {
					if (Utils.isWX()) {
						shareTypes = NewShareTypeHelper.withoutQQ();
					} else {
						shareTypes = NewShareTypeHelper.without腾讯();
					}
				}
			}
		} else {
			if (Utils.isWX()) {
				shareTypes = NewShareTypeHelper.without搜悦AndQQ();
			} else {
				shareTypes = NewShareTypeHelper.re_share_names2();
			}
		}
		initFromShareTypes();
	}

	/**
	 * 分享到
	 */
	public NewShareAdapter(Context context, String taskType) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		// An empty taskType returns before any list is chosen, so the adapter shows no items.
		if (StringUtils.isEmpty(taskType)) {
			return;
		}
		// Codes are matched as exact strings, and several codes share one list. Any code not
		// listed falls to the final else, which uses the same list as 40, 3 and 11.
		if (taskType.equals("9") || taskType.equals("4")
				|| taskType.equals("5")) {
			shareTypes = NewShareTypeHelper.hasAll();
		} else if (taskType.equals("8") || taskType.equals("17")) {
			shareTypes = NewShareTypeHelper.without搜悦And兴趣圈();
		} else if (taskType.equals("40") || taskType.equals("3")) {
			shareTypes = NewShareTypeHelper.without搜悦();
		} else if (taskType.equals("10")) {
			shareTypes = NewShareTypeHelper.without网友推荐区();
		} else if (taskType.equals("1") || taskType.equals("6")
				|| taskType.equals("7")) {
			shareTypes = NewShareTypeHelper.has微信And微博And邮件();
		} else if (taskType.equals("11")) {
			shareTypes = NewShareTypeHelper.without搜悦();
		} else if (taskType.equals("14")) {
			shareTypes = NewShareTypeHelper.without兴趣圈();
		} else if (taskType.equals("41")) {
			shareTypes = NewShareTypeHelper.without搜悦好友And第三方();
		} else if (taskType.equals("15")) {
			shareTypes = NewShareTypeHelper.without搜悦网友And网友推荐区();
		} else if (taskType.equals("16")) {
			shareTypes = NewShareTypeHelper.withThirdpartAndCircle();
		} else if (taskType.equals("43")) {
			shareTypes = NewShareTypeHelper.getShareVideoOption();
		} else if (taskType.equals("18")) {
			shareTypes = NewShareTypeHelper.noInteresse();
		} else if (taskType.equals("19")) {
			shareTypes = NewShareTypeHelper.without兴趣圈();
		} else if (taskType.equals("20")) {
			shareTypes = NewShareTypeHelper.without搜悦And兴趣圈();
		} else {
			shareTypes = NewShareTypeHelper.without搜悦();
		}
		initFromShareTypes();
	}

	@Override
	public int getCount() {
		// The id array length is the row count, and getView reads titles and icons at the same
		// positions.
		return mIds == null ? 0 : mIds.length;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Integer getItem(int position) {
		// Returns the share type id at this row, not the NewShareType object.
		return mIds[position];
	}

	private class ViewHolder {
		TextView share_way;
		ImageView share_icon;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Rows inflate priritor_sharemenu_item with the parent for layout params but without
		// attaching to it, and recycled rows reuse the tagged holder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.priritor_sharemenu_item,
					parent, false);
			holder.share_way = (TextView) convertView
					.findViewById(R.id.share_way);
			holder.share_icon = (ImageView) convertView
					.findViewById(R.id.share_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.share_way.setText(mTitles[position]);
		// mIcons holds drawable resource ids, which are resolved through the context's resources
		// on each bind.
		holder.share_icon.setImageDrawable(context.getResources().getDrawable(
				mIcons[position]));
		return convertView;
	}

}
