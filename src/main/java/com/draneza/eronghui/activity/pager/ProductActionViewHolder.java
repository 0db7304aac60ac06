/*
 * Caches a product-action row's text views and button between binds.
 */
package com.draneza.eronghui.activity.pager;

import android.widget.Button;
import android.widget.TextView;

class ProductActionViewHolder {
	TextView nameView;
	TextView yieldView;
	TextView diverView;
	Button actionButton;
}
