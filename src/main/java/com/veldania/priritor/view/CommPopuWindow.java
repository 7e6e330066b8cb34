/*
 * A full-screen popup that lists PackageInfoMap entries through MapAdapter and hands the tapped
 * entry to a CommPopBack. The constructor inflates the layout, fills the list from the given
 * entries and wires the row and cancel listeners. The callback is attached afterwards with
 * setItemBack, and row taps before that do nothing. The cancel view only dismisses.
 */
package com.veldania.priritor.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.veldania.priritor.R;
import com.veldania.priritor.adapter.MapAdapter;
import com.veldania.priritor.module.JSClick;
import com.veldania.priritor.module.PackageInfoMap;

import java.util.List;

public class CommPopuWindow extends PopupWindow implements AdapterView.OnItemClickListener,View.OnClickListener{
    private Context mContext;
    private View mainview;
    private ListView listView;
    private List<PackageInfoMap> maps;
    private JSClick jsc;
    private View tvCancel;
    CommPopBack commPopBack;

    public CommPopuWindow(Activity context, List<PackageInfoMap> packageInfoMaps) {
        super(context);
        maps=packageInfoMaps;
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        mainview = inflater.inflate(R.layout.map_popupwindow, null);
        tvCancel = mainview.findViewById(R.id.tv_cancel);

        // ARGB colour: alpha 0x55, about one third opaque, over black, dimming whatever lies
        // behind the full-screen popup.
        ColorDrawable cd = new ColorDrawable(0x55000000);

        this.setBackgroundDrawable(cd);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        this.setContentView(mainview);
        listView = (ListView) mainview.findViewById(R.id.lv_map);
        // Being focusable lets the popup take key input, so the back key dismisses it.
        this.setFocusable(true);
        setData();
        listView.setOnItemClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    public void setItemBack(CommPopBack commPopBack){
        this.commPopBack=commPopBack;
    }

    /**
     * Builds a new adapter over the same list given to the constructor, so rows and maps stay
     * index-aligned for onItemClick.
     */
    public void setData() {
        MapAdapter mapAdapter = new MapAdapter(mContext,maps);
        listView.setAdapter(mapAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A row tap does not dismiss the popup. Closing it is left to the callback or the cancel
        // view.
        if (commPopBack!=null)
            commPopBack.callBack(maps.get(position));
    }
    public interface CommPopBack {
        /**
         * Receives the PackageInfoMap typed as Object, so implementers must cast it back.
         */
        public void callBack(Object t);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
