/*
 * Shows one group's notice and lets the group owner or a manager edit and publish it. refresh
 * loads the group, the current user's member row and the last-modifier data from the local store
 * through the shared service helper, fills the views, and picks the starting mode from whether a
 * notice exists. The save button is both the edit toggle and the publish button. The watcher,
 * onClick, the publish dialog and the exit dialog all read and update isEdit, oldContent and
 * newContent. Both back paths go through showFinishDialog, which asks before leaving only when
 * there are unsaved changes.
 */
package com.veldania.priritor.im.ac;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zensarix.sdk.im.db.module.Group;
import com.zensarix.sdk.im.db.module.GroupMembers;
import com.veldania.priritor.R;
import com.veldania.priritor.im.services.ImserviceHelp;
import com.veldania.priritor.im.util.MyDisplayImageOption;
import com.veldania.priritor.im.util.PhotoUtils;
import com.veldania.priritor.utils.SYUserManager;
import com.veldania.priritor.view.YDYCommenDialog;
import com.veldania.priritor.ydypt.utils.ColorConfigureUtils;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;

public class IMGroupNoticeActivity extends IMBaseActivity implements View.OnClickListener {
    /**
     * Intent extra key for the group id; invoke writes it and refresh reads it back, with 0 when
     * it is absent.
     */
    private static final String MY_GROUP_ID = "group";
    //标题栏
    private ImageButton btn_group_back;
    private TextView title;
    private TextView tv_back;
    private TextView save;
    /**
     * Background shape of the save button, recoloured between gray and colour to show whether the
     * button is active.
     */
    private GradientDrawable gd;
    /**
     * Fill colour for the inactive button, loaded at the start of refresh before the mode setup or
     * the watcher use it.
     */
    private int gray;
    private Long mGroupId;
    private GroupMembers mGroupMembers;
    private Group mGroup;
    private ImageView user_icon;
    private TextView username;
    private TextView user_date;
    private EditText content;
    /**
     * True only while the field is non-empty and differs from oldContent; onClick then publishes
     * instead of entering edit mode, and showFinishDialog asks before leaving.
     */
    private boolean isEdit;
    private int colour = ColorConfigureUtils.BOTTOMTEXTELECTCOLOR;

