/*
 * Reply about a gift. Alongside BaseResponse's head data, it holds an int status, the gift's info,
 * a HostInfocharmCount kept as anchorInfo, and the user's counts as a UserInfosybCount. The
 * constructor only forwards the JSON, so all four fields stay null or 0 until set.
 */
package com.veldania.priritor.live.net.resp;

import com.veldania.priritor.live.model.UserInfosybCount;
import com.veldania.priritor.live.model.GiftInfo;
import com.veldania.priritor.live.model.HostInfocharmCount;
import java.io.Serializable;
import com.google.gson.JsonObject;
import com.veldania.priritor.live.net.BaseResponse;

public class LiveGiftRewordStatus extends BaseResponse implements Serializable {

    /**
     * Separate from getHeadStatus(), and nothing here links the two.
     */
    private int status;
    private GiftInfo giftInfo;
    /**
     * The field is named anchorInfo while its type is HostInfocharmCount, and its getter and
     * setter follow the field name.
     */
    private HostInfocharmCount anchorInfo;
    /**
     * Its counts are floats, so amounts carry float's precision limits.
     */
    private UserInfosybCount userInfo;

    public LiveGiftRewordStatus(JsonObject element) {
        super(element);
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public GiftInfo getGiftInfo() {
        return giftInfo;
    }

    public void setGiftInfo(GiftInfo giftInfo) {
        this.giftInfo = giftInfo;
    }

    public HostInfocharmCount getAnchorInfo() {
        return anchorInfo;
    }

    public void setAnchorInfo(HostInfocharmCount anchorInfo) {
        this.anchorInfo = anchorInfo;
    }

    public UserInfosybCount getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfosybCount userInfo) {
        this.userInfo = userInfo;
    }
}
