/*
 * Renders a bottom strip with the item's source text and a dislike icon. The icon is hidden for
 * items whose tag map contains the 置顶 key. fitDatas stores the row position on the icon. onClick
 * passes that position and the row data to clickAdDislike when the list manager is a ListManager.
 */
package com.veldania.priritor.adapter.baselistadapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.utils.Utils;

public class BottomViewRender8 extends BottomViewRender implements View.OnClickListener {

    private ImageView mDislikeMenu; //置顶去掉menu栏
    private TextView mTitle;  //显示来源

    public BottomViewRender8(Context ctx, int position, BaseListViewAdapter adapter){
        super(ctx, position, adapter);
    }

    @Override
    public View getConvertView() {
        mBottomView = View.inflate(mContext, R.layout.listitem_bottom_8, null);
        mDislikeMenu = (ImageView) findView(mBottomView, R.id.bottom8_dislike);
        mTitle = (TextView) findView(mBottomView, R.id.bottom8_title);
        mDislikeMenu.setOnClickListener(this);
        mTitle.setOnClickListener(this);
        return super.getConvertView();
    }

    @Override
    public void fitDatas(int position) {
        super.fitDatas(position);
        if (mFootItemBean == null){
            return;
        }

        String title = mFootItemBean.getSource();
        mTitle.setText(title);
        mDislikeMenu.setTag(position);
        // A null or empty tag map, or one without the 置顶 key, leaves the icon visible. Visibility
        // is set in both branches, so a recycled row never keeps the previous row's state.
        if (mFootItemBean.getTag()!=null&&!mFootItemBean.getTag().isEmpty()&&mFootItemBean.getTag().containsKey("置顶")){
            mDislikeMenu.setVisibility(View.GONE);
        } else {
            mDislikeMenu.setVisibility(View.VISIBLE);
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

        // Only the dislike icon's id is acted on. A manager that is not a ListManager gets a test
        // toast instead.
        if (mListManager instanceof ListManager){
            if (v.getId() == mDislikeMenu.getId()){
                mListManager.clickAdDislike(v, (Integer) mDislikeMenu.getTag(), mBaseListData);
            }
        }else{
            Utils.makeToastTest(mContext, "IBottomInvoke8 error can not convert");
        }
    }
}
