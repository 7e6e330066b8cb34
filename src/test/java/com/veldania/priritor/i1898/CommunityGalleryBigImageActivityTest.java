/*
 * Opens the big-image browser with its static invoke, passing two photos, start index 1 and a
 * fresh View that is not attached to anything, then builds the screen from the Intent the host's
 * shadow recorded. The test checks that the author, time and n/total counter follow the
 * ViewPager's current page, and that the close button finishes the screen.
 */
package com.veldania.priritor.i1898;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldania.priritor.ProgramHarness;
import com.veldania.priritor.R;
import com.veldania.priritor.i1898.activity.CommunityGalleryBigImageActivity;
import com.veldania.priritor.i1898.net.module.CommunityPhotoBean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** The big-image browser opens on the tapped photo, shows its author, and follows the pages. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CommunityGalleryBigImageActivityTest {

    /**
     * The photos arrive in the Intent, but their image addresses point at the local host, which
     * the server started here answers.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHarness.startServer();
    }

    @Test
    public void opensOnTheTappedPhotoAndFollowsThePages() {
        ArrayList<CommunityPhotoBean> photos = new ArrayList<CommunityPhotoBean>();
        photos.add(new Gson().fromJson("{\"img_url\":\"http://127.0.0.1/1.png\",\"nick_name\":\"Lin\",\"create_time\":\"05-01\"}", CommunityPhotoBean.class));
        photos.add(new Gson().fromJson("{\"img_url\":\"http://127.0.0.1/2.png\",\"nick_name\":\"Mei\",\"create_time\":\"05-02\"}", CommunityPhotoBean.class));
        Activity gallery = Robolectric.buildActivity(Activity.class).setup().get();
        // Index 1 selects the second photo, so the screen opens with the counter at 2/2 and that
        // photo's author and time.
        CommunityGalleryBigImageActivity.invoke(gallery, new View(gallery), 1, photos);
        CommunityGalleryBigImageActivity screen = Robolectric.buildActivity(CommunityGalleryBigImageActivity.class,
                shadowOf(gallery).getNextStartedActivity()).setup().get();

        assertEquals("Mei", ((TextView) screen.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("05-02", ((TextView) screen.findViewById(R.id.tv_date)).getText().toString());
        assertEquals("2/2", ((TextView) screen.findViewById(R.id.tv_number_indicator)).getText().toString());

        ((ViewPager) screen.findViewById(R.id.viewPagerBrowser)).setCurrentItem(0);
        // Moving the pager to page 0 just above must update these labels at once, since the
        // assertions run without waiting.
        assertEquals("Lin", ((TextView) screen.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("1/2", ((TextView) screen.findViewById(R.id.tv_number_indicator)).getText().toString());

        // Reading the visible texts confirms that the labels are actually shown on screen, not
        // just set.
        assertTrue(ProgramHarness.shownTexts(screen.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("1/2", "Lin", "05-01")));
        View close = screen.findViewById(R.id.iv_close);
        assertTrue(ProgramHarness.onScreen(close));
        close.performClick();
        assertTrue(screen.isFinishing());
    }
}
