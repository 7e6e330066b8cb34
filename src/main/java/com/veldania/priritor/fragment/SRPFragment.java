package com.veldania.priritor.fragment;

import android.app.Activity;
import android.content.Context;

/**
 * Base of the pages of a subject (srp): each knows the subject's keyword and the activity it is
 * shown in.
 */
public class SRPFragment extends BaseFragment {

    /** Told whether the page's list is scrolled to its top, so the host can fold its header. */
    public interface AttachTopListener {
        void onAttachTop(boolean isAttach);
    }

    protected Activity activity;
    protected String keyWord;
    protected String srpId;

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        if (ctx instanceof Activity) {
            activity = (Activity) ctx;
        }
    }

    /** The subject's id. */
    public String getSrpId() {
        return srpId;
    }
}
