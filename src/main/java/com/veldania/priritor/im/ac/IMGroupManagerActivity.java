/*
 * Shows the management screen for one group and lets the user toggle four join settings that are
 * kept as static flags on IMChatActivity. The group id comes from the EXTRA_GROUPID extra. refresh
 * reads the group and the current user's membership from the local store, decides which rows to
 * show, and sets each switch image from the flags. A switch click first flips its flag and image;
 * changeState then packs all four flags into one bitmask and sends it through ImserviceHelp. The
 * two "apply" rows under the "free" switches are shown or hidden by animating their height between
 * zero and a height measured once after the first layout.
 */
package com.veldania.priritor.im.ac;

import android.animation.ValueAnimator;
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

import java.util.Arrays;
import java.util.HashSet;

/**
 * 群管理界面
 */
public class IMGroupManagerActivity extends IMBaseActivity implements View.OnClickListener {

    private LinearLayout ll_change_group_manager;
    private LinearLayout ll_all_manager;
    private ImageButton btn_back;
    private TextView title;
    private ImageView invitationApply;
    private ImageView invitationFree;
    private ImageView joinApply;
    private ImageView joinFree;
    public ImserviceHelp service = ImserviceHelp.getInstance();
    private GroupMembers mGroupMembers;
    private Group mGroup;
    private LinearLayout ll_switch_join_apply;
    private LinearLayout ll_switch_invitation_apply;

