package com.priritor.special.views;

public abstract class AppBarStateChangeListener {
    public enum State {
    }
}
