/*
 * Sets up and starts a live broadcast from a single screen, once the listed permissions are
 * granted. It shows a camera preview on a SurfaceView, loads a category list into a popup, and
 * lets the user set privacy, camera, share channel and circles. Camera opening goes through an
 * OPEN_CAMERA message on mHandler, which surfaceChanged, onResume and failed opens post; onPause
 * and surfaceDestroyed release the camera. Publishing copies host data into MySelfInfo and
 * CurLiveInfo, then sends a create request. Its response either opens LiveActivity directly or
 * goes through the share bridge, logs in again, or retries.
 */
package com.veldania.priritor.live.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Size;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldania.priritor.live.R;
import com.veldania.priritor.live.base.RightSwipeActivity;
import com.veldania.priritor.live.model.CurLiveInfo;
import com.veldania.priritor.live.model.MySelfInfo;
import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.IRequst;
import com.veldania.priritor.live.net.req.LiveCateRequest;
import com.veldania.priritor.live.net.req.LiveCreateRequest;
import com.veldania.priritor.live.net.resp.LiveCateResp;
import com.veldania.priritor.live.net.resp.LiveCreateResp;
import com.veldania.priritor.live.presenters.EnterLiveHelper;
import com.veldania.priritor.live.presenters.LiveErrorCode;
import com.veldania.priritor.live.presenters.LiveListPresenter;
import com.veldania.priritor.live.presenters.LiveServicesHelper;
import com.veldania.priritor.live.presenters.LoginHelper;
import com.veldania.priritor.live.presenters.OKhttpHelper;
import com.veldania.priritor.live.presenters.viewinface.PublishView;
import com.veldania.priritor.live.presenters.viewinface.UploadView;
import com.veldania.priritor.live.utils.CameraUtil;
import com.veldania.priritor.live.utils.NetUtils;
import com.veldania.priritor.live.utils.NetWorkUtils;
import com.veldania.priritor.live.utils.SXBToast;
import com.veldania.priritor.live.utils.SkinUtils;
import com.veldania.priritor.live.utils.SxbLog;
import com.veldania.priritor.live.utils.UpEventUtils;
import com.veldania.priritor.live.views.customviews.BallSpinLoadingView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * The activity is its own click listener, HTTP callback, login callback and surface callback, so
 * every result returns to the methods below.
 */
public class PublishLiveActivity2 extends RightSwipeActivity implements View.OnClickListener, UploadView, IRequst, PublishView, SurfaceHolder.Callback {

    private static final String TAG = "PublishLiveActivity2";

    /**
     * Does nothing when the network is unavailable. Callers that pass a non-Activity context must
     * have added FLAG_ACTIVITY_NEW_TASK themselves.
     */
    public static void invoke(Context context,Intent intent) {

        if (!NetWorkUtils.isNetworkAvailable(context)) return;

        context.startActivity(intent);// 推流界面

    }

    /**
     * The host avatar is stored in CurLiveInfo after the start attempt, so it is stored even when
     * no network means no screen opened.
     */
    public static void invoke(Context context,String hostAvatar){
        Intent intent = new Intent(context, PublishLiveActivity2.class);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        invoke(context , intent);
        CurLiveInfo.setHostAvator(hostAvatar);
    }

    /**
     * The foreId and title extras are read back in onCreate. This overload adds no NEW_TASK flag,
     * so the context should be an Activity.
     */
    public static void invoke(Context context,String hostAvatar,String title,String foreId) {
        Intent intent = new Intent(context, PublishLiveActivity2.class);
        intent.putExtra("foreId", foreId);
        intent.putExtra("title", title);
        invoke(context, intent);
        CurLiveInfo.setHostAvator(hostAvatar);
    }

    /**
     * permissionCheck2 checks this set in onCreate with request code 0. init runs only once every
     * entry is granted.
     */
    private String[] LIVE_PERMISSION = new String[]{Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WAKE_LOCK,
            Manifest.permission.MODIFY_AUDIO_SETTINGS,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE};

    /**
     * A spinner built in initView and added to the root layout; showLoading toggles it.
     */
    private View loadView;

    /**弹出分享渠道选择框*/
    private LinearLayout llLiveSetting;
    /**添加视频分类编辑开关按钮*/
    private LinearLayout llLiveCateLayout;
    /**添加视频分类选择列表*/
    private View flLiveCateSpinner;
    /**选择视频分类列表上的箭头*/
    private ImageView ivArrow;
    private TextView liveCateSpinner;
    private PopupWindow popupWindow;

