/*
 * Lists one group's members in a five-column grid and sends each tap to adding, removing or
 * viewing members. refreshData runs on every resume and on every message broadcast. It reloads the
 * group, the current user's member row and all members from the local store. It adds placeholder
 * entries for add (member id 1) and remove (member id 0) according to the user's role, then moves
 * the owner to the front. itemOnClick reads the tapped entry from the list the adapter shows and
 * tells the placeholders apart by those ids. The search field is locked, so tapping it opens a
 * separate member search screen.
 */
package com.veldania.priritor.im.ac;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.zensarix.sdk.BroadcastUtil;
import com.zensarix.sdk.im.db.module.Contact;
import com.zensarix.sdk.im.db.module.Group;
import com.zensarix.sdk.im.db.module.GroupMembers;
import com.veldania.priritor.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.im.adapter.GroupDetailNewAdapter;
import com.veldania.priritor.im.receiver.IMAddMsgReceiver;
import com.veldania.priritor.im.services.ImserviceHelp;
import com.veldania.priritor.im.util.IMIntentUtil;
import com.veldania.priritor.im.util.ItemTouchListener;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.ui.PririTorToast;
import com.veldania.priritor.utils.SYUserManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * <br>Title: 群成员
 */
public class IMNewGroupMembersActivity extends BaseActivity implements View.OnClickListener, ItemTouchListener {

