/*
 * Response holding three lists: interest circles, communities and group chats. revertJoinGroup
 * merges at most one group chat and one interest circle into a uniform JoinGroupListInfo list.
 * getJoinGroupListInfos calls revertJoinGroup each time, so the merged list always reflects the
 * lists as they currently stand. The community list takes no part in the merge.
 */
package com.veldania.priritor.live.net.resp;

import com.google.gson.JsonObject;
import com.veldania.priritor.live.model.CircleOfInterestBean;
import com.veldania.priritor.live.model.CommunityBean;
import com.veldania.priritor.live.model.GroupChatBean;
import com.veldania.priritor.live.model.JoinGroupListInfo;
import com.veldania.priritor.live.net.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class CheckMemberGroupResp extends BaseResponse {
    private List<CircleOfInterestBean> circleOfInterest;
    private List<CommunityBean> community;
    private List<GroupChatBean> groupChat;

    private List<JoinGroupListInfo> mJoinGroupListInfos;

    /**
     * The list is rebuilt on every call, so each call returns a new list object built from the
     * current fields.
     */
    public List<JoinGroupListInfo> getJoinGroupListInfos (){
        revertJoinGroup();
        return mJoinGroupListInfos;
    }

    public List<CircleOfInterestBean> getCircleOfInterest() {
        return circleOfInterest;
    }

    public void setCircleOfInterest(List<CircleOfInterestBean> circleOfInterest) {
        this.circleOfInterest = circleOfInterest;
    }

    /** 还原加入过的群*/
    public void revertJoinGroup(){
        // Starting from a fresh list means repeated calls never pile up duplicate entries.
        mJoinGroupListInfos = new ArrayList<JoinGroupListInfo>();
        if(groupChat != null && groupChat.size() >0){
            // Only the first group chat is used, and it is tagged with join type 3. For example,
            // two group chats and no circles yield a one-entry list holding the first chat's gid
            // as a string.
            GroupChatBean groupChatBean = groupChat.get(0);
            JoinGroupListInfo joinGroupListInfo = new JoinGroupListInfo();
            joinGroupListInfo.setGroupId(String.valueOf(groupChatBean.getGid()));
            joinGroupListInfo.setGroupName(groupChatBean.getGroupName());
            joinGroupListInfo.setGroupHeadIconUrl(groupChatBean.getAvatar());
            joinGroupListInfo.setJoinType(3);
            joinGroupListInfo.setJoinStatus(groupChatBean.getIsSelect());
            mJoinGroupListInfos.add(joinGroupListInfo);
        }
        if(circleOfInterest != null && circleOfInterest.size() >0){
            // Only the first interest circle is used, tagged with join type 1. It always comes
            // after any group chat entry, so with both present the list is [chat, circle].
            CircleOfInterestBean circleOfInterestBean = circleOfInterest.get(0);
            JoinGroupListInfo joinGroupListInfo = new JoinGroupListInfo();
            joinGroupListInfo.setGroupId(String.valueOf(circleOfInterestBean.getInterestId()));
            joinGroupListInfo.setGroupName(circleOfInterestBean.getInterestName());
            joinGroupListInfo.setGroupHeadIconUrl(circleOfInterestBean.getAvatar());
            joinGroupListInfo.setJoinType(1);
            joinGroupListInfo.setJoinStatus(circleOfInterestBean.getIsSelect());
            mJoinGroupListInfos.add(joinGroupListInfo);
        }
    }

    public List<CommunityBean> getCommunity() {
        return community;
    }

    public void setCommunity(List<CommunityBean> community) {
        this.community = community;
    }

    public List<GroupChatBean> getGroupchat() {
        return groupChat;
    }

    public void setGroupchat(List<GroupChatBean> groupchat) {
        this.groupChat = groupchat;
    }

    public CheckMemberGroupResp(JsonObject body) {
        super(body);
    }
}
