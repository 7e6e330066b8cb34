/*
 * Mutable settings object for compression, built either directly with all five values or through
 * createSimple with defaults. Setters change one value at a time, and nothing enforces
 * consistency, such as positive sizes or a width no larger than the height.
 */
package com.priritor.image.helper;

/**
 * Limits for compressing an image: files larger than fileSize bytes are sampled down towards
 * imageWidth x imageHeight, and scaled when a side still exceeds limiteImageSize by more than 256
 * pixels.
 */
public class ImageOptions {

    /**
     * The default target box is 720 x 1280, a portrait shape.
     */
    private static final int DEFAULT_WIDTH = 720;
    private static final int DEFAULT_HEIGHT = 1280;
    /**
     * With the 256 pixel margin from the class contract, a side must exceed 1024 + 256 = 1280
     * pixels before scaling applies.
     */
    private static final int DEFAULT_LIMIT_SIZE = 1024;
    /**
     * 200 * 1024 = 204800 bytes, so files up to that size are not sampled down.
     */
    private static final long DEFAULT_FILE_SIZE = 200 * 1024;

    private int imageWidth;
    private int imageHeight;
    private int limiteImageSize;
    /**
     * A long, so byte limits above Integer.MAX_VALUE still fit.
     */
    private long fileSize;
    private ResizeMode resizeMode;

    public ImageOptions(int imageWidth, int imageHeight, int limiteImageSize, long fileSize, ResizeMode resizeMode) {
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.limiteImageSize = limiteImageSize;
        this.fileSize = fileSize;
        this.resizeMode = resizeMode;
    }

    /**
     * Uses all four default sizes plus ResizeMode.AUTOMATIC. Each call returns a new object, so
     * changing one result does not affect the options other callers hold.
     */
    public static ImageOptions createSimple() {
        return new ImageOptions(DEFAULT_WIDTH, DEFAULT_HEIGHT, DEFAULT_LIMIT_SIZE, DEFAULT_FILE_SIZE, ResizeMode.AUTOMATIC);
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public int getLimiteImageSize() {
        return limiteImageSize;
    }

    public void setLimiteImageSize(int limiteImageSize) {
        this.limiteImageSize = limiteImageSize;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public ResizeMode getResizeMode() {
        return resizeMode;
    }

    public void setResizeMode(ResizeMode resizeMode) {
        this.resizeMode = resizeMode;
    }
}
