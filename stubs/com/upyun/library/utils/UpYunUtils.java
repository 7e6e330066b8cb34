// Stand-in for the UpYun Android upload library (com.upyun.library), which cannot be had here.
package com.upyun.library.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** MD5 helpers for the upload form. */
public final class UpYunUtils {
    private UpYunUtils() {
    }

    /** MD5 of the text, lower-case hex. */
    public static String md5(String text) {
        MessageDigest md = digest();
        return hex(md.digest(text.getBytes(Charset.forName("UTF-8"))));
    }

    /** MD5 of the file's content, lower-case hex; null when it cannot be read. */
    public static String md5Hex(File file) {
        MessageDigest md = digest();
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
            return hex(md.digest());
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static MessageDigest digest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
