package com.priritor.special.views.widget;

public interface OnViewPagerListener {
}
