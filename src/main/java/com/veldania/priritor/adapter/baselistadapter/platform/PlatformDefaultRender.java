/*
 * Renders the default list row. getConvertView inflates the row and keeps a handle to its
 * HotConfigView. fitDatas checks that the item is a DefaultItemBean, passes the item's title icon
 * to that view, and writes a title built by ListUtils.calcTitle, or the item's description when no
 * title comes back. getConvertView must run before fitDatas, because fitDatas uses the handles it
 * sets.
 */
package com.veldania.priritor.adapter.baselistadapter.platform;

import android.content.Context;
import android.view.View;

import com.veldania.priritor.R;
import com.veldania.priritor.adapter.baselistadapter.BaseListViewAdapter;
import com.veldania.priritor.adapter.baselistadapter.ListTypeRender;
import com.veldania.priritor.adapter.baselistadapter.ListUtils;
import com.veldania.priritor.im.util.Slog;
import com.veldania.priritor.module.listmodule.DefaultItemBean;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.view.HotConfigView;

public class PlatformDefaultRender extends ListTypeRender {
    private HotConfigView hotConfigView;
    private int mTextColor;

    public PlatformDefaultRender(Context context, int group, int type, BaseListViewAdapter adaper) {
        super(context, group, type, adaper);
    }

    @Override
    public View getConvertView() {
        mConvertView = View.inflate(mContext, R.layout.platform_listitem_default, null);
        // Looked up before the superclass call, so the handle is set by the time fitDatas uses it.
        hotConfigView = (HotConfigView) findView(mConvertView,R.id.hotconfigView);
        return super.getConvertView();
    }

    @Override
    public void fitDatas(int position) {
        super.fitDatas(position);
        // Items of any other type are logged and skipped, so the row keeps whatever it showed
        // before.
        if(!(mAdaper.getItem(position) instanceof DefaultItemBean)){
            Slog.d(this.getClass().getName(),"类型错误");
            return;
        }
        DefaultItemBean model = (DefaultItemBean)mAdaper.getItem(position);
        hotConfigView.setData(model.getTitleIcon());
        // The title icon also goes into calcTitle, so the text shown can depend on the icon as
        // well as on the title.
        String title = ListUtils.calcTitle(this.mContext,model.getTitleIcon(),getTitle(model));
        // Fall back to the description when no title can be built
        if(StringUtils.isEmpty(title) && !StringUtils.isEmpty(model.getDesc())){
            mTitleTv.setText(model.getDesc());
            // Returning here skips the visibility line below, so this branch leaves the title
            // view's visibility as it was.
            return;
        }
        mTitleTv.setText(title);
        mTitleTv.setVisibility(View.VISIBLE);
    }
}
