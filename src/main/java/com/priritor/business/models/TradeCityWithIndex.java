/*
 * Groups TradeCity entries under one index string. getIndex returns an empty string and getList a
 * fresh empty list when unset. That list is not stored, so adding to it does not change the
 * object.
 */
package com.priritor.business.models;

import com.veldania.priritor.DontObfuscateInterface;

import java.util.ArrayList;

public class TradeCityWithIndex implements DontObfuscateInterface {
    private String index;
    private ArrayList<TradeCity> list;

    public String getIndex() {
        if (index == null) {
            return "";
        }
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public ArrayList<TradeCity> getList() {
        if (list == null) {
            return new ArrayList<>();
        }
        return list;
    }

    public void setList(ArrayList<TradeCity> list) {
        this.list = list;
    }
}
