/*
 * Shows the members of one group who are currently silenced and lets the user lift the silence for
 * several of them at once. Members are loaded from the local database and narrowed to the silenced
 * ones. A search box filters them by display name. Tapping a row toggles that member in the
 * adapter's static selection map, which drives the avatar strip, the count on the Done button and
 * the id list. Confirming in a dialog sends the ids to the service with false and closes the
 * screen. The map is static, so onDestroy must clear it.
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
import com.veldania.priritor.utils.ToastUtil;
import com.veldania.priritor.view.YDYCommenDialog;
import com.veldania.priritor.ydypt.utils.ColorConfigureUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 删除禁言用户
 */
public class IMDeleteNoTalkActivity extends IMBaseActivity implements View.OnClickListener {

    /**
     * Intent key for the group id; invoke writes it and initView reads it back with a default of
     * 0.
     */
    public static final String EXTRA_GROUPID = "EXTRA_GROUPID";
    private Group mGroup;
    private long mGroupId;
    private ChangeGroupMembersAdapter adapter;
    private IconHorizontalAdapter adapter2;
    private RecyclerView horizon_listview;
    private RecyclerView rv_no_talk;
    private EditText search_edit;
    private ImageButton btnSearchClear;
    /**
     * Rows currently shown after filtering. The adapter is built on this list and click positions
     * index into it, so compare refills it in place rather than replacing it.
     */
    private List<GroupMembers> mList;
    private TextView title;
    private TextView tv_group_back;
    private TextView title_save;
    /**
     * After getList this holds only silenced members; it is the unfiltered source that compare
     * searches.
     */
    private List<GroupMembers> groupMemberses;
    private int colour = ColorConfigureUtils.BOTTOMTEXTELECTCOLOR;
    /**
     * Background colour of the disabled Done button, read from resources in initView.
     */
    private int gray;
    /**
     * Avatar URLs of the selected members. It backs the horizontal adapter, and its size decides
     * the strip width in reLayout.
     */
    private ArrayList<String> mIconIDs;
    /**
     * Rebuilt from the selection map on every row tap and sent by complete as the members to
     * un-silence.
     */
    private List<Long> idList = new ArrayList<>();
    /**
     * Kept so that a repeated tap on Done dismisses the earlier dialog before showing a new one.
     */
    private YDYCommenDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_change_member);
        // initView must run first because initListener attaches to the adapter and views it
        // creates.
        initView();
        initListener();
    }

    private void initListener() {
        title_save.setOnClickListener(this);
        tv_group_back.setOnClickListener(this);
        adapter.addOnClickListener(new ItemTouchListener() {
            @Override
            public void itemOnClick(View view, int position) {
                Long id = mList.get(position).getMember_id();
                String iconString = mList.get(position).getMember_avatar();
                // Cleared here and refilled from the whole map below, so the list mirrors the map
                // instead of growing with each tap.
                idList.clear();
                // Three states per id: absent (never tapped) becomes true, true becomes false, and
                // false becomes true. Entries are set to false rather than removed, so the
                // counting loop must test the value.
                if (ChangeGroupMembersAdapter.selected.get(id) == null) {
                    ChangeGroupMembersAdapter.selected.put(id, true);
                    mIconIDs.add(iconString);
                } else {
                    if (ChangeGroupMembersAdapter.selected.get(id)) {
                        ChangeGroupMembersAdapter.selected.put(id, false);
                        mIconIDs.remove(iconString);
                    } else {
                        ChangeGroupMembersAdapter.selected.put(id, true);
                        mIconIDs.add(iconString);
                    }
                }
                // Example: tap A, tap B, then tap A again. The map is {A:false, B:true}, so num is
                // 1, idList is [B] and the button reads "完成(1)".
                int num = 0;
                for (Map.Entry<Long, Boolean> entry : ChangeGroupMembersAdapter.selected
                        .entrySet()) {
                    if (entry.getValue()) {
                        num++;
                        idList.add(entry.getKey());
                    }
                }
                // With nothing selected the button returns to the same disabled grey state that
                // initView sets up.
                if (num == 0) {
                    title_save.setText("完成");
                    title_save.setEnabled(false);
                    title_save.setTextColor(getResources().getColor(
                            R.color.im_group_complete_text));
                    ((GradientDrawable) title_save.getBackground()).setColor(gray);
                } else {
                    title_save.setText("完成(" + num + ")");
                    title_save.setEnabled(true);
                    title_save.setTextColor(getResources().getColor(R.color.white));
                    ((GradientDrawable) title_save.getBackground()).setColor(colour);
                }
                // The list adapter reads the selection from the static map and the strip reads
                // mIconIDs, so both are refreshed. The strip is then resized for its new count.
                adapter.notifyDataSetChanged();
                adapter2.notifyDataSetChanged();
                reLayout();
            }
        });

        adapter.addImageOnClickListener(new ItemImageViewTouchListener() {
            @Override
            public void itemImageViewOnClick(View view, int position) {
                // An avatar tap opens that member's profile and asks the service for the member's
                // details first.
                GroupMembers groupMembers = mList.get(position);
                ImserviceHelp.getInstance().getMemberDetail(9, groupMembers.getGroup_id(), groupMembers.getMember_id());
                IMIntentUtil.gotoIMFriendInfo(mContext, groupMembers.getMember_id(), groupMembers.getGroup_id(), 2);
            }
        });

        btnSearchClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the text fires the TextWatcher below, which restores the hint and
                // refilters to the full list.
                search_edit.setText("");
                btnSearchClear.setVisibility(View.GONE);
            }
        });

        search_edit.addTextChangedListener(new TextWatcher() {

            // Holds the text as it was before each edit, so afterTextChanged can ignore edits that
            // leave it unchanged.
            String before = null;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                before = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                // This runs before the unchanged-text check, so the hint and the highlight keyword
                // reset whenever the box is empty.
                if (content.length() == 0) {
                    search_edit.setHint(R.string.search_net);
                    adapter.setKeyWord(null);
                }

                // For example, setText("") on an already empty box reaches here with both values
                // "" and returns without filtering again.
                if (before != null && before.equals(content)) {
                    return;
                }

                if (!TextUtils.isEmpty(content)) {
                    btnSearchClear.setVisibility(View.VISIBLE);
                } else {
                    btnSearchClear.setVisibility(View.GONE);
                }
                compare(content);
            }

        });
    }

    /**
     * Matches with a case-sensitive substring test on each member's display name, so "an" matches
     * "Dan" but not "DAN". An empty string restores every silenced member.
     */
    private void compare(String content) {
        ArrayList<GroupMembers> list = new ArrayList<>();
        list.clear();
        if ("".equals(content)) {
            list.addAll(groupMemberses);
        } else {
            for (GroupMembers groupMembers : groupMemberses) {
                String allName = ContactModelUtil.getShowName(groupMembers);
                if (allName.contains(content)) {
                    list.add(groupMembers);
                }
            }
        }
        // mList is refilled in place so click positions keep matching the rows the adapter now
        // shows.
        mList.clear();
        mList.addAll(list);
        adapter.setData(list);
    }

    /**
     * 重新调节布局
     */
    private void reLayout() {
        // Up to five avatars, the strip wraps its content. Beyond five it is fixed at five item
        // widths and scrolls to the newest avatar. Example: with a 40 px item and 7 selected, the
        // strip is 200 px wide and scrolls to position 6.
        int width = adapter2.getItemWidth();
        if (mIconIDs.size() > 5) {
            int allWidth = 5 * width;
            int parent_width = ((LinearLayout) horizon_listview.getParent()).getWidth();
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(allWidth, LinearLayout.LayoutParams.MATCH_PARENT);
            horizon_listview.setLayoutParams(p);
            horizon_listview.scrollToPosition(mIconIDs.size() - 1);
        } else {
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            horizon_listview.setLayoutParams(p);
        }
        horizon_listview.requestLayout();
    }

    private void initView() {
        mGroupId = getIntent().getLongExtra(EXTRA_GROUPID, 0);
        mGroup = service.db_findGourp(mGroupId);
        // Loads all members of the group; getList then narrows them to the silenced ones.
        groupMemberses = service.db_findMemberListByGroupid(mGroup.getGroup_id());
        IMChatActivity.setCommentName(groupMemberses);
        gray = getResources().getColor(R.color.circle_activity_secret_card_divider);
        search_edit = (EditText) findView(R.id.search_edit);
        search_edit.setHint(R.string.search_net);
        search_edit.setHintTextColor(getResources().getColor(R.color.im_edit_text_hint_color));
        btnSearchClear = (ImageButton) findView(R.id.btn_search_clear);
        title = (TextView) findViewById(R.id.title_group_name);
        title.setText("删除禁言用户");
        // 设置主体部分背景色
        titleBarBgColorConfigure(R.id.rl_layout);
        titleBarTextColorConfigure(title);
        findView(R.id.btn_group_back).setVisibility(View.GONE);
        tv_group_back = (TextView) findView(R.id.tv_group_back);
        tv_group_back.setText("取消");
        title_save = (TextView) findView(R.id.title_group_save);
        title_save.setVisibility(View.VISIBLE);
        title_save.setText("完成");
        title_save.setTextColor(getResources().getColor(R.color.im_group_complete_text));
        // Done starts disabled and is enabled only once at least one member is selected.
        title_save.setEnabled(false);
        ((GradientDrawable) title_save.getBackground()).setColor(gray);
        findView(R.id.rl_search_input).setBackgroundColor(getResources().getColor(R.color.white));
        horizon_listview = (RecyclerView) findView(R.id.horizon_listview);
        // Must run before the adapter is built below, because it creates mList.
        getList();
        rv_no_talk = (RecyclerView) findView(R.id.rv_no_talk);
        adapter = new ChangeGroupMembersAdapter(IMDeleteNoTalkActivity.this, mList);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rv_no_talk.setLayoutManager(manager);
        rv_no_talk.setAdapter(adapter);
        /** 头像的水平listview */
        mIconIDs = new ArrayList<String>();
        // Shares the same mIconIDs list that the row-tap listener edits, so a notify is enough to
        // show the changes.
        adapter2 = new IconHorizontalAdapter(this, mIconIDs);
        LinearLayoutManager manager2 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        horizon_listview.setLayoutManager(manager2);
        horizon_listview.setAdapter(adapter2);
    }

    private void getList() {
        mList = new ArrayList<>();
        mList.clear();
        for (GroupMembers groupMembers : groupMemberses) {
            // Keeps only members flagged as silenced, using Boolean.valueOf on the stored flag.
            if (Boolean.valueOf(groupMembers.getIsSilenced())) {
                mList.add(groupMembers);
            }
        }
        // groupMemberses is narrowed in place to the same subset, so a search can only ever find
        // silenced members.
        groupMemberses.clear();
        groupMemberses.addAll(mList);
    }

    public static void invoke(Context ac, long groupId) {
        Intent i = new Intent(ac, IMDeleteNoTalkActivity.class);
        i.putExtra(EXTRA_GROUPID, groupId);
        ac.startActivity(i);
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

    /**
     * 完成
     */
    private void complete() {
        // The button is disabled while nothing is selected, so this check only guards the empty
        // case.
        if (idList.size() == 0) {
            ToastUtil.show(IMDeleteNoTalkActivity.this, "请至少选择一位群成员");
            return;
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new YDYCommenDialog(this, R.layout.ydy_tips_dialog, null);
        dialog.show();
        TextView im_dialog_title = (TextView) dialog.findView(R.id.im_dialog_title);
        Button im_dialog_cancel = (Button) dialog.findView(R.id.im_dialog_cancel);
        Button im_dialog_ok = (Button) dialog.findView(R.id.im_dialog_ok);
        im_dialog_title.setText("确定删除禁言人员吗？");
        im_dialog_cancel.setText("取消");
        im_dialog_ok.setText("确定");
        im_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        im_dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Passing false lifts the silence for every id in idList. The screen closes at
                // once without waiting for a result.
                service.groupMemberIsNoTalkOrNot(mGroupId, idList, false);
                finishAnimation(IMDeleteNoTalkActivity.this);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 清空数据，切回来从新加载
        if (ChangeGroupMembersAdapter.selected != null) {
            ChangeGroupMembersAdapter.selected.clear();
        }
    }

    /**
     * Initialised when the activity object is created, before onCreate, so initView can use it.
     */
    public ImserviceHelp service = ImserviceHelp.getInstance();
}
