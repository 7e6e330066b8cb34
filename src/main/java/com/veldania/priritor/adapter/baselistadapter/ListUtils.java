package com.veldania.priritor.adapter.baselistadapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.priritor.business.models.BusinessDynamicCommunityItemData;
import com.priritor.business.models.BusinessDynamicItemBean;
import com.priritor.business.render.BusinessNewsRender;
import com.priritor.platform.newsouyue.module.SearchItemData;
import com.veldania.priritor.adapter.baselistadapter.platform.PlatformDefaultRender;
import com.veldania.priritor.circle.model.CommunityItemData;
import com.veldania.priritor.module.FinanceTopItem;
import com.veldania.priritor.module.LocationButtonItemBean;
import com.veldania.priritor.module.TopItemBean;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.module.listmodule.CrouselItemBean;
import com.veldania.priritor.module.listmodule.FootItemBean;
import com.veldania.priritor.module.listmodule.HotRecommendItemBean;
import com.veldania.priritor.module.listmodule.LiveForecastBean;
import com.veldania.priritor.module.listmodule.LiveItemBean;
import com.veldania.priritor.module.listmodule.SigleBigImgBean;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.wrestle.bean.WrestleMatchBean;
import com.veldania.priritor.wrestle.bean.WrestleShortPlayerBean;
import com.veldania.priritor.wrestle.render.WrestleDynamicRender;
import com.veldania.priritor.wrestle.render.WrestleMatchRender;

import java.lang.reflect.Method;
import java.util.Collection;

/**
 * Maps list rows to view types and renders, and small helpers the renders share.
 */
public class ListUtils {

    /** View types; contiguous from 0 and below TYPE_COUNT. */
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_FOCUS = 1;
    public static final int TYPE_HOT_RECOMMEND = 2;
    public static final int TYPE_LIVE = 3;
    public static final int TYPE_LIVE_FORECAST = 4;
    public static final int TYPE_SEARCH_RESULT = 5;
    public static final int TYPE_COMMUNITY = 6;
    public static final int TYPE_BUSINESS_COMMUNITY = 7;
    public static final int TYPE_BUSINESS_NEWS = 8;
    public static final int TYPE_TOP = 9;
    public static final int TYPE_FINANCE_TOP = 10;
    public static final int TYPE_LOCAL_CITY = 11;
    public static final int TYPE_WRESTLE_DYNAMIC = 12;
    public static final int TYPE_WRESTLE_MATCH = 13;
    /** The carousel of a list's focus items (CrouselItemBean). */
    public static final int TYPE_CROUSEL = 14;
    /** The 点击刷新 row: a row of view type 61. */
    public static final int TYPE_FRESH = 15;
    private static final int TYPE_COUNT = 16;

    /** Bottom bar types, named after their BottomViewRender. */
    public static final int BOTTOM_NONE = 0;
    public static final int BOTTOM_3 = 3;
    public static final int BOTTOM_6 = 6;
    public static final int BOTTOM_7 = 7;
    public static final int BOTTOM_8 = 8;
    public static final int BOTTOM_9 = 9;
    public static final int BOTTOM_10 = 10;

    public static int getItemTypeCount() {
        return TYPE_COUNT;
    }

    /** The view type of a row, by the model class the row was read into. */
    public static int getItemViewType(Object item) {
        if (item instanceof SigleBigImgBean) return TYPE_FOCUS;
        if (item instanceof HotRecommendItemBean) return TYPE_HOT_RECOMMEND;
        if (item instanceof LiveItemBean) return TYPE_LIVE;
        if (item instanceof LiveForecastBean) return TYPE_LIVE_FORECAST;
        if (item instanceof SearchItemData) return TYPE_SEARCH_RESULT;
        if (item instanceof CommunityItemData) return TYPE_COMMUNITY;
        if (item instanceof BusinessDynamicCommunityItemData) return TYPE_BUSINESS_COMMUNITY;
        if (item instanceof BusinessDynamicItemBean) return TYPE_BUSINESS_NEWS;
        if (item instanceof TopItemBean) return TYPE_TOP;
        if (item instanceof FinanceTopItem) return TYPE_FINANCE_TOP;
        if (item instanceof LocationButtonItemBean) return TYPE_LOCAL_CITY;
        if (item instanceof WrestleShortPlayerBean) return TYPE_WRESTLE_DYNAMIC;
        if (item instanceof WrestleMatchBean) return TYPE_WRESTLE_MATCH;
        if (item instanceof CrouselItemBean) return TYPE_CROUSEL;
        if (item instanceof BaseListData && ((BaseListData) item).getViewType() == 61) return TYPE_FRESH;
        return TYPE_DEFAULT;
    }

