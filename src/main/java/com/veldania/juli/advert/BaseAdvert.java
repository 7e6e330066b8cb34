/*
 * Template for dialog adverts. prepareAdvert measures the screen and the banner height, then lets
 * the subclass load its layout and attach it to the window, then optionally sets listeners and
 * starts a timed dismissal. measureView reads the shared TelephonyInfo window manager and metrics.
 * Subclasses must set layout before prepareAdvert runs and must create dialog before the timer
 * ends.
 */
package com.veldania.juli.advert;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.veldania.juli.application.JuliInit;
import com.veldania.juli.util.MResource;
import com.veldania.juli.util.TelephonyInfo;

abstract class BaseAdvert {

	protected int screenWidth;
	protected int screenHeight;
	protected int layout;
	protected int imageHeight;
	/**
	 * Delay in milliseconds before the dialog is dismissed.
	 */
	protected long millis = 5000;
	protected Dialog dialog;
	protected WindowManager windowManager;
	/**
	 * Read when the object is built, so JuliInit.init must have run before any advert is created.
	 */
	private Context context = JuliInit.context;
	
	public BaseAdvert() {
	}

	/**
	 * measureView runs first so that loadLayout and viewToWindow already see screenWidth,
	 * screenHeight and imageHeight.
	 */
	final void prepareAdvert() {
		measureView();
		loadLayout();
		viewToWindow();
		if (isInitListener())
			initListener();
		if (isDislogDismiss())
			setDialogDismiss();
		
	}


	public void measureView() {
		windowManager = TelephonyInfo.wm;
		DisplayMetrics metrics = TelephonyInfo.metrics;
		windowManager.getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		imageHeight = context.getResources().getDimensionPixelSize(
				MResource.getIdentifierByName(context, "dimen", "banner_height"));
		// Any layout other than 1 or 2 keeps the plain banner_height dimension.
		if (layout == 1) {
			imageHeight = imageHeight + TelephonyInfo.getBarHeight();
		} else if (layout == 2) {
			// Second comma-separated field of each string; display 1920 and screen 1794 give a
			// menuHeight of 126, which is added to imageHeight.
			String displayHeight = TelephonyInfo.getDisplay().split(",")[1];
			String screenHeight = TelephonyInfo.getScreenWidthAndHeight()
					.split(",")[1];
			int display = Integer.parseInt(displayHeight);
			int screen = Integer.parseInt(screenHeight);
			int menuHeight = display - screen;
			imageHeight = imageHeight + menuHeight;
		}
	}

	abstract void loadLayout();

	abstract void viewToWindow();

	public void setDialogDismiss() {
		// Counts down millis, which defaults to 5000, in one-second ticks. Ticks do nothing, and
		// onFinish dismisses dialog.
		new CountDownTimer(millis, 1000) {
			@Override
			public void onFinish() {
				dialog.dismiss();
			}

			@Override
			public void onTick(long millisUntilFinished) {
			}
		}.start();
	}

	public boolean isDislogDismiss() {
		return true;
	}

	public boolean isInitListener() {
		return true;
	}

	
	
	public void initListener() {
	}
	
}
