/*
 * Removes the country at the stored position from selectedCountries and refreshes the grid. The
 * position is the one captured when the row was tapped.
 */
package com.draneza.eronghui.insurance.activity;

import android.view.View;

class CountryRemoveClickListener implements View.OnClickListener {
    final CountryItemButtonBinder binder;
    private final int position;

    CountryRemoveClickListener(CountryItemButtonBinder binder, int position) {
        this.binder = binder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        binder.activity.selectedCountries.remove(position);
        binder.activity.selectedAdapter.notifyDataSetChanged();

    }
}
