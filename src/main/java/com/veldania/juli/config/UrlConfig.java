/*
 * Builds the server URL strings for ad reporting, mall pages and account calls once, at class
 * initialization, all rooted at the host and server values of com.veldania.priritor.net.UrlConfig.
 * Static fields initialize in source order. ZMALL_SERVICE is therefore read from resources before
 * HOST is computed, and every string below HOST is fixed from the value HOST had at that moment.
 */
package com.veldania.juli.config;

import android.app.Activity;

import com.veldania.juli.application.JuliInit;

public class UrlConfig extends Activity{
    /**
     * Read by the PRIRITOR_* URLs once, when this class initializes; assigning it later leaves those
     * strings unchanged.
     */
    public static String PRIRITOR_HOST = com.veldania.priritor.net.UrlConfig.HOST;
    /*******
     * juli 广告
     ********/
    public static final String MONITOR_DATA = com.veldania.priritor.net.UrlConfig.getServer() + "ad/adapi/init";


    public static String ZMALL_LOGIN_HOST;

    public static final int ZMALL_TEST = 0;
    public static final int ZMALL_PRE_ONLINE =1;
    public static final int ZMALL_ONLINE =2;
    public static int ZMALL_SERVICE ;

    static {
        try {
            // Looks up the string resource priritor_interface_env by name in the app package and
            // parses it as an int. If the lookup or the parsing fails, or JuliInit.context is
            // null, the exception is caught and ZMALL_SERVICE keeps its default 0, which equals
            // ZMALL_TEST.
            ZMALL_SERVICE = Integer.parseInt(JuliInit.context.getResources().getString(
                    JuliInit.context.getResources().getIdentifier("priritor_interface_env", "string", JuliInit.context.getPackageName())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setHOST(int zmallService) {
    }

    /**
     * HOST is computed once here, so assigning HOST later does not change AD_SHOW or any other
     * string built from it below.
     */
    public static String HOST = getHost();

    public static String getHost(){
        // Every environment uses the one server setting of com.veldania.priritor.net.UrlConfig.
        return com.veldania.priritor.net.UrlConfig.getServer() + "ad/";
    }

    public static final String AD_SHOW = HOST + "report/adShow";
    public static final String AD_CLICK = HOST + "report/adClick";
    public static final String OPEN_APP = HOST + "report/openApp";
    public static final String CLOSE_APP = HOST + "report/closeApp";
    public static final String AD_GET = HOST + "advertising/adget";
    public static final String AD_DOWNLOAD = HOST + "report/adDownload";
    public static final String AD_FLUSH = HOST + "advertising/adFlush";
    public static final String AD_Switch = HOST + "async/adSwitch";
    /*******
     * ZMALL
     ********/
    public static final String API_HOST = HOST + "ptmall//api/";
    public static final String H5_HOST = HOST + "/ptmall//page/";
    public static final String SHOP_SHELF = HOST + "ptmall/yuemall/api/shelf/";
    /**
     * The %1$s and %2$d placeholders are meant for String.format. For example, formatting
     * H5_COMMODITY_DETAIL with "123" gives H5_HOST followed by goods/123, while H5_LIMIT_TIME_BUY
     * needs an integer argument for its %1$d.
     */
    public static final String H5_COMMODITY_DETAIL = H5_HOST +"goods/%1$s";
    public static final String H5_WULIU_QUERY = H5_HOST +"/user/order/%1$s/express";
    public static final String H5_LIMIT_TIME_BUY = H5_HOST +"/goods/scarebuy/%1$d";
    public static final String H5_LIMITTIMEBUYING_COMMIT = H5_HOST +"user/scarebuy/check?skuId=%1$s&num=%2$d";
    // 注册提交
    public static final String PRIRITOR_REGISTERED_COMMIT = PRIRITOR_HOST + "d3api2/user/register3.1.groovy?account=%1$s&nick=%2$s&type=%3$s&validate=%4$s&imei=%5$s";
    public static final String PRIRITOR_FIND_PASSWORD = PRIRITOR_HOST + "d3api2/user/updatePwd.groovy?vc=1&mobile=%1$s&verifyNum=%2$s&pwd=%3$s&eventType=2";

}
