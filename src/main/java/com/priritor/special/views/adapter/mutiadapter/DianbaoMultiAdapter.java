/*
 * Feeds a RecyclerView from a list of items whose view type is chosen through the item factory:
 * the type for a position decides which holder the factory creates, and binding passes the item at
 * that position to the holder.
 */
package com.priritor.special.views.adapter.mutiadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

public class DianbaoMultiAdapter extends RecyclerView.Adapter<BaseViewHolder>  {

    private DianbaoRecyclerItemFactory typeFactory;
    List<ItemVisitable> mItems;
    public DianbaoMultiAdapter( Context context, List<ItemVisitable> items) {
        typeFactory = new DianbaoRecyclerItemFactory(context);
        mItems = items;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return typeFactory.createViewHolder(viewType, parent);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.bindViewData(mItems.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).type(typeFactory);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return mItems!=null?mItems.size():0;
    }

}
