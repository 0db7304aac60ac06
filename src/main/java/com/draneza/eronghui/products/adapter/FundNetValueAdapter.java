/*
 * Renders each fund's latest net value: name, risk level, fund type, a change value colored by its
 * direction, the value date and the net value itself. getView inflates a row only when no recycled
 * view is offered and keeps its six TextViews in a DetailHolder in the tag. It then fills them
 * from the item map. The two SimpleDateFormat fields turn the eight-digit "jjdate" into the note
 * shown under the value.
 */
package com.draneza.eronghui.products.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draneza.eronghui.R;
import com.draneza.eronghui.products.utils.Dictionary;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 基金最新净值列表适配器
 *
 * Structure of the list-item (view holder is used for efficient rendering of list-view):
 *    |--------------------------------------|
 *    |  name    |subtitle|value  | amount   |
 *    |          |        | note  | rate     |
 *    |--------------------------------------|
 *    Description:
 *    1. name: fundName
 *       subtitle: fund risk level
 *       value: net value, note: 时间(**月**日净值)
 *       amount: net change value, colored by net change type
 *       rate: fund-type
 *
 */

public class FundNetValueAdapter extends BaseAdapter {
	private Context context;
	
	private List<Map<String,Object>> items;
	/**
	 * Output pattern for the note: a parsed date with month 3 and day 7 prints as 03月07日净值.
	 */
	SimpleDateFormat netValueDateFormat = new SimpleDateFormat("MM月dd日净值");
	/**
	 * Input pattern for "jjdate". Both format objects are instance fields shared by every getView
	 * call on this adapter.
	 */
	SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd");

	public FundNetValueAdapter(List<Map<String,Object>> items,
                               Context context) {
		super();
		this.items = items;
		this.context = context;
	}

	public void setItems(List<Map<String,Object>> items) {
		this.items = items;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DetailHolder holder;
		if (convertView == null) {
			holder = new DetailHolder(this);
			convertView = View.inflate(context, R.layout.list_item_fund_net_value, null);
			holder.title = (TextView) convertView.findViewById(R.id.fund_name_text);
			holder.subtitle = (TextView) convertView.findViewById(R.id.fund_type_text);
			holder.value = (TextView) convertView.findViewById(R.id.value_text);
			holder.amount = (TextView) convertView.findViewById(R.id.power_text);
			holder.rate = (TextView) convertView.findViewById(R.id.fund_risk_text);
			holder.note = (TextView) convertView.findViewById(R.id.value_desc_text);	
			convertView.setTag(holder);
		} else {
			holder = (DetailHolder) convertView.getTag();
		}
		
		Map<String,Object> item = items.get(position);
		holder.title.setText((String) item.get("fnname"));
		holder.amount.setText((String) item.get("netchangevalue"));
		// The color changes only when "netchangetype" is present. "2" and "1" each get their own
		// color, and any other value gets a third, neutral one. With null, the row keeps whatever
		// color it had before.
		if(item.get("netchangetype") !=null){
			if(item.get("netchangetype").equals("2")){
                holder.amount.setTextColor(Color.parseColor("#68d875"));
			}else if(item.get("netchangetype").equals("1")){
                holder.amount.setTextColor(Color.parseColor("#ee311e"));
			}else{
                holder.amount.setTextColor(Color.parseColor("#8a9495"));
			}
		}
		// The "risklv" code is turned into display text by the Dictionary lookup.
		holder.subtitle.setText(Dictionary.toFundFengXian((String) item.get("risklv")));

		// A missing or empty date skips the note. An unparsable date is only printed as a stack
		// trace, and the note is left unchanged.
		if(item.get("jjdate") !=null && !"".equals((String) item.get("jjdate"))){
			try {
				Date temp = compactDateFormat.parse((String) item.get("jjdate"));
				String note = netValueDateFormat.format(temp);

				holder.note.setText(note);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		// "netval" is an integer string scaled by 10000, so "12345" shows 1.2345 and "10000" shows
		// 1.0000. A null or non-numeric value throws in parseDouble.
		DecimalFormat decimalFormat=new DecimalFormat("##0.0000");
		holder.value.setText(decimalFormat.format(Double.parseDouble((String) item.get("netval"))/10000));
		// "fntype" is mapped to its display name through Dictionary.
		holder.rate.setText(Dictionary.toFundfdType((String) item.get("fntype")));

		return convertView;
	}
}
