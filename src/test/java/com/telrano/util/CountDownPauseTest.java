/*
 * Checks CountDownTimerTest's pause, resume, cancel and start against the main looper's clock. An
 * anonymous subclass records the remaining time passed to the last tick and counts finishes, and
 * the tests assert on those fields.
 */
package com.telrano.util;

import static org.junit.Assert.assertEquals;

import com.telrano.AppTestCase;

import org.junit.Test;

public class CountDownPauseTest extends AppTestCase {

	long lastTick;
	int finished;

	private final CountDownTimerTest timer = new CountDownTimerTest(40000, 1000) {
		@Override
		public void onTick(long millisUntilFinished) {
			lastTick = millisUntilFinished;
		}

		@Override
		public void onFinish() {
			finished++;
		}
	};

	@Test
	public void pauseKeepsTheTimeLeftAndResumeGoesOnFromIt() {
		// Pausing and resuming before start leave the later run unchanged.
		timer.pause(); // nothing runs yet: nothing to pause
		timer.resume();
		timer.start();
		idleFor(10000);
		assertEquals(30000, lastTick);
		timer.pause();
		idleFor(60000);
		assertEquals(30000, lastTick);
		assertEquals(0, finished);

		timer.resume();
		idleFor(29000);
		// 30 s remained at the pause, so 29 s later the last tick reports 1000 ms and onFinish has
		// not run.
		assertEquals(1000, lastTick);
		assertEquals(0, finished);
		idleFor(1000);
		assertEquals(1, finished);
	}

	@Test
	public void cancelStopsAndStartBeginsAgain() {
		timer.start();
		idleFor(5000);
		timer.cancel();
		// After cancel, no finish arrives even 60 s later.
		idleFor(60000);
		assertEquals(0, finished);
		timer.start();
		// start runs the full 40 s again.
		idleFor(40000);
		assertEquals(1, finished);
	}
}
