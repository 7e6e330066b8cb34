package com.veldania.priritor.im.ac;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.priritor.business.presenters.BusinessSnsPresenter;
import com.priritor.special.activity.RedPacketActivity;
import com.veldania.priritor.im.adapter.IMChatAdapter;
import com.veldania.priritor.im.adapter.IMFeaturesAdapter;
import com.veldania.priritor.im.module.FeaturesBean;
import com.veldania.priritor.im.module.MsgNativeContent;
import com.veldania.priritor.im.render.MsgUtils;
import com.veldania.priritor.im.render.MessageManager;
import com.veldania.priritor.im.util.ContactModelUtil;
import com.veldania.priritor.utils.SYUserManager;
import com.zensarix.sdk.BroadcastUtil;
import com.zensarix.sdk.im.db.module.MessageHistory;

import com.veldania.priritor.R;

import com.veldania.priritor.im.services.ImserviceHelp;
import com.veldania.priritor.im.util.IMApi;
import com.veldania.priritor.im.util.IMIntentUtil;
import com.veldania.priritor.im.util.ImChangeView;
import com.veldania.priritor.module.ChatMsgEntity;
import com.zensarix.sdk.im.db.module.Contact;
import com.zensarix.sdk.im.db.module.Group;
import com.zensarix.sdk.im.db.module.GroupMembers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Chat with one user (target type 0) or in a group (target type 1): the chat's messages as the IM
 * server keeps them (asked through ImserviceHelp, which writes them into the message history),
 * oldest first, each shown by its render (IMChatAdapter), and a text box that sends; a group's chat
 * leads to the group's details. The + button shows the features panel (IMFeaturesAdapter): 红包
 * sends a red packet made on RedPacketActivity to the chat. A community's group chat (opened with
 * its org_alias) shows the community's channels under the title (BusinessSnsPresenter). The group
 * switches of the open group are kept in the static flags, which the group management screens read
 * and change.
 */
public class IMChatActivity extends IMBaseActivity implements View.OnClickListener, ImChangeView {

    public static final String KEY_TARGET_TYPE = "target_type";
    public static final String KEY_TARGET_ID = "target_id";
    public static final String KEY_FROM = "from";
    public static final String KEY_ORG_ALIAS = "org_alias";

    /** Message types (ImserviceHelp.MSG_TYPE_NAMES) besides the rendered ones of MsgUtils. */
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_CARD = 1;
    public static final int TYPE_SHARE = 2;

    /** Request codes of the red packet screen and (MsgWhisperImageRender's) the picture viewer. */
    private static final int REQUEST_RED_PACKET = 8;
    private static final int REQUEST_WHISPER = 7;
    /** The status of a burn-after-reading message whose time is over: kept (a re-read does not write it again), not shown. */
    private static final int STATUS_BURNED = -1;

    public static boolean isAllSilenced;
    public static boolean isJoinFree;
    public static boolean isJoinApply;
    public static boolean isInvitationFree;
    public static boolean isInvitationApply;

    private int targetType;
    private long targetId;
    private TextView title;
    private final List<ChatMsgEntity> messages = new ArrayList<ChatMsgEntity>();
    private IMChatAdapter adapter;
    private ListView list;
    private EditText input;
    /** Rows shown before the IM server answered; numbered below 0. */
    private long pending;

    /** Each second the started burn-after-reading rows count down (updateWhisper). */
    private final Runnable whisperTick = new Runnable() {
        @Override
        public void run() {
            for (ChatMsgEntity entity : new ArrayList<ChatMsgEntity>(messages)) {
                if (entity.getTimerLength() > 0) {
                    updateWhisper(entity, entity.getTimerLength() - 1);
                }
            }
            adapter.notifyDataSetChanged();
        }
    };

