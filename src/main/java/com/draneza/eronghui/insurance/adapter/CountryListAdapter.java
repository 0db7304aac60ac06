/*
 * Renders EntityCountry items as "name(code)" rows with a selection image. Selection is stored per
 * position in a boolean array sized from the initial list. toggleSelection flips one position and
 * calls notifyDataSetChanged, so getView redraws the image from isSelected straight away.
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

public class CountryListAdapter extends BaseAdapter {
    /**
     * 上下文
     */
    private Context context;
    /**
     * 国家集合
     */
    private List<EntityCountry> countries;
    /**
     * Parallel to countries by index, and its length is fixed at construction. The list must not
     * grow afterwards, or isSelected would index past the end.
     */
    private boolean[] selected;

    public CountryListAdapter(Context context, List<EntityCountry> countries) {
        this.context = context;
        this.countries = countries;
        // countries must be non-null here, even though getCount and getItem tolerate null.
        this.selected = new boolean[countries.size()];
    }

    /** Changes the selection state of a particular item */
    public void toggleSelection(int position) {
        if (isSelected(position)) {
            this.selected[position] = false;
        } else {
            this.selected[position] = true;
        }
        // Redraws right away so the toggled row shows its new state. For example, toggling
        // position 2 twice leaves it false, and its image is hidden again.
        notifyDataSetChanged();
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
        CountryViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_country_list, null);
            holder = new CountryViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_country);
            holder.flagImage = (ImageView) convertView.findViewById(R.id.iv_select);
            convertView.setTag(holder);
        } else {
            holder = (CountryViewHolder) convertView.getTag();
        }
        EntityCountry country=countries.get(position);
        // Null entries are skipped, so their rows keep the views they last showed.
        if(country!=null)
        {
            holder.nameText.setText(country.getCountryName()+"("+country.getCountryCode()+")");
            if(isSelected(position))
            {
                holder.flagImage.setVisibility(View.VISIBLE);
            }
            else {
                // INVISIBLE keeps the image's layout space, so unselected rows line up with
                // selected ones.
                holder.flagImage.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }

}
