// Plain stand-in for the unserved Baidu face SDK: keeps the camera settings and opens no camera;
// start() only asks for the camera permission through the callback when it is not granted.
package com.baidu.aip.face.camera;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

public class CameraControl {
    private final Context context;
    private PermissionCallback permissionCallback;
    private int displayOrientation;
    private int cameraFacing;

    public CameraControl(Context context) {
        this.context = context;
    }

    public void setPermissionCallback(PermissionCallback permissionCallback) {
        this.permissionCallback = permissionCallback;
    }

    public void setDisplayOrientation(int displayOrientation) {
        this.displayOrientation = displayOrientation;
    }

    public void setCameraFacing(int cameraFacing) {
        this.cameraFacing = cameraFacing;
    }

    public void start() {
        if (context.checkCallingOrSelfPermission(Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED && permissionCallback != null) {
            permissionCallback.onRequestPermission();
        }
    }

    public void stop() {
    }
}
