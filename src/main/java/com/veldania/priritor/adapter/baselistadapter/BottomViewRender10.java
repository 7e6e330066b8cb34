/*
 * Builds the bottom strip of one list item from the listitem_bottom_10 layout, and the whole strip
 * acts as one button. Tapping it switches the hosting screen to video, but only when the inflating
 * context is a MainActivity. In any other context the tap does nothing. Data binding and event
 * fitting are left unchanged from the base class.
 */
package com.veldania.priritor.adapter.baselistadapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.veldania.priritor.R;
import com.veldania.priritor.activity.MainActivity;

public class BottomViewRender10 extends BottomViewRender {

    LinearLayout bottom_10_layout;

    public BottomViewRender10(Context ctx, int position, BaseListViewAdapter adapter) {
        super(ctx, position, adapter);
    }

    @Override
    public View getConvertView() {
        mBottomView = View.inflate(mContext, R.layout.listitem_bottom_10, null);

        bottom_10_layout = (LinearLayout) findView(mBottomView, R.id.bottom_10_layout);

        bottom_10_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mContext instanceof MainActivity)
                    ((MainActivity) mContext).changeToVideo();
            }
        });
        // The inflated view is placed in mBottomView before this call, and the result comes back
        // through the base class, as in every render here.
        return super.getConvertView();
    }

    @Override
    public void fitEvents() {
        super.fitEvents();
    }

    @Override
    public void fitDatas(int position) {
        super.fitDatas(position);
    }

}
