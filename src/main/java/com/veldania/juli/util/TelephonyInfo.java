package com.veldania.juli.util;

import android.content.Context;
import android.content.res.Resources;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.veldania.juli.application.JuliInit;

/**
 * Screen and phone facts of the device, read through the context given to JuliInit.init, which
 * must have run before this class is first used.
 */
public class TelephonyInfo {

	public static WindowManager wm;
	public static DisplayMetrics metrics = new DisplayMetrics();

	static {
		if (JuliInit.context != null) {
			wm = (WindowManager) JuliInit.context.getSystemService(Context.WINDOW_SERVICE);
		}
	}

	/** Height of the status bar in pixels, 0 when the system does not name one. */
	public static int getBarHeight() {
		Resources res = JuliInit.context.getResources();
		int id = res.getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? res.getDimensionPixelSize(id) : 0;
	}

	/** The whole display, "width,height", including the system bars. */
	public static String getDisplay() {
		DisplayMetrics real = new DisplayMetrics();
		wm.getDefaultDisplay().getRealMetrics(real);
		return real.widthPixels + "," + real.heightPixels;
	}

	/** The part of the screen apps get, "width,height". */
	public static String getScreenWidthAndHeight() {
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels + "," + dm.heightPixels;
	}

	/** The device id, or "" when the phone does not give it. */
	public static String getImei() {
		try {
			TelephonyManager tm = (TelephonyManager) JuliInit.context.getSystemService(Context.TELEPHONY_SERVICE);
			String id = tm != null ? tm.getDeviceId() : null;
			return id != null ? id : "";
		} catch (Exception e) {
			return "";
		}
	}
}
