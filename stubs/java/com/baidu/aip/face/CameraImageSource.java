// Plain stand-in for the unserved Baidu face SDK: a camera source whose camera opens nothing.
package com.baidu.aip.face;

import android.content.Context;

import com.baidu.aip.face.camera.CameraControl;

public class CameraImageSource {
    private final CameraControl cameraControl;

    public CameraImageSource(Context context) {
        cameraControl = new CameraControl(context);
    }

    public CameraControl getCameraControl() {
        return cameraControl;
    }

    public void start() {
        cameraControl.start();
    }

    public void stop() {
        cameraControl.stop();
    }
}
