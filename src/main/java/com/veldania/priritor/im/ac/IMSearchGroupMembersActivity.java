/*
 * Searches the members of one group by display name and opens a tapped member's profile. The group
 * id arrives as an intent extra, which invoke builds. Each onResume reloads the member list from
 * the local database through ImserviceHelp and drops the current user. Each change to the search
 * box runs compare, which filters that list into mList and hands the same matches to the adapter,
 * so a tapped position indexes mList. Leaving through cancel or back finishes with a fade
 * transition and hides the keyboard.
 */
package com.veldania.priritor.im.ac;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zensarix.sdk.im.db.module.Group;
import com.zensarix.sdk.im.db.module.GroupMembers;
import com.veldania.priritor.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.im.adapter.ImSearchMembersAdapter;
import com.veldania.priritor.im.services.ImserviceHelp;
import com.veldania.priritor.im.util.ContactModelUtil;
import com.veldania.priritor.im.util.IMIntentUtil;
import com.veldania.priritor.im.util.ItemTouchListener;
import com.veldania.priritor.utils.SYUserManager;

import java.util.ArrayList;
import java.util.List;

public class IMSearchGroupMembersActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Shared singleton used for the local database lookups in refreshData.
     */
    public ImserviceHelp service = ImserviceHelp.getInstance();
    /**
     * Full member list of the group without the current user; reloaded on every onResume and read
     * by compare as the unfiltered source.
     */
    private List<GroupMembers> groupMemberses;

    private GroupMembers mGroupMembers;
    private Group mGroup;

    private RecyclerView rv_search;
    private ImSearchMembersAdapter mAdapter;
    private EditText search_edit;
    private ImageButton btnSearchClear;
    private TextView tv_cancel;

    private RelativeLayout rl_search_head;

    /**
     * Group to search; 0 when the intent carries no extra.
     */
    private Long mGroupId;
    public static final String EXTRA_GROUPID = "EXTRA_GROUPID";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_search_group_member);

        setStateBarColor(getResources().getColor(R.color.white));

        // initData must run first so mGroupId is set. initView must come before initListener,
        // because the listeners attach to the adapter and views it creates.
        initData();
        initView();
        initListener();
    }

    private void initListener()
    {
        mAdapter.addOnClickListener(new ItemTouchListener()
        {
            @Override
            public void itemOnClick(View view, int position)
            {
                // mList holds the same matches compare handed to the adapter, so the tapped
                // position picks the member shown in that row.
                GroupMembers groupMembers = mList.get(position);
                ImserviceHelp.getInstance().getMemberDetail(9, groupMembers.getGroup_id(), groupMembers.getMember_id());
                IMIntentUtil.gotoIMFriendInfo(IMSearchGroupMembersActivity.this.mContext, groupMembers.getMember_id(), groupMembers.getGroup_id(), 2);
            }
        });

        btnSearchClear.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Clearing the text fires afterTextChanged, which hides the button again and
                // empties the results.
                search_edit.setText("");
                btnSearchClear.setVisibility(View.GONE);
            }
        });

        search_edit.addTextChangedListener(new TextWatcher()
        {
            // Text as it was before the current edit; lets afterTextChanged skip the search when
            // an edit leaves the content unchanged.
            String before = null;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
                before = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                String chars = s.toString();

                // An empty box restores the hint and clears the highlight keyword. Processing goes
                // on, so the else branch below still runs compare with an empty key, unless the
                // box was already empty.
                if (chars.length() == 0)
                {
                    search_edit.setHint(R.string.search_net);

                    mAdapter.setKeyWord(null);
                }
                if (before != null && before.equals(chars))
                {// 输入框内容没有改变不需要再进行搜索
                    return;
                }
                if (!TextUtils.isEmpty(chars))
                {// 搜索框内容不为空时显示清空按钮
                    btnSearchClear.setVisibility(View.VISIBLE);

                    mAdapter.setKeyWord(chars);

                    compare(chars);
                }
                else
                {// 否则隐藏清空按钮
                    btnSearchClear.setVisibility(View.GONE);

                    mAdapter.setKeyWord(chars);

                    compare(chars);
                }
            }
        });


    }

    /**
     * Rows currently shown; given to the adapter at creation, refilled by compare and indexed by
     * item clicks.
     */
    private ArrayList<GroupMembers> mList = new ArrayList<>();

    /**
     * Builds a new match list with a case-sensitive substring test on each member's show name. An
     * empty key matches nobody, so clearing the box shows an empty list rather than all members.
     * Example: key "an" over "Anna" and "Dan" keeps only "Dan".
     */
    private void compare(String searchKey)
    {
        ArrayList<GroupMembers> groupMemberses = new ArrayList<>();
        groupMemberses.clear();

        if ("".equals(searchKey))
        {
        }
        else
        {
            for (GroupMembers entity : this.groupMemberses)
            {
                if (ContactModelUtil.getShowName(entity).contains(searchKey))
                {
                    groupMemberses.add(entity);
                }
            }
        }

        // mList is refilled in place rather than replaced, keeping the click handler's indexing in
        // step with the list handed to the adapter.
        mList.clear();
        mList.addAll(groupMemberses);

        mAdapter.setData(groupMemberses);
    }

    /**
     * Removes the current user from groupMemberses in place by comparing each member id, as a
     * string, with the logged-in user id; the local list is only a temporary that is copied back.
     */
    private void getList()
    {
        List<GroupMembers> mList = new ArrayList<GroupMembers>();

        for (int i = 0; i < groupMemberses.size(); i++)
        {
            GroupMembers mGroupMembers = groupMemberses.get(i);
            //剔除自己
            if (!(mGroupMembers.getMember_id() + "").equals(SYUserManager.getInstance().getUserId()))
            {
                mList.add(mGroupMembers);
            }
        }

        groupMemberses.clear();
        groupMemberses.addAll(mList);
    }

    private void initView()
    {
        rl_search_head = (RelativeLayout) findView(R.id.rl_search_head);
        rl_search_head.setBackgroundColor(getResources().getColor(R.color.white));

        search_edit = (EditText) findView(R.id.search_edit);
        // The layout's background must be a GradientDrawable for this cast; only its fill color
        // changes, so its shape is kept.
        GradientDrawable myGrad_search = (GradientDrawable) search_edit.getBackground();
        myGrad_search.setColor(Color.parseColor("#EDEDED"));
        search_edit.setHintTextColor(getResources().getColor(R.color.gray_a4));
        search_edit.setHint(R.string.search_net);

        tv_cancel = (TextView) findView(R.id.tv_cancel);
        tv_cancel.setVisibility(View.VISIBLE);
        tv_cancel.setTextColor(getResources().getColor(R.color.black_202020));
        tv_cancel.setOnClickListener(this);

        btnSearchClear = (ImageButton) findView(R.id.btn_search_clear);
        rv_search = (RecyclerView) findView(R.id.rv_search);
        // The adapter starts with the empty mList, so nothing shows until the first search.
        mAdapter = new ImSearchMembersAdapter(this, mList);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        rv_search.setLayoutManager(mLayoutManager);
        rv_search.setAdapter(mAdapter);
    }


    @Override
    protected void onResume()
    {
        super.onResume();
        // Reloading on each resume picks up database changes made while this screen was in the
        // background.
        refreshData();
    }

    private void refreshData()
    {
        mGroup = service.db_findGourp(mGroupId);

        mGroupMembers = service.db_findMemberListByGroupidandUid(mGroupId, Long.valueOf(SYUserManager.getInstance().getUserId()));

        groupMemberses = service.db_findMemberListByGroupid(mGroup.getGroup_id());
        IMChatActivity.setCommentName(groupMemberses);
        getList();
    }


    private void initData()
    {
        Intent mIntent = getIntent();
        mGroupId = mIntent.getLongExtra(EXTRA_GROUPID, 0);
    }

    private void hideKeyboard()
    {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS does not hide a keyboard that was forced open with SHOW_FORCED.
        imm.hideSoftInputFromWindow(search_edit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Entry point for callers: packs the group id under EXTRA_GROUPID, the key initData reads.
     */
    public static void invoke(Context context, long groupId)
    {
        Intent intent = new Intent(context, IMSearchGroupMembersActivity.class);
        intent.putExtra(EXTRA_GROUPID, groupId);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed()
    {
        // super already finishes the activity; finishActivity then applies the fade transition and
        // hides the keyboard.
        super.onBackPressed();
        finishActivity();
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.tv_cancel:
                finishActivity();
                break;
        }
    }

    private void finishActivity()
    {
        finish();
        // Called after finish so the fade animations replace the default exit transition.
        overridePendingTransition(R.anim.alpha_search_in,
                R.anim.alpha_search_out);
        hideKeyboard();
    }
}
