/*
 * Shows a screen that cannot be dismissed with the back key and keeps the display on while it
 * downloads an APK from the "url" extra into MainApplication.version_0080_DIR, naming the file
 * after the "serverVersion" extra. onCreate reads the extras, then initView, then shows the
 * version text, then starts the request. DownLoadVersionCallBack writes progress into the same
 * progress bar and text view. On success it posts a VersionEvent carrying the saved file's path on
 * the default EventBus and finishes. On error it shows a toast, deletes any partly written file
 * and finishes.
 */
package com.galdania.superapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.galdania.superapp.event.VersionEvent;
import com.galdania.superapp.utils.display.ToastUtils;

import de.greenrobot.event.EventBus;

import java.io.File;

import okhttp3.Call;
import okhttp3.Request;

public class VersionActivity  extends Activity {
    private final static String TAG = "VersionActivity";
    private TextView message_text;
    private View contentView;
    private ProgressBar mProgressBar;
    /**
     * Counts progress callbacks so the UI is redrawn only on every 21st one: calls 1 to 20 only
     * log, call 21 updates the bar and text and resets the count to 0.
     */
    int Programsum = 0;
    private boolean mCancelable = true;
    private final int MSG_INSTALL_PACKAGE = 0x1006;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_INSTALL_PACKAGE:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 保持屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.dialog_notitle_noselect_layout);
        //获取Intent
        Intent intent = getIntent();
        // Assumes the launching Intent carries extras with "url" and "serverVersion"; with no
        // extras, data is null and the getString call below throws.
        Bundle data = intent.getExtras();
        //获取Message
        String urlPath = data.getString("url");
        String versionCode = data.getString("serverVersion");
        //打印参数
        Log.e("VersionActivity:", "url"+urlPath + "  versioncode"+ versionCode);
       //初始化控件
        initView();
        // Must follow initView, because message_text is only assigned there.
        updateMessage(versionCode);
        // The file name is the version string plus ".apk", so "2.1" is saved as "2.1.apk" in the
        // version directory.
        DownLoadVersionCallBack callBack = new DownLoadVersionCallBack(
                MainApplication.version_0080_DIR,
                versionCode + ".apk", "1");
        //下载最新的版本
       downloadFile2APKVERSION(callBack, urlPath);

    }

    private void updateMessage(String versionCode) {
       message_text.setText(versionCode);
    }

    //调用接口下载文件到指定位置
    public String downloadFile2APKVERSION(FileCallBack callback, String fileurl) {
        // Id 106 is handed back as the id argument of every callback, and the tag ties the request
        // to this activity; the method always returns an empty string.
        OkHttpUtils.get().url(fileurl).id(106).tag(this).build().execute(callback);
        return "";
    }


    // 初始化提示界面控件
    private void initView() {
        message_text = (TextView) findViewById(R.id.message);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Max 100 matches the whole-percent value computed in inProgress.
        mProgressBar.setMax(100);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Log.e("keyCode", "keyCode"+keyCode+"keyCode1"+event.getKeyCode());
        // 屏蔽返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    /**
     * Inner class, so its callbacks write directly to the activity's progress views and finish the
     * activity itself.
     */
    public  class DownLoadVersionCallBack extends FileCallBack {
        String fileSavepath = "";
        String filename = "";
        String taskname = "";

        /**
         * Keeps its own copy of the directory and name so onError can rebuild the target path.
         */
        public DownLoadVersionCallBack(String destFileDir, String destFileName, String taskname) {
            super(destFileDir, destFileName);
            fileSavepath = destFileDir;
            filename = destFileName;
            this.taskname = taskname;
        }
        /**
         * 下载前执行，可以在这里显示等待。。。
         */
        @Override
        public void onBefore(Request request, int id) {
        }

        /**
         * 下载中执行，刷新UI开始的进度更新
         */
        @Override
        public void inProgress(float progress, long total, int id) {
            Log.w(TAG, "{inProgress}progress=" + progress);
            Programsum += 1;
            // Turns the 0 to 1 fraction into a whole percent by truncation, so 0.437 becomes 43.
            int programmint = (int) (100 * Math.abs(progress));
            if (Programsum > 20) {
                Programsum = 0;
                mProgressBar.setProgress(programmint);
                message_text.setText(programmint + " %");
            }
        }

        /**
         * 下载完成后执行。。。
         */
        @Override
        public void onAfter(int id) {
        }


        /**
         * 下载成功执行这个方法，response时文件。。
         */
        @Override
        public void onResponse(File response, int id) {
            Log.e(TAG, "file=" + response + "id=" + id);
            MainApplication.logger.info("download success :::will install apk" + filename + "id" + id);
            // Code 4000 and the absolute path of the downloaded file go to EventBus subscribers;
            // this activity does nothing further with the file.
            VersionEvent event = new VersionEvent(4000, response.getAbsolutePath());
            EventBus.getDefault().post(event);
            VersionActivity.this.finish();
        }

        /**
         * 下载出现异常执行这个方法
         */
        @Override
        public void onError(Call call, Exception e, int id) {
            ToastUtils.showShortToast(getResources().getString(R.string.tips_download_fail));

            // Directory and name are joined with no separator added, so this names the downloaded
            // file only when the directory string already ends in one.
            String savePath = fileSavepath + filename;
            MainApplication.logger.info("download fail:::" + e.toString());
            // Any exception from the cleanup is printed and swallowed, so the activity still
            // finishes after a failed download.
            try {
                File file = new File(savePath);
                if (file.isFile()) {
                    file.delete();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            VersionActivity.this.finish();
        }
    }
}
