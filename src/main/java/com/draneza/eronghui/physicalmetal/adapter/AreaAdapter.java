/*
 * List adapter that shows one row per area map, taking the row text from the map's areaName key
 * and placing it in a ccborder_list_layout row. A null list counts as empty in getCount and
 * getItem. Rows are recycled through an AreaViewHolder kept in the view's tag.
 */
package com.draneza.eronghui.physicalmetal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draneza.eronghui.R;

import java.util.List;
import java.util.Map;

public class AreaAdapter extends BaseAdapter {
	private List<Map<String, String>> areas;
	private int selectedPosition;
	private Context context;

	public AreaAdapter(Context context, List<Map<String, String>> areas) {
		this.context = context;
		this.areas = areas;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;

	}

	@Override
	public int getCount() {
		return areas == null ? 0 : areas.size();
	}

	@Override
	public Object getItem(int position) {
		return areas == null ? null : areas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AreaViewHolder holder = null;
		// A fresh row is inflated and its views looked up once. A recycled row gets them back from
		// its tag, which avoids findViewById on every scroll.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.ccborder_list_layout, null);
			holder = new AreaViewHolder();
			holder.itemLayout = (RelativeLayout) convertView
					.findViewById(R.id.ccblist_layout);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.ccblist_name);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.ccblist_option);
			convertView.setTag(holder);
		} else {
			holder = (AreaViewHolder) convertView.getTag();
		}
		Map<String, String> area = areas.get(position);
		if (area != null) {
			// Storing the position on the item layout's tag records which list index this recycled
			// row now shows.
			holder.itemLayout.setTag(position);
			holder.nameText.setText(area.get("areaName"));
		}
		return convertView;
	}
}
