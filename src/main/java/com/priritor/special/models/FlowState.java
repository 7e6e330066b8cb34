/*
 * Holds the state of one multi-step flow as plain fields: five already* step results, community
 * and inviter display data, a coin amount, name and logo, a coin list and a password flag. It only
 * stores what callers set; no method checks or moves between steps, so the order of steps lives in
 * whoever reads and writes these fields.
 */
package com.priritor.special.models;

import com.priritor.business.models.BusinessVipJoinBean;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Progress of the invite / pull-new flow. The already* steps hold "success", "failed" or "break".
 */
public class FlowState implements Serializable {
    /**
     * Each step result is a free string; nothing here rejects values outside the ones named above,
     * and an untouched step reads null, not any of them.
     */
    private String alreadyCreateUser;
    private String alreadyInviteInfo;
    private String alreadyAddFriend;
    private String alreadyAddBBS;
    private String alreadyAddRelation;
    /**
     * Mixed-case names such as community_Name stay as written; code that maps field names by text,
     * as Gson does by default, must match them exactly.
     */
    private String communityType;
    private String community_Name;
    private String community_Icon;
    private String community_Alias;
    private String invited_Name;
    private String invited_Icon;
    private String org_name;
    /**
     * coin_num is an int starting at 0, while the coin name and logo are strings; a count above
     * Integer.MAX_VALUE cannot be held.
     */
    private int coin_num;
    private String coin_name;
    private String coin_logo;
    /**
     * The list is returned as stored, not copied; Java serialization of a FlowState holding it
     * also needs CoinInfo to be Serializable, or it throws NotSerializableException.
     */
    private ArrayList<BusinessVipJoinBean.CoinInfo> coinInfo;
    /**
     * havePsw defaults to false until set.
     */
    private boolean havePsw;

    public String getAlreadyCreateUser() {
        return alreadyCreateUser;
    }

    public void setAlreadyCreateUser(String alreadyCreateUser) {
        this.alreadyCreateUser = alreadyCreateUser;
    }

    public String getAlreadyInviteInfo() {
        return alreadyInviteInfo;
    }

    public void setAlreadyInviteInfo(String alreadyInviteInfo) {
        this.alreadyInviteInfo = alreadyInviteInfo;
    }

    public String getAlreadyAddFriend() {
        return alreadyAddFriend;
    }

    public void setAlreadyAddFriend(String alreadyAddFriend) {
        this.alreadyAddFriend = alreadyAddFriend;
    }

    public String getAlreadyAddBBS() {
        return alreadyAddBBS;
    }

    public void setAlreadyAddBBS(String alreadyAddBBS) {
        this.alreadyAddBBS = alreadyAddBBS;
    }

    public String getAlreadyAddRelation() {
        return alreadyAddRelation;
    }

    public void setAlreadyAddRelation(String alreadyAddRelation) {
        this.alreadyAddRelation = alreadyAddRelation;
    }

    public String getCommunityType() {
        return communityType;
    }

    public void setCommunityType(String communityType) {
        this.communityType = communityType;
    }

    public String getCommunity_Name() {
        return community_Name;
    }

    public void setCommunity_Name(String community_Name) {
        this.community_Name = community_Name;
    }

    public String getCommunity_Icon() {
        return community_Icon;
    }

    public void setCommunity_Icon(String community_Icon) {
        this.community_Icon = community_Icon;
    }

    public String getCommunity_Alias() {
        return community_Alias;
    }

    public void setCommunity_Alias(String community_Alias) {
        this.community_Alias = community_Alias;
    }

    public String getInvited_Name() {
        return invited_Name;
    }

    public void setInvited_Name(String invited_Name) {
        this.invited_Name = invited_Name;
    }

    public String getInvited_Icon() {
        return invited_Icon;
    }

    public void setInvited_Icon(String invited_Icon) {
        this.invited_Icon = invited_Icon;
    }

    public String getOrg_name() {
        return org_name;
    }

    public void setOrg_name(String org_name) {
        this.org_name = org_name;
    }

    public int getCoin_num() {
        return coin_num;
    }

    public void setCoin_num(int coin_num) {
        this.coin_num = coin_num;
    }

    public String getCoin_name() {
        return coin_name;
    }

    public void setCoin_name(String coin_name) {
        this.coin_name = coin_name;
    }

    public String getCoin_logo() {
        return coin_logo;
    }

    public void setCoin_logo(String coin_logo) {
        this.coin_logo = coin_logo;
    }

    public ArrayList<BusinessVipJoinBean.CoinInfo> getCoinInfo() {
        return coinInfo;
    }

    public void setCoinInfo(ArrayList<BusinessVipJoinBean.CoinInfo> coinInfo) {
        this.coinInfo = coinInfo;
    }

    public boolean isHavePsw() {
        return havePsw;
    }

    public void setHavePsw(boolean havePsw) {
        this.havePsw = havePsw;
    }
}
