package com.facebook.drawee.uil;

import android.graphics.drawable.Animatable;

/**
 * Callbacks of one image load of a ZSImageView; id is the image url.
 */
public interface ZSImageListener {
    void onStart(String id, Object callerContext);

    void onCancel(String id);

    void onSuccess(String id, Object imageInfo, Animatable anim);

    void onFailure(String id, Throwable throwable);
}
