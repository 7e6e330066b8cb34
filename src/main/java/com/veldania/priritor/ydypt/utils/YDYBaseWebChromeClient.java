/*
 * Chrome client that serves file inputs in web pages by starting an ACTION_GET_CONTENT chooser.
 * Newer WebViews call onShowFileChooser with a Uri[] callback; older ones call openFileChooser
 * with a single-Uri callback. Both keep their callback in a field and start the chooser under
 * FILE_CHOOSER_REQUEST. The host activity must forward its onActivityResult here; deliver then
 * answers whichever callbacks are pending and clears them, so each one is answered only once.
 */
package com.veldania.priritor.ydypt.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * WebChromeClient that lets an &lt;input type="file"&gt; in the page pick a file. The chooser is
 * started with request code {@link #FILE_CHOOSER_REQUEST}; the host passes its activity result on
 * to {@link #onActivityResult(int, int, Intent)}, which hands the picked file (or null) back to the
 * page.
 */
public class YDYBaseWebChromeClient extends WebChromeClient {

    public static final int FILE_CHOOSER_REQUEST = 1;

    private Activity mActivity;
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Pending callbacks: each stays set from chooser start until deliver answers it with a result
     * or null.
     */
    private ValueCallback<Uri[]> mFilePathCallbackArray;

    public YDYBaseWebChromeClient(Activity activity, ValueCallback<Uri> uploadMessage,
                                  ValueCallback<Uri[]> filePathCallbackArray) {
        this.mActivity = activity;
        this.mUploadMessage = uploadMessage;
        this.mFilePathCallbackArray = filePathCallbackArray;
    }

    /** Android 4.1 - 4.4 (not part of the public API, called by the WebView by name). */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        // The single-Uri callback is kept until deliver answers it with the picked file.
        mUploadMessage = uploadMsg;
        startChooser(acceptType);
    }

    /** Android 3.0 - 4.0 */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        openFileChooser(uploadMsg, acceptType, "");
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        // A request still waiting from an earlier chooser is answered with null before it is
        // replaced, so the page's earlier request does not stay open.
        if (mFilePathCallbackArray != null) {
            mFilePathCallbackArray.onReceiveValue(null);
        }
        mFilePathCallbackArray = filePathCallback;
        String[] types = fileChooserParams != null ? fileChooserParams.getAcceptTypes() : null;
        startChooser(types != null && types.length > 0 ? types[0] : null);
        // Returning true tells the WebView this client will answer filePathCallback itself.
        return true;
    }

    private void startChooser(String acceptType) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(acceptType == null || acceptType.length() == 0 ? "*/*" : acceptType);
        try {
            mActivity.startActivityForResult(Intent.createChooser(intent, null), FILE_CHOOSER_REQUEST);
        } catch (Exception e) {
            // If the chooser cannot start, for example because no activity handles the intent,
            // pending callbacks get null at once instead of waiting for a result that never comes.
            deliver(null);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILE_CHOOSER_REQUEST) {
            return;
        }
        // Cancelling, or a result with no intent, delivers null; a RESULT_OK with an intent passes
        // its data Uri, which may itself be null.
        Uri result = (intent == null || resultCode != Activity.RESULT_OK) ? null : intent.getData();
        deliver(result);
    }

    private void deliver(Uri result) {
        if (mFilePathCallbackArray != null) {
            // A null result is sent as a null array, not an empty array; a Uri is wrapped as a
            // one-element array.
            mFilePathCallbackArray.onReceiveValue(result != null ? new Uri[]{result} : null);
            mFilePathCallbackArray = null;
        }
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        }
    }
}
