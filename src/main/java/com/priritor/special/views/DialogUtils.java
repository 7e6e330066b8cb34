/*
 * Builds single-field input dialogs on one shared instance. Each public show method sets up an
 * EditText and hands it to showInputDialog. That method first dismisses any dialog still held in
 * mDialog, then wraps the field in an AlertDialog. Confirm hides the keyboard and passes the
 * trimmed text to the listener; cancel hides the keyboard and dismisses. Because mDialog is one
 * field on the single instance, opening a dialog from any page closes the one opened before.
 */
package com.priritor.special.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Input dialogs for payment pages: the trade password and the coin deduction amount. Only one
 * dialog is shown at a time.
 */
public class DialogUtils {

    /**
     * Created lazily in getInstance; the method is synchronized so two threads cannot each build
     * an instance.
     */
    private static DialogUtils instance;
    /**
     * The dialog currently on screen or last shown; null after dialogDismiss.
     */
    private AlertDialog mDialog;

    public interface DialogOnClickListener {
        void onClick(String text);
    }

    public static synchronized DialogUtils getInstance() {
        if (instance == null) {
            instance = new DialogUtils();
        }
        return instance;
    }

    /**
     * Asks for the six digit trade password; the listener gets it when confirmed.
     */
    public void showSecurityCodeInputDialog(Activity activity, final DialogOnClickListener listener) {
        final EditText input = new EditText(activity);
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The length filter caps the field at six characters, so any further typed or pasted
        // digits are dropped.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        showInputDialog(activity, "请输入交易密码", input, listener);
    }

    /**
     * Asks for a deduction amount, starting from initValue.
     */
    public void showDeductionInputDialog(Activity activity, String initValue, final DialogOnClickListener listener) {
        final EditText input = new EditText(activity);
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        if (initValue != null) {
            input.setText(initValue);
            // Moves the cursor after the preset text, for example after the 3 of "12.3", so typing
            // appends rather than inserts at the start.
            input.setSelection(input.getText().length());
        }
        showInputDialog(activity, "请输入抵扣数量", input, listener);
    }

    private void showInputDialog(final Activity activity, String title, final EditText input,
                                 final DialogOnClickListener listener) {
        // Closes an earlier dialog before mDialog is overwritten, so it is not left showing with
        // no reference to it.
        dialogDismiss();
        mDialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(input)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        hideSoftInput(activity, input);
                        if (listener != null) {
                            // The text is trimmed, so " 12 " arrives as "12". With a null
                            // listener, the button only closes the dialog.
                            listener.onClick(input.getText().toString().trim());
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        hideSoftInput(activity, input);
                        dialog.dismiss();
                    }
                })
                .create();
        mDialog.show();
    }

    public void dialogDismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so the next show starts from an empty
        // slot.
        mDialog = null;
    }

    public static void hideSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        // Falls back to the decor view when nothing has focus, because hiding the keyboard needs
        // some view's window token.
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        hideSoftInput(activity, view);
    }

    private static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // When the service or the view is null, the call does nothing.
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
