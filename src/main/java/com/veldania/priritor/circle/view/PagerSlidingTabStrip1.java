package com.veldania.priritor.circle.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.veldania.priritor.module.HomeBallBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The channel tab strip: one TextView tab per channel title, on the channel bar's background colour.
 * A tap is reported with the page shown and the tab tapped before the pager moves.
 */
public class PagerSlidingTabStrip1 extends PagerSlidingTabStrip {

    public interface OnItemClickListener {
        /** position: the page shown when the tab was tapped; clickedPosition: the tab tapped. */
        void onItemClickListener(int position, int clickedPosition);
    }

    private OnItemClickListener onItemClickListener;
    private List<HomeBallBean> beans = new ArrayList<HomeBallBean>();
    private String titleType;

    public PagerSlidingTabStrip1(Context context) {
        super(context);
    }

    public PagerSlidingTabStrip1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerSlidingTabStrip1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /** The tabs are the channels' titles; tabBackColor is the strip's background. */
    public void setViewPager(ViewPager pager, String titleType, int tabBackColor, List<HomeBallBean> beans) {
        this.titleType = titleType;
        this.beans = beans != null ? beans : new ArrayList<HomeBallBean>();
        setBackgroundColor(tabBackColor);
        setViewPager(pager);
    }

    public String getTitleType() {
        return titleType;
    }

    @Override
    public void notifyDataSetChanged() {
        if (pager == null || beans == null || beans.isEmpty()) {
            super.notifyDataSetChanged();
            return;
        }
        tabsContainer.removeAllViews();
        tabCount = Math.min(beans.size(), pager.getAdapter() != null ? pager.getAdapter().getCount() : beans.size());
        for (int i = 0; i < tabCount; i++) {
            HomeBallBean bean = beans.get(i);
            addTextTab(i, bean == null || bean.getTitle() == null ? "" : bean.getTitle());
        }
        currentPosition = pager.getCurrentItem();
        selectedPosition = currentPosition;
        updateTabStyles();
        post(new Runnable() {
            @Override
            public void run() {
                if (pager != null) {
                    onPageScrolled(pager.getCurrentItem(), 0f, 0);
                }
            }
        });
    }

    @Override
    protected void onTabClick(int position) {
        if (onItemClickListener != null && pager != null) {
            onItemClickListener.onItemClickListener(pager.getCurrentItem(), position);
        }
        super.onTabClick(position);
    }
}