    private ImageView ivPrivateLive,ivCameraLive;
    private TextView tvPrivateLive;

    /**
     * Remembers the checked share box so that checking another one unchecks it, which makes the
     * boxes single-choice.
     */
    private CheckBox lastChecked;// 最后一次选择的分享渠道

    private ImageView mLiveCover;
    private TextView tvTitle, mLvPbCircle;
    private FrameLayout mRootView;
    private LinearLayout mShareChannel;

    private BroadcastReceiver mBroadcastReceiver;

    private String srpId = "";// 当前的圈子id
    /**
     * -1 means no sharing. Otherwise it holds the channel number mapped in initListener;
     * publishLive branches on it.
     */
    private int selectedShareChannelId = -1;
    /**
     * Sent to the circle picker as the current selection and replaced by the picker's result.
     */
    private ArrayList<String> hasBeenSelectedCircles = new ArrayList<>();
    private boolean isLoadRoomId = false;
    private EnterLiveHelper mEnterRoomHelper;// 进入房间
    private LoginHelper mLoginHelper;// 登录
    private String mForeId,mTitle;
    /**
     * Circle data returned by the picker and sent with the create request; it is null until the
     * picker returns OK.
     */
    private HashMap<String,String> srpInfoMap;

    public static final int OPEN_CAMERA = 0x1;

    private static final int GET_PUBLISH_CIRCLE = 1;
    /**
     * 0 for public, 1 for private, toggled by the private-live row and sent with the create
     * request.
     */
    private int isPrivate;
    private Camera camera;
    private SurfaceView sv_main;
    private SurfaceHolder holder;
    /**
     * 1 means the front camera and anything else the back one. It starts at 0, so the first open
     * uses the back camera. It is cast to int for the share and live screens.
     */
    private double cameraPosition;
    private boolean bPermission = false;
    private RelativeLayout mPreviewLayout;
    private LiveCateAdapter liveCateAdapter;
    /**
     * Taken from the chosen category item. It stays 0, and 0 is sent, if the user never picks one.
     */
    private int cateId;//直播分类id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_live_publish);
        selectedShareChannelId = -1;

        Intent intent = getIntent();
        mForeId = intent.getStringExtra("foreId");
        mTitle = intent.getStringExtra("title");

