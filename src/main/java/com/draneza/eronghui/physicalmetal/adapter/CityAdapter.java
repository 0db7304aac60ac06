/*
 * Lists city maps by their cityName key and turns a row tap into navigation. The adapter is its
 * own click listener: it reads the tapped index from the row tag, records it as selected,
 * refreshes, and starts PM_AreaListActivity with that city's cityCode and cityName. It then adds
 * the hosting activity to AppHelper.activities, so the adapter must be built with a
 * PM_SelectCityActivity as its context.
 */
package com.draneza.eronghui.physicalmetal.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draneza.eronghui.R;
import com.draneza.eronghui.physicalmetal.activity.PM_AreaListActivity;
import com.draneza.eronghui.physicalmetal.activity.PM_SelectCityActivity;
import com.draneza.eronghui.physicalmetal.util.AppHelper;

import java.util.List;
import java.util.Map;

public class CityAdapter extends BaseAdapter implements View.OnClickListener {
	private List<Map<String, String>> cities;
	private int selectedPosition;
	private Context context;

	public CityAdapter(Context context, List<Map<String, String>> citys) {
		this.context = context;
		this.cities = citys;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;

	}

	@Override
	public int getCount() {
		return cities == null ? 0 : cities.size();
	}

	@Override
	public Object getItem(int position) {
		return cities == null ? null : cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CityViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.ccborder_list_layout, null);
			holder = new CityViewHolder();
			holder.itemLayout = (RelativeLayout) convertView
					.findViewById(R.id.ccblist_layout);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.ccblist_name);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.ccblist_option);
			convertView.setTag(holder);
		} else {
			holder = (CityViewHolder) convertView.getTag();
		}
		// Each bind rewrites the tag with the current position, so a recycled row reports the city
		// it shows now rather than the one it showed before.
		Map<String, String> city = cities.get(position);
		if (city != null) {
			holder.itemLayout.setTag(position);
			holder.itemLayout.setOnClickListener(this);
			holder.nameText.setText(city.get("cityName"));
		}
		return convertView;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ccblist_layout:
			// The tag holds the boxed Integer set in getView, and unboxing it gives the list
			// index; for example, the third row yields 2.
			int position = (Integer) view.getTag();
			selectedPosition = position;
			notifyDataSetChanged();
			Intent intent = new Intent(context, PM_AreaListActivity.class);
			intent.putExtra("cityCode", cities.get(position).get("cityCode"));
			intent.putExtra("cityName", cities.get(position).get("cityName"));
			// The cast that follows throws ClassCastException if the context is any activity other
			// than PM_SelectCityActivity.
			context.startActivity(intent);
			/** 将当前Activity加入统一记录的列表 **/
			AppHelper.activities.add((PM_SelectCityActivity) context);

			break;
		}
	}
}
