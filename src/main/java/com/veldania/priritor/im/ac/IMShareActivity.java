package com.veldania.priritor.im.ac;

import android.content.Context;
import android.content.Intent;

import com.veldania.priritor.im.module.ImShareNews;
import com.veldania.priritor.im.module.ImShareVideoDetail;
import com.veldania.priritor.im.module.ImShareWrestleVideoDetail;

/** Picks the chat a page, video or user card is shared to. */
public class IMShareActivity extends IMBaseActivity {

    public static final String KEY_CARD_UID = "card_uid";
    public static final String KEY_SHARE = "share";

    public static void startWebToSYIMFriendAct(Context context, ImShareNews news) {
        Intent intent = new Intent(context, IMShareActivity.class);
        intent.putExtra(KEY_SHARE, news);
        context.startActivity(intent);
    }

    public static void startSYIMFriendActWithVideoDetail(Context context, ImShareVideoDetail detail) {
        Intent intent = new Intent(context, IMShareActivity.class);
        intent.putExtra(KEY_SHARE, detail);
        context.startActivity(intent);
    }

    public static void startSYIMFriendActWithWrestleVideoDetail(Context context, ImShareWrestleVideoDetail detail) {
        Intent intent = new Intent(context, IMShareActivity.class);
        intent.putExtra(KEY_SHARE, detail);
        context.startActivity(intent);
    }
}
