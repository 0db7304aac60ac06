/*
 * Binds story maps to rows that show a date header, a time and a title. Each CT timestamp is
 * parsed and moved forward eight hours, and a row's date header appears only when its date differs
 * from the previous item's, so all rows of one day share a single header.
 */
package com.draneza.eronghui.infomation;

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

public class InfomationListAdapter extends BaseAdapter {
	/**
	 * Overwritten on each getView call with the holder of the row being bound.
	 */
	InfomationViewHolder holder = null;
	private String previousDate = "";
	private String currentDate = "";
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	/**
	 * The -00:00 suffix is matched as literal text, so the timestamp is read in the device's
	 * default zone before the eight-hour shift.
	 */
	private SimpleDateFormat parseFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss-00:00");
	private Calendar calendar = Calendar.getInstance();
	private Calendar previousCalendar = Calendar.getInstance();
	private Context context;
	private List<Map<String, Object>> items;
	
	public InfomationListAdapter(List<Map<String, Object>> items, Context context) {
		this.items = items;
		this.context = context;
	}

	public void updateData(List<Map<String, Object>> items) {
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
		if(convertView == null) {
			holder = new InfomationViewHolder(this);
			convertView = View.inflate(context, R.layout.list_item_news_record, null);
			holder.dateView = (TextView) convertView.findViewById(R.id.txt_time);
			holder.timeView = (TextView) convertView.findViewById(R.id.txt_n60_title);
			holder.titleView = (TextView) convertView.findViewById(R.id.txt_content);
			convertView.setTag(holder);
		} else {
			holder = (InfomationViewHolder) convertView.getTag();
		}
		try {
			Map<String, Object> item = items.get(position);
			calendar.setTime(parseFormat.parse((String) item.get("CT")));
			// For example, 23:30 in the raw value becomes 07:30 on the following date, which can
			// start a new date header.
			calendar.add(Calendar.HOUR, 8);//+8区
			currentDate = dateFormat.format(calendar.getTime());
			String currentTime = timeFormat.format(calendar.getTime());
			
			// The previous item's timestamp is parsed and shifted the same way; the first row has
			// no predecessor, so its header always shows.
			if(position > 0) {
				previousCalendar.setTime(parseFormat.parse((String) items.get(position - 1).get("CT")));
				previousCalendar.add(Calendar.HOUR, 8);
				previousDate = dateFormat.format(previousCalendar.getTime());
			} else {
				previousDate = "";
			}
			
			if(!currentDate.equals(previousDate)) {
				holder.dateView.setText(currentDate);
				holder.dateView.setVisibility(View.VISIBLE);
			} else {
				holder.dateView.setVisibility(View.GONE);
			}
			holder.timeView.setText(currentTime);
			holder.titleView.setText((String) item.get("HT"));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return convertView;
	}
}
