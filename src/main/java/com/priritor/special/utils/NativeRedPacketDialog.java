/*
 * Shows a red packet dialog and drives its open, spin and result states. A single instance is kept
 * in a static field: build replaces it, the chained setters store state on it, and showDialog
 * shows it. onCreate runs on the first show: it finds the views, prepares the animations and
 * applies the stored status through initStatus. notifyStatus reapplies a new status later. The
 * static isShowIng flag is set in show and cleared in dismiss, so other code can ask whether a
 * packet dialog is on screen.
 */
package com.priritor.special.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.im.util.IMIntentUtil;
import com.veldania.priritor.im.view.Rotate3dAnimation;
import com.veldania.priritor.utils.DeviceUtil;
import com.veldania.priritor.utils.MyImageLoader;
import com.veldania.priritor.utils.ToastUtil;

import java.math.BigDecimal;

/**
 * 
 * <p>Description:红包组件 </p>
 */
public class NativeRedPacketDialog extends Dialog implements View.OnClickListener {

	private Context mContext;
	private String mShowImageUrl;
	private String mRedPacketOwner;
	private TextView tvRedOwner;
	private String mShowText;
	private TextView tvContent;
	private String mOpenId;
	/**
	 * Holds the most recently built dialog; getInstance and every setter return this shared
	 * instance, not the receiver.
	 */
	private static NativeRedPacketDialog mInstance;
	private static boolean isShowIng;

	private ImageView ivHead;
	private Animation mScaleAnimationOpen;
	private RelativeLayout rlContent;
	private Animation mScaleAnimation;
	private RedPacketAnimationListener mRedPacketAnimationListener;
	private View iv_close;
	private Rotate3dAnimation mRotateAnimation;
	private FrameLayout flRpDismantle;
	private ImageView ivDismantleRed;
	private ImageView ivDismantleBlank;

	private boolean isShowDetail = false;
	private TextView tvRpDetail;
	private TextView tvAmountRed;
	private OnReceiveListener onReceiveListener;
	private int mStatus;//当前红包状态
	/**
	 * Set only by notifyStatus; with status 200, a value of 1 swaps the red open image for the
	 * blank one and shows the amount.
	 */
	private int type = 0;
	/**
	 * Creates a new dialog and makes it the shared instance; call it before the setters, since
	 * they all return that instance.
	 */
	public static NativeRedPacketDialog build(Context context, String imageUrl, String owner, String openId) {
		mInstance = new NativeRedPacketDialog(context, imageUrl, owner, openId);
		return mInstance;
	}
	
	public NativeRedPacketDialog setStatus(int status) {
		mStatus = status;
		return mInstance;
	}

	private final  int ROTATE_DURATION= 500;
    public NativeRedPacketDialog setDetailIsShow(boolean b) {
		isShowDetail = b;
		return mInstance;
	}
	public NativeRedPacketDialog setShowText(String mShowText) {
		this.mShowText = mShowText;
		return mInstance;
	}
	public NativeRedPacketDialog setReceiveClickListener(OnReceiveListener onReceiveListener) {
		this.onReceiveListener = onReceiveListener;
		return mInstance;
	}

	/**
	 * Views exist only after this first show, because showing is what runs onCreate.
	 */
	public NativeRedPacketDialog showDialog() {
		mInstance.show();

		return mInstance;
	}

	public static NativeRedPacketDialog getInstance() {
		return mInstance;
	}

	public static boolean getIsShowingMe() {
		return isShowIng;
	}

