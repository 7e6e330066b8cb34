/*
 * Watches two system broadcasts, the closing of system dialogs and screen off, through a receiver
 * registered on the given context. It reports a home press, a recent-apps press or screen off to
 * one listener. setOnHomePressedListener creates the receiver, so it must come before startWatch.
 * Each startWatch needs a matching stopWatch made while the same receiver is still set.
 */
package com.veldania.priritor.live.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class SysChangeListener
{
	private Context mContext;
	private IntentFilter mFilter;
	private OnHomePressedListener mListener;
	private InnerRecevier mRecevier;
	
	static final String TAG = "SysChangeListener";
	
	public SysChangeListener(Context context) 
	{
		mContext = context;
		mFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		mFilter.addAction(Intent.ACTION_SCREEN_OFF);
	}
	
	public void setOnHomePressedListener(OnHomePressedListener listener) 
	{
		mListener = listener;
		mRecevier = new InnerRecevier();
	}
	
	public void startWatch() 
	{
		// With no listener set yet, the receiver is null and nothing is registered.
		if(mRecevier != null)
			mContext.registerReceiver(mRecevier, mFilter);
	}
	
	public void stopWatch() 
	{
		if(mRecevier != null) 
			mContext.unregisterReceiver(mRecevier);
	}
	
	class InnerRecevier extends BroadcastReceiver 
	{
		final String SYSTEM_DIALOG_REASON_KEY = "reason";
		final String SYSTEM_DIALOG_REASON_GLOBAL_ACTIONS = "globalactions";
		final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
		final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
		
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			String action = intent.getAction();
			// The reason extra decides the callback: homekey calls onHomePressed, recentapps calls
			// onHomeLongPressed, and any other reason is ignored.
			if(action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) 
			{
				String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
				if(reason != null && mListener != null) 
				{
					if(reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) 
					{
						mListener.onHomePressed();
					} 
					else if(reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS)) 
					{
						mListener.onHomeLongPressed();
					}
				}
			}
			
			// Screen off is checked separately and reported only when a listener is set.
			if (action.equals(Intent.ACTION_SCREEN_OFF)) {
				if(mListener != null)mListener.onPowerOffPressed();
			} 
		}
	}
	
	public interface OnHomePressedListener 
	{
		public void onHomePressed();
		public void onHomeLongPressed();
		public void onPowerOffPressed();
	}
}
