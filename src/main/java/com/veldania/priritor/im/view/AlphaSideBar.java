/*
 * Draws 27 index letters evenly down a view and maps each touch to one of them, showing it in an
 * optional overlay text view and scrolling an attached list to where its adapter says that letter
 * starts. The list and overlay are attached through the setters; without them a touch still tracks
 * the chosen letter but changes nothing on screen. Subclasses change only how a letter is turned
 * into a position, through positionFor.
 */
package com.veldania.priritor.im.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * The letter bar beside a list: touching a letter shows it in the overlay text view and moves the list to the
 * first row of that letter, as the list's adapter (an AlphaIndexer) tells.
 */
public class AlphaSideBar extends View {

    /** The list adapter tells where a letter starts; -1 when it has no row of it. */
    public interface AlphaIndexer {
        int getPositionForAlpha(char alpha);
    }

    protected static final char[] LETTERS = {'#', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M',
            'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'};

    private ListView listView;
    private TextView overlay;
    private final Paint paint = new Paint();
    /**
     * Index of the letter under the finger, or -1 between gestures; it keeps moves within one
     * letter from scrolling again.
     */
    private int choose = -1;

    public AlphaSideBar(Context context) {
        this(context, null);
    }

    public AlphaSideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlphaSideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#8c8c8c"));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public void setTextView(TextView overlay) {
        this.overlay = overlay;
    }

    /** Draws the letters in the darker colour. */
    public void setPaintColor() {
        paint.setColor(Color.parseColor("#4a4a4a"));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each letter gets an equal slice of the height, with its baseline three quarters down the
        // slice: a 540 px bar gives 20 px slices and the first baseline at 15.
        float cell = getHeight() / (float) LETTERS.length;
        float x = getWidth() / 2f;
        for (int i = 0; i < LETTERS.length; i++) {
            canvas.drawText(String.valueOf(LETTERS[i]), x, cell * i + cell * 0.75f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Maps the touch height to a slot: y 300 on a 540 px bar gives 300 / 540 * 27 = 15, the
        // letter 'O'. Clamping keeps drags above or below the bar on '#' or 'Z'.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        if (index < 0) {
            index = 0;
        } else if (index >= LETTERS.length) {
            index = LETTERS.length - 1;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Only a change of letter updates the overlay and scrolls, so repeated move events
                // on one letter do no work.
                if (index != choose) {
                    choose = index;
                    if (overlay != null) {
                        overlay.setText(String.valueOf(LETTERS[index]));
                        overlay.setVisibility(View.VISIBLE);
                    }
                    moveTo(LETTERS[index]);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resetting to -1 lets the next press scroll again even on the same letter.
                choose = -1;
                if (overlay != null) {
                    overlay.setVisibility(View.INVISIBLE);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveTo(char letter) {
        if (listView == null || listView.getAdapter() == null) {
            return;
        }
        ListAdapter adapter = listView.getAdapter();
        // A list with header views wraps its adapter, so the indexer is looked for on the wrapped
        // adapter.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        int position = positionFor(adapter, letter);
        if (position >= 0) {
            listView.setSelection(position);
        }
    }

    protected int positionFor(ListAdapter adapter, char letter) {
        if (adapter instanceof AlphaIndexer) {
            return ((AlphaIndexer) adapter).getPositionForAlpha(letter);
        }
        return -1;
    }
}
