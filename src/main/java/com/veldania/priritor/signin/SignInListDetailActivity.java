/*
 * Shows the organizer of one sign-in activity who has signed in and who has not. onCreate builds
 * two titled ListViews in code and reads the SignInModel passed in the intent under "SignInModel".
 * When that model is present, it sends a list request for the model's aid. onHttpResponse handles
 * the reply carrying REQUEST_SIGN_LIST, refills the two lists the adapters share and refreshes the
 * counts in the titles; other replies go to the base class. Without a model the screen stays empty
 * with both counts at 0.
 */
package com.veldania.priritor.signin;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;

import java.util.ArrayList;

/**
 * 活动发起人查看签到名单: 上面是已签到的人, 下面是未签到的人.
 * 返回的 json 里 data.signlist 为已签到, data.unsignlist 为未签到.
 */
public class SignInListDetailActivity extends BaseActivity {

    /**
     * Lets onHttpResponse tell this reply apart from any other request's.
     */
    private static final int REQUEST_SIGN_LIST = 20101;

    private SignInModel mModel;
    /**
     * The adapters hold these same list objects, so the lists are cleared and refilled in place;
     * assigning new lists would leave the adapters showing the old data.
     */
    private ArrayList<SignInModel> mSignList = new ArrayList<SignInModel>();
    private ArrayList<SignInModel> mNoneList = new ArrayList<SignInModel>();
    private SignInListDetailSignAdapter mSignAdapter;
    private SignInListDetailNoneAdapter mNoneAdapter;
    private TextView mSignTitle;
    private TextView mNoneTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mModel = (SignInModel) getIntent().getSerializableExtra("SignInModel");

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mSignTitle = newTitle();
        mNoneTitle = newTitle();
        ListView signListView = new ListView(this);
        ListView noneListView = new ListView(this);
        mSignAdapter = new SignInListDetailSignAdapter(this, mSignList);
        mNoneAdapter = new SignInListDetailNoneAdapter(this, mNoneList);
        signListView.setAdapter(mSignAdapter);
        noneListView.setAdapter(mNoneAdapter);
        root.addView(mSignTitle);
        // Height 0 with weight 1 on both lists splits the leftover height evenly between them.
        root.addView(signListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(mNoneTitle);
        root.addView(noneListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        // Shows counts of 0 until a reply arrives.
        updateTitles();

        if (mModel != null) {
            setTitle(mModel.a_name);
            SignInRquest request = new SignInRquest(REQUEST_SIGN_LIST, this);
            request.setListDetailParams(mModel.aid);
            CMainHttp.getInstance().doRequest(request);
        }
    }

    private TextView newTitle() {
        TextView tv = new TextView(this);
        // Converts 10dp to pixels; at density 3 this gives 30 px of padding.
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        tv.setPadding(padding, padding, padding, padding);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        return tv;
    }

    private void updateTitles() {
        mSignTitle.setText("已签到（" + mSignList.size() + "）");
        mNoneTitle.setText("未签到（" + mNoneList.size() + "）");
    }

    @Override
    public void onHttpResponse(IRequest request) {
        if (request.getmId() != REQUEST_SIGN_LIST) {
            super.onHttpResponse(request);
            return;
        }
        Object response = request.getResponse();
        // An unexpected response is ignored, and both lists keep their previous content.
        if (!(response instanceof JsonObject)) {
            return;
        }
        JsonElement data = ((JsonObject) response).get("data");
        if (data == null || !data.isJsonObject()) {
            return;
        }
        Gson gson = new Gson();
        // The lists are cleared only once the data object is valid, so a reply missing signlist or
        // unsignlist leaves that list empty.
        mSignList.clear();
        mNoneList.clear();
        JsonElement sign = data.getAsJsonObject().get("signlist");
        if (sign != null && sign.isJsonArray()) {
            ArrayList<SignInModel> list = gson.fromJson(sign, new TypeToken<ArrayList<SignInModel>>() {
            }.getType());
            mSignList.addAll(list);
        }
        JsonElement none = data.getAsJsonObject().get("unsignlist");
        if (none != null && none.isJsonArray()) {
            ArrayList<SignInModel> list = gson.fromJson(none, new TypeToken<ArrayList<SignInModel>>() {
            }.getType());
            mNoneList.addAll(list);
        }
        // Both adapters are notified after both lists are filled; with 3 signed and 5 not, the
        // titles become 已签到（3） and 未签到（5）.
        mSignAdapter.notifyDataSetChanged();
        mNoneAdapter.notifyDataSetChanged();
        updateTitles();
    }
}
