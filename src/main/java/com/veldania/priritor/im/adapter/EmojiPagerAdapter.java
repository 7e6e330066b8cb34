package com.veldania.priritor.im.adapter;

import android.view.View;

import java.util.List;

/**
 * Pages of the emoji panel; the same as the live rooms' pager.
 */
public class EmojiPagerAdapter extends com.veldania.priritor.live.emoji.EmojiPagerAdapter {

    public EmojiPagerAdapter(List<View> pageViews) {
        super(pageViews);
    }
}
