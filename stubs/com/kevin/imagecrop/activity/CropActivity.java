// Stand-in for the kevin image-crop library's activity (com.kevin.imagecrop), which no registry here serves.
package com.kevin.imagecrop.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.kevin.crop.UCrop;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crops without asking: the centre of the image at the requested aspect ratio, scaled down to the
 * maximum size, saved as JPEG to the output (and extra output) address. Answers RESULT_OK with the
 * addresses, or UCrop.RESULT_ERROR with the error.
 */
public class CropActivity extends Activity {
    /**
     * The library's activity shows the image so the user can frame the crop before it answers;
     * this one decodes, crops, writes and calls finish() all within onCreate, so it answers at
     * once and never waits for the user.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        Uri input = in.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri output = in.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        Uri outputExtra = in.getParcelableExtra(UCrop.EXTRA_OUTPUT_EXTRA_URI);
        try {
            Bitmap src = decode(input);
            Bitmap cropped = crop(src, in.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0),
                    in.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0),
                    in.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0), in.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0));
            write(cropped, output);
            if (outputExtra != null) {
                write(cropped, outputExtra);
            }
            Intent result = new Intent();
            result.putExtra(UCrop.EXTRA_OUTPUT_URI, output);
            result.putExtra(UCrop.EXTRA_OUTPUT_EXTRA_URI, outputExtra);
            setResult(RESULT_OK, result);
        } catch (IOException | RuntimeException e) {
            Intent result = new Intent();
            result.putExtra(UCrop.EXTRA_ERROR, e);
            setResult(UCrop.RESULT_ERROR, result);
        }
        finish();
    }

    private Bitmap decode(Uri uri) throws IOException {
        InputStream s = getContentResolver().openInputStream(uri);
        if (s == null) {
            throw new IOException("cannot open " + uri);
        }
        try {
            Bitmap b = BitmapFactory.decodeStream(s);
            if (b == null) {
                throw new IOException("not an image: " + uri);
            }
            return b;
        } finally {
            s.close();
        }
    }

    private static Bitmap crop(Bitmap src, float ratioX, float ratioY, int maxW, int maxH) {
        int w = src.getWidth();
        int h = src.getHeight();
        if (ratioX > 0 && ratioY > 0) {
            float want = ratioX / ratioY;
            if ((float) w / h > want) {
                w = Math.round(h * want);
            } else {
                h = Math.round(w / want);
            }
        }
        Bitmap out = Bitmap.createBitmap(src, (src.getWidth() - w) / 2, (src.getHeight() - h) / 2, w, h);
        if (maxW > 0 && maxH > 0 && (w > maxW || h > maxH)) {
            float s = Math.min((float) maxW / w, (float) maxH / h);
            out = Bitmap.createScaledBitmap(out, Math.max(1, Math.round(w * s)), Math.max(1, Math.round(h * s)), true);
        }
        return out;
    }

    private void write(Bitmap b, Uri uri) throws IOException {
        OutputStream os = getContentResolver().openOutputStream(uri);
        if (os == null) {
            throw new IOException("cannot write " + uri);
        }
        try {
            b.compress(Bitmap.CompressFormat.JPEG, 90, os);
        } finally {
            os.close();
        }
    }
}
