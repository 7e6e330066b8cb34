/*
 * Holds one app-wide Volley RequestQueue in a static field. init must run before any request is
 * added, because getRequestQueue and addToRequestQueue throw IllegalStateException until then.
 */
package com.veldania.juli.manager;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class RequestManager {
    public static final String TAG = "VolleyPatterns";
    private static RequestQueue mRequestQueue;
    private RequestManager() {
        // no instances
    }

    public static void init(Context context) {
        // Calling init again replaces the stored queue reference.
        mRequestQueue = Volley.newRequestQueue(context);
    }

    public static RequestQueue getRequestQueue() {
        if (mRequestQueue != null) {
            return mRequestQueue;
        } else {
            throw new IllegalStateException("Not initialized");
        }
    }

    public static <T> void addToRequestQueue(Request<T> req) {
        addToRequestQueue(req, null);
    }

    public static <T> void addToRequestQueue(Request<T> req, Object tag) {
        // set the default tag if tag is empty
        req.setTag(tag == null ? TAG : tag);
        // Every request gets a fresh default retry policy here, which replaces any policy the
        // caller set earlier.
        req.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getRequestQueue().add(req);
    }

    /**
     * Before init this does nothing rather than throwing. Requests added without a tag carry TAG,
     * so passing TAG cancels those.
     */
    public static void cancelPendingRequests(Object tag) {
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }

}
