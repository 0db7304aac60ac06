/*
 * Handles the card query for the trade note screen. The reply's cardno and orgid are stored on
 * bCacheBean as tradeCardNo and bankCode before requestDelistOrders is called. If the network is
 * down, a toast is shown instead of making that call.
 */
package com.draneza.eronghui.secondmarket.activity.saled;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.draneza.commons.json.JsonUtils;
import com.draneza.eronghui.R;
import com.draneza.eronghui.secondmarket.util.MarketUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.Map;

/** 获取卡号和机构号 */
class TradeNoteCardCallback extends RequestCallBack<String> {
	final SM_TradeNoteListActivity activity;
	
	TradeNoteCardCallback(SM_TradeNoteListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onStart() {
		
	}
	
	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		
	}

    @Override
    public void onSuccess(ResponseInfo<String> info) {
    	activity.loadingView.setVisibility(View.GONE);
    	String jsonStr = info.result.replace(" ", "");
    	Log.d("saf", "Response：" + jsonStr);
    	if (jsonStr != null && jsonStr.length() > 0) {
			Map<String,Object> resultMap = 
					JsonUtils.parseObjectMap(jsonStr);
			// If handleResponseError returns true, nothing further runs and requestDelistOrders is
			// not called.
			if (MarketUtils.handleResponseError(activity, resultMap, true)) {
				
			} else {
				activity.bCacheBean.tradeCardNo = (String) resultMap.get("cardno");
				activity.bCacheBean.bankCode = (String) resultMap.get("orgid");
				if (activity.appBean.isNetworkAvailable()) {
					activity.requestDelistOrders();
				} else {
					activity.loadingView.setVisibility(View.GONE);
					Toast.makeText(activity,
							R.string.sm_network_error,
							Toast.LENGTH_LONG).show();
				}
			}
		}
    }

    @Override
    public void onFailure(HttpException error, String msg) {
    	// A failure swaps the list for the retry view and hides the no-data view.
    	activity.listView.setVisibility(View.GONE);
		activity.retryView.setVisibility(View.VISIBLE);
		activity.noDataView.setVisibility(View.GONE);
    }
}
