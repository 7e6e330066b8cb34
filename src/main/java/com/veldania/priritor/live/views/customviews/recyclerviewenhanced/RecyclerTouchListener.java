/*
 * Turns raw touches on a RecyclerView into row clicks, swipe option clicks and a sliding
 * foreground that uncovers a row's background. handleTouch is the single state machine:
 * ACTION_DOWN records the row under the finger, ACTION_MOVE drags the foreground once the gesture
 * is clearly horizontal, and ACTION_UP either snaps the row open or closed or treats the gesture
 * as a tap. openedFgView and openedPosition name the one row left open. A drag-scroll of the list
 * and a touch outside it, forwarded by the activity, close that row. The setters must be called
 * before touches arrive, since the down event reads the swipe and click settings.
 */
package com.veldania.priritor.live.views.customviews.recyclerviewenhanced;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Row clicks and swipe-to-reveal options for a RecyclerView: a row's foreground view slides left
 * to uncover its background (option) view; tapping an option reports it, tapping elsewhere closes
 * the open row. The activity forwards its touches (see {@link RecyclerTouchListenerHelper}) so a
 * touch outside the list also closes the open row.
 */
public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener, OnActivityTouchListener {
    /**
     * Milliseconds for the snap-open and snap-closed animations.
     */
    private static final long ANIMATION_DURATION = 150;

    private final RecyclerView rView;
    /**
     * Movement up to this many pixels still counts as a tap, and a swipe starts only beyond it.
     */
    private final int touchSlop;
    private OnRowClickListener mRowClickListener;
    private OnSwipeOptionsClickListener mBgClickListener;
    /**
     * Ids of views inside the background whose taps are reported to mBgClickListener; the list is
     * empty until setSwipeOptionViews is called.
     */
    private List<Integer> optionViewIds = new ArrayList<>();
    private int fgViewID;
    private int bgViewID;
    private boolean swipeable;
    private boolean clickable;

    /**
     * Touch-down state, rewritten on every ACTION_DOWN and read by the move, up and click handling
     * that follow.
     */
    private float touchedX, touchedY;
    private boolean isSwiping;
    private int touchedPosition = RecyclerView.NO_POSITION;
    private View touchedView, fgView, bgView;
    /**
     * Width of the touched row's background; it is also the furthest the foreground may slide
     * left.
     */
    private int bgWidth;

    /**
     * At most one row is open at a time; openedPosition is its adapter position and is NO_POSITION
     * while none is open.
     */
    private View openedFgView;
    private int openedPosition = RecyclerView.NO_POSITION;

    public interface RecyclerTouchListenerHelper {
        void setOnActivityTouchListener(OnActivityTouchListener listener);
    }

    public interface OnRowClickListener {
        void onRowClicked(int position);

        void onIndependentViewClicked(int independentViewID, int position);
    }

    public interface OnSwipeOptionsClickListener {
        void onSwipeOptionClicked(int viewID, int position);
    }

    public RecyclerTouchListener(Activity activity, RecyclerView recyclerView) {
        this.rView = recyclerView;
        this.touchSlop = ViewConfiguration.get(recyclerView.getContext()).getScaledTouchSlop();
        // Registers only when the activity implements the helper interface; without it, touches
        // outside the list never close the open row.
        if (activity instanceof RecyclerTouchListenerHelper) {
            ((RecyclerTouchListenerHelper) activity).setOnActivityTouchListener(this);
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // A drag-scroll closes the open row, because its foreground view may soon be
                // recycled for another position.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    closeOpened();
                }
            }
        });
    }

    public RecyclerTouchListener setClickable(OnRowClickListener listener) {
        this.clickable = true;
        this.mRowClickListener = listener;
        return this;
    }

    /**
     * Replaces, rather than extends, any ids set before.
     */
    public RecyclerTouchListener setSwipeOptionViews(Integer... viewIds) {
        this.optionViewIds = new ArrayList<>(Arrays.asList(viewIds));
        return this;
    }

    public RecyclerTouchListener setSwipeable(int foregroundID, int backgroundID, OnSwipeOptionsClickListener listener) {
        this.swipeable = true;
        this.fgViewID = foregroundID;
        this.bgViewID = backgroundID;
        this.mBgClickListener = listener;
        return this;
    }

    @Override
    public void getTouchCoordinates(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && openedFgView != null) {
            int[] location = new int[2];
            rView.getLocationOnScreen(location);
            Rect rect = new Rect(location[0], location[1], location[0] + rView.getWidth(), location[1] + rView.getHeight());
            if (!rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                closeOpened();
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        return handleTouch(e);
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        handleTouch(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private boolean handleTouch(MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchedX = e.getX();
                touchedY = e.getY();
                isSwiping = false;
                touchedView = rView.findChildViewUnder(touchedX, touchedY);
                touchedPosition = touchedView == null ? RecyclerView.NO_POSITION : rView.getChildAdapterPosition(touchedView);
                // Both views stay null unless setSwipeable was called, which disables the swipe
                // path in ACTION_MOVE.
                fgView = touchedView == null || !swipeable ? null : touchedView.findViewById(fgViewID);
                bgView = touchedView == null || !swipeable ? null : touchedView.findViewById(bgViewID);
                // A background of width 0, for example one not yet laid out, also disables
                // swiping.
                bgWidth = bgView == null ? 0 : bgView.getWidth();
                return false;
            case MotionEvent.ACTION_MOVE:
                if (fgView == null || bgWidth == 0) {
                    return false;
                }
                float dx = e.getX() - touchedX;
                float dy = e.getY() - touchedY;
                // A swipe starts once horizontal travel exceeds the slop and also exceeds vertical
                // travel, so mostly vertical drags stay list scrolls.
                if (!isSwiping && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    isSwiping = true;
                    if (openedFgView != null && openedFgView != fgView) {
                        closeOpened();
                    }
                    // Keeps the RecyclerView from taking the gesture over as a scroll while the
                    // row is dragged.
                    rView.requestDisallowInterceptTouchEvent(true);
                }
                if (isSwiping) {
                    // Dragging starts from where the row rests; with bgWidth 300, a closed row
                    // moved by -120 sits at -120, and an open row moved by +100 sits at -200,
                    // always clamped to between -300 and 0.
                    float start = fgView == openedFgView ? -bgWidth : 0;
                    float translation = Math.max(-bgWidth, Math.min(0, start + dx));
                    fgView.setTranslationX(translation);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
                if (isSwiping) {
                    isSwiping = false;
                    // Past half the background width it snaps open, else closed; with bgWidth 300,
                    // -200 opens and -120 closes.
                    if (fgView.getTranslationX() < -bgWidth / 2f) {
                        open(fgView, -bgWidth);
                    } else {
                        close(fgView);
                    }
                    return true;
                }
                return onClick(e);
            case MotionEvent.ACTION_CANCEL:
                if (isSwiping && fgView != null) {
                    isSwiping = false;
                    close(fgView);
                }
                return false;
            default:
                return false;
        }
    }

    private boolean onClick(MotionEvent e) {
        // Movement beyond the slop on either axis is neither a swipe nor a tap, so it is ignored.
        if (Math.abs(e.getX() - touchedX) > touchSlop || Math.abs(e.getY() - touchedY) > touchSlop) {
            return false;
        }
        // While a row is open, any tap is used up: a tap on an option of the open row reports that
        // option, and every other tap just closes the row.
        if (openedFgView != null) {
            if (touchedPosition == openedPosition && touchedView != null && mBgClickListener != null) {
                for (int id : optionViewIds) {
                    View option = touchedView.findViewById(id);
                    if (option != null && isInside(option, e)) {
                        // Saved first because closeOpened resets openedPosition to NO_POSITION.
                        int position = openedPosition;
                        closeOpened();
                        mBgClickListener.onSwipeOptionClicked(id, position);
                        return true;
                    }
                }
            }
            closeOpened();
            return true;
        }
        // Row clicks happen only when no row is open and the tap landed on an item.
        if (clickable && mRowClickListener != null && touchedPosition != RecyclerView.NO_POSITION) {
            mRowClickListener.onRowClicked(touchedPosition);
            return true;
        }
        return false;
    }

    private boolean isInside(View view, MotionEvent e) {
        // Compares on-screen rectangles with raw coordinates, because the option may sit inside
        // several nested parents of the row.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        Rect rect = new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        return rect.contains((int) e.getRawX(), (int) e.getRawY());
    }

    private void open(View view, int translation) {
        view.animate().translationX(translation).setDuration(ANIMATION_DURATION).start();
        openedFgView = view;
        // Records the row from the current gesture's touch-down as the open one.
        openedPosition = touchedPosition;
    }

    private void close(View view) {
        view.animate().translationX(0).setDuration(ANIMATION_DURATION).start();
        // Animating another row closed leaves the record of the open row untouched.
        if (view == openedFgView) {
            openedFgView = null;
            openedPosition = RecyclerView.NO_POSITION;
        }
    }

    private void closeOpened() {
        if (openedFgView != null) {
            close(openedFgView);
        }
    }
}
