/*
 * Wraps a PopupWindow holding a three-item menu inflated from a layout. Callers build it, call
 * setOnMenuClick to route the send, rename and delete items to one callback, then show it below an
 * anchor or at a top-right position. Item clicks reach this class and are passed on to the
 * registered OnMenuClick.
 */
package com.veldania.priritor.circle.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.veldania.priritor.R;
import com.veldania.priritor.utils.DeviceUtil;

public class PersonalCenterImAlertMenu implements View.OnClickListener {
	private final Context mContext;
	private PopupWindow popupWindow;
	private OnMenuClick onMenuClick;
	private int locationX;
	private int locationY;

	public PersonalCenterImAlertMenu(Context context) {
		mContext = context;
		locationX = DeviceUtil.dip2px(context, 15);
		locationY = DeviceUtil.dip2px(context, 440);
		View view = View.inflate(context, R.layout.percenter_im_menu, null);
		popupWindow = new PopupWindow(
				view,
				context.getResources().getDimensionPixelOffset(
						R.dimen.space_175), ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true); // 设置popwindow点击pop以外是否消失
		popupWindow.setFocusable(true);
		ColorDrawable cd = new ColorDrawable(0x000000);
		// The fully transparent background drawable lets the outside-touch dismissal set above
		// take effect.
		popupWindow.setBackgroundDrawable(cd);
	}

	public PopupWindow getDialog() {
		return this.popupWindow;
	}

	// 获取菜单点击监听
	public OnMenuClick getOnMenuClick() {
		return this.onMenuClick;
	}

	/**
	 * 自定义菜单点击监听器
	 * 
	 */
	public interface OnMenuClick {
		public void onClick(View v);
	}

	/**
	 * The negative y offset of space_5 pulls the menu up so it slightly overlaps the bottom of the
	 * anchor.
	 */
	public void show(View anchor) {
		popupWindow
				.showAsDropDown(
						anchor,
						0,
						-mContext.getResources().getDimensionPixelOffset(
								R.dimen.space_5));
	}

	/**
	 * Acts as a toggle: a second call while showing dismisses. With RIGHT|TOP gravity, x is
	 * measured from the right edge, so the menu sits 15dp in from it.
	 */
	public void showTopDialog(View parent, int top) {
		if (!popupWindow.isShowing()) {
			popupWindow.showAtLocation(parent, Gravity.RIGHT
					| Gravity.TOP, locationX, top);// 需要指定Gravity，默认情况是center.
		} else {
			dismiss();
		}
	}

	/**
	 * 设置监听并为各菜单项注册点击事件
	 * 
	 */
	public void setOnMenuClick(OnMenuClick onMenuClick) {
		this.onMenuClick = onMenuClick;
		ViewGroup viewGroup = (ViewGroup) this.popupWindow.getContentView();
		viewGroup.findViewById(R.id.percenter_im_menu_send)
				.setOnClickListener(this);
		viewGroup.findViewById(R.id.percenter_im_menu_rename)
				.setOnClickListener(this);
		viewGroup.findViewById(R.id.percenter_im_menu_del).setOnClickListener(
				this);
	}

	public void dismiss() {
		this.popupWindow.dismiss();
	}

	@Override
	public void onClick(View v) {
		// Item listeners are registered only in setOnMenuClick, so clicks arrive only after a
		// callback has been assigned.
		this.onMenuClick.onClick(v); // 执行自定义监听回调接口。
	}

}
