/*
 * Handles taps on the saved-order list by storing the tapped row in the fragment's cacheBean, then
 * opening WriteInsuInfoActivity marked as coming from a saved order, with the row's "quotaprem"
 * value passed as the amount.
 */
package com.draneza.eronghui.myinsurance.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.draneza.eronghui.insurance.activity.WriteInsuInfoActivity;

/**
 * 暂存保单的listview的点击监听器
 */
class TemporaryInsuItemClickListener implements AdapterView.OnItemClickListener {

	final TemporaryInsuFragment fragment;

	TemporaryInsuItemClickListener(TemporaryInsuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position is reduced by one before indexing items, so list position 1 maps to the
		// first stored row.
		fragment.cacheBean.setTemporaryDetail(fragment.items
				.get(position - 1));
		Intent intent = new Intent(fragment.getActivity(),
				WriteInsuInfoActivity.class);
		intent.putExtra("from", "temp");
		intent.putExtra("money", (String) (fragment.items
				.get(position - 1)).get("quotaprem"));
		fragment.startActivity(intent);
	}
}
