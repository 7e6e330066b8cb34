package com.veldania.priritor;

import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldania.priritor.net.UrlConfig;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;

import org.robolectric.shadows.ShadowChoreographer;

/**
 * What the start test and the launcher share: the server stand-in (started once per JVM, its
 * address given to the app as the system property priritor.server), waiting on the main looper
 * for the app's replies, reading the server as a client, and walking the view tree.
 */
public final class ProgramHarness {

    /** The server path of the cloud configuration (under the clouding host). */
    public static final String CONFIG_PATH = "clouding/Interface/getCloudingConfig";
    /** The server path of the home page's channels (balls). */
    public static final String HOME_BALL_PATH = "api/webdata/homepage.ball.groovy";
    /** The server path of the channels' news (a channel's url adds its srpId). */
    public static final String CHANNEL_NEWS_PATH = "api/webdata/channel.news.list.groovy";

    private ProgramHarness() {
    }

    /**
     * Starts the server stand-in unless this JVM already has one (the property priritor.server is
     * then set), and returns its base address. The port is the system property
     * priritor.server.port (0: any free port).
     */
    public static synchronized String startServer() throws Exception {
        String base = System.getProperty(UrlConfig.SERVER_PROPERTY);
        if (base == null) {
            LocalServer server = LocalServer.start(Integer.getInteger("priritor.server.port", 0));
            base = server.getBaseUrl();
            System.setProperty(UrlConfig.SERVER_PROPERTY, base);
        }
        return base;
    }

    /**
     * Lets the screen's frames come one frame time apart on the looper's clock, as on a device,
     * instead of at once: a page that reposts itself on every frame (an animation loop) would
     * otherwise keep the looper busy forever. Call before the activity is built; await then moves
     * the clock on by a frame each round.
     */
    public static void pauseFrames() {
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
    }

    /** Runs the main looper (with the app's replies from the network threads) until the condition holds. */
    public static void await(String what, Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            if (ShadowChoreographer.isPaused()) {
                shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
            } else {
                shadowOf(Looper.getMainLooper()).idle();
            }
            if (condition.holds()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(25);
        }
    }

