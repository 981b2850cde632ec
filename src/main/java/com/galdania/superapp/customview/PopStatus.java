/*
 * Shows a small centred overlay window with a title, a text and a progress bar, then takes it
 * down. The constructor builds the window params in init, inflates the layout and adds the view
 * right away, so an empty window is up before show fills it. show picks the title from the command
 * code, puts the value in the text, scales the bar and schedules destrory after three seconds.
 */
package com.galdania.superapp.customview;

import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galdania.superapp.R;

public class PopStatus {

	private final static String TAG = "InComingCallWindow";
    private WindowManager mWindowManager;
    private Application mApplication;
    
    private String name;
    private String number;
    private String title;
    private String message;
    private String positiveButtonText;
    private String negativeButtonText;
    private View contentView;
    private TextView message_text;
    private ProgressBar mProgressBar;
    private WindowManager.LayoutParams thridwmParams;
    private View ThirdLayout;
    private boolean mCancelable = true;
    
    AnimationDrawable ringpickmAnimationDrawable;
    AnimationDrawable ringhandmAnimationDrawable;

	/**
	 * Takes the command code as DaemonService passes it.
	 */
	public PopStatus(Application mApplication, int number, String name) {
		// Turns the code into its decimal text, so 201 becomes "201", which is the form show
		// compares against.
		this(mApplication, String.valueOf(number), name);
	}

	public PopStatus(Application mApplication,String number,String name) {
		this.mApplication = mApplication;
		this.name = name;
		this.number = number;
		mWindowManager = (WindowManager) this.mApplication.getSystemService(Context.WINDOW_SERVICE);
		
		// Both setup steps must run before addView: init builds thridwmParams, and initThirdLayout
		// creates the view that is added.
		init();
		initThirdLayout();
        if(mWindowManager != null){
            mWindowManager.addView(ThirdLayout, thridwmParams);
        }
       
	}
	
	private void initThirdLayout() {
        ThirdLayout = LayoutInflater.from(mApplication).inflate(R.layout.dialog_notitle_noselect_layout, null);
        message_text = (TextView) ThirdLayout.findViewById(R.id.message);
        mProgressBar = (ProgressBar) ThirdLayout.findViewById(R.id.progressBar);
        // With a max of 100, show can set the bar as a percentage.
        mProgressBar.setMax(100);
	}

	 public final void init()
	    {
	        thridwmParams = new WindowManager.LayoutParams();
	        thridwmParams.format = PixelFormat.RGBA_8888;
	        thridwmParams.gravity = Gravity.CENTER;
	        thridwmParams.width = LayoutParams.WRAP_CONTENT;
	        thridwmParams.height = LayoutParams.WRAP_CONTENT;
	        thridwmParams.flags = LayoutParams.FLAG_LAYOUT_NO_LIMITS | 
	      		  LayoutParams.FLAG_NOT_FOCUSABLE; //不可聚焦
	        // TYPE_PHONE puts the view in a system window above applications instead of inside
	        // one.
	        thridwmParams.type = LayoutParams.TYPE_PHONE;
	        
	        // Replaces the whole flags value set above, so these flags alone decide the window.
	        thridwmParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL
	                | LayoutParams.FLAG_TOUCHABLE_WHEN_WAKING | LayoutParams.FLAG_LAYOUT_IN_SCREEN
	                | LayoutParams.FLAG_LAYOUT_NO_LIMITS | LayoutParams.FLAG_LAYOUT_INSET_DECOR
	                | LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | LayoutParams.FLAG_SPLIT_TOUCH
	                | LayoutParams.FLAG_HARDWARE_ACCELERATED;
	  }

	public void destrory() {
		mWindowManager.removeView(ThirdLayout);
	}

	/**
	 * Fills the window the constructor added: the command's title over its value, and for volume
	 * (0-16) and brightness (0-255) the bar; it is removed again after three seconds.
	 */
	public void show() {
		TextView titleView = (TextView) ThirdLayout.findViewById(R.id.title);
		message_text.setText(name);
		// Any other code, null included, falls to the else branch.
		if ("201".equals(number) || "202".equals(number)) {
			titleView.setText("201".equals(number) ? R.string.pop_volume : R.string.pop_brightness);
			try {
				int max = "201".equals(number) ? 16 : 255;
				// Uses integer division: volume "8" gives 8*100/16 = 50, and brightness "128"
				// gives 12800/255 = 50.
				mProgressBar.setProgress(Integer.parseInt(name) * 100 / max);
			} catch (NumberFormatException e) {
				// A name that is not a whole number, or is null, leaves the bar empty instead of
				// failing.
				mProgressBar.setProgress(0);
			}
		} else {
			titleView.setText(R.string.pop_bluetooth);
			mProgressBar.setVisibility(View.GONE);
		}
		// Posted to the view, so the removal runs on the view's thread after 3000 ms; each call to
		// show posts another removal.
		ThirdLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				destrory();
			}
		}, 3000);
	}


}
