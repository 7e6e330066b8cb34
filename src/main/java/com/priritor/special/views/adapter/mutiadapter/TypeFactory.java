/*
 * Contract for mapping data to view types and building holders.
 */
package com.priritor.special.views.adapter.mutiadapter;

import android.view.ViewGroup;

public interface TypeFactory<T> {
    public int type(T data);
    public BaseViewHolder createViewHolder(int type, ViewGroup parentView);
}
