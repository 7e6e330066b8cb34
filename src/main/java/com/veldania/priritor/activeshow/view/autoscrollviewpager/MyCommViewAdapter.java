/*
 * Pages a list of community beans through a ViewPager, ten per page, with each page shown as a
 * grid. When the pager asks for a page, instantiateItem slices the matching ten-item window out of
 * the shared list and hands it to a fresh inner grid adapter. That adapter binds a logo, keyword
 * and count to each cell. Taps on a cell go to the registered listener with the cell's bean and
 * its index within that page, and replaceData swaps the backing list and refreshes the pager.
 */
package com.veldania.priritor.activeshow.view.autoscrollviewpager;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.ZSImageOptions;
import com.facebook.drawee.view.ZSImageView;
import com.veldania.priritor.R;
import com.veldania.priritor.activeshow.module.CommunityBean;

import java.util.List;

/**
 * 我的圈子Adapter
 */
public class MyCommViewAdapter extends PagerAdapter {


    /**
     * Shared by every page; each page's grid works on a subList view of it.
     */
    private List<CommunityBean.MyCommunityListBean> mList;
    private Context mContext;
    private ClickMyCommListener mClickItemListener;

    public MyCommViewAdapter(Context mContext, List mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    /**
     * Null leaves the list unchanged but still triggers a refresh.
     */
    public void replaceData(@Nullable List list) {
        if (list != null) {
            this.mList = list;
        }
        notifyDataSetChanged();
    }

    /**
     * @return 如果size大于1则为每页10个的页数, 否则为1
     */
    @Override
    public int getCount() {
        // With more than one item the count is the number of pages of ten. Unlike the carousel,
        // positions are not wrapped; each position is used directly as a page number.
        return mList != null && mList.size() > 1 ? (mList.size() + 9) / 10 : 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        // Stays null, and is returned as such, when the list is null or empty, which is the case
        // where getCount still reports one page.
        View view = null;
        if (mList != null && mList.size() > 0) {
            view = LayoutInflater.from(mContext).inflate(R.layout.mycomm_pager_item, null);
            GridView gridView = (GridView) view.findViewById(R.id.mycomm_grid);
            //页数
            final int pos = position;
            // Each page shows 10 items taken from position-based offsets. For example, position 1
            // covers indices 10 to 19.
            int start = pos * 10;//每页展示10个圈子
            int end = start + 10;
            // A start equal to the size passes this check and yields an empty subList; a larger
            // start returns null without adding a view.
            if (start <= mList.size()) {
                // The last page is clipped to the list size. For example, size 23 at position 2
                // gives indices 20 to 23, which is 3 items.
                if (end > mList.size()) {
                    end = mList.size();
                }
                //集合截取
                List<CommunityBean.MyCommunityListBean> list = mList.subList(start, end);
                //gridView配置
                GridViewAdapter adapter = new GridViewAdapter(list);
                // Each page gets its own grid adapter over a subList, a view backed by the list it
                // was cut from rather than a copy.
                gridView.setAdapter(adapter);

                // The listener receives the tapped element of this page, together with
                // the tapped cell's index within this page.
                final CommunityBean.MyCommunityListBean bean = mList.get(pos);
                // The element at the page number, not at start, only decides whether this page
                // gets a click listener and is added to the container; when it is null, the
                // inflated view is returned unattached.
                if (bean != null) {
                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            if (mClickItemListener != null) {
                                // The inner position shadows the page position, so the page number
                                // itself is not passed on.
                                mClickItemListener.onClickMyComm(
                                        (CommunityBean.MyCommunityListBean) parent.getItemAtPosition(position), position);
                            }
                        }
                    });
                    // The same view object is returned below, then matched by identity in
                    // isViewFromObject and removed in destroyItem.
                    container.addView(view, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
            } else {
                return null;
            }
        }
        return view;
    }

    public List<CommunityBean.MyCommunityListBean> getList() {
        return mList;
    }

    public void setClickItemListener(ClickMyCommListener clickItemListener) {
        mClickItemListener = clickItemListener;
    }


    //GirdAdapter
    class GridViewAdapter extends BaseAdapter {

        /**
         * A slice of mList holding at most ten beans; when it is null the grid shows no cells.
         */
        private List<CommunityBean.MyCommunityListBean> mShowList;

        public GridViewAdapter(List<CommunityBean.MyCommunityListBean> list) {
            mShowList = list;
        }

        @Override
        public int getCount() {
            return mShowList != null ? mShowList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mShowList != null ? mShowList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // The cell index serves as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled cells reuse the holder stored in the tag, which skips inflation and view
            // lookups; a new cell is inflated against the parent for its layout params but is not
            // attached.
            if (convertView == null) {

                convertView = LayoutInflater.from(mContext).inflate(R.layout.my_comm_item, parent, false);
                holder = new ViewHolder();
                holder.ivLogo = (ZSImageView) convertView.findViewById(R.id.my_comm_logo);
                holder.tvKeyword = (TextView) convertView.findViewById(R.id.my_comm_keyword);
                holder.tvNumber = (TextView) convertView.findViewById(R.id.my_comm_num);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            CommunityBean.MyCommunityListBean bean = mShowList.get(position);
            holder.ivLogo.setImageURL(bean.getLogo(),
                    ZSImageOptions.getDefaultConfig(mContext, R.drawable.default_small));
            holder.tvKeyword.setText(bean.getKeyword());
            // String.valueOf is needed because setText with an int would be read as a string
            // resource id.
            holder.tvNumber.setText(String.valueOf(bean.getMutuallyCount()));
            return convertView;
        }


        /**
         * Caches the three child views of one cell, so that getView looks them up only once per
         * inflated cell.
         */
        class ViewHolder {
            ZSImageView ivLogo;
            TextView tvKeyword, tvNumber;
        }
    }


    /**
     * Callback for grid taps; the position is the cell index within its page, so adding page * 10
     * gives the index in the full list.
     */
    public interface ClickMyCommListener {

        void onClickMyComm(CommunityBean.MyCommunityListBean bean, int position);
    }


}
