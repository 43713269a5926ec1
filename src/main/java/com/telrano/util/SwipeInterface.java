/*
 * Callbacks for horizontal swipes on a view, one per direction.
 */
package com.telrano.util;

import android.view.View;

public interface SwipeInterface {

	public void onLeftToRight(View v);
	public void onRightToLeft(View v);

}
