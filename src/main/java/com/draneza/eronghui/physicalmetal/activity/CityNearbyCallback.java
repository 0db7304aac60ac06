/*
 * Fills the location line of PM_CityListActivity from a nearby net point query. On success it
 * hides the loading bar. When head stat is "00", it takes the first entry of body.list as the
 * selected network in the shared bCacheBean, shows belongCity-belongArea-networkName and sets
 * cityChanged; an empty list shows a relocate prompt instead. Other stat values go to
 * AppHelper.handleResultStatus, and a network failure changes nothing on screen.
 */
package com.draneza.eronghui.physicalmetal.activity;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.draneza.commons.json.JsonUtils;
import com.draneza.eronghui.physicalmetal.util.AppHelper;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;
import java.util.Map;

class CityNearbyCallback extends RequestCallBack<String> {
	final PM_CityListActivity activity;

	CityNearbyCallback(PM_CityListActivity activity) {
		this.activity = activity;
	}

	@Override public void onLoading(long total, long current, boolean isUploading) {}
	@Override public void onStart() {}
	@Override public void onFailure(HttpException error, String msg) {}
	@Override public void onSuccess(ResponseInfo<String> response) {
		activity.loadingBar.setVisibility(View.GONE);
		String jsonData = response.result;
		Log.d("saf", "Response：" + jsonData);
		if(jsonData == null || jsonData.length() <= 0) return;
		Map<String, Object> msgMap = JsonUtils.parseObjectMap(jsonData);
		Map<String, Object> head = (Map<String, Object>)msgMap.get("head");
		Map<String, Object> body = (Map<String, Object>)msgMap.get("body");
		String ret = (String)head.get("stat");
		String msg = (String)head.get("result");
		if ("00".equals(ret)) {
			if(body != null && !"".equals(body)){
				String belongCity = (String)body.get("belongCity");
				String belongArea = (String)body.get("belongArea");
				if((((List<Map<String, String>>)body.get("list"))).size() > 0){
					// Only index 0 is used, so the order of the returned list decides which
					// network is chosen. For example, belongCity "A", belongArea "B" and
					// networkName "C" display as "A-B-C".
					activity.bCacheBean.selectedNetwork = ((List<Map<String, String>>)body.get("list")).get(0);
					activity.locationTextView.setText(belongCity + "-" + belongArea + "-" + activity.bCacheBean.selectedNetwork.get("networkName"));
					activity.bCacheBean.cityChanged = true;
				}else{
					activity.locationTextView.setText("重新定位");
				}
			}else{
				Toast.makeText(activity, "查询附近网点返回为空", Toast.LENGTH_SHORT).show();
			}
		} else {
			AppHelper.handleResultStatus(activity, head, true);
		}
	}
}
