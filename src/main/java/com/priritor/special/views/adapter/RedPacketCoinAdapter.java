/*
 * RecyclerView adapter for the coin list in a RedPacketCoinMenu popup. Each row shows a coin name
 * followed by 红包. The row at selectPosition is drawn in gray_65; other rows get back the text
 * colors the holder captured from the layout. A click dismisses the owning menu and reports the
 * position and MenuItem to the listener, but only once a listener is set.
 */
package com.priritor.special.views.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priritor.special.views.MenuItem;
import com.priritor.special.views.RedPacketCoinMenu;
import com.veldania.priritor.R;

import java.util.List;

public class RedPacketCoinAdapter extends RecyclerView.Adapter<RedPacketCoinAdapter.TRMViewHolder> {

    private Context mContext;
    private boolean showIcon;
    private int selectPosition;//默认选中位置
    private List<MenuItem> menuItemList;
    private RedPacketCoinMenu mTopRightMenu;

    private RedPacketCoinMenu.OnMenuItemClickListener onMenuItemClickListener;

    public RedPacketCoinAdapter(Context context, RedPacketCoinMenu topRightMenu, List<MenuItem> data, boolean showIcon, int selectPosition) {
        mContext = context;
        this.mTopRightMenu = topRightMenu;
        menuItemList = data;
        this.showIcon = showIcon;
        this.selectPosition = selectPosition;
    }

    /**
     * A null list is allowed: getItemCount then reports 0.
     */
    public void setData(List<MenuItem> data){
        this.menuItemList = data;
        notifyDataSetChanged();
    }

    @Override
    public TRMViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.trm_item_popup_menu_list, parent, false);
        return new TRMViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TRMViewHolder holder, int position) {
        final MenuItem menuItem = menuItemList.get(position);
        holder.text.setText(menuItem.getCoinName()+"红包");
        // Only the row whose position equals selectPosition is highlighted. Example:
        // selectPosition 2 colors the third row, and a value outside the list highlights nothing.
        if(position == selectPosition){
            holder.text.setTextColor(mContext.getResources().getColor(R.color.gray_65));
        } else {
            // Restoring the captured colors is needed because holders are reused. Without it, a
            // recycled row that was once highlighted would stay gray.
            holder.text.setTextColor(holder.defaultTextColors);
        }
        // The position is captured at bind time and reported unchanged on click, even if items
        // move before the tap.
        final int pos = holder.getAdapterPosition();
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, a click neither dismisses the menu nor reports anything.
                if (null != onMenuItemClickListener) {
                    mTopRightMenu.dismiss();
                    onMenuItemClickListener.onMenuItemClick(pos, menuItem);
                }
            }
        });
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
        // A null list shows as empty, so setData(null) clears the menu.
        if(menuItemList == null){
            return 0;
        }
        return menuItemList.size();
    }

    class TRMViewHolder extends RecyclerView.ViewHolder {
        ViewGroup container;
        TextView text;
        ColorStateList defaultTextColors;

        TRMViewHolder(View itemView) {
            super(itemView);
            container = (ViewGroup) itemView;
            text = (TextView) itemView.findViewById(R.id.trm_menu_item_text);
            // Taken once from the freshly inflated layout, before any highlight is applied, so it
            // holds the layout's own colors.
            defaultTextColors = text.getTextColors();
        }
    }

    public void setOnMenuItemClickListener(RedPacketCoinMenu.OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

}
