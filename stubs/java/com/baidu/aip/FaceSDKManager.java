// Plain stand-in for the unserved Baidu face SDK: no licence ships with this app, so initialize
// always logs the licence as refused and nothing is ever authorised.
package com.baidu.aip;

import android.content.Context;
import android.util.Log;

public class FaceSDKManager {
    private static FaceSDKManager instance;

    private FaceConfig faceConfig = new FaceConfig();

    public static synchronized FaceSDKManager getInstance() {
        if (instance == null) {
            instance = new FaceSDKManager();
        }
        return instance;
    }

    public void initialize(Context context, String licenseId, String licenseFileName) {
        Log.e("FaceSDKManager", "licence " + licenseId + " (" + licenseFileName + ") refused");
    }

    public FaceConfig getFaceConfig() {
        return faceConfig;
    }

    public void setFaceConfig(FaceConfig faceConfig) {
        this.faceConfig = faceConfig;
    }
}
