/*
 * Plain holder for one float, sybCount, which is read and written through its getter and setter.
 */
package com.veldania.priritor.live.model;

public class WatchInfo{
	private float sybCount;

	public float getSybCount() {
		return sybCount;
	}

	public void setSybCount(float sybCount) {
		this.sybCount = sybCount;
	}
}
