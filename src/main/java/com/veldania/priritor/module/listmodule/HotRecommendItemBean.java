/*
 * ListDeserializer builds this row for viewType 30; it carries a list of recommended circles, each
 * with its title, keyword, logo, invokeType and invoke target.
 */
package com.veldania.priritor.module.listmodule;

import java.io.Serializable;
import java.util.List;

/**
 * A row of recommended circles.
 */
public class HotRecommendItemBean extends BaseListData {

    private List<RecommendListBean> recommendList;

    public List<RecommendListBean> getRecommendList() { return recommendList; }
    public void setRecommendList(List<RecommendListBean> recommendList) { this.recommendList = recommendList; }

    /** One recommended circle and where it leads. */
    public static class RecommendListBean implements Serializable {
        /**
         * The nested class is Serializable so that a row holding a list of them can be serialized;
         * only invoke has a setter, so the other values stay as parsed.
         */
        private static final long serialVersionUID = 1L;
        private String title;
        private String keyword;
        private String logo;
        private int invokeType;
        private BaseInvoke invoke;

        public String getTitle() { return title; }
        public String getKeyword() { return keyword; }
        public String getLogo() { return logo; }
        public int getInvokeType() { return invokeType; }
        public BaseInvoke getInvoke() { return invoke; }
        public void setInvoke(BaseInvoke invoke) { this.invoke = invoke; }
    }
}
