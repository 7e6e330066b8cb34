package com.veldania.priritor.GreenChina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.veldania.priritor.ProgramHarness;
import com.veldania.priritor.R;
import com.veldania.priritor.activity.WebSrcViewActivity;
import com.veldania.priritor.common.utils.CommSharePreference;
import com.veldania.priritor.module.User;
import com.veldania.priritor.utils.SYUserManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A template page: its title and html from the server, shown with the cached template's resources;
 * a page opened with publishing rights offers "发布", which opens the application form.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class TemplateWebActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHarness.startServer();
    }

    @After
    public void reset() {
        SYUserManager.getInstance().setUser(null);
        // Overwrites the stored template version so one test's version does not carry into the
        // next, where it would change whether a download starts.
        CommSharePreference.getInstance().putValue(0L, TemplateWebActivity.YDY_TEMPLATE_VERSION, "");
    }

    @Test
    public void showsTheServedTemplateAndOpensThePublishForm() throws Exception {
        String server = ProgramHarness.startServer();
        // A signed-in user with a token, parsed by Gson from the same JSON shape the server sends.
        SYUserManager.getInstance().setUser(new Gson().fromJson(
                "{\"userId\":4711,\"userName\":\"lin\",\"userType\":\"1\",\"token\":\"tok-4711\"}", User.class));
        // Power 2 is passed in the page URL; the next test shows that power 1 hides the publish
        // button.
        TemplateWebActivity screen = open(2);

        final TextView title = screen.findViewById(R.id.tv_template_web_title);
        // The title arrives after the template request returns, so the test polls for it rather
        // than reading it at once.
        ProgramHarness.await("the template", () -> "Green projects".equals(title.getText().toString()));
        // The served html holds the ${zhihui_main} placeholder, so finding href='css/main.css' in
        // the loaded data shows that the page replaced it with the cached template's style sheet
        // path.
        String shown = shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(shown, shown.contains("href='css/main.css'") && shown.contains("Wetland fund"));

        TextView publish = screen.findViewById(R.id.btn_title_right);
        assertEquals(View.VISIBLE, publish.getVisibility());
        publish.performClick();
        // Clicking publish starts an activity, and the shadow records its intent instead of
        // launching it.
        Intent form = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebSrcViewActivity.class.getName(), form.getComponent().getClassName());
        // The form address is the server base plus the project submit path and the app's package
        // name as pfAppName.
        assertEquals(server + "clouding/ProjectCli/projectsub?pfAppName=com.veldania.priritor", form.getStringExtra("source_url"));
    }

    @Test
    public void aPageOpenedWithoutPublishingRightsOffersNoPublishButton() throws Exception {
        assertEquals(View.GONE, open(1).findViewById(R.id.btn_title_right).getVisibility());
    }

    @Test
    public void aTemplateThatCannotBeDownloadedIsTriedOnceMoreAndNoFurther() throws Exception {
        // the template's link answers 404 to every call, counting them
        final java.net.ServerSocket link = new java.net.ServerSocket(0, 50, java.net.InetAddress.getLoopbackAddress());
        // Counts each connection the page makes; the thread keeps accepting until link.close() in
        // the finally block makes accept throw and ends the loop.
        final java.util.concurrent.atomic.AtomicInteger tries = new java.util.concurrent.atomic.AtomicInteger();
        new Thread(() -> {
            try {
                while (true) {
                    try (java.net.Socket call = link.accept()) {
                        tries.incrementAndGet();
                        call.getOutputStream().write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\n\r\n".getBytes());
                    }
                }
            } catch (java.io.IOException closed) {
                // the test is over
            }
        }).start();
        // Serves version 1.0.2 while 1.0.1 is stored, so the page tries to fetch 2.zip from the
        // link, which always answers 404.
        String server = serveNewerTemplate(link, "2.zip");
        final WebView web = launch(server, 1).get().findViewById(R.id.webview);
        try {
            // The page still shows the served html from the cached template, even though the
            // download fails.
            ProgramHarness.await("the page with the cached template", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
            assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Wetland fund"));
            long settled = System.currentTimeMillis() + 2000;
            // Waits two seconds of wall-clock time, so any further attempt would already have
            // reached the counting socket.
            ProgramHarness.await("two seconds", () -> System.currentTimeMillis() > settled);
            // Exactly two calls: the first download and one retry.
            assertEquals(2, tries.get());
        } finally {
            link.close();
        }
    }

    @Test
    public void leavingThePageWhileTheNewTemplateIsFetchedKeepsTheOldVersion() throws Exception {
        // the template's link answers with a zip of one style sheet
        java.io.ByteArrayOutputStream zip = new java.io.ByteArrayOutputStream();
        // The zip is built in memory with a single entry, css/main.css, holding a tiny style
        // sheet.
        try (java.util.zip.ZipOutputStream entries = new java.util.zip.ZipOutputStream(zip)) {
            entries.putNextEntry(new java.util.zip.ZipEntry("css/main.css"));
            entries.write("p{}".getBytes());
        }
        final java.net.ServerSocket link = new java.net.ServerSocket(0, 50, java.net.InetAddress.getLoopbackAddress());
        // This thread answers one call only and then ends.
        new Thread(() -> {
            try (java.net.Socket call = link.accept()) {
                // The Content-Length comes from the zip's byte count, so the client reads exactly
                // the archive.
                call.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Length: " + zip.size() + "\r\n\r\n").getBytes());
                call.getOutputStream().write(zip.toByteArray());
            } catch (java.io.IOException closed) {
                // the test is over
            }
        }).start();
        String server = serveNewerTemplate(link, "3.zip");
        try {
            // Only a weak reference is kept; the loop below calls System.gc() until it clears,
            // which proves nothing still holds the destroyed page.
            final java.lang.ref.WeakReference<TemplateWebActivity> left = openAndLeaveOnceFetched(server);
            ProgramHarness.await("the page let go", () -> {
                System.gc();
                return left.get() == null;
            });
            // Runs 4 seconds of delayed main-looper work, so anything the download queued after
            // the page left has run before the version is read.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
            // The stored version stays at 1.0.1 rather than the served 1.0.2.
            assertEquals("1.0.1", CommSharePreference.getInstance().getValue(0L, TemplateWebActivity.YDY_TEMPLATE_VERSION, ""));
        } finally {
            link.close();
        }
    }

    /** Opens the template page, waits until the template is fetched, and leaves the page. */
    private static java.lang.ref.WeakReference<TemplateWebActivity> openAndLeaveOnceFetched(String server) throws Exception {
        org.robolectric.android.controller.ActivityController<TemplateWebActivity> page = launch(server, 1);
        // The file name matches the zip name that leaveWhileFetching's caller gave
        // serveNewerTemplate, under the app's files directory.
        final java.io.File fetched = new java.io.File(page.get().getFilesDir(), "template/3.zip");
        ProgramHarness.await("the template fetched", () -> fetched.exists());
        // Runs the main-thread tasks the finished download has queued, before the page leaves.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Goes through the lifecycle in order (pause, then stop, then destroy) as a leaving
        // activity does.
        page.pause().stop().destroy();
        return new java.lang.ref.WeakReference<TemplateWebActivity>(page.get());
    }

    /** Serves a template and opens its page with the given power, as a caller opens it. */
    private static TemplateWebActivity open(int power) throws Exception {
        String server = ProgramHarness.startServer();
        // The html holds the ${zhihui_main} placeholder that the first test expects to see
        // replaced.
        ProgramHarness.put("clouding/ProjectCli/template", new JsonParser().parse("{\"title\":\"Green projects\","
                + "\"html_app\":\"<link href='${zhihui_main}'><p>Wetland fund</p>\",\"version\":\"1.0.1\",\"path\":\"" + server + "t/1.zip\"}"));
        // the template files of a newer version are already here, so nothing is downloaded
        CommSharePreference.getInstance().putValue(0L, TemplateWebActivity.YDY_TEMPLATE_VERSION, "1.0.9");
        // Version 1.0.9 is stored, newer than the served 1.0.1, so the page uses what is cached.
        return launch(server, power).get();
    }

    /** Serves a template of version 1.0.2 whose files are the link's zip; the version here is 1.0.1. */
    private static String serveNewerTemplate(java.net.ServerSocket link, String zip) throws Exception {
        // The zip's address points at the test's own socket, so that socket decides what the
        // download gets.
        String server = ProgramHarness.startServer();
        ProgramHarness.put("clouding/ProjectCli/template", new JsonParser().parse("{\"title\":\"Green projects\","
                + "\"html_app\":\"<p>Wetland fund</p>\",\"version\":\"1.0.2\",\"path\":\"http://127.0.0.1:"
                + link.getLocalPort() + "/t/" + zip + "\"}"));
        // An older stored version than the served 1.0.2, so the page downloads.
        CommSharePreference.getInstance().putValue(0L, TemplateWebActivity.YDY_TEMPLATE_VERSION, "1.0.1");
        return server;
    }

    /** Opens the template page with the given power, as a caller opens it. */
    private static org.robolectric.android.controller.ActivityController<TemplateWebActivity> launch(String server, int power) {
        // A throwaway caller activity, because invoke starts the page from another activity.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        TemplateWebActivity.invoke(caller, "", server + "clouding/ProjectCli/template?power=" + power);
        // The page is built from the intent invoke started, so it gets exactly the extras invoke
        // puts in.
        return Robolectric.buildActivity(TemplateWebActivity.class, shadowOf(caller).getNextStartedActivity()).setup();
    }
}
