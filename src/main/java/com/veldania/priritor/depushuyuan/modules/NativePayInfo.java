/*
 * Plain data holder for one payment order: the organization and community it belongs to, the goods
 * being paid for with their type, ID, price and descriptions, the order number, and the member
 * type. It has only fields with getters and setters and does no checking or conversion.
 */
package com.veldania.priritor.depushuyuan.modules;

import com.veldania.priritor.DontObfuscateInterface;

public class NativePayInfo implements DontObfuscateInterface {
    private String org_alias;
    private String community_name;
    private String community_logo;
    /**
     * Holds an integer code; the TYPE_ constants below name the values 0 to 5, but nothing here
     * limits the field to them.
     */
    private int pay_goods_type;
    private String pay_goods_id;//商品ID
    /**
     * Kept as text exactly as set; no parsing or arithmetic on the amount happens here.
     */
    private String total_fee;//价格
    private String body;//	商品描述：第三方支付类容
    private String subject;//	商品名称：第三方支付简列表
    private String out_trade_no;//	订单号
    private String detail;//	订单详细
    /**
     * Stored as a String, unlike pay_goods_type, so it is not compared with the TYPE_ codes here.
     */
    private String member_type;//	会员类型

    public static final int TYPE_GOODS = 0;
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_MEMBER = 2;
    public static final int TYPE_LIVE = 3;
    public static final int TYPE_LIVE_SERIOUS = 4;
    public static final int TYPE_COMMUNITY = 5;


    public String getOrg_alias() {
        return org_alias;
    }

    public void setOrg_alias(String org_alias) {
        this.org_alias = org_alias;
    }

    public String getCommunity_name() {
        return community_name;
    }

    public void setCommunity_name(String community_name) {
        this.community_name = community_name;
    }

    public String getCommunity_logo() {
        return community_logo;
    }

    public void setCommunity_logo(String community_logo) {
        this.community_logo = community_logo;
    }

    public int getPay_goods_type() {
        return pay_goods_type;
    }

    /**
     * No range check: a value such as 7 is stored as is, even though no TYPE_ constant names it.
     */
    public void setPay_goods_type(int pay_goods_type) {
        this.pay_goods_type = pay_goods_type;
    }

    public String getPay_goods_id() {
        return pay_goods_id;
    }

    public void setPay_goods_id(String pay_goods_id) {
        this.pay_goods_id = pay_goods_id;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getMember_type() {
        return member_type;
    }

    public void setMember_type(String member_type) {
        this.member_type = member_type;
    }
}
