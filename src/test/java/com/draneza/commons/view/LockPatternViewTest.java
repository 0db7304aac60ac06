/*
 * Drives LockPatternView with synthetic touch events on a laid-out 300 x 300 view. It then checks
 * that the detected pattern's string is as expected and survives conversion back to cells and
 * again to a string.
 */
package com.draneza.commons.view;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A pattern drawn on the 3x3 grid becomes the string the lock stores and compares. */
@RunWith(RobolectricTestRunner.class)
public class LockPatternViewTest {

	@Test
	public void aDrawnPatternBecomesItsCellString() {
		LockPatternView view = new LockPatternView(RuntimeEnvironment.getApplication());
		// The view needs a size and a layout before touches can be mapped to cells.
		view.measure(300 | 0x40000000, 300 | 0x40000000);
		view.layout(0, 0, 300, 300);
		// A one-element array lets the anonymous listener hand its result back to the test.
		final String[] detected = new String[1];
		view.setOnPatternListener(new OnPatternListener() {
			public void onPatternStart() {
			}

			public void onPatternCleared() {
			}

			public void onPatternCellAdded(List<LockPatternCell> pattern) {
			}

			public void onPatternDetected(List<LockPatternCell> pattern) {
				detected[0] = LockPatternView.patternToString(pattern);
			}
		});
		// centres of the cells (row, column): (0,0) (0,1) (1,1) (2,2)
		float[][] path = { { 50, 50 }, { 150, 50 }, { 150, 150 }, { 250, 250 } };
		// All events share one down time, and their event times increase.
		long t = SystemClock.uptimeMillis();
		view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, path[0][0], path[0][1], 0));
		for (int i = 1; i < path.length; i++) {
			view.onTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, path[i][0], path[i][1], 0));
		}
		// The UP event ends the gesture, which is when onPatternDetected is expected to fire.
		view.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 250, 250, 0));

		// Each digit equals row * 3 + column of the cells listed above, in drawing order.
		assertEquals("0148", detected[0]);
		assertEquals(detected[0], LockPatternView.patternToString(LockPatternView.stringToPattern(detected[0])));
	}
}
