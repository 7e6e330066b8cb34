/*
 * Keeps the letter bar's drawing and touch handling but asks the list adapter for a letter's
 * position as a one-character string, through its own nested indexer interface instead of the base
 * bar's char-based one.
 */
package com.veldania.priritor.im.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;

/**
 * The letter bar beside a city list; the city adapters look letters up as strings.
 */
public class AlphaCitySideBar extends AlphaSideBar {

    public interface AlphaIndexer {
        int getPositionForAlpha(String alpha);
    }

    public AlphaCitySideBar(Context context) {
        super(context);
    }

    public AlphaCitySideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlphaCitySideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int positionFor(ListAdapter adapter, char letter) {
        // An adapter without this string indexer gives -1, which leaves the list unmoved.
        if (adapter instanceof AlphaIndexer) {
            return ((AlphaIndexer) adapter).getPositionForAlpha(String.valueOf(letter));
        }
        return -1;
    }
}
