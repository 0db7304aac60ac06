/*
 * Routes a tap on a saved product to the detail screen that matches its type code, passing the
 * product id under the extra key that screen reads. Type "6" first requires a logged-in user;
 * without one, the listener registers the activity's handler and opens the login web view instead,
 * and the detail page is then opened by CollectHandler on message 666.
 */
package com.draneza.eronghui.collect_products;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.draneza.eronghui.collect_products.bean.CollectionBean;
import com.draneza.eronghui.physicalmetal.activity.PM_CommodityDetActivity;
import com.draneza.eronghui.products.fund_activity.FundProductDetailsActivity;
import com.draneza.eronghui.products.gjs_activity.GjsProductDetailsActivity;
import com.draneza.eronghui.products.lc_activity.LcProductDetailsActivity;
import com.draneza.eronghui.products.sxb_activity.SxbProductDetailsActivity;
import com.draneza.eronghui.products.whb_activity.WHBProductDetailsActivity;
import com.draneza.eronghui.web_view.LoginUtilsWebViewActivity;

class ItemClickListener implements AdapterView.OnItemClickListener {
	final Collect_ProductActivity activity;

	ItemClickListener(Collect_ProductActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Stored before branching so CollectHandler can find the same entry after login.
		activity.selectedPosition = position;
		Intent intent = new Intent();
		// List positions are one ahead of collection indexes: position 1 reads entry 0.
		CollectionBean collectionBean = activity.collections.get(position - 1);
		// Each code selects a details activity and its own extra key ("proId", "GjsId", "WHBid",
		// "fnname", "ccygrp") for the same product id.
		if (collectionBean.getProductType().equals("2")) {
			intent.setClass(activity, LcProductDetailsActivity.class);
			intent.putExtra("proId", collectionBean.getProductid());

		} else if (collectionBean.getProductType().equals("3")) {

			intent.setClass(activity, GjsProductDetailsActivity.class);
			intent.putExtra("GjsId", collectionBean.getProductid());

		} else if (collectionBean.getProductType().equals("4")) {

			intent.setClass(activity, WHBProductDetailsActivity.class);
			intent.putExtra("WHBid", collectionBean.getProductid());

		} else if (collectionBean.getProductType().equals("1")) {
			intent.setClass(activity, FundProductDetailsActivity.class);
			intent.putExtra("fnname", collectionBean.getProductid());
		} else if (collectionBean.getProductType().equals("5")) {
			intent.setClass(activity, SxbProductDetailsActivity.class);
			intent.putExtra("ccygrp", collectionBean.getProductid());
		}
		else if (collectionBean.getProductType().equals("6")) {
			// Returning here skips startActivity below, so no detail page opens until login
			// completes.
			if(null == activity.bCacheBean.getUserInfo()){
				activity.bCacheBean.setHandler(activity.messageHandler);
				activity.startActivity(new Intent(activity,LoginUtilsWebViewActivity.class));
				return;
			}
			intent.setClass(activity, PM_CommodityDetActivity.class);
			intent.putExtra("from", "PM_CollectFragment");
			intent.putExtra(
					"cPM_bankId",
					collectionBean
							.getPMBankId());
			intent.putExtra(
					"cPM_bankName",
					collectionBean
							.getPMcityName());
			intent.putExtra(
					"goodsId",
					collectionBean
							.getProductid());
		}
		activity.startActivity(intent);
	}

}
