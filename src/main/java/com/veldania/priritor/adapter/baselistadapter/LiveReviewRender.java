/*
 * Renders a replay list row: getConvertView looks up the title, watch-count, time and
 * private-marker views, and fitDatas fills them from the LiveItemBean at that position.
 */
package com.veldania.priritor.adapter.baselistadapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.live.model.LiveSortInfo;
import com.veldania.priritor.live.utils.DateUtils;
import com.veldania.priritor.module.listmodule.LiveItemBean;

public class LiveReviewRender extends ListTypeRender{

	private TextView mTime;

	private TextView mTitle;

	private TextView mWatchCount;

	private TextView mSecret;

	private LiveItemBean info;

	public LiveReviewRender(Context context, int listItemNum, int index,
			BaseListViewAdapter baseListViewAdapter) {
		super(context, listItemNum, index, baseListViewAdapter);
	}

	@Override
	public View getConvertView() {
		mConvertView = View.inflate(mContext, R.layout.live_review, null);
		mTitle = (TextView) mConvertView.findViewById(R.id.tv_live_title);
		mWatchCount = (TextView) mConvertView.findViewById(R.id.tv_watch_count);
		mTime = (TextView) mConvertView.findViewById(R.id.tv_time);
		mSecret=(TextView) mConvertView.findViewById(R.id.tv_secret);
		return super.getConvertView();
	}

	@Override
	public void fitDatas(int position) {
		super.fitDatas(position);
		info = (LiveItemBean) mAdaper.getItem(position);
		mTitle.setText(info.getTitle());
		// The count is turned into a string and inserted into the watch_count resource format.
		mWatchCount.setText(mContext.getString(R.string.watch_count,
				info.getWatchCount()+""));
		LiveSortInfo sort = info.getSortInfo();
		// Without sort info the time text is left unchanged.
		if (sort != null) {
			mTime.setText(DateUtils.convertDate(sort.getCreateTime()));
		}
		// Only isPrivate 1 shows the private marker; every other value hides it.
		if(1==info.getIsPrivate()){
			mSecret.setVisibility(View.VISIBLE);
		}else{
			mSecret.setVisibility(View.GONE);
		}
	}

}
