/*
 * Holds what a bottom-bar render needs: the context, bar type, adapter and list manager, plus the
 * row and its foot item after each fitDatas. The owning ListTypeRender forwards its
 * setListManager, fitEvents and fitDatas calls here, so subclasses bind after calling
 * super.fitDatas.
 */
package com.veldania.priritor.adapter.baselistadapter;

import android.content.Context;
import android.view.View;

import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.module.listmodule.FootItemBean;

/**
 * Base of a row's bottom bar. A subclass inflates mBottomView in getConvertView; fitDatas loads
 * the row (mBaseListData) and its foot item (mFootItemBean) before the subclass binds them.
 */
public abstract class BottomViewRender implements BaseBottomViewRender {

    protected Context mContext;
    protected View mBottomView;
    protected int mType;
    protected BaseListViewAdapter mAdaper;
    protected ListManager mListManager;
    protected BaseListData mBaseListData;
    protected FootItemBean mFootItemBean;

    public BottomViewRender(Context context, int type, BaseListViewAdapter adapter) {
        mContext = context;
        mType = type;
        mAdaper = adapter;
    }

    public View getConvertView() {
        return mBottomView;
    }

    public void fitDatas(int position) {
        Object item = mAdaper.getItem(position);
        // A row that is not BaseListData sets mBaseListData to null, so a recycled bar drops the
        // previous row. Subclasses must allow for null here.
        mBaseListData = item instanceof BaseListData ? (BaseListData) item : null;
        mFootItemBean = ListUtils.getFootItem(item);
    }

    public void fitEvents() {
    }

    public void setListManager(ListManager listManager) {
        mListManager = listManager;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(View convertView, int resId) {
        return (T) convertView.findViewById(resId);
    }
}
