package com.veldania.priritor.im.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.priritor.platform.activity.PersonalCenterActivity_priritor;
import com.veldania.priritor.R;
import com.veldania.priritor.circle.model.PersonPageParam;
import com.veldania.priritor.im.ac.IMChatActivity;
import com.veldania.priritor.im.ac.IMModifyNoteNameActivity;
import com.veldania.priritor.im.ac.IMShareActivity;
import com.veldania.priritor.im.services.ImserviceHelp;
import com.veldania.priritor.utils.SYUserManager;
import com.veldania.priritor.utils.ToastUtil;
import com.zensarix.sdk.im.db.helper.BaseDaoHelper;
import com.zensarix.sdk.im.db.module.Contact;

/** IM actions offered on the personal pages. */
public class IMApi {

    /** Status of a user for the viewer: the viewer himself. */
    public static final int STATUS_SELF = 1;
    /** Status of a user for the viewer: a friend (an IM contact). */
    public static final int STATUS_FRIEND = 2;
    /** Status of a user for the viewer: not a friend. */
    public static final int STATUS_STRANGER = 3;

    /** User operations sent to the IM server. */
    public static final int USER_OP_ADD = 1;
    public static final int USER_OP_REMARK = 3;
    public static final int USER_OP_DELETE = 4;

    /** Chat target type of a one-to-one chat. */
    public static final int TARGET_PERSON = 0;

    public static int getPersonStatus(long uid) {
        String self = SYUserManager.getInstance().getUserId();
        if (self != null && self.equals(String.valueOf(uid))) {
            return STATUS_SELF;
        }
        return ImserviceHelp.getInstance().db_getContactById(uid) != null ? STATUS_FRIEND : STATUS_STRANGER;
    }

    /** The viewer's remark name for a friend, "" when there is none. */
    public static String getIMCommentName(long uid) {
        Contact contact = ImserviceHelp.getInstance().db_getContactById(uid);
        if (contact == null || contact.getComment_name() == null) {
            return "";
        }
        return contact.getComment_name();
    }

    public static void personGotoIMChat(Context context, long uid) {
        IMChatActivity.invoke(context, TARGET_PERSON, uid);
    }

    public static void addFriend(Context context, long uid) {
        ImserviceHelp.getInstance().im_userOp(USER_OP_ADD, uid, null, null, null);
    }

    /**
     * Opens the remark name editor for the friend; the new name comes back as the caller's activity
     * result (request code 1, extra "ImModifyNoteName").
     */
    public static void modifyNoteName(Context context, final long uid) {
        Intent intent = new Intent(context, IMModifyNoteNameActivity.class);
        intent.putExtra(IMModifyNoteNameActivity.KEY_UID, uid);
        ((Activity) context).startActivityForResult(intent, 1);
    }

    /** Shares the user's card to a chat chosen on the share screen. */
    public static void sendCard(Context context, long uid) {
        Intent intent = new Intent(context, IMShareActivity.class);
        intent.putExtra(IMShareActivity.KEY_CARD_UID, uid);
        context.startActivity(intent);
    }

    /** After confirmation removes the friend, locally and on the IM server, says so and closes the page that asked. */
    public static void deleteFriend(final Context context, final long uid, int from) {
        new AlertDialog.Builder(context).setMessage(R.string.im_delete_friend_ask)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Contact contact = ImserviceHelp.getInstance().db_getContactById(uid);
                        String nick = null;
                        String avatar = null;
                        if (contact != null) {
                            nick = contact.getNick_name();
                            avatar = contact.getAvatar();
                            BaseDaoHelper.getDaoSession(((AlertDialog) dialog).getContext()).getContactDao().delete(contact);
                        }
                        ImserviceHelp.getInstance().im_userOp(USER_OP_DELETE, uid, nick, avatar, null);
                        ToastUtil.show(context, R.string.im_friend_deleted);
                        if (context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    }
                }).show();
    }

    /** Details screen of the group with the given id and name. */
    public static void gotoGroupInfoActivity(Context context, long groupId, String name) {
        Intent intent = new Intent(context, com.veldania.priritor.im.ac.NewGroupDetailsActivity.class);
        intent.putExtra(com.veldania.priritor.im.ac.NewGroupDetailsActivity.KEY_GROUP_ID, groupId);
        intent.putExtra(com.veldania.priritor.im.ac.NewGroupDetailsActivity.KEY_GROUP_NAME, name);
        context.startActivity(intent);
    }

    /** Personal page of the contact. */
    public static void IMGotoShowPersonPage(Context context, Contact contact, int from) {
        PersonPageParam param = new PersonPageParam();
        param.setViewerUid(contact.getChat_id());
        param.setFrom(from);
        if (!TextUtils.isEmpty(contact.getNick_name())) {
            param.setShowName(contact.getNick_name());
        }
        PersonalCenterActivity_priritor.invoke(context, param);
    }
}
