// Stand-in for MPAndroidChart 2.x's com.github.mikephil.charting.data.LineData (x labels and the
// lines), which the app's jar copy provided; that version is not served on Maven Central.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class LineData {

	private final List<String> xVals;

	private final List<LineDataSet> dataSets;

	private int valueTextColor = Color.BLACK;

	private float valueTextSize = 9f;

	public LineData(List<String> xVals, List<LineDataSet> dataSets) {
		this.xVals = xVals == null ? new ArrayList<String>() : xVals;
		this.dataSets = dataSets == null ? new ArrayList<LineDataSet>() : dataSets;
	}

	public List<String> getXVals() {
		return xVals;
	}

	public List<LineDataSet> getDataSets() {
		return dataSets;
	}

	public void setValueTextColor(int color) {
		this.valueTextColor = color;
	}

	public int getValueTextColor() {
		return valueTextColor;
	}

	/** In dp. */
	public void setValueTextSize(float size) {
		this.valueTextSize = size;
	}

	public float getValueTextSize() {
		return valueTextSize;
	}

	/** All entries of all lines. */
	public int getYValCount() {
		int count = 0;
		for (LineDataSet set : dataSets) {
			count += set.getYVals().size();
		}
		return count;
	}

	public float getYMin() {
		// With no entries this gives Float.MAX_VALUE, while the library reports 0 for data with no
		// sets.
		float min = Float.MAX_VALUE;
		for (LineDataSet set : dataSets) {
			for (Entry e : set.getYVals()) {
				min = Math.min(min, e.getVal());
			}
		}
		return min;
	}

	public float getYMax() {
		// With no entries this gives -Float.MAX_VALUE, not the library's 0.
		float max = -Float.MAX_VALUE;
		for (LineDataSet set : dataSets) {
			for (Entry e : set.getYVals()) {
				max = Math.max(max, e.getVal());
			}
		}
		return max;
	}
}
