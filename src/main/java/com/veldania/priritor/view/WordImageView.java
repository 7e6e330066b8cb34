package com.veldania.priritor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A picture button whose art is a plain placeholder: it says what it does with its word, its content description
 * (e.g. "返回"), drawn at its middle on a patch of the picture's own colour, in black or white, whichever reads
 * better on it. A tap on the word is a tap on the button; a state that changes the picture changes the patch.
 */
public class WordImageView extends AppCompatImageView {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** A picture that code loaded (a photo, a served picture), not a placeholder: no word over it. */
    private boolean mLoaded;

    public WordImageView(Context context) {
        super(context);
    }

    public WordImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WordImageView(Context context, AttributeSet attrs, int defStyle) {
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
        RectF patch = mLoaded ? new RectF() : patch(this, mPaint);
        setMeasuredDimension(Math.max(getMeasuredWidth(), (int) Math.ceil(patch.width())),
                Math.max(getMeasuredHeight(), (int) Math.ceil(patch.height())));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mLoaded) {
            drawWord(this, canvas, mPaint);
        }
    }

    /** The patch that the view's word needs, centred on the view: the word with room around it. */
    static RectF patch(ImageView view, Paint paint) {
        float density = view.getResources().getDisplayMetrics().density;
        paint.setTextSize(12 * view.getResources().getDisplayMetrics().scaledDensity);
        CharSequence word = view.getContentDescription();
        if (TextUtils.isEmpty(word)) {
            return new RectF();
        }
        float width = paint.measureText(word.toString()) + 8 * density;
        float height = paint.descent() - paint.ascent() + 4 * density;
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        return new RectF(x - width / 2, y - height / 2, x + width / 2, y + height / 2);
    }

    /** Draws the view's word on a patch of its picture's colour. */
    static void drawWord(ImageView view, Canvas canvas, Paint paint) {
        RectF patch = patch(view, paint);
        if (patch.isEmpty()) {
            return;
        }
        int colour = pictureColour(view);
        float corner = 3 * view.getResources().getDisplayMetrics().density;
        paint.setColor(colour);
        canvas.drawRoundRect(patch, corner, corner, paint);
        boolean dark = ColorUtils.calculateContrast(Color.BLACK, colour) >= ColorUtils.calculateContrast(Color.WHITE, colour);
        paint.setColor(dark ? Color.BLACK : Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(view.getContentDescription().toString(), patch.centerX(),
                patch.centerY() - (paint.descent() + paint.ascent()) / 2, paint);
    }

    /** The colour at the middle of the picture (else of the background) in its current state, laid on white. */
    private static int pictureColour(ImageView view) {
        Drawable picture = view.getDrawable() != null ? view.getDrawable() : view.getBackground();
        int colour = Color.TRANSPARENT;
        if (picture != null) {
            picture = picture.getCurrent();
            if (picture instanceof BitmapDrawable && ((BitmapDrawable) picture).getBitmap() != null) {
                Bitmap bitmap = ((BitmapDrawable) picture).getBitmap();
                colour = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
            } else if (picture instanceof ColorDrawable) {
                colour = ((ColorDrawable) picture).getColor();
            } else if (picture instanceof GradientDrawable && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    && ((GradientDrawable) picture).getColor() != null) {
                colour = ((GradientDrawable) picture).getColor().getColorForState(picture.getState(), Color.TRANSPARENT);
            }
        }
        return ColorUtils.compositeColors(colour, Color.WHITE);
    }
}
