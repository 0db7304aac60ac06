/*
 * Sends the user from the SXB holdings screen to the card list screen when the bind-card button is
 * tapped.
 */
package com.draneza.eronghui.hold_products.fragment;

import android.content.Intent;
import android.view.View;

import com.draneza.eronghui.personal.CardListActivity;

class SxbAddCardListener implements View.OnClickListener{

	final SxbHoldProductsFragment fragment;
	SxbAddCardListener(SxbHoldProductsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(), CardListActivity.class);
		fragment.getActivity().startActivity(intent);
	}

}
