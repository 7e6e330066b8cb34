/*
 * Runs a live video room screen on the TRTC SDK. It fetches a user signature, enters the room,
 * shows the local camera preview and places each remote user's video in a grid, and one user's
 * video can be swapped into the main slot. startLive calls initView first and then getSign, whose
 * asynchronous reply builds trtcParams and enters the room. CheckTask keeps fetching a new
 * signature every two seconds until onEnterRoom sets enterRoomSuccess. The shared trtcCloud field
 * is set to null on exit and destroy, nicknames from an HTTP request and from the local IM
 * database merge into one map for the grid, and the swap state lives in fl_video_hold_view and
 * mNeedMoveToOutIndex.
 */
package com.priritor.platform.live;

import android.animation.ObjectAnimator;
import android.app.Service;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.priritor.platform.module.AnXunGroupMemberInfo;
import com.priritor.platform.module.AnXunLiveAuthInfo;
import com.priritor.platform.net.AnxunGroupMemberListRequest;
import com.priritor.platform.net.AnxunLiveAuthListRequest;
import com.priritor.platform.net.AnxunLiveAuthRequest;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;
import com.tencent.trtc.TRTCStatistics;
import com.zensarix.sdk.im.db.module.Group;
import com.zensarix.sdk.im.db.module.GroupMembers;
import com.veldania.priritor.R;
import com.veldania.priritor.im.services.ImserviceHelp;
import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.IRequst;
import com.veldania.priritor.live.net.req.LiveGetSignRequest;
import com.veldania.priritor.live.net.resp.LiveGetSignResp;
import com.veldania.priritor.live.presenters.OKhttpHelper;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.ui.PririTorToast;
import com.veldania.priritor.utils.DeviceUtil;
import com.veldania.priritor.utils.ImJump2PriritorUtil;
import com.veldania.priritor.utils.SYUserManager;
import com.veldania.priritor.utils.ToastUtil;
import com.veldania.priritor.utils.ToastUtilInTest;
import com.veldania.priritor.view.AutoScrollTextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * One object receives view clicks, grid item callbacks, Volley responses and traffic text updates,
 * so every callback reads the same fields; the view fields stay null until startLive calls
 * initView.
 */
public class AnXunLivePresenter implements View.OnClickListener, TRTCVideoViewLayout.OnItemVideoViewClickListener, IVolleyResponse, AnXunLocationPresenter.OnTrafficInfoListener {
    public static final String TAG = "AnXunLivePresenter";
    /**
     * User id given to the placeholder view; comparing fl_video_hold_view's id with it tells
     * whether the main slot shows the placeholder or a swapped-in remote user.
     */
    private static final String VIDEO_HOLD_VIEW_USER_ID = "video_hold_view_user_id";
    public static String ACTION_ANXUN_CHANGE_TO_LOCAL = "anxun.changetolocal";

    private Context mContext;
    private View mLiveView;
    private OnLiveButtonClickListener mOnLiveButtonClickListener;

    private TXCloudVideoView video_view_default;
    /**
     * Whichever view currently sits in rl_video_default_root; changeViewByIndex exchanges it with
     * a grid view and then points this field at the view it moved into the main slot.
     */
    private TXCloudVideoView fl_video_hold_view;
    private RelativeLayout rl_video_default_big_layout;
    private RelativeLayout rl_root_live_list_view;
    private TRTCVideoViewLayout mVideoViewLayout;
    private RelativeLayout rl_video_default_root;
    private ImageView button_close;
    private View none_data;

    //TRTC SDK 实例对象
    private TRTCCloud trtcCloud;
    private String mSelfUserId;
    private TRTCCloudDef.TRTCParams trtcParams;
    private TRTCCloudListenerImpl trtcListener;

    /**
     * Set only by onEnterRoom on success; CheckTask reads it to decide whether to fetch a new
     * signature.
     */
    private boolean enterRoomSuccess;
    /**
     * True while the local preview runs; it selects the stop branch of the start button and gates
     * the bitrate check in onStatistics.
     */
    private boolean startLocalPreview;

    private AnXunLiveView mAnXunLiveView;

    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread that creates
     * the presenter, and CheckTask runs there.
     */
    public Handler mHandler = new Handler();

    /**
     * Used to show or hide the change-to-local button; it may stay null, and every use checks it.
     */
    public void setAnXunLiveView(AnXunLiveView anXunLiveView) {
        mAnXunLiveView = anXunLiveView;
    }

    private View mSwapCamera;
    private ImageView mBtnStartLive;
    private AutoScrollTextView tv_traffic_info;

    public String getBtnState() {
        return BTN_STATE;
    }

    private boolean isShowLiveList = false;

