/*
 * Serves a circle's menu and head answers, starts InCommunityActivity through its invoke helper,
 * and waits for a visible BannerView among the content's direct children. The banner's ViewPager
 * must hold as many pages as the data array served at ad/advertising/adget. A second test formats
 * the password-reset address template with three values and expects HTTP 200 from it.
 */
package com.veldania.juli;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonParser;
import com.veldania.juli.advert.BannerView;
import com.veldania.priritor.ProgramHarness;
import com.veldania.priritor.activeshow.activity.InCommunityActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A circle's page asks the ad server (the stand-in) for its banner, and shows the served advert at the bottom. */
@RunWith(RobolectricTestRunner.class)
public class JuliAdvertTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHarness.startServer();
    }

    @Test
    public void circlePageShowsTheServedAdvertBanner() throws Exception {
        // Circle 302 is served here and passed again as invoke's last argument, so the screen asks
        // for the same circle it is given.
        ProgramHarness.put("api/interest/interest.menu.groovy", new JsonParser().parse("{\"interestId\":302,\"interestName\":\"茶友圈\","
                + "\"interestLogo\":\"\",\"bgImage\":\"\",\"nickname\":\"lin\",\"role\":0,\"memberCount\":3,\"postCount\":5,"
                + "\"essenceCount\":0,\"atCount\":0,\"followMyCount\":0,\"is_private\":false}"));
        ProgramHarness.put("newapi/interest/prime.head.groovy", new JsonParser().parse("{\"group_count\":3}"));
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        // invoke is called on a plain launcher activity. The intent it starts is read back and
        // used to build the screen, so the screen gets whatever extras invoke put in it.
        InCommunityActivity.invoke(launcher, "srp-302", "茶", "", "", "", "", 302);
        final InCommunityActivity screen = Robolectric.buildActivity(InCommunityActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        final ViewGroup content = screen.findViewById(android.R.id.content);
        // The banner is looked up again on each poll because it may be added or shown only after
        // setup; until then banner returns null.
        ProgramHarness.await("the advert banner", () -> banner(content) != null && banner(content).getVisibility() == View.VISIBLE);
        ViewPager adverts = (ViewPager) banner(content).getChildAt(0);
        // The expected count is read back from the harness's own answer for ad/advertising/adget,
        // so the test follows whatever adverts are served rather than a fixed number.
        assertEquals(ProgramHarness.get("ad/advertising/adget").getAsJsonObject().getAsJsonArray("data").size(),
                adverts.getAdapter().getCount());
    }

    @Test
    public void passwordResetAddressIsOneTheServerAnswers() throws Exception {
        // String.format fills the template's placeholders in order. The connection goes straight
        // to the formatted address, bypassing any screen of the program.
        java.net.HttpURLConnection reset = (java.net.HttpURLConnection) new java.net.URL(String.format(
                com.veldania.juli.config.UrlConfig.PRIRITOR_FIND_PASSWORD, "13800000000", "1234", "secret")).openConnection();
        assertEquals(200, reset.getResponseCode());
    }

    /**
     * Scans only the direct children of content, not deeper views, returning the first BannerView
     * or null.
     */
    private static BannerView banner(ViewGroup content) {
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof BannerView) {
                return (BannerView) content.getChildAt(i);
            }
        }
        return null;
    }
}
