// Stand-in for MPAndroidChart 2.x's com.github.mikephil.charting.components.AxisBase (grid and axis
// line of an axis), which the app's jar copy provided; that version is not served on Maven Central.
package com.github.mikephil.charting.components;

import android.graphics.DashPathEffect;

public abstract class AxisBase extends ComponentBase {

	private boolean drawGridLines = true;

	private boolean drawAxisLine = true;

	private DashPathEffect gridDashPathEffect;

	public void setDrawGridLines(boolean enabled) {
		this.drawGridLines = enabled;
	}

	public boolean isDrawGridLinesEnabled() {
		return drawGridLines;
	}

	public void setDrawAxisLine(boolean enabled) {
		this.drawAxisLine = enabled;
	}

	public boolean isDrawAxisLineEnabled() {
		return drawAxisLine;
	}

	/** Grid lines drawn dashed: lineLength on, spaceLength off (in px), starting at phase. */
	public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
		gridDashPathEffect = new DashPathEffect(new float[] { lineLength, spaceLength }, phase);
	}

	/** Null for solid grid lines. */
	public DashPathEffect getGridDashPathEffect() {
		return gridDashPathEffect;
	}
}
