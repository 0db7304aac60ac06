/*
 * Handles a remove tap on a selected-country row. It tells the SelectCountryActivity to update
 * every selection entry whose country code matches the row. It then drops the row from the
 * adapter's list and redraws.
 */
package com.draneza.eronghui.insurance.adapter;

import android.view.View;

import com.draneza.eronghui.insurance.activity.SelectCountryActivity;

class RemoveCountryClickListener implements View.OnClickListener {
	/**
	 * Reads the owner's package-private lists and context directly.
	 */
	final SelectedCountryAdapter owner;
	private final int position;

	RemoveCountryClickListener(SelectedCountryAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < owner.selectedCountries.size(); i++) {
			// Compares by country code rather than by object and does not stop at the first match.
			// The owner's context must be a SelectCountryActivity, or the cast throws.
			if (owner.countries.get(position)
					.getCountryCode()
					.equals(owner.selectedCountries.get(i).getCountryCode())) {
				((SelectCountryActivity) owner.context).updateSelection(i);
			}
		}
		// The position was captured at bind time. The redraw after removal rebinds the rows with
		// fresh listeners that hold their new positions.
		owner.countries.remove(position);
		owner.notifyDataSetChanged();
	}
}
