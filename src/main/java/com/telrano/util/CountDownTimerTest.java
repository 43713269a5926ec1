package com.telrano.util;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A countdown like android.os.CountDownTimer that can also pause and resume from the time that was
 * left. onTick and onFinish run on the main thread.
 */
public abstract class CountDownTimerTest {

	private final long millisInFuture;
	private final long countDownInterval;
	private long stopTimeInFuture;
	private long millisLeftAtPause;
	private boolean running = false;
	private boolean paused = false;
	private final Handler handler = new Handler(Looper.getMainLooper());

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			// The deadline is absolute on elapsedRealtime, so late ticks do not add drift.
			long millisLeft = stopTimeInFuture - SystemClock.elapsedRealtime();
			if (millisLeft <= 0) {
				running = false;
				onFinish();
			} else {
				onTick(millisLeft);
				// Waits no longer than the time left. With 250 ms left and a 1000 ms interval, the
				// next run is 250 ms later and calls onFinish on time.
				handler.postDelayed(this, Math.min(millisLeft, countDownInterval));
			}
		}
	};

	public CountDownTimerTest(long millisInFuture, long countDownInterval) {
		this.millisInFuture = millisInFuture;
		this.countDownInterval = countDownInterval;
	}

	public final synchronized CountDownTimerTest start() {
		// Dropping any pending tick keeps a restart from running two tick chains.
		handler.removeCallbacks(tick);
		stopTimeInFuture = SystemClock.elapsedRealtime() + millisInFuture;
		running = true;
		paused = false;
		// The first onTick runs on a later turn of the main looper, not inside start().
		handler.post(tick);
		return this;
	}

	/**
	 * Also clears paused, so a resume() after cancel() does nothing.
	 */
	public final synchronized void cancel() {
		handler.removeCallbacks(tick);
		running = false;
		paused = false;
	}

	// Keeps the time that is left; only a running countdown can be paused.
	public final synchronized void pause() {
		if (running && !paused) {
			handler.removeCallbacks(tick);
			millisLeftAtPause = stopTimeInFuture - SystemClock.elapsedRealtime();
			paused = true;
		}
	}

	public final synchronized void resume() {
		if (paused) {
			// Time spent paused is skipped. 7000 ms left at pause means the deadline becomes now
			// plus 7000 ms.
			stopTimeInFuture = SystemClock.elapsedRealtime() + millisLeftAtPause;
			paused = false;
			handler.post(tick);
		}
	}

	public abstract void onTick(long millisUntilFinished);

	public abstract void onFinish();
}
