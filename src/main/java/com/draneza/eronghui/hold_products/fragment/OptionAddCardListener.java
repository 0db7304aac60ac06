/*
 * Sends the user from the option holdings screen to the card list screen when the add-card button
 * is tapped.
 */
package com.draneza.eronghui.hold_products.fragment;

import android.content.Intent;
import android.view.View;

import com.draneza.eronghui.personal.CardListActivity;

class OptionAddCardListener implements View.OnClickListener {

	final OptionHoldProductsFragment fragment;
	OptionAddCardListener(OptionHoldProductsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(), CardListActivity.class);
		fragment.getActivity().startActivity(intent);
	}

}
