/*
 * Lets a user create a group chat. invoke puts the org alias, admin username and role into the
 * launch intent, onCreate reads them, and initView wires the three condition rows and the submit
 * button to onClick. Tapping a row runs setCheckSwitch, which marks one row's icon and stores
 * entry_condtion. Submitting checks the network and passes a shared two-second click throttle;
 * saveData then turns the two toggles into 0/1 flags and sends request 35007. onHttpResponse reads
 * the reply's "msg" and closes the screen on "ok".
 */
package com.priritor.business.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.gson.JsonObject;
import com.priritor.business.net.CreateIMGroupReq;
import com.veldania.priritor.R;
import com.veldania.priritor.im.ac.IMBaseActivity;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.ui.PririTorToast;
import com.veldania.priritor.utils.SYUserManager;
import com.veldania.priritor.utils.StringUtils;

/**
 * Desc:商务圈创建群聊页面
 */
public class CreateIMGroupActivity extends IMBaseActivity implements OnClickListener {

    public static final String TAG = "groupjoinresult";

    /**
     * Role from the launch intent, 0 when absent; 0 hides the rl_business_ck2 row in initView.
     */
    private int mRole;

    private RelativeLayout rl_bussiness_join1;
    private RelativeLayout rl_bussiness_join2;
    private RelativeLayout rl_bussiness_join4;
    private Button bt_create_submit;
    private LinearLayout ll_join_root;
    private TextView title_name;
    private EditText et_business_groupname;
    private ToggleButton tb_business_1;

    private String org_alias;
    private ToggleButton tb_business_2;

    /**
     * 0-based join condition sent with the request; it stays 0 until a row is tapped, because
     * initView marks no row.
     */
    private int entry_condtion = 0;
    private int open_invite = 0;
    private int open_check = 0;
    private String admin_username;


    public static void invoke(Context context, String org_alias, String admin_username, int role) {
        Intent intent = new Intent(context, CreateIMGroupActivity.class);
        intent.putExtra("org_alias", org_alias);
        intent.putExtra("admin_username", admin_username);
        intent.putExtra("role", role);
        // Starting an activity from a non-Activity context, such as an application or service
        // context, requires FLAG_ACTIVITY_NEW_TASK; an Activity context opens the screen in its
        // own task.
        if(!(context instanceof Activity)){
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.businesscreategroup);
        Intent intent = getIntent();
        if (intent != null) {
            org_alias = intent.getStringExtra("org_alias");
            admin_username = intent.getStringExtra("admin_username");
            mRole = intent.getIntExtra("role", 0);
        }
        // initView runs after the extras are read because it uses mRole to decide whether
        // rl_business_ck2 shows.
        initView();
    }

    private void initView() {
        ll_join_root = (LinearLayout) findViewById(R.id.ll_join_root);
        rl_bussiness_join1 = (RelativeLayout) findViewById(R.id.rl_bussiness_join1);
        rl_bussiness_join2 = (RelativeLayout) findViewById(R.id.rl_bussiness_join2);
        rl_bussiness_join4 = (RelativeLayout) findViewById(R.id.rl_bussiness_join4);
        et_business_groupname = (EditText) findViewById(R.id.et_business_groupname);
        TextView tv_business_groupname = (TextView) findViewById(R.id.tv_business_groupname);
        // The label is HTML so that the required marker after the name renders in red.
        Spanned n = Html.fromHtml("群聊名称<font color=\"#ff3232\"> 必填 </font>");
        tv_business_groupname.setText(n);

        bt_create_submit = (Button) findViewById(R.id.bt_create_submit);

        rl_bussiness_join1.setOnClickListener(this);
        rl_bussiness_join2.setOnClickListener(this);
        rl_bussiness_join4.setOnClickListener(this);
        bt_create_submit.setOnClickListener(this);

        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("创建群聊");
        tb_business_1 = (ToggleButton) findViewById(R.id.tb_business_1);
        tb_business_2 = (ToggleButton) findViewById(R.id.tb_business_2);
        // open_check is still 0 here, so the second toggle starts unchecked.
        tb_business_2.setChecked(open_check == 1);
        titleBarBgColorConfigure(com.zensarix.sdk.R.id.title);
        titleBarTextColorConfigure(title_name);

        RelativeLayout ck2 = (RelativeLayout) findViewById(R.id.rl_business_ck2);
        if (mRole == 0) {
            ck2.setVisibility(View.GONE);
        }
    }

    /**
     * Static, so the throttle is shared by every instance of this screen within the process and
     * survives the screen being reopened.
     */
    private static long lastClickTime;
    /**
     * Returns true if less than 2000 ms passed since the last accepted click; only accepted clicks
     * move lastClickTime. Example: a tap accepted at t makes a tap at t+1500 rejected, and a tap
     * at t+2100 accepted, because the rejected tap left the timestamp at t.
     */
    public  static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        if ( time - lastClickTime < 2000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A row's place under ll_join_root gives its number, as in setCheckSwitch.
            case R.id.rl_bussiness_join1:
            case R.id.rl_bussiness_join2:
            case R.id.rl_bussiness_join4:
                setCheckSwitch(ll_join_root.indexOfChild(v) - 2);
                break;
            case R.id.bt_create_submit:
                // The network check comes before the throttle, so an offline tap doesn't start the
                // two-second window.
                if (!CMainHttp.getInstance().isNetworkAvailable(this)) {
                    PririTorToast.makeText(this, getString(R.string.user_login_networkerror), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!isFastDoubleClick()) {
                    saveData();
                }

                break;
        }
    }

    /**
     * j is a row number from 1 to 4, and the rows are read at child indices i+2, so children 3 to
     * 6 of ll_join_root must each be a RelativeLayout whose second child is an ImageView, or the
     * casts fail. Example: a row at child index 4 gives j = 2, is the one highlighted, and sets
     * entry_condtion to 1.
     */
    private void setCheckSwitch(int j) {
        for (int i = 1; i < 5; i++) {
            ImageView iv_Img_icon;
            RelativeLayout rl = (RelativeLayout) ll_join_root.getChildAt(i + 2);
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
    public void onHttpResponse(IRequest request) {
        super.onHttpResponse(request);
        // Reads the "msg" member of the JSON body. A missing or null member leaves joinresult null.
        JsonObject jsonObject = ((HttpJsonResponse) request.getResponse()).getBody();
        String joinresult = jsonObject.has("msg") && !jsonObject.get("msg").isJsonNull()
                ? jsonObject.get("msg").getAsString() : null;

        switch (request.getmId()) {
            case 35007:
                if (StringUtils.isNotEmpty(joinresult) && joinresult.equals("ok")) {
                    PririTorToast.makeText(this, "创建成功", Toast.LENGTH_SHORT).show();
                    // The screen closes only for "ok"; otherwise it stays open with an error toast.
                    CreateIMGroupActivity.this.finish();
                } else {
                    PririTorToast.makeText(this, "创建失败", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    private void saveData() {
        // Toggle states are read only here, at submit time; tb_business_1 becomes open_invite and
        // tb_business_2 becomes open_check, each 1 or 0.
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

        // 35007 is the id that onHttpResponse switches on to recognize this reply.
        CreateIMGroupReq groupReq = new CreateIMGroupReq(35007, this);
        // Every value is sent as a string, the user id included; the group name goes exactly as
        // typed.
        groupReq.setIMGroupParam(SYUserManager.getInstance().getUser().userId() + "", org_alias, open_invite + "", open_check + ""
                , entry_condtion + "", et_business_groupname.getText().toString());
        CMainHttp.getInstance().doRequest(groupReq);
    }
}
