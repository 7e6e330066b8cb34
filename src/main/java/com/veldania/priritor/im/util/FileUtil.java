package com.veldania.priritor.im.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Files of the IM screens. */
public class FileUtil {

    /** Folder for saved pictures: Pictures on the external storage. */
    public static File getImageDir() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** Saves the bitmap as PNG under the pictures folder; returns the file's path, or null on failure. */
    public static String saveImg(Bitmap bitmap, String fileName) {
        if (bitmap == null) {
            return null;
        }
        File file = new File(getImageDir(), fileName);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                return null;
            }
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
