/*
 * Serializable data holder for a reply to an add-friend or join-community request. It holds int
 * flags named for friend status, organization status and a paid organization, plus the
 * organization name. It also carries one coin amount with its name and logo, and a list of further
 * coin entries.
 */
package com.priritor.special.models;

import com.priritor.business.models.BusinessVipJoinBean;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reply to an add-friend / join-community request, with the coins handed out on joining.
 */
public class AddFriendInfo implements Serializable {
    /**
     * Kept as an int, not a boolean, so any value the reply carries is passed through unchanged.
     */
    private int had_friend;
    private int had_org;
    private int is_payorg;
    private String org_name;
    /**
     * Amount of the single coin described by coin_name and coin_logo; coinInfo can hold further
     * coin entries besides it.
     */
    private int coin_num;
    private String coin_name;
    private String coin_logo;
    /**
     * Stays null until it is set, so a reply without the list leaves callers nothing to iterate.
     */
    private ArrayList<BusinessVipJoinBean.CoinInfo> coinInfo;

    public int getHad_friend() {
        return had_friend;
    }

    public void setHad_friend(int had_friend) {
        this.had_friend = had_friend;
    }

    public int getHad_org() {
        return had_org;
    }

    public void setHad_org(int had_org) {
        this.had_org = had_org;
    }

    public int getIs_payorg() {
        return is_payorg;
    }

    public void setIs_payorg(int is_payorg) {
        this.is_payorg = is_payorg;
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
}
