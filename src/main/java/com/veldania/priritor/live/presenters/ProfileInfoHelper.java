/*
 * Changes the user's own nick name and picture through TIMFriendshipManager, mirrors each into
 * MySelfInfo only after the server accepts it, and fetches the own profile for the ProfileView.
 * Failures are only logged; neither the view nor the caller learns about them.
 */
package com.veldania.priritor.live.presenters;

import com.tencent.TIMCallBack;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;
import com.veldania.priritor.live.model.MySelfInfo;
import com.veldania.priritor.live.presenters.viewinface.ProfileView;
import com.veldania.priritor.live.utils.SxbLog;

/**
 * Writes the user's own IM profile (nick name, picture) and reads it back into the view.
 */
public class ProfileInfoHelper {
    private static final String TAG = ProfileInfoHelper.class.getSimpleName();
    private ProfileView mView;

    public ProfileInfoHelper(ProfileView view) {
        this.mView = view;
    }

    /**
     * MySelfInfo keeps the old nick name until onSuccess runs, so a failed change leaves the local
     * name matching the server's.
     */
    public void setMyNickName(final String nickName) {
        TIMFriendshipManager.getInstance().setNickName(nickName, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                SxbLog.e(TAG, "setMyNickName failed: " + code + " " + desc);
            }

            @Override
            public void onSuccess() {
                MySelfInfo.getInstance().setNickname(nickName);
            }
        });
    }

    /**
     * Same pattern as setMyNickName: the avatar url reaches MySelfInfo only on success.
     */
    public void setMyAvator(final String url) {
        TIMFriendshipManager.getInstance().setFaceUrl(url, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                SxbLog.e(TAG, "setMyAvator failed: " + code + " " + desc);
            }

            @Override
            public void onSuccess() {
                MySelfInfo.getInstance().setAvatar(url);
            }
        });
    }

    /**
     * Reads the own profile back and hands it to the view; the two values are only logged with the
     * request.
     */
    public void setUserInfo(String key, String value) {
        SxbLog.i(TAG, "setUserInfo " + key + "=" + value);
        TIMFriendshipManager.getInstance().getSelfProfile(new TIMValueCallBack<TIMUserProfile>() {
            @Override
            public void onError(int code, String desc) {
                // An error here leaves the view without an update and the caller uninformed.
                SxbLog.e(TAG, "getSelfProfile failed: " + code + " " + desc);
            }

            @Override
            public void onSuccess(TIMUserProfile profile) {
                // Guards against a ProfileView given as null to the constructor, since mView is
                // never reassigned.
                if (mView != null) {
                    mView.updateProfileInfo(profile);
                }
            }
        });
    }
}
