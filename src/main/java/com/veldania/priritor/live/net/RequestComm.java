/*
 * A table of int ids for live requests. The values fall into ranges: 1001 to 1009, then 10010 to
 * 10054, then a separate group from 23156 to 23163. Checked one by one, no two constants share a
 * value. Because the second range continues from 1009 with 10010 instead of 1010, ids should be
 * compared by constant, not by their digits or their position in the file.
 */
package com.veldania.priritor.live.net;

public class RequestComm {

    public static final int LIVE_HEARD_BEAD = 1001; // 心跳包
    public static final int LIVE_START = 1002;
    public static final int LIVE_END = 1003;
    public static final int LIVE_GET_ROOMID = 1004; // 单个直播间信息
    public static final int LIVE_GET_ROOMINFO = 1005; // 部分信息
    public static final int LIVE_GET_SIGN = 1006; // 获取sign
    public static final int LIVE_SEND_GIFT = 1007; // 赠送礼物
    /**
     * First load, pull and push of one list form a trio. The same get/pull/push pattern recurs for
     * forecasts, reviews and series details in the ids that follow.
     */
    public static final int LIVE_LIST_GET = 1008; // 首次加载列表
    public static final int LIVE_LIST_PULL = 1009; // 拉取列表直播中直播
    /**
     * Here the numbering jumps from four digits to five: this comes straight after 1009, so 1010
     * is not used.
     */
    public static final int LIVE_LIST_PUSH = 10010; // 推送列表直播中直播
    public static final int LIVE_FANCE_GET_LIST = 10011; // 首次加载预告列表
    public static final int LIVE_FANCE_LIST_PUSH = 10012; // 推送预告列表
    public static final int LIVE_FANCE_ADD = 10013; // 预告新增
    public static final int LIVE_FANCE_DEL = 10014; // 预告删除
    public static final int LIVE_CREATE = 10015; // 创建直播间
    public static final int LIVE_GET_VIEWER = 10016; // 获取用户票数，等级，用户列表
    public static final int LIVE_REVIEW_GET_LIST = 10017; // 首次加载回顾列表
    public static final int LIVE_REVIEW_LIST_PUSH = 10018; // 推送回顾列表
    public static final int LIVE_GET_USER_INFO = 10019; // 获取用户信息（直播间用户是否被全体禁言或者单独禁言）
    public static final int LIVE_GET_GIFT_INFOS = 10020;// 获取礼物列表
    public static final int LIVE_DELETE_REVIEW = 10021; // 删除回顾列表
    public static final int LIVE_REVIEW_STATUS = 10022; // 查询回顾列表状态
    public static final int LIVE_GET_SYBCOUNT = 10023; // 查询搜悦币
    public static final int LIVE_END_STATUS = 10024; // 查询直播状态
    public static final int LIVE_SILENCE_USR = 10025; // 禁言列表
    public static final int LIVE_KICK_USER = 10026; // 剔除用户
    public static final int LIVE_SERIES_DETAIL_GET = 10027; // 系列直播详情
    public static final int LIVE_SERIES_DETAIL_PULL = 10028;
    public static final int LIVE_SERIES_DETAIL_PUSH = 10029; // 系列直播
    public static final int LIVE_SERIES_FOCUS = 10030; // 系列直播关注
    public static final int LIVE_SET_ADMIN = 10031; // 设置管理员
    public static final int LIVE_CANCEL_ADMIN = 10032; // 取消管理员
    public static final int LIVE_MEET_GET_COMMENT = 10033; // 请求评论
    public static final int LIVE_RECORD_GET_COMMENT = 10034; // 请求评论
    /**
     * Declared out of numeric order beside the related meeting stream ids; 10054 is the highest
     * value in the 100xx range, so a new id in that range would start above it.
     */
    public static final int LIVE_MEETING_PUSH_GET_URL = 10054; // 正在直播拉流
    public static final int LIVE_MEETING_PUSH_CHANGE_STATUS = 10035; // 通知服务器

    public static final int LIVE_MEETING_PLAY_GET_URL = 10036; // 拉取回顾流

    public static final int LIVE_SHOP_INFO = 10037; // 拉取商品信息

    public static final int LIVE_MINE = 10038; // 我的直播列表

    public static final int LIVE_SEARCH = 10039; // 搜索

    public static final int LIVE_MEET_GET_NEW_URL = 10040;

    public static final int LIVE_MEET_COLLECTION_THIS_LIVE = 10041; // 收藏直播
    
    public static final int LIVE_MEET_COLUMNS = 10042; // 拉取分类信息 
    
    public static final int LIVE_MEET_CREATE = 10043; // 创建订阅申请
    
    public static final int LIVE_MEET_CHECK_LIVE_PASSWORD = 10044; // 检查房间密码
    
    public static final int LIVE_MEET_CHECK_IS_GROUP_MEMBER = 10045; // 检查是否是组员
    
    public static final int LIVE_MEET_ADD_GROUP_MEMBER = 10046;
    
    public static final int LIVE_MEET_REMOVE_GROUP_MEMBER = 10047;
    
    public static final int LIVE_CATE_LIST = 10048;
    
    public static final int LIVE_MEET_ROBOT_MALL_GOODS = 10049;
    
    public static final int LIVE_CREATE_IN_SERIES = 10050; // 系列直播切换
    
    public static final int LIVE_CREATE_SERIES = 10051; // 创建系列直播
    
    public static final int LIVE_CREATE_SERIES_PERMISSION = 10052;
    
    public static final int LIVE_POST_GOODS_LIST = 10053;
    
    /**
     * This id belongs to the 231xx range, whose public ids are all odd (23157, 23159, 23161,
     * 23163) and sit above the private BASE_ZYW_REQ of 23156.
     */
    public static final int LIVE_MEETING_POLLING_REQ = 23159;
    
    // 跳转请求
    public static final int LIVE_SKIP_REQ = 23157;

    // 预约新增
    public static final int LIVE_MEETING_ADD_REMIND = 23161;
    
    //删除预约
    public static final int LIVE_MEETING_DEL_REMIND = 23163;

    private static final int BASE_ZYW_REQ = 23156;

}
