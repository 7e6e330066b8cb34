/*
 * Runs all EGL and GL work on one HandlerThread. start posts initGL, and stop posts releaseGL
 * before ending the thread. initGL makes an offscreen ES 2 context and a SurfaceTexture on an
 * external texture. Each camera frame calls onFrameAvailable, which posts drawFrame; drawFrame
 * latches the frame and draws it into a framebuffer-backed 2D texture of the input size. GL state
 * is touched only inside posted runnables, because the context is current on that thread alone.
 */
package com.priritor.platform.live.CustomVideo.OpenGLBaseModule;

import android.annotation.SuppressLint;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * OpenGL thread of the custom capture: owns an EGL context, gives the camera a SurfaceTexture
 * (external OES texture) to draw into, and for every camera frame copies that texture into a 2D
 * texture of the input size, which it hands to the listener (who sends it on).
 */
@SuppressLint("NewApi")
public class GLThread implements SurfaceTexture.OnFrameAvailableListener {

    /**
     * Every callback runs on the GL thread with the context current, because initGL, drawFrame and
     * releaseGL call them there.
     */
    public interface IGLSurfaceTextureListener {
        /** The camera texture is ready; the camera can now be opened on it. */
        void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture);

        /** A frame has been copied into the 2D texture textureId; returns the texture to keep. */
        int onTextureProcess(int textureId, EGLContext eglContext);

