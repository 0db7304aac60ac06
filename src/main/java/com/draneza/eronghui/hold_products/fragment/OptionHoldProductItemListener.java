/*
 * Stores the tapped option holding in cacheBean with setHoldProduct, then starts the option detail
 * activity.
 */
package com.draneza.eronghui.hold_products.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.draneza.eronghui.hold_products.option_activity.OptionHoldProDetailActivity;

class OptionHoldProductItemListener implements AdapterView.OnItemClickListener{

	final OptionHoldProductsFragment fragment;
	OptionHoldProductItemListener(OptionHoldProductsFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		
		// Position minus one indexes holdingItems, so list row 1 maps to the first held item, in
		// the order callBackSuccess added rows before handing the list to the adapter.
		fragment.cacheBean.setHoldProduct(fragment.holdingItems.get(position-1));

		Intent intent = new Intent(fragment.getActivity(), OptionHoldProDetailActivity.class);
		fragment.getActivity().startActivity(intent);
	}
}
