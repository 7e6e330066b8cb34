/*
 * Shows the join screen for one IM group and, depending on the start state, either the audit
 * result or the path to joining. getIntentData picks the view from the state extra: for 0 and 2 it
 * fetches group details by HTTP request 35001, and for 3, 4 and 5 it inflates a ready-made result
 * view. The 35001 response turns the audit bitmask into flags and the entry condition into a join
 * button. That button either adds the user through the IM service or opens a form whose request
 * 35006 leads to the "submitted" view. The Group caught by groupChatReceiver supplies the inviter
 * id for joinGroup, and chatMsgReceiver opens the group chat or shows an error when a result
 * broadcast arrives. Both receivers are registered in onCreate and unregistered in onDestroy.
 */
package com.priritor.business.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.priritor.business.models.SNSGroupDetailBean;
import com.priritor.business.net.BusinessCommIMGroupCheckSubmitRequest;
import com.priritor.business.net.SnsNavReq;
import com.zensarix.sdk.BroadcastUtil;
import com.zensarix.sdk.im.db.module.Group;
import com.veldania.priritor.R;
import com.veldania.priritor.activeshow.activity.InCommunityActivity;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.im.services.ImserviceHelp;
import com.veldania.priritor.im.util.IMIntentUtil;
import com.veldania.priritor.im.util.ImUtils;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.ui.ProgressBarHelper;
import com.veldania.priritor.ui.PririTorToast;
import com.veldania.priritor.utils.MyImageLoader;
import com.veldania.priritor.utils.SYUserManager;
import com.veldania.priritor.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Im群组审核页
 */
public class BusinessIMGroupCheckActivity extends BaseActivity {
    // 页面状态
    // 0, 2 获取群信息
    // 3 已提交审核
    // 4 审核通过，还未加入群组
    // 5 审核失败
    private int state;
    /**
     * Membership level in the community; initMainViewStub treats "0" as not a member and "2" as
     * paid, and any other value, null included, counts as a member.
     */
    private String userState;
    private String community_name, group_logo, group_id, reason;
    private String org_alias;
    /**
     * A ViewStub can be inflated only once, so each method that inflates one of these may run at
     * most once while this screen lives.
     */
    private ViewStub mVsMain, mVsCheck, mVsHasCheck, mVsHasCheckSuccess, mVsHasCheckFail;
    /**
     * Set only by the 35001 response; initMainViewStub and goCheck read it, so they must run after
     * that response has arrived.
     */
    private SNSGroupDetailBean.GroupInfo mGroupInfo;

    /**
     * Filled by groupChatReceiver; joinGroup takes the owner id from it as a fallback inviter, and
     * chatMsgReceiver needs it non-null to open the chat.
     */
    private Group group;
    /**
     * Stays 0 unless a Group has arrived before joinGroup runs, and is then sent as the string
     * "0".
     */
    private long inviteid;

    /**
     * Codes for the group's entry condition, matched as strings in initMainViewStub.
     */
    public static final String PUBLIC = "0";
    public static final String MEMBER = "1";
    public static final String VIP = "2";
    public static final String NO_ONE = "3";

    /**
     * Sent as the join mode both to addGroupMemberOp and, as the string "4", to the audit submit
     * request.
     */
    private int mode = 4;

    /**
     * The organisation name from the 35001 response; it stays null when the start state skips that
     * request, for example state 4.
     */
    private String source;

    /**
     * Each extra key here must match the key read back in getIntentData.
     */
    public static void invoke(Context context, int state, String userState, String community_name,
            String group_logo, String group_id, String reason, String org_alias) {
        Intent intent = new Intent(context, BusinessIMGroupCheckActivity.class);
        intent.putExtra("state", state);
        intent.putExtra("userState", userState);
        intent.putExtra("community_name", community_name);
        intent.putExtra("group_logo", group_logo);
        intent.putExtra("group_id", group_id);
        intent.putExtra("reason", reason);
        intent.putExtra("org_alias", org_alias);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_community_im_check);

