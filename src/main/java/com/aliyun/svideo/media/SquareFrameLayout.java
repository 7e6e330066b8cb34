package com.aliyun.svideo.media;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SquareFrameLayout extends FrameLayout implements SizeChangedNotifier {


    public SquareFrameLayout(Context context) {
        super(context);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // When no size is offered at all, measure normally, then shrink to a square of the smaller
        // measured side.
        if (widthSize == 0 && heightSize == 0) {
            //没有数据 按原逻辑来
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            heightSize = widthSize = Math.min(getMeasuredWidth(), getMeasuredHeight());
            setMeasuredDimension(widthSize, heightSize);
        } else {
            // A zero side leaves the other as the only bound, e.g. 300 by 0 gives 300 by 300;
            // otherwise 400 by 300 gives 300 by 300.
            if (widthSize == 0 || heightSize == 0) {
                //如果 宽高 中有一个为0 则取不为零的值设置宽高
                widthSize = heightSize = Math.max(widthSize, heightSize);
            } else {
                //否则 取最小值
                widthSize = heightSize = Math.min(widthSize, heightSize);
            }
            // Both specs become EXACTLY, so children are measured against the square.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY));
        }
    }

    private SizeChangedNotifier.Listener mOnSizeChangedListener;

    @Override
    public void setOnSizeChangedListener(SizeChangedNotifier.Listener l){
        this.mOnSizeChangedListener = l;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if(null != mOnSizeChangedListener) {
            mOnSizeChangedListener.onSizeChanged(this, w, h, oldw, oldh);
        }
    }
}
