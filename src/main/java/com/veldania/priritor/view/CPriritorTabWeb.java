package com.veldania.priritor.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The web page of a home tab; the page itself is {@link NestedCPriritorTabWeb}.
 */
public class CPriritorTabWeb extends NestedCPriritorTabWeb {

    public CPriritorTabWeb(Context context) {
        super(context);
    }

    public CPriritorTabWeb(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CPriritorTabWeb(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
