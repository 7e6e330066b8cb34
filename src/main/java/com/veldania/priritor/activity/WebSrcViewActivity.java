package com.veldania.priritor.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.module.JSClick;
import com.veldania.priritor.module.PackageInfoMap;
import com.veldania.priritor.utils.MakeCookie;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a web page (extra "source_url") under a title bar with a back button. The title is
 * "web_center_title" when given, else the page's own title; "no_title" hides the bar.
 */
public class WebSrcViewActivity extends BaseActivity {
    public static final String SOURCE_URL = "source_url";
    public static final String PAGE_TYPE = "page_type";
    public static final String NO_SHARE = "no_share";
    public static final String NO_BACK = "no_back";
    public static final String NO_TITLE = "no_title";
    public static final String WEB_TITLE = "web_title";
    public static final String WEB_CENTER_TITLE = "web_center_title";
    public static final int REQUEST_CODE = 0x5eb;

    /** Map apps a page's navigation may open: label, package. */
    private static final String[][] MAP_APPS = {
            {"百度地图", "com.baidu.BaiduMap"},
            {"高德地图", "com.autonavi.minimap"},
            {"腾讯地图", "com.tencent.map"},
            {"谷歌地图", "com.google.android.apps.maps"},
    };

    private WebView webView;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        titleView = addTitleBar(root);

        webView = new WebView(this);
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);

        if (getIntent().getBooleanExtra(NO_TITLE, false)) {
            mTitleBar.setVisibility(View.GONE);
        }
        if ("1".equals(getIntent().getStringExtra(NO_BACK))) {
            ((ViewGroup) mTitleBar).getChildAt(0).setVisibility(View.INVISIBLE);
        }
        final String fixedTitle = !TextUtils.isEmpty(getIntent().getStringExtra(WEB_CENTER_TITLE))
                ? getIntent().getStringExtra(WEB_CENTER_TITLE) : getIntent().getStringExtra(WEB_TITLE);
        titleView.setText(fixedTitle);

        WebSettings s = webView.getSettings();
        s.setJavaScriptEnabled(true);
        s.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (TextUtils.isEmpty(fixedTitle)) {
                    titleView.setText(title);
                }
            }
        });
        String url = getIntent().getStringExtra(SOURCE_URL);
        if (!TextUtils.isEmpty(url)) {
            MakeCookie.synCookies(this, url);
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    /** The map apps installed on the phone. */
    public static List<PackageInfoMap> getSystemMap(Activity activity) {
        List<PackageInfoMap> maps = new ArrayList<PackageInfoMap>();
        PackageManager pm = activity.getPackageManager();
        for (String[] app : MAP_APPS) {
            try {
                pm.getPackageInfo(app[1], 0);
                maps.add(new PackageInfoMap(app[0], app[1]));
            } catch (PackageManager.NameNotFoundException e) {
                // not installed
            }
        }
        return maps;
    }

    /** Opens the map app at the place the click names (dlat, dlng, dname). */
    public static void startup(Activity activity, PackageInfoMap map, JSClick click) {
        if (activity == null || map == null || click == null) {
            return;
        }
        String label = click.getDname() == null ? "" : click.getDname();
        Uri uri = Uri.parse("geo:" + click.getDlat() + "," + click.getDlng() + "?q=" + click.getDlat() + ","
                + click.getDlng() + "(" + Uri.encode(label) + ")");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!TextUtils.isEmpty(map.getPackageName())) {
            intent.setPackage(map.getPackageName());
        }
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        } else {
            Toast.makeText(activity, "无法打开" + map.getApplicationName(), Toast.LENGTH_SHORT).show();
        }
    }
}
