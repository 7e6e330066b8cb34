/*
 * RecyclerView adapter for the list of people who received a red packet. Each row shows the
 * receiver's nickname, amount, time and a type label. A row whose is_best flag equals "1" shows
 * the fixed 手气最佳 label in live_gift_balance_red. Any other row shows the bean's own type string in
 * the layout's original color. setData swaps the list and refreshes every row.
 */
package com.priritor.special.views.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priritor.special.models.RedPacketDetailInfo;
import com.priritor.special.views.RedPacketCoinMenu;
import com.veldania.priritor.R;

import java.util.List;

public class RedPacketDetailAdapter extends RecyclerView.Adapter<RedPacketDetailAdapter.TRMViewHolder> {

    private Context mContext;
    private boolean showIcon;
    private int selectPosition;
    private List<RedPacketDetailInfo.ReceivelistBean> receivelistBeans;
    private RedPacketCoinMenu mTopRightMenu;

    private RedPacketCoinMenu.OnMenuItemClickListener onMenuItemClickListener;

    public RedPacketDetailAdapter(Context context, List<RedPacketDetailInfo.ReceivelistBean> data) {
        mContext = context;
        receivelistBeans = data;
    }

    /**
     * A null list is accepted and shows as empty through getItemCount.
     */
    public void setData(List<RedPacketDetailInfo.ReceivelistBean> data){
        this.receivelistBeans = data;
        notifyDataSetChanged();
    }

    @Override
    public TRMViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.red_packet_item_record, parent, false);
        return new TRMViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TRMViewHolder holder, int position) {
        // Every text is overwritten on each bind, so reused rows never show another receiver's
        // values.
        final RedPacketDetailInfo.ReceivelistBean bean = receivelistBeans.get(position);
        holder.userName.setText(bean.getReceive_nickname());
        holder.coinCount.setText(bean.getRed_price());
        holder.ctrateTime.setText(bean.getCreate_time());
        // TextUtils.equals is false for a null flag, so a missing is_best value gets the normal
        // type label.
        if(TextUtils.equals(bean.getIs_best(), "1")){
            holder.rpType.setText("手气最佳");
            holder.rpType.setTextColor(mContext.getResources().getColor(R.color.live_gift_balance_red));
        }else{
            // Both text and color are reset because a reused row may last have shown the best-luck
            // label in red.
            holder.rpType.setText(bean.getRed_type_str());
            holder.rpType.setTextColor(holder.rpTypeColors);
        }
    }

    /**
     * 生成默认与按下两种状态的背景，-1 表示该状态无背景
     */
    private StateListDrawable addStateDrawable(Context context, int res, int pressed) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        Drawable idDrawable = res == -1 ? null : context.getResources().getDrawable(res);
        Drawable pressedDrawable = pressed == -1 ? null : context.getResources().getDrawable(pressed);
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        stateListDrawable.addState(new int[]{}, idDrawable);
        return stateListDrawable;
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 rows, so nothing is bound.
        if(receivelistBeans == null){
            return 0;
        }
        return receivelistBeans.size();
    }

    class TRMViewHolder extends RecyclerView.ViewHolder {
        ViewGroup container;
        TextView userName;
        TextView coinCount;
        TextView ctrateTime;
        TextView rpType;
        ColorStateList rpTypeColors;

        TRMViewHolder(View itemView) {
            super(itemView);
            container = (ViewGroup) itemView;
            userName = (TextView) itemView.findViewById(R.id.ll_red_packet_item_user);
            coinCount = (TextView) itemView.findViewById(R.id.ll_red_packet_item_count);
            ctrateTime = (TextView) itemView.findViewById(R.id.ll_red_packet_item_time);
            rpType = (TextView) itemView.findViewById(R.id.ll_red_packet_item_type);
            // Taken from the freshly inflated layout, before any bind changes it, so ordinary rows
            // can get the original color back.
            rpTypeColors = rpType.getTextColors();
        }
    }

    public void setOnMenuItemClickListener(RedPacketCoinMenu.OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }
}
