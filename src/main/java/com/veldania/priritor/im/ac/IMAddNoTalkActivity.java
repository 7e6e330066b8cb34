/*
 * Lets the user pick ordinary group members to silence: it loads the group and its members from
 * the local store, drops the owner and everyone in the comma-separated manager list, and shows the
 * rest in a searchable list. Selection lives in two static maps on ChangeGroupMembersAdapter:
 * getSelected marks members already silenced, which ignore taps, and selected records the user's
 * toggles, which drive the avatar strip, the count on the finish button and idList. Confirming the
 * dialog passes idList with true to groupMemberIsNoTalkOrNot and closes the screen, and onDestroy
 * clears both maps so the next screen starts empty.
 */
package com.veldania.priritor.im.ac;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zensarix.sdk.im.db.module.Group;
import com.zensarix.sdk.im.db.module.GroupMembers;
import com.veldania.priritor.R;
import com.veldania.priritor.im.adapter.ChangeGroupMembersAdapter;
import com.veldania.priritor.im.adapter.IconHorizontalAdapter;
import com.veldania.priritor.im.services.ImserviceHelp;
import com.veldania.priritor.im.util.ContactModelUtil;
import com.veldania.priritor.im.util.IMIntentUtil;
import com.veldania.priritor.im.util.ItemImageViewTouchListener;
import com.veldania.priritor.im.util.ItemTouchListener;
import com.veldania.priritor.utils.SYUserManager;
import com.veldania.priritor.utils.ToastUtil;
import com.veldania.priritor.view.YDYCommenDialog;
import com.veldania.priritor.ydypt.utils.ColorConfigureUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class IMAddNoTalkActivity extends IMBaseActivity implements View.OnClickListener{

    /**
     * Read from the intent in initView; 0 when the extra is missing.
     */
    private long mGroupId;
    private Group mGroup;
    private GroupMembers mGroupMembers;
    private EditText search_edit;
    private TextView title,title_save;
    private TextView tv_group_back;

    /**
     * After getList, groupMemberses holds every eligible member and is what search filters from;
     * mList is the subset on screen, kept equal to the adapter's data so a click position indexes
     * it directly.
     */
    private List<GroupMembers> groupMemberses,mList;
    private ImageButton btnSearchClear;//清除搜索关键字按钮
    private RecyclerView rv_no_talk;
    private YDYCommenDialog dialog;
    /**
     * Resolved in initView and used as the finish button's background while nothing is selected.
     */
    private int gray;//完成按钮颜色

    public static final String EXTRA_GROUPID = "EXTRA_GROUPID";
    private ChangeGroupMembersAdapter adapter;
    public ImserviceHelp service = ImserviceHelp.getInstance();
    private IconHorizontalAdapter adapter2;
    private ArrayList<String> mIconIDs;
    private RecyclerView horizon_listview;
    /**
     * Ids of members currently toggled on; rebuilt from the selected map on every tap and sent
     * when the user confirms.
     */
    private List<Long> idList = new ArrayList<>();
    /**
     * Background of the finish button once at least one member is selected.
     */
    private int colour = ColorConfigureUtils.BOTTOMTEXTELECTCOLOR;

    /**
     * initView reads the id back under the same EXTRA_GROUPID key.
     */
    public static void invoke(Context context, long groupId){
        Intent intent = new Intent(context, IMAddNoTalkActivity.class);
        intent.putExtra(EXTRA_GROUPID, groupId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_change_member);
        initView();
        initListener();
    }

    /**
     * Must run after initView, because every listener here uses views or adapters that initView
     * creates.
     */
    private void initListener() {
        title_save.setOnClickListener(this);
        tv_group_back.setOnClickListener(this);
        adapter.addOnClickListener(new ItemTouchListener() {
            @Override
            public void itemOnClick(View view, int position) {
                Long id = mList.get(position).getMember_id();
                // Members already silenced (getSelected true) ignore taps, so they cannot be
                // picked again or show up in the avatar strip.
                if(ChangeGroupMembersAdapter.getSelected.get(id) != null && ChangeGroupMembersAdapter.getSelected.get(id)){
                    return;
                }
                String icon ;
                icon = mList.get(position).getMember_avatar();
                // Cleared and rebuilt below from the whole map, so idList reflects every toggle so
                // far, not just this tap.
                idList.clear();
                // Three-way toggle: the first tap on an id stores true and adds its avatar, the
                // second stores false and removes it, and a third stores true again.
                if(ChangeGroupMembersAdapter.selected.get(id) == null){
                    ChangeGroupMembersAdapter.selected.put(id,true);
                    mIconIDs.add(icon);
                }else if (ChangeGroupMembersAdapter.selected.get(id)){
                    ChangeGroupMembersAdapter.selected.put(id,false);
                    // Removal is by value, so it drops the first equal avatar string in the list.
                    mIconIDs.remove(icon);
                }else {
                    ChangeGroupMembersAdapter.selected.put(id,true);
                    mIconIDs.add(icon);
                }
                int count = 0;
                // Counts entries still true; for example, tapping members 11 and 12 and then 11
                // again leaves count 1 and idList [12].
                for (Map.Entry entry : ChangeGroupMembersAdapter.selected.entrySet()) {
                    if ((Boolean)entry.getValue()) {
                        count++;
                        idList.add((Long)entry.getKey());
                    }
                }
                // With nothing selected the button goes back to gray, plain "完成" and disabled,
                // matching its state after initView.
                if(count == 0){
                    ((GradientDrawable)title_save.getBackground()).setColor(gray);
                    title_save.setText("完成");
                    title_save.setEnabled(false);
                    title_save.setTextColor(getResources().getColor(R.color.im_group_complete_text));
                }else {
                    // For example, two selected members show "完成(2)".
                    title_save.setText("完成("+count+")");
                    ((GradientDrawable)title_save.getBackground()).setColor(colour);
                    title_save.setEnabled(true);
                    title_save.setTextColor(getResources().getColor(R.color.white));
                }
                adapter.notifyDataSetChanged();
                adapter2.notifyDataSetChanged();
                // Resizes the avatar strip, since its width depends on how many avatars it now
                // holds.
                reLayout();
            }
        });
        adapter.addImageOnClickListener(new ItemImageViewTouchListener() {
            @Override
            public void itemImageViewOnClick(View view, int position) {
                GroupMembers member = mList.get(position);
                // Requests the member's details from the service, then opens that member's profile
                // screen.
                ImserviceHelp.getInstance().getMemberDetail(9,member.getGroup_id(),member.getMember_id());
                IMIntentUtil.gotoIMFriendInfo(mContext, member.getMember_id(), member.getGroup_id(), 2);
            }
        });
        btnSearchClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the text triggers afterTextChanged with "", which restores the full
                // list through compare.
                search_edit.setText("");
                btnSearchClear.setVisibility(View.GONE);
            }
        });
        search_edit.addTextChangedListener(new TextWatcher() {
            // Holds the text from before the edit so afterTextChanged can skip edits that leave it
            // unchanged.
            String before = null;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                before = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str =  s.toString();
                // Empty text restores the hint and clears the adapter's keyword; compare("")
                // further down then shows every member.
                if(str.length() == 0 ){
                    search_edit.setHint(R.string.search_net);//恢复搜索框提示
                    adapter.setKeyWord(null);
                }
                if(before!=null&&before.equals(str)){
                    //如果此次没有改变就不需要进行查询
                    return;
                }
                if(!TextUtils.isEmpty(str)){
                    btnSearchClear.setVisibility(View.VISIBLE);
                }else {
                    btnSearchClear.setVisibility(View.GONE);
                }

                // Refilters the list on every real change in the search text.
                compare(str);

            }
        });
    }
    /**
     * Matches filter as a case-sensitive substring of each member's display name; for example "an"
     * keeps a member shown as "Lan" but not one shown as "AN".
     */
    private void compare(String filter) {
        ArrayList<GroupMembers> filteredList = new ArrayList<>();
        filteredList.clear();
        if("".equals(filter)){
            // 显示全部的
            filteredList.addAll(groupMemberses);

        }else {
            for (GroupMembers groupMember : groupMemberses) {
                if(ContactModelUtil.getShowName(groupMember).contains(filter)){
                    filteredList.add(groupMember);
                }
            }
        }
        // mList is refilled in place rather than replaced, so the click listeners, which read
        // mList, keep indexing the same data as the adapter.
        mList.clear();
        mList.addAll(filteredList);
        adapter.setData(filteredList);
    }
    /**
     * Caps the avatar strip at five cells and scrolls to the newest avatar; below that it wraps
     * its content.
     */
    private void reLayout(){
        int cellWidth = adapter2.getItemWidth();
        // For example, with a cell width of 100 and 6 avatars, the strip is fixed at 500 wide and
        // scrolled to index 5.
        if(mIconIDs.size() > 5){
            int maxWidth = ((LinearLayout)horizon_listview.getParent()).getWidth();
            LinearLayout.LayoutParams paramsHor = new LinearLayout.LayoutParams(cellWidth * 5, LinearLayout.LayoutParams.MATCH_PARENT);
            horizon_listview.setLayoutParams(paramsHor);
            horizon_listview.scrollToPosition(mIconIDs.size()-1);
        }  else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.MATCH_PARENT);
            horizon_listview.setLayoutParams(params);
        }
        horizon_listview.requestLayout();
    }
    /**
     * Loads the group and its members before building views; the group lookup is dereferenced at
     * once, so the group id must exist in the local store.
     */
    private void initView() {
        mGroupId = getIntent().getLongExtra(EXTRA_GROUPID, 0l);
        mGroup = service.db_findGourp(mGroupId);
        mGroupMembers = service.db_findMemberListByGroupidandUid(mGroup.getGroup_id(), Long.valueOf(SYUserManager.getInstance().getUserId()));
        groupMemberses = service.db_findMemberListByGroupid(mGroup.getGroup_id());
        // Applied to the full member list before getList filters it, so search later matches on
        // these display names.
        IMChatActivity.setCommentName(groupMemberses);

        gray = getResources().getColor(R.color.circle_activity_secret_card_divider);

        search_edit = (EditText) findView(R.id.search_edit);
        search_edit.setHint(R.string.search_net);
        search_edit.setHintTextColor(getResources().getColor(R.color.im_edit_text_hint_color));
        btnSearchClear = (ImageButton) findView(R.id.btn_search_clear);
        title = (TextView) findViewById(R.id.title_group_name);
        title.setText("添加禁言用户");
        titleBarBgColorConfigure(R.id.rl_layout);
        titleBarTextColorConfigure(title);
        findView(R.id.btn_group_back).setVisibility(View.GONE);
        tv_group_back = (TextView) findView(R.id.tv_group_back);
        tv_group_back.setText("取消");
        title_save = (TextView) findView(R.id.title_group_save);
        title_save.setVisibility(View.VISIBLE);
        title_save.setText("完成");
        title_save.setTextColor(getResources().getColor(R.color.im_group_complete_text));
        title_save.setEnabled(false);
        ((GradientDrawable)title_save.getBackground()).setColor(gray);
        findView(R.id.rl_search_input).setBackgroundColor(getResources().getColor(R.color.white));
        horizon_listview = (RecyclerView) findView(R.id.horizon_listview);

        // Must come before the adapter is built, because getList creates the mList instance handed
        // to ChangeGroupMembersAdapter.
        getList();
        rv_no_talk = (RecyclerView) findView(R.id.rv_no_talk);
        adapter = new ChangeGroupMembersAdapter(this,mList);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        rv_no_talk.setLayoutManager(llm);
        rv_no_talk.setAdapter(adapter);

        //已选成员头像横向列表
        mIconIDs = new ArrayList<String>();
        // Shares mIconIDs with the tap listener, so adding or removing an avatar there only needs
        // notifyDataSetChanged.
        adapter2 = new IconHorizontalAdapter(this,mIconIDs);
        LinearLayoutManager allFriendsLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);
        horizon_listview.setLayoutManager(allFriendsLayoutManager);
        horizon_listview.setAdapter(adapter2);
    }

    /**
     * Keeps only members who are neither the owner nor listed in the group's manager ids, and
     * seeds getSelected with each kept member's current silenced flag.
     */
    private void getList() {
        mList = new ArrayList<>();
        mList.clear();
        // With no manager ids the set holds just "", which never equals a member id's string form,
        // so no member is excluded as a manager.
        String[] arr = mGroup.getManager_ids()==null ? new String[]{""} : mGroup.getManager_ids().split(",");
        final HashSet<String> managerIds = new HashSet<String>();
        managerIds.addAll(Arrays.asList(arr));
        for (GroupMembers member : groupMemberses) {
            Boolean isSilenced = Boolean.valueOf(member.getIsSilenced());
            if(member.getMember_id() != mGroup.getOwner_id() && !managerIds.contains(String.valueOf(member.getMember_id()))){
                mList.add(member);
                // Members marked true here are the ones the tap listener refuses to toggle.
                if(isSilenced){
                    ChangeGroupMembersAdapter.getSelected.put(member.getMember_id(),true);
                }else {
                    ChangeGroupMembersAdapter.getSelected.put(member.getMember_id(),false);
                }
            }
        }
        // groupMemberses is cut down in place to the eligible members, so search never brings back
        // the owner or managers.
        groupMemberses.clear();
        groupMemberses.addAll(mList);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_group_back:
                finishAnimation(this);
                break;
            case R.id.title_group_save:
                complete();
                break;
        }
    }

    /**
     * Shows a confirmation dialog; only its OK button sends the silence request, so cancelling
     * changes nothing.
     */
    private void complete() {
        // The finish button is disabled while the count is zero, so this toast is a second check
        // on the same rule.
        if(idList.size() == 0){
            ToastUtil.show(this, "请至少选择一位群成员");
            return ;
        }
        // Dismisses any earlier dialog before building a new one, so repeated taps leave only one
        // on screen.
        if(dialog != null)
            dialog.dismiss();
        dialog = new YDYCommenDialog(this, R.layout.ydy_tips_dialog, null);
        dialog.show();
        TextView tv_title = (TextView) dialog.findView(R.id.im_dialog_title);
        Button bt_cancel = (Button) dialog.findView(R.id.im_dialog_cancel);
        Button bt_ok = (Button) dialog.findView(R.id.im_dialog_ok);
        tv_title.setText("确定添加禁言人员吗？");
        bt_cancel.setText("取消");
        bt_ok.setText("确定");
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Sends the ids picked with true, then closes without waiting for the service's
                // result.
                service.groupMemberIsNoTalkOrNot(mGroupId,idList,true);
                finishAnimation(IMAddNoTalkActivity.this);
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(ChangeGroupMembersAdapter.selected!=null){
            ChangeGroupMembersAdapter.selected.clear();
        }
        if(ChangeGroupMembersAdapter.getSelected!=null){
            ChangeGroupMembersAdapter.getSelected.clear();
        }
    }
}
