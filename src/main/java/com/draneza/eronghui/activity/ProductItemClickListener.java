/*
 * Chooses a details screen for a tapped search result by its protype code, and forwards the
 * result's proid under the extra key that screen reads. Codes 1 to 6 each map to a screen, with 5
 * and 6 sharing one. Any other code returns without navigating.
 */
package com.draneza.eronghui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.draneza.eronghui.products.fund_activity.FundProductDetailsActivity;
import com.draneza.eronghui.products.gjs_activity.GjsProductDetailsActivity;
import com.draneza.eronghui.products.lc_activity.LcProductDetailsActivity;
import com.draneza.eronghui.products.sxb_activity.SxbProductDetailsActivity;
import com.draneza.eronghui.products.whb_activity.WHBProductDetailsActivity;

import java.util.Map;

class ProductItemClickListener implements AdapterView.OnItemClickListener {
	final SearchActivity activity;

	ProductItemClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent = new Intent();
		// List positions run one ahead of results, so a tap at position 1 reads results.get(0).
		Map<String, Object> product = activity.results.get(arg2 - 1);

		// Each branch sets both the target class and the id extra. For example, protype 3 opens
		// GjsProductDetailsActivity with proid under GjsId.
		if (product.get("protype").equals("2")) {
			intent.setClass(activity, LcProductDetailsActivity.class);
			intent.putExtra("proId", (String) product.get("proid"));
		} else if (product.get("protype").equals("3")) {
			intent.setClass(activity, GjsProductDetailsActivity.class);
			intent.putExtra("GjsId", (String) product.get("proid"));
		} else if (product.get("protype").equals("1")) {
			intent.setClass(activity, FundProductDetailsActivity.class);
			intent.putExtra("fnname", (String) product.get("proid"));
		} else if (product.get("protype").equals("4")) {
			intent.setClass(activity, WHBProductDetailsActivity.class);
			intent.putExtra("WHBid", (String) product.get("proid"));
		} else if (product.get("protype").equals("5") || product.get("protype").equals("6")) {
			intent.setClass(activity, SxbProductDetailsActivity.class);
			intent.putExtra("ccygrp", (String) product.get("proid"));
		} else {
			// 期权等没有详情页的类型不跳转
			return;
		}

		// Only reached when a branch has set a class, because the else branch returns first.
		activity.startActivity(intent);
	}
}
