/*
 * Binds a list of maps to rows that show a reformatted publish time and a title, recycling rows
 * through a DialyViewHolder kept as each row's tag. updateData swaps in a whole new list and makes
 * the list view redraw.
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

public class DialyListAdapter extends BaseAdapter {
	/**
	 * Overwritten on every getView call with the holder of the row being bound.
	 */
	DialyViewHolder holder = null;
	private String lastDate = "";
	private SimpleDateFormat displayFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
	private SimpleDateFormat parseFormat = new SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ss");
	private Calendar calendar = Calendar.getInstance();
	private Context context;
	private List<Map<String, Object>> items;
	
	public DialyListAdapter(List<Map<String, Object>> items, Context context) {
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
		// Only a new row is inflated and has its views looked up; a recycled row brings its holder
		// back as the tag.
		if(convertView == null) {
			holder = new DialyViewHolder(this);
			convertView = View.inflate(context, R.layout.list_item_news_record, null);
			holder.timeView = (TextView) convertView.findViewById(R.id.txt_time);
			holder.titleView = (TextView) convertView.findViewById(R.id.txt_content);
			convertView.setTag(holder);
		} else {
			holder = (DialyViewHolder) convertView.getTag();
		}
		try {
			Map<String, Object> item = items.get(position);
			// A publishedDate ending in 14:05:09 is parsed with the dash pattern and shown with
			// the character date pattern, ending in 14:05 with the seconds dropped; on a parse
			// failure neither view is updated.
			calendar.setTime(parseFormat.parse((String) item.get("publishedDate")));
			lastDate = displayFormat.format(calendar.getTime());
			holder.timeView.setText(lastDate);
			holder.titleView.setText((String) item.get("name"));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return convertView;
	}
}
