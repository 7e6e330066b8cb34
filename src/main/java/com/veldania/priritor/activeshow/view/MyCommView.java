/*
 * Renders community entries in one of two layouts chosen by lineNum. With 2 it inflates a
 * ViewPager of four-column grids, eight entries per page, with a row of page dots kept in step
 * through onPageSelected; fillHotCommunityData rebuilds the pages and dots. With any other value
 * it inflates a horizontal strip that fillMyCommunity fills through HotRecommendRenderAdapter,
 * after appending an extra entry whose click opens MyCircleListActivity with TARGET_ADD.
 * fillViewToList or fillViewToLinear must run first, since they create the root view and the
 * widgets the fill methods use, and each fill method works only with the layout its own init
 * method built.
 */
package com.veldania.priritor.activeshow.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.activeshow.activity.MyCircleListActivity;
import com.veldania.priritor.activeshow.adapter.CommGridAdapter;
import com.veldania.priritor.activeshow.adapter.MyCommPagerAdapter;
import com.veldania.priritor.activeshow.module.CommunityBean;
import com.veldania.priritor.adapter.HotRecommendRenderAdapter;
import com.veldania.priritor.module.listmodule.BaseInvoke;
import com.veldania.priritor.net.DeviceInfo;
import com.veldania.priritor.utils.DeviceUtil;
import com.veldania.priritor.utils.HomePagerSkipUtils;

import java.util.ArrayList;
import java.util.List;

public class MyCommView {

    private Context mContext;
    private View mView;
    private List<CommunityBean.MyCommunityListBean> mMyCommList;
    private ViewPager mViewPager;
    /**
     * 2 selects the hot-community pager layout in fillViewToLinear; any other value selects the
     * my-community strip. fillViewToList ignores it and always builds the pager.
     */
    private int lineNum;
    private HotRecommendRenderAdapter myCommunityAdapter;
    private View more_circle;
    public MyCommView(Context mContext) {
        this.mContext = mContext;

        lineNum = 2;
    }

    public MyCommView(Context mContext, int lineNum) {
        this.mContext = mContext;

        this.lineNum = lineNum;
    }

    /**
     * 显示热门社区
     *
     * @param mListView listview
     */
    public void fillViewToList(ListView mListView) {

        // Builds the pager layout whatever lineNum is, then adds its root as a list header;
        // removeViewFromList later removes that same root.
        initHotCommunityView();

        mListView.addHeaderView(mView);
    }

    /**
     * 显示热门社区
     *
     * @param mContainer linearlayout
     */
    public void fillViewToLinear(LinearLayout mContainer) {

        if (lineNum == 2) {
            initHotCommunityView();
        } else {
            initMyCommunityView();
        }

        mContainer.addView(mView);
    }

    private LinearLayout viewPagerContent;

