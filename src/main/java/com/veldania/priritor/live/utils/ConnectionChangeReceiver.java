package com.veldania.priritor.live.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.veldania.priritor.live.R;

/**
 * Tells the viewer when the connection moves from wifi to a mobile network.
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {

    private final Context mContext;
    private int mLastType = -1;

    public ConnectionChangeReceiver(Context context) {
        mContext = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int type = NetUtils.getNetWorkType(context);
        if (type == mLastType) {
            return;
        }
        boolean first = mLastType == -1;
        mLastType = type;
        if (type != NetUtils.NETWORK_NONE && type != NetUtils.NETWORK_WIFI && !first) {
            SXBToast.showTopShort(mContext, R.string.live_net_change_4g);
        }
    }
}
