/*
 * Builds and shows a list dialog in one call and returns it. Tapping an item or the negative
 * button dismisses the dialog, then tells alertDo the item's index or items.length; a cancel such
 * as a back-press reaches only the optional OnCancelListener. The shorter overload passes no
 * cancel listener.
 */
package com.veldania.priritor.uikit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A list of choices shown as a dialog, e.g. "take a photo / pick from the album".
 */
public class MMAlert {

    /** Told the index of the chosen item, or the number of items when the dialog is cancelled. */
    public interface OnAlertSelectId {
        void onClick(int whichButton);
    }

    public static AlertDialog showAlert(Context context, String title, final String[] items, String exit,
                                        final OnAlertSelectId alertDo) {
        return showAlert(context, title, items, exit, alertDo, null);
    }

    public static AlertDialog showAlert(Context context, String title, final String[] items, String exit,
                                        final OnAlertSelectId alertDo, DialogInterface.OnCancelListener cancelListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Without a title the dialog shows only the list and the button.
        if (title != null) {
            builder.setTitle(title);
        }
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (alertDo != null) {
                    alertDo.onClick(which);
                }
            }
        });
        // A null label falls back to a built-in default; the reported value is one past the last
        // index, e.g. 3 for three items, or 0 when items is null.
        builder.setNegativeButton(exit == null ? "取消" : exit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (alertDo != null) {
                    alertDo.onClick(items == null ? 0 : items.length);
                }
            }
        });
        if (cancelListener != null) {
            builder.setOnCancelListener(cancelListener);
        }
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }
}
