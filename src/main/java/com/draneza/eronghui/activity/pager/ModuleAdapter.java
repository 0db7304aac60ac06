/*
 * Binds module maps to rows showing a module name, a capture text and the largest change figure,
 * whose color follows its sign. setItems replaces the list and redraws. Rows are recycled through
 * a ModuleViewHolder kept in the view's tag.
 */
package com.draneza.eronghui.activity.pager;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draneza.eronghui.R;

import java.util.List;
import java.util.Map;

public class ModuleAdapter extends BaseAdapter {
	private List<Map<String, Object>> items;
	
	private Context context;
	
	public ModuleAdapter(Context context, List<Map<String, Object>> items) {
		this.items = items;
		this.context = context;
	}
	
	public void setItems(List<Map<String, Object>> items) {
		this.items = items;
		notifyDataSetChanged();
	}
	
	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		
		ModuleViewHolder viewHolder;
		
		if(convertView == null){
			viewHolder = new ModuleViewHolder();
			convertView = View.inflate(context, R.layout.report_module_chart_listview_item_layout, null);
			viewHolder.nameView = (TextView)convertView.findViewById(R.id.report_module_chart_listview_item_name);
			viewHolder.captureView = (TextView)convertView.findViewById(R.id.report_module_chart_listview_item_capture);
			viewHolder.changeView = (TextView)convertView.findViewById(R.id.report_module_chart_listview_item_change);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ModuleViewHolder) convertView.getTag();
		}
		
		// moduleName and capture are cast to String, so each value must be a String or absent.
		viewHolder.nameView.setText((String)items.get(position).get("moduleName"));
		viewHolder.captureView.setText((String)items.get(position).get("capture"));
		String changeString = (String)items.get(position).get("maxUpDownYield");
		// null, "-" and exactly "0.00%" get #5d5d5d; otherwise a minus sign anywhere gives
		// #52D467, as for "-3.40%", and anything else, such as "3.40%", gives #D70031.
		if (changeString == null || changeString.equals("-") || changeString.equals("0.00%")) {
			viewHolder.changeView.setTextColor(Color.parseColor("#5d5d5d"));
		} else {
			if (changeString.contains("-")) {
				viewHolder.changeView.setTextColor(Color.parseColor("#52D467"));
			} else {
				viewHolder.changeView.setTextColor(Color.parseColor("#D70031"));
			}
			
		}
		// Both the color and the text are set on every bind, so a recycled row never keeps the old
		// figure or color.
		viewHolder.changeView.setText(changeString);
		return convertView;
	}
	
}
