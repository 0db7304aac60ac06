/*
 * Reacts to a tap in the pair list of GjsProductDetailsActivity by making the tapped entry of
 * bCardList the cached product info. gjsId and ccyGroup are rebuilt from its first coin code and
 * from both codes joined, and the menu popup is closed. refreshView refreshes before keepTab and
 * productInfo are updated. The title then shows the two codes' names separated by a slash, and
 * setupCollectToggle runs.
 */
package com.draneza.eronghui.products.gjs_activity;

import android.view.View;
import android.widget.AdapterView;

import com.draneza.eronghui.products.utils.Dictionary;

class PairSelectListener implements AdapterView.OnItemClickListener {
	final GjsProductDetailsActivity activity;

	PairSelectListener(GjsProductDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.bCacheBean.setProductInfo(activity.bCardList.get(position));
		activity.gjsId = (String) activity.bCacheBean.getProductInfo().get("firstcoincode");
		activity.ccyGroup = new StringBuilder(String.valueOf(activity.gjsId))
				.append(activity.bCacheBean.getProductInfo().get("lastcoincode")).toString();
		activity.menuPopup.dismiss();
		activity.refreshView.refresh();
		activity.keepTab = false;
		activity.productInfo = activity.bCacheBean.getProductInfo();
		String firstCode = Dictionary.toGJSName((String) activity.productInfo.get("firstcoincode"));
		String lastCode = Dictionary.toGJSName((String) activity.productInfo.get("lastcoincode"));
		activity.titleView.setText(new StringBuilder(String.valueOf(firstCode)).append("/").append(lastCode).toString());
		activity.setupCollectToggle();
	}
}
