/*
 * Holds the five TextViews of an order row for reuse by OrderInsuAdapter.
 */
package com.draneza.eronghui.myinsurance.adapter;

import android.widget.TextView;

class OrderInsuViewHolder {	
	TextView riskChannelName;
	TextView insurCode;
	TextView riskTypeName;
	TextView quotaPremium;
	TextView orderDate;
}
