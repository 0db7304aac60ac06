/*
 * Opens FundProductDetailsActivity for the tapped row of AlternativeHomeFragment's hotFundData,
 * passing that row's fundId.
 */
package com.draneza.eronghui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.draneza.eronghui.products.fund_activity.FundProductDetailsActivity;

class FundItemClickListener implements OnItemClickListener {
	final AlternativeHomeFragment fragment;

	FundItemClickListener(AlternativeHomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
		Intent intent = new Intent(fragment.getActivity(), FundProductDetailsActivity.class);
		// position indexes hotFundData directly with no range check, and the id is sent under the
		// key "fnname", not "fundId".
		intent.putExtra("fnname", (String) fragment.hotFundData.get(position).get("fundId"));
		fragment.getActivity().startActivity(intent);
	}
}
