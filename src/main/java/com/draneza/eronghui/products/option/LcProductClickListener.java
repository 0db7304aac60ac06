/*
 * Opens the details activity for a tapped product row, passing the chosen product through the
 * shared cache bean, since the intent carries no extras.
 */
package com.draneza.eronghui.products.option;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.draneza.eronghui.products.lc_activity.LcProductDetailsActivity;

class LcProductClickListener implements AdapterView.OnItemClickListener {
	final ProductListFragment owner;

	LcProductClickListener(ProductListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// header and footer rows carry no product
		if (position < 1 || position > owner.productList.size()) {
			return;
		}
		// Rows are offset by the header, so position 1 reads productList.get(0); with 10 products,
		// position 11 is rejected above.
		owner.cacheBean.setProductInfo(owner.productList.get(position - 1));
		Intent intent = new Intent(owner.getActivity(),
				LcProductDetailsActivity.class);
		owner.getActivity().startActivity(intent);
	}
}
