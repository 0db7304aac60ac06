/*
 * Caches the seven TextViews of one history row, so HistoryInsuAdapter can skip findViewById when
 * it reuses a view.
 */
package com.draneza.eronghui.myinsurance.adapter;

import android.widget.TextView;

class HistoryViewHolder {	
	TextView policyNo;
	TextView riskChannelName;
	TextView riskCode;
	TextView riskTypeName;
	TextView premium;
	TextView tranTypeName;
	TextView tranDate;
}
