package com.veldania.priritor.qrdecoding;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.priritor.special.activity.ScaningFullScreenActivity;

import java.util.Vector;

/**
 * Runs the scan of the scanning screen: it keeps the camera focusing, hands preview frames to
 * the decode thread until one holds a code, and decodes a picture chosen from the gallery (message
 * selectimg_to_decoding with the picture's Uri). Results go to the screen's handleDecode, a
 * picture without a code to decodeImgFailed.
 */
public final class CaptureActivityHandler extends Handler {

    static final int AUTO_FOCUS = 1;
    static final int RESTART_PREVIEW = 2;
    static final int DECODE = 3;
    static final int DECODE_SUCCEEDED = 4;
    static final int DECODE_FAILED = 5;
    static final int DECODE_IMAGE = 6;
    static final int IMAGE_SUCCEEDED = 7;
    static final int IMAGE_FAILED = 8;
    static final int QUIT = 9;
    static final String BARCODE_BITMAP = "barcode_bitmap";

    private enum State {
        PREVIEW, SUCCESS, DONE
    }

    private final ScaningFullScreenActivity activity;
    private final DecodeThread decodeThread;
    private State state;
    /** Whether this handler scans camera frames, or was made only for a picture. */
    private final boolean cameraDriven;

    public CaptureActivityHandler(ScaningFullScreenActivity activity, Vector<BarcodeFormat> decodeFormats,
                                  String characterSet) {
        this.activity = activity;
        decodeThread = new DecodeThread(activity, this, decodeFormats, characterSet);
        decodeThread.start();
        state = State.SUCCESS;
        CameraManager manager = CameraManager.get();
        if (manager != null) {
            manager.startPreview();
        }
        restartPreviewAndDecode();
        cameraDriven = state == State.PREVIEW;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == com.zensarix.sdk.R.id.selectimg_to_decoding) {
            Message.obtain(decodeThread.getHandler(), DECODE_IMAGE, message.obj).sendToTarget();
            return;
        }
        switch (message.what) {
            case AUTO_FOCUS:
                // Focus again and again while scanning; also refresh the no-network notice.
                if (state == State.PREVIEW) {
                    activity.decodeNoNet();
                    CameraManager.get().requestAutoFocus(this, AUTO_FOCUS);
                }
                break;
            case RESTART_PREVIEW:
                restartPreviewAndDecode();
                break;
            case DECODE_SUCCEEDED:
                state = State.SUCCESS;
                activity.handleDecode((Result) message.obj, barcodeOf(message));
                break;
            case DECODE_FAILED:
                // No code in this frame: try the next one.
                state = State.PREVIEW;
                CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), DECODE);
                break;
            case IMAGE_SUCCEEDED:
                endIfPictureOnly();
                activity.handleDecode((Result) message.obj, barcodeOf(message));
                break;
            case IMAGE_FAILED:
                endIfPictureOnly();
                activity.decodeImgFailed();
                break;
            default:
                break;
        }
    }

    /** A handler made only to decode a picture (camera closed) ends its thread after it. */
    private void endIfPictureOnly() {
        if (!cameraDriven) {
            Message.obtain(decodeThread.getHandler(), QUIT).sendToTarget();
        }
    }

    private static Bitmap barcodeOf(Message message) {
        Bundle bundle = message.getData();
        return bundle == null ? null : (Bitmap) bundle.getParcelable(BARCODE_BITMAP);
    }

    /** Stops the preview and the decode thread, waiting for the thread to end. */
    public void quitSynchronously() {
        state = State.DONE;
        CameraManager manager = CameraManager.get();
        if (manager != null) {
            manager.stopPreview();
        }
        Message.obtain(decodeThread.getHandler(), QUIT).sendToTarget();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // continue
        }
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
        removeMessages(AUTO_FOCUS);
    }

    private void restartPreviewAndDecode() {
        CameraManager manager = CameraManager.get();
        if (state == State.SUCCESS && manager != null && manager.isOpen()) {
            state = State.PREVIEW;
            manager.requestPreviewFrame(decodeThread.getHandler(), DECODE);
            manager.requestAutoFocus(this, AUTO_FOCUS);
            activity.drawViewfinder();
        }
    }
}
