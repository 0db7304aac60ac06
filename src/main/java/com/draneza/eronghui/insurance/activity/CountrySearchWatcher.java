/*
 * Filters countries as the search text changes. Each edit clears the previous matches and rebuilds
 * pendingCountries from countries, skipping those already selected. It then shows the matches
 * through a fresh CountryCheckListAdapter, or shows a no-match hint in the content area.
 */
package com.draneza.eronghui.insurance.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.draneza.eronghui.insurance.adapter.CountryCheckListAdapter;
import com.draneza.eronghui.insurance.bean.EntityCountry;

class CountrySearchWatcher implements TextWatcher {
    final SelectCountryActivity activity;

    CountrySearchWatcher(SelectCountryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The result list is shown and the content area hidden before filtering; the clear button
        // shows only while the field has text.
        activity.resultListView.setVisibility(View.VISIBLE);
        activity.contentView.setVisibility(View.GONE);
        activity.clearButton.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(activity.searchEdit.getText()
                .toString())) {
            activity.clearButton.setVisibility(View.GONE);
        }
        // Old matches are dropped and the existing adapter refreshed before new ones are gathered.
        if (activity.pendingCountries != null && activity.pendingCountries.size() > 0) {
            activity.pendingCountries.clear();
            if (activity.choiceAdapter != null) {
                activity.choiceAdapter.notifyDataSetChanged();
            }
        }
        if (!TextUtils.isEmpty(s)) {
            String cn = s.toString().toLowerCase();
            for (int i = 0; i < activity.countries.size(); i++) {
                EntityCountry country = activity.countries.get(i);
                // Input made only of characters in the common CJK ideograph range is matched as a
                // substring of the country name, so "中" finds each unselected name containing it.
                if (cn.matches("[\u4e00-\u9fa5]+")) {
                    if (country.getCountryName().contains(cn) &&
                            !activity.selectedCountries.contains(country)) {
                        activity.pendingCountries.add(country);
                    }
                } else if (cn.matches("^[A-Za-z]+$")) {
                    String en = country.getCountryPinyin().toLowerCase();
                    String py = country.getCountryPy().toLowerCase();
                    String cdd = country.getCountryCode().toLowerCase();
                    if (cdd.startsWith(cn)) {
                        if (!activity.selectedCountries.contains(country) && !activity.pendingCountries.contains(country)) {

                            activity.pendingCountries.add(country);
                        }
                    }

                }
            }
            // A new adapter is built for every edit that finds matches. With none, the list is
            // hidden and the no-match hint is shown.
            if (activity.pendingCountries.size() > 0) {
                activity.choiceAdapter = new CountryCheckListAdapter(activity, activity.pendingCountries);
                activity.resultListView.setAdapter(activity.choiceAdapter);
                activity.resultListView.setDivider(null);
            } else {
                activity.resultListView.setVisibility(View.GONE);
                activity.hintText.setText("未检索出相关目的地");
                activity.contentView.setVisibility(View.VISIBLE);

            }

        } else {
            activity.resultListView.setVisibility(View.VISIBLE);
            activity.contentView.setVisibility(View.GONE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

}
