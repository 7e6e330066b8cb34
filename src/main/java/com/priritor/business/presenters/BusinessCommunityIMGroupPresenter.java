/*
 * Drives a community's chat-group screen: it pages the group list from the server and, when a
 * group is tapped, either opens a group already known locally or checks membership and joins. Each
 * list reply advances the paging state (currentPage, hasMore), and resetCurrentPage resets it.
 * Joining spans three steps: an HTTP check (id 35005), an IM service details call whose group
 * arrives by broadcast into the group field, and a join call whose completion broadcast opens the
 * chat once hasAddGroup is set. Both constructors register receivers, so onDestroy must be called
 * to unregister them.
 */
package com.priritor.business.presenters;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.priritor.business.activity.BusinessIMGroupCheckActivity;
import com.priritor.business.adapter.BusinessIMGroupListAdapter;
import com.priritor.business.interfaceviews.BusinessIMGroupView;
import com.priritor.business.models.BusinessIMGroup;
import com.priritor.business.net.BusinessCommIMGroupCheckRequest;
import com.priritor.business.net.BusinessCommunityIMGroupRequest;
import com.zensarix.sdk.BroadcastUtil;
import com.zensarix.sdk.im.db.module.Group;
import com.veldania.priritor.im.services.ImserviceHelp;
import com.veldania.priritor.im.util.IMIntentUtil;
import com.veldania.priritor.im.util.ImUtils;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.ui.PririTorToast;
import com.veldania.priritor.utils.SYUserManager;

import java.util.ArrayList;
import java.util.List;

public class BusinessCommunityIMGroupPresenter implements IVolleyResponse {
    public static final int BUSINESS_COMMUNITY_IM_PART = 0;// 加入部分群成功
    public static final int BUSINESS_COMMUNITY_IM_ALL = 1;// 只加入全部群成功


    public static final int BUSINESS_COMMUNITY_IM_USER_STATE_NOT = 0;// 社群成员访问加入群聊，还未加入社群
    public static final int BUSINESS_COMMUNITY_IM_USER_STATE_IS = 1;// 社群成员访问加入群聊，已加入社群
    public static final int BUSINESS_COMMUNITY_IM_USER_STATE_NO_CHECK = 2;// 非社群成员访问加入群聊，还未申请加入社群
    public static final int BUSINESS_COMMUNITY_IM_USER_STATE_HAS_CHECK = 3;// 非社群成员访问加入群聊，已申请加入社群

    public static final int BUSINESS_COMMUNITY_IM_USER_STATE_CHECK_SUCCESS = 4;// 社群审批通过
    public static final int BUSINESS_COMMUNITY_IM_USER_STATE_CHECK_FAIL = 5;// 社群审批不通过

    private Context mContext;

    private int mType;
    private String org_alias;


    /**
     * Next page to request, starting at 1; raised after each list reply and set back to 1 by
     * resetCurrentPage.
     */
    private int currentPage = 1;

    private BusinessIMGroupListAdapter mBusinessIMGroupListAdapter;

    private String communityName;
    private String communityLogo;

    private ImserviceHelp service = ImserviceHelp.getInstance();
    private String mGroup_id;

    private String mAvatar;
    private String mGid;
    /**
     * Group parsed from the last ACTION_GROUP_INFO broadcast; null until one arrives, and read
     * both for the owner id and for opening the chat.
     */
    private Group group;
    /**
     * True only between sending a join and the next details request, so chatMsgReceiver opens the
     * chat only after this presenter has joined.
     */
    private boolean hasAddGroup = false;
    private String mUserState;

    /**
     * Copied from each list reply; once false, getData answers with an empty list instead of
     * sending a request.
     */
    private boolean hasMore = true;

    private BusinessIMGroupView mBusinessIMGroupView;


