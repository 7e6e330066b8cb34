/*
 * Carries one recommended reward entry: type name, user type, title, grab count, reward time,
 * amount, status and jump link. All of these except the amount are Strings, so callers parse
 * counts or times themselves.
 */
package com.veldania.priritor.banhao.module;

import java.io.Serializable;

/**
 * 推荐悬赏
 */
public class BanHaoRecommendListBean implements Serializable {
    private String type_name;
    private String usertype;
    private String title;
    /**
     * Held as text, not a number, so an absent value is null rather than 0.
     */
    private String grab_num;
    private String reward_time;
    /**
     * The only numeric field; a primitive float that reads 0 when never set.
     */
    private float money;
    /**
     * Free text; no values are checked here.
     */
    private String status;
    private String jump_url;

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getUsertype() {
        return usertype;
    }

    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getGrab_num() {
        return grab_num;
    }

    public void setGrab_num(String grab_num) {
        this.grab_num = grab_num;
    }

    public String getReward_time() {
        return reward_time;
    }

    public void setReward_time(String reward_time) {
        this.reward_time = reward_time;
    }

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getJump_url() {
        return jump_url;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }
}
