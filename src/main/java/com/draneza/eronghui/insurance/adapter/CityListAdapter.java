/*
 * Binds a list of maps to city rows, each with a label and an optional badge image. getView
 * inflates a row and caches its views in a CityViewHolder the first time, then reuses them for
 * recycled rows. Five fixed names get the hot badge. For any other row, the row's key text is
 * compared with the value saved under CITYKEY in the CITYINFO preferences, and a match shows the
 * location badge. setCities swaps the list and asks the list view to redraw.
 */
package com.draneza.eronghui.insurance.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draneza.eronghui.R;

import java.util.List;
import java.util.Map;

public class CityListAdapter extends BaseAdapter {

	/**
	 * Each map is read whole: its values form the label and its keys are matched against the saved
	 * city. A null list makes getCount throw.
	 */
	private List<Map<String, Object>> cities;
	private Context context;

	public CityListAdapter(List<Map<String, Object>> cities, Context context) {
		super();
		this.cities = cities;
		this.context = context;
	}

	/**
	 * Replaces the backing list by reference. notifyDataSetChanged makes the attached list
	 * re-query getCount and rebind the visible rows.
	 */
	public void setCities(List<Map<String, Object>> cities) {
		this.cities = cities;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return cities.size();
	}

	@Override
	public Object getItem(int position) {
		return cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CityViewHolder holder = null;
		if (convertView == null) {
			holder = new CityViewHolder();
			convertView = View.inflate(context, R.layout.item_city_list, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_city);
			holder.flagImage = (ImageView) convertView
					.findViewById(R.id.iv_flag);
			holder.container = (LinearLayout) convertView
					.findViewById(R.id.ll_container);
			convertView.setTag(holder);
		} else {
			holder = (CityViewHolder) convertView.getTag();
		}
		Map<String, Object> cityMap = cities
				.get(position);
		// Strips the brackets from the values collection's toString, so a map whose one value is X
		// gives "X", and a map with values A and B gives "A, B".
		String city = cityMap.values().toString().replace("[", "")
				.replace("]", "").toString();
		holder.nameText.setText("" + city);
		// Every branch below sets the badge's visibility, so a recycled row never keeps the badge
		// of the row it showed before.
		if ("辽宁".equals(city) || "山东".equals(city) || "江苏".equals(city)
				|| "浙江".equals(city) || "广东".equals(city)) {
			convertView.findViewById(R.id.iv_flag).setVisibility(View.VISIBLE);
			holder.flagImage.setBackgroundResource(R.drawable.city_hot);
		} else {
			SharedPreferences sp = context.getSharedPreferences("CITYINFO", Context.MODE_PRIVATE);
			String str = sp.getString("CITYKEY", "");
			// Keys are flattened the same way as values, so this matches only when the stored text
			// equals the joined key text exactly.
			if(str.equals(cityMap.keySet().toString().replace("[", "").replace("]", "").toString())){
				holder.flagImage.setBackgroundResource(R.drawable.city_location);
				holder.flagImage.setVisibility(View.VISIBLE);
			}else{
				holder.flagImage.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

}
