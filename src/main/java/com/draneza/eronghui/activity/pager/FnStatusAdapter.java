/*
 * Binds product maps to status rows showing name, code and a signed change figure whose text color
 * follows its sign, plus a ring icon picked from the fnstat code. The list is replaced through
 * setItems, which also triggers a redraw. Rows are recycled through an FnStatusViewHolder kept in
 * the view's tag.
 */
package com.draneza.eronghui.activity.pager;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draneza.eronghui.R;

import java.util.List;
import java.util.Map;

public class FnStatusAdapter extends BaseAdapter {
	private List<Map<String, Object>> items;
	
	private Context context;
	
	public FnStatusAdapter(Context context, List<Map<String, Object>> items) {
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
		FnStatusViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new FnStatusViewHolder();
			convertView = View.inflate(context, R.layout.financial_report_listview_fn_status_layout, null);
			viewHolder.nameView = (TextView)convertView.findViewById(R.id.financial_report_fund_name);
			viewHolder.upDownView = (TextView)convertView.findViewById(R.id.financial_report_fun_updown);
			viewHolder.codeView = (TextView)convertView.findViewById(R.id.financial_report_fn_code);
			viewHolder.subtitleView = (TextView)convertView.findViewById(R.id.financial_report_fn_subtitle);
			viewHolder.statusIcon = (ImageView)convertView.findViewById(R.id.financial_report_fn_status);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (FnStatusViewHolder) convertView.getTag();
		}
		
		// proName and proId must be Strings or absent, since both are cast before display.
		viewHolder.nameView.setText((String)items.get(position).get("proName"));
		
		String upDownDrawable = (String)items.get(position).get("upDownYield");
		// null, "-" and exactly "0.00%" get the neutral color; a value such as "0.0%" is not
		// matched and falls through to the sign check.
		if (upDownDrawable == null || upDownDrawable.equals("-") || upDownDrawable.equals("0.00%")) {
			viewHolder.upDownView.setTextColor(Color.parseColor("#5d5d5d"));
		} else {
			// A minus sign anywhere in the text picks #52D467, so "-1.25%" gets it while "2.10%"
			// gets #D70031.
			if (upDownDrawable.contains("-")) {
				viewHolder.upDownView.setTextColor(Color.parseColor("#52D467"));
			} else {
				viewHolder.upDownView.setTextColor(Color.parseColor("#D70031"));
			}
		}
		viewHolder.upDownView.setText(upDownDrawable);
		viewHolder.codeView.setText((String)items.get(position).get("proId"));
		
		// Each branch sets visibility as well as the background, so a recycled row that showed a
		// ring is hidden again when the code is not 4, 5, 6 or a.
		if("4".equals(items.get(position).get("fnstat"))) {
			viewHolder.statusIcon.setVisibility(View.VISIBLE);
			viewHolder.statusIcon.setBackgroundResource(R.drawable.ring_blue_outline_grad);
		}else if ("5".equals(items.get(position).get("fnstat"))){
			viewHolder.statusIcon.setVisibility(View.VISIBLE);
			viewHolder.statusIcon.setBackgroundResource(R.drawable.ring_greel_outline_grad);
		}else if ("6".equals(items.get(position).get("fnstat"))){
			viewHolder.statusIcon.setVisibility(View.VISIBLE);
			viewHolder.statusIcon.setBackgroundResource(R.drawable.ring_red_outline_grad);
		}else if ("a".equals(items.get(position).get("fnstat"))){
			viewHolder.statusIcon.setVisibility(View.VISIBLE);
			viewHolder.statusIcon.setBackgroundResource(R.drawable.ring_lightred_outline_grad);
		}else{
			viewHolder.statusIcon.setVisibility(View.GONE);
		}
		return convertView;
	}
	
}
