/*
 * Shows a circle's topics as swipeable tab pages, one page per tag the server returns, and gates
 * posting on the user's membership role. onCreate builds the pager and tab strip, then sends
 * request 35010. Its reply fills tablistBeans and the circle ids, refreshes the adapter, binds the
 * tab strip and fires the membership query, and a 19001 reply then sets role. The post button
 * reads role: unknown does nothing, 0 offers to join through request 10005, and any other value
 * opens the publish screen. Every reply arrives in onHttpResponse and is told apart by its request
 * id.
 */
package com.priritor.platform.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.priritor.business.net.InterestListReq;
import com.priritor.platform.module.BusinessCircleInfo;
import com.zensarix.sdk.ContextUtil;
import com.veldania.priritor.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.circle.model.CircleIndexMenuInfo;
import com.veldania.priritor.circle.ui.UIHelper;
import com.veldania.priritor.circle.view.PagerSlidingTabStrip;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.circle.CircleGetCircleMenuRequest;
import com.veldania.priritor.net.circle.InterestSubscriberReq;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.utils.SYUserManager;
import com.veldania.priritor.utils.ToastUtil;
import com.veldania.priritor.view.AFragmentBaseView;
import com.veldania.priritor.ydypt.utils.ColorConfigureUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TopicListActivity extends BaseActivity {

    /**
     * Filled from the 19001 reply together with role.
     */
    private boolean is_private; // 此圈是否是私有
    /**
     * Any value other than -1 and 0 lets the post button open the publisher directly.
     */
    private int role=-1; // -1：尚未获取；0：不是该圈成员，发帖前需先加入

    private PagerListAdapter mPagerAdapter;
    private ViewPager mViewPager;
    /**
     * Set in onStop and consumed in onResume, so the visible page pulls to refresh once each time
     * the activity comes back to the foreground.
     */
    private boolean isFlush;

    /**
     * Starts at 0 and follows page selection, so onResume can find the fragment the user is
     * looking at.
     */
    private int currentItemPosition;
    private PagerSlidingTabStrip mcirclepageindicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_activity_topic_list);
        initView();
        // Must run after initView, because the 35010 handler uses mPagerAdapter, tablistBeans and
        // the tab strip created there.
        getDataFromSever();
    }



    private void initView() {
        ColorConfigureUtils.setTitleBarBackgroundWithOutChangeSize(findViewById(R.id.title_bar));
        mPagerAdapter = new PagerListAdapter(this);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        // Keeps up to three pages on each side of the current one alive, so destroyItem and the
        // view pool only come into play beyond that distance.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(mPagerAdapter);
        mcirclepageindicator = (PagerSlidingTabStrip) findViewById(R.id.pageCircleIndicator);
        mcirclepageindicator.setTextColor(getResources().getColor(R.color.text_color));
        mcirclepageindicator.setIndicatorColorResource(R.color.main_color);
        mcirclepageindicator.setDividerColor(Color.TRANSPARENT);
        mcirclepageindicator.setTextSelectedColor(getResources().getColor(R.color.main_color));
        mcirclepageindicator.setTextSize(getResources().getDimensionPixelSize(
                com.zensarix.sdk.R.dimen.space_15));
        mcirclepageindicator.setIndicatorHeight(getResources().getDimensionPixelOffset(R.dimen.space_1));
        mcirclepageindicator.setIndicatorPading(25);
        findView(R.id.ll_edit_post).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // While the membership reply has not arrived, taps are ignored instead of
                // guessing.
                if(role ==-1)return;
                if(role==0){
                    showJoinInterest();
                }else{
                    gotoTopicSendActivity();
                }
            }

        });
        // Must exist before any 35010 reply, since the handler calls clear() on it.
        tablistBeans =new ArrayList<>();
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentItemPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * interest_id is a server string: "123" becomes 123. A null or non-numeric value throws inside
     * parseLong, is swallowed, and leaves 0.
     */
    private void gotoTopicSendActivity() {
        long interset_id=0;
        try{
            interset_id = Long.parseLong(interest_id);
        }catch (Exception e){
        }
        UIHelper.showPublish(TopicListActivity.this, null, interset_id, srp_id, "", 1, interest_name, 1);
    }

    private void showJoinInterest() {
        new AlertDialog.Builder(this).setMessage("您还不是该圈的成员，是否立即加入？").setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The join result comes back as case 10005 in onHttpResponse.
                        loadSaveRecomentCircles(SYUserManager.getInstance().getToken(), interest_id + "");
                    }
                }).setNegativeButton("取消",new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    private void getDataFromSever() {
        // The id 35010 is what onHttpResponse switches on to recognise the tag list reply.
        InterestListReq req = new InterestListReq(35010, this);
        req.setParams(ContextUtil.getOrg_alias(this));
        mMainHttp.doRequest(req);
    }

    /**
     * Builds each page as an inflated AFragmentBaseView and reuses destroyed pages through
     * mViewPoolNew. mPageViews maps positions to their views, which lets destroyItem,
     * getCurrentFragment, resetFragment and updateView reach them later.
     */
    class PagerListAdapter extends PagerAdapter {
        // 每个页面有几种类型
        public static final int TYPE_COUNT = 2;

        /** 直接显示 **/
        public static final int TYPE_LIST = 0;

        private Context mContext;
        /**
         * Counts down in getItemPosition so that, after notifyDataSetChanged, existing pages are
         * reported as POSITION_NONE and rebuilt.
         */
        private int mChildCount = 0;
        private HashSet<View> mViewPoolNew = null;
        private LayoutInflater mInflater;
        /**
         * A page equal to this view is never marked destroyed or pooled when it scrolls away.
         */
        private AFragmentBaseView savedView;

        /**
         * destroyItem does not remove entries, and instantiateItem overwrites them. A lookup can
         * therefore return a view that is no longer attached.
         */
        Map<Integer, View> mPageViews;

        public PagerListAdapter(Context ctx) {
            this.mContext = ctx;
            mViewPoolNew = new HashSet<View>();
            mPageViews = new HashMap<Integer, View>();
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Indexes tablistBeans directly, so position must be below its size.
            return tablistBeans.get(position).getTag_name();
        }

        public AFragmentBaseView getSavedView() {
            return savedView;
        }

        public void setSavedView(AFragmentBaseView savedView) {
            this.savedView = savedView;
        }

        /**
         * A fresh view is attached to the activity and initialised once, while a pooled view skips
         * that. Both receive srp_id and the tag bean for this position.
         */
        private View getView(View convertView, int position) {
            AFragmentBaseView fragView;
            if (null == convertView) {
                fragView = getFragmentView(getPageType(position));
                fragView.attachActivity(TopicListActivity.this);
                fragView.initView();
            } else {
                fragView = (AFragmentBaseView) convertView;
            }
            fragView.setParam(srp_id);
            fragView.setData(tablistBeans.get(position));
            return fragView;
        }


        /**
         * The type argument is not consulted; every page uses the same layout.
         */
        private AFragmentBaseView getFragmentView(int type) {
            /** 直接显示 **/
            return (AFragmentBaseView) mInflater.inflate(
                    R.layout.business_component_topic_list, null);

        }


        @Override
        public boolean isViewFromObject(View v, Object obj) {
            return v == obj;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = null;
            int type = getPageType(position);
            View convertView = pullViewFromPool(type);
            v = getView(convertView, position);
            // Recorded so that destroyItem and getCurrentFragment can find this page by position.
            mPageViews.put(Integer.valueOf(position), v);
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object obj) {
            // Looks the view up by position rather than using obj, which relies on mPageViews
            // holding that position's current view.
            View view = mPageViews.get(position);
            AFragmentBaseView fragView = (AFragmentBaseView) view;
            // Apart from savedView, a leaving page is flagged destroyed and kept in the pool for
            // the next instantiateItem.
            if (!fragView.equals(savedView)) {
                fragView.setDestory(true);
                pushViewToPool(view, getPageType(position));
            }
            container.removeView(view);
        }

        public AFragmentBaseView getCurrentFragment(int position) {
            return (AFragmentBaseView) mPageViews.get(position);
        }

        /**
         * Calls unInitView on every tracked page except the one at the given position.
         */
        public void resetFragment(int position) {
            for (Map.Entry<Integer, View> entry : mPageViews.entrySet()) {
                if (entry.getKey() != position) {
                    ((AFragmentBaseView) entry.getValue()).unInitView();
                }
            }
        }

        @Override
        public int getCount() {
            // The page count is the number of tags, or 0 while the list is null.
            mChildCount = 0;
            if (null != tablistBeans) {
                mChildCount = tablistBeans.size();
            } else {
                mChildCount = 0;
            }

            return mChildCount;
        }
        public void updateView(){
            for (Map.Entry<Integer, View> entry : mPageViews.entrySet()) {
                ((AFragmentBaseView) entry.getValue()).updateViewList();
            }
        }

        @Override
        public void notifyDataSetChanged() {
            // Loads the countdown before the pager asks for positions. Example: with 3 pages it
            // counts 3→2→1→0, so all three get POSITION_NONE, and any later call falls back to the
            // default answer.
            mChildCount = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            if (mChildCount > 0) {
                mChildCount--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        /**
         * 从View Pool里取出一个View，如果获取不到，则返回null
         */
        private View pullViewFromPool(int type) {
            // Drains the pool: every element is removed, and the last one the iterator visits is
            // returned, or null when the pool is empty. The type is not consulted.
            View convertView = null;
            Iterator<View> itr = mViewPoolNew.iterator();
            while (itr.hasNext()) {
                convertView = itr.next();
                itr.remove();
            }
            return convertView;
        }

        /**
         * 将一个View压入View Pool中
         *
         * @param v    压入的view
         * @param type 页面类型
         */
        private void pushViewToPool(View v, int type) {
            mViewPoolNew.add(v);
        }


        /**
         * 获得position指定页面的type
         *
         * @param position 第几页
         */
        public int getPageType(int position) {
            // Only one page type is ever returned, whatever the position.
            return PagerListAdapter.TYPE_LIST;
        }

        /**
         * 获得总共有几个type
         *
         * @return type的数量
         */
        public int getPageTypeCount() {
            return PagerListAdapter.TYPE_COUNT;
        }

    }

    private List<BusinessCircleInfo.TagBean> tablistBeans;
    private String srp_id;
    private String interest_id;
    private String interest_name;

    /**
     * Sends the subscribe request as id 10005 through the CMainHttp singleton, with the user token
     * and the circle id.
     */
    private void loadSaveRecomentCircles(String userID, String circleID) {
        InterestSubscriberReq req = new InterestSubscriberReq(10005,
                this);
        req.setParams(userID, circleID, "circleindex.subscribe.group");
        CMainHttp.getInstance().doRequest(req);
    }
    /**
     * Needs srp_id, so it is only called after a 35010 reply has set it, or after a successful
     * join.
     */
    public void isCircleMember() {
        CircleGetCircleMenuRequest.send(
                this,
                SYUserManager.getInstance().getToken(), srp_id);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared first so the refresh happens once per return. A position with no
        // tracked page is skipped.
        if(isFlush){
            isFlush = false;
            AFragmentBaseView currentFragment = mPagerAdapter.getCurrentFragment(currentItemPosition);
            if(currentFragment != null){
                currentFragment.pullToRefresh(true);
            }
        }
    }

    @Override
    protected void onStop() {
        // Set when the activity leaves view, for example while the publish screen is open, so
        // onResume reloads the current page.
        isFlush = true;
        super.onStop();
    }

    @Override
    public void onHttpResponse(IRequest request) {
        super.onHttpResponse(request);
        HttpJsonResponse response = (HttpJsonResponse) request.getResponse();
        switch (request.getmId()) {
            case 35010:
                // Old tabs are dropped before parsing. When the new reply has no tags, the list
                // stays empty and the adapter is not notified.
                tablistBeans.clear();
                BusinessCircleInfo circleInfo = new Gson().fromJson(response.getBody(), BusinessCircleInfo.class);
                if (null != circleInfo) {
                    srp_id = circleInfo.getSrp_id();
                    interest_id = circleInfo.getInterest_id();
                    interest_name = circleInfo.getInterest_name();
                    isCircleMember();
                    if(null != circleInfo.getTag() && circleInfo.getTag().size()>0){
                        tablistBeans.addAll(circleInfo.getTag());
                        mPagerAdapter.notifyDataSetChanged();
                        // Bound after the adapter holds data, so the strip can read the page
                        // titles.
                        mcirclepageindicator.setViewPager(mViewPager);
                    }
                }
                break;
            case 10005:
                // Only a state field equal to 1 counts as joined. In that case membership is
                // re-queried and the publisher opens; a missing or different state shows the
                // failure toast.
                if (response.getBody().has("state") && response.getBody().get("state").getAsInt() == 1) {
                    isCircleMember();
                    gotoTopicSendActivity();
                } else {
                    ToastUtil.show(TopicListActivity.this, "加入失败");
                }
                break;
            case 19001:
                JsonObject body = response.getBody();
                CircleIndexMenuInfo circleIndexMenuInfo = new Gson().fromJson(body,
                        new TypeToken<CircleIndexMenuInfo>(){}.getType());
                if ( circleIndexMenuInfo!=null){
                    // Leaving role at -1 when parsing yields null keeps the post button inert.
                    role=circleIndexMenuInfo.getRole();
                    is_private = circleIndexMenuInfo.is_private();
                }
                break;
        }
    }
}
