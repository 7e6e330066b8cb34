/*
 * Loads a player's IM fan groups as soon as it is constructed and shows a dialog inviting the user
 * into the fan group. The constructor fires WrestleIMGroupListRequest with id 19003, starting at 0
 * and using LiveViewerRequest's page size. onHttpResponse routes that reply to
 * getPlayerIMGroupListSuccess, which fills mList from the body's groupInfo array. hasIMGroups lets
 * the caller decide whether to offer the group, and the confirm button delegates the jump to
 * JumpIntoIMCallback. onDestroy closes the dialog and clears the activity reference.
 */
package com.veldania.priritor.wrestle.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.veldania.priritor.R;
import com.veldania.priritor.circle.model.CircleIMGroup;
import com.veldania.priritor.im.services.ImserviceHelp;
import com.veldania.priritor.live.net.req.LiveViewerRequest;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.wrestle.net.WrestleIMGroupListRequest;

import java.util.List;

public class WrestlePlayerIMGroupPresenter implements IVolleyResponse {

    public interface JumpIntoIMCallback{

        void jumpIntoIM();

    }

    private Activity act;
    /**
     * Stays null until the 19003 reply arrives, so hasIMGroups is false before then, after an
     * error, or when groupInfo is missing from the body.
     */
    private List<CircleIMGroup> mList;
    private ImserviceHelp service = ImserviceHelp.getInstance();

    private Dialog mFollowDialog;

    private JumpIntoIMCallback mJumpIntoIMCallback;

    public WrestlePlayerIMGroupPresenter(Activity activity, JumpIntoIMCallback callback, String playerId) {
        this.act = activity;
        this.mJumpIntoIMCallback = callback;
        getIMGroupInfo(playerId);
    }


    private void getIMGroupInfo(String authorid) {
        // authorid is the playerId passed to the constructor. The reply comes back through
        // onHttpResponse on this presenter.
        WrestleIMGroupListRequest.send(19003,this,authorid, 0L, LiveViewerRequest.PSIZE);
    }

    public boolean hasIMGroups() {
        return mList != null && !mList.isEmpty();
    }



    /**
     * 选手主页的关注提示dialog
     *
     * @param act
     * @param hostName
     */
    public void showFollowSuccessDialog(final Activity act, String hostName) {
        // The dialog is built once and reused, so the hostName from the first call stays in the
        // message. Later calls only show it again.
        if (mFollowDialog == null) {
            mFollowDialog = new Dialog(act, R.style.Dialog_SNS);
            mFollowDialog.setContentView(R.layout.dialog_wrestle_follow_person);
            WindowManager windowManager = act.getWindowManager();
            WindowManager.LayoutParams lp;
            Window window;
            window = mFollowDialog.getWindow();
            lp = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            mFollowDialog.getWindow().setAttributes(lp);
            TextView dialog_msg = (TextView) mFollowDialog
                    .findViewById(R.id.dialog_message_info);
            Button btn_cofim = (Button) mFollowDialog
                    .findViewById(R.id.dialog_confirm);
            Button btn_cancle = (Button) mFollowDialog
                    .findViewById(R.id.dialog_cancel);
            dialog_msg.setText("进入" + hostName + "的粉丝群，一起互动吧~");

            btn_cofim.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mJumpIntoIMCallback != null){
                        mJumpIntoIMCallback.jumpIntoIM();
                    }
                    // Confirm dismisses the dialog after the callback, whether or not a callback
                    // was set.
                    mFollowDialog.dismiss();
                }
            });

            btn_cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFollowDialog.dismiss();
                }
            });
        }
        mFollowDialog.show();

    }


    @Override
    public void onHttpResponse(IRequest httpRequest) {

        switch (httpRequest.getmId()) {
            case 19003:
                getPlayerIMGroupListSuccess((HttpJsonResponse) httpRequest.getResponse());
                break;
        }
    }

    @Override
    public void onHttpStart(IRequest httpRequest) {

    }

    /**
     * Errors are ignored, leaving mList as it was.
     */
    @Override
    public void onHttpError(IRequest httpRequest) {

    }

    public void getPlayerIMGroupListSuccess(HttpJsonResponse hjr){
        JsonObject body = hjr.getBody();
        Gson gson = new Gson();
        JsonElement jsonElement;
        jsonElement = body.get("groupInfo");
        mList = gson.fromJson(jsonElement, new TypeToken<List<CircleIMGroup>>(){}.getType());

    }

    public void onDestroy() {
        if (mFollowDialog != null && mFollowDialog.isShowing()) {
            mFollowDialog.dismiss();
        }
        // Because the dialog is nulled, a later showFollowSuccessDialog call builds a fresh one
        // with the new hostName.
        mFollowDialog = null;
        act = null;
    }
}
