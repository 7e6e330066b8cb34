/*
 * Shows CommPopuWindow with two PackageInfoMap choices at the bottom of a bare activity. It picks
 * the second choice through the list, then closes the window through cancel. The callback set by
 * setItemBack receives the exact list object; picking leaves the window open, and cancel closes
 * it.
 */
package com.veldania.priritor.view;

import static com.veldania.priritor.ProgramHarness.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.widget.ListView;

import com.veldania.priritor.R;
import com.veldania.priritor.module.PackageInfoMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/** The pop-up list of choices: a pick reaches the caller's callback, cancel closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CommPopuWindowTest {

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // 取消 drawn
    public void listsTheChoicesAndHandsThePickedOneBack() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // Each choice pairs the label that its row shows with a package name.
        List<PackageInfoMap> choices = Arrays.asList(new PackageInfoMap("Maps A", "com.a.maps"),
                new PackageInfoMap("Maps B", "com.b.maps"));
        CommPopuWindow pop = new CommPopuWindow(screen, choices);
        // A holder array, so that the lambda can record the picked value.
        final Object[] picked = new Object[1];
        pop.setItemBack(t -> picked[0] = t);
        pop.showAtLocation(screen.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

        ListView list = pop.getContentView().findViewById(R.id.lv_map);
        assertEquals(2, list.getAdapter().getCount());
        // Row 1's view shows its label, Maps B.
        assertTrue(texts(list.getAdapter().getView(1, null, list)).contains("Maps B"));
        // Position 1 picks the second choice.
        list.performItemClick(null, 1, 1);
        // The callback receives the same object as the caller's list holds, checked by identity.
        assertSame(choices.get(1), picked[0]);
        // A pick leaves the window open.
        assertTrue(pop.isShowing());
        // 取消 shows its word, reads and closes the window
        android.view.View cancel = pop.getContentView().findViewById(R.id.tv_cancel);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(com.veldania.priritor.ProgramHarness.onScreen(cancel) && com.veldania.priritor.ProgramHarness.shownTexts(cancel).equals(Arrays.asList("取消")));
        com.veldania.priritor.ProgramHarness.readableWord(cancel);
        cancel.performClick();
        assertFalse(pop.isShowing());
    }
}
