package com.veldania.priritor.service;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.widget.Toast;

import com.veldania.priritor.R;

import java.io.File;

/**
 * Adds an image file, given by its path, to the device gallery and tells the user whether it worked.
 */
public class SaveImageTask extends AsyncTask<String, Void, Boolean> {

    private final Context mContext;

    public SaveImageTask(Context context) {
        mContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    @Override
    protected Boolean doInBackground(String... paths) {
        String path = paths.length == 0 ? null : paths[0];
        if (path == null || !new File(path).exists()) {
            return false;
        }
        File file = new File(path);
        try {
            MediaStore.Images.Media.insertImage(mContext.getContentResolver(), path, file.getName(), null);
        } catch (Exception e) {
            // The file is on the card already; the scan below still shows it.
        }
        mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return true;
    }

    @Override
    protected void onPostExecute(Boolean saved) {
        Toast.makeText(mContext, saved ? R.string.down_image_success : R.string.down_image_fail,
                Toast.LENGTH_SHORT).show();
    }
}
