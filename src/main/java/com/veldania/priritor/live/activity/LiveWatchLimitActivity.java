/*
 * Lets the user pick one of three watch limits for a live session and hands the choice back in a
 * LiveLimitInfo: free (type 0), paid with a whole-number price (type 1), or a six-digit password
 * (type 2). invoke starts the screen with the current LiveLimitInfo under the
 * "extra_key_live_limit" extra, and initView reads that extra back to preselect a row and prefill
 * the price or password. Password digits are typed into one hidden EditText. Its text watcher
 * mirrors each added or removed character onto mStack, and updatePasswordTextView copies the stack
 * onto six display boxes. Tapping tv_right validates the chosen option, writes it into the
 * LiveLimitInfo and sets it as the RESULT_OK result before finishing.
 */
package com.veldania.priritor.live.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veldania.priritor.live.R;
import com.veldania.priritor.live.base.RightSwipeActivity;
import com.veldania.priritor.live.model.LiveLimitInfo;
import com.veldania.priritor.live.utils.AppUtils;
import com.veldania.priritor.live.utils.SkinUtils;

import java.util.Stack;

/**
 * The three option rows, the six password boxes, ll_cover and the title's right text all send
 * their clicks to this activity's onClick, which tells them apart by view id.
 */
public class LiveWatchLimitActivity extends RightSwipeActivity implements View.OnClickListener {
    /**
     * The selected flags of these three images are the only record of which option is chosen; the
     * confirm branch of onClick reads them back in order.
     */
    private ImageView ivCheckedFee;
    private ImageView ivCheckedFree;
    private ImageView ivCheckedPassword;
    private LinearLayout llLiveLimitFee;
    private LinearLayout llLiveLimitFree;
    private LinearLayout llLiveLimitPassword;
    private LinearLayout llLivePrice;
    private LinearLayout llLivePwdSetting;
    private TextView tvRight;
    private EditText etInputLivePrice;
    private TextView etInputPassword1, etInputPassword2, etInputPassword3, etInputPassword4, etInputPassword5, etInputPassword6;
    private EditText etInputPasswordHide;
    /**
     * Holds the password digits in entry order, one single-character string per element; its size
     * decides which display box updatePasswordTextView writes.
     */
    private Stack<String> mStack;
    /**
     * Null when the caller passed no extra; the confirm branch then creates a fresh instance
     * before filling it.
     */
    private LiveLimitInfo liveLimitInfo;