        /** The camera texture is released. */
        void onSurfaceTextureDestroy(SurfaceTexture surfaceTexture);
    }

    /**
     * Passes the positions through and multiplies each texture coordinate by the SurfaceTexture
     * matrix, so the camera's crop and rotation are applied while drawing.
     */
    private static final String VERTEX_SHADER =
            "uniform mat4 uTexMatrix;\n"
                    + "attribute vec4 aPosition;\n"
                    + "attribute vec4 aTextureCoord;\n"
                    + "varying vec2 vTextureCoord;\n"
                    + "void main() {\n"
                    + "  gl_Position = aPosition;\n"
                    + "  vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n"
                    + "}\n";
    /**
     * Samples the external OES texture, which needs the extension line and samplerExternalOES in
     * place of sampler2D.
     */
    private static final String FRAGMENT_SHADER =
            "#extension GL_OES_EGL_image_external : require\n"
                    + "precision mediump float;\n"
                    + "varying vec2 vTextureCoord;\n"
                    + "uniform samplerExternalOES sTexture;\n"
                    + "void main() {\n"
                    + "  gl_FragColor = texture2D(sTexture, vTextureCoord);\n"
                    + "}\n";
    /**
     * Four corners in triangle-strip order, (-1,-1), (1,-1), (-1,1), (1,1): two triangles covering
     * the whole viewport.
     */
    private static final float[] VERTICES = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    /**
     * The same corners in texture space, 0 to 1 on both axes, before the transform matrix is
     * applied.
     */
    private static final float[] TEX_COORDS = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    private IGLSurfaceTextureListener mListener;
    private HandlerThread mThread;
    private Handler mHandler;

    private EGLDisplay mEglDisplay = EGL14.EGL_NO_DISPLAY;
    /**
     * drawFrame compares this with EGL_NO_CONTEXT to skip frames that arrive before setup or after
     * release.
     */
    private EGLContext mEglContext = EGL14.EGL_NO_CONTEXT;
    private EGLSurface mEglSurface = EGL14.EGL_NO_SURFACE;

    private int mOesTexture;
    private SurfaceTexture mSurfaceTexture;
    private int mProgram;
    /**
     * The frame buffer and the 2D texture are 0 until made; mOutWidth and mOutHeight record the
     * size they were made at.
     */
    private int mFrameBuffer;
    private int mOutTexture;
    private int mOutWidth;
    private int mOutHeight;
    private int mInputWidth = 720;
    private int mInputHeight = 720;
    private final float[] mTexMatrix = new float[16];
    private FloatBuffer mVertexBuffer;
    private FloatBuffer mTexBuffer;

    public void setListener(IGLSurfaceTextureListener listener) {
        mListener = listener;
    }

    /** Size of the frames the camera delivers; the 2D texture is made of this size. */
    public void setInputSize(final int width, final int height) {
        // Before start there is no GL thread, so the size is stored directly and initGL uses it.
        if (mHandler == null) {
            mInputWidth = width;
            mInputHeight = height;
            return;
        }
        // After start the change is posted so it lands between frames; the next drawFrame sees the
        // new size and remakes the output texture, e.g. going from 720x720 to 1280x720.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mInputWidth = width;
                mInputHeight = height;
                if (mSurfaceTexture != null) {
                    mSurfaceTexture.setDefaultBufferSize(width, height);
                }
            }
        });
    }

    /**
     * A second call while the thread runs does nothing. initGL is posted so the context becomes
     * current on the new thread, where every later GL call runs.
     */
    public synchronized void start() {
        if (mThread != null) {
            return;
        }
        mThread = new HandlerThread("GLThread");
        mThread.start();
        mHandler = new Handler(mThread.getLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                initGL();
            }
        });
    }

    public synchronized void stop() {
        if (mThread == null) {
            return;
        }
        // releaseGL is queued ahead of quitSafely, which still runs messages already queued;
        // clearing mHandler makes later frame callbacks drop out.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                releaseGL();
            }
        });
        mThread.quitSafely();
        mThread = null;
        mHandler = null;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // mHandler is read once into a local, so a stop between the check and the post cannot
        // leave a null handler.
        Handler handler = mHandler;
        if (handler == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                drawFrame();
            }
        });
    }

    private void initGL() {
        mEglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        // On an EGL failure initGL returns with no context and no SurfaceTexture, so the listener
        // never gets a texture and drawFrame skips.
        if (!EGL14.eglInitialize(mEglDisplay, version, 0, version, 1)) {
            return;
        }
        int[] attribs = {EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8, EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT, EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] num = new int[1];
        if (!EGL14.eglChooseConfig(mEglDisplay, attribs, 0, configs, 0, 1, num, 0) || num[0] == 0) {
            return;
        }
        mEglContext = EGL14.eglCreateContext(mEglDisplay, configs[0], EGL14.EGL_NO_CONTEXT,
                new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
        // The 1x1 pbuffer only lets the context be made current; frames are drawn into the frame
        // buffer, not into this surface.
        mEglSurface = EGL14.eglCreatePbufferSurface(mEglDisplay, configs[0],
                new int[]{EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE}, 0);
        EGL14.eglMakeCurrent(mEglDisplay, mEglSurface, mEglSurface, mEglContext);

        int[] tex = new int[1];
        GLES20.glGenTextures(1, tex, 0);
        mOesTexture = tex[0];
        // The external target takes linear filtering and clamp-to-edge wrapping; it has no
        // mipmaps.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mOesTexture);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

        mProgram = createProgram();
        mVertexBuffer = toBuffer(VERTICES);
        mTexBuffer = toBuffer(TEX_COORDS);

        // The SurfaceTexture is made after the texture, program and buffers exist, since its frame
        // callbacks post drawFrame, which uses them.
        mSurfaceTexture = new SurfaceTexture(mOesTexture);
        mSurfaceTexture.setDefaultBufferSize(mInputWidth, mInputHeight);
        mSurfaceTexture.setOnFrameAvailableListener(this);
        if (mListener != null) {
            mListener.onSurfaceTextureAvailable(mSurfaceTexture);
        }
    }

    private void drawFrame() {
        if (mSurfaceTexture == null || mEglContext == EGL14.EGL_NO_CONTEXT) {
            return;
        }
        // Latches the newest camera frame into the OES texture; this must run on the thread where
        // the owning context is current.
        mSurfaceTexture.updateTexImage();
        mSurfaceTexture.getTransformMatrix(mTexMatrix);
        // Runs before the frame buffer is bound, so the target matches the current input size.
        ensureOutTexture();

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffer);
        GLES20.glViewport(0, 0, mOutWidth, mOutHeight);
        GLES20.glUseProgram(mProgram);
        int position = GLES20.glGetAttribLocation(mProgram, "aPosition");
        int coord = GLES20.glGetAttribLocation(mProgram, "aTextureCoord");
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(mProgram, "uTexMatrix"), 1, false, mTexMatrix, 0);
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, mVertexBuffer);
        GLES20.glEnableVertexAttribArray(coord);
        GLES20.glVertexAttribPointer(coord, 2, GLES20.GL_FLOAT, false, 0, mTexBuffer);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mOesTexture);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(coord);
        // The default frame buffer is bound again before the listener gets the finished texture
        // and the context, which it can share.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        if (mListener != null) {
            mListener.onTextureProcess(mOutTexture, mEglContext);
        }
    }

    /** (Re)makes the 2D output texture and its frame buffer when the input size changed. */
    private void ensureOutTexture() {
        // Keeps the texture while the size is unchanged; the first frame (mOutTexture 0) or any
        // size change rebuilds it.
        if (mOutTexture != 0 && mOutWidth == mInputWidth && mOutHeight == mInputHeight) {
            return;
        }
        deleteOutTexture();
        mOutWidth = mInputWidth;
        mOutHeight = mInputHeight;
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        mOutTexture = ids[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mOutTexture);
        // Allocates storage only, with null pixels; each frame fills it through the frame buffer.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, mOutWidth, mOutHeight, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glGenFramebuffers(1, ids, 0);
        mFrameBuffer = ids[0];
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffer);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, mOutTexture, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    private void deleteOutTexture() {
        // The frame buffer is freed with the texture because ensureOutTexture makes them as a
        // pair.
        if (mOutTexture != 0) {
            GLES20.glDeleteTextures(1, new int[]{mOutTexture}, 0);
            GLES20.glDeleteFramebuffers(1, new int[]{mFrameBuffer}, 0);
            mOutTexture = 0;
            mFrameBuffer = 0;
        }
    }

    private void releaseGL() {
        // The listener hears of the release first, so it can detach the camera while the texture
        // is still valid.
        if (mSurfaceTexture != null) {
            if (mListener != null) {
                mListener.onSurfaceTextureDestroy(mSurfaceTexture);
            }
            mSurfaceTexture.setOnFrameAvailableListener(null);
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
        // GL objects are deleted while the context is still current; only then is the context
        // unbound and EGL torn down.
        if (mEglDisplay != EGL14.EGL_NO_DISPLAY) {
            deleteOutTexture();
            if (mOesTexture != 0) {
                GLES20.glDeleteTextures(1, new int[]{mOesTexture}, 0);
                mOesTexture = 0;
            }
            if (mProgram != 0) {
                GLES20.glDeleteProgram(mProgram);
                mProgram = 0;
            }
            EGL14.eglMakeCurrent(mEglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroySurface(mEglDisplay, mEglSurface);
            EGL14.eglDestroyContext(mEglDisplay, mEglContext);
            EGL14.eglTerminate(mEglDisplay);
        }
        // Reset handles make any queued drawFrame return at once and let a later start run initGL
        // again.
        mEglDisplay = EGL14.EGL_NO_DISPLAY;
        mEglContext = EGL14.EGL_NO_CONTEXT;
        mEglSurface = EGL14.EGL_NO_SURFACE;
    }

    private static int createProgram() {
        int vs = loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER);
        int fs = loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER);
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vs);
        GLES20.glAttachShader(program, fs);
        GLES20.glLinkProgram(program);
        // Deleting after linking is allowed; GL keeps the shaders while the program uses them.
        GLES20.glDeleteShader(vs);
        GLES20.glDeleteShader(fs);
        return program;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    private static FloatBuffer toBuffer(float[] data) {
        // Direct buffer in native byte order, as glVertexAttribPointer needs; 8 floats take 32
        // bytes, and position(0) lets GL read from the start.
        FloatBuffer buffer = ByteBuffer.allocateDirect(data.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(data).position(0);
        return buffer;
    }
}
