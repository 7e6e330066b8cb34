/*
 * Opens MyAccountTimeActivity with start and end dates in its extras and taps submit. First a
 * reversed period is tried: an end before the start must raise a toast and keep the screen open.
 * Then a valid period is tried: it must finish with RESULT_OK and return both dates unchanged
 * under STARTTIMETEXT and ENDTIMETEXT.
 */
package com.veldania.priritor.GreenChina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.veldania.priritor.ProgramHarness;
import com.veldania.priritor.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The account period picker returns the chosen start and end dates, refusing an end before the start. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MyAccountTimeActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHarness.startServer();
    }

    /**
     * Builds the screen with the start date under startTimeFlag and the end date under
     * endTimeFlag.
     */
    private static MyAccountTimeActivity open(String start, String end) {
        return Robolectric.buildActivity(MyAccountTimeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyAccountTimeActivity.class)
                        .putExtra("startTimeFlag", start).putExtra("endTimeFlag", end)).setup().get();
    }

    @Test
    public void returnsThePeriodAndRefusesAnEndBeforeTheStart() {
        // The end, 1 February, precedes the start, 1 March.
        MyAccountTimeActivity reversed = open("2024-03-01", "2024-02-01");
        // The cancel and confirm words and both dates must be shown.
        assertTrue(ProgramHarness.shownTexts(reversed.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("取消", "确定", "2024-03-01", "2024-02-01")));
        android.view.View ok = reversed.findViewById(R.id.submit);
        assertTrue(ProgramHarness.onScreen(ok));
        ok.performClick();
        assertEquals("结束时间不能小于开始时间！", ShadowToast.getTextOfLatestToast());
        // The refusal leaves the activity open.
        assertFalse(reversed.isFinishing());

        // A ten-day period that ends after it starts.
        MyAccountTimeActivity screen = open("2024-03-01", "2024-03-10");
        assertEquals("2024-03-01", ((TextView) screen.findViewById(R.id.startTime)).getText().toString());
        screen.findViewById(R.id.submit).performClick();
        // A valid period sets RESULT_OK, puts both dates in the result intent unchanged, and
        // finishes the screen.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("2024-03-01", result.getStringExtra("STARTTIMETEXT"));
        assertEquals("2024-03-10", result.getStringExtra("ENDTIMETEXT"));
        assertTrue(screen.isFinishing());
    }
}
