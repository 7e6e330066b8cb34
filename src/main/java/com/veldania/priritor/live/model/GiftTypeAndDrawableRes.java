/*
 * Maps a gift type index to resources through two parallel arrays: LIVE_GIFT_ZSGOLD (0) selects
 * entry 0 in each, so both arrays must grow together.
 */
package com.veldania.priritor.live.model;

import com.veldania.priritor.live.R;

public class GiftTypeAndDrawableRes {
	
	public static final int[] GIFT_DRAWABLE_RES = {R.drawable.live_gift_zsgold};
	public static final int[] GIFT_MSG_RES = {R.string.live_gift_msg_zhb};

	public static final int LIVE_GIFT_ZSGOLD = 0;

}
