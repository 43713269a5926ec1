/*
 * Turns a horizontal swipe into a SwipeInterface callback. ACTION_DOWN records the start point,
 * ACTION_UP compares it with the end point, and every other action returns false.
 */
package com.telrano.util;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that reports a horizontal swipe to the SwipeInterface and leaves other touches to
 * the view.
 */
public class ActivitySwipeDetector implements View.OnTouchListener {

	/**
	 * The distance is in dp and is scaled by display density at release, so 100 dp becomes 200 px
	 * at density 2.0.
	 */
	static final int MIN_DISTANCE = 100;
	private Activity activity;
	private SwipeInterface swipeInterface;
	private float downX, downY;

	public ActivitySwipeDetector(Activity activity, SwipeInterface swipeInterface) {
		this.activity = activity;
		this.swipeInterface = swipeInterface;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			// Returning false lets the view's own onTouchEvent handle the down. The matching UP
			// only reaches this listener if something on the view consumes the down.
			return false;
		case MotionEvent.ACTION_UP:
			// A positive deltaX means the finger moved left. For example, a down at x=500 and an
			// up at x=200 give 300, which is reported as onRightToLeft.
			float deltaX = downX - event.getX();
			float deltaY = downY - event.getY();
			float minDistance = MIN_DISTANCE
					* activity.getResources().getDisplayMetrics().density;
			// A drag 300 px across and 350 px down fails the second test and is ignored as mostly
			// vertical.
			if (Math.abs(deltaX) > minDistance && Math.abs(deltaX) > Math.abs(deltaY)) {
				if (deltaX > 0)
					swipeInterface.onRightToLeft(v);
				else
					swipeInterface.onLeftToRight(v);
				return true;
			}
			return false;
		}
		return false;
	}
}
