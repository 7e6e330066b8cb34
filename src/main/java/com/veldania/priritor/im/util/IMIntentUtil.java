package com.veldania.priritor.im.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.priritor.platform.activity.PersonalCenterActivity_priritor;
import com.priritor.special.activity.RedPacketDetailActivity;
import com.veldania.priritor.circle.model.PersonPageParam;
import com.veldania.priritor.im.ac.IMChatActivity;
import com.veldania.priritor.im.ac.NewGroupDetailsActivity;
import com.zensarix.sdk.im.db.module.Group;

/** Opens the IM screens. */
public class IMIntentUtil {

    /** Chat target type of a group chat. */
    public static final int TARGET_GROUP = 1;

    public static void gotoGroupChatActivity(Context context, Group group, int from) {
        gotoGroupChatActivityAndOrgAlias(context, group, from, null);
    }

    public static void gotoGroupChatActivityAndOrgAlias(Context context, Group group, int from, String orgAlias) {
        Intent intent = new Intent(context, IMChatActivity.class);
        intent.putExtra(IMChatActivity.KEY_TARGET_TYPE, TARGET_GROUP);
        intent.putExtra(IMChatActivity.KEY_TARGET_ID, group.getGroup_id());
        intent.putExtra(IMChatActivity.KEY_FROM, from);
        intent.putExtra(IMChatActivity.KEY_ORG_ALIAS, orgAlias);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void gotoGroupInfoActivity(Context context, long groupId, long srpId) {
        Intent intent = new Intent(context, NewGroupDetailsActivity.class);
        intent.putExtra(NewGroupDetailsActivity.KEY_GROUP_ID, groupId);
        intent.putExtra(NewGroupDetailsActivity.KEY_SRP_ID, srpId);
        context.startActivity(intent);
    }

    /** Personal page of a user seen from a group (from tells the page where it was opened). */
    public static void gotoIMFriendInfo(Context context, long uid, long groupId, int from) {
        PersonPageParam param = new PersonPageParam();
        param.setViewerUid(uid);
        param.setFrom(from);
        PersonalCenterActivity_priritor.invoke(context, param);
    }

    /** The red packet types could not be read: the send screen closes. */
    public static void checkPacketNativeSwitch(Activity activity) {
        activity.finish();
    }

    /** A red packet has been paid: the chat that opened the send screen gets it back and sends it. */
    public static void redPacketNative(Activity activity, String wishes, String payType, String openId) {
        Intent data = new Intent();
        data.putExtra("wishes", wishes);
        data.putExtra("payType", payType);
        data.putExtra("openId", openId);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

    public static void startRedPackrtDetail(Context context, String openId) {
        Intent intent = new Intent(context, RedPacketDetailActivity.class);
        intent.putExtra("openId", openId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