    public boolean isShowLiveList() {
        return isShowLiveList;
    }

    /**
     * Only stores references; no view is looked up until startLive, so the view methods must not
     * run before it.
     */
    public AnXunLivePresenter(Context context, View rootView, OnLiveButtonClickListener onLiveButtonClickListener) {
        mContext = context;
        mLiveView = rootView;
        mOnLiveButtonClickListener = onLiveButtonClickListener;
    }

    ImserviceHelp service = ImserviceHelp.getInstance();

    /**
     * initView must come before getSign because getSign hands the user id to mVideoViewLayout. The
     * sign request runs asynchronously, so trtcCloud is normally set below before its reply
     * reaches enterRoom, and enterRoom also creates the instance itself if the field is null.
     */
    public void startLive(final long roomId) {
        this.mRoomId = roomId;
        initView();
        getSign();

        getGroupMemberList();

        Log.d(TAG, "startLive");
        trtcListener = new TRTCCloudListenerImpl(this);
        // sharedInstance returns one process-wide SDK object, so this presenter, onExitRoom and
        // onDestroy all act on the same instance.
        trtcCloud = TRTCCloud.sharedInstance(mContext);
        trtcCloud.setListener(trtcListener);
    }

    private void initView() {
        rl_video_default_root = mLiveView.findViewById(R.id.rl_video_default_root);
        video_view_default = mLiveView.findViewById(R.id.video_view_default);
        // On the first start this runs before getSign assigns mSelfUserId, so the view gets the
        // previous id or null; enterRoom sets it again.
        video_view_default.setUserId(mSelfUserId);

        fl_video_hold_view = mLiveView.findViewById(R.id.fl_video_hold_view);
        fl_video_hold_view.setUserId(VIDEO_HOLD_VIEW_USER_ID);
        rl_video_default_big_layout = mLiveView.findViewById(R.id.rl_video_default_big_layout);

        mLiveView.findViewById(R.id.iv_change_to_small).setOnClickListener(this);
        mSwapCamera = mLiveView.findViewById(R.id.iv_change_camera);
        mSwapCamera.setOnClickListener(this);
        mBtnStartLive = mLiveView.findViewById(R.id.anxun_btn_start_live);
        mBtnStartLive.setOnClickListener(this);
        tv_traffic_info = mLiveView.findViewById(R.id.tv_traffic_info);

        mLiveView.setOnClickListener(this);
        rl_root_live_list_view = mLiveView.findViewById(R.id.rl_root_live_list_view);
        rl_root_live_list_view.setOnClickListener(this);
        mVideoViewLayout = mLiveView.findViewById(R.id.ll_mainview);
        mVideoViewLayout.setOnItemVideoViewClickListener(this);
        button_close = mLiveView.findViewById(R.id.button_close);
        none_data = mLiveView.findViewById(R.id.none_data);
        button_close.setOnClickListener(this);
    }

    /**
     * A cast or parse failure in the reply is caught and schedules CheckTask, so another signature
     * is requested two seconds later.
     */
    private void getSign() {
        LiveGetSignRequest signRequest = new LiveGetSignRequest(1006, new IRequst() {
            @Override
            public void onHttpResponse(BaseRequst baseRequst) {
                try {
                    LiveGetSignResp getSignResp = (LiveGetSignResp) baseRequst.getBaseResponse();
                    String mUserSig = getSignResp.getSignId();
                    initLiveRoomParams(mUserSig);
                } catch (Exception e) {
                    e.printStackTrace();
                    // 签名获取失败时重新获取签名
                    mHandler.postDelayed(new CheckTask(), 2000);
                }
            }

            @Override
            public void onHttpError(BaseRequst baseRequst) {

            }
        });
        // The sign request, trtcParams and the view layout all use the id read here.
        mSelfUserId = SYUserManager.getInstance().getUserId();
        signRequest.setParams(mSelfUserId, 1);
        OKhttpHelper.getInstance().doRequest(mContext, signRequest);
        mVideoViewLayout.setUserId(mSelfUserId);
    }

    private void initLiveRoomParams(String mUserSig) {
        // The int cast keeps only the low 32 bits of mRoomId; mSdkAppId was read from config when
        // the presenter was built.
        trtcParams = new TRTCCloudDef.TRTCParams(mSdkAppId, mSelfUserId, mUserSig, (int) mRoomId, "", "");
        // enterRoom only starts the entry; the SDK reports the result later in onEnterRoom, which
        // the check posted next waits two seconds for.
        enterRoom();

        // 进房未成功时重新获取签名
        mHandler.postDelayed(new CheckTask(), 2000);
    }

