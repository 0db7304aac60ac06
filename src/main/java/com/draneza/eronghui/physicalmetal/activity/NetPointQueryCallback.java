/*
 * Applies one page of the net point query to PM_SelectNetPointActivity. Every reply first closes
 * the progress dialog, hides the loading layout and ends the list's refresh and load-more states;
 * failures and error statuses show the error layout. On success, belongCity and cityCode go into
 * bCacheBean, page 1 replaces the collected rows while later pages append, and nextPage decides
 * whether pull-to-load stays on. For the OrderCommit flow, each row gets a formatted distance
 * before the adapter is created or refreshed.
 */
package com.draneza.eronghui.physicalmetal.activity;

import android.util.Log;
import android.view.View;

import com.draneza.commons.json.JsonUtils;
import com.draneza.eronghui.physicalmetal.adapter.NetworkAdapter;
import com.draneza.eronghui.physicalmetal.util.AppHelper;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

class NetPointQueryCallback extends RequestCallBack<String > {
	final PM_SelectNetPointActivity activity;

	NetPointQueryCallback(PM_SelectNetPointActivity activity) {
		this.activity = activity;
	}

	@Override public void onLoading(long total, long current, boolean isUploading) {}
	@Override public void onStart() {}
	@Override public void onFailure(HttpException error, String msg) {
		if(activity.progressDialog != null && activity.progressDialog.isShowing()){
			activity.progressDialog.dismiss();
		}
		activity.loadingLayout.setVisibility(View.GONE);
		activity.stopRefreshAndLoad();
		activity.errorLayout.setVisibility(View.VISIBLE);
	}
	@SuppressWarnings("unchecked")
	@Override public void onSuccess(ResponseInfo<String> response) {
		if(activity.progressDialog != null && activity.progressDialog.isShowing()){
			activity.progressDialog.dismiss();
		}
		activity.loadingLayout.setVisibility(View.GONE);
		String jsonData = response.result;
		Log.d("saf", "Response：" + jsonData);
		// This runs before the empty check, so an empty reply still ends the refresh and load-more
		// state.
		activity. stopRefreshAndLoad();
		if(jsonData == null || jsonData.length() <= 0) return;
		Map<String, Object> msgMap = JsonUtils.parseObjectMap(jsonData);
		Map<String, Object> head = (Map<String, Object>)msgMap.get("head");
		Map<String, Object> body = (Map<String, Object>)msgMap.get("body");
		// A true return from handleResultStatus is treated as an error status and shows the error
		// layout; false continues with the body.
		if (AppHelper.handleResultStatus(activity, head, false)) {
			activity.errorLayout.setVisibility(View.VISIBLE);
		}else{
			activity.bCacheBean.cityName = (String)body.get("belongCity");
			activity.bCacheBean.cityCode = (String)body.get("cityCode");
			// pageNo is still "1" only on a first load or a refresh, so the old rows are dropped
			// and replaced instead of duplicated.
			if("1".equals(activity.pageNo) && activity.netPoints.size() > 0){
				activity.netPoints.clear();
			}
			if(((List<Map<String, String>>)body.get("list")) != null){
				activity.netPoints.addAll(((List<Map<String, String>>)body.get("list")));
				if ("Y".equals((String)body.get("nextPage"))) {
					// The next requestNetPoints call sends this page number. Without nextPage "Y",
					// pull-to-load is turned off and pageNo keeps its last value.
					activity.pageNo = body.get("nextPageNo").toString();
					activity.netPointList.setPullLoadEnable(true);
				} else {
					activity.netPointList.setPullLoadEnable(false);
				}
				if("OrderCommit".equals(activity.getIntent().getStringExtra("from"))){
					DecimalFormat df = new DecimalFormat("######0.0");
					DecimalFormat df1 = new DecimalFormat("######");
					if(activity.bCacheBean.longitude != null && activity.bCacheBean.latitude != null){
						// Distances are recomputed for every collected row, including earlier
						// pages, from the user position held in bCacheBean.
						for(int i=0;i<activity. netPoints.size();i++){
							Double endLati = Double.parseDouble(activity.netPoints.get(i).get("networkLat"));
							Double endLong = Double.parseDouble(activity.netPoints.get(i).get("networkLng"));
							Double distance = AppHelper.getDistance(activity.bCacheBean.latitude,activity.bCacheBean.longitude, 
									endLati, endLong);//获取两个经纬度之间的距离
							// The thresholds treat the distance as metres. 150000 gives ">100km",
							// 850 gives "850m" because 0.85 is below 1, and 2345.6 gives "2.3km";
							// exactly 100000 falls through to "100.0km".
							if(distance> 100000){
								activity.netPoints.get(i).put("networkDistance",">100km");
							}else if((distance / 1000.0D) < 1){
								activity.netPoints.get(i).put("networkDistance",df1.format(distance) + "m");
							}else{
								activity.netPoints.get(i).put("networkDistance",df.format(distance/1000) +"km");
							}
						}
					}
				}
				// The adapter is made once per screen; later pages reuse it through
				// setNetworkList.
				if(activity.netPointAdapter == null){
					activity.netPointAdapter = new NetworkAdapter(activity.netPoints,activity);
					activity.netPointList.setAdapter(activity.netPointAdapter);
				}else{
					activity.netPointAdapter.setNetworkList(activity.netPoints);
				}
				activity.netPointList.setVisibility(View.VISIBLE);
			}else{
				activity.emptyText.setVisibility(View.VISIBLE);
			}
		}
	}
}
