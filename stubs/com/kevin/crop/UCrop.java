// Stand-in for the kevin image-crop library (com.kevin.crop), which no registry here serves.
package com.kevin.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Starts a crop: the source image is cut to the aspect ratio, scaled to fit the maximum size and
 * written to the destination (and the extra destination). The answer comes to onActivityResult
 * with request code REQUEST_CROP.
 */
public class UCrop {
    public static final int REQUEST_CROP = 69;
    public static final int RESULT_ERROR = 96;

    public static final String EXTRA_INPUT_URI = "com.kevin.crop.InputUri";
    public static final String EXTRA_OUTPUT_URI = "com.kevin.crop.OutputUri";
    public static final String EXTRA_OUTPUT_EXTRA_URI = "com.kevin.crop.OutputExtraUri";
    public static final String EXTRA_ASPECT_RATIO_X = "com.kevin.crop.AspectRatioX";
    public static final String EXTRA_ASPECT_RATIO_Y = "com.kevin.crop.AspectRatioY";
    public static final String EXTRA_MAX_SIZE_X = "com.kevin.crop.MaxSizeX";
    public static final String EXTRA_MAX_SIZE_Y = "com.kevin.crop.MaxSizeY";
    public static final String EXTRA_ERROR = "com.kevin.crop.Error";

    private final Intent intent = new Intent();
    private Class<?> target;

    private UCrop(Uri source, Uri destination, Uri destinationExtra) {
        intent.putExtra(EXTRA_INPUT_URI, source);
        intent.putExtra(EXTRA_OUTPUT_URI, destination);
        intent.putExtra(EXTRA_OUTPUT_EXTRA_URI, destinationExtra);
    }

    public static UCrop of(Uri source, Uri destination, Uri destinationExtra) {
        return new UCrop(source, destination, destinationExtra);
    }

    public UCrop withAspectRatio(float x, float y) {
        intent.putExtra(EXTRA_ASPECT_RATIO_X, x);
        intent.putExtra(EXTRA_ASPECT_RATIO_Y, y);
        return this;
    }

    public UCrop withMaxResultSize(int width, int height) {
        intent.putExtra(EXTRA_MAX_SIZE_X, width);
        intent.putExtra(EXTRA_MAX_SIZE_Y, height);
        return this;
    }

    public UCrop withTargetActivity(Class<?> activity) {
        this.target = activity;
        return this;
    }

    public void start(Activity activity) {
        intent.setClass(activity, target);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    public static Uri getOutputExtra(Intent result) {
        return result.getParcelableExtra(EXTRA_OUTPUT_EXTRA_URI);
    }

    public static Throwable getError(Intent result) {
        return (Throwable) result.getSerializableExtra(EXTRA_ERROR);
    }
}
