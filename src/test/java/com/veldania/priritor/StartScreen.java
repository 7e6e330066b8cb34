package com.veldania.priritor;

import android.view.ViewGroup;

import com.veldania.priritor.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

/** The main screen's tab bar, as the start test and the launcher read and tap it. */
public final class StartScreen {

    private StartScreen() {
    }

    /** The bottom tab bar of the main screen (its cells, one a tab). */
    public static ViewGroup tabBar(MainActivity activity) {
        return (ViewGroup) activity.getWindow().getDecorView().findViewWithTag(MainActivity.TAB_BAR_TAG);
    }

    /** Number of tab cells in the bar. */
    public static int tabCount(MainActivity activity) {
        ViewGroup bar = tabBar(activity);
        return bar == null ? 0 : bar.getChildCount();
    }

    /** Taps the cell of tab i. */
    public static void clickTab(MainActivity activity, int index) {
        tabBar(activity).getChildAt(index).performClick();
    }

    /** The texts of the tab bar's cells, in order. */
    public static List<String> tabTitles(MainActivity activity) {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < tabCount(activity); i++) {
            titles.add(String.join(" ", ProgramHarness.texts(tabBar(activity).getChildAt(i))));
        }
        return titles;
    }
}
