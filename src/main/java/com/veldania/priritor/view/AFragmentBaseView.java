package com.veldania.priritor.view;

import android.content.Context;
import android.util.AttributeSet;

import com.veldania.priritor.fragment.BaseFragment;
import com.veldania.priritor.fragment.BaseTabFragment;
import com.veldania.priritor.ydypt.fragment.MixedModuleFragment;

/**
 * Base of the pages of the home pager: a fragment-like view (see the base class) whose host is a
 * {@link BaseTabFragment}, and which tells a listener when its list scrolls down or up. T is the
 * bean type of a page.
 */
public abstract class AFragmentBaseView<T> extends com.priritor.special.views.adapter.AFragmentBaseView<T> {

    /** The list scrolled down or up, so the host may hide or show its header. */
    public interface MoveListener {
        void onMoveDown();

        void onMoveUp();
    }

    protected MoveListener mMoveListener;

    public AFragmentBaseView(Context context) {
        super(context);
    }

    public AFragmentBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AFragmentBaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract void setData(T data, BaseTabFragment fragment);

    /** The host of these pages is a BaseTabFragment. */
    @Override
    public void setData(T data, BaseFragment fragment) {
        setData(data, (BaseTabFragment) fragment);
    }

    /** A MixedModuleFragment is a BaseTabFragment; pages that treat it apart override this. */
    public void setData(T data, MixedModuleFragment fragment) {
        setData(data, (BaseTabFragment) fragment);
    }

    /** Binds data without a host fragment. */
    public void setData(T data) {
        setData(data, (BaseTabFragment) null);
    }

    /** The srp id of the page's subject, for pages that load by it. */
    public void setParam(String srpId) {
    }

    public void setMoveListener(MoveListener listener) {
        mMoveListener = listener;
    }
}
