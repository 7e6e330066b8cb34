/*
 * Shows a dialog anchored to the bottom that lists DLNA devices found by a search, with three
 * panels swapped by visibility: a searching panel with a looping animation, a result list and a
 * no-results panel. The search and refresh buttons destroy the DLNAManager instance and ask the
 * activity to search again. The activity then reports back through setData or initState on this
 * same object, whose fields hold the views of the most recently shown dialog. Picking a row hands
 * its DeviceInfo to the OnAlertSelectId callback and closes the dialog.
 */
package com.veldania.priritor.media.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ykbjson.lib.screening.DLNAManager;
import com.ykbjson.lib.screening.bean.DeviceInfo;
import com.veldania.priritor.live.R;
import com.veldania.priritor.live.activity.LiveMeetingActivity;
import com.veldania.priritor.live.utils.FastDoubleClickUtils;

import java.util.ArrayList;
import java.util.List;

public class DialogLiveScreen {
    /**
     * These fields point into the view tree built by showAlert, and setData and initState
     * dereference them, so showAlert must run first.
     */
    ListView list = null;
    AlertAdapter adapter = null;
    /**
     * Initial backing list handed to the adapter; refresh empties it before a new search.
     */
    List<DeviceInfo> items = new ArrayList<DeviceInfo>();
    LinearLayout dialog_search_none_layout;
    LinearLayout dialog_search_layout;
    LinearLayout dialog_refresh;
    TextView dialog_search_btn;
    LinearLayout dialog_searching_layout;


    public Dialog showAlert(final LiveMeetingActivity context, final OnAlertSelectId alertDo,
                            DialogInterface.OnCancelListener cancel) {
        final Dialog dlg = new Dialog(context, R.style.MMTheme_DataSheet_live);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.alert_dialog_meeting_layout, null);

        dialog_search_btn = (TextView) layout.findViewById(R.id.dialog_search_btn);
        dialog_search_layout = (LinearLayout) layout.findViewById(R.id.dialog_search_layout);
        dialog_refresh = (LinearLayout) layout.findViewById(R.id.dialog_refresh);
        dialog_search_none_layout = (LinearLayout) layout.findViewById(R.id.dialog_search_none_layout);
        dialog_searching_layout = (LinearLayout) layout.findViewById(R.id.dialog_searching_layout);

        dialog_search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When FastDoubleClickUtils reports a rapid repeat, the tap is ignored and no
                // search starts.
                if (FastDoubleClickUtils.isFastDoubleClick200()) {
                    return;
                }
                dialog_search_none_layout.setVisibility(View.GONE);
                dialog_search_layout.setVisibility(View.GONE);
                dialog_searching_layout.setVisibility(View.VISIBLE);

                // The manager is destroyed before searching again. A failure here is only printed,
                // so the new search still starts.
                try {
                    DLNAManager.getInstance().destroy();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                context.startSearchDevice();
            }
        });
        dialog_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastDoubleClickUtils.isFastDoubleClick200()) {
                    return;
                }
                // Unlike the search button, refresh also empties the shown list, so old devices
                // disappear while the search runs.
                items.clear();
                adapter.notifyDataSetChanged();
                dialog_search_none_layout.setVisibility(View.GONE);
                dialog_search_layout.setVisibility(View.GONE);
                dialog_searching_layout.setVisibility(View.VISIBLE);

                try {
                    DLNAManager.getInstance().destroy();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                context.startSearchDevice();
            }
        });


        ImageView dialog_image = (ImageView)layout.findViewById(R.id.dialog_image);
        dialog_image.setImageResource(R.drawable.dialog_image_list);
        AnimationDrawable animationDrawable = (AnimationDrawable) dialog_image.getDrawable();
        animationDrawable.setOneShot(false);
        animationDrawable.start();

        // The very large minimum width makes the layout stretch as wide as the dialog window lets
        // it.
        layout.setMinimumWidth(10000);
        list = (ListView)layout.findViewById(R.id.content_list);
        adapter = new AlertAdapter(context, items);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads from adapter.getData() rather than items because setData may have replaced
                // the adapter's list.
                alertDo.onClick(adapter.getData().get(position));
                dlg.dismiss();
                list.requestFocus();
            }
        });
        // The window attributes are edited and pushed back to place the dialog at the bottom.
        // Touching outside cancels it, which runs the optional cancel listener.
        WindowManager.LayoutParams params = dlg.getWindow().getAttributes();
        params.x = 0;
        params.y = -1000;
        params.gravity = Gravity.BOTTOM;
        dlg.onWindowAttributesChanged(params);
        dlg.setCanceledOnTouchOutside(true);
        if (cancel != null) {
            dlg.setOnCancelListener(cancel);
        }
        dlg.setContentView(layout);
        dlg.show();
        return dlg;
    }

    public void setData(List<DeviceInfo> list) {
        // An empty result leaves the panels untouched, so the searching panel stays up until
        // initState reports otherwise.
        if (list.size() == 0) {
            return;
        }
        // Hands the caller's list to the adapter, replacing the list it read before.
        adapter.setData(list);
        dialog_search_none_layout.setVisibility(View.GONE);
        dialog_search_layout.setVisibility(View.VISIBLE);
        dialog_searching_layout.setVisibility(View.GONE);
    }

    public void initState(int index) {
        // Index 2 shows the no-results panel and 0 shows the result list; any other value leaves
        // the panels as they are.
        if (index == 2) {
            dialog_search_none_layout.setVisibility(View.VISIBLE);
            dialog_search_layout.setVisibility(View.GONE);
            dialog_searching_layout.setVisibility(View.GONE);
        } else if (index == 0) {
            dialog_search_none_layout.setVisibility(View.GONE);
            dialog_search_layout.setVisibility(View.VISIBLE);
            dialog_searching_layout.setVisibility(View.GONE);
        }
    }


    /**
     * Receives the device the user picked; it is called before the dialog is dismissed.
     */
    public interface OnAlertSelectId {
        void onClick(DeviceInfo device);
    }
}
