// Stand-in for MPAndroidChart 2.x's com.github.mikephil.charting.data.CandleEntry (open, high, low
// and close at an x index), which the app's jar copy provided; that version is not served on Maven
// Central.
package com.github.mikephil.charting.data;

public class CandleEntry extends Entry {

	private final float high;

	private final float low;

	private final float open;

	private final float close;

	/** The entry's value is the middle of high and low. */
	public CandleEntry(int xIndex, float high, float low, float open, float close) {
		super((high + low) / 2f, xIndex);
		this.high = high;
		this.low = low;
		this.open = open;
		this.close = close;
	}

	public float getHigh() {
		return high;
	}

	public float getLow() {
		return low;
	}

	public float getOpen() {
		return open;
	}

	public float getClose() {
		return close;
	}
}
