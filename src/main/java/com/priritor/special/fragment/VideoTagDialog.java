/*
 * Runs a full-screen dialog where the user picks tags for a video, kept as two comma-joined
 * strings in SYSharedPreferences: the current selection and a history of entered tags. Each change
 * goes through changeSelectTag, which edits the stored string, and then addTagItem, which rebuilds
 * both chip grids from storage, so the preferences are the only state the screens share. Text
 * typed into the edit box, or sent by the title-bar right button, is put first in both lists.
 * Submitting hands the stored current string to the registered BottomItemClick and dismisses.
 */
package com.priritor.special.fragment;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.ams.common.util.StringUtil;
import com.priritor.special.views.AutoNewLineLayout;
import com.veldania.priritor.R;
import com.veldania.priritor.utils.SYSharedPreferences;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.ydypt.utils.ColorConfigureUtils;
import com.veldania.priritor.ydypt.utils.ColorUtils;

import java.util.HashMap;

//视频标签设置弹窗
public class VideoTagDialog extends DialogFragment {
    private View rootView;
    private Window window;
    /**
     * Preference key for the current selection, which changeSelectTag caps at 10 tags.
     */
    public static final String VIDEO_TAG_CURRENT = "VIDEO_TAG_CURRENT";
    /**
     * Preference key for the tag history, which changeSelectTag caps at 20 tags.
     */
    public static final String VIDEO_TAG_HISTORY = "VIDEO_TAG_HISTORY";
    public VideoTagDialog() {

    }


