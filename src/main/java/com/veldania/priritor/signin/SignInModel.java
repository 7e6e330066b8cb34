package com.veldania.priritor.signin;

import java.io.Serializable;

/**
 * 签到活动及其签到记录. 时间格式均为 yyyy-MM-dd HH:mm:ss.
 * sign_status: 0 未签到, 1 已签到, 2 迟到; sign_out_status: 0 缺卡, 1 已签退, 2 未刷退.
 * isAuthor 为 "0" 时不是活动发起人, 不能查看签到名单.
 */
public class SignInModel implements Serializable {

    /** 活动 id */
    public String aid;
    public String a_name;
    public String a_desc;
    public String a_start_time;
    public String a_end_time;
    public String curr_time;
    public String isAuthor;

    public String sign_status;
    public String sign_time;
    public String sign_address;
    public String sign_out_status;
    public String sign_out_time;
    public String sign_out_address;

    /** 签到人信息 */
    public String name;
    public String nickname;
    public String sex;
    public String mobile;
}
