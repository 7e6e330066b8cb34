/*
 * Runs a one-second countdown on a Handler. onCreate shows the picture and the seconds left, then
 * posts mTick. mTick takes one second off and posts itself again until the count reaches zero. The
 * entity carries all the state, so the timer length and delete flag it holds at close are what
 * finish() returns. finish() also drops any pending tick, so no tick runs after the screen closes.
 */
package com.veldania.priritor.im.ac;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.veldania.priritor.im.util.MyDisplayImageOption;
import com.veldania.priritor.module.ChatMsgEntity;
import com.veldania.priritor.utils.DeviceUtil;

/**
 * Shows a burn-after-reading picture (extra "chatMsgEntity") full screen while its countdown runs.
 * The seconds left go back to the chat as the result (same extra); at zero the message is marked
 * deleted and the screen closes. A tap closes it early.
 */
public class IMLookWhisperActivity extends IMBaseActivity {

    public static final String KEY_CHAT_MSG_ENTITY = "chatMsgEntity";

    private final Handler mHandler = new Handler();
    private ChatMsgEntity mEntity;
    private TextView mTimeView;

    /**
     * The countdown works on the entity's own stored length, not a separate counter, so an early
     * close returns the exact seconds left. For example, a timer of 3 shows 2, then 1, and the
     * third tick reaches 0, marks the message deleted and closes.
     */
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            long left = mEntity.getTimerLength() - 1;
            if (left <= 0) {
                mEntity.setTimerLength(0);
                mEntity.setWhisperDelete(true);
                finish();
                return;
            }
            mEntity.setTimerLength(left);
            mTimeView.setText(String.valueOf(left));
            mHandler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the entity there is nothing to show or return, and finish() sets no result
        // because mEntity is null.
        mEntity = (ChatMsgEntity) getIntent().getSerializableExtra(KEY_CHAT_MSG_ENTITY);
        if (mEntity == null) {
            finish();
            return;
        }
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ImageView image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mTimeView = new TextView(this);
        mTimeView.setTextColor(Color.WHITE);
        mTimeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        int pad = DeviceUtil.dip2px(this, 16);
        mTimeView.setPadding(pad, pad, pad, pad);
        root.addView(mTimeView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(root);

        // When the message has no url, the message text is used as the picture address.
        String url = !TextUtils.isEmpty(mEntity.getUrl()) ? mEntity.getUrl() : mEntity.getText();
        ImageLoader.getInstance().displayImage(url, image, MyDisplayImageOption.bigoptions);
        // A message that was already burned, or has no time left, is not shown again. It is marked
        // deleted and returned at once, even though the image load has already been started.
        if (mEntity.isWhisperDelete() || mEntity.getTimerLength() <= 0) {
            mEntity.setWhisperDelete(true);
            finish();
            return;
        }
        mTimeView.setText(String.valueOf(mEntity.getTimerLength()));
        // The first tick runs one second after the starting value is shown.
        mHandler.postDelayed(mTick, 1000);
    }

    @Override
    public void finish() {
        // The pending tick is removed first so it cannot run after close. This covers a tap, and
        // also the last tick calling finish() itself.
        mHandler.removeCallbacks(mTick);
        // The result is set here rather than in each caller, so every close that goes through
        // finish() hands the updated entity back.
        if (mEntity != null) {
            Intent data = new Intent();
            data.putExtra(KEY_CHAT_MSG_ENTITY, mEntity);
            setResult(RESULT_OK, data);
        }
        super.finish();
    }
}
