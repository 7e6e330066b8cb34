/*
 * Models the shop-side home page response: a bundle of link strings, a list of per-shop figures
 * and a list of daily profit entries, which Gson fills from the response body in
 * ChuangLianHuiMainListRequest. Every value, including counts and money amounts, is held as a
 * String, so callers parse it before doing arithmetic. Unlike the user-side home bean, no getter
 * here substitutes an empty list, so each may return null when its key is absent from the
 * response. ItemShowListBean is a left/right pair model that none of the outer fields holds.
 */
package com.veldania.priritor.chuanglian.net.module;

import com.veldania.priritor.DontObfuscateInterface;

import java.util.List;

public class ChuangLianHuiMainListBean implements DontObfuscateInterface {

    /**
     * This is a single object, not a list, and is null when the response has no shop_url key. With
     * Gson's default naming these field names are the JSON keys, so renaming a field stops it from
     * being filled without any error.
     */
    private ShopUrlBean shop_url;
    /**
     * There is one entry per shop, in the same order as the JSON array.
     */
    private List<ShopInfoBean> shop_info;
    /**
     * These are day-plus-amount entries kept in response order, and nothing here sorts them.
     */
    private List<ProfitListBean> profit_list;

    /**
     * Returns the stored object itself, so changes made through it show in this bean.
     */
    public ShopUrlBean getShop_url() {
        return shop_url;
    }

    public void setShop_url(ShopUrlBean shop_url) {
        this.shop_url = shop_url;
    }

    public List<ShopInfoBean> getShop_info() {
        // May return null, so callers that iterate it need a null check or they will get a
        // NullPointerException.
        return shop_info;
    }

    public void setShop_info(List<ShopInfoBean> shop_info) {
        this.shop_info = shop_info;
    }

    public List<ProfitListBean> getProfit_list() {
        // Null when the response has no profit_list key.
        return profit_list;
    }

    public void setProfit_list(List<ProfitListBean> profit_list) {
        this.profit_list = profit_list;
    }

    /**
     * Navigation targets for the page's buttons and statistics entries. Each field holds a link
     * string to open and stays null when its key is missing.
     */
    public static class ShopUrlBean implements DontObfuscateInterface {
        private String cashout;      //立即提现     或更多跳转的链接
        private String cashList;     //提现记录
        private String memberStatistics;      //会员统计
        private String nomemberStatistics;    //非会员统计
        private String commissionStatistics;  //提成统计
        private String integralStatistics;    //积分统计
        private String newMembers;            //新增会员
        private String earningsStatistics;     // 收益统计

        public String getCashout() {
            return cashout;
        }

        public void setCashout(String cashout) {
            this.cashout = cashout;
        }

        public String getCashList() {
            return cashList;
        }

        public void setCashList(String cashList) {
            this.cashList = cashList;
        }

        public String getMemberStatistics() {
            return memberStatistics;
        }

        public void setMemberStatistics(String memberStatistics) {
            this.memberStatistics = memberStatistics;
        }

        public String getNomemberStatistics() {
            return nomemberStatistics;
        }

        public void setNomemberStatistics(String nomemberStatistics) {
            this.nomemberStatistics = nomemberStatistics;
        }

        public String getCommissionStatistics() {
            return commissionStatistics;
        }

        public void setCommissionStatistics(String commissionStatistics) {
            this.commissionStatistics = commissionStatistics;
        }

        public String getIntegralStatistics() {
            return integralStatistics;
        }

        public void setIntegralStatistics(String integralStatistics) {
            this.integralStatistics = integralStatistics;
        }

        public String getNewMembers() {
            return newMembers;
        }

        public void setNewMembers(String newMembers) {
            this.newMembers = newMembers;
        }

        public String getEarningsStatistics() {
            return earningsStatistics;
        }

        public void setEarningsStatistics(String earningsStatistics) {
            this.earningsStatistics = earningsStatistics;
        }
    }

    /**
     * Figures for one shop, named with today_ and count_ prefixes. All are strings exactly as the
     * server sent them, so a value such as "12.50" needs Double.parseDouble, with a catch for
     * NumberFormatException, before it can be summed.
     */
    public static class ShopInfoBean implements DontObfuscateInterface {
        private String shop_name;
        /**
         * Gson fills this only when the JSON key has this exact spelling, so a rename here must be
         * matched by the response or the value stays null.
         */
        private String today_no_merber_income;
        private String today_member_income;
        private String today_member_count;
        private String today_member_comm;
        private String today_shop_integral;
        private String sconut_ctime;
        private String count_member_income;
        private String count_no_member_income;
        private String count_withdraw;
        private String count_member;
        private String count_member_comm;
        private String count_shop_integral;

