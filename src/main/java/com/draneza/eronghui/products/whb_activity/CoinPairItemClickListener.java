/*
 * Handles a tap on a row of the coin-pair popup list in WHBProductDetailsActivity by writing
 * straight into the activity's fields. The row's map from bankCards becomes the cached product
 * info, and the coin codes and title are rebuilt from its firstcoincode and lastcoincode. The
 * popup then closes and the favourite state is refreshed.
 */
package com.draneza.eronghui.products.whb_activity;

import android.view.View;
import android.widget.AdapterView;

import com.draneza.eronghui.products.utils.Dictionary;

class CoinPairItemClickListener implements AdapterView.OnItemClickListener {

    final WHBProductDetailsActivity activity;

	CoinPairItemClickListener(WHBProductDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	// position indexes bankCards directly, so the rows shown in the popup must be in the same
    	// order as bankCards.
    	activity.bCacheBean.setProductInfo(activity.bankCards.get(position));
    	activity.firstCoinCode = (String) activity.bCacheBean.getProductInfo().get("firstcoincode");
        activity.lastCoinCode = (String) activity.bCacheBean.getProductInfo().get("lastcoincode");
        activity.coinCode = activity.firstCoinCode + activity.lastCoinCode;
        activity.menuPopup.dismiss();
        activity.refreshView.reset();
        // needsRefresh is set to false before refreshCollectState, so CollectCheckListener skips
        // its label change and toast while the flag stays false.
        activity.needsRefresh = false;
        activity.productInfo = activity.bCacheBean.getProductInfo();
        String firstCoinName = Dictionary.toWHB_CurrencyName((String) activity.productInfo.get("firstcoincode"));
        String lastCoinName = Dictionary.toWHB_CurrencyName((String) activity.productInfo.get("lastcoincode"));
        activity.titleView.setText(firstCoinName + "/" + lastCoinName);
        activity.coinCode = (String) activity.productInfo.get("firstcoincode") + (String) activity.productInfo.get("lastcoincode");
        activity.refreshCollectState();
    }
    
}
