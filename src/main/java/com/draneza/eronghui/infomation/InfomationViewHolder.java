/*
 * Caches one row's date header, time and title views so recycled rows skip view lookups.
 */
package com.draneza.eronghui.infomation;

import android.widget.TextView;

class InfomationViewHolder {
	final InfomationListAdapter owner;
	TextView dateView;
	TextView timeView;
	TextView titleView;
	
	InfomationViewHolder(InfomationListAdapter owner) {
		this.owner = owner;
	}
}
