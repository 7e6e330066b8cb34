/*
 * Scores the device as low (1), mid (2) or high (3) end by averaging three 1–3 sub-scores: CPU max
 * frequency, available memory and Android major version, read through DeviceInfo and Build. Each
 * sub-score method falls back to 2 when its reading is zero, empty or exactly on a boundary, so an
 * unknown reading pulls the average toward mid. getUserRole is separate and picks a default role
 * string from LiveInit.isHostLive().
 */
package com.veldania.priritor.live.utils;

import com.veldania.priritor.net.DeviceInfo;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.veldania.priritor.live.LiveInit;

public class DevicesLevelUtils {

    public static int devicesDefaultLevel = 0;
    public static String devicesDefaultUsrRole;


    /**
     * 获取用户角色
     */
    public static String getUserRole(int role) {
      String  userRole    = "";

        if (LiveInit.isHostLive()){
            userRole = "hdefault";
        }else{
            userRole = "udefault";
        }
        // Every role, listed or not, ends with the value already set above: hdefault when LiveInit
        // reports host live, else udefault; case 2 runs on into case 3, which sets the same value.
        switch (role) {
            case 1:
                if (LiveInit.isHostLive()){
                    userRole = "hdefault";
                }else{
                    userRole = "udefault";
                }

                break;
            case 2:
                if (LiveInit.isHostLive()){
                    userRole = "hdefault";
                }else{
                    userRole = "udefault";
                }
            case 3:
                if (LiveInit.isHostLive()){
                    userRole = "hdefault";
                }else{
                    userRole = "udefault";
                }

                break;


        }
        return userRole;
    }

    /**
     * 获取设备评分 1低端机 2中端机 3高端机
     */
    public static int getDevicesLevel(Context context) {

        int devicesScore;
        int cpuFreqLevel = getCpuFreqLevel();
        Log.e("devicesLevel", "cpuFreqLevel:" + cpuFreqLevel);

        int avilMemoryLevel = getAvailMemoryLevel(context);
        Log.e("devicesLevel", "availMemoryLevel:" + avilMemoryLevel);

        int systemVersionLevel = getSystemVersionLevel();
        Log.e("devicesLevel", "systemVersionLevel:" + systemVersionLevel);

        // Each sub-score is 1–3, so the sum is an integer from 3 to 9 and the average can only be
        // 1, 1.33, 1.67, 2, 2.33, 2.67 or 3; e.g. 1+1+2=4 gives 1.33 and scores 1, while 3+3+1=7
        // gives 2.33 and scores 3.
        float devicesAverage = (float) (avilMemoryLevel +
                cpuFreqLevel


                +
                systemVersionLevel) / (float) 3;

        if (devicesAverage < 1.5) {
            devicesScore = 1;
        } else if (devicesAverage > 1.5 && devicesAverage < 2) {
            devicesScore = 2;
        } else if (devicesAverage > 2) {
            devicesScore = 3;
        } else {
            devicesScore = 2;
        }

        return devicesScore;
    }

    /**
     * CPU主线频率判断
     */
    public static int getCpuFreqLevel() {
        int cpuMaxFreq = DeviceInfo.getCPUMaxFreqKHz();
        if (cpuMaxFreq == 0) {
            return 2;//默认为2分吧
        }
        // Converts kHz to GHz, e.g. 1,800,000 kHz becomes 1.8 and scores 2; exactly 1.3 or 2.6
        // matches no branch and ends at the default 2.
        float currntCpuFreq = cpuMaxFreq / 1000f / 1000f;

        if (currntCpuFreq < 1.3f) {
            return 1;
        } else if (currntCpuFreq > 1.3f && currntCpuFreq < 2.6f) {
            return 2;
        } else if (currntCpuFreq > 2.6f) {
            return 3;
        }
        return 2;
    }

    /**
     * 获取安卓版本分数
     */
    public static int getSystemVersionLevel() {
        String versionRelease = Build.VERSION.RELEASE;
        // Only the major version is kept, so "5.1.1" becomes "5" and scores 2, and version 6 or
        // newer scores 3. Any other version falls through to 2.
        int dotIndex = versionRelease.indexOf('.');
        versionRelease = dotIndex >= 0 ? versionRelease.substring(0, dotIndex) : versionRelease;
        if (!TextUtils.isEmpty(versionRelease)) {
            // Throws NumberFormatException if the major part is not a plain integer; versions
            // below 4 end at the default.
            int version = Integer.parseInt(versionRelease);
            if (4 == version) {
                return 1;
            } else if (5 == version) {
                return 2;
            } else if (version >= 6) {
                return 3;
            }
        }
        return 2;
    }

    /**
     * 获取可用内存分数
     */
    public static int getAvailMemoryLevel(Context context) {
        long memory = DeviceInfo.getAvailMemory(context) ;
        if (memory == 0) {
            return 2;
        }
        // Exactly 512 or 1024 matches no branch and returns 2; the unit is whatever
        // DeviceInfo.getAvailMemory reports.
        if (memory < 512)
            return 1;
        else if (memory > 512 && memory < 1024)
            return 2;
        else if (memory > 1024)
            return 3;
        return 2;
    }
}