    /**
     * 进入房间
     */
    private void enterRoom() {
        // Encoder and network settings are applied before the room is entered so the first frames
        // use them.
        setTRTCCloudParam();
        if (trtcCloud == null) {
            trtcCloud = TRTCCloud.sharedInstance(mContext);
            trtcCloud.setListener(trtcListener);
        }

        video_view_default.setUserId(mSelfUserId);

        // 自定义采集
        trtcCloud.enableCustomVideoCapture(false);
        // 美颜设置
        trtcCloud.setBeautyStyle(0, 5, 5, 5);
        setVideoFillMode(false);
        setVideoRotation(true);
        enableAudioHandFree(true);
        enableGSensor(true);
        enableAudioVolumeEvaluation(true);

        // The member set is emptied before each entry so a retried entry starts without users from
        // the previous attempt.
        mRoomMembers.clear();
        trtcCloud.enterRoom(trtcParams, TRTCSettingParams.getAppScene());
        trtcCloud.enableCustomAudioCapture(true);
    }

    /**
     * 设置 TRTC SDK 参数
     */
    private void setTRTCCloudParam() {
        TRTCCloudDef.TRTCVideoEncParam encParam = new TRTCCloudDef.TRTCVideoEncParam();
        encParam.videoResolution = TRTCSettingParams.getResolution();
        encParam.videoFps = TRTCSettingParams.getVideoFps();
        encParam.videoBitrate = TRTCSettingParams.getVideoBitrate();
        encParam.videoResolutionMode = TRTCSettingParams.isVideoVertical() ? 1 : 0;
        trtcCloud.setVideoEncoderParam(encParam);

        TRTCCloudDef.TRTCNetworkQosParam qosParam = new TRTCCloudDef.TRTCNetworkQosParam();
        qosParam.controlMode = TRTCSettingParams.getQosMode();
        qosParam.preference = TRTCSettingParams.getQosPreference();
        trtcCloud.setNetworkQosParam(qosParam);
        trtcCloud.setPriorRemoteVideoStreamType(1);
        trtcCloud.setLocalViewMirror(0);
    }

    /**
     * 设置本地画面填充模式
     *
     * @param isFillMode true代表画面填充(可能会有画面的拉伸)；false代表画面适应(可能会有黑边)。
     */
    private void setVideoFillMode(boolean isFillMode) {
        if (isFillMode) {
            trtcCloud.setLocalViewFillMode(0);
        } else {
            trtcCloud.setLocalViewFillMode(1);
        }
    }


    /**
     * 设置本地画面顺时针旋转角度
     *
     * @param isDefault true代表角度为0；false代表角度为90。
     */
    private void setVideoRotation(boolean isDefault) {
        if (isDefault) {
            trtcCloud.setLocalViewRotation(0);
        } else {
            trtcCloud.setLocalViewRotation(1);
        }
    }

    /**
     * 声音路由设置
     *
     * @param isHandFree true使用扬声器；false使用听筒。
     */
    private void enableAudioHandFree(boolean isHandFree) {
        if (isHandFree) {
            trtcCloud.setAudioRoute(0);
        } else {
            trtcCloud.setAudioRoute(1);
        }
    }

    /**
     * 重力感应
     *
     * @param enable true启用，false禁用。
     */
    private void enableGSensor(boolean enable) {
        if (enable) {
            trtcCloud.setGSensorMode(2);
        } else {
            trtcCloud.setGSensorMode(0);
        }
    }

    /**
     * 音量大小提示，两种情况均传入间隔 0
     */
    private void enableAudioVolumeEvaluation(boolean enable) {
        if (enable) {
            trtcCloud.enableAudioVolumeEvaluation(0);
        } else {
            trtcCloud.enableAudioVolumeEvaluation(0);
        }
    }

    /**
     * Guarded because the grid layout is null until initView runs in startLive.
     */
    public void setLiveAuthInfo(String vid, int ack) {
        if (mVideoViewLayout != null) {
            mVideoViewLayout.setLiveAuthInfo(vid, ack);
        }
    }

    /**
     * Size reported by onWindowFocusChanged; containerHeight is the y offset that hides the list
     * and containerWidth the width of the enlarged main view.
     */
    private int containerHeight;
    private int containerWidth;
    private boolean isFirst = true;

    /**
     * Grid index of the remote view picked in onItemClick, or -1 when none is picked; the swap
     * itself happens later when the list opens or closes.
     */
    private int mNeedMoveToOutIndex = -1;

