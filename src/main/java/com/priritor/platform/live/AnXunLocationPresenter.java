/*
 * Tracks the device position with the AMap client and turns each new position into a traffic
 * lookup. Each fix that differs from the stored one is saved to shared preferences and sent as a
 * traffic request. On the response, the description segment naming the current street, or else the
 * overall evaluation, is uploaded with the position through the IM service and passed to the
 * registered listener. Failed fixes lengthen the polling interval in 5-second steps up to 30
 * seconds, and a fresh fix resets it to 5. A request error clears the stored coordinates so the
 * next fix counts as new.
 */
package com.priritor.platform.live;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.priritor.platform.module.AnXunTrafficInfo;
import com.priritor.platform.net.AnxunLiveTrafficRequest;
import com.zensarix.sdk.im.db.module.AnXunIMLocationBean;
import com.veldania.priritor.im.services.ImserviceHelp;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYSharedPreferences;
import com.veldania.priritor.utils.SYUserManager;
import com.veldania.priritor.utils.ToastUtilInTest;

public class AnXunLocationPresenter implements IVolleyResponse {

    private final Context mContext;
    private AMapLocationClient locationClient;
    private double mLongitude;
    private double mLatitude;
    private String mStreet,mDescription;
    private Handler mHandler = new Handler();
    private OnTrafficInfoListener mOnTrafficInfoListener;

    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            // A null location or a non-zero error code counts as a failure and backs off. A
            // successful fix with a latitude or longitude of exactly 0 is ignored and leaves the
            // interval unchanged.
            if (location != null) {
                if (location.getErrorCode() == 0) {
                    mStreet = location.getStreet();
                    double latitude = location.getLatitude();
                    double longitude = location.getLongitude();
                    if (latitude != 0 && longitude != 0) {
                        // A position within 1e-6 of the stored one in both coordinates is treated
                        // as unchanged, and no request is sent.
                        if (doubleIsEqual(mLatitude, latitude) && doubleIsEqual(mLongitude, longitude)) return;
                        mLatitude = latitude;
                        mLongitude = longitude;
                        // Resets the interval and reapplies the options, because the interval is
                        // read only when an option object is built.
                        intercalNum = 5;
                        locationClient.setLocationOption(getDefaultOption());
                        SYSharedPreferences.getInstance().putString("KEY_ADDRESS_SIGNIN", location.getAddress());
                        SYSharedPreferences.getInstance().putString("KEY_LAT", mLatitude + "");
                        SYSharedPreferences.getInstance().putString("KEY_LNG", mLongitude + "");
                        ToastUtilInTest.show(mContext,"经度："+ mLongitude + "  纬度："+mLatitude);
                        getTrafficRequest(mLatitude,mLongitude);
                        return;
                    }
                } else {
                    locationfialed();
                    return;
                }
            } else {
                locationfialed();
            }

        }
    };
    /**
     * Polling interval in seconds, read by getDefaultOption; it stays between 5 and 30.
     */
    int intercalNum = 5;

    public AnXunLocationPresenter(Context context) {
        mContext = context;
        initLocation();
        // Locating starts at construction, and only onDestroy stops it.
        startLocation();
    }

    private void locationfialed(){
        // Sequence on repeated failures: 5, 10, 15, 20, 25, 30, then it stays at 30. The options
        // are rebuilt each time to apply the new interval.
        if (intercalNum < 30) {
            intercalNum += 5;
        }
        locationClient.setLocationOption(getDefaultOption());
    }

    private void initLocation() {
        locationClient = new AMapLocationClient(mContext);
        locationClient.setLocationOption(getDefaultOption());
        locationClient.setLocationListener(locationListener);
    }

    private void startLocation() {
        locationClient.startLocation();
    }

    public void onDestroy() {
        locationClient.stopLocation();
        locationClient.onDestroy();
    }

    private AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption aMapLocationClientOption = new AMapLocationClientOption();
        aMapLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        aMapLocationClientOption.setGpsFirst(false);
        aMapLocationClientOption.setHttpTimeOut(30000);
        // Converts to milliseconds; 5 becomes 5000.
        aMapLocationClientOption.setInterval(intercalNum * 1000);
        aMapLocationClientOption.setNeedAddress(true);
        aMapLocationClientOption.setOnceLocation(false);
        aMapLocationClientOption.setOnceLocationLatest(false);
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        aMapLocationClientOption.setSensorEnable(false);
        return aMapLocationClientOption;
    }

    public void setOnTrafficInfoListener(OnTrafficInfoListener onTrafficInfoListener){
        mOnTrafficInfoListener = onTrafficInfoListener;
    }

    public interface OnTrafficInfoListener {
        void changeTrafficInfo(String description);
    }

    public boolean doubleIsEqual(double x, double y) {
        // The tolerance is a float literal widened to double and compared with the absolute
        // difference.
        if (Math.abs(x - y) < 0.000001f) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 卫星路况请求
     *
     * @param x 纬度
     * @param y 经度
     */
    public void getTrafficRequest(double x, double y) {
        // The request id is matched again in onHttpResponse and onHttpError; latitude is passed
        // first.
        AnxunLiveTrafficRequest request = new AnxunLiveTrafficRequest(70004, this);
        request.setParams(x, y);
        CMainHttp.getInstance().doRequest(request);
    }

    @Override
    public void onHttpStart(IRequest request) {

    }

    @Override
    public void onHttpResponse(IRequest request) {
        switch(request.getmId()){
            case 70004:
                AnXunTrafficInfo response = (AnXunTrafficInfo) request.getResponse();
                // Cleared on each response so that an earlier street match does not carry over.
                mDescription = "";
                String description = response.getTrafficinfo().getDescription();
                ToastUtilInTest.show(mContext,"路况："+description);
                if(!TextUtils.isEmpty(description) && !TextUtils.isEmpty(mStreet)){
                    // Splits on the full-width semicolon and keeps the first segment containing
                    // the street. Example: for "A road clear；B street busy" with street "B
                    // street", the second segment is chosen.
                    String[] split = description.split("；");
                    for (String s: split){
                        if(s.contains(mStreet)){
                            mDescription = s;
                            break;
                        }
                    }
                }
                if(TextUtils.isEmpty(mDescription)){
                    // Falls back to the overall evaluation when the description or street is empty
                    // or no segment matches.
                    mDescription = response.getTrafficinfo().getEvaluation().getDescription();
                }
                // The upload comes after mDescription is set, so it carries the chosen condition.
                uploadLocation();
                if(mOnTrafficInfoListener != null){
                    mOnTrafficInfoListener.changeTrafficInfo(mDescription);
                }
                break;
        }
    }

    private void uploadLocation(){
        AnXunIMLocationBean location = new AnXunIMLocationBean();
        location.setUid(Long.valueOf(SYUserManager.getInstance().getUserId()));
        // x holds latitude and y holds longitude, the same order as the traffic request.
        location.setX(mLatitude);//纬度
        location.setY(mLongitude);//经度
        location.setCondition(mDescription);
        ImserviceHelp.getInstance().im_location_upload(new Gson().toJson(location));
    }

    @Override
    public void onHttpError(IRequest request) {
        // Only the traffic request resets the coordinates.
        if (request.getmId() == 70004) {
            // Forget the stored position so the next fix sends the request again.
            mLatitude = 0;
            mLongitude = 0;
        }
    }
}
