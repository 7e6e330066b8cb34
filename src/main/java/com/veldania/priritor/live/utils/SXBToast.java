/*
 * Shows short messages in custom-styled toasts, keeping one static Toast per style (plain, top,
 * white and network error) that is built once and reused. Each make method creates its Toast on
 * first use from a layout, gravity and offsets. On every call it then sets the text and duration
 * on that shared Toast and returns a new, stateless SXBToast. Each show method on that handle
 * displays the static Toast of its own style, not the one the handle came from, so makeText pairs
 * with show, makeTopText with showTop, makeWhiteText with showWhite and makeNetErrorText with
 * showError.
 */
package com.veldania.priritor.live.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veldania.priritor.live.LiveInit;
import com.veldania.priritor.live.R;

public class SXBToast {

    /**
     * These values equal Toast.LENGTH_SHORT and LENGTH_LONG and are passed straight to
     * setDuration.
     */
    public static final int LENGTH_SHORT	= 0;
    public static final int LENGTH_LONG		= 1;
    /**
     * Shared by all callers, so a later call overwrites the text of this Toast even while it is on
     * screen and shows the same instance again.
     */
    private static Toast toast;
    private static Toast toastTop;
    private static Toast toastWhite;
    private static Toast toastNetError;

    public static void showShort(Context context, String msg) {
        // Null or empty text is ignored; the resource-id overloads check only the context.
        if (context != null && !TextUtils.isEmpty(msg)) {
            makeText(context, msg, LENGTH_SHORT).show();
        }
    }

    public static void showError(Context context, String msg) {
        if (context != null && !TextUtils.isEmpty(msg)) {
            // Uses the plain toast layout but a separate Toast object, so an error message does
            // not replace the text of an ordinary toast.
            makeNetErrorText(context, msg, LENGTH_SHORT, Gravity.CENTER, 0, 0).showError();
        }
    }

    public static void showShort(Context context, int msgid) {
        if (context != null) {
            // An unknown resource id makes getString throw Resources.NotFoundException.
            makeText(context, msgid, LENGTH_SHORT).show();
        }
    }

    public static void showTopShort(Context context, int msgid) {
        if (context != null) {
            makeTopText(context, msgid, LENGTH_SHORT).showTop();
        }
    }

    public static void showWhiteShort(Context context, int msgid) {
        if (context != null) {
            makeWhiteText(context, msgid, LENGTH_SHORT).showWhite();
        }
    }

    public static SXBToast makeText(Context context, int resId, int duration) {
        return makeText(context, context.getResources().getString(resId), duration);
    }

    public static SXBToast makeText(Context context, CharSequence msg, int duration) {
        return makeText(context, msg, duration, Gravity.CENTER, 0, 0);
    }

    public static SXBToast makeTopText(Context context, int resId, int duration) {
        return makeTopText(context, context.getResources().getString(resId), duration, Gravity.TOP, 0, 0);
    }

    public static SXBToast makeWhiteText(Context context, int resId, int duration) {
        return makeWhiteText(context, context.getResources().getString(resId), duration);
    }

    public static SXBToast makeWhiteText(Context context, CharSequence msg, int duration) {
        return makeWhiteText(context, msg, duration, Gravity.CENTER, 0, 0);
    }

    public static SXBToast makeText(Context context, CharSequence msg, int duration, int gravity, int xOffset,
                                    int yOffset) {
        if (toast == null) {
            // Built from the application context, so the static Toast is tied to the application
            // rather than the caller's context.
            Context appContext = context.getApplicationContext();
            toast = new Toast(appContext);
            LayoutInflater inflate = (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflate.inflate(R.layout.sxb_toast, null);
            toast.setView(v);
            // Gravity and offsets take effect only when the Toast is first built; later calls with
            // other values change only the text and duration.
            toast.setGravity(gravity, xOffset, yOffset);
        }
        TextView tv = (TextView) toast.getView().findViewById(R.id.toast_tv);
        tv.setText(msg);
        toast.setDuration(duration);
        return new SXBToast();
    }

    public static SXBToast makeTopText(Context context, CharSequence msg, int duration, int gravity, int xOffset,
                                       int yOffset) {
        if (toastTop == null) {
            toastTop = new Toast(context.getApplicationContext());
            LayoutInflater inflate = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflate.inflate(R.layout.sxb_top_toast, null);
            toastTop.setView(v);
            toastTop.setGravity(gravity, xOffset, yOffset);
        }
        TextView tv = (TextView) toastTop.getView().findViewById(R.id.toast_tv);
        tv.setText(msg);
        // Recomputed on every call from the caller's display, so the text view spans the current
        // screen width.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        tv.setLayoutParams(new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));

        toastTop.setDuration(duration);
        return new SXBToast();
    }


    public static SXBToast makeWhiteText(Context context, CharSequence msg, int duration, int gravity, int xOffset,
                                         int yOffset) {
        if (toastWhite == null) {
            toastWhite = new Toast(context.getApplicationContext());
            LayoutInflater inflate = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflate.inflate(R.layout.live_white_toast, null);
            toastWhite.setView(v);
            toastWhite.setGravity(gravity, xOffset, yOffset);
        }
        // This layout names its text view toast_msg, unlike the toast_tv used by the other
        // layouts.
        TextView tv = (TextView) toastWhite.getView().findViewById(R.id.toast_msg);
        tv.setText(msg);
        toastWhite.setDuration(duration);
        return new SXBToast();
    }

    public static SXBToast makeNetErrorText(Context context, CharSequence msg, int duration, int gravity, int xOffset, int yOffset){
        if(toastNetError == null){
            // This toast is built from LiveInit.getCtx(), and its view is inflated with the
            // caller's application context.
            toastNetError = new Toast(LiveInit.getCtx());
            LayoutInflater inflate = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflate.inflate(R.layout.sxb_toast, null);
            toastNetError.setView(v);
            toastNetError.setGravity(gravity, xOffset, yOffset);
        }
        TextView tv = (TextView) toastNetError.getView().findViewById(R.id.toast_tv);
        tv.setText(msg);
        toastNetError.setDuration(duration);
        return new SXBToast();
    }



    /**
     * Shows the shared plain Toast whichever make method produced this handle; the null check
     * covers use before makeText has ever run.
     */
    public void show() {
        if (toast != null) {
            toast.show();
        }
    }

    public void showWhite(){
        if(toastWhite != null){
            toastWhite.show();
        }
    }

    public void showTop() {
        if (toastTop != null) {
            toastTop.show();
        }
    }

    public void showError(){
        if(toastNetError != null){
            toastNetError.show();
        }
    }
}
