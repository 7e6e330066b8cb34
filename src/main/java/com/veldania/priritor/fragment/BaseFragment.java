package com.veldania.priritor.fragment;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

/**
 * Base of the app's fragments: keeps the activity it is attached to and receives the replies of
 * the requests it sends.
 */
public class BaseFragment extends Fragment implements IVolleyResponse {
    protected Activity mActivity;
    protected Context context;

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        context = ctx;
        if (ctx instanceof Activity) {
            mActivity = (Activity) ctx;
        }
    }

    @Override
    public void onHttpStart(IRequest request) {
    }

    @Override
    public void onHttpResponse(IRequest request) {
    }

    @Override
    public void onHttpError(IRequest request) {
    }
}
