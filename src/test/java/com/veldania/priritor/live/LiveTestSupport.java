package com.veldania.priritor.live;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.veldania.priritor.live.presenters.OKhttpHelper;
import com.veldania.priritor.net.UrlConfig;

import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** The live tests' own small client of the server stand-in, and looper/view helpers. */
final class LiveTestSupport {

    private LiveTestSupport() {
    }

    /** The server path of a live request URL, under the host the app's OKhttpHelper picks. */
    static String livePath(Context context, String url) {
        return OKhttpHelper.GET_BASE_URL(context).substring(UrlConfig.getServer().length()) + url;
    }

    /** Replaces the document the server keeps at the path. */
    static void put(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(UrlConfig.getServer() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        OutputStream os = c.getOutputStream();
        os.write(json.getBytes("UTF-8"));
        os.close();
        read(c.getInputStream());
    }

    /** The body the server answers at the path (a plain read). */
    static JsonElement get(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(UrlConfig.getServer() + path).openConnection();
        return new JsonParser().parse(read(c.getInputStream())).getAsJsonObject().get("body");
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        int n;
        while ((n = in.read(b)) > 0) {
            out.write(b, 0, n);
        }
        in.close();
        return new String(out.toByteArray(), "UTF-8");
    }

    interface Condition {
        boolean holds() throws Exception;
    }

    /** Runs the main looper until the condition holds (the app's replies come from its threads). */
    static void await(String what, Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(25);
        }
    }

    /** The texts of the latest toast (the app's toasts carry their own view). */
    static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        return String.join(" ", texts(toast.getView()));
    }

    /** Every text under the view. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
