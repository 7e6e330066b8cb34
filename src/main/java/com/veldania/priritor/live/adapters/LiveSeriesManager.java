/*
 * Ties BaseListManager to an activity while ignoring item clicks.
 */
package com.veldania.priritor.live.adapters;

import android.app.Activity;

import com.veldania.priritor.live.adapters.baseadapter.BaseListManager;
import com.veldania.priritor.live.model.BaseDelegatedMod;

public class LiveSeriesManager extends BaseListManager {

    public LiveSeriesManager(Activity activity) {
        super(activity);
    }

    /**
     * Deliberately empty, so tapping an item here does nothing.
     */
    @Override
    public void clickItem(BaseDelegatedMod baseDelegatedMod) {
    }

}
