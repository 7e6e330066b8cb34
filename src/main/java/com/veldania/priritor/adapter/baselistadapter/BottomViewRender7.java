/*
 * Renders a bottom strip with a hot tag, a divider and a dislike icon. getConvertView inflates
 * listitem_bottom_7 and wires the icon. fitDatas stores the row position on the icon and shows the
 * divider only for community lists. onClick hands the tap, that position and the row data to
 * clickAdDislike on whichever manager type matches.
 */
package com.veldania.priritor.adapter.baselistadapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.priritor.platform.view.percenter.CircleListManager;
import com.veldania.priritor.R;
import com.veldania.priritor.video.IBottomInvoke3;
import com.veldania.priritor.view.BorderTextView;

/**
 * 信息流底部：标签与不感兴趣菜单
 */

public class BottomViewRender7 extends BottomViewRender implements View.OnClickListener {
    private BorderTextView mTag;
    private ImageView mDislikeMenu;
    private View mDivider; //分割线，来自社区时显示

    public BottomViewRender7(Context ctx, int position, BaseListViewAdapter adapter){
        super(ctx, position, adapter);
    }

    @Override
    public View getConvertView() {
        mBottomView = View.inflate(mContext, R.layout.listitem_bottom_7, null);
        mTag = (BorderTextView) findView(mBottomView, R.id.bottom7_tag);
        mDislikeMenu = (ImageView) findView(mBottomView, R.id.bottom7_dislike);
        mDivider = findView(mBottomView, R.id.bottom7_divider);
        mDislikeMenu.setOnClickListener(this);
        return super.getConvertView();
    }

    @Override
    public void fitDatas(int position) {
        super.fitDatas(position);
        if (mFootItemBean == null){
            return;
        }

        mDivider.setVisibility(mListManager.isFromCommunity() ? View.VISIBLE : View.GONE);
        mTag.setHotViews(mFootItemBean.getTag());

        // Stored so that onClick can recover the position. It is set after the null-bean check, so
        // a row with no bean keeps the tag from its previous binding.
        mDislikeMenu.setTag(position);
    }

    @Override
    public void onClick(View v) {

        /**
         * 将点击事件传递给外层类
         */
        if (mListManager == null){
            return;
        }
        // The checks run in the order IBottomInvoke3, CircleListManager, ListManager, so a manager
        // that matches several types is handled by the first match. A manager that matches none
        // ignores the tap.
        if (mListManager instanceof IBottomInvoke3){
            if (v.getId() == mDislikeMenu.getId()){
                ((IBottomInvoke3) mListManager).clickAdDislike(v, (Integer) mDislikeMenu.getTag(), mBaseListData);
            }
        }else if (mListManager instanceof CircleListManager) {
            if (v.getId() == mDislikeMenu.getId()) {
                ((CircleListManager) mListManager).clickAdDislike(v, (Integer) mDislikeMenu.getTag(), mBaseListData);
            }
        }else if(mListManager instanceof ListManager){
            if(v.getId() == mDislikeMenu.getId()){
                mListManager.clickAdDislike(v, (Integer) mDislikeMenu.getTag(), mBaseListData);
            }
        }
    }
}
