/*
 * Renders community search results in a RecyclerView and reports taps with the tapped DataBean.
 * Each row shows the organization name, slogan and logo, a verified mark when is_auth is "1", and
 * a category icon chosen by category_type. The click listener is copied into each holder when it
 * is created, so it has to be set before the list first lays out rows.
 */
package com.priritor.special.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priritor.special.models.entity.CommunitySearchData;
import com.veldania.priritor.R;
import com.veldania.priritor.circle.adapter.CircleMemberListGridAdapter;
import com.veldania.priritor.im.util.PhotoUtils;

import java.util.List;

public class SearchCommunityAdapter extends RecyclerView.Adapter<SearchCommunityAdapter.ViewHolder> {

    private Context mContext;
    private List<CommunitySearchData.DataBean> mSearchData;
    private OnItemClickListener mClickListener;

    public SearchCommunityAdapter(Context context, List<CommunitySearchData.DataBean> data) {
        mContext = context;
        mSearchData = data;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private OnItemClickListener mListener;

        public TextView title;
        public TextView dec;
        public ImageView authenticate;
        public ImageView category;
        public ImageView icon;

        /**
         * All child views are looked up once here and kept for every later bind of this recycled
         * row.
         */
        public ViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            mListener = listener;
            itemView.setOnClickListener(this);
            title = (TextView) itemView.findViewById(R.id.item_title);
            dec = (TextView) itemView.findViewById(R.id.item_dec);
            icon = (ImageView) itemView.findViewById(R.id.item_icon);
            category = (ImageView) itemView.findViewById(R.id.iv_category_type);
            authenticate = (ImageView) itemView.findViewById(R.id.iv_has_authenticate_tag);
        }

        @Override
        public void onClick(View v) {
            // Reports the current position and the bean at that position in mSearchData.
            mListener.onItemClick(v, getPosition(), mSearchData.get(getPosition()));
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, CommunitySearchData.DataBean item);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.item_search_community_result, null);
        ViewHolder holder = new ViewHolder(view, mClickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Binding is skipped for a null or empty list or a null bean, which leaves whatever a
        // recycled row last showed.
        if(mSearchData != null && mSearchData.size() > 0){
            CommunitySearchData.DataBean bean = mSearchData.get(position);
            if(bean != null){
                holder.title.setText(bean.getOrganization());
                // Visibility is set in both branches because a recycled row may still show the
                // mark from an earlier item.
                if(TextUtils.equals(bean.getIs_auth(),"1")){
                    holder.authenticate.setVisibility(View.VISIBLE);
                }else {
                    holder.authenticate.setVisibility(View.GONE);
                }

                // category_type "1", "2" and "3" each select their own drawable and show the icon;
                // any other value, including null, hides it.
                if(TextUtils.equals(bean.getCategory_type(),"1")){
                    holder.category.setBackground(mContext.getResources().getDrawable(R.drawable.community_category_type_hangye));
                    holder.category.setVisibility(View.VISIBLE);
                }else if(TextUtils.equals(bean.getCategory_type(),"2")){
                    holder.category.setBackground(mContext.getResources().getDrawable(R.drawable.community_category_type_qiye));
                    holder.category.setVisibility(View.VISIBLE);
                } else if(TextUtils.equals(bean.getCategory_type(),"3")){
                    holder.category.setBackground(mContext.getResources().getDrawable(R.drawable.community_category_type_xq));
                    holder.category.setVisibility(View.VISIBLE);
                } else {
                    holder.category.setVisibility(View.GONE);
                }

                holder.dec.setText(bean.getSlogan());
                // The logo is loaded from its HTTP URL with the display options shared with
                // CircleMemberListGridAdapter.
                PhotoUtils.showCard(PhotoUtils.UriType.HTTP, bean.getLogo_url(), holder.icon, CircleMemberListGridAdapter.options);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mSearchData.size();
    }

    /**
     * Only holders created after this call get the new listener.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mClickListener = listener;
    }

}
