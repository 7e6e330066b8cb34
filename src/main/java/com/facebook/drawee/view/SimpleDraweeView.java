/*
 * An image view whose plain setImageURI(Uri) goes through the shared universal-image-loader
 * singleton with default options, instead of ImageView's own local decoding.
 */
package com.facebook.drawee.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * A ZSImageView whose setImageURI(Uri) loads remote urls through the image loader.
 */
public class SimpleDraweeView extends ZSImageView {
    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageURI(Uri uri) {
        // A null uri is passed on as a null url rather than failing on toString().
        ImageLoader.getInstance().displayImage(uri == null ? null : uri.toString(), this);
    }
}
