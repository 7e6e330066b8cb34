/*
 * Builds Android state-dependent colors and drawables: ColorStateList and StateListDrawable
 * selectors, rounded GradientDrawable shapes with a one-pixel stroke, and ImageView images tinted
 * through SkxDrawableHelper. Theme colors are read from string resources and parsed with
 * Color.parseColor, so those resources must hold parseable color strings. The render methods load
 * resources with ContextCompat, tint them and put the results into a two-entry array. They hand
 * that array to setbg, which decides which entry shows for which view state. All methods are
 * static and keep no state.
 */
package com.veldania.priritor.live.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.veldania.priritor.live.R;

public class SkinUtils {

    /**
     * @param defaultColor 默认颜色
     * @param pressedComor 点击中的颜色
     * @param checkedColor 选中的颜色
     * @return 颜色变化列表
     */
    public static ColorStateList getSelectorColor(int defaultColor, int pressedComor,
                                                  int checkedColor) {

        // Colors match the states array below by index: pressed, checked, focused (which also
        // takes checkedColor), then the default.
        int colors[] = new int[]{pressedComor, checkedColor, checkedColor, defaultColor};
        int states[][] = new int[4][];

        // A ColorStateList returns the color of the first state set the view matches, so pressed
        // is listed first and wins over checked; e.g. a view both pressed and checked gets
        // pressedComor.
        states[0] = new int[]{android.R.attr.state_pressed};
        states[1] = new int[]{android.R.attr.state_checked};
        states[2] = new int[]{android.R.attr.state_focused};
        // The empty state set matches every view, so it must stay last or it would hide the
        // entries after it.
        states[3] = new int[]{};

        ColorStateList stateList1 = new ColorStateList(states, colors);
        return stateList1;
    }

    /**
     * 通过传递的图片资源和背景资源来实现状态选择器
     *
     * @param context
     * @param backgroundId 状态选择背景图片，-1就是没有背景图片
     * @param drawableId   状态选择图片资源，-1 就是没有图片资源
     * @param bgColor      GradientDrawable 的图片背景颜色
     * @param strokeColor  GradientDrawable 的边框颜色
     * @param radius       GradientDrawable 的圆角的角度
     * @return
     */
    public static StateListDrawable newSelector(Context context, int backgroundId, int drawableId,
                                                int radius, int bgColor, int strokeColor) {
        StateListDrawable bg = new StateListDrawable();
        // A backgroundId of -1 leaves the normal state without a drawable.
        Drawable normal = backgroundId == -1 ? null : context.getResources().getDrawable(
                backgroundId);
        // drawableId is only compared with -1; the pressed and checked image is the rounded shape
        // built from bgColor, strokeColor and radius.
        Drawable pressed = drawableId == -1 ? null : setNavigatorShape(bgColor, strokeColor, radius);
        bg.addState(new int[]{android.R.attr.state_pressed}, pressed);
        bg.addState(new int[]{android.R.attr.state_checked}, pressed);

        // Added last because StateListDrawable picks the first matching entry and the empty set
        // matches any state.
        bg.addState(new int[]{}, normal);
        return bg;
    }

    /**
     * Shows drawableId while pressed, checked or focused, and backgroundId in every other state.
     */
    public static StateListDrawable newSelector(Drawable backgroundId, Drawable drawableId) {
        StateListDrawable bg = new StateListDrawable();
        bg.addState(new int[]{android.R.attr.state_pressed}, drawableId);
        bg.addState(new int[]{android.R.attr.state_checked}, drawableId);
        bg.addState(new int[]{android.R.attr.state_focused}, drawableId);
        bg.addState(new int[]{}, backgroundId);
        return bg;
    }

    public static GradientDrawable setNavigatorShape(int sectionColor, int strokeColor, int rCorner) {
        GradientDrawable shape = new GradientDrawable();
        // One radius, in pixels, applies to all four corners; the stroke is 1 pixel wide.
        shape.setCornerRadius(rCorner);
        shape.setColor(sectionColor);
        shape.setStroke(1, strokeColor);
        return shape;
    }


    public static int getMainColor(Context context) {
        // Color.parseColor throws IllegalArgumentException if the resource text is not a color
        // such as #RRGGBB.
        return Color.parseColor(context.getString(R.string.bar_center_title_color));
    }

    public static int getDisableColor(Context context) {
        return Color.parseColor(context.getString(R.string.disable_color));
    }

    public static int getTitleBgColor(Context context) {
        return Color.parseColor(context.getString(R.string.titlebar_bg_color));
    }

