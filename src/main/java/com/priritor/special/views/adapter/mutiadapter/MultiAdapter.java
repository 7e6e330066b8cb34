/*
 * Drives a RecyclerView over a list of ItemVisitable items. One RecyclerItemFactory both picks
 * each position's view type and builds the holder for it.
 */
package com.priritor.special.views.adapter.mutiadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

public class MultiAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private RecyclerItemFactory typeFactory;
    List<ItemVisitable> mItems;

    public MultiAdapter(Context context, List<ItemVisitable> items) {
        typeFactory = new RecyclerItemFactory(context);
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
        // Each item reports its type through the shared factory, so the codes match those that
        // createViewHolder understands.
        return mItems.get(position).type(typeFactory);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return mItems != null ? mItems.size() : 0;
    }
}
