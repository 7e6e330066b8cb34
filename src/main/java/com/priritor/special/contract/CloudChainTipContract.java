/*
 * Pairs a keyed search-tip request with a view callback that receives the result as a raw string.
 */
package com.priritor.special.contract;

import com.veldania.priritor.net.volley.IVolleyResponse;

public interface CloudChainTipContract {
    interface View{
        // 被通知搜索数据
        void onSearchTipData(String result);
    }

    interface Model{
        //搜索提示
        void getSearchTipList(int isRefresh, IVolleyResponse listener, String key);
    }
}
