// Stand-in for MPAndroidChart 2.x's com.github.mikephil.charting.components.ComponentBase (what axes
// and legend share), which the app's jar copy provided; that version is not served on Maven Central.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public abstract class ComponentBase {

	private boolean enabled = true;

	private float textSize = 10f;

	private int textColor = Color.BLACK;

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	/** In dp, 6 to 24. */
	public void setTextSize(float size) {
		// Keeps the clamped size in dp, while the library converts it to pixels before storing it.
		this.textSize = Math.max(6f, Math.min(24f, size));
	}

	public float getTextSize() {
		return textSize;
	}

	public void setTextColor(int color) {
		this.textColor = color;
	}

	public int getTextColor() {
		return textColor;
	}
}
