package com.veldania.priritor.im.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldania.priritor.utils.DeviceUtil;

/**
 * Tells that no phone contacts could be read (none stored, or no permission to read them), with
 * one button.
 */
public class ImContactDialog extends Dialog {

    public ImContactDialog(Context context) {
        super(context);
    }

    public static class Builder {

        /** Told when the button is pressed; the dialog is then closed. */
        public interface ImContactDialogInterface {
            void onClick(DialogInterface dialog, View view);
        }

        private Context mContext;
        private ImContactDialogInterface mPositiveListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setPositiveButton(ImContactDialogInterface listener) {
            mPositiveListener = listener;
            return this;
        }

        public ImContactDialog create() {
            final ImContactDialog dialog = new ImContactDialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            int pad = DeviceUtil.dip2px(mContext, 20);

            LinearLayout root = new LinearLayout(mContext);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);

            TextView message = new TextView(mContext);
            message.setPadding(pad, pad, pad, pad);
            message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            message.setTextColor(Color.parseColor("#333333"));
            message.setText("没有读取到手机通讯录，请检查是否允许访问通讯录");
            root.addView(message);

            TextView positive = new TextView(mContext);
            positive.setPadding(pad, pad / 2, pad, pad);
            positive.setGravity(Gravity.CENTER);
            positive.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            positive.setText(android.R.string.ok);
            positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (mPositiveListener != null) {
                        mPositiveListener.onClick(dialog, v);
                    }
                }
            });
            root.addView(positive);

            dialog.setContentView(root);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            return dialog;
        }
    }
}
