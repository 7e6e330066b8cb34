/*
 * Covers the live room while it loads with a dark translucent background, the host's picture
 * stretched from a tiny copy, and a centred spinner with a message. The three-argument
 * setVisibility sets the picture and text before it changes visibility. The cover takes all
 * touches, so the room below cannot be used.
 */
package com.veldania.priritor.live.views.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Loading cover of a live room: the host's picture (blurred by down-scaling) behind a spinner and
 * a message.
 */
public class LiveBlurImageLoadingView extends FrameLayout {
    private ImageView mBackground;
    private TextView mText;

    public LiveBlurImageLoadingView(Context context) {
        this(context, null);
    }

    public LiveBlurImageLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.parseColor("#cc000000"));
        mBackground = new ImageView(context);
        mBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mBackground, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayout center = new LinearLayout(context);
        center.setOrientation(LinearLayout.VERTICAL);
        center.setGravity(Gravity.CENTER_HORIZONTAL);
        center.addView(new ProgressBar(context));
        mText = new TextView(context);
        mText.setTextColor(Color.WHITE);
        mText.setGravity(Gravity.CENTER);
        center.addView(mText);
        addView(center, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setClickable(true);
    }

    /**
     * @param image the host's picture, or null for the plain dark cover
     * @param text  the message under the spinner
     */
    public void setVisibility(int visibility, Bitmap image, String text) {
        if (image != null) {
            // Shrinking the picture to a sixteenth and letting CENTER_CROP scale it back up blurs
            // it; a 720×1280 picture becomes 45×80. Math.max with 1 keeps pictures under 16 px
            // from giving a zero size, which createScaledBitmap rejects.
            int w = Math.max(1, image.getWidth() / 16);
            int h = Math.max(1, image.getHeight() / 16);
            mBackground.setImageBitmap(Bitmap.createScaledBitmap(image, w, h, true));
            // At 60% opacity the dark background shows through and dims the picture.
            mBackground.setAlpha(0.6f);
        } else {
            mBackground.setImageDrawable(null);
        }
        mText.setText(text);
        // This calls View's own setVisibility after the content is set, so the cover does not
        // appear with the previous picture or text.
        setVisibility(visibility);
    }
}
