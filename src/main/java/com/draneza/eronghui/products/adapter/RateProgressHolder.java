/*
 * Caches one rate row's title, value label and progress bar for RateProgressAdapter to rebind.
 */
package com.draneza.eronghui.products.adapter;

import android.widget.ProgressBar;
import android.widget.TextView;

class RateProgressHolder {
	final RateProgressAdapter owner;

	RateProgressHolder(RateProgressAdapter rateProgressAdapter) {
		this.owner = rateProgressAdapter;
	}

	TextView title, value;
	ProgressBar bar;
}
