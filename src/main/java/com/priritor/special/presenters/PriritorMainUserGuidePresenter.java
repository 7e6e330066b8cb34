/*
 * Runs the main screen's one-time guide: a FlowState becomes a queue of step codes, and a Handler
 * shows or runs one step per message. Each guide dialog's dismiss listener posts the next message,
 * so steps run strictly one after another. A separate path starts at onResume: a safety-check
 * request returns whether a password and a phone number are set, and checkShowSetDialog decides
 * whether to show the set-password/bind-phone dialog. That decision rests on SYSharedPreferences
 * keys: a permanent "don't show" flag, the last shown time (at most once per calendar day) and a
 * first-record time (within 8 days).
 */
package com.priritor.special.presenters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.priritor.business.activity.BusinessCommunityActivity;
import com.priritor.special.models.FlowState;
import com.priritor.special.net.PriritorLaXinLoginIMRequest;
import com.priritor.special.net.PriritorMainCheckUserSafeRequest;
import com.veldania.priritor.R;
import com.veldania.priritor.activeshow.activity.InCommunityActivity;
import com.veldania.priritor.circle.ui.UIHelper;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.IntentUtil;
import com.veldania.priritor.utils.MyImageLoader;
import com.veldania.priritor.utils.SYSharedPreferences;
import com.veldania.priritor.utils.SYUserManager;
import com.veldania.priritor.utils.VeldaNiaActivityMgr;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 主界面引导流程
 */
public class PriritorMainUserGuidePresenter implements IVolleyResponse {

	/**
	 * Step codes stored in mShowTask and dispatched by mHandler; their run order is the order
	 * setShowInfo adds them, not their numeric value.
	 */
	public static final int JUMP_TO_COMMUNITY_PAY = 4;
	public static final int JUMP_TO_COMMUNITY = 5;
	public static final int CREATE_USER = 3;
	public static final int INVITED = 1;
	public static final int ADD_COMMUNITY = 2;

	public static final String TAG = "UserGuidePresenter";
	private Activity mActivity;
	private FlowState mFlowState;
	/**
	 * Static, so every presenter instance shares one queue and each setShowInfo call replaces it;
	 * the dialogs' link handlers clear it to stop the remaining steps.
	 */
	private static ArrayList<Integer> mShowTask;
	private SetDialog mSetDialog;// 设置密码及绑定手机号弹窗

	/**
	 * Each message, whatever its what value, pops and runs one queued step; an empty or
	 * never-built queue makes the message a no-op, which is how the chain ends.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if ((mShowTask == null) || mShowTask.isEmpty()) {
				return;
			}

			// remove(0) makes the queue first-in first-out. The two jump steps open another screen
			// and post no message, so any step queued after them would wait until something else
			// posts.
			switch (mShowTask.remove(0)) {
			case INVITED:
				showInvitedDialog(INVITED);
				break;

			case ADD_COMMUNITY:
				showInvitedDialog(ADD_COMMUNITY);
				break;

			case CREATE_USER:
				// Written when the create-user step runs, before its dialog appears.
				PriritorMainUserGuidePresenter.sysp.putBoolean("first_msg_login_flag", false);
				showCreateDialog();
				break;

			case JUMP_TO_COMMUNITY_PAY:
				UIHelper.goBusinessHome(mActivity, mFlowState.getCommunity_Alias(), "");
				break;

			case JUMP_TO_COMMUNITY:
				BusinessCommunityActivity.invoke(mActivity, "", "", "", mFlowState.getCommunity_Alias(), mFlowState
						.getCoin_name(), mFlowState.getCoin_num(), "1", null,"","");
				break;
			}

		}

	};
	private InvitedDialog mInvitedDialog;
	private CreateDialog mCreateDialog;
	/**
	 * 0 means not set and 1 means set, per the safety-check response; SetDialog.setData picks its
	 * text from this pair.
	 */
	private int mIsSetPwd;
	private int mIsBindMobile;

