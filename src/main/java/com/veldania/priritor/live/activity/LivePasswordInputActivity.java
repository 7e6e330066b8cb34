/*
 * Collects a live password in LivePasswordInputView and checks it with the server, together with
 * the live's fore-show id. The three invoke overloads differ in how the outcome is delivered. The
 * Fragment and Activity forms expect a result, while the Context form can set fromInternal to
 * false so that a correct password opens LiveMeetingActivity directly. onHttpResponse either
 * returns the key to the caller or launches the live, then closes; a wrong password or a failed
 * check only shows a toast.
 */
package com.veldania.priritor.live.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.veldania.priritor.live.R;
import com.veldania.priritor.live.base.BaseActivity;
import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.IRequst;
import com.veldania.priritor.live.net.req.CheckLivePasswordRequest;
import com.veldania.priritor.live.net.resp.CheckMeetLivePasswordResp;
import com.veldania.priritor.live.presenters.OKhttpHelper;
import com.veldania.priritor.live.utils.SXBToast;
import com.veldania.priritor.live.views.LivePasswordInputView;

public class LivePasswordInputActivity extends BaseActivity implements IRequst {
    private LivePasswordInputView inputView;
    private ImageView ivBack;
    private String foreShowId;
    private boolean fromInternal;


    /**
     * No fromInternal extra is put, so onCreate's default of true applies and the key comes back
     * through the fragment's onActivityResult.
     */
    public static void invoke(Fragment fragment, int requestCode, String foreShowId, String bigImage) {
        Intent intent = new Intent(fragment.getActivity(), LivePasswordInputActivity.class);
        intent.putExtra("extra_key_live_fore_show_id", foreShowId);
        intent.putExtra("extra_key_live_big_image", bigImage);
        fragment.startActivityForResult(intent, requestCode);
        fragment.getActivity().overridePendingTransition(R.anim.activity_open, 0);
    }

    /**
     * Also leaves fromInternal at its default of true; no cover image is passed, so the returned
     * big image extra is null.
     */
    public static void invoke(Activity activity, int requestCode, String foreShowId) {
        Intent intent = new Intent(activity, LivePasswordInputActivity.class);
        intent.putExtra("extra_key_live_fore_show_id", foreShowId);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.activity_open, 0);
    }


    /**
     * @param bigimage  直播封面
     * @param fromInternal  是否从内部页面跳转而来
     */
    public static void invoke(Context context, String foreShowId, String bigimage,
                              String inviter, boolean fromInternal) {
        Intent intent = new Intent(context, LivePasswordInputActivity.class);
        intent.putExtra("extra_key_live_fore_show_id", foreShowId);
        intent.putExtra("extra_key_live_password_from_internal", fromInternal);
        intent.putExtra("extra_key_live_big_image", bigimage);
        intent.putExtra("extra_key_live_inviter", inviter);
        // A non-activity context needs FLAG_ACTIVITY_NEW_TASK, and only an activity can take a
        // transition override.
        boolean isActivity = context instanceof Activity;
        if (!isActivity)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        if (isActivity) {
            ((Activity) context).overridePendingTransition(R.anim.activity_open, 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_live_password_input);
        foreShowId = getIntent().getStringExtra("extra_key_live_fore_show_id");
        // Defaults to true, so callers that omit the extra get a result back instead of a direct
        // launch.
        fromInternal = getIntent().getBooleanExtra("extra_key_live_password_from_internal", true);
        inputView = (LivePasswordInputView) findView(R.id.inputView);
        ivBack = (ImageView) findView(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is closed before leaving so it does not stay open over the previous
                // screen.
                inputView.closeSoftInput();
                finish();
            }
        });

        inputView.setOnInputViewCallback(new LivePasswordInputView.OnInputViewCallback() {
            @Override
            public void onInputResult(String password) {
                // Each completed entry sends one check request, and the answer arrives in
                // onHttpResponse.
                doGetCheckLivePassword(password);
            }

            @Override
            public void onKeydownBack() {
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        setStateBarColor(getResources().getColor(R.color.live_watch_limit_bg));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before the input view was looked up.
        if(inputView != null){
            inputView.closeSoftInput();
        }
    }

    private void doGetCheckLivePassword(String password) {
        // Id 10044 tags the request; this activity receives the callback.
        CheckLivePasswordRequest request = new CheckLivePasswordRequest(10044, this);
        request.setParams(foreShowId, password);
        OKhttpHelper.getInstance().doRequest(mContext, request);
    }

    @Override
    public void finish() {
        super.finish();
        // Every call to finish here, whether from back, success or elsewhere, plays the close
        // animation.
        overridePendingTransition(0, R.anim.activity_close);
    }

    @Override
    public void onHttpResponse(BaseRequst baseRequst) {
        // Only the password check is sent from this activity, so the response is cast to its type.
        CheckMeetLivePasswordResp respose = (CheckMeetLivePasswordResp) baseRequst.getBaseResponse();
        // Status 1 with a non-empty key counts as success; status 1 with an empty key does nothing
        // and leaves the page open.
        if (respose.getStatus() == 1) {
            if (!TextUtils.isEmpty(respose.getKey())) {
                // When entered from outside, a correct password launches the live directly, with
                // the cover and inviter this page was given.
                if (!fromInternal) {
                    String image = getIntent().getStringExtra("extra_key_live_big_image");
                    String inviter = getIntent().getStringExtra("extra_key_live_inviter");
                    LiveMeetingActivity.invoke(this, foreShowId, image, false, inviter, respose.getKey());
                }else{
                    // When entered from inside, the key, id and cover go back to the caller, as
                    // LiveCollectionActivity expects for request code 100.
                    Intent intent = new Intent();
                    intent.putExtra("extra_key_live_input_password_return_token", respose.getKey());
                    intent.putExtra("extra_key_live_fore_show_id", foreShowId);
                    intent.putExtra("extra_key_live_big_image", getIntent().getStringExtra("extra_key_live_big_image"));
                    setResult(RESULT_OK, intent);
                }
                // Both success branches close this page.
                finish();
            }
        } else {
            SXBToast.showShort(this, getString(R.string.tip_live_password_error));
        }
    }

    @Override
    public void onHttpError(BaseRequst requst) {
        // Network failures show the same wrong-password tip as a rejected password.
        SXBToast.showShort(this, getString(R.string.tip_live_password_error));
    }
}
