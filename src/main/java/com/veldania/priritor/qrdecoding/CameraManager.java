/*
 * Opens the back camera, shows its preview in portrait and, on request, passes one preview frame
 * or one autofocus result to a handler. init stores one shared instance. openDriver opens the
 * camera and, on the first open only, measures the screen and picks the preview size, which all
 * later geometry uses. startPreview must follow openDriver, and requestPreviewFrame and
 * requestAutoFocus do nothing unless the preview is running. The framing square is worked out
 * lazily from the screen size and mapped into preview coordinates, so buildLuminanceSource can
 * crop each upright frame to it.
 */
package com.veldania.priritor.qrdecoding;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;
import java.util.List;

/**
 * The back camera, shown in portrait, whose preview frames are handed to the decoder. init must
 * run before get.
 */
public final class CameraManager {

    /**
     * Bounds for the side of the framing square in pixels; getFramingRect clamps three quarters of
     * the screen width into this range.
     */
    private static final int MIN_FRAME_WIDTH = 240;
    private static final int MAX_FRAME_WIDTH = 720;
    /**
     * How long an autofocus result is held back before it is passed on, which spaces out the
     * repeated focusing.
     */
    private static final long AUTO_FOCUS_INTERVAL_MS = 1500L;

    /**
     * Null until init runs, so get returns null before that.
     */
    private static CameraManager cameraManager;

    private final Context context;
    private Camera camera;
    /**
     * Set on the first open; screenResolution and cameraResolution are measured once and kept,
     * even across closeDriver.
     */
    private boolean initialized;
    private boolean previewing;
    /** Screen size in pixels, portrait (x is the width). */
    private Point screenResolution;
    /** Preview size the camera delivers, in the camera's own landscape axes. */
    private Point cameraResolution;
    /**
     * Both are worked out on first use and dropped by closeDriver, so the next request recomputes
     * them.
     */
    private Rect framingRect;
    private Rect framingRectInPreview;

