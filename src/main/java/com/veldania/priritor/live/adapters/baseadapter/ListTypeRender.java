/*
 * Shared base for concrete renders. It keeps the context, the owning ListViewAdapter used to fetch
 * items, and the manager set by BaseListViewAdapter, and it defines the row type numbers that
 * ListUtils returns.
 */
package com.veldania.priritor.live.adapters.baseadapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.uil.ZSImageListener;
import com.facebook.drawee.uil.ZSImageView;
import com.veldania.priritor.live.model.BaseDelegatedMod;

public abstract  class ListTypeRender implements BaseListTypeRender,View.OnClickListener {
	
	//各种类型的首页
	public final static int  TYPE_LIVE = 0; //直播->直播
	/**
	 * Row types must stay in 0 to 6, below ListUtils' count of 7, because ListView indexes its
	 * recycle pools by these values.
	 */
	public final static int  TYPE_LIVE_FORCAST = 1; //直播->预播
	public final static int  TYPE_LIVE_REVIEW = 2; //直播->回顾
	public final static int  TYPE_LIVE_SERIES = 3; //直播系列
	public final static int  TYPE_LIVE_VALUE = 4; //直播人气燃值
	public final static int  TYPE_LIVE_DOUBLE_VALUE = 5; //直播是系列
	public final static int  TYPE_LIVE_FACE_LIVE_FAMOUS = 6; //面对面直播

	/**
	 * Subclasses must fill mConvertView before getConvertView is reached, because
	 * BaseListViewAdapter calls setTag on the returned view.
	 */
	protected View mConvertView;
	protected Context mContext;
	protected BaseListManager mListManager;
	private float mTextSize;
    private boolean mHasRead;
    protected View mBottomView;
    protected TextView mTitleTv;
	protected ListViewAdapter mAdaper=null;
	public ListTypeRender(Context context,ListViewAdapter adaper){
       mContext = context;
	   mAdaper = adaper;
    }

    @Override
    public View getConvertView(){
	    return mConvertView;
    }

	@Override
	public void fitDatas(int position) {
	    BaseDelegatedMod mObj = (BaseDelegatedMod) mAdaper.getItem(position);
       
	}
   
	@Override
	public void setListManager(BaseListManager list){
		this.mListManager = list;
	}

	/**
	 * The cast is unchecked; a wrong target type throws ClassCastException at the caller's
	 * assignment.
	 */
	public <T extends View> T findView(View conVertView ,int resId){
		return (T)conVertView.findViewById(resId);
	}

	public void showImageForce(ZSImageView view, String url, int loadingId, ZSImageListener listener){

	}

	public void showImageForce(ZSImageView view, String url, Drawable loadingId, ZSImageListener listener){
	}



}
