// Stand-in for android-query (com.androidquery), in the project-modified form its callers use, which no registry here serves.
package com.androidquery;

import android.content.Context;

/** Holds the context views are looked up and loaded in. */
public class AQuery {
    private final Context context;

    public AQuery(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
