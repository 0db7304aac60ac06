/*
 * Caches the views of one fund row between binds.
 */
package com.draneza.eronghui.activity.pager;

import android.widget.TextView;

class FundViewHolder {
	TextView nameView;
	TextView subtitleView;
	TextView upDownView;
	TextView netValueView;
	TextView rateView;
}
