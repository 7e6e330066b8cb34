// Stand-in for the DLNA screen-casting library (com.ykbjson.lib.screening), which cannot be had here.
package com.ykbjson.lib.screening;

/** Screen casting; no casting service is part of this build, so no screen is ever found. */
public final class DLNAManager {
    private static DLNAManager instance;

    private DLNAManager() {
    }

    public static synchronized DLNAManager getInstance() {
        if (instance == null) {
            instance = new DLNAManager();
        }
        return instance;
    }

    public void destroy() {
        synchronized (DLNAManager.class) {
            instance = null;
        }
    }
}
