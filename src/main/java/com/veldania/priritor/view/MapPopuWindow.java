package com.veldania.priritor.view;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.veldania.priritor.activity.WebSrcViewActivity;
import com.veldania.priritor.module.JSClick;
import com.veldania.priritor.module.PackageInfoMap;

import java.util.List;

/**
 * Lists the map apps found on the phone; the one picked navigates to the place the page's click
 * names.
 */
public class MapPopuWindow extends CommPopuWindow {

    private final Activity mActivity;
    private final List<PackageInfoMap> mMaps;
    private final JSClick mJsClick;

    public MapPopuWindow(Activity context, List<PackageInfoMap> maps, JSClick jsClick) {
        super(context, maps);
        mActivity = context;
        mMaps = maps;
        mJsClick = jsClick;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dismiss();
        WebSrcViewActivity.startup(mActivity, mMaps.get(position), mJsClick);
    }
}
