package com.veldania.priritor.live.utils;

import com.veldania.priritor.live.R;

/**
 * Gives every member a stable heart colour inside one room.
 */
public class CalcMemberColorUtil {

    public static final int[] icons = {
            R.drawable.live_heart_color_0,
            R.drawable.live_heart_color_1,
            R.drawable.live_heart_color_2,
            R.drawable.live_heart_color_3,
            R.drawable.live_heart_color_4,
            R.drawable.live_heart_color_5
    };

    /** Index into icons from the member id and the room id; the same pair always gives the same index. */
    public static int calcNameColor(String id, String roomId) {
        String key = (id == null ? "" : id) + "|" + (roomId == null ? "" : roomId);
        return (key.hashCode() & 0x7fffffff) % icons.length;
    }
}
