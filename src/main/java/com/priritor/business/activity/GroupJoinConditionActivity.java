/*
 * Edits the join conditions of an existing group. initFromIntent reads the group, the org alias
 * and three settings passed as strings, and keeps copies as the starting values; initView then
 * shows them through the toggles and the marked row. Tapping a row changes entry_condtion through
 * setCheckSwitch. Leaving by the title-bar back or the back key calls saveData, which reads the
 * toggles and sends request 35001 only if something differs from the starting values. The current
 * values then go back to the caller as string extras with RESULT_OK, and the reply body is shown
 * as a toast.
 */
package com.priritor.business.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.priritor.business.net.SaveJoinConditionReq;
import com.zensarix.sdk.im.db.module.Group;
import com.veldania.priritor.R;
import com.veldania.priritor.im.ac.IMBaseActivity;
import com.veldania.priritor.im.ac.NewGroupDetailsActivity;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.ui.PririTorToast;

/**
 * Desc:商务圈加入条件页面
 */
public class GroupJoinConditionActivity extends IMBaseActivity implements OnClickListener {

    public static final String TAG = "groupjoinresult";

    private RelativeLayout rl_bussiness_join1;
    private RelativeLayout rl_bussiness_join2;
    private RelativeLayout rl_bussiness_join4;
    private LinearLayout ll_join_root;
    private TextView title_name;
    private ToggleButton tb_business_1;

    private String org_alias;
    private ToggleButton tb_business_2;

    /**
     * Current values: a 0-based entry_condtion and two 0/1 flags, changed by the UI and returned
     * on exit.
     */
    private int entry_condtion = 0;
    private int open_invite = 0;
    private int open_check = 0;

    private Group mGroup;

