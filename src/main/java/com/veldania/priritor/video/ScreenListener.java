/*
 * Registers one broadcast receiver on the given context for the screen-on, screen-off and
 * user-present actions, and passes each to the current ScreenStateListener. No callback arrives
 * before startWatch, and stopWatch must be called on the same object to unregister. Both methods
 * check mReceiver, so a repeated call does nothing. The listener can be set or replaced at any
 * time, because the receiver reads the field on each broadcast.
 */
package com.veldania.priritor.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells its listener when the screen goes on or off and when the user unlocks it, between
 * startWatch and stopWatch.
 */
public class ScreenListener {

    public interface ScreenStateListener {
        void onScreenOn();

        void onScreenOff();

        void onUserPresent();
    }

    private final Context mContext;
    private ScreenStateListener mListener;
    private BroadcastReceiver mReceiver;

    public ScreenListener(Context context) {
        mContext = context;
    }

    public void setScreenStateListener(ScreenStateListener listener) {
        mListener = listener;
    }

    public void startWatch() {
        if (mReceiver != null) {
            return;
        }
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A broadcast that arrives while no listener is set is dropped, not queued.
                if (mListener == null) {
                    return;
                }
                String action = intent.getAction();
                if (Intent.ACTION_SCREEN_ON.equals(action)) {
                    mListener.onScreenOn();
                } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                    mListener.onScreenOff();
                } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                    mListener.onUserPresent();
                }
            }
        };
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        // The screen on/off actions reach only receivers registered in code like this, not ones
        // declared in the manifest.
        mContext.registerReceiver(mReceiver, filter);
    }

    public void stopWatch() {
        if (mReceiver != null) {
            mContext.unregisterReceiver(mReceiver);
            // Cleared so that startWatch can register a fresh receiver later, and a second
            // stopWatch does not unregister again, which would throw IllegalArgumentException.
            mReceiver = null;
        }
    }
}