	/**
	 * Options for the user icons: a gray placeholder for an empty URL, a failed load and while
	 * loading, memory and disk caching, RGB_565 bitmaps and corners rounded with radius 150.
	 */
	private final DisplayImageOptions mBuild;

	private int mColor = Color.parseColor("#2C67D9");
	private boolean havePsw;
	/**
	 * Static and set lazily, here or in reInitAllSet, so static methods can use it before any
	 * presenter exists.
	 */
	private static SYSharedPreferences sysp;
	private static ThreadLocal<SimpleDateFormat> DateLocal = new ThreadLocal<>();
	/**
	 * Request ids passed to the request objects; onHttpResponse switches on request.getmId() to
	 * tell responses apart.
	 */
	private static final int REQ_CHECK_USER_SAFETY = 42001;
	private static final int REQ_SET_PW_IM = 42002;
	
	private PriritorMainUserGuidePresenter(Activity act) {
		this.mActivity = act;
		mBuild = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.icon_shape_user_headr_gray)
		.showImageOnFail(R.drawable.icon_shape_user_headr_gray)
		.showImageOnLoading(R.drawable.icon_shape_user_headr_gray)
		.cacheInMemory(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.cacheOnDisk(true)
		.displayer(new RoundedBitmapDisplayer(150))
		.build();
		
		if(sysp==null)
			sysp = SYSharedPreferences.getInstance();
		
		
	}
	
	/**
	 * Hands the URL to IntentUtil.gotoWebWithMapParams with the "interactWeb" key and an empty
	 * parameter map.
	 */
	private static void invokeToWeb(Context context,String url){
		Map<String, String> params = new HashMap<String, String>();
        IntentUtil.gotoWebWithMapParams(context, url,
                "interactWeb", params);
	}
	
	/**
	 * create new instance
	 * 
	 * @return
	 */
	public static PriritorMainUserGuidePresenter newInstance() {
		// Returns null when VeldaNiaActivityMgr tracks no activity, so callers must check the
		// result. The dialogs attach to the last tracked activity.
		PriritorMainUserGuidePresenter presenter = null;
		if ((VeldaNiaActivityMgr.getInstance().acys != null) && !VeldaNiaActivityMgr.getInstance().acys.isEmpty()) {
			Activity activity = VeldaNiaActivityMgr.getInstance().getLastActivity();
			if (activity != null) {
				presenter = new PriritorMainUserGuidePresenter(activity);
			} else {
				presenter = null;
			}
		}
		return presenter;
	}

	/**
	 * 初始化所有设置
	 */
	public static void reInitAllSet(){
		// Clears the "don't show" flag and both times. With the first time at 0,
		// checkShowSetDialog shows nothing until setShowInfo records a create-user time again.
		if(sysp == null) sysp=  SYSharedPreferences.getInstance();
		sysp.putBoolean("action_show_set_password_phone", false);
		sysp.putLong("action_show_set_password_phone_last_time", 0L);
		sysp.putLong("action_show_set_password_phone_first_time", 0L);
		
	}
	
