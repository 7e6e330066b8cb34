/*
 * Implements a bottom-anchored, full-width dialog for composing a reply: text with inline emoji,
 * up to nine attached pictures, and an anonymity toggle. Callers configure it through setters,
 * then call showDialog(); onCreate builds the views on first show. Attached picture paths live in
 * blogImageList. The children of mainPic mirror that list index for index, and delete,
 * drag-reorder and gallery preview all rely on this. On send, text-only replies go straight to
 * savePostsInfo(). With pictures, each tile's compressed file path is first uploaded by
 * UploadTask, and savePostsInfo() runs only if every upload succeeds.
 */
package com.veldania.priritor.circle.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.DragEvent;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.priritor.platform.live.AnXunLiveManager;
import com.upyun.api.IUpYunConfig;
import com.upyun.api.UpYunUtils;
import com.upyun.api.UploadImageTask;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.R;
import com.veldania.priritor.activity.TouchGalleryActivity;
import com.veldania.priritor.circle.model.CommentsForCircleAndNews;
import com.veldania.priritor.circle.model.Posts;
import com.veldania.priritor.circle.ui.UIHelper;
import com.veldania.priritor.circle.util.OnChangeListener;
import com.veldania.priritor.countUtils.AppInfoUtils;
import com.veldania.priritor.im.adapter.EmojiAdapter;
import com.veldania.priritor.im.adapter.EmojiPagerAdapter;
import com.veldania.priritor.im.emoji.Emoji;
import com.veldania.priritor.im.emoji.EmojiPattern;
import com.veldania.priritor.im.module.ExpressionBean;
import com.veldania.priritor.im.module.GifBean;
import com.veldania.priritor.league.wheel.OATimeWidgit;
import com.veldania.priritor.module.TouchGallerySerializable;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.net.detail.CommentDetailReq;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.service.ZSAsyncTask;
import com.veldania.priritor.ui.PririTorToast;
import com.veldania.priritor.utils.AnoyomousUtils;
import com.veldania.priritor.utils.ImageUtil;
import com.veldania.priritor.utils.SYSharedPreferences;
import com.veldania.priritor.utils.SYUserManager;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.utils.ToastUtil;
import com.veldania.priritor.view.ExpressionView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class CircleFollowDialogNew extends Dialog implements View.OnClickListener {

	/**
	 * Nine is also written as a literal in onClick and toggleAddPicImageView; change all of them
	 * together.
	 */
	public static final int MAX_PICTURE_NUM = 9;
	/**
	 * getStrWithNoSpaceAtLast strips this trailing space and the newline below from the content
	 * stored on publishPosts.
	 */
	String strSpace = " ";
	String strEnter = "\n";
	private Context ctx;
	/**
	 * Static, so every instance of this dialog shares it. showKeyboard sets it to true and
	 * hideKeyboard clears it.
	 */
	public static boolean KEY_BOARD_STATE = false;// false,keyBoard hide
													// true,keyBoard show

	private EditText circle_follow_edit_text;
	private Button circle_follow_send;
	private LinearLayout circle_follow_add_pic;
	private Button circle_follow_add;
	private ImageView iv_add_pic, circle_follow_add_emoj, circle_follow_add_key;
	private LinearLayout circle_follow_take_photo, ll_circle_follow_attach;
	private RelativeLayout layout_img;
	private LinearLayout faceLayout;
	private ViewPager mViewPaper;
	private LinearLayout pagenumLayout;
	private ArrayList<View> pageViews;
	private ArrayList<ImageView> pointViews;
	private List<EmojiAdapter> emojiAdapter;
	private List<List<Emoji>> emojis;
	private EmojiAdapter adapter;
	private boolean mIsLogin;
	private boolean mAnoyomous;
	private CheckBox circle_follow_anonymous;
	public int mRole;
	private List<String> blogImageList;
	private List<String> smallImageList;
	private TextView tvImgNum;
	private TextView tv_img_count;
	private LinearLayout mainPic;
	private HorizontalScrollView horizontalScrollView;
	private LinearLayout allPic;
	private String signId;
	OATimeWidgit.PopCallBack callBack;
	private boolean isHideAdd;

	private boolean hasMeasured = false;

	private int mDetailType;
	private String main_title;
	private String main_images;
	private String main_decsription;
	private String main_source;
	private String main_date = "";

	/**
	 * Only stores the request parameters; views do not exist until onCreate runs on the first
	 * show(). The anonymity state is reset to off with a null interest id each time a dialog is
	 * constructed.
	 */
	public CircleFollowDialogNew(Context cxt, IVolleyResponse response, String signInfo, int opertype, String sourceId,
			String keywords) {
		super(cxt, R.style.Circle_follow_Dialog_Fullscreen);
		AnoyomousUtils.setAnoyomousState(false, null);
		mresponse = response;
		sign_info = signInfo;
		operType = opertype;
		srpid = sourceId;
		srpword = keywords;
		publishPosts = new CommentsForCircleAndNews();
		mGestureDetector = new GestureDetector(ctx, new DrapGestureListener());
		// Routes emoji-grid taps into the edit text; only plain emoji are handled, and gif and
		// sticker taps do nothing.
		expressionListener = new ExpressionView.OnExpressionListener() {

			@Override
			public void gifItemClick(GifBean emoji) {

			}

			@Override
			public void expressionItemClick(ExpressionBean emoji) {
			}

			@Override
			public void emojiItemClick(Emoji emoji) {
				// The delete key removes a whole "[...]" token only when the cursor is at the very
				// end and the last character is "]". substring(selection - 1) must equal "]"
				// exactly. For "hi[smile]" with the cursor at 9, lastIndexOf("[") is 2, so
				// delete(2, 9) leaves "hi". In any other position, one character before the cursor
				// is removed.
				if (emoji.getId() == R.drawable.btn_msg_facedelete_selector) {
					int selection = circle_follow_edit_text.getSelectionStart();
					String text = circle_follow_edit_text.getText().toString();
					if (selection > 0) {
						String text2 = text.substring(selection - 1);
						if ("]".equals(text2) && text.lastIndexOf("[") >= 0) {
							int start = text.lastIndexOf("[");
							int end = selection;
							circle_follow_edit_text.getText().delete(start, end);
							return;
						}
						circle_follow_edit_text.getText().delete(selection - 1, selection);
					}
				}
				// Any emoji with a character string, the delete key included, is inserted at the
				// cursor as a spannable image face.
				if (!TextUtils.isEmpty(emoji.getCharacter())) {
					SpannableString spannableString = EmojiPattern.getInstace().addFace(ctx, emoji.getId(),
							emoji.getCharacter());
					int selectionStart = circle_follow_edit_text.getSelectionStart();
					circle_follow_edit_text.getText().insert(selectionStart, spannableString);
				}
			}
		};

	}

	/**
	 * Same setup as the constructor above, but also keeps the post being replied to, which
	 * getMainPost() returns.
	 */
	public CircleFollowDialogNew(Context cxt, IVolleyResponse response, String signInfo, int opertype, String sourceId,
			String keywords, Posts posts) {
		super(cxt, R.style.Circle_follow_Dialog_Fullscreen);
		AnoyomousUtils.setAnoyomousState(false, null);
		mresponse = response;
		sign_info = signInfo;
		operType = opertype;
		srpid = sourceId;
		srpword = keywords;
		mainPost = posts;
		publishPosts = new CommentsForCircleAndNews();
		mGestureDetector = new GestureDetector(ctx, new DrapGestureListener());
		expressionListener = new ExpressionView.OnExpressionListener() {

			@Override
			public void gifItemClick(GifBean emoji) {

			}

			@Override
			public void expressionItemClick(ExpressionBean emoji) {
			}

			@Override
			public void emojiItemClick(Emoji emoji) {
				if (emoji.getId() == R.drawable.btn_msg_facedelete_selector) {
					int selection = circle_follow_edit_text.getSelectionStart();
					String text = circle_follow_edit_text.getText().toString();
					if (selection > 0) {
						String text2 = text.substring(selection - 1);
						if ("]".equals(text2) && text.lastIndexOf("[") >= 0) {
							int start = text.lastIndexOf("[");
							int end = selection;
							circle_follow_edit_text.getText().delete(start, end);
							return;
						}
						circle_follow_edit_text.getText().delete(selection - 1, selection);
					}
				}
				if (!TextUtils.isEmpty(emoji.getCharacter())) {
					SpannableString spannableString = EmojiPattern.getInstace().addFace(ctx, emoji.getId(),
							emoji.getCharacter());
					int selectionStart = circle_follow_edit_text.getSelectionStart();
					circle_follow_edit_text.getText().insert(selectionStart, spannableString);
				}
			}
		};

	}

	/**
	 * Must be called before the first show, because initView reads isHideAdd only once, in
	 * onCreate.
	 */
	public void setHidePic(boolean isHide) {
		this.isHideAdd = isHide;
	}

	/**
	 * Order matters: initData must supply emojis and the image lists before initView and setEmoji
	 * use them. scrollToRight only registers a pre-draw listener, so it works after the views
	 * exist.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ctx = getContext();
		setContentView(R.layout.circle_follow_layout);
		// ADJUST_RESIZE makes the window shrink above the soft keyboard so the input bar stays
		// visible. STATE_HIDDEN keeps the keyboard closed until showDialog posts showKeyboard.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN); // 弹出软键盘后，整个窗口自适应，完全显示布局内容
		initData();
		initView();
		setEmoji();
		scrollToRight();
	}

	private void initData() {
		// Shares the emoji page lists held by the EmojiPattern singleton; it does not copy them.
		emojis = EmojiPattern.getInstace().emojiLists;
		blogImageList = new ArrayList<String>();
		smallImageList = new ArrayList<String>();
	}

	private void initView() {
		circle_follow_anonymous = (CheckBox) findViewById(R.id.circle_follow_anonymous);
		circle_follow_anonymous.setOnClickListener(this);
		layout_img = (RelativeLayout) findViewById(R.id.layout_img);
		faceLayout = (LinearLayout) findViewById(R.id.layout_face);
		ll_circle_follow_attach = (LinearLayout) findViewById(R.id.ll_circle_follow_attach);
		this.circle_follow_add = (Button) findViewById(R.id.circle_follow_add);
		circle_follow_send = (Button) findViewById(R.id.circle_follow_send);
		// Send starts hidden and the "+" attach button shows. With isHideAdd set, the attach
		// button never appears and send is always visible.
		circle_follow_send.setVisibility(View.GONE);

		if (!isHideAdd) {
			this.circle_follow_add.setVisibility(View.VISIBLE);
		} else {
			this.circle_follow_add.setVisibility(View.GONE);
			circle_follow_send.setVisibility(View.VISIBLE);
		}

		circle_follow_edit_text = (EditText) findViewById(R.id.circle_follow_edit_text);
		circle_follow_edit_text.addTextChangedListener(new TextWatcher() {

			// Any text swaps "+" for send. Clearing the text swaps back only when the attach
			// button is allowed; with isHideAdd set, send stays visible.
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s != null && s.length() > 0) {
					circle_follow_send.setVisibility(View.VISIBLE);
					circle_follow_add.setVisibility(View.GONE);
				} else {
					if (!isHideAdd) {
						circle_follow_send.setVisibility(View.GONE);
						circle_follow_add.setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Send is highlighted when there is text or at least one picture, so a
				// picture-only reply still looks sendable.
				if (s.toString().length() > 0 || getImgLen() > 0) {
					circle_follow_send.setBackgroundResource(R.drawable.circle_follow_btn_send_down);
					circle_follow_send.setTextColor(Color.WHITE);
				} else {
					circle_follow_send.setBackgroundResource(R.drawable.circle_follow_btn_send);
					circle_follow_send.setTextColor(Color.BLACK);
				}
			}
		});
		circle_follow_add_emoj = (ImageView) findViewById(R.id.circle_follow_add_emoj);
		circle_follow_add_key = (ImageView) findViewById(R.id.circle_follow_add_key);
		circle_follow_add_pic = (LinearLayout) findViewById(R.id.circle_follow_add_pic);
		circle_follow_take_photo = (LinearLayout) findViewById(R.id.circle_follow_take_photo);
		mViewPaper = (ViewPager) findViewById(R.id.viewpager);
		pagenumLayout = (LinearLayout) findViewById(R.id.layout_pagenum);
		tvImgNum = (TextView) findViewById(R.id.tv_img_num);
		tv_img_count = (TextView) findViewById(R.id.tv_img_count);
		this.circle_follow_add.setOnClickListener(this);
		circle_follow_send.setOnClickListener(this);
		circle_follow_add_emoj.setOnClickListener(this);
		circle_follow_add_key.setOnClickListener(this);
		circle_follow_add_pic.setOnClickListener(this);
		circle_follow_take_photo.setOnClickListener(this);
		circle_follow_edit_text.setOnClickListener(this);
		horizontalScrollView = (HorizontalScrollView) findViewById(R.id.bolg_gallery);
		allPic = (LinearLayout) findViewById(R.id.ll_all_pic);
		mainPic = (LinearLayout) findViewById(R.id.ll_main_pic);
		mLayoutInflater = LayoutInflater.from(ctx);
		iv_add_pic = (ImageView) findViewById(R.id.iv_add_pic);
		iv_add_pic.setOnClickListener(this);
	}

	/**
	 * Flips the avatar checkbox around the Y axis, from 0 to 180 degrees over 200 ms. The
	 * background is swapped exactly once, past the halfway fraction, so the new face appears while
	 * the view is edge-on.
	 */
	private void setAnymous() {
		ValueAnimator va = ValueAnimator.ofFloat(0, 180);
		va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			private boolean changeRes = false;

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float degree = (Float) animation.getAnimatedValue();
				float ff = animation.getAnimatedFraction();
				circle_follow_anonymous.setRotationY(degree);
				if (ff > 0.5f && !changeRes) {
					// mAnoyomous has already been toggled by onClick, so it holds the new state.
					// Anonymous shows the anonymous icon; otherwise it shows imageBitmap, which
					// setReview loaded. On the isDougou build, both are drawn as circular
					// drawables.
					if (mAnoyomous) {
						if (!AppInfoUtils.isDougou()) {
							circle_follow_anonymous.setBackgroundResource(R.drawable.common_comment_anonymous);
						} else {
							Bitmap bm = BitmapFactory.decodeResource(getContext().getResources(),
									R.drawable.common_comment_anonymous);
							RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(getContext()
									.getResources(), bm);
							drawable.setCircular(true);
							circle_follow_anonymous.setBackground(drawable);
						}
					} else {
						if (!AppInfoUtils.isDougou()) {
							circle_follow_anonymous.setBackgroundDrawable(new BitmapDrawable(imageBitmap));
						} else {
							RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(getContext()
									.getResources(), imageBitmap);
							drawable.setCircular(true);
							circle_follow_anonymous.setBackground(drawable);
						}
					}
					changeRes = true;
				}
				// After 90% of the run the rotation is reset to 0 rather than left near 180, so
				// the new face is not mirrored.
				if (ff > 0.9) {
					circle_follow_anonymous.setRotationY(0);
				}
			}
		});
		va.setDuration(200);
		va.start();
	}

	public void setCallBack(OATimeWidgit.PopCallBack callBack) {
		this.callBack = callBack;
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		// Each panel case sets ll_circle_follow_attach, faceLayout and layout_img together so at
		// most one panel shows. The emoji and keyboard buttons swap visibility so only one of them
		// is offered.
		case R.id.circle_follow_add_emoj:
			ll_circle_follow_attach.setVisibility(View.GONE);
			faceLayout.setVisibility(View.VISIBLE);
			layout_img.setVisibility(View.GONE);
			circle_follow_add_key.setVisibility(View.VISIBLE);
			circle_follow_add_emoj.setVisibility(View.GONE);
			hideKeyboard();
			break;
		case R.id.circle_follow_edit_text:
			ll_circle_follow_attach.setVisibility(View.GONE);
			faceLayout.setVisibility(View.GONE);
			layout_img.setVisibility(View.GONE);
			circle_follow_add_key.setVisibility(View.GONE);
			circle_follow_add_emoj.setVisibility(View.VISIBLE);
			break;
		case R.id.circle_follow_add_key:
			circle_follow_edit_text.requestFocus();
			showKeyboard();
			circle_follow_add_emoj.setVisibility(View.VISIBLE);
			circle_follow_add_key.setVisibility(View.GONE);
			ll_circle_follow_attach.setVisibility(View.GONE);
			faceLayout.setVisibility(View.GONE);
			layout_img.setVisibility(View.GONE);
			break;
		// The listener is called first, then the picture panel is revealed; onChange receives
		// null.
		case R.id.circle_follow_add_pic:
			if (listener != null)
				listener.onChange(null);
			ll_circle_follow_attach.setVisibility(View.GONE);
			faceLayout.setVisibility(View.GONE);
			layout_img.setVisibility(View.VISIBLE);
			break;
		case R.id.iv_add_pic:
			if (listenerAddImg != null)
				listenerAddImg.onChange(null);
			break;
		case R.id.circle_follow_take_photo:
			// On the AnXun build, the camera is refused while a live stream is running.
			if (AppInfoUtils.isAnXun() && AnXunLiveManager.isLiving()) {
				ToastUtil.show(ctx, "摄像头已被占用");
				return;
			}
			ll_circle_follow_attach.setVisibility(View.GONE);
			faceLayout.setVisibility(View.GONE);
			layout_img.setVisibility(View.VISIBLE);
			// The panel opens even when the limit is reached; only the photo listener call is
			// skipped once nine pictures are attached.
			if (blogImageList.size() >= 9) {
				Toast.makeText(ctx, "最多选择9张图片", Toast.LENGTH_LONG).show();
				return;
			} else if (listenerPhoto != null) {
				listenerPhoto.onChange(null);
			}
			break;
		case R.id.circle_follow_add:
			ll_circle_follow_attach.setVisibility(View.VISIBLE);
			faceLayout.setVisibility(View.GONE);
			layout_img.setVisibility(View.GONE);
			hideKeyboard();
			break;
		case R.id.circle_follow_send:

			// The callback runs before any check, so it fires even when the send is then rejected.
			if (callBack != null) {
				callBack.callBack("");
			}
			if (!(CMainHttp.getInstance().isNetworkAvailable(MainApplication.getInstance()))) {
				Toast.makeText(ctx, "请检查网络", Toast.LENGTH_LONG).show();
				return;
			}
			// A reply needs text or at least one picture, and guests cannot send at all. mIsLogin
			// is read in setReview, which showDialog calls.
			if (blogImageList.size() == 0 && circle_follow_edit_text.getText().toString().length() == 0) {
				Toast.makeText(ctx, "请输入内容", Toast.LENGTH_LONG).show();
				return;
			}
			if (!mIsLogin) {// 游客评论要先登录
				PririTorToast.makeText(ctx, "请登录后再评论！", Toast.LENGTH_SHORT).show();
				return;
			}
			if (blogImageList.size() == 0) {
				savePostsInfo();
				showProcessDialog();
			} else {
				// Each tile gets its compressed-file path as its tag only when its
				// BitmapWorkerTask finishes. Fewer tags than attached pictures means compression
				// is still running, and sending waits.
				smallImageList = getSmallImageList();
				if (smallImageList.size() != blogImageList.size()) {
					Toast.makeText(ctx, "图片加载中，请稍后发送", Toast.LENGTH_LONG).show();
					return;
				}
				// The upload runs in the background; its onPostExecute calls savePostsInfo only if
				// every picture became a remote URL.
				new UploadTask().execute(smallImageList);
				showProcessDialog();
			}

			// The draft is saved on both branches, before the request result is known.
			saveInfo(sign_info);
			break;
		case R.id.circle_follow_anonymous:
			if (!mIsLogin) {
				PririTorToast.makeText(ctx, ctx.getString(R.string.guest_cant_hide), PririTorToast.LENGTH_SHORT).show();
				return;
			}
			// Guests cannot toggle anonymity. For logged-in users, the new state is stored per
			// interest id so it persists for that interest.
			mAnoyomous = !mAnoyomous;
			setAnymous();
			AnoyomousUtils.setAnoyomousState(mAnoyomous, mInterestId);
			break;
		// Finds the tile that holds the tapped delete icon. That tile's index in mainPic is also
		// its index in blogImageList, so both are removed at the same index.
		case R.id.cicle_follow_delete_img:
			int count2 = mainPic.getChildCount();
			for (int i = 0; i < count2; i++) {
				if (mainPic.getChildAt(i) == arg0.getParent()) {
					mainPic.removeViewAt(i);
					blogImageList.remove(i);
					toggleAddPicImageView();
					setSendState();
					if (blogImageList.size() > 0) {
						tv_img_count.setVisibility(View.VISIBLE);
						tv_img_count.setText(blogImageList.size() + "");
					} else {
						tv_img_count.setVisibility(View.GONE);
					}
					break;
				}
			}
			break;
		// Opens the full-screen gallery on all attached paths, starting at the tapped tile's
		// index.
		case R.id.imgBtn_bolg_image:
			int count = mainPic.getChildCount();
			for (int i = 0; i < count; i++) {
				if (mainPic.getChildAt(i) == arg0.getParent()) {
					Intent intent = new Intent();
					intent.setClass(ctx, TouchGalleryActivity.class);
					TouchGallerySerializable tgs = new TouchGallerySerializable();
					tgs.setItems(blogImageList);
					tgs.setClickIndex(i);
					Bundle bundle = new Bundle();
					bundle.putSerializable("touchGalleryItems", tgs);
					intent.putExtras(bundle);
					ctx.startActivity(intent);
					break;
				}
			}
			break;
		default:
			break;
		}
	}

	public void setListData(BaseListData item) {
		mItem = item;
	}

	/**
	 * Request inputs captured by the constructor and passed unchanged to CommentDetailReq in
	 * savePostsInfo.
	 */
	private IVolleyResponse mresponse;
	private String sign_info;
	private int operType;
	private String srpid;
	private String srpword;
	/**
	 * Optional item; savePostsInfo attaches it to the request under the tag "item".
	 */
	private BaseListData mItem;
	private LayoutInflater mLayoutInflater;

	/**
	 * Appends paths to any already attached, skipping empty strings; a null or empty list only
	 * shows an error toast. Needs onCreate to have run, because ctx and the views are set there.
	 */
	public void addImagePath(List<String> path) {
		if (path == null || path.size() == 0) {
			Toast.makeText(ctx, R.string.self_get_image_error, Toast.LENGTH_SHORT).show();
			return;
		}
		// Clearing the flag lets the pre-draw listener from scrollToRight scroll the strip to its
		// end once more, after the new tiles are laid out.
		hasMeasured = false;
		for (String s : path) {
			if (StringUtils.isEmpty(s)) {
				continue;
			}
			blogImageList.add(s);
		}

		showPicture();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void showPicture() {
		if (blogImageList != null && blogImageList.size() > 0) {
			circle_follow_add.setVisibility(View.GONE);
			circle_follow_send.setVisibility(View.VISIBLE);
			circle_follow_send.setBackgroundResource(R.drawable.circle_follow_btn_send_down);
			circle_follow_send.setTextColor(Color.WHITE);
		}
		mainPic.removeAllViews();
		for (int i = 0; i < blogImageList.size(); i++) {
			View child = mLayoutInflater.inflate(R.layout.circle_follow_image_item, null);
			ImageView v = (ImageView) child.findViewById(R.id.imgBtn_bolg_image);
			// Touch feeds the long-press detector that starts a drag. The drag listener on every
			// tile makes each one a drop target; it needs API 11 or later.
			v.setOnTouchListener(mOnTouchListener);
			if (Build.VERSION.SDK_INT >= 11) {
				v.setOnDragListener(mOnDragListener);
			}
			v.setOnClickListener(this);
			ImageView delete = (ImageView) child.findViewById(R.id.cicle_follow_delete_img);
			delete.setOnClickListener(this);
			BitmapWorkerTask task = new BitmapWorkerTask(v);
			task.execute(blogImageList.get(i));
			mainPic.addView(child);
		}
		toggleAddPicImageView();
		setSendState();
	}

	private void scrollToRight() {
		// Runs before each draw, but scrolls only once per reset of hasMeasured. Offset = strip
		// width - screen width + add-button width; for example, 1500 - 1080 + 200 scrolls to x =
		// 620 so the last tiles and the add button show.
		this.horizontalScrollView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				if (!hasMeasured) {
					hasMeasured = true;
					int h1 = allPic.getMeasuredWidth();
					DisplayMetrics dm = new DisplayMetrics();
					getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
					int width = dm.widthPixels;
					int h2 = iv_add_pic.getMeasuredWidth();
					horizontalScrollView.scrollTo(h1 - width + h2, 0);
				}
				return true;
			}
		});
	}

	/**
	 * Loads a scaled-down bitmap, passing the screen width squared as the second argument. It
	 * re-encodes it as JPEG at quality 60 and decodes it back, so the result carries that
	 * compression. The intermediate bitmap is recycled. The method returns null when loading
	 * fails.
	 */
	private Bitmap extractThumbNail(final String path) {
		int x = MainApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
		Bitmap newMap = ImageUtil.getSmallBitmap(path, x * x);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		Bitmap mp = null;
		if (newMap != null) {
			newMap.compress(Bitmap.CompressFormat.JPEG, 60, baos);
			byte[] datas = baos.toByteArray();
			ByteArrayInputStream isBitmap = new ByteArrayInputStream(datas);
			newMap.recycle();
			mp = BitmapFactory.decodeStream(isBitmap);
		}
		return mp;
	}

	// 回复插图
	class BitmapWorkerTask extends AsyncTask<String, Void, Bitmap> {
		/**
		 * Source path of this tile; used as the tile's tag when compression yields no bitmap.
		 */
		private String data = "";
		private String smallImagePath = "";
		/**
		 * Weak, so a task that is still running does not hold a removed tile's view in memory.
		 */
		private final WeakReference<ImageView> imageViewReference;

		public BitmapWorkerTask(ImageView imageView) {
			imageViewReference = new WeakReference<ImageView>(imageView);
		}

		@Override
		// 压缩图片
		protected Bitmap doInBackground(String... params) {
			// Each run writes a new file in the app's image folder, named after the current time
			// in milliseconds plus "blog_image".
			data = params[0];
			smallImagePath = new File(ImageUtil.getSelfDir(), System.currentTimeMillis() + "blog_image")
					.getAbsolutePath();
			Bitmap bitmap = extractThumbNail(data);

			if (bitmap != null) {
				ImageUtil.saveBitmapToFile(bitmap, smallImagePath);
			} else {
				smallImagePath = data;
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// The tag is set even without a bitmap, using the original path. That way the tile
			// counts as ready in getSmallImageList and the send check can pass.
			if (imageViewReference != null) {
				ImageView imageView = imageViewReference.get();
				if (imageView != null) {
					if (bitmap != null) {
						imageView.setImageBitmap(bitmap);
					}
					imageView.setTag(smallImagePath);
				}
			}
		}
	}

	/**
	 * @Title: toggleAddPicImageView
	 * @Description: 控制图片加号显示隐藏
	 */
	private void toggleAddPicImageView() {
		// Hides the add tile only at exactly nine pictures. With 3 pictures the label reads
		// "已选3张，还可以选6张" and the badge shows 3.
		int imgCount = blogImageList.size();
		iv_add_pic.setVisibility(imgCount == 9 ? View.GONE : View.VISIBLE);
		tvImgNum.setText("已选" + imgCount + "张，还可以选" + (9 - imgCount) + "张");
		tv_img_count.setText(imgCount + "");
		tv_img_count.setVisibility(imgCount > 0 ? View.VISIBLE : View.GONE);
	}

	/**
	 * Same highlight rule as the text watcher, re-applied when pictures are added or removed
	 * without the text changing.
	 */
	private void setSendState() {
		if (circle_follow_edit_text.getText().toString().length() > 0 || blogImageList.size() > 0) {
			circle_follow_send.setBackgroundResource(R.drawable.circle_follow_btn_send_down);
			circle_follow_send.setTextColor(Color.WHITE);
		} else {
			circle_follow_send.setBackgroundResource(R.drawable.circle_follow_btn_send);
			circle_follow_send.setTextColor(Color.BLACK);
		}
	}

	public String getSignId() {
		return signId;
	}

	/**
	 * When non-empty, savePostsInfo sends it as the request's comment id.
	 */
	public void setSignId(String signId) {
		this.signId = signId;
	}

	/**
	 * Reads tags in mainPic child order, so the result follows the current on-screen order,
	 * including drag reorders. Tiles still compressing are skipped, which makes the list shorter
	 * than blogImageList.
	 */
	private List getSmallImageList() {
		List<String> tmpSmallImageList = new ArrayList<String>();
		int count = mainPic.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = mainPic.getChildAt(i);
			ImageView imageView = (ImageView) child.findViewById(R.id.imgBtn_bolg_image);
			if (imageView.getTag() != null) {
				tmpSmallImageList.add((String) imageView.getTag());
			}
		}
		return tmpSmallImageList;
	}

	/**
	 * Show sequence: bottom gravity and full-width layout are set before show(), and the width is
	 * set again afterwards to the display width. The keyboard is requested 50 ms later, once the
	 * window is up. setReview runs last, so the avatar reflects the current login and anonymity
	 * state.
	 */
	public void showDialog() {
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.BOTTOM;
		window.setAttributes(lp);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		onWindowAttributesChanged(lp);
		this.setCanceledOnTouchOutside(true);
		show();
		lp.width = window.getWindowManager().getDefaultDisplay().getWidth();
		window.setAttributes(lp);
		circle_follow_edit_text.postDelayed(new Runnable() {
			@Override
			public void run() {
				showKeyboard();
			}
		}, 50);
		setReview();
	}

	public void setReview() {
		Log.e("comment", "取出匿名状态");
		// Only user type "1" counts as logged in; anything else is treated as a guest with the
		// default head icon.
		mIsLogin = SYUserManager.getInstance().getUserType().equals("1");
		mAnoyomous = AnoyomousUtils.getAnoyomouState(mInterestId);
		if (mIsLogin) {
			// Loaded only for logged-in users; setAnymous reuses it when switching back from
			// anonymous.
			imageBitmap = AnoyomousUtils.getBitmapForCurrentUser(ctx, mInterestId);
			if (!mAnoyomous) {
				if (!AppInfoUtils.isDougou()) {
					circle_follow_anonymous.setBackgroundDrawable(new BitmapDrawable(imageBitmap));
				} else {
					RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(getContext().getResources(),
							imageBitmap);
					drawable.setCircular(true);
					circle_follow_anonymous.setBackground(drawable);
				}
			} else {
				if (AppInfoUtils.isDougou()) {
					Bitmap bm = BitmapFactory.decodeResource(getContext().getResources(),
							R.drawable.common_comment_anonymous);
					RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(getContext().getResources(),
							bm);
					drawable.setCircular(true);
					circle_follow_anonymous.setBackground(drawable);
				} else {
					circle_follow_anonymous.setBackgroundResource(R.drawable.common_comment_anonymous);
				}
			}
		} else {
			if (AppInfoUtils.isDougou()) {
				Bitmap bm = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.default_head);
				RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(getContext().getResources(), bm);
				drawable.setCircular(true);
				circle_follow_anonymous.setBackground(drawable);
			} else {
				circle_follow_anonymous.setBackgroundResource(R.drawable.default_head);
			}
		}
	}

	private void setEmoji() {
		initEmojiViewPager();
		initEmojiPoint();
		initEmojiData();
	}

	private void initEmojiViewPager() {
		// Pages are laid out as [blank, emoji grid 1..n, blank]. The blank pages at both ends let
		// onPageSelected bounce a swipe back to the nearest real page.
		pageViews = new ArrayList<View>();
		View nullView1 = new View(ctx);
		nullView1.setBackgroundColor(Color.TRANSPARENT);
		pageViews.add(nullView1);
		emojiAdapter = new ArrayList<EmojiAdapter>();
		for (int i = 0; i < emojis.size(); i++) {
			GridView view = new GridView(ctx);
			adapter = new EmojiAdapter(ctx, expressionListener, emojis.get(i));
			view.setAdapter(adapter);
			emojiAdapter.add(adapter);
			// Seven columns per grid page; page contents come from the shared emoji lists.
			view.setNumColumns(7);
			view.setBackgroundColor(Color.TRANSPARENT);
			view.setHorizontalSpacing(1);
			view.setVerticalSpacing(1);
			view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			view.setCacheColorHint(0);
			view.setPadding(5, 0, 5, 0);
			view.setSelector(new ColorDrawable(Color.TRANSPARENT));
			view.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.FILL_PARENT,
					WindowManager.LayoutParams.WRAP_CONTENT));
			view.setGravity(Gravity.CENTER);
			pageViews.add(view);
		}

		View nullView2 = new View(ctx);
		nullView2.setBackgroundColor(Color.TRANSPARENT);
		pageViews.add(nullView2);
	}

	/**
	 * One dot per page, blanks included, so dot indices match page indices. The two blank-page
	 * dots are hidden, and dot 1 starts dark to match the first page shown.
	 */
	private void initEmojiPoint() {
		pointViews = new ArrayList<ImageView>();
		for (int i = 0; i < pageViews.size(); i++) {
			ImageView point = new ImageView(ctx);
			point.setBackgroundResource(R.drawable.dot_hui);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			params.leftMargin = 10;
			params.rightMargin = 10;
			pagenumLayout.addView(point, params);
			if (i == 0 || i == pageViews.size() - 1) {
				point.setVisibility(View.GONE);
			}
			if (i == 1) {
				point.setBackgroundResource(R.drawable.dot_hei);
			}
			pointViews.add(point);
		}
	}

	private void initEmojiData() {
		mViewPaper.setAdapter(new EmojiPagerAdapter(pageViews));
		// Starts on page 1, the first real grid, because page 0 is blank.
		mViewPaper.setCurrentItem(1);
		current = 0;
		mViewPaper.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// current stores the index counting real pages only, so page 1 gives 0.
				current = arg0 - 1;
				draw_Point(arg0);
				// A swipe onto a blank end page is sent back to its real neighbour. With three
				// grids there are five pages, so selecting page 4 sets page 3 and darkens dot 3.
				if (arg0 == pointViews.size() - 1 || arg0 == 0) {
					if (arg0 == 0) {
						mViewPaper.setCurrentItem(arg0 + 1);
						pointViews.get(1).setBackgroundResource(R.drawable.dot_hei);
					} else {
						mViewPaper.setCurrentItem(arg0 - 1);
						pointViews.get(arg0 - 1).setBackgroundResource(R.drawable.dot_hei);
					}
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	private int current = 0;

	/**
	 * Starts at 1, so the dot of the leading blank page is never redrawn. Only the dot whose index
	 * matches is dark.
	 */
	public void draw_Point(int index) {
		for (int i = 1; i < pointViews.size(); i++) {
			if (index == i) {
				pointViews.get(i).setBackgroundResource(R.drawable.dot_hei);
			} else {
				pointViews.get(i).setBackgroundResource(R.drawable.dot_hui);
			}
		}
	}

	/**
	 * If the shared flag says the keyboard is showing, showKeyboard's toggle is called and the
	 * flag cleared. Then the keyboard is asked to hide for the edit text's window.
	 */
	public void hideKeyboard() {
		if (KEY_BOARD_STATE) {
			showKeyboard();
			KEY_BOARD_STATE = false;
		}
		((InputMethodManager) ctx.getSystemService(android.content.Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(circle_follow_edit_text.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	private void showKeyboard() {
		KEY_BOARD_STATE = true;
		InputMethodManager imm = (InputMethodManager) ctx
				.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard's state rather than forcing it open, so the flag is
		// only a record of the last request.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Moves tiles by drag and drop. The tile being dragged fades to invisible while the drag runs.
	 * A hovered target dims to half alpha, and both are restored when the drag ends.
	 */
	@SuppressLint("NewApi")
	private View.OnDragListener mOnDragListener = new View.OnDragListener() {
		@Override
		public boolean onDrag(View view, DragEvent event) {
			switch (event.getAction()) {
			case DragEvent.ACTION_DRAG_STARTED:
				mDrapView.setAlpha(0);
				break;
			case DragEvent.ACTION_DROP: {
				// 将被拖动的图片移到目标位置，并同步调整图片列表顺序
				View dragged = (View) event.getLocalState();
				int count = mainPic.getChildCount();
				int startPos = 0;
				for (int endPos = 0; endPos < count; endPos++) {
					if (mainPic.getChildAt(endPos) == view.getParent()) {
						int total = mainPic.getChildCount();
						for (int j = 0; j < total; j++) {
							if (mainPic.getChildAt(j) == dragged) {
								Log.e("ACTION_DROP", "starPos开始位置是:" + j);
								startPos = j;
							}
						}
						Log.e("ACTION_DROP", "endPos目标位置是:" + endPos);
						mainPic.removeView(dragged);
						mainPic.addView(dragged, endPos);
						String path = blogImageList.get(startPos);
						blogImageList.remove(startPos);
						blogImageList.add(endPos, path);
						break;
					}
				}
				break;
			}
			case DragEvent.ACTION_DRAG_ENDED:
				view.setAlpha(1f);
				mDrapView.setAlpha(1f);
				break;
			case DragEvent.ACTION_DRAG_ENTERED:
				view.setAlpha(0.5f);
				break;
			case DragEvent.ACTION_DRAG_EXITED:
				view.setAlpha(1f);
				break;
			default:
				break;
			}
			return true;
		}
	};

	private GestureDetector mGestureDetector;
	private View mDrapView;

	/**
	 * Records the touched image's tile as the drag candidate before the gesture detector sees the
	 * event, so onLongPress knows which tile to drag.
	 */
	private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			mDrapView = (View) v.getParent();
			if (mGestureDetector.onTouchEvent(event)) {
				return true;
			}
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			}
			return false;
		}
	};

	/**
	 * Draws the drag shadow at 1.2 times the tile's size, held at its centre. If the weak
	 * reference is cleared, the shadow metrics are left as they are.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private class MyDragShadowBuilder extends View.DragShadowBuilder {
		private final WeakReference<View> mView;

		public MyDragShadowBuilder(View v) {
			super(v);
			mView = new WeakReference<View>(v);
		}

		@Override
		public void onDrawShadow(Canvas canvas) {
			canvas.scale(1.2f, 1.2f);
			super.onDrawShadow(canvas);
		}

		@Override
		public void onProvideShadowMetrics(Point outShadowSize, Point outShadowTouchPoint) {
			View v = mView.get();
			if (v != null) {
				outShadowSize.set((int) (v.getWidth() * 1.2f), (int) (v.getHeight() * 1.2f));
				outShadowTouchPoint.set(outShadowSize.x / 2, outShadowSize.y / 2);
			}
		}
	}

	/**
	 * Only long press does anything: it starts the platform drag of the last touched tile. Because
	 * onDown returns false, a tap still reaches the image's click handler and opens the gallery.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private class DrapGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			return super.onSingleTapConfirmed(e);
		}

		@Override
		public void onLongPress(MotionEvent e) {
			super.onLongPress(e);
			if (Build.VERSION.SDK_INT >= 11) {
				ClipData nullData = ClipData.newPlainText("", "");
				MyDragShadowBuilder shadowBuilder = new MyDragShadowBuilder(mDrapView);
				mDrapView.startDrag(nullData, shadowBuilder, mDrapView, 0);
			}
		}

		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}
	}

	/**
	 * savePostsInfo sends this value plus one.
	 */
	public void setDetailType(int type) {
		mDetailType = type;
	}

	/**
	 * The main_* values are passed unchanged to the request in savePostsInfo.
	 */
	public void setMain_date(String date) {
		main_date = date;
	}

	public void setMain_decsription(String main_decsription) {
		this.main_decsription = main_decsription;
	}

	public void setMain_images(String main_images) {
		this.main_images = main_images;
	}

	public void setMain_source(String main_source) {
		this.main_source = main_source;
	}

	public void setMain_title(String main_title) {
		this.main_title = main_title;
	}

	public String getmInterestId() {
		return mInterestId;
	}

	public void setmInterestId(String mInterestId) {
		this.mInterestId = mInterestId;
	}

	/**
	 * Keys the anonymity state and the current user's avatar in AnoyomousUtils.
	 */
	private String mInterestId;

	/**
	 * Uploads one file to UpYun under a new object key and returns its URL. It returns null on an
	 * empty upload result or any exception, which UploadTask treats as a failure.
	 */
	class UploadToYun implements IUpYunConfig {
		public String upload(File file) {
			try {
				String key = UploadImageTask.getObjectKey(MainApplication.getInstance());
				if (!StringUtils.isEmpty(UpYunUtils.upload(file, UploadImageTask.getBucketName(), key,
						UploadImageTask.getEndPoint()))) {
					return UpYunUtils.getFileUrl(UploadImageTask.getBucketName(), key, UploadImageTask.getEndPoint());
				}
			} catch (Exception e) {
			}
			return null;
		}
	}

	/**
	 * Set before the first request, so each dialog instance sends at most one reply request, even
	 * if send is pressed again.
	 */
	private boolean mHasComment = false;

	private void savePostsInfo() {
		List<String> images = new ArrayList<String>();

		// Both branches add the path unchanged, so images is a plain copy of smallImageList, or
		// empty when no pictures were attached.
		if (smallImageList != null) {
			for (String path : smallImageList) {
				if (path.contains("upaiyun.com")) {
					images.add(path);
				} else {
					images.add(path);
				}
			}
		}
		String imageJson = (new Gson()).toJson(images);
		// Long.valueOf throws NumberFormatException if the stored user id is not numeric.
		long uid = Long.valueOf(SYUserManager.getInstance().getUserId());
		publishPosts.setUser_id(uid);
		// blog_id 传0
		publishPosts.setBlog_id(Long.valueOf(0));
		publishPosts.setRole(mRole);
		publishPosts.setCreate_time("" + System.currentTimeMillis());
		publishPosts.setImages(images);
		// The locally kept post gets the text with trailing spaces and newlines removed, but the
		// request below sends the text as typed.
		publishPosts.setContent(getStrWithNoSpaceAtLast(circle_follow_edit_text.getText().toString()));
		if (!mHasComment) {
			mHasComment = true;
			CommentDetailReq req = new CommentDetailReq(40012, mresponse);
			if (!StringUtils.isEmpty(signId)) {
				req.setCommentId(signId);
			}
			// The request carries the image URLs as a JSON array and the current anonymity flag.
			// The response goes to the IVolleyResponse given to the constructor.
			req.setParams(SYUserManager.getInstance().getToken(), sign_info, circle_follow_edit_text.getText()
					.toString(), "", imageJson, 0, operType, srpid, srpword, mDetailType + 1, main_title, main_images,
					main_decsription, main_date, main_source, mAnoyomous);
			if (mItem != null) {
				req.addKeyValueTag("item", mItem);
			}
			CMainHttp.getInstance().doRequest(req);
		}
	}

	private String randomTo4() {
		// nextInt(9999) gives 0 to 9998, and values under 1000 are raised by 1000, so the result
		// is always four digits, from 1000 to 9998. For example, 42 becomes "1042".
		int number = new Random().nextInt(9999);
		return "" + (number < 1000 ? number + 1000 : number);
	}

	private ProgressDialog pd;

	/**
	 * Created once and reused. Dismissing it in any way, including a back press since it is
	 * cancelable, also dismisses this dialog.
	 */
	public void showProcessDialog() {
		if (pd == null) {
			pd = new ProgressDialog(ctx);
			pd.setIndeterminate(true);
			pd.setMessage("正在发送...");
			pd.setCancelable(true);
			pd.setCanceledOnTouchOutside(false);
			pd.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					dismiss();
				}
			});
		}
		pd.show();
	}

	class UploadTask extends ZSAsyncTask<List<String>, Void, Boolean> {

		UploadToYun uty;
		private List<String> images = null;

		@Override
		protected void onPreExecute() {
			uty = new UploadToYun();
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(List<String>... params) {
			// images is the list passed to execute, the tile-path list from onClick. uploadPics
			// replaces its entries in place with URLs, and savePostsInfo then reads them from
			// smallImageList.
			images = params[0];
			if (images != null) {
				uploadPics(uty);
				return send();
			} else
				return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// On failure the progress dialog is dismissed, which also closes this dialog, and a
			// retry toast is shown.
			if (result) {
				savePostsInfo();
			} else {
				pd.dismiss();
				UIHelper.ToastMessage(ctx, "图片上传失败，请重试！");
			}
			super.onPostExecute(result);
		}

		private void uploadPics(UploadToYun uty) {
			// Stops at the first failed upload and leaves the rest as local paths. Paths whose
			// file cannot be read are skipped and stay unchanged.
			for (int i = 0; i < images.size(); i++) {
				String path = images.get(i);
				File file = new File(path);
				if (file != null && file.canRead()) {
					String fileUrl = null;
					if (!path.toLowerCase(Locale.CHINA).contains("http:")) {
						fileUrl = uty.upload(file);
					}
					if (StringUtils.isEmpty(fileUrl)) {
						return;
					} else {
						images.set(i, fileUrl);
					}
				}
			}
		}

		/**
		 * Success means every entry now contains "http:", case-insensitive. Any local path left by
		 * a failed or skipped upload makes it false; an empty list counts as success.
		 */
		private boolean send() {
			boolean allUploaded = false;
			if (images != null) {
				allUploaded = true;
				for (String fileUrl : images) {
					if (!fileUrl.toLowerCase(Locale.CHINA).contains("http:")) {
						allUploaded = false;
						break;
					}
				}
			}
			return allUploaded;
		}
	}

	/**
	 * Dismissing pd also dismisses this dialog through its dismiss listener.
	 */
	public void dismissProcessDialog() {
		hideKeyboard();
		if (pd != null) {
			pd.dismiss();
		}
	}

	private CommentsForCircleAndNews publishPosts;

	public CommentsForCircleAndNews getPublishPosts() {
		return publishPosts;
	}

	private OnChangeListener listener;
	private OnChangeListener listenerPhoto;
	private OnChangeListener listenerAddImg;

	public void setListener(OnChangeListener listener) {
		this.listener = listener;
	}

	public void setPhotoListener(OnChangeListener onChangeListener) {
		this.listenerPhoto = onChangeListener;
	}

	public void setAddImgListener(OnChangeListener onChangeListener) {
		this.listenerAddImg = onChangeListener;
	}

	/**
	 * Used by the text watcher, so the send highlight takes attached pictures into account.
	 */
	public int getImgLen() {
		return blogImageList.size();
	}

	/**
	 * Converts face tokens in the text to emoji images; needs the views made in onCreate.
	 */
	public void setEditText(String text) {
		circle_follow_edit_text.setText(EmojiPattern.getInstace().getExpressionString(ctx, text));
	}

	private Posts mainPost;

	public Posts getMainPost() {
		return mainPost;
	}

	private ExpressionView.OnExpressionListener expressionListener;
	private Bitmap imageBitmap;

	// 自己的评论内容和图片要暂存
	public void saveInfo(String sign_info) {
		// Keeps the draft under sign_info + "_text" and sign_info + "_img"; the second is a JSON
		// array of the original picture paths.
		SYSharedPreferences.getInstance().putString(sign_info + "_text", circle_follow_edit_text.getText().toString());
		String imageJson = (new Gson()).toJson(blogImageList);
		SYSharedPreferences.getInstance().putString(sign_info + "_img", imageJson);
	}

	/**
	 * Removes one trailing space, then one trailing newline, and repeats while either remains. For
	 * example, "ab \n " becomes "ab \n", then "ab ", then "ab". An empty string is returned as is.
	 */
	private String getStrWithNoSpaceAtLast(String s) {
		if (s.endsWith(strSpace)) {
			s = s.substring(0, s.lastIndexOf(strSpace));
		}
		if (s.endsWith(strEnter)) {
			s = s.substring(0, s.lastIndexOf(strEnter));
		}
		if (s.endsWith(strSpace) || s.endsWith(strEnter)) {
			return getStrWithNoSpaceAtLast(s);
		}
		return s;

	}

}
