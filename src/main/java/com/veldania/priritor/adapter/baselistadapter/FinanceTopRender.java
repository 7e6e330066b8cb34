/*
 * Fills a LinearLayout with one tile per stock of a FinanceTopItem: each bind clears the
 * container, feeds the stock list to a new FinanceTopAdapter and adds one view per entry.
 */
package com.veldania.priritor.adapter.baselistadapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.veldania.priritor.R;
import com.veldania.priritor.adapter.FinanceTopAdapter;
import com.veldania.priritor.common.utils.Utils;
import com.veldania.priritor.module.FinanceTopItem;

public class FinanceTopRender extends ListTypeRender
{

    private LinearLayout topContainer;

    public FinanceTopRender(Context ctx, int type, int count, BaseListViewAdapter adapter)
    {
        super(ctx, type, count, adapter);
    }

    public View getConvertView()
    {
        mConvertView = View.inflate(mContext, R.layout.listitem_financetopitem, null);
        topContainer = (LinearLayout)findView(mConvertView, R.id.financetop_content);
        return super.getConvertView();
    }

    public void fitDatas(int position)
    {
        // Clearing first stops tiles from an earlier bind of this recycled row from piling up.
        topContainer.removeAllViews();
        FinanceTopAdapter adapter = new FinanceTopAdapter(mContext, null);
        FinanceTopItem financeTopItem = (FinanceTopItem)mAdaper.getItem(position);
        adapter.setData(financeTopItem.getStocklist());

        for (int i = 0; i < adapter.getCount(); i++)
        {
            // No convert view is passed, so no tile view is reused.
            View v = adapter.getView(i, null, topContainer);
             // Width 0 with weight 1 gives every tile an equal share of the width, at a fixed 85dp
             // height.
             LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0,Utils.dip2px(mContext, 85f),1f);
            topContainer.addView(v,param);
        }
    }
}
