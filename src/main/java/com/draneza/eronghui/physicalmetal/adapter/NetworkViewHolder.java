/*
 * Caches one network row's text views so recycled rows skip findViewById; it also keeps its
 * adapter.
 */
package com.draneza.eronghui.physicalmetal.adapter;

import android.widget.TextView;

class NetworkViewHolder {
	final NetworkAdapter adapter;
	TextView nameView;
	TextView addressView;
	TextView distanceView;
	TextView telView;
	NetworkViewHolder(NetworkAdapter adapter) {
		this.adapter=adapter;
	}
}
