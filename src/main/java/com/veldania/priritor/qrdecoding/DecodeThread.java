/*
 * Runs a looper thread whose DecodeHandler does all decoding, and builds the decode hints for it
 * in the constructor on the caller's thread. The handler is made inside run, so getHandler blocks
 * on a latch until it exists. Messages sent to it are handled in order on this thread until QUIT
 * stops the looper.
 */
package com.veldania.priritor.qrdecoding;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.ResultPoint;
import com.priritor.special.activity.ScaningFullScreenActivity;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * The thread the decoding runs on, so the screen stays responsive.
 */
final class DecodeThread extends Thread {

    private final ScaningFullScreenActivity activity;
    private final CaptureActivityHandler captureHandler;
    private final Map<DecodeHintType, Object> hints;
    private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
    private Handler handler;

    DecodeThread(final ScaningFullScreenActivity activity, CaptureActivityHandler captureHandler,
                 Vector<BarcodeFormat> decodeFormats, String characterSet) {
        this.activity = activity;
        this.captureHandler = captureHandler;
        hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        // A null or empty list falls back to this fixed list of eleven formats.
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            decodeFormats = new Vector<BarcodeFormat>();
            decodeFormats.add(BarcodeFormat.QR_CODE);
            decodeFormats.add(BarcodeFormat.DATA_MATRIX);
            decodeFormats.add(BarcodeFormat.UPC_A);
            decodeFormats.add(BarcodeFormat.UPC_E);
            decodeFormats.add(BarcodeFormat.EAN_13);
            decodeFormats.add(BarcodeFormat.EAN_8);
            decodeFormats.add(BarcodeFormat.CODE_39);
            decodeFormats.add(BarcodeFormat.CODE_93);
            decodeFormats.add(BarcodeFormat.CODE_128);
            decodeFormats.add(BarcodeFormat.ITF);
            decodeFormats.add(BarcodeFormat.CODABAR);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        // The character set hint is added only when one is given.
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        // Called on the decode thread while a frame is read; each point goes to the viewfinder,
        // which guards its list with a lock.
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, new ResultPointCallback() {
            @Override
            public void foundPossibleResultPoint(ResultPoint point) {
                ViewfinderView view = activity.getViewfinderView();
                if (view != null) {
                    view.addPossibleResultPoint(point);
                }
            }
        });
    }

    /** The decode handler; waits until the thread has made it. */
    Handler getHandler() {
        try {
            // Returns once run has counted down; if this wait is interrupted, handler may still be
            // null.
            handlerInitLatch.await();
        } catch (InterruptedException e) {
            // continue
        }
        return handler;
    }

    @Override
    public void run() {
        // Must come before the handler is made, since it binds to this thread's looper.
        Looper.prepare();
        handler = new DecodeHandler(activity, captureHandler, hints);
        handlerInitLatch.countDown();
        // Blocks handling messages until DecodeHandler quits the looper on QUIT.
        Looper.loop();
    }
}
