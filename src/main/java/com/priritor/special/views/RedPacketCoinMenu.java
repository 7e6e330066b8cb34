package com.priritor.special.views;

public class RedPacketCoinMenu {
    public interface OnMenuItemClickListener {
    }
}
