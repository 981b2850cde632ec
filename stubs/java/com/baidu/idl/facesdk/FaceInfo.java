// Plain stand-in for the unserved Baidu face SDK: where a face lies in a frame.
package com.baidu.idl.facesdk;

public class FaceInfo {
    public final int left;
    public final int top;
    public final int width;
    public final int height;

    public FaceInfo(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }
}
