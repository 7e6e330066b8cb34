/*
 * Copies a picture file into a named folder under the public Pictures directory, records it in the
 * MediaStore images table and asks the media scanner to scan it. saveImageToGallery runs these
 * steps in order: check the source, make the folder, copy through the private copy helper, insert
 * the row, then broadcast. It returns SAVE_FAIL at the first of the first three steps that fails.
 * A failed MediaStore insert does not fail the save, and nothing is kept between calls.
 */
package com.veldania.priritor.service;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Puts images into the device gallery.
 */
public class ImageManager {

    /**
     * The only two values saveImageToGallery returns.
     */
    public static final int SAVE_OK = 0;
    public static final int SAVE_FAIL = 1;

    /**
     * Copies source to the pictures folder's directory, named fileName + ".jpg", and adds it to the
     * gallery. Returns {@link #SAVE_OK} or {@link #SAVE_FAIL}.
     */
    public static int saveImageToGallery(Context context, String title, long dateTaken, String directory,
                                         String fileName, Location location, File source) {
        // A missing source fails before any folder is made.
        if (source == null || !source.exists()) {
            return SAVE_FAIL;
        }
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), directory);
        // mkdirs is tried only when the folder is absent, and a false result from it fails the
        // save.
        if (!dir.exists() && !dir.mkdirs()) {
            return SAVE_FAIL;
        }
        // ".jpg" is appended whatever the source's format, and an existing file of that name is
        // overwritten because FileOutputStream truncates it.
        File target = new File(dir, fileName + ".jpg");
        if (!copy(source, target)) {
            return SAVE_FAIL;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, title);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, target.getName());
        values.put(MediaStore.Images.Media.DATE_TAKEN, dateTaken);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.DATA, target.getAbsolutePath());
        // Read after the copy, so this is the number of bytes actually written.
        values.put(MediaStore.Images.Media.SIZE, target.length());
        if (location != null) {
            values.put(MediaStore.Images.Media.LATITUDE, location.getLatitude());
            values.put(MediaStore.Images.Media.LONGITUDE, location.getLongitude());
        }
        try {
            context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            // The file is written; the scan below still shows it in the gallery.
        }
        // Sent whether or not the insert above succeeded.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(target)));
        return SAVE_OK;
    }

    /**
     * Returns true once every byte is copied and false on any IOException; a failure partway
     * through leaves a partial target file behind.
     */
    private static boolean copy(File from, File to) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(from);
            out = new FileOutputStream(to);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            // Close errors are swallowed, so they never change the result already chosen.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException ignored) {
            }
        }
    }
}