        // initView must come first because it creates pbHelp, and getIntentData may call
        // getGroupInfo, which shows the loading view through it.
        initView();

        getIntentData();

        // Each receiver registered here is unregistered in onDestroy; unregistering a receiver
        // that was never registered throws IllegalArgumentException.
        registerReceiver();

        // 根据GroupId群详情
        getGroupDetailsInfoOp();

    }

    private void initView() {
        findView(R.id.goBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pbHelp = new ProgressBarHelper(this, findViewById(R.id.loading));
        // Kept hidden until a request begins, so the result states 3 to 5 show no spinner.
        pbHelp.goneLoading();

    }

    private void getIntentData() {
        Intent intent = getIntent();
        // A missing extra defaults to 0 and takes the fetch path; a value outside 0, 2, 3, 4 and 5
        // inflates no view at all.
        state = intent.getIntExtra("state", 0);
        userState = intent.getStringExtra("userState");
        community_name = intent.getStringExtra("community_name");
        group_logo = intent.getStringExtra("group_logo");
        group_id = intent.getStringExtra("group_id");
        reason = intent.getStringExtra("reason");
        org_alias = intent.getStringExtra("org_alias");
        switch (state) {
        case 0:
        case 2:
            getGroupInfo();
            break;
        case 3:
            goHasCheck();
            break;
        case 4:
            goHasCheckSuccess();
            break;
        case 5:
            goHasCheckFail();
            break;
        default:
            break;
        }
    }

    private void registerReceiver() {
        IntentFilter groupChatFilter = new IntentFilter(BroadcastUtil.ACTION_GROUP_INFO);
        registerReceiver(groupChatReceiver, groupChatFilter);
        IntentFilter im_filters = new IntentFilter(BroadcastUtil.ACTION_GROUP_CREATE_SUCCESS);
        im_filters.addAction(BroadcastUtil.ACTION_GROUP_CREATE_FAIL);
        registerReceiver(chatMsgReceiver, im_filters);
    }

    private void getGroupDetailsInfoOp() {
        // Concatenating with "" turns a null group_id into the text "null" instead of throwing.
        service.getGroupDetailsOp(11, group_id + "");

    }

    private void getGroupInfo() {
        // 详情获取
        pbHelp.showLoading();
        // 35001 is the request id that onHttpResponse and onHttpError switch on to tell this reply
        // from the 35006 submit.
        SnsNavReq request = new SnsNavReq(35001, this);
        request.setSnsNavParam(group_id + "", org_alias);
        CMainHttp.getInstance().doRequest(request);
    }

    @Override
    public void onHttpResponse(IRequest response) {
        // The cast assumes every response for this screen is an HttpJsonResponse.
        HttpJsonResponse httpJsonResponse = (HttpJsonResponse) response.getResponse();
        switch (response.getmId()) {
        case 35001:
            JsonObject json = httpJsonResponse.getBody();
            SNSGroupDetailBean mSNSGroupDetailBean = new Gson().fromJson(json,
                    SNSGroupDetailBean.class);
            mGroupInfo = mSNSGroupDetailBean.getGroupinfo();
            source = mGroupInfo.getOrg_name();
            // initState must come before initMainViewStub, which reads isJoinApply to decide
            // between the apply button and the direct join button.
            initState();
            initMainViewStub();
            pbHelp.goneLoading();
            break;
        case 35006:
            // A successful submit of the audit form swaps it for the "submitted" view.
            goHasCheck();
            break;
        default:
            break;
        }
    }

    private void goHasCheck() {
        // mVsCheck is null when the screen opened directly in state 3 and the form was never
        // shown, so there is nothing to hide.
        if (mVsCheck != null) {
            mVsCheck.setVisibility(View.GONE);
        }
        mVsHasCheck = (ViewStub) findView(R.id.vs_has_check);
        mVsHasCheck.inflate();
        TextView tv_sure = (TextView) findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishThis();
            }
        });
    }

    private void goHasCheckSuccess() {
        mVsHasCheckSuccess = (ViewStub) findView(R.id.vs_has_check_success);
        mVsHasCheckSuccess.inflate();
        TextView tv_sure = (TextView) findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                joinGroup();
            }
        });
    }

    private void goHasCheckFail() {
        mVsHasCheckFail = (ViewStub) findView(R.id.vs_has_check_fail);
        mVsHasCheckFail.inflate();
        TextView tv_sure = (TextView) findViewById(R.id.tv_sure);
        TextView tv_fail_reason = (TextView) findViewById(R.id.tv_fail_reason);
        // Example: a null or empty reason gives "驳回原因:无", and reason "x" gives "驳回原因:x".
        tv_fail_reason.setText(TextUtils.isEmpty(reason) ? "驳回原因:无" : "驳回原因:" + reason);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishThis();
            }
        });
    }

    private void finishThis() {
        finish();
    }

    private void joinGroup() {
        // 加群
        pbHelp.showLoading();
        // If a Group has arrived and no inviter is set yet, its owner is used as the inviter.
        if (group != null && 0 == inviteid) {
            inviteid = group.getOwner_id();
        }
        List<Long> memberList = new ArrayList<Long>();
        // Only the current user is added to the member list.
        memberList.add(Long.valueOf(SYUserManager.getInstance().getUserId()));
        // State 4 (approved) skips the bitmask check; otherwise bit 1 must be set. Example: conf 4
        // gives isJoinFree false and isJoinApply false, so the "加入" button leads here and ends at
        // the toast.
        if (isJoinFree || 4 == state) {
            // Nothing on this branch hides the loading view; chatMsgReceiver finishes the screen
            // when a result broadcast arrives.
            service.addGroupMemberOp(2, group_id + "", inviteid + "",
                    mode, memberList, source, "");
        } else {
            ToastUtil.show(this, "您无法加入该群聊");
            pbHelp.goneLoading();
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(groupChatReceiver);
        unregisterReceiver(chatMsgReceiver);
        super.onDestroy();
    }

    /**
     * Set by initState; they stay false on paths that never receive the 35001 response.
     */
    public boolean isJoinFree, isJoinApply, isInvitationFree, isInvitationApply;
    /**
     * Shared IM service singleton that both getGroupDetailsInfoOp and joinGroup use.
     */
    private ImserviceHelp service = ImserviceHelp.getInstance();
    protected ProgressBarHelper pbHelp;

    @Override
    public void onHttpError(IRequest error) {
        switch (error.getmId()) {
        case 35001:
            // A failed detail fetch shows the network error view, while a failed submit only shows
            // a toast and leaves the form open for another try.
            pbHelp.showNetError();
            break;
        case 35006:
            PririTorToast.showShort(this, "网络异常，请稍后重试。");
            break;
        default:
            break;
        }
    }

    private void initState() {
        if (mGroupInfo.getAuditConf() != null) {
            try {
                // Example: "5" gives 5&1=1, so isJoinFree is true; 5&2=0, so isJoinApply is false;
                // 5&4=4, so isInvitationFree is true; 5&8=0, so isInvitationApply is false. Text
                // that Integer.valueOf cannot parse throws, and the catch then sets the open
                // defaults.
                Integer conf = Integer.valueOf(mGroupInfo.getAuditConf());
                // 1: 加入群聊不需要验证
                // 2: 加入群聊需要验证
                // 4: 通过群邀请加入不需要验证
                // 8: 通过群邀请加入需要验证
                isJoinFree = (conf & 1) == 1;
                isJoinApply = (conf & 2) == 2;
                isInvitationFree = (conf & 4) == 4;
                isInvitationApply = (conf & 8) == 8;
            } catch (Exception e) {
                // 默认认为加入不需要审核
                isJoinFree = true;
                isJoinApply = false;
                isInvitationFree = true;
                isInvitationApply = false;
            }
        } else {
            // 默认认为加入不需要审核
            isJoinFree = true;
            isJoinApply = false;
            isInvitationFree = true;
            isInvitationApply = false;
        }
    }

    private void initMainViewStub() {
        mVsMain = (ViewStub) findView(R.id.vs_main);
        mVsMain.inflate();
        ImageView group_logo_iv = (ImageView) findViewById(R.id.zs_group_logo_main);
        setViewImage(group_logo_iv, group_logo);
        TextView tv_group_name_main = (TextView) findViewById(R.id.tv_group_name_main);
        TextView tv_group_join_conditions = (TextView) findViewById(R.id.tv_group_join_conditions);
        TextView tv_group_join_notice = (TextView) findViewById(R.id.tv_group_join_notice);
        TextView tv_group_join = (TextView) findViewById(R.id.tv_group_join);
        // isJoin decides whether the button does anything beyond closing, and isCheck decides
        // between applying through the form and joining directly.
        boolean isJoin = false;// 是否可以直接加入群
        boolean isCheck = false;// 加入之前是否要去验证
        tv_group_name_main.setText(mGroupInfo.getName());
        // A null or unknown condition reaches the final else and returns before setButtonJoin, so
        // the join button gets no text or listener.
        String entry_condtion = mGroupInfo.getEntry_condtion();
        // 加入条件 (0-所有人，1-会员，2-vip，3-没有人加入)
        if (PUBLIC.equals(entry_condtion)) {
            isJoin = true;
            tv_group_join_conditions.setText("本群向所有人开放，欢迎您的加入");
            tv_group_join_notice.setText("您还不是本群成员，快点加入吧！");
            isCheck = isJoinApply;
        } else if (MEMBER.equals(entry_condtion)) {
            if (!"0".equals(userState)) {// 普通成员或vip
                isJoin = true;
                tv_group_join_conditions.setText("本群只向" + community_name + "会员开放，欢迎您的加入");
                tv_group_join_notice.setText("您还不是本群成员，快点加入吧！");
                isCheck = isJoinApply;
            } else {
                tv_group_join_conditions.setText("本群只向" + community_name + "会员开放，欢迎您的加入");
                tv_group_join_notice.setText("您的身份无法加入该群");
                isJoin = false;
                isCheck = false;
            }
        } else if (VIP.equals(entry_condtion)) {
            if ("2".equals(userState)) {// vip用户
                isJoin = true;
                tv_group_join_conditions.setText("本群只向" + community_name + "付费会员开放，欢迎您的加入");
                tv_group_join_notice.setText("您还不是本群成员，快点加入吧！");
                isCheck = isJoinApply;
            } else {
                tv_group_join_conditions.setText("本群只向" + community_name + "付费会员开放，欢迎您的加入");
                tv_group_join_notice.setText("您的身份无法加入该群");
                isJoin = false;
                isCheck = false;
            }
        } else if (NO_ONE.equals(entry_condtion)) {
            tv_group_join_conditions.setText("本群暂停开放");
            tv_group_join_notice.setText("不允许任何人加入");
            isCheck = false;
            isJoin = false;
        } else {
            // The group name and logo are already set at this point, but the button is left
            // unconfigured.
            return;
        }
        setButtonJoin(tv_group_join,
                isJoin,
                isCheck);

    }

    private void setViewImage(ImageView iv, String largeLogo) {
        // The first call only loads the image into the cache with InCommunityActivity's options,
        // and the second displays it with MyImageLoader's options.
        ImageLoader.getInstance().loadImage(largeLogo, InCommunityActivity.options, null);
        MyImageLoader.imageLoader.displayImage(largeLogo, iv, MyImageLoader.options);
    }

    /**
     * Outcomes: when isJoin is false the button reads "确定" and closes the screen; when isJoin and
     * isCheck are true it reads "申请加入" and opens the form; when isJoin is true and isCheck false
     * it reads "加入" and calls joinGroup.
     */
    private void setButtonJoin(TextView tv_group_join, boolean isJoin, boolean isCheck) {
        View.OnClickListener ocl = null;
        if (isJoin) {
            if (isCheck) {
                tv_group_join.setText("申请加入");
                ocl = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goCheck();
                    }
                };
            } else {
                tv_group_join.setText("加入");
                ocl = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        joinGroup();
                    }
                };
            }
        } else {
            tv_group_join.setText("确定");
            ocl = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishThis();
                }
            };
        }
        tv_group_join.setOnClickListener(ocl);
    }

    private void goCheck() {
        // 切换ViewStub
        mVsMain.setVisibility(View.GONE);
        mVsCheck = (ViewStub) findView(R.id.vs_check);
        mVsCheck.inflate();
        ImageView zs_user_image = (ImageView) findViewById(R.id.zs_user_image);
        ImageView zs_group_logo = (ImageView) findViewById(R.id.zs_group_logo);
        setViewImage(zs_user_image, SYUserManager.getInstance().getUser().image());
        setViewImage(zs_group_logo, group_logo);
        TextView tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        TextView tv_community_name = (TextView) findViewById(R.id.tv_community_name);
        TextView tv_group_name = (TextView) findViewById(R.id.tv_group_name);

        tv_user_name.setText(SYUserManager.getInstance().getName());
        tv_community_name.setText(community_name);
        tv_group_name.setText(mGroupInfo.getName());

        final EditText et_user_input = (EditText) findViewById(R.id.et_user_input);
        ScrollView sv_input = (ScrollView) findViewById(R.id.sv_input);
        // Touching anywhere in the scroll area focuses the input and shows the keyboard; returning
        // false lets the ScrollView still handle the touch.
        sv_input.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {// 按下
                    et_user_input.setFocusable(true);
                    et_user_input.setFocusableInTouchMode(true);
                    et_user_input.requestFocus();
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(et_user_input, 0);
                }
                return false;
            }
        });
        TextView tv_upload = (TextView) findViewById(R.id.tv_upload);
        tv_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Editable text = et_user_input.getText();
                // The text is submitted as typed, empty included.
                submitUserInfoForJoinGroup(text.toString());
            }
        });

    }

    /**
     * 提交用户信息请求，加入此群
     */
    private void submitUserInfoForJoinGroup(String userInfo) {
        BusinessCommIMGroupCheckSubmitRequest request = new BusinessCommIMGroupCheckSubmitRequest(
                35006, this);
        request.setParams(group_id + "", mode + "", source, userInfo);
        CMainHttp.getInstance().doRequest(request);
    }

    private BroadcastReceiver groupChatReceiver = new BroadcastReceiver() {
        // 群信息的广播
        @Override
        public void onReceive(Context context, Intent intent) {
            // The "data" extra holds the Group as JSON; each broadcast replaces the stored group.
            String dt = intent.getStringExtra("data");
            group = new Gson().fromJson(dt, new TypeToken<Group>() {
            }.getType());
        }
    };
    private BroadcastReceiver chatMsgReceiver = new BroadcastReceiver() {
        // 建群结果的广播
        @Override
        public void onReceive(Context context, Intent intent) {
            // On the failure action the error from "data" is shown and the screen closes whether
            // or not a Group is known.
            if (intent.getAction().equals(BroadcastUtil.ACTION_GROUP_CREATE_FAIL)) {
                ImUtils.showImError(intent.getStringExtra("data"),
                        BusinessIMGroupCheckActivity.this);
                finish();
                return;
            }
            // On success without a known Group, the screen stays open and does nothing.
            if (group == null) {
                return;
            }

            IMIntentUtil.gotoGroupChatActivity(BusinessIMGroupCheckActivity.this, group, 0);
            finish();
        }
    };
}
