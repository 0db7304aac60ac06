/*
 * Builds balance rows in which a non-CNY currency's name gets a trailing icon chosen by the last
 * character of subacctype, and the available balance is formatted from a sign-suffixed string.
 * Rows are recycled through a CurrencyIconHolder kept in the view's tag, and setItems swaps the
 * list and redraws. All data binding runs inside one catch-all, so bad data in a single row does
 * not stop the list from drawing.
 */
package com.draneza.eronghui.personal.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
 * 余额图标适配器
 * 
 */
public class CurrencyIconAdapter extends BaseAdapter {
	private Context context;
	/** 列表中要显示的数据 */
	private List<Map<String, Object>> items;

	public CurrencyIconAdapter(List<Map<String, Object>> items, Context context) {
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

		final CurrencyIconHolder holder;

		if (convertView == null) {
			holder = new CurrencyIconHolder(this);
			// A new row is inflated once, and its views are cached in the tag for reuse.
			convertView = View.inflate(context, R.layout.account_zjl_main_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.tv_account_name);
			holder.amount = (TextView) convertView.findViewById(R.id.tv_account_balance);
			convertView.setTag(holder);
		} else {
			holder = (CurrencyIconHolder) convertView.getTag();
		}

		// Any exception ends binding for this row, leaving the view as far as it was updated; for
		// a recycled row, the text can still be the previous position's.
		try {
			Map<String, Object> map = items.get(position);
			String currency = (String) map.get("currency");
			String subacctype = (String)map.get("subacctype");
			
			String status = "";
			
			// A null subacctype leaves status empty, so no icon is drawn; an empty string still
			// throws and is caught below.
			if (subacctype != null) {
				status = subacctype.substring(subacctype.length() - 1, subacctype.length());
			}
			
			// Clears any icon a recycled row kept from an earlier position, so a status other than
			// "1" or "2" ends with no icon.
			holder.title.setCompoundDrawables(null, null, null, null);
			if (!"CNY".equals(currency)) {
				if (status.equals("1")) {
					Drawable drawable = context.getResources().getDrawable(R.drawable.cb_icon);
					// setCompoundDrawables draws using the drawable's bounds, so the bounds are
					// set to its minimum size first, or the icon would not show.
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					holder.title.setCompoundDrawables(null, null, drawable, null);
				} else if (status.equals("2")) {
					Drawable drawable = context.getResources().getDrawable(R.drawable.hz_icon);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					holder.title.setCompoundDrawables(null, null, drawable, null);
				} 
			} else {
				holder.title.setCompoundDrawables(null, null, null, null);
			}
			// The name is looked up from the raw currency code, with no letter-code conversion
			// first.
			holder.title.setText(Dictionary.toOption_CurrencyName(currency));
			holder.amount.setText(formatBalance((String) map.get("avaibalance")));
		} catch(Exception e) {
			// 单项数据异常时忽略，保持原视图
		}
		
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

		// Example: "88.00+" gives sign "+" and amount "88.00", formatted with no minus; "88.00-"
		// gets a leading "-"; any other last character gives "".
		String compu = balance.substring(balance.length() - 1, balance.length());
		String moneyamt = balance.substring(0, balance.length() - 1);

		if (compu.equals("+") || compu.equals("0")) {
			return AmountFormatter.formatWithDecimalPoint(moneyamt, 14,
					new DecimalFormat("#,###,###,##0.00"));
		} else if (compu.equals("-")) {
			return "-" + AmountFormatter.formatWithDecimalPoint(moneyamt, 14,
					new DecimalFormat("#,###,###,##0.00"));
		} else {
			return "";
		}
	}
}
