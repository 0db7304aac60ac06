/*
 * Lists the chosen countries as "name(code)" rows, each with a remove button. countries is the
 * list shown on screen. selectedCountries is the list whose matching entries the activity is told
 * to update on removal. Both lists and the context are package-visible so
 * RemoveCountryClickListener can use them. The boolean selection array works as in the other
 * country adapters.
 */
package com.draneza.eronghui.insurance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.draneza.eronghui.R;
import com.draneza.eronghui.insurance.bean.EntityCountry;

import java.util.List;

public class SelectedCountryAdapter extends BaseAdapter {
	/**
	 * 上下文
	 */
	Context context;
	/**
	 * 国家集合
	 */
	List<EntityCountry> selectedCountries;
	List<EntityCountry> countries;
	/**
	 * Sized from countries at construction; removing rows shrinks countries but not this array.
	 */
	private boolean[] selected;

	public SelectedCountryAdapter(Context context,
			List<EntityCountry> selectedCountries, List<EntityCountry> countries) {
		this.context = context;
		this.countries = countries;
		// countries must be non-null here, because its size sets the length of the selection
		// array.
		this.selected = new boolean[countries.size()];
		this.selectedCountries = selectedCountries;
	}

	/**
	 * Changes the selection state of a particular item
	 */
	public void toggleSelection(int position) {
		if (isSelected(position)) {
			this.selected[position] = false;
		} else {
			this.selected[position] = true;
		}
	}

	public boolean isSelected(int position) {
		return this.selected[position];
	}

	@Override
	public int getCount() {
		return countries == null ? 0 : countries.size();
	}

	@Override
	public Object getItem(int position) {

		return countries == null ? null : countries.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		SelectedCountryViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_selected_country, null);
			holder = new SelectedCountryViewHolder();
			holder.nameText = (TextView) convertView
					.findViewById(R.id.tv_country);
			holder.removeButton = (ImageButton) convertView
					.findViewById(R.id.ibtn_remove);
			convertView.setTag(holder);
		} else {
			holder = (SelectedCountryViewHolder) convertView.getTag();
		}
		holder.nameText.setText(countries.get(position).getCountryName() + "(" + countries.get(position).getCountryCode() + ")");
		// A fresh listener is set on every bind and replaces the one a recycled row held, so its
		// captured position matches the row now shown.
		holder.removeButton
				.setOnClickListener(new RemoveCountryClickListener(this, position));
		return convertView;
	}

}
