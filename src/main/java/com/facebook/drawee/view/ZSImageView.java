/*
 * Loads a picture from a url into an ImageView through the universal-image-loader singleton, and
 * can change its measured height to keep a fixed aspect ratio. Every setImageURL and setImageURI
 * overload ends in displayImage, unwrapping ZSImageOptions to its DisplayImageOptions. The
 * listener variants turn a ZSImageListener into the loader's ImageLoadingListener through
 * toLoadingListener. The aspect ratio is the only state: setting it requests a new layout, and
 * onMeasure applies it after the normal ImageView measurement.
 */
package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.uil.ZSImageListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * ImageView that loads its picture from a url through universal-image-loader. With an aspect
 * ratio set (width / height) the height follows the measured width.
 */
public class ZSImageView extends ImageView {
    /**
     * Width divided by height. 0 (the default) or any negative value leaves measuring untouched.
     */
    private float aspectRatio;

    public ZSImageView(Context context) {
        super(context);
    }

    public ZSImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZSImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAspectRatio(float ratio) {
        // Equal values are skipped to avoid a needless layout pass. A changed ratio must request
        // layout because the measured height depends on it.
        if (ratio != aspectRatio) {
            aspectRatio = ratio;
            requestLayout();
        }
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (aspectRatio > 0) {
            int w = getMeasuredWidth();
            // Height is derived from the width ImageView measured and is truncated: a 300 px width
            // with ratio 1.5 gives 200 px, and with ratio 0.75 gives 400 px. The parent's height
            // spec is not consulted for this value.
            setMeasuredDimension(w, (int) (w / aspectRatio));
        }
    }

    public void setImageURL(String url, ZSImageOptions options) {
        // Null options reach the loader as null instead of being dereferenced.
        ImageLoader.getInstance().displayImage(url, this, options == null ? null : options.hierarchy);
    }

    public void setImageURL(String url) {
        ImageLoader.getInstance().displayImage(url, this);
    }

    public void setImageURI(Uri uri, ZSImageOptions options) {
        // A null uri is forwarded as a null url.
        setImageURL(uri == null ? null : uri.toString(), options);
    }

    /** Loads the url and reports to the listener (none when null). */
    public void setImageURL(String url, ZSImageOptions options, ZSImageListener listener) {
        ImageLoader.getInstance().displayImage(url, this, options == null ? null : options.hierarchy,
                toLoadingListener(listener));
    }

    /**
     * Loads the url and reports to the listener; the url is kept as the view's tag under tagKey
     * so a recycled view does not take a picture meant for its previous row.
     */
    public void setImageURLWithTag(final String url, ZSImageOptions options, final ZSImageListener listener,
                                   final int tagKey) {
        // The url is stored before the load is queued, so the tag already matches this request
        // when any listener callback runs, including one fired during displayImage itself.
        setTag(tagKey, url);
        ImageLoader.getInstance().displayImage(url, this, options == null ? null : options.hierarchy,
                toLoadingListener(listener));
    }

    private static ImageLoadingListener toLoadingListener(final ZSImageListener listener) {
        // With no listener the loader receives null, and no adapter object is created.
        if (listener == null) {
            return null;
        }
        return new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                // The loading view is handed over as the callerContext argument.
                listener.onStart(imageUri, view);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // Only the cause inside the fail reason is forwarded, and that cause may itself be
                // null.
                listener.onFailure(imageUri, failReason == null ? null : failReason.getCause());
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The bitmap goes out as imageInfo. No Animatable is ever supplied, so callers
                // always get null there.
                listener.onSuccess(imageUri, loadedImage, null);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                listener.onCancel(imageUri);
            }
        };
    }
}
