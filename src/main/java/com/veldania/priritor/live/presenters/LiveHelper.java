/*
 * Runs one live-room session: it drives the local camera and microphone through the AV SDK and
 * exchanges room commands as IM messages. Each outgoing command is a JSON object holding
 * "userAction" and "actionParam". The JSON is packed into a custom element and sent on the group
 * conversation that initTIMListener sets up, or on a C2C conversation for a single peer. Incoming
 * message lists arrive through update, because the class observes MessageEvent. parseIMMessage
 * filters them by chat room and resolves sender names, and handleCustomMsg dispatches them by
 * action number to whichever LiveView, LiveMeetView or ILiveMettigView the constructor supplied.
 * Member lists sent as action 6 are buffered until dealMemeberStringCache drains them; stream push
 * and recording requests go through TIMAvManager, and onDestory unregisters the observer and drops
 * every view.
 */
package com.veldania.priritor.live.presenters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMGroupSystemElem;
import com.tencent.TIMGroupSystemElemType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;
import com.tencent.av.TIMAvManager;
import com.tencent.av.sdk.AVAudioCtrl;
import com.tencent.av.sdk.AVContext;
import com.tencent.av.sdk.AVEndpoint;
import com.tencent.av.sdk.AVRoomMulti;
import com.tencent.av.sdk.AVVideoCtrl;
import com.tencent.av.sdk.AVView;
import com.veldania.priritor.live.LiveInit;
import com.veldania.priritor.live.R;
import com.veldania.priritor.live.avcontrollers.QavsdkControl;
import com.veldania.priritor.live.iview.ILiveMettigView;
import com.veldania.priritor.live.model.CurLiveInfo;
import com.veldania.priritor.live.model.GiftWithUerInfo;
import com.veldania.priritor.live.model.LiveCurrentRoom;
import com.veldania.priritor.live.model.LiveMeetMsgInfo;
import com.veldania.priritor.live.model.LiveShowInfo;
import com.veldania.priritor.live.model.LiveSilenceAndAdminMsgInfo;
import com.veldania.priritor.live.model.LiveUserOpear;
import com.veldania.priritor.live.model.MemberInfo;
import com.veldania.priritor.live.model.MySelfInfo;
import com.veldania.priritor.live.model.RewordVeldaNiaBi;
import com.veldania.priritor.live.model.SendMessageInfo;
import com.veldania.priritor.live.model.SynchronizeInfo;
import com.veldania.priritor.live.presenters.viewinface.LiveMeetView;
import com.veldania.priritor.live.presenters.viewinface.LiveView;
import com.veldania.priritor.live.presenters.viewinface.MembersDialogView;
import com.veldania.priritor.live.utils.SXBToast;
import com.veldania.priritor.live.utils.SxbLog;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Acts as a Presenter for the live screens and as an Observer of MessageEvent, which delivers
 * lists of TIMMessage to update. Most camera and audio calls go through
 * QavsdkControl.getInstance().getAVContext() without a null check, so they need an AV context to
 * exist when they are called.
 */
public class LiveHelper extends Presenter implements Observer {
    private final static String TAG = "LiveHelper";
    public Context mContext;
    /**
     * Holds the microphone state as this class last set it. openMic and closeMic set it whatever
     * enableMic returns, while openCameraAndMic sets it to true only after enableMic reports
     * success.
     */
    private boolean isMicOpen = false;
    /**
     * Which of these three view references is non-null depends on the constructor used. Every
     * callback checks its own reference before calling it, so a missing view silently skips that
     * reaction.
     */
    private LiveView mLiveView;
    private LiveMeetView mLiveMeetView;
    private ILiveMettigView mILiveMettigView;
    private MembersDialogView mMembersDialogView;
    static private Gson gson = new Gson();
    private TIMConversation mGroupConversation;// 用于本地构造一个群聊的会话对象，接口包括了发送消息，获取聊天记录等。
    /**
     * Holds the most recently used one-to-one conversation. initTIMListener creates it with the
     * group id as peer, and each sendC2CMessage call replaces it with the conversation for the
     * target peer.
     */
    private TIMConversation mC2CConversation;
    /**
     * Stores the channel id from the last successful push. stopPushAction takes the channel id as
     * a parameter instead of reading this field.
     */
    private long streamChannelID;
    /**
     * Set to true under the cache lock when a member string is added, and cleared when
     * dealMemeberStringCache drains the cache, so an unchanged cache yields an empty list without
     * parsing.
     */
    private boolean hasMemberChanged;
    /**
     * Hold the camera and microphone states that pause saved for a host, so that resume knows
     * which devices to reopen.
     */
    private boolean isBakCameraOpen;
    private boolean isBakMicOpen;
    /**
     * When true, sendHostLeave sends nothing, so pausing does not announce action 4 after
     * setHostLeave(true).
     */
    private boolean isHostLeave;
    /**
     * Built by pushAction and reused by stopPushAction, so a stop request only carries a room if a
     * push was started earlier.
     */
    private TIMAvManager.RoomInfo roomInfo;
    /**
     * Counts the enableCamera retries after failures. openCamera resets it to zero, so each open
     * request gets its own retry budget.
     */
    private int openCameraCount;
    /**
     * Counts failed enableMic attempts in openCameraAndMic. A value of 3 after the loop means
     * every attempt failed.
     */
    private int openMicCount = 0;
    /**
     * Flipped by enableCamera as soon as a change is requested, before the SDK confirms it, so
     * toggleCamera acts on the requested state rather than the confirmed state.
     */
    private Boolean isOpenCamera = false;
    /**
     * Set to true by initTIMListener and cleared by notifyQuitReady, which limits readyToQuit to
     * one call per initialisation.
     */
    private Boolean hasSetMsgListener = false;
    /**
     * Counts push failures across every pushAction call and is never reset here. The extra network
     * toast only appears once the count passes 8.
     */
    private int doPushSize = 0;
    /**
     * Holds raw JSON array strings from action 6 messages, newest at index 0. It is used as its
     * own lock so that adding and draining never interleave.
     */
    private ArrayList<String> memeberStringCache;
    /**
     * These two arrays are reused by every requestViewList call. Only the first count entries
     * passed to the SDK are meaningful, and slots beyond that count keep entries from earlier
     * calls.
     */
    private AVView[] mRequestViewList = new AVView[MAX_REQUEST_VIEW_COUNT];
    private String[] mRequestIdentifierList = new String[MAX_REQUEST_VIEW_COUNT];
    private static final boolean LOCAL = true;
    private static final boolean REMOTE = false;
    private static final int FRONT_CAMERA = 0;
    private static final int BACK_CAMERA = 1;
    private static final int CAMERA_NONE = -1;
    private static final String UNREAD = "0";
    /**
     * Caps how many remote views one request asks for. The two request arrays are sized from this
     * constant, so the loop in requestViewList must stop at it.
     */
    private static final int MAX_REQUEST_VIEW_COUNT = 4;
    /**
     * Turns mirroring on when the preview switches to camera id 0 (FRONT_CAMERA) and off for any
     * other id.
     */
    private AVVideoCtrl.CameraPreviewChangeCallback mCameraPreviewChangeCallback = new AVVideoCtrl.CameraPreviewChangeCallback() {
        @Override
        public void onCameraPreviewChangeCallback(int cameraId) {
            SxbLog.d(TAG, "WL_DEBUG mCameraPreviewChangeCallback.onCameraPreviewChangeCallback cameraId = " + cameraId);
            QavsdkControl.getInstance().setMirror(cameraId == FRONT_CAMERA);
        }
    };
    MemberInfo menber;


    /**
     * Registers the mirroring callback on the video control. It does nothing if there is no video
     * control, and it only logs when the AV context is missing.
     */
    public void setCameraPreviewChangeCallback() {
        AVContext context = QavsdkControl.getInstance().getAVContext();
        if (context != null) {
            AVVideoCtrl videoCtrl = context.getVideoCtrl();
            if (videoCtrl != null) {
                videoCtrl.setCameraPreviewChangeCallback(mCameraPreviewChangeCallback);
            }
        } else {
            SxbLog.e(TAG, "setCameraPreviewChangeCallback avContext is null");
        }
    }

    /**
     * Each constructor registers this instance with the MessageEvent singleton, so onDestory must
     * be called to unregister it.
     */
    public LiveHelper(Context context, LiveView liveView) {
        mContext = context;
        mLiveView = liveView;
        memeberStringCache = new ArrayList<>();
        MessageEvent.getInstance().addObserver(this);
    }

    /**
     * With this constructor mLiveView stays null. Handlers that only report to mLiveView, such as
     * text messages, member join and quit, and action 7, therefore do nothing.
     */
    public LiveHelper(Context context, LiveMeetView liveMeetView) {
        mContext = context;
        mLiveMeetView = liveMeetView;
        memeberStringCache = new ArrayList<>();
        MessageEvent.getInstance().addObserver(this);
    }

