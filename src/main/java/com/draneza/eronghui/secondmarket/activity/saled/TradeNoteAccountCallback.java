/*
 * Handles the account query for the trade note screen. The reply fills accountNo, accountAlias and
 * accountRemark on bCacheBean, and then requestCardNo is called. If the network is down, a toast
 * is shown instead of making that call, and an error reply stops here.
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

/** 查询账号信息 */
class TradeNoteAccountCallback extends RequestCallBack<String> {
	final SM_TradeNoteListActivity activity;
	
	TradeNoteAccountCallback(SM_TradeNoteListActivity activity) {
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
			Map<String, Object> resultMap = JsonUtils.parseObjectMap(jsonStr);
			if (MarketUtils.handleResponseError(activity, resultMap, true)) {
				
			} else {
				// The keys accno, accali and accrem are copied into the cached account fields; a
				// missing key stores null.
				activity.bCacheBean.accountNo = (String) resultMap.get("accno");
				activity.bCacheBean.accountAlias = (String) resultMap.get("accali");
				activity.bCacheBean.accountRemark = (String) resultMap.get("accrem");
				if (activity.appBean.isNetworkAvailable()) {
					// The account fields are cached before requestCardNo is called.
					activity.requestCardNo();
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
