/*
 * Splits a home tab into View callbacks and a Model. The View receives recommendations, banners,
 * jump info paired with a community response, and a topic ball list. The Model fetches
 * recommendations and topic balls through an IVolleyResponse listener.
 */
package com.priritor.special.contract;

import com.priritor.business.models.BusinessCommunityInfoResponse;
import com.priritor.business.models.BusinessOrgGuideBean;
import com.priritor.special.models.entity.CloudChainHomeRecommendedData;
import com.veldania.priritor.module.BusinessBannerData;
import com.veldania.priritor.module.HomeBallBean;
import com.veldania.priritor.net.volley.IVolleyResponse;

import java.util.List;

public interface CloudChainHomeTabContract {

    interface View{
        // 推荐数据回调
        void onRecommended(BusinessOrgGuideBean data);

        // 轮播图数据回调
        void onBannerData(BusinessBannerData data);

        // 跳转方式数据回调
        void onJumptype(CloudChainHomeRecommendedData.BodyBean jumpInfo, BusinessCommunityInfoResponse responseObj);

        // 话题球数据回调
        void onBallListData(List<HomeBallBean> discoveryMicroNewsList, boolean isRefreshOrCache);
    }

    /**
     * Both fetch methods take the same isRefreshData and isCache flags. getRemmCache and
     * getHomeBallCache hand back cached data as plain strings rather than parsed objects.
     */
    interface Model{
        //推荐组织
        void getRecommend(int isRefresh, IVolleyResponse listener, boolean isRefreshData, boolean isCache);

        // 获取Rem缓存数据
        String getRemmCache();

        // 获取话题球缓存数据
        String getHomeBallCache();

        //话题球
        void getBallList(int isRefresh, IVolleyResponse listener, boolean isRefreshData, boolean isCache);
    }
}
