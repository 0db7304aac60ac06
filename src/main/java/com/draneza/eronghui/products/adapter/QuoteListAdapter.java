/*
 * Lists precious-metal quotes, each a map of strings. It names the metal through
 * Dictionary.toGJSName and picks the unit from the quote currency code. Buy and sell prices are
 * split into a whole part and a last-two-character part, and the change label is coloured by
 * direction. Rows reuse a MetalQuoteHolder kept in the view tag.
 */
package com.draneza.eronghui.products.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draneza.eronghui.R;
import com.draneza.eronghui.products.utils.Dictionary;

import java.util.List;
import java.util.Map;

public class QuoteListAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, Object>> quotes;

	public QuoteListAdapter(List<Map<String, Object>> quotes, Context context) {
		super();
		this.quotes = quotes;
		this.context = context;
	}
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MetalQuoteHolder holder;
		if (convertView == null) {
			holder = new MetalQuoteHolder(this);
			convertView = View.inflate(context, R.layout.item_exchangerate_quote_list, null);
			holder.name = (TextView) convertView.findViewById(R.id.currencyNameLabel);
			holder.buyWhole = (TextView) convertView.findViewById(R.id.buyPriceLabel);
			holder.sellWhole = (TextView) convertView.findViewById(R.id.sellPriceLabel);
			holder.sellFraction = (TextView) convertView.findViewById(R.id.sellPriceDecimalPartLabel);
			holder.buyFraction = (TextView) convertView.findViewById(R.id.buyPriceDecimalPartLabel);
			holder.change = (TextView) convertView.findViewById(R.id.currencyChangeLabel);
			convertView.setTag(holder);
		} else {
			holder = (MetalQuoteHolder) convertView.getTag();
		}
		
		Map<String, Object> quote = quotes.get(position);
		String name = Dictionary.toGJSName((String) quote.get("firstcoincode"));
		// lastcoincode must be present. "001" gives a per-gram price in renminbi; any other code
		// gives a per-ounce price in US dollars.
		if (quote.get("lastcoincode").equals("001")) {
			holder.name.setText(name + "(克)" + "/人民币");
		} else {
			holder.name.setText(name + "(盎司)" + "/美元");
		}
		
		String sellWhole = (String) quote.get("sellprice");
		String buyWhole = (String) quote.get("buyprice");
		// sellprice and buyprice must be present. The last two characters go to the fraction
		// label, e.g. "1234.56" shows "1234." and "56"; a price of two characters or fewer shows
		// whole.
		if (sellWhole.length() > 2) {
			holder.sellWhole.setText(sellWhole.substring(0, sellWhole.length() - 2));
			holder.sellFraction.setText(sellWhole.substring(sellWhole.length() - 2, sellWhole.length()));
		} else {
			holder.sellWhole.setText(sellWhole);
		}
		if (buyWhole.length() > 2) {
			holder.buyWhole.setText(buyWhole.substring(0, buyWhole.length() - 2));
			holder.buyFraction.setText(buyWhole.substring(buyWhole.length() - 2, buyWhole.length()));
		} else {
			holder.buyWhole.setText(buyWhole);
		}
		
		// Concatenating with "" lets a non-string change value display; a missing value shows "-".
		if (quote.get("netchangevalue") != null) {
			holder.change.setText("" + quote.get("netchangevalue"));
		} else {
			holder.change.setText("-");
		}
		
		// Type "2" gets the plus background, "1" the minus background and anything else the zero
		// background. When the type is missing, the background is not set.
		if (quote.get("netchangetype") != null) {
			if (quote.get("netchangetype").equals("2")) {
				holder.change.setBackgroundResource(R.drawable.plusone_bg);
			} else if (quote.get("netchangetype").equals("1")) {
				holder.change.setBackgroundResource(R.drawable.minusone_bg);
			} else {
				holder.change.setBackgroundResource(R.drawable.zero_bg);
			}
		}
		
		return convertView;
	}

}
