/*
 * Shows EntityCountry items as "name(code)" rows with a check image. The per-position selection is
 * kept in a parallel boolean array. Callers flip a row with toggleSelection and read it with
 * isSelected. getView draws the check as visible or invisible from that array.
 */
package com.draneza.eronghui.insurance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draneza.eronghui.R;
import com.draneza.eronghui.insurance.bean.EntityCountry;

import java.util.List;

public class CountryCheckListAdapter extends BaseAdapter {
	/**
	 * 上下文
	 */
	private Context context;
	/**
	 * 国家集合
	 */
	private List<EntityCountry> countries;
	/**
	 * Indexed by list position, and its length is fixed at construction, so positions must stay
	 * below the list size the adapter was built with.
	 */
	private boolean[] selected;

	public CountryCheckListAdapter(Context context,
                                   List<EntityCountry> countries) {
		this.context = context;
		this.countries = countries;
		// The list must be non-null here, because its size sets the length of the selection array.
		this.selected = new boolean[countries.size()];
	}

	/** Changes the selection state of a particular item */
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
	public View getView(int position, View convertView, ViewGroup parent) {
		CountryCheckViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_country_check_list, null);
			holder = new CountryCheckViewHolder();
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_country);
			holder.flagImage = (ImageView) convertView.findViewById(R.id.iv_select);
			convertView.setTag(holder);
		} else {
			holder = (CountryCheckViewHolder) convertView.getTag();
		}
		EntityCountry country=countries.get(position);
		// Null entries are skipped, and the row's views keep whatever they last showed.
		if(country!=null)
		{
			holder.nameText.setText(country.getCountryName()+"("+country.getCountryCode()+")");
			if(isSelected(position))
			{
				holder.flagImage.setVisibility(View.VISIBLE);
			}
			else {
				// INVISIBLE rather than GONE keeps the image's space, so names stay aligned
				// whether a row is checked or not.
				holder.flagImage.setVisibility(View.INVISIBLE);
			}
		}
		return convertView;
	}

}
