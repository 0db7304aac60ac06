/*
 * Renders one row per sub-account map, showing a currency name with a cash or remittance suffix
 * and a formatted available balance. setItems swaps the backing list and notifies the ListView,
 * which then calls getCount and getView. getView reuses inflated rows through an
 * AccountBalanceHolder kept in the view tag. Balances arrive as strings whose last character is a
 * sign, and formatAmount strips and reads that sign before formatting the rest.
 */
package com.draneza.eronghui.products.adapter;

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
 * 子账户余额列表适配器
 * 
 * Structure of the list-item (view holder is used for efficient rendering of list-view):
 *    |------------------------|
 *    |  nameText    balanceText  | 
 *    |------------------------|
 *    Description: 
 *    1. nameText: currency-name with (钞)/(汇) suffix
 *    2. balanceText: available balance
 *
 */
public class AccountBalanceAdapter extends BaseAdapter {
	/**
	 * Used only to inflate row layouts in getView.
	 */
	private Context context;
	
	/**
	 * Each map is read for "currency", "subacctype" and "avaibalance". setItems replaces the list
	 * reference rather than copying it.
	 */
	private List<Map<String,Object>> items;

	public AccountBalanceAdapter(List<Map<String,Object>> items, 
			Context context) {
		super();
		this.items = items;
		this.context = context;
	}
	
	// 金额字符串的最后一位为符号位
	private String formatAmount(String amountStrOfWHB){
		// Null or empty input yields an empty balance instead of reaching substring with a
		// negative index.
		if(null==amountStrOfWHB || amountStrOfWHB.equals("")){
			return "";
		}
		
		// The sign is the last character and the amount is everything before it, so "123456+"
		// gives sign "+" and amount "123456".
		String sign = amountStrOfWHB.substring(amountStrOfWHB.length()-1,amountStrOfWHB.length());
		String amount = amountStrOfWHB.substring(0, amountStrOfWHB.length()-1);
		
		// A trailing "0" is handled like "+", so the amount prints with no minus.
		if(sign.equals("+")||sign.equals("0"))
			return AmountFormatter.formatWithDecimalPoint(amount, 14, new DecimalFormat("#,###,###,##0.00"));
		
		if(sign.equals("-"))
			return "-"+AmountFormatter.formatWithDecimalPoint(amount, 14, new DecimalFormat("#,###,###,##0.00"));
		
		// Any other trailing character yields an empty balance.
		return "";
	}

	public void setItems(List<Map<String,Object>> items) {
		this.items = items;
		// Makes the attached list ask again for the count and row views.
		this.notifyDataSetChanged();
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
		// The id is just the position, so ids do not stay with an item when setItems reorders
		// rows.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AccountBalanceHolder holder;
		// Only new rows are inflated and looked up; recycled rows reuse the holder found in their
		// tag.
		if (convertView == null) {
			holder = new AccountBalanceHolder(this);
			convertView = View.inflate(context, R.layout.list_item_account_balance, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.account_name_text);
			holder.balanceText = (TextView) convertView.findViewById(R.id.account_balance_text);
			convertView.setTag(holder);
		} else {
			holder = (AccountBalanceHolder) convertView.getTag();
		}
		
		Map<String,Object> item = items.get(position);
		String currency = (String) item.get("currency");
		String subAccountType = (String) item.get("subacctype");
		// Only the last character of subacctype picks the suffix: a value ending in "1" gives (钞),
		// one ending in "2" gives (汇), and anything else gives none. An empty subacctype fails in
		// substring here.
		String subAccountTypeLastCharacter = subAccountType.substring(subAccountType.length()-1, subAccountType.length());
		String subAccountTypeDisplay = "";
		if(subAccountTypeLastCharacter.equals("1")){
			subAccountTypeDisplay = "(钞)";
		}else if(subAccountTypeLastCharacter.equals("2")){
			subAccountTypeDisplay = "(汇)";
		}
		// The code is converted to its letter form first because the name lookup on the next line
		// is given that form.
		currency = Dictionary.toWHB_LetterCurrencyCode(currency);
		holder.nameText.setText(Dictionary.toWHB_CurrencyName(currency)+subAccountTypeDisplay);
		String temp = (String) item.get("avaibalance");
		holder.balanceText.setText(formatAmount(temp));
		
		return convertView;
	}
}
