package com.draneza.eronghui.insurance.activity;

import android.view.View;

class CountryRemoveClickListener implements View.OnClickListener {
    final CountryItemButtonBinder activity;
    private final int position;

    CountryRemoveClickListener(CountryItemButtonBinder activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // position is the grid index captured at bind time; the country adapter's selection state
        // is not changed here.
        activity.activity.selectedCountries.remove(position);
        activity.activity.selectedAdapter.notifyDataSetChanged();

    }
}
