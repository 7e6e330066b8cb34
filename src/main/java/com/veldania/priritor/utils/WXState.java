package com.veldania.priritor.utils;

/** State of the WeChat sign-in / bind flow in progress. */
public class WXState {
    private static int state;

    public static void changeWXState(int s) {
        state = s;
    }

    public static int getWXState() {
        return state;
    }
}
