/*
 * Binds SubscribeInfo entries to RecyclerView rows, each showing a keyword label and a circular
 * image loaded from the entry's URL. It builds on BaseLoadingAdapter and supplies only creation
 * and binding of normal rows. Each bound row gets a click handler that passes its item to the
 * listener given to setOnItemClickListener. Long clicks return false, so they are not consumed.
 */
package com.priritor.platform.view.percenter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.ZSImageOptions;
import com.facebook.drawee.view.ZSImageView;
import com.priritor.platform.module.SubscribeInfo;
import com.veldania.priritor.R;

import java.util.List;

public class InterestLoadAdapter extends BaseLoadingAdapter<SubscribeInfo> {
    /**
     * Rows are read from this reference in onBindNormalViewHolder, separately from the list handed
     * to the superclass.
     */
    private List<SubscribeInfo> designItems;
    private RecyclerView mRecyclerView;
    private OnItemClickListener mOnItemClickListener;
    private Context context;

    /**
     * Only this adapter's reference is replaced; nothing here updates the superclass list or
     * notifies the RecyclerView, so the caller must refresh the view.
     */
    public void addDatas(List<SubscribeInfo> designItems){
        this.designItems=designItems;
    }


    public InterestLoadAdapter(Context context, RecyclerView recyclerView,
                               List<SubscribeInfo> designItems) {
        super(recyclerView, designItems);
        this.mRecyclerView = recyclerView;
        this.context=context;
        this.designItems=designItems;
    }

    @Override
    public RecyclerView.ViewHolder onCreateNormalViewHolder(ViewGroup parent) {
        // attachToRoot is false so RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_design, parent, false);
       return new DesignViewHolder(v);
    }

    private void bindListener(View view, final SubscribeInfo item) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks made before a listener is set do nothing.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(item);
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
    }

    @Override
    public void onBindNormalViewHolder(RecyclerView.ViewHolder holder, int position) {
        DesignViewHolder designViewHolder = (DesignViewHolder) holder;
        // position indexes designItems directly, so it must be below this list's size.
        SubscribeInfo designItem = designItems.get(position);
        designViewHolder.textView.setText(designItem.getKeyword());
        designViewHolder.imageView.setImageURL(designItem.getImage(), ZSImageOptions.getDefaultConfigCircle(context, com.zensarix.sdk.R.color.transparent, 12));
        bindListener(designViewHolder.view, designItem);
    }

    public class DesignViewHolder extends RecyclerView.ViewHolder {
        public View view;
        public TextView textView;
        public ZSImageView imageView;

        public DesignViewHolder(View v) {
            super(v);
            view = v;
            textView = (TextView) v.findViewById(R.id.tv_design);
            imageView= (ZSImageView) v.findViewById(R.id.iv_design);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * bindListener calls onItemClick with the row's item; its long-click handler returns false
     * without calling this listener.
     */
    public interface OnItemClickListener {
        void onItemClick(SubscribeInfo item);
        void onLongItemClick();
    }


}
