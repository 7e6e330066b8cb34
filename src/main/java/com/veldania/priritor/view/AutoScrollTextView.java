/*
 * A drop-in AppCompatTextView whose three constructors only delegate, so both XML inflation and
 * creation in code work. Its one override keeps marquee ellipsizing running whether or not the
 * view really holds focus.
 */
package com.veldania.priritor.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class AutoScrollTextView extends AppCompatTextView{

public AutoScrollTextView(Context context) {
super(context);

}


public AutoScrollTextView(Context context, AttributeSet attrs) {
super(context, attrs);

}


public AutoScrollTextView(Context context, AttributeSet attrs, int defStyleAttr) {
super(context, attrs, defStyleAttr);
}


// 始终视为已获得焦点，以便跑马灯持续滚动
@Override
public boolean isFocused() {
return true;
}
}