        // If permissions are missing, onPermissionRequestSuccess calls init later, so no view,
        // listener or camera setup runs before they are granted.
        if (permissionCheck2(LIVE_PERMISSION, 0)) {
            init();
        }

    }

    @Override
    protected void onPermissionRequestSuccess(int requestCode) {
        super.onPermissionRequestSuccess(requestCode);
        init();
    }

    /**
     * initView must run before initListener, because the listeners use mShareChannel and
     * mLvPbCircle found there. The TLS login and the category request start here without waiting
     * for each other.
     */
    private void init() {
        initView();
        initListener();
        initSurfaceView();

        new LiveListPresenter(this).doTlsLogin();// 登录成功后才能推流

        loadCateList();
    }

    private void initView() {

        llLiveSetting = findView(R.id.ll_live_setting);
        llLiveCateLayout = findView(R.id.ll_live_cate_layout);
        llLiveSetting.setVisibility(View.GONE);
        llLiveCateLayout.setVisibility(View.VISIBLE);

        tvTitle = (TextView) findViewById(R.id.live_title);
        mRootView = (FrameLayout) findViewById(R.id.live_publish_root);

        if (!TextUtils.isEmpty(mTitle)) {
            tvTitle.setText(mTitle);
        }
        mLvPbCircle = (TextView) findViewById(R.id.live_publish_circle);

        ImageView imgDash = (ImageView) findViewById(R.id.dash_line);
        imgDash.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mShareChannel = (LinearLayout) findViewById(R.id.live_share_channel);

        LinearLayout llPrivateLive = findView(R.id.ll_private_live);
        ivPrivateLive = findView(R.id.iv_private_live);
        tvPrivateLive = findView(R.id.tv_private_live);
        LinearLayout llCameraLive = findView(R.id.ll_camera_live);
        ivCameraLive = findView(R.id.iv_camera_live);
        TextView tvCameraLive = findView(R.id.tv_camera_live);

        llPrivateLive.setOnClickListener(this);
        llCameraLive.setOnClickListener(this);
        // The selected icon state stands for the back camera, matching the initial cameraPosition
        // of 0; the camera switch keeps it in step.
        ivCameraLive.setSelected(true);

        View rootView = findViewById(R.id.traceroute_rootview);
        // Tapping empty space on the root hides the soft keyboard.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 隐藏键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });

        // 动态生成加载视图，居中加入根布局
        loadView = new BallSpinLoadingView(mContext);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        loadView.setLayoutParams(params);
        mRootView.addView(loadView);
        // The spinner stays hidden until publish is pressed.
        showLoading(false);

        liveCateAdapter = new LiveCateAdapter();

        mPreviewLayout = (RelativeLayout) findViewById(R.id.preview_layout);

        liveCateSpinner = findView(R.id.live_cate_spinner);
        ivArrow = findView(R.id.iv_arrow);
        flLiveCateSpinner = findView(R.id.fl_live_cate);
        flLiveCateSpinner.setVisibility(View.VISIBLE);

        flLiveCateSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSpinnerView();
                ivArrow.setImageResource(R.drawable.arrow_top);
            }
        });

    }

    /**
     * Hides the keyboard, then builds the popup on first use and reuses it afterwards. The adapter
     * reads liveCategroyList, so categories that arrive after the popup was built still show up.
     */
    private void showSpinnerView() {

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(flLiveCateSpinner.getWindowToken(), 0);

        if (popupWindow == null) {

            View view = getLayoutInflater().inflate(R.layout.popup_window, null);
            // Fixed height of 600 pixels. Passing focusable true lets outside touches and back
            // dismiss it.
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, 600, true);
            ListView lv = (ListView) view.findViewById(R.id.content_list);
            lv.setAdapter(liveCateAdapter);
            popupWindow.setOutsideTouchable(true);

            // Restores the down arrow that the spinner click switched to the up arrow.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    ivArrow.setImageResource(R.drawable.arrow_bottom);
                }
            });

            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    liveCateSpinner.setTextColor(getResources().getColor(R.color.white));
                    // The position indexes liveCategroyList directly, which is the same list the
                    // adapter draws.
                    LiveCateResp.LiveCategroyListBean listBean = liveCategroyList.get(position);
                    liveCateSpinner.setText(listBean.getCategory());
                    cateId = listBean.getCateId();
                    popupWindow.dismiss();
                }
            });
        }

        popupWindow.showAsDropDown(flLiveCateSpinner);
    }

    /**
     * The surface callbacks registered here drive when the camera is opened and released.
     */
    private void initSurfaceView() {
        sv_main = (SurfaceView) findViewById(R.id.surface);
        holder = sv_main.getHolder();// 绑定SurfaceView，取得SurfaceHolder对象
        holder.addCallback(this);// SurfaceView添加回调
        // 设置Surface不需要自己的维护缓冲区
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    /**
     * The preview callback is cleared before stopping and releasing. Nulling the field lets the
     * handler and onResume see that no camera is open, and a second call does nothing.
     */
    private void releaseCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Opens the camera that cameraPosition selects: 1 searches for the first front-facing camera,
     * anything else takes Camera.open()'s default back camera. If there is no front camera, camera
     * stays null and nothing is retried.
     */
    private void openCamera() {
        try {
            if (cameraPosition == 1) { // 开前置摄像头
                int numbers = Camera.getNumberOfCameras();// 获得摄像头的个数，默认会获取后摄像头
                CameraInfo info = new CameraInfo();
                for (int i = 0; i < numbers; i++) {
                    Camera.getCameraInfo(i, info);// 得到每一个摄像头的信息
                    if (info.facing == CameraInfo.CAMERA_FACING_FRONT) { // 代表摄像头的方位，前后
                        // CAMERA_FACING_FRONT前置、CAMERA_FACING_BACK_后置
                        camera = Camera.open(i);// 打开当前的摄像头
                        try {
                            camera.setPreviewDisplay(holder);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                }
            } else { // 开后置摄像头
                camera = Camera.open();
                camera.setPreviewDisplay(holder);
            }


        } catch (Exception e) {
            e.printStackTrace();
            // An exception, such as the camera being busy, schedules another attempt after 1000
            // ms. The handler skips it if a camera is open by then.
            mHandler.sendEmptyMessageDelayed(OPEN_CAMERA, 1000);

        }

        // The preview size is chosen and the layout resized before the preview starts. The
        // 90-degree rotation shows the sensor image upright in portrait.
        if (null != camera) {
            initCameraRatio();
            camera.startPreview();
            camera.setDisplayOrientation(90);

        }
    }

    /**
     * Picks a preview size from the supported list through CameraUtil. The layout is resized
     * before the parameters are applied to the camera.
     */
    private void initCameraRatio() {
        Camera.Parameters parameters = camera.getParameters();
        Size videoSize = CameraUtil.getOptimalPreviewSize(this,
                parameters.getSupportedPreviewSizes());

        //屏幕尺寸，用作选择一个尺寸，与屏幕保持一致
        parameters.setPreviewSize(videoSize.width, videoSize.height);// 设置摄像头的预览尺寸

        cameraInited(videoSize.width, videoSize.height);
        camera.setParameters(parameters);
    }

    /**
     * Orders the size so the long side comes first, then passes (short, long) as the portrait
     * width and height. For example, 1280x720 or 720x1280 both become updatePreviewSize(720,
     * 1280).
     */
    public void cameraInited(int videoWidth, int videoHeight) {
        int width = Math.max(videoWidth, videoHeight);
        int height = Math.min(videoWidth, videoHeight);
        updatePreviewSize(height, width);
    }

    /**
     * run in main thread
     * @param previewWidth 预览的宽
     * @param previewHeight 预览的高
     */
    public void updatePreviewSize(int previewWidth, int previewHeight) {
        if(mPreviewLayout != null){
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mPreviewLayout
                    .getLayoutParams();

            Point screenSize = CameraUtil.getDefaultDisplaySize(this, new Point());//获取真实大小

            int targetWidth = Math.max(screenSize.x, screenSize.y);
            int targetHeight = Math.min(screenSize.x, screenSize.y);

            double previewRatio = (double) targetWidth / previewHeight;

            layoutParams.width= (int) (previewWidth * previewRatio);
            layoutParams.height= targetWidth;

            mPreviewLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Left empty; the camera is opened from surfaceChanged, which follows creation once the size
     * is known.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    /**
     * Request id 10048; the result is appended to the list in onHttpResponse.
     */
    private void loadCateList() {

        LiveCateRequest liveCateRequest = new LiveCateRequest(10048,this);
        liveCateRequest.setParams();
        OKhttpHelper.getInstance().doRequest(this,liveCateRequest);
    }

    /**
     * surfaceChanged can fire again on resize, so it opens a camera only when none is open and
     * keeps a running one.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        if (camera == null) {
            mHandler.sendEmptyMessage(OPEN_CAMERA);
        }
    }

    /**
     * The preview needs this surface, so the camera is released with it.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    /**
     * Created with the activity's main thread, so every open runs on that thread. Posting lets
     * surface and lifecycle callbacks return first, and the delayed retry uses the same path.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case OPEN_CAMERA:
                    // onResume and surfaceChanged may both queue an open; only the first opens.
                    if (camera == null) openCamera();
                    break;
                default:
                    break;
            }
            return false;
        }

    });

    @Override
    protected void onPause() {
        super.onPause();
        // onResume reopens the camera when the surface survived the pause. Otherwise it comes
        // back when the surface is recreated and surfaceChanged runs.
        releaseCamera();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // holder is null until init runs, and an invalid surface means surfaceChanged will open
        // the camera later. Pending opens are removed first so messages don't pile up.
        if (camera == null && holder != null && holder.getSurface() != null
                && holder.getSurface().isValid()) {
            mHandler.removeMessages(OPEN_CAMERA);
            mHandler.sendEmptyMessage(OPEN_CAMERA);
        }
    }

    /**
     * Can be called from any thread, including HTTP callbacks; the visibility change is posted to
     * the UI thread.
     */
    private void showLoading(final boolean show) {

        runOnUiThread(new Runnable() {

            @Override
            public void run() {

                loadView.setVisibility(show ? View.VISIBLE : View.GONE);

            }
        });
    }

    /**
     * setBackground needs API 16, hence the lint suppression.
     */
    @SuppressLint("NewApi")
    private void initListener() {
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        RelativeLayout button = (RelativeLayout) findViewById(R.id.btn_publish);
        // The publish button is drawn in the skin's main color with a corner radius of 100.
        button.setBackground(SkinUtils.setNavigatorShape(SkinUtils.getMainColor(this),
                SkinUtils.getMainColor(this), 100));
        button.setOnClickListener(this);

        // Every child of mShareChannel is cast to CheckBox, so any other child type would throw
        // here.
        int count = mShareChannel.getChildCount();
        for (int i = 0; i < count; ++i) {
            final CheckBox checkBox = (CheckBox) mShareChannel.getChildAt(i);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Unchecking the previous box fires this listener with false, which sets the
                    // id to -1 and lastChecked to null. The assignments below run afterwards and
                    // overwrite that reset, so the order matters.
                    if (isChecked) {
                        if (lastChecked != null) {
                            lastChecked.setChecked(false);
                        }
                        lastChecked = (CheckBox) buttonView;
                        // Maps each box to the channel number later passed to
                        // PublishShareBridgeActivity, for example share_channel2 to 11.
                        int id = buttonView.getId();
                        if (id == R.id.share_channel1) {
                            selectedShareChannelId = 1;
                        } else if (id == R.id.share_channel2) {
                            selectedShareChannelId = 11;
                        } else if (id == R.id.share_channel3) {
                            selectedShareChannelId = 12;
                        } else if (id == R.id.share_channel4) {
                            selectedShareChannelId = 2;
                        } else if (id == R.id.share_channel5) {
                            selectedShareChannelId = 3;
                        } else if (id == R.id.share_channel0) {
                            selectedShareChannelId = 0;
                        }
                    } else {
                        // Unchecking, by the user or by the code above, means no channel is
                        // shared.
                        selectedShareChannelId = -1;
                        lastChecked = null;
                    }
                }
            });
        }

        mLvPbCircle.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_cancel) {
            finish();
        } else if (id == R.id.btn_publish) {
            // The 2000 ms debounce is static, so it applies across instances of this screen.
            if (!isFastDoubleClick()) {
                // Network type 4 is refused with the live_publish_net_2g message, and no request
                // is sent.
                if (NetUtils.getNetWorkType(PublishLiveActivity2.this) == 4) {
                    SXBToast.showShort(PublishLiveActivity2.this, getString(R.string.live_publish_net_2g));
                }else {
                    // The spinner shows first, host data is copied, and the trimmed title is read
                    // before the request, which uses mTitle.
                    showLoading(true);
                    setAllPublishLiveInfo();
                    this.mTitle = tvTitle.getText().toString().trim();
                    sendStartRequst();
                }
            }
        } else if (id == R.id.live_publish_circle) {
            if (NetWorkUtils.isNetworkAvailable(PublishLiveActivity2.this)) {
                jumpToChooseCircle();
            }
        } else if (id == R.id.ll_private_live) {//私密直播or公开直播
            // Flips the icon state, the label and isPrivate together, so the three stay in step.
            if (ivPrivateLive.isSelected()) {
                ivPrivateLive.setSelected(false);
                tvPrivateLive.setText(mContext.getString(R.string.live_publish_ispublic));
                isPrivate = 0;
            } else {
                ivPrivateLive.setSelected(true);
                tvPrivateLive.setText(mContext.getString(R.string.live_publish_isprivate));
                isPrivate = 1;
            }

        } else if (id == R.id.ll_camera_live) {// 切换摄像头

            // Without an open camera there is nothing to switch, for example while a retry is
            // pending.
            if(camera==null){
                return;
            }

            Log.e("现在摄像头", cameraPosition + "");//0.0,1.0
            CameraInfo info = new CameraInfo();
            int numbers = Camera.getNumberOfCameras();// 获得摄像头的个数

            // Looks for the first camera facing away from the current one. If none exists, the
            // loop ends and the current camera keeps running.
            for (int i = 0; i < numbers; i++) {
                Camera.getCameraInfo(i, info);// 得到每一个摄像头的信息
                if (cameraPosition == 1) { // 代表摄像头的方位，目前有定义值两个分别为CAMERA_FACING_FRONT前置和CAMERA_FACING_BACK后置
                    if (info.facing == CameraInfo.CAMERA_FACING_BACK) {
                        // The old camera is released before the other one is opened, because the
                        // camera API allows only one open client.
                        camera.stopPreview();
                        camera.release();
                        camera = null;
                        /** 打开后置 */
                        camera = Camera.open(i);// 打开当前选中的摄像头
                        try {
                            camera.setPreviewDisplay(holder);// 通过surfaceview显示取景画面
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }

                        initCameraRatio();
                        camera.setDisplayOrientation(90);
                        camera.startPreview();// 开始预览
                        // cameraPosition and the icon change only once a camera facing the other
                        // way has been opened.
                        cameraPosition = 0;
                        ivCameraLive.setSelected(true);
                        Log.e("摄像头", cameraPosition + "");

                        break;
                    }
                } else {
                    if (info.facing == CameraInfo.CAMERA_FACING_FRONT) {
                        camera.stopPreview();
                        camera.release();
                        camera = null;
                        camera = Camera.open(i);
                        try {
                            camera.setPreviewDisplay(holder);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        initCameraRatio();
                        camera.setDisplayOrientation(90);
                        camera.startPreview();
                        cameraPosition = 1;
                        ivCameraLive.setSelected(false);
                        Log.e("摄像头", cameraPosition + "");

                        break;
                    }
                }
            }

        }

    }

    /**
     * Static, so the timestamp is shared by every instance and survives recreation of the
     * activity.
     */
    private static long lastClickTime;

    /**
     * Only accepted clicks update the timestamp, so rejected taps don't extend the window. For
     * example, with an accept at t=0, a tap at 1500 is rejected and a tap at 2100 is accepted.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (timeD < 2000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * Request id 10015 carries the title, privacy, circles, foreId and category; the answer comes
     * back in onHttpResponse. It is also sent again from loginSucc and after status 604. A
     * JSONException is only logged, and no request goes out.
     */
    private void sendStartRequst() {
        try {
            LiveCreateRequest request = new LiveCreateRequest(10015, this);
            request.setParams(mContext, mTitle, "", "", isPrivate,
                    srpInfoMap, mForeId, cateId);
            OKhttpHelper.getInstance().doRequest(this, request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Called after a successful create. Without a network nothing happens. With no share channel
     * it opens LiveActivity directly; otherwise it goes through the share bridge.
     */
    private void publishLive() {
        if (NetWorkUtils.isNetworkAvailable(this)) {
            if (selectedShareChannelId == -1) {
                // 不分享，直接转入直播界面
                UpEventUtils.startLive(PublishLiveActivity2.this);
                publishThisLive();
            } else {

                jumpToPublishShareActivity();
            }
        }
    }

    /**
     * 发布直播分享在分享的页面进行，首先获取到shortUrl，然后跳转到分享的界面
     */
    private void jumpToPublishShareActivity() {
        // 有分享短链时才进入分享界面
        if (!TextUtils.isEmpty(CurLiveInfo.getShareShortUrl())) {
            // The receiver is registered before the bridge starts, so the share-done broadcast can
            // close this screen.
            registerReceiver();
            PublishShareBridgeActivity.invoke(this, selectedShareChannelId, mTitle,(int) cameraPosition);
        } else {
            UpEventUtils.startLive(PublishLiveActivity2.this);
            publishThisLive();
        }
    }

    /**
     * Unregisters an earlier receiver before making a new one, so repeated publishes keep only one
     * registered. onDestroy unregisters the last one.
     */
    private void registerReceiver() {
        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
        }
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("com.veldania.priritor.live.ACTION_PUBLISH_SHARE_DONE")) {
                    finish();
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.veldania.priritor.live.ACTION_PUBLISH_SHARE_DONE");
        registerReceiver(mBroadcastReceiver, intentFilter);
    }

    // 跳转到选择圈子界面
    private void jumpToChooseCircle() {
        Intent intent = new Intent();
        // Targets the picker by explicit package and class name, passes the current selection, and
        // returns through onActivityResult with GET_PUBLISH_CIRCLE.
        intent.setClassName("com.veldania.priritor", "com.veldania.priritor.live.activity.LiveChooseCircleActivity");
        intent.putExtra("hasBeenSelected", hasBeenSelectedCircles);
        startActivityForResult(intent, GET_PUBLISH_CIRCLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker leaves the earlier circle selection untouched.
        if (resultCode != RESULT_OK) {return;}
        switch (requestCode) {
            case GET_PUBLISH_CIRCLE:
                // All four values are replaced from the picker's result. The label shows the
                // keywords, or nothing when they are empty.
                srpId = data.getStringExtra("SrpIds");
                String srps = data.getStringExtra("keywords");
                srpInfoMap = (HashMap<String, String>) data.getSerializableExtra("srpInfoMap");
                hasBeenSelectedCircles = data.getStringArrayListExtra("hasBeenSelected");
                mLvPbCircle.setText(TextUtils.isEmpty(srps) ? "" : srps);
                break;
        }
    }

    private void publishThisLive() {

        // The room number, short URL and live id come from the create response. The title is read
        // again from the view.
        LiveActivity.invoke(PublishLiveActivity2.this, 1, true,
                MySelfInfo.getInstance().getId(), LiveServicesHelper.getNickName(),
                LiveServicesHelper.getUserImage(), MySelfInfo.getInstance().getMyRoomNum(), 0, CurLiveInfo.getShareShortUrl(),tvTitle.getText().toString(),
                CurLiveInfo.getLiveId(),(int)cameraPosition);

        finish();
    }
    /**
     * Marks the user as host and fills in a missing avatar or nickname before copying them into
     * CurLiveInfo. The room number copied here is the one MySelfInfo holds before the create
     * response. The response writes its new number to MySelfInfo, which publishThisLive reads.
     */
    private void setAllPublishLiveInfo() {
        MySelfInfo.getInstance().setIdStatus(1);
        MySelfInfo.getInstance().setJoinRoomWay(true); // 主动加入房间
        if (TextUtils.isEmpty(MySelfInfo.getInstance().getAvatar())) {
            MySelfInfo.getInstance().setAvatar(LiveServicesHelper.getUserImage());
        }
        if (TextUtils.isEmpty(MySelfInfo.getInstance().getNickname())) {
            MySelfInfo.getInstance().setNickname(LiveServicesHelper.getUserName());
        }
        CurLiveInfo.setHostID(MySelfInfo.getInstance().getId());
        CurLiveInfo.setHostName(MySelfInfo.getInstance().getNickname());
        CurLiveInfo.setRoomNum(MySelfInfo.getInstance().getMyRoomNum());
        CurLiveInfo.setLiveThumb(MySelfInfo.getInstance().getAvatar());
    }

    @Override
    protected void onDestroy() {
        // Removing pending messages stops a delayed OPEN_CAMERA retry from opening the camera
        // after the activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
        }
        hasBeenSelectedCircles.clear();
        super.onDestroy();

    }

    /**
     * Left empty: this screen takes no action on upload progress or results.
     */
    @Override
    public void onUploadProcess(int progress) {
    }

    @Override
    public void onUploadResult(int code, String url) {
    }

    public void getRoomId(Context c) {
    }

    /**
     * On API 23 and above, collects whichever of storage, camera and phone-state permissions are
     * missing and requests them with code 2, returning false. It returns true below 23 or when all
     * three are granted.
     */
    private boolean checkPublishPermission() {
        //大于23时获取权限
        boolean isPermissionOK = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//检查权限
            List<String> permissions = new ArrayList<>();
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {//检查写存储的权限
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {//检查摄像头的权限
                permissions.add(Manifest.permission.CAMERA);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {//检查读取手机状态的权限
                permissions.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (permissions.size() != 0) {
                ActivityCompat.requestPermissions(this, permissions.toArray(new String[]{}), 2);

                isPermissionOK = false;
            }
        }
        return isPermissionOK;
    }

    @Override
    public void onHttpResponse(BaseRequst requst) {
        // Dispatches on the request id: 10015 is the create request and 10048 the category list.
        switch (requst.getRequestId()) {
            case 10015://获取直播间id
                LiveCreateResp resp = (LiveCreateResp) requst.getBaseResponse();

                SxbLog.i(TAG, "LiveCreateResp status:" + resp.getStatus());

                // Status 1 stores the live id, short URL, charm count and room number, hides the
                // spinner and publishes. Status 606 does the same after a reconnect toast. Any
                // other status leaves the screen as it is.
                if (resp.getStatus() == 1) {

                    CurLiveInfo.setLiveId(resp.getLiveId());
                    CurLiveInfo.setShareShortUrl(resp.getShortUrl());
                    CurLiveInfo.setCharmCount(resp.getCharmCount());
                    MySelfInfo.getInstance().setMyRoomNum(resp.getRoomId());
                    showLoading(false);
                    publishLive();
                } else if (resp.getStatus() == 2) {//预告已结束
                    SXBToast.showShort(mContext, "预告结束");
                    ForeHasFinishActivity.invoke(PublishLiveActivity2.this, MySelfInfo.getInstance().getAvatar());

                    CurLiveInfo.setHostID("");//清空直播信息
                    CurLiveInfo.setRoomNum(0);
                    CurLiveInfo.setHostName("");
                    finish();
                } else if (resp.getStatus() == 601) {// tls登录失败，用户未注册，注册并重新登录
                    // The helper is created on first need and reused for the 601, 602 and 603
                    // cases.
                    if (mLoginHelper == null) {
                        mLoginHelper = new LoginHelper(PublishLiveActivity2.this);
                    }
                    mLoginHelper.doLogin(false);
                } else if (resp.getStatus() == 602) {//用户已注册,直接登录
                    if (mLoginHelper == null) {
                        mLoginHelper = new LoginHelper(PublishLiveActivity2.this);
                    }
                    mLoginHelper.doLogin(true);
                } else if (resp.getStatus() == 603) {// 错误情况第一种类型（重登录）
                    if (mLoginHelper == null) {
                        mLoginHelper = new LoginHelper(PublishLiveActivity2.this);
                    }
                    mLoginHelper.reLogin();
                } else if (resp.getStatus() == 604) {// 错误情况第二种类型（退出群，重建群)
                    if (mEnterRoomHelper == null) {
                        mEnterRoomHelper = new EnterLiveHelper(this);
                    }
                    // The create request is resent right after forceEndGroup is called.
                    mEnterRoomHelper.forceEndGroup();
                    sendStartRequst();
                } else if (resp.getStatus() == 606) {
                    SXBToast.showShort(mContext, LiveErrorCode.validateErrorCode(mContext, "您上次异常结束直播，正在重新连接！", 0));
                    CurLiveInfo.setLiveId(resp.getLiveId());
                    CurLiveInfo.setShareShortUrl(resp.getShortUrl());
                    CurLiveInfo.setCharmCount(resp.getCharmCount());
                    MySelfInfo.getInstance().setMyRoomNum(resp.getRoomId());
                    showLoading(false);
                    publishLive();
                }

                break;
            case 10048://获取直播分类列表
                LiveCateResp liveCateResp = (LiveCateResp) requst.getBaseResponse();
                // A null response leaves the list unchanged.
                if(liveCateResp==null){
                    return;
                }
                List<LiveCateResp.LiveCategroyListBean> liveCategroyList1 = liveCateResp.getLiveCategroyList();
                // Results are appended rather than replaced. The adapter reads this same list, so
                // the notify call refreshes an open popup too.
                liveCategroyList.addAll(liveCategroyList1);
                liveCateAdapter.notifyDataSetChanged();
                break;
        }

    }

    @Override
    public void onHttpError(BaseRequst requst) {
        switch (requst.getRequestId()) {
            case 10015:
                // Only create-request failures are handled: the spinner is hidden so publish can
                // be pressed again. Category failures leave the list empty.
                showLoading(false);
                break;
        }
    }

    @Override
    public void loginSucc() {
        sendStartRequst();
    }

    /**
     * Declared below its users, but field initializers run before onCreate, so it is never null
     * when read.
     */
    private List<LiveCateResp.LiveCategroyListBean> liveCategroyList = new ArrayList<>();

    /**
     * Reads the outer list directly, and its item id is just the position.
     */
    class LiveCateAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return liveCategroyList.size();
        }

        @Override
        public Object getItem(int position) {
            return liveCategroyList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Reuses the recycled row when given one. Rows inflated with a null parent ignore the
            // layout params of the root.
            if(convertView==null){
                convertView = LayoutInflater.from(mContext).inflate(R.layout.live_cate_spinner_item,null);
            }

            LiveCateResp.LiveCategroyListBean listBean = liveCategroyList.get(position);
            TextView tvLiveCate = (TextView) convertView.findViewById(R.id.tv_live_cate);
            tvLiveCate.setText(listBean.getCategory());

            return convertView;
        }
    }
}
