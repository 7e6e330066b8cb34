package com.veldania.priritor.view;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.veldania.priritor.module.PackageInfoMap;

import java.util.List;

/**
 * A list of choices over the page; a pick goes to the item callback, if one is set, and closes it.
 */
public class SheQunPopuWindow extends CommPopuWindow {

    public SheQunPopuWindow(Activity context, List<PackageInfoMap> items) {
        super(context, items);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        dismiss();
    }
}
