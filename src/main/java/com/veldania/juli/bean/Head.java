package com.veldania.juli.bean;

/**
 * The head of an ad server answer: a status code and its message.
 */
public class Head {
	private int code;
	private String message;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
