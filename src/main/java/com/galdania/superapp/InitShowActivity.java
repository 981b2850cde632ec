/*
 * Runs a looping slideshow in a full-screen activity, driven by events from the bus. An event
 * names a folder, and play wipes the current show, lists the folder's finished files, sorts them
 * by leading number and starts at the first. From then on show and showNext chain themselves: a
 * video's completion or error, or the timer posted after a picture, moves to the next index and
 * wraps back to the start. clear breaks that chain by dropping the timer and the list, so every
 * new folder or teardown starts from nothing.
 */
package com.galdania.superapp;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.VideoView;

import com.galdania.superapp.event.OwnerPlayADEvent;
import com.galdania.superapp.event.PlayEvent;
import com.galdania.superapp.service.DaemonService;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The display. PlayEvent 3031 names a content folder under normal_0080_DIR, OwnerPlayADEvent 7001
 * one under admin_0080_DIR; its files are shown in turn, in the order of the number DaemonService
 * puts in front of each name: a video ("VID_") plays to its end, a picture stays
 * DaemonService.DefaultTime seconds. OwnerPlayADEvent 7002 clears the screen.
 */
public class InitShowActivity extends Activity {

    private ImageView mImageView;
    private VideoView mVideoView;
    /**
     * Files of the current folder in play order; empty whenever nothing is shown.
     */
    private final List<File> mFiles = new ArrayList<>();
    private int mIndex = 0;
    private final Handler mHandler = new Handler();
    /**
     * Posted once per picture. clear removes it, so a pending timer cannot advance a list that has
     * since been replaced.
     */
    private final Runnable mNextRunnable = new Runnable() {
        @Override
        public void run() {
            showNext();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 保持屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_init_show);
        mImageView = (ImageView) findViewById(R.id.show_image);
        mVideoView = (VideoView) findViewById(R.id.show_video);
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                showNext();
            }
        });
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Moving on and returning true keeps one broken file from halting the loop; true
                // also stops VideoView from showing its own error dialog.
                showNext();
                return true;
            }
        });
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MainApplication.isActivityVisible = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MainApplication.isActivityVisible = false;
    }

    @Override
    protected void onDestroy() {
        // Dropping the timer before unregistering means no showNext runs after the views are gone.
        clear();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus delivers onEventMainThread methods on the main thread, so the views can be changed
     * directly here.
     */
    public void onEventMainThread(PlayEvent event) {
        if (event.getType() == 3031) {
            play(MainApplication.normal_0080_DIR + event.getMsg());
        }
    }

    public void onEventMainThread(OwnerPlayADEvent event) {
        if (event.getType() == 7001) {
            play(MainApplication.admin_0080_DIR + event.getMsg());
        } else if (event.getType() == 7002) {
            clear();
        }
    }

    private void play(String dir) {
        clear();
        // listFiles gives null when the folder is missing or unreadable; the list then stays empty
        // and the screen stays blank.
        File[] files = new File(dir).listFiles();
        if (files != null) {
            for (File file : files) {
                // 未下载完成的临时文件不播放
                if (file.isFile() && !file.getName().endsWith(".tmp")) {
                    mFiles.add(file);
                }
            }
        }
        // Example: 10_a.jpg, 2_VID_b.mp4 and logo.png play as 2_VID_b.mp4, 10_a.jpg, logo.png,
        // because the prefixes compare as values, not as text.
        Collections.sort(mFiles, (a, b) -> Integer.compare(order(a), order(b)));
        if (!mFiles.isEmpty()) {
            show(0);
        }
    }

    private static int order(File file) {
        String name = file.getName();
        int i = 0;
        while (i < name.length() && Character.isDigit(name.charAt(i))) {
            i++;
        }
        // A name with no leading digit yields Integer.MAX_VALUE, so such files come after all
        // numbered ones; the sort is stable, so they keep their listing order. A digit prefix must
        // fit in an int for parseInt.
        return i == 0 ? Integer.MAX_VALUE : Integer.parseInt(name.substring(0, i));
    }

    private void show(int index) {
        // The modulo wraps past the end: with three files, index 3 becomes 0 and the folder plays
        // again. An empty list would divide by zero, which is why play and showNext check for it
        // first.
        mIndex = index % mFiles.size();
        File file = mFiles.get(mIndex);
        // The marker may sit anywhere in the name, not only at its start.
        if (file.getName().contains("VID_")) {
            mImageView.setVisibility(View.GONE);
            mImageView.setImageDrawable(null);
            mVideoView.setVisibility(View.VISIBLE);
            mVideoView.setVideoPath(file.getAbsolutePath());
            mVideoView.start();
        } else {
            mVideoView.stopPlayback();
            mVideoView.setVisibility(View.GONE);
            mImageView.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
            mImageView.setVisibility(View.VISIBLE);
            mHandler.postDelayed(mNextRunnable, DaemonService.DefaultTime * 1000);
        }
    }

    private void showNext() {
        if (!mFiles.isEmpty()) {
            show(mIndex + 1);
        }
    }

    private void clear() {
        mHandler.removeCallbacks(mNextRunnable);
        mFiles.clear();
        mVideoView.stopPlayback();
        mVideoView.setVisibility(View.GONE);
        mImageView.setImageDrawable(null);
        mImageView.setVisibility(View.GONE);
    }
}
