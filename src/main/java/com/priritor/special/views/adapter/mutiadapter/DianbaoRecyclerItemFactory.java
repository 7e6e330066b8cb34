/*
 * Maps each item to a view type by the size of its bean list and builds the matching holder with
 * its inflated layout. type and createViewHolder must agree on the constants, since the adapter
 * feeds the type from one into the other.
 */
package com.priritor.special.views.adapter.mutiadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.priritor.special.models.RobotMallIndexInfo;
import com.veldania.priritor.R;

public class DianbaoRecyclerItemFactory implements TypeFactory<ItemVisitable> {

    private static final int ITEM_TYPE_MOFANG1=1;
    private static final int ITEM_TYPE_MOFANG2=2;
    private static final int ITEM_TYPE_MOFANG3=3;
    private static final int ITEM_TYPE_MOFANG4=4;
    /**
     * Zero doubles as the fallback type, so every input not matched below ends up on the empty
     * row.
     */
    private static final int ITEM_TYPE_MOFANG_EMPTY=0;
    private Context mContext;
    public DianbaoRecyclerItemFactory(Context context){
        mContext=context;
    }


    @Override
    public int type(ItemVisitable itemVisitable) {

        if(itemVisitable instanceof RobotMallIndexInfo.MofangBean){
            RobotMallIndexInfo.MofangBean mofangBean = (RobotMallIndexInfo.MofangBean) itemVisitable;
            // A list of 1 to 4 entries selects the row of that size; null, zero entries or more
            // than four, e.g. five, give the empty type, as does any item that is not a mofang
            // bean.
            if(mofangBean.getList()== null || mofangBean.getList().size()==0){
                return ITEM_TYPE_MOFANG_EMPTY;
            }else if(mofangBean.getList().size()==1){
                return ITEM_TYPE_MOFANG1;
            }else if(mofangBean.getList().size()==2){
                return ITEM_TYPE_MOFANG2;
            }else if(mofangBean.getList().size()==3){
                return ITEM_TYPE_MOFANG3;
            }else if(mofangBean.getList().size()==4){
                return ITEM_TYPE_MOFANG4;
            }
        }
        return ITEM_TYPE_MOFANG_EMPTY;
    }

    @Override
    public BaseViewHolder createViewHolder(int type, ViewGroup parent) {
        if(type==ITEM_TYPE_MOFANG1){
            // Inflating with the parent but attachToRoot false gives the view the parent's layout
            // params without adding it; RecyclerView attaches it itself.
            View convertView=LayoutInflater.from(mContext).inflate(R.layout.dianbao_item_mofang_one,parent,false);
            return new DianbaoMofangOneViewHolder(convertView);
        }else if(type == ITEM_TYPE_MOFANG2){
            View convertView=LayoutInflater.from(mContext).inflate(R.layout.dianbao_item_mofang_two,parent,false);
            return new DianbaoMofangTwoViewHolder(convertView);
        }else if(type == ITEM_TYPE_MOFANG3){
            View convertView=LayoutInflater.from(mContext).inflate(R.layout.dianbao_item_mofang_three,parent,false);
            return new DianbaoMofangThreeViewHolder(convertView);
        }else if(type == ITEM_TYPE_MOFANG4){
            View convertView=LayoutInflater.from(mContext).inflate(R.layout.dianbao_item_mofang_four,parent,false);
            return new DianbaoMofangFourViewHolder(convertView);
        }
        // Any type other than 1 to 4, including 0, falls through to the empty layout.
        View convertView=LayoutInflater.from(mContext).inflate(R.layout.item_mofang_empty,parent,false);
        return new DianbaoMofangEmptyViewHolder(convertView);
    }
}
