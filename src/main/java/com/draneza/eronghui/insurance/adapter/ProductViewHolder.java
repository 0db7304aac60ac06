/*
 * Caches the five text views of one product row for reuse by getView.
 */
package com.draneza.eronghui.insurance.adapter;

import android.widget.TextView;

class ProductViewHolder {
	TextView riskNameText;
	TextView premiumText;
	TextView rightAgeText;
	TextView deadlineText;
	TextView insuredAmountText;
}
