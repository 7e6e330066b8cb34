package com.veldania.priritor.adapter.baselistadapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.uil.ZSImageListener;
import com.facebook.drawee.view.ZSImageOptions;
import com.facebook.drawee.view.ZSImageView;
import com.veldania.priritor.R;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.utils.SYSharedPreferences;

/**
 * Base of one row type of {@link ListViewAdapter}. A subclass inflates mConvertView in
 * getConvertView and then calls super.getConvertView(), which finds the title view (R.id.title)
 * and appends the bottom bar of the row type, if it has one. fitDatas runs on every bind.
 */
public abstract class ListTypeRender implements View.OnClickListener {

    protected Context mContext;
    protected View mConvertView;
    protected TextView mTitleTv;
    protected BaseListViewAdapter mAdaper;
    protected ListManager mListManager;
    protected BaseListData mBaseListData;
    /** The row type and the bottom bar type this render was built for. */
    protected int mType;
    protected int mBottomType;
    protected BottomViewRender mBottomViewRender;

    public ListTypeRender(Context context, BaseListViewAdapter adapter) {
        this(context, 0, 0, adapter);
    }

    public ListTypeRender(Context context, int type, int bottomType, BaseListViewAdapter adapter) {
        mContext = context;
        mType = type;
        mBottomType = bottomType;
        mAdaper = adapter;
    }

    public View getConvertView() {
        if (mConvertView == null) {
            return null;
        }
        if (mTitleTv == null) {
            View title = mConvertView.findViewById(R.id.title);
            if (title instanceof TextView) {
                mTitleTv = (TextView) title;
            }
        }
        mBottomViewRender = ListUtils.getBottomViewRender(mContext, mBottomType, mAdaper);
        if (mBottomViewRender != null) {
            View bottom = mBottomViewRender.getConvertView();
            if (bottom != null) {
                if (mConvertView instanceof LinearLayout
                        && ((LinearLayout) mConvertView).getOrientation() == LinearLayout.VERTICAL) {
                    ((LinearLayout) mConvertView).addView(bottom);
                } else {
                    LinearLayout wrap = new LinearLayout(mContext);
                    wrap.setOrientation(LinearLayout.VERTICAL);
                    wrap.addView(mConvertView, new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    wrap.addView(bottom, new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    mConvertView = wrap;
                }
            }
        }
        return mConvertView;
    }

    /**
     * Keeps the row's data in mBaseListData and shows its title in the stored font size, greyed
     * once the row has been read. Subclasses bind the rest after calling this.
     */
    public void fitDatas(int position) {
        Object item = mAdaper.getItem(position);
        mBaseListData = item instanceof BaseListData ? (BaseListData) item : null;
        if (mTitleTv != null && mBaseListData != null) {
            mTitleTv.setText(getTitle(mBaseListData));
            mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                    SYSharedPreferences.getInstance().loadResFont(mContext));
            mTitleTv.setTextColor(mContext.getResources().getColor(
                    mBaseListData.isHasRead() ? R.color.gray_7e : R.color.gray_95));
        }
        if (mBottomViewRender != null) {
            mBottomViewRender.fitDatas(position);
        }
    }

    public void fitEvents() {
        if (mBottomViewRender != null) {
            mBottomViewRender.fitEvents();
        }
    }

    @Override
    public void onClick(View v) {
    }

    public void setListManager(ListManager listManager) {
        mListManager = listManager;
        if (mBottomViewRender != null) {
            mBottomViewRender.setListManager(listManager);
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(View convertView, int resId) {
        return (T) convertView.findViewById(resId);
    }

    /** The title to show for a row; never null. */
    public String getTitle(BaseListData data) {
        if (data == null || data.getTitle() == null) {
            return "";
        }
        return data.getTitle();
    }

    public void showImage(ZSImageView view, String url, int placeholder, ZSImageListener listener) {
        if (view == null) {
            return;
        }
        ZSImageOptions options = ZSImageOptions.getDefaultConfig(mContext, placeholder);
        if (listener == null) {
            view.setImageURL(url, options);
        } else {
            view.setImageURLWithTag(url, options, listener, R.id.record_tag);
        }
    }
}
