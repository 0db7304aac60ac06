/*
 * Shows the first three names of a list, each taken from a map's name key, with a divider under
 * every row but the third. getCount always reports 3 whatever the list holds. setItems swaps the
 * list and redraws.
 */
package com.draneza.eronghui.activity.pager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draneza.eronghui.R;

import java.util.List;
import java.util.Map;

public class NameListAdapter extends BaseAdapter {
	private List<Map<String, Object>> items;
	private Context context;
	
	public NameListAdapter(List<Map<String, Object>> items, Context context) {
		this.items = items;
		this.context = context;
	}
	
	public void setItems(List<Map<String, Object>> items) {
		this.items = items;
		notifyDataSetChanged();
	}
	
	public int getCount() {
		return 3;
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		
		NameListViewHolder viewHolder;
		
		if(convertView == null){
			viewHolder = new NameListViewHolder();
			convertView = View.inflate(context, R.layout.report_module_name_listview_item_layout, null);
			viewHolder.nameView = (TextView)convertView.findViewById(R.id.report_module_chart_listview_item_capture);
			viewHolder.divider = convertView.findViewById(R.id.report_module_chart_listview_item_separate_line);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (NameListViewHolder) convertView.getTag();
		}
		// When the list has fewer than three entries, the extra rows are returned without binding,
		// so they keep whatever the inflated or recycled view already showed.
		if (items.size() > position) {
			Map<String, Object> record = items.get(position);
			viewHolder.nameView.setText((String)record.get("name"));
			// Position 2 is the last of the three rows, so its divider is hidden; the other branch
			// restores the divider on recycled rows.
			if (position == 2) {
				viewHolder.divider.setVisibility(View.GONE);
			} else {
				viewHolder.divider.setVisibility(View.VISIBLE);
			}
		}
		
		return convertView;
	}
	
}
