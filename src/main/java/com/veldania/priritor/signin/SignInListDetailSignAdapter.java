/*
 * Renders each sign-in record of a list as one row showing name, phone, gender, a sign-in block
 * and a sign-out block. getView inflates a row only when the list view offers no recycled one,
 * caches its child views in a ViewHolder stored as the row's tag, and then rebinds the row from
 * the SignInModel at its position. Rows are reused, so several visibilities are reset on each bind
 * before being hidden again, which stops state from an earlier record carrying over. Tapping the
 * phone number places a call through IntentUtil.
 */
package com.veldania.priritor.signin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.utils.IntentUtil;

import java.util.ArrayList;

/**
 * 描述:签到列表.
 */
public class SignInListDetailSignAdapter extends BaseAdapter {

	/**
	 * Held by reference, not copied: getCount, getItem and getView read this list directly on
	 * every call, so they always see its current contents.
	 */
	Context mContext;
	ArrayList<SignInModel> mList;

	public SignInListDetailSignAdapter(Context context,
			ArrayList<SignInModel> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so an id follows the slot rather than the record when
		// the list changes order.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		// A null convertView means no recycled row exists; only then is the layout inflated and
		// its views looked up, which keeps findViewById out of the scroll path.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LinearLayout.inflate(mContext,
					R.layout.ydy_sign_in_list_detail_signin_layout, null);

			viewHolder.ydy_sign_in_name_tv = (TextView) convertView
					.findViewById(R.id.ydy_sign_in_name_tv);
			viewHolder.ydy_sign_in_sex_icon_iv = (ImageView) convertView
					.findViewById(R.id.ydy_sign_in_sex_icon_iv);
			viewHolder.ydy_sign_in_sex_tv = (TextView) convertView
					.findViewById(R.id.ydy_sign_in_sex_tv);
			viewHolder.ydy_sign_in_phone_tv = (TextView) convertView
					.findViewById(R.id.ydy_sign_in_phone_tv);
			viewHolder.ydy_sign_in_phone_icon_iv = (ImageView) convertView
					.findViewById(R.id.ydy_sign_in_phone_icon_iv);

			// The sign-in and sign-out blocks reuse one sub-layout with the same child ids, so
			// each child is looked up inside its own container; searching from convertView would
			// return the sign-in block's view for both.
			View signin_view = convertView
					.findViewById(R.id.ydy_gign_in_detail_signin_view);
			viewHolder.ydy_sign_in_tv_in = (TextView) signin_view
					.findViewById(R.id.ydy_sign_in_include_tv);
			viewHolder.ydy_sign_in_desc_in_tv_in = (TextView) signin_view
					.findViewById(R.id.ydy_sign_in_desc_in_tv);
			viewHolder.ydy_sign_in_down_line_in = (TextView) signin_view
					.findViewById(R.id.ydy_sign_in_down_line);
			viewHolder.ydy_sign_in_desc_out_tv_in = (TextView) signin_view
					.findViewById(R.id.ydy_sign_in_desc_out_tv);
			viewHolder.ydy_sing_in_location_tv_in = (TextView) signin_view
					.findViewById(R.id.ydy_sing_in_location_tv);
			viewHolder.ydy_sign_in_out_view_in = (RelativeLayout) signin_view
					.findViewById(R.id.ydy_sign_in_out_view);

