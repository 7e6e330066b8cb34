/*
 * Plain serializable holder for the user type answer: three string fields, each with a getter and
 * setter and no logic of its own, so it can be put into an Intent or Bundle as it is.
 */
package com.veldania.priritor.chuanglian.net.module;

import java.io.Serializable;

/**
 * 创联用户类型: is_user 是否会员, is_staff 是否员工("1" 为是), shop_id 所属店铺
 */
public class ChuangLianCheckUserTypeInfo implements Serializable {
    /**
     * Kept as text rather than a boolean, so a check compares strings, as in
     * "1".equals(getIs_user()).
     */
    private String is_user;
    private String shop_id;
    private String is_staff;

    public String getIs_user() {
        return is_user;
    }

    public void setIs_user(String is_user) {
        this.is_user = is_user;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getIs_staff() {
        return is_staff;
    }

    public void setIs_staff(String is_staff) {
        this.is_staff = is_staff;
    }
}
