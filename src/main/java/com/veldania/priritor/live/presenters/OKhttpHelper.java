/*
 * Sends form-encoded POST requests (optionally AES-encrypted) and GET requests through OkHttp,
 * then delivers the results back to each request object on a Handler thread. doRequest starts a
 * worker thread that resolves the URL against an environment-chosen base, posts the parameters,
 * parses the reply with the request itself, and posts a Message describing success or failure. The
 * static Handler decodes that Message and calls the request's callBack or callError, or shows a
 * toast, update prompt or web page for status codes 700, 800 and 801. The static context is
 * overwritten by every doRequest call, and the Handler uses whichever context was stored last.
 */
package com.veldania.priritor.live.presenters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.veldania.priritor.live.net.BaseError;
import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.BaseResponse;
import com.veldania.priritor.live.utils.CipherUtil;
import com.veldania.priritor.live.utils.SXBToast;
import com.veldania.priritor.live.utils.SxbLog;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;

/**
 * http请求封装
 */
public class OKhttpHelper {
    /**
     * Connect, read and write limits, in seconds, shared by both OkHttp clients.
     */
    public static final int    CONNECT_TIMEOUT = 10;

    public static final int    READ_TIMEOUT    = 10;

    public static final int    WRITE_TIMEOUT   = 10;

    /**
     * Message.what values passed from the worker thread to mHandler; the 700, 800 and 801 variants
     * match the head status carried by a BaseError.
     */
    private static final int   MSG_SUCCESS     = 11001;

    private static final int   MSG_FAILD       = 11002;

    private static final int   MSG_FAILD_SHOWINFO       = 11003;

    private static final int   MSG_FAILD_SHOWINFO_700       = 11004;
    private static final int   MSG_FAILD_SHOWINFO_800       = 11005;
    private static final int   MSG_FAILD_SHOWINFO_801       = 11006;

    /**
     * Static and replaced on each doRequest, so toasts and dialogs for an earlier request may use
     * a later request's context.
     */
    private static Context              mContext;

    private static final String TAG = OKhttpHelper.class.getSimpleName();

    // 测试服务器
    public static final String BASE_URL_TEST    = com.veldania.priritor.net.UrlConfig.getServer() + "lvtest/";

    // 预生产地址
    public static final String BASE_URL_PRE     = com.veldania.priritor.net.UrlConfig.getServer() + "lvpre/";

    // 生产地址
    public static final String BASE_URL_ONLINE  = com.veldania.priritor.net.UrlConfig.getServer() + "lv/";

    // 开发地址
    public static final String BASE_URL_DEVELOP = com.veldania.priritor.net.UrlConfig.getServer() + "lvdev/";

    private static OKhttpHelper        instance;

    /**
     * Plain client used for any URL not starting with "https"; retries on connection failure are
     * off, so one failed attempt surfaces at once as an IOException.
     */
    private OkHttpClient        client          = new OkHttpClient.Builder().connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                                                        .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                                                        .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
                                                        .retryOnConnectionFailure(false)
                                                        .build();

    public static String GET_BASE_URL(Context context) {
        // Reads the numeric string resource named priritor_interface_env from the app package; a
        // non-numeric value makes parseInt throw NumberFormatException.
        int env = Integer.parseInt(context.getResources().getString(context.getResources().getIdentifier("priritor_interface_env", "string", context.getPackageName())));

        switch (env) {
            case 3:
                return BASE_URL_DEVELOP;
            case 0:
                return BASE_URL_TEST;
            case 1:
                return BASE_URL_PRE;
            case 2:
                return BASE_URL_ONLINE;
            // Any value other than 0 to 3 falls back to the production base URL, the same as 2.
            default:
                return BASE_URL_ONLINE;

        }
    }

