/*
 * Renders option quotes, each a map of strings, into rows whose visible panels depend on the
 * option type. "B" shows both call and put prices, "S" shows a separate sell panel, and any other
 * type shows only the call or the put panel, chosen by callorput. A negative price displays as
 * "--" with its unit hidden. Units read US dollars per ounce for precious metals and percent
 * otherwise. Rows reuse an OptionQuoteHolder kept in the view tag, so every bind resets the
 * visibility and text it relies on.
 */
package com.draneza.eronghui.products.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draneza.commons.util.DateUtil;
import com.draneza.eronghui.R;
import com.draneza.eronghui.products.utils.Dictionary;

import java.text.ParseException;
import java.util.List;
import java.util.Map;

public class OptionQuoteAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, Object>> quotes;

	public OptionQuoteAdapter(List<Map<String, Object>> quotes, Context context) {
		super();
		this.quotes = quotes;
		this.context = context;
	}
	
	/**
	 * Matches by substring, so one of these codes anywhere in the pair counts: "XAU/USD" is true
	 * and "EUR/USD" is false. A null id throws NullPointerException.
	 */
	private boolean isPreciousMetal(String currencyPairId) {
		if (currencyPairId.contains("XAU") || currencyPairId.contains("GLD")
				|| currencyPairId.contains("XAG") || currencyPairId.contains("XPT")
				|| currencyPairId.contains("SLV") || currencyPairId.contains("XPD")
				|| currencyPairId.contains("PLD") || currencyPairId.contains("PLT")) {
			return true;
		}
		return false;
	}
	
	/**
	 * Keeps the passed list itself, replacing the whole list, and redraws.
	 */
	public void setQuotes(List<Map<String, Object>> quotes) {
		this.quotes = quotes;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return quotes.size();
	}

	@Override
	public Object getItem(int position) {
		return quotes.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change whenever setQuotes reorders the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OptionQuoteHolder holder;
		// Every view of the row layout is looked up once, on inflation; recycled rows take them
		// from the tag.
		if (convertView == null) {
			holder = new OptionQuoteHolder(this);
			convertView = View.inflate(context, R.layout.item_option_quote_list, null);
			holder.productId = (TextView) convertView.findViewById(R.id.option_quote_item_productId);
			holder.currencyPair = (TextView) convertView.findViewById(R.id.option_quote_item_currencyPair);
			holder.optionType = (TextView) convertView.findViewById(R.id.option_quote_item_optionType);
			holder.strike = (TextView) convertView.findViewById(R.id.option_quote_item_strike);
			holder.expireDate = (TextView) convertView.findViewById(R.id.option_quote_item_expireDate);
			holder.sellLayout = (LinearLayout) convertView.findViewById(R.id.option_quote_item_sell_layout);
			holder.putLayout = (LinearLayout) convertView.findViewById(R.id.option_quote_item_put_layout);
			holder.putTitle = (TextView) convertView.findViewById(R.id.option_quote_item_put_title);
			holder.callTitle = (TextView) convertView.findViewById(R.id.option_quote_item_call_title);
			holder.callLayout = (LinearLayout) convertView.findViewById(R.id.option_quote_item_call_layout);
			holder.putBid = (TextView) convertView.findViewById(R.id.option_quote_item_putBid);
			holder.putBidRate = (TextView) convertView.findViewById(R.id.option_quote_item_putBidRate);
			holder.putOffer = (TextView) convertView.findViewById(R.id.option_quote_item_putOffer);
			holder.putOfferRate = (TextView) convertView.findViewById(R.id.option_quote_item_putOfferRate);
			holder.sellRateLabel = (TextView) convertView.findViewById(R.id.option_quote_sell_rate);
			holder.buyRateLabel = (TextView) convertView.findViewById(R.id.option_quote_buy_rate);
			holder.callBid = (TextView) convertView.findViewById(R.id.option_quote_item_callBid);
			holder.callBidRate = (TextView) convertView.findViewById(R.id.option_quote_item_callBidRate);
			holder.callOffer = (TextView) convertView.findViewById(R.id.option_quote_item_callOffer);
			holder.callOfferRate = (TextView) convertView.findViewById(R.id.option_quote_item_callOfferRate);
			holder.callLabel = (TextView) convertView.findViewById(R.id.option_quote_item_call);
			holder.putLabel = (TextView) convertView.findViewById(R.id.option_quote_item_put);
			holder.firstCurrency = (TextView) convertView.findViewById(R.id.option_quote_firstCurrencyName);
			holder.sellCallOffer = (TextView) convertView.findViewById(R.id.option_quote_sellCallOffer);
			holder.sellCallOfferRate = (TextView) convertView.findViewById(R.id.option_quote_sellCallOfferRate);
			holder.secondCurrency = (TextView) convertView.findViewById(R.id.option_quote_secondCurrencyName);
			holder.sellPutOffer = (TextView) convertView.findViewById(R.id.option_quote_sellPutOffer);
			holder.sellPutOfferRate = (TextView) convertView.findViewById(R.id.option_quote_sellPutOfferRate);
			convertView.setTag(holder);
		} else {
			holder = (OptionQuoteHolder) convertView.getTag();
		}
		
		// Each field is cast to String, so a value of another type throws ClassCastException.
		Map<String, Object> quote = quotes.get(position);
		holder.productId.setText((String) quote.get("productId"));
		String currencyPair = (String) quote.get("currencyPairId");
		// currencyPairId must contain a "/", or currencies[1] throws. Each side is renamed through
		// Dictionary.toOption_CurrencyName, and the two names are joined again by "/".
		String[] currencies = currencyPair.split("/");
		String currencyA = Dictionary.toOption_CurrencyName(currencies[0]);
		String currencyB = Dictionary.toOption_CurrencyName(currencies[1]);
		holder.currencyPair.setText(currencyA + "/" + currencyB);
		holder.optionType.setText(Dictionary.toOptionType((String) quote.get("optionType")));
		holder.strike.setText((String) quote.get("strike"));
		// An expiry date that fails to parse is only printed; the label is not updated.
		try {
			holder.expireDate.setText(DateUtil.normalizeDateString((String) quote.get("expireDate")));
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		
		// Hidden first so that only the S branch shows the sell panel, even on a recycled row that
		// showed it before.
		holder.sellLayout.setVisibility(View.GONE);
		// Both-sides quote: the call and put panels each show a bid and an offer. Every one of the
		// four price fields must be present and parse as a float; a negative one shows "--" and
		// hides its unit label.
		if ("B".equals((String) quote.get("optionType"))) {
			holder.callTitle.setVisibility(View.VISIBLE);
			holder.putTitle.setVisibility(View.VISIBLE);
			holder.putLayout.setVisibility(View.VISIBLE);
			holder.callLayout.setVisibility(View.VISIBLE);
			// Float.parseFloat throws NumberFormatException on text that is not a number and
			// NullPointerException on a missing key. Zero counts as a valid price.
			if (Float.parseFloat((String) quote.get("custcallBid")) < 0)  {
				holder.callBid.setText("--");
				holder.callBidRate.setVisibility(View.GONE);
			} else {
				holder.callBid.setText((String) quote.get("custcallBid"));
				holder.callBidRate.setVisibility(View.VISIBLE);
			}
			if (Float.parseFloat((String) quote.get("custputBid")) < 0) {
				holder.putBid.setText("--");
				holder.putBidRate.setVisibility(View.GONE);
			} else {
				holder.putBid.setText((String) quote.get("custputBid"));
				holder.putBidRate.setVisibility(View.VISIBLE);
			}
			if (Float.parseFloat((String) quote.get("custcallOffer")) < 0) {
				holder.callOffer.setText("--");
				holder.callOfferRate.setVisibility(View.GONE);
			} else {
				holder.callOffer.setText((String) quote.get("custcallOffer"));
				holder.callOfferRate.setVisibility(View.VISIBLE);
			}
			if (Float.parseFloat((String) quote.get("custputOffer")) < 0) {
				holder.putOffer.setText("--");
				holder.putOfferRate.setVisibility(View.GONE);
			} else {
				holder.putOffer.setText((String) quote.get("custputOffer"));
				holder.putOfferRate.setVisibility(View.VISIBLE);
			}
			// In this layout the call and put labels, and the sell and buy rate labels, read "sell
			// rate" and "buy rate" rather than currency names.
			holder.callLabel.setText("卖出费率");
			holder.putLabel.setText("买入费率");
			holder.sellRateLabel.setText("卖出费率");
			holder.buyRateLabel.setText("买入费率");
		} else if ("S".equals((String) quote.get("optionType"))) {
			holder.callTitle.setVisibility(View.VISIBLE);
			holder.putTitle.setVisibility(View.GONE);
			holder.putLayout.setVisibility(View.GONE);
			holder.callLayout.setVisibility(View.GONE);
			holder.sellLayout.setVisibility(View.VISIBLE);
			if (Float.parseFloat((String) quote.get("custputOffer")) < 0) {
				holder.sellPutOffer.setText("--");
				holder.sellPutOfferRate.setVisibility(View.GONE);
			} else {
				holder.sellPutOffer.setText((String) quote.get("custputOffer"));
				holder.sellPutOfferRate.setVisibility(View.VISIBLE);
			}
			if (Float.parseFloat((String) quote.get("custcallOffer")) < 0) {
				holder.sellCallOffer.setText("--");
				holder.sellCallOfferRate.setVisibility(View.GONE);
			} else {
				holder.sellCallOffer.setText((String) quote.get("custcallOffer"));
				holder.sellCallOfferRate.setVisibility(View.VISIBLE);
			}
			holder.firstCurrency.setText(currencyA);
			holder.secondCurrency.setText(currencyB);
			if (isPreciousMetal((String) quote.get("currencyPairId"))) {// 期权=贵金属情况
				holder.sellCallOfferRate.setText("美元/盎司");
				holder.sellPutOfferRate.setText("美元/盎司");
			} else {
				// Units are set inside this branch because the closing unit block skips type S.
				holder.sellCallOfferRate.setText("%");
				holder.sellPutOfferRate.setText("%");
			}
		} else {
			// Any other type shows one side. "C" shows the call panel with its bid and offer; any
			// other callorput value, null included, shows the put panel.
			if ("C".equals((String) quote.get("callorput"))) {
				holder.callTitle.setVisibility(View.VISIBLE);
				holder.putTitle.setVisibility(View.GONE);
				holder.putLayout.setVisibility(View.GONE);
				holder.callLayout.setVisibility(View.VISIBLE);
				if (Float.parseFloat((String) quote.get("custcallBid")) < 0) {
					holder.callBid.setText("--");
					holder.callBidRate.setVisibility(View.GONE);
				} else {
					holder.callBid.setText((String) quote.get("custcallBid"));
					holder.callBidRate.setVisibility(View.VISIBLE);
				}
				if (Float.parseFloat((String) quote.get("custcallOffer")) < 0) {
					holder.callOffer.setText("--");
					holder.callOfferRate.setVisibility(View.GONE);
				} else {
					holder.callOffer.setText((String) quote.get("custcallOffer"));
					holder.callOfferRate.setVisibility(View.VISIBLE);
				}
				// For a single call, the call and put labels take the first and second currency
				// names instead of rate titles.
				holder.callLabel.setText(currencyA);
				holder.putLabel.setText(currencyB);
			} else {
				holder.callTitle.setVisibility(View.GONE);
				holder.putTitle.setVisibility(View.VISIBLE);
				holder.putLayout.setVisibility(View.VISIBLE);
				holder.callLayout.setVisibility(View.GONE);
				if (Float.parseFloat((String) quote.get("custputBid")) < 0) {
					holder.putBid.setText("--");
					holder.putBidRate.setVisibility(View.GONE);
				} else {
					holder.putBid.setText((String) quote.get("custputBid"));
					holder.putBidRate.setVisibility(View.VISIBLE);
				}
				if (Float.parseFloat((String) quote.get("custputOffer")) < 0) {
					holder.putOffer.setText("--");
					holder.putOfferRate.setVisibility(View.GONE);
				} else {
					holder.putOffer.setText((String) quote.get("custputOffer"));
					holder.putOfferRate.setVisibility(View.VISIBLE);
				}
				// For a single put, the sell and buy rate labels carry the currency names instead.
				holder.sellRateLabel.setText(currencyA);
				holder.buyRateLabel.setText(currencyB);
			}
		}
		
		// 期权=贵金属情况
		if (isPreciousMetal((String) quote.get("currencyPairId"))
				&& !"S".equals((String) quote.get("optionType"))) {
			// Units for the four bid and offer labels, set for every type except S: US dollars per
			// ounce when isPreciousMetal matches (e.g. "XAG/USD"), otherwise percent. Labels that
			// are hidden still get their unit.
			holder.putBidRate.setText("美元/盎司");
			holder.putOfferRate.setText("美元/盎司");
			holder.callBidRate.setText("美元/盎司");
			holder.callOfferRate.setText("美元/盎司");
		} else {
			holder.putBidRate.setText("%");
			holder.putOfferRate.setText("%");
			holder.callBidRate.setText("%");
			holder.callOfferRate.setText("%");
		}
		
		return convertView;
	}

}
