package com.veldania.priritor.adapter;

import android.content.Context;

/**
 * The grid of an influencer's short videos: the same cells as {@link DuanShiPinHomeAdapter}.
 */
public class WangHongAdapter extends DuanShiPinHomeAdapter {

    public WangHongAdapter(Context context) {
        super(context);
    }
}
