/*
 * Shows one request to join a group, passed in as a serialized JoinGroupApply, and lets the user
 * approve it. The reason text comes from the request itself. The applicant's id, name and avatar
 * are looked up in the local database by request id. Each onResume, the nickname is shown using
 * the contact's comment name when one is set. Confirm sends an approval request tagged with
 * MY_REQ_ID; the matching response refreshes the group and closes the screen. A request that was
 * already handled arrives with a flag that disables Confirm.
 */
package com.veldania.priritor.im.ac;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zensarix.sdk.im.db.module.ApplyGroupMembers;
import com.zensarix.sdk.im.db.module.Contact;
import com.zensarix.sdk.im.db.module.JoinGroupApply;
import com.veldania.priritor.R;
import com.veldania.priritor.im.net.ImGroupApplyDetailsReq;
import com.veldania.priritor.im.services.ImserviceHelp;
import com.veldania.priritor.im.util.IMIntentUtil;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.ydypt.utils.ColorConfigureUtils;

import java.util.List;

public class IMGroupApplyDetailsActivity extends IMBaseActivity implements View.OnClickListener{

    private TextView reason;
    private ImageView icon;
    private TextView nickname;
    private ImageView btn_back;
    private DisplayImageOptions optHeadImg;
    private JoinGroupApply model;
    private TextView title;
    private int gray;
    private long req_id;
    private TextView confirm ;
    private String uid;
    private String name;
    private String avatar;
    /**
     * Tags the approval request so onHttpResponse can tell its reply apart from other replies.
     */
    public static final int MY_REQ_ID = 1200002;
    private boolean isDeal;
    private RelativeLayout rl_invited;
    private ImageLoader imgloader;
    /**
     * The key ends in a space; invoke and getIntentData both use this constant, so they still
     * match.
     */
    private static final String EXTRA_BEAN = "EXTRA_BEAN ";
    private String desc;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_group_apply_details);
        initView();
        initListener();
    }

    private void initListener() {
        btn_back.setOnClickListener(this);
        confirm.setOnClickListener(this);
    }

    private void initView() {
        btn_back = (ImageView) findView(R.id.btn_group_back);
        title = (TextView) findViewById(R.id.title_group_name);
        title.setText("申请详情");
        titleBarBgColorConfigure(R.id.rl_layout);
        titleBarTextColorConfigure(title);
        confirm = (TextView) findViewById(R.id.tv_im_apply_details_confirm);
        ((GradientDrawable) confirm.getBackground()).setColor(ColorConfigureUtils.BOTTOMTEXTELECTCOLOR);
        gray = getResources().getColor(R.color.circle_activity_secret_card_divider);
        icon = (ImageView) findViewById(R.id.head_photo_imageview1);
        nickname = (TextView) findViewById(R.id.username_tv1);
        reason = (TextView) findViewById(R.id.tv_im_apply_details_reason);
        rl_invited = (RelativeLayout) findViewById(R.id.rl_invited);
        rl_invited.setOnClickListener(this);
        // 准备imageloader
        imgloader = ImageLoader.getInstance();
        optHeadImg = new DisplayImageOptions.Builder().cacheOnDisk(true)
                .cacheInMemory(true).displayer(new RoundedBitmapDisplayer(10))
                .showImageForEmptyUri(R.drawable.default_head)
                .showImageOnLoading(R.drawable.default_head)
                .showImageOnFail(R.drawable.default_head).build();
        // Called last because it writes into the confirm button, reason text, avatar view and
        // image loader set up above.
        getIntentData();

    }

    private void getIntentData() {
        model = (JoinGroupApply) getIntent().getSerializableExtra(EXTRA_BEAN);//获取跳转过来的intent里的结构体
        isDeal = getIntent().getBooleanExtra("isdeal", false);
        // A handled request shows a grey, disabled "已通过" button, so it cannot be approved twice.
        if(isDeal){//如果已经处理，按钮置灰
            ((GradientDrawable) confirm.getBackground()).setColor(gray);
            confirm.setEnabled(false);
            confirm.setText("已通过");
        }
        req_id = model.getReqId();
        desc = model.getText();
        reason.setText(desc);
        // Only the first applicant found is used. If none is found, uid and name stay null and the
        // avatar view keeps its layout image.
        List<ApplyGroupMembers> applyGroupMemberses = service.db_applyMembersById(req_id);//通过申请id取得申请成员
        if (applyGroupMemberses.size() != 0) {
            ApplyGroupMembers model = applyGroupMemberses.get(0);
            uid = String.valueOf(model.getUid());
            name = model.getNick_name();
            avatar = model.getAvatar();
            imgloader.displayImage(avatar, icon, optHeadImg);
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so a comment name changed on the profile screen
        // shows up when the user comes back.
        refresh();
    }

    /**
     * 刷新昵称
     */
    private void refresh() {
        try {
            // When uid is null, Long.valueOf throws, and the catch below falls back to the
            // applicant's nickname.
            Contact contact = service.db_getContactById(Long.valueOf(uid));
            if (contact != null && !TextUtils.isEmpty(contact.getComment_name())) {
                nickname.setText(contact.getComment_name());
            } else {
                nickname.setText(name);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            nickname.setText(name);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_group_back:
                finish();
                break;
            case R.id.tv_im_apply_details_confirm:
                confirm();
                break;
            case R.id.rl_invited:
                try {
                    // Wrapped in try because uid may be null, and parsing it would then throw.
                    ImserviceHelp.getInstance().getMemberDetail(9, model.getGroup_id(), Long.valueOf(uid));
                    IMIntentUtil.gotoIMFriendInfo(mContext, Long.valueOf(uid), model.getGroup_id(), 2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void confirm() {
        ImGroupApplyDetailsReq imGroupApplyDetailsReq = new ImGroupApplyDetailsReq(MY_REQ_ID, this);
        // String concatenation turns the request id and the flag into the string form that
        // setParams takes.
        imGroupApplyDetailsReq.setParams(req_id+"", uid, 1+"");//同意入群申请
        mMainHttp.doRequest(imGroupApplyDetailsReq);
    }

    public ImserviceHelp service = ImserviceHelp.getInstance();

    public static void invoke(Context ac, JoinGroupApply joinGroupApply, boolean b) {

        Intent intent = new Intent(ac, IMGroupApplyDetailsActivity.class);
        intent.putExtra(EXTRA_BEAN , joinGroupApply);
        intent.putExtra("isdeal", b);
        ac.startActivity(intent);
    }

    @Override
    public void onHttpError(IRequest request) {
        super.onHttpError(request);
    }

    @Override
    public void onHttpResponse(IRequest request) {
        super.onHttpResponse(request);
        // The response is matched by the id it was created with in confirm.
        int requestId = request.getmId();
        switch (requestId){
            case MY_REQ_ID:
                // Only a reply to the approve request closes the screen. Errors leave it open.
                // the group with the request handled comes again from the IM server
                service.db_updateGroup(model.getGroup_id());
                finishAnimation(this);
                break;
        }
    }
}
