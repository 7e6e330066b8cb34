/*
 * Carries one live forecast entry for a list, adding image URLs, start time, host and reservation
 * ids and int flags to BaseListData through plain getters and setters. The only setter with logic
 * is setCurrentTime, which swaps a non-positive server time for the device clock.
 */
package com.veldania.priritor.module.listmodule;

public class LiveForecastBean extends BaseListData {

	private String url;

	private String bigImgUrl;

	// 是否是v+用户 1：是 ,0 否
	private int isHost;

	/**
	 * 直播时间
	 */
	private long beginTime;

	/**
	 * 1:有预约按钮，2：无预约按钮(主持人，报名结束，或已预约，或已看回放结束）
	 */
	private int userForeshowStatus;

	/**
	 * V+用户的ID
	 */
	private long hostId;

	/**
	 * 新的预约ID，对应老直播的ID
	 */
	private long liveForeshowId;

	/** 尺图的宽高比 **/
	private int imgRatio;
	
	/**
	 * Holds the default 0 until setCurrentTime runs, and is above zero after that.
	 */
	private long serverCurrentTime;
	
	// 是否需要输入口令 0表示不需要输入口令 1表示需要输入口令
	private int needPassword;
	
	// 付费直播标识
	private int chargeType;

	
	public int getChargeType() {
		return chargeType;
	}

	public void setChargeType(int chargeType) {
		this.chargeType = chargeType;
	}

	/**
	 * Despite the is-prefix, this returns the raw int flag (1 or 0 per the field comment), so
	 * callers compare it to 1 rather than test it as a boolean.
	 */
	public int isHost() {
		return isHost;
	}

	public void setHost(int isHost) {
		this.isHost = isHost;
	}

	public String getBigImgUrl() {
		return bigImgUrl;
	}

	public void setBigImgUrl(String bigImgUrl) {
		this.bigImgUrl = bigImgUrl;
	}

	/**
	 * Kept as an int, so only whole-number ratios fit; a ratio of 1.5 cannot be stored.
	 */
	public int getImgRatio() {
		return imgRatio;
	}

	public void setImgRatio(int imgRatio) {
		this.imgRatio = imgRatio;
	}

	public long getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(long beginTime) {
		this.beginTime = beginTime;
	}

	public int getUserForeshowStatus() {
		return userForeshowStatus;
	}

	public void setUserForeshowStatus(int userForeshowStatus) {
		this.userForeshowStatus = userForeshowStatus;
	}

	public long getHostId() {
		return hostId;
	}

	public void setHostId(long hostId) {
		this.hostId = hostId;
	}

	public long getLiveForeshowId() {
		return liveForeshowId;
	}

	public void setLiveForeshowId(long liveForeshowId) {
		this.liveForeshowId = liveForeshowId;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public long getServerCurrentTime() {
		return serverCurrentTime;
	}

	// Falls back to the local clock when no valid server time is given
	public void setCurrentTime(long currentTime) {
		// Zero and negative values both take the fallback: 0 becomes the current epoch
		// milliseconds, while 1 is kept as is.
		if (currentTime <= 0) {
			currentTime = System.currentTimeMillis();
		}
		this.serverCurrentTime = currentTime;
	}

	public int getNeedPassword() {
		return needPassword;
	}

	public void setNeedPassword(int needPassword) {
		this.needPassword = needPassword;
	}

	
}
