// Stand-in for ActionSheetForAndroid (com.baoyz.actionsheet), which no registry here serves.
package com.baoyz.actionsheet;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * A sheet of buttons that slides up from the bottom: the "other" buttons, then a cancel button.
 * A click on other button i calls onOtherButtonClick(sheet, i); any close calls onDismiss.
 */
public class ActionSheet {
    public interface ActionSheetListener {
        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }

    private final Context context;
    private final String cancelTitle;
    private final String[] otherTitles;
    private final boolean cancelableOnTouchOutside;
    private final ActionSheetListener listener;
    private Dialog dialog;
    private boolean cancelled = true;

    private ActionSheet(Builder b) {
        this.context = b.context;
        this.cancelTitle = b.cancelTitle;
        this.otherTitles = b.otherTitles;
        this.cancelableOnTouchOutside = b.cancelableOnTouchOutside;
        this.listener = b.listener;
    }

    /**
     * The fragment manager is ignored here. The library's ActionSheet is a fragment shown through
     * that manager, while this sheet is a plain Dialog that the builder shows itself.
     */
    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(context);
    }

    public void show() {
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < otherTitles.length; i++) {
            final int index = i;
            panel.addView(button(otherTitles[i], new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelled = false;
                    dismiss();
                    if (listener != null) {
                        listener.onOtherButtonClick(ActionSheet.this, index);
                    }
                }
            }));
        }
        if (cancelTitle != null) {
            panel.addView(button(cancelTitle, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            }));
        }
        // The buttons appear in a bottom-anchored Dialog with no slide-up animation, unlike the
        // library's animated fragment panel.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(panel);
        dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (listener != null) {
                    listener.onDismiss(ActionSheet.this, cancelled);
                }
            }
        });
        Window w = dialog.getWindow();
        if (w != null) {
            w.setGravity(Gravity.BOTTOM);
            w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private Button button(String title, View.OnClickListener click) {
        Button b = new Button(context);
        b.setText(title);
        b.setOnClickListener(click);
        b.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return b;
    }

    public static class Builder {
        private final Context context;
        private String cancelTitle;
        private String[] otherTitles = new String[0];
        private boolean cancelableOnTouchOutside;
        private ActionSheetListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setCancelButtonTitle(String title) {
            this.cancelTitle = title;
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            this.otherTitles = titles;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            this.cancelableOnTouchOutside = cancelable;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            this.listener = listener;
            return this;
        }

        public ActionSheet show() {
            ActionSheet sheet = new ActionSheet(this);
            sheet.show();
            return sheet;
        }
    }
}
