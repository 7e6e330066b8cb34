/*
 * Holds a process-wide unit name in a static field and reads the union coin unit label from string
 * resources through the context supplied by LiveInit.
 */
package com.veldania.priritor.live.utils;

import com.veldania.priritor.live.LiveInit;
import com.veldania.priritor.live.R;

public class StringContentUtils {

    private static String selfUnitName = "";

    public static void setSelfUnitName(String unitName) {
        if (selfUnitName.equals(unitName)) {
            return;
        }
        selfUnitName = unitName;
    }

    public static String getSelfUnitString() {
        return selfUnitName;
    }


    public static String getUnionCoinUnitString() {
        return LiveInit.getCtx().getString(R.string.union_coin_unit);
    }
    
}
