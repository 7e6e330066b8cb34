/*
 * Drives the tag pop-up opened from the video publish screen, with its tag lists kept in two
 * SharedPreferences entries: the current tags and the history. Typing a comma turns the typed word
 * into a chip in the current grid. Tapping a history chip adds it to the current tags, and tapping
 * a current chip removes it. The entries are checked after each step, newest tag first. Submitting
 * writes the current tags into the form's tag text and removes the dialog. findText locates a chip
 * by its text in either grid.
 */
package com.priritor.special.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.priritor.special.activity.DougouPublishActivity;
import com.priritor.special.fragment.VideoTagDialog;
import com.veldania.priritor.ProgramHarness;
import com.veldania.priritor.R;
import com.veldania.priritor.utils.SYSharedPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/** The tag pop-up of the publish screen: typed tags become chips, history chips add again, submit fills the form. */
@RunWith(RobolectricTestRunner.class)
public class VideoTagDialogTest {

    /**
     * Both entries are cleared after each test so that the next test starts with no current or
     * history tags.
     */
    @After
    public void forgetTags() {
        SYSharedPreferences.getInstance().putString(VideoTagDialog.VIDEO_TAG_CURRENT, "");
        SYSharedPreferences.getInstance().putString(VideoTagDialog.VIDEO_TAG_HISTORY, "");
    }

    @Test
    public void typedAndHistoryTagsAreSubmittedToThePublishForm() throws Exception {
        // Seeds one history tag so the bottom grid has a chip to tap.
        SYSharedPreferences.getInstance().putString(VideoTagDialog.VIDEO_TAG_HISTORY, "river");
        // The publish screen is started with a video file path extra; an empty temp file provides
        // a path that exists.
        File video = File.createTempFile("clip", ".mp4");
        DougouPublishActivity screen = Robolectric.buildActivity(DougouPublishActivity.class,
                new android.content.Intent(RuntimeEnvironment.getApplication(), DougouPublishActivity.class)
                        .putExtra("mediaInfo_file_path", video.getAbsolutePath())).setup().get();
        screen.findViewById(R.id.rl_selected_tag_type).performClick();
        // Runs the fragment transaction the click posted, so the dialog can be found by its tag.
        ShadowLooper.idleMainLooper();
        DialogFragment dialog = (DialogFragment) screen.getFragmentManager().findFragmentByTag("videoTagDialog");
        View root = dialog.getView();
        assertEquals("设置标签", ((TextView) root.findViewById(R.id.activity_bar_title)).getText().toString());
        assertTrue(ProgramHarness.texts(root.findViewById(R.id.mGridViewBottom)).contains("river"));

        // a comma ends a tag; 添加 reads on its fill while a word is typed and once it is added, fills that differ
        ((EditText) root.findViewById(R.id.grid_et_tag)).setText("tea");
        // Fill value of the button text while a word is typed, compared below against its value
        // after the tag is added.
        int typed = ProgramHarness.readableFill((TextView) root.findViewById(R.id.btn_right));
        ((EditText) root.findViewById(R.id.grid_et_tag)).setText("tea,");
        assertTrue(ProgramHarness.readableFill((TextView) root.findViewById(R.id.btn_right)) != typed);
        assertTrue(ProgramHarness.texts(root.findViewById(R.id.mGridView)).contains("tea"));
        assertEquals("", ((EditText) root.findViewById(R.id.grid_et_tag)).getText().toString());
        // a chosen chip and one not chosen each read on their fill, and the fills differ
        int chosen = ProgramHarness.readableFill((TextView) findText(root.findViewById(R.id.mGridView), "tea"));
        assertTrue(ProgramHarness.readableFill((TextView) findText(root.findViewById(R.id.mGridViewBottom), "river")) != chosen);
        // a history chip joins the current tags, newest first
        findText(root.findViewById(R.id.mGridViewBottom), "river").performClick();
        // Tapping river puts it first in the current tags and moves tea ahead of it in the
        // history.
        assertEquals("river,tea", SYSharedPreferences.getInstance().getString(VideoTagDialog.VIDEO_TAG_CURRENT, ""));
        assertEquals("tea,river", SYSharedPreferences.getInstance().getString(VideoTagDialog.VIDEO_TAG_HISTORY, ""));

        // the dialog's controls on screen with their words
        assertEquals(java.util.Arrays.asList("添加"), ProgramHarness.shownTexts(root.findViewById(R.id.ll_right_btn)));
        assertEquals(java.util.Arrays.asList("取消"), ProgramHarness.shownTexts(root.findViewById(R.id.ll_left_btn)));
        assertEquals(java.util.Arrays.asList("完成"), ProgramHarness.shownTexts(root.findViewById(R.id.ll_submit)));
        // Submit copies the current tags, in the same order, into the form and removes the dialog.
        root.findViewById(R.id.ll_submit).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("river,tea", ((TextView) screen.findViewById(R.id.tv_tag_type)).getText().toString());
        assertFalse(dialog.isAdded());
    }

    @Test
    public void removingATagLeavesTheOtherTagsWhole() throws Exception {
        File video = File.createTempFile("clip", ".mp4");
        DougouPublishActivity screen = Robolectric.buildActivity(DougouPublishActivity.class,
                new android.content.Intent(RuntimeEnvironment.getApplication(), DougouPublishActivity.class)
                        .putExtra("mediaInfo_file_path", video.getAbsolutePath())).setup().get();
        screen.findViewById(R.id.rl_selected_tag_type).performClick();
        ShadowLooper.idleMainLooper();
        View root = ((DialogFragment) screen.getFragmentManager().findFragmentByTag("videoTagDialog")).getView();
        // three typed tags, the last one ending the second
        for (String tag : new String[] {"c", "ab", "b"}) {
            ((EditText) root.findViewById(R.id.grid_et_tag)).setText(tag + ",");
        }
        assertEquals("b,ab,c", SYSharedPreferences.getInstance().getString(VideoTagDialog.VIDEO_TAG_CURRENT, ""));
        // the user taps b off: ab and c stay as they were
        findText(root.findViewById(R.id.mGridView), "b").performClick();
        assertEquals("ab,c", SYSharedPreferences.getInstance().getString(VideoTagDialog.VIDEO_TAG_CURRENT, ""));
        assertEquals(java.util.Arrays.asList("ab", "c"), ProgramHarness.texts(root.findViewById(R.id.mGridView)));
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string; contentEquals
     * compares the CharSequence without converting it to a String. Returns null if nothing
     * matches.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = findText(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
