/*
 * Abstract RelativeLayout base for views that live inside a fragment and display data of type T.
 * Each constructor stores the context in mContext. Subclasses supply the lifecycle hooks: setup,
 * list refresh, teardown, pull refresh and activity results. They also receive their data together
 * with the owning fragment through setData. mActivity is set only by attachActivity, so it stays
 * null until that call.
 */
package com.priritor.special.views.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.veldania.priritor.adapter.baselistadapter.ListManager;
import com.veldania.priritor.fragment.BaseFragment;

public abstract class AFragmentBaseView<T> extends RelativeLayout {
		
	/**关联的Activity对象*/
	protected Activity mActivity;
	protected View mMainView;
	protected Context mContext;

	public AFragmentBaseView(Context context) {
		super(context);
		mContext = context;
	}
	
	public  AFragmentBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }
	
	public AFragmentBaseView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		mContext = context;
	}
	
	public abstract void initView();

	public abstract void updateViewList();

	public abstract void unInitView();
	
	public abstract void setDestory(boolean isDistory);
	
	public abstract void setData(T o,BaseFragment mFragment);
	
	public abstract void pullToRefresh(boolean isFooter);
	
	
	public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
	
	/**
	 * The default returns null, so callers get a ListManager only from subclasses that override
	 * this.
	 */
	public ListManager getListManager(){
		return null;
	}
	
	public void attachActivity(Activity activity){
		mActivity = activity;
	}
}
