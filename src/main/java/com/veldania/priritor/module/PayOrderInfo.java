/*
 * Holds the figures of a pay order as six floats plus one boolean flag, each set and read through
 * a plain accessor with no checks or derived values. It extends ResponseObject, so it also carries
 * whatever that type holds.
 */
package com.veldania.priritor.module;

public class PayOrderInfo extends ResponseObject {
	private float lmb_count;
	private float benbi_count;
	private boolean code;
	private float lmb_amount;
	private float benbi_amount;
	private float rmb_amount;
	private float order_amount;
	public float getLmb_count() {
		return lmb_count;
	}
	public void setLmb_count(float lmb_count) {
		this.lmb_count = lmb_count;
	}
	public float getBenbi_count() {
		return benbi_count;
	}
	public void setBenbi_count(float benbi_count) {
		this.benbi_count = benbi_count;
	}
	/**
	 * The boolean accessor uses the is-prefix, so JavaBeans tooling sees the property as code.
	 */
	public boolean isCode() {
		return code;
	}
	public void setCode(boolean code) {
		this.code = code;
	}
	public float getLmb_amount() {
		return lmb_amount;
	}
	public void setLmb_amount(float lmb_amount) {
		this.lmb_amount = lmb_amount;
	}
	public float getBenbi_amount() {
		return benbi_amount;
	}
	public void setBenbi_amount(float benbi_amount) {
		this.benbi_amount = benbi_amount;
	}
	public float getRmb_amount() {
		return rmb_amount;
	}
	public void setRmb_amount(float rmb_amount) {
		this.rmb_amount = rmb_amount;
	}
	public float getOrder_amount() {
		return order_amount;
	}
	public void setOrder_amount(float order_amount) {
		this.order_amount = order_amount;
	}

}
