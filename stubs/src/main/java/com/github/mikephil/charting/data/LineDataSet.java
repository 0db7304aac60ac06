// Stand-in for MPAndroidChart 2.x's com.github.mikephil.charting.data.LineDataSet (one line and how
// it is drawn), which the app's jar copy provided; that version is not served on Maven Central.
// Defaults are the library's.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis.AxisDependency;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet {

	private final List<Entry> yVals;

	private final String label;

	private AxisDependency axisDependency = AxisDependency.LEFT;

	private int color = Color.rgb(140, 234, 255);

	private float lineWidth = 1f;

	private float circleSize = 8f;

	private boolean drawCircles = true;

	private boolean drawCircleHole = true;

	private boolean drawCubic;

	private float cubicIntensity = 0.2f;

	private boolean drawValues = true;

	private boolean drawFilled;

	private int fillColor = Color.rgb(140, 234, 255);

	public LineDataSet(List<Entry> yVals, String label) {
		this.yVals = yVals == null ? new ArrayList<Entry>() : yVals;
		this.label = label;
	}

	public List<Entry> getYVals() {
		return yVals;
	}

	public String getLabel() {
		return label;
	}

	public void setAxisDependency(AxisDependency dependency) {
		this.axisDependency = dependency;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public int getColor() {
		return color;
	}

	/** In dp, 0.2 to 10. */
	public void setLineWidth(float width) {
		// Keeps the clamped width in dp, while the library stores it converted to pixels.
		this.lineWidth = Math.max(0.2f, Math.min(10f, width));
	}

	public float getLineWidth() {
		return lineWidth;
	}

	/** Circle radius in dp. */
	public void setCircleSize(float size) {
		// Stored as given in dp, while the library converts the radius to pixels.
		this.circleSize = size;
	}

	public float getCircleSize() {
		return circleSize;
	}

	public void setDrawCircles(boolean enabled) {
		this.drawCircles = enabled;
	}

	public boolean isDrawCirclesEnabled() {
		return drawCircles;
	}

	public void setDrawCircleHole(boolean enabled) {
		this.drawCircleHole = enabled;
	}

	public boolean isDrawCircleHoleEnabled() {
		return drawCircleHole;
	}

	public void setDrawCubic(boolean enabled) {
		this.drawCubic = enabled;
	}

	public boolean isDrawCubicEnabled() {
		return drawCubic;
	}

	/** 0.05 to 1; lower values give straighter curves. */
	public void setCubicIntensity(float intensity) {
		this.cubicIntensity = Math.max(0.05f, Math.min(1f, intensity));
	}

	public float getCubicIntensity() {
		return cubicIntensity;
	}

	public void setDrawValues(boolean enabled) {
		this.drawValues = enabled;
	}

	public boolean isDrawValuesEnabled() {
		return drawValues;
	}

	public void setDrawFilled(boolean filled) {
		this.drawFilled = filled;
	}

	public boolean isDrawFilledEnabled() {
		return drawFilled;
	}

	public void setFillColor(int color) {
		this.fillColor = color;
	}

	public int getFillColor() {
		return fillColor;
	}
}