    /** Shows the chat again when the IM server answered its messages or a message sent; a group's name and flags once its details came. */
    private final BroadcastReceiver answered = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getStringExtra("action");
            if ("chatMessages".equals(action) || "sendMsg".equals(action)) {
                showMessages();
            } else if ("groupDetails".equals(action) && targetType == IMIntentUtil.TARGET_GROUP) {
                Group group = ImserviceHelp.getInstance().db_findGourp(targetId);
                if (group != null) {
                    setGroupFlags(group);
                    title.setText(group.getGroup_nick_name());
                }
            }
        }
    };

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
        } else {
            title.setText(ContactModelUtil.getShowName(ImserviceHelp.getInstance().db_getContactById(targetId)));
        }
        list = findView(R.id.lv_chat_messages);
        adapter = new IMChatAdapter(this, messages);
        adapter.setMsgManager(new MessageManager() {
            @Override
            public String getFriendName() {
                return title.getText().toString();
            }
        });
        list.setAdapter(adapter);
        input = findView(R.id.et_chat_input);
        findViewById(R.id.btn_chat_send).setOnClickListener(this);
        findViewById(R.id.btn_chat_more).setOnClickListener(this);
        GridView features = findView(R.id.gv_chat_features);
        features.setAdapter(new IMFeaturesAdapter(this, java.util.Collections.singletonList(new FeaturesBean(
                R.drawable.im_feature_red_packet, R.string.im_feature_red_packet, R.color.im_feature_text))));
        features.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivityForResult(new Intent(IMChatActivity.this, RedPacketActivity.class)
                        .putExtra("rp_chat_target_type", targetType).putExtra("rp_chat_target_id", targetId), REQUEST_RED_PACKET);
            }
        });
        String orgAlias = getIntent().getStringExtra(KEY_ORG_ALIAS);
        if (targetType == IMIntentUtil.TARGET_GROUP && !TextUtils.isEmpty(orgAlias)) {
            RecyclerView channels = findView(R.id.rv_chat_channels);
            channels.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            channels.setVisibility(View.VISIBLE);
            new BusinessSnsPresenter(this, this, channels, targetId, false, orgAlias).getData();
        }
        registerReceiver(answered, new IntentFilter(BroadcastUtil.ACTION_MSG));
        showMessages();
        ImserviceHelp.getInstance().im_chatMessages(targetType, targetId);
    }

    @Override
    protected void onDestroy() {
        list.removeCallbacks(whisperTick);
        for (ChatMsgEntity entity : messages) {
            if (entity.getTimerLength() > 0) {
                ImserviceHelp.getInstance().updateStatus(entity.getRetry(), entity.getType(), entity.chatId, STATUS_BURNED);
            }
        }
        unregisterReceiver(answered);
        super.onDestroy();
    }

    /** The chat's messages from the message history, the newest in view; a row shown already keeps its state. */
    private void showMessages() {
        Map<Long, ChatMsgEntity> shown = new HashMap<Long, ChatMsgEntity>();
        for (ChatMsgEntity entity : messages) {
            shown.put(entity.getId(), entity);
        }
        messages.clear();
        for (MessageHistory history : ImserviceHelp.getInstance().db_getMessageHistory(targetType, targetId)) {
            if (history.getStatus() == STATUS_BURNED) {
                continue;
            }
            ChatMsgEntity entity = shown.get(history.getId());
            messages.add(entity != null ? entity : entity(history));
        }
        adapter.notifyDataSetChanged();
        list.setSelection(messages.size() - 1);
    }

    /** The row of a kept message: its content as its render reads it. */
    private ChatMsgEntity entity(MessageHistory history) {
        ChatMsgEntity entity = new ChatMsgEntity();
        entity.setId(history.getId());
        entity.setRetry(history.getId());
        entity.chatId = history.getChat_id();
        entity.status = history.getStatus();
        entity.setType(history.getType());
        entity.setChatType(history.getChat_type());
        entity.setComMsg(!String.valueOf(history.getSender()).equals(SYUserManager.getInstance().getUserId()));
        entity.setText(history.getContent());
        if (targetType == IMIntentUtil.TARGET_GROUP) {
            GroupMembers sender = ImserviceHelp.getInstance().db_findMemberListByGroupidandUid(targetId, history.getSender());
            if (sender != null) {
                entity.setNickname(sender.getNick_name());
                entity.setIconUrl(sender.getMember_avatar());
            }
        }
        JsonObject content;
        try {
            content = new JsonParser().parse(history.getContent()).getAsJsonObject();
        } catch (RuntimeException e) {
            return entity;
        }
        if (history.getType() == TYPE_TEXT && content.has("text")) {
            entity.setText(content.get("text").getAsString());
        } else if (history.getType() == TYPE_CARD) {
            entity.setText(getString(R.string.im_chat_card, text(content, "nick_name")));
        } else if (history.getType() == TYPE_SHARE) {
            entity.setText(getString(R.string.im_chat_share, text(content, "title")));
            entity.setUrl(text(content, "url"));
        } else if (history.getType() == MsgUtils.MSG_TYPE_WHISPER_IMAGE) {
            entity.setUrl(text(content, "url"));
        } else if (history.getType() == MsgUtils.MSG_TYPE_SERVICE_BANK) {
            entity.setServiceMessage(new Gson().fromJson(content, ChatMsgEntity.ServiceMessage.class));
        }
        return entity;
    }

    private static String text(JsonObject content, String name) {
        return content.has(name) && !content.get(name).isJsonNull() ? content.get(name).getAsString() : "";
    }

    /** Sends the typed text to the chat and shows it at once; an empty box sends nothing. */
    private void sendText() {
        String text = input.getText().toString().trim();
        if (text.length() == 0) {
            return;
        }
        JsonObject content = new JsonObject();
        content.addProperty("text", text);
        send(TYPE_TEXT, content.toString(), text);
        input.setText("");
    }

    /**
     * Sends a message to the chat (named as the IM server keeps its type: ImserviceHelp.MSG_TYPE_NAMES,
     * else its number) and shows it at once as a sent row (its type, and text as its render reads it).
     */
    private void send(int type, String content, String text) {
        List<String> names = ImserviceHelp.MSG_TYPE_NAMES;
        ImserviceHelp.getInstance().im_sendMsg(targetType, targetId, type < names.size() ? names.get(type) : String.valueOf(type), content);
        ChatMsgEntity sent = new ChatMsgEntity();
        sent.setId(--pending);
        sent.setType(type);
        sent.setChatType(targetType);
        sent.chatId = targetId;
        sent.setText(text);
        messages.add(sent);
        adapter.notifyDataSetChanged();
        list.setSelection(messages.size() - 1);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_group_back) {
            finish();
        } else if (v.getId() == R.id.iv_chat_group_details) {
            IMApi.gotoGroupInfoActivity(this, targetId, title.getText().toString());
        } else if (v.getId() == R.id.btn_chat_send) {
            sendText();
        } else if (v.getId() == R.id.btn_chat_more) {
            View features = findViewById(R.id.gv_chat_features);
            features.setVisibility(features.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * A paid red packet (wishes, payType, openId) is sent to the chat as a native red packet message;
     * a burn-after-reading picture seen gives back its seconds left.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_RED_PACKET) {
            MsgNativeContent packet = new MsgNativeContent();
            packet.setText(data.getStringExtra("wishes"));
            packet.setPayType(data.getStringExtra("payType"));
            packet.setOpenId(data.getStringExtra("openId"));
            String content = new Gson().toJson(packet);
            send(MsgUtils.MSG_TYPE_NATIVE_RED_PACKET, content, content);
            findViewById(R.id.gv_chat_features).setVisibility(View.GONE);
        } else if (requestCode == REQUEST_WHISPER) {
            // the seconds left of the picture seen
            ChatMsgEntity seen = (ChatMsgEntity) data.getSerializableExtra(IMLookWhisperActivity.KEY_CHAT_MSG_ENTITY);
            for (ChatMsgEntity entity : new ArrayList<ChatMsgEntity>(messages)) {
                if (seen != null && entity.getId() == seen.getId()) {
                    updateWhisper(entity, seen.getTimerLength());
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /** The community's channels show whether or not the group is bound to it. */
    @Override
    public void isBindSns(int isBind, String openInvite, String openCheck, String entryCondition, String orgAlias,
            String orgName, String role) {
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

    /**
     * Starts the countdown of a burn-after-reading message, or goes on with it (a second look too): at 0 the
     * message leaves the chat and is kept as burned, so a re-read of the chat does not bring it back.
     */
    public void updateWhisper(ChatMsgEntity entity, long second) {
        entity.setTimerLength(second);
        entity.setIsReceiveDetailOpen(2);
        if (second <= 0) {
            messages.remove(entity);
            ImserviceHelp.getInstance().updateStatus(entity.getRetry(), entity.getType(), entity.chatId, STATUS_BURNED);
        }
        list.removeCallbacks(whisperTick);
        list.postDelayed(whisperTick, 1000);
    }
}
