/*
 * Row adapter for a comment list. The constructor keeps the caller's lists and the circle context,
 * and the setters add the page title, address and listener. getView binds each row from a
 * ViewHolder and nests the replies in a RecyclerView through ReplyAdapter. It also wires a tap to
 * UIHelper's comment page and a long press to a DougouCommentOperationPresenter sheet. The
 * presenter is created on the first long press and reused. Its delete callback removes the comment
 * from both lists, redraws, and calls mChangeListener.
 */
package com.veldania.priritor.circle.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.priritor.special.presenters.DougouCommentOperationPresenter;
import com.veldania.priritor.R;
import com.veldania.priritor.circle.activity.DetailActivity;
import com.veldania.priritor.circle.model.CommentsForCircleAndNews;
import com.veldania.priritor.circle.model.Reply;
import com.veldania.priritor.circle.ui.UIHelper;
import com.veldania.priritor.circle.util.OnChangeListener;
import com.veldania.priritor.im.emoji.EmojiPattern;
import com.veldania.priritor.im.util.MyDisplayImageOption;
import com.veldania.priritor.utils.FastDoubleCliceUtils;
import com.veldania.priritor.utils.IntentUtil;
import com.veldania.priritor.utils.SYUserManager;
import com.veldania.priritor.utils.StringUtils;

import java.util.List;

/**
 * The comments of a post or video: the hot comments come first in the list (the first
 * hotList.size() entries), then the others. Each row shows the writer, time, likes, the text with
 * emoji and the replies. A tap opens the comment's page (its new replies come back with result
 * 400); a long press offers copy, report and, for one's own comment, delete. A deleted comment
 * leaves the list and the change listener is told.
 */
public class ListViewPostsAdapterNew extends BaseAdapter {

    private Context mContext;
    /**
     * This is the caller's list, not a copy, so a removal after a delete shows in the caller's
     * list too.
     */
    private List<CommentsForCircleAndNews> mPosts;
    /**
     * This list is only used to drop a deleted comment. Because the hot comments also lead mPosts,
     * removing the comment from both keeps the hot count and the list in step. It may be null.
     */
    private List<CommentsForCircleAndNews> mHotPosts;
    private int mType;
    private long mInterestId;
    private int mDeviceComeFrom;
    private String mMainTitle;
    private String mUrl;
    private String mNickName;
    private OnChangeListener mChangeListener;
    private DougouCommentOperationPresenter mOperationPresenter;

    public ListViewPostsAdapterNew(Context context, List<CommentsForCircleAndNews> posts,
                                   List<CommentsForCircleAndNews> hotPosts, int type, long interestId,
                                   int deviceComeFrom) {
        mContext = context;
        mPosts = posts;
        mHotPosts = hotPosts;
        mType = type;
        mInterestId = interestId;
        mDeviceComeFrom = deviceComeFrom;
    }

    public void setMain_title(String mainTitle) {
        mMainTitle = mainTitle;
    }

    public void setmUrl(String url) {
        mUrl = url;
    }

    public void setNickName(String nickName) {
        mNickName = nickName;
    }

    public void setChangeListener(OnChangeListener changeListener) {
        mChangeListener = changeListener;
    }

    @Override
    public int getCount() {
        // A null list shows as no rows, so getItem is never called on it.
        return mPosts == null ? 0 : mPosts.size();
    }

