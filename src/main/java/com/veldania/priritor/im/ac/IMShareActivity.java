/*
 * Builds two lists. Friends come straight from the contact table. Groups are all stored groups,
 * kept only where the current user appears in that group's member table. A click on either list
 * works out the chat type, id and display name and passes them to send(). send() reads the
 * launching intent again to choose the payload: the share object as JSON when the share extra is
 * present, otherwise a card built from the card uid. The three static starters differ only in the
 * share type they put under the same extra.
 */
package com.veldania.priritor.im.ac;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.veldania.priritor.R;
import com.veldania.priritor.im.adapter.IMContactsListAdapter;
import com.veldania.priritor.im.adapter.IMGroupListAdapter;
import com.veldania.priritor.im.module.ImShareNews;
import com.veldania.priritor.im.module.ImShareVideoDetail;
import com.veldania.priritor.im.module.ImShareWrestleVideoDetail;
import com.veldania.priritor.im.services.ImserviceHelp;
import com.veldania.priritor.im.util.ContactModelUtil;
import com.veldania.priritor.im.util.IMApi;
import com.veldania.priritor.im.util.IMIntentUtil;
import com.veldania.priritor.utils.SYUserManager;
import com.veldania.priritor.utils.ToastUtil;
import com.zensarix.sdk.im.db.helper.BaseDaoHelper;
import com.zensarix.sdk.im.db.module.Contact;
import com.zensarix.sdk.im.db.module.Group;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks the chat a page, video or user card is shared to: the user's IM friends and groups as
 * the IM database keeps them. A tap sends the shared page or video (extra "share": its title,
 * address and picture) or the user's card (extra "card_uid") to that chat, says so and closes.
 */
public class IMShareActivity extends IMBaseActivity {

    /**
     * send() falls back to this uid only when no share extra is present.
     */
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_share);
        findViewById(R.id.btn_group_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final IMGroupListAdapter friends = new IMGroupListAdapter(this);
        friends.setData(ImserviceHelp.getInstance().db_getContact());
        ListView friendList = findView(R.id.im_share_friends);
        friendList.setEmptyView(findViewById(R.id.im_share_no_friends));
        friendList.setAdapter(friends);
        friendList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Contact friend = friends.getItem(position);
                // A friend's chat is a person chat keyed by the contact's chat id, labelled with
                // the name that ContactModelUtil picks for display.
                send(IMApi.TARGET_PERSON, friend.getChat_id(), ContactModelUtil.getShowName(friend));
            }
        });
        // the groups the user is a member of
        List<Group> mine = new ArrayList<Group>();
        // With no logged-in user id, the filter looks for member 0; otherwise the id string is
        // parsed as a long.
        String self = SYUserManager.getInstance().getUserId();
        long me = self == null ? 0 : Long.parseLong(self);
        // Membership is checked with one member lookup per stored group.
        for (Group group : BaseDaoHelper.getDaoSession(this).getGroupDao().loadAll()) {
            if (ImserviceHelp.getInstance().db_findMemberListByGroupidandUid(group.getGroup_id(), me) != null) {
                mine.add(group);
            }
        }
        final IMContactsListAdapter groups = new IMContactsListAdapter(this);
        groups.setData(mine);
        ListView groupList = findView(R.id.im_share_groups);
        groupList.setAdapter(groups);
        groupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Group group = groups.getItem(position);
                // Groups use the group id itself as the chat id.
                send(IMIntentUtil.TARGET_GROUP, group.getGroup_id(), group.getGroup_nick_name());
            }
        });
        // With no groups, the group list and its label are hidden; the friend list relies on its
        // empty view instead.
        if (mine.isEmpty()) {
            groupList.setVisibility(View.GONE);
            findViewById(R.id.im_share_groups_label).setVisibility(View.GONE);
        }
    }

    /** Sends what is shared to the chat, says so and closes. */
    private void send(int chatType, long chatId, String name) {
        // The share extra wins: if both extras were set, the card uid is ignored.
        Serializable shared = getIntent().getSerializableExtra(KEY_SHARE);
        String content;
        if (shared != null) {
            // Gson writes the object's fields as they stand, so the message content is the whole
            // share object as JSON.
            content = new Gson().toJson(shared);
        } else {
            // A missing card uid reads as 0. If no contact is found, the card still carries the
            // uid, and nick_name and avatar are added as JSON null.
            long uid = getIntent().getLongExtra(KEY_CARD_UID, 0L);
            Contact user = ImserviceHelp.getInstance().db_getContactById(uid);
            JsonObject card = new JsonObject();
            card.addProperty("uid", uid);
            card.addProperty("nick_name", user == null ? null : user.getNick_name());
            card.addProperty("avatar", user == null ? null : user.getAvatar());
            content = card.toString();
        }
        // The type string tells the receiving side how to read the content: "share" for the
        // serialized object, "card" for the user card.
        ImserviceHelp.getInstance().im_sendMsg(chatType, chatId, shared != null ? "share" : "card", content);
        // The toast names the chosen chat through the string's format argument.
        ToastUtil.show(this, getString(R.string.im_share_sent, name));
        finish();
    }
}
