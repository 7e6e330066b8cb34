/*
 * Builds the logistics user-authentication request in four shapes: personal, company, driver, and
 * adding a vehicle. Each shape starts with the current user's id and name from SYUserManager. The
 * first three fill the fourteen-field setParams and pass "" for fields their role lacks. The
 * vehicle shape switches the URL to the car-add endpoint and sends only car fields. send covers
 * the lightest case, posting just the user fields and a user type.
 */
package com.priritor.special.net;

import com.veldania.priritor.module.User;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYUserManager;

public class LogisticsUserAuthReq extends BaseUrlRequest {

    public String url;

    public LogisticsUserAuthReq(int getLogisticsApplyIdentifyType, IVolleyResponse iVolleyResponse) {
        super(getLogisticsApplyIdentifyType, iVolleyResponse);
        // This is the default endpoint; the six-argument setDriverParams replaces it.
        url = getYunTongHost() + "userapi/userAuth";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setUserParams(String user_role, String user_type, String card_photo, String
            realname, String card_number) {
        setLocalParams();
        // The empty strings stand for the company and vehicle fields, so every key is still handed
        // to addParams.
        setParams(user_role, user_type, card_photo, realname, card_number, "", "", "", "", "", "",
                "", "", "");
    }

    public void setCompanyParams(String user_role, String user_type, String card_photo, String
            realname, String card_number, String bussiness_image, String company_name, String
            company_address) {
        setLocalParams();
        // Only the vehicle fields are blank here; the business image, company name and company
        // address are carried through.
        setParams(user_role, user_type, card_photo, realname, card_number, bussiness_image,
                company_name, company_address, "", "", "", "", "", "");
    }

    public void setDriverParams(String user_role, String user_type, String card_photo, String
            realname, String card_number, String drving_license, String car_number, String
            car_type, String car_long, String car_load, String car_brand) {
        setLocalParams();
        // The company fields are blank, and the licence and vehicle fields fill the last six slots
        // in the order setParams expects.
        setParams(user_role, user_type, card_photo, realname, card_number, "", "", "",
                drving_license
                , car_number, car_type, car_long, car_load, car_brand);
    }

    public void setDriverParams(String drving_license, String car_number, String car_type, String
            car_long, String car_load, String car_brand) {
        // This overwrites url so the request goes to userapi/doUserCarAdd. Because getUrl reads
        // the field, this call must happen before the request is handed to CMainHttp.
        url = getYunTongHost() + "userapi/doUserCarAdd";
        setLocalParams();
        addParams("drving_license", drving_license);
        addParams("car_number", car_number);
        addParams("car_type", car_type);
        addParams("car_long", car_long);
        addParams("car_load", car_load);
        addParams("car_brand", car_brand);
    }

    /**
     * Argument order must match the key order below. Every value is a plain String, so a swap
     * would compile but send values under the wrong keys.
     */
    public void setParams(String user_role, String user_type, String card_photo, String realname,
                          String card_number, String bussiness_image, String company_name, String
                                  company_address, String drving_license, String car_number,
                          String car_type, String car_long, String car_load, String car_brand) {
        setLocalParams();
        addParams("user_role", user_role);
        addParams("user_type", user_type);
        addParams("card_photo", card_photo);
        addParams("realname", realname);
        addParams("card_number", card_number);
        addParams("bussiness_image", bussiness_image);
        addParams("company_name", company_name);
        addParams("company_address", company_address);
        addParams("drving_license", drving_license);
        addParams("car_number", car_number);
        addParams("car_type", car_type);
        addParams("car_long", car_long);
        addParams("car_load", car_load);
        addParams("car_brand", car_brand);
    }

    public void setLocalParams() {
        // getUser must return a user, because a null user makes the next line throw. userId() is
        // turned into a string by concatenation with "".
        User user = SYUserManager.getInstance().getUser();
        addParams("user_id", user.userId() + "");
        addParams("user_name", user.userName());
    }

    public static void send(IVolleyResponse iVolleyResponse, String userType) {
        LogisticsUserAuthReq request = new LogisticsUserAuthReq(37001, iVolleyResponse);
        // Only user_id, user_name and user_type are sent on this path; none of the role setters is
        // used.
        request.setLocalParams();
        request.addParams("user_type", userType);
        CMainHttp.getInstance().doRequest(request);
    }
}