    /**
     * The meeting view fills both the LiveView and the LiveMeetView slots, so handlers that prefer
     * mLiveMeetView take that path, while handlers that only check mLiveView still reach the same
     * object.
     */
    public LiveHelper(Context context, LiveMeetView liveMeetView, ILiveMettigView liveMettigView) {
        this.mContext = context;
        this.mLiveView = liveMeetView;
        this.mLiveMeetView = liveMeetView;
        this.mILiveMettigView = liveMettigView;
        memeberStringCache = new ArrayList<>();
        MessageEvent.getInstance().addObserver(this);
    }

    /**
     * Starts opening the camera asynchronously and then turns on the microphone with up to three
     * synchronous attempts. The camera result arrives later through enableCamera's callback and is
     * not awaited here.
     */
    public void openCameraAndMic() {
        openCamera();
        AVAudioCtrl mAudioCtrl = QavsdkControl.getInstance().getAVContext().getAudioCtrl();
        openMicCount = 0;
        // The loop runs while the count is 0, 1 or 2, so there are three attempts. If each fails,
        // the count ends at 3, and that is the value the check below reads.
        while (openMicCount <= 2) {
            if (mAudioCtrl.enableMic(true)) {
                SxbLog.i(TAG, "openCameraAndMic,success");
                isMicOpen = true;
                break;
            } else {
                openMicCount++;
            }
        }
        // The failure toast, and resetting isMicOpen, happen only when both a context and a
        // LiveView are present, so a helper built with only a meeting view shows nothing.
        if (openMicCount > 2) {
            if (mContext != null && mLiveView != null) {
                SXBToast.showShort(mContext, "麦克风打开失败，请重试或者设置麦克风权限");
                isMicOpen = false;
            }
        }
    }

