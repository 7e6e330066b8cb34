/*
 * Builds a small untitled dialog in code rather than from a layout file. It is a white vertical
 * panel holding a centred message and a centred close label that dismisses the dialog when tapped.
 */
package com.veldania.priritor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tells the user that sharing the video to WeChat earns a red envelope; 知道了 closes it.
 */
public class WXShareEnveDialog extends Dialog {

    public WXShareEnveDialog(Context context) {
        super(context);
        // Has to come before setContentView, because window features can only be requested before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Converts 20dp to pixels. At density 2.0, pad is 40 px and the bottom padding, pad / 2,
        // is 20 px.
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad / 2);

        TextView message = new TextView(context);
        message.setText("分享到微信，领取红包");
        message.setTextSize(16);
        message.setGravity(Gravity.CENTER);
        root.addView(message);

        TextView close = new TextView(context);
        close.setText("知道了");
        close.setGravity(Gravity.CENTER);
        close.setPadding(pad, pad, pad, pad / 2);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(close);
        setContentView(root);
    }
}
