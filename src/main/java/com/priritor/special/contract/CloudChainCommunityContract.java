/*
 * Pairs a community screen's View callbacks with its Model's request methods. Each Model call
 * takes an IVolleyResponse listener and a tag. The View methods take the results: a news list, the
 * id from adding organisations, and guide data.
 */
package com.priritor.special.contract;

import com.priritor.special.models.entity.CloudChainGuideData;
import com.veldania.priritor.module.HomeBallBean;
import com.veldania.priritor.net.volley.IVolleyResponse;

import java.util.List;

public interface CloudChainCommunityContract {

    interface View{
        // 被通知新闻数据
        void onCommunityNewsData(List<HomeBallBean> list);

        void onAddOrgSucce(String id);

        void onGuideData(CloudChainGuideData data);


    }

    interface Model{
        //获取社区新闻数据
        void getCommunityNews(int isRefresh, IVolleyResponse listener, String tag);

        //推荐商圈数据
        void getRecTradesOrg(int isRefresh, IVolleyResponse listener,String tradeId, String tag);

        //获取开屏页数据
        void getBootPage(int isRefresh, IVolleyResponse listener, String tag);

        //添加多个机构
        void getBatchAddorg(int isRefresh, IVolleyResponse listener, String tag,String ids);
    }
}
