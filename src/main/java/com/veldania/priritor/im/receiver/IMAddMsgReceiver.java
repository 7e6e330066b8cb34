package com.veldania.priritor.im.receiver;

import android.content.Context;
import android.content.Intent;

import com.zensarix.sdk.BroadcastUtil;

/**
 * Passes on a message the IM service broadcast (BroadcastUtil.ACTION_MSG) to the screens that show
 * recent chats and counts: they listen for BroadcastUtil.ACTION_MSG_ADD, sent here with the same
 * extras ("action", "data").
 */
public class IMAddMsgReceiver {

    public static void onReceive(Context context, Intent intent) {
        if (context == null || intent == null || !BroadcastUtil.ACTION_MSG.equals(intent.getAction())) {
            return;
        }
        Intent add = new Intent(BroadcastUtil.ACTION_MSG_ADD);
        if (intent.getExtras() != null) {
            add.putExtras(intent.getExtras());
        }
        context.sendBroadcast(add);
    }
}
