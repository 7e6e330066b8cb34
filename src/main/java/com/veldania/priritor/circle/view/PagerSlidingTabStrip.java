/*
 * Builds one tab per adapter page in notifyDataSetChanged, then follows the pager through the
 * inner PageListener. Its scroll callbacks update currentPosition and currentPositionOffset, which
 * onDraw reads to slide the indicator between neighbouring tabs. They also update
 * selectedPosition, which updateTabStyles reads for colour, size and weight, and they scroll the
 * strip so the active tab stays in view. setViewPager must come before any tabs exist. Layout
 * setters rebuild the tabs, text setters restyle them and drawing setters only invalidate. A tap
 * goes through onTabClick, which notifies the tap listener and then moves the pager, whose
 * callbacks then update the strip.
 */
package com.veldania.priritor.circle.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of text tabs over a ViewPager, one per page title, with a moving indicator under the selected tab,
 * an underline along the bottom and dividers between tabs. Tapping a tab selects its page.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /** Told when a tab was tapped. */
    public interface OnTextViewclick {
        void textViewOnclick();
    }

    /**
     * This is the scroll view's only child. Child i is the tab for page i, and updateTabStyles,
     * scrollToChild and onDraw all index it that way.
     */
    protected LinearLayout tabsContainer;
    protected ViewPager pager;
    /**
     * Set from the adapter count on each rebuild. The style, draw and divider loops run up to it,
     * so it has to match the number of children.
     */
    protected int tabCount;
    /**
     * The page reported by the latest scroll callback, that is, the left one of the pair being
     * scrolled between. It positions the indicator, while selectedPosition decides which tab gets
     * the selected text style.
     */
    protected int currentPosition = 0;
    protected int selectedPosition = 0;
    /**
     * The fraction, from 0 to under 1, of the way from currentPosition to the next tab. At 0 the
     * indicator sits fully under currentPosition.
     */
    protected float currentPositionOffset = 0f;

    /**
     * A single instance, so setViewPager can remove it before adding it and a repeated call does
     * not register it twice.
     */
    private final PageListener pageListener = new PageListener();
    /**
     * Receives every pager callback after the strip has handled it.
     */
    private ViewPager.OnPageChangeListener delegatePageListener;
    private OnTextViewclick onTextViewclick;

    private final Paint rectPaint;
    private final Paint dividerPaint;

    private int indicatorColor = 0xFF666666;
    /**
     * Packed ARGB values; alpha 0x1A makes these lines about a tenth opaque.
     */
    private int underlineColor = 0x1A000000;
    private int dividerColor = 0x1A000000;
    private int textColor = 0xFF666666;
    private int textSelectedColor = 0xFF000000;

    /**
     * Only addTab reads this flag, so a change needs a rebuild; setShouldExpand does that.
     */
    private boolean shouldExpand = false;
    private boolean textAllCaps = false;
    private boolean selectedBold = false;
    private boolean changeTextSize = false;
    private boolean indicatorGradient = false;
    private boolean indicateRect = false;
    private boolean drawDivider = true;
    private boolean tabViewCenter = false;

    /**
     * In non-centred mode the strip stops this many pixels left of the target tab, so part of the
     * previous tab stays visible.
     */
    private int scrollOffset;
    private int indicatorHeight;
    private int indicatorWidth = 0;
    private int indicatorPadding = 0;
    private int underlineHeight;
    private int underlineLeftPadding = 0;
    private int underlineBottomPadding = 0;
    private int dividerPadding;
    private int dividerWidth;
    private int tabPadding;
    private int textSize;
    private int textSelectedSize = 0;

    /**
     * The last scroll target, kept so repeated scroll frames with the same target skip scrollTo.
     */
    private int lastScrollX = 0;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Fill viewport stretches the container to the strip's width even when the tabs are
        // narrower, which the weighted layout of shouldExpand needs. setWillNotDraw(false) makes
        // the ViewGroup call onDraw at all.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);

        scrollOffset = dp(52);
        indicatorHeight = dp(3);
        underlineHeight = dp(1);
        dividerPadding = dp(12);
        dividerWidth = dp(1);
        tabPadding = dp(12);
        // Kept in pixels because updateTabStyles applies every size with COMPLEX_UNIT_PX.
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics());

        rectPaint = new Paint();
        rectPaint.setAntiAlias(true);
        rectPaint.setStyle(Paint.Style.FILL);
        dividerPaint = new Paint();
        dividerPaint.setAntiAlias(true);
        dividerPaint.setStrokeWidth(dividerWidth);
    }

    /**
     * Truncates toward zero: 3 dp at density 2.625 is 7.875 px and becomes 7, while 52 dp at
     * density 1.5 is exactly 78.
     */
    protected int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        if (pager.getAdapter() == null) {
            // Precondition: the pager must already have its adapter, because the tabs are built
            // from it straight away.
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        // added beside the pager's own listener (a caller's setOnPageChangeListener), which keeps its calls
        pager.removeOnPageChangeListener(pageListener);
        // Removing first means a second setViewPager still leaves one registration, so each page
        // event reaches the strip once.
        pager.addOnPageChangeListener(pageListener);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    public void setOnTextViewclick(OnTextViewclick onTextViewclick) {
        this.onTextViewclick = onTextViewclick;
    }

    /** Builds the tabs again from the pager adapter's titles. */
    public void notifyDataSetChanged() {
        // Returns silently before setViewPager has run, so setShouldExpand called earlier only
        // stores its flag.
        if (pager == null || pager.getAdapter() == null) {
            return;
        }
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        tabCount = adapter.getCount();
        for (int i = 0; i < tabCount; i++) {
            CharSequence title = adapter.getPageTitle(i);
            // A null title still gets an empty tab, which keeps child index equal to page index.
            addTextTab(i, title == null ? "" : title.toString());
        }
        currentPosition = pager.getCurrentItem();
        selectedPosition = currentPosition;
        updateTabStyles();
        // Scrolling to the current tab has to wait for layout, because tab lefts and widths are 0
        // until then. The listener removes itself, so it runs once per rebuild.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
                currentPosition = pager.getCurrentItem();
                scrollToChild(currentPosition, 0);
            }
        });
    }

    /**
     * The tab gets no size or colour here; updateTabStyles sets those after all tabs are added.
     */
    protected void addTextTab(int position, String title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        addTab(position, tab);
    }

    protected void addTab(final int position, View tab) {
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured when the tab is created; a rebuild replaces every tab
                // together with its listener.
                onTabClick(position);
            }
        });
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        // With expand on, width 0 and weight 1 split the strip evenly between tabs. Otherwise each
        // tab is as wide as its text plus padding.
        LinearLayout.LayoutParams params = shouldExpand
                ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        tabsContainer.addView(tab, position, params);
    }

    /**
     * The tap listener is called before the pager moves, so it still sees the old current item.
     * Subclasses override this to add their own reporting.
     */
    protected void onTabClick(int position) {
        if (onTextViewclick != null) {
            onTextViewclick.textViewOnclick();
        }
        if (pager != null) {
            pager.setCurrentItem(position);
        }
    }

    protected void updateTabStyles() {
        for (int i = 0; i < tabCount; i++) {
            View v = tabsContainer.getChildAt(i);
            // Children that are not TextViews keep whatever style they were given.
            if (v instanceof TextView) {
                TextView tab = (TextView) v;
                boolean selected = i == selectedPosition;
                // Together with the next check, a selected tab takes textSelectedSize whenever it
                // is above 0, whichever way changeTextSize is set; at 0 every tab uses textSize.
                // For example, textSize 42 and textSelectedSize 48 give the selected tab 48 and
                // all others 42.
                int size = selected && changeTextSize && textSelectedSize > 0 ? textSelectedSize : textSize;
                if (selected && !changeTextSize && textSelectedSize > 0) {
                    size = textSelectedSize;
                }
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                tab.setTextColor(selected ? textSelectedColor : textColor);
                tab.setTypeface(null, selected && selectedBold ? Typeface.BOLD : Typeface.NORMAL);
                tab.setAllCaps(textAllCaps);
            }
        }
    }

    private void scrollToChild(int position, int offset) {
        // Does nothing before the tabs exist or when the position has no tab.
        if (tabCount == 0 || position >= tabsContainer.getChildCount()) {
            return;
        }
        View child = tabsContainer.getChildAt(position);
        int newScrollX;
        if (tabViewCenter) {
            // Centres the tab. With left 300, width 100, strip width 400 and offset 0, the target
            // is 300 + 50 − 200 = 150.
            newScrollX = child.getLeft() + offset + child.getWidth() / 2 - getWidth() / 2;
        } else {
            newScrollX = child.getLeft() + offset;
            // The first tab at rest scrolls to its own left edge. Every other case backs off by
            // scrollOffset, so left 300 with scrollOffset 78 gives 222.
            if (position > 0 || offset > 0) {
                newScrollX -= scrollOffset;
            }
        }
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draws nothing but the background until tabs exist and the current position has a tab.
        if (isInEditMode() || tabCount == 0 || currentPosition >= tabsContainer.getChildCount()) {
            return;
        }
        final int height = getHeight();

        // the indicator, between the current tab and the next one while scrolling
        View currentTab = tabsContainer.getChildAt(currentPosition);
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            // Linear blend toward the next tab. With offset 0.25, current left 0 and next left
            // 200, the left edge is 0.25 × 200 + 0.75 × 0 = 50; the right edge blends the same
            // way.
            lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
            lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
        }
        // A fixed width takes precedence, and padding then has no effect. Width 40 under a tab
        // spanning 100 to 200 draws the indicator from 130 to 170.
        if (indicatorWidth > 0) {
            float center = (lineLeft + lineRight) / 2;
            lineLeft = center - indicatorWidth / 2f;
            lineRight = center + indicatorWidth / 2f;
        } else if (indicatorPadding > 0) {
            lineLeft += indicatorPadding;
            lineRight -= indicatorPadding;
        }
        // The indicator rests on the bottom edge, lifted by underlineBottomPadding; the underline
        // itself is not lifted.
        float top = height - indicatorHeight - underlineBottomPadding;
        float bottom = height - underlineBottomPadding;
        if (indicatorGradient) {
            // Keeps the colour's RGB and swaps its alpha for 0x66, so the bar fades from partly
            // transparent on the left to the full colour on the right. A new gradient is built on
            // every draw because the edges move.
            rectPaint.setShader(new LinearGradient(lineLeft, 0, lineRight, 0, indicatorColor & 0x00FFFFFF | 0x66000000,
                    indicatorColor, Shader.TileMode.CLAMP));
        } else {
            rectPaint.setShader(null);
        }
        rectPaint.setColor(indicatorColor);
        if (indicateRect) {
            float r = indicatorHeight / 2f;
            canvas.drawRoundRect(new RectF(lineLeft, top, lineRight, bottom), r, r, rectPaint);
        } else {
            canvas.drawRect(lineLeft, top, lineRight, bottom, rectPaint);
        }

        // the underline across the whole strip
        rectPaint.setShader(null);
        rectPaint.setColor(underlineColor);
        // Spans the container's full width, which can be wider than the visible strip when tabs
        // scroll, inset by underlineLeftPadding at both ends.
        canvas.drawRect(underlineLeftPadding, height - underlineHeight,
                tabsContainer.getWidth() - underlineLeftPadding, height, rectPaint);

        // dividers between tabs
        if (drawDivider && dividerColor != 0) {
            dividerPaint.setColor(dividerColor);
            // A divider is drawn at the right edge of every tab except the last, so n tabs get n −
            // 1 dividers.
            for (int i = 0; i < tabCount - 1; i++) {
                View tab = tabsContainer.getChildAt(i);
                canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
            }
        }
    }

    /** Moves the indicator with the pager; also called directly by screens that keep the pager's listener. */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Guards against pager callbacks that arrive before the tabs are built.
        if (position >= tabsContainer.getChildCount()) {
            return;
        }
        currentPosition = position;
        currentPositionOffset = positionOffset;
        // Offset 0 means the pager has settled on a page. Selecting it here restyles the tabs even
        // when a screen calls this method directly and onPageSelected never reaches the strip.
        if (positionOffset == 0f && position != selectedPosition) {
            onPageSelected(position);
        }
        // The page offset is converted to pixels of the current tab's width: 0.5 on a 120 px tab
        // scrolls 60 px toward the next one.
        scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
        // Redraws so onDraw picks up the new position and offset.
        invalidate();
    }

    /**
     * Changes only the text styles; the indicator follows currentPosition.
     */
    protected void onPageSelected(int position) {
        selectedPosition = position;
        updateTabStyles();
    }

    /**
     * Every callback updates the strip first and then passes the same arguments to the delegate.
     */
    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            PagerSlidingTabStrip.this.onPageScrolled(position, positionOffset, positionOffsetPixels);
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE && pager != null) {
                // Once scrolling stops, snaps the strip to the settled page with no offset.
                scrollToChild(pager.getCurrentItem(), 0);
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            PagerSlidingTabStrip.this.onPageSelected(position);
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    public void setIndicatorColorResource(int resId) {
        setIndicatorColor(getResources().getColor(resId));
    }

    /**
     * In pixels, like the other size setters.
     */
    public void setIndicatorHeight(int indicatorLineHeightPx) {
        this.indicatorHeight = indicatorLineHeightPx;
        invalidate();
    }

    /** A fixed indicator width, centred under the tab; 0 spans the whole tab. */
    public void setIndicatorWidth(int indicatorWidth) {
        this.indicatorWidth = indicatorWidth;
        invalidate();
    }

    /** Inset of the indicator from both sides of its tab. */
    public void setIndicatorPading(int padding) {
        this.indicatorPadding = padding;
        invalidate();
    }

    public void setIndicatorGradient(boolean gradient) {
        this.indicatorGradient = gradient;
        invalidate();
    }

    /** Draws the indicator with rounded ends. */
    public void setIndicateRect(boolean rect) {
        this.indicateRect = rect;
        invalidate();
    }

    public void setUnderlineColor(int underlineColor) {
        this.underlineColor = underlineColor;
        invalidate();
    }

    public void setUnderlineColorResource(int resId) {
        setUnderlineColor(getResources().getColor(resId));
    }

    public void setUnderlineHeight(int underlineHeightPx) {
        this.underlineHeight = underlineHeightPx;
        invalidate();
    }

    public void setUnderlineLeftPadding(int padding) {
        this.underlineLeftPadding = padding;
        invalidate();
    }

    /** Lifts the indicator this far above the bottom. */
    public void setUnderlineBottomPadding(int padding) {
        this.underlineBottomPadding = padding;
        invalidate();
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        invalidate();
    }

    public void setDrawDivider(boolean drawDivider) {
        this.drawDivider = drawDivider;
        invalidate();
    }

    /**
     * Updates the existing tabs in place and is stored for tabs added by later rebuilds, so no
     * rebuild is needed.
     */
    public void setTabPadding(int paddingPx) {
        this.tabPadding = paddingPx;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            tabsContainer.getChildAt(i).setPadding(paddingPx, 0, paddingPx, 0);
        }
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        // Layout params are set only in addTab, so the tabs must be rebuilt for the change to
        // apply.
        notifyDataSetChanged();
    }

    /** Keeps the selected tab in the middle of the strip. */
    public void setTabViewCenter() {
        // Takes effect the next time scrollToChild runs.
        this.tabViewCenter = true;
    }

    /**
     * In pixels; the tabs are restyled immediately.
     */
    public void setTextSize(int textSizePx) {
        this.textSize = textSizePx;
        updateTabStyles();
    }

    public void setTextSelectedSize(int textSizePx) {
        this.textSelectedSize = textSizePx;
        updateTabStyles();
    }

    /** Gives the selected tab its own text size (setTextSelectedSize). */
    public void setChangeTextSize(boolean changeTextSize) {
        this.changeTextSize = changeTextSize;
        updateTabStyles();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        updateTabStyles();
    }

    public void setTextColorResource(int resId) {
        setTextColor(getResources().getColor(resId));
    }

    public void setTextSelectedColor(int textColor) {
        this.textSelectedColor = textColor;
        updateTabStyles();
    }

    public void setTextSelectedColorResource(int resId) {
        setTextSelectedColor(getResources().getColor(resId));
    }

    public void setTabTestSelectedIsBold(boolean bold) {
        this.selectedBold = bold;
        updateTabStyles();
    }

    /** Marks the tab of this page as the selected one (colour, size, weight). */
    public void updateSelectedTextColor(int position) {
        // Changes only the text styles. The pager and the indicator stay where they are, and the
        // next settle in onPageScrolled can overwrite this.
        selectedPosition = position;
        updateTabStyles();
    }
}
