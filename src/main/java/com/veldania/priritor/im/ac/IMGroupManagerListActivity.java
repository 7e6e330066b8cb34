/*
 * Lists a group's managers in a five-column grid, followed by tiles for adding and removing
 * managers. refresh reloads the group from the local store, rebuilds the shared mList from members
 * whose ids appear in the group's comma-separated manager ids, and hands it to
 * GroupDetailNewAdapter. Clicking a tile opens the add or remove screen, while clicking a manager
 * fetches that member's details and opens their profile. A receiver registered in onCreate and
 * removed in onDestroy reruns refresh on each message broadcast.
 */
package com.veldania.priritor.im.ac;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zensarix.sdk.BroadcastUtil;
import com.zensarix.sdk.im.db.module.Group;
import com.zensarix.sdk.im.db.module.GroupMembers;
import com.veldania.priritor.R;
import com.veldania.priritor.im.adapter.GroupDetailNewAdapter;
import com.veldania.priritor.im.receiver.IMAddMsgReceiver;
import com.veldania.priritor.im.services.ImserviceHelp;
import com.veldania.priritor.im.util.IMIntentUtil;
import com.veldania.priritor.im.util.ItemTouchListener;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.ui.PririTorToast;
import com.veldania.priritor.utils.SYUserManager;

import java.util.ArrayList;
import java.util.List;

public class IMGroupManagerListActivity extends IMBaseActivity implements View.OnClickListener {

    private TextView title;

