/*
 * Builds an endlessly scrolling image banner for a ViewPager from a list of RollImgList items,
 * mapping each large pager position back onto the list by modulo. Each page is sized to the screen
 * width at a fixed aspect ratio, loads the item's thumbnail, and reports clicks with the list
 * index. Items that are not yet live register a ticker with the TickerManager instance. On a tick
 * after the start time, the item is switched to live and every page is rebuilt, because
 * getItemPosition always returns POSITION_NONE. The host forwards its pause, resume and destroy
 * calls so the ticker follows its lifecycle.
 */
package com.veldania.priritor.live.adapters;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.drawee.uil.ZSImageOptions;
import com.facebook.drawee.uil.ZSImageView;
import com.veldania.priritor.live.R;
import com.veldania.priritor.live.model.RollImgList;
import com.veldania.priritor.live.utils.DeviceUtils;
import com.veldania.priritor.live.utils.TickerManager;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class AutoScrollAdapter extends PagerAdapter {
    private Context mContext;
    /**
     * Width-to-height ratio of each page, recomputed from imgRatio in instantiateItem; 2.0 means a
     * page half as tall as it is wide.
     */
    private double mAspectRatio = 2.0;
    /**
     * Aspect ratio in hundredths, so 200 gives mAspectRatio 2.00; a value of zero or below skips
     * the resize and keeps the layout's own size.
     */
    private int imgRatio = 200;
    private List<RollImgList> mList;
    /**
     * Last computed page size; instantiateItem overwrites both fields for every page it builds.
     */
    private int mImageHeight;
    private int mImageWidth;
    private TickerManager tickerManager;

    public interface ClickItemListener {
        /**
         * id is the index into the list, not the pager position.
         */
        void onPagerItemClick(RollImgList item, int id);
    }

    private ClickItemListener mClickItemListener;

    public AutoScrollAdapter(Context mContext, List list) {
        this.mContext = mContext;
        this.mList = list;
        // Ticker registrations and the pause, resume and destroy calls below all go to the
        // instance returned by TickerManager.getInstance().
        tickerManager = TickerManager.getInstance();
    }

    public void onPause() {
        tickerManager.stop();
    }

    public void onResume() {
        tickerManager.start();
    }

    /**
     * 更新直播间数据
     *
     * @param mList
     */
    public void replaceData(@Nullable List mList) {
        // A null argument keeps the current list but still refreshes, which rebuilds every page
        // because getItemPosition returns POSITION_NONE.
        if (null != mList)
            this.mList = mList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With zero or one item the pager shows a single page and cannot scroll; with more,
        // Integer.MAX_VALUE positions let it keep scrolling while instantiateItem wraps each
        // position onto the list.
        if (null == mList || mList.size() <= 1) {
            return 1;
        } else {
            return Integer.MAX_VALUE;
        }
    }

    public List<RollImgList> getDatas() {
        return mList;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes ViewPager drop and rebuild every page on notifyDataSetChanged, which is how a
        // countdown reaching its start time becomes visible.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object o) {
        // The cast requires the object returned by instantiateItem to be a RelativeLayout, so the
        // item layout's root must be one.
        container.removeView((RelativeLayout) o);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        final View view = null == mList ? null : mList.size() > 0 ? LayoutInflater.from(mContext).inflate(R.layout.auto_viewpager_item, null) : null;

        if (null != view) {
            final ZSImageView banner = (ZSImageView) view.findViewById(R.id.banner_image);
            final int pos;
            // Maps the pager position onto the list: position 7 with 3 items gives 1, and a
            // negative remainder such as -1 % 3 = -1 is shifted to 2.
            if (position % mList.size() < 0) { //position为负时修正取模结果
                pos = position % mList.size() + mList.size();
            } else {
                pos = position % mList.size();
            }
            final RollImgList rollItem = mList.get(pos);
            // Registers a ticker for items that are not yet live and stores it in the banner's
            // tag.
            handlerTickerTime(rollItem, pos, banner);//处理预约时间

            if (null != rollItem) {
                if (imgRatio > 0) {
                    // Rounds imgRatio/100 to two decimals with US symbols so the '.' separator
                    // parses back on any device locale. For example, 200 becomes "2.00", then 2.0,
                    // and a 1080 px wide screen gives a 540 px high page.
                    DecimalFormat df = new DecimalFormat("######0.00", new DecimalFormatSymbols(Locale.US));
                    mAspectRatio = Double.parseDouble(df.format((double) imgRatio / 100));
                    mImageWidth = DeviceUtils.getScreenWidth(mContext);
                    mImageHeight = (int) (mImageWidth / mAspectRatio);
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mImageWidth, mImageHeight);
                    banner.setLayoutParams(lp);
                    // The same params go on the container so the pager itself takes the page's
                    // height.
                    container.setLayoutParams(lp);
                }
                if (imgRatio > 0) {
                    banner.setImageURL(rollItem.getLiveThumb(), ZSImageOptions.getDefaultConfig(mContext, R.drawable.live_gray_holder_shape));
                } else {
                    banner.setImageURL(rollItem.getLiveThumb(),ZSImageOptions.getDefaultConfig(mContext, R.drawable.live_gray_holder_shape));
                }
                banner.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // pos and the item are captured when the page is built, so the listener
                        // receives the list index, not the pager position.
                        RollImgList mRollDatas = rollItem;
                        if (null != mClickItemListener)
                            mClickItemListener.onPagerItemClick(mRollDatas, pos);
                    }
                });
                // The page fills the container, which has just been sized to the computed width
                // and height.
                container.addView(view, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        return view;
    }

    /**
     * Items whose live status is not 1 get a ticker keyed by their foreshowId, and each tick
     * re-runs handleTimeAndTitle with init false. The closing call passes init true, so a page
     * never changes status while it is being built; the switch waits for the first tick.
     */
    private void handlerTickerTime(final RollImgList currentItem, final int index, ZSImageView view) {
        if (currentItem.getLiveStatus() != 1) {
            TickerManager.TickerIf<Integer> ticker = new TickerManager.TickerIf<Integer>(index)
            {
                @Override
                public void tick(long id, Integer index) {
                    handleTimeAndTitle(currentItem, index, false);
                }
            };
            addTimer(currentItem.getForeshowId() + "", ticker);
            view.setTag(ticker);
        }
        handleTimeAndTitle(currentItem, index, true);
    }

    private void handleTimeAndTitle(RollImgList list, int index, boolean init) {
        try {
            // Only invokeType 85 is checked. Once calcCountdown returns empty on a tick, the item
            // is marked live (status 1) and the pager is refreshed once. Exceptions are logged and
            // swallowed.
            if (list.getInvokeType() == 85) {
                String tick = calcCountdown(list.getBeginTime());
                if (!init && TextUtils.isEmpty(tick) && list.getLiveStatus() != 1) {
                    list.setLiveStatus(1);
                    notifyDataSetChanged();
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 预约时间未到时返回格式化的当前时间，否则返回空串
     * @param beginTime
     * @return
     */
    private String calcCountdown(long beginTime) {
        // Compares against wall-clock milliseconds, so beginTime must be in epoch milliseconds;
        // the empty result at or after that moment is what handleTimeAndTitle treats as started.
        long now = System.currentTimeMillis();
        String tick = "";
        if (now >= beginTime) {
            return tick;
        } else {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
            return simpleDateFormat.format(now);
        }
    }


    /**
     * Returns the same list reference as getDatas.
     */
    public List<RollImgList> getList() {
        return mList;
    }

    public void setClickItemListener(ClickItemListener mClickItemListener) {
        this.mClickItemListener = mClickItemListener;
    }

    /**
     * Registers cb with the ticker under id; the adapter itself uses the item's foreshowId as the
     * id.
     */
    public void addTimer(String id, TickerManager.TickerIf cb) {
        tickerManager.addTimer(id, cb);
    }

    public void removeTimer(TickerManager.TickerIf cb) {
        tickerManager.removeTimer(cb);
    }

    /**
     * Forwards destroy to the TickerManager instance; the host calls this when the banner goes
     * away.
     */
    public void onDestroy() {
        tickerManager.destroy();
    }

}
