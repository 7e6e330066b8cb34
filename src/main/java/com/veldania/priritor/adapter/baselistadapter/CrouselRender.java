/*
 * Draws the carousel row. getConvertView inflates listitem_crousel and finds its
 * AutoScrollViewPager, and fitDatas gives the pager a Pages adapter over the bean's focus list.
 * Each page shows the item's big picture, when it is a SigleBigImgBean, and its title. A tap marks
 * the item read and passes it to the list manager's clickItem.
 */
package com.veldania.priritor.adapter.baselistadapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.ZSImageView;
import com.veldania.priritor.R;
import com.veldania.priritor.activeshow.view.autoscrollviewpager.AutoScrollViewPager;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.module.listmodule.CrouselItemBean;
import com.veldania.priritor.module.listmodule.SigleBigImgBean;

import java.util.List;

/**
 * The carousel row (CrouselItemBean): its focus items as a banner that turns by itself and swipes,
 * each page the item's picture with its title over it; a tap opens the item as its news row does.
 */
public class CrouselRender extends ListTypeRender {

    private AutoScrollViewPager mPager;
    private List<BaseListData> mFocus;

    public CrouselRender(Context ctx, int type, int count, BaseListViewAdapter adapter) {
        super(ctx, type, count, adapter);
    }

    public View getConvertView() {
        mConvertView = View.inflate(mContext, R.layout.listitem_crousel, null);
        mPager = (AutoScrollViewPager) mConvertView.findViewById(R.id.crousel_pager);
        // Called after inflating because super looks up the title and may wrap mConvertView with a
        // bottom bar, so its return value is the row view.
        return super.getConvertView();
    }

    public void fitDatas(int position) {
        super.fitDatas(position);
        // The cast is unchecked. A row that is not a CrouselItemBean throws here, and
        // BaseListViewAdapter.getView catches it, leaving the pager as it was.
        List<BaseListData> focus = ((CrouselItemBean) mAdaper.getItem(position)).getFocus();
        // Compared by reference: the pager gets a new adapter only when the bean's list object
        // changes, so rebinding the same row keeps the current page.
        if (focus != mFocus) {
            mFocus = focus;
            mPager.setAdapter(new Pages(focus));
        }
        // Called on every bind, including rebinds of the same row.
        mPager.startAutoScroll();
    }

    private class Pages extends PagerAdapter {
        private final List<BaseListData> mItems;

        Pages(List<BaseListData> items) {
            mItems = items;
        }

        @Override
        public int getCount() {
            return mItems == null ? 0 : mItems.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final BaseListData data = mItems.get(position);
            View page = View.inflate(mContext, R.layout.listitem_focus, null);
            // Items that are not SigleBigImgBean pass a null URL, with default_big as the
            // placeholder.
            showImage((ZSImageView) page.findViewById(R.id.image),
                    data instanceof SigleBigImgBean ? ((SigleBigImgBean) data).getBigImgUrl() : null, R.drawable.default_big, null);
            ((TextView) page.findViewById(R.id.title)).setText(getTitle(data));
            page.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is marked read before opening; mListManager can be null when no
                    // manager was set.
                    data.setHasRead(true);
                    if (mListManager != null) {
                        mListManager.clickItem(data);
                    }
                }
            });
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are inflated again each time they come back into range, so removing them here
            // keeps the container's children to the pages in range.
            container.removeView((View) object);
        }
    }
}
