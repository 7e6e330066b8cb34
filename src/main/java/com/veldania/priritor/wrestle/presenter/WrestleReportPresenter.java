/*
 * Drives the two-step report flow for one video. A bottom sheet offers report and cancel; a second
 * sheet lists the fixed reasons, and tapping one sends WrestleReportReq with the host and video
 * ids given at construction. Both dialogs are created lazily on first use and reused afterwards,
 * each full display width and anchored to the bottom. The reply, already reduced to a code string
 * by WrestleReportReq, becomes a success or network-error toast on the application context.
 */
package com.veldania.priritor.wrestle.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.veldania.priritor.MainApplication;
import com.veldania.priritor.R;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.wrestle.net.WrestleReportReq;

public class WrestleReportPresenter implements IVolleyResponse {

    /**
     * Shared by ReasonAdapter and the item click handler, so a list position maps straight to the
     * reason that is sent. Adding or reordering entries changes both together.
     */
    private String[] reasons = {"色情、裸露", "违法信息", "广告、推销", "其他"};

    /**
     * An inner, non-static class, so it reads the outer reasons array. Item ids equal positions.
     */
    class ReasonAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public ReasonAdapter(Context mContext) {
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return reasons.length;
        }

        @Override
        public String getItem(int position) {
            return reasons[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View layout = mInflater.inflate(R.layout.wrestle_report_reason_item, null);
            TextView tv_item = (TextView) layout.findViewById(R.id.tv_item);
            tv_item.setText(getItem(position));
            return layout;
        }
    }

    private Dialog reportDialog;
    private Dialog reportReasonDialog;

    private String mHostId;
    private String mVideoId;

    /**
     * Both ids are captured once, so every report from this presenter goes out for this host and
     * video.
     */
    public WrestleReportPresenter(String hostId, String videoId) {
        this.mHostId = hostId;
        this.mVideoId = videoId;
    }

    public void showReportDialog(final Activity activity) {
        // Built only on the first call. The click listener captures the activity from that first
        // call, so later calls with another activity still open the reason dialog with the first
        // one.
        if (reportDialog == null) {
            reportDialog = new Dialog(activity, R.style.host_info_dlg);
            reportDialog.setContentView(R.layout.wrestle_report_dialog);
            WindowManager manager = activity.getWindowManager();
            Display display = manager.getDefaultDisplay();
            WindowManager.LayoutParams lp;
            Window window;
            window = reportDialog.getWindow();
            lp = window.getAttributes();
            window.setGravity(Gravity.BOTTOM);
            // Display.getWidth gives the full screen width in pixels, so the sheet spans edge to
            // edge.
            lp.width = display.getWidth(); //设置宽度
            reportDialog.getWindow().setAttributes(lp);
            reportDialog.getWindow().setWindowAnimations(R.style.sharelivedialog);
            View report = reportDialog.findViewById(R.id.tv_report);
            View cancel = reportDialog.findViewById(R.id.tv_cancel);
            report.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The first sheet is dismissed before the reason sheet opens, so only one is
                    // visible at a time.
                    reportDialog.dismiss();
                    showReportReasonDialog(activity);
                }
            });

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportDialog.dismiss();
                }
            });
        }
        reportDialog.show();
    }

    private void showReportReasonDialog(final Activity activity) {
        if (reportReasonDialog == null) {
            reportReasonDialog = new Dialog(activity, R.style.host_info_dlg);
            reportReasonDialog.setContentView(R.layout.wrestle_report_reason_dialog);
            WindowManager manager = activity.getWindowManager();
            Display display = manager.getDefaultDisplay();
            WindowManager.LayoutParams lp;
            Window window;
            window = reportReasonDialog.getWindow();
            lp = window.getAttributes();
            window.setGravity(Gravity.BOTTOM);
            lp.width = display.getWidth(); //设置宽度
            reportReasonDialog.getWindow().setAttributes(lp);
            reportReasonDialog.getWindow().setWindowAnimations(R.style.sharelivedialog);
            ListView lv_reason = (ListView) reportReasonDialog.findViewById(R.id.lv_report_reasons);
            lv_reason.setAdapter(new ReasonAdapter(activity));
            View cancel = reportReasonDialog.findViewById(R.id.tv_cancel);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportReasonDialog.dismiss();
                }
            });
            lv_reason.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes reasons directly; for example, tapping the second row
                    // sends "违法信息".
                    sendReport(reasons[position]);
                    // The dialog closes right away, and the outcome arrives later as a toast.
                    reportReasonDialog.dismiss();
                }
            });
        }
        reportReasonDialog.show();
    }


    private void sendReport(String reason) {
        WrestleReportReq.send(this, mHostId, mVideoId, reason);

    }

    @Override
    public void onHttpResponse(IRequest httpRequest) {
        switch (httpRequest.getmId()) {
            case 16011:
                // The response is the code string from WrestleReportReq.doParse. Only exactly "1"
                // counts as success. Any other code, including the "0" returned when the code is
                // missing, shows the network-error toast.
                String result = (String) httpRequest.getResponse();
                if ("1".equals(result)) {
                    Toast.makeText(MainApplication.getInstance(), "举报成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MainApplication.getInstance(), "网络错误，请稍后重试", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onHttpError(IRequest httpRequest) {
        switch (httpRequest.getmId()) {
            case 16011:
                // Transport failures show the same message as a code other than "1".
                Toast.makeText(MainApplication.getInstance(), "网络错误，请稍后重试", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void onHttpStart(IRequest httpRequest) {

    }
}
