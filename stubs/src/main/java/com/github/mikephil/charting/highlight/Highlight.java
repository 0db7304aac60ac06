// Stand-in for MPAndroidChart 2.x's com.github.mikephil.charting.highlight.Highlight (a selected
// value), which the app's jar copy provided; that version is not served on Maven Central.
package com.github.mikephil.charting.highlight;

public class Highlight {

	private final int xIndex;

	public Highlight(int xIndex) {
		this.xIndex = xIndex;
	}

	public int getXIndex() {
		return xIndex;
	}
}
