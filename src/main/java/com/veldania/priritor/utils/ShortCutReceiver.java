/*
 * Broadcast receiver for the shortcut-creation callback; it only logs a debug message and ignores
 * the intent.
 */
package com.veldania.priritor.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ShortCutReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
        LogDebugUtil.d("shortcutreceiver", "创建快捷方式回调");
	}

}