    /**
     * Starts the screen as a phone does: creating, resuming and the first layout happen in one go, so
     * no reply from the network is handled in between (a sync barrier holds them back meanwhile).
     */
    public static <T extends android.app.Activity> T launch(Class<T> screen, android.content.Intent intent) {
        android.os.MessageQueue queue = Looper.getMainLooper().getQueue();
        int barrier = (Integer) org.robolectric.util.ReflectionHelpers.callInstanceMethod(queue, "postSyncBarrier");
        try {
            return org.robolectric.Robolectric.buildActivity(screen, intent).setup().get();
        } finally {
            org.robolectric.util.ReflectionHelpers.callInstanceMethod(queue, "removeSyncBarrier",
                    org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, barrier));
        }
    }

    public interface Condition {
        boolean holds();
    }

    /** Reads the body of what the server answers at the path, as the app would get it. */
    public static JsonElement get(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(startServer() + path).openConnection();
        return new JsonParser().parse(read(c.getInputStream())).getAsJsonObject().get("body");
    }

    /** Replaces what the server keeps at the path (a JSON POST). */
    public static void put(String path, JsonElement data) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(startServer() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        OutputStream os = c.getOutputStream();
        os.write(data.toString().getBytes("UTF-8"));
        os.close();
        JsonObject reply = new JsonParser().parse(read(c.getInputStream())).getAsJsonObject();
        if (reply.getAsJsonObject("head").get("status").getAsInt() != 200) {
            throw new AssertionError("server refused " + path + ": " + reply);
        }
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        return new String(out.toByteArray(), "UTF-8");
    }

    /** Every shown text under the view. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText() != null && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** True when the view is shown, laid out with a size and at least partly inside the window (not clipped away). */
    public static boolean onScreen(View view) {
        return view != null && view.isShown() && view.getWidth() > 0 && view.getHeight() > 0
                && view.getGlobalVisibleRect(new android.graphics.Rect());
    }

    /** True when the view is on screen with all of it inside the window. */
    public static boolean shownWhole(View view) {
        android.graphics.Rect shown = new android.graphics.Rect();
        return onScreen(view) && view.getGlobalVisibleRect(shown) && shown.width() == view.getWidth() && shown.height() == view.getHeight();
    }

    /** A finger's tap (down, then up) at a point of the window that this view is the root of. */
    public static void tap(View window, float x, float y) {
        long t = android.os.SystemClock.uptimeMillis();
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A finger's tap at the middle of the view, where it lies in its window. */
    public static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        tap(view.getRootView(), at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
    }

    /** The colour painted behind the view: the background of the nearest of it and its parents with a plain, not clear, colour. */
    public static int paintedBehind(View view) {
        View v = view;
        while (!(v.getBackground() instanceof android.graphics.drawable.ColorDrawable)
                || ((android.graphics.drawable.ColorDrawable) v.getBackground()).getColor() == 0) {
            v = (View) v.getParent();
        }
        return ((android.graphics.drawable.ColorDrawable) v.getBackground()).getColor();
    }

    /** Checks that the text reads at 3:1 or more on the colour painted behind it ({@link #paintedBehind}). */
    public static void readsOnWhatIsBehind(TextView text) {
        double contrast = android.support.v4.graphics.ColorUtils.calculateContrast(text.getCurrentTextColor(), paintedBehind(text));
        if (contrast < 3) {
            throw new AssertionError(text.getText() + " " + contrast);
        }
    }

    /**
     * How a picture button's middle is painted (under native graphics), once a word reads there at 3:1 or more: the
     * colour that most of its middle (12 by 8 dp) has and the one there that stands out most from it (a word's patch and the
     * word). A plain shape fails: it gives one colour.
     */
    public static int[] readableWord(View button) {
        android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(button.getWidth(), button.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888);
        button.draw(new android.graphics.Canvas(shot));
        java.util.Map<Integer, Integer> counts = new java.util.HashMap<Integer, Integer>();
        int band = (int) (4 * button.getResources().getDisplayMetrics().density); // inside a word's first and last letter
        for (int x = button.getWidth() / 2 - 3 * band / 2; x < button.getWidth() / 2 + 3 * band / 2; x++) {
            for (int y = button.getHeight() / 2 - band; y < button.getHeight() / 2 + band; y++) {
                counts.merge(android.support.v4.graphics.ColorUtils.compositeColors(shot.getPixel(x, y), 0xffffffff), 1, Integer::sum);
            }
        }
        int most = java.util.Collections.max(counts.entrySet(), java.util.Map.Entry.comparingByValue()).getKey();
        int out = most;
        for (int colour : counts.keySet()) {
            if (android.support.v4.graphics.ColorUtils.calculateContrast(colour, most)
                    > android.support.v4.graphics.ColorUtils.calculateContrast(out, most)) {
                out = colour;
            }
        }
        if (android.support.v4.graphics.ColorUtils.calculateContrast(out, most) < 3) {
            throw new AssertionError("no readable word on " + button.getContentDescription() + " " + button);
        }
        return new int[] {most, out};
    }

    /** True when two states' colours (a button's patch before and after a tap, two ticks) differ in lightness, 3:1 or more, not only in hue. */
    public static boolean apart(int one, int other) {
        return android.support.v4.graphics.ColorUtils.calculateContrast(one, other) >= 3;
    }

    /**
     * A chosen tick's colour against the unchosen one's, on the row's colour: apart, the chosen one the darker, reading at
     * 3:1 or more on the row, and the unchosen one still seen there (1.5:1 or more).
     */
    public static boolean chosenStandsOut(int chosen, int unchosen, int row) {
        return apart(chosen, unchosen) && android.support.v4.graphics.ColorUtils.calculateLuminance(chosen)
                < android.support.v4.graphics.ColorUtils.calculateLuminance(unchosen)
                && android.support.v4.graphics.ColorUtils.calculateContrast(chosen, row) >= 3
                && android.support.v4.graphics.ColorUtils.calculateContrast(unchosen, row) >= 1.5;
    }

    /** The colour at the middle of a view's own picture (its image, else its background's current state), laid on white. */
    public static int pictureMiddle(View view) {
        return pictureMiddle(view instanceof android.widget.ImageView && ((android.widget.ImageView) view).getDrawable() != null
                ? ((android.widget.ImageView) view).getDrawable() : view.getBackground());
    }

    /** The colour at the middle of a picture's current state (a placeholder, or the one a state list shows), laid on white. */
    public static int pictureMiddle(android.graphics.drawable.Drawable shown) {
        android.graphics.Bitmap picture = ((android.graphics.drawable.BitmapDrawable) shown.getCurrent()).getBitmap();
        return android.support.v4.graphics.ColorUtils.compositeColors(picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2), 0xffffffff);
    }

    /** The colour drawn at the middle of a view (under native graphics; a tint that code sets included), laid on white. */
    public static int drawnMiddle(View view) {
        android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(view.getWidth(), view.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(shot));
        return android.support.v4.graphics.ColorUtils.compositeColors(shot.getPixel(view.getWidth() / 2, view.getHeight() / 2), 0xffffffff);
    }

    /** The fill that a text's state puts under it (a placeholder's middle, a shape's colour), once the text reads on it at 3:1 or more. */
    public static int readableFill(TextView text) {
        android.graphics.drawable.Drawable fill = text.getBackground().getCurrent();
        int under;
        if (fill instanceof android.graphics.drawable.BitmapDrawable) {
            android.graphics.Bitmap picture = ((android.graphics.drawable.BitmapDrawable) fill).getBitmap();
            under = picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
        } else {
            under = ((android.graphics.drawable.GradientDrawable) fill).getColor().getDefaultColor();
        }
        double contrast = android.support.v4.graphics.ColorUtils.calculateContrast(text.getCurrentTextColor(), under);
        if (contrast < 3) {
            throw new AssertionError(text.getText() + " " + contrast);
        }
        return under;
    }

    /** Checks that the text reads at 3:1 or more where the picture under it is white, through the see-through fills between it and the view under it. */
    public static void readsOnAWhitePicture(View under, TextView text) {
        int painted = android.graphics.Color.WHITE;
        List<Integer> fills = new ArrayList<Integer>();
        for (View v = text; v != under; v = (View) v.getParent()) {
            if (v.getBackground() instanceof android.graphics.drawable.ColorDrawable) {
                fills.add(0, ((android.graphics.drawable.ColorDrawable) v.getBackground()).getColor());
            }
        }
        for (int fill : fills) {
            painted = android.support.v4.graphics.ColorUtils.compositeColors(fill, painted);
        }
        double contrast = android.support.v4.graphics.ColorUtils.calculateContrast(text.getCurrentTextColor(), painted);
        if (contrast < 3) {
            throw new AssertionError(text.getText() + " " + contrast);
        }
    }

    /** The texts under the view that a user sees: each text view on screen with a size. */
    public static List<String> shownTexts(View view) {
        List<String> out = new ArrayList<String>();
        collectShown(view, out);
        return out;
    }

    private static void collectShown(View view, List<String> out) {
        if (view instanceof TextView && onScreen(view) && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup && onScreen(view)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectShown(group.getChildAt(i), out);
            }
        }
    }

    /** The view tree as indented lines: class, id name, visibility, size and text. */
    public static String dump(View view) {
        StringBuilder sb = new StringBuilder();
        dump(view, 0, sb);
        return sb.toString();
    }

    private static void dump(View view, int depth, StringBuilder sb) {
        for (int i = 0; i < depth; i++) {
            sb.append("  ");
        }
        sb.append(view.getClass().getName());
        if (view.getId() != View.NO_ID) {
            String name;
            try {
                name = view.getResources().getResourceEntryName(view.getId());
            } catch (Resources.NotFoundException e) {
                name = String.valueOf(view.getId());
            }
            sb.append(" #").append(name);
        }
        if (view.getVisibility() != View.VISIBLE) {
            sb.append(view.getVisibility() == View.GONE ? " [gone]" : " [invisible]");
        }
        sb.append(" ").append(view.getWidth()).append('x').append(view.getHeight());
        if (view instanceof TextView && ((TextView) view).getText() != null && ((TextView) view).getText().length() > 0) {
            sb.append(" \"").append(((TextView) view).getText()).append('"');
        }
        sb.append('\n');
        if (view instanceof ViewGroup && view.getVisibility() != View.GONE) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), depth + 1, sb);
            }
        }
    }
}
