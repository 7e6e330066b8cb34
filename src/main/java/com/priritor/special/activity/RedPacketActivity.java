/*
 * Builds the screen where a user composes a red packet for a chat target, checks the typed count
 * and amount on every keystroke, and submits it through RedPacketSendPresenter. onCreate reads the
 * target from the intent, builds the views, then asks the presenter for coin types.
 * getSwitchFeatureSuccess fills menuItemList, and the user picks a coin through showMenuPop, which
 * sets selectPosition. onTextChanged keeps mRpShowAmount and the send button in step with the
 * input, and sendRedPacket checks the balance and submits. sendRedPacketSuccess opens a confirm
 * dialog whose button calls checkPayPsw, and checkPaySuccess hands the result to IMIntentUtil.
 * sendRedPacket must not run before getSwitchFeatureSuccess, because it dereferences the static
 * mRedPacketTypeInfo.
 */
package com.priritor.special.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priritor.special.interfaceviews.IRedPacketView;
import com.priritor.special.models.RedPacketPayInfo;
import com.priritor.special.models.RedPacketTypeInfo;
import com.priritor.special.presenters.RedPacketSendPresenter;
import com.priritor.special.views.MenuItem;
import com.priritor.special.views.PayPsdInputView;
import com.priritor.special.views.RedPacketCoinMenu;
import com.veldania.priritor.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.im.util.IMIntentUtil;
import com.veldania.priritor.league.wheel.OATimeWidgit;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.ui.PririTorToast;
import com.veldania.priritor.utils.IntentUtil;
import com.veldania.priritor.utils.SYUserManager;
import com.veldania.priritor.utils.ToastUtil;
import com.veldania.priritor.view.YDYCommenDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class RedPacketActivity extends BaseActivity implements View.OnClickListener, TextWatcher, IRedPacketView {
    /**
     * Type code sent to the server: 1 when the chat target type is 0 (count fixed at one), 3 for
     * the lucky tab (typed amount is the total), 2 for the ordinary tab (typed amount is per
     * packet and is multiplied by the count).
     */
    private int redPacketType;
    /**
     * Static so that setPasswordState can reach it without an instance; onCreate resets it to null
     * and getSwitchFeatureSuccess fills it.
     */
    public static RedPacketTypeInfo mRedPacketTypeInfo = null;
    private Button mRpActionPut;
    private TextView mRpCoinTotalLabel, mRpCoinName;
    private TextView mRpShowAmount;
    private EditText mRpCoinCount;
    private RedPacketSendPresenter mPressenter;
    private RelativeLayout mRpLLCount;
    private EditText mRpCoinTotalAmount;
    private TextView mOrdinaryRedPacket;
    private TextView mLuckyRedPacket;
    private TextView mRpCoinType;
    private Long targetId;
    private RelativeLayout mRpTypeChoice;
    private RedPacketCoinMenu mRedPacketCoinMenu;

    /**
     * Index into menuItemList of the chosen coin; it starts at 0, the first coin the presenter
     * returned.
     */
    private int selectPosition = 0;
    /**
     * Entries are added in the same order as the CionInfo list, so selectPosition indexes both the
     * menu and the coin data.
     */
    private List<MenuItem> menuItemList = new ArrayList<MenuItem>();
    private int targetType;
    private LinearLayout mRpLLlabel;
    private TextView mRpCoinTotalType;
    private EditText mRpLeaveMessage;
    private RelativeLayout rp_rl_loading;
    private FrameLayout rp_rootview;
    private TextView mRpCoinTotalHint;
    private PayPsdInputView rp_psw_edit;
    private RelativeLayout rp_pay_loading;
    private YDYCommenDialog dialog;
    private final String isTure = "1";
    private String opendId;
    private TextView activity_bar_title;
    private ImageView mRpHowPlay;
    /**
     * Snapshots of the two input fields, taken on each text change; sendRedPacket later sends
     * coinCount as the packet count.
     */
    private String totalAmount;
    private String coinCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras default to 99 when missing; the code treats only target type 0 specially.
        targetType = getIntent().getIntExtra("rp_chat_target_type", 99);
        targetId = getIntent().getLongExtra("rp_chat_target_id", 99);
        // Target type 0 gets the single-amount type 1, and any other target starts on the lucky
        // type 3, which matches the lucky tab highlighted in initView.
        redPacketType = targetType == 0 ? 1 : 3;
        // Clears coin data left in the static field by an earlier instance of this screen.
        mRedPacketTypeInfo = null;
        setContentView(R.layout.activity_red_packet);
        initView();
        // Must run after initView, because the presenter callbacks touch rp_rl_loading and the
        // input views.
        initPersenter();
    }

    private void initPersenter() {
        mPressenter = new RedPacketSendPresenter(this, this);
        // The result arrives later in getSwitchFeatureSuccess or getSwitchFeatureFail, and both of
        // them hide rp_rl_loading.
        mPressenter.getRedPacketTypeFeature();
    }

    private void initView() {
        activity_bar_title = (TextView) findViewById(R.id.activity_bar_title);
        rp_rl_loading = (RelativeLayout) findViewById(R.id.rp_rl_loading);
        rp_rootview = (FrameLayout) findViewById(R.id.rp_rootview);
        activity_bar_title.setText(R.string.red_packet_title);
        mRpCoinCount = ((EditText) findViewById(R.id.rp_coin_count));
        // The same focus listener is shared by the three edit fields and swaps their hints in and
        // out.
        mRpCoinCount.setOnFocusChangeListener(mOnFocusChangeListener);
        mRpLLCount = ((RelativeLayout) findViewById(R.id.rp_ll_count));
        mRpTypeChoice = (RelativeLayout) findViewById(R.id.re_type_choice);
        mRpLLlabel = ((LinearLayout) findViewById(R.id.rp_ll_label));
        mRpCoinTotalAmount = ((EditText) findViewById(R.id.rp_coin_total_amount));
        mRpCoinTotalAmount.setOnFocusChangeListener(mOnFocusChangeListener);
        mRpCoinType = ((TextView) findViewById(R.id.rp_coin_type));
        mRpCoinTotalType = ((TextView) findViewById(R.id.rp_coin_total_type));
        mRpShowAmount = (TextView) findViewById(R.id.rp_show_amount);
        mRpCoinTotalLabel = ((TextView) findViewById(R.id.rp_coin_total_label));
        mRpCoinTotalHint = ((TextView) findViewById(R.id.rp_coin_total_hint));
        mRpLeaveMessage = ((EditText) findViewById(R.id.rp_coin_leave_message));
        mRpLeaveMessage.setOnFocusChangeListener(mOnFocusChangeListener);
        mRpActionPut = ((Button) findViewById(R.id.rp_action_put));
        mLuckyRedPacket = ((TextView) findViewById(R.id.tv_rp_lucky));
        mOrdinaryRedPacket = ((TextView) findViewById(R.id.tv_rp_ordinary));
        mRpCoinName = ((TextView) findViewById(R.id.rp_coin_name));
        mRpHowPlay = (ImageView) findViewById(R.id.re_how_play);

        // Highlights the lucky tab at start, which matches redPacketType 3 for targets whose type
        // is not 0.
        mLuckyRedPacket.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_packet_left_shape));
        mOrdinaryRedPacket.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_packet_right_default_shape));
        // For target type 0 the count row and label row are hidden, because that packet type
        // always has exactly one packet.
        if (targetType == 0) {
            mRpLLCount.setVisibility(View.GONE);
            mRpLLlabel.setVisibility(View.GONE);
        }
        mLuckyRedPacket.setOnClickListener(this);
        mOrdinaryRedPacket.setOnClickListener(this);
        mRpActionPut.setOnClickListener(this);
        mRpHowPlay.setOnClickListener(this);
        mRpTypeChoice.setOnClickListener(this);
        // Both fields feed the same onTextChanged, which tells them apart by which one has focus.
        mRpCoinCount.addTextChangedListener(this);
        mRpCoinTotalAmount.addTextChangedListener(this);
        rp_rootview.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.tv_rp_lucky:
                // The tabs map to type codes 3 (lucky) and 2 (ordinary).
                changeRedpacketType(3);
                break;
            case R.id.tv_rp_ordinary:
                changeRedpacketType(2);
                break;
            case R.id.re_type_choice:
                showMenuPop();
                break;
            case R.id.rp_action_put:
                sendRedPacket();
                break;
            case R.id.re_how_play:
                IntentUtil.gotoWeb(this, UrlConfig.getCloudingHost_HTTPS() + "Redpacket/help", "interactWeb");
                break;
            case R.id.rp_rootview:
                // Tapping the empty background closes the soft keyboard.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                break;
            default:
                break;
        }
    }


    /**
     * Clears the amount only when the type really changes, and setText("") calls onTextChanged
     * again with the new type. The tab styling is reapplied even when the type is unchanged.
     */
    private void changeRedpacketType(int type) {
        if (redPacketType != type) {
            redPacketType = type;
            mRpCoinTotalAmount.setText("");
            mRpShowAmount.setText("0.00");
            mRpShowAmount.setTextColor(getResources().getColor(R.color.black_1b_transparent));
            mRpCoinName.setTextColor(getResources().getColor(R.color.black_1b_transparent));
        }
        // Type 3 labels the amount as a total; any other type labels it as a single-packet amount.
        if (redPacketType == 3) {
            mLuckyRedPacket.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_packet_left_shape));
            mLuckyRedPacket.setTextColor(getResources().getColor(R.color.srp_poptitle_bg));
            mOrdinaryRedPacket.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_packet_right_default_shape));
            mOrdinaryRedPacket.setTextColor(getResources().getColor(R.color.detail_remen_color));
            mRpCoinTotalLabel.setText(getResources().getString(R.string.red_packet_coin_total));
            mRpCoinTotalHint.setText(getResources().getString(R.string.red_packet_coin_total_hint));
        } else {
            mLuckyRedPacket.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_packet_left_default_shape));
            mLuckyRedPacket.setTextColor(getResources().getColor(R.color.detail_remen_color));
            mOrdinaryRedPacket.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_packet_right_shape));
            mOrdinaryRedPacket.setTextColor(getResources().getColor(R.color.srp_poptitle_bg));
            mRpCoinTotalLabel.setText(getResources().getString(R.string.red_packet_coin_single));
            mRpCoinTotalHint.setText(getResources().getString(R.string.red_packet_coin_single_hint));
        }
    }

    private void showMenuPop() {
        // The menu is built fresh on each open with the current selectPosition, so the chosen row
        // can be marked.
        mRedPacketCoinMenu = new RedPacketCoinMenu(RedPacketActivity.this, selectPosition);
        mRedPacketCoinMenu.setHeight(560).setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .showIcon(false)
                .addMenuList(menuItemList)
                .needAnimationStyle(true)
                .setAnimationStyle(R.style.TRM_ANIM_STYLE)
                .dimBackground(true)
                .setOnMenuItemClickListener(new RedPacketCoinMenu.OnMenuItemClickListener() {
                    @Override
                    public void onMenuItemClick(int clickPosition, MenuItem item) {
                        // Tapping the selected row again does nothing; a new row updates the three
                        // labels that show the coin name. Typed amounts are kept.
                        if (selectPosition != clickPosition) {
                            selectPosition = clickPosition;
                            String coinName = item.getCoinName();
                            mRpCoinType.setText(coinName + "");
                            mRpCoinTotalType.setText(coinName);
                            mRpCoinName.setText(coinName);
                        }
                    }
                });
        mRedPacketCoinMenu.showAtLocation(rp_rl_loading);
    }


    /**
     * Marks the cached coin data as having a password set ("1"); nothing happens while the data is
     * not yet loaded or has been reset in onCreate.
     */
    public static void setPasswordState() {
        if (mRedPacketTypeInfo != null) mRedPacketTypeInfo.setHaspass("1");
    }

    private void sendRedPacket() {
        // Returns without sending when no coin list is loaded or the selection is outside it.
        if (null == menuItemList) return;
        if (selectPosition >= menuItemList.size()) return;
        // Clears the id from any earlier send, so only the id from the next sendRedPacketSuccess
        // is used.
        opendId = null;
        MenuItem menuItem = menuItemList.get(selectPosition);
        String coinType = menuItem.getCoinType();
        String coinName = menuItem.getCoinName();
        List<RedPacketTypeInfo.CionInfo> cion_info = mRedPacketTypeInfo.getInfo();
        // Finds the chosen coin by name and compares its balance with the displayed total. For
        // example, a balance of 5.00 against a shown 8.00 gives 5 < 8, so the method stops without
        // sending.
        for (RedPacketTypeInfo.CionInfo info : cion_info) {
            String str2 = info.getName();
            if (TextUtils.equals(coinName, str2)) {
                double d2 = Double.valueOf(info.getBalance());
                double d1 = Double.valueOf(mRpShowAmount.getText().toString());
                if (d2 < d1) {
                    ToastUtil.show(this, "");
                    return;
                }
            }
        }
        String s = mRpLeaveMessage.getText().toString();
        // An empty message falls back to the default wishes string.
        if (TextUtils.isEmpty(s))
            s = getResources().getString(R.string.red_packet_message_words);
        // Base64.DEFAULT wraps long output and ends it with a newline, so the encoded wishes carry
        // that newline when sent.
        String encodeStr = new String(Base64.encode(s.getBytes(), Base64.DEFAULT));
        Log.d("11111", "wishes encode:" + encodeStr);
        // Stays visible until sendRedPacketSuccess or a failure callback hides it.
        rp_rl_loading.setVisibility(View.VISIBLE);
        // Type 1 has no visible count field, so the count is forced to one.
        if (redPacketType == 1) coinCount = "1";
        // The amount sent is the displayed total; for type 2 that is the per-packet amount times
        // the count.
        mPressenter.sendRedPacket(String.valueOf(targetId), String.valueOf(redPacketType), coinCount, encodeStr, mRpShowAmount.getText().toString(), menuItem.getCoinType(), menuItem.getCoin_id());
    }

    /**
     * Opens the confirm dialog after a successful send. rp_pay_loading is only assigned here, so
     * checkPaySuccess and the 38002 failure case rely on this dialog having been shown first.
     */
    private void showPasswordPop(final String opendId) {
        dialog = new YDYCommenDialog(this, R.layout.red_packet_pay_no_pwd, null);
        dialog.show();
        Button dialog_ok_button = (Button) dialog.findView(R.id.rp_psw_action_sure);
        Button dialog_cancel_button = (Button) dialog.findView(R.id.rp_psw_action_cancel);
        rp_pay_loading = (RelativeLayout) dialog.findView(R.id.rp_pay_loading);
        dialog_cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog_ok_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirms with the id returned by the send; the answer comes back in
                // checkPaySuccess.
                mPressenter.checkPayPsw(opendId, "");
                rp_pay_loading.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * Caps by type: a type 3 total may reach 20000, a type 1 total 200, and a type 2 single amount
     * 200. The counts field is capped at 100.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String message = "";
        int maxMoney = 200;
        if (redPacketType == 3) {
            maxMoney = 20000;
            message = "总金额不能超过20000";
        } else if (redPacketType == 1) {
            maxMoney = 200;
            message = "总金额不能超过200";
        } else {
            maxMoney = 200;
            message = "单个金额不能超过200";
        }
        // Both fields are read here whichever one changed, because s holds only the changed
        // field's text.
        totalAmount = mRpCoinTotalAmount.getText().toString();
        coinCount = mRpCoinCount.getText().toString();
        // Focus decides which field caused this call.
        if (mRpCoinCount.isFocused()) {

            if (!TextUtils.isEmpty(coinCount)) {
                int count_intto = Integer.valueOf(coinCount);
                // A count over 100 shows a toast, disables sending and drops the last character,
                // so typing "101" leaves "10". The setText call runs this method again with the
                // shorter text.
                if (count_intto > 100) {
                    PririTorToast.showShort(RedPacketActivity.this, "红包个数不能超过100");
                    mRpActionPut.setEnabled(false);
                    mRpActionPut.setTextColor(getResources().getColor(R.color.rp_input_action));
                    CharSequence m = s.subSequence(0, s.length() - 1);
                    mRpCoinCount.setText(m);
                    mRpCoinCount.setSelection(m.length());
                }
            } else {
                // For type 2, an empty count resets the displayed total to 0.00.
                if (redPacketType == 2) {
                    mRpShowAmount.setText("0.00");
                    mRpShowAmount.setTextColor(getResources().getColor(R.color.black_1b_transparent));
                    mRpCoinName.setTextColor(getResources().getColor(R.color.black_1b_transparent));
                }
            }
        } else if (mRpCoinTotalAmount.isFocused()) {
            //小数点输入后的后两位
            if (s.equals(".") && s.toString().length() == 0) {
                mRpCoinTotalAmount.setText("0.");
                mRpCoinTotalAmount.setSelection(2);
                return;
            }
            // A leading dot gets a zero in front, so ".5" becomes "0.5" with the cursor at the
            // end. It returns because setText has already run this method again on the new text.
            if (s.toString().startsWith(".")) {
                mRpCoinTotalAmount.setText("0" + s);
                mRpCoinTotalAmount.setSelection(s.length() + 1);
                return;
            }
            // Cuts the text to two decimals: "12.345" has the tail ".345" (length 4), so it
            // becomes "12.34" with the cursor at 2 + 3 = 5.
            if (s.toString().contains(".")) {
                int start_mospoint = s.toString().indexOf(".");
                String s1 = "";
                try {
                    s1 = s.toString().substring(start_mospoint);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (s1.length() > 3) {
                    mRpCoinTotalAmount.setText(s.toString().substring(0, start_mospoint) + s1.substring(0, 3));
                    mRpCoinTotalAmount.setSelection(start_mospoint + 3);
                }
            }
            // Text that cannot be parsed leaves the amount at 0.
            float flw = 0;
            if (totalAmount.length() > 0) {
                try {
                    flw = Float.parseFloat(totalAmount);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (TextUtils.isEmpty(totalAmount)) {
                mRpShowAmount.setText("0.00");
                mRpShowAmount.setTextColor(getResources().getColor(R.color.black_1b_transparent));
                mRpCoinName.setTextColor(getResources().getColor(R.color.black_1b_transparent));
            } else if (flw > maxMoney) {
                PririTorToast.showShort(RedPacketActivity.this, message);
                mRpActionPut.setEnabled(false);
                mRpActionPut.setTextColor(getResources().getColor(R.color.rp_input_action));
                CharSequence m = s.subSequence(0, s.length() - 1);
                mRpCoinTotalAmount.setText(m);
                mRpCoinTotalAmount.setSelection(m.length());
                return;
            } else if (redPacketType != 3 && redPacketType != 1) {
                if (!TextUtils.isEmpty(coinCount)) {
                    mRpShowAmount.setText(getTwoPoint(multiply(flw, Integer.parseInt(coinCount)) + ""));
                    mRpShowAmount.setTextColor(getResources().getColor(R.color.black));
                    mRpCoinName.setTextColor(getResources().getColor(R.color.black));
                }
            } else {
                // For types 1 and 3 the shown value is the typed total itself.
                mRpShowAmount.setText(getTwoPoint(totalAmount + ""));
                mRpShowAmount.setTextColor(getResources().getColor(R.color.black));
                mRpCoinName.setTextColor(getResources().getColor(R.color.black));
            }
        }

        // Parsed again here because flw only exists on the amount-field path, and the checks below
        // run for both fields.
        float count_intto = 0;
        if (totalAmount.length() > 0) {
            try {
                count_intto = Float.parseFloat(totalAmount);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // For lucky packets the average share must reach 0.01: a total of 0.05 over 10 packets
        // gives div = 0.005, which disables sending. The zero-count test keeps BigDecimal from
        // dividing by zero.
        if (!TextUtils.isEmpty(coinCount) && !TextUtils.isEmpty(totalAmount) && redPacketType == 3 && Float.parseFloat(coinCount) != 0 && div(count_intto, Float.parseFloat(coinCount)) < 0.01f) {
            MenuItem itemView = menuItemList.get(selectPosition);
            String id = itemView.getCoinType();
            String coinName = menuItemList.get(selectPosition).getCoinName();
            String limit = "0.01";
            if (limit.length() > 0) {
                if (Float.parseFloat(totalAmount) != 0)
                    PririTorToast.showShort(this, "单个红包不可低于" + limit + (coinName.contains("") ? coinName.substring(0, coinName.indexOf("")) : coinName));
                mRpActionPut.setEnabled(false);
                mRpActionPut.setTextColor(getResources().getColor(R.color.rp_input_action));
                return;
            }

        }
        // Sending is enabled only when both fields are filled and within their caps. Type 1 has no
        // visible count field, so it is judged on the total alone.
        if (TextUtils.isEmpty(coinCount) || TextUtils.isEmpty(totalAmount) || !(Float.parseFloat(totalAmount) <= maxMoney) || !(Float.valueOf(coinCount) <= 100)) {
            if (redPacketType == 1) {
                if (!TextUtils.isEmpty(totalAmount) && Float.parseFloat(totalAmount) <= maxMoney) {
                    mRpShowAmount.setText(getTwoPoint(totalAmount + ""));
                    mRpShowAmount.setTextColor(getResources().getColor(R.color.black));
                    mRpCoinName.setTextColor(getResources().getColor(R.color.black));
                    mRpActionPut.setEnabled(true);
                    mRpActionPut.setTextColor(getResources().getColor(R.color.rp_input_action_selector));
                } else {
                    mRpActionPut.setEnabled(false);
                    mRpActionPut.setTextColor(getResources().getColor(R.color.rp_input_action));
                }
            } else {
                mRpActionPut.setEnabled(false);
                mRpActionPut.setTextColor(getResources().getColor(R.color.rp_input_action));
            }
        } else {
            // The type 2 total is recomputed here too, because the change may have come from the
            // count field.
            if (redPacketType == 2) {
                mRpShowAmount.setText(getTwoPoint(multiply(Float.parseFloat(totalAmount), Integer.parseInt(coinCount)) + ""));
                mRpShowAmount.setTextColor(getResources().getColor(R.color.black));
                mRpCoinName.setTextColor(getResources().getColor(R.color.black));
            }
            mRpActionPut.setEnabled(true);
            mRpActionPut.setTextColor(getResources().getColor(R.color.rp_input_action_selector));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Divides to three decimal places, rounding half up; div(1f, 3f) gives 0.333.
     */
    public float div(float d1, float d2) {
        return div(d1, d2, 3);
    }

    public float div(float d1, float d2, int scale) {
        if (scale < 0) {
            // A negative scale is rejected before any BigDecimal is built.
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }
        // The values are built from the float's string form, so 0.1f becomes exactly 0.1 and not
        // its long binary expansion.
        BigDecimal b1 = new BigDecimal("" + d1);
        BigDecimal b2 = new BigDecimal("" + d2);
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    public float add(float d1, float d2) {
        BigDecimal b1 = new BigDecimal(d1);
        BigDecimal b2 = new BigDecimal(d2);
        return b1.add(b2).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * Multiplies through decimal strings and rounds to two places half up, so 0.1f times 3 gives
     * 0.30, returned as 0.3f.
     */
    public float multiply(float d1, float d2) {
        BigDecimal b1 = new BigDecimal("" + d1);
        BigDecimal b2 = new BigDecimal("" + d2);
        return b1.multiply(b2).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    public static String getTwoPoint(String amount) {
        if (amount.contains(".")) {
            String substring = amount.substring(amount.indexOf("."));
            if (substring.length() == 2) {
                amount += "";
            }
        } else {
            amount += "";
        }
        return amount;
    }

    @Override
    public void getSwitchFeatureSuccess(RedPacketTypeInfo mRedPacketTypeInfo) {
        // The assignment through this sets the same static field that sendRedPacket and
        // setPasswordState read.
        this.mRedPacketTypeInfo = mRedPacketTypeInfo;
        Log.d("11111", "getSwitchFeatureSuccess:" + this.mRedPacketTypeInfo);
        if (this.mRedPacketTypeInfo != null) {
            Log.d("11111", "getStb_isopen:" + this.mRedPacketTypeInfo.getStb_isopen());
            Log.d("11111", "getJfb_isopen:" + this.mRedPacketTypeInfo.getJfb_isopen());
            List<RedPacketTypeInfo.CionInfo> cion_info = this.mRedPacketTypeInfo.getInfo();
            // Each coin becomes one menu item holding its name, type and coin id.
            for (RedPacketTypeInfo.CionInfo info : cion_info) {
                menuItemList.add(new MenuItem(info.getName(), info.getType(), info.getCoin_id()));
            }
        }
        // The page overlay is hidden even when no coin data came back.
        rp_rl_loading.setVisibility(View.GONE);
    }

    @Override
    public void getSwitchFeatureFail(IRequest iResponse) {
        // Handles failures by request id: 38001 hides the page overlay, 38002 hides the dialog's
        // payment overlay, and 38004 hands off to IMIntentUtil.checkPacketNativeSwitch.
        switch (iResponse.getmId()) {
            case 38001:
                ToastUtil.show(this, "");
                rp_rl_loading.setVisibility(View.GONE);
                break;
            case 38002:
                ToastUtil.show(this, "");
                rp_pay_loading.setVisibility(View.GONE);
                break;
            case 38004:
                IMIntentUtil.checkPacketNativeSwitch(this);
                break;
            default:
                break;
        }

    }


    @Override
    public void sendRedPacketSuccess(String opendId) {
        rp_rl_loading.setVisibility(View.GONE);
        this.opendId = opendId;
        showPasswordPop(opendId);
    }


    /**
     * 获得焦点时隐藏提示文字，失去焦点时恢复
     */
    private View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener() {
        // The hint is stored in the view's tag on focus and restored from it on blur, which relies
        // on the field gaining focus before it loses it.
        public void onFocusChange(View v, boolean hasFocus) {
            EditText e = (EditText) v;
            if (hasFocus) {
                e.setTag(e.getHint().toString());
                e.setHint("");
            } else {
                e.setHint(e.getTag().toString());
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void checkPaySuccess(RedPacketPayInfo mRedPacketPayInfo) {
        rp_pay_loading.setVisibility(View.VISIBLE);
        if (dialog != null) dialog.dismiss();
        String wishes = mRedPacketPayInfo.getWishes();
        String payType = mRedPacketPayInfo.getRedPacketName();
        Log.d("11111", "payType:" + payType);
        IMIntentUtil.redPacketNative(this, wishes, payType, opendId);
    }

    private void jumpSecurity() {
        // The dialog's callback builds a wallet verification URL from the user id, the app's
        // English name and the user name, then opens it in the in-app web view.
        YDYCommenDialog dialog = new YDYCommenDialog(this, R.layout.red_packet_setpsw_dialog, new OATimeWidgit.PopCallBack() {
            @Override
            public void callBack(Object obj) {
                String url = UrlConfig.getCloudingHost_HTTPS() + "Wallet/yanzheng?userid=" + SYUserManager.getInstance().getUserId() + "&pfAppName=" + mContext.getResources().getString(R.string.app_en_name) + "&username=" + SYUserManager.getInstance().getUserName();
                IntentUtil.gotoWeb(RedPacketActivity.this, url, "interactWeb");
            }
        });
        dialog.show();
    }
}
