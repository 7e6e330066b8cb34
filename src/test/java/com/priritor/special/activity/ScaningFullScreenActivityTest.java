/*
 * Hands decoded codes straight to ScaningFullScreenActivity.handleDecode and checks which screen
 * each code starts. A link with k and i parameters opens the SRP search screen with those values
 * and finishes the scanner. Any other link opens WebSrcViewActivity with the link unchanged. A web
 * login code naming another host leads to WebImLoginActivity, whose confirm button answers with an
 * error toast and sends nothing. Each test builds a fresh scanner through open().
 */
package com.priritor.special.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.veldania.priritor.ProgramHarness;
import com.veldania.priritor.activity.WebSrcViewActivity;
import com.veldania.priritor.im.ac.WebImLoginActivity;
import com.veldania.priritor.module.User;
import com.veldania.priritor.utils.SYUserManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The scanner: what a decoded code opens (the decoder hands each code to handleDecode). */
@RunWith(RobolectricTestRunner.class)
public class ScaningFullScreenActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the class, before any scanner is opened.
        ProgramHarness.startServer();
    }

    /** As the short-video tab's scan button opens it. */
    private static ScaningFullScreenActivity open() {
        // A fresh scanner for each decode, since the first decode in a test finishes its scanner.
        return Robolectric.buildActivity(ScaningFullScreenActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ScaningFullScreenActivity.class)).setup().get();
    }

    @Test
    public void aChannelCodeOpensItsSearchAndOtherLinksOpenInTheBrowser() {
        ScaningFullScreenActivity scanner = open();
        // Only the text and the format matter here; the raw bytes, the result points and the
        // second argument are null.
        scanner.handleDecode(new Result("http://scan.example/?k=tea&i=5", null, null, BarcodeFormat.QR_CODE), null);
        Intent channel = shadowOf(scanner).getNextStartedActivity();
        // The target is matched by class-name suffix.
        assertTrue(channel.getComponent().getClassName(), channel.getComponent().getClassName().endsWith("SRPActivity"));
        // k becomes the keyword extra, and i becomes srpId as text.
        assertEquals("tea", channel.getStringExtra("keyword"));
        assertEquals("5", channel.getStringExtra("srpId"));
        assertTrue(channel.getBooleanExtra("is_scan", false));
        // After a channel code the scanner closes itself.
        assertTrue(scanner.isFinishing());

        ScaningFullScreenActivity again = open();
        again.handleDecode(new Result("http://example.org/news?id=3", null, null, BarcodeFormat.QR_CODE), null);
        Intent web = shadowOf(again).getNextStartedActivity();
        assertEquals(WebSrcViewActivity.class.getName(), web.getComponent().getClassName());
        // The link is passed on unchanged as the source URL.
        assertEquals("http://example.org/news?id=3", web.getStringExtra(WebSrcViewActivity.SOURCE_URL));
    }

    @Test
    public void aWebLoginCodeForAnotherHostGetsNoSession() {
        // The finally block clears this user so later tests start signed out.
        SYUserManager.getInstance().setUser(new Gson().fromJson("{\"userId\":100,\"userName\":\"me\",\"userType\":\"1\",\"token\":\"tok-me\"}", User.class));
        try {
            ScaningFullScreenActivity scanner = open();
            // The uuid and the embedded url travel inside the scanned link's query.
            scanner.handleDecode(new Result("http://scan.example/?t=webim&uuid=u1&url=http://webim.example/login", null, null, BarcodeFormat.QR_CODE), null);
            WebImLoginActivity login = Robolectric.buildActivity(WebImLoginActivity.class, shadowOf(scanner).getNextStartedActivity()).setup().get();
            // The confirm button is found by position, as the second child of the root layout's
            // first child, so a change in layout order breaks this lookup.
            TextView confirm = (TextView) ((ViewGroup) ((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
            assertEquals("确认登录", confirm.getText().toString());
            confirm.performClick();
            // The refusal toast appears, and the button staying enabled shows that no request went
            // out.
            assertEquals("二维码信息有误", ShadowToast.getTextOfLatestToast());
            assertTrue(confirm.isEnabled()); // nothing was sent
        } finally {
            SYUserManager.getInstance().setUser(null);
        }
    }
}
