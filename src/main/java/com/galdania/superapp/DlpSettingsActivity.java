/*
 * Runs a full-screen settings screen with two panels that toggle: an adjust panel whose up/down
 * buttons change a pitch angle, and a mode panel whose eight buttons pick a screen orientation.
 * One shared click listener sorts clicks by view id in two passes. The first switch changes the
 * panel visibility, the angle, the orientation flags and the requested orientation. The second
 * switch pushes the result to MainApplication, and for orientation buttons it also writes a
 * rotation value to system settings.
 */
package com.galdania.superapp;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class DlpSettingsActivity extends Activity {
    private RelativeLayout RL_set_adjust;
    private LinearLayout LL_set_module;

    private Button btn_menu_ajust;
    private Button btn_menu_mode;

    private Button btn_adjust_up;
    private Button btn_adjust_down;

    private Button btn_module_top_post;
    private Button btn_module_top_back;

    private Button btn_module_normal_post;
    private Button btn_module_normal_back;

    private Button btn_module_left_post;
    private Button btn_module_left_back;

    private Button btn_module_right_post;
    private Button btn_module_right_back;
    private ImageButton ibtn_close;

    /**
     * These flags record which panel is visible; initStatus, showAdjust, showModule and hideAdjust
     * always set both together, so at most one of them is true.
     */
    private boolean isSecondModeShow = false;
    private boolean isSecondAdjustShow = false;

    private View.OnClickListener clickListener;
    protected final String TAG = DlpSettingsActivity.class.getSimpleName();
    /**
     * Holds bit flags pushed to MainApplication: 2 for the top and normal buttons, 4 for left and
     * right; it is reset to 0 on every click, so after a click it holds 0, 2 or 4.
     */
    private byte mOrientation = 0;
    /**
     * Changes in steps of 1.0 with no bound and lives only as long as this activity instance.
     */
    float angle = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView; requesting it afterwards
        // makes Android throw AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_dlp_settings);
        // The next two calls dereference the fields initView fills, so this order must be kept.
        initView();
        initOnclickListener();
        initStatus();
    }

    private void initStatus() {
        isSecondModeShow = false;
        isSecondAdjustShow = false;
        RL_set_adjust.setVisibility(View.INVISIBLE);
        LL_set_module.setVisibility(View.INVISIBLE);
    }

    private void showAdjust() {
        isSecondModeShow = false;
        isSecondAdjustShow = true;
        RL_set_adjust.setVisibility(View.VISIBLE);
        LL_set_module.setVisibility(View.INVISIBLE);
    }

    private void hideAdjust() {
        isSecondModeShow = false;
        isSecondAdjustShow = false;
        RL_set_adjust.setVisibility(View.INVISIBLE);
        LL_set_module.setVisibility(View.INVISIBLE);
    }

    private void showModule() {
        isSecondModeShow = true;
        isSecondAdjustShow = false;
        RL_set_adjust.setVisibility(View.INVISIBLE);
        LL_set_module.setVisibility(View.VISIBLE);
    }

    private void initOnclickListener() {
        // A single listener serves every button; clicks whose id has no case in the second switch
        // change state without saving anything.
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //初始化方向
                mOrientation = 0;
                // Stays 0 for the right buttons, so for example right_positive saves mOrientation
                // 4 with rotation 0.
                int rotation = 0;
                switch (v.getId()) {
                    case R.id.btn_set_adjust:
                        if (isSecondAdjustShow) {
                            hideAdjust();
                        } else {
                            showAdjust();
                        }
                        break;
                    case R.id.btn_set_mode:
                        // hideAdjust hides both panels, so a second press of the mode button
                        // closes the mode panel; otherwise the mode panel replaces the adjust
                        // panel.
                        if (isSecondModeShow) {
                            hideAdjust();
                        } else {
                            showModule();
                        }
                        break;
                    case R.id.btn_set_above:
                        // Example: three presses starting from 0 give 3.0, and one press of below
                        // then gives 2.0; the second switch pushes each new value.
                        angle++;
                        Log.e("angel", "" + angle);
                        break;
                    case R.id.btn_set_below:
                        angle--;
                        Log.e("angel", "" + angle);
                        break;
                    case R.id.btn_top_positive:
                        //上正
                        mOrientation |= 2;
                        // If Android hands the resulting change to onConfigurationChanged instead
                        // of recreating the activity, the mode panel is shown again there.
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        rotation = 270;
                        break;
                    case R.id.btn_top_back:
                        //上反
                        mOrientation &= ~2;
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        rotation = 270;
                        break;
                    case R.id.btn_left_positive:
                        //左正
                        mOrientation |= 4;
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        rotation = 180;
                        break;
                    case R.id.btn_left_back:
                        //左反
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        mOrientation &= ~4;
                        rotation = 180;
                        break;
                    case R.id.btn_right_positive:
                        //右正
                        mOrientation |= 4;
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                        break;
                    case R.id.btn_right_back:
                        //右反
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);

                        mOrientation &= ~4;
                        break;
                    case R.id.btn_normal_positive:
                        //普通正
                        mOrientation |= 2;
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                        rotation = 90;
                        break;
                    case R.id.btn_normal_back:
                        //普通反
                        mOrientation &= ~2;
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                        rotation = 90;
                        break;
                    case R.id.btn_dlp_set_close:
                        // The second switch has no case for this id, so closing saves nothing.
                        finish();
                        break;
                }
                switch (v.getId()) {
                    case R.id.btn_top_positive:
                    case R.id.btn_top_back:
                    case R.id.btn_left_positive:
                    case R.id.btn_left_back:
                    case R.id.btn_right_positive:
                    case R.id.btn_right_back:
                    case R.id.btn_normal_positive:
                    case R.id.btn_normal_back:
                        // Every orientation button pushes its flags here, and each clear variant
                        // pushes 0. Writing Settings.System needs the write-settings permission;
                        // without it putInt throws SecurityException after the flags were already
                        // pushed.
                        MainApplication.setDLP_Orientation(mOrientation);
                        //保存初始化方向
                        Settings.System.putInt(getApplication().getContentResolver(), "screen_rotation",
                                rotation);
                        break;
                    case R.id.btn_set_above:
                    case R.id.btn_set_below:
                        // Only the up and down buttons push the angle, so the stored value follows
                        // each press.
                        MainApplication.setDLP_PitchAngle(angle);
                        break;
                }


            }
        };
        // All thirteen views share the one listener; a view whose id matched no case would do
        // nothing on click.
        btn_menu_ajust.setOnClickListener(clickListener);
        btn_menu_mode.setOnClickListener(clickListener);
        btn_adjust_up.setOnClickListener(clickListener);
        btn_adjust_down.setOnClickListener(clickListener);
        btn_module_top_post.setOnClickListener(clickListener);
        btn_module_top_back.setOnClickListener(clickListener);
        btn_module_normal_post.setOnClickListener(clickListener);
        btn_module_normal_back.setOnClickListener(clickListener);
        btn_module_right_post.setOnClickListener(clickListener);
        btn_module_right_back.setOnClickListener(clickListener);
        btn_module_left_post.setOnClickListener(clickListener);
        btn_module_left_back.setOnClickListener(clickListener);
        ibtn_close.setOnClickListener(clickListener);

    }

    /**
     * 初始化控件
     */
    private void initView() {
        // The casts assume the layout declares these ids with these widget types; a missing id
        // gives null and a NullPointerException when listeners are attached.
        RL_set_adjust = (RelativeLayout) findViewById(R.id.RL_module_adjust);
        LL_set_module = (LinearLayout) findViewById(R.id.LL_module_mode);
        btn_menu_ajust = (Button) findViewById(R.id.btn_set_adjust);
        btn_menu_mode = (Button) findViewById(R.id.btn_set_mode);
        btn_adjust_up = (Button) findViewById(R.id.btn_set_above);
        btn_adjust_down = (Button) findViewById(R.id.btn_set_below);
        btn_module_top_post = (Button) findViewById(R.id.btn_top_positive);
        btn_module_top_back = (Button) findViewById(R.id.btn_top_back);
        btn_module_normal_post = (Button) findViewById(R.id.btn_normal_positive);
        btn_module_normal_back = (Button) findViewById(R.id.btn_normal_back);
        btn_module_left_post = (Button) findViewById(R.id.btn_left_positive);
        btn_module_left_back = (Button) findViewById(R.id.btn_left_back);
        btn_module_right_post = (Button) findViewById(R.id.btn_right_positive);
        btn_module_right_back = (Button) findViewById(R.id.btn_right_back);
        ibtn_close = (ImageButton) findViewById(R.id.btn_dlp_set_close);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both branches act the same way: after a switch to landscape or portrait the mode panel
        // is shown, the adjust panel is hidden and the angle is logged; any other orientation
        // value changes nothing.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            showModule();
            Log.e("angel", "" + angle);
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            showModule();
            Log.e("angel", "" + angle);
        }
    }
}
