/*
 * Sends requests through one volley queue, with a file cache in front of it. A force-cache request
 * is first answered from its stored reply text. saveCache keeps the reply text of force-cache or
 * force-refresh requests. Cache files sit under the app cache dir in http_cache, named by the md5
 * of a key that is itself the md5 of the url and its sorted params. mRunning holds the urls in
 * flight: doRequest and doDownload add them, and finish and deliverDownload remove them. Downloads
 * run on their own thread and report progress and outcome through a main-thread handler. The
 * helper calls build CommonRequest, HomeListReq or HomeBallListRequest objects and hand them to
 * doRequest.
 */
package com.veldania.priritor.net.volley;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.gson.reflect.TypeToken;
import com.veldania.priritor.MainApplication;
import com.zensarix.sdk.ContextUtil;
import com.veldania.priritor.countUtils.AppInfoUtils;
import com.veldania.priritor.module.HomeBallBean;
import com.veldania.priritor.module.User;
import com.veldania.priritor.net.DeviceInfo;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.net.home.HomeListReq;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Sends the app's requests with volley, keeps the cached replies of the cacheable ones, and runs
 * file downloads.
 */
public class CMainHttp {

    /** {@link #getCacheState}: no cached reply. */
    public static final int CACHE_NONE = 0;
    /** {@link #getCacheState}: a cached reply is there. */
    public static final int CACHE_OK = 1;

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static CMainHttp sInstance;

    /**
     * Used for the cache dir, the volley queue and the app id and channel of the home ball key.
     */
    private final Context mContext;
    private final RequestQueue mQueue;
    /**
     * Posts download progress and results onto the main thread, since the download itself runs on
     * its own thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * A set, so a url is held once however many requests of it run; it is synchronized so calls
     * from different threads do not corrupt it.
     */
    private final Set<String> mRunning = Collections.synchronizedSet(new HashSet<String>());

    protected CMainHttp(Context context) {
        // Keeps the application context when there is one, so the long-lived singleton does not
        // hold the context it was first asked from.
        mContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        mQueue = Volley.newRequestQueue(mContext);
    }

    /**
     * Synchronized, so two first calls racing each other still create only one instance.
     */
    public static synchronized CMainHttp getInstance() {
        if (sInstance == null) {
            sInstance = new CMainHttp(MainApplication.getInstance());
        }
        return sInstance;
    }

    /* ---------- sending ---------- */

    /**
     * Sends the request. With {@link BaseUrlRequest#isForceCache()} a cached reply is answered
     * first; the server is then asked only when there was none or the request also asks for
     * {@link BaseUrlRequest#isForceRefresh()}.
     */
    public void doRequest(BaseUrlRequest request) {
        // Start is reported before any cached answer, so the callback always sees start first.
        request.onHttpStart(request);
        // The params are computed once here, own params plus those of the enabled strategies, and
        // the volley request carries them.
        Map<String, String> params = request.getRequestParams();
        CVolleyRequest volleyRequest = new CVolleyRequest(request, params, this);
        // Four cases. With no force cache, the request goes to the network. With force cache and a
        // good stored reply, that reply is answered and the method returns. With force cache and
        // force refresh, that reply is answered and the server is asked too, so the callback gets
        // a response twice. With no stored reply, or one that fails to parse, the request goes to
        // the network.
        if (request.isForceCache()) {
            String cached = readCache(request.getCacheKey());
            if (cached != null) {
                try {
                    // Parsing the stored text runs the same doParse as a live reply, so a stored
                    // error status throws here too.
                    Object result = request.doParse(volleyRequest, cached);
                    request.setResponse(result);
                    request.setVolleyError(null);
                    request.onHttpResponse(volleyRequest);
                } catch (Exception e) {
                    // A stored text that no longer parses is deleted. Setting cached to null sends
                    // the request on to the network below.
                    removeCache(request.getCacheKey());
                    cached = null;
                }
                // cached is still non-null only when the stored reply was parsed and answered.
                if (cached != null && !request.isForceRefresh()) {
                    return;
                }
            }
        }
        // Recorded by url until finish removes it.
        mRunning.add(request.getUrl());
        // The tag is the base request itself, which is what cancel compares against.
        volleyRequest.setTag(request);
        mQueue.add(volleyRequest);
    }