	/**
	 * set show info
	 * 
	 * @param flow
	 */
	public void setShowInfo(FlowState flow) {
		// Must run before any guide dialog, because the dialogs and jump steps read mFlowState.
		// Example: friend, BBS and create-user all "success" with type "free" gives the queue [1,
		// 2, 3, 5].
		mFlowState = flow;
		havePsw = mFlowState.isHavePsw();
		mShowTask = new ArrayList<Integer>();
		if ("success".equals(mFlowState.getAlreadyAddFriend())) {
			mShowTask.add(INVITED);
		}
		if ("success".equals(mFlowState.getAlreadyAddBBS())) {
			mShowTask.add(ADD_COMMUNITY);
		}
		
		if ("success".equals(mFlowState.getAlreadyCreateUser())) {
			mShowTask.add(CREATE_USER);
			// Seeding both times with the same moment means isNewDay is false today, so the set
			// dialog can appear on a later day at the earliest, and within 8 days of this moment.
			long nowTime = System.currentTimeMillis();
			sysp.putLong("action_show_set_password_phone_first_time", nowTime);
			sysp.putLong("action_show_set_password_phone_last_time", nowTime);
		}

		// A joined free community queues the plain jump. A pay community queues the pay jump only
		// when the BBS step did not report "success".
		if ("success".equals(mFlowState.getAlreadyAddBBS())) {
			if ("free".equals(mFlowState.getCommunityType())) {
				mShowTask.add(JUMP_TO_COMMUNITY);
			}
		} else {
			if ("pay".equals(mFlowState.getCommunityType())) {
				mShowTask.add(JUMP_TO_COMMUNITY_PAY);
			}
		}

		 // Posted, not called directly, so the first step runs later on the handler's thread,
		 // after this method returns.
		 mHandler.sendEmptyMessage(0);
	}
	
