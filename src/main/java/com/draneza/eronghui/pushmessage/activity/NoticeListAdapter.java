/*
 * Binds notice maps to common_notice_item rows, showing each map's "name" and its "publishedDate"
 * reformatted for display. setItems swaps the list and refreshes the view. The two date formats,
 * the Calendar, the holder and dateText are fields shared by every getView call, so binding has to
 * stay on one thread.
 */
package com.draneza.eronghui.pushmessage.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draneza.eronghui.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class NoticeListAdapter extends BaseAdapter{
	private List<Map<String, Object>> items;
	/**
	 * This field is reassigned on every getView call, so it holds whichever row was bound last,
	 * not one holder per row.
	 */
	NoticeViewHolder holder = null;
	private Context context;
	private String dateText = "";
	private SimpleDateFormat displayFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
	/**
	 * A publishedDate must match this pattern exactly; displayFormat shows the same time without
	 * seconds and with year, month and day characters.
	 */
	private SimpleDateFormat parseFormat = new SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ss");
	private Calendar calendar = Calendar.getInstance();
	public NoticeListAdapter(List<Map<String, Object>> items, Context context) {
		this.items = items;
		this.context = context;
	}

	public void setItems(List<Map<String, Object>> items){
		this.items = items;
		super.notifyDataSetChanged();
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
		if (convertView == null) {
			holder = new NoticeViewHolder(this);
			convertView = View.inflate(context, R.layout.common_notice_item, null);
			holder.dateView = (TextView) convertView.findViewById(R.id.notice_date);
			holder.titleView = (TextView) convertView.findViewById(R.id.notice_title);
			convertView.setTag(holder);
		} else {
			holder = (NoticeViewHolder) convertView.getTag();
		}
		try{
			// A null or empty list leaves the row as it was inflated or recycled.
			if(items!=null&&items.size()>0){
				Map<String, Object> map = items.get(position);
				// A publishedDate that does not parse throws before either setText call. The row
				// then keeps its earlier texts, and the exception is only printed.
				calendar.setTime(parseFormat.parse((String) map.get("publishedDate")));
				dateText = displayFormat.format(calendar.getTime());
				holder.dateView.setText(dateText);
				holder.titleView.setText((String) map.get("name"));
			}
		}catch(ParseException e){
			e.printStackTrace();
		}
		return convertView;
	}

}
