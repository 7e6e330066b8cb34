package com.veldania.priritor.im.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A waiting dialog with a message, for IM operations that wait for the server.
 */
public class ImProgressMsgDialog extends ProgressDialog {

    public ImProgressMsgDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(false);
    }

    /** Shows the dialog with the given message. */
    public void show(String message) {
        setMessage(message);
        show();
    }
}
