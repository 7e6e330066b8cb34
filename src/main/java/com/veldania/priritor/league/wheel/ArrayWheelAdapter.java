package com.veldania.priritor.league.wheel;

import android.content.Context;

/**
 * Wheel items for a list of texts.
 */
public class ArrayWheelAdapter extends NumericWheelAdapter {

    private final String[] items;

    public ArrayWheelAdapter(Context context, String[] items) {
        super(context, 0, items == null ? -1 : items.length - 1);
        this.items = items;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (items == null || index < 0 || index >= items.length) {
            return null;
        }
        return items[index];
    }
}
