package com.priritor.platform.view.percenter;

import android.content.Context;

import com.veldania.priritor.adapter.baselistadapter.ListManager;

/**
 * List manager of circle (interest group) lists; the bottom bar hands its dislike taps to it.
 */
public class CircleListManager extends ListManager {

    public CircleListManager(Context context) {
        super(context);
    }
}
