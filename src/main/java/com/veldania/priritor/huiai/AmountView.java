/*
 * A counter widget: a text field between a minus and a plus button, holding a whole amount kept
 * between 1 and goods_storage. Clicks step amount and write it into the field, and every text
 * change, typed or set by a click, passes through afterTextChanged. That method parses the text
 * back into amount, clamps it to the stock and notifies the OnAmountChangeListener. Button and
 * field sizes come from the AmountView styled attributes, read once in the constructor.
 */
package com.veldania.priritor.huiai;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldania.priritor.R;

public class AmountView extends LinearLayout implements View.OnClickListener,TextWatcher {
    private TextView etAmount;
    private Button btnDecrease;
    private Button btnIncrease;
    private OnAmountChangeListener mListener;
    /**
     * Current value; starts at 1, and the minus button never takes it below 1.
     */
    private int amount = 1;
    private int goods_storage = 1;//最大库存

    private static final String TAG = "AmountView";

    public AmountView(Context context) {
        this(context,null);
    }

    public AmountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.ydy_huiai_view_amount,this);

        etAmount = (TextView) findViewById(R.id.etAmount);
        btnDecrease = (Button)findViewById(R.id.btnDecrease);
        btnIncrease = (Button)findViewById(R.id.btnIncrease);

        btnDecrease.setOnClickListener(this);
        btnIncrease.setOnClickListener(this);
        etAmount.addTextChangedListener(this);

        // 按 AmountView 样式属性的下标读取：按钮宽度、输入框宽度、输入框字号、按钮字号
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,R.styleable.AmountView);
        int btnWidth = typedArray.getDimensionPixelSize(0,ViewGroup.LayoutParams.WRAP_CONTENT);
        // A text size of 0 means the attribute was not set, and the checks below then keep the
        // sizes from the inflated layout; the field width falls back to 80 pixels.
        int tvWidth = typedArray.getDimensionPixelSize(1, 80);
        int tvTextSize = typedArray.getDimensionPixelSize(2,0);
        int btnTextSize = typedArray.getDimensionPixelSize(3,0);

        typedArray.recycle();//typedArray使用结束后一定要调用recycle()方法

        // Both buttons share the configured width and fill the row's height.
        LinearLayout.LayoutParams btnDecreaseParams = new LayoutParams(btnWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        btnDecrease.setLayoutParams(btnDecreaseParams);

        LinearLayout.LayoutParams btnIncreaseParams = new LayoutParams(btnWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        btnIncrease.setLayoutParams(btnIncreaseParams);

        if (btnTextSize != 0) {
            btnDecrease.setTextSize(TypedValue.COMPLEX_UNIT_PX,btnTextSize);
            btnIncrease.setTextSize(TypedValue.COMPLEX_UNIT_PX,btnTextSize);
        }

        LinearLayout.LayoutParams etParams = new LayoutParams(tvWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        etAmount.setLayoutParams(etParams);
        if (tvTextSize != 0) {
            etAmount.setTextSize(TypedValue.COMPLEX_UNIT_PX,tvTextSize);
        }
    }

    public void setOnAmountChangeListener(OnAmountChangeListener onAmountChangeListener){
        this.mListener = onAmountChangeListener;
    }

    /**
     * The cap starts at 1, so the plus button does nothing until this raises it.
     */
    public void setGoods_storage(int goods_storage){
    	this.goods_storage = goods_storage;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        int oldAmount = amount;
        if (i ==R.id.btnDecrease) {
            // Stops at 1.
            if(amount>1){
                amount--;
                // setText re-enters afterTextChanged, which reparses the value and notifies the
                // listener.
                etAmount.setText(amount+"");
            }
        } else if (i ==R.id.btnIncrease) {
            // Stops at goods_storage; with stock 3 and amount 3, a click leaves amount unchanged.
            if (amount<goods_storage) {
                amount++;
                etAmount.setText(amount+"");
            }
        }
        etAmount.clearFocus();

        // A click that changed the amount has already notified through afterTextChanged; this call
        // runs only when the amount stayed the same, such as minus pressed at 1.
        if (mListener!=null && amount==oldAmount) {
            mListener.onAmountChange(this,amount);
        }
    }

    public interface OnAmountChangeListener{
        /**
         * 监听改变加减数量的方法
         */
        void onAmountChange(View view, int amount);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // An emptied field is left alone: amount keeps its last value and no notification goes
        // out.
        if(s.toString().isEmpty()){
            return;
        }
        amount = Integer.valueOf(s.toString());
        // Input over the stock is replaced by the stock value, and that setText calls this method
        // again with the clamped text. Example: stock 5, typed 9 → amount 9, text reset to "5",
        // second pass sets amount 5 and notifies 5.
        if(amount>goods_storage){
            etAmount.setText(goods_storage+"");
            return;
        }
        if(mListener!=null){
            mListener.onAmountChange(this, amount);
        }
    }
}
