package com.veldania.priritor.platform.ac;

import com.zensarix.sdk.ContextUtil;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.activity.WebSrcViewActivity;
import com.veldania.priritor.module.User;
import com.veldania.priritor.net.DeviceInfo;
import com.veldania.priritor.net.Http;
import com.veldania.priritor.platform.CommonStringsApi;
import com.veldania.priritor.utils.DeviceUtil;
import com.veldania.priritor.utils.SYSharedPreferences;
import com.veldania.priritor.utils.StringUtils;

/**
 * The web page screen of the platform pages. It takes the extras of WebSrcViewActivity
 * (source_url, page_type, no_share, no_back, web_title, web_center_title).
 */
public class SrpWebViewActivity extends WebSrcViewActivity {

    /**
     * Appends the client and user parameters for url to sb and returns sb. The first separator
     * follows url: no "?" gives "?userid=", a url ending in "&" gives "userid=", any other url
     * gives "&userid=". A null user leaves userid empty and adds no token or username.
     */
    public static StringBuilder setParams(String url, StringBuilder sb, User user, boolean anonymous) {
        if (url == null) {
            url = "";
        }
        sb.append(url.contains("?") ? (url.endsWith("&") ? "userid=" : "&userid=") : "?userid=")
                .append(user != null ? user.userId() : "")
                .append("&anonymous=").append(anonymous ? "1" : "0");
        sb.append("&wifi=").append(Http.isWifi(MainApplication.getInstance()) ? "1" : "0")
                .append("&imei=").append(DeviceUtil.getDeviceId(MainApplication.getInstance()));
        sb.append("&pfAppName=").append(ContextUtil.getAppId(MainApplication.getInstance()))
                .append("&appname=").append(CommonStringsApi.APP_NAME_SHORT)
                .append("&api_appname=").append(ContextUtil.getAppId(MainApplication.getInstance()))
                .append("&v=").append(DeviceInfo.getAppVersion())
                .append("&type=").append(DeviceInfo.osName)
                .append("&lat=").append(SYSharedPreferences.getInstance().getString("KEY_LAT", ""))
                .append("&long=").append(SYSharedPreferences.getInstance().getString("KEY_LNG", ""))
                .append("&province=").append(SYSharedPreferences.getInstance().getString("KEY_PROVINCE", ""))
                .append("&city=").append(SYSharedPreferences.getInstance().getString("KEY_CITY", ""));
        StringUtils.addWebViewParams(url, user, sb);
        return sb;
    }
}
