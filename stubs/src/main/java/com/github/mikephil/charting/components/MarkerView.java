// Stand-in for MPAndroidChart 2.x's com.github.mikephil.charting.components.MarkerView (a view,
// inflated from a layout, shown over a selected value), which the app's jar copy provided; that
// version is not served on Maven Central.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public abstract class MarkerView extends RelativeLayout {

	public MarkerView(Context context, int layoutResource) {
		super(context);
		// Only inflates the layout, while the library's constructor also measures and lays out the
		// view at its content size.
		LayoutInflater.from(context).inflate(layoutResource, this, true);
	}

	/** Fills the view for the selected entry. */
	public abstract void refreshContent(Entry e, Highlight highlight);

	/** Horizontal shift of the view from the selected point, in px. */
	public abstract int getXOffset();

	/** Vertical shift of the view from the selected point, in px. */
	public abstract int getYOffset();
}
