/*
 * Plain data for one group in a join list: id, name, head icon url, and two int codes for join
 * type and join status, all through getters and setters.
 */
package com.veldania.priritor.live.model;

import java.io.Serializable;

public class JoinGroupListInfo implements Serializable {

    private String groupId;
    private String groupName;
    private String groupHeadIconUrl;
    /**
     * joinType and joinStatus are stored as given and stay 0 until set; this class gives no
     * meaning to their values.
     */
    private int joinType;
    private int joinStatus;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupHeadIconUrl() {
        return groupHeadIconUrl;
    }

    public void setGroupHeadIconUrl(String groupHeadIconUrl) {
        this.groupHeadIconUrl = groupHeadIconUrl;
    }

    public int getJoinType() {
        return joinType;
    }

    public void setJoinType(int joinType) {
        this.joinType = joinType;
    }

    public int getJoinStatus() {
        return joinStatus;
    }

    public void setJoinStatus(int joinStatus) {
        this.joinStatus = joinStatus;
    }
}
