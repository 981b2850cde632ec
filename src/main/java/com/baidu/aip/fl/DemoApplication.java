/*
 * Initializes the face SDK when the application process starts, then tunes its detection settings.
 * The FaceConfig is read from the SDK singleton, adjusted, and written back, and this step runs
 * only after initialize.
 */
package com.baidu.aip.fl;

import android.app.Application;

import com.baidu.aip.FaceConfig;
import com.baidu.aip.FaceSDKManager;

public class DemoApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        initLib(); // init face sdk
    }

    /**
     * 初始化SDK
     */
    private void initLib() {
        FaceSDKManager.getInstance().initialize(this, Config.licenseID, Config.licenseFileName);
        setFaceConfig();
    }


    private void setFaceConfig() {
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();
        config.setBlurnessValue(0.5f);
        config.setBrightnessValue(40f);
        config.setCropFaceValue(100);
        config.setHeadPitchValue(45);
        config.setHeadRollValue(45);
        config.setHeadYawValue(45);
        config.setMinFaceSize(100);
        config.setNotFaceValue(0.6f);
        config.setOcclusionValue(0.5f);
        config.setCheckFaceQuality(true);
        config.setFaceDecodeNumberOfThreads(4);
        config.setVerifyLive(false);//false为关闭活体检测，true为打开活体检测
        config.setSound(true);
        // Stores the adjusted config back on the SDK singleton; the setters above change only the
        // fetched object until this call.
        FaceSDKManager.getInstance().setFaceConfig(config);
    }
}
