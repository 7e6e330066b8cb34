/*
 * Runs a full-screen QR and barcode scanner. It opens the camera preview once both the camera
 * permission and the preview surface are available, and creates a CaptureActivityHandler for it.
 * Decoded text arrives in handleDecode, which beeps, vibrates and passes the text to
 * getScaningResult. getScaningResult pulls query parameters out of the URL-decoded text with
 * getParam and routes by host prefix, the "t" parameter and flavour checks to profile, group,
 * web-login, payment or search screens, falling back to a web page when online or a plain-text
 * result screen when offline. Camera shutdown in onPause is delayed 200 ms and cancelled by
 * onResume, and gallery images are decoded through a separate handler.
 */
package com.priritor.special.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.priritor.special.activity.BaseAppCompat.BaseAppCompatActivity;
import com.priritor.special.activity.BaseAppCompat.StatusBarUtil;
import com.zensarix.sdk.im.db.module.Contact;
import com.veldania.priritor.R;
import com.veldania.priritor.activity.SRPActivity;
import com.veldania.priritor.activity.ScanResultActivity;
import com.veldania.priritor.activity.WebSrcViewActivity;
import com.veldania.priritor.circle.ui.UIHelper;
import com.veldania.priritor.countUtils.AppInfoUtils;
import com.veldania.priritor.depushuyuan.modules.NativePayInfo;
import com.veldania.priritor.im.ac.WebImLoginActivity;
import com.veldania.priritor.im.util.IMApi;
import com.veldania.priritor.im.util.IMIntentUtil;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.payment.activity.MixPayActivity;
import com.veldania.priritor.platform.CommonStringsApi;
import com.veldania.priritor.qrdecoding.CameraManager;
import com.veldania.priritor.qrdecoding.CaptureActivityHandler;
import com.veldania.priritor.qrdecoding.InactivityTimer;
import com.veldania.priritor.qrdecoding.ViewfinderView;
import com.veldania.priritor.ui.PririTorToast;
import com.veldania.priritor.utils.IntentUtil;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.utils.ToastUtil;
import com.veldania.priritor.utils.ZSEncode;

import java.io.IOException;
import java.util.Vector;

/**
 * 扫码
 */
public class ScaningFullScreenActivity extends BaseAppCompatActivity implements SurfaceHolder.Callback
{
    /**
     * Decoding handler for the live preview; non-null means a camera session is running. The
     * delayed close in onPause sets it back to null, which is what lets onResume and getHandler
     * rebuild it.
     */
    private CaptureActivityHandler handler;
    private ViewfinderView viewfinderView;
    /**
     * True while the preview surface exists. It is set by surfaceCreated, or from Surface.isValid
     * after a permission grant, and cleared by surfaceDestroyed. It decides whether initCamera
     * opens the camera at once or waits for surfaceCreated.
     */
    private boolean hasSurface;
    /**
     * Reset to null in initCamera() and passed unchanged, together with characterSet, to each
     * CaptureActivityHandler created here.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    /**
     * Both flags start false and are set only on the background thread started in initCamera(), so
     * a decode that lands before that thread finishes neither beeps nor vibrates.
     */
    private boolean playBeep;
    private boolean vibrate;
    /**
     * Request code for the gallery picker; onActivityResult acts only on results carrying this
     * code.
     */
    private final static int REQ_CHOOSE = 1;
    private Context myContext;
    private static final float BEEP_VOLUME = 2.0f;
    private static final long VIBRATE_DURATION = 200L;
    private String[] permission = {Manifest.permission.CAMERA};
    private CMainHttp mainHttp;
    private String scaningResult; // 因为调用扫码后如果网络不好 需要记住扫码内容
    private TextView line; //横线
    private static final long DURATION = 3L;
    public static final String UID = "uid";
    private TextView scan_qr_nonet;
    private String orderid;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private CameraManager cameraManager;
    /**
     * Scan mode from the "get_bar_code" extra, read only under isYunTongWuLiu. Values 1 and 2 pick
     * which YunTongUploadBarCodeActivity.invoke overload receives a non-URL code; the default 0
     * picks neither.
     */
    private int mGet_bar_code;

