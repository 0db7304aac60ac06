/*
 * Turns a tapped product row into the current SXB account selection and opens the holdings list
 * screen for it.
 */
package com.draneza.eronghui.hold_products.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.draneza.eronghui.hold_products.sxb_activity.SXB_HoldProductListActivity;

class SxbCardItemListener implements AdapterView.OnItemClickListener{

	final SxbHoldProductsFragment fragment;
	SxbCardItemListener(SxbHoldProductsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Here position indexes holdingItems directly. The five values go into the fragment's
		// single shared queryParams map, so each tap overwrites the previous tap's keys, and the
		// row's accrem is stored under lmtamt; the map is cached with setSxbAccount before the
		// activity starts.
		fragment.queryParams.put("cardno", fragment.holdingItems.get(position).get("cardno"));
		fragment.queryParams.put("acctno",fragment.holdingItems.get(position).get("acctno"));
		fragment.queryParams.put("sccyid", fragment.holdingItems.get(position).get("sccyid"));
		fragment.queryParams.put("lmtamt", fragment.holdingItems.get(position).get("accrem"));
		fragment.queryParams.put("sccyname", fragment.holdingItems.get(position).get("sccyname"));
		fragment.cacheBean.setSxbAccount(fragment.queryParams);
		Intent intent = new Intent(fragment.getActivity(), SXB_HoldProductListActivity.class);
		fragment.startActivity(intent);
	}

}
