/*
 * Holds a coin's name, type and id as strings, all set in the constructor and changeable through
 * setters. RedPacketCoinMenu hands items of this type to its click listener.
 */
package com.priritor.special.views;

/**
 * One coin offered in the red packet coin menu.
 */
public class MenuItem {

    private String coinName;
    private String coinType;
    private String coin_id;

    public MenuItem(String coinName, String coinType, String coin_id) {
        this.coinName = coinName;
        this.coinType = coinType;
        this.coin_id = coin_id;
    }

    public String getCoinName() {
        return coinName;
    }

    public void setCoinName(String coinName) {
        this.coinName = coinName;
    }

    public String getCoinType() {
        return coinType;
    }

    public void setCoinType(String coinType) {
        this.coinType = coinType;
    }

    public String getCoin_id() {
        return coin_id;
    }

    public void setCoin_id(String coin_id) {
        this.coin_id = coin_id;
    }
}
