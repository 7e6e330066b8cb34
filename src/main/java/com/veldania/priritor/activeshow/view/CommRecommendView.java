/*
 * Builds a community recommendation section. fillViewToLinear inflates the layout, caches its
 * child views in fields and appends the root to a caller's LinearLayout. fillData then hides the
 * hot-post area and the banner, and shows the horizontal recommended-circle strip only when the
 * recommendation list has entries, handing that list to fitHotRecommendData. fillBannerData sizes
 * a banner image from a server ratio and loads its URL. Every fill method uses views assigned in
 * initView, so fillViewToLinear must run before any of them.
 */
package com.veldania.priritor.activeshow.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.facebook.drawee.view.ZSImageView;
import com.veldania.priritor.R;
import com.veldania.priritor.activeshow.module.CommunityBean;
import com.veldania.priritor.adapter.HotRecommendRenderAdapter;
import com.veldania.priritor.adapter.baselistadapter.ListUtils;
import com.veldania.priritor.module.listmodule.HotRecommendItemBean;
import com.veldania.priritor.utils.Utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own click listener; initView registers it only on the more-posts view, so onClick
 * sees just that id.
 */
public class CommRecommendView implements View.OnClickListener {

    private Context mContext;
    private View mView;
    private List<CommunityBean.HotBlogListBean> mHotShowList;

    private View circle_recommend_container;
    private View hot_post_parent;
    private View banner_container;
    private View host_post_container_line;
    private ZSImageView bannerView;
    private LinearLayout hot_posts_container;

    private View mTopMargiViewn;

    public CommRecommendView(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Inflates a fresh root on each call, so calling it twice adds a second copy and the fields
     * then point at the newest one.
     */
    public void fillViewToLinear(LinearLayout linearLayout) {

        initView();

        linearLayout.addView(mView);
    }

    private HorizontalScrollView mWrapper;
    private HotRecommendRenderAdapter mHotRecommendRenderAdapter;
    private LinearLayout viewPagerContent;

    private void initView() {

        // Inflated with a null parent, so the root's XML layout parameters are not applied; the
        // LinearLayout it is later added to supplies default ones.
        mView = LayoutInflater.from(mContext).inflate(R.layout.community_hot_recommend, null);


        hot_posts_container = (LinearLayout) mView.findViewById(R.id.hot_posts_container);
        hot_post_parent = mView.findViewById(R.id.hot_post_parent);
        host_post_container_line = mView.findViewById(R.id.host_post_container_line);
        bannerView = (ZSImageView) mView.findViewById(R.id.community_banner);

        banner_container = mView.findViewById(R.id.banner_container);

        circle_recommend_container = mView.findViewById(R.id.circle_recommend);

        // Created here with no data; fitHotRecommendData later attaches an item listener to it.
        mHotRecommendRenderAdapter = new HotRecommendRenderAdapter(mContext, null);
        viewPagerContent = (LinearLayout) mView.findViewById(R.id.recommend_scroll_content);
        mWrapper = (HorizontalScrollView) mView.findViewById(R.id.recommend_scroll_wrapper);


        mTopMargiViewn = mView.findViewById(R.id.top_margin);

        mView.findViewById(R.id.community_more_post).setOnClickListener(this);
    }

    public View getRootView() {
        return mView;
    }

    /**
     * The hot posts area and the banner are hidden on every call; recommendList alone decides
     * whether the recommended-circle strip shows.
     */
    public void fillData(List<CommunityBean.HotBlogListBean> hotShowList, CommunityBean.BannerAdBean bannerAd, List<HotRecommendItemBean.RecommendListBean> recommendList) {

        hot_posts_container.setVisibility(View.GONE);
        hot_post_parent.setVisibility(View.GONE);
        host_post_container_line.setVisibility(View.GONE);

        if (!ListUtils.isEmpty(recommendList)) {
            circle_recommend_container.setVisibility(View.VISIBLE);

            // Wraps the list in an item bean because fitHotRecommendData takes that type.
            HotRecommendItemBean mHotRecommendItemBean = new HotRecommendItemBean();

            mHotRecommendItemBean.setRecommendList(recommendList);

            fitHotRecommendData(mHotRecommendItemBean);

        } else {
            circle_recommend_container.setVisibility(View.GONE);
        }

        banner_container.setVisibility(View.GONE);
    }


    /**
     * fill banner data
     *
     * @param bannerAd
     */
    public void fillBannerData(CommunityBean.BannerAdBean bannerAd) {
        // Default width-to-height ratio of 4 when the banner carries no positive ratio, which also
        // keeps the division below away from zero.
        double ratio = 4;
        if (bannerAd.getImgRatio() > 0) {
            // The server ratio is in hundredths: 350 becomes "3.50" and then 3.5. Locale.US forces
            // a dot separator so Double.parseDouble can read the formatted text whatever the
            // device locale is.
            DecimalFormat df = new DecimalFormat("######0.00", new DecimalFormatSymbols(Locale.US));
            String ratioStr = df.format(bannerAd.getImgRatio() / 100.0);
            ratio = Double.parseDouble(ratioStr);
        }

        // Height is screen width over ratio, e.g. 1080 px wide at ratio 3.5 gives 308 px;
        // requestLayout makes the changed params take effect.
        bannerView.getLayoutParams().height = (int) (Utils.getScreenWidth() / ratio);
        bannerView.requestLayout();

        bannerView.setAspectRatio((float) ratio);

        bannerView.setImageURL(bannerAd.getBigImgUrl());

        bannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //TODO banner click
            }
        });
    }

    public void fillRecommendData(LinearLayout mRecommendContainer, List<CommunityBean.HotBlogListBean> recommendList) {

    }

    public void fitHotRecommendData(HotRecommendItemBean itemBean) {


        // The top margin view is hidden whether or not there are items.
        mTopMargiViewn.setVisibility(View.GONE);

        // A null or empty list hides the scroll wrapper and returns before any listener is
        // attached.
        if (itemBean.getRecommendList() != null && !itemBean.getRecommendList().isEmpty()) {
            mWrapper.setVisibility(View.VISIBLE);
        } else {
            mWrapper.setVisibility(View.GONE);
            return;
        }


        mHotRecommendRenderAdapter.setListener(new HotRecommendRenderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, CommunityBean.MyCommunityListBean categoryBean) {

                categoryBean.getInvoke();
            }
        });

        List<List<HotRecommendItemBean.RecommendListBean>> subLists = new ArrayList<List<HotRecommendItemBean.RecommendListBean>>();

        List<HotRecommendItemBean.RecommendListBean> cateList = itemBean.getRecommendList();
        int size = cateList.size();
        cateList.subList(0, size);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.community_more_post:

                break;
        }
    }
}
