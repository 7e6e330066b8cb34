// Stand-in for IDCardCamera (com.wildma.idcardcamera), which no registry here serves.
package com.wildma.idcardcamera.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Takes a photo of an ID card with the system camera and answers RESULT_CODE with the saved
 * image's path (read it with getImagePath). The request code is the card side/type asked for.
 */
public class CameraActivity extends Activity {
    public static final int RESULT_CODE = 0x12;
    public static final String TAKE_TYPE = "take_type";
    public static final String IMAGE_PATH = "image_path";

    private static final int REQUEST_CAPTURE = 1;

    public static void toCameraActivity(Activity activity, int type) {
        Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra(TAKE_TYPE, type);
        activity.startActivityForResult(intent, type);
    }

    public static String getImagePath(Intent data) {
        return data == null ? "" : data.getStringExtra(IMAGE_PATH);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (capture.resolveActivity(getPackageManager()) == null) {
                finish();
                return;
            }
            startActivityForResult(capture, REQUEST_CAPTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The stub saves the system camera's "data" extra, which Android gives as a small
        // thumbnail. The library instead shows its own camera screen with a card frame.
        if (requestCode == REQUEST_CAPTURE && resultCode == RESULT_OK && data != null
                && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
            Bitmap photo = (Bitmap) data.getExtras().get("data");
            File out = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(),
                    "idcard_" + getIntent().getIntExtra(TAKE_TYPE, 0) + "_" + System.currentTimeMillis() + ".jpg");
            try {
                FileOutputStream os = new FileOutputStream(out);
                try {
                    photo.compress(Bitmap.CompressFormat.JPEG, 95, os);
                } finally {
                    os.close();
                }
                setResult(RESULT_CODE, new Intent().putExtra(IMAGE_PATH, out.getAbsolutePath()));
            } catch (IOException e) {
                setResult(RESULT_CANCELED);
            }
        }
        finish();
    }
}
