/*
 * Caches a row's name and icon views so reused rows skip findViewById lookups.
 */
package com.draneza.eronghui.collect_products.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
	final CollectionAdapter adapter;

	ViewHolder(CollectionAdapter adapter) {
		this.adapter = adapter;
	}

	TextView nameText;
	ImageView iconView;
}
