/*
 * Turns bitmaps into changed copies (blurred, rounded, scaled), loads them from the network or
 * from files, and writes them back as JPEG. Each method is static and independent. The only shared
 * state is the application instance that getSelfDir asks for its folders. Most methods return null
 * or false rather than throwing when the input is null or the I/O fails. Call the network and file
 * methods off the main thread.
 */
package com.veldania.priritor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.os.Environment;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.veldania.priritor.MainApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageUtil {
    /**
     * Returns a blurred copy and leaves the given bitmap unchanged, because both allocations are
     * built from copies of it.
     */
    public static Bitmap blurBitmap(Bitmap bitmap, Context context) {
        if (bitmap == null) {
            return null;
        }
        // The output must be a mutable copy because the blur result is copied into it. ARGB_8888
        // gives 4 bytes per pixel, which matches the U8_4 element the blur script is created with.
        Bitmap out = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        RenderScript rs = RenderScript.create(context);
        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation in = Allocation.createFromBitmap(rs, bitmap.copy(Bitmap.Config.ARGB_8888, false));
        Allocation all = Allocation.createFromBitmap(rs, out);
        // 25 is the largest radius the intrinsic blur accepts, so this is the strongest blur one
        // pass can give.
        blur.setRadius(25f);
        blur.setInput(in);
        blur.forEach(all);
        all.copyTo(out);
        // The result has already been copied into out, so destroying the RenderScript context here
        // does not affect the returned bitmap.
        rs.destroy();
        return out;
    }

    /** Downloads the picture (call off the main thread); null on failure. */
    public static Bitmap getBitmapFromNet(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Connecting and reading each give up after 10 seconds. A malformed url or a
            // connection or read failure lands in the catch and returns null. decodeStream also
            // returns null when the bytes are not an image.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            InputStream in = conn.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public static int readPictureDegree(String path) {
        try {
            int o = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the three rotation values map to degrees. Normal, flipped or transposed
            // orientations, a missing tag, and a file that cannot be read all give 0.
            switch (o) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /** The bitmap with rounded corners (radius px); recycles the source when asked. */
    public static Bitmap getRoundCornerRect(Bitmap bitmap, int radius, boolean recycleSource) {
        if (bitmap == null) {
            return null;
        }
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The rounded rectangle is drawn first as a mask. SRC_IN then keeps the source pixels only
        // where the mask was drawn, so the corners outside it stay transparent.
        canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        // When recycleSource is true the source is recycled after drawing, so the caller must not
        // use it afterwards.
        if (recycleSource && out != bitmap) {
            bitmap.recycle();
        }
        return out;
    }

    public static Bitmap zoomImg(Bitmap bitmap, int newWidth, int newHeight) {
        if (bitmap == null) {
            return null;
        }
        Matrix m = new Matrix();
        // Each axis gets its own factor, so the aspect ratio can change. For example, 400x200 to
        // 200x200 scales x by 0.5 and y by 1.0. The last argument turns on filtering for smoother
        // scaling.
        m.postScale((float) newWidth / bitmap.getWidth(), (float) newHeight / bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }

    public static Bitmap getSmallBitmap(String path) {
        return getSmallBitmap(path, 800);
    }

    /** Decodes the file scaled down so that its longer side is near maxSide. */
    public static Bitmap getSmallBitmap(String path, int maxSide) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        int longer = Math.max(o.outWidth, o.outHeight);
        int sample = 1;
        // The sample size doubles while the halved size still reaches maxSide, so it stays a power
        // of two. Example: 3000x2000 with maxSide 800 gives 3000/2 = 1500, which is at least 800,
        // so sample becomes 2. Then 3000/4 = 750 is under 800, so the loop stops and the image
        // decodes at about 1500x1000. A longer side under maxSide keeps sample at 1.
        while (longer / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        o.inSampleSize = sample;
        o.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, o);
    }

    /** The app's own picture folder. */
    public static File getSelfDir() {
        // getExternalFilesDir returns null when external storage is not available, so the app's
        // internal files folder is used instead. Either folder is created if it is missing.
        File base = MainApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (base == null) {
            base = MainApplication.getInstance().getFilesDir();
        }
        if (!base.exists()) {
            base.mkdirs();
        }
        return base;
    }

    public static boolean saveBitmapToFile(Bitmap bitmap, String path) {
        if (bitmap == null) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            // JPEG at quality 90 keeps no alpha, so transparent pixels are not preserved. A path
            // whose folder does not exist throws FileNotFoundException, which is an IOException,
            // so the method returns false.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** Last part of the path or url. */
    public static String getFileName(String uri) {
        if (uri == null) {
            return null;
        }
        int i = uri.lastIndexOf('/');
        return i >= 0 ? uri.substring(i + 1) : uri;
    }
}
