// Plain stand-in for the unserved Baidu face SDK: the licence is refused, so start() only starts
// the image source and no detection runs; the listeners stay registered for whoever feeds them.
package com.baidu.aip.face;

import android.content.Context;

import com.baidu.aip.ImageFrame;
import com.baidu.idl.facesdk.FaceInfo;

public class FaceDetectManager {
    private final FaceFilter faceFilter = new FaceFilter();
    private CameraImageSource imageSource;
    private OnFaceDetectListener onFaceDetectListener;

    public interface OnFaceDetectListener {
        void onDetectFace(int retCode, FaceInfo[] infos, ImageFrame frame);
    }

    public FaceDetectManager(Context context) {
    }

    public void setImageSource(CameraImageSource imageSource) {
        this.imageSource = imageSource;
    }

    public void setOnFaceDetectListener(OnFaceDetectListener onFaceDetectListener) {
        this.onFaceDetectListener = onFaceDetectListener;
    }

    public OnFaceDetectListener getOnFaceDetectListener() {
        return onFaceDetectListener;
    }

    public void setOnTrackListener(FaceFilter.OnTrackListener listener) {
        faceFilter.setOnTrackListener(listener);
    }

    public FaceFilter getFaceFilter() {
        return faceFilter;
    }

    public void start() {
        if (imageSource != null) {
            imageSource.start();
        }
    }

    public void stop() {
        if (imageSource != null) {
            imageSource.stop();
        }
    }
}