    @Override
    public CommentsForCircleAndNews getItem(int position) {
        return mPosts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The row is inflated once and its views are found once. Later binds reuse the holder kept
        // in the view's tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_short_v_comment, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CommentsForCircleAndNews info = getItem(position);
        ImageLoader.getInstance().displayImage(info.getImage_url(), holder.iv_sender_photo,
                MyDisplayImageOption.options);
        holder.tv_sender_name.setText(StringUtils.subMobileNum(info.getNickname()));
        holder.tv_send_data.setText(StringUtils.convertDate(info.getCreate_time()));
        holder.tv_praise_count.setText(info.getGood_num());
        // The pressed drawable shows when the user has already praised the comment.
        holder.iv_praise.setImageResource(info.isHas_praised()
                ? R.drawable.btn_dianz_press : R.drawable.btn_dianz_normal);
        // Both branches set visibility, because a recycled row may come from a comment with the
        // other state.
        if (StringUtils.isNotEmpty(info.getContent())) {
            holder.tv_comment_content.setText(EmojiPattern.getInstace()
                    .getExpressionString(mContext, info.getContent()));
            holder.tv_comment_content.setVisibility(View.VISIBLE);
        } else {
            holder.tv_comment_content.setVisibility(View.GONE);
        }
        List<Reply> replies = info.getReplyList();
        if (replies != null && replies.size() > 0) {
            // A fresh layout manager and adapter are set on every bind, so a recycled row never
            // keeps another comment's replies.
            holder.rcy_sub_comment_list.setLayoutManager(new LinearLayoutManager(mContext));
            holder.rcy_sub_comment_list.setAdapter(new ReplyAdapter(replies));
            holder.rcy_sub_comment_list.setVisibility(View.VISIBLE);
        } else {
            holder.rcy_sub_comment_list.setVisibility(View.GONE);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comment page is opened from an Activity, so any other context, like a quick
                // second tap, does nothing.
                if (FastDoubleCliceUtils.isFastDoubleClick() || !(mContext instanceof Activity)) {
                    return;
                }
                if (!IntentUtil.isLogin()) {
                    IntentUtil.gotoLogin(mContext);
                    return;
                }
                // DetailActivity.is_bantalk carries the talk ban state of the post to the page.
                // mUrl, mType, mMainTitle and mInterestId come from this adapter's setters and
                // constructor.
                UIHelper.douGouShowCommentNewPage((Activity) mContext, info, 0L, info.getNickname(),
                        info.getImage_url(), 0L, DetailActivity.is_bantalk, 0, "", "", mUrl, false, mType,
                        mMainTitle, "", "", mInterestId, true, "");
            }
        });
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!(mContext instanceof Activity)) {
                    // Returning false leaves the long press unhandled.
                    return false;
                }
                // the sheet compares the signed-in user's id with the writer's: with no user yet, sign in first, as a tap does
                if (SYUserManager.getInstance().getUser() == null) {
                    IntentUtil.gotoLogin(mContext);
                    // Returning true consumes the press, so no click follows the trip to sign in.
                    return true;
                }
                showOperation(info);
                return true;
            }
        });
        return convertView;
    }

    private void showOperation(final CommentsForCircleAndNews info) {
        Activity activity = (Activity) mContext;
        if (mOperationPresenter == null) {
            mOperationPresenter = new DougouCommentOperationPresenter(activity);
        }
        // The listener is replaced on every long press, so the shared presenter's callbacks always
        // act on the comment pressed last.
        mOperationPresenter.setCallBackListioner(new DougouCommentOperationPresenter.ICommentOperationListener() {
            @Override
            public void deleteSuccess() {
                // Removal goes by equals on the comment object.
                mPosts.remove(info);
                if (mHotPosts != null) {
                    mHotPosts.remove(info);
                }
                notifyDataSetChanged();
                if (mChangeListener != null) {
                    // The listener gets the removed comment. The list has already been redrawn by
                    // this point.
                    mChangeListener.onChange(info);
                }
            }

            @Override
            public void deleteFail() {
            }
        });
        // The user id is turned into a string with + "" before it reaches the sheet.
        mOperationPresenter.setData(info.getComment_id(), info.getUser_id() + "", info.getContent(),
                info.getNickname());
        mOperationPresenter.showCommentDialog(activity);
    }

    private static class ViewHolder {
        ImageView iv_sender_photo;
        TextView tv_sender_name;
        TextView tv_send_data;
        LinearLayout ll_praise;
        ImageView iv_praise;
        TextView tv_praise_count;
        TextView tv_comment_content;
        RecyclerView rcy_sub_comment_list;

        ViewHolder(View itemView) {
            iv_sender_photo = (ImageView) itemView.findViewById(R.id.iv_sender_photo);
            tv_sender_name = (TextView) itemView.findViewById(R.id.tv_sender_name);
            tv_send_data = (TextView) itemView.findViewById(R.id.tv_send_data);
            ll_praise = (LinearLayout) itemView.findViewById(R.id.ll_praise);
            iv_praise = (ImageView) itemView.findViewById(R.id.iv_praise);
            tv_praise_count = (TextView) itemView.findViewById(R.id.tv_praise_count);
            tv_comment_content = (TextView) itemView.findViewById(R.id.tv_comment_content);
            rcy_sub_comment_list = (RecyclerView) itemView.findViewById(R.id.rcy_sub_comment_list);
        }
    }

    /** The replies under one comment. */
    private class ReplyAdapter extends RecyclerView.Adapter<ReplyAdapter.ReplyHolder> {

        private final List<Reply> mReplies;

        ReplyAdapter(List<Reply> replies) {
            // The reply list is held, not copied, and the outer adapter's mContext is used to turn
            // emoji into images.
            mReplies = replies;
        }

        @Override
        public ReplyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ReplyHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_short_v_comment_reply, parent, false));
        }

        @Override
        public void onBindViewHolder(ReplyHolder holder, int position) {
            Reply reply = mReplies.get(position);
            ImageLoader.getInstance().displayImage(reply.getImage_url(), holder.iv_reply_photo,
                    MyDisplayImageOption.options);
            holder.tv_reply_name.setText(StringUtils.subMobileNum(reply.getNickname()));
            holder.tv_reply_content.setText(EmojiPattern.getInstace()
                    .getExpressionString(mContext, reply.getContent()));
        }

        @Override
        public int getItemCount() {
            // The count follows the list given to the constructor.
            return mReplies.size();
        }

        class ReplyHolder extends RecyclerView.ViewHolder {
            ImageView iv_reply_photo;
            TextView tv_reply_name;
            TextView tv_reply_content;

            ReplyHolder(View itemView) {
                super(itemView);
                iv_reply_photo = (ImageView) itemView.findViewById(R.id.iv_reply_photo);
                tv_reply_name = (TextView) itemView.findViewById(R.id.tv_reply_name);
                tv_reply_content = (TextView) itemView.findViewById(R.id.tv_reply_content);
            }
        }
    }
}
