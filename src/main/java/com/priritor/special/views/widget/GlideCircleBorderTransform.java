package com.priritor.special.views.widget;

public class GlideCircleBorderTransform {
}
