/*
 * Carries a prepayment reply's code, message and stream id as plain get/set fields; code is a
 * primitive int, so an instance never given a code reports 0.
 */
package com.veldania.priritor.module;

/**
 * The reply to a prepayment: its code, message and stream id.
 */
public class PostPayStatusInfo implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private int code;
    private String msg;
    private String stream_id;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public String getStream_id() { return stream_id; }
    public void setStream_id(String stream_id) { this.stream_id = stream_id; }
}
