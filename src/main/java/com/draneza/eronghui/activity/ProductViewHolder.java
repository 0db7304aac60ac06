/*
 * Caches a product row's name and icon views for reuse across binds.
 */
package com.draneza.eronghui.activity;

import android.widget.ImageView;
import android.widget.TextView;

class ProductViewHolder {
	TextView nameView;
	ImageView iconView;
}
