/*
 * Handles the reply to the card-list request on the pay screen, and both outcomes first close the
 * progress dialog. A network failure or a server error leaves the loading layout visible and the
 * content hidden. A non-empty saplist swaps those two layouts, rebuilds activity.accountList with
 * four string fields per card, and then asks the activity to populate and load the cards.
 */
package com.draneza.eronghui.physicalmetal.activity;

import android.util.Log;
import android.view.View;

import com.draneza.commons.json.JsonUtils;
import com.draneza.eronghui.physicalmetal.util.AppHelper;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class CardListCallback extends RequestCallBack<String> {

	PM_PayActivity activity;
	
	CardListCallback(PM_PayActivity activity) {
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
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
		activity.loadingLayout.setVisibility(View.VISIBLE);
		activity.contentLayout.setVisibility(View.GONE);
	}

	public void onSuccess(ResponseInfo<String> arg0) {
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
		Log.d("saf","Response："+arg0.result);
		// An empty body changes no layout; only the dialog is closed.
		if (arg0.result != null && arg0.result.length() > 0) {
			Map<String,Object> result = JsonUtils.parseObjectMap(arg0.result);
			if (AppHelper.handleResponseError(activity, result, true)) {
				activity.loadingLayout.setVisibility(View.VISIBLE);
				activity.contentLayout.setVisibility(View.GONE);
			} else {
				// saplist is turned back into JSON and parsed again as a list of maps. An empty
				// list leaves both layouts as they were.
				List<Map<String,Object>> cardList = JsonUtils.parseObjectMapList(JsonUtils.toJsonString(result.get("saplist")));
				if (cardList != null && cardList.size() > 0) {
					activity.loadingLayout.setVisibility(View.GONE);
					activity.contentLayout.setVisibility(View.VISIBLE);
					// The list is cleared before refilling, so a repeated reply does not duplicate
					// cards. Each field must be a JSON string, or its cast fails with
					// ClassCastException.
					activity.accountList.clear();
					for (Map<String,Object> item : cardList) {
						Map<String,String> accountMap = new HashMap<String,String>();
						accountMap.put("accno", (String) item.get("accno"));
						accountMap.put("alias", (String) item.get("alias"));
						accountMap.put("lmtamt", (String) item.get("lmtamt"));
						accountMap.put("probank", (String) item.get("probank"));
						activity.accountList.add(accountMap);
					}
					activity.populateAccounts();
					activity.loadCardList();
				}
			}
		}
	}

}
