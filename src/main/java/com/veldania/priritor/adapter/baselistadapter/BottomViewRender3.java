/*
 * Renders the bottom strip of a list item: source name, time, hot tag, like, comment and visit
 * counts, plus a menu icon. getConvertView must run first. It inflates the layout, caches each
 * child view and records the menu icon's inflated left margin, which fitDatas later restores.
 * fitDatas then copies the footer bean for a position into those views. onClick forwards taps on
 * the source name or the menu icon to the list manager, together with the stored row data.
 */
package com.veldania.priritor.adapter.baselistadapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.countUtils.AppInfoUtils;
import com.veldania.priritor.view.BorderTextView;

public class BottomViewRender3 extends BottomViewRender implements View.OnClickListener {
    private ImageView mShowMenuIv, mVisitIv;
    private TextView mChannelNameTv;   //来源名称
    private TextView mSourcesTv, mVisitNumsTv;
    private View home_wgd_tx_congraduation;
    private TextView mTimeTv, mGreatNumsTv, mCommentNumsTv;
    private BorderTextView mTagTv;
    private ImageView mGreatIv, mCommentIv;
    /**
     * Left margin of the menu icon as inflated. A recycled row with no tag gets its original
     * spacing back after a tagged row set the margin to 10.
     */
    private int mMenuLeftMargin;


    public BottomViewRender3(Context ctx, int position, BaseListViewAdapter adapter){
        super(ctx, position, adapter);
    }

    @Override
    public View getConvertView() {
        mBottomView = View.inflate(mContext, R.layout.listitem_bottom_3, null);
        mShowMenuIv = (ImageView) findView(mBottomView, R.id.home_wgd_ib_add);
        mMenuLeftMargin = ((LinearLayout.LayoutParams) mShowMenuIv.getLayoutParams()).leftMargin;
        mChannelNameTv = (TextView) findView(mBottomView, R.id.home_wgd_tv_come);
        mSourcesTv = (TextView) findView(mBottomView, R.id.home_wgd_tv_news);
        mGreatIv = (ImageView) findView(mBottomView, R.id.imageView2);
        mCommentIv = (ImageView) findView(mBottomView, R.id.imageView3);
        mGreatNumsTv = (TextView) findView(mBottomView, R.id.home_wgd_tv_great);
        mCommentNumsTv = (TextView) findView(mBottomView, R.id.home_wgd_tv_comment);
        mTimeTv = (TextView) findView(mBottomView, R.id.home_wgd_tv_time);
        mTagTv = (BorderTextView) findView(mBottomView, R.id.tv_home_bottom_spacial);
        home_wgd_tx_congraduation = findView(mBottomView, R.id.home_wgd_tx_congraduation);
        mVisitIv = (ImageView) findView(mBottomView, R.id.iv_visit);
        mVisitNumsTv = (TextView) findView(mBottomView, R.id.tv_visit);
        mChannelNameTv.setOnClickListener(this);
        mShowMenuIv.setOnClickListener(this);
        return super.getConvertView();
    }

    @Override
    public void fitDatas(int position) {
        super.fitDatas(position);
        // Without a footer bean none of the views are touched, so they keep what a previously
        // bound row left in them.
        if (mFootItemBean == null){
            return;
        }

        ListUtils.setViewString(mSourcesTv, mFootItemBean.getSource());
        ListUtils.setViewTime(mTimeTv, mFootItemBean.getCtime());
        mTagTv.setHotViews(mFootItemBean.getTag());
        if (mFootItemBean.getTag() != null){
            // A 10px left margin separates the menu icon from the tag text when a tag is present.
            // The margin is reset to the inflated value when the tag is null.
            LinearLayout.LayoutParams ll=(LinearLayout.LayoutParams)mShowMenuIv.getLayoutParams();
            ll.setMargins(10,0,0,0);
            mShowMenuIv.setLayoutParams(ll);
        }else{
            LinearLayout.LayoutParams ll=(LinearLayout.LayoutParams)mShowMenuIv.getLayoutParams();
            ll.setMargins(mMenuLeftMargin,0,0,0);
            mShowMenuIv.setLayoutParams(ll);
        }
        // Both helper results feed the separator check below. The menu icon's visibility follows
        // the bean's showMenu value.
        boolean hideMenu = ListUtils.setViewString(mChannelNameTv, mFootItemBean.getChannelName());
        boolean hideIv = ListUtils.setViewStatusForGone(mShowMenuIv, mFootItemBean.getShowMenu());
        // The row position is stored on the icon so that onClick can pass it to clickUnLike. The
        // Integer cast there depends on this tag having been set.
        mShowMenuIv.setTag(position);
        // The separator shows only when both helper calls return false. The like, comment and
        // visit views below are updated in either case.
        if (!hideIv && !hideMenu){
            home_wgd_tx_congraduation.setVisibility(View.VISIBLE);
        }else{
            home_wgd_tx_congraduation.setVisibility(View.GONE);
        }
        ListUtils.setViewStatusForGone(mCommentIv, mFootItemBean.getCommentCount());
        ListUtils.setViewStatusForGone(mGreatIv, mFootItemBean.getUpCount());
        ListUtils.setViewStatusForText(mCommentNumsTv, mFootItemBean.getCommentCount());
        ListUtils.setViewStatusForText(mGreatNumsTv, mFootItemBean.getUpCount());
        // When AppInfoUtils.isChengdushagnbao() returns true, the visit icon and count are hidden
        // whatever the bean's visit count is.
        if (AppInfoUtils.isChengdushagnbao()){
            mVisitIv.setVisibility(View.GONE);
            mVisitNumsTv.setVisibility(View.GONE);
        }else{
            ListUtils.setViewStatusForGone(mVisitIv, mFootItemBean.getVisitCount());
            ListUtils.setViewStatusForText(mVisitNumsTv, mFootItemBean.getVisitCount());
        }

    }

    @Override
    public void onClick(View v) {

        /**
         * 将点击事件传递给外层类
         */
        if (mListManager == null){
            return;
        }
        // Views are matched by id. The channel name goes to clickSource and the menu icon to
        // clickUnLike, and taps on any other view are ignored.
        if (v.getId() == mChannelNameTv.getId()){
            mListManager.clickSource(mBaseListData);
        }else if (v.getId() == mShowMenuIv.getId()){
            mListManager.clickUnLike(v, (Integer) mShowMenuIv.getTag(), mBaseListData);
        }
    }
}
