/*
 * Serves three video categories and hosts ShortVedioListFragment in a bare AppCompatActivity. It
 * waits for the fragment's pager to hold one page per category, then checks one page title and the
 * cid argument given to a page's DougouSubFragment. Then it taps the record button with no user
 * signed in and expects the next started activity to be a login screen. ProgramHarness supplies
 * both the served answers and the polling waits.
 */
package com.priritor.special.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.google.gson.JsonParser;
import com.priritor.special.activity.ShortVedioListFragment;
import com.veldania.priritor.ProgramHarness;
import com.veldania.priritor.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The short-video list page: one tab per category from the server; recording asks a guest to sign in first. */
@RunWith(RobolectricTestRunner.class)
public class ShortVedioListFragmentTest {

    /**
     * The harness server starts once for the whole class, before any test puts an answer on it.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHarness.startServer();
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the record button's word drawn
    public void categoryTabsFromTheServerAndRecordingAsksAGuestToSignIn() throws Exception {
        // Three categories, so an adapter count of 3 shows each one became a page. The ids 0, 4
        // and 6 differ from the positions 0, 1 and 2, so the cid check on position 2 catches a
        // page given its index instead of its id.
        ProgramHarness.put("ydy/Interface/getVideoCates", new JsonParser().parse(
                "[{\"id\":\"0\",\"name\":\"Hot\"},{\"id\":\"4\",\"name\":\"Travel\"},{\"id\":\"6\",\"name\":\"Food\"}]"));
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ShortVedioListFragment page = new ShortVedioListFragment();
        // commitNow attaches the fragment and creates its view synchronously, so getView is
        // non-null on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        final ViewPager pager = page.getView().findViewById(R.id.vp_pages);
        // The categories arrive asynchronously, so the pager's adapter is polled until it reports
        // all three.
        ProgramHarness.await("the category tabs", () -> pager.getAdapter().getCount() == 3);
        assertEquals("Travel", String.valueOf(pager.getAdapter().getPageTitle(1)));
        // getItem is called on the adapter directly to read the arguments it builds for position 2
        // (Food) without swiping to that page.
        DougouSubFragment food = (DougouSubFragment) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(2);
        assertEquals("6", food.getArguments().getString("cid"));

        // the record button says 拍摄
        final android.view.View record = page.getView().findViewById(R.id.iv_start_v);
        ProgramHarness.await("the record button", () -> ProgramHarness.onScreen(record));
        ProgramHarness.readableWord(record);
        // No user was set on this test's path, so the click runs as a guest; the started intent is
        // checked only by its class name containing Login.
        record.performClick();
        Intent login = shadowOf(host).getNextStartedActivity();
        assertTrue(String.valueOf(login), login != null && login.getComponent().getClassName().contains("Login"));
    }
}