	/**
	 * One dialog instance serves both the invitation and community steps; type picks which text
	 * and icon are filled in.
	 */
	public void showInvitedDialog(int type) {
		if (mInvitedDialog == null) {
			mInvitedDialog = new InvitedDialog(mActivity);
			mInvitedDialog.setCanceledOnTouchOutside(false);
		}
		// Must come before the data setters: the views are looked up in the dialog's onCreate,
		// which show() triggers the first time.
		mInvitedDialog.show();

		if (type == INVITED) {
			mInvitedDialog.setDataPeople(mFlowState.getInvited_Name(),mFlowState.getInvited_Icon());
		} else {
			mInvitedDialog.setDataCommunity(mFlowState.getCommunity_Name(),mFlowState.getCommunity_Icon());
		}
		// Replaces any earlier listener, so each dismissal posts exactly one message to advance
		// the queue.
		mInvitedDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				mHandler.sendEmptyMessage(0);
			}
		});
	}
	
	/**
	 * Once the permanent flag is set, no further safety checks are requested; until then, every
	 * resume requests one.
	 */
	public void onResume(){
		if(!sysp.getBoolean("action_show_set_password_phone", false)){
			// 请求用户安全信息
			checkUserSafeRequest();
		}
	}
	
	/**
	 * 请求用户安全信息
	 */
	private void checkUserSafeRequest(){
		// The response arrives in onHttpResponse under REQ_CHECK_USER_SAFETY.
		PriritorMainCheckUserSafeRequest request = new PriritorMainCheckUserSafeRequest(REQ_CHECK_USER_SAFETY, this);
		request.setParams();
		CMainHttp.getInstance().doRequest(request);
	}
	
	public void showCreateDialog() {
		if (mCreateDialog == null) {
			mCreateDialog = new CreateDialog(mActivity);
			mCreateDialog.setCanceledOnTouchOutside(false);
		}
		mCreateDialog.show();
		// Filled after show() for the same reason as the invited dialog: its views exist only
		// after onCreate.
		mCreateDialog.setData(SYUserManager.getInstance().getUserName(),SYUserManager.getInstance().getImage());
		mCreateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				mHandler.sendEmptyMessage(0);
			}
		});
		requestSetPasswordWordIM();
	}
	
	/**
	 * 请求密信
	 */
	private void requestSetPasswordWordIM(){
		PriritorLaXinLoginIMRequest request = new PriritorLaXinLoginIMRequest(REQ_SET_PW_IM, this);
		request.setParams();
		CMainHttp.getInstance().doRequest(request);
	}


	/**
	 * Issues a plain load with InCommunityActivity's options and no listener, then displays the
	 * same URL into the view with the rounded options.
	 */
	public void showPicture(ImageView v, String imgUrl) {
		ImageLoader.getInstance().loadImage(imgUrl, InCommunityActivity.options, null);
		MyImageLoader.imageLoader.displayImage(imgUrl, v, mBuild);
	}

	/**
	 * Dialog for the invitation and community-membership steps; its only button dismisses it,
	 * which advances the guide queue.
	 */
	public class InvitedDialog extends Dialog implements View.OnClickListener {
		private Context mContext;
		private ImageView iv_user_icon;
		private TextView tv_title;
		private TextView tv_cancel;

		public InvitedDialog(Context context) {
			super(context, R.style.common_dialog_style);
			mContext = context;
		}

		public void setDataPeople(String name,String icon) {
			String content = "您已成功通过 <font color='#2C67D9'>" + name + "</font> 邀请建立生态链，同时已互为聊天IM服务好友";
			tv_title.setText(Html.fromHtml(content));
			showPicture(iv_user_icon, icon);
		}

		public void setDataCommunity(String name,String icon) {
			String content = "您已被邀请成为 <font color='#2C67D9'>\"" + name + "\"</font> 会员，请到\"社群\"服务中查看";
			tv_title.setText(Html.fromHtml(content));
			showPicture(iv_user_icon, icon);
		}
		
		public void setRewardData(String name,String icon,String jb,int amount) {
			String content = "您已成功加入 <font color='#2C67D9'>" + name+"社群" +  "</font>\n" +
					"<font color='#2C67D9'>" + amount+jb +  "</font> 奖励金已入账"; 
					
			tv_title.setText(Html.fromHtml(content));
			showPicture(iv_user_icon, icon);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Views are bound here, so setDataPeople, setDataCommunity and setRewardData work only
			// after the first show().
			setContentView(R.layout.priritor_main_user_guide_invited_dialog);

			iv_user_icon = findView(R.id.iv_user_icon);
			tv_title = findView(R.id.tv_title);
			tv_cancel = findView(R.id.tv_cancel);
			tv_cancel.setOnClickListener(this);
		}

		public <T extends View> T findView(int id) {
			return (T) findViewById(id);
		}

		@Override
		public void onClick(View v) {
			dismiss();
		}
	}

	/**
	 * Dialog for the create-user step; its text offers links whose targets depend on whether the
	 * flow reported a password.
	 */
	public class CreateDialog extends Dialog implements View.OnClickListener {
		private Context mContext;
		private ImageView iv_user_icon;
		private TextView tv_user_id;
		private TextView tv_content_0;
		private TextView tv_content_1;
		private TextView tv_content_2;
		private TextView tv_cancel;
		
		public static final String CONTENT_0_1 = "这是您默认账号，为了您账号安全";
		public static final String CONTENT_0_2 = "请【绑定手机号】";
		public static final String CONTENT_0_3 = "如您已有账号请【切换账号】";
		
		public static final String CONTENT_1_1 = "这是您默认账号。为了";
		public static final String CONTENT_1_2 = "您账号安全，请尽快";
		public static final String CONTENT_1_3 = "【设置密码】及【绑定手机号】";
		
		/**
		 * Each link clears the shared queue before dismissing. The dismiss listener's message then
		 * finds the queue empty, so no later step, such as a community jump, runs over the opened
		 * page.
		 */
		private ClickableSpanNoUnderLine mClickableSpanMoblie = new ClickableSpanNoUnderLine() {

			@Override
			public void onClick(View widget) {
				invokeToWeb(mContext,UrlConfig.getCommonRegister()+"SecurityCenter/BuildMobile");
				mShowTask.clear();
				dismiss();				
			}
		};
		
		
		private ClickableSpanNoUnderLine mClickableSpanLogin = new ClickableSpanNoUnderLine() {

			@Override
			public void onClick(View widget) {
				IntentUtil.gotoLogin(mContext);
				mShowTask.clear();
				dismiss();				
			}
		};
		
		private ClickableSpanNoUnderLine mClickableSpanPwd = new ClickableSpanNoUnderLine() {
			@Override
			public void onClick(View widget) {
				invokeToWeb(mContext,UrlConfig.getCommonRegister()+"SecurityCenter/setPassword");
				mShowTask.clear();
				dismiss();				
			}
		};
		
		public CreateDialog(Context context) {
			super(context, R.style.common_dialog_style);
			mContext = context;
		}
		
		@Override
		protected void onCreate( Bundle savedInstanceState) {
			super.onCreate( savedInstanceState);
			setContentView(R.layout.priritor_main_user_guide_create_dialog);
			iv_user_icon = findView(R.id.iv_user_icon);
			tv_user_id = findView(R.id.tv_user_id);
			tv_content_0 = findView(R.id.tv_content_0);
			tv_content_1 = findView(R.id.tv_content_1);
			tv_content_2 = findView(R.id.tv_content_2);
			tv_cancel = findView(R.id.tv_cancel);
			tv_cancel.setOnClickListener(this);
			// With a password, only binding a phone and switching account are offered; without
			// one, one line links both setting a password and binding a phone.
			if(havePsw){
				tv_content_0.setText(CONTENT_0_1);
				// Indices follow the characters of the string: in "请【绑定手机号】", 1..8 covers
				// "【绑定手机号】"; in CONTENT_0_3, 7..13 covers "【切换账号】". Editing a string requires
				// editing its indices.
				setContentText(tv_content_1,CONTENT_0_2,1,8,mClickableSpanMoblie);
				setContentText(tv_content_2,CONTENT_0_3,7,13,mClickableSpanLogin);
			}else{
				tv_content_0.setText(CONTENT_1_1);
				tv_content_1.setText(CONTENT_1_2);
				SpannableStringBuilder style = new SpannableStringBuilder();
				style.append(CONTENT_1_3);
				// In CONTENT_1_3, 0..6 is "【设置密码】" and 7..14 is "【绑定手机号】", ending at the string's
				// length of 14; an end beyond the length makes setSpan throw
				// IndexOutOfBoundsException.
				style.setSpan(mClickableSpanPwd, 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				style.setSpan(mClickableSpanMoblie, 7, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				tv_content_2.setMovementMethod(LinkMovementMethod.getInstance());
		        tv_content_2.setText(style);
			}
			
		}
		
		public <T extends View> T findView(int id) {
			return (T) findViewById(id);
		}
		
		/**
		 * LinkMovementMethod is what makes a TextView pass taps to its ClickableSpans; without it
		 * the colored text would not respond.
		 */
		private void setContentText(TextView tv_view , String originalText, int start, int end, ClickableSpan span){
			SpannableStringBuilder style = new SpannableStringBuilder();
			style.append(originalText);
			style.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv_view.setMovementMethod(LinkMovementMethod.getInstance());
			tv_view.setText(style);
		}
		
		public void setData(String userId,String icon) {
			tv_user_id.setText(userId + "");
			showPicture(iv_user_icon, icon);
		}
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_cancel:
				dismiss();
				break;
			}			
		}
		
	}
	
	/**
	 * 可点击的无下划线的
	 *
	 */
	public class ClickableSpanNoUnderLine extends ClickableSpan{

		/**
		 * Empty default; each link overrides onClick. Instances are inner objects, so they reach
		 * the presenter's mColor.
		 */
		@Override
		public void onClick(@NonNull View widget) {
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// Draws link text in mColor (#2C67D9) with no underline, matching the font color in
			// the HTML strings.
			ds.setColor(mColor);
			ds.setUnderlineText(false);
		}
		
	}
	
	/**
	 * Dialog urging the user to set a password and/or bind a phone; shown from checkShowSetDialog,
	 * independent of the guide queue.
	 */
	public class SetDialog extends Dialog implements View.OnClickListener {

		public static final String CONTENT_ALL = "【设置密码】及【绑定手机号】";
		public static final String CONTENT_MOBILE = "处置：【绑定手机号】";
		public static final String CONTENT_PWD = "处置：【设置密码】";
		private Context mContext;
		private TextView tv_content_1;
		private TextView tv_content_2;
		private TextView tv_content_3;
		private TextView tv_cancel;
		private CheckBox cb_not_show_again;
		
		private ClickableSpanNoUnderLine mClickableSpanMobile = new ClickableSpanNoUnderLine() {

			@Override
			public void onClick(View widget) {
				invokeToWeb(mContext,UrlConfig.getCommonRegister()+"SecurityCenter/BuildMobile");
				// The queue may still be null here, since this dialog can appear through onResume
				// without setShowInfo ever running.
				if (mShowTask != null) mShowTask.clear();
				dismiss();				
			}
		};
		
		private ClickableSpanNoUnderLine mClickableSpanPwd = new ClickableSpanNoUnderLine() {

			@Override
			public void onClick(View widget) {
				invokeToWeb(mContext,UrlConfig.getCommonRegister()+"SecurityCenter/setPassword");
				if (mShowTask != null) mShowTask.clear();
				dismiss();				
			}
		};
		

		public SetDialog(Context context) {
			super(context, R.style.common_dialog_style);
			mContext = context;
		}

		//isSetPwd -是否设置密码  isBindMobile-是否绑定手机号
		public void setData() {
			// The three branches cover every pair with at least one 0; both 1 never reaches here,
			// because onHttpResponse returns early. Both missing shows both links on the third
			// line; one missing puts a single link on the second line and hides the third.
			if(mIsSetPwd == 0 && mIsBindMobile == 0){
				tv_content_3.setVisibility(View.VISIBLE);
				SpannableStringBuilder style = new SpannableStringBuilder();
				style.append(CONTENT_ALL);
				style.setSpan(mClickableSpanPwd, 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				style.setSpan(mClickableSpanMobile, 7, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				tv_content_3.setMovementMethod(LinkMovementMethod.getInstance());
		        tv_content_3.setText(style);
			}
			if(mIsSetPwd == 0 && mIsBindMobile == 1){
				tv_content_3.setVisibility(View.GONE);
				SpannableStringBuilder style = new SpannableStringBuilder();
				style.append(CONTENT_PWD);
				// In "处置：【设置密码】", 3..9 is "【设置密码】"; in CONTENT_MOBILE, 3..10 is "【绑定手机号】".
				style.setSpan(mClickableSpanPwd, 3, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				tv_content_2.setMovementMethod(LinkMovementMethod.getInstance());
				tv_content_2.setText(style);
			}
			if(mIsSetPwd == 1 && mIsBindMobile == 0){
				tv_content_3.setVisibility(View.GONE);
				SpannableStringBuilder style = new SpannableStringBuilder();
				style.append(CONTENT_MOBILE);
				style.setSpan(mClickableSpanMobile, 3, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				tv_content_2.setMovementMethod(LinkMovementMethod.getInstance());
				tv_content_2.setText(style);
			}
			
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.priritor_main_user_guide_set_dialog);
			cb_not_show_again = findView(R.id.cb_not_show_again);
			tv_content_1 = findView(R.id.tv_content_1);
			tv_content_2 = findView(R.id.tv_content_2);
			tv_content_3 = findView(R.id.tv_content_3);
			tv_cancel = findView(R.id.tv_cancel);
			tv_cancel.setOnClickListener(this);
		}

		public <T extends View> T findView(int id) {
			return (T) findViewById(id);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_cancel:
				// A checked box sets the permanent flag, which stops both the future safety
				// requests in onResume and this dialog.
				if (cb_not_show_again.isChecked()) {
					sysp.putBoolean("action_show_set_password_phone",true);
				}
				dismiss();
				break;

			}

		}
	}
	
	@Override
	public void onHttpStart(IRequest request) {
		
	}

	/**
	 * Nothing is recorded on failure, so the flag stays unset and the next onResume requests
	 * again.
	 */
	@Override
	public void onHttpError(IRequest request) {
		
	}

	@Override
	public void onHttpResponse(IRequest request) {
		switch(request.getmId()){
		case REQ_CHECK_USER_SAFETY:
			JsonObject jsonObj = ((HttpJsonResponse) request.getResponse()).getBody();
			// 0-未设置 1-已设置
			mIsSetPwd = jsonObj.get("isSetPwd").getAsInt();
			mIsBindMobile = jsonObj.get("isBindMobile").getAsInt();
			// Both set means nothing is left to prompt, so the flag is made permanent and no
			// dialog is considered.
			if(mIsSetPwd == 1 && mIsBindMobile == 1){
				sysp.putBoolean("action_show_set_password_phone", true);
				return;
			}else{
				//引导逻辑判断
				checkShowSetDialog();
			}
			break;
		}
		
	}
	
	/**
	 * 引导判断用户设置密码及绑定手机号
	 */
	private void checkShowSetDialog() {
		if(!sysp.getBoolean("action_show_set_password_phone", false)){


			// A missing time reads as 0. A last time of 0 counts as a new day, but a first time of
			// 0 blocks the dialog.
			long lastTime = sysp.getLong("action_show_set_password_phone_last_time", 0L);
			long firstTime = sysp.getLong("action_show_set_password_phone_first_time", 0L);
			boolean isnewday = isNewDay(lastTime);
			boolean isinSevenDay = firstTime != 0 && isInSevenDay(firstTime);
	        Log.e(TAG,"newday"+isnewday+"inSevenDay"+isinSevenDay);
	        
	        
	        // isInSevenDay does not run when firstTime is 0, so no first-record time yet does not
	        // set the permanent flag.
	        if(firstTime!=0 && isnewday && isinSevenDay){			// 是否展示引导
	        	showSetDialog();
	        }
		
		}
	}
	
	/**
	 * 判断是否在第二天（上一条判断条件）
	 * @param time
	 * @return
	 */
	private static boolean isNewDay(long time) {
        // Checks whether time falls before today's local midnight, not whether 24 hours have
        // passed.
        Calendar calendar = Calendar.getInstance();
        long now = System.currentTimeMillis();
        calendar.setTime(new Date(now));
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        long spaceTime = now - time; //两次响应的时间差
        // Milliseconds elapsed since midnight. Example: at 09:30:00.000 it is 34,200,000; a last
        // time of 23:00 yesterday gives spaceTime 37,800,000, which is larger, so the result is
        // true.
        long todayPeriod = hour * 60 * 60 * 1000 + minute * 60 * 1000 + second * 1000 + calendar.get(Calendar.MILLISECOND);
        return spaceTime >todayPeriod;
    }

	/**
	 * 首条记录8天内可展示
	 * @param firstTime 首条的记录时间
	 * @return
	 */
	private boolean isInSevenDay(long firstTime){
		long nowTime = System.currentTimeMillis();
		// 691,200,000 ms; the product still fits in an int, so no overflow occurs before widening.
		long viewPeriod = 24 * 60 * 60 * 1000 * 8;		// 8天
		if((nowTime - firstTime)<viewPeriod){
			return true;
		}else{
			// Side effect: once 8 days have passed since the first record, the dialog is switched
			// off for good, not just this time.
			sysp.putBoolean("action_show_set_password_phone", true);
			return false;
		}
	}
	
	public void showSetDialog() {
		if (mSetDialog == null) {
			mSetDialog = new SetDialog(mActivity);
			mSetDialog.setCanceledOnTouchOutside(false);
		}
		// Each dismissal stamps the last time, so isNewDay keeps the dialog to at most once per
		// calendar day.
		mSetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				sysp.putLong("action_show_set_password_phone_last_time", System.currentTimeMillis());
			}
		});
		mSetDialog.show();
		// setData follows show() because the TextViews are looked up in onCreate, which the first
		// show() runs.
		mSetDialog.setData();
	}
}
