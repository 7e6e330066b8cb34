/*
 * Builds a six-cell password entry inside this LinearLayout and reports the finished password to
 * an OnInputViewCallback. Keystrokes go to a hidden IgnoreImeEditText, and its text watcher keeps
 * mStack in step with the field before calling updatePasswordTextView. That method writes only the
 * newest character into the cell matching the stack size and blanks the cells after it. At six
 * entries it passes the joined stack to onInputResult. Tapping any cell opens the soft keyboard on
 * the hidden field, and a back key seen before the IME is forwarded as onKeydownBack, so
 * setOnInputViewCallback must be called before either can happen.
 */
package com.veldania.priritor.live.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldania.priritor.live.R;
import com.veldania.priritor.live.utils.AppUtils;
import com.veldania.priritor.live.utils.SkinUtils;

import java.util.Stack;

/**
 * Six-cell password entry. Typing goes into one hidden IgnoreImeEditText. A stack mirrors its text,
 * and the six visible TextViews are redrawn from the stack size.
 */
public class LivePasswordInputView extends LinearLayout implements View.OnClickListener {
    /**
     * The six visible cells, filled left to right, each showing one character of the hidden field.
     */
    private TextView etInputPassword1;
    private TextView etInputPassword2;
    private TextView etInputPassword3;
    private TextView etInputPassword4;
    private TextView etInputPassword5;
    private TextView etInputPassword6;
    /**
     * Receives all real input; the cells only display what it holds.
     */
    private IgnoreImeEditText etInputPasswordHide;
    /**
     * One entry per character of the hidden field, in typing order, so its size is the number of
     * characters typed and picks the cell to redraw.
     */
    private Stack<String> mStack;

    /**
     * Receives the completed password and back-key events; it stays null until
     * setOnInputViewCallback is called, and both paths call it without a check.
     */
    private OnInputViewCallback mOnInputViewCallback;

    public LivePasswordInputView(Context context) {
        this(context, null);
    }

    public LivePasswordInputView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors delegate here, so init runs once per instance however the view
     * is created.
     */
    public LivePasswordInputView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setOnInputViewCallback(OnInputViewCallback mOnInputViewCallback) {
        this.mOnInputViewCallback = mOnInputViewCallback;
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());

        // The view is inflated without a parent and attached at the end of init with MATCH_PARENT
        // params, so it fills this layout.
        View view = inflater.inflate(R.layout.view_live_password_input, null);

        // Makes this section visible and sets its title to the password prompt string.
        view.findViewById(R.id.ll_live_pwd_setting).setVisibility(View.VISIBLE);
        ((TextView) view.findViewById(R.id.tv_live_password_input_title)).setText(R.string.tip_password_input);

        etInputPassword1 = (TextView) view.findViewById(R.id.et_input_password_1);
        etInputPassword2 = (TextView) view.findViewById(R.id.et_input_password_2);
        etInputPassword3 = (TextView) view.findViewById(R.id.et_input_password_3);
        etInputPassword4 = (TextView) view.findViewById(R.id.et_input_password_4);
        etInputPassword5 = (TextView) view.findViewById(R.id.et_input_password_5);
        etInputPassword6 = (TextView) view.findViewById(R.id.et_input_password_6);

