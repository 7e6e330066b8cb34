/*
 * Keeps one lazily created manager that copies a user-type response into its fields and writes the
 * three values to shared preferences under fixed keys. The getters read preferences rather than
 * the fields, so they return whatever setUserInfo or the static clearUserInfo last wrote.
 */
package com.veldania.priritor.chuanglian.utils;

import com.veldania.priritor.chuanglian.net.module.ChuangLianCheckUserTypeInfo;
import com.veldania.priritor.utils.SYSharedPreferences;

public class ChuanglianUserManager {

    private String is_user;
    private String shop_id;
    private String is_staff;

    private static ChuanglianUserManager instance;

    /**
     * Synchronized so that threads racing on the first call cannot create two instances.
     */
    public static synchronized ChuanglianUserManager getInstance() {
        if (instance == null) {
            instance = new ChuanglianUserManager();
        }
        return instance;
    }

    /**
     * Needs a non-null info, since its getters are called directly; each call overwrites all three
     * stored values.
     */
    public void setUserInfo(ChuangLianCheckUserTypeInfo info) {
        this.is_user = info.getIs_user();
        this.shop_id = info.getShop_id();
        this.is_staff = info.getIs_staff();
        // Concatenating with "" stores a null field as the text "null"; a null shop id is stored
        // as "" so that getShopId returns "" for it.
        SYSharedPreferences.getInstance().putString("action_chuanglian_is_staff", is_staff + "");
        SYSharedPreferences.getInstance().putString("action_changlian_is_user", is_user + "");
        SYSharedPreferences.getInstance().putString("action_chuanglian_shop_id", shop_id == null ? "" : shop_id);
    }

    // 清空缓存的用户信息
    public static void clearUserInfo() {
        // Writing "" makes getShopId return "" and isStaffUser return false until setUserInfo runs
        // again.
        SYSharedPreferences.getInstance().putString("action_chuanglian_is_staff", "");
        SYSharedPreferences.getInstance().putString("action_changlian_is_user", "");
        SYSharedPreferences.getInstance().putString("action_chuanglian_shop_id", "");
    }

    public String getShopId(){
        String shopID = SYSharedPreferences.getInstance().getString("action_chuanglian_shop_id", "");
        return shopID;
    }

    public boolean isStaffUser() {
        String staffType = SYSharedPreferences.getInstance().getString("action_chuanglian_is_staff", "");
        // Only the exact text "1" counts as staff, so "0", "" or the stored "null" all give false.
        if ("1".equals(staffType)) {
            return true;
        }
        return false;
    }
}
