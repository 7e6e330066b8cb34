/*
 * Serializable pair of strings, latestTime and hasDataArea, with plain getters and setters; both
 * stay null until set, and nothing here parses or checks them.
 */
package com.veldania.priritor.ydypt.module;

import java.io.Serializable;

/**
 * 九宫格页面的最后更新时间(毫秒时间戳字符串); hasDataArea 为 "1" 时页面有数据区
 */
public class SudoKuUpdateTime implements Serializable {
    private String latestTime;
    /**
     * Kept as a String, so callers compare it with "1" rather than test a boolean.
     */
    private String hasDataArea;

    public String getLatestTime() {
        return latestTime;
    }

    public void setLatestTime(String latestTime) {
        this.latestTime = latestTime;
    }

    public String getHasDataArea() {
        return hasDataArea;
    }

    public void setHasDataArea(String hasDataArea) {
        this.hasDataArea = hasDataArea;
    }
}
