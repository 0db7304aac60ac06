// Stand-in for MPAndroidChart 2.x's com.github.mikephil.charting.components.YAxis, which the app's
// jar copy provided; that version is not served on Maven Central. Limit lines are not part of this
// stand-in (the app adds none).
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

	public enum AxisDependency {
		/**
		 * Only LEFT, while the library also has RIGHT.
		 */
		LEFT
	}

	private float customAxisMax = Float.NaN;

	private float customAxisMin = Float.NaN;

	private boolean startAtZero = true;

	/** No limit line is ever added, so there is none to remove. */
	public void removeAllLimitLines() {
	}

	/** The top of the axis, instead of one taken from the data. */
	public void setAxisMaxValue(float max) {
		this.customAxisMax = max;
	}

	/** The bottom of the axis, instead of one taken from the data. */
	public void setAxisMinValue(float min) {
		this.customAxisMin = min;
	}

	/** NaN unless set. */
	public float getAxisMaxValue() {
		return customAxisMax;
	}

	/** NaN unless set. */
	public float getAxisMinValue() {
		return customAxisMin;
	}

	/** Whether the axis taken from the data reaches down (or up) to zero. */
	public void setStartAtZero(boolean enabled) {
		this.startAtZero = enabled;
	}

	public boolean isStartAtZeroEnabled() {
		return startAtZero;
	}
}
