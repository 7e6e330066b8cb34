/*
 * A bottom-anchored, full-width dialog for typing a chat message, with a paged emoji panel that
 * can replace the soft keyboard. The constructor builds the emoji click listener first. onCreate
 * then finds the views, wires the listeners and builds the pager from EmojiPattern's emojiLists.
 * Sending goes through the LiveHelper given to setLiveControlHelper, in one of two formats chosen
 * by sendType. Dismissing with save keeps the unsent draft, converted back to face spans, so it
 * reappears on the next show. Dismissing after a send clears the draft.
 */
package com.veldania.priritor.live.views.customviews;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.veldania.priritor.live.R;
import com.veldania.priritor.live.emoji.Emoji;
import com.veldania.priritor.live.emoji.EmojiAdapter;
import com.veldania.priritor.live.emoji.EmojiPagerAdapter;
import com.veldania.priritor.live.emoji.EmojiPattern;
import com.veldania.priritor.live.emoji.OnExpressionListener;
import com.veldania.priritor.live.model.LiveMeetMsgInfo;
import com.veldania.priritor.live.model.MySelfInfo;
import com.veldania.priritor.live.presenters.LiveHelper;
import com.veldania.priritor.live.utils.DeviceUtils;
import com.veldania.priritor.live.utils.SXBToast;
import com.veldania.priritor.live.utils.SkinUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 软键盘菜单对话框
 */
public class LiveInputDialog extends Dialog implements View.OnClickListener{
    private static final String TAG = "LiveInputDialog";
    private EditText messageTextView;
    private TextView confirmBtn;
    private InputMethodManager imm ;
    private Context mContext ;
    /**
     * Draft restored into the field on every dismiss. It is empty after a send or when the trimmed
     * text was blank.
     */
    private String mSaveText = "";
    private LinearLayout emojiRootLayout;
    private ViewPager emojiViewPager;
    private LinearLayout emojiViewPagerIndicators;
    private ImageButton btnEmoji;
    /**
     * One inner list per pager page. Each inner list feeds one GridView.
     */
    private List<List<Emoji>> emojis;
    /**
     * Holds the emoji grids wrapped by one blank page at each end, so its size is emojis.size() +
     * 2.
     */
    private ArrayList<View> pageViews;
    /**
     * Parallel to pageViews, one indicator dot per page. The dots at both ends stay hidden.
     */
    private ArrayList<ImageView> pointViews;
    private EmojiAdapter adapter;
    private ArrayList<EmojiAdapter> emojiAdapter;
    private LiveHelper mLiveControlHelper;
    private OnExpressionListener expressionListener;
    private int sendType = 0;   //0--群聊模式 1-- 会议模式
    private TranslateAnimation mAnim;
    private Handler mHandler = new Handler();

    /**
     *
     * @param context
     */
    public LiveInputDialog(Context context)
    {
        super(context, R.style.live_input_Dialog_Fullscreen);
        initEmojiClickListener();
    }

    /**
     * The listener is shared by every page's EmojiAdapter. It must exist before setEmoji builds
     * the pages, which is why the constructor creates it.
     */
    private void initEmojiClickListener(){
        expressionListener = new OnExpressionListener() {
            @Override
            public void emojiItemClick(Emoji emoji) {
                // Delete key. If the text from one before the cursor to the end is exactly "]" and
                // a "[" exists, everything from the last "[" to the cursor goes, so a bracketed
                // face code is removed as one unit. Otherwise one character before the cursor is
                // removed. A cursor at 0 deletes nothing.
                if (emoji.getId() == R.drawable.btn_live_msg_facedelete_selector) {
                    int selection = messageTextView.getSelectionStart();
                    String text = messageTextView.getText().toString();
                    if (selection > 0) {
                        String text2 = text.substring(selection - 1);
                        if ("]".equals(text2) && text.lastIndexOf("[") >= 0) {
                            int start = text.lastIndexOf("[");
                            int end = selection;
                            messageTextView.getText().delete(start, end);
                            return;
                        }
                        messageTextView.getText().delete(selection - 1, selection);
                    }
                }


                // Runs after the delete branch too. It only inserts when the emoji carries a
                // non-empty character string.
                if (!TextUtils.isEmpty(emoji.getCharacter())) {
                    SpannableString spannableString = EmojiPattern.getInstace().addFace(mContext, emoji.getId(),
                            emoji.getCharacter());
                    int symbolLenght = spannableString.length();
                    Editable editable = messageTextView.getText();

                    int len = editable.toString().length();
                    // Insertion is skipped silently when it would pass the limit. For example,
                    // with limit 40 and 38 characters typed, a 4-character face would make 42, so
                    // nothing is inserted.
                    if (len+symbolLenght <=(sendType==0? 40:100))
                        editable.insert(messageTextView.getSelectionStart(), spannableString);
                }
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
        setContentView(R.layout.live_input_msg_layout);

        // Keeps the keyboard hidden when the window first opens, since showDialog raises it itself
        // after a delay. Resizes the window so the input row stays above the keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN|
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        initView();

        initListener();

        setEmoji();
    }

    /**
     * Safe to call before or after onCreate. Before it, only the field is stored and initView
     * applies the matching limit. After it, the filter is replaced at once.
     */
    public void setSendType(int type){
        sendType = type;

        if (messageTextView !=null)
            messageTextView.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(sendType==0?40:100)});
    }


