package com.veldania.priritor.utils;

import android.app.Activity;

import com.veldania.priritor.circle.model.TaskCenterInfo;

public class UserInfoUtils {
    /** The activity on top, or null when none is open. */
    public static Activity getActivity() {
        return VeldaNiaActivityMgr.getInstance().getLastActivity();
    }

    /** Opens the guide page the server asked for after sign-in (to complete the user's profile). */
    public static void jumpToFillUser(TaskCenterInfo info) {
        Activity activity = getActivity();
        if (activity == null || info == null || StringUtils.isEmpty(info.getGuide_url())) {
            return;
        }
        IntentUtil.gotoWeb(activity, info.getGuide_url(), "interactWeb");
    }
}