    /**
     * 判断是否是测试版（测试或开发环境）
     * @return
     */
    public static boolean showToast(Context context){
        // Same resource lookup as GET_BASE_URL; only 3 (develop) and 0 (test) return true, so the
        // diagnostic toast shows only in those two environments.
        int env = Integer.parseInt(context.getResources().getString(context.getResources().getIdentifier("priritor_interface_env", "string", context.getPackageName())));
        boolean show=false;
        switch (env) {
        case 3:
        	show=true;
            break;
        case 0:
        	show=true;
            break;
        case 1:
        	show=false;
            break;
        case 2:
        	show=false;
            break;
        default:
        	show=false;

        }
		return show;
    	
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static OKhttpHelper getInstance() {
        if (instance == null) {
            instance = new OKhttpHelper();
        }
        return instance;
    }

    public OkHttpClient getClient() {
        return client;
    }

    /**
     * Filled once by the static block below and then read when each instance builds mSSlClient.
     */
    private static SSLContext sslContext;
    private static HostnameVerifier defaultVerifier;

    static {
        // 使用系统默认的证书校验
        try {
            // Passing a null KeyStore makes the factory use the platform's default trusted
            // certificates.
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, factory.getTrustManagers(), new SecureRandom());
        }
        catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        catch (KeyStoreException e) {
            e.printStackTrace();
        }
        catch (KeyManagementException e) {
            e.printStackTrace();
        }

        // Delegates every check to the platform default verifier of HttpsURLConnection.
        defaultVerifier = new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        };
    }

    /**
     * Client for "https" URLs; static initialization finishes before this instance field is built,
     * so it reads the sslContext and defaultVerifier prepared above.
     */
    private OkHttpClient mSSlClient = new OkHttpClient.Builder().connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                                            .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                                            .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
                                            .retryOnConnectionFailure(false)
                                            .sslSocketFactory(sslContext.getSocketFactory())
                                            .hostnameVerifier(defaultVerifier)
                                            .build();

    public OkHttpClient getmSSlClient() {
        return mSSlClient;
    }

    /**
     * Despite the name, the media type is form-urlencoded, matching the key=value bodies the post
     * methods build.
     */
    private static final MediaType JSON = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");

    /**
     * Walks the priorResponse chain back to the first response; one redirect or retry before the
     * final response gives 2.
     */
    private int responseCount(Response response) {
        int result = 1;
        while ((response = response.priorResponse()) != null) {
            result++;
        }
        SxbLog.i(TAG, "responseCount:" + result);
        return result;
    }

    /**
     * 同步post请求，参数加密后发送
     * @param url 地址
     * @param json 请求参数
     */
    private String post(String url, String json) throws IOException {
        Log.e(TAG, "url = >" + url +"...json = " + json);
        // A fresh IV per call; the key is the first 16 characters of the user id's SHA1 string, so
        // substring throws if that string is shorter than 16.
        String iv = CipherUtil.byte2hex(CipherUtil.genIV());
        String key = CipherUtil.SHA1(LiveServicesHelper.getUserId()).substring(0, 16);
        String encryptJson = CipherUtil.encryptAESInfo(json, key, iv);
        // The body carries three form fields: the ciphertext, the key and the IV, all as plain
        // concatenated text.
        String result_AES = "lv_c=" + encryptJson + "&lv_c_us=" + key + "&lv_c_random=" + iv;

        RequestBody body = RequestBody.create(JSON, result_AES);
        // Removing before adding leaves exactly one User-Agent value, the AGENT constant, on the
        // request.
        Request request = new Request.Builder().url(url)
                                               .removeHeader("User-Agent")
                                               .addHeader("User-Agent", AGENT)
                                               .post(body)
                                               .build();
        OkHttpClient client = null;
        // Only the scheme prefix picks the client, so "https" URLs go through mSSlClient and all
        // others through the plain client.
        if (url.startsWith("https")) {
            client = mSSlClient;
        }
        else {
            client = this.client;
        }
        // execute blocks the calling thread, which is why doRequest runs this on a new thread.
        Response response = client.newCall(request).execute();
        String responseStr = "";
        // A non-2xx reply returns an empty string instead of throwing, so the empty body goes on
        // to the parser.
        if (response.isSuccessful()) {

            responseStr = response.body().string();
            response.body().close();
        }
        response.close();
        return responseStr;
    }
    
    /**
     * Same flow as post(url, json), but the encryption step is skipped when encrypt is false and
     * the raw parameter string is sent as the body.
     */
    private String post(String url, String json,boolean encrypt) throws IOException {
        Log.e(TAG, "url = >" + url +"...json = " + json);
        if(encrypt){
            String iv = CipherUtil.byte2hex(CipherUtil.genIV());
            String key = CipherUtil.SHA1(LiveServicesHelper.getUserId()).substring(0, 16);
            String encryptJson = CipherUtil.encryptAESInfo(json, key, iv);
            json = "lv_c=" + encryptJson + "&lv_c_us=" + key + "&lv_c_random=" + iv;
        }

        RequestBody body = RequestBody.create(JSON, json);
        Request request = new Request.Builder().url(url)
                                               .removeHeader("User-Agent")
                                               .addHeader("User-Agent", AGENT)
                                               .post(body)
                                               .build();
        OkHttpClient client = null;
        if (url.startsWith("https")) {
            client = mSSlClient;
        }
        else {
            client = this.client;
        }
        Response response = client.newCall(request).execute();
        String responseStr = "";
        if (response.isSuccessful()) {

            responseStr = response.body().string();
            response.body().close();
        }
        response.close();
        return responseStr;
    }
    
    private String get(String url, String params) throws IOException {
        // Parameters are appended after "?" as given, so the caller must pass an already-encoded
        // query string without a leading "?".
        String realUrl = url.concat("?").concat(params);
        Request request = new Request.Builder().url(realUrl).build();
        OkHttpClient client = null;
        if (url.startsWith("https")) {
            client = mSSlClient;
        }
        else {
            client = this.client;
        }
        Response response = client.newCall(request).execute();
        String responseStr = "";
        if (response.isSuccessful()) {

            responseStr = response.body().string();
            response.body().close();
        }
        response.close();
        return responseStr;
    }
    
    /**
     * A null context skips the request entirely, and neither callback is ever delivered.
     */
    public void doRequest(Context context, final BaseRequst req) {
        mContext = context;
        if (context != null) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    String json = null;
                    BaseResponse resp = null;

                    try {
                        //POST
                        String formatUrl = dealWithUrl(context, req.getUrl());
                        SxbLog.i(TAG, " doRequest :" + formatUrl);
                        json = post(formatUrl, req.getParamString());

                        // doParse may throw BaseError for a non-OK head status, which the catch
                        // below turns into a status-specific message plus a general failure.
                        resp = req.doParse(json);
                        sendCallBack(MSG_SUCCESS, req, resp);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        if (e instanceof BaseError) {
                            SxbLog.e(TAG, "BaseError...........");
                            int code = ((BaseError) e).getBaseResponse()
                                                      .getHeadStatus();
                            // For 700, 800 or 801, the special message is posted first and
                            // MSG_FAILD second, so the Handler shows the toast or prompt before
                            // callError runs.
                            if (code == 700) {
                                // 返回数据错误
                                sendCallBack(MSG_FAILD_SHOWINFO_700, req, ((BaseError) e).getBaseResponse());
                            } else if (code == 800) {
                                //新版本更新		
                                sendCallBack(MSG_FAILD_SHOWINFO_800, req, ((BaseError) e).getBaseResponse());
                            }
                            if(code == 801){
                            	sendCallBack(MSG_FAILD_SHOWINFO_801, req, ((BaseError) e).getBaseResponse());
                            }
                            sendCallBack(MSG_FAILD, req, ((BaseError) e).getBaseResponse());
                            // Returning here stops the generic handling below from posting a
                            // second MSG_FAILD for the same error.
                            return;
                        }
                        // 统一显示toast
                        sendCallBack(MSG_FAILD, req, resp);
                        // An empty body means the server sent nothing usable (for example a
                        // non-2xx reply); the diagnostic toast is only queued in test or develop
                        // builds.
                        if(TextUtils.isEmpty(json) && showToast(mContext)){
                            sendCallBack(MSG_FAILD_SHOWINFO, req, resp);
                        }
                        if (e instanceof ClassCastException) {
                            SxbLog.e(TAG, "ClassCastException...........");
                        }
                        else if (e instanceof JSONException) {
                            SxbLog.e(TAG, "JSONException...........");
                        }
                        else if (e instanceof IOException) {
                            SxbLog.e(TAG, "IOException...........");
                        }
                        else {
                            SxbLog.e(TAG, e.getLocalizedMessage() + ".........");
                        }
                    }
                }
            }).start();
        }
    }
    
    /**
     * Mirrors doRequest(context, req) but passes encrypt to both post and doParse, so the body is
     * sent and parsed as plain text when encrypt is false.
     */
    public void doRequest(Context context, final BaseRequst req,final boolean encrypt) {
        mContext = context;
        if (context != null) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    String json = null;
                    BaseResponse resp = null;

                    try {
                        //POST
                        String formatUrl = dealWithUrl(context, req.getUrl());
                        SxbLog.i(TAG, " doRequest :" + formatUrl);
                        json = post(formatUrl, req.getParamString(),encrypt);

                        resp = req.doParse(json,encrypt);
                        sendCallBack(MSG_SUCCESS, req, resp);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        if (e instanceof BaseError) {
                            SxbLog.e(TAG, "BaseError...........");
                            int code = ((BaseError) e).getBaseResponse()
                                                      .getHeadStatus();
                            if (code == 700) {
                                // 返回数据错误
                                sendCallBack(MSG_FAILD_SHOWINFO_700, req, ((BaseError) e).getBaseResponse());
                            } else if (code == 800) {
                                //新版本更新		
                                sendCallBack(MSG_FAILD_SHOWINFO_800, req, ((BaseError) e).getBaseResponse());
                            }
                            if(code == 801){
                            	sendCallBack(MSG_FAILD_SHOWINFO_801, req, ((BaseError) e).getBaseResponse());
                            }
                            sendCallBack(MSG_FAILD, req, ((BaseError) e).getBaseResponse());
                            return;
                        }
                        // 统一显示toast
                        sendCallBack(MSG_FAILD, req, resp);
                        if(TextUtils.isEmpty(json) && showToast(mContext)){
                            sendCallBack(MSG_FAILD_SHOWINFO, req, resp);
                        }
                        if (e instanceof ClassCastException) {
                            SxbLog.e(TAG, "ClassCastException...........");
                        }
                        else if (e instanceof JSONException) {
                            SxbLog.e(TAG, "JSONException...........");
                        }
                        else if (e instanceof IOException) {
                            SxbLog.e(TAG, "IOException...........");
                        }
                        else {
                            SxbLog.e(TAG, e.getLocalizedMessage() + ".........");
                        }
                    }
                }
            }).start();
        }
    }

    private static String dealWithUrl(Context context, String url) {
        String result = url;
        if (result.startsWith("http://")) {
            return result;
        }
        else if (result.startsWith("https://")) {
            return result;
        }
        result = GET_BASE_URL(context)
                 + result;
        return result;
    }

    /**
     * Both the request and the response travel through a Bundle as Serializable, so BaseRequst and
     * BaseResponse must be serializable; resp may be null.
     */
    private void sendCallBack(int what, BaseRequst req, BaseResponse resp) {
        Message msg = new Message();
        Bundle data = new Bundle();
        data.putSerializable("req", req);
        data.putSerializable("resp", resp);
        msg.setData(data);
        msg.what = what;
        mHandler.sendMessage(msg);
    }

    /**
     * Built with the no-argument constructor, so it is bound to the Looper of the thread that
     * first initializes this class, and callbacks run on that thread.
     */
    @SuppressLint("HandlerLeak")
    private static Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            BaseRequst req = (BaseRequst) data.getSerializable("req");
            BaseResponse resp = (BaseResponse) data.getSerializable("resp");
            switch (msg.what) {
                case MSG_SUCCESS:
                    if (req != null) {
                        req.callBack(resp);
                    }
                    break;
                case MSG_FAILD:
                    if (req != null) {
                        req.callError(resp);
                    }
                    break;
                case MSG_FAILD_SHOWINFO:
                    // Checked again here because this message is only meaningful in test or
                    // develop builds.
                    if (showToast(mContext)) {
                        SXBToast.showError(mContext, "服务端网络异常 \n" + (req != null ? req.getUrl() : ""));
                    }
                    break;
                case MSG_FAILD_SHOWINFO_700:
                    //弹窗提示
                    if (resp != null && resp.getBodyElement() != null) {
                        SXBToast.showError(mContext, resp.getBodyElement()
                                                         .getAsString());
                    }
                    break;
                case MSG_FAILD_SHOWINFO_800:
                    //新版本更新	
                    if (resp != null) {
                        // The body element's string is handed to doUpdate, which receives the
                        // stored context.
                        LiveServicesHelper.doUpdate(mContext, resp.getBodyElement().getAsString());
                    }
                    break;
                case MSG_FAILD_SHOWINFO_801:
                    //打开网页	
                    if (resp != null) {
                        // The body element's string is passed to gotoWeb together with an empty
                        // second string.
                        LiveServicesHelper.gotoWeb(mContext, resp.getBodyElement().getAsString(),"");
                    }
                    break;


            }
        }

    };

    /**
     * Sent as the only User-Agent value on every POST; the GET path keeps OkHttp's default header.
     */
    private static String AGENT = "Android";

}
