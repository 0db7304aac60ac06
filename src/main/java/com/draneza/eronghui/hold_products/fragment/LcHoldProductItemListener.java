/*
 * Stores the tapped held product in the shared cacheBean, then opens the details screen.
 */
package com.draneza.eronghui.hold_products.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.draneza.eronghui.hold_products.lc_activity.LcHoldProductDetailsActivity;

class LcHoldProductItemListener implements AdapterView.OnItemClickListener{

	final LcHoldProductFragment fragment;
	LcHoldProductItemListener(LcHoldProductFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		
		// The row position is shifted down by one, so row 1 maps to the first entry of lcList.
		fragment.cacheBean.setHoldProduct(fragment.lcList.get(position-1));

		Intent intent = new Intent(fragment.getActivity(), LcHoldProductDetailsActivity.class);
		fragment.getActivity().startActivity(intent);	
	}
}
