/*
 * A confirm/cancel dialog with a radio group choosing between pause and stop. onCheckedChanged
 * records the choice as a number, and confirm passes that number to the registered
 * DialogClickListener before closing. Cancel only closes the dialog. A missing listener just skips
 * the callback.
 */
package com.veldania.priritor.live.views.customviews;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.veldania.priritor.live.R;

public class LivePushEndDialog extends Dialog implements View.OnClickListener ,RadioGroup.OnCheckedChangeListener {
    private Context mContext;
    DialogClickListener mCustomDialogListener ;

    /**
     * Reported to the listener on confirm. It starts at 2, so confirming without touching the
     * radio group still sends 2.
     */
    private int choiceType = 2;

    public LivePushEndDialog(Context context) {
        super(context, R.style.live_dialog_style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();

        setContentView(R.layout.live_meeting_push_end_dialog);

        initView();

        initListener();
    }

    private void initView(){
    }

    private void initListener(){
        findViewById(R.id.dialog_cancel).setOnClickListener(this);
        findViewById(R.id.dialog_confirm).setOnClickListener(this);

        ((RadioGroup)findViewById(R.id.radioGroup)).setOnCheckedChangeListener(this);

        RadioButton pause = ((RadioButton)findViewById(R.id.dialog_pause));
        RadioButton stop = ((RadioButton)findViewById(R.id.dialog_stop));
        setBound(pause);
        setBound(stop);

    }

    /**
     * setCompoundDrawables draws nothing for a drawable without bounds, so each radio icon gets a
     * fixed 40 by 40 pixel box on the button's right side.
     */
    private void setBound(RadioButton button){
        Drawable radio = mContext.getResources().getDrawable(
                R.drawable.radio_choice);
        radio.setBounds(0, 0, 40, 40);
        button.setCompoundDrawables(null, null, radio, null);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_confirm){
            if (mCustomDialogListener != null){
                mCustomDialogListener.onConfirmClick(choiceType);
            }
            dismiss();
        }else if (v.getId() == R.id.dialog_cancel){
            dismiss();
        }
    }

    public void setDialogClickListener(DialogClickListener listener){
        mCustomDialogListener = listener;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only the pause button maps to 2. Any other checked id, including the stop button, gives
        // 3.
        choiceType = checkedId == R.id.dialog_pause ? 2 : 3;
    }

    public interface DialogClickListener{
        void onConfirmClick(int type);
    }
}
