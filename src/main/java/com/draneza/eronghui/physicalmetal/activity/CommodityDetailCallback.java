/*
 * Handles the goods-detail reply for the commodity screen, and both outcomes close the loading
 * dialog first. A failure shows the library's message in a toast. A success strips spaces from the
 * body, parses it, and lets AppHelper report server errors. It then takes the first entry of items
 * as the selected goods, stores it in the shared cache bean, enables the pay button and renders
 * the detail.
 */
package com.draneza.eronghui.physicalmetal.activity;

import android.util.Log;
import android.widget.Toast;

import com.draneza.commons.json.JsonUtils;
import com.draneza.eronghui.physicalmetal.util.AppHelper;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;
import java.util.Map;

class CommodityDetailCallback extends RequestCallBack<String> {

	PM_CommodityDetActivity activity;
	
	CommodityDetailCallback(PM_CommodityDetActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
	}

	public void onFailure(HttpException arg0, String arg1) {
		if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}
		Toast.makeText(activity, arg1, Toast.LENGTH_SHORT).show();
	}

	public void onSuccess(ResponseInfo<String> arg0) {
		if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}
		String response = arg0.result;
		// Spaces are removed inside string values too, so a goods name sent as "A B" arrives as
		// "AB".
		response = response.replace(" ", "");
		Log.d("saf","Response："+response);
		
		if (response == null || response.length() <= 0) {
			return;
		}
		Map<String,Object> result = JsonUtils.parseObjectMap(response);
		if (AppHelper.handleResponseError(activity, result, true)) {
			return;
		}
		
		@SuppressWarnings("unchecked")
		List<Map<String,Object>> items = (List<Map<String, Object>>) result.get("items");	
		// With no items, the pay button keeps whatever state it already had.
		if (items != null && items.size() > 0) {
			activity.payButton.setClickable(true);
			activity.payButton.setEnabled(true);
			activity.bCacheBean.selectedGoods = (Map) items.get(0);
			activity.showGoodsDetail(activity.bCacheBean.selectedGoods);
		}
	}

}