    private void initMyCommunityView() {


        mView = LayoutInflater.from(mContext).inflate(R.layout.community_my_comm, null);

        more_circle = mView.findViewById(R.id.community_circle_more);
        viewPagerContent = (LinearLayout) mView.findViewById(R.id.recommend_scroll_content);
        more_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        TextView textView = (TextView) mView.findViewById(R.id.community_title);
        textView.setText("我的社区");

        // This listener replaces the one set just above, so a tap opens the circle list with
        // TARGET_MY.
        more_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyCircleListActivity.invoke(mContext, "TARGET_MY");
            }
        });

    }

    /**
     * Appends a placeholder with local type -1 to the caller's own list, so the caller sees one
     * extra element and calling twice appends two. Needs initMyCommunityView to have run, since
     * the adapter binds into viewPagerContent.
     */
    public void fillMyCommunity(List<CommunityBean.MyCommunityListBean> myCircleList) {
        CommunityBean.MyCommunityListBean newCircle = new CommunityBean.MyCommunityListBean();
        newCircle.setLocalType(-1);
        myCircleList.add(newCircle);
        myCommunityAdapter = new HotRecommendRenderAdapter(mContext, null);
        myCommunityAdapter.setListener(new HotRecommendRenderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, CommunityBean.MyCommunityListBean categoryBean) {
                // Any non-zero local type, such as the appended placeholder, opens the circle list
                // with TARGET_ADD; entries with type 0 build a BaseInvoke from keyword, invoke
                // type and srpId and jump to it.
                if (categoryBean.getLocalType() != 0) {
                    MyCircleListActivity.invoke(mContext, "TARGET_ADD");
                } else {
                    String keyword = categoryBean.getKeyword();// 搜索关键字
                    int invokeType = categoryBean.getInvokeType();// 频道调用类型
                    String srpId = categoryBean.getSrpId();// 获取该方法的searchId
                    BaseInvoke baseInvoke = new BaseInvoke();
                    baseInvoke.setType(invokeType);
                    baseInvoke.setSrpId(srpId);
                    baseInvoke.setKeyword(keyword);
                    // Casts the context to Activity, so this view must be created with an Activity
                    // context; the entry's mutually count is reset to 0 after the jump.
                    HomePagerSkipUtils.skip((Activity) mContext, baseInvoke);
                    categoryBean.setMutuallyCount(0);
                }
            }
        });

        myCommunityAdapter.setDataWithNotify(myCircleList, true);
        myCommunityAdapter.bindView(viewPagerContent);
    }

    private void initHotCommunityView() {

        mView = LayoutInflater.from(mContext).inflate(R.layout.community_hot_comm, null);

        mViewPager = (ViewPager) mView.findViewById(R.id.community_my_comm_pager);
        mIndicator = (LinearLayout) mView.findViewById(R.id.community_my_comm_indicator);

        more_circle = mView.findViewById(R.id.community_circle_more);


        // INVISIBLE rather than GONE keeps the space of the more view in the layout.
        more_circle.setVisibility(View.INVISIBLE);

        TextView textView = (TextView) mView.findViewById(R.id.community_title);
        textView.setText("最热社区");
        // Page changes move the highlighted dot to the selected page.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

                setIndicator(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // The pager starts with an empty page list; fillHotCommunityData refills this same list
        // and hands it back to the adapter.
        mGridLists = new ArrayList<CommGridView>();
        mCommPagerAdapter = new MyCommPagerAdapter(mContext, mGridLists);
        mViewPager.setAdapter(mCommPagerAdapter);
    }

    public void removeViewFromList(ListView mListView) {
        mListView.removeHeaderView(mView);
    }


    private List<CommGridView> mGridLists;
    private MyCommPagerAdapter mCommPagerAdapter;

    /**
     * Eight entries per page: with setNumColumns(4) below, each page shows two rows of four.
     */
    private final int onePageNum = 8;

    /**
     * fill hot community data
     *
     * @param mGridListsPar
     */
    public void fillHotCommunityData(List<CommunityBean.MyCommunityListBean> mGridListsPar) {
        // Null or empty input hides the whole section and leaves existing pages and dots as they
        // were.
        if (mGridListsPar == null || mGridListsPar.size() <= 0){

            mView.setVisibility(View.GONE);
            return;

        }

        mMyCommList = mGridListsPar;

        // Rounds up so a partial last page still gets a page: 19 entries give 19 / 8 = 2.375, so 3
        // pages.
        mPageCount = (int) Math.ceil(mMyCommList.size() * 1.0f / onePageNum);//向上取整，防止有小数，少显示页数


        if (mGridLists == null) {
            mGridLists = new ArrayList<>();
        }

        // Pages are rebuilt from scratch on each call, so the pager is first told the list is
        // empty.
        mGridLists.clear();
        mCommPagerAdapter.notifyDataSetChanged();

        for (int i = 0; i < mPageCount; i++) {
            CommGridView mGidv = (CommGridView) LayoutInflater.from(mContext).inflate(R.layout.comm_grid, null);

            // Each grid gets a copy of its slice: with 19 entries page 0 holds indexes 0-7, page 1
            // holds 8-15 and page 2 holds 16-18.
            mGidv.setAdapter(new CommGridAdapter(mContext, new ArrayList<CommunityBean.MyCommunityListBean>(
                    mGridListsPar.subList(i * onePageNum, Math.min((i + 1) * onePageNum, mGridListsPar.size()))), false));
            mGidv.setGravity(Gravity.CENTER);
            mGidv.setClickable(true);
            mGidv.setFocusable(true);
            mGidv.setNumColumns(4);
            mGidv.setPadding(0, 0, 0, 0);
            mGidv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Maps the grid position back to the full list through the pager's current
                    // page, e.g. position 1 on page 2 is entry 2 * 8 + 1 = 17.
                    int currentPage = mViewPager.getCurrentItem();
                    CommunityBean.MyCommunityListBean cellItem = mMyCommList.get(currentPage * onePageNum + i);
                    // Clicks are dropped when no listener has been set.
                    if (mClickMyCommListener != null) {
                        mClickMyCommListener.onClickMyComm(cellItem);
                    }
                }
            });

            mGridLists.add(mGidv);
        }


        mCommPagerAdapter.setAdapterData(mGridLists);
        mCommPagerAdapter.notifyDataSetChanged();


        // Rebuilds the dots for the new page count and highlights the first, matching the reset to
        // page 0.
        initFoot();
        mViewPager.setCurrentItem(0);

    }

    /**
     * the listener of hot recommend cell item
     */
    public interface ClickMyCommListener {
        void onClickMyComm(CommunityBean.MyCommunityListBean recommend);
    }

    /**
     * get ClickHotRecommendListener
     *
     * @return
     */
    public ClickMyCommListener getClickHotRecommendListener() {
        return mClickMyCommListener;
    }

    /**
     * set the listener of hot recommend cell item
     *
     * @param clickMyCommListener listener
     */
    public void setClickHotRecommendListener(ClickMyCommListener clickMyCommListener) {
        this.mClickMyCommListener = clickMyCommListener;
    }

    private ClickMyCommListener mClickMyCommListener;

    /**
     * Computes a pager height in px from the entry count and stores it in mViewPagerHeight. The
     * screen width minus 90dp, split into four cells, gives the cell size, and each row adds 12dp
     * and 20dp to it. Up to 4 entries use one row plus 15dp, up to 8 use two rows plus 15dp, more
     * add another 15dp, and 50dp is added at the end. At 1080 px, if dip2px multiplies by density
     * 3, the cell is 810 / 4 = 202, so one row gives 202 + 36 + 60 + 45 + 150 = 493 px.
     */
    private void setViewPagerHeight() {

        if (mMyCommList == null) {
            return;
        }

        int allWidth = DeviceInfo.getScreenWidth();

        allWidth -= DeviceUtil.dip2px(mContext, 90);

        int perW = allWidth / 4;

        int limit = mMyCommList.size();

        if (limit <= 4) {

            mViewPagerHeight = perW + DeviceUtil.dip2px(mContext, 6) * 2 + DeviceUtil.dip2px(mContext, 20) + DeviceUtil.dip2px(mContext, 15);

        } else if (limit <= 8) {
            mViewPagerHeight = (perW + DeviceUtil.dip2px(mContext, 6) * 2 + DeviceUtil.dip2px(mContext, 20)) * 2 + DeviceUtil.dip2px(mContext, 15);
        } else {
            mViewPagerHeight = (perW + DeviceUtil.dip2px(mContext, 6) * 2 + DeviceUtil.dip2px(mContext, 20)) * 2 + DeviceUtil.dip2px(mContext, 15) + DeviceUtil.dip2px(mContext, 15);
        }

        mViewPagerHeight += DeviceUtil.dip2px(mContext, 50);


    }

    private int mViewPagerHeight;
    private int mPageCount;

    // 原点数组
    private ImageView[] indicators;
    // 圆点容器
    private LinearLayout mIndicator;
    /**
     * Must run after mPageCount is set, since the dot array is sized from it.
     */
    public void initFoot() {
        initIndicator();
        setIndicator(0);
    }

    public void initIndicator() {
        if (mMyCommList == null || mMyCommList.size() <= 0) {
            return;
        }
        // 实例化圆点组
        indicators = new ImageView[mPageCount];
        mIndicator.removeAllViews();
        // With a single page no dots are created; the one array slot stays null, which makes
        // setIndicator stop at once.
        if (indicators.length > 1) {
            for (int i = 0; i < indicators.length; i++) {
                ImageView mImageView = new ImageView(mContext);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(DeviceUtil.dip2px(mContext, 6), 0, DeviceUtil.dip2px(mContext, 6), 0);
                // Overwrites the left margin set just above with 10 px, so only the right margin
                // stays at 6dp.
                params.leftMargin = 10;
                indicators[i] = mImageView;
                indicators[i].setLayoutParams(params);
                mIndicator.addView(indicators[i]);
            }
        }
    }


    //滑动时调用
    public void setIndicator(int selectItems) {
        // indicators is allocated only in initIndicator, so this relies on fillHotCommunityData
        // having run with data first; the selected index gets the red drawable and every other dot
        // the gray one.
        for (int i = 0; i < indicators.length; i++) {
            if (indicators[i] == null) {//只有在notifyDataSetChanged之后，指示圆点数目变了之后才会出现。
                break;
            }
            if (i == selectItems) {
                indicators[i].setBackgroundResource(R.drawable.my_comm_indicator_red);
            } else {
                indicators[i].setBackgroundResource(R.drawable.my_comm_indicator_gray);
            }
        }
    }

    /**
     * Both this and post delegate to the root view, which exists only after a fillView method has
     * run.
     */
    public void setVisibility(int visibility){
        mView.setVisibility(visibility);
    }

    public void post(Runnable runnable){
        mView.post(runnable);
    }

    /**
     * Passes the current page list back to the pager adapter and refreshes it, without rebuilding
     * the grids.
     */
    public void notifyDataSetChanged() {
        mCommPagerAdapter.setAdapterData(mGridLists);
        mCommPagerAdapter.notifyDataSetChanged();
    }
}
