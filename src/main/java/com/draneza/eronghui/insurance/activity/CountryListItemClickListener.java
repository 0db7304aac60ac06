/*
 * Handles a tap on a search result. It flips the result's check state, then finds the same country
 * in the full list by country code. It mirrors the change there and in selectedCountries, which
 * feeds the grid of chosen countries.
 */
package com.draneza.eronghui.insurance.activity;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.draneza.eronghui.insurance.adapter.SelectedCountryAdapter;

class CountryListItemClickListener implements AdapterView.OnItemClickListener {
    final SelectCountryActivity activity;

    CountryListItemClickListener(SelectCountryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // position indexes pendingCountries, the list behind choiceAdapter, not countries.
        activity.choiceAdapter.toggleSelection(position);
        activity.choiceAdapter.notifyDataSetChanged();
        for (int i = 0; i < activity.countries.size(); i++) {
            if (activity.pendingCountries.get(position).getCountryCode().equals(activity.countries.get(i).getCountryCode())) {

                // The full list's selection state, not the result's, decides whether this tap
                // removes or adds the country.
                if (activity.countryAdapter.isSelected(i)) {
                    activity.countryAdapter.toggleSelection(i);
                    activity.countryAdapter.notifyDataSetChanged();
                    // Selected entries are matched on country code rather than by object.
                    for (int j = 0; j < activity.selectedCountries.size(); j++) {
                        if (activity.selectedCountries.get(j).getCountryCode().equals(activity.countries.get(i).getCountryCode())) {
                            activity.selectedCountries.remove(j);
                            activity.selectedAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    activity.countryAdapter.toggleSelection(i);
                    activity.countryAdapter.notifyDataSetChanged();
                    activity.selectedCountries.add(activity.countries.get(i));
                    Log.i("saf", activity.selectedCountries.size() + "");
                    // The grid adapter is created on the first addition and refreshed afterwards;
                    // it is built over both the full list and the selected list.
                    if (activity.selectedAdapter == null) {
                        activity.selectedAdapter = new SelectedCountryAdapter(
                                activity, activity.countries,
                                activity.selectedCountries);

                        activity.selectedGrid.setAdapter(activity.selectedAdapter);
                    } else {
                        activity.selectedAdapter.notifyDataSetChanged();
                    }
                }
            }
        }

    }

}