    /**
     * Full heights of the two apply rows, measured after the first layout and before a row can be
     * collapsed; the expand animations grow back to these values, and they stay 0 until the posted
     * measurement runs.
     */
    private int joinHeight;
    private int invitationHeight;
    /**
     * Read from the intent, with 0 used when the extra is absent.
     */
    private Long mGroupId;
    public static final String EXTRA_GROUPID = "EXTRA_GROUPID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_group_manager);
        initView();
        initListener();

    }

    private void initListener() {
        btn_back.setOnClickListener(this);
        ll_change_group_manager.setOnClickListener(this);
        ll_all_manager.setOnClickListener(this);
        joinFree.setOnClickListener(this);
        joinApply.setOnClickListener(this);
        invitationFree.setOnClickListener(this);
        invitationApply.setOnClickListener(this);
    }


    private void initView() {

        mGroupId = getIntent().getLongExtra(EXTRA_GROUPID, 0);

        btn_back = (ImageButton) findViewById(R.id.btn_group_back);
        title = (TextView) findViewById(R.id.title_group_name);
        title.setText("群管理");
        titleBarBgColorConfigure(R.id.rl_layout);
        titleBarTextColorConfigure(title);
        ll_change_group_manager = (LinearLayout) findViewById(R.id.ll_change_group_manager);
        ll_all_manager = (LinearLayout) findViewById(R.id.ll_all_manager);

        ll_switch_join_apply = (LinearLayout) findViewById(R.id.ll_switch_join_apply);
        ll_switch_invitation_apply = (LinearLayout) findViewById(R.id.ll_switch_invitation_apply);
        joinFree = (ImageView) findViewById(R.id.iv_switch_join_free);
        joinApply = (ImageView) findViewById(R.id.iv_switch_join_apply);
        invitationFree = (ImageView) findViewById(R.id.iv_switch_invitation_free);
        invitationApply = (ImageView) findViewById(R.id.iv_switch_invitation_apply);

        // refresh must run after every view is found, because it sets visibility and images on
        // them.
        refresh();

    }

    private void refresh() {
        mGroup = service.db_findGourp(mGroupId);
        // The user id string is parsed with Long.valueOf, so it must be numeric here; the lookup
        // returns this user's membership row in the group.
        mGroupMembers = service.db_findMemberListByGroupidandUid(mGroupId, Long.valueOf(SYUserManager.getInstance().getUserId()));

        // Only a manager who is not the owner loses the change-owner and manager-list rows; the
        // owner, and users who are not managers, see both.
        if (isManager() && !isOwner()) {
            ll_change_group_manager.setVisibility(View.GONE);
            ll_all_manager.setVisibility(View.GONE);
        } else {
            ll_change_group_manager.setVisibility(View.VISIBLE);
            ll_all_manager.setVisibility(View.VISIBLE);
        }

        //是否显示该隐藏，通过高度影藏。
        ll_switch_join_apply.post(new Runnable() {
            @Override
            public void run() {
                joinHeight = ll_switch_join_apply.getHeight();
                if (IMChatActivity.isJoinFree) {
                    joinFree.setImageResource(R.drawable.im_group_switch_open);
                } else {
                    joinFree.setImageResource(R.drawable.im_group_switch_close);
                    ll_switch_join_apply.getLayoutParams().height = 0;
                    ll_switch_join_apply.requestLayout();
                }
            }
        });

        // Same measure-then-collapse step for the invitation apply row, keyed on isInvitationFree.
        ll_switch_invitation_apply.post(new Runnable() {
            @Override
            public void run() {
                invitationHeight = ll_switch_invitation_apply.getHeight();
                if (IMChatActivity.isInvitationFree) {
                    invitationFree.setImageResource(R.drawable.im_group_switch_open);
                } else {
                    invitationFree.setImageResource(R.drawable.im_group_switch_close);
                    ll_switch_invitation_apply.getLayoutParams().height = 0;
                    ll_switch_invitation_apply.requestLayout();
                }
            }
        });

        // The apply switches only need their images set; the height of their rows is handled by
        // the posted runnables above.
        if (IMChatActivity.isJoinApply) {
            joinApply.setImageResource(R.drawable.im_group_switch_open);
        } else {
            joinApply.setImageResource(R.drawable.im_group_switch_close);
        }
        if (IMChatActivity.isInvitationApply) {
            invitationApply.setImageResource(R.drawable.im_group_switch_open);
        } else {
            invitationApply.setImageResource(R.drawable.im_group_switch_close);
        }

    }

    /**
     * Starts this screen for the given group; initView reads the id back from the same extra key.
     */
    public static void invoke(Context context, long groupId) {
        Intent intent = new Intent(context, IMGroupManagerActivity.class);
        intent.putExtra(EXTRA_GROUPID, groupId);
        context.startActivity(intent);
    }


    @Override
    public void onClick(View v) {
        // Each switch case changes its flag before calling changeState, so the bitmask that is
        // sent carries the new value.
        switch (v.getId()) {
            case R.id.iv_switch_join_free:
                changeJoinFree();
                changeState();
                break;
            case R.id.iv_switch_join_apply:
                changeJoinApply();
                changeState();
                break;
            case R.id.iv_switch_invitation_free:
                changeInvitationFree();
                changeState();
                break;
            case R.id.iv_switch_invitation_apply:
                changeInvitationApply();
                changeState();
                break;
            case R.id.ll_change_group_manager:
                IMChangeGroupOwnerActivity.invoke(IMGroupManagerActivity.this, mGroupId);
                break;
            case R.id.ll_all_manager:
                IMGroupManagerListActivity.invoke(IMGroupManagerActivity.this, mGroupId);
                break;
            case R.id.btn_group_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Packs the four flags into bits 0 to 3 in this order: join-free, join-apply, invitation-free,
     * invitation-apply. For example, join-free on, join-apply off, invitation-free on and
     * invitation-apply on give 1 | 0 | 4 | 8 = 13. Shift binds tighter than |, so no parentheses
     * are needed.
     */
    private void changeState() {
        int joinFree = IMChatActivity.isJoinFree ? 1 : 0;
        int joinApply = IMChatActivity.isJoinApply ? 1 : 0;
        int invitationFree = IMChatActivity.isInvitationFree ? 1 : 0;
        int invitationApply = IMChatActivity.isInvitationApply ? 1 : 0;
        int state = joinFree | joinApply << 1 | invitationFree << 2 | invitationApply << 3;
        // The group's current silenced value is sent back unchanged with the new state; without a
        // local group record, the chat's value (as IMGroupEstoppelActivity sends it).
        service.changeJoinGroupState(mGroupId, state, mGroup != null ? mGroup.getIsSilenced() : Boolean.valueOf(IMChatActivity.isAllSilenced));
    }

    /**
     * Flips isInvitationApply and its switch image but sends nothing; callers follow it with
     * changeState.
     */
    private void changeInvitationApply() {
        if (IMChatActivity.isInvitationApply) {
            invitationApply.setImageResource(R.drawable.im_group_switch_close);
            IMChatActivity.isInvitationApply = false;
        } else {
            invitationApply.setImageResource(R.drawable.im_group_switch_open);
            IMChatActivity.isInvitationApply = true;
        }
    }

    /**
     * The animation direction is chosen from the flag before it flips: when invitation-free is on,
     * the apply row collapses, otherwise it expands. Turning invitation-free off also turns
     * invitation-apply off, so a hidden apply row is never left switched on.
     */
    private void changeInvitationFree() {
        isHideInvitationView(IMChatActivity.isInvitationFree);
        if (IMChatActivity.isInvitationFree) {
            if (IMChatActivity.isInvitationApply) {
                changeInvitationApply();
            }
            invitationFree.setImageResource(R.drawable.im_group_switch_close);
            IMChatActivity.isInvitationFree = false;
        } else {
            invitationFree.setImageResource(R.drawable.im_group_switch_open);
            IMChatActivity.isInvitationFree = true;
        }
    }


    /**
     * Animates the invitation apply row's height over 300 ms, from invitationHeight down to 0 when
     * hiding and from 0 back up when showing. Each frame writes the layout height and requests a
     * new layout. If invitationHeight is still 0, both directions stay at 0.
     */
    private void isHideInvitationView(boolean isHide) {
        ValueAnimator va = isHide ? ValueAnimator.ofInt(invitationHeight, 0) : ValueAnimator.ofInt(0, invitationHeight);
        if (va != null) {
            va.setDuration(300);
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    int currentValue = (Integer) animator.getAnimatedValue();
                    ll_switch_invitation_apply.getLayoutParams().height = currentValue;
                    ll_switch_invitation_apply.requestLayout();
                }
            });
            va.start();
        }
    }

    /**
     * Flips isJoinApply and its image only; the server update comes from the changeState call that
     * follows.
     */
    private void changeJoinApply() {

        if (IMChatActivity.isJoinApply) {
            joinApply.setImageResource(R.drawable.im_group_switch_close);
            IMChatActivity.isJoinApply = false;
        } else {
            joinApply.setImageResource(R.drawable.im_group_switch_open);
            IMChatActivity.isJoinApply = true;
        }

    }

    /**
     * Same pattern as changeInvitationFree, for the join rows: animate based on the old flag,
     * clear join-apply when join-free is switched off, then flip the flag and image.
     */
    private void changeJoinFree() {

        isHideJoinView(IMChatActivity.isJoinFree);

        if (IMChatActivity.isJoinFree) {
            if (IMChatActivity.isJoinApply) {
                changeJoinApply();
            }
            joinFree.setImageResource(R.drawable.im_group_switch_close);
            IMChatActivity.isJoinFree = false;
        } else {
            joinFree.setImageResource(R.drawable.im_group_switch_open);
            IMChatActivity.isJoinFree = true;
        }

    }


    /**
     * Join counterpart of isHideInvitationView, driven by joinHeight and ll_switch_join_apply.
     */
    private void isHideJoinView(boolean isHide) {
        ValueAnimator va = isHide ? ValueAnimator.ofInt(joinHeight, 0) : ValueAnimator.ofInt(0, joinHeight);
        if (va != null) {
            va.setDuration(300);
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    int currentValue = (Integer) animator.getAnimatedValue();
                    ll_switch_join_apply.getLayoutParams().height = currentValue;
                    ll_switch_join_apply.requestLayout();
                }
            });
            va.start();
        }
    }

    /**
     * 判断该用户是否为群管理员
     */
    private boolean isManager() {
        // Manager ids are stored as one comma-separated string such as "12,34", and a member with
        // id 34 matches because its id is compared as a string. With no group or no id string, the
        // set holds only an empty string, which no member id matches. Without a membership row,
        // the user is never a manager.
        String[] manage_ids;
        if (mGroup != null && mGroup.getManager_ids() != null) {
            manage_ids = mGroup.getManager_ids().split(",");
        } else {
            manage_ids = new String[]{""};
        }
        HashSet manage = new HashSet();
        manage.addAll(Arrays.asList(manage_ids));
        if (mGroupMembers == null) {
            return false;
        }

        if (manage.contains(String.valueOf(mGroupMembers.getMember_id()))) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * 确认当前用户是否为群主
     *
     * @return true 为群主
     */
    private boolean isOwner() {
        // Compares the logged-in user id string with owner_id converted to a string; with no user
        // id, or no local group record, the user is treated as not the owner.
        if (SYUserManager.getInstance().getUserId() != null) {
            if (mGroup == null) {
                return false;
            } else if (SYUserManager.getInstance().getUserId().equals(mGroup.getOwner_id() + "")) {
                return true;//owner;
            } else {
                return false;
            }
        } else {
            return false;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK also closes this screen; any other result is ignored.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    finish();
                }

        }
    }
}
