package com.veldania.priritor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;

/**
 * The image button form of {@link WordImageView}: a placeholder picture button that shows its word, its content
 * description, at its middle on a patch of the picture's colour.
 */
public class WordImageButton extends AppCompatImageButton {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** A picture that code loaded (a photo, a served picture), not a placeholder: no word over it. */
    private boolean mLoaded;

    public WordImageButton(Context context) {
        super(context);
    }

    public WordImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WordImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        mLoaded = false;
        super.setImageDrawable(drawable);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        mLoaded = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        RectF patch = mLoaded ? new RectF() : WordImageView.patch(this, mPaint);
        setMeasuredDimension(Math.max(getMeasuredWidth(), (int) Math.ceil(patch.width())),
                Math.max(getMeasuredHeight(), (int) Math.ceil(patch.height())));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mLoaded) {
            WordImageView.drawWord(this, canvas, mPaint);
        }
    }
}
