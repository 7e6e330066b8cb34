/*
 * Shows the gift market as a pager of gift pages above a balance line, and stays hidden until show
 * is called. setGiftPagerList splits the flat gift list into pages for the adapter, and
 * setSybCountAndCoinCount updates the balances. Taps from the adapter's cells pass to the listener
 * set here unless the pay-dialog flag is set.
 */
package com.veldania.priritor.live.views.customviews;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldania.priritor.live.adapters.GiftMarketPagerAdapter;
import com.veldania.priritor.live.model.GiftInfo;

import java.util.ArrayList;

/**
 * The gift market panel of a live room: pages of gifts and the user's balances. Tapping a gift
 * hands it to the {@link GiftMarketPagerAdapter.onItemGiftClickListener} set on this view.
 */
public class LiveGiftMarketView extends LinearLayout {
    private ViewPager mPager;
    private TextView mBalance;
    private GiftMarketPagerAdapter mPagerAdapter;
    private boolean mGotoPayDialogShowing;
    private float mSybCount;
    private GiftMarketPagerAdapter.onItemGiftClickListener mOnItemGiftClickListener;

    public LiveGiftMarketView(Context context) {
        this(context, null);
    }

    public LiveGiftMarketView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#cc000000"));
        mPager = new ViewPager(context);
        // A generated id lets the framework save and restore the pager's state, which it does only
        // for views that have an id.
        mPager.setId(View.generateViewId());
        addView(mPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (200 * getResources().getDisplayMetrics().density)));
        mBalance = new TextView(context);
        mBalance.setTextColor(Color.WHITE);
        mBalance.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        mBalance.setPadding(pad, pad, pad, pad);
        addView(mBalance);
        mPagerAdapter = new GiftMarketPagerAdapter(context);
        mPagerAdapter.setOnItemGiftClickListener(new GiftMarketPagerAdapter.onItemGiftClickListener() {
            @Override
            public void onItemGiftClick(GiftInfo giftInfo) {
                // The flag is read at tap time, so taps made while the pay dialog shows are
                // dropped, not queued.
                if (!mGotoPayDialogShowing && mOnItemGiftClickListener != null) {
                    mOnItemGiftClickListener.onItemGiftClick(giftInfo);
                }
            }
        });
        setVisibility(GONE);
    }

    public void setOnItemGiftClickListener(GiftMarketPagerAdapter.onItemGiftClickListener listener) {
        this.mOnItemGiftClickListener = listener;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void dismiss() {
        setVisibility(GONE);
    }

    public void setSybCountAndCoinCount(float sybCount, float coinCount) {
        mSybCount = sybCount;
        // Both values print as floats, so 12 and 3.5 show as "12.0  /  3.5". Only the first value
        // is kept, for getSybCount.
        mBalance.setText(sybCount + "  /  " + coinCount);
    }

    /** The balance the gifts are paid from (the user's own coins). */
    public float getSybCount() {
        return mSybCount;
    }

    /** The gifts, eight to a page (a page's grid has eight cells). */
    @SuppressWarnings("unchecked")
    public void setGiftPagerList(ArrayList list) {
        ArrayList<ArrayList<GiftInfo>> pages = new ArrayList<ArrayList<GiftInfo>>();
        // Pages hold eight gifts each: 19 gifts give pages of 8, 8 and 3, and a null or empty list
        // gives no pages. Each page copies its subList, so it does not depend on the caller's
        // list.
        for (int i = 0; list != null && i < list.size(); i += 8) {
            pages.add(new ArrayList<GiftInfo>(list.subList(i, Math.min(i + 8, list.size()))));
        }
        mPagerAdapter.setGiftPagerList(pages);
        // Setting the adapter after the pages are in place makes the pager build its pages from
        // the new list.
        mPager.setAdapter(mPagerAdapter);
    }

    /** While the "go to pay" dialog shows, gift taps are ignored. */
    public void setGotoPayDialogShowing(boolean showing) {
        this.mGotoPayDialogShowing = showing;
    }
}
