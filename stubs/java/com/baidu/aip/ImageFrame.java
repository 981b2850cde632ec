// Plain stand-in for the unserved Baidu face SDK: one camera frame as ARGB pixels, with a
// reference count that retain() raises and release() lowers.
package com.baidu.aip;

public class ImageFrame {
    private final int[] argb;
    private final int width;
    private final int height;
    private int refCount;

    public ImageFrame(int[] argb, int width, int height) {
        this.argb = argb;
        this.width = width;
        this.height = height;
    }

    public void retain() {
        refCount++;
    }

    public void release() {
        refCount--;
    }

    public int[] getArgb() {
        return argb;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
