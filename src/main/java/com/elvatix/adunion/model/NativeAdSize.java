package com.elvatix.adunion.model;

/**
 * Size asked of a native ad; width -1 (MATCH_PARENT) and height -2 (WRAP_CONTENT) keep the loader's default.
 */
public class NativeAdSize {
    private final int width;
    private final int height;

    /**
     * Width and height are stored as given, with no range check.
     */
    public NativeAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
