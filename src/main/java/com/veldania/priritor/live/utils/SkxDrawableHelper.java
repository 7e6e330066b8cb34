/*
 * Tints drawables with a single color or a ColorStateList through DrawableCompat. It first turns
 * the input into a mutated, wrapped drawable so the tint stays on that object. Callers must use
 * the returned drawable, not the one they passed in.
 */
package com.veldania.priritor.live.utils;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.graphics.drawable.DrawableCompat;

/**
 * Drawable的帮助类
 */

public class SkxDrawableHelper {

    /**
     * 通过Color着色
     *
     * @param drawable
     * @param tintColor
     * @return
     */
    public static Drawable tintDrawable(@NonNull Drawable drawable, int tintColor) {
        drawable = getCanTintDrawable(drawable);
        DrawableCompat.setTint(drawable, tintColor);
        return drawable;
    }

    /**
     * 通过ColorStateList着色
     *
     * @param drawable
     * @param tintColor
     * @return
     */
    public static Drawable tintListDrawable(@NonNull Drawable drawable, int tintColor) {
        // ColorStateList.valueOf makes a list that has the same color for every state.
        return tintListDrawable(drawable, ColorStateList.valueOf(tintColor));
    }

    public static Drawable tintListDrawable(@NonNull Drawable drawable, ColorStateList tintColor) {
        drawable = getCanTintDrawable(drawable);
        DrawableCompat.setTintList(drawable, tintColor);
        return drawable;
    }

    @NonNull
    private static Drawable getCanTintDrawable(@NonNull Drawable drawable) {
        // 复制一个新的Drawable，避免着色影响共享的原图
        Drawable.ConstantState state = drawable.getConstantState();
        state = state == null ? drawable.getConstantState() : state;
        // newDrawable creates a separate instance from the shared constant state, and mutate gives
        // it its own state; with no constant state the original drawable itself is wrapped and
        // mutated.
        return DrawableCompat.wrap(state == null ? drawable : state.newDrawable()).mutate();
    }

}