    public ImserviceHelp service = ImserviceHelp.getInstance();
    /**
     * Latest changed text recorded by the watcher; this is the text sent when publishing is
     * confirmed.
     */
    private String newContent = "";
    /**
     * Last loaded or published notice text, the baseline the watcher compares against.
     */
    private String oldContent = "";
    /**
     * Filled from the group's temp field in refresh; all three stay empty when that field is null.
     */
    private String modifyId = "";
    private String modifyDate = "";
    private String modifyAvatar = "";
    private RelativeLayout rv_modify_member;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView ends by calling refresh, so the views are found before refresh fills them;
        // initListener runs afterwards, so the watcher does not fire on the initial setText of the
        // notice.
        setContentView(R.layout.activity_im_notice);
        initView();
        initListener();
    }

    private void initListener() {
        btn_group_back.setOnClickListener(this);
        save.setOnClickListener(this);
        content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: with oldContent "A", typing to "AB" enables the button and stores "AB",
                // and deleting back to "A" disables it again. Clearing the field also disables it,
                // so an empty notice can't be published.
                String qq = s.toString();
                if (qq.length() == 0) {
                    save.setTextColor(getResources().getColor(R.color.gray_808080));
                    gd.setColor(gray);
                    save.setEnabled(false);
                    isEdit = false;
                } else {
                    // Text equal to the baseline counts as unchanged. newContent then keeps its
                    // earlier value, but it is not sent because publishing needs isEdit.
                    if (oldContent == null || !oldContent.equals(qq)) {
                        isEdit = true;
                        save.setEnabled(true);
                        save.setTextColor(getResources().getColor(R.color.white));
                        gd.setColor(colour);
                        newContent = qq;
                    } else {
                        save.setTextColor(getResources().getColor(R.color.gray_808080));
                        gd.setColor(gray);
                        save.setEnabled(false);
                        isEdit = false;
                    }

                }
            }
        });
    }

    /**
     * Finds the title-bar and notice views, hides the text back label, applies the configured
     * title-bar colours, then loads the data through refresh.
     */
    private void initView() {
        btn_group_back = findView(R.id.btn_group_back);
        tv_back = findView(R.id.tv_group_back);
        tv_back.setVisibility(View.GONE);

        title = (TextView) findViewById(R.id.title_group_name);
        title.setText("群公告");
        titleBarBgColorConfigure(R.id.rl_layout);
        titleBarTextColorConfigure(title);
        save = findView(R.id.title_group_save);
        // The cast requires the button background to be a GradientDrawable; later code recolours
        // this same instance.
        gd = (GradientDrawable) save.getBackground();
        user_icon = findView(R.id.iv_notice_head);
        username = findView(R.id.tv_notice_username);
        user_date = findView(R.id.tv_notice_date);
        content = findView(R.id.tv_notice_content);
        rv_modify_member = findView(R.id.rv_modify_member);
        refresh();
    }

    private void refresh() {
        gray = getResources().getColor(R.color.circle_activity_secret_card_divider);
        mGroupId = getIntent().getLongExtra(MY_GROUP_ID, 0);
        mGroup = service.db_findGourp(mGroupId);

        //group_temp：修改人id,修改时间戳,修改人头像
        mGroupMembers = service.db_findMemberListByGroupidandUid(mGroup.getGroup_id(), Long.valueOf(SYUserManager.getInstance().getUserId()));
        if (mGroup.getGroup_temp() != null) {
            // The temp value is split on commas into id, timestamp and avatar. A missing avatar
            // part makes results[2] throw, which the try block catches, leaving modifyAvatar
            // empty.
            String results[] = mGroup.getGroup_temp().split(",");
            modifyId = results[0];//修改人id
            modifyDate = getDate(results[1]);//修改时间
            try {
                modifyAvatar = results[2];//修改人头像
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        GroupMembers memberModify = null;
        // An empty modifier id skips the member lookup, so memberModify stays null and the
        // modifier row is hidden.
        if (modifyId != null && !"".equals(modifyId))
            memberModify = service.db_findMemberListByGroupidandUid(mGroupId, Long.valueOf(modifyId));
        // The modifier row is shown only when the last modifier is still found as a member.
        // The notice text is loaded either way.
        if (memberModify != null) {
            user_date.setText(modifyDate);//更新时间
            username.setText(memberModify.getNick_name());//用户
            // Prefers the avatar stored with the notice and falls back to the modifier's current
            // member avatar.
            if (!TextUtils.isEmpty(modifyAvatar)) {
                PhotoUtils.showCard(PhotoUtils.UriType.HTTP, modifyAvatar, user_icon, MyDisplayImageOption.options);//头像
            } else {
                PhotoUtils.showCard(PhotoUtils.UriType.HTTP, memberModify.getMember_avatar(), user_icon, MyDisplayImageOption.options);//头像
            }
            rv_modify_member.setVisibility(View.VISIBLE);
        } else {
            rv_modify_member.setVisibility(View.GONE);
        }
        if (mGroup.getGroup_notice() != null) content.setText(mGroup.getGroup_notice());
        // oldContent is the baseline the TextWatcher compares against. Empty means no notice, so
        // the field starts editable with the keyboard shown for the owner or a manager. Otherwise
        // it starts read-only behind "编辑".
        oldContent = content.getText().toString();
        if ("".equals(oldContent)) {
            save.setText("完成");
            save.setTextColor(getResources().getColor(R.color.gray_808080));
            save.setEnabled(false);
            gd.setColor(gray);
            // Other members keep the field disabled, and with the save button hidden below they
            // can only read the notice.
            content.setEnabled(isOwner() || isManager());
            if (isOwner() || isManager()) showKeyboard();
        } else {
            // With an existing notice the button is enabled while isEdit is false, so the first
            // tap enters edit mode rather than publishing.
            save.setText("编辑");
            save.setTextColor(getResources().getColor(R.color.white));
            gd.setColor(colour);
            save.setEnabled(true);
            content.setEnabled(false);
        }
        if (isOwner() || isManager()) {
            save.setVisibility(View.VISIBLE);   //只有群主和管理员可编辑
        } else save.setVisibility(View.GONE);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_group_back:
                showFinishDialog();
                break;
            case R.id.title_group_save:
                // isEdit means the text differs from the baseline, so the tap asks to publish.
                // Otherwise the tap unlocks the field and disables the button until the watcher
                // sees a change.
                if(isEdit){
                    complete();
                }else {
                    content.setEnabled(true);
                    save.setText("完成");
                    save.setTextColor(getResources().getColor(R.color.gray_808080));
                    save.setEnabled(false);
                    gd.setColor(gray);
                    // The button is enabled here only while the field still holds oldContent, so
                    // its length is a valid cursor position at the end of the text.
                    content.setSelection(oldContent.length());
                    showKeyboard();
                }
                break;
        }
    }
    YDYCommenDialog dialog;
    /**
     * Any open dialog is dismissed first so the shared dialog field tracks only one. Confirming
     * returns to read-only mode, moves the baseline to the new text, sends it through the service
     * and closes the screen. Cancelling keeps edit mode and isEdit as they are.
     */
    private void complete() {
        if (dialog!= null) {
            dialog.dismiss();
        }

        dialog = new YDYCommenDialog(this, R.layout.ydy_tips_dialog, null);
        dialog.show();
        TextView tv_finish_title = (TextView) dialog.findView(R.id.im_dialog_title);
        Button tv_finish_cancel = (Button) dialog.findView(R.id.im_dialog_cancel);
        Button tv_finish_ok = (Button) dialog.findView(R.id.im_dialog_ok);

        tv_finish_title.setText("是否发布该公告？");
        tv_finish_cancel.setText("取消");
        tv_finish_ok.setText("确定");
        tv_finish_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_finish_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                content.setEnabled(false);
                save.setText("编辑");
                save.setTextColor(getResources().getColor(R.color.white));
                save.setEnabled(true);
                gd.setColor(colour);
                isEdit =false;
                oldContent = newContent;
                service.updataGroupNotice(mGroupId, newContent);

                dialog.dismiss();
                finishAnimation(IMGroupNoticeActivity.this);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so hardware back takes the same unsaved-changes path as the
        // title-bar back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showFinishDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * When isEdit is true it asks whether to leave: "继续编辑" only dismisses and keeps the text, and
     * "退出" discards it and closes. Without changes it closes at once. Both closing paths hide the
     * keyboard.
     */
    private void showFinishDialog() {
        if (isEdit) {
            if (dialog!= null) {
                dialog.dismiss();
            }
            dialog = new YDYCommenDialog(this, R.layout.ydy_tips_dialog, null);
            dialog.show();

            TextView tv_finish_title = (TextView) dialog.findView(R.id.im_dialog_title);
            Button tv_finish_cancel = (Button) dialog.findView(R.id.im_dialog_cancel);
            Button tv_finish_ok = (Button) dialog.findView(R.id.im_dialog_ok);

            tv_finish_title.setText("退出本次编辑？");
            tv_finish_cancel.setText("继续编辑");
            tv_finish_ok.setText("退出");
            tv_finish_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            tv_finish_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    finishAnimation(IMGroupNoticeActivity.this);
                    hideKeyboard();
                }
            });
        } else {
            finishAnimation(IMGroupNoticeActivity.this);
            hideKeyboard();
        }
    }
    /**
     * Parses the string as epoch milliseconds and formats it as yyyy-MM-dd HH:mm in the default
     * time zone; a non-numeric string throws NumberFormatException.
     */
    private String getDate(String timeStamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long lcc = Long.parseLong(timeStamp);
        return sdf.format(new Date(lcc));
    }
    /**
     * 判断当前用户是否是群主
     *
     * @return 如果是群主, 返回true
     */
    private boolean isOwner() {
        // Compares the user id string with the owner id turned into text, and returns false when
        // the user id or the group is null.
        return SYUserManager.getInstance().getUserId() != null && mGroup != null
                && (SYUserManager.getInstance().getUserId().equals(mGroup.getOwner_id() + ""));
    }

    /**
     * Splits the comma-separated manager list and looks up the current user's member id as a
     * string. For example, managers "3,7" and member id 7 give true. A null list becomes a set
     * holding only "", and a missing member row gives false.
     */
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

    private void hideKeyboard(){
        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(content.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Delays 100 ms on the decor view so the request runs later on the UI thread, after the
     * current setup. Focus is requested first because showSoftInput works on the focused view.
     */
    private void showKeyboard(){
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (inputManager != null) {
                    content.requestFocus();
                    inputManager.showSoftInput(content, 0);
                }
            }
        }, 100);
    }

    /**
     * Starts the notice screen for one group; the id travels under MY_GROUP_ID.
     */
    public static void invoke(Context context, long groupId){
        Intent intent = new Intent(context, IMGroupNoticeActivity.class);
        intent.putExtra(MY_GROUP_ID, groupId);
        context.startActivity(intent);
    }
}
