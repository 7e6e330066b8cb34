package com.veldania.priritor.activeshow.util;

/**
 * Thin access to the logged-in user for the activeshow pages; the user data itself is kept by
 * {@link com.veldania.priritor.utils.SYUserManager}.
 */
public class SYUserManager {

    private static SYUserManager instance;

    public static synchronized SYUserManager getInstance() {
        if (instance == null) {
            instance = new SYUserManager();
        }
        return instance;
    }

    private SYUserManager() {
    }

    public String getUserName() {
        return com.veldania.priritor.utils.SYUserManager.getInstance().getUserName();
    }
}
