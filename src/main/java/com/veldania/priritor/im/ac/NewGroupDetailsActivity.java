/*
 * Fills the header from the name passed in. onCreate then registers for IM message broadcasts and
 * asks the server for the group. Every broadcast and every onResume re-reads the group from the
 * database through refresh(), so the view follows whatever the database holds. refresh() also
 * decides which rows show, and onClick opens the matching group screen with groupId. The receiver
 * stays registered for the activity's whole life and is removed in onDestroy.
 */
package com.veldania.priritor.im.ac;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.im.services.ImserviceHelp;
import com.veldania.priritor.utils.SYUserManager;
import com.zensarix.sdk.BroadcastUtil;
import com.zensarix.sdk.im.db.module.Group;

import java.util.Arrays;

/**
 * Details of an IM group: its name, notice and member count, with the rows that lead to the
 * group's members, notice and, for its owner and managers, its management, silencing and join
 * requests. The group is read from the local IM database and asked of the IM server again; the
 * screen shows the answer when it arrives. The community settings of the open group (alias, role,
 * entry condition) are kept in static fields that the community screens set.
 */
public class NewGroupDetailsActivity extends IMBaseActivity implements View.OnClickListener {

    public static final String KEY_GROUP_ID = "group_id";
    public static final String KEY_SRP_ID = "srp_id";
    public static final String KEY_GROUP_NAME = "group_name";

    /**
     * These are static, so the values are shared by all instances and outlive this screen.
     */
    public static String alias_name = "";
    public static String entry_condtion = "";
    public static int role;

    protected long groupId;
    private final ImserviceHelp service = ImserviceHelp.getInstance();
    private TextView title;
    private TextView name;
    private TextView notice;
    private TextView members;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_group_details);
        // A missing extra reads as 0, which the database lookup and the server request receive as
        // is.
        groupId = getIntent().getLongExtra(KEY_GROUP_ID, 0L);
        title = findView(R.id.title_group_name);
        name = findView(R.id.tv_group_details_name);
        notice = findView(R.id.tv_group_details_notice);
        members = findView(R.id.tv_group_details_members);
        titleBarBgColorConfigure(R.id.rl_layout);
        titleBarTextColorConfigure(title);
        String groupName = getIntent().getStringExtra(KEY_GROUP_NAME);
        // Without a passed name, the title shows a generic label until refresh() finds the group.
        title.setText(groupName != null ? groupName : getString(R.string.im_group_details));
        name.setText(groupName);
        for (int id : new int[]{R.id.btn_group_back, R.id.ll_group_details_members, R.id.ll_group_details_notice,
                R.id.ll_group_details_manager, R.id.ll_group_details_estoppel, R.id.ll_group_details_apply}) {
            findViewById(id).setOnClickListener(this);
        }
        // Any message broadcast triggers a refresh, not just ones for this group. refresh() only
        // reads the database, so an extra call costs one lookup.
        registerReceiver(groupReceiver, new IntentFilter(BroadcastUtil.ACTION_MSG));
        // The reply is not awaited here; it shows up when a broadcast makes the receiver call
        // refresh().
        service.getGroupDetailsOp(11, String.valueOf(groupId));
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    private void refresh() {
        Group group = service.db_findGourp(groupId);
        boolean runs = false;
        if (group != null) {
            IMChatActivity.setGroupFlags(group);
            title.setText(group.getGroup_nick_name());
            name.setText(group.getGroup_nick_name());
            notice.setText(TextUtils.isEmpty(group.getGroup_notice()) ? getString(R.string.im_group_no_notice)
                    : group.getGroup_notice());
            // The count is the size of the member list returned for this group id.
            members.setText(getString(R.string.im_group_member_count, service.db_findMemberListByGroupid(groupId).size()));
            String me = SYUserManager.getInstance().getUserId();
            // The user runs the group when their id equals the owner id or is one of the
            // comma-separated manager ids. For example, managers "5,9" and user "9" match. Whole
            // entries are compared after the split, so "19" does not match "9".
            runs = me != null && (me.equals(String.valueOf(group.getOwner_id())) || (group.getManager_ids() != null
                    && Arrays.asList(group.getManager_ids().split(",")).contains(me)));
        }
        // the group's rows open once the group is known; running it is for its owner and managers
        int shown = group != null ? View.VISIBLE : View.GONE;
        // While the group is missing from the database, the members and notice rows are hidden
        // too, so none of these screens can open for an unknown group.
        findViewById(R.id.ll_group_details_members).setVisibility(shown);
        findViewById(R.id.ll_group_details_notice).setVisibility(shown);
        for (int id : new int[]{R.id.ll_group_details_manager, R.id.ll_group_details_estoppel, R.id.ll_group_details_apply}) {
            findViewById(id).setVisibility(runs ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_group_back) {
            finish();
        } else if (id == R.id.ll_group_details_members) {
            // Every row passes on the same groupId this screen was opened with.
            IMNewGroupMembersActivity.invoke(this, groupId);
        } else if (id == R.id.ll_group_details_notice) {
            IMGroupNoticeActivity.invoke(this, groupId);
        } else if (id == R.id.ll_group_details_manager) {
            IMGroupManagerActivity.invoke(this, groupId);
        } else if (id == R.id.ll_group_details_estoppel) {
            IMGroupEstoppelActivity.invoke(this, groupId);
        } else if (id == R.id.ll_group_details_apply) {
            IMApplyIntoGroupActivity.invoke(this, groupId);
        }
    }

    private final BroadcastReceiver groupReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in onCreate, so broadcasts stop calling refresh() once
        // the activity is gone.
        unregisterReceiver(groupReceiver);
    }
}
