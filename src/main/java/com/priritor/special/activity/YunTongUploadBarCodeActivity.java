/*
 * Started through invoke with a bar code and an optional order id. It shows a modal,
 * non-cancelable progress dialog and hands the upload to the presenter, which answers through the
 * YunTongUploadView callbacks. Success and failure both end in close, which dismisses the dialog,
 * shows a toast and finishes the activity. The upload-type callbacks do nothing here.
 */
package com.priritor.special.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.priritor.special.interfaceviews.YunTongUploadView;
import com.priritor.special.presenters.YunTongUploadBarCodePresenter;

/**
 * Uploads a scanned bar code: alone (loaded up the car) or bound to an order. Shows a wait dialog
 * while the upload runs, tells the result and closes.
 */
public class YunTongUploadBarCodeActivity extends Activity implements YunTongUploadView {

    private static final String EXTRA_BAR_CODE = "bar_code";
    private static final String EXTRA_ORDER_ID = "order_id";

    private ProgressDialog mDialog;

    public static void invoke(Context context, String barCode) {
        invoke(context, barCode, null);
    }

    public static void invoke(Context context, String barCode, String orderId) {
        Intent intent = new Intent(context, YunTongUploadBarCodeActivity.class);
        intent.putExtra(EXTRA_BAR_CODE, barCode);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        // Starting an activity from a context that is not an activity requires the new-task flag.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String barCode = getIntent().getStringExtra(EXTRA_BAR_CODE);
        String orderId = getIntent().getStringExtra(EXTRA_ORDER_ID);
        // Not cancelable, so the user cannot dismiss it while the upload runs; only close removes
        // it.
        mDialog = ProgressDialog.show(this, null, "正在上传...", true, false);
        YunTongUploadBarCodePresenter presenter = new YunTongUploadBarCodePresenter(this, this);
        // A null or empty order id sends the code alone; any other value binds it to that order.
        if (TextUtils.isEmpty(orderId)) {
            presenter.sendBarCode(barCode);
        } else {
            presenter.sendBarCodeWithOrderid(barCode, orderId);
        }
    }

    private void close(String message) {
        // Guards against dismissing a dialog that is no longer shown.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void uploadPostSuccess() {
        close("上传成功");
    }

    @Override
    public void uploadPostFail(String message) {
        // An empty or null message from the presenter falls back to the default retry text.
        close(TextUtils.isEmpty(message) ? "上传失败，请重试" : message);
    }

    @Override
    public void getUploadTypeSuccess(int type) {
    }

    @Override
    public void getUploadTypeFail(String message) {
    }
}