	private NativeRedPacketDialog(Context context, String imageUrl, String owner, String openId) {
		super(context, R.style.dialog_alert_custom);
		mContext = context;
		mOpenId = openId;
		mShowImageUrl = imageUrl;
		mRedPacketOwner = owner;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.red_packet_native_receive_dialog);
		setCanceledOnTouchOutside(true);
		setCancelable(true);
		mRedPacketAnimationListener=new RedPacketAnimationListener();
		initRotateAnimation();
		initView();
		// initStatus must run after initView, because every branch touches views that initView
		// finds.
		initStatus(mStatus);
	}

	/**
	 * Status 200 keeps the open control and can show the detail link and the amount. Codes 3004 to
	 * 3008 hide the open control and show fixed messages. Any other value only shows a network
	 * error toast.
	 */
	private void initStatus(int status) {
	   switch (status) {
	       case 200:
	   		if(isShowDetail) {
	   			tvRpDetail.setVisibility (View.VISIBLE);	   			
	   		}else {
	   			tvRpDetail.setVisibility(View.INVISIBLE);
	   		}
	   		if(type == 1) { //显示拆开后的金额
	   			ivDismantleRed.setVisibility(View.INVISIBLE);
	   			ivDismantleBlank.setVisibility(View.VISIBLE);
	   			tvAmountRed.setVisibility(View.VISIBLE);
	   			
	   			// When type is 1, mShowText must hold a decimal number or BigDecimal throws. The
	   			// amount is rounded half up to two places, so 3.145 becomes 3.15 and 5 becomes
	   			// 5.00.
	   			BigDecimal bigDecimal=new BigDecimal(mShowText);
	   			String amout = bigDecimal.setScale(2,BigDecimal.ROUND_HALF_UP).toPlainString();

	   			tvAmountRed.setText(amout);
	   			ivDismantleRed.setClickable(false);
	   			ivDismantleRed.setFocusable(false);
	   		}
	           break;
	       case 3004:
	           //等待对方领取!
	           tvContent.setText("等待对方领取!");
	           flRpDismantle.setVisibility(View.GONE);
	           break;
	       case 3005:
	           //该红包已超过24小时，如已领取，可在“我的红包”中查看
	           tvContent.setText("该红包已超过24小时，如已领取，可在“我的红包”中查看");
	           tvContent.setTextColor(mContext.getResources().getColor(com.zensarix.sdk.R.color.white));
	           tvContent.setTextSize(16);
	           flRpDismantle.setVisibility(View.GONE);
	           tvRpDetail.setVisibility(View.VISIBLE);
	           break;
	       case 3006:
	           //已领取!
	           tvContent.setText("已领取!");
	           flRpDismantle.setVisibility(View.GONE);
	           tvRpDetail.setVisibility(View.VISIBLE);
	           break;
	       case 3007:
	           //手慢了，红包派完了
	           tvContent.setText("手慢了，红包派完了");
	           flRpDismantle.setVisibility(View.GONE);
	           tvRpDetail.setVisibility(View.VISIBLE);
	           break;
	       case 3008:
	           //跨App不能领取!
	           tvContent.setText("跨App不能领取!");
	           flRpDismantle.setVisibility(View.GONE);
	           tvRpDetail.setVisibility(View.INVISIBLE);
	           break;
           
	       default:
	           ToastUtil.show(mContext, "网络异常!");
	           break;
	   }
    }

	@Override
	public void show() {
		// super.show must come first: on the first show it runs onCreate, which finds the
		// rlContent view that the entry animation runs on.
		super.show();
		mScaleAnimationOpen= AnimationUtils.loadAnimation(mContext, R.anim.scale_dialog_enter);
		mScaleAnimationOpen.setAnimationListener(mRedPacketAnimationListener);
		rlContent.startAnimation(mScaleAnimationOpen);
		isShowIng = true;
	}

	private void initView() {
		rlContent = (RelativeLayout) findViewById(R.id.rl_content);
		ivDismantleRed = (ImageView) findViewById(R.id.iv_dismantle_red);
		ivDismantleBlank = (ImageView) findViewById(R.id.iv_dismantle_blank);
		flRpDismantle = (FrameLayout) findViewById(R.id.fl_rp_dismantle);
		tvRpDetail = (TextView) findViewById(R.id.tv_rp_detail);
		tvAmountRed = (TextView) findViewById(R.id.tv_rp_amount);
		iv_close = findViewById (R.id.iv_close);
		iv_close.setOnClickListener(this);
		tvRpDetail.setOnClickListener(this);
		ivDismantleRed.setOnClickListener(this);

		ivHead = (ImageView) findViewById(R.id.iv_head);
		MyImageLoader.imageLoader.displayImage(mShowImageUrl,
				ivHead, MyImageLoader.Circleoptions);
		tvRedOwner = (TextView) findViewById(R.id.tv_red_owner);
		tvRedOwner.setText(mRedPacketOwner);

		tvContent = (TextView) findViewById(R.id.tv_content);
		// Status 200 leaves this text as it is, so an openable packet shows whatever setShowText
		// stored before the first show.
		tvContent.setText(mShowText);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_close:
			dismiss();
			break;
            case R.id.iv_dismantle_red:
                // The spin repeats until stopAnimal clears it, and a receive listener must already
                // be set through setReceiveClickListener.
                ivDismantleRed.startAnimation (mRotateAnimation);//开始拆的动画
                onReceiveListener.onclick();
                break;
                
            case R.id.tv_rp_detail:
                IMIntentUtil.startRedPackrtDetail (mContext, mOpenId);
                dismiss ();
                break;
		}
	}

	@Override
	public void dismiss(){	
		isShowIng = false;
		// The real dismiss runs only for an Activity context that is not finishing, and any
		// exception it throws is swallowed; the showing flag is cleared in every case.
		if(mContext != null && mContext instanceof Activity) {
			if (!((Activity)mContext).isFinishing()) {
				try {
					super.dismiss();
				}catch (Exception e){
					
				}
	    	}
		}
	}

	class RedPacketAnimationListener implements Animation.AnimationListener {

	      public void onAnimationStart(Animation animation) {
		 
	      }

	      public void onAnimationEnd(Animation animation) {
		      if (animation == mScaleAnimation) {
		      Animation mScaleAnimationClose = AnimationUtils.loadAnimation(mContext, R.anim.scale_dialog);
		      rlContent.startAnimation(mScaleAnimationClose);
	      }
	    	if(animation == mRotateAnimation) {
	    		animation.cancel();
	    	}
	      }

	     public void onAnimationRepeat(Animation animation) {
	 
	    }
	}

	private void initRotateAnimation() {
        //0-360度
        mRotateAnimation = new Rotate3dAnimation(0, 360, DeviceUtil.dip2px(mContext,45f), DeviceUtil.dip2px(mContext,45f), 0.0f, true);
        // Makes one full turn every 500 ms and restarts after each turn; fillAfter keeps the last
        // frame applied once the animation stops.
        mRotateAnimation.setDuration(ROTATE_DURATION);
        mRotateAnimation.setRepeatCount(Animation.INFINITE);
        mRotateAnimation.setRepeatMode(Animation.RESTART);
        mRotateAnimation.setFillAfter(true);
        mRotateAnimation.setAnimationListener(mRedPacketAnimationListener);
        
        mScaleAnimation = AnimationUtils.loadAnimation(mContext, R.anim.scale_dialog_out);
        mScaleAnimation.setAnimationListener(mRedPacketAnimationListener);
  }
	
	public interface OnReceiveListener {
		public void onclick();
	}

	public void stopAnimal(){
		if(ivDismantleRed!=null) {
			ivDismantleRed.clearAnimation();
		}
	}

    /**
     * Replaces the type and the text, then reapplies the status to views that already exist, so
     * call it only after the dialog has been shown; type 1 with status 200 shows the opened
     * amount.
     */
    public void notifyStatus(int type1, String mShowText, int status) {
			   type = type1;
			   this.mShowText = mShowText;
			   initStatus (status);
    }
	
}
