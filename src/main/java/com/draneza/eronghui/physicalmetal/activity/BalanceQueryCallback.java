/*
 * Handles the reply to a balance query for the pay screen. It parses the JSON and lets AppHelper
 * report any server error. It then finds the account whose currency is "001", shows that account's
 * balance as a grouped two-decimal amount, and stores the raw balance in the activity's
 * extraParams under the current limitAmount. CardSelectListener later reads that entry so it does
 * not have to query again.
 */
package com.draneza.eronghui.physicalmetal.activity;

import android.util.Log;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.AmountFormatter;
import com.draneza.eronghui.physicalmetal.util.AppHelper;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

class BalanceQueryCallback extends RequestCallBack<String> {

	PM_PayActivity activity;
	
	BalanceQueryCallback(PM_PayActivity activity) {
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
	}

	@SuppressWarnings("unchecked")
	public void onSuccess(ResponseInfo<String> arg0) {
		Log.d("saf","Response："+arg0.result);		
		// An empty or missing body is ignored silently, and no dialog is touched on this path.
		if (arg0.result == null || arg0.result.length() <= 0) {
			return;
		}
		Map<String,Object> result = JsonUtils.parseObjectMap(arg0.result);
		if (AppHelper.handleResponseError(activity, result, false)) {
			return;
		}
		// This cast assumes saplist is present and is a list of string maps. Only entries with
		// currency "001" update the hint, and a later match overwrites an earlier one.
		List<Map<String,String>> accounts = (List<Map<String, String>>) result.get("saplist");
		for (Map<String,String> account : accounts) {
			if ("001".equals(account.get("currency"))) {
				activity.accountHintText.setText("余额：￥"+AmountFormatter.formatWithDecimalPoint(account.get("balance"), 30, new DecimalFormat("#,###,###,##0.00")));
				activity.extraParams.put(activity.limitAmount, account.get("balance"));
			}
		}
	}

}
