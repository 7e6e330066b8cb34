package com.veldania.juli.bean;

/**
 * Answer of the ad switch: code 1 means adverts are on for the asked position.
 */
public class AdSwitchInfo {
	private int code;
	private String msg;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
