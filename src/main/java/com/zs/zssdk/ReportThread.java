package com.zs.zssdk;

import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.provider.Settings;

import com.google.gson.Gson;
import com.zs.zssdk.SdkData.BaseData;
import com.zs.zssdk.SdkData.EventData;
import com.zs.zssdk.SdkData.PageData;
import com.zs.zssdk.SdkData.PhoneInfo;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stores the phone's facts for this user, then, when a network is up, sends every kind of stored
 * record (at most 10 of each) encoded by PayloadEncoder to the report address. Records are
 * removed only after the server answers 200, so unsent ones go with the next report.
 */
public class ReportThread extends Thread {

    private final Context context;
    private final String appKey;
    private final String userid;

    public ReportThread(Context context, String appKey, String userid) {
        this.context = context;
        this.appKey = appKey;
        this.userid = userid;
    }

    @Override
    public void run() {
        try {
            SdkCore.open(context);
            DeviceInfo2.saveUserId(context, userid);
            SdkStorage storage = new SdkStorage();
            storage.insertPhoneInfo(collectPhoneInfo());
            if (!DeviceInfo2.isNetworkAvailable(context)) {
                return;
            }
            List<PhoneInfo> phones = storage.queryPhoneInfos();
            List<BaseData> bases = storage.queryBaseInfos();
            List<EventData> events = storage.queryEventInfos();
            List<PageData> pages = storage.queryPageInfos();
            Map<String, Object> payload = new HashMap<String, Object>();
            if (phones != null) payload.put("phone", phones);
            if (bases != null) payload.put("base", bases);
            if (events != null) payload.put("event", events);
            if (pages != null) payload.put("page", pages);
            if (payload.isEmpty()) {
                return;
            }
            byte[] body = new PayloadEncoder().encode(new Gson().toJson(payload).getBytes("UTF-8"));
            if (post(body)) {
                if (phones != null) storage.deleteOldPhoneInfos();
                if (bases != null) storage.deleteOldBaseInfos();
                if (events != null) storage.deleteOldEventInfos();
                if (pages != null) storage.deleteOldPageInfos();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private PhoneInfo collectPhoneInfo() {
        PhoneInfo info = new PhoneInfo();
        String deviceId = DeviceInfo2.getDeviceId(context);
        info.setVer(SdkCore.DATA_VERSION);
        info.setAi(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        info.setBd(Build.BRAND);
        info.setCpu(Build.CPU_ABI);
        info.setMd(Build.MODEL);
        info.setMf(Build.MANUFACTURER);
        info.setDp(Build.DISPLAY);
        info.setPd(Build.PRODUCT);
        info.setRes(DeviceInfo2.getScreenResolution(context));
        info.setSv(Build.VERSION.RELEASE);
        info.setIm(deviceId);
        info.setNb(DeviceInfo2.getPhoneNumber(context));
        info.setMc(DeviceInfo2.getMacAddress(context));
        info.setNwt(DeviceInfo2.getNetworkType(context));
        Location location = DeviceInfo2.getLastLocation(context);
        if (location != null) {
            info.setLat(String.valueOf(location.getLatitude()));
            info.setLng(String.valueOf(location.getLongitude()));
        }
        info.setIp(DeviceInfo2.getIpAddress2(context));
        info.setAk(appKey);
        info.setAv(DeviceInfo2.getVersionName(context));
        info.setAvc(DeviceInfo2.getVersionCode(context));
        info.setCl(channel());
        info.setUi(userid);
        info.setLt(DeviceInfo2.getTimestamp(context, false));
        info.setDi(deviceId);
        info.setTz(DeviceInfo2.getTimeZoneName());
        info.setOs("android");
        info.setCty(DeviceInfo2.getCountry());
        info.setLgg(DeviceInfo2.getLanguage());
        info.setPn(DeviceInfo2.getPackageName(context));
        info.setSdkt(SdkCore.SDK_TYPE);
        info.setSdkv(SdkCore.SDK_VERSION);
        return info;
    }

    /** The channel from the manifest, null when the app names none. */
    private String channel() {
        try {
            return DeviceInfo2.getChannel(context);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private boolean post(byte[] body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(SdkCore.getReportUrl()).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            int code = conn.getResponseCode();
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            if (in != null) {
                in.close();
            }
            return code == HttpURLConnection.HTTP_OK;
        } finally {
            conn.disconnect();
        }
    }
}
