/*
 * Holds the label, package name and version of one installed app. It is filled either by the
 * four-argument constructor or by the no-argument constructor followed by the setters.
 */
package com.veldania.priritor.module;

/**
 * One app installed on the device: its label, package and version.
 */
public class AppData {

    private String appName;
    private String packageName;
    private String versionName;
    private int versionCode;

    /**
     * Leaves every field at its default (null strings, versionCode 0) until the setters run.
     */
    public AppData() {
    }

    /**
     * Copies the four values as given, with no checks, so null names are kept.
     */
    public AppData(String appName, String packageName, String versionName, int versionCode) {
        this.appName = appName;
        this.packageName = packageName;
        this.versionName = versionName;
        this.versionCode = versionCode;
    }

    public String getAppName() { return appName; }
    public void setAppName(String appName) { this.appName = appName; }
    public String getPackageName() { return packageName; }
    public void setPackageName(String packageName) { this.packageName = packageName; }
    public String getVersionName() { return versionName; }
    public void setVersionName(String versionName) { this.versionName = versionName; }
    public int getVersionCode() { return versionCode; }
    public void setVersionCode(int versionCode) { this.versionCode = versionCode; }
}