    /**
     * Target of the next one-shot callback; set by a request and cleared once the callback has
     * posted, so each request yields at most one message.
     */
    private Handler previewHandler;
    private int previewMessage;
    private Handler autoFocusHandler;
    private int autoFocusMessage;

    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            if (previewHandler != null) {
                // The preview size goes as arg1 and arg2 in the camera's landscape axes; the
                // receiver has to turn the frame upright.
                Message message = previewHandler.obtainMessage(previewMessage, cameraResolution.x,
                        cameraResolution.y, data);
                message.sendToTarget();
                previewHandler = null;
            }
        }
    };

    private final Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            if (autoFocusHandler != null) {
                Message message = autoFocusHandler.obtainMessage(autoFocusMessage, success);
                // Posted late, so a handler that asks again as soon as it receives this focuses
                // about every 1.5 seconds rather than without pause.
                autoFocusHandler.sendMessageDelayed(message, AUTO_FOCUS_INTERVAL_MS);
                autoFocusHandler = null;
            }
        }
    };

    private CameraManager(Context context) {
        // The application context is kept, so the instance does not hold on to a screen.
        this.context = context.getApplicationContext();
    }

    public static void init(Context context) {
        // Only the first call creates the instance; later contexts are ignored.
        if (cameraManager == null) {
            cameraManager = new CameraManager(context);
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    /** Opens the camera and shows its preview on holder. */
    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
            camera.setPreviewDisplay(holder);
            if (!initialized) {
                initialized = true;
                // Needs the open camera to read its supported sizes, and must come before
                // setPreviewSize below reads cameraResolution.
                initFromCameraParameters(camera);
            }
            Camera.Parameters parameters = camera.getParameters();
            parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            camera.setParameters(parameters);
            // Only the shown preview is turned for portrait; frames delivered to callbacks stay
            // landscape.
            camera.setDisplayOrientation(90);
        }
    }

    public boolean isOpen() {
        return camera != null;
    }

    public void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
            previewing = false;
            framingRect = null;
            framingRectInPreview = null;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            // With the callback detached and both handlers cleared, a frame or focus result still
            // in flight posts nothing once the preview stops.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewHandler = null;
            autoFocusHandler = null;
            previewing = false;
        }
    }

    /** The next preview frame goes to handler as message (arg1 width, arg2 height, obj data). */
    public void requestPreviewFrame(Handler handler, int message) {
        if (camera != null && previewing) {
            previewHandler = handler;
            previewMessage = message;
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    /** Focuses once; message reaches handler a while after the focus ends. */
    public void requestAutoFocus(Handler handler, int message) {
        if (camera != null && previewing) {
            autoFocusHandler = handler;
            autoFocusMessage = message;
            try {
                camera.autoFocus(autoFocusCallback);
            } catch (RuntimeException e) {
                // a camera without focus: keep scanning without it
                autoFocusHandler = null;
            }
        }
    }

    /** The square on the screen the code should be held in, centred. Null before the camera is open. */
    public Rect getFramingRect() {
        if (framingRect == null) {
            if (screenResolution == null) {
                return null;
            }
            // Example: a 1080 by 1920 screen gives 810, clamped to 720, so the square spans 180 to
            // 900 across and 600 to 1320 down; a 240 wide screen gives 180, raised to 240.
            int width = screenResolution.x * 3 / 4;
            if (width < MIN_FRAME_WIDTH) {
                width = MIN_FRAME_WIDTH;
            } else if (width > MAX_FRAME_WIDTH) {
                width = MAX_FRAME_WIDTH;
            }
            int leftOffset = (screenResolution.x - width) / 2;
            int topOffset = (screenResolution.y - width) / 2;
            framingRect = new Rect(leftOffset, topOffset, leftOffset + width, topOffset + width);
        }
        return framingRect;
    }

    /** The framing square in the coordinates of a preview frame turned upright. */
    public Rect getFramingRectInPreview() {
        if (framingRectInPreview == null) {
            Rect frame = getFramingRect();
            if (frame == null) {
                return null;
            }
            Rect rect = new Rect(frame);
            // The upright frame is cameraResolution.y wide and cameraResolution.x high.
            rect.left = rect.left * cameraResolution.y / screenResolution.x;
            // Example: a 1080 by 1920 screen with a 1920 by 1080 preview gives an upright frame of
            // 1080 by 1920, so both factors are 1 and the square stays at 180,600 to 900,1320.
            rect.right = rect.right * cameraResolution.y / screenResolution.x;
            rect.top = rect.top * cameraResolution.x / screenResolution.y;
            rect.bottom = rect.bottom * cameraResolution.x / screenResolution.y;
            framingRectInPreview = rect;
        }
        return framingRectInPreview;
    }

    /** The part of an upright frame inside the framing square, for the decoder. */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        Rect rect = getFramingRectInPreview();
        if (rect == null) {
            return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        }
        // Clamping keeps the crop inside the frame when the mapped square runs past its edges.
        int left = Math.max(0, rect.left);
        int top = Math.max(0, rect.top);
        int w = Math.min(rect.width(), width - left);
        int h = Math.min(rect.height(), height - top);
        return new PlanarYUVLuminanceSource(data, width, height, left, top, w, h, false);
    }

    private void initFromCameraParameters(Camera camera) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenResolution = new Point(dm.widthPixels, dm.heightPixels);
        Camera.Parameters parameters = camera.getParameters();
        cameraResolution = findBestPreviewSize(parameters, screenResolution);
    }

    /** The supported preview size whose landscape shape is nearest the (portrait) screen's. */
    private static Point findBestPreviewSize(Camera.Parameters parameters, Point screen) {
        // Preview sizes are landscape, so the screen's longer side is matched against size.width
        // and its shorter side against size.height.
        int wantLong = Math.max(screen.x, screen.y);
        int wantShort = Math.min(screen.x, screen.y);
        Camera.Size best = null;
        long bestScore = Long.MAX_VALUE;
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                // Example: for a 1080 by 1920 screen, 1280 by 720 scores 640 + 360 = 1000 and 1920
                // by 1080 scores 0; on a tie the earlier size stays, since only a strictly smaller
                // score replaces it.
                long score = Math.abs(size.width - wantLong) + Math.abs(size.height - wantShort);
                if (score < bestScore) {
                    bestScore = score;
                    best = size;
                }
            }
        }
        // With no supported list the camera's current preview size is kept.
        if (best == null) {
            Camera.Size current = parameters.getPreviewSize();
            return new Point(current.width, current.height);
        }
        return new Point(best.width, best.height);
    }
}
