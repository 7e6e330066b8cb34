/*
 * Shows a promotion popup for the user's drink activity, filled from the first entry of its
 * promotions list: a product image, a redeem line with the product's short name, and a
 * start-to-end month range. onCreate drops the title bar, inflates the layout, binds the views and
 * then fills them, so the User passed to the constructor must already hold at least one promotion.
 * showTopDialog places the window at the top, just below a given offset, and shows it. Either
 * button opens the redemption web page with the app version attached, then dismisses the dialog
 * and closes the host if it is the phone register validator screen.
 */
package com.veldania.priritor.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.activity.PhoneRegisterValidatorActivity;
import com.veldania.priritor.im.util.MyDisplayImageOption;
import com.veldania.priritor.im.util.PhotoUtils;
import com.veldania.priritor.module.User;
import com.veldania.priritor.net.DeviceInfo;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.utils.IntentUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class YouBaoDialog extends Dialog implements View.OnClickListener {
	private Context cx;
	private User user;
	private Button btn_now, btn_later;
	private ImageView iv_good;
	private TextView tv_duihuan, tv_time;

	public YouBaoDialog(Context context, User user) {
		super(context);
		cx = context;
		this.user = user;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView in getContentView, because window features cannot be
		// requested once content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getContentView();
	}

	private void getContentView() {
		setContentView(R.layout.youbao_dialog);
		initView();
		initData();
	}

	private void initView() {
		btn_now = (Button) findViewById(R.id.btn_now);
		btn_later = (Button) findViewById(R.id.btn_later);
		btn_now.setOnClickListener(this);
		btn_later.setOnClickListener(this);
		iv_good = (ImageView) findViewById(R.id.iv_good);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_duihuan = (TextView) findViewById(R.id.tv_duihuan);

	}

	private void initData() {
		PhotoUtils.showCard(PhotoUtils.UriType.HTTP, user.getActivityDrink()
				.getPromotions().get(0).getProductImage(), iv_good,
				MyDisplayImageOption.defaultOption);
		tv_duihuan.setText("选择任一友宝便利机免费兑换一瓶"
				+ user.getActivityDrink().getPromotions().get(0)
						.getShortName());
		tv_time.setText("(活动日期：" + getTime(user, 0) + "-" + getTime(user, 1)
				+ ")");

	}

	@SuppressWarnings("deprecation")
	public void showTopDialog(int y) {
		final Window window = getWindow();
		final WindowManager.LayoutParams wlp = window.getAttributes();
		wlp.x = 0;
		// Places the dialog two pixels below the given offset, so y=120 gives a window y of 122.
		wlp.y = y + 2;
		window.setAttributes(wlp);
		// With TOP gravity, y counts down from the top edge instead of from the centre.
		window.setGravity(Gravity.TOP);
		super.onWindowAttributesChanged(wlp);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		show();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_now:
			gotoWebSrc();
			dismiss();
			// Only that specific host screen is finished; any other context stays open.
			if (cx instanceof PhoneRegisterValidatorActivity) {
				((PhoneRegisterValidatorActivity) cx).finish();
			}
			break;
		case R.id.btn_later:
			// Behaves exactly like the now button.
			gotoWebSrc();
			dismiss();
			if (cx instanceof PhoneRegisterValidatorActivity) {
				((PhoneRegisterValidatorActivity) cx).finish();
			}
			break;
		default:
			break;
		}

	}

	private void gotoWebSrc() {
		IntentUtil.gotoWeb(
				cx,
				UrlConfig.youbaoDuihuan + "?version="
						+ DeviceInfo.getAppVersion(), "youbao", true);
	}

	// 活动 起止时间 0表示起始时间 1表示结束时间
	private String getTime(User user, int num) {
		// Shows only year and month, so a start and end in the same month print the same text.
		SimpleDateFormat format = new SimpleDateFormat("yyyy年M月");
		Date startdate, enddate;
		if (num == 0) {
			// The stored dates are epoch seconds held as text, so "1500000000" becomes
			// 1500000000000 ms here. Non-numeric text makes Long.valueOf throw
			// NumberFormatException.
			startdate = new Date(
					1000L * Long.valueOf((user.getActivityDrink().getPromotions()
							.get(0).getStartDate())));
			return format.format(startdate);
		}
		enddate = new Date(1000L * Long.valueOf((user.getActivityDrink()
				.getPromotions().get(0).getEndedDate())));
		return format.format(enddate);
	}
}
