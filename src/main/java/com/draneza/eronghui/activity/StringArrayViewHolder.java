/*
 * Caches the single text view of a history row between binds.
 */
package com.draneza.eronghui.activity;

import android.widget.TextView;

class StringArrayViewHolder {
	TextView nameView;
}
