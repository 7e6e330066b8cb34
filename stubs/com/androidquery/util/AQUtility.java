// Stand-in for android-query (com.androidquery), in the project-modified form its callers use, which no registry here serves.
package com.androidquery.util;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class AQUtility {
    /** The file, in the root of external storage, that holds the device's validation number. */
    public static final String VALI_NO_FILE = "valiNo";

    private AQUtility() {
    }

    /** The validation number stored on the device, trimmed; "" when there is none. */
    public static String readValiNoFile() {
        File f = new File(Environment.getExternalStorageDirectory(), VALI_NO_FILE);
        if (!f.isFile()) {
            return "";
        }
        InputStream in = null;
        try {
            in = new FileInputStream(f);
            byte[] data = new byte[(int) f.length()];
            int off = 0;
            int n;
            while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
                off += n;
            }
            return new String(data, 0, off, "UTF-8").trim();
        } catch (IOException e) {
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