    private TextView tv_back;
    /**
     * Shared with the adapter and rebuilt in place by refresh; item clicks index into it by
     * adapter position.
     */
    private ArrayList<GroupMembers> mList = new ArrayList<>();
    private GroupDetailNewAdapter adapter;
    private RecyclerView mRecyclerView;
    public ImserviceHelp service = ImserviceHelp.getInstance();
    private Group mGroup;
    private Long mGroupId;
    public static final String EXTRA_GROUPID = "EXTRA_GROUPID";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_group_manager_list);
        // Registered before the views exist, but a receiver registered this way gets its
        // broadcasts on the main thread, so refresh cannot run from onReceive until onCreate has
        // built the adapter.
        registerReceiver();
        initView();
        initListener();
    }

    private void initView() {
        findViewById(R.id.btn_group_back).setVisibility(View.GONE);
        title = (TextView) findViewById(R.id.title_group_name);
        tv_back = (TextView) findViewById(R.id.tv_group_back);
        tv_back.setText("取消");
        title.setText("群管理员");
        titleBarBgColorConfigure(R.id.rl_layout);
        titleBarTextColorConfigure(title);

        TextView describe = (TextView) findView(R.id.tv_group_manager_describe);
        describe.setText("群管理员可以拥有以下能力:\n1、100人以上群聊修改群聊名称\n2、发表群公告\n3、设置进群方式、并可确认进群申请\n4、移除群成员");
        mRecyclerView = (RecyclerView) findView(R.id.rv_im_group_manager_list);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(IMGroupManagerListActivity.this, 5);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        adapter = new GroupDetailNewAdapter(this, mList);
        mRecyclerView.setAdapter(adapter);
        // Read after the adapter is created and before refresh, which needs both.
        mGroupId = getIntent().getLongExtra(EXTRA_GROUPID, 0);
        refresh();
    }

    private void refresh() {
        mGroup = service.db_findGourp(mGroupId);
        mList.clear();
        mList.addAll(getManagerList());
        IMChatActivity.setCommentName(mList);
        adapter.setData(mList);
    }


    private void initListener() {
        tv_back.setOnClickListener(this);
        adapter.addOnClickListener(new ItemTouchListener() {
            @Override
            public void itemOnClick(View view, int pos) {
                GroupMembers groupMember = mList.get(pos);
                // Ids 0 and 1 mark the placeholder tiles that reGetData adds (0 is remove, 1 is
                // add), so they are checked before the item is treated as a real member.
                if (groupMember.getMember_id() == 0) {
                    //群管理员移除
                    IMDeleteGroupManagerActivity.invoke(IMGroupManagerListActivity.this, mGroupId);
                    return;
                }
                if (groupMember.getMember_id() == 1) {
                    //群管理员添加
                    IMAddGroupManagerActivity.invoke(IMGroupManagerListActivity.this, mGroupId);
                    return;
                }
                // Opening a real member needs the network; without it a toast is shown and nothing
                // is fetched.
                if (!CMainHttp.getInstance().isNetworkAvailable(mContext)) {
                    PririTorToast.makeText(mContext, mContext.getString(R.string.user_login_networkerror), Toast.LENGTH_SHORT).show();
                    return;
                }

                // The detail request is started and the profile screen opens immediately after,
                // without waiting for the reply.
                ImserviceHelp.getInstance().getMemberDetail(
                        9, groupMember.getGroup_id(), groupMember.getMember_id());
                IMIntentUtil.gotoIMFriendInfo(IMGroupManagerListActivity.this.mContext, groupMember.getMember_id(), groupMember.getGroup_id(), 2);

            }
        });

    }


    /**
     * Keeps the member order from the local store, not the order of the id string: ids "12,34"
     * with members 34, 56, 12 give 34 then 12. Without a group or an id string, the list is empty
     * before placeholders are added.
     */
    private List<GroupMembers> getManagerList() {
        List<GroupMembers> list = new ArrayList<>();
        List<GroupMembers> users = service.db_findMemberListByGroupid(mGroupId);
        String[] manage_ids;
        if (mGroup != null && mGroup.getManager_ids() != null) {
            manage_ids = mGroup.getManager_ids().split(",");
            for (GroupMembers user : users) {
                for (String ids : manage_ids) {
                    if (String.valueOf(user.getMember_id()).equals(ids)) {
                        list.add(user);
                    }
                }
            }
        }
        return reGetData(list);
    }

    /**
     * Always appends the add tile (id 1, by1 "0"). The remove tile (id 0, by1 "1") is added only
     * when a user id is set, the group exists and at least one manager was found, so managers 34
     * and 12 give 34, 12, add, remove. If the owner's id matches an entry, that entry moves to the
     * front.
     */
    private List<GroupMembers> reGetData(List<GroupMembers> list) {
        if (list == null) {
            list = new ArrayList<>();
        }
        List<GroupMembers> listNew = new ArrayList<>();
        listNew.addAll(list);
        final GroupMembers groupInfo = new GroupMembers();
        groupInfo.setMember_id(1);
        groupInfo.setNick_name("");
        groupInfo.setIs_owner(0);
        groupInfo.setBy1("0");
        listNew.add(groupInfo);

        if (SYUserManager.getInstance().getUserId() != null) {
            if (mGroup == null) {

            } else if (list.size() != 0) {
                final GroupMembers groupInfo2 = new GroupMembers();
                groupInfo2.setMember_id(0);
                groupInfo2.setNick_name("");
                groupInfo2.setIs_owner(0);
                groupInfo2.setBy1("1");
                listNew.add(groupInfo2);
            }
        }
        GroupMembers bean = new GroupMembers();
        for (int i = 0; mGroup != null && i < listNew.size(); i++) {
            if (mGroup.getOwner_id() == listNew.get(i).getMember_id()) {
                bean = listNew.get(i);
                listNew.remove(i);
                listNew.add(0, bean);
                break;
            }
        }
        return listNew;
    }

    private void registerReceiver() {
        IntentFilter intentFilter1 = new IntentFilter();
        intentFilter1.addAction(BroadcastUtil.ACTION_MSG);
        registerReceiver(chatMsgReceiver, intentFilter1);
    }

    /**
     * Each message broadcast goes to IMAddMsgReceiver first, and the list is then rebuilt from the
     * local store after that handling.
     */
    BroadcastReceiver chatMsgReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("priritor3.5", "onReceive: " + intent.getStringExtra("data"));
            String action = intent.getAction();
            if (BroadcastUtil.ACTION_MSG.equals(action)) {
                IMAddMsgReceiver.onReceive(context, intent);
                refresh();
            }
        }
    };

    public static void invoke(Context context, long groupId) {
        Intent intent = new Intent(context, IMGroupManagerListActivity.class);
        intent.putExtra(EXTRA_GROUPID, groupId);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_group_back:
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegisterReceiver();
    }

    /**
     * Pairs with the registration in onCreate so the receiver is removed when the activity is
     * destroyed.
     */
    private void unRegisterReceiver() {
        if (chatMsgReceiver != null) {
            unregisterReceiver(chatMsgReceiver);
        }

    }

}
