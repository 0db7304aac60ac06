// Stand-in for MPAndroidChart 2.x's com.github.mikephil.charting.components.XAxis, which the app's
// jar copy provided; that version is not served on Maven Central.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

	/**
	 * Lacks the library's BOTH_SIDED and inside positions.
	 */
	public enum XAxisPosition {
		TOP, BOTTOM
	}

	/** The library draws the labels above the chart unless told otherwise. */
	private XAxisPosition position = XAxisPosition.TOP;

	public void setPosition(XAxisPosition position) {
		this.position = position;
	}

	public XAxisPosition getPosition() {
		return position;
	}
}
