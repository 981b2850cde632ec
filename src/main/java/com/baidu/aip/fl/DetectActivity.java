/*
 * Shows a front-camera preview, tracks faces, and after enough tracked frames shows the cropped
 * face with a randomly chosen membership label for five seconds. onCreate connects a camera image
 * source and two listeners to FaceDetectManager, then posts MSG_INITVIEW so InnerHandler starts
 * detection 500 ms later. Tracking callbacks move to the UI thread and feed showFrame, which uses
 * mFrameIndex, isSameFace and the static isShowFace to decide when a face may be shown.
 * MSG_SHOW_FACE hides it again.
 */
package com.baidu.aip.fl;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.aip.ImageFrame;
import com.baidu.aip.face.CameraImageSource;
import com.baidu.aip.face.FaceDetectManager;
import com.baidu.aip.face.FaceFilter;
import com.baidu.aip.face.camera.PermissionCallback;
import com.baidu.aip.fl.widget.BrightnessTools;
import com.baidu.idl.facesdk.FaceInfo;
import com.galdania.superapp.R;

import java.lang.ref.WeakReference;

public class DetectActivity extends Activity {

    private static final int MSG_INITVIEW = 1001;
    private static final int MSG_SHOW_FACE = 50001;
    private FaceDetectManager faceDetectManager;
    /**
     * True once the current face has been cropped; cleared by a nonzero detection code or a null
     * tracked model, so only a new face triggers another crop.
     */
    boolean isSameFace = false;
    /**
     * Static, so its value is shared by every instance of this activity; true while the overlay is
     * visible, and it blocks showing another face.
     */
    static boolean isShowFace;
    private int num = 0;
    private String[] menber_type = {"非会员", "一星会员", "二星会员", "三星会员", "四星会员", "五星会员"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detect);
        faceDetectManager = new FaceDetectManager(this);
        initScreen();
        initView();
        initData();
        // Reset because the static flag can keep its value from an earlier instance of this
        // activity.
        isShowFace = false;
        // Replaces the plain Handler from the field initializer, so the delayed messages go to
        // InnerHandler.
        mHandler = new InnerHandler(this);
        mHandler.sendEmptyMessageDelayed(MSG_INITVIEW, 500);
        initRecy();
    }

    private int mScreenW;
    private int mScreenH;

    private void initScreen() {
        WindowManager windowManager = this.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        mScreenW = outMetrics.widthPixels;
        mScreenH = outMetrics.heightPixels;
        mRound = getResources().getDimensionPixelSize(R.dimen.round);
    }

    private void initView() {
        CameraImageSource cameraImageSource = new CameraImageSource(this);
        // 设置预览
        faceDetectManager.setImageSource(cameraImageSource);

        faceDetectManager.setOnFaceDetectListener(new FaceDetectManager.OnFaceDetectListener() {
            @Override
            public void onDetectFace(final int retCode, FaceInfo[] infos, ImageFrame frame) {
                // Any nonzero result clears isSameFace so the next tracked face can be cropped and
                // shown again.
                if (retCode != 0) {
                    isSameFace = false;
                }
                Log.e("facedemo", "face detectfac" + retCode);
                num++;
                Log.e("facedemo", "face num" + num);

            }
        });
        faceDetectManager.setOnTrackListener(new FaceFilter.OnTrackListener() {
            @Override
            public void onTrack(final FaceFilter.TrackedModel trackedModel) {
                // showFrame changes views, so it is posted to the UI thread rather than run on the
                // callback's thread.
                DetectActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("facedemo", "face caputure" + mFrameIndex);
                        showFrame(trackedModel);
                    }
                });
            }
        });

        cameraImageSource.getCameraControl().setPermissionCallback(new PermissionCallback() {
            @Override
            public boolean onRequestPermission() {
                ActivityCompat.requestPermissions(DetectActivity.this,
                        new String[]{Manifest.permission.CAMERA}, 100);
                return true;
            }
        });

        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        cameraImageSource.getCameraControl().setDisplayOrientation(rotation);


        setCameraType(cameraImageSource);


        showInfo = (RelativeLayout) findViewById(R.id.showinfo);
        helloface = (ImageView) findViewById(R.id.helloface);
        tv_menber_type = (TextView) findViewById(R.id.menber_type);
        closeIv = (ImageView) findViewById(R.id.closeIv);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    private Handler mHandler = new Handler();


    @Override
    protected void onDestroy() {
        isShowFace = false;
        // Drops any pending start or hide message so none runs after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Raises screen brightness to 200 when it is lower, and never lowers it.
     */
    private void initBrightness() {
        int brightness = BrightnessTools.getScreenBrightness(this);
        int tempBrightness = 200;
        if (brightness < tempBrightness) {
            BrightnessTools.setBrightness(this, tempBrightness);
        }
    }

    private void start() {
        faceDetectManager.start();
    }

    /**
     * Set by onStop so onResume knows detection has to be restarted.
     */
    private boolean mDetectStoped = false;

    @Override
    protected void onStop() {
        super.onStop();
        faceDetectManager.stop();
        mDetectStoped = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume the flag is false, so the initial start comes only from the delayed
        // MSG_INITVIEW.
        if (mDetectStoped) {
            faceDetectManager.start();
            mDetectStoped = false;
        }
    }

    private RelativeLayout showInfo;
    private ImageView helloface;
    private ImageView closeIv;
    private TextView tv_menber_type;


    private void showFrame(FaceFilter.TrackedModel model) {
        if (model != null) {
            // 原图，旋转后的(正向的)图。
            model.getInfo();
            ImageFrame imageFrame = model.getImageFrame();
            // Retained for the duration of this call and released at its end on every non-null
            // path.
            imageFrame.retain();
            mFrameIndex++;
            Log.e("facedemo", "add face index is:" + mFrameIndex);
            // Frames 1 to 9 are only counted; from the 10th on, each call tries to crop.
            // mFrameIndex is reset only when a face is actually shown.
            if (mFrameIndex >= 10) {
                // 抠图
                Bitmap cropped = model.cropFace();
                // isSameFace is set even when an overlay is already visible, so that face is
                // skipped until detection reports a nonzero code or a null model arrives.
                if (cropped != null && !isSameFace) {
                    isSameFace = true;
                    if (!isShowFace) {
                        isShowFace = true;
                        // 显示抠图
                        helloface.setImageBitmap(cropped);
                        int rodom = getRodom();
                        tv_menber_type.setText(menber_type[rodom]);
                        helloface.setVisibility(View.VISIBLE);
                        showInfo.setVisibility(View.VISIBLE);
                        Log.d("facedemo", "add face ok");
                        // Hides the overlay after 5000 ms via MSG_SHOW_FACE, which also clears
                        // isShowFace.
                        mHandler.sendEmptyMessageDelayed(MSG_SHOW_FACE, 1000 * 5);
                        mFrameIndex = 0;
                    }
                }
            }
            imageFrame.release();
        } else {
            // A null model means nothing is tracked, so the next face counts as a new one.
            isSameFace = false;
        }

    }

    /**
     * The truncated product is 0 to 99, and dividing by 17 gives 0 to 5; for example 50 gives 2
     * and 99 gives 5, always a valid menber_type index.
     */
    private int getRodom() {
        int i = (int) (Math.random() * 100);
        return i / 17;
    }


    private int mFrameIndex = 0;
    /**
     * Overwritten in initScreen with the round dimension in pixels.
     */
    private int mRound = 2;


    /**
     * Holds the activity weakly; MSG_SHOW_FACE reaches the views through the enclosing instance
     * rather than the weak reference.
     */
    private class InnerHandler extends Handler {

        private WeakReference<DetectActivity> mWeakReference;

        public InnerHandler(DetectActivity detectActivity) {
            mWeakReference = new WeakReference<>(detectActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Ignores messages once the activity has been collected.
            if (mWeakReference == null || mWeakReference.get() == null) {
                return;
            }

            DetectActivity detectActivity = mWeakReference.get();
            if (detectActivity == null) {
                return;
            }
            if (msg == null) {
                return;
            }

            switch (msg.what) {
                case MSG_INITVIEW:
                    detectActivity.start();
                    break;
                case MSG_SHOW_FACE:
                    isShowFace = false;
                    DetectActivity.this.helloface.setVisibility(View.INVISIBLE);
                    DetectActivity.this.showInfo.setVisibility(View.INVISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Horizontal layout with reversed order, stacking items from the end.
     */
    private void initRecy() {
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true);
        mLayoutManager.setStackFromEnd(true);
    }

    private void initData() {
    }

    private void setCameraType(CameraImageSource cameraImageSource) {
        // 前置摄像头
        cameraImageSource.getCameraControl().setCameraFacing(1);
    }


    private LinearLayoutManager mLayoutManager;

}
