/*
 * Records the tapped insurance type in the activity's bCacheBean and then opens
 * InsurancesActivity. Row position pos maps to items index pos - 1, so position 1 selects the
 * first type.
 */
package com.draneza.eronghui.insurance;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.draneza.eronghui.insurance.activity.InsurancesActivity;

class InsuranceItemClickListener implements AdapterView.OnItemClickListener {
	final InsuranceTypesActivity activity;
	
	InsuranceItemClickListener(InsuranceTypesActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		activity.bCacheBean.setInsuranceType(activity.items
				.get(pos - 1));
		
		Intent intent = new Intent(activity, InsurancesActivity.class);
		activity.startActivity(intent);
	}

}
