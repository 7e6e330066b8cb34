/*
 * Checks that LoadInitActivity.invoke, called with the application context, starts the splash
 * activity as a new task that resolves through the manifest, and that the started activity shows
 * the default splash drawable stretched to fill its content.
 */
package com.priritor.platform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.veldania.priritor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoadInitActivityTest {

    @Test
    public void invokeStartsTheSplashPageThroughTheManifest() {
        Application app = RuntimeEnvironment.getApplication();
        LoadInitActivity.invoke(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an activity, such as the application.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The component named by invoke must resolve through the manifest.
        assertNotNull(app.getPackageManager().resolveActivity(started, 0));

        // Built from the started intent so the activity sees exactly what invoke sent.
        LoadInitActivity activity = Robolectric.buildActivity(LoadInitActivity.class, started).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The splash image must be the first direct child of the content frame.
        ImageView splash = (ImageView) content.getChildAt(0);
        // Compares the resource the drawable was created from, not its pixels.
        assertEquals(R.drawable.splash_default, shadowOf(splash.getDrawable()).getCreatedFromResId());
        assertEquals(ImageView.ScaleType.FIT_XY, splash.getScaleType());
    }
}
