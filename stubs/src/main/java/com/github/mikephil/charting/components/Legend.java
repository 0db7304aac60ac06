// Stand-in for MPAndroidChart 2.x's com.github.mikephil.charting.components.Legend (a colour box and
// the label of each line, under the chart), which the app's jar copy provided; that version is not
// served on Maven Central.
package com.github.mikephil.charting.components;

/**
 * Empty here, while the library's Legend also has position, form and label settings.
 */
public class Legend extends ComponentBase {
}