    public BusinessCommunityIMGroupPresenter(Context context, String org_alias, int type, BusinessIMGroupView businessIMGroupView) {
        this.mContext = context;
        this.mType = type;
        this.org_alias = org_alias;
        this.mBusinessIMGroupView = businessIMGroupView;
        registerReceiver();
    }

    public BusinessCommunityIMGroupPresenter(Context context, String org_alias, String communityName, String communityLogo, int type, BusinessIMGroupView businessIMGroupView) {
        this.mContext = context;
        this.org_alias = org_alias;
        this.mType = type;
        this.communityName = communityName;
        this.communityLogo = communityLogo;
        this.mBusinessIMGroupView = businessIMGroupView;
        registerReceiver();
    }
    private void registerReceiver() {

        try {
            IntentFilter groupChatFilter = new IntentFilter(
                    BroadcastUtil.ACTION_GROUP_INFO);
            mContext.registerReceiver(groupChatReceiver, groupChatFilter);

            IntentFilter msgFilter = new IntentFilter(BroadcastUtil.ACTION_GROUP_CREATE_SUCCESS);
            msgFilter.addAction(BroadcastUtil.ACTION_GROUP_CREATE_FAIL);
            msgFilter.addAction(BroadcastUtil.ACTION_ADD_GROUP);
            msgFilter.addAction(BroadcastUtil.ACTION_SUCCESS_DIALOG);
            mContext.registerReceiver(chatMsgReceiver, msgFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void finish() {
        mBusinessIMGroupView.finishThis();
    }

    public void resetCurrentPage(){
        currentPage = 1;
        hasMore=true;
    }

    public void getData() {
        if(!hasMore){
            ArrayList<BusinessIMGroup> emptyList = new ArrayList<>();
            mBusinessIMGroupView.getIMGroupSuccess(emptyList);
            return;
        }
        BusinessCommunityIMGroupRequest businessCommunityIMGroupRequest =
                new BusinessCommunityIMGroupRequest(35003, this);
        businessCommunityIMGroupRequest.setParams(org_alias,currentPage);
        CMainHttp.getInstance().doRequest(businessCommunityIMGroupRequest);
    }

    @Override
    public void onHttpStart(IRequest request) {

    }

    @Override
    public void onHttpResponse(IRequest request) {
        switch (request.getmId()) {
            case 35003:

                HttpJsonResponse httpJsonResponse = (HttpJsonResponse) request.getResponse();
                hasMore  = httpJsonResponse.getHasMore();
                JsonArray body = httpJsonResponse.getBodyArray();

                Gson gson = new Gson();
                List<BusinessIMGroup> mBusinessIMGroupList = gson.fromJson(body, new TypeToken<List<BusinessIMGroup>>() {
                }.getType());


                // The page advances even when the reply holds no groups, so the next getData asks
                // for the page after it.
                currentPage++;

                if (mBusinessIMGroupList != null) {
                    // An empty or null page gives the view no callback at all, unlike the empty
                    // list getData sends when hasMore is false.
                    if (mBusinessIMGroupList.size() == 0) {
                        return;
                    }

                    mBusinessIMGroupView.getIMGroupSuccess(mBusinessIMGroupList);
                }

                break;

            case 35005:

                getIMGroupInfoSuccess((HttpJsonResponse) request.getResponse());
                break;
        }
    }

    /**
     * An ismember of 1 means the user may join at once; any other value goes to the check screen,
     * together with the server's reason and the stored user state, avatar and gid.
     */
    private void getIMGroupInfoSuccess(HttpJsonResponse response) {
        JsonObject body = response.getBody();
        int ismember = body.get("ismember").getAsInt();
        String reason = body.get("reason").getAsString();

        if (ismember == BUSINESS_COMMUNITY_IM_USER_STATE_IS) {
            invokeToImGroup();
        } else {
            BusinessIMGroupCheckActivity.invoke(mContext, ismember, mUserState, communityName, mAvatar, mGid, reason,org_alias);
        }

    }

    /**
     * The owner id falls back to "0" when no group broadcast has arrived yet. The current user is
     * joined as the only member, and hasAddGroup lets chatMsgReceiver open the chat when the
     * service reports back.
     */
    private void invokeToImGroup() {
        String owner_id;
        if (group!=null){
            owner_id=group.getOwner_id() + "";
        }else{
            owner_id="0";
        }
        List<Long> mUserIds = new ArrayList<Long>();
        mUserIds.add(Long.valueOf(SYUserManager.getInstance().getUserId()));
        service.addGroupMemberOp(2, "" + mGroup_id, "" + owner_id, 1, mUserIds, "", "");
        hasAddGroup = true;
    }

    @Override
    public void onHttpError(IRequest request) {
        switch (request.getmId()) {
            case 35003:
                mBusinessIMGroupView.getIMGroupFail();
                break;
            case 35005:
                PririTorToast.showShort(mContext, "获取群聊信息失败");
                break;
        }
    }

    private BroadcastReceiver groupChatReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            // The data extra is JSON for one Group, and it replaces any group stored earlier.
            String data = intent.getStringExtra("data");
            Gson gson = new Gson();
            group = gson.fromJson(data, new TypeToken<Group>() {
            }.getType());

        }
    };

    /**
     * Keeps the tapped group's id and avatar so the check screen can be opened later from
     * getIMGroupInfoSuccess.
     */
    public void joinIMGroup(BusinessIMGroup businessIMGroup){
        mGid = businessIMGroup.getGid();
        mAvatar = businessIMGroup.getAvatar();
        checkCanJoinGroup(businessIMGroup.getGid());
    }

    private void checkCanJoinGroup(String gid) {
        // A group found in the local IM database opens at once, and the server check is skipped.
        // Otherwise details are requested from the IM service and the membership check (id 35005)
        // is sent.
        Group group = service.db_updateGroup(Long.valueOf(gid));
        if (group != null) {
            IMIntentUtil.gotoGroupChatActivityAndOrgAlias(mContext, group,0, org_alias);
            return;
        } else {
            getGroupDetailsInfoOp(gid);
        }

        BusinessCommIMGroupCheckRequest businessCommIMGroupCheckRequest = new BusinessCommIMGroupCheckRequest(35005,this);
        businessCommIMGroupCheckRequest.setParams(gid);
        CMainHttp.getInstance().doRequest(businessCommIMGroupCheckRequest);
    }

    /**
     * 群聊天消息返回
     * */
    private BroadcastReceiver chatMsgReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A create failure shows the error and closes the screen. Every other registered
            // action opens the chat only when a group is known and this presenter has sent a join.
            if (intent.getAction().equals(BroadcastUtil.ACTION_GROUP_CREATE_FAIL)) {
                ImUtils.showImError(intent.getStringExtra("data"),mContext);
                finish();
            } else if (group != null && hasAddGroup) {
                IMIntentUtil.gotoGroupChatActivity(mContext,
                        group, 0);
                finish();
            } else {
                return;
            }
        }
    };

    private void getGroupDetailsInfoOp(String gid) {
        mGroup_id = gid;
        // Cleared so that chatMsgReceiver ignores broadcasts until the join call for this group is
        // sent.
        hasAddGroup = false;
        service.getGroupDetailsOp(11, ""
                + mGroup_id);
    }

    public BusinessIMGroupListAdapter getAdapter(){
        // Each call makes a new adapter, and only the last one is kept in the field.
        mBusinessIMGroupListAdapter = new BusinessIMGroupListAdapter(mContext);
        return mBusinessIMGroupListAdapter;
    }

    public void setUserState(String userState){
        this.mUserState = userState;
    }

    /**
     * Pairs with the registration in the constructor; a second call makes unregisterReceiver
     * throw, because the receivers are no longer registered.
     */
    public void onDestroy() {
        mContext.unregisterReceiver(groupChatReceiver);
        mContext.unregisterReceiver(chatMsgReceiver);
    }

}
