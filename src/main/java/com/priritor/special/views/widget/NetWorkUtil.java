package com.priritor.special.views.widget;

public class NetWorkUtil {
}
