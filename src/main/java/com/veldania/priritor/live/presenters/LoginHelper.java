/*
 * Drives the live module's sign-in chain: it gets a login signature from the server, logs the user
 * into the IM SDK with it, then starts the audio/video context and tells the attached view. The
 * MySelfInfo singleton is the shared state: getSign and justGetSign store the signature, id,
 * nickname and avatar there and write them to cache, and doLogin reads them back. Control runs
 * doLogin → getSign (when no signature is cached) → server response → doLogin → imLogin →
 * startAVSDK. forceSignCount caps how many forced signature refreshes the failure paths trigger,
 * and imLogout and reLogin end the session and stop the AV context.
 */
package com.veldania.priritor.live.presenters;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.TIMCallBack;
import com.tencent.TIMManager;
import com.tencent.TIMUser;
import com.tencent.TIMUserProfile;
import com.veldania.priritor.live.LiveInit;
import com.veldania.priritor.live.avcontrollers.QavsdkControl;
import com.veldania.priritor.live.model.MySelfInfo;
import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.IRequst;
import com.veldania.priritor.live.net.req.LiveGetSignRequest;
import com.veldania.priritor.live.net.resp.LiveGetSignResp;
import com.veldania.priritor.live.presenters.viewinface.LoginView;
import com.veldania.priritor.live.presenters.viewinface.LogoutView;
import com.veldania.priritor.live.presenters.viewinface.ProfileView;
import com.veldania.priritor.live.presenters.viewinface.PublishView;
import com.veldania.priritor.live.utils.Constants;
import com.veldania.priritor.live.utils.SXBToast;
import com.veldania.priritor.live.utils.SxbLog;

import java.util.List;

/**
 * Module:   LoginHelper
 *
 * Function: 腾讯云登录的流程
 *
 * 登录，包括IM登录，登录错误提示，登录后启动avsdk
 */
public class LoginHelper extends Presenter{

    private static final String TAG = LoginHelper.class.getSimpleName();
    /**
     * Only the view passed to the constructor is set and the others stay null; every notification
     * below checks for null first.
     */
    private LoginView mLoginView;
    private LogoutView mLogoutView;
    private Context mContext;
    private PublishView mPublishView;
    private int RoomId = -1;
    private int forceSignCount;  //强制重新获取sign次数

    public LoginHelper(Context context){
        init(context);
    }

    public LoginHelper(Context context, LoginView loginView){
        init(context);
        this.mLoginView = loginView;
    }

    public LoginHelper(Context context, LogoutView logoutView){
        init(context);
        this.mLogoutView = logoutView;
    }

    public LoginHelper(Context context, PublishView publishView){
        init(context);
        this.mPublishView = publishView;
    }


    /**
     * Shared by all constructors, so every instance has a context and a ProfileInfoHelper whose
     * results go to the empty ProfileViewInter handlers.
     */
    private void init(Context context) {
        mContext = context;
        mProfileInfoHelper = new ProfileInfoHelper(new ProfileViewInter());
    }

