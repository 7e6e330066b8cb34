/*
 * Decides whether the front or back camera image must be flipped on this device by matching
 * "MANUFACTURER MODEL" (each part trimmed, joined by one space) against a string-array resource.
 * Only a true result is cached in a static flag; a false one rereads the resource and logs again
 * on every call.
 */
package com.veldania.priritor.live.utils;

import android.content.Context;
import android.os.Build;

import com.veldania.priritor.live.R;

import java.util.Arrays;

public class FitSpecificallyModelUtils {
    private static final String TAG = FitSpecificallyModelUtils.class.getName();

    private static boolean frontNeedTurnOver;

    public static boolean frontCameraNeedTurnOver(Context context) {
        if(frontNeedTurnOver){
            return true;
        }
        String[] frontCameraNeedTurnOver = context.getResources().getStringArray(R.array.front_camera_need_turnover);
        String device = Build.MANUFACTURER.trim() + " " + Build.MODEL.trim();
        SxbLog.e(TAG, "frontCameraNeedTurnOver device:" + device);
        // List.contains compares with equals, so the match is exact and case-sensitive.
        frontNeedTurnOver = Arrays.asList(frontCameraNeedTurnOver).contains(Build.MANUFACTURER.trim() + " " + Build.MODEL.trim());
        return frontNeedTurnOver;
    }

    private static boolean backNeedTurnOver;

    public static boolean backCameraNeedTurnOver(Context context) {
        // Once true, the flag stays true for the life of the process.
        if(backNeedTurnOver){
            return true;
        }
        String[] options = context.getResources().getStringArray(R.array.back_camera_need_turnover);
        String device = Build.MANUFACTURER.trim() + " " + Build.MODEL.trim();
        SxbLog.e(TAG, "backCameraNeedTurnOver device:" + device);
        backNeedTurnOver = Arrays.asList(options).contains(Build.MANUFACTURER.trim() + " " + Build.MODEL.trim());
        return backNeedTurnOver;
    }
}
