/*
 * Caches one product row's views (text labels, the short- and long-term layouts, and the hide
 * button) for ProductListAdapter to rebind.
 */
package com.draneza.eronghui.products.adapter;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

class ProductHolder {
	final ProductListAdapter owner;

	ProductHolder(ProductListAdapter productListAdapter) {
		this.owner = productListAdapter;
	}

	TextView name, riskLevel, minAmount, expectedYield, termText, longTermText, dateLabel;
	LinearLayout shortTermLayout, longTermLayout;
	Button hideButton;
}