    /**
     * The values as received, which saveData compares against to decide whether a request is
     * needed.
     */
    private int mentry_condtion = 0;
    private int mopen_invite = 0;
    private int mopen_check = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.businessgroupjoin);
        // The order matters, because initView sets the toggles and the marked row from the values
        // that initFromIntent reads.
        initFromIntent();
        initView();
    }

    private void initView() {
        ll_join_root = (LinearLayout) findViewById(R.id.ll_join_root);
        rl_bussiness_join1 = (RelativeLayout) findViewById(R.id.rl_bussiness_join1);
        rl_bussiness_join2 = (RelativeLayout) findViewById(R.id.rl_bussiness_join2);
        rl_bussiness_join4 = (RelativeLayout) findViewById(R.id.rl_bussiness_join4);

        rl_bussiness_join1.setOnClickListener(this);
        rl_bussiness_join2.setOnClickListener(this);
        rl_bussiness_join4.setOnClickListener(this);

        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("加入条件");
        tb_business_1 = (ToggleButton) findViewById(R.id.tb_business_1);
        tb_business_1.setChecked(open_invite == 1);
        tb_business_2 = (ToggleButton) findViewById(R.id.tb_business_2);
        tb_business_2.setChecked(open_check == 1);
        titleBarBgColorConfigure(com.zensarix.sdk.R.id.title);
        titleBarTextColorConfigure(title_name);
        // The stored value is 0-based and the rows are 1-based, so value 1 marks row 2;
        // setCheckSwitch then writes the same value back.
        setCheckSwitch(entry_condtion + 1);

        RelativeLayout ck2 = (RelativeLayout) findViewById(R.id.rl_business_ck2);
        // Role is read from a static field of NewGroupDetailsActivity, not from this intent; 0
        // hides rl_business_ck2.
        if (NewGroupDetailsActivity.role == 0) {
            ck2.setVisibility(View.GONE);
        }
    }


    private void initFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            mGroup = (Group) intent.getSerializableExtra("group");
            org_alias = intent.getStringExtra("org_alias");
            // Each of these extras must be a decimal string; a missing or non-numeric one makes
            // Integer.valueOf throw during onCreate.
            open_invite = Integer.valueOf(intent.getStringExtra("open_invite"));
            open_check = Integer.valueOf(intent.getStringExtra("open_check"));
            entry_condtion = Integer.valueOf(intent.getStringExtra("entry_condtion"));
            mentry_condtion = entry_condtion;
            mopen_invite = open_invite;
            mopen_check = open_check;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_bussiness_join1:
                // Rows give numbers 1, 2 and 4, so taps set entry_condtion to 0, 1 or 3; row 3 is
                // marked only when 2 arrives in the intent.
                setCheckSwitch(1);
                break;
            case R.id.rl_bussiness_join2:
                setCheckSwitch(2);
                break;
            case R.id.rl_bussiness_join4:
                setCheckSwitch(4);
                break;
            case R.id.save:
                if (!CMainHttp.getInstance().isNetworkAvailable(this)) {
                    PririTorToast.makeText(this, getString(R.string.user_login_networkerror), Toast.LENGTH_SHORT).show();
                    return;
                }
                showProgress();

                break;
        }
    }

    /**
     * Rows here are children 1 to 4 of ll_join_root with no offset, unlike the create screen; each
     * must be a RelativeLayout with an ImageView as its second child.
     */
    private void setCheckSwitch(int j) {
        for (int i = 1; i < 5; i++) {
            ImageView iv_Img_icon;
            RelativeLayout rl = (RelativeLayout) ll_join_root.getChildAt(i);
            if (i == j) {
                iv_Img_icon = (ImageView) rl.getChildAt(1);
                iv_Img_icon.setImageResource(R.drawable.ydypt_checkpay_selected_icon);
            } else {
                iv_Img_icon = (ImageView) rl.getChildAt(1);
                iv_Img_icon.setImageResource(R.drawable.ydypt_checkpay_normal_icon);
            }
        }
        entry_condtion = j - 1;
    }


    @Override
    public void onBackPressClick(View v) {
        // saveData runs first so that the toggles are copied into open_invite and open_check
        // before they are put into the result.
        saveData();

        ComponentName componentName = getIntent().getComponent();
        Intent intent = new Intent(this, componentName.getClass());
        intent.putExtra("entry_condtion", entry_condtion + "");
        intent.putExtra("open_invite", open_invite + "");
        intent.putExtra("open_check", open_check + "");
        // The result is RESULT_OK with all three values even when nothing changed, and the screen
        // closes without waiting for the save reply.
        setResult(Activity.RESULT_OK, intent);
        this.finish();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handled here, returning true so the default back handling doesn't also run; it returns
        // the same result as the title-bar back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveData();

            ComponentName componentName = getIntent().getComponent();
            Intent intent = new Intent(this, componentName.getClass());
            intent.putExtra("entry_condtion", entry_condtion + "");
            intent.putExtra("open_invite", open_invite + "");
            intent.putExtra("open_check", open_check + "");
            setResult(Activity.RESULT_OK, intent);
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onHttpResponse(IRequest request) {
        super.onHttpResponse(request);
        // The whole body text is shown as the toast for a 35001 reply.
        String joinresult = ((HttpJsonResponse) request.getResponse()).getBodyString();

        switch (request.getmId()) {
            case 35001:
                PririTorToast.makeText(this, joinresult, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    private void saveData() {
        if (tb_business_1.isChecked()) {
            open_invite = 1;
        } else {
            open_invite = 0;
        }

        if (tb_business_2.isChecked()) {
            open_check = 1;
        } else {
            open_check = 0;
        }

        // Only send a request when a setting actually changed
        if (open_check != mopen_check || open_invite != mopen_invite || entry_condtion != mentry_condtion) {
            // Example: opened with 0/0/0, turning tb_business_1 on makes open_invite 1, so the
            // request goes out. mGroup from the intent supplies the group id and is used only on
            // this path.
            SaveJoinConditionReq joinconditionRequest = new SaveJoinConditionReq(35001, this);
            joinconditionRequest.setSnsNavParam(mGroup.getGroup_id() + "", org_alias, open_invite + "", open_check + "",
                    entry_condtion + "");
            CMainHttp.getInstance().doRequest(joinconditionRequest);
        }

    }


}
