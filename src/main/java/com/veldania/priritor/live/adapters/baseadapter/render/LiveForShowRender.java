/*
 * Binds one list row for a recorded broadcast. getConvertView inflates the row, caches its views
 * and fixes the thumbnail ratio at 2.5. fitDatas fills them from a LiveForshow, including the
 * start date, participant count, duration, title and charge badge. Items of any other type leave
 * the row untouched.
 */
package com.veldania.priritor.live.adapters.baseadapter.render;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.uil.ZSImageOptions;
import com.facebook.drawee.uil.ZSImageView;
import com.veldania.priritor.live.R;
import com.veldania.priritor.live.adapters.baseadapter.ListTypeRender;
import com.veldania.priritor.live.adapters.baseadapter.ListViewAdapter;
import com.veldania.priritor.live.model.LiveForshow;

import java.text.SimpleDateFormat;
import java.util.Formatter;
import java.util.Locale;

public class LiveForShowRender extends ListTypeRender {
	private TextView tvTitle;
	private ZSImageView image;
	private TextView totalTimeTv;
	private TextView createTimeTv;
	private TextView watcherCountTv;
	private TextView tagName;
	private ImageView tagImage;

	public LiveForShowRender(Context mContext, ListViewAdapter mAdaper) {
		super(mContext, mAdaper);
	}

	public View getConvertView() {
		mConvertView = View.inflate(mContext, R.layout.listitem_livereview,
				null);
		image = findView(mConvertView, R.id.reivew_image);
		tvTitle = findView(mConvertView, R.id.reivew_title);
		watcherCountTv = findView(mConvertView, R.id.reivew_watchcount);
		totalTimeTv = findView(mConvertView, R.id.reivew_total_time);
		createTimeTv = findView(mConvertView, R.id.reivew_createtime);
		tagImage = findView(mConvertView,R.id.review_tag_image);
		image.setAspectRatio((float) 2.5);
		return mConvertView;
	}

	public void fitDatas(final int position) {
		super.fitDatas(position);
		Object object = mAdaper.getItem(position);
		// A non-LiveForshow item skips the whole binding, so the views keep whatever the previous
		// item set.
		if (object instanceof LiveForshow) {
			final LiveForshow item = (LiveForshow) object;
			image.setImageURL(
					item.getLiveThumb(),
					ZSImageOptions.getDefaultConfig(mContext,
							R.drawable.default_gray));
			String beginTime = item.getBeginTime();
			// An empty begin time leaves the date text unchanged. A non-numeric one makes
			// Long.valueOf throw a NumberFormatException.
			if (!TextUtils.isEmpty(beginTime)) {
				createTimeTv.setText(formatDate(Long.valueOf(beginTime)));
			}
			watcherCountTv.setText(String.valueOf(item.getWatchCount()) + "参与");
			long timeSpan = item.getTimeSpan();// 有可能是0;
			String  s = getHmTime(timeSpan);
			totalTimeTv.setText(s);
			if (item.getShowTitle() == 1) {
				tvTitle.setVisibility(View.VISIBLE);
				tvTitle.setText(item.getTitle());
			} else {
				tvTitle.setVisibility(View.INVISIBLE);
			}
			// Charge type 1 shows the paid badge and 3 the password badge. Any other value hides
			// the badge but keeps its space.
			if (item.getChargeType() == 1){
				tagImage.setImageResource(R.drawable.live_img_need_pay);
				tagImage.setVisibility(View.VISIBLE);
			} else if (item.getChargeType() == 3){
				tagImage.setImageResource(R.drawable.live_password);
				tagImage.setVisibility(View.VISIBLE);
			} else {
				tagImage.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public void fitEvents() {

	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Splits the value as minutes: 135 gives hour 2 and minute 15, shown as "02:15". 45 gives
	 * "00:45", and 0 gives "00:00". The int cast keeps only the low 32 bits of larger values.
	 */
	private String getHmTime(long durationMs) {
		int duration = (int) durationMs;
		int minute = duration % 60;
		int hour = duration / 60;
		StringBuilder ftime = new StringBuilder();
		// 格式化字符串
		Formatter f = new Formatter(ftime, Locale.getDefault());
		// 返回总时长
		return (hour > 0) ? f.format("%02d:%02d", hour, minute).toString() : f
				.format("00:%02d", minute).toString();
	}
	/**
	 * Formats an epoch-millisecond value as month, day, hour and minute in the China locale.
	 */
	private String formatDate(long time){
		return new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA).format(time);
	}

}
