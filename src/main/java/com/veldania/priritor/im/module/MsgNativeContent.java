package com.veldania.priritor.im.module;

/**
 * The content of a red packet message: the wishes (Base64 text), the coin type and the packet's open id.
 */
public class MsgNativeContent {

    private String text;
    private String payType;
    private String openId;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
