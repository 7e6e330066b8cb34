package com.veldania.priritor.im.transfile;

import android.os.Environment;

import java.io.File;

/**
 * Where downloaded files are kept: a folder of the app on the external storage.
 */
public class FileDownloadService {

    private static final String SAVE_DIR = "priritor";

    /** The root of the external storage, with a trailing separator. */
    public static String getSDCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }

    /** The app's download folder, with a trailing separator. */
    public static String getSavePath() {
        String path = getSDCardPath() + SAVE_DIR + File.separator;
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return path;
    }
}
