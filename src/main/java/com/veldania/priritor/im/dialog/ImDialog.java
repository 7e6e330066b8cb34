package com.veldania.priritor.im.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldania.priritor.utils.DeviceUtil;

/**
 * The confirm dialog of the IM screens: a message, a cancel button and the positive button.
 */
public class ImDialog extends Dialog {

    public ImDialog(Context context) {
        super(context);
    }

    public static class Builder {

        /** Told when the positive button is pressed; the dialog is then closed. */
        public interface ImDialogInterface {
            void onClick(DialogInterface dialog, View which);
        }

        private Context mContext;
        private String mMessage;
        private String mPositiveText;
        private ImDialogInterface mPositiveListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setMessage(String message) {
            mMessage = message;
            return this;
        }

        public Builder setPositiveButton(int textResId, ImDialogInterface listener) {
            mPositiveText = mContext.getString(textResId);
            mPositiveListener = listener;
            return this;
        }

        public ImDialog create() {
            final ImDialog dialog = new ImDialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            int pad = DeviceUtil.dip2px(mContext, 20);

            LinearLayout root = new LinearLayout(mContext);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);

            TextView message = new TextView(mContext);
            message.setPadding(pad, pad, pad, pad);
            message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            message.setTextColor(Color.parseColor("#333333"));
            message.setText(mMessage);
            root.addView(message);

            LinearLayout buttons = new LinearLayout(mContext);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            TextView cancel = button(android.R.string.cancel);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            TextView positive = button(0);
            positive.setText(mPositiveText);
            positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (mPositiveListener != null) {
                        mPositiveListener.onClick(dialog, v);
                    }
                }
            });
            buttons.addView(positive, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            root.addView(buttons);

            dialog.setContentView(root);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            return dialog;
        }

        private TextView button(int textResId) {
            TextView button = new TextView(mContext);
            int pad = DeviceUtil.dip2px(mContext, 12);
            button.setPadding(pad, pad, pad, pad);
            button.setGravity(Gravity.CENTER);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            button.setTextColor(Color.parseColor("#333333"));
            if (textResId != 0) {
                button.setText(textResId);
            }
            return button;
        }
    }
}
