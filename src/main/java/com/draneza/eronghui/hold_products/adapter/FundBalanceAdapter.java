/*
 * Binds a list of account-balance maps to list rows, one row per map, showing a currency name with
 * a cash or remittance marker and a formatted available balance. getView reads the currency,
 * subacctype and avaibalance keys of each map and formats the balance through formatBalance.
 * setData swaps in a whole new list and asks the list view to redraw.
 */
package com.draneza.eronghui.hold_products.adapter;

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

public class FundBalanceAdapter extends BaseAdapter {

	/**
	 * Each map needs string values under currency, subacctype and avaibalance, because getView
	 * casts them without checks.
	 */
	private List<Map<String, Object>> items; // 数据源
	private Context context;

	public FundBalanceAdapter(List<Map<String, Object>> items, Context context) {
		this.items = items;
		this.context = context;
	}

	/**
	 * The balance string carries its sign as a trailing character. A "+" or "0" gives the body
	 * before it, formatted with the grouped two-decimal pattern. A "-" puts a minus in front of
	 * that result, so "1234.5-" becomes "-" plus the formatted "1234.5". Null, empty or any other
	 * trailing character yields an empty string.
	 */
	private String formatBalance(String balance) {
		if (null != balance && !balance.equals("")) {

			String appendStr = balance.substring(balance.length() - 1,
					balance.length());
			String length = balance.substring(0, balance.length() - 1);

			if (appendStr.equals("+") || appendStr.equals("0")) {
				return AmountFormatter.formatWithDecimalPoint(length, 14,
						new DecimalFormat("#,###,###,##0.00"));
			} else if (appendStr.equals("-")) {
				length = "-"
						+ AmountFormatter.formatWithDecimalPoint(length, 14,
								new DecimalFormat("#,###,###,##0.00"));
				return length;
			}
		}
		return "";
	}

	/**
	 * 提供给外部的接口，用以修改adapter里面的数据
	 */
	public void setData(List<Map<String, Object>> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (null == convertView) { // 避免重复创建convertView对象
			holder = new ViewHolder(this);
			convertView = View.inflate(context, R.layout.list_item_fundbalance,
					null);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.fund_balance_name_text);
			holder.balanceText = (TextView) convertView
					.findViewById(R.id.fund_balance_balance_avi_text);
			holder.extraText = (TextView) convertView
					.findViewById(R.id.fund_balance_extra_text);
			convertView.setTag(holder);// 设置此convertView的标记
		} else {
			// 继续复用convertView
			holder = (ViewHolder) convertView.getTag();
		}
		Map<String, Object> map = items.get(position);
		String Currency = (String) map.get("currency");
		String sub = (String) map.get("subacctype");
		// The last character of subacctype picks the marker: for "0012" it is "2", giving "(汇)".
		// Any character other than 1 or 2 leaves the marker empty.
		String subStr = sub.substring(sub.length() - 1, sub.length());
		// 汇钞区分，2汇 1钞
		String foreignExchangeType = "";
		if (subStr.equals("1")) {
			foreignExchangeType = "(钞)";
		} else if (subStr.equals("2")) {
			foreignExchangeType = "(汇)";
		}
		// 货币代码转换成货币名称
		String currencyCode = Dictionary.toWHB_LetterCurrencyCode(Currency);
		String currencyName = Dictionary.toWHB_CurrencyName(currencyCode);

		holder.nameText
				.setText(String.valueOf(currencyName) + foreignExchangeType);
		holder.balanceText.setText(formatBalance((String) map
				.get("avaibalance")));
		return convertView;

	}

}
