package com.selmedor.androidcharts.mole;

/**
 * Makes the ChartEntry objects of a chart.
 */
public interface EntryFactory {

	/**
	 * Implementations decide the concrete ChartEntry type; the interface sets no rule on reuse or
	 * on returning null.
	 */
	ChartEntry createEntry();
}
