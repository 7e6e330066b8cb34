package com.veldania.priritor.fragment;

/**
 * A fragment shown as a tab of the main page; refresh() reloads it when its tab is tapped again.
 */
public class BaseTabFragment extends BaseFragment {
    public void refresh() {
    }

    /** Alpha of the tab's enter button as the page scrolls; tabs with such a button override it. */
    public void setEnterButtonAphla(float alpha) {
    }
}
