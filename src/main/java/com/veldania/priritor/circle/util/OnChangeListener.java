package com.veldania.priritor.circle.util;

/** Told when something changed, with the changed object. */
public interface OnChangeListener {
    void onChange(Object obj);
}
