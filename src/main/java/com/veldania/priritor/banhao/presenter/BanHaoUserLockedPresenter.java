/*
 * Asks the server whether the signed-in user is locked and, when the reply says so, signs the user
 * out through SYUserManager.userExitPririTor and shows a dialog with the server's message.
 * onResume sends BanHaoCheckUserLockedRequest with this presenter as its callback, so the check
 * repeats each time the host screen resumes. Only onHttpResponse acts; the start and error
 * callbacks do nothing. One LockedDialog is created lazily and reused for later lock replies.
 */
package com.veldania.priritor.banhao.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.veldania.priritor.R;
import com.veldania.priritor.banhao.requests.BanHaoCheckUserLockedRequest;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYUserManager;

public class BanHaoUserLockedPresenter implements IVolleyResponse {
    private Activity mActivity;

    public static final String TAG = "BanHaoUserLockedPresenter";

    public BanHaoUserLockedPresenter(Activity activity) {
        mActivity = activity;
    }

    public void onResume(){
        CheckUserLocked();
    }

    /**
     * 验证用户是否已经被锁定
     */
    private void CheckUserLocked() {
        BanHaoCheckUserLockedRequest request = new BanHaoCheckUserLockedRequest(41002, this);
        request.setParams();
        CMainHttp.getInstance().doRequest(request);
    }

    @Override
    public void onHttpStart(IRequest iRequest) {
    }

    @Override
    public void onHttpResponse(IRequest iRequest) {
        // The request's parse step returns the base HttpJsonResponse, whose JSON body holds code
        // and msg. Only code 2 is handled; any other code leaves the user signed in and shows
        // nothing.
        JsonObject object = ((HttpJsonResponse) iRequest.getResponse()).getBody();
        int code_int = object.get("code").getAsInt();
        String msg = object.get("msg").getAsString();
        if (code_int == 2) {
            //退出搜悦
            SYUserManager.userExitPririTor(mActivity);
            showLockedDialog(msg);
        }
    }

    @Override
    public void onHttpError(IRequest iRequest) {
    }

    private LockedDialog mLockedDialog;

    public void showLockedDialog(String msg) {
        if (mLockedDialog == null) {
            mLockedDialog = new LockedDialog(mActivity, R.layout.banhao_user_locked_dialog);
        }
        // show() must come before setData. The dialog's onCreate runs on its first show and finds
        // the message TextView, so setting data first on a new dialog would hit a null view.
        mLockedDialog.show();
        mLockedDialog.setData(msg);
    }

    public class LockedDialog extends Dialog implements View.OnClickListener {
        private Context mContext;
        private int mLayoutId;
        private TextView mTvContent1;
        private View dialog_confirm;
        private View btn_close;

        public LockedDialog(Context context, int id) {
            super(context, R.style.common_dialog_style);
            mContext = context;
            mLayoutId = id;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(mLayoutId);
            mTvContent1 = findView(R.id.dialog_message_info);
            dialog_confirm = findView(R.id.dialog_confirm);
            btn_close = findView(R.id.btn_close);
            dialog_confirm.setOnClickListener(this);
            btn_close.setOnClickListener(this);
        }

        public <T extends View> T findView(int id) {
            return (T) super.findViewById(id);
        }

        public void setData(final String msg) {
            mTvContent1.setText(msg);
        }

        @Override
        public void onClick(View v) {
            // The confirm and close buttons both only dismiss, because the sign-out has already
            // happened before the dialog appears.
            dismiss();
        }
    }
}
