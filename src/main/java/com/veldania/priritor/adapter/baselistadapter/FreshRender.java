/*
 * Renders a fixed row from the listitem_bottom5 layout; only getConvertView is overridden, so any
 * binding comes from ListTypeRender.
 */
package com.veldania.priritor.adapter.baselistadapter;

import android.content.Context;
import android.view.View;

import com.veldania.priritor.R;

public class FreshRender extends ListTypeRender {

    public FreshRender(Context ctx, int type, int count, BaseListViewAdapter adapter){
        super(ctx, type, count, adapter);
    }
    

    public View getConvertView(){
        mConvertView = View.inflate(mContext, R.layout.listitem_bottom5, null);
        
        return super.getConvertView();
    }
    
}
