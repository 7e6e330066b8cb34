package com.veldania.priritor.module;

/**
 * A label with the package of the app behind it (e.g. a map app); the package may be empty.
 */
public class PackageInfoMap implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String applicationName;
    private String packageName;

    public PackageInfoMap() {
    }

    public PackageInfoMap(String applicationName, String packageName) {
        this.applicationName = applicationName;
        this.packageName = packageName;
    }

    public String getApplicationName() { return applicationName; }
    public void setApplicationName(String applicationName) { this.applicationName = applicationName; }
    public String getPackageName() { return packageName; }
    public void setPackageName(String packageName) { this.packageName = packageName; }
}
