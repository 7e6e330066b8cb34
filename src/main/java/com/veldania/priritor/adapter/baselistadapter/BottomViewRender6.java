/*
 * Renders an event-style bottom strip: a hot tag, a participant count followed by a countdown, and
 * a channel keyword that can be tapped. fitDatas builds the text through getShowText, which joins
 * the watch count with the phrase from getTailString. getTailString compares the current clock
 * against the bean's begin and end times in milliseconds, and calcTime turns the remaining gap
 * into a single unit. The countdown is computed at bind time, so the shown value changes only when
 * the row is rebound.
 */
package com.veldania.priritor.adapter.baselistadapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.utils.Utils;
import com.veldania.priritor.video.IBottomInvoke3;
import com.veldania.priritor.view.BorderTextView;

/**
 * 信息流底部：参与人数，倒计时
 */

public class BottomViewRender6 extends BottomViewRender implements View.OnClickListener {
    private BorderTextView mTag;
    private TextView mKeyword;
    private TextView mText;
    private View mDivider;  //分割条,来自社区时显示

    public BottomViewRender6(Context ctx, int position, BaseListViewAdapter adapter){
        super(ctx, position, adapter);
    }

    @Override
    public View getConvertView() {
        mBottomView = View.inflate(mContext, R.layout.listitem_bottom_6, null);
        mTag = (BorderTextView) findView(mBottomView, R.id.bottom6_tag);
        mText = (TextView) findView(mBottomView, R.id.bottom6_text);
        mKeyword = (TextView) findView(mBottomView, R.id.bottom6_keyword);
        mDivider = findView(mBottomView, R.id.bottom6_divider);
        mKeyword.setOnClickListener(this);
        return super.getConvertView();
    }

    @Override
    public void fitDatas(int position) {
        super.fitDatas(position);
        if (mFootItemBean == null){
            return;
        }

        // The divider shows only when the list manager reports that the list comes from the
        // community.
        mDivider.setVisibility(mListManager.isFromCommunity() ? View.VISIBLE : View.GONE);
        mTag.setHotViews(mFootItemBean.getTag());
        // The text carries a font tag that colours the countdown red, so it is parsed as HTML
        // rather than set as plain text.
        Spanned ret = getShowText();
        mText.setText(ret);
        ListUtils.setViewString(mKeyword, mFootItemBean.getChannelName());
    }

    @Override
    public void onClick(View v) {

        /**
         * 将点击事件传递给外层类
         */
        if (mListManager == null){
            return;
        }
        // Keyword taps reach clickSource only through the IBottomInvoke3 interface. Any other
        // manager type shows a test toast instead.
        if (mListManager instanceof IBottomInvoke3){
            if (v.getId() == mKeyword.getId()){
                ((IBottomInvoke3) mListManager).clickSource(mBaseListData);
            }
        }else{
            Utils.makeToastTest(mContext, "IBottomInvoke6 error can not convert");
        }
    }

    private Spanned getShowText(){
        String ret = getTailString(mFootItemBean.getBeginTime(), mFootItemBean.getEndTime());
        String result = String.format("%d人参与 | ", mFootItemBean.getWatchCount()) + ret;
        Spanned sp = Html.fromHtml(result);
        return sp;
    }

    private String getTailString(long startTime, long endTime){
        String ret = "活动已结束";
        long cur = System.currentTimeMillis();
        // Before the start, the countdown counts to startTime. After the end, the fixed 活动已结束 text
        // is used. In between, it counts to endTime. A clock exactly equal to endTime falls into
        // the last branch and gives 0分钟.
        if (cur < startTime){
            String time = calcTime(cur, startTime);
            ret = String.format("还有<font color='#d73c3c'>%s</font>开始", time);
        }else if (cur > endTime){
            ret = "活动已结束";
        }else{
            String time = calcTime(cur, endTime);
            ret = String.format("还有<font color='#d73c3c'>%s</font>结束", time);
        }
        return ret;
    }

    private String calcTime(long start, long end){
        float diffTime = end - start;
        String ret = "";
        String day = "";
        String hour = "";
        String min = "";
        // Only the largest non-zero unit is returned, truncated. A gap of 90 minutes (5,400,000
        // ms) gives dd 0 and h 1, so the result is 1小时. A gap of 30 hours gives 1天, and 45 seconds
        // gives 0分钟.
        int dd = (int) (diffTime / (1000 * 60 * 60 * 24));
        if (dd == 0){
            hour = (int)(diffTime / (1000 * 60 * 60)) + "小时";
            int h = (int)(diffTime / (1000 * 60 * 60));
            if (h == 0){
                min = (int)(diffTime / (1000 * 60)) + "分钟";
                return min;
            }
            return hour;
        }else if (dd > 0){
            day = dd + "天";
            return day;
        }
        return ret;
    }
}
