/*
 * A popup that shows shop entries in pages of a ViewPager, with a row of dots marking the current
 * page. The constructor fixes the size, inflates the layout and attaches an empty adapter. setData
 * then fills the adapter, rebuilds one dot per page and registers this popup as the page listener,
 * so later page changes move the highlighted dot. The two static helpers read display metrics and
 * touch no popup state.
 */
package com.veldania.priritor.live.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.veldania.priritor.live.R;
import com.veldania.priritor.live.adapters.LiveShopAdapter;
import com.veldania.priritor.live.model.HostShopInfo;
import com.veldania.priritor.live.utils.UIUtils;

import java.util.ArrayList;

public class ShopListDialog extends PopupWindow implements ViewPager.OnPageChangeListener {
    private final static String TAG = ShopListDialog.class.getName();
    private Context mContext;
    private View rootView;

    private ViewPager mViewPager;

    private LiveShopAdapter mLiveShopAdapter;

    // 每个页面底部的点
    private ImageView[] indicators;
    // 装载所有点的容器
    private LinearLayout indicatorLayout;

    public ShopListDialog(Context context, String hostId, int width, int height) {
        // The popup's own width and height are fixed here and later read back by getHeight in
        // show.
        super(width, height);
        this.mContext = context;
        this.mHostId = hostId;
        initView();
        // Colour 0 has zero alpha, so the popup gets a background that draws nothing.
        setBackgroundDrawable(new ColorDrawable(0));
        // Focusable lets the popup receive key input such as Back.
        setFocusable(true);
    }

    private void initView() {
        rootView = View.inflate(mContext, R.layout.dialog_shopinfo, null);
        this.setContentView(rootView);

        mViewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        indicatorLayout = (LinearLayout) rootView.findViewById(R.id.ll_indicator);

        mLiveShopAdapter = new LiveShopAdapter(mContext);
        mViewPager.setAdapter(mLiveShopAdapter);
    }

    private String mHostId;

    private void addDotView(int count) {
        // The array is sized to the page count even when no dots are drawn, so setIndicator can
        // test its length.
        indicators = new ImageView[count];

        // Clearing first stops dots from earlier setData calls piling up.
        indicatorLayout.removeAllViews();

        // 只有一页时不显示指示点
        if (count >= 2) {
            for (int i = 0; i < indicators.length; i++) {
                ImageView imageView = new ImageView(mContext);
                LinearLayout.LayoutParams params =
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                // Plain pixels, not dp, so the gap shrinks on denser screens.
                params.leftMargin = 10;
                indicators[i] = imageView;
                imageView.setLayoutParams(params);
                indicatorLayout.addView(imageView);
            }
        }

        mViewPager.setOnPageChangeListener(this);

        // Marks the first dot as current right after the dots are built.
        onPageSelected(0);
    }

    public void show(View parentView, int width, int height) {
        // The x offset is 18dp. The y value puts the popup's bottom at the given height: with
        // height 1920 and a popup height of 600, y is 1320.
        showAtLocation(parentView, Gravity.NO_GRAVITY, UIUtils.formatDipToPx(mContext, 18),
                height - this.getHeight());
    }

    private void setIndicator(int position) {
        if (indicators == null) {
            return;
        }
        // Below two pages no ImageViews were created, so the entries are null and must not be
        // touched.
        if (indicators.length < 2) {
            return;
        }

        for (int j = 0; j < indicators.length; j++) {
            // With 3 pages and position 1, dot 1 gets icon_point and dots 0 and 2 get
            // icon_point_pre.
            if (position == j) {
                indicators[position].setBackgroundResource(R.drawable.icon_point);
            } else {
                indicators[j].setBackgroundResource(R.drawable.icon_point_pre);
            }
        }
    }

    public void setData(ArrayList<HostShopInfo> hostShopInfos) {
        mLiveShopAdapter.setDatas(hostShopInfos);
        // The dot count follows the adapter's count after the new data is in.
        addDotView(mLiveShopAdapter.getCount());
    }

    @Override
    public void onPageSelected(int position) {
        setIndicator(position);
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * 获取当前屏幕像素密度比例
     */
    public static float getDensity(Context context) {
        // Ratio of screen dpi to the 160dpi baseline, e.g. 2.0 on a 320dpi screen.
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * 获取当前屏幕的像素
     */
    public static int[] getSrceenPixels(Context context) {
        DisplayMetrics metric = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getMetrics(metric);
        // Width comes first, then height, both in pixels of the default display.
        return new int[] { metric.widthPixels, metric.heightPixels };
    }
}