    //标题栏
    private TextView title;
    private View search_bar;
    private RecyclerView listView;
    private GroupDetailNewAdapter mAdapter;
    public ImserviceHelp service = ImserviceHelp.getInstance();
    private EditText search_edit;
    private ImageButton btn_search_clear;
    private Group mGroup;
    private GroupMembers mGroupMembers;
    private Long mGroupId;
    /**
     * Member cap read from the group in refreshData and passed to the add screen.
     */
    private int mGroupMax_number;//群成员数目限制
    /**
     * Member rows from the store without placeholders; they give the title count, the count extra
     * and the friend matching.
     */
    private List<GroupMembers> groupMemberses;//群成员数据
    /**
     * The list behind the adapter: members plus placeholders, owner first. Positions passed to
     * itemOnClick index into it.
     */
    private ArrayList<GroupMembers> mList = new ArrayList<>();
    public static final int REQUEST_CODE_ADD_USER = 0;
    public static final String EXTRA_GROUPID = "EXTRA_GROUPID";
    /**
     * Contacts who are also in the group; getFriends rebuilds it before each launch of the add
     * screen.
     */
    private List<Contact> compareList = new ArrayList<Contact>();
    /**
     * Member count kept as a string and parsed back to an int for the add screen.
     */
    private String count = "0";
    List<Contact> contacts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grouplistnew);
        // initData must run first so mGroupId is set. refreshData runs later from onResume, after
        // initView has created the adapter and views it uses.
        initData();
        initView();
        // Registered here and unregistered in onDestroy, so the list also refreshes while the
        // screen is paused.
        registerReceiver();
    }

    private void registerReceiver(){
        IntentFilter messageFilter = new IntentFilter(BroadcastUtil.ACTION_MSG);
        registerReceiver(chatMsgReceiver, messageFilter);
    }

    private void initView() {
        View back = findViewById(R.id.btn_group_back);
        if (back != null) {
            back.setOnClickListener(this);
        }
        search_bar = findView(R.id.search_bar);
        title = (TextView) findViewById(R.id.title_group_name);
        listView = (RecyclerView) findViewById(R.id.lv_new_list);
        titleBarBgColorConfigure(R.id.rl_layout);
        titleBarTextColorConfigure(title);
        findViewById(R.id.title_group_save).setVisibility(View.GONE);
        findView(R.id.tv_cancel).setVisibility(View.GONE);
        search_edit = (EditText) findView(R.id.search_edit);
        btn_search_clear = (ImageButton) findView(R.id.btn_search_clear);
        // The search box never takes focus or shows a cursor; its click listener below opens the
        // search screen instead.
        search_edit.setCursorVisible(false);
        search_edit.setFocusable(false);//设置EditText不可被编辑，即锁定
        search_edit.setFocusableInTouchMode(false);//点击EditText后也不获取焦点
        initListener();

        GridLayoutManager mgr = new GridLayoutManager(this, 5);
        listView.setLayoutManager(mgr);
        mAdapter = new GroupDetailNewAdapter(this, mList);
        listView.setAdapter(mAdapter);
        mAdapter.addOnClickListener(this);
        search_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IMSearchGroupMembersActivity.invoke(IMNewGroupMembersActivity.this,mGroupId);
                overridePendingTransition(R.anim.alpha_search_in, R.anim.alpha_search_out);
            }
        });
    }

    private void initListener() {

    }

    private void initData() {
        mGroupId = getIntent().getLongExtra(EXTRA_GROUPID, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshData();
    }

    private void refreshData() {
        // Recolours the search box background after 500 ms; the cast requires a GradientDrawable.
        search_edit.postDelayed(new Runnable() {
            @Override
            public void run() {
                GradientDrawable gd = (GradientDrawable)search_edit.getBackground();
                gd.setColor(getResources().getColor(R.color.im_group_search_edit_bg));
            }
        }, 500);
        mGroup = service.db_findGourp(mGroupId);
        // With no local group record nothing reloads, and the list keeps its previous contents.
        if(mGroup==null)return;
        mGroupMembers = service.db_findMemberListByGroupidandUid(mGroupId, Long.valueOf(SYUserManager.getInstance().getUserId()));
        groupMemberses = service.db_findMemberListByGroupid(mGroup.getGroup_id());
        IMChatActivity.setCommentName(groupMemberses);
        // mList is cleared and refilled in place because the adapter was built on it and is also
        // handed it through setData.
        mList.clear();
        mList.addAll(reGetData(groupMemberses));
        // The count uses the raw rows, so placeholders are left out: 12 members show as 群成员(12)
        // even with both placeholders in the grid.
        count = String.valueOf(groupMemberses.size());
        mAdapter.setData(mList);
        mGroupMax_number = (mGroup != null) ? mGroup.getMax_numbers().intValue() : 40;
        title.setText("群成员(" + groupMemberses.size() + ")");
    }
    public static void invoke(Context context,long gid){
        Intent intent = new Intent(context, IMNewGroupMembersActivity.class);
        intent.putExtra(EXTRA_GROUPID, gid);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_group_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 加上＋－
     */
    private List<GroupMembers> reGetData(List<GroupMembers> groupMemberses) {
        List<GroupMembers> data;
        data = (groupMemberses == null) ? new ArrayList<GroupMembers>() : groupMemberses;
        List<GroupMembers> aData = new ArrayList<GroupMembers>();
        aData.addAll(data);
        if (isOwner() || isManager() || IMChatActivity.isInvitationFree) {
            GroupMembers member = new GroupMembers();
            member.setMember_id(Long.valueOf(1));
            member.setNick_name("");//加号
            member.setIs_owner(0);
            member.setBy1("" + "0");
            aData.add(member);
        }
        if (isOwner() || isManager()) {
            GroupMembers memberNull = new GroupMembers();
            memberNull.setMember_id(Long.valueOf(0));
            memberNull.setNick_name("");//减号
            memberNull.setIs_owner(0);
            memberNull.setBy1("" + "1");
            aData.add(memberNull);
        }
        GroupMembers member = new GroupMembers();
        //把群主放在第一个
        for (int i = 0; i < aData.size(); i++) {
            if (mGroup.getOwner_id() == aData.get(i).getMember_id()) {
                member = aData.get(i);
                aData.remove(i);
                aData.add(0, member);//把群主放在第一个
                break;
            }
        }
        return aData;
    }
    /**
     * 判断当前用户是否是群主
     *
     * @return 如果是群主, 返回true
     */
    private boolean isOwner() {
        return SYUserManager.getInstance().getUserId() != null && mGroup != null
                && (SYUserManager.getInstance().getUserId().equals(mGroup.getOwner_id() + ""));
    }

    private boolean isManager() {
        String[] managerIdArray;
        if (mGroup.getManager_ids() != null) {
            managerIdArray = mGroup.getManager_ids().split(",");
        } else {
            managerIdArray = new String[]{""};
        }

        HashSet<String> managerIdset = new HashSet<>();
        managerIdset.addAll(Arrays.asList(managerIdArray));
        if (mGroupMembers == null) return false;
        return managerIdset.contains(String.valueOf(mGroupMembers.getMember_id()));
    }

    @Override
    public void itemOnClick(View view, int position) {
        // Placeholders are recognised only by member id. 0 opens the delete screen. 1 opens the
        // add screen with the friends already in the group, the group, the user's own member row,
        // the count, the cap, and two values held statically by NewGroupDetailsActivity. Any other
        // id is handled as a real member.
        GroupMembers mGroupMbs = mList.get(position);
        if (mGroupMbs.getMember_id()==0) {
            IMDeleteMemberActivity.invoke(this,mGroupId);
            return;
        }
        if (mGroupMbs.getMember_id()==1) {
            getFriends(groupMemberses);
            Intent intent = new Intent(IMNewGroupMembersActivity.this,
                    AddGroupMemberActivity.class);
            intent.putExtra("contact", (Serializable) compareList);
            intent.putExtra("group", mGroup);
            intent.putExtra("member", mGroupMembers);
            intent.putExtra("count", Integer.parseInt(count));
            intent.putExtra("maxCount", mGroupMax_number);
            intent.putExtra("entry_condtion", NewGroupDetailsActivity.entry_condtion);
            intent.putExtra("alias_name", NewGroupDetailsActivity.alias_name);
            mContext.startActivityForResult(intent, REQUEST_CODE_ADD_USER);
            return;
        }
        // Opening a member profile needs the network, so an offline tap stops here with a toast.
        if (!CMainHttp.getInstance().isNetworkAvailable(mContext)) {
            PririTorToast.makeText(mContext, mContext.getString(R.string.user_login_networkerror),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        //更新成员信息，进入成员资料页
        ImserviceHelp.getInstance().getMemberDetail(9, mGroupMbs.getGroup_id(), mGroupMbs.getMember_id());
        IMIntentUtil.gotoIMFriendInfo(mContext, mGroupMbs.getMember_id(), mGroupMbs.getGroup_id(), 2);
    }

    //找出群成员中已是好友的联系人
    private void getFriends(List<GroupMembers> groupMembers) {
        compareList.clear();
        contacts = ImserviceHelp.getInstance().db_getContact();
        for (int i = 0; i < groupMembers.size(); i++) {//挨个遍历群成员，若是群成员在好友列表中存在，就记下来，保存起来
            for (int j = 0; j < contacts.size(); j++) {
                if (contacts.get(j).getChat_id() == groupMembers.get(i).getMember_id()) {
                    compareList.add(contacts.get(j));
                }
            }
        }
    }

    /**
     * Each ACTION_MSG broadcast goes first to IMAddMsgReceiver and then triggers refreshData, so
     * member changes show while this screen exists.
     */
    BroadcastReceiver chatMsgReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String data = intent.getStringExtra("data");
            Log.e("priritor3.5","onReceive: "+data);
            String action = intent.getAction();
            // 收到新消息时刷新成员列表
            if (BroadcastUtil.ACTION_MSG.equals(action)) {
                IMAddMsgReceiver.onReceive(context,intent);
                refreshData();
            }
        }
    };
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the receiver registered in onCreate.
        if (chatMsgReceiver!= null)
        unregisterReceiver(chatMsgReceiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