			View signout_view = convertView
					.findViewById(R.id.ydy_gign_in_detail_signout_view);
			// Kept as the whole container so the entire sign-out block can be shown or hidden at
			// once.
			viewHolder.ydy_sign_in_signout_view = convertView.findViewById(R.id.ydy_gign_in_detail_signout_view);
			viewHolder.ydy_sign_in_tv_out = (TextView) signout_view
					.findViewById(R.id.ydy_sign_in_include_tv);
			viewHolder.ydy_sign_in_down_line_out = (TextView) signout_view
					.findViewById(R.id.ydy_sign_in_down_line);
			viewHolder.ydy_sign_in_desc_in_tv_out = (TextView) signout_view
					.findViewById(R.id.ydy_sign_in_desc_in_tv);
			viewHolder.ydy_sign_in_desc_out_tv_out = (TextView) signout_view
					.findViewById(R.id.ydy_sign_in_desc_out_tv);
			viewHolder.ydy_sing_in_location_tv_out = (TextView) signout_view
					.findViewById(R.id.ydy_sing_in_location_tv);
			viewHolder.ydy_sign_in_out_view_out = (RelativeLayout) signout_view
					.findViewById(R.id.ydy_sign_in_out_view);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.ydy_sign_in_name_tv.setText(mList.get(position).nickname);
		viewHolder.ydy_sign_in_phone_tv.setText(mList.get(position).mobile);
		// Reset before the empty check because a recycled row may still carry GONE from an earlier
		// record that had no number.
		viewHolder.ydy_sign_in_phone_icon_iv.setVisibility(View.VISIBLE);
		String mobile = mList.get(position).mobile;
		if (mobile == null || mobile.length() == 0) {
			viewHolder.ydy_sign_in_phone_icon_iv.setVisibility(View.GONE);
		}
		// Re-attached on every bind so the listener captures this row's position; the number is
		// read again at click time, and an empty one just hides the phone icon instead of
		// dialling.
		viewHolder.ydy_sign_in_phone_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String phone = mList.get(position).mobile;
				if (phone != null && phone.length() != 0)
					IntentUtil.gotoCall(mContext, phone);
				else
					viewHolder.ydy_sign_in_phone_icon_iv
							.setVisibility(View.GONE);
			}
		});

		// 判断性别
		if (mList.get(position).sex.equals("男")) {
			// Only the exact value 男 gets the male icon and text; any other value, including an
			// empty string, is shown as female.
			viewHolder.ydy_sign_in_sex_icon_iv
					.setImageResource(R.drawable.ydy_sign_in_mail);
			viewHolder.ydy_sign_in_sex_tv.setText("男");
		} else {
			viewHolder.ydy_sign_in_sex_icon_iv
					.setImageResource(R.drawable.ydy_sign_in_femail);
			viewHolder.ydy_sign_in_sex_tv.setText("女");
		}

		// 处理签到逻辑
		SignInModel model = mList.get(position);
		viewHolder.ydy_sign_in_desc_in_tv_in.setText("签到");
		// An absent or empty sign-in address is replaced with placeholder text so the location
		// line is never blank.
		String add = model.sign_address;
		if (add == null || add.length() == 0)
			add = "未获取到地址";
		viewHolder.ydy_sing_in_location_tv_in.setText(add);

		// sign_status selects the sign-in block: "0" shows 未签到 in red and hides the time row, "1"
		// shows the time in black with the late tag hidden, "2" shows the time in red with the tag
		// set to 迟到.
		if (model.sign_status.equals("0")) {
			viewHolder.ydy_sign_in_tv_in.setText("未签到");
			viewHolder.ydy_sign_in_tv_in.setTextColor(mContext.getResources().getColor(R.color.ydy_sign_in_red));
			viewHolder.ydy_sign_in_out_view_in.setVisibility(View.INVISIBLE);
		} else if (model.sign_status.equals("1")) {
			// substring(11, 16) keeps characters 11 to 15; for a timestamp shaped like "yyyy-MM-dd
			// HH:mm:ss" that is "HH:mm", so sign_time must be at least 16 characters long.
			viewHolder.ydy_sign_in_tv_in.setText(model.sign_time.substring(11, 16));
			viewHolder.ydy_sign_in_tv_in.setTextColor(mContext.getResources().getColor(R.color.color_black_33));
			viewHolder.ydy_sign_in_desc_out_tv_in.setVisibility(View.INVISIBLE);
			viewHolder.ydy_sign_in_out_view_in.setVisibility(View.VISIBLE);
		} else if (model.sign_status.equals("2")) {
			viewHolder.ydy_sign_in_tv_in.setText(model.sign_time.substring(11, 16));
			viewHolder.ydy_sign_in_desc_out_tv_in.setText("迟到");
			viewHolder.ydy_sign_in_tv_in.setTextColor(mContext.getResources().getColor(R.color.ydy_sign_in_red));
			viewHolder.ydy_sign_in_desc_out_tv_in.setVisibility(View.VISIBLE);
			viewHolder.ydy_sign_in_out_view_in.setVisibility(View.VISIBLE);
		}
		// 处理签退逻辑
		viewHolder.ydy_sign_in_down_line_in.setVisibility(View.VISIBLE);
		// With no sign-out time recorded the block shows 未签退 in red and drops its time row without
		// consulting sign_out_status.
		if (model.sign_out_time == null || model.sign_out_time.length() <= 0) {
			viewHolder.ydy_sign_in_tv_out.setText("未签退");
			viewHolder.ydy_sign_in_tv_out.setTextColor(mContext.getResources().getColor(R.color.ydy_sign_in_red));
			viewHolder.ydy_sign_in_signout_view.setVisibility(View.VISIBLE);
			viewHolder.ydy_sign_in_out_view_out.setVisibility(View.GONE);
		}else{
			viewHolder.ydy_sign_in_desc_in_tv_out.setText("签退");
			String add_out = model.sign_out_address;
			if (add_out == null || add_out.length() == 0){
				add_out = "未获取到地址";
			}
			viewHolder.ydy_sing_in_location_tv_out.setText(add_out);
			viewHolder.ydy_sign_in_signout_view.setVisibility(View.VISIBLE);
			// Status "0" with a time present: if checkDayChange on the activity end time and the
			// current time returns false, the sign-out block and the line leading to it are
			// hidden; if true, the block reads 未签退 in red.
			if (model.sign_out_status.equals("0")) {
				if (!SignInListAdapter.checkDayChange(model.a_end_time,model.curr_time)) {
					viewHolder.ydy_sign_in_down_line_in.setVisibility(View.GONE);
					viewHolder.ydy_sign_in_signout_view.setVisibility(View.GONE);
				} else {
					viewHolder.ydy_sign_in_tv_out.setText("未签退");
					viewHolder.ydy_sign_in_tv_out.setTextColor(mContext.getResources().getColor(R.color.ydy_sign_in_red));
					viewHolder.ydy_sign_in_out_view_out.setVisibility(View.GONE);
				}
			} else if (model.sign_out_status.equals("1")) {
				// Same HH:mm cut as the sign-in time; "1" is black with the tag hidden, "2" is red
				// with the tag shown.
				viewHolder.ydy_sign_in_tv_out.setText(model.sign_out_time.substring(11, 16));
				viewHolder.ydy_sign_in_desc_out_tv_out.setVisibility(View.INVISIBLE);
				viewHolder.ydy_sign_in_tv_out.setTextColor(mContext.getResources().getColor(R.color.color_black_33));
				viewHolder.ydy_sign_in_out_view_out.setVisibility(View.VISIBLE);
			} else if (model.sign_out_status.equals("2")) {
				viewHolder.ydy_sign_in_tv_out.setText(model.sign_out_time.substring(11, 16));
				viewHolder.ydy_sign_in_desc_out_tv_out.setVisibility(View.VISIBLE);
				viewHolder.ydy_sign_in_tv_out.setTextColor(mContext.getResources().getColor(R.color.ydy_sign_in_red));
				viewHolder.ydy_sign_in_out_view_out.setVisibility(View.VISIBLE);
			}
		}
		// The sign-out block is last in the row, so its trailing line is made invisible while
		// still keeping its space.
		viewHolder.ydy_sign_in_down_line_out.setVisibility(View.INVISIBLE);
		return convertView;
	}

	/**
	 * One per inflated row, reached through the row's tag; fields ending in _in belong to the
	 * sign-in block and those ending in _out to the sign-out block, since both blocks share the
	 * same child ids.
	 */
	class ViewHolder {
		// name phone
		TextView ydy_sign_in_name_tv;
		TextView ydy_sign_in_phone_tv;
		ImageView ydy_sign_in_phone_icon_iv;

		// gender
		ImageView ydy_sign_in_sex_icon_iv;
		TextView ydy_sign_in_sex_tv;

		// signin view
		TextView ydy_sign_in_tv_in;
		TextView ydy_sign_in_desc_in_tv_in;
		TextView ydy_sign_in_down_line_in;
		TextView ydy_sign_in_desc_out_tv_in;
		TextView ydy_sing_in_location_tv_in;
		RelativeLayout ydy_sign_in_out_view_in;

		//singout view
		View ydy_sign_in_signout_view;
		TextView ydy_sign_in_tv_out;
		TextView ydy_sign_in_down_line_out;
		TextView ydy_sign_in_desc_in_tv_out;
		TextView ydy_sign_in_desc_out_tv_out;
		TextView ydy_sing_in_location_tv_out;
		RelativeLayout ydy_sign_in_out_view_out;
	}
}
