package com.veldania.priritor.im.ac;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.veldania.priritor.im.services.ImserviceHelp;
import com.veldania.priritor.module.ChatMsgEntity;
import com.zensarix.sdk.im.db.module.Contact;
import com.zensarix.sdk.im.db.module.GroupMembers;

import java.util.List;

/**
 * Chat with one user (target type 0) or in a group (target type 1). The group switches of the
 * open group are kept in the static flags, which the group management screens read and change.
 */
public class IMChatActivity extends IMBaseActivity {

    public static final String KEY_TARGET_TYPE = "target_type";
    public static final String KEY_TARGET_ID = "target_id";
    public static final String KEY_FROM = "from";
    public static final String KEY_ORG_ALIAS = "org_alias";

    public static boolean isAllSilenced;
    public static boolean isJoinFree;
    public static boolean isJoinApply;
    public static boolean isInvitationFree;
    public static boolean isInvitationApply;

    private int targetType;
    private long targetId;

    public static void invoke(Context context, int targetType, long targetId) {
        Intent intent = new Intent(context, IMChatActivity.class);
        intent.putExtra(KEY_TARGET_TYPE, targetType);
        intent.putExtra(KEY_TARGET_ID, targetId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        targetType = getIntent().getIntExtra(KEY_TARGET_TYPE, 0);
        targetId = getIntent().getLongExtra(KEY_TARGET_ID, 0L);
    }

    public int getTargetType() {
        return targetType;
    }

    public long getTargetId() {
        return targetId;
    }

    /** Gives each member the viewer's remark name of that user, when the user is a friend with one. */
    public static void setCommentName(List<GroupMembers> members) {
        if (members == null) {
            return;
        }
        ImserviceHelp service = ImserviceHelp.getInstance();
        for (GroupMembers member : members) {
            Contact contact = service.db_getContactById(member.getMember_id());
            if (contact != null && !TextUtils.isEmpty(contact.getComment_name())) {
                member.setConmmentName(contact.getComment_name());
            }
        }
    }

    /** Starts the countdown of a burn-after-reading message. */
    public void updateWhisper(ChatMsgEntity entity, long second) {
        entity.setTimerLength(second);
    }
}
