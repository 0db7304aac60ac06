/*
 * Opens HoldInsuDetailActivity for a tapped held policy. It stores the policy map in cacheBean and
 * passes the map's trandate and traceno as extras.
 */
package com.draneza.eronghui.myinsurance.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.draneza.eronghui.myinsurance.holdinsu_activity.HoldInsuDetailActivity;

class HoldInsuItemClickListener implements AdapterView.OnItemClickListener {
	final HoldInsuFragment fragment;

	HoldInsuItemClickListener(HoldInsuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int customerPosition, long id) {
		// 列表带有下拉头部，位置需减1
		int arrayPosition = customerPosition - 1;
		// Position 1 maps to items index 0, since the XListView header occupies position 0.
		fragment.cacheBean.setSelectedPolicy(fragment.items.get(arrayPosition));
		Intent intent = new Intent(fragment.getActivity(),
				HoldInsuDetailActivity.class);
		intent.putExtra("trandate", (String) fragment.items.get(arrayPosition).get("trandate"));
		intent.putExtra("traceno", (String) fragment.items.get(arrayPosition).get("traceno"));
		fragment.getActivity().startActivity(intent);
	}
}
