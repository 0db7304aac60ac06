/*
 * Caches the row views of a held policy, including the flag container whose visibility
 * HoldInsuAdapter toggles for each item.
 */
package com.draneza.eronghui.myinsurance.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

class HoldInsuViewHolder {	
	TextView policyNo;
	TextView riskChannelName;
	TextView installmentLabel;
	TextView renewLabel;
	LinearLayout flagLayout;
}
