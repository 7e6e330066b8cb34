/*
 * Stores the Context passed to its constructor and has no other behaviour.
 */
package com.veldania.priritor.live.presenters;

import android.content.Context;

public class LiveListFragmentPresenter
{
    private Context mContext;

    public LiveListFragmentPresenter(Context context)
    {
        mContext = context;
    }
}
