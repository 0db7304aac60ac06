/*
 * Opens the detail screen for a tapped order. The chosen row is stored in bCacheBean.selectedOrder
 * for SM_BoughtOrderProDetActivity to read. The list screen is added to MarketUtils.activities so
 * that a later finishAllActivities call can close it, and the row at position 1 maps to orderList
 * index 0.
 */
package com.draneza.eronghui.secondmarket.activity.bought;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.draneza.eronghui.secondmarket.util.MarketUtils;

class OrderItemClickListener implements AdapterView.OnItemClickListener {

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.bCacheBean.selectedOrder = activity.orderList.get(position - 1);
		activity.orderListView.isRefreshing = false;
		activity.orderListView.isLoadingMore = false;
		MarketUtils.activities.add(activity);
		Intent intent = new Intent(activity, SM_BoughtOrderProDetActivity.class);
		activity.startActivity(intent);
	}
	
	OrderItemClickListener(SM_BoughtProActivity activity) {
		this.activity = activity;
	}
	
	final SM_BoughtProActivity activity;
}
