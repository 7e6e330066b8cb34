package com.veldania.priritor.activity;

/**
 * A page that loads its content for a picked item (a tab, a share channel, a page index).
 */
public interface PickerMethod {
    void loadData(int picked);
}
