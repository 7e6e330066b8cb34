package com.veldania.priritor.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

import com.veldania.priritor.R;
import com.veldania.priritor.league.wheel.OATimeWidgit;

/**
 * A plain dialog showing the given layout. The owner finds the layout's views with findView and
 * wires them; with a callback, the layout's confirm button (R.id.rp_psw_action_sure) closes the
 * dialog and calls it.
 */
public class YDYCommenDialog extends Dialog {

    private final View mContentView;

    public YDYCommenDialog(Context context, int layoutId, final OATimeWidgit.PopCallBack callBack) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContentView = View.inflate(context, layoutId, null);
        setContentView(mContentView);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        if (callBack != null) {
            View sure = mContentView.findViewById(R.id.rp_psw_action_sure);
            if (sure != null) {
                sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        callBack.callBack(v);
                    }
                });
            }
        }
    }

    public View findView(int id) {
        return mContentView.findViewById(id);
    }

    public View getContentView() {
        return mContentView;
    }
}
