package com.veldania.priritor;

import android.app.Application;
import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;
import com.google.gson.JsonObject;
import com.veldania.juli.application.JuliInit;
import com.priritor.platform.live.AnXunLiveManager;
import com.veldania.priritor.countUtils.AppInfoUtils;
import com.veldania.priritor.live.LiveShareManager;
import com.veldania.priritor.live.ZSLiveSDKManager;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.AppLifecycleHandler;
import com.veldania.priritor.ydypt.module.CloudingConfigBean;
import com.zensarix.sdk.ContextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: sets up the live module (with the image loader) and the adverts, and loads the cloud configuration (tab bar, title
 * entries, ball styles) from the server; the main screens build their tabs once it is there.
 */
public class MainApplication extends Application implements IVolleyResponse {

    /** Request id of the cloud configuration. */
    public static final int CLOUDING_CONFIG_ID = 1000;

    /** Whether the recommended-list ads are shown; the user may switch them off for the run. */
    public static boolean sysRecAd = true;

    private static MainApplication instance;

    private HttpProxyCacheServer proxy;
    private boolean configLoaded;
    private final List<Runnable> configWaiters = new ArrayList<Runnable>();

    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(new AppLifecycleHandler());
        // The live module: its context (and the image loader, with its bounded disk cache), then
        // the app's side of its bridge (user, app ids, pages).
        ZSLiveSDKManager.init(this, ContextUtil.getAppId(this), ContextUtil.getOrg_alias(this), "", "");
        ZSLiveSDKManager.getInstance().setShareManagerCallBack(new LiveShareManager(this));
        AnXunLiveManager.init(this);
        // The juli adverts: this app's id, platform 1 (Android) as the adverts' callers send it.
        JuliInit.init(this, ContextUtil.getAppId(this), "", 1);
        loadCloudingConfig();
    }

    /**
     * Asks the server for the cloud configuration of this app.
     */
    public void loadCloudingConfig() {
        BaseUrlRequest request = new BaseUrlRequest(CLOUDING_CONFIG_ID, this) {
            {
                addParams("pfAppName", AppInfoUtils.getPfAppName());
            }

            @Override
            public String getUrl() {
                return getCloudingHost() + "Interface/getCloudingConfig";
            }

            @Override
            public int getMethod() {
                return 0;
            }
        };
        CMainHttp.getInstance().doRequest(request);
    }

    /**
     * Runs the task on the main thread once this start's configuration request has answered
     * (with the stored configuration if it failed).
     */
    public void whenCloudingConfigReady(Runnable task) {
        if (configLoaded) {
            task.run();
        } else {
            configWaiters.add(task);
        }
    }

    public boolean isCloudingConfigLoaded() {
        return configLoaded;
    }

    @Override
    public void onHttpStart(IRequest request) {
    }

    @Override
    public void onHttpResponse(IRequest request) {
        if (request.getmId() == CLOUDING_CONFIG_ID) {
            JsonObject body = ((HttpJsonResponse) request.getResponse()).getBody();
            CloudingConfigBean.save(this, body);
            configReady();
        }
    }

    @Override
    public void onHttpError(IRequest request) {
        if (request.getmId() == CLOUDING_CONFIG_ID) {
            configReady();
        }
    }

    private void configReady() {
        configLoaded = true;
        List<Runnable> waiting = new ArrayList<Runnable>(configWaiters);
        configWaiters.clear();
        for (Runnable task : waiting) {
            task.run();
        }
    }

    public ArrayList<CloudingConfigBean.CloudingTab> getTabBarConfigList() {
        return CloudingConfigBean.getInstance(this).getTabBarConfigList();
    }

    public ArrayList<CloudingConfigBean.CloudingTab> getTitleConfigList() {
        return CloudingConfigBean.getInstance(this).getTitleConfigList();
    }

    /**
     * The local caching proxy for video playback, one per application.
     */
    public static HttpProxyCacheServer getProxy(Context context) {
        MainApplication app = (MainApplication) context.getApplicationContext();
        if (app.proxy == null) {
            app.proxy = new HttpProxyCacheServer(app);
        }
        return app.proxy;
    }
}
