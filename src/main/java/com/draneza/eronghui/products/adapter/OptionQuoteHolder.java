/*
 * View cache for one option-quote row. The constructor sets only adapter, so every view field
 * stays null until the code that inflates the row assigns it. The holder must therefore be filled
 * before anything reads from it.
 */
package com.draneza.eronghui.products.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 期权报价列表一行的视图：产品、货币对、看涨/看跌与卖出报价
 */
class OptionQuoteHolder {
	TextView productId;
	TextView currencyPair;
	TextView optionType;
	TextView strike;
	TextView expireDate;
	LinearLayout sellLayout;
	LinearLayout putLayout;
	TextView putTitle;
	TextView callTitle;
	LinearLayout callLayout;
	TextView putBid;
	TextView putBidRate;
	TextView putOffer;
	TextView putOfferRate;
	TextView sellRateLabel;
	TextView buyRateLabel;
	TextView callBid;
	TextView callBidRate;
	TextView callOffer;
	TextView callOfferRate;
	TextView callLabel;
	TextView putLabel;
	TextView firstCurrency;
	TextView sellCallOffer;
	TextView sellCallOfferRate;
	TextView secondCurrency;
	TextView sellPutOffer;
	TextView sellPutOfferRate;

	final OptionQuoteAdapter adapter;

	OptionQuoteHolder(OptionQuoteAdapter adapter) {
		this.adapter = adapter;
	}
}