    /**
     * 设置群controlHelper
     * @param helper
     */
    public void setLiveControlHelper(LiveHelper helper){
        mLiveControlHelper = helper;
    }

    private void initView() {
        messageTextView = (EditText)findViewById(R.id.input_message);

        // Applies the length limit as the field is created; setSendType only refreshes it later.
        // The same 40 or 100 limit is checked again when emojis are inserted.
        messageTextView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(sendType==0? 40:100) });

        // The field is multi-line, so Enter can put a newline into the text. The key listener
        // strips that before sending.
        messageTextView.setSingleLine(false);
        messageTextView.setHorizontallyScrolling(false);

        confirmBtn = (TextView) findViewById(R.id.confrim_btn);

        confirmBtn.setBackground(SkinUtils.setNavigatorShape(SkinUtils.getMainColor(mContext), SkinUtils.getMainColor(mContext), 0));

        imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);

        //表情
        emojiRootLayout = (LinearLayout) findViewById(R.id.layout_face);
        emojiViewPager = (ViewPager) findViewById(R.id.viewpager);
        emojiViewPagerIndicators = (LinearLayout) findViewById(R.id.layout_pagenum);
        btnEmoji = (ImageButton) findViewById(R.id.im_add_emoji);
    }

    private void initListener() {
        messageTextView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts on key-up only. By then the multi-line field may already have added the
                // newline, which is cut from the end of the message.
                if (event.getAction() == KeyEvent.ACTION_UP){
                    if (keyCode == KeyEvent.KEYCODE_ENTER){
						// Whitespace-only input shows a toast and leaves the dialog open. In both
						// cases the Enter event is consumed.
						if (!TextUtils.isEmpty(messageTextView.getText().toString()
								.trim())) {
							String msg = messageTextView.getText().toString();
							if (msg.endsWith("\n")) {
								msg = msg.substring(0, msg.length() - 1);
							}

							// Uses dismiss(false) so the sent text is not kept as a draft.
							sendText(msg+"");
							dismiss(false);

						} else {
							SXBToast.showWhiteShort(mContext,
									R.string.live_send_msg_empty);
						}
						return true;
                    }
                }
                return false;
            }
        });

        confirmBtn.setOnClickListener(this);
        messageTextView.setOnClickListener(this);
        btnEmoji.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Tapping the field brings the keyboard back, so the emoji panel closes and the button
        // returns to its face icon.
        if (id == R.id.input_message) {
                if (emojiRootLayout.isShown()) {
                    emojiRootLayout.setVisibility(View.GONE);
                }
                btnEmoji.setBackgroundResource(R.drawable.btn_msg_face_selector);
        } else if (id == R.id.confrim_btn) {
                // The emptiness test uses trimmed text, but the untrimmed text is sent.
                if(!messageTextView.getText().toString().trim().isEmpty()) {
						String msg = messageTextView.getText() + "";
						sendText(msg);
                    dismiss(false);
                } else {
                    SXBToast.showWhiteShort(mContext, R.string.live_send_msg_empty);
                }
        } else if (id == R.id.im_add_emoji) {
                // The keyboard is hidden before the panel toggles, so the two do not show
                // together.
                hideKeyboard();
                showEmoji();
        }
    }

    /**
     * 显示软键盘对话框
     */
    public void showDialog(){
        // Sets the window to sit at the bottom and fill the width, and lets a touch outside close
        // it.
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM; // 此处可以设置dialog显示的位置
        window.setAttributes(lp);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        onWindowAttributesChanged(lp);

        setCanceledOnTouchOutside(true); // 设置点击Dialog外部任意区域关闭Dialog

        show();

        //设置宽度满屏显示
        WindowManager wm = window.getWindowManager();
        lp.width = wm.getDefaultDisplay().getWidth();
        window.setAttributes(lp);

        // Posted to the field with a 50 ms delay so the keyboard request runs after show() has put
        // the window up.
        messageTextView.postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard();
            }
        },50);
    }

    /**
     * Routes the plain dismiss, which cancel and outside touches also reach, to the draft-keeping
     * path.
     */
    @Override
    public void dismiss() {
        dismiss(true);
    }

    /**
     * When the emoji panel is open, it is closed before saving. The keyboard is toggled and the
     * button icon is reset.
     */
    public void dismiss(boolean isSave){
        if (emojiRootLayout.isShown()) {
            emojiRootLayout.setVisibility(View.GONE);
            showKeyboard();
            btnEmoji.setBackgroundResource(R.drawable.btn_msg_face_selector);
        }

        if (isSave){
            String msg = messageTextView.getText().toString().trim();
            if (!TextUtils.isEmpty(msg)){
                mSaveText = msg;
            }else{
                mSaveText = "";
            }
        }else {
            mSaveText = "";
        }
        // The saved plain text is turned back into face spans and the cursor is put at the end.
        // The next show then continues the draft.
        messageTextView.setText(EmojiPattern.getInstace().getExpressionString(mContext,mSaveText));
        Editable editable = messageTextView.getText();
        int position = messageTextView.getText().length();
        Selection.setSelection(editable, position);
        // Requests the keyboard and then hides it from the field's window, so the keyboard is
        // closed whatever state it was in.
        imm.showSoftInput(messageTextView, InputMethodManager.SHOW_FORCED);
        imm.hideSoftInputFromWindow(messageTextView.getWindowToken(), 0); //强制隐藏键盘

        super.dismiss();
    }

    /**
     * mLiveControlHelper must be set through setLiveControlHelper before any send. Any sendType
     * other than 0 or 1 sends nothing.
     */
    private void sendText(String msg){
        if (sendType == 0){
            /**
             * 组装消息
             */
            TIMMessage TIMMessage = new TIMMessage();

            TIMTextElem elem = new TIMTextElem();
            elem.setText(msg);

            // A non-zero result from addElement drops the message without sending.
            if (TIMMessage.addElement(elem) != 0) {
                return;
            }
            mLiveControlHelper.sendGroupText(TIMMessage);
        }else if (sendType == 1){
            LiveMeetMsgInfo info = new LiveMeetMsgInfo();
            // Role 2 is sent as 3; every other role is sent unchanged. The info is serialised to
            // JSON with Gson and passed along with the number 18.
            info.setRole(MySelfInfo.getInstance().getRole() == 2 ? 3 : MySelfInfo.getInstance().getRole());
            info.setMessage(msg);
            mLiveControlHelper.sendGroupMessage(18, new Gson().toJson(info));
        }
    }

    /**
    * 隐藏软键盘
    */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(messageTextView.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 显示软键盘
     */
    private void showKeyboard() {
        InputMethodManager inputMgr = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMgr.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 初始化表情数据
     * @param context
     */
    public void initEmojiPatternData(Context context) {
        EmojiPattern.getInstace().getFileText(context);
    }

    /**
     * Order matters here. The pages must exist before the dots are sized from pageViews, and both
     * must exist before the adapter and page listener are set.
     */
    private void setEmoji(){
        emojis = EmojiPattern.getInstace().emojiLists;

        initEmojiViewPager();

        initEmojiPoint();

        initEmojiData();
    }

    /**
     * 设置页指示标志
     */
    private void initEmojiPoint() {
        pointViews = new ArrayList<ImageView>();

        for (int i = 0; i < pageViews.size(); i++) {
            ImageView view = new ImageView(mContext);
            view.setBackgroundResource(R.drawable.dot_hui);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            params.leftMargin = 10;
            params.rightMargin = 10;
            emojiViewPagerIndicators.addView(view, params);
            // The dots for the two blank edge pages are hidden. Dot 1 starts dark to match the
            // first real page.
            if (i == 0 || i == pageViews.size() - 1) {
                view.setVisibility(View.GONE);
            }
            if (i == 1) {
                view.setBackgroundResource(R.drawable.dot_hei);
            }
            pointViews.add(view);
        }
    }

    /**
     * 初始化表情ViewPager
     */
    private void initEmojiViewPager()
    {
        // One blank page at each end lets a swipe past the last grid land on a blank page that the
        // page listener then pulls back.
        pageViews = new ArrayList<View>();
        // left outside page
        View nullView1 = new View(mContext);
        // 设置透明背景
        nullView1.setBackgroundColor(Color.TRANSPARENT);
        pageViews.add(nullView1);

        emojiAdapter = new ArrayList<>();
        for (int i = 0; i < emojis.size(); i++) {
            GridView view = new GridView(mContext);
            // adapter ends up holding only the last page's adapter. emojiAdapter keeps every
            // page's adapter.
            adapter = new EmojiAdapter(mContext,expressionListener,emojis.get(i));
            view.setAdapter(adapter);
            emojiAdapter.add(adapter);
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

        // right outside page
        View nullView2 = new View(mContext);
        // 设置透明背景
        nullView2.setBackgroundColor(Color.TRANSPARENT);
        pageViews.add(nullView2);
    }

    private void initEmojiData()
    {
        emojiViewPager.setAdapter(new EmojiPagerAdapter(pageViews));

        // Opens on index 1, the first real grid, because index 0 is the blank edge page.
        emojiViewPager.setCurrentItem(1);
        emojiViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                draw_Point(arg0);
                // 设置viewpager的移动效果
                if (arg0 == pointViews.size() - 1 || arg0 == 0) {
                    if (arg0 == 0) {
                        emojiViewPager.setCurrentItem(arg0 + 1);
                        pointViews.get(1).setBackgroundResource(R.drawable.dot_hei);
                    } else {
                        emojiViewPager.setCurrentItem(arg0 - 1);
                        pointViews.get(arg0 - 1).setBackgroundResource(R.drawable.dot_hei);
                    }
                }
            }
        });
    }

    /**
     * 设置选中的tip的背景
     * @param selectItems
     */
    public void draw_Point(int selectItems)
    {
        // Starts at 1 because dot 0 belongs to a hidden edge page. The selected index turns dark
        // and every other dot turns grey.
        for (int i = 1; i < pointViews.size(); i++) {
            if (selectItems == i) {
                pointViews.get(i).setBackgroundResource(R.drawable.dot_hei);
            } else {
                pointViews.get(i).setBackgroundResource(R.drawable.dot_hui);
            }
        }
    }

    /**
     * Toggles between the emoji panel and the keyboard, swapping the button's icon to show which
     * one a tap will bring back.
     */
    private void showEmoji(){
        if (emojiRootLayout.isShown()) {
            emojiRootLayout.setVisibility(View.GONE);
            showKeyboard();
            btnEmoji.setBackgroundResource(R.drawable.btn_msg_face_selector);
        } else {
            emojiRootLayout.setVisibility(View.VISIBLE);

            // The slide animation is built once on first opening and reused afterwards.
            if (mAnim == null){
                initEnterAnim();
            }
            emojiRootLayout.setAnimation(mAnim);
            mAnim.start();

            btnEmoji.setBackgroundResource(R.drawable.btn_msg_keyboard_selector);
        }
    }

    private void initEnterAnim(){
        // Slides the panel up from 200 dp below its place over 300 ms. It keeps the end position.
        mAnim = new TranslateAnimation(0f, 0f, DeviceUtils.dip2px(mContext,200), 0f);
        mAnim.setDuration(300);
        mAnim.setFillAfter(true);
    }
}
