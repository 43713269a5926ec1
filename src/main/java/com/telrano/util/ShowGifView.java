/*
 * Decodes the GIF resource once with Movie and plays it in a loop. onMeasure sizes the view to the
 * movie's width and height. onDraw picks the frame from the uptime elapsed since the first draw,
 * then invalidates the view so it draws again.
 */
package com.telrano.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.view.View;

import com.telrano.exampharmacy.arabic.lite.R;

/**
 * Plays the gopro GIF in a loop.
 */
public class ShowGifView extends View {

	private Movie movie;
	private long movieStart;

	public ShowGifView(Context context) {
		super(context);
		movie = Movie.decodeStream(context.getResources().openRawResource(R.drawable.gopro));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (movie == null)
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		else
			setMeasuredDimension(movie.width(), movie.height());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Movie cannot decode the GIF on every platform; then the view stays empty.
		if (movie == null)
			return;
		long now = SystemClock.uptimeMillis();
		if (movieStart == 0)
			movieStart = now;
		// A GIF without timing reports a duration of 0, and a modulo by 0 would throw
		// ArithmeticException, so one second is used instead. With a 1000 ms duration, 2500 ms
		// after the start gives frame time 500.
		int duration = movie.duration() > 0 ? movie.duration() : 1000;
		movie.setTime((int) ((now - movieStart) % duration));
		movie.draw(canvas, 0, 0);
		invalidate();
	}
}
