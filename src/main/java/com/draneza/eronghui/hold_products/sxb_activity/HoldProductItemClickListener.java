/*
 * Handles a tap on a held-position row by storing that row on the shared cache bean and in the
 * activity's currency field, then opening the product details screen with the row's currency group
 * and a "gjs" or "wh" flag.
 */
package com.draneza.eronghui.hold_products.sxb_activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.draneza.eronghui.products.sxb_activity.SxbProductDetailsActivity;

/**
 * 持仓产品点击查看详情的事件监听
 */
class HoldProductItemClickListener implements AdapterView.OnItemClickListener {

	final SXB_HoldProductListActivity activity;

	HoldProductItemClickListener(SXB_HoldProductListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// List positions run one ahead of positiveItems indices, so tapping position 1 reads
		// positiveItems[0].
		activity.bCacheBean.setProductInfo(activity.positiveItems.get(position - 1));

		Intent intent = new Intent(activity, SxbProductDetailsActivity.class);

		activity.currency=(String) activity.positiveItems.get(position - 1).get("ccygrp");
		intent.putExtra("ccygrp", activity.currency);
		// A ccygrp containing any of the eight listed codes is sent as "gjs". Every other value is
		// sent as "wh".
		if(activity.currency.contains("034")||activity.currency.contains("035")||activity.currency.contains("036")||
				activity.currency.contains("045")||activity.currency.contains("068")||activity.currency.contains("841")
				||activity.currency.contains("844")||activity.currency.contains("845"))
		{
			intent.putExtra("whOrgjs", "gjs");
		}else
			intent.putExtra("whOrgjs", "wh");
		activity.startActivity(intent);

	}

}
