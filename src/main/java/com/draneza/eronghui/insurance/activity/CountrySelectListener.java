/*
 * Handles a tap on the full country list. An unselected country is checked and appended to
 * selectedCountries. A selected one is unchecked and removed from selectedCountries.
 */
package com.draneza.eronghui.insurance.activity;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.draneza.eronghui.insurance.adapter.SelectedCountryAdapter;

class CountrySelectListener implements AdapterView.OnItemClickListener {
    final SelectCountryActivity activity;

    CountrySelectListener(SelectCountryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // position indexes countries directly, with no header offset.
        if (activity.countryAdapter.isSelected(position)) {
            activity.countryAdapter.toggleSelection(position);
            // Removal matches on country name, unlike the search-result listener, which matches on
            // code.
            for (int i = 0; i < activity.selectedCountries.size(); i++) {
                if (activity.selectedCountries.get(i).getCountryName()
                        .equals(activity.countries.get(position).getCountryName())) {
                    activity.selectedCountries.remove(i);
                    activity.selectedAdapter.notifyDataSetChanged();
                }
            }
        } else {
            activity.countryAdapter.toggleSelection(position);
            activity.selectedCountries.add(activity.countries.get(position));
            Log.i("saf", activity.selectedCountries.size() + "");
            // The grid adapter is created on the first addition; after that it is only refreshed.
            if (activity.selectedAdapter == null) {
                activity.selectedAdapter = new SelectedCountryAdapter(activity,
                        activity.countries, activity.selectedCountries);

                activity.selectedGrid.setAdapter(activity.selectedAdapter);
            } else {
                activity.selectedAdapter.notifyDataSetChanged();
            }

        }

    }
}