    /**
     * When context is an Activity the screen starts for a result under requestCode, so the caller
     * receives the edited LiveLimitInfo; from any other context it is a plain start and
     * requestCode is not used.
     */
    public static void invoke(Context context, int requestCode,LiveLimitInfo limitInfo) {
        Intent intent = new Intent(context, LiveWatchLimitActivity.class);
        intent.putExtra("extra_key_live_limit", limitInfo);
        if (context instanceof Activity) {
            ((Activity)context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView because Android requires window features to be requested
        // before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_watch_limit);
        initView();
    }

    private void initView() {
        initTitle();
        llLiveLimitFree = findView(R.id.ll_live_limit_free);
        llLiveLimitFee = findView(R.id.ll_live_limit_fee);
        llLiveLimitPassword = findView(R.id.ll_live_limit_password);

        llLiveLimitFree.setOnClickListener(this);
        llLiveLimitFee.setOnClickListener(this);
        llLiveLimitPassword.setOnClickListener(this);

        liveLimitInfo = (LiveLimitInfo) getIntent().getSerializableExtra("extra_key_live_limit");

        ivCheckedFree = findView(R.id.iv_checked_free);
        ivCheckedFee = findView(R.id.iv_checked_fee);
        ivCheckedPassword = findView(R.id.iv_checked_password);

        SkinUtils.renderImageDoubleState(this, ivCheckedFree, R.drawable.live_limit_checkbox_select, R.drawable.live_limit_checkbox_select);
        SkinUtils.renderImageDoubleState(this, ivCheckedFee, R.drawable.live_limit_checkbox_select, R.drawable.live_limit_checkbox_select);
        SkinUtils.renderImageDoubleState(this, ivCheckedPassword, R.drawable.live_limit_checkbox_select, R.drawable.live_limit_checkbox_select);

        llLivePrice = findView(R.id.ll_live_price);
        llLivePwdSetting = findView(R.id.ll_live_pwd_setting);

        etInputLivePrice = findView(R.id.et_input_live_price);


        etInputPassword1 = findView(R.id.et_input_password_1);
        etInputPassword2 = findView(R.id.et_input_password_2);
        etInputPassword3 = findView(R.id.et_input_password_3);
        etInputPassword4 = findView(R.id.et_input_password_4);
        etInputPassword5 = findView(R.id.et_input_password_5);
        etInputPassword6 = findView(R.id.et_input_password_6);

        LinearLayout llInputPassword1 = findView(R.id.ll_input_password_1);
        LinearLayout llInputPassword2 = findView(R.id.ll_input_password_2);
        LinearLayout llInputPassword3 = findView(R.id.ll_input_password_3);
        LinearLayout llInputPassword4 = findView(R.id.ll_input_password_4);
        LinearLayout llInputPassword5 = findView(R.id.ll_input_password_5);
        LinearLayout llInputPassword6 = findView(R.id.ll_input_password_6);

        llInputPassword1.setOnClickListener(this);
        llInputPassword2.setOnClickListener(this);
        llInputPassword3.setOnClickListener(this);
        llInputPassword4.setOnClickListener(this);
        llInputPassword5.setOnClickListener(this);
        llInputPassword6.setOnClickListener(this);

        findView(R.id.ll_cover).setOnClickListener(this);

        View lineView1 = findView(R.id.view_line_1);
        View lineView2 = findView(R.id.view_line_2);
        View lineView3 = findView(R.id.view_line_3);
        View lineView4 = findView(R.id.view_line_4);
        View lineView5 = findView(R.id.view_line_5);
        View lineView6 = findView(R.id.view_line_6);

        lineView1.setBackgroundColor(SkinUtils.getMainColor(this));
        lineView2.setBackgroundColor(SkinUtils.getMainColor(this));
        lineView3.setBackgroundColor(SkinUtils.getMainColor(this));
        lineView4.setBackgroundColor(SkinUtils.getMainColor(this));
        lineView5.setBackgroundColor(SkinUtils.getMainColor(this));
        lineView6.setBackgroundColor(SkinUtils.getMainColor(this));


        etInputPasswordHide = findView(R.id.et_input_password_hide);
        etInputPasswordHide.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Guards the watcher against a null sequence before its length is compared with
                // the stack.
                if( s == null ) {
                    return;
                }
                // One character added pushes it, one removed pops the last one
                if (mStack.size() + 1 == s.length()) {
                    // Takes the final character as the new digit, which matches what was typed
                    // while the cursor stays at the end.
                    String substring = s.toString().substring(s.length() - 1);
                    mStack.push(substring);
                } else if(mStack.size() - 1 == s.length()){
                    mStack.pop();
                }

                updatePasswordTextView();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The stack is created after the watcher is attached but before any setText on the hidden
        // field below, so every watcher callback finds it ready.
        mStack = new Stack<>();
        // A null info maps to -1, which matches no case, so no row is preselected and both detail
        // panels keep their layout visibility.
        switch (liveLimitInfo == null ? -1 : liveLimitInfo.getType()) {
            case 0:
                ivCheckedFree.setSelected(true);
                ivCheckedFee.setSelected(false);
                ivCheckedPassword.setSelected(false);

                llLivePrice.setVisibility(View.GONE);
                llLivePwdSetting.setVisibility(View.GONE);
                break;
            case 1:
                ivCheckedFree.setSelected(false);
                ivCheckedFee.setSelected(true);
                ivCheckedPassword.setSelected(false);

                llLivePrice.setVisibility(View.VISIBLE);
                llLivePwdSetting.setVisibility(View.GONE);

                etInputLivePrice.setText(liveLimitInfo.getPrice());
                // Moves the cursor after the prefilled price so further typing appends to it.
                etInputLivePrice.setSelection(etInputLivePrice.length());
                break;
            case 2:

                ivCheckedFree.setSelected(false);
                ivCheckedFee.setSelected(false);
                ivCheckedPassword.setSelected(true);

                llLivePrice.setVisibility(View.GONE);
                llLivePwdSetting.setVisibility(View.VISIBLE);

                String password = liveLimitInfo.getPassword();
                // A six-digit password splits into a leading empty string and six digits
                String[] separatedData = ("," + password).split(",|\\B");
                // Any other piece count returns early with an empty stack and blank boxes while
                // the password panel stays visible; "12345", for example, splits into six pieces.
                if( separatedData.length != 7 ) {
                    return;
                }
                // Skips the leading empty piece, so exactly six digits are pushed in order.
                for (String s : separatedData) {
                    if(!"".equals(s)){
                        mStack.push(s);
                    }
                }

                etInputPassword1.setText(separatedData[1]);
                etInputPassword2.setText(separatedData[2]);
                etInputPassword3.setText(separatedData[3]);
                etInputPassword4.setText(separatedData[4]);
                etInputPassword5.setText(separatedData[5]);
                etInputPassword6.setText(separatedData[6]);

                // The stack already holds six digits here, so the watcher sees size 6 and length
                // 6, pushes nothing and only fills the sixth box; pushing first keeps the digits
                // from being stacked twice.
                etInputPasswordHide.setText(password);
                etInputPasswordHide.setSelection(etInputPasswordHide.length());
                break;
        }

    }

    private void initTitle() {

        TextView tvSeries = findView(R.id.tv_live_series);
        tvSeries.setText(R.string.tip_live_watch_limit);
        tvSeries.setTextColor(SkinUtils.getMainColor(this));

        tvRight = findView(R.id.tv_right);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setTextColor(SkinUtils.getMainColor(this));
        tvRight.setOnClickListener(this);

        ImageButton mTitleLeft = findView(R.id.goBack);
        SkinUtils.renderImage(this, mTitleLeft, R.drawable.imgbtn_goback_normal, R.drawable.imgbtn_goback_selected);
    }

    /**
     * Writes only the box at the stack's size and clears the boxes after it; earlier boxes keep
     * what they already show. A stack of "1","2","3" sets box 3 to "3" and clears boxes 4 to 6. At
     * seven or more entries no case matches and the boxes are unchanged.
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
                etInputPassword6.setText(mStack.peek());
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Each option branch repeats the matching initView case and moves the keyboard to the
        // field that option needs, closing it on the others.
        int id = v.getId();
        if (id == R.id.ll_live_limit_free) {
            ivCheckedFree.setSelected(true);
            ivCheckedFee.setSelected(false);
            ivCheckedPassword.setSelected(false);

            llLivePrice.setVisibility(View.GONE);
            llLivePwdSetting.setVisibility(View.GONE);

            AppUtils.closeSoftKeyboard(this, etInputLivePrice);
            AppUtils.closeSoftKeyboard(this, etInputPasswordHide);
        } else if (id == R.id.ll_live_limit_fee) {
            ivCheckedFree.setSelected(false);
            ivCheckedFee.setSelected(true);
            ivCheckedPassword.setSelected(false);

            llLivePrice.setVisibility(View.VISIBLE);
            llLivePwdSetting.setVisibility(View.GONE);

            AppUtils.closeSoftKeyboard(this, etInputPasswordHide);
            AppUtils.openSoftKeyboard(etInputLivePrice);
        } else if (id == R.id.ll_live_limit_password) {
            ivCheckedFree.setSelected(false);
            ivCheckedFee.setSelected(false);
            ivCheckedPassword.setSelected(true);

            llLivePrice.setVisibility(View.GONE);
            llLivePwdSetting.setVisibility(View.VISIBLE);
            AppUtils.closeSoftKeyboard(this, etInputLivePrice);

            AppUtils.openSoftKeyboard(etInputPasswordHide);
        } else if (id == R.id.tv_right) { // 完成
            // Validation failures below return before setResult, leaving the screen open with a
            // toast.
            Intent resultIntent = new Intent();
            if(liveLimitInfo == null) {
                liveLimitInfo = new LiveLimitInfo();
            }
            // Options are checked in the order free, fee, password; if none is selected, as when
            // the screen opened with no or an unknown type and no row was tapped, the type falls
            // back to 0.
            if (ivCheckedFree.isSelected()) {
                liveLimitInfo.setType(0);
            } else if (ivCheckedFee.isSelected()) {
                if (!checkFee()) {
                    return;
                }

                liveLimitInfo.setType(1);
                // Stored as the raw text that checkFee has just accepted.
                liveLimitInfo.setPrice(etInputLivePrice.getText().toString());
            } else if (ivCheckedPassword.isSelected()) {
                if (!checkPassword()) {
                    return;
                }

                liveLimitInfo.setType(2);
                // Rebuilt from the stack rather than from the hidden field's text.
                liveLimitInfo.setPassword(getPassword());
            }else{
                liveLimitInfo.setType(0);
            }
            resultIntent.putExtra("extra_key_live_limit", liveLimitInfo);
            // Set before finish so the caller's onActivityResult receives the updated info.
            setResult(RESULT_OK, resultIntent);
            finish();
        } else if (id == R.id.ll_input_password_1 || id == R.id.ll_input_password_2
                || id == R.id.ll_input_password_3 || id == R.id.ll_input_password_4
                || id == R.id.ll_input_password_5 || id == R.id.ll_input_password_6) {
            // The boxes are TextViews that never take input, so tapping any of them reopens the
            // keyboard on the hidden field instead.
            AppUtils.openSoftKeyboard(etInputPasswordHide);
        }
    }


    /**
     * Counts only the stacked digits: five digits fail, show the toast and return false, while
     * exactly six pass.
     */
    private boolean checkPassword() {
        String password = getPassword();
        if (TextUtils.isEmpty(password) || password.length() != 6) {
            Toast.makeText(this, "请设置6位有效密码", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * Rejects empty text and any leading zero, so "0" and "012" fail, then parses and accepts 1 to
     * 999999. "-5" parses but fails the range; non-numeric text and values beyond int throw
     * NumberFormatException, which falls through to the toast.
     */
    private boolean checkFee() {
        String price = etInputLivePrice.getText().toString();
        if (!TextUtils.isEmpty(price) && !price.startsWith("0")) {
            try {
                int value = Integer.parseInt(price);
                if (value > 0 && value < 1000000) {
                    return true;
                }
            } catch (NumberFormatException ignored) {
            }
        }
        Toast.makeText(this, "价格必须在1 - 999999之间", Toast.LENGTH_SHORT).show();
        return false;
    }

    @NonNull
    private String getPassword() {
        // Iterating a Stack walks it bottom to top, so digits join in entry order; an empty stack
        // yields "", never null.
        String password = "";
        for (String s : mStack) {
            password += s;
        }
        return password;
    }

    /**
     * No result is set here, so the caller does not receive a LiveLimitInfo through this path.
     */
    @Override
    public void onBackPressClick(View v) {
        super.onBackPressClick(v);
        finish();
    }
}
