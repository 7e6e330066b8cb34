package com.veldania.priritor.live.presenters.viewinface;

import com.tencent.TIMUserProfile;

import java.util.List;

/**
 * Receives instant-messaging profile lookups.
 */
public interface ProfileView {

    void updateProfileInfo(TIMUserProfile profile);

    void updateUserInfo(int requestCode, List<TIMUserProfile> profiles);
}
