/*
 * Contract for one row: build its view, wire events once, then refill data for each position.
 */
package com.veldania.priritor.live.adapters.baseadapter;

import android.view.View;

public interface  BaseListTypeRender {
	//在第一次初始化的时候才调用
    View getConvertView();    
    void fitDatas(int position); //显示
    void fitEvents(); //初始化一些事件监听
    void setListManager(BaseListManager mListManager);
}