    void finish(CVolleyRequest request) {
        // Removes the url of a finished volley request, by the url its base request gives.
        mRunning.remove(request.getBaseRequest().getUrl());
    }

    /** True while a request or download of that url is under way. */
    public boolean isRunning(String url) {
        return mRunning.contains(url);
    }

    /** Stops the requests that carry the given request. */
    public void cancel(final BaseUrlRequest request) {
        mQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> r) {
                // Compares by identity, so only the volley request made for this very object is
                // stopped.
                return r.getTag() == request;
            }
        });
    }

    /* ---------- network state ---------- */

    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service or no active network counts as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public boolean isWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // True only for an active connected network of the Wi-Fi type.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /* ---------- cache ---------- */

    /** The key of the reply of url with params: the md5 of the url and its params sorted by name. */
    public String getKey(String url, Map<String, String> params) {
        return getKeyOf(url, params);
    }

    static String getKeyOf(String url, Map<String, String> params) {
        // A null url adds nothing before the params.
        StringBuilder sb = new StringBuilder(url == null ? "" : url);
        if (params != null) {
            // A TreeMap sorts by name, so the key does not depend on the order params were added:
            // url u with {b=2, a=1} hashes "u&a=1&b=2".
            for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
                sb.append('&').append(e.getKey()).append('=').append(e.getValue());
            }
        }
        // The key is a 32-character hex md5; cacheFile hashes it once more to name the file.
        return md5(sb.toString());
    }

    public int getCacheState(String key) {
        // CACHE_OK only when the file for this key exists; a null key gives CACHE_NONE.
        return key != null && cacheFile(key).exists() ? CACHE_OK : CACHE_NONE;
    }

    public void removeCache(String key) {
        if (key != null) {
            // The delete result is not checked; a file that is not there is simply left as it is.
            cacheFile(key).delete();
        }
    }

    /** Keeps the reply text of a request that uses the cache (force cache or force refresh). */
    void saveCache(BaseUrlRequest request, String content) {
        // Only requests that read the cache or refresh it keep their replies.
        if (!request.isForceCache() && !request.isForceRefresh()) {
            return;
        }
        String key = request.getCacheKey();
        if (key == null || content == null) {
            return;
        }
        File file = cacheFile(key);
        // Creates http_cache on first use.
        file.getParentFile().mkdirs();
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Written as UTF-8; on a write error the partly written file is deleted, so the next
            // read sees no cache rather than a cut-off text.
            out.write(content.getBytes("UTF-8"));
        } catch (IOException e) {
            file.delete();
        } finally {
            close(out);
        }
    }

    String readCache(String key) {
        if (key == null) {
            return null;
        }
        File file = cacheFile(key);
        if (!file.exists()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // The buffer is sized by the file length cast to int.
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            // A single read may return fewer bytes than asked for, so reading goes on until the
            // buffer is full or the stream ends.
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            // Only the off bytes actually read are decoded, as UTF-8 to match saveCache.
            return new String(data, 0, off, "UTF-8");
        } catch (IOException e) {
            // A read error counts as no cache.
            return null;
        } finally {
            close(in);
        }
    }

    private File cacheFile(String key) {
        // The file name is the md5 of the key, so any key string maps to a name that is safe to
        // use as a file name.
        return new File(new File(mContext.getCacheDir(), "http_cache"), md5(key));
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Each of the 16 digest bytes gives two lowercase hex digits, 32 characters in
                // all.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // If MD5 or UTF-8 is not available, the decimal hashCode of the text is used instead.
            return String.valueOf(text.hashCode());
        }
    }

    /**
     * Closes a stream and ignores close errors, so cleanup never throws.
     */
    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    /* ---------- downloads ---------- */

    /**
     * Downloads url into dir, named by the url's last path segment. Progress goes to loadResponse
     * (may be null); on success the response of the request is the path of the file.
     */
    public void doDownload(int id, final String dir, final String url, final IVolleyLoadResponse loadResponse,
                           IVolleyResponse response) {
        // This request is never queued; it only carries the callback, the url and the result or
        // error of the download.
        final CommonRequest request = new CommonRequest(id, url, Request.Method.GET, response);
        request.onHttpStart(request);
        // The url stays recorded until deliverDownload removes it on the main thread.
        mRunning.add(url);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The file name is the last path segment with any query cut off: a url ending in
                // /files/app.apk?v=2 gives app.apk.
                String name = url.substring(url.lastIndexOf('/') + 1);
                int query = name.indexOf('?');
                if (query >= 0) {
                    name = name.substring(0, query);
                }
                File target = new File(dir, name);
                // Data goes to name.part first, so a cut-off download never sits under the final
                // name.
                File part = new File(dir, name + ".part");
                HttpURLConnection conn = null;
                InputStream in = null;
                OutputStream out = null;
                try {
                    new File(dir).mkdirs();
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    // A 15-second connect timeout and a 30-second read timeout.
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(30000);
                    int code = conn.getResponseCode();
                    // Any status outside 2xx is an HTTP error carrying that code: 404 / 100 = 4,
                    // not 2.
                    if (code / 100 != 2) {
                        throw new CPriritorHttpError(IHttpError.ERROR_TYPE_HTTP, code, "http " + code);
                    }
                    // -1 when the server gives no length; it is passed to the progress callback as
                    // it is.
                    final long total = conn.getContentLength();
                    in = conn.getInputStream();
                    out = new FileOutputStream(part);
                    byte[] buf = new byte[8192];
                    long current = 0;
                    int n;
                    // Reading stops when read returns -1 at the end of the stream.
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                        current += n;
                        if (loadResponse != null) {
                            // A final copy of the count for the posted runnable; progress is
                            // posted once for each chunk of up to 8192 bytes.
                            final long done = current;
                            mMainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    loadResponse.onHttpProcess(total, done);
                                }
                            });
                        }
                    }
                    // The output is closed before the rename. Setting it to null keeps finally
                    // from closing it again.
                    close(out);
                    out = null;
                    // Any older file of the same name is removed first, so the rename can take its
                    // place.
                    if (target.exists()) {
                        target.delete();
                    }
                    // A failed rename is thrown as an IOException and reported as a network error.
                    if (!part.renameTo(target)) {
                        throw new IOException("cannot write " + target);
                    }
                    deliverDownload(request, target.getAbsolutePath(), null);
                } catch (CPriritorHttpError e) {
                    // HTTP errors keep their type and status code; the part file is removed.
                    part.delete();
                    deliverDownload(request, null, e);
                } catch (Exception e) {
                    part.delete();
                    // Any other failure becomes a network error with code -1 and the exception's
                    // message.
                    deliverDownload(request, null,
                            new CPriritorHttpError(IHttpError.ERROR_TYPE_NETWORK, -1, e.getMessage()));
                } finally {
                    // Whatever the outcome, the streams are closed and the connection released.
                    close(in);
                    close(out);
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * Runs on the main thread. It clears the url from the running set, then sets either the file
     * path or the error and calls the matching callback.
     */
    private void deliverDownload(final CommonRequest request, final String path, final IHttpError error) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mRunning.remove(request.getUrl());
                if (error == null) {
                    request.setResponse(path);
                    request.onHttpResponse(request);
                } else {
                    request.setVolleyError(error);
                    request.onHttpError(request);
                }
            }
        });
    }

    /* ---------- helper calls ---------- */

    private static final IVolleyResponse NO_CALLBACK = null;

    private CommonRequest common(int id, String url, IVolleyResponse response) {
        // A plain CommonRequest built for the helper calls below.
        return new CommonRequest(id, url, response);
    }

    /** Reports the user's action of the given type for points; nobody waits for the answer. */
    public void getIntegral(String type) {
        // Id 0 and no callback: the reply is not delivered to anyone.
        CommonRequest req = common(0, UrlConfig.HOST + "d3api2/user/integral.add.groovy", NO_CALLBACK);
        req.addParams("type", type);
        doRequest(req);
    }

    /** Rewards a newly registered user. */
    public void getRegistReward(User user) {
        // Nothing is sent without a user.
        if (user == null) {
            return;
        }
        CommonRequest req = common(0, UrlConfig.HOST + "d3api2/user/regist.reward.groovy", NO_CALLBACK);
        req.addParams("userId", String.valueOf(user.userId()));
        req.addParams("token", user.token());
        doRequest(req);
    }

    /** The "mine" entries of the user. */
    public void getMineList(int id, String token, IVolleyResponse response) {
        CommonRequest req = common(id, UrlConfig.getCloudingHost() + "Interface/mineList", response);
        req.addParams("token", token);
        req.addParams("pfAppName", AppInfoUtils.getPfAppName());
        doRequest(req);
    }

    /** Whether the org lets its QR code be used. */
    public void getQRSwitch(int id, String orgAlias, IVolleyResponse response) {
        CommonRequest req = common(id, UrlConfig.getCloudingHost() + "ApiPopQr/qrSwitch", response);
        req.addParams("org_alias", orgAlias);
        doRequest(req);
    }

    /** The platform user center of a user. */
    public void ptUserCenter(int id, String userId, IVolleyResponse response) {
        CommonRequest req = common(id, UrlConfig.getCloudingHost() + "Interface/ptUserCenter", response);
        req.addParams("userid", userId);
        req.addParams("pfAppName", AppInfoUtils.getPfAppName());
        doRequest(req);
    }

    /** The user center of a user inside an org. */
    public void orgUserCenter(int id, String orgAlias, String userId, IVolleyResponse response) {
        CommonRequest req = common(id, UrlConfig.getCloudingHost() + "Interface/orgUserCenter", response);
        req.addParams("org_alias", orgAlias);
        req.addParams("userid", userId);
        doRequest(req);
    }

    /** Fan and follow counts of a user, and whether the current user follows them. */
    public void fansInfo(int id, String userId, IVolleyResponse response) {
        CommonRequest req = common(id, UrlConfig.getCloudingHost() + "Interface/fansInfo", response);
        req.addParams("userid", userId);
        doRequest(req);
    }

    /** The state of one order. */
    public void getOrderInfo(int id, String outTradeNo, String orgAlias, IVolleyResponse response) {
        CommonRequest req = common(id, UrlConfig.getCloudingHost_HTTPS() + "StbApi/orderInfo", response);
        req.addParams("out_trade_no", outTradeNo);
        req.addParams("org_alias", orgAlias);
        doRequest(req);
    }

    /** The third-party logins the app offers; answered as request 668. */
    public void getThirdLoginList(IVolleyResponse response) {
        // The id is fixed at 668 whatever the caller uses elsewhere, so the callback tells this
        // reply apart by that number.
        CommonRequest req = common(668, UrlConfig.HOST + "d3api2/user/third.login.list.groovy", response);
        req.addParams("pfAppName", AppInfoUtils.getPfAppName());
        doRequest(req);
    }

    /** Claims the points of one pop-up of the app. */
    public void appPopSave(int id, IVolleyResponse response, String popId) {
        CommonRequest req = common(id, UrlConfig.getCloudingHost() + "Interface/appPopSave", response);
        req.addParams("pfAppName", AppInfoUtils.getPfAppName());
        req.addParams("pop_id", popId);
        doRequest(req);
    }

    /** The splash advert. */
    public void getSplashImage(int id, IVolleyResponse response) {
        CommonRequest req = common(id, UrlConfig.HOST + "webdata/splash.image.groovy", response);
        req.addParams("appName", AppInfoUtils.getPfAppName());
        req.addParams("screen", DeviceInfo.getScreenWidth() + "");
        doRequest(req);
    }

    /**
     * The user's home balls, answered as a list of {@link HomeBallBean}; tagged "forceCache" with
     * cacheOnly. Its cache key is that of {@link UrlConfig#GET_SHOW_HOME_BALL} with token, type,
     * appName and channel.
     */
    public void getHomeBallList(int id, String token, int type, boolean forceRefresh, boolean cacheOnly,
                                IVolleyResponse response) {
        // Sent with the base params set by homeBallRequest.
        doRequest(homeBallRequest(id, token, type, forceRefresh, cacheOnly, response));
    }

    /** The home balls of one kind of channel (e.g. "city") under srpId. */
    public void getMixedHomeBallList(int id, String token, int type, boolean forceRefresh, boolean cacheOnly,
                                     IVolleyResponse response, String kind, String srpId) {
        HomeBallListRequest req = homeBallRequest(id, token, type, forceRefresh, cacheOnly, response);
        // kind and srpId go into the cache key as well as the params, so each kind and srpId pair
        // has its own cached reply.
        req.keyParam("kind", kind);
        req.keyParam("srpId", srpId);
        doRequest(req);
    }

    private HomeBallListRequest homeBallRequest(int id, String token, int type, boolean forceRefresh,
                                                boolean cacheOnly, IVolleyResponse response) {
        // Every value goes through keyParam, so it is both sent and part of the cache key.
        HomeBallListRequest req = new HomeBallListRequest(id, response);
        req.keyParam("token", token);
        req.keyParam("type", type + "");
        req.keyParam("appName", ContextUtil.getAppId(mContext));
        req.keyParam("channel", DeviceInfo.getUmengChannel(mContext));
        // cacheOnly becomes force cache and forceRefresh becomes force refresh. cacheOnly true
        // with forceRefresh false answers from the cache alone when a reply is stored; with no
        // stored reply the server is asked.
        req.setForceCache(cacheOnly);
        req.setForceRefresh(forceRefresh);
        // The flag travels with the request, so the callback can see whether the call was
        // cache-only.
        req.addKeyValueTag("forceCache", cacheOnly);
        return req;
    }

    /** Removes one home ball of the user; the ball is tagged "homeball". */
    public void doDeleteSuberItem(int id, String token, HomeBallBean bean, IVolleyResponse response) {
        CommonRequest req = common(id, UrlConfig.getPriritorCloudHost() + "bigApp/srp.subscribe.update.groovy", response);
        req.addParams("token", token);
        req.addParams("type", "del");
        // A GROUP_NEWS ball is removed by its group id; any other category is removed by its
        // subscribe id.
        req.addParams("id", HomeBallBean.GROUP_NEWS.equals(bean.getCategory())
                ? "" + bean.getGroupId() : "" + bean.getSubscribeId());
        req.addParams("category", bean.getCategory());
        req.addParams("keyword", bean.getKeyword());
        req.addParams("srpId", bean.getSrpId());
        // The ball is tagged onto the request, so the callback knows which one was removed.
        req.addKeyValueTag("homeball", bean);
        doRequest(req);
    }

    /** One page of the news of a home ball; tagged with its "type" and "id". */
    public void getHomeBallNewsList(int id, String type, long ballId, String lastId, boolean pushDown,
                                    IVolleyResponse response, String firstId) {
        HomeListReq req = new HomeListReq(id, response);
        req.setNewsParams(type, ballId, lastId, firstId);
        req.addKeyValueTag("type", type);
        req.addKeyValueTag("id", ballId);
        // pushDown sets only force refresh. The cache is then not read, but saveCache still keeps
        // the reply.
        req.setmForceRefresh(pushDown);
        doRequest(req);
    }

    /** The home ball list reply: the body array as {@link HomeBallBean}s. */
    static class HomeBallListRequest extends BaseUrlRequest {

        /** The params the cache key is made of, with their values as given. */
        private final Map<String, String> mKeyParams = new LinkedHashMap<String, String>();

        HomeBallListRequest(int id, IVolleyResponse response) {
            super(id, response);
        }

        /**
         * A null value is sent as an empty string by addParams, but it enters the key map as null,
         * which the key text shows as "null".
         */
        void keyParam(String name, String value) {
            mKeyParams.put(name, value);
            addParams(name, value);
        }

        @Override
        public String getUrl() {
            return UrlConfig.GET_SHOW_HOME_BALL;
        }

        @Override
        public int getMethod() {
            // Volley's GET, in place of the base POST.
            return Request.Method.GET;
        }

        @Override
        public String getCacheKey() {
            // The key is built from the keyParam values only, so params added with addParams alone
            // do not change which cached reply is used.
            return getKeyOf(getUrl(), mKeyParams);
        }

        @Override
        public Object doParse(CVolleyRequest request, String content) throws Exception {
            HttpJsonResponse response = (HttpJsonResponse) super.doParse(request, content);
            // The body is read as a JSON array of balls.
            ArrayList<HomeBallBean> list = mGson.fromJson(response.getBodyArray(),
                    new TypeToken<ArrayList<HomeBallBean>>() { }.getType());
            // An empty parse gives an empty list, never null.
            return list == null ? new ArrayList<HomeBallBean>() : list;
        }
    }
}
