/*
 * Caches the text views and buy button of one financial-product row, found once at inflation and
 * read on every later bind.
 */
package com.draneza.eronghui.activity.pager;

import android.widget.Button;
import android.widget.TextView;

class FinancialProductViewHolder {
	TextView titleView;
	TextView priceView;
	TextView riskView;
	TextView transferView;
	TextView yieldView;
	TextView expiresView;
	TextView startDateView;
	TextView residualView;
	Button buyButton;
}
