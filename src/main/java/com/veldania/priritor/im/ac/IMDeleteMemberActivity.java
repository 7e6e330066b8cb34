/*
 * Lists the members of one group that the current user may remove, lets the user tick several of
 * them and asks the IM service to delete them after a confirmation dialog. initView loads the
 * group and its members from the local database, drops anyone the user may not remove, and wires a
 * vertical member list and a horizontal strip of the ticked members' avatars. initListener then
 * attaches the handlers, so it must run after initView. Selection lives in the static map
 * ChangeGroupMembersAdapter.selected. Each tap rebuilds idList and mIconIDs from it, and onDestroy
 * empties it.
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

/**
 * Started through invoke, which puts the group id under EXTRA_GROUPID. Taps on the title bar are
 * routed through onClick.
 */
public class IMDeleteMemberActivity extends IMBaseActivity implements View.OnClickListener {

    private RecyclerView rv_no_talk;

    private ChangeGroupMembersAdapter adapter;

    public static final String EXTRA_GROUPID = "EXTRA_GROUPID";
    private TextView title;
    private TextView title_save;
    private long mGroupId;
    private Group mGroup;
    private YDYCommenDialog dialog;

    private TextView tv_group_back;
    /**
     * Members currently shown in the vertical list. Click positions from the adapter index into
     * it, so compare refills it in place whenever the filter changes.
     */
    private List<GroupMembers> mList;
    /**
     * After initView this holds every removable member, unfiltered, and is the source that compare
     * searches.
     */
    private List<GroupMembers> groupMemberses;
    private RecyclerView horizon_listview; // 显示横向滚动列表
    private ArrayList<String> mIconIDs; // 存储横向滚动列表头像
    private IconHorizontalAdapter adapter2;
    /**
     * Background of the enabled Done button. gray, read in initView, is used while nothing is
     * ticked.
     */
    private int colour = ColorConfigureUtils.BOTTOMTEXTELECTCOLOR;
    private int gray;

    private EditText search_edit;
    private ImageButton btnSearchClear;
    /**
     * Ids whose map value is true, rebuilt on every item tap and passed to the service on confirm.
     */
    private List<Long> idList = new ArrayList<>();
    public ImserviceHelp service = ImserviceHelp.getInstance();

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
        adapter.addOnClickListener(new ItemTouchListener() {
            @Override
            public void itemOnClick(View view, int position) {
                // A member has three states in the map: no entry (never tapped), true or false. No
                // entry and false both become true and add the avatar; true becomes false and
                // removes it.
                Long id = mList.get(position).getMember_id();
                String icon = mList.get(position).getMember_avatar();
                // Cleared because the loop below rebuilds the list from the map; without this, ids
                // would pile up as duplicates.
                idList.clear();
                if (ChangeGroupMembersAdapter.selected.get(id) == null) {
                    ChangeGroupMembersAdapter.selected.put(id, true);
                    mIconIDs.add(icon);
                } else if (ChangeGroupMembersAdapter.selected.get(id)) {
                    ChangeGroupMembersAdapter.selected.put(id, false);
                    mIconIDs.remove(icon);
                } else {
                    ChangeGroupMembersAdapter.selected.put(id, true);
                    mIconIDs.add(icon);
                }
                int count = 0;
                // Walks every entry in the shared map, including members hidden by the current
                // search, so the count covers all ticked members. Ticking A and B gives count 2;
                // unticking B leaves B mapped to false and gives count 1.
                for (Map.Entry<Long, Boolean> entry : ChangeGroupMembersAdapter.selected
                        .entrySet()) {
                    if (entry.getValue()) {
                        count++;
                        idList.add(entry.getKey());
                    }
                }
                // With nothing ticked, Done is disabled and grey. Otherwise it reads "完成(n)" and
                // takes the configured colour. The background must be a GradientDrawable or the
                // cast fails.
                if (count == 0) {
                    title_save.setText("完成");
                    title_save.setEnabled(false);
                    title_save.setTextColor(getResources().getColor(R.color.im_group_complete_text));
                    GradientDrawable background = (GradientDrawable) title_save.getBackground();
                    background.setColor(gray);
                } else {
                    title_save.setText("完成(" + count + ")");
                    title_save.setEnabled(true);
                    title_save.setTextColor(getResources().getColor(R.color.white));
                    GradientDrawable background = (GradientDrawable) title_save.getBackground();
                    background.setColor(colour);

                }
                // Both adapters are refreshed so the list redraws selection state and the strip
                // shows the updated mIconIDs.
                adapter.notifyDataSetChanged();
                adapter2.notifyDataSetChanged();
                reLayout();
            }
        });

