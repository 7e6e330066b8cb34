package com.priritor.image.helper;

/**
 * How a bitmap is scaled to the target size: keep the width, keep the height, or choose from the
 * bitmap's orientation.
 */
public enum ResizeMode {
    AUTOMATIC,
    FIT_TO_WIDTH,
    FIT_TO_HEIGHT,
    FIT_EXACT
}