    /**
     * Expects at least two drawables: dra[0] for pressed, focused or selected, and dra[1] for
     * every other state; a shorter array throws ArrayIndexOutOfBoundsException.
     */
    public static StateListDrawable setbg(Drawable[] dra) {
        StateListDrawable sld = new StateListDrawable();
        sld.addState(new int[]{android.R.attr.state_pressed}, dra[0]);
        sld.addState(new int[]{android.R.attr.state_focused}, dra[0]);
        sld.addState(new int[]{android.R.attr.state_selected}, dra[0]);
        sld.addState(new int[]{}, dra[1]);
        return sld;
    }

    public static void renderImage(Context context, ImageView imageView, int drawable, int pressed) {
        Drawable d = ContextCompat.getDrawable(context, drawable);
        Drawable pressedId = ContextCompat.getDrawable(context, pressed);

        Drawable[] mDrawableArray = new Drawable[2];
        // Index 0 comes from the drawable resource, so it shows while pressed, focused or
        // selected; the pressed resource at index 1 shows otherwise. Both get the main color.
        mDrawableArray[0] = SkxDrawableHelper.tintDrawable(d, SkinUtils.getMainColor(context));
        mDrawableArray[1] = SkxDrawableHelper.tintDrawable(pressedId, SkinUtils.getMainColor(context));
        imageView.setImageDrawable(setbg(mDrawableArray));
    }

    public static void renderImageWithColor(Context context, ImageView imageView, int drawable, int pressed) {
        Drawable backgroundG = ContextCompat.getDrawable(context, drawable);

        Drawable[] mDrawableArray = new Drawable[2];
        // Here pressed is a color, not a resource id. Both entries tint the same source; each
        // tintDrawable call works on its own mutated copy when the drawable has a constant state.
        mDrawableArray[0] = SkxDrawableHelper.tintDrawable(backgroundG, pressed);
        mDrawableArray[1] = SkxDrawableHelper.tintDrawable(backgroundG, pressed);
        imageView.setImageDrawable(setbg(mDrawableArray));
    }

    public static Drawable tintDrawableWithMainColor(Context context,int drawable){
        Drawable backgroundG = ContextCompat.getDrawable(context, drawable);
        return SkxDrawableHelper.tintDrawable(backgroundG,getMainColor(context));
    }

    public static void renderImageDoubleState(Context context, ImageView imageView, int drawable, int pressed) {
        Drawable backgroundG = ContextCompat.getDrawable(context, drawable);
        Drawable backgroundY = ContextCompat.getDrawable(context, pressed);

        Drawable[] mDrawableArray = new Drawable[2];
        mDrawableArray[0] = SkxDrawableHelper.tintDrawable(backgroundG, SkinUtils.getMainColor(context));
        // The normal-state entry is tinted with the fixed color #B3B3B3, while the pressed,
        // focused or selected entry gets the main color, so state changes stay visible.
        mDrawableArray[1] = SkxDrawableHelper.tintDrawable(backgroundY, Color.parseColor("#B3B3B3"));
        imageView.setImageDrawable(setbg(mDrawableArray));
    }

    public static GradientDrawable setNavigatorShapeThird(int sectionColor, int strokeColor, int rCorner, int lcorner) {
        GradientDrawable shape = new GradientDrawable();
        // Radii go as x,y pairs in the order top-left, top-right, bottom-right, bottom-left, so
        // lcorner rounds the left side and rCorner the right; e.g. lcorner 0 and rCorner 20 give a
        // square left edge and a right edge rounded by 20 pixels.
        float[] radious = {lcorner, lcorner, rCorner, rCorner, rCorner, rCorner, lcorner, lcorner};
        shape.setCornerRadii(radious);
        shape.setColor(sectionColor);
        shape.setStroke(1, strokeColor);
        return shape;
    }

    public static StateListDrawable newSelector(Context context, int backgroundId, int drawableId, int rCorner, int lCorner,
                                                int bgColor, int strokeColor) {
        StateListDrawable bg = new StateListDrawable();
        Drawable normal = backgroundId == -1 ? null : context.getResources().getDrawable(
                backgroundId);
        // Same rule as the six-argument newSelector: drawableId only switches the shape on or off,
        // but this shape rounds each side separately.
        Drawable pressed = drawableId == -1 ? null : setNavigatorShapeThird(bgColor, strokeColor, rCorner, lCorner);
        bg.addState(new int[]{android.R.attr.state_pressed}, pressed);
        bg.addState(new int[]{android.R.attr.state_checked}, pressed);
        bg.addState(new int[]{}, normal);
        return bg;
    }

}