    /**
     * Only the first call does layout work: it slides the list down to containerHeight and makes
     * it visible after 500 ms, the same length as the slide, so it is already off screen when
     * shown. Later calls just refresh the stored size.
     */
    public void onWindowFocusChanged(int height, int width) {
        containerHeight = height;
        containerWidth = width;
        if (isFirst) {
            swapLiveList(false);

            if (rl_root_live_list_view != null) {
                rl_root_live_list_view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rl_root_live_list_view.setVisibility(View.VISIBLE);
                    }
                }, 500);
            }

            isFirst = false;
        }
    }

    /**
     * Showing animates y from wherever the list is to 0; hiding always starts from 0 and ends at
     * containerHeight, so hiding during a show first jumps the list to the top.
     */
    private void swapLiveList(final boolean show) {
        isShowLiveList = show;
        ObjectAnimator animator;
        if (show) {
            animator = ObjectAnimator.ofFloat(rl_root_live_list_view, "y", rl_root_live_list_view.getY(), 0);
        } else {
            animator = ObjectAnimator.ofFloat(rl_root_live_list_view, "y", 0, containerHeight);
        }

        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(500);
        animator.start();
    }

    /**
     * Falls back to the shared instance when trtcCloud is null; any exception from the SDK is
     * logged and swallowed.
     */
    public void exitRoom() {
        try {
            TRTCCloud instance = (trtcCloud != null ? trtcCloud : (trtcCloud != null ? null : TRTCCloud.sharedInstance(mContext)));
            instance.exitRoom();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removing every callback also drops a pending CheckTask, so no signature retry runs after
     * destroy; the shared SDK instance is then released and the field cleared.
     */
    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        TRTCCloud.destroySharedInstance();
        trtcCloud = null;
    }

    /**
     * While the list slides up, changeOutViewToList swaps a remote user shown in the main slot
     * back into the grid.
     */
    public void openLiveList() {
        getLiveAuthList();
        rl_root_live_list_view.setVisibility(View.VISIBLE);
        swapLiveList(true);
        Log.e("changeViewByIndex", "openLiveList :" + mNeedMoveToOutIndex);
        changeOutViewToList();
    }

    /**
     * The reply comes back to onHttpResponse under request id 70003 and becomes the permission map
     * for the grid toolbars.
     */
    public void getLiveAuthList() {
        AnxunLiveAuthListRequest request = new AnxunLiveAuthListRequest(70003, this);
        request.setParams(mRoomId + "");
        CMainHttp.getInstance().doRequest(request);
    }

    /**
     * The reply comes back under request id 70005 and adds each member's nickname to
     * mGroupMemberInfoMap.
     */
    public void getGroupMemberList() {
        AnxunGroupMemberListRequest request = new AnxunGroupMemberListRequest(70005, this);
        request.setParams(mRoomId + "");
        CMainHttp.getInstance().doRequest(request);
    }

    private void changeOutViewToList() {
        Log.e("changeViewByIndex", "changeOutViewToList :" + mNeedMoveToOutIndex);
        changeViewByIndex(mNeedMoveToOutIndex);

        // The camera switch button is shown only while no remote view is picked, that is while
        // mNeedMoveToOutIndex is -1.
        mSwapCamera.setVisibility(mNeedMoveToOutIndex == -1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Exchanges one grid view with the view in the main slot and works as a toggle. Example: with
     * the placeholder in the main slot and index 2, grid view 2 moves to the main slot and the
     * placeholder takes grid slot 2; a second call looks up the placeholder's slot (2) and swaps
     * them back.
     */
    private void changeViewByIndex(int index) {
        Log.e("changeViewByIndex", "changeViewByIndex :" + index);
        if (index == -1) {
            return;
        }
        // When a remote view is already out, the given index is replaced by the placeholder's
        // slot, so the call undoes the previous swap.
        if (!TextUtils.equals(fl_video_hold_view.getUserId(), VIDEO_HOLD_VIEW_USER_ID)) {
            // 找到默认View位置
            index = mVideoViewLayout.getCloudVideoViewIndexByUseId(VIDEO_HOLD_VIEW_USER_ID);
        }

        TXCloudVideoView txCloudVideoView = mVideoViewLayout.getCloudVideoViewByIndex(index);
        if (txCloudVideoView == null) {
            return;
        }

        // Each view takes over the other's layout params and, in the root, the same child
        // position, so both places keep their size and drawing order.
        ViewGroup.LayoutParams layoutParams = txCloudVideoView.getLayoutParams();
        mVideoViewLayout.removeView(txCloudVideoView);

        ViewGroup.LayoutParams holdLayoutParams = fl_video_hold_view.getLayoutParams();
        int holdViewIndex = rl_video_default_root.indexOfChild(fl_video_hold_view);
        rl_video_default_root.removeView(fl_video_hold_view);

        mVideoViewLayout.addView(fl_video_hold_view, layoutParams);

        // The grid's own index lookup now maps this slot to the view just added.
        mVideoViewLayout.setVideoViewByIndex(index, fl_video_hold_view);

        rl_video_default_root.addView(txCloudVideoView, holdViewIndex, holdLayoutParams);

        // The view entering the grid gets its toolbar shown and the one moving to the main slot
        // has it hidden; views without a layout_toolbar child are skipped.
        showToolbarLayout(fl_video_hold_view, true);
        showToolbarLayout(txCloudVideoView, false);

        fl_video_hold_view = txCloudVideoView;
    }

    private void showToolbarLayout(View view, boolean show) {
        View toolbarLayout = view.findViewById(R.id.layout_toolbar);
        if (toolbarLayout == null) {
            return;
        }
        toolbarLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        // bringToFront keeps the toolbar drawn above the video surface within its parent.
        toolbarLayout.bringToFront();
    }

    /**
     * Static, so the one-second click window is shared by every presenter instance.
     */
    private static double lastClickTime;

    /**
     * Only accepted clicks update the timestamp. Example: clicks at 0, 600 and 1100 ms; 0 is
     * accepted, 600 is rejected, and 1100 is accepted because 1100 − 0 is at least 1000.
     */
    public static boolean isFastDoubleClick() {
        double time = System.currentTimeMillis();
        double timeD = time - lastClickTime;
        if (timeD < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * Holds "ANXUN_LIVE_START_SELECTOR" after this button stopped the preview,
     * "ANXUN_LIVE_STOP_SELECTOR" after it started it, and is empty before the first press.
     */
    public String BTN_STATE = "";

    @Override
    public void onClick(View v) {
        if (isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_root_live_list_view:
                break;
            case R.id.button_close:
                if (mOnLiveButtonClickListener != null) {
                    mOnLiveButtonClickListener.onCloseClick();
                }
                break;
            case R.id.rl_root:
                if (mOnLiveButtonClickListener != null) {
                    mOnLiveButtonClickListener.onChangeToSmallClick();
                }
                break;
            case R.id.iv_change_to_small:
                if (mOnLiveButtonClickListener != null) {
                    mOnLiveButtonClickListener.onChangeToSmallClick();
                }
                break;
            case R.id.iv_change_camera:
                try {
                    // The camera is not switched while the start icon shows, that is after the
                    // preview was stopped by the start button.
                    if ("ANXUN_LIVE_START_SELECTOR".equals(BTN_STATE)) {
                        return;
                    }
                    trtcCloud.switchCamera();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.anxun_btn_start_live:
                // Stopping needs AnXunLiveManager to report a running live; otherwise the press is
                // ignored and the icon stays.
                if (startLocalPreview) {
                    if (!AnXunLiveManager.getAnXunLiveManager().hasLiveing()) {
                        return;
                    }
                    mBtnStartLive.setImageResource(R.drawable.anxun_live_start_selector);
                    BTN_STATE = "ANXUN_LIVE_START_SELECTOR";
                    AnXunLiveManager.getAnXunLiveManager().stopLocalPreview();
                    return;
                }
                // When no live is running, one is started for the group id from
                // ImJump2PriritorUtil, skipped when that id is 0; the icon change and preview
                // request below follow either way.
                try {
                    if (!AnXunLiveManager.getAnXunLiveManager().hasLiveing()) {
                        long roomId = ImJump2PriritorUtil.getGroupId();
                        if (roomId != 0) {
                            AnXunLiveManager.getAnXunLiveManager().startLive(roomId);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                BTN_STATE = "ANXUN_LIVE_STOP_SELECTOR";
                mBtnStartLive.setImageResource(R.drawable.anxun_live_stop_selector);
                AnXunLiveManager.getAnXunLiveManager().startLocalPreview();

                break;
        }
    }


    /**
     * Returns a swapped-out remote view to the grid and then clears the pick, so the next list
     * open or close does no swap.
     */
    public void changeDefaultToLocal() {
        Log.e("changeViewByIndex", "changeDefaultToLocal :" + mNeedMoveToOutIndex);
        changeOutViewToList();
        mNeedMoveToOutIndex = -1;
        mSwapCamera.setVisibility(View.VISIBLE);
    }

    /**
     * True when the main slot shows the placeholder; the index check is only a fallback before
     * initView sets the hold view.
     */
    public boolean isDefaultToLocal() {
        if (fl_video_hold_view != null) {
            return TextUtils.equals(fl_video_hold_view.getUserId(), VIDEO_HOLD_VIEW_USER_ID);
        }
        return mNeedMoveToOutIndex == -1;
    }

    /**
     * Only records the pick, closes the list and shows the change-to-local button; the swap is
     * done by changeOutViewToList when this presenter's list opens or closes.
     */
    @Override
    public void onItemClick(int index) {
        mNeedMoveToOutIndex = index;


        AnXunLiveManager manager = AnXunLiveManager.getAnXunLiveManager();
        if (manager != null) {
            manager.closeLiveList();
        }

        if (mAnXunLiveView != null) {
            mAnXunLiveView.showChangeToLocalButton(true);
        }
    }

    @Override
    public void onItemPermissionClick(String authUserId) {
        if (TextUtils.isEmpty(mRoomMasterId)) {
            getGroupMembers();
        }
        AnxunLiveAuthRequest request = new AnxunLiveAuthRequest(70002, this);
        // The owner id sent here comes from getGroupMembers, which fills it from the IM database
        // when the group is stored there.
        request.setParams(mRoomId + "", mRoomMasterId, authUserId);
        CMainHttp.getInstance().doRequest(request);
    }

    @Override
    public void onHttpStart(IRequest request) {
        //no need
    }

    @Override
    public void onHttpResponse(IRequest request) {
        // Responses are told apart by the id each request was created with.
        switch (request.getmId()) {
            case 70003:
                ArrayList<AnXunLiveAuthInfo> list = (ArrayList<AnXunLiveAuthInfo>) request.getResponse();
                HashMap<String, Integer> ackMap = new HashMap<>();
                // With duplicate vids the last entry in the list wins.
                for (AnXunLiveAuthInfo info : list) {
                    ackMap.put(info.getVid(), info.getAck());
                }
                mVideoViewLayout.changeToolbarLayout(ackMap);
                break;
            case 70005:
                ArrayList<AnXunGroupMemberInfo> allInfos = (ArrayList<AnXunGroupMemberInfo>) request.getResponse();
                // The map is never cleared, so names from earlier replies and from getGroupMembers
                // stay, and a later entry for the same user id replaces the name.
                for (AnXunGroupMemberInfo info : allInfos) {
                    mGroupMemberInfoMap.put(info.getUserId() + "", info.getNickName());
                }
                mVideoViewLayout.setGroupMemberses(mGroupMemberInfoMap);
                break;
        }
    }

    @Override
    public void hasUser(boolean hasUser) {
        // Shows the empty-state view when the grid reports no users.
        none_data.setVisibility(hasUser ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onHttpError(IRequest request) {
        switch (request.getmId()) {
            case 70003:
                HashMap<String, Integer> ackMap = new HashMap<>();
                // On failure the toolbars get an empty permission map.
                mVideoViewLayout.changeToolbarLayout(ackMap);
                // The toast is shown only when the context is a Service; posting to the main
                // Looper lets it run on the UI thread whatever thread this callback arrives on.
                if (mContext instanceof Service) {
                    final Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            PririTorToast.showShort(mContext, "网络信号弱，请稍后重试");
                        }
                    });
                }
                break;
        }

    }


    /**
     * Separate static timestamp with a two-second window, used to throttle getGroupMembers across
     * all instances.
     */
    private static double lastClickTime2;

    public static boolean isFastDoubleGet() {
        double time = System.currentTimeMillis();
        double timeD = time - lastClickTime2;
        if (timeD < 2000) {
            return true;
        }
        lastClickTime2 = time;
        return false;
    }

    /**
     * Slides the list away and runs the pending swap, so a user picked in onItemClick moves into
     * the main slot at this point.
     */
    public void closeLiveList() {
        swapLiveList(false);
        Log.e("changeViewByIndex", "closeLiveList :" + mNeedMoveToOutIndex);
        changeOutViewToList();
    }

    private long mRoomId;

    /**
     * Owner id of the group as text, set by getGroupMembers and sent with permission requests.
     */
    private String mRoomMasterId;
    /**
     * Ids of remote users whose video is currently available; emptied on each room entry.
     */
    private HashSet<String> mRoomMembers = new HashSet<>();
    private int mSdkAppId = TRTCGetUserIDAndUserSig.getSdkAppIdFromConfig();

    /**
     * Nicknames come from the local IM database by room id; if the group is not stored, nothing
     * changes, including mRoomMasterId.
     */
    public void getGroupMembers() {
        if (isFastDoubleGet()) {
            return;
        }
        Group group = service.db_findGourp(mRoomId);
        if (group != null) {
            mRoomMasterId = "" + group.getOwner_id();
            for (GroupMembers m : service.db_findMemberListByGroupid(mRoomId)) {
                mGroupMemberInfoMap.put(m.getMember_id() + "", m.getNick_name());
            }
            mVideoViewLayout.setGroupMemberses(mGroupMemberInfoMap);
        }
    }

    /**
     * Member id to nickname, filled from two sources and handed whole to the grid each time.
     */
    private HashMap<String, String> mGroupMemberInfoMap = new HashMap<>();

    @Override
    public void changeTrafficInfo(String trafficInfo) {
        if (tv_traffic_info != null) {
            tv_traffic_info.setText(trafficInfo);
        }
    }

    /**
     * The flag is cleared before the null check so onStatistics stops counting even without an SDK
     * instance. Leaving the room leads to onExitRoom, which destroys the shared instance, so
     * startLocalPreview does nothing until a new instance exists.
     */
    public void stopLocalPreview() {
        startLocalPreview = false;
        if (trtcCloud == null) {
            return;
        }
        try {
            trtcCloud.exitRoom();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Renders the local camera into video_view_default; returns without setting the flag when
     * there is no SDK instance.
     */
    public void startLocalPreview() {
        if (trtcCloud == null) {
            return;
        }
        startLocalPreview = true;
        trtcCloud.startLocalPreview(true, video_view_default);
    }

    /**
     * Enlarges the main view and shows its big-mode layout; startChangeToDefault undoes both.
     */
    public void startChangeToBig() {
        startChangeToBigAnimator();
        rl_video_default_big_layout.setVisibility(View.VISIBLE);
    }

    private void startChangeToBigAnimator() {
        // containerWidth is 0 until onWindowFocusChanged runs; the height is 225 dp converted to
        // pixels.
        int width = containerWidth;
        int height = DeviceUtil.dip2px(mContext, 225.0F);
        rl_video_default_root.getLayoutParams().width = width;
        rl_video_default_root.getLayoutParams().height = height;
        rl_video_default_root.requestLayout();
    }

    public void startChangeToDefault() {
        startChangeToDefaultAnimator();
        rl_video_default_big_layout.setVisibility(View.GONE);
    }

    private void startChangeToDefaultAnimator() {
        // Returns the main view to a 150 dp square.
        int size = DeviceUtil.dip2px(mContext, 150.0F);
        rl_video_default_root.getLayoutParams().width = size;
        rl_video_default_root.getLayoutParams().height = size;
        rl_video_default_root.requestLayout();
    }

    public interface OnLiveButtonClickListener {
        void onChangeToSmallClick();

        void onCloseClick();
    }

    // TRTCCloudDelegate Listener 回调
    class TRTCCloudListenerImpl extends TRTCCloudListener {
        /**
         * Weak reference to the presenter; as an inner class the listener also reaches outer
         * fields such as trtcCloud and enterRoomSuccess directly.
         */
        private WeakReference<AnXunLivePresenter> mAnXunLivePresenterWeakReference;

        public TRTCCloudListenerImpl(AnXunLivePresenter liveRoom) {
            mAnXunLivePresenterWeakReference = new WeakReference<>(liveRoom);
        }

        @Override
        public void onError(int errorCode, String errorMsg, Bundle extraInfo) {
            Log.d(TAG, "sdk callback onError");
            AnXunLivePresenter liveRoom = mAnXunLivePresenterWeakReference.get();
            if (liveRoom == null) return;

            // 进房失败
            if (errorCode == -3301) {
                liveRoom.exitRoom();
            }
        }

        @Override
        public void onWarning(int warningCode, String warningMsg, Bundle extraInfo) {
            Log.d(TAG, "sdk callback onWarning");
        }

        @Override
        public void onEnterRoom(long result) {
            AnXunLivePresenter liveRoom = mAnXunLivePresenterWeakReference.get();
            // A negative result is a failed entry; the flag stays unset so CheckTask retries.
            // Otherwise the flag is set first so a pending CheckTask stops refetching.
            if (result < 0) {
                return;
            }
            enterRoomSuccess = true;
            if (liveRoom != null) {
                liveRoom.mVideoViewLayout.onRoomEnter();
            }
            // After a successful entry the local preview starts, member names are reloaded, and
            // remote audio is muted and local audio stopped, so no audio plays or is sent from
            // this side.
            startLocalPreview();
            getGroupMembers();
            if (trtcCloud != null) {
                trtcCloud.muteAllRemoteAudio(true);
                trtcCloud.stopLocalAudio();
            }
            ToastUtilInTest.show(mContext, "进入房间成功，开始本地渲染");
        }

        @Override
        public void onExitRoom(int reason) {
            // Each exit, including one caused by stopLocalPreview, releases the shared SDK
            // instance, so later code must obtain a new one.
            TRTCCloud.destroySharedInstance();
            trtcCloud = null;
        }

        @Override
        public void onUserEnter(String userId) {
            AnXunLivePresenter liveRoom = mAnXunLivePresenterWeakReference.get();
            // Refreshes nicknames on each arrival, subject to the two-second throttle in
            // getGroupMembers.
            getGroupMembers();
            if (liveRoom != null) {
                TXCloudVideoView remoteView = liveRoom.mVideoViewLayout.onMemberEnter(userId);
                if (remoteView != null) {
                    remoteView.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onUserExit(String userId, int reason) {
            AnXunLivePresenter liveRoom = mAnXunLivePresenterWeakReference.get();
            if (liveRoom != null) {
                // Exceptions, such as a null trtcCloud after an exit, are logged and the rest of
                // this cleanup is skipped.
                try {
                    liveRoom.trtcCloud.stopRemoteView(userId);

                    // If the user shown in the main slot leaves, the views are swapped back so the
                    // main slot shows the local placeholder before the grid drops the user.
                    if (fl_video_hold_view instanceof TXCloudVideoView) {
                        if (TextUtils.equals(fl_video_hold_view.getUserId(), userId)) {
                            Log.e("changeViewByIndex", "onUserExit :" + mNeedMoveToOutIndex);
                            ToastUtil.show(mContext, "您观看的用户已经退出了直播，已为您切换回观看自己。");

                            if (mAnXunLiveView != null) {
                                mAnXunLiveView.showChangeToLocalButton(false);
                            }
                            changeDefaultToLocal();
                        }
                    }
                    liveRoom.mVideoViewLayout.onMemberLeave(userId);
                    liveRoom.mRoomMembers.remove(userId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onUserVideoAvailable(final String userId, boolean available) {
            AnXunLivePresenter liveRoom = mAnXunLivePresenterWeakReference.get();
            if (liveRoom != null) {
                if (available) {
                    // The grid returns the tile for this user; the user id is set on it in a
                    // posted task so changeViewByIndex and onUserExit can later match the main
                    // slot by id.
                    final TXCloudVideoView renderView = liveRoom.mVideoViewLayout.onMemberEnter(userId);
                    if (renderView != null) {
                        liveRoom.trtcCloud.setRemoteViewFillMode(userId, 1);
                        liveRoom.trtcCloud.startRemoteView(userId, renderView);

                        mLiveView.post(new Runnable() {
                            @Override
                            public void run() {
                                renderView.setUserId(userId);
                            }
                        });
                    }
                    liveRoom.mRoomMembers.add(userId);
                    // A new video source triggers a fresh permission list so the new tile's
                    // toolbar shows its state.
                    getLiveAuthList();
                } else {
                    // When video stops, only rendering and the member set change; the tile stays
                    // in the grid until onUserExit.
                    liveRoom.trtcCloud.stopRemoteView(userId);
                    liveRoom.mRoomMembers.remove(userId);
                }
            }
        }

        /**
         * Count of consecutive zero-bitrate readings, reset by any nonzero one.
         */
        private int errorLocalVideoBitrate = 0;

        @Override
        public void onNetworkQuality(TRTCCloudDef.TRTCQuality trtcQuality, ArrayList<TRTCCloudDef.TRTCQuality> arrayList) {
        }

        @Override
        public void onStatistics(TRTCStatistics statistics) {
            super.onStatistics(statistics);
            if (startLocalPreview) {
                long sendBits = statistics.sendBytes;
                Log.d(TAG, "onStatistics:sendBytes " + sendBits);
                // Example with one local entry per callback: eleven zero readings in a row raise
                // the count to 11, which exceeds 10 and calls stopLive; one nonzero reading before
                // that resets it.
                for (TRTCStatistics.TRTCLocalStatistics local : statistics.localArray) {
                    Log.d(TAG, "onStatistics:statistics " + local.videoBitrate);
                    // 本地码率连续为 0 超过 10 次时停止直播
                    if (local.videoBitrate == 0) {
                        errorLocalVideoBitrate++;
                        if (errorLocalVideoBitrate > 10) {
                            AnXunLiveManager.getAnXunLiveManager().stopLive();
                        }
                    } else {
                        errorLocalVideoBitrate = 0;
                    }
                }
            }
        }
    }

    /**
     * Scheduled two seconds after each entry attempt and after a failed sign reply. It clears
     * every callback queued on mHandler first, so retries do not pile up, then fetches a new
     * signature, which repeats the cycle until onEnterRoom succeeds or onDestroy removes it.
     */
    class CheckTask implements Runnable {
        @Override
        public void run() {
            if (!enterRoomSuccess) {
                mHandler.removeCallbacksAndMessages(null);
                getSign();
            }
        }
    }
}