        public String getShop_name() {
            return shop_name;
        }

        public void setShop_name(String shop_name) {
            this.shop_name = shop_name;
        }

        public String getToday_no_merber_income() {
            return today_no_merber_income;
        }

        public void setToday_no_merber_income(String today_no_merber_income) {
            this.today_no_merber_income = today_no_merber_income;
        }

        public String getToday_member_income() {
            return today_member_income;
        }

        public void setToday_member_income(String today_member_income) {
            this.today_member_income = today_member_income;
        }

        public String getToday_member_count() {
            return today_member_count;
        }

        public void setToday_member_count(String today_member_count) {
            this.today_member_count = today_member_count;
        }

        public String getToday_member_comm() {
            return today_member_comm;
        }

        public void setToday_member_comm(String today_member_comm) {
            this.today_member_comm = today_member_comm;
        }

        public String getToday_shop_integral() {
            return today_shop_integral;
        }

        public void setToday_shop_integral(String today_shop_integral) {
            this.today_shop_integral = today_shop_integral;
        }

        public String getSconut_ctime() {
            return sconut_ctime;
        }

        public void setSconut_ctime(String sconut_ctime) {
            this.sconut_ctime = sconut_ctime;
        }

        public String getCount_member_income() {
            return count_member_income;
        }

        public void setCount_member_income(String count_member_income) {
            this.count_member_income = count_member_income;
        }

        public String getCount_no_member_income() {
            return count_no_member_income;
        }

        public void setCount_no_member_income(String count_no_member_income) {
            this.count_no_member_income = count_no_member_income;
        }

        public String getCount_withdraw() {
            return count_withdraw;
        }

        public void setCount_withdraw(String count_withdraw) {
            this.count_withdraw = count_withdraw;
        }

        public String getCount_member() {
            return count_member;
        }

        public void setCount_member(String count_member) {
            this.count_member = count_member;
        }

        public String getCount_member_comm() {
            return count_member_comm;
        }

        public void setCount_member_comm(String count_member_comm) {
            this.count_member_comm = count_member_comm;
        }

        public String getCount_shop_integral() {
            return count_shop_integral;
        }

        public void setCount_shop_integral(String count_shop_integral) {
            this.count_shop_integral = count_shop_integral;
        }
    }

    /**
     * One point of the profit series: day labels the entry and o_money holds its amount, both as
     * strings.
     */
    public static class ProfitListBean implements DontObfuscateInterface {

        private String day;
        /**
         * This value is not converted here, so an absent amount reaches callers as null, not zero.
         */
        private String o_money;

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public String getO_money() {
            return o_money;
        }

        public void setO_money(String o_money) {
            this.o_money = o_money;
        }
    }

    /**
     * Holds a title, a link and a value for a left slot and a right slot. No field of the outer
     * bean has this type, so Gson never fills it while parsing this response.
     */
    public static class ItemShowListBean implements DontObfuscateInterface {
        /**
         * As a primitive boolean it defaults to false, meaning two items, when it is never set or
         * is absent from the JSON.
         */
        private boolean isSigle;//true 单个项目  false 两个项目

        /**
         * Setting isSigle to true leaves the right_ fields as they are, because nothing here
         * clears them.
         */
        private String left_title;
        private String left_url;
        private String left_value;

        private String right_title;
        private String right_url;
        private String right_value;

        /**
         * The getter shares the field's name and the setter drops the is prefix, so bean-style
         * tools see a property named sigle.
         */
        public boolean isSigle() {
            return isSigle;
        }

        public void setSigle(boolean sigle) {
            isSigle = sigle;
        }

        public String getLeft_title() {
            return left_title;
        }

        public void setLeft_title(String left_title) {
            this.left_title = left_title;
        }

        public String getLeft_url() {
            return left_url;
        }

        public void setLeft_url(String left_url) {
            this.left_url = left_url;
        }

        public String getLeft_value() {
            return left_value;
        }

        public void setLeft_value(String left_value) {
            this.left_value = left_value;
        }

        public String getRight_title() {
            return right_title;
        }

        public void setRight_title(String right_title) {
            this.right_title = right_title;
        }

        public String getRight_url() {
            return right_url;
        }

        public void setRight_url(String right_url) {
            this.right_url = right_url;
        }

        public String getRight_value() {
            return right_value;
        }

        public void setRight_value(String right_value) {
            this.right_value = right_value;
        }
    }
}
