package com.veldania.priritor.im.ac;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.veldania.priritor.R;

import com.veldania.priritor.im.services.ImserviceHelp;
import com.veldania.priritor.im.util.IMApi;
import com.veldania.priritor.im.util.IMIntentUtil;
import com.veldania.priritor.module.ChatMsgEntity;
import com.zensarix.sdk.im.db.module.Contact;
import com.zensarix.sdk.im.db.module.Group;
import com.zensarix.sdk.im.db.module.GroupMembers;

import java.util.List;

/**
 * Chat with one user (target type 0) or in a group (target type 1); a group's chat leads to the
 * group's details. The group switches of the open group are kept in the static flags, which the
 * group management screens read and change.
 */
public class IMChatActivity extends IMBaseActivity implements View.OnClickListener {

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
    private TextView title;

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
        setContentView(R.layout.activity_im_chat);
        targetType = getIntent().getIntExtra(KEY_TARGET_TYPE, 0);
        targetId = getIntent().getLongExtra(KEY_TARGET_ID, 0L);
        title = findView(R.id.title_group_name);
        titleBarBgColorConfigure(R.id.rl_layout);
        titleBarTextColorConfigure(title);
        findViewById(R.id.btn_group_back).setOnClickListener(this);
        View details = findViewById(R.id.iv_chat_group_details);
        details.setOnClickListener(this);
        details.setVisibility(targetType == IMIntentUtil.TARGET_GROUP ? View.VISIBLE : View.GONE);
        if (targetType == IMIntentUtil.TARGET_GROUP) {
            Group group = ImserviceHelp.getInstance().db_updateGroup(targetId);
            if (group != null) {
                setGroupFlags(group);
                title.setText(group.getGroup_nick_name());
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_group_back) {
            finish();
        } else if (v.getId() == R.id.iv_chat_group_details) {
            IMApi.gotoGroupInfoActivity(this, targetId, title.getText().toString());
        }
    }

    /**
     * Sets the switch flags from the group: its auditconf bits (1 join free, 2 join by apply, 4
     * invite free, 8 invite by apply; 5 when it has none, as the silence screen reads it) and its
     * silence.
     */
    public static void setGroupFlags(Group group) {
        int conf = TextUtils.isEmpty(group.getAuditconf()) ? 5 : Integer.valueOf(group.getAuditconf());
        isJoinFree = (conf & 1) != 0;
        isJoinApply = (conf & 2) != 0;
        isInvitationFree = (conf & 4) != 0;
        isInvitationApply = (conf & 8) != 0;
        isAllSilenced = group.getIsSilenced() != null && group.getIsSilenced();
    }

    public int getTargetType() {
        return targetType;
    }

    public long getTargetId() {
        return targetId;
    }

    /** Gives each member the viewer's remark name of that user ("" when the user is no friend with one). */
    public static void setCommentName(List<GroupMembers> members) {
        if (members == null) {
            return;
        }
        ImserviceHelp service = ImserviceHelp.getInstance();
        for (GroupMembers member : members) {
            Contact contact = service.db_getContactById(member.getMember_id());
            if (contact != null && !TextUtils.isEmpty(contact.getComment_name())) {
                member.setConmmentName(contact.getComment_name());
            } else if (member.getConmmentName() == null) {
                member.setConmmentName("");
            }
        }
    }

    /** Starts the countdown of a burn-after-reading message. */
    public void updateWhisper(ChatMsgEntity entity, long second) {
        entity.setTimerLength(second);
    }
}