    /**
     * Callback for the submit button; setOnClickListener must have set it before the user submits.
     */
    private BottomDialog.BottomItemClick mBottomItemClick;
    AutoNewLineLayout mGridView;
    AutoNewLineLayout mGridViewBottom;
    /**
     * Right title-bar button, shown white and active while the edit box holds text and grey
     * otherwise.
     */
    private TextView btn_right;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the dialog window is sized in onStart instead.
        rootView = inflater.inflate(R.layout.video_tag_cate, null);
        // initView must run first, since it finds every view the later steps use.
        initView();
        initStateBarColor();
        return rootView;
    }
    private void initStateBarColor() {
        int color = ColorConfigureUtils.getTitleBarBackgroundMainColor();
        setStateBarColor(color);
    }

    /**
     * 设置状态栏颜色
     *
     * @param color
     */
    public void setStateBarColor(@ColorInt int color) {
        // The status-bar colour call needs API 21, so older devices keep the default bar.
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }
        // Changes the host activity's window, not the dialog's own window.
        Window window = getActivity().getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//取消全屏
        window.setStatusBarColor(color);

        //根据颜色改变字体颜色
        int flag = 0;
        if (ColorUtils.isLightColor(color)) {
            flag = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flag);

    }

    public void setOnClickListener(BottomDialog.BottomItemClick  listenter) {
        mBottomItemClick = listenter;
    }

    private void initView() {
        initTitleBar();
        btn_right = (TextView)rootView.findViewById(R.id.btn_right);
        mGridView = (AutoNewLineLayout) rootView.findViewById(R.id.mGridView);
        mGridViewBottom = (AutoNewLineLayout) rootView.findViewById(R.id.mGridViewBottom);
        rootView.findViewById(R.id.ll_left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        rootView.findViewById(R.id.ll_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes an empty first argument and the stored current tags, not anything read
                // from the views.
                mBottomItemClick.itemClicked("",SYSharedPreferences.getInstance().getString(VIDEO_TAG_CURRENT,""));
                dismiss();
            }
        });
        // Needs mGridView and mGridViewBottom, which are assigned above.
        addTagItem();
    }
    /**
     * Replaced on every addTagItem rebuild, so it always points at the newest edit box.
     */
    EditText editText;
    /**
     * Builds the edit box with its watcher and appends it to the current-tag grid, after the
     * chips.
     */
    private void addEditTagItem() {
        View view = LinearLayout.inflate(getActivity(), R.layout.video_tag_cate_et_item, null);
        editText = (EditText)view.findViewById(R.id.grid_et_tag);
        editText.addTextChangedListener(new TextWatcher() {
            // Holds the text as it was before each change, for the comparison in afterTextChanged.
            String lastStr = "";
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
             lastStr = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                if (StringUtils.isEmpty(content)) {
                    btn_right.setTextColor(Color.parseColor("#818181"));
                    btn_right.setBackgroundResource(R.drawable.video_tag_enable_item_bg);
                    return;
                }
                // A comma ends a tag: for "cat,dog" only "cat" is stored. A leading comma gives an
                // empty tag, which changeSelectTag ignores, but the box is still cleared.
                if (content.contains(",")) {
                    String tag = content.substring(0, content.indexOf(","));
                    changeSelectTag(true, 1, tag);
                    changeSelectTag(true, 2, tag);
                    addTagItem();
                    // editText now points at the fresh box from addTagItem, so this clears the new
                    // box, and its own watcher then runs on the empty text.
                    editText.setText("");
                    btn_right.setTextColor(Color.parseColor("#818181"));
                    btn_right.setBackgroundResource(R.drawable.video_tag_enable_item_bg);
                    return;
                }
                // Same handling for the full-width comma used in Chinese input.
                if (content.contains("，")) {
                    String tag = content.substring(0, content.indexOf("，"));
                    changeSelectTag(true, 1, tag);
                    changeSelectTag(true, 2, tag);
                    addTagItem();
                    editText.setText("");
                    btn_right.setTextColor(Color.parseColor("#818181"));
                    btn_right.setBackgroundResource(R.drawable.video_tag_enable_item_bg);
                    return;
                }

                // If the text equals its value before the edit, the button is set active and the
                // length check is skipped.
                if (lastStr != null && lastStr.equals(content)){
                    btn_right.setTextColor(Color.parseColor("#FFFFFF"));
                    btn_right.setBackgroundResource(R.drawable.video_tag_select_item_bg);
                    return;
                }
                // Input is cut to 8 via getWordByCount; setText runs this watcher again on the
                // shorter text, and the cursor moves to the end.
                int charcount = 8;
                if (content.length() > charcount) {
                    editText.setText(StringUtils.getWordByCount(content, charcount));
                    editText.setSelection(editText.getText().length());
                }
                btn_right.setTextColor(Color.parseColor("#FFFFFF"));
                btn_right.setBackgroundResource(R.drawable.video_tag_select_item_bg);
            }
        });

        mGridView.addView(view);
    }



    /**
     * type 1 edits the current list and any other value edits the history. With add the tag is
     * moved or put first, and without it the tag is removed. For "a,b,c": adding "b" gives
     * "b,a,c", adding "c" gives "c,a,b", and removing "b" gives "a,c".
     */
    private void changeSelectTag(boolean add, int type, String tag) {
        if (StringUtils.isEmpty(tag)) return;
        String value;
        if (type == 1) {
            value = SYSharedPreferences.getInstance().getString(VIDEO_TAG_CURRENT,"");
        }
        else {
            value = SYSharedPreferences.getInstance().getString(VIDEO_TAG_HISTORY,"");
        }
        if (StringUtils.isEmpty(value)) {
            //标签记录为空
            if (add) {
                value = tag;
            }
        }else {
            // Matching is by substring first, then the exact forms "tag,", ",tag" and ",tag,"
            // decide which piece is cut.
            if (value.contains(tag)) {
                if (value.startsWith(tag)) {//前缀
                    if (value.contains(",")) {
                        if (value.startsWith(tag + ",")) {
                            value = value.substring(tag.length() + 1);
                            if (add) {
                                value = tag + "," + value;
                            }
                        }else if (value.endsWith("," + tag)) {//后缀
                            value = value.substring(0, value.length() - tag.length() - 1);
                            if (add) {
                                value = tag + "," + value;
                            }
                        } else {
                            value = value.replace("," + tag + ",", ",");
                            if (add) {
                                value = tag + "," + value;
                            }
                        }

                    } else {
                        // When the stored value has no comma, a removal clears it and an add
                        // leaves it as it is.
                        if (!add) {
                            value = "";
                        }
                    }

                } else {
                    if (value.endsWith("," + tag)) {//后缀
                        value = value.substring(0, value.length() - tag.length() - 1);
                        if (add) {
                            value = tag + "," + value;
                        }
                    } else {
                        value = value.replace("," + tag + ",", ",");
                        if (add) {
                            value = tag + "," + value;
                        }
                    }
                }
            }else {
                if (add) {
                    value = tag + "," + value;
                }
            }
        }
        // New tags go first, so cutting to 10 or 20 drops the oldest tags from the end.
        if (type == 1) {
            SYSharedPreferences.getInstance().putString(VIDEO_TAG_CURRENT,getStrNum(value, 10));
        } else {
            SYSharedPreferences.getInstance().putString(VIDEO_TAG_HISTORY,getStrNum(value, 20));
        }
    }

    /**
     * Keeps the first num comma-separated pieces: "a,b,c" with num 2 gives "a,b". A value at or
     * under the limit comes back unchanged.
     */
    public String getStrNum(String value, int num) {
        String[] tags = value.split(",");
        String v = "";
        if (tags.length > num) {
            for (int i = 0; i < num; i++) {
                if (i == 0) {
                    v = tags[i];
                }else
                    v = v + "," +tags[i];
            }
        }else
            return value;
        return v;

    }

    /**
     * Rebuilds both grids from storage. map records the current tags so that matching history
     * chips are shown as selected.
     */
    private void addTagItem() {
        HashMap<String,String> map = new HashMap<>();
        String value = SYSharedPreferences.getInstance().getString(VIDEO_TAG_CURRENT,"");
        String value1 = SYSharedPreferences.getInstance().getString(VIDEO_TAG_HISTORY,"");
        String tags[] = value.split(",");
        String tags1[] = value1.split(",");
        // This also removes the old edit box, which addEditTagItem adds back below.
        mGridView.removeAllViews();
        for (final String tag : tags) {
            if (StringUtils.isEmpty(tag)) continue;
            map.put(tag,tag);
            View view = LinearLayout.inflate(getActivity(), R.layout.video_tag_cate_item, null);
            TextView tv = (TextView) view.findViewById(R.id.grid_text_tag);
            tv.setText(tag);
            tv.setBackgroundResource(R.drawable.video_tag_select_bg);
            tv.setTextColor(Color.parseColor("#e9462d"));
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a current chip removes it from the current list only, and the
                    // history keeps it.
                    changeSelectTag(false, 1, tag);
                    addTagItem();

                }
            });
            mGridView.addView(view);
        }

        addEditTagItem();
        // With no history the whole history section is hidden and the bottom grid is not rebuilt.
        if (StringUtil.isEmpty(value1)) {
            rootView.findViewById(R.id.video_tag).setVisibility(View.GONE);
            return;
        }else {
            rootView.findViewById(R.id.video_tag).setVisibility(View.VISIBLE);
        }
        mGridViewBottom.removeAllViews();
            for (final String tag : tags1) {
                if (StringUtils.isEmpty(tag)) continue;
                View view = LinearLayout.inflate(getActivity(), R.layout.video_tag_cate_item, null);
                TextView tv = (TextView) view.findViewById(R.id.grid_text_tag);
                tv.setText(tag);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a history chip puts it first in the current list without
                        // reordering the history.
                        changeSelectTag(true, 1, tag);
                        addTagItem();
                    }
                });
                // History tags that are also current get the red selected style, and the rest are
                // grey.
                if (map.containsKey(tag)) {
                    tv.setBackgroundResource(R.drawable.video_tag_select_bg);
                    tv.setTextColor(Color.parseColor("#e9462d"));
                }else {
                    tv.setBackgroundResource(R.drawable.video_tag_defult_bg);
                    tv.setTextColor(Color.parseColor("#999999"));
                }
                mGridViewBottom.addView(view);
        }



    }

    /**
     * Sets the title text and colours and wires the back and add buttons in the title bar.
     */
    private void initTitleBar() {
        TextView titleBarTitle = (TextView) rootView.findViewById(R.id.activity_bar_title);
        titleBarTitle.setText("设置标签");
        if (titleBarTitle != null)
            ColorConfigureUtils.setTitleBarTextColor(titleBarTitle);
        RelativeLayout titlebarLayout = (RelativeLayout) rootView.findViewById(R.id.title_layout);
        ColorConfigureUtils.setTitleBarBackground(titlebarLayout);

        rootView.findViewById(R.id.ll_left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rootView.findViewById(R.id.ll_right_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // editText exists by the time of a click, because initView calls addTagItem after
                // this method.
                String content = editText.getText().toString();
                if (StringUtils.isEmpty(content)) {
                    return;
                }
                // Stores the whole typed text, at most 8 characters after the watcher, in both
                // lists. The rebuild then shows a new, empty edit box.
                changeSelectTag(true, 1, content);
                changeSelectTag(true, 2, content);
                addTagItem();
                btn_right.setTextColor(Color.parseColor("#818181"));
                btn_right.setBackgroundResource(R.drawable.video_tag_enable_item_bg);
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs each time the dialog starts and makes the window transparent, centred, full-screen
        // and animated with the bottomDialog style.
        window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.bottomDialog);
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.gravity = Gravity.CENTER;
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            Point outPoint = new Point();
            display.getSize(outPoint);
            // Both dimensions fill the screen, so the measured display size does not change the
            // layout.
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;//宽度充满屏幕
            attributes.height = WindowManager.LayoutParams.MATCH_PARENT;

            window.setAttributes(attributes);
        }
    }
}
