/*
 * Opens the detail screen for a tapped fund holding after storing that holding in the shared
 * cacheBean.
 */
package com.draneza.eronghui.hold_products.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.draneza.eronghui.hold_products.fund_activity.FundHoldProductDetailsActivity;

/**
 * listview中item的点击事件
 */
class FundItemClickListener implements AdapterView.OnItemClickListener {

	final FundHoldProductFragment fragment;

	FundItemClickListener(FundHoldProductFragment fundHoldProductFragment) {

		fragment = fundHoldProductFragment;
	}

	/**
	 * The click position is one past the holdList index, so position 1 selects holdList entry 0.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 将点击的单个基金的详细信息缓存在cacheBean里
		fragment.cacheBean.setHoldProduct(fragment.holdList.get(position - 1));
		Intent intent = new Intent(fragment.getActivity(),
				FundHoldProductDetailsActivity.class);
		fragment.getActivity().startActivity(intent);
	}

}