    /**
     * im登录
     * @param account
     *         用户Id
     * @param sign
     *         登录腾讯云的签名
     * @param nickname
     *         用户昵称
     * @param headIcon
     *         用户头像
     */
    public void imLogin(final String account, String sign, final String nickname, final String headIcon){
        //添加消息监听
        TIMManager.getInstance().addMessageListener(MessageEvent.getInstance());

        final TIMUser user = new TIMUser();

        // The same app id goes into the TIMUser and into the login call, and startAVSDK reads it
        // again for the AV config.
        int sdkAppId = Constants.GET_SDK_APPID(mContext);

        user.setAccountType(String.valueOf(Constants.ACCOUNT_TYPE));
        user.setAppIdAt3rd(String.valueOf(sdkAppId));

        user.setIdentifier(account);
        // identifier为用户名，sign 为用户登录凭证

        TIMManager.getInstance().login(
                sdkAppId,
                user,
                sign, //用户帐号签名
                new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                        //错误码 code 和错误描述 desc，可用于定位请求失败原因
                        SxbLog.e(TAG, "IMLogin fail ："+code+" msg "+desc);
                        // The toast text comes from LiveErrorCode, which is given both the SDK
                        // description and the code; the stored TLS login flag is then set false.
                        SXBToast.showShort(mContext, LiveErrorCode.validateErrorCode(mContext,desc,code));
                        LiveInit.setIsTLSLoginSuccess(mContext,false);
                        // For this one code the existing IM session is logged out first, and once
                        // that logout succeeds the cached MySelfInfo is cleared and the AV context
                        // stopped.
                        if (code == 6023){
                            imLogout();
                        }
                        // Example: starting from 0, the first failure calls getSign(true), which
                        // raises the count to 1 and, on a new signature, logs in again; a second
                        // failure still passes (1 ≤ 1) and raises it to 2; a third failure stops
                        // retrying.
                        if (forceSignCount <= 1){    // 强制刷新sign之后还失败，则不再强制刷新sign
                            getSign(true);
                        }
                    }

                    @Override
                    public void onSuccess() {
                        SxbLog.e(TAG, "imLogin success userId:" + account+",nickname:" + nickname);
                        // After recording success it starts the AV context, which notifies the
                        // attached view, and then pushes the nickname and avatar to the user's
                        // profile.
                        LiveInit.setIsTLSLoginSuccess(mContext,true);
                        //设置当前用户的配置
                        startAVSDK();
                        mProfileInfoHelper.setMyNickName(nickname);
                        mProfileInfoHelper.setMyAvator(headIcon);

                        mProfileInfoHelper.setUserInfo("11","22");
                    }
                });
    }



    /**
     * 根据缓存信息登录
     */
    public void doLogin(boolean isForceSign){
        // Every exception here, including any from MySelfInfo or LiveServicesHelper, is only
        // printed, so callers get no error signal.
        try{
            //获取缓存信息
            String sign = MySelfInfo.getInstance().getSignId();
            Log.i("TAG", "doLogin: signId = " + sign);
            // With no cached signature it asks the server first; the response handler calls
            // doLogin(false), so the second pass reaches imLogin.
            if (TextUtils.isEmpty(sign)){
                getSign(isForceSign);
                return;
            }

            // Each empty cached field falls back to LiveServicesHelper; for example, an empty
            // cached nickname logs in with LiveServicesHelper.getNickName().
            String identify = MySelfInfo.getInstance().getId();
            String nickname = MySelfInfo.getInstance().getNickname();
            String headIcon = MySelfInfo.getInstance().getAvatar();
            //执行登录
            imLogin(TextUtils.isEmpty(identify) ? LiveServicesHelper.getUserId() : identify, sign,
                    TextUtils.isEmpty(nickname) ? LiveServicesHelper.getNickName() : nickname,
                    TextUtils.isEmpty(headIcon) ? LiveServicesHelper.getUserImage() : headIcon);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 签名请求
     */
    public void getSign(final boolean isForceSign){
        // Each forced request raises forceSignCount, which both imLogin's error path and
        // onHttpError compare against 1 to stop retrying.
        if (isForceSign){
            forceSignCount += 1;
        }
        // The user id is stored in MySelfInfo before the request is sent, so the later doLogin and
        // startAVSDK read this id.
        final String userId = LiveServicesHelper.getUserId();  //设置userId
        MySelfInfo.getInstance().setId(userId);
        int requestId = 1006;
        LiveGetSignRequest liveGetSignRequest = new LiveGetSignRequest(requestId, new IRequst() {
            @Override
            public void onHttpResponse(BaseRequst request) {
                LiveGetSignResp liveGetSignResp = (LiveGetSignResp)request.getBaseResponse();
                if (liveGetSignResp != null){
                    String sign = liveGetSignResp.getSignId();
                    Log.i(TAG, "getSign: signId = " + sign+"userid="+userId);
                 // Only a non-empty signature is stored; an empty one or a null response ends the
                 // chain with no login and no view callback.
                 if(!TextUtils.isEmpty(sign)){
                     MySelfInfo.getInstance().setSignId(sign);
                     //设置nickName和userImage
                     MySelfInfo.getInstance().setNickname(LiveServicesHelper.getNickName());
                     MySelfInfo.getInstance().setAvatar(LiveServicesHelper.getUserImage());
                     // The cache is written before doLogin(false), so that login pass finds the
                     // signature and does not request another.
                     MySelfInfo.getInstance().writeToCache(mContext);
                     doLogin(false);
                  }
                }
            }

            @Override
            public void onHttpError(BaseRequst request) {
                // Only status 500 is handled and other errors end silently. Example: with the
                // count at 0, getSign(true) raises it to 1 before sending, then the += below makes
                // it 2, so the next 500 reports loginFail.
                int code = request.getBaseResponse().getHeadStatus();
                if (code == 500) {
                    if (forceSignCount <= 1) {
                        getSign(true);
                        forceSignCount+=1;
                    }else {
                       if (mLoginView != null)
                           mLoginView.loginFail();
                    }
                }
            }
        });
        // The second parameter is 1 for a forced refresh and 0 otherwise.
        liveGetSignRequest.setParams(userId,isForceSign ? 1 : 0);
        OKhttpHelper.getInstance().doRequest(mContext,liveGetSignRequest);
    }

    /**
     *只用来获取sign并缓存，不登录
     * @param isForceSign
     */
    public void justGetSign(final boolean isForceSign){
        // Same request and caching as getSign, but a response never calls doLogin, and a repeated
        // 500 ends with no view callback.
        if (isForceSign){
            forceSignCount += 1;
        }
        final String userId = LiveServicesHelper.getUserId(); //设置userId
        MySelfInfo.getInstance().setId(userId);
        int requestId = 1006;
        LiveGetSignRequest liveGetSignRequest = new LiveGetSignRequest(requestId, new IRequst() {
            @Override
            public void onHttpResponse(BaseRequst request) {
                LiveGetSignResp liveGetSignResp = (LiveGetSignResp)request.getBaseResponse();
                if (liveGetSignResp != null){
                    String sign = liveGetSignResp.getSignId();
                    Log.i(TAG, "getSign: signId = " + sign+"userid="+userId);
                    if(!TextUtils.isEmpty(sign)){
                        MySelfInfo.getInstance().setSignId(sign);
                        //设置nickName和userImage
                        MySelfInfo.getInstance().setNickname(LiveServicesHelper.getNickName());
                        MySelfInfo.getInstance().setAvatar(LiveServicesHelper.getUserImage());
                        MySelfInfo.getInstance().writeToCache(mContext);
                    }
                }
            }

            @Override
            public void onHttpError(BaseRequst request) {
                int code = request.getBaseResponse().getHeadStatus();
                if (code == 500) {
                    if (forceSignCount <= 1) {
                        justGetSign(true);
                        forceSignCount+=1;
                    }
                }
            }
        });
        liveGetSignRequest.setParams(userId,isForceSign ? 1 : 0);
        OKhttpHelper.getInstance().doRequest(mContext,liveGetSignRequest);
    }


    public void reLogin() {
        //移除消息监听
        TIMManager.getInstance().removeMessageListener(MessageEvent.getInstance());
        SxbLog.i(TAG, "reLogin");
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onSuccess() {
                SxbLog.i(TAG, "IMLogout succ !");
                // Unlike imLogout, a successful logout here keeps the cached MySelfInfo, so
                // doLogin can reuse the stored signature.
                stopAVSDK();
            }

            @Override
            public void onError(int i, String s) {

            }
        });
        // doLogin runs right after logout is requested, without waiting for the logout callback.
        doLogin(false);
    }

    /**
     * 退出im
     */
    public void imLogout() {
        //移除消息监听
        TIMManager.getInstance().removeMessageListener(MessageEvent.getInstance());
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                SxbLog.e(TAG, "IMLogout fail ："+code+" msg "+desc);
            }

            @Override
            public void onSuccess() {
                SxbLog.i(TAG, "IMLogout succ !");
                // With the cache cleared, the next doLogin finds no signature and requests a fresh
                // one.
                MySelfInfo.getInstance().clearCache(mContext);
                stopAVSDK();
            }
        });
    }

    //头像昵称管理类
    private ProfileInfoHelper mProfileInfoHelper;
    /**
     * Both handlers are empty, so profile results from ProfileInfoHelper are dropped.
     */
    class ProfileViewInter implements ProfileView{
        @Override
        public void updateUserInfo(int code, List<TIMUserProfile> profiles) {

        }

        @Override
        public void updateProfileInfo(TIMUserProfile profile) {

        }
    }

    /**
     * 启动avsdk
     */
    private void startAVSDK() {
        SxbLog.e(TAG, "startAVSDK ...");

        int sdkAppId = Constants.GET_SDK_APPID(mContext);

        // The AV config uses the id stored by getSign and the same app id and account type as the
        // IM login.
        QavsdkControl.getInstance().setAvConfig(sdkAppId, "" + Constants.ACCOUNT_TYPE, MySelfInfo.getInstance().getId());

        QavsdkControl.getInstance().startContext();
        // loginSucc reaches whichever of the login or publish views was passed to the constructor.
        if (mLoginView != null)
            mLoginView.loginSucc();
        if (mPublishView != null)
            mPublishView.loginSucc();
    }

    /**
     * 停止avsdk
     */
    public void stopAVSDK() {
        // Both logout paths reach this method, and only a LogoutView is told.
        QavsdkControl.getInstance().stopContext();
        if (mLogoutView != null)
            mLogoutView.logoutSucc();
    }

    @Override
    public void onDestory() {
        // After this, callbacks from requests still in flight find no views to notify.
        mLoginView = null;
        mLogoutView = null;
        mPublishView = null;
        mContext = null;
    }
}
