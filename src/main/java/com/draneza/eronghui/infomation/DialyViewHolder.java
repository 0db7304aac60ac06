/*
 * Caches one list row's time and title views so getView skips lookups.
 */
package com.draneza.eronghui.infomation;

import android.widget.TextView;

class DialyViewHolder {
	final DialyListAdapter owner;
	TextView timeView;
	TextView titleView;
	
	DialyViewHolder(DialyListAdapter owner) {
		this.owner = owner;
	}
}
