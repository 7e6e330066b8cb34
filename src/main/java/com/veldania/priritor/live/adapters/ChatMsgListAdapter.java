/*
 * Backs a chat ListView: each ChatEntity becomes one styled text row, and rows fade to transparent
 * over time. getView picks a formatter from the entity's numeric type code; each formatter builds
 * a SpannableString and sets the row's base text color. When the live-animator setting is on,
 * getView also records a start time for each entity seen for the first time, then fades the row
 * from its remaining alpha. notifyDataSetChanged trims the shared lists, cancels running fades,
 * resizes the list to the newest seven rows and scrolls to the end. Touch scrolling stops fades
 * and makes rows opaque; reaching idle restarts a full fade on every visible row.
 */
package com.veldania.priritor.live.adapters;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.priritor.live.LiveInit;
import com.veldania.priritor.live.R;
import com.veldania.priritor.live.emoji.EmojiPattern;
import com.veldania.priritor.live.model.ChatEntity;
import com.veldania.priritor.live.model.CurLiveInfo;
import com.veldania.priritor.live.model.MySelfInfo;
import com.veldania.priritor.live.utils.CalcMemberColorUtil;
import com.veldania.priritor.live.utils.SxbLog;
import com.veldania.priritor.live.utils.UIUtils;
import com.veldania.priritor.live.views.customviews.AlignCenterImageSpan;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 聊天消息列表
 */
public class ChatMsgListAdapter extends BaseAdapter implements OnScrollListener {

    private static String TAG = "ChatMsgListAdapter";

    public static final int TYPE_TEXT_SEND = 0;
    public static final int TYPE_TEXT_RECV = 1;

    /**
     * clearFinishItem removes messages from the front beyond this count; continueAllAnimator only
     * runs once the list has reached it.
     */
    private static final int MAXITEMCOUNT = 50;                     //显示的最大条数
    /**
     * continueAnimator only animates positions where size-1-pos < 8, that is the eight newest
     * rows.
     */
    private static final int MAXANIMATORCOUNT = 8;                  //数量达到这个值才开启动画定时器
    /**
     * redrawListViewHeight sums the heights of at most this many of the newest rows.
     */
    private static final int ITEMCOUNT = 7;                         //实际显示的条数
    /**
     * Full fade length in milliseconds, and also the base for working out how much time a row has
     * left.
     */
    private static final int ANIMATORDURING = 8000;                 //动画时间间隔

    /**
     * Stored on each row view under tag_first; the row's current AnimatorSet is kept under
     * tag_second.
     */
    static class ViewHolder {
        public LinearLayout textItem;
        public TextView sendContext;
    }

    private Context context;
    private LayoutInflater inflater;

    private LinearLayout layout;

    /**
     * This is the caller's own list, not a copy, so clearFinishItem's removals from the front also
     * change the caller's data.
     */
    private List<ChatEntity> listMessage = null;
    /**
     * Entities that already have an AnimatorInfo; contains() relies on ChatEntity equality. Capped
     * at 100 entries in clearFinishItem.
     */
    private ArrayList<ChatEntity> myArray = new ArrayList<ChatEntity>();
    private ListView mListView;

    //动画对象列表
    private LinkedList<AnimatorSet> mAnimatorSetList;
    /**
     * One fade start time per entity first shown, read by list position. Entries are dropped from
     * the front together with trimmed messages so indexes stay aligned with listMessage.
     */
    private LinkedList<AnimatorInfo> mAnimatorInfoList;
    //滚动中不播放动画
    private boolean mScrolling = false;
    //标志动画是否已创建，避免重入
    private boolean mCreateAnimator = false;

    /**
     * Holds the millisecond time a row's fade started; scroll idle resets it to the current time.
     */
    class AnimatorInfo {
        long createTime;

        public AnimatorInfo(long createTime) {
            this.createTime = createTime;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }
    }


    public ChatMsgListAdapter(Context context, ListView listView, List<ChatEntity> data) {
        this.context = context;
        mListView = listView;
        //获取LayoutInflater实例
        inflater = LayoutInflater.from(context);
        listMessage = data;

        mAnimatorSetList = new LinkedList<>();
        mAnimatorInfoList = new LinkedList<>();

        // Registers this adapter as the ListView's only scroll listener, replacing any listener
        // set before it.
        mListView.setOnScrollListener(this);
    }

    @Override
    public int getCount() {
        return listMessage.size();
    }

