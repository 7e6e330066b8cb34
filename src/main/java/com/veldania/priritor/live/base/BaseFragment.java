package com.veldania.priritor.live.base;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * Base page of the live module: keeps the context of the screen it is attached to.
 */
public class BaseFragment extends Fragment {
    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }
}