        // Tapping a member's avatar opens that member's profile instead of changing the selection.
        adapter.addImageOnClickListener(new ItemImageViewTouchListener() {
            @Override
            public void itemImageViewOnClick(View view, int position) {
                GroupMembers groupMembers = mList.get(position);

                // 获取用户详情并更新数据库
                ImserviceHelp.getInstance().getMemberDetail(9,
                        groupMembers.getGroup_id(), groupMembers.getMember_id());

                // 根据类型判断数据的来源，网络和数据库
                IMIntentUtil.gotoIMFriendInfo(mContext, groupMembers.getMember_id(), groupMembers.getGroup_id(),
                        2);
            }
        });

        btnSearchClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged, which resets the keyword and shows
                // the whole list again.
                search_edit.setText("");
                btnSearchClear.setVisibility(View.GONE);
            }
        });

        search_edit.addTextChangedListener(new TextWatcher() {
            // Holds the text from just before each edit; the int parameter of onTextChanged
            // shadows it only inside that method.
            String before = null;

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                before = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // Empty text restores the hint and clears the adapter's keyword.
                if (text.length() == 0) {
                    search_edit.setHint(R.string.search_net);
                    adapter.setKeyWord(null);
                }

                // Refilters only when the text really changed, so setting identical text does no
                // work.
                if (before == null || !before.equals(s.toString())) {
                    btnSearchClear.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
                    compare(text);
                }
            }
        });
    }

    /**
     * Rebuilds the shown list from groupMemberses. Empty text keeps every member; otherwise a
     * member stays when its display name contains the text as a case-sensitive substring. For
     * example, "张" keeps "张三" and "小张". Ticks stay in the map, so they survive filtering.
     */
    private void compare(String text) {
        ArrayList<GroupMembers> mSearchSortList = new ArrayList<GroupMembers>();
        mSearchSortList.clear();
        if ("".equals(text)) {
            mSearchSortList.addAll(groupMemberses);
        } else {
            for (GroupMembers group : groupMemberses) {
                if (ContactModelUtil.getShowName(group).contains(text)) {
                    mSearchSortList.add(group);
                }
            }
        }

        mList.clear();
        mList.addAll(mSearchSortList);
        adapter.setData(mSearchSortList);
    }

    /**
     * Caps the avatar strip at five item widths and scrolls to the newest avatar; fewer avatars
     * use wrap_content. With items 120 px wide and 7 avatars, the strip is 600 px wide and scrolls
     * to index 6. The parent must be a LinearLayout for the cast and the layout params.
     */
    private void reLayout() {
        int itemWidth = adapter2.getItemWidth();
        if (mIconIDs.size() > 5) {
            int count = 5;
            LinearLayout parentLayout = (LinearLayout) horizon_listview.getParent();
            int width = parentLayout.getWidth();
            // 只显示5个头像宽度，并滚动到最后一个
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(count * itemWidth, LinearLayout.LayoutParams.MATCH_PARENT);
            horizon_listview.setLayoutParams(layoutParams);
            horizon_listview.scrollToPosition(mIconIDs.size() - 1);

        } else {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            horizon_listview.setLayoutParams(layoutParams);
        }
        horizon_listview.requestLayout();
    }

    private void initView() {
        // 获取从别的地方传过来的群ID
        mGroupId = getIntent().getLongExtra(EXTRA_GROUPID, 0);

        // 获取群组数据并查询群组中所有的人用于显示
        mGroup = service.db_findGourp(mGroupId);
        groupMemberses = service.db_findMemberListByGroupid(mGroup.getGroup_id());
        IMChatActivity.setCommentName(groupMemberses);

        gray = getResources().getColor(R.color.circle_activity_secret_card_divider);

        search_edit = (EditText) findView(R.id.search_edit);
        search_edit.setHint(R.string.search_net);
        search_edit.setHintTextColor(getResources().getColor(R.color.im_edit_text_hint_color));

        btnSearchClear = (ImageButton) findView(R.id.btn_search_clear);

        title = (TextView) findViewById(R.id.title_group_name);
        title.setText("删除成员");

        titleBarBgColorConfigure(R.id.rl_layout);
        titleBarTextColorConfigure(title);

        findView(R.id.btn_group_back).setVisibility(View.GONE);
        tv_group_back = (TextView) findView(R.id.tv_group_back);
        tv_group_back.setText("取消");

        title_save = (TextView) findView(R.id.title_group_save);
        title_save.setVisibility(View.VISIBLE);
        title_save.setText("完成");
        title_save.setTextColor(getResources().getColor(R.color.im_group_complete_text));
        // Done starts disabled until at least one member is ticked.
        title_save.setEnabled(false);
        GradientDrawable background = (GradientDrawable) title_save.getBackground();
        background.setColor(gray);

        findView(R.id.rl_search_input).setBackgroundColor(getResources().getColor(R.color.white));
        // 初始化横向列表对象，并设定对象参数
        horizon_listview = (RecyclerView) findView(R.id.horizon_listview);

        // 获取群组成员的数据并设置适配器
        mList = new ArrayList<GroupMembers>();
        mList.clear();

        // The owner may remove anyone except themselves. Other users may not remove the owner or
        // anyone whose id appears in the group's comma-separated manager_ids.
        if (isOwner()) {
            for (GroupMembers groupMembers : groupMemberses) {
                if (groupMembers.getMember_id() != mGroup.getOwner_id()) {
                    mList.add(groupMembers);
                }
            }
        } else {
            String managerId = mGroup.getManager_ids();

            String[] management;
            if (managerId != null) {
                management = managerId.split(",");
            } else {
                // A null manager list becomes a single empty string, which no member id's
                // String.valueOf form equals, so nobody is skipped as a manager. For "12,34", the
                // set is {"12","34"} and member 34 is skipped.
                management = new String[]{""};
            }

            HashSet<String> hashSet = new HashSet<>();
            hashSet.addAll(Arrays.asList(management));

            for (GroupMembers groupMembers : groupMemberses) {
                if (groupMembers.getMember_id() == mGroup.getOwner_id())
                    continue;
                if (hashSet.contains(String.valueOf(groupMembers.getMember_id())))
                    continue;

                mList.add(groupMembers);
            }
        }
        // The full list is replaced by the removable members, so clearing a search never shows the
        // owner or excluded managers.
        groupMemberses.clear();
        groupMemberses.addAll(mList);
        rv_no_talk = (RecyclerView) findView(R.id.rv_no_talk);
        // The adapter is given the same mList instance that the click handlers index into.
        adapter = new ChangeGroupMembersAdapter(this, mList);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
        rv_no_talk.setLayoutManager(layoutManager2);
        rv_no_talk.setAdapter(adapter);

        // 初始化横向list数据，并设定对象参数
        mIconIDs = new ArrayList<>();
        adapter2 = new IconHorizontalAdapter(IMDeleteMemberActivity.this,
                mIconIDs);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false);
        horizon_listview.setLayoutManager(layoutManager);
        horizon_listview.setAdapter(adapter2);
    }

    private boolean isOwner() {
        // Compares the logged-in user id string with the owner id turned into text. It returns
        // false when there is no user id or no group.
        return SYUserManager.getInstance().getUserId() != null
                && mGroup != null
                && SYUserManager.getInstance().getUserId()
                .equals("" + mGroup.getOwner_id());
    }

    public static void invoke(Context mContext, long groupId) {
        Intent intent = new Intent(mContext, IMDeleteMemberActivity.class);
        intent.putExtra(EXTRA_GROUPID, groupId);
        mContext.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_group_back:
                finishAnimation(this);
                break;
            case R.id.title_group_save:
                complete();
                break;
            default:
                break;
        }
    }

    private void complete() {
        // Nothing is ticked, so no request is made.
        if (idList.size() == 0) {
            ToastUtil.show(this, "请至少选择一位群成员");
            return;
        }
        // Any earlier dialog is dismissed first so repeated taps on Done do not stack dialogs.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new YDYCommenDialog(this,
                R.layout.ydy_tips_dialog, null);
        dialog.show();
        TextView dialogTitle = (TextView) dialog
                .findView(R.id.im_dialog_title);
        Button dialogCancel = (Button) dialog
                .findView(R.id.im_dialog_cancel);
        Button dialogOk = (Button) dialog.findView(R.id.im_dialog_ok);
        dialogTitle.setText("确定删除群成员吗？");
        dialogCancel.setText("取消");
        dialogOk.setText("确定");
        dialogCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        dialogOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The screen closes only when the service call returns true. The dialog is
                // dismissed in both cases, leaving the selection in place after a false result.
                if (service.addOrDeleteGroupMembersOp(
                        3, mGroupId + "",
                        idList)) {
                    finishAnimation(IMDeleteMemberActivity.this);
                }
                dialog.dismiss();

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map is static and would otherwise carry ticks into the next opening of this or any
        // other screen that uses the adapter.
        if (ChangeGroupMembersAdapter.selected != null) {
            ChangeGroupMembersAdapter.selected.clear();
        }
    }
}
