package com.veldania.priritor.pop;

import static com.veldania.priritor.ProgramHarness.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.veldania.priritor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The save-image menu a web page opens on a long press, shown at the bottom as its callers show it. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ImageSaveDialogTest {

    @Test
    public void offersSavingAndRefusesWhenThePageGaveNoImageAddress() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ImageSaveDialog dialog = new ImageSaveDialog(page, null);
        dialog.showBottonDialog();
        assertTrue(dialog.isShowing());
        ListView menu = dialog.findViewById(R.id.lv_map);
        assertEquals(1, menu.getAdapter().getCount());
        assertTrue(texts(menu.getAdapter().getView(0, null, menu)).contains("保存图片"));

        menu.performItemClick(null, 0, 0);
        assertEquals(page.getString(R.string.down_image_fail), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertFalse(dialog.isShowing());
    }
}
