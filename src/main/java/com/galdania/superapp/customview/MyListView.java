/*
 * Adds pull-to-refresh to a ListView using a single text header. The header is hidden by a
 * negative top padding as large as its own height, and onTouchEvent shrinks that padding as the
 * finger drags down while the list is at its top. A small state machine (DONE, PULL, RELEASE,
 * REFRESHING) decides on lift-off whether to call the listener, and once in REFRESHING only
 * onRefreshComplete returns it to DONE.
 */
package com.galdania.superapp.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.galdania.superapp.R;

/**
 * A ListView whose row 0 is a pull-to-refresh header. Pulling the list down from its top past the
 * header's height and letting go calls the OnRefreshListener; onRefreshComplete folds the header
 * away again. Rows of the adapter start at position 1.
 */
public class MyListView extends ListView {
    private static final int DONE = 0;
    private static final int PULL = 1;
    private static final int RELEASE = 2;
    private static final int REFRESHING = 3;
    /**
     * The header moves one pixel for this many pixels of finger travel.
     */
    private static final int RATIO = 3;
    private TextView mHeader;
    private int mHeaderHeight;
    private int mState = DONE;
    /**
     * -1 means no drag is being tracked; a drag counts only from a point where the header row is
     * in view.
     */
    private float mStartY = -1;
    private OnRefreshListener mRefreshListener;

    public interface OnRefreshListener {
        void onRefresh();
    }

    public MyListView(Context context) {
        this(context, null);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        mHeader = new TextView(context);
        mHeader.setGravity(Gravity.CENTER);
        mHeader.setText(R.string.pull_to_refresh);
        mHeader.setPadding(0, padding, 0, padding);
        // measure(0, 0) passes UNSPECIFIED specs, so the result is the header's natural height,
        // paddings included.
        mHeader.measure(0, 0);
        mHeaderHeight = mHeader.getMeasuredHeight();
        showHeader(-mHeaderHeight, R.string.pull_to_refresh);
        addHeaderView(mHeader, null, false);
    }

    public void setonRefreshListener(OnRefreshListener refreshListener) {
        mRefreshListener = refreshListener;
    }

    public void onRefreshComplete() {
        mState = DONE;
        showHeader(-mHeaderHeight, R.string.pull_to_refresh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mStartY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
            break;
        case MotionEvent.ACTION_MOVE:
            if (mStartY < 0 && getFirstVisiblePosition() == 0) {
                mStartY = ev.getY();
            }
            // Example: a 300 px drag gives a pull of 100. With a header height of 122 that means
            // PULL, and the header shows with a top of -22; a 366 px drag reaches 122 and means
            // RELEASE.
            int pull = (int) (ev.getY() - mStartY) / RATIO;
            if (mState != REFRESHING && mStartY >= 0 && pull > 0) {
                mState = pull >= mHeaderHeight ? RELEASE : PULL;
                showHeader(pull - mHeaderHeight, mState == RELEASE
                        ? R.string.release_to_refresh : R.string.pull_to_refresh);
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // Without a listener, a RELEASE just folds back. A gesture made during REFRESHING
            // leaves the header open.
            if (mState == RELEASE && mRefreshListener != null) {
                mState = REFRESHING;
                showHeader(0, R.string.refreshing);
                mRefreshListener.onRefresh();
            } else if (mState != REFRESHING) {
                onRefreshComplete();
            }
            mStartY = -1;
            break;
        }
        // Every event still goes on to ListView, so the list keeps scrolling.
        return super.onTouchEvent(ev);
    }

    private void showHeader(int top, int text) {
        int padding = mHeader.getPaddingBottom();
        // Keeping the bottom padding and adding it to the top makes a top of -mHeaderHeight
        // collapse the header to zero height. For example, with 36 px padding and a 122 px
        // measured height, the top padding becomes -86.
        mHeader.setPadding(0, top + padding, 0, padding);
        mHeader.setText(text);
    }
}
