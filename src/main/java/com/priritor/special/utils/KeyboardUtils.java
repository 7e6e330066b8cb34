/*
 * Shows or hides the soft keyboard through the system InputMethodManager.
 */
package com.priritor.special.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘相关
 */
public class KeyboardUtils {
	/**
	 * Open the keyboard
	 */
	public static void showInputMethod(Context mContext) {
		InputMethodManager imm = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard's state, so calling this while the keyboard is
		// already shown can hide it.
		imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
	}

	/**
	 * Hide keyboard
	 */
	public static void hideKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) view.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			// The window token comes from the view, so the view must be attached to a window.
			imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
		}
	}
}
