package com.veldania.priritor.net;

/**
 * Every address the app calls. All hosts are built from ONE setting, the server base read from the
 * Java system property {@code priritor.server} (default {@link #DEFAULT_SERVER}, a local server
 * stand-in). Each service gets its own path prefix under that base, so one local server can answer
 * all of them; the paths after the host are the ones the requests use.
 */
public class UrlConfig {

    /** Name of the system property that holds the server base. */
    public static final String SERVER_PROPERTY = "priritor.server";
    /** Server base used when the property is not set. */
    public static final String DEFAULT_SERVER = "http://127.0.0.1:8080/";

    private static final String SERVER = withSlash(System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER));

    private static String withSlash(String base) {
        return base.endsWith("/") ? base : base + "/";
    }

    /** The server base every host below is built from. */
    public static String getServer() {
        return SERVER;
    }

    private static String host(String service) {
        return SERVER + service + "/";
    }

    /* ---------- hosts ---------- */

    public static final String HOST = host("api");
    public static final String HOST_CLOUDING = host("clouding");
    public static final String HOST_JL = host("jl");
    public static final String HOST_WRESTLE = host("wrestle");
    public static final String HOST_YOUBAO_SCANING = host("youbao");

    public static String getApiHost() { return HOST; }
    public static String getNewApiHost() { return host("newapi"); }
    public static String getPriritorHost() { return host("priritor"); }
    public static String getPriritorCloudHost() { return host("cloud"); }
    public static String getNewPririTorCloudHost() { return host("newcloud"); }
    public static String getPriritorMyPageHost() { return host("mypage"); }
    public static String getCloudingHost() { return HOST_CLOUDING; }
    public static String getCloudingHost_HTTPS() { return HOST_CLOUDING; }
    public static String getYdyHost() { return host("ydy"); }
    public static String getYunTongHost() { return host("yuntong"); }
    public static String getYunYueHost() { return host("yunyue"); }
    public static String getHaoBanHost() { return host("haoban"); }
    public static String getBanHao() { return host("banhao"); }
    public static String getBCarHost() { return host("bcar"); }
    public static String getGDSJHost() { return host("gdsj"); }
    public static String getRobotMallHost() { return host("robotmall"); }
    public static String getAntMallHost() { return host("antmall"); }
    public static String getHuiaiHost() { return host("huiai"); }
    public static String getUserLevelHost() { return host("userlevel"); }
    public static String getJustLevelHost() { return host("level"); }
    public static String getLocationHost() { return host("location"); }
    public static String getLeagueHost() { return host("league"); }
    public static String getGCTVApiHost() { return host("gctv"); }
    public static String getCJHLHost() { return host("cjhl"); }
    public static String getChaoJiHongLian() { return host("cjhl"); }
    public static String getO2OHost() { return host("o2o"); }
    public static String getAnxunHost() { return host("anxun"); }
    public static String getPBHHost() { return host("pbh"); }
    public static String getCommonRegister() { return host("register"); }
    public static String getShareToFirend() { return host("share"); }
    public static String getPullNew() { return host("pullnew"); }

    /** Page whose query string the caller appends directly. */
    public static String getShareVideoUrl() { return host("share") + "video?"; }
    public static String getDefShareImage() { return host("share") + "images/default_share.png"; }

    /* ---------- fixed addresses ---------- */

    public static final String GET_SHOW_HOME_BALL = HOST + "webdata/homepage.ball.groovy";
    public static final String sudoku_update_time = HOST + "webdata/sudoku.update.time.groovy";
    public static final String NEW_LOGIN_SEND_VERIFY_CODE = HOST + "d3api2/user/sendVerifyCode.groovy";
    public static final String FIND_PWD_CODE = HOST + "d3api2/user/findPwdCode.groovy";
    public static final String addFriendBackground = host("im") + "im-service/server/user";
    public static final String ANXUN_STATE_LIST = getAnxunHost() + "api/stateList";
    public static final String bible = host("bible") + "index";
    public static final String SecurityCenter = getCommonRegister() + "SecurityCenter/index";
    public static final String receiveHistory = HOST_CLOUDING + "Receipt/receiveHistory";
    public static final String receiveSet = HOST_CLOUDING + "Receipt/receiveSet";
    public static final String orderDetail = HOST_CLOUDING + "StbApi/orderDetail";
    public static final String stbWalletUrl = HOST_CLOUDING + "StbApi/wallet";
    public static final String CLOUDING_GRID = HOST_CLOUDING + "Grid/index";
    public static final String afbOperation = HOST_CLOUDING + "Afb/operation";
    public static final String youbao = HOST_YOUBAO_SCANING + "scan";
    public static final String youbaoDuihuan = HOST_YOUBAO_SCANING + "exchange";
    public static final String GC_personlist = host("gc") + "personlist";
    public static final String GC_getPolicyInfo = host("gc") + "getPolicyInfo";
}
