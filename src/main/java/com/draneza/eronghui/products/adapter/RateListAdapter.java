/*
 * Feeds a list view with exchange-rate rows, each a map read by fixed keys, and reuses recycled
 * row views through a RateHolder stored as the view tag. Rate strings are split so their last two
 * characters show in a separate view. The percent change picks a down, up or flat background by
 * its sign, and setRows swaps the whole list and redraws.
 */
package com.draneza.eronghui.products.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draneza.eronghui.R;

import java.util.List;
import java.util.Map;

/**
 * 当日牌价数据适配器
 */
public class RateListAdapter extends BaseAdapter {
	private List<Map<String, Object>> rows;
	private Context context;

	public RateListAdapter(List<Map<String, Object>> rows, Context context) {
		this.rows = rows;
		this.context = context;
	}

	/**
	 * Replaces the backing list by reference and asks the list to redraw; the adapter itself never
	 * copies or edits the list.
	 */
	public void setRows(List<Map<String, Object>> rows) {
		this.rows = rows;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public Object getItem(int position) {
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RateHolder holder;
		// A new view gets its six lookups done once and cached in its tag; a recycled view takes
		// the holder back from its tag.
		if (convertView == null) {
			holder = new RateHolder();
			convertView = View.inflate(context, R.layout.list_item_rate, null);

			holder.groupName = (TextView) convertView.findViewById(R.id.pair_name_v);
			holder.buyRate = (TextView) convertView.findViewById(R.id.buy_rate);
			holder.sellRate = (TextView) convertView.findViewById(R.id.sell_rate);
			holder.buyDecimal = (TextView) convertView.findViewById(R.id.buy_rate_decimal);
			holder.sellDecimal = (TextView) convertView.findViewById(R.id.sell_rate_decimal);
			holder.diffPercent = (TextView) convertView.findViewById(R.id.diff_percent);
			convertView.setTag(holder);
		} else {
			holder = (RateHolder) convertView.getTag();
		}

		Map<String, Object> map = rows.get(position);

		holder.groupName.setText((String) map.get("ccygrpNm"));// 币种

		// buyrat must be present. A value like "6.8523" shows as "6.85" with "23" in the decimal
		// view; a value of two characters or fewer goes wholly into the main view and the decimal
		// view is not set.
		String buyRate = (String) map.get("buyrat");
		if (buyRate.length() > 2) {
			holder.buyRate.setText(buyRate.substring(0, buyRate.length() - 2));
			holder.buyDecimal.setText(buyRate.substring(buyRate.length() - 2));
		} else {
			holder.buyRate.setText(buyRate);
		}

		String sellRate = (String) map.get("selrat");
		if (sellRate.length() > 2) {
			holder.sellRate.setText(sellRate.substring(0, sellRate.length() - 2));
			holder.sellDecimal.setText(sellRate.substring(sellRate.length() - 2));
		} else {
			holder.sellRate.setText(sellRate);
		}

		String currPercentDiff = (String) map.get("currPercentDiff");
		if (TextUtils.isEmpty(currPercentDiff)) {
			holder.diffPercent.setText("-");
		} else {
			holder.diffPercent.setText(currPercentDiff);
			// The last character is dropped before parsing, so "-0.25%" is read as -0.25 and gets
			// the down background; the text before that last character must parse as a float.
			if (Float.parseFloat(currPercentDiff.substring(0, currPercentDiff.length() - 1)) < 0) {
				holder.diffPercent.setBackgroundResource(R.drawable.rate_down_orange_bg);
			} else if (Float.parseFloat(currPercentDiff.substring(0, currPercentDiff.length() - 1)) > 0) {
				holder.diffPercent.setBackgroundResource(R.drawable.rate_up_green_bg);
			} else {
				holder.diffPercent.setBackgroundResource(R.drawable.rate_same);
			}
		}
		return convertView;
	}
}