    /**
     * 对焦
     *
     * @param p - 点击对焦的坐标
     */
    public void forces(Point p) {
        // A missing AV context, a missing video control or a camera object that is not an
        // android.hardware.Camera throws inside this block, and the catch only prints the stack
        // trace, so focusing is skipped.
        try {
            onFocus((Camera) QavsdkControl.getInstance().getAVContext().getVideoCtrl().getCamera(), p, new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean b, Camera camera) {
                    SxbLog.e(TAG, "onAutoFocus ：" + b);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false when there is no camera or its parameters cannot be read or written. Otherwise
     * it returns the result of focus, which is true once autoFocus has been started.
     */
    protected boolean onFocus(Camera camera, Point p, Camera.AutoFocusCallback autoFocusCallback) {
        if (camera == null) {
            return false;
        }
        Camera.Parameters parameters = null;
        try {
            parameters = camera.getParameters();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // Focus areas exist from API 14 on. On older devices the area setup is skipped and only a
        // plain autofocus is started.
        if (Build.VERSION.SDK_INT >= 14) {
            // If the device supports no focus areas, the method focuses without setting an area.
            if (parameters.getMaxNumFocusAreas() <= 0) {
                return focus(camera, autoFocusCallback);
            }
            SxbLog.e(TAG, "onCameraFocus:" + p.x + "," + p.y);
            List<Camera.Area> areas = new ArrayList<>();
            // Builds a 600 by 600 box centred on p, clamped to the -1000..1000 range that
            // Camera.Area uses. The point is used as given, so it must already be in that range.
            // Example: p=(900,-800) gives left 600, top -1100 clamped to -1000, right 1200 clamped
            // to 1000, and bottom -500.
            int left = p.x - 300;
            int top = p.y - 300;
            int right = p.x + 300;
            int bottom = p.y + 300;
            left = left < -1000 ? -1000 : left;
            top = top < -1000 ? -1000 : top;
            right = right > 1000 ? 1000 : right;
            bottom = bottom > 1000 ? 1000 : bottom;
            // Sets a single focus area with weight 100. setFocusAreas replaces any areas set
            // earlier.
            areas.add(new Camera.Area(new Rect(left, top, right, bottom), 100));
            parameters.setFocusAreas(areas);
            // If the camera rejects the new parameters, the method returns false and autofocus is
            // not started at all.
            if (Build.VERSION.SDK_INT >= 14) {
                try {
                    camera.setParameters(parameters);
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }
        return focus(camera, autoFocusCallback);
    }

    /**
     * Wraps autoFocus so that an exception from it, for example when no preview is running,
     * becomes a false return instead of propagating.
     */
    private boolean focus(Camera camera, Camera.AutoFocusCallback autoFocusCallback) {
        try {
            camera.autoFocus(autoFocusCallback);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Resets the retry counter and opens whichever camera mIsFrontCamera currently points at. The
     * back camera is chosen when the flag is false, which is its initial value.
     */
    private void openCamera() {
        openCameraCount = 0;
        if (mIsFrontCamera) {
            enableCamera(FRONT_CAMERA, true);
        } else {
            enableCamera(BACK_CAMERA, true);
        }
    }

    public void closeCameraAndMic() {
        closeCamera();
        closeMic();
    }

    /**
     * Decides by isOpenCamera, which changes as soon as a request is made. Two quick calls
     * therefore alternate between close and open even if the first request has not finished.
     */
    public void toggleCamera() {
        if (isOpenCamera) {
            closeCamera();
        } else {
            openCamera();
        }
    }

    public void toggleMic() {
        if (isMicOpen) {
            closeMic();
        } else {
            openMic();
        }
    }

    /**
     * Closes the camera that mIsFrontCamera names. If the flag and the camera actually open
     * disagree, the request targets the other camera.
     */
    public void closeCamera() {
        if (mIsFrontCamera) {
            enableCamera(FRONT_CAMERA, false);
        } else {
            enableCamera(BACK_CAMERA, false);
        }
    }

    public void closeMic() {
        QavsdkControl.getInstance().getAVContext().getAudioCtrl().enableMic(false);
        isMicOpen = false;
    }

    /**
     * Asks the SDK to enable or disable a camera and handles the result in a callback. On success
     * mIsFrontCamera follows the camera id and continuous focus is applied. Only failed opens are
     * retried.
     */
    private void enableCamera(final int cameraId, boolean enable) {
        if (enable) {
            // isOpenCamera records the requested state before the SDK answers, and it is not
            // rolled back when the request fails.
            isOpenCamera = true;
            SxbLog.i(TAG, "open camera cameraID:" + cameraId);
        } else {
            isOpenCamera = false;
            SxbLog.i(TAG, "close camera cameraID:" + cameraId);
        }
        final boolean isEnable = enable;
        AVVideoCtrl videoCtrl = QavsdkControl.getInstance().getAVContext().getVideoCtrl();
        // The returned ret value is only logged. The outcome that matters arrives in onComplete.
        int ret = videoCtrl.enableCamera(cameraId, enable, new AVVideoCtrl.EnableCameraCompleteCallback() {
            @Override
            protected void onComplete(boolean result, int errCode) {
                super.onComplete(result, errCode);
                SxbLog.i(TAG, "createlive enableCamera result " + errCode);
                // An error code of 0 means success. This branch runs for both enabling and
                // disabling, so closing the front camera also leaves mIsFrontCamera set to true.
                if (errCode == 0) {
                    mIsFrontCamera = (cameraId == FRONT_CAMERA);
                    setAutoFocus();
                } else if (openCameraCount < 3 && isEnable) {
                    SxbLog.i(TAG, "enableCamera  fialed  re try");
                    openCameraCount++;
                    enableCamera(cameraId, isEnable);
                } else {
                    SxbLog.i(TAG, "enableCamera  fialed.......");
                    // The toast needs both a context and a LiveView. Failures to close a camera
                    // also end here, because closing is never retried.
                    if (mContext != null && mLiveView != null) {
                        SXBToast.showShort(mContext, "摄像头打开失败，请设置权限");
                    }
                }
            }
        });
        SxbLog.i(TAG, "enableCamera status:" + ret);
    }

    /**
     * Switches the current camera to continuous-video focus when the device lists that mode. The
     * six guards return silently when the video control, the camera, its parameters or its handler
     * is missing or of an unexpected type.
     */
    public void setAutoFocus() {
        AVVideoCtrl avVideoCtrl = QavsdkControl.getInstance().getAVContext().getVideoCtrl();
        if (avVideoCtrl == null) {
            return;
        }
        final Object cam = avVideoCtrl.getCamera();
        if (cam == null) {
            return;
        }
        if (!(cam instanceof Camera)) {
            return;
        }
        // The parameters are read here, before posting, and the Runnable writes this same snapshot
        // back. A change made to the camera between the read and the post is overwritten.
        final Camera.Parameters camParam = ((Camera) cam).getParameters();
        if (camParam == null) {
            return;
        }

        Object o = avVideoCtrl.getCameraHandler();
        if (o == null) {
            return;
        }
        if (!(o instanceof Handler)) {
            return;
        }
        Handler handler = (Handler) o;
        // The change runs on the handler that the video control returns as its camera handler. A
        // RuntimeException from setParameters is caught and logged there, so the caller never sees
        // a failure.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // setParameters is called even when the mode is unsupported, in which case it
                    // rewrites the unchanged parameters.
                    List<String> focusModes = camParam.getSupportedFocusModes();
                    if (isSupportedFocusMode(focusModes, Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                        camParam.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                    }
                    ((Camera) cam).setParameters(camParam);
                } catch (RuntimeException e) {
                    SxbLog.d("setParameters", "RuntimeException");
                }
            }
        });
    }

    /**
     * Scans the list for an exact, case-sensitive match, logs the outcome and returns it.
     */
    public boolean isSupportedFocusMode(List<String> focusList, String focusMode) {
        for (int i = 0; i < focusList.size(); i++) {
            if (focusMode.equals(focusList.get(i))) {
                Log.i(TAG, "FocusMode supported " + focusMode);
                return true;
            }
        }
        Log.i(TAG, "FocusMode not supported " + focusMode);
        return false;
    }

    /**
     * Adds the given identifiers to QavsdkControl's list of remote video ids and asks the room for
     * at most MAX_REQUEST_VIEW_COUNT views from that combined list. An empty argument returns at
     * once.
     */
    public void requestViewList(ArrayList<String> identifiers) {
        SxbLog.i(TAG, "requestViewList " + identifiers);
        if (identifiers.size() == 0) {
            return;
        }
        AVRoomMulti room = QavsdkControl.getInstance().getAVContext().getRoom();
        // The first identifier acts as a gate. If the room has no endpoint for it, nothing is
        // requested and the shared id list is left untouched.
        String hostIdentifier = identifiers.get(0);
        AVEndpoint endpoint = room.getEndpointById(hostIdentifier);
        SxbLog.d(TAG, "requestViewList hostIdentifier " + identifiers + " endpoint " + endpoint);
        if (endpoint != null) {
            // Mutates the list owned by QavsdkControl, so the ids added here stay for later calls.
            // Example: stored [A,B] plus identifiers [A,C,D,E] becomes [A,B,C,D,E].
            ArrayList remoteVideoIds = QavsdkControl.getInstance().getRemoteVideoIds();
            SxbLog.i(TAG, "requestViewList identifiers : " + identifiers.size());
            SxbLog.i(TAG, "requestViewList alreadyIds : " + remoteVideoIds.size());
            for (String identifier : identifiers) {
                if (!remoteVideoIds.contains(identifier)) {
                    remoteVideoIds.add(identifier);
                }
            }
            // Fills slots from the start of the combined list and stops at four. In the example
            // above it requests A, B, C and D, leaves E out, and passes a count of 4.
            int i = 0;
            for (Object s : remoteVideoIds) {
                if (i >= MAX_REQUEST_VIEW_COUNT) {
                    break;
                }
                String id = (String) s;
                AVView avView = new AVView();
                // camera source, big view
                avView.videoSrcType = 1;
                avView.viewSizeType = 1;
                mRequestViewList[i] = avView;
                mRequestIdentifierList[i] = id;
                i++;
            }
            // The count i tells the SDK how many leading slots to use, so stale entries after it
            // are ignored.
            int result = room.requestViewList(mRequestIdentifierList, mRequestViewList, i, mRequestViewListCompleteCallback);
            SxbLog.i(TAG, "requestViewList result :" + result);
        }
    }

    /**
     * Shows a video view for every returned identifier without checking the result code, and only
     * when a LiveView is attached.
     */
    private AVRoomMulti.RequestViewListCompleteCallback mRequestViewListCompleteCallback = new AVRoomMulti.RequestViewListCompleteCallback() {
        @Override
        public void OnComplete(String[] identifierList, AVView[] views, int count, int result) {
            for (String id : identifierList) {
                if (mLiveView != null) {
                    mLiveView.showVideoView(false, id);
                }
            }
            SxbLog.d(TAG, "RequestViewListCompleteCallback.OnComplete");
        }
    };
    /**
     * Records which camera is believed active. enableCamera's success callback, the switch
     * callback and setFrontCamera all write it, and openCamera, closeCamera and switchCamera read
     * it.
     */
    private boolean mIsFrontCamera = false;//保存摄像头方向

    /**
     * Sends a text message on the group and, without waiting for the server, shows each element in
     * the local view. The local display appears even if sending later fails. handleTextMessage
     * casts each element to TIMTextElem, so the message must contain only text elements.
     */
    public void sendGroupText(TIMMessage Msg) {
        if (mGroupConversation != null) {
            // onError maps three error codes to toasts: code 6011 gives "Host don't exit", code 85
            // gives "Text too long", and code 10017 gives the member-silence notice. Every code,
            // including these, is logged.
            mGroupConversation.sendMessage(Msg, new TIMValueCallBack<TIMMessage>() {//发送消息回调
                @Override
                public void onError(int code, String desc) {//发送消息失败
                    //错误码code和错误描述desc，可用于定位请求失败原因
                    //错误码code含义请参见错误码表

                    if (code == 6011) {
                        SXBToast.showShort(mContext, "Host don't exit ");
                    } else if (code == 85) {
                        SXBToast.showShort(mContext, "Text too long ");
                    } else if (code == 10017) {
                        SXBToast.showWhiteShort(mContext, R.string.live_member_silence_notify);
                    }
                    SxbLog.e(TAG, "send message failed. code: " + code + " errmsg: " + desc);
                }

                @Override
                public void onSuccess(TIMMessage msg) {//发送消息成功
                }
            });//发送TIMMessage

            // When mGroupConversation is null, neither the send nor this local echo happens. The
            // log line after the block is still written.
            for (int index = 0; index < Msg.getElementCount(); ++index) {
                TIMElem elem = Msg.getElement(index);
                if (Msg.isSelf()) {
                    // Your own messages are labelled with the host name string when LiveInit
                    // reports a host session, and with the nickname from LiveServicesHelper
                    // otherwise. If the context is gone, the literal fallback string is used.
                    String name = LiveInit.isHostLive() ? mContext != null ? mContext.getString(R.string.live_host_im_name) : "主播" : LiveServicesHelper.getNickName();
                    handleTextMessage(MySelfInfo.getInstance().getId(), elem, name);
                } else {
                    TIMUserProfile sendUser = Msg.getSenderProfile();
                    String id = "";
                    String name = "";
                    if (sendUser != null) {
                        name = sendUser.getNickName();
                        id = sendUser.getIdentifier();
                    } else {
                        name = mContext != null ? mContext.getString(R.string.live_tourist) : "游客";
                        SxbLog.i(TAG, "sendUser == null  so name = 游客");
                    }
                    // A sender whose identifier matches the host, ignoring case, is shown with the
                    // host label and the host id instead of its own profile values.
                    if (sendUser != null && sendUser.getIdentifier().equalsIgnoreCase(CurLiveInfo.getHostID())) {
                        name = mContext != null ? mContext.getString(R.string.live_host_im_name) : "主播";
                        id = CurLiveInfo.getHostID();
                    }
                    handleTextMessage(id, elem, name);
                }
            }
        }
        SxbLog.i(TAG, "Send text Msg ok");
    }

    /**
     * Sends the member list with a callback that only logs, so delivery failures are not reported
     * to the UI.
     */
    public void sendMemberMessage(ArrayList<MemberInfo> memberInfos) {
        TIMValueCallBack<TIMMessage> timCallBack = new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                SxbLog.i(TAG, "sendMemberMessage  onError");
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                SxbLog.i(TAG, "sendMemberMessage  onSuccess");
            }
        };
        sendGroupMessage(memberInfos, timCallBack);
    }


    /**
     * Sends one action-6 message per member. The receiving side, case 6 in handleCustomMsg,
     * expects actionParam to be a JSON array, which is why each member is wrapped in brackets.
     */
    public void sendGroupMessage(ArrayList<MemberInfo> memberInfos, TIMValueCallBack<TIMMessage> timCallBack) {
        new SecureRandom();
        for (Iterator<MemberInfo> iter = memberInfos.iterator(); iter.hasNext(); ) {
            MemberInfo memberInfo = iter.next();
            // Example: a member serialised to {"liveId":"7"} is sent as actionParam
            // "[{"liveId":"7"}]". The receiver reads the liveId of element 0 to decide whether the
            // entry belongs to the current live.
            String action = "[" + gson.toJson(memberInfo, MemberInfo.class) + "]";
            sendGroupMessage(6, action, timCallBack);
        }
    }

    /**
     * 发送消息
     * @param user_action 消息类型
     * @param text
     * @param timCallBack 发送消息回调
     */
    public void sendGroupMessage(int user_action, String text, TIMValueCallBack<TIMMessage> timCallBack) {
        // A JSONException from put is only printed, and the object as built so far is still sent.
        // The receiver reads "userAction" with getInt, so a message missing that key is dropped
        // there.
        JSONObject jsonGroupObj = new JSONObject();
        try {
            jsonGroupObj.put("userAction", user_action);
            jsonGroupObj.put("actionParam", text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String cmd = jsonGroupObj.toString();
        SxbLog.i(TAG, "sendGroupMessage:" + cmd);
        TIMMessage Msg = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        // getBytes() uses the platform default charset, while handleCustomMsg decodes received
        // data as UTF-8.
        elem.setData(cmd.getBytes());
        elem.setDesc("");
        Msg.addElement(elem);
        // Without a group conversation nothing is sent and timCallBack is never invoked. For
        // action 2, the host's quit message, the LiveView is told to end directly, because
        // perpareQuitRoom would otherwise wait on a callback that never comes.
        if (mGroupConversation != null) {
            mGroupConversation.sendMessage(Msg, timCallBack);
        } else {
            SxbLog.i(TAG, "mGroupConversation  is  null");
            if (mLiveView != null && user_action == 2) {
                mLiveView.forceEnd(false);
            }
        }
    }

    /**
     * Sends with a callback that turns codes 6011 and 85 into toasts. Unlike the callback in
     * sendGroupText, it has no special case for code 10017. Nothing happens at all when the group
     * conversation is missing.
     */
    public void sendGroupMessage(int user_action, String text) {
        if (mGroupConversation != null) {
            sendGroupMessage(user_action, text, new TIMValueCallBack<TIMMessage>() {
                @Override
                public void onError(int code, String desc) {
                    if (code == 6011) {
                        SXBToast.showShort(mContext, "Host don't exit ");
                    } else if (code == 85) {
                        SXBToast.showShort(mContext, "Text too long ");
                    }
                    SxbLog.e(TAG, "send message failed. code: " + code + " errmsg: " + desc);
                }

                @Override
                public void onSuccess(TIMMessage timMessage) {
                    SxbLog.i(TAG, "sendGroupMessage onSuccess sender:" + timMessage.getSender() + "getCustomStr:" + timMessage.getCustomStr());
                }
            });
            // Action 18 is echoed locally right after sending, because case 18 in handleCustomMsg
            // ignores messages whose sender is the current user. Without this echo the sender
            // would never see its own meeting message.
            if (user_action == 18) {
                LiveMeetMsgInfo meetMsgInfo = gson.fromJson(text, LiveMeetMsgInfo.class);
                if (mLiveMeetView != null) {
                    String userId = MySelfInfo.getInstance().getId();
                    String nickName = MySelfInfo.getInstance().getNickname();
                    String avatar = MySelfInfo.getInstance().getAvatar();
                    // If any of id, nickname or avatar is empty, all three are reloaded from
                    // LiveServicesHelper and read again, so the echo always uses one consistent
                    // set of values.
                    if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(nickName) || TextUtils.isEmpty(avatar)) {
                        MySelfInfo.getInstance().setId(LiveServicesHelper.getUserId());
                        MySelfInfo.getInstance().setNickname(LiveServicesHelper.getNickName());
                        MySelfInfo.getInstance().setAvatar(LiveServicesHelper.getUserImage());
                        userId = MySelfInfo.getInstance().getId();
                        nickName = MySelfInfo.getInstance().getNickname();
                        avatar = MySelfInfo.getInstance().getAvatar();
                    }
                    mLiveMeetView.refreshMeetMsgInfoText(userId, nickName, avatar, meetMsgInfo, 18);
                }
            }
        }
    }

    /**
     * 设置消息监听器
     */
    public void initTIMListener(String groupId) {
        // Only looks up conversation objects; no message listener is registered here. Incoming
        // messages reach this class through update. Until this runs, group sends do nothing, and
        // quitting as host takes the forceEnd path.
        SxbLog.e(TAG, "initTIMListener->current room id: " + groupId);
        mGroupConversation = TIMManager.getInstance().getConversation(
                TIMConversationType.Group,
                groupId);
        // Arms notifyQuitReady, which fires readyToQuit only while this flag is true.
        hasSetMsgListener = true;

        // The C2C conversation uses the group id as its peer. sendC2CMessage replaces it before
        // any send, so this value only lasts until the first C2C message.
        mC2CConversation = TIMManager.getInstance().getConversation(
                TIMConversationType.C2C,
                groupId);
    }

    /**
     * 通知退出房间
     */
    private void notifyQuitReady() {
        // The flag makes this idempotent: only the first call after initTIMListener reaches
        // readyToQuit, and later calls do nothing.
        if (hasSetMsgListener) {
            SxbLog.e(TAG, "removeMessageListener");
            hasSetMsgListener = false;
            if (mLiveView != null) {
                mLiveView.readyToQuit();
            }
        }
    }

    /**
     * 退出房间
     * @param host
     */
    public void perpareQuitRoom(boolean host) {
        // A host announces leaving with action 2 and signals readiness whether the send succeeds
        // or fails, so a network error cannot block quitting. A viewer signals at once. If the
        // group conversation is missing, neither callback fires and the flow relies on forceEnd in
        // sendGroupMessage.
        if (host) {
            sendGroupMessage(2, "", new TIMValueCallBack<TIMMessage>() {
                @Override
                public void onError(int code, String desc) {
                    SxbLog.i(TAG, "perpareQuitRoom  onError");
                    notifyQuitReady();
                }

                @Override
                public void onSuccess(TIMMessage timMessage) {
                    SxbLog.i(TAG, "perpareQuitRoom  onSuccess");
                    notifyQuitReady();
                }
            });
        } else {
            notifyQuitReady();
        }
    }

    /**
     * For a host, saves the current camera and microphone flags, closes both devices if either is
     * on, and announces action 4. For a viewer the saved flags are not updated, and sendHostLeave
     * returns early.
     */
    public void pause() {
        if (LiveInit.isHostLive()) {
            isBakCameraOpen = isOpenCamera;
            isBakMicOpen = isMicOpen;
            if (isBakCameraOpen || isBakMicOpen) {
                closeCameraAndMic();
            }
        }
        // Runs after the devices are closed. It sends nothing for a viewer or after
        // setHostLeave(true).
        sendHostLeave();
    }

    /**
     * Lets the caller stop pause from announcing action 4, for example when the host has already
     * left the room.
     */
    public void setHostLeave(boolean hasExit) {
        isHostLeave = hasExit;
    }

    /**
     * Sends action 4, which receivers turn into hostLeave. The empty callback means a failed send
     * goes unnoticed.
     */
    private void sendHostLeave() {
        if (!LiveInit.isHostLive()) {
            return;
        }
        if (isHostLeave) {
            return;
        }
        TIMValueCallBack<TIMMessage> timCallBack = new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {

            }
        };
        sendGroupMessage(4, "", timCallBack);
    }

    /**
     * Acts only when pause saved an open device. It sends action 5, which receivers turn into
     * hostBack, and then reopens exactly the devices that were on. The saved flags are not
     * cleared, so each later resume repeats this.
     */
    public void resume() {
        if (isBakCameraOpen || isBakMicOpen) {
            TIMValueCallBack<TIMMessage> timCallBack = new TIMValueCallBack<TIMMessage>() {
                @Override
                public void onError(int code, String desc) {
                }

                @Override
                public void onSuccess(TIMMessage timMessage) {

                }
            };
            // The message goes out before the devices are reopened, and the camera opens
            // asynchronously, so viewers may get hostBack before video is live again.
            sendGroupMessage(5, "", timCallBack);
            if (isBakCameraOpen) {
                openCamera();
            }
            if (isBakMicOpen) {
                openMic();
            }
        }
    }

    /**
     * Marks the first message of the batch as read, then walks the list from its last entry back
     * to its first. Each element goes through the group-system check, the room filter, and then
     * the custom or text handling.
     */
    private void parseIMMessage(List<TIMMessage> list) {
        // setReadMessage receives list.get(0) and only when a group conversation exists. An empty
        // list skips both this step and the loop.
        if (list.size() > 0) {
            if (mGroupConversation != null) {
                mGroupConversation.setReadMessage(list.get(0));
            }
        }
        //下面是获取消息列表的代码
        for (int i = list.size() - 1; i >= 0; --i) {
            // Null elements are skipped. Element types other than group system, custom and text
            // pass through without any effect.
            TIMMessage msg = list.get(i);
            for (int j = 0; j < msg.getElementCount(); ++j) {
                if (msg.getElement(j) == null) {
                    continue;
                }
                TIMElem elem = msg.getElement(j);
                TIMElemType type = elem.getType();
                String sender = msg.getSender();
                // A group-deletion system element triggers the host-leave broadcast. The element
                // then goes on to the room filter, but as it is neither custom nor text nothing
                // else happens to it.
                if (type == TIMElemType.GroupSystem) {
                    if (elem instanceof TIMGroupSystemElem) {
                        TIMGroupSystemElem systemElem = (TIMGroupSystemElem) elem;
                        SxbLog.i(TAG, "System message ... sendId：" + sender + ",getGroupId："
                                + systemElem.getGroupId() + ",getSubtype:" + systemElem.getSubtype() + ",getOpReason:"
                                + systemElem.getOpReason() + ",getOpUser:" + systemElem.getOpUser());
                        // Only the TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE subtype is acted on. All
                        // other system subtypes are logged and otherwise ignored.
                        TIMGroupSystemElemType sysType = TIMGroupSystemElemType.TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE;
                        TIMGroupSystemElemType subType = systemElem.getSubtype();
                        if (sysType == subType) {
                            SxbLog.i(TAG, "host live the room ");
                            if(mContext != null){
                                Intent in = new Intent("com.veldania.priritor.live.ACTION_HOST_LEAVE");
                                mContext.sendBroadcast(in);
                            }
                        }
                    }
                }

                // messages from another conversation are skipped; messages without a peer are handled
                if (msg.getConversation() != null && msg.getConversation().getPeer() != null
                        && !CurLiveInfo.getChatRoomId().equals(msg.getConversation().getPeer())) {
                    continue;
                }
                // Works out who sent a custom command. With a profile, the host gets the host
                // label, and an empty nickname becomes the tourist label; without a profile, the
                // raw sender id is kept and the tourist label is used. When there is no context,
                // the nickname is left as the profile gave it.
                if (type == TIMElemType.Custom) {
                    String senderIdentifer = sender;
                    String senderNickName = "";
                    String senderHeadUrl = "";
                    if (msg.getSenderProfile() != null) {
                        senderIdentifer = msg.getSenderProfile().getIdentifier();
                        senderNickName = msg.getSenderProfile().getNickName();
                        if (TextUtils.equals(senderIdentifer, CurLiveInfo.getHostID()) && mContext != null) {
                            senderNickName = mContext.getString(R.string.live_host_im_name);
                        } else if (TextUtils.isEmpty(senderNickName) && mContext != null) {
                            senderNickName = mContext.getString(R.string.live_tourist);
                        }
                        senderHeadUrl = msg.getSenderProfile().getFaceUrl();
                    } else {
                        // Without a profile, the head URL stays empty and the nickname falls back
                        // to a fixed label, so views must tolerate an anonymous sender.
                        SxbLog.i(TAG, "消息体中,发送者信息为空...");
                        if (mContext != null) {
                            senderNickName = mContext.getString(R.string.live_tourist);
                        } else {
                            senderNickName = "游客custom";
                        }
                        senderHeadUrl = "";
                    }

                    handleCustomMsg(elem, senderIdentifer, senderNickName, senderHeadUrl);
                } else if (type == TIMElemType.Text) {
                    SxbLog.i(TAG, "text message ... ...");
                    // Your own text uses MySelfInfo's id and nickname. Other senders use the
                    // profile identifier, falling back to msg.getSender() when there is no
                    // profile.
                    if (msg.isSelf()) {
                        handleTextMessage(MySelfInfo.getInstance().getId(), elem, MySelfInfo.getInstance().getNickname());
                    } else {
                        TIMUserProfile senderProfile = msg.getSenderProfile();
                        String senderIdentifer = senderProfile != null ? senderProfile.getIdentifier() : sender;
                        String senderNickName = "";
                        if (mContext != null) {
                            senderNickName = senderProfile != null ? senderProfile.getNickName() : "";
                            if (!TextUtils.isEmpty(senderNickName)) {
                                // The host check compares the raw sender id rather than the
                                // profile identifier. A sender with an empty nickname gets the
                                // tourist label even if it is the host.
                                if (TextUtils.equals(sender, CurLiveInfo.getHostID())) {
                                    senderNickName = mContext.getString(R.string.live_host_im_name);
                                }
                            } else {
                                senderNickName = mContext.getString(R.string.live_tourist);
                                SxbLog.i(TAG, "nickName is null");
                            }
                        } else {
                            senderNickName = "游客";
                            SxbLog.i(TAG, "mContext is null");
                        }
                        handleTextMessage(senderIdentifer, elem, senderNickName);
                    }
                }
            }
        }
    }

    /**
     * Casts without checking the type. Callers pass only text elements here: parseIMMessage checks
     * the type first, and sendGroupText relies on its message holding only text.
     */
    private void handleTextMessage(String id, TIMElem elem, String name) {
        TIMTextElem textElem = (TIMTextElem) elem;
        if (mLiveView != null) {
            mLiveView.refreshText(id, textElem.getText(), name);
        }
    }

    /**
     * Decodes a custom element's data as UTF-8 JSON, reads the integer "userAction", and routes on
     * it. Most cases parse "actionParam" with Gson into a model and forward it to the matching
     * view. Action numbers not listed are ignored.
     */
    private void handleCustomMsg(TIMElem elem, String senderIdentifer, String senderNickName, String senderHeadUrl) {
        try {
            int user_action;
            String userAction = "";
            if (elem instanceof TIMCustomElem) {
                // Only TIMCustomElem carries data. Any other element leaves userAction empty and
                // returns at the check below.
                userAction = new String(((TIMCustomElem) elem).getData(), "UTF-8");
                SxbLog.i(TAG, "handleCustomMsg id=" + senderIdentifer + ",data:  " + userAction);
            }

            if (TextUtils.isEmpty(userAction)) {
                return;
            }

            // Malformed JSON or a missing "userAction" throws JSONException, and the outer catch
            // ends processing of this element without any effect.
            JSONTokener jsonParser = new JSONTokener(userAction);
            JSONObject cmdObj = (JSONObject) jsonParser.nextValue();
            user_action = cmdObj.getInt("userAction");
            switch (user_action) {
                // Actions 1, 2, 3, 4, 8 and 9 use only the sender's identity. Any actionParam they
                // carry is not read.
                case 1:
                    if (mLiveView != null) {
                        mLiveView.memberJoin(senderIdentifer, senderNickName, senderHeadUrl);
                    }
                    break;
                case 5:
                    if (mLiveView != null) {
                        mLiveView.hostBack(senderIdentifer, senderNickName);
                    }
                    // falls through
                case 6:
                    // For the action-5 message sent by resume, actionParam is empty, so building
                    // the JSONArray throws JSONException. The outer catch then ends handling after
                    // hostBack has already run.
                    String members = cmdObj.getString("actionParam");
                    JSONArray jsonArray = new JSONArray(members);
                    try {
                        // Only element 0 decides whether the live matches. A missing liveId or an
                        // empty array is caught here and the entry is dropped, while a mismatched
                        // liveId returns without caching.
                        JSONObject jsonArray0 = jsonArray.getJSONObject(0);
                        String liveId = jsonArray0.getString("liveId");
                        if (!TextUtils.equals(liveId, CurLiveInfo.getLiveId())) {
                            return;
                        }
                        addMemberCache(members);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Handles meeting status updates from other users. Your own messages are ignored,
                // and when a meeting view is attached, so are messages for a different liveId.
                case 19: {
                    if (TextUtils.equals(senderIdentifer, MySelfInfo.getInstance().getId())) {
                        return;
                    }
                    JSONObject jsonObj = new JSONObject(cmdObj.getString("actionParam"));
                    if (mILiveMettigView != null && !TextUtils.equals(jsonObj.optString("liveId"), mILiveMettigView.getLiveId())) {
                        return;
                    }
                    // The defaults are a status of 1 and empty texts. Fields are read in order, so
                    // the first missing key stops the reads and later fields keep their defaults.
                    int pgcStatus = 1;
                    String message = "";
                    String timeSpan = "";
                    try {
                        pgcStatus = jsonObj.getInt("pgcStatus");
                        message = jsonObj.getString("message");
                        timeSpan = jsonObj.getString("timeSpan");
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // the state is reported even when parsing failed
                        if (mILiveMettigView != null) {
                            // Example: {"pgcStatus":2,"message":"m"} has no timeSpan key.
                            // getString for timeSpan throws after status 2 and "m" are read, and
                            // because the key is absent the finally block reports (2, "m").
                            if (jsonObj.has("timeSpan")) {
                                mILiveMettigView.onStateChange(pgcStatus, timeSpan);
                            } else {
                                mILiveMettigView.onStateChange(pgcStatus, message);
                            }
                        } else if (mLiveMeetView != null) {
                            mLiveMeetView.onStateChange(pgcStatus, message);
                        }
                    }
                    break;
                }
                // Action 2 is what a host sends from perpareQuitRoom.
                case 2:
                    if (mLiveView != null) {
                        mLiveView.memberQuit(senderIdentifer, senderNickName);
                    }
                    break;
                // Actions 9 and 3 mirror types 2 and 3 of action 16: 9 reports a thumb-up with
                // true, and 3 reports it with false.
                case 9:
                    if (mLiveView != null) {
                        mLiveView.refreshThumbUp(senderIdentifer, senderNickName, true);
                    }
                    break;
                case 3:
                    if (mLiveView != null) {
                        mLiveView.refreshThumbUp(senderIdentifer, senderNickName, false);
                    }
                    break;
                case 8:
                    if (mLiveView != null) {
                        mLiveView.followHost(senderIdentifer, senderNickName);
                    }
                    break;
                // Type 1 reports a silence and types 2 and 3 report an admin change. Nothing
                // happens when mLiveView is null, even if a meeting view is attached.
                case 7:
                    String admin = cmdObj.getString("actionParam");
                    LiveSilenceAndAdminMsgInfo tcItem = gson.fromJson(admin, LiveSilenceAndAdminMsgInfo.class);
                    if (mLiveView != null) {
                        // In a meeting the notice is shown only to the user it targets. Otherwise
                        // every member sees it through LiveView.
                        if (tcItem.getType() == 1) {
                            if (mLiveMeetView == null) {
                                mLiveView.memberSilence(tcItem.getNickName());
                            } else {
                                if (TextUtils.equals(tcItem.getUserId(), MySelfInfo.getInstance().getId())) {
                                    mLiveMeetView.memberSilence(tcItem.getNickName());
                                }
                            }
                        } else if (tcItem.getType() == 2 || tcItem.getType() == 3) {
                            if (mLiveMeetView == null) {
                                mLiveView.memberAdmin(tcItem);
                            } else {
                                if (TextUtils.equals(tcItem.getUserId(), MySelfInfo.getInstance().getId())) {
                                    mLiveMeetView.memberAdmin(tcItem);
                                }
                            }
                        }
                    }
                    break;
                case 4:
                    if (mLiveView != null) {
                        mLiveView.hostLeave(senderIdentifer, senderNickName);
                    }
                    break;
                case 11:
                    SxbLog.i(TAG, "中搜币消息体");
                    // The reward object is forwarded only when Gson produces a non-null value and
                    // a LiveView is attached.
                    String rewordVeldaNiaBi = cmdObj.getString("actionParam");
                    RewordVeldaNiaBi czsb = gson.fromJson(rewordVeldaNiaBi, RewordVeldaNiaBi.class);
                    if (czsb != null) {
                        if (mLiveView != null) {
                            mLiveView.rewordVeldaNiaBi(czsb);
                        }
                    }
                    break;
                case 13: {
                    SynchronizeInfo syncInfo = gson.fromJson(cmdObj.getString("actionParam"), SynchronizeInfo.class);
                    // Forwarded only when the liveId equals the current one. The meeting view is
                    // preferred over LiveView.
                    if (syncInfo != null && TextUtils.equals(syncInfo.getLiveId(), CurLiveInfo.getLiveId())) {
                        if (mLiveMeetView != null) {
                            mLiveMeetView.synchronizeInfo(syncInfo);
                        } else if (mLiveView != null) {
                            mLiveView.synchronizeInfo(syncInfo);
                        }
                    }
                    break;
                }
                case 14: {
                    SendMessageInfo sendInfo = gson.fromJson(cmdObj.getString("actionParam"), SendMessageInfo.class);
                    // The same liveId filter applies. In a meeting, a message without a user image
                    // is not shown at all, and in the plain live view the text goes to
                    // refreshText.
                    if (sendInfo != null && TextUtils.equals(sendInfo.getLiveId(), CurLiveInfo.getLiveId())) {
                        if (mLiveMeetView != null) {
                            if (!TextUtils.isEmpty(sendInfo.getUserImage())) {
                                LiveMeetMsgInfo sendMeetInfo = new LiveMeetMsgInfo();
                                sendMeetInfo.setMessage(sendInfo.getMessage());
                                int role = sendInfo.getRole();
                                // a message without a role is shown with role 3
                                if (role == 0) {
                                    sendMeetInfo.setRole(3);
                                } else {
                                    sendMeetInfo.setRole(role);
                                }
                                mLiveMeetView.refreshMeetMsgInfoText(sendInfo.getUserId(), sendInfo.getNickname(),
                                        sendInfo.getUserImage(), sendMeetInfo, 18);
                            }
                        } else if (mLiveView != null) {
                            mLiveView.refreshText(sendInfo.getUserId(), sendInfo.getMessage(), sendInfo.getNickname());
                        }
                    }
                    break;
                }
                case 17:
                    String liveShowInfoStr = cmdObj.getString("actionParam");
                    LiveShowInfo infoShowinfo = gson.fromJson(liveShowInfoStr, LiveShowInfo.class);
                    // Returns only when the message names a liveId that differs from the current
                    // one. A message without a liveId is not rejected here.
                    if (infoShowinfo != null && !TextUtils.isEmpty(infoShowinfo.getLiveId()) && !TextUtils.equals(CurLiveInfo.getLiveId(), infoShowinfo.getLiveId())) {
                        return;
                    }

                    // An info line needs a non-zero type and an exactly matching liveId, so a
                    // message without a liveId passes the first filter but is not shown here.
                    if (infoShowinfo != null && infoShowinfo.getType() != 0) {
                        if (mLiveView != null) {
                            if (TextUtils.equals(CurLiveInfo.getLiveId(), infoShowinfo.getLiveId())) {
                                String msg = "";
                                // Type 1 appends the colour after a comma. Example: message "hi"
                                // and colour "red" are shown as "hi,red".
                                if (infoShowinfo.getType() == 1) {
                                    msg = infoShowinfo.getMessage() + "," + infoShowinfo.getColor();
                                } else {
                                    msg = infoShowinfo.getMessage();
                                }
                                mLiveView.refreshInfoText("", msg, "", infoShowinfo.getType());
                            }
                        }
                    }
                    // falls through
                case 18:
                    // Action 17 falls through to here, so the same actionParam is also parsed as a
                    // meeting message and shown in the meeting view.
                    String meetMsgInfo = cmdObj.getString("actionParam");
                    LiveMeetMsgInfo info = gson.fromJson(meetMsgInfo, LiveMeetMsgInfo.class);
                    // Messages sent by the current user are skipped, which is why sendGroupMessage
                    // echoes action 18 locally. The host's name comes from CurLiveInfo, and other
                    // senders keep their resolved nickname.
                    if (mLiveMeetView != null && !TextUtils.equals(senderIdentifer, MySelfInfo.getInstance().getId())) {
                        String nickname = "";
                        if (TextUtils.equals(senderIdentifer, CurLiveInfo.getHostID())) {
                            nickname = CurLiveInfo.getHostName();
                        } else {
                            nickname = senderNickName;
                        }
                        mLiveMeetView.refreshMeetMsgInfoText(senderIdentifer, nickname, senderHeadUrl, info, 18);
                    }
                    break;
                case 16:
                    String doubleString = cmdObj.getString("actionParam");
                    LiveUserOpear uesrOpear = gson.fromJson(doubleString, LiveUserOpear.class);
                    // Messages that name a different liveId are dropped. A message with no liveId
                    // is handled as if it belonged to the current live.
                    if (!TextUtils.isEmpty(uesrOpear.getLiveId()) && !TextUtils.equals(CurLiveInfo.getLiveId(), uesrOpear.getLiveId())) {
                        return;
                    }
                    if (uesrOpear != null && uesrOpear.getType() != 0) {
                        if (mLiveView != null) {
                            // Type 1 reports a follow, type 2 a thumb-up with true, and type 3 a
                            // thumb-up with false. Any other type does nothing.
                            switch (uesrOpear.getType()) {
                                case 3:
                                    mLiveView.refreshThumbUp(uesrOpear.getUserId(), uesrOpear.getNickname(), false);
                                    break;
                                case 1:
                                    mLiveView.followHost(uesrOpear.getUserId(), uesrOpear.getNickname());
                                    break;
                                case 2:
                                    mLiveView.refreshThumbUp(uesrOpear.getUserId(), uesrOpear.getNickname(), true);
                                    break;
                            }
                        }
                    }
                    break;
                case 15:
                    String currentRoomString = cmdObj.getString("actionParam");
                    LiveCurrentRoom currentRoom = gson.fromJson(currentRoomString, LiveCurrentRoom.class);
                    // Force-ends the view only when both the liveId and the room id match the
                    // current ones, ignoring case. A message aimed at another room is ignored.
                    if (currentRoom.getLiveId().equalsIgnoreCase(CurLiveInfo.getLiveId()) && currentRoom.getRoomId().equalsIgnoreCase(CurLiveInfo.getChatRoomId())) {
                        if (mLiveView != null) {
                            SxbLog.i(TAG, " 强制解散房间");
                            mLiveView.forceEnd(true);
                        }
                    }
                    break;
                case 12:
                    String recMessage = cmdObj.getString("actionParam");
                    GiftWithUerInfo giftInfo = gson.fromJson(recMessage, GiftWithUerInfo.class);

                    // In a meeting, gifts for another anchor's live are dropped. isOther is true
                    // when the gift's user differs from the current user, so a gift the user sent
                    // themselves arrives with false.
                    if (mILiveMettigView != null && giftInfo != null && !mILiveMettigView.getLiveId().equals(giftInfo.getAnchorInfo().getLiveId())) {
                        return;
                    }
                    boolean isOther = giftInfo != null && !TextUtils.equals(giftInfo.getUserInfo().getUserId(), MySelfInfo.getInstance().getId());
                    if (mLiveView != null && giftInfo != null) {
                        mLiveView.receiveGift(isOther, giftInfo);
                    }
                    break;
                case 2049:
                    if (mLiveView != null) {
                        mLiveView.showInviteDialog();
                    }
                    break;
                case 2050:
                    String member = cmdObj.getString("actionParam");
                    // actionParam holds a member identifier. If it is the current user,
                    // changeAuthandRole with lever false lowers their rights, and on success the
                    // camera and microphone are closed.
                    if (member.equals(MySelfInfo.getInstance().getId())) {
                        changeAuthandRole(false, 170L, "NormalMember");
                    }
                    // The member's view is closed and the UI refreshed for every receiver, not
                    // only for the member named.
                    QavsdkControl.getInstance().closeMemberView(member);
                    if (mLiveView != null) {
                        mLiveView.hideInviteDialog();
                        mLiveView.refreshUI(member);
                    }
                    break;
                case 2057:
                    if (mLiveView != null) {
                        mLiveView.hideInviteDialog();
                    }
                    break;
                // Action 2051 is what changeRole sends to the host after a member's role is
                // raised, so the host clears that member's pending invite view.
                case 2051:
                    Log.i(TAG, "handleCustomMsg " + senderIdentifer);
                    if (mLiveView != null) {
                        mLiveView.cancelInviteView(senderIdentifer);
                    }
                    break;
                case 2052:
                    if (mLiveView != null) {
                        mLiveView.cancelInviteView(senderIdentifer);
                    }
                    SXBToast.showShort(mContext, senderIdentifer + " refuse !");
                    break;
                // Actions 2058 and 2059 toggle the local camera and microphone through the same
                // state flags that the UI toggles use.
                case 2058:
                    toggleCamera();
                    break;
                case 2059:
                    toggleMic();
                    break;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            // malformed payloads are ignored
        }
    }

    /**
     * Inserts at the front, so the cache runs from newest to oldest. Duplicate strings are all
     * kept.
     */
    private void addMemberCache(String memebers) {
        synchronized (memeberStringCache) {
            //多人时添加
            memeberStringCache.add(0, memebers);
            hasMemberChanged = true;
        }
    }

    /**
     * Parses every cached string as a member array and returns the members in arrival order. The
     * cache is cleared once drained, so each string is returned only once. A string that fails to
     * parse is logged and skipped.
     */
    public ArrayList<MemberInfo> dealMemeberStringCache() {
        ArrayList<MemberInfo> meberdata = new ArrayList<>();
        synchronized (memeberStringCache) {
            if (hasMemberChanged) {
                for (String m : memeberStringCache) {
                    try {
                        ArrayList<MemberInfo> memberstemp = gson.fromJson(m, new TypeToken<ArrayList<MemberInfo>>() {
                        }.getType());
                        if (memberstemp != null && memberstemp.size() > 0) {
                            // Iterating newest first and inserting each batch at index 0 restores
                            // arrival order. Example: M1 arrives, then M2; the cache is [M2, M1],
                            // and the result is [M1, M2].
                            meberdata.addAll(0, memberstemp);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        SxbLog.i(TAG, e.getLocalizedMessage());
                    }
                }

                // The cache is cleared even when some entries failed to parse, so those entries
                // are lost rather than retried.
                memeberStringCache.clear();
                hasMemberChanged = false;
            }
        }
        return meberdata;
    }

    public boolean isFrontCamera() {
        return mIsFrontCamera;
    }

    public void setFrontCamera(boolean frontCamera) {
        mIsFrontCamera = frontCamera;
    }

    /**
     * On success, reapplies continuous focus and flips mIsFrontCamera. The flag is toggled rather
     * than set from cameraId, so it relies on the flag having been correct before the switch.
     */
    private AVVideoCtrl.SwitchCameraCompleteCallback mSwitchCameraCompleteCallback = new AVVideoCtrl.SwitchCameraCompleteCallback() {
        @Override
        protected void onComplete(int cameraId, int result) {
            super.onComplete(cameraId, result);
            if (result == 0) {
                setAutoFocus();
                mIsFrontCamera = !mIsFrontCamera;
            }
        }
    };

    /**
     * Asks for the camera opposite to mIsFrontCamera and returns the SDK's immediate status. The
     * direction flag changes only when the callback reports success.
     */
    public int switchCamera() {
        int cameraId = mIsFrontCamera ? BACK_CAMERA : FRONT_CAMERA;
        AVVideoCtrl videoCtrl = QavsdkControl.getInstance().getAVContext().getVideoCtrl();
        int ret = videoCtrl.switchCamera(cameraId, mSwitchCameraCompleteCallback);
        // Resets the torch flag, so the next toggleFlashLight call tries to turn the torch on.
        flashLgihtStatus = false;
        return ret;
    }

    public boolean isMicOpen() {
        return isMicOpen;
    }

    /**
     * Calls enableMic with no retry and sets isMicOpen regardless of the result, unlike
     * openCameraAndMic.
     */
    public void openMic() {
        QavsdkControl.getInstance().getAVContext().getAudioCtrl().enableMic(true);
        isMicOpen = true;
    }

    /**
     * 闪光灯开关
     */
    private boolean flashLgihtStatus = false;// 判断闪光灯开关状态

    /**
     * Switches between torch and off by posting to the camera handler, with the same silent guards
     * as setAutoFocus. The flag changes only inside the Runnable after setParameters succeeds, so
     * a failed change leaves it as it was.
     */
    public void toggleFlashLight() {
        AVVideoCtrl avVideoCtrl = QavsdkControl.getInstance().getAVContext().getVideoCtrl();
        if (avVideoCtrl == null) {
            return;
        }
        final Object cam = avVideoCtrl.getCamera();
        if (cam == null) {
            return;
        }
        if (!(cam instanceof Camera)) {
            return;
        }
        final Camera.Parameters camParam = ((Camera) cam).getParameters();
        if (camParam == null) {
            return;
        }

        Object handler = avVideoCtrl.getCameraHandler();
        if (handler == null) {
            return;
        }
        if (!(handler instanceof Handler)) {
            return;
        }

        // The flag is read now but updated later on the handler thread. Two calls made before the
        // first Runnable runs both see the same value and post the same mode.
        if (!flashLgihtStatus) {
            ((Handler) handler).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        camParam.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                        ((Camera) cam).setParameters(camParam);
                        flashLgihtStatus = true;
                    } catch (RuntimeException e) {
                        SxbLog.d("setParameters", "RuntimeException");
                    }
                }
            });
        } else {
            ((Handler) handler).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        camParam.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                        ((Camera) cam).setParameters(camParam);
                        flashLgihtStatus = false;
                    } catch (RuntimeException e) {
                        SxbLog.d("setParameters", "RuntimeException");
                    }
                }
            });
        }
    }

    /**
     * Builds the same userAction/actionParam JSON as the group sends and delivers it to one peer.
     * The result is only logged.
     */
    public void sendC2CMessage(int userAction, String desc, String peerId) {
        JSONObject jsonGroupObj = new JSONObject();
        try {
            jsonGroupObj.put("userAction", userAction);
            jsonGroupObj.put("actionParam", desc);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String cmd = jsonGroupObj.toString();
        SxbLog.i(TAG, "send cmd : " + userAction + "|" + cmd);
        TIMMessage Msg = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(cmd.getBytes());
        elem.setDesc("");
        Msg.addElement(elem);//构造契约消息

        // The conversation field is replaced with the target peer's conversation on every call,
        // including the one initTIMListener set up.
        mC2CConversation = TIMManager.getInstance().getConversation(
                TIMConversationType.C2C,
                peerId);
        mC2CConversation.sendMessage(Msg, new TIMValueCallBack<TIMMessage>() {//发送消息回调
            @Override
            public void onError(int code, String desc) {//发送消息失败
                //错误码code和错误描述desc，可用于定位请求失败原因
                //错误码code含义请参见错误码表
                SxbLog.e(TAG, "enter error" + code + ": " + desc);
            }

            @Override
            public void onSuccess(TIMMessage msg) {//发送消息成功
                SxbLog.i(TAG, "send praise succ !");
            }
        });
    }

    /**
     * Starts a multi-video stream push for the current AV room, tied to CurLiveInfo's room number.
     * On success it stores the channel id and passes the response to LiveView.
     */
    public void pushAction(TIMAvManager.StreamParam streamParam) {
        int roomId = QavsdkControl.getInstance().getAVContext().getRoom().getRoomId();
        SxbLog.i(TAG, "Push roomid: " + roomId);
        SxbLog.d(TAG, "Push groupid: " + CurLiveInfo.getRoomNum());
        // Stored in the field so that stopPushAction can address the same room later.
        roomInfo = TIMAvManager.getInstance().new RoomInfo();
        roomInfo.setRoomId(roomId);
        roomInfo.setRelationId(CurLiveInfo.getRoomNum());
        if (TIMAvManager.getInstance() != null) {
            TIMAvManager.getInstance().requestMultiVideoStreamerStart(roomInfo,
                    streamParam,
                    new TIMValueCallBack<TIMAvManager.StreamRes>() {

                        @Override
                        public void onError(int code, String msg) {
                            SxbLog.e(TAG, "url error " + code + " : " + msg);
                            SXBToast.showShort(mContext, LiveErrorCode.validateErrorCode(mContext, msg, code));
                            // Every failure shows the mapped error toast. Failures 1 to 8 return
                            // after that, and from the ninth failure on, counted across calls, a
                            // network-error toast is added as well.
                            doPushSize++;
                            if (doPushSize <= 8) {
                                return;
                            }
                            if (mContext != null) {
                                SXBToast.showShort(mContext, mContext.getString(R.string.network_error_no_record));
                            }
                        }

                        @Override
                        public void onSuccess(TIMAvManager.StreamRes data) {
                            data.getUrls();
                            streamChannelID = data.getChnlId();
                            if (mLiveView != null) {
                                mLiveView.pushStreamSucc(data);
                            }
                        }
                    });
        }
    }

    /**
     * A channel id of 0 is treated as "nothing pushed", and no request is sent. It uses the
     * roomInfo stored by pushAction.
     */
    public void stopPushAction(long streamChannelId) {
        SxbLog.d(TAG, "stopPushAction Push stop Id " + streamChannelId);
        if (streamChannelId != 0) {
            List<Long> streamIds = new ArrayList();
            streamIds.add(streamChannelId);
            TIMAvManager.getInstance().requestMultiVideoStreamerStop(roomInfo,
                    streamIds,
                    new TIMCallBack() {

                        @Override
                        public void onError(int code, String msg) {
                            SxbLog.e(TAG, "url stop error " + code + " : " + msg);
                            SXBToast.showShort(mContext, LiveErrorCode.validateErrorCode(mContext, msg, code));
                        }

                        @Override
                        public void onSuccess() {
                            if (mLiveView != null) {
                                mLiveView.stopStreamSucc();
                            }
                        }
                    });
        }
    }

    /**
     * Uses a local RoomInfo built entirely from CurLiveInfo.getRoomNum(), which does not touch the
     * roomInfo field that the push methods share. The outcome goes to startRecordCallback and, on
     * failure, also to a toast.
     */
    public void startRecord(TIMAvManager.RecordParam recordParam) {
        TIMAvManager.RoomInfo roomInfo = TIMAvManager.getInstance().new RoomInfo();
        roomInfo.setRelationId(CurLiveInfo.getRoomNum());
        roomInfo.setRoomId(CurLiveInfo.getRoomNum());
        TIMAvManager.getInstance().requestMultiVideoRecorderStart(roomInfo,
                recordParam,
                new TIMCallBack() {
                    @Override
                    public void onError(int code, String msg) {
                        SxbLog.e(TAG, "Record error" + code + " : " + msg);
                        if (mLiveView != null) {
                            mLiveView.startRecordCallback(false);
                        }
                        SXBToast.showShort(mContext, LiveErrorCode.validateErrorCode(mContext, msg, code));
                    }

                    @Override
                    public void onSuccess() {
                        SxbLog.i(TAG, "record  onSuccess");
                        if (mLiveView != null) {
                            mLiveView.startRecordCallback(true);
                        }
                    }
                });
    }

    /**
     * Builds its room the same way as startRecord. On success the returned list of file entries is
     * logged and passed on; on failure the callback gets false and null.
     */
    public void stopRecord() {
        TIMAvManager.RoomInfo roomInfo = TIMAvManager.getInstance().new RoomInfo();
        roomInfo.setRelationId(CurLiveInfo.getRoomNum());
        roomInfo.setRoomId(CurLiveInfo.getRoomNum());
        TIMAvManager.getInstance().requestMultiVideoRecorderStop(roomInfo,
                new TIMValueCallBack<List<String>>() {

                    @Override
                    public void onError(int code, String msg) {
                        Log.e(TAG, "stop record error " + code + " : " + msg);
                        if (mLiveView != null) {
                            mLiveView.stopRecordCallback(false, null);
                        }
                        SXBToast.showShort(mContext, LiveErrorCode.validateErrorCode(mContext, msg, code));
                    }

                    @Override
                    public void onSuccess(List<String> data) {
                        SxbLog.i(TAG, "stopRecord onSuccess");
                        for (String i : data) {
                            SxbLog.i(TAG, "files:" + i);
                        }
                        if (mLiveView != null) {
                            mLiveView.stopRecordCallback(true, data);
                        }
                    }
                });
    }


    @Override
    public void onDestory() {
        // Unregisters first so that no new message lists arrive. The views and context are then
        // cleared, and later callbacks that check those references skip their UI work.
        MessageEvent.getInstance().deleteObserver(this);
        mLiveView = null;
        mLiveMeetView = null;
        mILiveMettigView = null;
        mMembersDialogView = null;
        mContext = null;
    }

    /**
     * Changes the room authority first and, only if that returns 0, switches the control role. The
     * lever flag then decides whether the devices open or close.
     */
    public void changeAuthandRole(final boolean leverUpOrDown, long auth, final String role) {
        changeAuthority(auth, null, new AVRoomMulti.ChangeAuthorityCallback() {
            @Override
            protected void onChangeAuthority(int result) {
                SxbLog.i(TAG, "changeAuthority code " + result);
                if (result == 0) {
                    changeRole(role, leverUpOrDown);
                }
            }
        });
    }

    private boolean changeAuthority(long authBuffer, byte[] passwd, AVRoomMulti.ChangeAuthorityCallback cb) {
        SxbLog.d(TAG, " changeAuthority");
        AVRoomMulti room = QavsdkControl.getInstance().getAVContext().getRoom();
        // A null password is passed with a length of 0, which is how changeAuthandRole calls it.
        return room.changeAuthority(authBuffer, passwd, passwd == null ? 0 : passwd.length, cb);
    }

    /**
     * On a successful role change, raising opens the camera and microphone and tells the host with
     * a C2C 2051 message, and lowering closes both devices. A non-zero result is only logged.
     */
    public void changeRole(String role, final boolean leverQupper) {
        AVRoomMulti room = QavsdkControl.getInstance().getRoom();
        room.changeAVControlRole(role, new AVRoomMulti.ChangeAVControlRoleCompleteCallback() {
            @Override
            public void OnComplete(int result) {
                SxbLog.i(TAG, "changeRole code " + result);
                if (result == 0) {
                    if (leverQupper) {
                        openCameraAndMic();
                        sendC2CMessage(2051, "", CurLiveInfo.getHostID());
                    } else {
                        closeCameraAndMic();
                    }
                }
            }
        });
    }

    //接收IM消息
    @Override
    public void update(Observable observable, Object data) {
        // MessageEvent is expected to deliver a List<TIMMessage>. The cast is unchecked, so a
        // different payload fails later, and an empty or null list is only logged.
        List<TIMMessage> list = (List<TIMMessage>) data;
        if (list != null && list.size() > 0) {
            parseIMMessage(list);
        } else {
            SxbLog.i(TAG, "onNewMessages list is null");
        }
    }
}
