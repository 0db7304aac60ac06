/*
 * Sends taps in InsuranceTypeFragment's list either to the car-insurance web page or to the
 * insurance list for the chosen type.
 */
package com.draneza.eronghui.products.option;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.draneza.eronghui.insurance.activity.InsurancesActivity;
import com.draneza.eronghui.web_view.LoginUtilsWebViewActivity;
import com.draneza.eronghui.web_view.SettingWebViewActivity;

class InsuranceItemClickListener implements AdapterView.OnItemClickListener {

	final InsuranceTypeFragment owner;

	InsuranceItemClickListener(InsuranceTypeFragment owner) {
		this.owner = owner;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 1 is the car-insurance row. Without a user id, the owner's handler is stored in
		// cacheBean before the login activity opens; with one, SettingWebViewActivity opens
		// directly with type "BX_CheXian".
		if (position == 1) {
			if (owner.cacheBean.getUserId() == null) {
				owner.cacheBean.setHandler(owner.handler);
				owner.startActivity(new Intent(owner.getActivity(), LoginUtilsWebViewActivity.class));
			} else {
				Intent intent = new Intent(owner.getActivity(), SettingWebViewActivity.class);
				intent.putExtra("type", "BX_CheXian");
				owner.startActivity(intent);
			}

		} else {
			// Other positions are two ahead of items: position 2 stores items.get(0) in cacheBean
			// before InsurancesActivity opens.
			owner.cacheBean.setInsuranceType(owner.items.get(position-2));
			Intent intent = new Intent(owner.getActivity(), InsurancesActivity.class);
			owner.startActivity(intent);
		}
	}
}