        mStack = new Stack<>();
        etInputPasswordHide = (IgnoreImeEditText) view.findViewById(R.id.et_input_password_hide);
        etInputPasswordHide.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Without this guard, s.length() below would throw on a null sequence.
                if (s == null) {
                    return;
                }
                // A one-character change is mirrored directly: one longer pushes the last character,
                // one shorter pops. Any other length change, such as pasting several characters,
                // rebuilds the stack from the field, redrawing each cell in turn.
                if (mStack.size() + 1 == s.length()) {
                    // Example: stack [1,2] and field "123" give 2 + 1 == 3, so "3" is pushed and
                    // the redraw below fills cell 3.
                    String substring = s.toString().substring(s.length() - 1);
                    mStack.push(substring);

                } else if ((mStack.size() - 1) == s.length()) {
                    // Example: stack [1,2,3] and field "12" give 3 - 1 == 2, so "3" is popped; the
                    // redraw then writes "2" into cell 2 and blanks cells 3 to 6.
                    mStack.pop();
                } else if (mStack.size() != s.length()) {
                    mStack.clear();
                    for (int i = 0; i < s.length(); i++) {
                        // Each redraw runs before its push, so a pass shows the stack as it stood
                        // after the previous character; the redraw after the loop shows the last
                        // one.
                        updatePasswordTextView();
                        mStack.push(String.valueOf(s.charAt(i)));
                    }
                }
                // This redraw runs on every change, even when the lengths already match; a
                // same-length replacement leaves the stack as it was and only repaints the current
                // cell from it.
                updatePasswordTextView();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        etInputPasswordHide.setOnMyKeyPreimeListener(new IgnoreImeEditText.OnMyKeyPreIme() {
            @Override
            public void disPatch(int keyCode, KeyEvent event) {
                // Only the back key is passed on to the callback; every other key code is ignored
                // in this handler.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    mOnInputViewCallback.onKeydownBack();
                }
            }
        });

        // Each cell container sends its clicks to onClick, so tapping any cell moves typing to the
        // hidden field.
        LinearLayout llPassword1 = (LinearLayout) view.findViewById(R.id.ll_input_password_1);
        LinearLayout llPassword2 = (LinearLayout) view.findViewById(R.id.ll_input_password_2);
        LinearLayout llPassword3 = (LinearLayout) view.findViewById(R.id.ll_input_password_3);
        LinearLayout llPassword4 = (LinearLayout) view.findViewById(R.id.ll_input_password_4);
        LinearLayout llPassword5 = (LinearLayout) view.findViewById(R.id.ll_input_password_5);
        LinearLayout llPassword6 = (LinearLayout) view.findViewById(R.id.ll_input_password_6);

        llPassword1.setOnClickListener(this);
        llPassword2.setOnClickListener(this);
        llPassword3.setOnClickListener(this);
        llPassword4.setOnClickListener(this);
        llPassword5.setOnClickListener(this);
        llPassword6.setOnClickListener(this);

        View lineOne = view.findViewById(R.id.view_line_1);
        View lineTwo = view.findViewById(R.id.view_line_2);
        View lineThree = view.findViewById(R.id.view_line_3);
        View lineFour = view.findViewById(R.id.view_line_4);
        View lineFive = view.findViewById(R.id.view_line_5);
        View lineSix = view.findViewById(R.id.view_line_6);


        // Every underline gets the skin's main color, which is read from SkinUtils separately for
        // each line.
        lineOne.setBackgroundColor(SkinUtils.getMainColor(getContext()));
        lineTwo.setBackgroundColor(SkinUtils.getMainColor(getContext()));
        lineThree.setBackgroundColor(SkinUtils.getMainColor(getContext()));
        lineFour.setBackgroundColor(SkinUtils.getMainColor(getContext()));
        lineFive.setBackgroundColor(SkinUtils.getMainColor(getContext()));
        lineSix.setBackgroundColor(SkinUtils.getMainColor(getContext()));

        // Clicks on the cover also go to onClick, which acts only on the six cell ids. Setting a
        // listener also makes the cover clickable, so it takes the tap itself.
        View cover = view.findViewById(R.id.ll_cover);
        cover.setOnClickListener(this);

        LinearLayout.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(view, params);
    }


    /**
     * Hides the soft keyboard through AppUtils, using the hidden field as the focus view.
     */
    public void closeSoftInput() {

        AppUtils.closeSoftKeyboard(getContext(), etInputPasswordHide);

    }

    /**
     * Writes the top of the stack into the cell whose position equals the stack size and blanks
     * every later cell. Earlier cells keep what they were given when the stack was that size.
     * Example: stack [a,b,c] sets cell 3 to "c" and clears cells 4 to 6. A size above six matches
     * no case and changes nothing.
     */
    private void updatePasswordTextView() {

        switch (mStack.size()) {
            case 0:
                etInputPassword1.setText("");
                etInputPassword2.setText("");
                etInputPassword3.setText("");
                etInputPassword4.setText("");
                etInputPassword5.setText("");
                etInputPassword6.setText("");
                break;
            case 1:
                etInputPassword1.setText(mStack.peek());
                etInputPassword2.setText("");
                etInputPassword3.setText("");
                etInputPassword4.setText("");
                etInputPassword5.setText("");
                etInputPassword6.setText("");
                break;
            case 2:
                etInputPassword2.setText(mStack.peek());
                etInputPassword3.setText("");
                etInputPassword4.setText("");
                etInputPassword5.setText("");
                etInputPassword6.setText("");
                break;
            case 3:
                etInputPassword3.setText(mStack.peek());
                etInputPassword4.setText("");
                etInputPassword5.setText("");
                etInputPassword6.setText("");
                break;
            case 4:
                etInputPassword4.setText(mStack.peek());
                etInputPassword5.setText("");
                etInputPassword6.setText("");
                break;
            case 5:
                etInputPassword5.setText(mStack.peek());
                etInputPassword6.setText("");
                break;
            case 6:
                // At six characters the password is reported at once. The hidden field and the
                // stack are left as they are.
                etInputPassword6.setText(mStack.peek());

                mOnInputViewCallback.onInputResult(getPassword());
                break;
        }
    }

    /**
     * Joins the entries from bottom to top, which is typing order, so a stack of 1 to 6 gives
     * "123456"; an empty stack gives an empty string.
     */
    @NonNull
    private String getPassword() {
        String pwd = "";
        for (Object aMStack : mStack) {
            pwd += (String) aMStack;
        }
        return pwd;
    }

    @Override
    public void onClick(View v) {

        // Any of the six cells opens the keyboard on the hidden field; other ids, such as the
        // cover's, do nothing.
        int id = v.getId();
        if (id == R.id.ll_input_password_1 || id == R.id.ll_input_password_2 || id == R.id.ll_input_password_3
                || id == R.id.ll_input_password_4 || id == R.id.ll_input_password_5 || id == R.id.ll_input_password_6) {
            AppUtils.openSoftKeyboard(etInputPasswordHide);
        }

    }

    /**
     * Implemented by the host, which gets the six-character password and the back-key events from
     * the hidden field.
     */
    public interface OnInputViewCallback {
        public void onInputResult(String pwd);

        public void onKeydownBack();
    }
}