    /** A new render for a view type; unknown types get the default text row. */
    public static ListTypeRender getItemTypeRender(Context context, int type, BaseListViewAdapter adapter) {
        switch (type) {
            case TYPE_FOCUS:
                return new FocusRender(context, type, BOTTOM_NONE, adapter);
            case TYPE_HOT_RECOMMEND:
                return new HotRecommendRender(context, type, BOTTOM_NONE, adapter);
            case TYPE_LIVE:
                return new LiveRender(context, type, BOTTOM_NONE, adapter);
            case TYPE_LIVE_FORECAST:
                return new LiveForecastRender(context, type, BOTTOM_NONE, adapter);
            case TYPE_SEARCH_RESULT:
                return new SearchResultRender(context, type, BOTTOM_9, adapter);
            case TYPE_COMMUNITY:
                return new CommunityRender(context, type, BOTTOM_NONE, adapter);
            case TYPE_BUSINESS_COMMUNITY:
                return new BusinessCommunityRender(context, type, BOTTOM_NONE, adapter);
            case TYPE_BUSINESS_NEWS:
                return new BusinessNewsRender(context, type, BOTTOM_NONE, adapter);
            case TYPE_TOP:
                return new TopRender(context, type, BOTTOM_NONE, adapter);
            case TYPE_FINANCE_TOP:
                return new FinanceTopRender(context, type, BOTTOM_NONE, adapter);
            case TYPE_LOCAL_CITY:
                return new LocalCityChannelRender(context, type, BOTTOM_NONE, adapter);
            case TYPE_WRESTLE_DYNAMIC:
                return new WrestleDynamicRender(context, adapter);
            case TYPE_WRESTLE_MATCH:
                return new WrestleMatchRender(context, adapter);
            case TYPE_CROUSEL:
                return new CrouselRender(context, type, BOTTOM_NONE, adapter);
            case TYPE_FRESH:
                return new FreshRender(context, type, BOTTOM_NONE, adapter);
            default:
                return new PlatformDefaultRender(context, TYPE_DEFAULT, BOTTOM_3, adapter);
        }
    }

    /** The bottom bar render of a bottom type, or null for none. */
    public static BottomViewRender getBottomViewRender(Context context, int bottomType, BaseListViewAdapter adapter) {
        switch (bottomType) {
            case BOTTOM_3:
                return new BottomViewRender3(context, bottomType, adapter);
            case BOTTOM_6:
                return new BottomViewRender6(context, bottomType, adapter);
            case BOTTOM_7:
                return new BottomViewRender7(context, bottomType, adapter);
            case BOTTOM_8:
                return new BottomViewRender8(context, bottomType, adapter);
            case BOTTOM_9:
                return new BottomViewRender9(context, bottomType, adapter);
            case BOTTOM_10:
                return new BottomViewRender10(context, bottomType, adapter);
            default:
                return null;
        }
    }

    /** The row's foot item (its "footView"), for the row models that carry one; else null. */
    public static FootItemBean getFootItem(Object item) {
        if (item == null) {
            return null;
        }
        try {
            Method m = item.getClass().getMethod("getFootView");
            Object foot = m.invoke(item);
            return foot instanceof FootItemBean ? (FootItemBean) foot : null;
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    /** Shows the text, or hides the view when it is empty; returns true when hidden. */
    public static boolean setViewString(TextView view, String text) {
        if (StringUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
            return true;
        }
        view.setText(text);
        view.setVisibility(View.VISIBLE);
        return false;
    }

    /** Shows the time relative to now, or hides the view when there is none. */
    public static void setViewTime(TextView view, long time) {
        if (time <= 0) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setText(StringUtils.convertDate(String.valueOf(time)));
        view.setVisibility(View.VISIBLE);
    }

    /** Hides the view when the flag is empty or "0"; returns true when hidden. */
    public static boolean setViewStatusForGone(View view, String flag) {
        boolean hide = StringUtils.isEmpty(flag) || "0".equals(flag.trim());
        view.setVisibility(hide ? View.GONE : View.VISIBLE);
        return hide;
    }

    /** Hides the view when the count is not positive; returns true when hidden. */
    public static boolean setViewStatusForGone(View view, int count) {
        boolean hide = count <= 0;
        view.setVisibility(hide ? View.GONE : View.VISIBLE);
        return hide;
    }

    /** Shows a positive count as text, or hides the view. */
    public static void setViewStatusForText(TextView view, int count) {
        if (count <= 0) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setText(String.valueOf(count));
        view.setVisibility(View.VISIBLE);
    }

    /**
     * The title to draw beside the row's title icons (comma separated names, drawn by
     * HotConfigView in front of the title): the title is indented by a few spaces per icon so the
     * icons do not cover it.
     */
    public static String calcTitle(Context context, String titleIcon, String title) {
        String t = title == null ? "" : title;
        if (StringUtils.isEmpty(titleIcon)) {
            return t;
        }
        StringBuilder sb = new StringBuilder();
        for (String icon : titleIcon.split(",")) {
            if (!StringUtils.isEmpty(icon.trim())) {
                sb.append("      ");
            }
        }
        return sb.append(t).toString();
    }
}
