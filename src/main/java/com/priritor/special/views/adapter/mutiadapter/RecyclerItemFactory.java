/*
 * Maps a MofangBean to a layout by how many entries its list holds, then inflates the matching
 * holder. type() and createViewHolder() share the integer codes below, so MultiAdapter can pass
 * one's result straight to the other.
 */
package com.priritor.special.views.adapter.mutiadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.priritor.special.models.RobotMallIndexInfo;
import com.veldania.priritor.R;

public class RecyclerItemFactory implements TypeFactory<ItemVisitable> {

    private Context mContext;

    // ViewHolder type
    private static final int ITEM_TYPE_MOFANG1 = 1;
    private static final int ITEM_TYPE_MOFANG2 = 2;
    private static final int ITEM_TYPE_MOFANG3 = 3;
    private static final int ITEM_TYPE_MOFANG4 = 4;
    /**
     * Also the fallback for anything type() cannot classify.
     */
    private static final int ITEM_TYPE_MOFANG_EMPTY = 0;

    public RecyclerItemFactory(Context context) {
        mContext = context;
    }

    @Override
    public int type(ItemVisitable data) {
        if (data instanceof RobotMallIndexInfo.MofangBean) {
            RobotMallIndexInfo.MofangBean mofang = (RobotMallIndexInfo.MofangBean) data;
            // A null or empty list has nothing to show, so it maps to the empty layout.
            if (mofang.getList() == null || mofang.getList().size() == 0) {
                return ITEM_TYPE_MOFANG_EMPTY;
            } else {
                // List size picks the layout: three entries give 3, which createViewHolder turns
                // into item_mofang_three with MofangThreeViewHolder.
                if (mofang.getList().size() == 1) {
                    return ITEM_TYPE_MOFANG1;
                } else if (mofang.getList().size() == 2) {
                    return ITEM_TYPE_MOFANG2;
                } else if (mofang.getList().size() == 3) {
                    return ITEM_TYPE_MOFANG3;
                } else if (mofang.getList().size() == 4) {
                    return ITEM_TYPE_MOFANG4;
                }
            }
        }
        // Items that are not MofangBean and lists longer than four entries also land here.
        return ITEM_TYPE_MOFANG_EMPTY;
    }

    @Override
    public BaseViewHolder createViewHolder(int type, ViewGroup parent) {
        if (type == ITEM_TYPE_MOFANG1) {
            // attachToRoot is false, so the RecyclerView attaches the view itself while the parent
            // still supplies the layout params.
            View v = LayoutInflater.from(mContext).inflate(R.layout.item_mofang_one, parent, false);
            return new MofangOneViewHolder(v);
        } else if (type == ITEM_TYPE_MOFANG2) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.item_mofang_two, parent, false);
            return new MofangTwoViewHolder(v);
        } else if (type == ITEM_TYPE_MOFANG3) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.item_mofang_three, parent, false);
            return new MofangThreeViewHolder(v);
        } else if (type == ITEM_TYPE_MOFANG4) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.item_mofang_four, parent, false);
            return new MofangFourViewHolder(v);
        }
        // Any other code, including 0, gets the empty layout and MofangEmptyViewHolder.
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_mofang_empty, parent, false);
        return new MofangEmptyViewHolder(v);
    }
}
