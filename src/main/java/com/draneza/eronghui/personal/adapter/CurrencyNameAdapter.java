/*
 * Renders balance rows whose title is the option currency name plus a "(钞)" or "(汇)" suffix picked
 * by the last character of subacctype. Rows are recycled through a CurrencyNameHolder stored in
 * the view tag, and setItems replaces the list and refreshes. The available balance is formatted
 * by formatBalance, which reads the sign from the string's last character.
 */
package com.draneza.eronghui.personal.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draneza.commons.util.AmountFormatter;
import com.draneza.eronghui.R;
import com.draneza.eronghui.products.utils.Dictionary;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

/**
 * 余额显示适配器
 * 
 */
public class CurrencyNameAdapter extends BaseAdapter {
	private Context context;
	/** 列表中要显示的数据 */
	private List<Map<String, Object>> items;

	public CurrencyNameAdapter(List<Map<String, Object>> items, Context context) {
		this.items = items;
		this.context = context;
	}

	public void setItems(List<Map<String, Object>> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final CurrencyNameHolder holder;

		// Only new rows are inflated; the holder stored in the tag saves repeated view lookups on
		// reuse.
		if (convertView == null) {
			holder = new CurrencyNameHolder(this);
			convertView = View.inflate(context, R.layout.account_ywh_main_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.tv_account_name);
			holder.amount = (TextView) convertView.findViewById(R.id.tv_account_balance);
			convertView.setTag(holder);
		} else {
			holder = (CurrencyNameHolder) convertView.getTag();
		}

		Map<String, Object> map = items.get(position);
		String currencyName = "";
		String currency = (String) map.get("currency");
		String subacctype = (String)map.get("subacctype");
		// With no guard here, a null or empty subacctype throws and stops this row; e.g. "X2"
		// gives "(汇)".
		String status = subacctype.substring(subacctype.length() - 1, subacctype.length());
		
		if (status.equals("1")) {
			status = "(钞)";
		} else if (status.equals("2")) {
			status = "(汇)";
		} else {
			status = "";
		}
		// Looks the name up from the raw currency code, unlike AccountBalanceAdapter, which
		// converts the code first.
		currencyName = Dictionary.toOption_CurrencyName(currency);
		
		holder.title.setText(currencyName + status);
		holder.amount.setText(formatBalance((String) map.get("avaibalance")));
		return convertView;
	}

	/**
	 * 格式化余额，末位为正负号标识
	 */
	@SuppressWarnings("restriction")
	private String formatBalance(String balance) {
		if (balance == null || balance.equals("")) {
			return "";
		}

		// The last character is the sign, e.g. "500.00-" becomes "-" plus the formatted "500.00",
		// and a trailing "0" counts as non-negative.
		String compu = balance.substring(balance.length() - 1, balance.length());
		String moneyamt = balance.substring(0, balance.length() - 1);

		if (compu.equals("+") || compu.equals("0")) {
			return AmountFormatter.formatWithDecimalPoint(moneyamt, 14,
					new DecimalFormat("#,###,###,##0.00"));
		} else if (compu.equals("-")) {
			return "-" + AmountFormatter.formatWithDecimalPoint(moneyamt, 14,
					new DecimalFormat("#,###,###,##0.00"));
		} else {
			// An unrecognised sign character yields empty text rather than a number.
			return "";
		}
	}

}
