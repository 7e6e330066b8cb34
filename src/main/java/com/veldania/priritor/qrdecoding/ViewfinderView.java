/*
 * Redraws itself about every 20 milliseconds while scanning. Each onDraw reads the framing square
 * from CameraManager and shades around it, then either shows a result picture in it and stops, or
 * draws the corners, moves the scan line a step and draws the candidate points. The decode thread
 * adds points through addPossibleResultPoint while the main thread draws them, so the point list
 * is handed over under a lock.
 */
package com.veldania.priritor.qrdecoding;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Drawn over the camera preview: it darkens all but the framing square, marks the square's
 * corners, sweeps a scan line down it, and dots the points the decoder thinks may belong to a code.
 */
public final class ViewfinderView extends View {

    private static final long ANIMATION_DELAY = 20L;
    private static final int MASK_COLOR = 0x60000000;
    private static final int RESULT_COLOR = 0xB0000000;
    private static final int CORNER_COLOR = 0xFF00C853;
    private static final int LASER_COLOR = 0xFF00C853;
    private static final int POINT_COLOR = 0xC0FFBD21;
    private static final int MAX_POINTS = 20;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private Bitmap resultBitmap;
    private int laserTop = -1;
    /**
     * Filled by the decode thread and swapped for an empty list on each draw; the swapped-out list
     * becomes lastPossibleResultPoints for one more frame.
     */
    private List<ResultPoint> possibleResultPoints = new ArrayList<ResultPoint>(5);
    private List<ResultPoint> lastPossibleResultPoints;

    public ViewfinderView(Context context) {
        this(context, null);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void onDraw(Canvas canvas) {
        CameraManager manager = CameraManager.get();
        Rect frame = manager == null ? null : manager.getFramingRect();
        // Until the camera has measured the screen there is no square, and nothing is drawn or
        // scheduled.
        if (frame == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();

        paint.setColor(resultBitmap != null ? RESULT_COLOR : MASK_COLOR);
        // Four bands cover everything outside the square: above, left, right and below.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);

        if (resultBitmap != null) {
            // Full alpha, since setColor above left the paint at the shade's alpha.
            paint.setAlpha(0xFF);
            canvas.drawBitmap(resultBitmap, null, frame, paint);
            // No further redraw is posted, so the animation stops while a result is shown.
            return;
        }

        // Each corner is two bars, 20 dp long and 4 dp thick, turned into pixels by density.
        int cornerLength = (int) (20 * density);
        int cornerWidth = (int) (4 * density);
        paint.setColor(CORNER_COLOR);
        canvas.drawRect(frame.left, frame.top, frame.left + cornerLength, frame.top + cornerWidth, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + cornerWidth, frame.top + cornerLength, paint);
        canvas.drawRect(frame.right - cornerLength, frame.top, frame.right, frame.top + cornerWidth, paint);
        canvas.drawRect(frame.right - cornerWidth, frame.top, frame.right, frame.top + cornerLength, paint);
        canvas.drawRect(frame.left, frame.bottom - cornerWidth, frame.left + cornerLength, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - cornerLength, frame.left + cornerWidth, frame.bottom, paint);
        canvas.drawRect(frame.right - cornerLength, frame.bottom - cornerWidth, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - cornerWidth, frame.bottom - cornerLength, frame.right, frame.bottom, paint);

        // The scan line moves down the square and starts again at the top.
        if (laserTop < frame.top || laserTop >= frame.bottom - 2 * density) {
            laserTop = frame.top;
        } else {
            laserTop += (int) Math.max(1, 3 * density);
        }
        paint.setColor(LASER_COLOR);
        canvas.drawRect(frame.left + cornerWidth, laserTop, frame.right - cornerWidth, laserTop + 2 * density, paint);

        Rect previewFrame = manager.getFramingRectInPreview();
        if (previewFrame != null && previewFrame.width() > 0 && previewFrame.height() > 0) {
            // Points are in the cropped frame's coordinates, so they are scaled to the square and
            // offset by its top left; with a 720 square in both, the scale is 1.
            float scaleX = frame.width() / (float) previewFrame.width();
            float scaleY = frame.height() / (float) previewFrame.height();
            List<ResultPoint> current;
            List<ResultPoint> last;
            // After the swap the decode thread adds to a fresh list while the old one is drawn
            // outside the lock.
            synchronized (this) {
                current = possibleResultPoints;
                last = lastPossibleResultPoints;
                if (current.isEmpty()) {
                    lastPossibleResultPoints = null;
                } else {
                    possibleResultPoints = new ArrayList<ResultPoint>(5);
                    lastPossibleResultPoints = current;
                }
            }
            paint.setColor(POINT_COLOR);
            for (ResultPoint point : current) {
                canvas.drawCircle(frame.left + point.getX() * scaleX, frame.top + point.getY() * scaleY,
                        3 * density, paint);
            }
            // Points from the previous draw are shown smaller and fainter for one more frame.
            if (last != null) {
                paint.setAlpha(0x50);
                for (ResultPoint point : last) {
                    canvas.drawCircle(frame.left + point.getX() * scaleX, frame.top + point.getY() * scaleY,
                            1.5f * density, paint);
                }
                paint.setAlpha(0xFF);
            }
        }

        // Only the square's area is redrawn.
        postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
    }

    /** Back to the live view: drops a shown result picture and redraws. */
    public void drawViewfinder() {
        Bitmap old = resultBitmap;
        resultBitmap = null;
        if (old != null) {
            // The replaced picture is recycled; the next draw shows the live view and starts the
            // animation again.
            old.recycle();
        }
        invalidate();
    }

    /** Shows the picture of a found code in the square until drawViewfinder. */
    public void drawResultBitmap(Bitmap barcode) {
        resultBitmap = barcode;
        invalidate();
    }

    public void addPossibleResultPoint(ResultPoint point) {
        synchronized (this) {
            possibleResultPoints.add(point);
            // Above MAX_POINTS the oldest are dropped so the newest ten remain. Example: the 21st
            // point removes the first 11.
            if (possibleResultPoints.size() > MAX_POINTS) {
                possibleResultPoints.subList(0, possibleResultPoints.size() - MAX_POINTS / 2).clear();
            }
        }
    }

    /** Frees the result picture; the view is not drawn after this. */
    public void recycle() {
        if (resultBitmap != null) {
            resultBitmap.recycle();
            resultBitmap = null;
        }
    }
}
