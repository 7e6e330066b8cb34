/*
 * Exercises ImageSaveDialog in two ways: built directly on a bare activity with no image address,
 * and opened by a long press on the web tab's page inside MainActivity, with an image the harness
 * serves. Both tests pick the menu's first entry. They judge the outcome by the latest toast and
 * by whether the dialog still shows. With a real address they also check the file written under
 * the public pictures directory.
 */
package com.veldania.priritor.pop;

import static com.veldania.priritor.ProgramHarness.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.ListView;

import com.veldania.priritor.ProgramHarness;
import com.veldania.priritor.R;
import com.veldania.priritor.StartScreen;
import com.veldania.priritor.activity.MainActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The save-image menu a web page opens on a long press, shown at the bottom as its callers show it. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ImageSaveDialogTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // 取消 drawn
    public void offersSavingAndRefusesWhenThePageGaveNoImageAddress() {
        // A bare activity is enough as the dialog's context when no page is involved.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // The null second argument stands where the page would give the image address.
        ImageSaveDialog dialog = new ImageSaveDialog(page, null);
        dialog.showBottonDialog();
        assertTrue(dialog.isShowing());
        ListView menu = dialog.findViewById(R.id.lv_map);
        // The menu holds a single entry, 保存图片.
        assertEquals(1, menu.getAdapter().getCount());
        assertTrue(texts(menu.getAdapter().getView(0, null, menu)).contains("保存图片"));

        // Without an address the save fails at once with down_image_fail, and the menu stays open
        // for another choice.
        menu.performItemClick(null, 0, 0);
        assertEquals(page.getString(R.string.down_image_fail), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // 取消 shows its word, reads and closes the menu
        android.view.View cancel = dialog.findViewById(R.id.tv_cancel);
        // Lets layout and drawing run, so the on-screen and readability checks see the laid-out
        // cancel view.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(ProgramHarness.onScreen(cancel) && ProgramHarness.shownTexts(cancel).equals(java.util.Arrays.asList("取消")));
        ProgramHarness.readableWord(cancel);
        cancel.performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void savesAServedImageThatAWebTabPageOffers() throws Exception {
        // startServer returns the server's base, so the image address points at a file the harness
        // serves.
        final String image = ProgramHarness.startServer() + "clouding/Grid/banner.png";
        ProgramHarness.pauseFrames();
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for more than one tab so that index 1 exists.
        ProgramHarness.await("the tabs", () -> StartScreen.tabCount(activity) > 1);
        StartScreen.clickTab(activity, 1);
        // The tab's fragment is tagged "1", and its view must exist before the web view can be
        // looked up.
        ProgramHarness.await("the web tab's page", () -> activity.getSupportFragmentManager().findFragmentByTag("1") != null
                && activity.getSupportFragmentManager().findFragmentByTag("1").getView() != null);
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag("1");
        WebView web = page.getView().findViewById(R.id.wv_grid);
        // what the web view reports when the long press is on the page's image
        shadowOf(web).setHitTestResult(new WebView.HitTestResult() {
            @Override
            public int getType() {
                return IMAGE_TYPE;
            }

            @Override
            public String getExtra() {
                return image;
            }
        });
        // the host's web view keeps long presses to itself; a phone's hands them to the page's listener
        shadowOf(web).getOnLongClickListener().onLongClick(web);
        final Dialog dialog = ShadowDialog.getLatestDialog();
        // The long press shows an ImageSaveDialog.
        assertTrue(dialog instanceof ImageSaveDialog && dialog.isShowing());

        ((ListView) dialog.findViewById(R.id.lv_map)).performItemClick(null, 0, 0);
        // The dialog closes once the download and the save finish.
        ProgramHarness.await("the save to end", () -> !dialog.isShowing());
        assertEquals(activity.getString(R.string.down_image_success), ShadowToast.getTextOfLatestToast());
        // The image lands in a priritor folder under the public pictures directory: one file for
        // the one save.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "priritor");
        assertEquals(1, saved.list().length);
    }
}
