/*
 * A plain holder for one order row's views. The view fields are package-private and assigned from
 * outside. The layout fields allow whole groups to be shown or hidden per order. The owning
 * adapter is fixed at construction.
 */
package com.draneza.eronghui.transaction_record.adapter;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Caches the order row views. OrderAdapter stores one instance as each row's tag.
 */
class OrderHolder {
	TextView currencyPair;
	TextView orderType;
	TextView buySellFlag;
	TextView amount;
	TextView rate;
	TextView dealRate;
	TextView profitLossType;
	FrameLayout statusLayout;
	ImageView statusIcon;
	TextView statusText;
	TextView balance;
	TextView timeLabel;
	TextView time;
	TextView marketRate;
	LinearLayout balanceLayout;
	LinearLayout orderTimeLayout;
	LinearLayout successLayout;
	LinearLayout marketRateLayout;
	LinearLayout dealRateLayout;
	final OrderAdapter adapter;
	OrderHolder(OrderAdapter adapter) {
		this.adapter = adapter;
	}
}
