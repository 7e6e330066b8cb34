/*
 * Plain holder of device and app details: every value, including screen sizes and the SDK level,
 * is a public String with no accessors, so callers read and write the fields directly.
 */
package com.veldania.priritor.module;

public class PhoneInfo {
	
	public String phoneBrand;
	public String phoneModel;
	public String manufacture;
	public String product;
	public String phoneRelease;
	public String androidSdk;
	public String deviceId;
	public String imei;
	public String scrrenWidth;
	public String sreenHeight;
	public String cpuAbi;
	public String macAddress;
	public String phoneMemory;
	public String screenSize;
	public String appVersion;
	public String channelName;
	public String resLayout;
	public String resValues;
	public String resDrawable;

}
