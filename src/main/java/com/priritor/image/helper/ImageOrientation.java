package com.priritor.image.helper;

/**
 * Orientation of an image from its width and height.
 */
public enum ImageOrientation {
    PORTRAIT,
    LANDSCAPE,
    SQUARE;

    public static ImageOrientation getOrientation(int width, int height) {
        if (width > height) {
            return LANDSCAPE;
        } else if (width < height) {
            return PORTRAIT;
        }
        return SQUARE;
    }
}
