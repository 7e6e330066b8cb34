/*
 * Does all decoding on the decode thread's looper. A camera frame (DECODE) is turned upright,
 * cropped to the framing square and read by one reused reader; a gallery picture (DECODE_IMAGE) is
 * loaded at reduced size and read by a fresh reader that tries harder and falls back to a second
 * binarizer. Each outcome goes back to the capture handler as a success carrying the result and a
 * picture, or as a failure. QUIT stops the looper, and any message after it is ignored.
 */
package com.veldania.priritor.qrdecoding;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;

import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * Decodes on the decode thread: camera frames (DECODE) and gallery pictures (DECODE_IMAGE), and
 * reports each outcome to the capture handler.
 */
final class DecodeHandler extends Handler {

    /** Longest side a gallery picture is scaled down to before decoding. */
    private static final int MAX_IMAGE_SIDE = 1024;

    private final Context context;
    private final CaptureActivityHandler captureHandler;
    private final MultiFormatReader multiFormatReader;
    private final Map<DecodeHintType, Object> hints;
    /**
     * Cleared by QUIT; handleMessage ignores everything once it is false.
     */
    private boolean running = true;

    DecodeHandler(Context context, CaptureActivityHandler captureHandler, Map<DecodeHintType, Object> hints) {
        this.context = context.getApplicationContext();
        this.captureHandler = captureHandler;
        this.hints = hints;
        multiFormatReader = new MultiFormatReader();
        // The hints, including the formats and the result point callback, are set once here and
        // serve decodeWithState for every frame.
        multiFormatReader.setHints(hints);
    }

    @Override
    public void handleMessage(Message message) {
        if (!running) {
            return;
        }
        switch (message.what) {
            case CaptureActivityHandler.DECODE:
                decodeFrame((byte[]) message.obj, message.arg1, message.arg2);
                break;
            case CaptureActivityHandler.DECODE_IMAGE:
                decodeImage((Uri) message.obj);
                break;
            case CaptureActivityHandler.QUIT:
                running = false;
                // Ends Looper.loop in DecodeThread.run, which lets the thread finish.
                Looper.myLooper().quit();
                break;
            default:
                break;
        }
    }

    /** A camera frame is landscape; it is turned upright before the framed part is read. */
    private void decodeFrame(byte[] data, int width, int height) {
        byte[] rotated = new byte[data.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Only the luminance plane, the first width times height bytes, is moved: pixel
                // (x, y) goes to row x, column height - 1 - y, a clockwise quarter turn. Example:
                // with width 4 and height 3, pixel (0, 0) lands at index 2, the top right of the 3
                // wide upright frame.
                rotated[x * height + height - y - 1] = data[x + y * width];
            }
        }
        // Width and height swap with the turn, matching the upright axes getFramingRectInPreview
        // maps to.
        int uprightWidth = height;
        int uprightHeight = width;
        Result rawResult = null;
        PlanarYUVLuminanceSource source = CameraManager.get().buildLuminanceSource(rotated, uprightWidth, uprightHeight);
        try {
            rawResult = multiFormatReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException re) {
            // no code in this frame
        } finally {
            // Reset after every attempt so nothing from one frame carries into the next.
            multiFormatReader.reset();
        }
        if (rawResult != null) {
            Message message = Message.obtain(captureHandler, CaptureActivityHandler.DECODE_SUCCEEDED, rawResult);
            Bundle bundle = new Bundle();
            // A reduced picture of the cropped area goes with the result under BARCODE_BITMAP.
            bundle.putParcelable(CaptureActivityHandler.BARCODE_BITMAP, thumbnail(source));
            message.setData(bundle);
            message.sendToTarget();
        } else {
            Message.obtain(captureHandler, CaptureActivityHandler.DECODE_FAILED).sendToTarget();
        }
    }

    private void decodeImage(Uri uri) {
        Bitmap bitmap = loadBitmap(uri);
        Result result = null;
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            LuminanceSource source = new RGBLuminanceSource(width, height, pixels);
            // A copy, so the shared hints keep the callback; removing it keeps points found in the
            // picture off the viewfinder, whose coordinates belong to camera frames. TRY_HARDER
            // trades speed for a better chance on a still picture.
            Map<DecodeHintType, Object> imageHints = new EnumMap<DecodeHintType, Object>(hints);
            imageHints.remove(DecodeHintType.NEED_RESULT_POINT_CALLBACK);
            imageHints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            MultiFormatReader reader = new MultiFormatReader();
            try {
                result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)), imageHints);
            } catch (ReaderException e) {
                try {
                    // A second pass with the global histogram binarizer when the hybrid one finds
                    // nothing.
                    result = reader.decode(new BinaryBitmap(new GlobalHistogramBinarizer(source)), imageHints);
                } catch (ReaderException e2) {
                    // no code in the picture
                }
            }
        }
        if (result != null) {
            Message message = Message.obtain(captureHandler, CaptureActivityHandler.IMAGE_SUCCEEDED, result);
            Bundle bundle = new Bundle();
            // The whole loaded picture goes with the result, not a crop.
            bundle.putParcelable(CaptureActivityHandler.BARCODE_BITMAP, bitmap);
            message.setData(bundle);
            message.sendToTarget();
        } else {
            Message.obtain(captureHandler, CaptureActivityHandler.IMAGE_FAILED).sendToTarget();
        }
    }

    /** The picture at uri, scaled so its longest side is at most MAX_IMAGE_SIDE; null if unreadable. */
    private Bitmap loadBitmap(Uri uri) {
        try {
            ContentResolver resolver = context.getContentResolver();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the size, with no pixels; the stream is then opened again
            // for the real decode.
            options.inJustDecodeBounds = true;
            InputStream in = resolver.openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            int side = Math.max(options.outWidth, options.outHeight);
            int sample = 1;
            // Doubles until the longest side fits. Example: a 4000 by 3000 picture passes 4000 and
            // 2000 and stops at sample 4 (1000), decoding to about 1000 by 750.
            while (side / sample > MAX_IMAGE_SIDE) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            in = resolver.openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    private static Bitmap thumbnail(PlanarYUVLuminanceSource source) {
        int[] pixels = source.renderThumbnail();
        int width = source.getThumbnailWidth();
        int height = source.getThumbnailHeight();
        return Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.ARGB_8888);
    }
}
