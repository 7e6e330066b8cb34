/*
 * Shows the managers of one chat group so the user can pick some and remove their manager role.
 * onCreate runs initView and then initListener. initView loads the group and its members from the
 * local store and uses getList to keep only the listed managers other than the owner; both lists
 * and the button are set up there. initListener then attaches handlers to them. Each tap on a row
 * flips its entry in the adapter's selected map, rebuilds idList, updates the done button and
 * refreshes the avatar strip. A confirmation dialog sends idList to deleteGroupManager.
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
import android.view.ViewGroup;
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
import com.veldania.priritor.utils.ToastUtil;
import com.veldania.priritor.view.YDYCommenDialog;
import com.veldania.priritor.ydypt.utils.ColorConfigureUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class IMDeleteGroupManagerActivity extends IMBaseActivity implements View.OnClickListener {
    private RecyclerView rv_no_talk;
    private RecyclerView horizon_listview;
    private ChangeGroupMembersAdapter adapter;
    private EditText search_edit;
    private ImageButton btnSearchClear;
    /**
     * Rows currently shown, after search filtering. Click positions index into this list, so it
     * must stay in step with the adapter's data.
     */
    private List<GroupMembers> mList;
    private TextView title_save;
    private TextView title;
    private TextView tv_group_back;
    /**
     * Background colour of the done button while at least one member is selected; gray is used
     * when none is.
     */
    private int colour=ColorConfigureUtils.BOTTOMTEXTELECTCOLOR;
    private int gray;
    /**
     * Ids of selected members, rebuilt from adapter.selected after every tap and sent to
     * deleteGroupManager on confirmation.
     */
    private List<Long> idList = new ArrayList<>();
    private IconHorizontalAdapter adapter2;
    /**
     * Avatar strings of selected members in the order they were picked; they back the horizontal
     * strip of adapter2.
     */
    private ArrayList<String> mIconIDs;
    public ImserviceHelp service = ImserviceHelp.getInstance();
    public static final String EXTRA_GROUPID="EXTRA_GROUPID";
    private Group mGroup;
    private long mGroupId;
    /**
     * After getList this holds only the non-owner managers and is the base list that search
     * filters from.
     */
    private List<GroupMembers> groupMemberses;
    private YDYCommenDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_change_member);
        initView();
        initListener();
    }

    private void initListener() {
        title_save.setOnClickListener(this);
        tv_group_back.setOnClickListener(this);
        // A null or false entry becomes true and a true entry becomes false. Tapping member 42
        // twice adds its avatar and then removes it, but leaves 42 mapped to false.
        adapter.addOnClickListener(new ItemTouchListener() {
            @Override
            public void itemOnClick(View v, int position) {
                Long id = mList.get(position).getMember_id();
                String avatar = mList.get(position).getMember_avatar();
                // Cleared first so the recount below rebuilds it from the whole map. Selections
                // hidden by the current search filter still count, because the map is keyed by
                // member id.
                idList.clear();
                if (adapter.selected.get(id) == null) {
                    adapter.selected.put(id, true);
                    mIconIDs.add(avatar);
                } else if (adapter.selected.get(id)) {
                    adapter.selected.put(id, false);
                    mIconIDs.remove(avatar);
                } else {
                    adapter.selected.put(id, true);
                    mIconIDs.add(avatar);
                }
                // Only true values are counted, since deselected members stay in the map as false.
                int count = 0;
                for (Map.Entry<Long, Boolean> entry : adapter.selected.entrySet()) {
                    if (entry.getValue()) {
                        count++;
                        idList.add(entry.getKey());
                    }
                }
                // With nothing selected the button is disabled and gray. With 3 selected it reads
                // "完成(3)" and is enabled in the configured colour.
                if (count == 0) {
                    title_save.setText("完成");
                    title_save.setEnabled(false);
                    title_save.setTextColor(getResources().getColor(R.color.im_group_complete_text));
                    ((GradientDrawable) title_save.getBackground()).setColor(gray);
                } else {
                    title_save.setText("完成(" + count + ")" );
                    title_save.setEnabled(true);
                    title_save.setTextColor(getResources().getColor(R.color.white));
                    ((GradientDrawable) title_save.getBackground()).setColor(colour);
                }
                adapter.notifyDataSetChanged();
                adapter2.notifyDataSetChanged();
                reLayout();
            }
        });
        adapter.addImageOnClickListener(new ItemImageViewTouchListener() {
            @Override
            public void itemImageViewOnClick(View v, int position) {
                GroupMembers member = mList.get(position);
                // Requests the member's details and then opens the friend info screen for that
                // member and group.
                ImserviceHelp.getInstance().getMemberDetail(9, member.getGroup_id(), member.getMember_id());
                IMIntentUtil.gotoIMFriendInfo(mContext, member.getMember_id(), member.getGroup_id(), 2);
            }
        });
        btnSearchClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IMDeleteGroupManagerActivity.this.search_edit.setText("");
                IMDeleteGroupManagerActivity.this.btnSearchClear.setVisibility(View.GONE);
            }
        });
        search_edit.addTextChangedListener(new TextWatcher() {
            // This field is shadowed inside onTextChanged by its parameter of the same name;
            // afterTextChanged reads the field.
            private String before = null;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                before = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String keywords = s.toString();
                // Clearing the box restores the hint and drops the adapter's keyword. Processing
                // still continues, so compare("") shows the full manager list again.
                if (keywords.length() == 0) {
                    search_edit.setHint(R.string.search_net);
                    adapter.setKeyWord(null);
                }

                // 内容相同就什么都不处理
                if (before != null && before.equals(keywords)) {
                    return;
                }

                btnSearchClear.setVisibility(TextUtils.isEmpty(keywords) ? View.GONE : View.VISIBLE);
                compare(keywords);
            }
        });
    }

    /**
     * Keeps the members whose display name contains the keyword as a case-sensitive substring. An
     * empty keyword keeps them all. mList is refilled in place so that row positions in the click
     * handlers match what the adapter shows.
     */
    private void compare(String keywords) {
        ArrayList<GroupMembers> list = new ArrayList<>();
        list.clear();
        if("".equals(keywords)){
            list.addAll(groupMemberses);
        }else {
            for (GroupMembers groupMember : groupMemberses) {
                if (ContactModelUtil.getShowName(groupMember).contains(keywords)){
                    list.add(groupMember);
                }
            }
        }
        mList.clear();
        mList.addAll(list);
        adapter.setData(list);
    }

    /**
     * Above 5 selected avatars, the strip is capped at five item widths and scrolled to the newest
     * one. For example, 7 avatars of 100px give a 500px strip scrolled to index 6. With 5 or fewer
     * the strip wraps its content.
     */
    private void reLayout() {
        int itemWidth = adapter2.getItemWidth();
        if (mIconIDs.size() > 5) {
            LinearLayout parent = (LinearLayout) horizon_listview.getParent();
            int width = parent.getWidth();
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth * 5, ViewGroup.LayoutParams.MATCH_PARENT);
            horizon_listview.setLayoutParams(layoutParams);
            horizon_listview.scrollToPosition(mIconIDs.size() - 1);
        } else {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            horizon_listview.setLayoutParams(layoutParams);
        }
        horizon_listview.requestLayout();
    }

    private void initView() {
        // Defaults to 0 when the extra is absent. The group returned by the lookup is used
        // directly on the next line.
        mGroupId = getIntent().getLongExtra(EXTRA_GROUPID, 0);
        mGroup = service.db_findGourp(mGroupId);
        groupMemberses = service.db_findMemberListByGroupid(mGroup.getGroup_id());
        // Runs on the full member list before getList narrows it.
        IMChatActivity.setCommentName(groupMemberses);
        gray = getResources().getColor(R.color.circle_activity_secret_card_divider);
        search_edit = (EditText) findView(R.id.search_edit);
        //搜索框
        search_edit.setHint(R.string.search_net);
        search_edit.setHintTextColor(getResources().getColor(R.color.im_edit_text_hint_color)); // hint颜色
        btnSearchClear = (ImageButton) findView(R.id.btn_search_clear);
        title = (TextView) findViewById(R.id.title_group_name);
        title.setText("删除群管理员");
        titleBarBgColorConfigure(R.id.rl_layout);
        titleBarTextColorConfigure(title);
        findView(R.id.btn_group_back).setVisibility(View.GONE);
        //取消
        tv_group_back = (TextView)findView(R.id.tv_group_back);
        tv_group_back.setText("取消");
        title_save = (TextView) findView(R.id.title_group_save);
        title_save.setVisibility(View.VISIBLE);
        title_save.setText("完成");
        title_save.setTextColor(getResources().getColor(R.color.im_group_complete_text));
        title_save.setEnabled(false);
        ((GradientDrawable) title_save.getBackground()).setColor(gray);

        findView(R.id.rl_search_input).setBackgroundColor(getResources().getColor(R.color.white));
        horizon_listview = (RecyclerView) findView(R.id.horizon_listview);
        // Must run before the adapter is built, because getList creates mList.
        getList();
        rv_no_talk = (RecyclerView) findView(R.id.rv_no_talk);
        adapter = new ChangeGroupMembersAdapter(this, mList);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rv_no_talk.setLayoutManager(manager);
        rv_no_talk.setAdapter(adapter);

        mIconIDs = new ArrayList<>();
        adapter2 = new IconHorizontalAdapter(this, mIconIDs);
        LinearLayoutManager manager2 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        horizon_listview.setLayoutManager(manager2);
        horizon_listview.setAdapter(adapter2);
    }

    /**
     * Splits the comma-separated manager ids into a set and keeps members whose id is in it,
     * skipping the owner. With "12,34" and owner 12, only member 34 is listed. A null id list
     * gives a set holding only the empty string, which no member id matches.
     */
    private void getList() {
        mList = new ArrayList<>();
        mList.clear();
        String[] manger_ids;
        if(mGroup.getManager_ids()!=null){
            manger_ids = mGroup.getManager_ids().split(",");
        }else {
            manger_ids= new String[]{""};
        }
        HashSet<String> set = new HashSet<>();
        set.addAll(Arrays.asList(manger_ids));
        for (GroupMembers groupMembers : groupMemberses) {
            if (groupMembers.getMember_id() != mGroup.getOwner_id()){
                if (set.contains(String.valueOf(groupMembers.getMember_id()))) {
                    mList.add(groupMembers);
                }
            }
        }
        // groupMemberses is replaced with the filtered list so that later searches only cover
        // managers.
        groupMemberses.clear();
        groupMemberses.addAll(mList);
    }

    /**
     * Entry point for other screens; the group id travels as EXTRA_GROUPID.
     */
    public static void invoke(Context context, long groupId){
        Intent intent = new Intent(context, IMDeleteGroupManagerActivity.class);
        intent.putExtra(EXTRA_GROUPID, groupId);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_group_back: //取消
                finishAnimation(this);
                break;
            case R.id.title_group_save://完成
                complete();
                break;
        }
    }

    private void complete() {
        // The button is disabled while nothing is selected, but the check still guards against an
        // empty idList.
        if (idList.size() == 0) {
            ToastUtil.show(this, "请至少选择一位群成员");
        } else {
            // Any earlier dialog is dismissed before a new one is built, so only one stays open.
            if (dialog != null){
                dialog.dismiss();
            }
            dialog = new YDYCommenDialog(IMDeleteGroupManagerActivity.this,R.layout.ydy_tips_dialog,null);
            dialog.show();
            TextView tvTitle = (TextView) dialog.findView(R.id.im_dialog_title);
            Button btnCancel = (Button) dialog.findView(R.id.im_dialog_cancel);
            Button btnOk = (Button) dialog.findView(R.id.im_dialog_ok);
            tvTitle.setText("确定删除管理员吗？");
            btnCancel.setText("取消");
            btnOk.setText("确定");

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The screen closes only when the call returns true; the dialog is dismissed
                    // either way.
                    if (service.deleteGroupManager(0, mGroupId, idList)) {
                        finishAnimation(IMDeleteGroupManagerActivity.this);
                    }
                    dialog.dismiss();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Selections are cleared when the screen is destroyed.
        if (adapter.selected != null) {
            adapter.selected.clear();
        }
    }
}
