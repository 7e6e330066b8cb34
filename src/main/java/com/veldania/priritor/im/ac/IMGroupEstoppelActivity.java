/*
 * Screen for silencing in a group. It offers an entry to the per-member silence list and a switch
 * that silences all members. The switch state lives in the static IMChatActivity.isAllSilenced
 * flag, which the chat screen shares. The icon is set from that flag on open. Each tap flips the
 * flag and the icon, then sends the new state to the service together with the group's audit
 * setting.
 */
package com.veldania.priritor.im.ac;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zensarix.sdk.im.db.module.Group;
import com.zensarix.sdk.im.db.module.GroupMembers;
import com.veldania.priritor.R;
import com.veldania.priritor.im.services.ImserviceHelp;
import com.veldania.priritor.utils.SYUserManager;

/**
 * 群内禁言
 */
public class IMGroupEstoppelActivity extends IMBaseActivity implements View.OnClickListener{
    public static final String EXTRA_GROUPID = "EXTRA_GROUPID";
    private Group mGroup;
    private long mGroupId;
    private TextView title;
    private ImageButton btn_back;
    private LinearLayout ll_group_estoppel;
    private GroupMembers mGroupMembers;
    private ImageView iv_switch_all_estoppel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_group_estoppel);
        initView();
        initListener();
    }

    private void initListener() {
        btn_back.setOnClickListener(this);
        ll_group_estoppel.setOnClickListener(this);
        iv_switch_all_estoppel.setOnClickListener(this);
    }

    private void initView() {
        // Defaults to 0 when the intent carries no group id.
        mGroupId = getIntent().getLongExtra(EXTRA_GROUPID, 0);
        btn_back = (ImageButton) findViewById(R.id.btn_group_back);
        title = (TextView) findViewById(R.id.title_group_name);
        title.setText("群内禁言");
        // 设置主体部分背景色
        titleBarBgColorConfigure(R.id.rl_layout);
        titleBarTextColorConfigure(title);
        ll_group_estoppel = (LinearLayout) findViewById(R.id.ll_group_estoppel);
        iv_switch_all_estoppel = (ImageView) findViewById(R.id.iv_switch_all_estoppel);
        mGroup = service.db_findGourp(mGroupId);
        // Looks up the current user's membership row in this group; the user id string is parsed
        // with Long.valueOf.
        mGroupMembers = service.db_findMemberListByGroupidandUid(mGroupId, Long.valueOf(SYUserManager.getInstance().getUserId()));
        // The icon reflects the shared flag as it stands when the screen opens.
        if(IMChatActivity.isAllSilenced){
            iv_switch_all_estoppel.setImageResource(R.drawable.im_group_switch_open);
        }else{
            iv_switch_all_estoppel.setImageResource(R.drawable.im_group_switch_close);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_group_back://返回
                finish();
                break;
            case R.id.ll_group_estoppel://群内禁言
                IMGroupEstoppelListActivity.invoke(IMGroupEstoppelActivity.this, mGroupId);
                break;
            case R.id.iv_switch_all_estoppel://开关
                changeSwitch();
                break;
        }
    }

    public ImserviceHelp service = ImserviceHelp.getInstance();

    /**
     * 全员禁言开关切换
     */
    private void changeSwitch() {
        // The flag is flipped before the service call, so the service receives the new value.
        if(IMChatActivity.isAllSilenced){
            iv_switch_all_estoppel.setImageResource(R.drawable.im_group_switch_close);
            IMChatActivity.isAllSilenced = false;
        }else{
            iv_switch_all_estoppel.setImageResource(R.drawable.im_group_switch_open);
            IMChatActivity.isAllSilenced = true;
        }
        // Falls back to 5 when the group has no stored audit setting. A stored value is parsed
        // with Integer.valueOf, which throws on non-numeric text.
        int auditConf = 5;
        if (mGroup.getAuditconf() != null) {
            auditConf = Integer.valueOf(mGroup.getAuditconf());
        }
        // The group's audit setting is sent unchanged alongside the new all-silenced value.
        service.changeJoinGroupState(mGroupId, auditConf, IMChatActivity.isAllSilenced);
    }

    public static void invoke(Context ac, long groupId) {
        Intent i = new Intent(ac, IMGroupEstoppelActivity.class);
        i.putExtra(EXTRA_GROUPID, groupId);
        ac.startActivity(i);
    }
}
