/*
 * Opens the details activity for a tapped row of the owner's metalList, storing that row's map and
 * a kLineType of "DK" in the shared cache bean just before the activity starts.
 */
package com.draneza.eronghui.products.option;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.draneza.eronghui.products.gjs_activity.GjsProductDetailsActivity;

import java.util.Map;

class ProductItemClickListener implements AdapterView.OnItemClickListener {
	final AccountMetalFragment owner;

    ProductItemClickListener(AccountMetalFragment owner) {
        this.owner = owner;
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions below 1 or above the list size have no matching entry and are ignored;
		// position n reads metalList.get(n - 1).
		if(position > owner.metalList.size() || position < 1)
			return;
		
		// The intent carries no extras, so these cache-bean writes are the only data the details
		// activity receives.
		owner.cacheBean.kLineType = "DK";
		owner.cacheBean.setProductInfo(owner.metalList.get(position - 1));
		Intent intent = new Intent(owner.getActivity(), GjsProductDetailsActivity.class);
		owner.getActivity().startActivity(intent);
	}
}