    @Override
    public Object getItem(int index) {
        return listMessage.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int index, View view, ViewGroup viewgroup) {
        // Row views are reused: the holder is created once per inflated view and fetched back from
        // tag_first.
        ViewHolder holder = null;
        if (null == view) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_chatmsg, null);
            holder.textItem = (LinearLayout) view.findViewById(R.id.text_item);
            holder.sendContext = (TextView) view.findViewById(R.id.sendcontext);
            view.setTag(R.id.tag_first, holder);
        } else {
            holder = (ViewHolder) view.getTag(R.id.tag_first);
        }
        ChatEntity entity = listMessage.get(index);

        // mCreateAnimator is false until the first height recalculation finishes and again while
        // it measures, so measuring rows never starts fades or records start times.
        if (mCreateAnimator && MySelfInfo.getInstance().isbLiveAnimator()) {
            playViewAnimator(view, index, entity);
        }

        SpannableString str = null;
        if (entity.getType() == 9) {
            str = addHeartSpan(holder, entity);
        } else if (entity.getType() == 10) {
            str = addSystemSpan(holder, entity);
        } else if (entity.getType() == 1) {
            str = addMemberEnterSpan(holder, entity);
        } else if (entity.getType() == 5 || entity.getType() == 4) {
            str = addHostLeaveBackSpan(holder, entity);
        } else if (entity.getType() == 7) {
            str = addSilenceSpan(holder, entity);
        } else if (entity.getType() == 12) {
            str = addGiftSpan(holder, entity);
        } else if (entity.getType() == 17) {
            str = addColorSpan(holder, entity);
        } else if (entity.getType() == 71) {
            str = addSetAdmin(holder, entity);
        } else {
            str = addNormalSpan(holder, entity);

        }

        holder.sendContext.setText(str);
        return view;
    }


    /**
     * Shows "name content", with the name in gray and the rest in the yellow base color.
     */
    private SpannableString addGiftSpan(ViewHolder holder, ChatEntity entity) {
        SpannableString str;
        String s = entity.getSenderName() + " " + entity.getContext();
        str = new SpannableString(s);
        ForegroundColorSpan graySpan = new ForegroundColorSpan(context.getResources().getColor(R.color.gray_bbbbbb));
        str.setSpan(graySpan, 0, entity.getSenderName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.sendContext.setTextColor(context.getResources().getColor(R.color.yellow_effd55));
        return str;
    }

    private SpannableString addColorSpan(ViewHolder holder, ChatEntity entity) {
        SpannableString str;
        String msg = entity.getContext();
        // The message must contain a comma. Text before the last comma is shown and text after it
        // is the color, e.g. "hi,#ff0000" shows "hi" in red.
        int index = msg.lastIndexOf(",");
        String content = msg.substring(0, index);
        String color = msg.substring(index + 1, msg.length());
        str = new SpannableString(content);
        try {
            int co = Color.parseColor(color);
            holder.sendContext.setTextColor(co);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            holder.sendContext.setTextColor(context.getResources().getColor(R.color.live_im_content_follow));
        }
        return str;
    }

    private SpannableString addSilenceSpan(ViewHolder holder, ChatEntity entity) {
        SpannableString str;
        String s = entity.getContext();
        str = new SpannableString(s);
        // Everything except the trailing silence string is blue. For a 20-character message whose
        // suffix is 6 characters, characters 0 to 14 are blue; the message must be at least as
        // long as that suffix.
        int length = context.getString(R.string.live_member_silence_im).length();
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.blue_50ffe6));
        str.setSpan(blueSpan, 0, s.length() - length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.sendContext.setTextColor(context.getResources().getColor(R.color.gray_bbbbbb));
        return str;
    }

    private SpannableString addSetAdmin(ViewHolder holder, ChatEntity entity) {
        SpannableString str;
        String content = entity.getContext();
        String name = entity.getSenderName();
        str = new SpannableString(content);
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.blue_50ffe6));
        // Only the first name.length() characters are blue, so the content is expected to begin
        // with the sender name.
        str.setSpan(blueSpan, 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.sendContext.setTextColor(context.getResources().getColor(R.color.gray_bbbbbb));
        return str;
    }

    private SpannableString addHostLeaveBackSpan(ViewHolder holder, ChatEntity entity) {
        String text = entity.getContext();
        SpannableString str = new SpannableString(text);
        // Both branches set the same purple color. When the host is not live, no color is set and
        // the reused row keeps its previous color.
        if (LiveInit.isHostLive()) {
            if (TextUtils.equals(text, context.getString(R.string.live_host_leave))) {
                holder.sendContext.setTextColor(context.getResources().getColor(R.color.purple_b28eff));
                return str;
            }
            holder.sendContext.setTextColor(context.getResources().getColor(R.color.purple_b28eff));
        }
        return str;
    }

    private SpannableString addMemberEnterSpan(ViewHolder holder, ChatEntity entity) {
        SpannableString str;
        // The sender name is followed by the join string; only the name is blue.
        String s = entity.getSenderName() + context.getString(R.string.live_join_live);
        str = new SpannableString(s);
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.blue_50ffe6));
        str.setSpan(blueSpan, 0, entity.getSenderName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.sendContext.setTextColor(context.getResources().getColor(R.color.gray_bbbbbb));
        return str;
    }

    private SpannableString addNormalSpan(ViewHolder holder, ChatEntity entity) {
        String msg = entity.getContext();
        // Built from sender:message. When the message is non-empty, the emoji formatter's result
        // replaces it, and the blue span covers the name plus the colon, e.g. "Ann:hi" colors 0 to
        // 4.
        SpannableString str = new SpannableString(entity.getSenderName() + ":" + entity.getContext());
        String s = entity.getSenderName() + ":" + entity.getContext();
        if (!TextUtils.isEmpty(msg)) {
            str = EmojiPattern.getInstace().getExpressionString(context, s);
        }
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.blue_50ffe6));
        str.setSpan(blueSpan, 0, entity.getSenderName().length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.sendContext.setTextColor(context.getResources().getColor(R.color.live_im_content_follow));
        return str;
    }

    private SpannableString addSystemSpan(ViewHolder holder, ChatEntity entity) {
        SpannableString str;
        String s = entity.getContext();
        str = new SpannableString(s);
        holder.sendContext.setTextColor(context.getResources().getColor(R.color.red_ff5058));
        return str;
    }

    private SpannableString addHeartSpan(ViewHolder holder, ChatEntity entity) {
        SpannableString str;
        // Text is "name content" plus two trailing spaces. The image span covers the last
        // "[heart]".length() characters of the content: for "Ann" and "liked [heart]" it spans 10
        // to 17, exactly the marker.
        str = new SpannableString(entity.getSenderName() + " " + entity.getContext() + "  ");
        // Icon index is computed from the member id and chat room id, so the same member always
        // gets the same icon in a room.
        int index = CalcMemberColorUtil.calcNameColor(entity.getId(), CurLiveInfo.getChatRoomId());
        Drawable drawable = context.getResources().getDrawable(CalcMemberColorUtil.icons[index]);
        drawable.setBounds(0, 0, UIUtils.formatDipToPx(context, 15), UIUtils.formatDipToPx(context, 15));
        str.setSpan(new AlignCenterImageSpan(drawable), entity.getSenderName().length() + entity.getContext().length() + 1
                        - "[heart]".length(),
                entity.getSenderName().length() + entity.getContext().length() + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.blue_50ffe6));
        str.setSpan(blueSpan, 0, entity.getSenderName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.sendContext.setTextColor(context.getResources().getColor(R.color.purple_7150ff));
        return str;
    }

    private void stopViewAnimator(View view) {
        // Cancels the set saved on the view and forgets it. The tag itself is left in place, so a
        // second call cancels the same set again without harm.
        AnimatorSet animatorSet = (AnimatorSet) view.getTag(R.id.tag_second);
        if (null != animatorSet) {
            animatorSet.cancel();
            mAnimatorSetList.remove(animatorSet);
        }
    }

    /**
     * Fades alpha from endValue down to 0 over during ms. The set is tracked so stopAnimator can
     * cancel it, and tagged on the view so stopViewAnimator can find it.
     */
    private void playViewAnimator(View view, float endValue, long during) {
        ObjectAnimator animatorOut = ObjectAnimator.ofFloat(view, "alpha", endValue, 0.0f);//view透明度的变化
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(during);//动画时间
        animatorSet.play(animatorOut);//设置渐变
        animatorSet.start();//开始动画
        mAnimatorSetList.add(animatorSet);
        view.setTag(R.id.tag_second, animatorSet);
    }

    /**
     * @Description 滚动时，某个位置动画结束
     */
    public void playDisappearAnimator(int pos, View view) {
        // The full fade restarts only when pos is at or after the first visible position;
        // otherwise the call is just logged.
        int first = mListView.getFirstVisiblePosition();

        if (first <= pos) {
            playViewAnimator(view, 1.0f, ANIMATORDURING);
        } else {
            SxbLog.d(TAG, "playDisappearAnimator->unexpect pos: " + pos + "/" + first);
        }
    }

    /**
     * @Description 继续播放View动画
     */
    private void continueAnimator(View view, int pos, ChatEntity entity) {
        // Resumes a fade where elapsed time leaves it. For example, a row started 2000 ms ago gets
        // during 6000, starts at alpha 0.75 and fades over 6000 ms. A row with no recorded start
        // time gets the full 8000 ms fade from alpha 1.
        if (listMessage.size() - 1 - pos < MAXANIMATORCOUNT) {//器定时器数量
            // Any previous set on this view is cancelled first, so a recycled row never runs two
            // fades at once.
            stopViewAnimator(view);

            float curValue = 1.0f;
            long d = ANIMATORDURING; // 默认播放时间
            int count = mAnimatorInfoList.size();
            if (pos < count) {
                AnimatorInfo info = mAnimatorInfoList.get(pos);
                long createTime = info.getCreateTime();//动画创建时间
                long during = ANIMATORDURING - (System.currentTimeMillis() - createTime);//剩余时间
                curValue =  during  * 1.0f / ANIMATORDURING;
                // More than 8000 ms elapsed means the fade is already over, so the row is made
                // invisible and no animator is started.
                if (during < 0) {
                    view.setAlpha(0.0f); /* 动画已经结束*/
                    SxbLog.v(TAG, "continueAnimator->already end animator:"
                            + pos + "/" + entity.getContext() + "-" + during);
                    return;
                }
                d = during;
            }
            SxbLog.v(TAG, "continueAnimator->pos: " + pos + "/" + listMessage.size()
                    + ", alpha:" + curValue + ", dur:" + d);
            playViewAnimator(view, curValue, d);
        } else {
            SxbLog.v(TAG, "continueAnimator->ignore pos: " + pos + "/" + listMessage.size());
        }
    }

    /**
     * @Description 滚动时，当前消失的所有动画
     */
    private void playDisappearAnimator() {
        for (int i = 0; i < mListView.getChildCount(); i++) {
            View view = mListView.getChildAt(i);
            if (null == view) {
                SxbLog.w(TAG, "playDisappearAnimator->view not found: " + i + "/" + mListView.getCount());
                return;
            }

            int index = mListView.getFirstVisiblePosition() + i;
            if (index < mAnimatorInfoList.size()) {
                AnimatorInfo info = mAnimatorInfoList.get(index);
                info.setCreateTime(System.currentTimeMillis());
            } else {
                SxbLog.e(TAG, "playDisappearAnimator->error: " + index + "/" + mAnimatorInfoList.size());
            }
            playViewAnimator(view, 1.0f, ANIMATORDURING);
        }
    }


    /**
     * @Description 创建view动画
     */
    private void playViewAnimator(View view, int pos, ChatEntity entity) {
        // New entities are appended, so the AnimatorInfo index matches the list position while
        // messages arrive at the end in order.
        if (!myArray.contains(entity)) {
            myArray.add(entity);
            mAnimatorInfoList.add(new AnimatorInfo(System.currentTimeMillis()));
        }

        // While scrolling, rows stay fully opaque and no animator starts; the fade resumes on
        // scroll idle or on the next refresh.
        if (mScrolling) {
            view.setAlpha(1.0f);
        } else {
            continueAnimator(view, pos, entity);
        }
    }

    /**
     * @Description 清除过期项
     */
    private void clearFinishItem() {
        // Each message removed from the front also drops the oldest start time, which keeps the
        // positions paired.
        while (listMessage.size() > MAXITEMCOUNT) {
            listMessage.remove(0);//删除项
            //没播放的动画删除
            if (mAnimatorInfoList.size() > 0) {
                mAnimatorInfoList.remove(0);
            }
        }

        while ( myArray.size() > (MAXITEMCOUNT * 2)) {
            myArray.remove(0);
        }

        // Keeps the number of start times strictly below the message count. With 10 messages and
        // 10 infos, one is removed, leaving 9. The break stops the loop when both lists are empty,
        // since 0 >= 0 would otherwise loop forever.
        while (mAnimatorInfoList.size() >= listMessage.size()) {
            SxbLog.e(TAG, "clearFinishItem->error size: "
                    + mAnimatorInfoList.size() + "/" + listMessage.size());
            if (mAnimatorInfoList.size() > 0) {
                mAnimatorInfoList.remove(0);
            } else {
                break;
            }
        }
    }

    /**
     * @Description 调整ListView高度：1~ITEMCOUNT展示区域
     */
    private void redrawListViewHeight() {
        // An empty list returns before mCreateAnimator is touched.
        if (listMessage.size() <= 0) {
            return;
        }

        mCreateAnimator = false;

        int h = 0;
        int count = 0;
        // Walks from the newest row backwards, inflating fresh views with measure(0,0), meaning
        // unspecified size.
        for (int i = listMessage.size() - 1; i >= 0 && count < ITEMCOUNT; i--, count++) {
            View temp = getView(i, null, mListView);
            temp.measure(0, 0);
            h += temp.getMeasuredHeight();
        }

        mCreateAnimator = true;

        ViewGroup.LayoutParams params = mListView.getLayoutParams();
        // Adds one divider between each pair of rows, e.g. 3 rows of 40px with a 2px divider give
        // 124px.
        params.height = h + (count - 1) * mListView.getDividerHeight();
        mListView.setLayoutParams(params);
    }

    /**
     * @Description 停止所有动画
     */
    private void stopAnimator() {
        // Views keep their tag pointing to the cancelled sets; only this list is cleared.
        for (AnimatorSet a: mAnimatorSetList) {
            a.cancel();
        }
        mAnimatorSetList.clear();
    }

    /**
     * @Description 重置可见View透明度
     */
    private void resetAlpha() {
        for (int i = 0; i < mListView.getChildCount(); i++) {
            View view = mListView.getChildAt(i);
            view.setAlpha(1.0f);
        }
    }

    /**
     * @Description 滚动结束后继续所有动画
     */
    private void continueAllAnimator() {
        int firstIndex = mListView.getFirstVisiblePosition();
        // Positions past the end of the message list are skipped.
        for (int i = 0; i < mListView.getChildCount(); i++) {
            View view = mListView.getChildAt(i);
            if (null != view) {
                int index = firstIndex + i;
                if (index < listMessage.size()) {
                    ChatEntity entity = listMessage.get(index);
                    continueAnimator(view, index, entity);
                }
            }
        }
    }

    @Override
    public void notifyDataSetChanged() {
        SxbLog.v(TAG, "notifyDataSetChanged->scroll: " + mScrolling);

        /* 短暂闪烁，列表滚动中暂不启动动画 */
        if (mScrolling) {
            super.notifyDataSetChanged();
            return;
        }

        // Trimming happens before super.notifyDataSetChanged, so the ListView never sees more than
        // 50 rows.
        clearFinishItem();

        //clearFinishItem可能清除了动画对象，必须要重新绘制
        if (MySelfInfo.getInstance().isbLiveAnimator()) {
            stopAnimator();
            mAnimatorSetList.clear();
        }

        super.notifyDataSetChanged();

        // Runs after the refresh so its getView calls use the trimmed data.
        redrawListViewHeight();

        // Once the list has hit the 50-message cap, visible rows get their fades restarted,
        // because stopAnimator above cancelled them.
        if (MySelfInfo.getInstance().isbLiveAnimator() && listMessage.size() >= MAXITEMCOUNT) {
            continueAllAnimator();
        }

        // Posted so the selection runs after the new layout pass and shows the newest message.
        mListView.post(new Runnable() {
            @Override
            public void run() {
                mListView.setSelection(mListView.getCount() - 1);
            }
        });
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Touch scroll sets mScrolling, cancels all fades and makes rows opaque. Idle clears it
        // and restarts fades. A fling leaves mScrolling as the touch scroll before it set it.
        switch (scrollState) {
            case SCROLL_STATE_IDLE:// 滚动停止
                mScrolling = false;
                if (MySelfInfo.getInstance().isbLiveAnimator()) {
                    playDisappearAnimator();
                }
                break;
            case SCROLL_STATE_TOUCH_SCROLL:// 手指在屏幕 滚动在动作（显示对应item动画）
                mScrolling = true;
                if (MySelfInfo.getInstance().isbLiveAnimator()) {
                    stopAnimator();/* 停止动画 */
                    resetAlpha();
                }
                return;
            case SCROLL_STATE_FLING:// 手指不在屏幕 滚动在动作

                break;
            default:
                break;
        }
    }


}
