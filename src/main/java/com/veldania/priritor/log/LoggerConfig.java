/*
 * Holds the settings that initLogger reads: whether to print to logcat, whether to write to a
 * file, and that file's name. The values are fixed when the object is built, since there are no
 * setters.
 */
package com.veldania.priritor.log;

public class LoggerConfig {

    private boolean mIsShown;
    private boolean mIsWrite;
    private String mWriteFileName;

    public LoggerConfig(boolean mIsShown, boolean mIsWrite,
                        String mWriteFileName) {
        super();
        this.mIsShown = mIsShown;
        this.mIsWrite = mIsWrite;
        this.mWriteFileName = mWriteFileName;
    }

    public boolean ismIsShown() {
        return mIsShown;
    }

    public boolean ismIsWrite() {
        return mIsWrite;
    }

    public String getmWriteFileName() {
        return mWriteFileName;
    }


}
