// Stand-in for MPAndroidChart 2.x's com.github.mikephil.charting.data.Entry (one value at an x
// index), which the app's jar copy provided; that version is not served on Maven Central.
package com.github.mikephil.charting.data;

public class Entry {

	private final float val;

	private final int xIndex;

	public Entry(float val, int xIndex) {
		this.val = val;
		this.xIndex = xIndex;
	}

	public float getVal() {
		return val;
	}

	public int getXIndex() {
		return xIndex;
	}

	@Override
	public String toString() {
		return "Entry, xIndex: " + xIndex + " val: " + val;
	}
}
