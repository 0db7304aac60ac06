/*
 * Opens HomeHotspotFundActivity for the tapped row of AlternativeHomeFragment's themeFundData,
 * passing that row's module name and id.
 */
package com.draneza.eronghui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.draneza.eronghui.activity.HomeHotspotFundActivity;

class ModuleItemClickListener implements OnItemClickListener {
	final AlternativeHomeFragment fragment;

	ModuleItemClickListener(AlternativeHomeFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
		Intent intent = new Intent();
		intent.setClass(fragment.getActivity(), HomeHotspotFundActivity.class);
		// The module name is sent under the key FormsName; position indexes themeFundData
		// directly, so that list must match the adapter's rows one to one.
		intent.putExtra("FormsName", (String) fragment.themeFundData.get(position).get("moduleName"));
		intent.putExtra("moduleId", (String) fragment.themeFundData.get(position).get("moduleId"));
		// The activity is started through the fragment rather than through its activity.
		fragment.startActivity(intent);
	}
}