    private boolean isNeedInitResume = true;
    /**
     * Runs the delayed camera shutdown posted in onPause; onResume clears all of its pending
     * callbacks.
     */
    private final Handler closeHandler = new Handler();
    public static final int YUNTONG_SCANING_INVOKE_LOADED_UP_THE_CAR = 1;
    public static final int YUNTONG_SCANING_INVOKE_BINDING_ORDER = 2;

    /**
     * Starts the scanner in mode 1 with no order id.
     */
    public static void invokeYunTongScaning(Context context)
    {
        Intent intent =new Intent(context,ScaningFullScreenActivity.class);
        intent.putExtra("get_bar_code", YUNTONG_SCANING_INVOKE_LOADED_UP_THE_CAR);
        // Starting an activity from a non-Activity context such as an application context requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity))
        {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Starts the scanner in mode 2; the order id is later passed to YunTongUploadBarCodeActivity
     * together with the scanned code.
     */
    public static void invokeYunTongScaning(Context context,String orderid)
    {
        Intent intent =new Intent(context,ScaningFullScreenActivity.class);
        intent.putExtra("get_bar_code", YUNTONG_SCANING_INVOKE_BINDING_ORDER);
        intent.putExtra("orderid", orderid);
        if (!(context instanceof Activity))
        {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }
    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        // Clearing the flag makes the next surfaceCreated open the camera again, and keeps
        // onResume from reopening it on a dead surface.
        hasSurface = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_scaning_status_bar);
        myContext = this;
        hasSurface =false;
        inactivityTimer = new InactivityTimer(this);
        mainHttp = CMainHttp.getInstance();
        // Only this flavour reads the mode extras; others keep mode 0 and a null order id.
        if (AppInfoUtils.isYunTongWuLiu())
        {
            mGet_bar_code = getIntent().getIntExtra("get_bar_code",0);
            orderid = getIntent().getStringExtra("orderid");
        }
        // initView must run first because initCamera() uses the surfaceHolder it assigns.
        initView();
        // When the check fails the camera is not started here; onPermissionRequestSuccess starts
        // it once the permission is granted.
        if (permissionCheck2(permission)){
            initCamera();
        }
    }

    private void initTitleBar() {

        // With the window drawn under the status bar, both views are pushed down by the status bar
        // height. The title bar's top margin is replaced, while the status view's margin is added
        // to its existing value. For example, a 24 px bar and a 10 px margin give 34 px.
        setWindowImmersiveState();
        RelativeLayout title_content = findView(R.id.rl_title_content);
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(this);
        RelativeLayout.LayoutParams contentLl = (RelativeLayout.LayoutParams)title_content.getLayoutParams();
        contentLl.topMargin = statusBarHeight;
        title_content.setLayoutParams(contentLl);

        TextView statusTv = findView(R.id.status_view);
        RelativeLayout.LayoutParams statusDesTv = (RelativeLayout.LayoutParams) statusTv.getLayoutParams();
        statusDesTv.topMargin = statusBarHeight + statusDesTv.topMargin;
        statusTv.setLayoutParams(statusDesTv);
    }

    private void initCamera() {

        // The camera manager is a singleton: init binds it to this activity, and get returns that
        // instance for the later open and close calls.
        CameraManager.init(this);
        cameraManager=CameraManager.get();
        // Opens the camera now if the surface already exists; otherwise it registers for surface
        // callbacks so that surfaceCreated opens it.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else
        {
            surfaceHolder.addCallback(this);
            // Push-buffer surfaces were required for camera preview on old API levels; newer
            // levels ignore this deprecated setting.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;
        // Audio setup runs off the main thread. Beeping is disabled when the ringer is silent or
        // on vibrate, and vibration is enabled only after the beep player is prepared.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                playBeep = true;
                AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
                if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
                    playBeep = false;
                }
                initBeepSound();
                vibrate = true;
            }
        }).start();
    }

    /**
     * 打开相册
     *
     * @param v
     */
    public void btnScaning_SelectImg(View v) {
        // 打开手机中的相册
        Intent innerIntent = new Intent(Intent.ACTION_PICK);

        innerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");

        // The picked image comes back to onActivityResult under REQ_CHOOSE.
        mContext.startActivityForResult(innerIntent, REQ_CHOOSE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent, a cancelled pick or a missing Uri returns without any message; only an
        // exception while posting the decode shows the "invalid QR photo" toast.
        if (requestCode == REQ_CHOOSE) {
            Uri uri = null;
            try {
                if (data != null) {
                    if (resultCode == RESULT_OK) {
                        uri = data.getData();
                    }
                }
                if (uri == null) {
                    return;
                }
                // A separate handler decodes the picked image, so the live preview handler is left
                // untouched. It sends the Uri in a selectimg_to_decoding message to that handler.
                CaptureActivityHandler dh = new CaptureActivityHandler(ScaningFullScreenActivity.this, decodeFormats,
                        characterSet);
                dh.obtainMessage(com.zensarix.sdk.R.id.selectimg_to_decoding, uri).sendToTarget();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(mContext, "请选择有效的二维码照片", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 初始化界面控件
     */
    private void initView()
    {
        surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        surfaceHolder = surfaceView.getHolder();
        scan_qr_nonet = (TextView)findViewById(R.id.scan_qr_nonet);
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        // The no-network banner is shown when the network is unavailable at start; decodeNoNet
        // refreshes it later.
        scan_qr_nonet.setVisibility(CMainHttp.getInstance().isNetworkAvailable(mContext)?View.GONE:View.VISIBLE);
        initTitleBar();
    }


    @Override
    protected void onPause()
    {
            // Shutdown is delayed 200 ms so that a quick pause and resume (e.g. a short system
            // dialog) does not close and reopen the camera. onResume removes this runnable before
            // it runs. quitSynchronously stops decoding before the driver is closed, and nulling
            // handler marks the session as stopped.
            closeHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (handler != null) {
                        handler.quitSynchronously();
                        handler = null;
                    }
                    if (cameraManager != null) {
                        cameraManager.closeDriver();
                    }
                }
            }, 200);
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        closeHandler.removeCallbacksAndMessages(null);
        // Reopens only when the surface survived the pause, the delayed close actually ran
        // (handler is null), and initCamera() has already set cameraManager, i.e. the permission
        // was granted.
        if (hasSurface && handler == null && cameraManager != null) {
            initCamera(surfaceHolder);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the inactivity timer, viewfinder and beep player. The camera itself is closed
        // by the delayed runnable from onPause.
        inactivityTimer.shutdown();
        viewfinderView.recycle();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * 设置相机初始化
     *
     * @param surfaceHolder
     */
    @SuppressWarnings("deprecation")
    private void initCamera(SurfaceHolder surfaceHolder) {
        // Opens the camera on the given surface. A handler is created only if none exists, so a
        // reopen after resume does not create a second decoder.
        try {
            CameraManager.get().openDriver(surfaceHolder);
            if (handler == null) {
                handler = new CaptureActivityHandler(ScaningFullScreenActivity.this, decodeFormats, characterSet);
            }
        } catch (IOException ioe) {

            // Both failure paths show a flavour-specific message and finish the activity, because
            // the scanner cannot work without the camera.
            if(AppInfoUtils.isAnXun()){
                ToastUtil.show(this,"摄像头已被占用");
            }  else {
                PririTorToast.makeText(this,"相机打开失败", Toast.LENGTH_SHORT).show();;
            }
            this.finish();
            ioe.printStackTrace();
        } catch (RuntimeException e) {

            if(AppInfoUtils.isAnXun()){
                ToastUtil.show(this,"摄像头已被占用");
            }  else {
                PririTorToast.makeText(this,"相机打开失败", Toast.LENGTH_SHORT).show();
            }
            this.finish();
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard stops a repeated callback from opening the camera twice while the surface
        // stays alive.
        if (!hasSurface)
        {
            hasSurface = true;
            initCamera(holder);
        }
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public android.os.Handler getHandler() {
        // Lazily creates a handler if none exists, so callers always receive a non-null handler,
        // even after onPause has cleared it.
        if (handler==null){
            handler= new CaptureActivityHandler(this, decodeFormats, characterSet);
        }
        return handler;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();

    }

    /**
     * 处理扫描结果
     *
     * @param result
     * @param barcode
     */
    public void handleDecode(Result result, Bitmap barcode) {
        // Resets the inactivity timer, gives the beep and vibration feedback, then routes the
        // decoded text.
        inactivityTimer.onActivity();
        playBeepSoundAndVibrate();
        getScaningResult(result.getText());
    }

    /**
     * 解析失败提示框
     */
    public void decodeImgFailed() {
        Toast.makeText(this, "未发现二维码", Toast.LENGTH_LONG).show();
    }

    /**
     * 根据网络状态显示无网提示
     */
    public void decodeNoNet() {
        //网络不可用
        scan_qr_nonet.setVisibility(CMainHttp.getInstance().isNetworkAvailable(mContext)?View.GONE:View.VISIBLE);
        // Redraws the viewfinder after the banner visibility may have changed.
        viewfinderView.invalidate();
    }

    /**
     * 处理扫码内容并跳转
     *
     * @param rawResult
     */
    public void getScaningResult(String rawResult)
    {
        // Parameter lookups and prefix checks use this decoded text. The upload screens, the
        // offline result screen and the fallback web page receive rawResult.
        String result = StringUtils.decodeURL(rawResult);
        // In this flavour, any code without "http" is treated as a plain barcode and is not routed
        // as a URL.
        if (AppInfoUtils.isYunTongWuLiu() && !result.contains("http"))
        {
            if (mGet_bar_code==YUNTONG_SCANING_INVOKE_LOADED_UP_THE_CAR)
                YunTongUploadBarCodeActivity.invoke(this,rawResult);
            else if (mGet_bar_code==YUNTONG_SCANING_INVOKE_BINDING_ORDER)
                YunTongUploadBarCodeActivity.invoke(this,rawResult,orderid);
            // Finishes even in mode 0, when neither upload screen was started.
            finish();
            return;
        }
        //跳转判断
        if (!StringUtils.isEmpty(rawResult))
        {
            // All parameters are read once up front; each is null when absent. Note that "t" is
            // read as type, while the "type" key is read separately in the orgs branch.
            String srpId = getParam("iid", result);
            String fromObj = getParam(UID,result);
            String srpKeyword = getParam("k", result);
            String nkwId = getParam("i", result);
            String type = getParam("t", result);
            String alias = getParam("alias", result);//社群名+专栏链接形式
            String ctype = getParam("ctype",result);
            // Inside this host, a recognised "t" value that routes successfully finishes the
            // screen. A missing id or a number that fails to parse falls through to the keyword
            // search, and then to the generic fallback at the end.
            if (result.startsWith("http://scan.example/"))
            {
                if (type != null) {
                    // Type "e" returns at once without finishing, leaving the scanner screen open.
                    if("e".equals(type)){
                        return;
                    }else if("i".equals(type)){
                        if(nkwId != null){
                            try {
                                IntentUtil.gotoSecretCricleCard( this,Long.valueOf(nkwId));
                                finish();
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }else if("userim".equals(type)){
                        if(fromObj != null){
                            try {
                                // When not logged in it opens login and returns without finishing.
                                // A non-numeric uid throws inside the try, is caught, and falls
                                // through to the search check below.
                                if (IntentUtil.isLogin()){
                                    Contact contacts = new Contact();
                                    contacts.setChat_id(Long.valueOf(fromObj));
                                    IMApi.IMGotoShowPersonPage(mContext, contacts, 2);
                                    finish();
                                    return;
                                }else{
                                    IntentUtil.goLogin(this, true);
                                    return;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }else if ("group".equals(type)&&fromObj!=null&&srpId!=null){
                        //进入群聊
                        try {
                            if (IntentUtil.isLogin()){
                                IMIntentUtil.gotoGroupInfoActivity(this,Long.valueOf(fromObj),Long.valueOf(srpId));
                                finish();
                                return;
                            }else {
                                IntentUtil.goLogin(this,true);
                                return;
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }else if("webim".equals(type)){
                        // A web-login code needs login and a "uuid" value. The activity finishes
                        // in every case, including after sending the user to login or showing the
                        // error toast.
                        String uuid = getParam("uuid", result);
                        String urlsubstr = getParam("url", result);
                        if (IntentUtil.isLogin()){
                            if (uuid!=null){
                                WebImLoginActivity.invoke(this,uuid,urlsubstr);
                            }else {
                                PririTorToast.makeText(this,getString(R.string.webim_qrcode_infoerror),Toast.LENGTH_LONG).show();
                            }
                        }else {
                            IntentUtil.goLogin(this,true);
                        }
                        finish();
                        return;
                    }else if ("joinOrg".equals(type)&&!TextUtils.isEmpty(alias)){
                        UIHelper.goBusinessHome(this,alias,"1");
                        finish();
                        return;
                    }
                }
                // A "k" keyword opens the search page, with "i" passed as the search id when
                // present. The is_scan flag marks the search as started from a scan.
                if (srpKeyword != null)
                {
                    Intent intent = new Intent(this, SRPActivity.class);
                    intent.putExtra("keyword", srpKeyword);
                    if (nkwId!=null)
                    intent.putExtra("srpId", nkwId);
                    intent.putExtra("is_scan",true);
                    startActivity(intent);
                    finish();
                    return;
                }
            }else if("joinOrg".equals(type)&&!TextUtils.isEmpty(alias)){
                UIHelper.goBusinessHome(this,alias,"1");
                finish();
                return;
            }
            else if("addcoin".equals(type)){
                if (IntentUtil.isLogin()){
                    IntentUtil.gotoWeb(this,result,"interactWeb");
                    return;
                }else{
                    IntentUtil.goLogin(this, true);
                    return;
                }
            }else if (result.startsWith(UrlConfig.HOST_YOUBAO_SCANING))
            {
                // The whole decoded text is URI-encoded and appended as the "qr" query value of
                // the youbao page.
                IntentUtil.gotoWeb(this, UrlConfig.youbao + "?&qr=" + ZSEncode.encodeURI(result), "youbao");
                return;
            }
            else if (result.startsWith(UrlConfig.HOST_CLOUDING+"?ctype=qrcode_pay"))
            {
                // Payment QR: nothing is opened until the server reports whether QR payment is
                // switched on for org_alias, so the method returns right after sending the
                // request.
                final String name = getParam("name", result);
                final String head_pic = getParam("icon", result);
                final String org_alias = getParam("org_alias", result);
                CMainHttp.getInstance().getQRSwitch(100017,org_alias,new IVolleyResponse() {
                    @Override
                    public void onHttpStart(IRequest request) {
                    }
                    @Override
                    public void onHttpResponse(IRequest request) {
                        com.google.gson.JsonObject body = ((HttpJsonResponse)request.getResponse()).getBody();
                        // "0" shows a disabled notice and keeps the scanner open. "1" continues to
                        // login or to payment. Any other value does nothing.
                        String is_open = body.get("is_open").getAsString();
                        if(is_open.equals("0")){
                            ToastUtil.show(ScaningFullScreenActivity.this, "二维码收款功能已关闭");
                            return;
                        }else if(is_open.equals("1")){
                            if (!IntentUtil.isLogin()) {
                                IntentUtil.goLogin(ScaningFullScreenActivity.this,true);
                            }else{
                                NativePayInfo payinfo =new NativePayInfo();
                                payinfo.setCommunity_name(name);
                                payinfo.setCommunity_logo(head_pic);
                                payinfo.setOrg_alias(org_alias);
                                payinfo.setPay_goods_type(5);
                                // One generated order number serves as both the out_trade_no and
                                // the tail of the body text.
                                String payid=MixPayActivity.createOrderNum();
                                payinfo.setBody(CommonStringsApi.APP_NAME+"会员流水号："+payid);
                                payinfo.setOut_trade_no(payid);
                                payinfo.setSubject("来自"+CommonStringsApi.APP_NAME+name+"社群");
                                payinfo.setMember_type("1");
                                IntentUtil.nativeToPayForResult(ScaningFullScreenActivity.this,payinfo,5,76);
                            }
                            // Finishes after either the login redirect or the payment launch.
                            finish();
                        }
                    }

                    @Override
                    public void onHttpError(IRequest request) {

                    }
                });
                return;
            }
            else if(result.startsWith("http://cards.example/www") || result.startsWith("https://cards.example/www")){
                // Only type "i" with a numeric "i" value opens the circle card. Anything else
                // falls through to the generic fallback.
                if(type!=null && "i".equals(type)){
                    if(nkwId != null){
                        try {
                            IntentUtil.gotoSecretCricleCard( this,Long.valueOf(nkwId));
                            finish();
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            else if(AppInfoUtils.isQingNianZhiSheng() && result.startsWith("http://orgs.example/MobileApi/getOrgDetail")){
                // This branch uses the "type" key, not "t". A non-numeric orgId throws out of
                // getScaningResult, because no try surrounds it.
                String type_ = getParam("type", result);
                String orgId = getParam("orgId", result);
                if("orghome".equals(type_) && orgId != null){
                    IntentUtil.gotoOrgHome(this,Long.valueOf(orgId),"0");

                    finish();
                    return;
                }
            }else if (AppInfoUtils.isMayilian() && result.contains("topay=1")){
                // 如果是登录状态予以支付
                try {
                    // A logged-in user goes straight to store payment with values taken from the
                    // code. A logged-out user is sent to a web login page, and the scanner stays
                    // open underneath.
                    if (IntentUtil.isLogin()) {
                        String pay_method = getParam("pay_method", result);
                        String storeid = getParam("storeid", result);
                        String discount = getParam("s_discount", result);
                        String money = getParam("body", result);
                        IntentUtil.goAntShareStorePay(this, pay_method, storeid, discount, money);
                        finish();
                        return;
                    } else {
                        // 如果是未登录的，就跳转登陆
                        Intent intent = new Intent(this, WebSrcViewActivity.class);
                        intent.putExtra("source_url", "http://pay.example/home/login");
                        intent.putExtra("page_type", "interactWeb");
                        intent.putExtra("web_title", "登录");
                        intent.putExtra("no_share", "1");
                        startActivity(intent);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The raw text is kept in scaningResult so that onHttpError can show it later if a
            // request fails.
            scaningResult = rawResult;
            // Offline, the raw text is shown as plain content. Online, it opens as a web page, but
            // an "addlocalcoin" ctype needs login first. The fallback paths do not finish the
            // activity.
            if (!CMainHttp.getInstance().isNetworkAvailable(mContext)) {
                startScanResult(scaningResult);
            }else {
                if("addlocalcoin".equals(ctype)){
                    if (IntentUtil.isLogin()){
                        IntentUtil.gotoWeb(this, scaningResult,"interactWeb");
                    }else{
                        IntentUtil.goLogin(this, true);
                        return;
                    }
                }else {
                    IntentUtil.gotoWeb(this, scaningResult, "interactWeb");
                }
            }
        }
        else
        {

            // An empty scan shows a failure toast and closes the scanner.
            Toast.makeText(myContext, "扫描失败！", Toast.LENGTH_SHORT).show();
            this.finish();
        }
    }

    /**
     * 从链接中取参数值
     *
     * @param name
     * @param paramStr
     * @return
     */
    private String getParam(String name, String paramStr)
    {
        // Returns the value of name in a query-like string, or null. A match preceded by a letter,
        // digit or underscore is part of a longer key and is skipped. Example: in "a?at=1&t=i",
        // the search for "t=" first hits index 3 (after 'a'), so it retries from 4 and finds index
        // 7 (after '&'). flagBegin becomes 9, no '&' follows, and the result is "i".
        int flag = paramStr.indexOf(name+"=");
        while (flag > 0 && (Character.isLetterOrDigit(paramStr.charAt(flag-1)) || paramStr.charAt(flag-1)=='_'))
            flag = paramStr.indexOf(name+"=", flag+1);
        // A match at index 0 also returns null, so the key must follow some other character such
        // as '?' or '&'.
        if (flag<=0)
            return null;
        int flagBegin = flag+name.length()+1;
        // The value runs to the next '&' or to the end of the string. It is returned as found,
        // without decoding, and an empty value gives "".
        int flagEnd = paramStr.indexOf("&",flagBegin);
        String param = null;
        if (flagEnd > 0)
        {
            param = paramStr.subSequence(flagBegin, flagEnd).toString();
        } else {
            param = paramStr.subSequence(flagBegin, paramStr.length()).toString();
        }

        return param;
    }

    /**
     * 蜂鸣声音
     */
    private void initBeepSound() {
        // Builds the player once and only when beeping is allowed; later calls reuse it.
        if (playBeep && mediaPlayer == null) {
            // Makes the hardware volume keys adjust the music stream, which the beep plays on.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(
                    R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                // A failed load leaves mediaPlayer null, so playBeepSoundAndVibrate skips the
                // sound but can still vibrate.
                mediaPlayer = null;
            }
        }
    }

    // when the beep has finished playing, rewind to queue up another one.
    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };

    /**
     * 返回上一页
     *
     * @param view
     */
    public void onGoBackClick(View view)
    {
        finish();
        // Runs after finish so that the slide-out animation replaces the default exit transition.
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    private void playBeepSoundAndVibrate() {
        // Plays the prepared beep if allowed and vibrates for 200 ms. Each flag is checked
        // independently.
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    private void startScanResult(String scaningResult){
        // Shows the given text in the plain result screen without finishing the scanner.
        Intent intent = new Intent(this, ScanResultActivity.class);
        intent.putExtra("content", scaningResult);
        startActivity(intent);
    }

    @Override
    public void onHttpResponse(IRequest request)
    {
        HttpJsonResponse response = (HttpJsonResponse) request.getResponse();
        // Only response id 120070 is handled. Its body gives a "type" and a "jump" target: "blank"
        // shows the target as plain text, and any other type opens it as a web page.
        switch (request.getmId()) {
            case 120070:
                JsonObject body = response.getBody();
                String type = body.get("type").getAsString();
                String jump = body.get("jump").getAsString();

                if (StringUtils.isNotEmpty(type) && type.equals("blank"))
                {
                    startScanResult(jump);
                } else {
                    IntentUtil.gotoWeb(this, jump,"interactWeb");
                }
                break;
        }
    }

    @Override
    public void onHttpError(IRequest request)
    {
        // Shows the remembered scan text when a request fails. Clearing it afterwards keeps a
        // second error from opening the result screen again.
        if (StringUtils.isNotEmpty(scaningResult)){
            startScanResult(scaningResult);
            scaningResult=null;
        }
    }

    @Override
    protected void onPermissionRequestSuccess(int requestCode) {
        super.onPermissionRequestSuccess(requestCode);
        if (!hasSurface){
            surfaceHolder.addCallback(this);
            // The surface may already be valid before the callback is registered, in which case
            // surfaceCreated may not fire again. Taking hasSurface from isValid lets initCamera()
            // open the camera at once in that case.
            hasSurface = surfaceHolder.getSurface().isValid();
            initCamera();
        }
    }

}
