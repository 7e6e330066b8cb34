/*
 * Shows a list of red-packet records followed by one footer row that reports paging state. The
 * list holds plain objects, and the show type fixed at construction decides whether each one is
 * cast to a received-record bean or a sent-record bean when bound. getItemCount and
 * getItemViewType together place the footer after the last record, onCreateViewHolder picks the
 * layout from that type, and onBindViewHolder fills either a record row or the footer from
 * mLoadMorestatus. Callers replace the records with setData and move the footer between hidden,
 * loading and no-more with changeMoreStatus.
 */
package com.priritor.special.views.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.priritor.special.models.RedPacketReceiveInfo;
import com.priritor.special.models.RedPacketSendInfo;
import com.veldania.priritor.R;

import java.util.List;

/**
 * 小红包记录
 */
public class RedPacketRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<Object> bodyBeans;
    /**
     * Row view types returned by getItemViewType; the footer always sits at index
     * bodyBeans.size(), after every record.
     */
    private static final int TYPE_CONTENT = 0;  //通常类型
    private static final int TYPE_FOOTER = 1;   // 页脚加载更多
    private LinearLayoutManager layoutManager;
    /**
     * Footer states passed in through changeMoreStatus; 0, the starting value of mLoadMorestatus,
     * keeps the footer invisible.
     */
    public final static int NO_MORE = 2;
    public final static int LOADMORE = 1;
    private int mLoadMorestatus = 0;
    private int mShowType; //显示类型，0表示发出的红包，1表示收到的红包

    /**
     * bodyBeans must not be null, since getItemCount reads its size, and its elements must match
     * showType, because onBindViewHolder casts them according to it.
     */
    public RedPacketRecordAdapter(Context context, final LinearLayoutManager layoutManager, List<Object> bodyBeans, int showType) {
        this.mContext = context;
        this.bodyBeans = bodyBeans;
        this.layoutManager = layoutManager;
        mShowType = showType;
    }

    /**
     * The new list replaces the old one and every row is redrawn, so the footer also picks up the
     * current load status here.
     */
    public void setData(List<Object> bodyBeans) {
        this.bodyBeans = bodyBeans;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Falls back to the parent's context when null was passed to the constructor, so inflation
        // still has a context.
        if (mContext == null) {
            mContext = parent.getContext();
        }
        RecyclerView.ViewHolder viewHolder;
        if (viewType == TYPE_FOOTER) { //底部加载栏
            View view = LayoutInflater.from(mContext).inflate(
                    R.layout.cricle_single_list_refresh_footer, parent, false);
            viewHolder = new FooterViewHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.red_packet_item_record, parent, false);
            viewHolder = new ViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolder) {  //普通条目
            Object obj = bodyBeans.get(position);
            ViewHolder lHolder = (ViewHolder) holder;
            // A show type other than 0 or 1 binds nothing, so a recycled row keeps the text of
            // whatever record it showed before.
            if(mShowType==1){//收到的红包
                RedPacketReceiveInfo.BodyBean bean = (RedPacketReceiveInfo.BodyBean) obj;
                lHolder.userName.setText(bean.getReceive_nickname());
                lHolder.coinCount.setText(bean.getRed_price());
                lHolder.ctrateTime.setText(bean.getCreate_time());
                lHolder.rpType.setText(bean.getRed_type_str());
            }else if(mShowType==0){
                RedPacketSendInfo.BodyBean bean = (RedPacketSendInfo.BodyBean) obj;
                lHolder.userName.setText(bean.getRed_type_str());
                lHolder.coinCount.setText(bean.getRed_amount());
                lHolder.ctrateTime.setText(bean.getBegin_time());
                lHolder.rpType.setText(bean.getDesc());
            }
        } else {
            // Only the footer reaches here, since every position below bodyBeans.size() is a
            // content row.
            FooterViewHolder holder1 = (FooterViewHolder) holder;
            switch (mLoadMorestatus) {
                case 0:
                    holder1.container.setVisibility(View.INVISIBLE);
                    break;
                case LOADMORE:  //正在加载
                    holder1.container.setVisibility(View.VISIBLE);
                    holder1.pull_to_refresh_text.setText("加载中...");
                    holder1.pull_to_refresh_progress.setVisibility(View.VISIBLE);
                    break;
                case NO_MORE: //没有更多
                    holder1.container.setVisibility(View.VISIBLE);
                    holder1.pull_to_refresh_text.setText("没有更多...");
                    holder1.pull_to_refresh_progress.setVisibility(View.INVISIBLE);
                    break;
            }

        }
        int firstpos = layoutManager.getChildCount();
        int count = layoutManager.getItemCount();
        int pos = layoutManager.findLastVisibleItemPosition();

    }

    @Override
    public int getItemCount() {
        // One extra row for the footer, so even an empty list shows it: 3 records give 4 rows,
        // with the footer at position 3.
        return bodyBeans.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == bodyBeans.size()) {
            return TYPE_FOOTER;
        }
        return TYPE_CONTENT;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView userName;
        TextView coinCount;
        TextView ctrateTime;
        TextView rpType;// 发出的红包的金额有不同的类型，这里显示其描述
        ViewGroup container;

        ViewHolder(View itemView) {
            super(itemView);
            container = (ViewGroup) itemView;
            userName = (TextView) itemView.findViewById(R.id.ll_red_packet_item_user);
            coinCount = (TextView) itemView.findViewById(R.id.ll_red_packet_item_count);
            ctrateTime = (TextView) itemView.findViewById(R.id.ll_red_packet_item_time);
            rpType = (TextView) itemView.findViewById(R.id.ll_red_packet_item_type);
        }
    }

    //底部布局
    private class FooterViewHolder extends RecyclerView.ViewHolder {
        ViewGroup container;
        ProgressBar pull_to_refresh_progress;
        TextView pull_to_refresh_text;

        public FooterViewHolder(View view) {
            super(view);
            container = (ViewGroup) itemView;
            pull_to_refresh_progress = (ProgressBar) view.findViewById(R.id.pull_to_refresh_progress);
            pull_to_refresh_text = (TextView) view.findViewById(R.id.pull_to_refresh_text);
        }
    }


    /**
     * Only stores the state; the footer shows it the next time it is bound, so the caller must
     * refresh it, for example with setData or notifyItemChanged on the last position.
     */
    public void changeMoreStatus(int status) {
        mLoadMorestatus = status;
    }

    public int getStatus() {
        return mLoadMorestatus;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
