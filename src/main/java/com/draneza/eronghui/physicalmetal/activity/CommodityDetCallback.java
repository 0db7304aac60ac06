/*
 * Loads the image list for PM_CommodityDetActivity from a JSON reply.
 * AppHelper.handleResponseError examines the whole parsed map first. Only when it returns false is
 * the top-level "list" stored in activity.imageList and passed to loadImages; an empty list hides
 * the page indicator instead. Failures and empty replies leave the screen unchanged.
 */
package com.draneza.eronghui.physicalmetal.activity;

import android.util.Log;
import android.view.View;

import com.draneza.commons.json.JsonUtils;
import com.draneza.eronghui.physicalmetal.util.AppHelper;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;
import java.util.Map;

class CommodityDetCallback extends RequestCallBack<String> {
	final PM_CommodityDetActivity activity;

	CommodityDetCallback(PM_CommodityDetActivity activity) {
		this.activity = activity;
	}

	@Override public void onLoading(long total, long current,boolean isUploading) {}
	@Override public void onStart() {}
	@Override public void onFailure(HttpException error, String msg) {}
	@Override public void onSuccess(ResponseInfo<String> response) {
		String jsonData = response.result;
		Log.d("saf", "Response：" + jsonData);
		if (jsonData == null || jsonData.length() <= 0)return;
		Map<String, Object> msgMap = JsonUtils.parseObjectMap(jsonData);
		if(!AppHelper.handleResponseError(activity, msgMap, false)){
			// The list is read from the top level of the reply, not from a body map as in the
			// other callbacks here.
			activity.imageList = (List<Map<String, Object>>)msgMap.get("list");
			if(activity.imageList.size() > 0){
				activity.loadImages(activity.imageList);
			}else{
				activity.indicatorGroup.setVisibility(View.GONE);
			}
		}
	}
}
