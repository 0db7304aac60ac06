/*
 * Handles the HTTP reply for the city list of PM_SelectCityActivity, closing the progress dialog
 * first on either outcome. A success with head stat "00" and a non-empty body.list appends the
 * rows to activity.cities, binds a new CityAdapter to cityListView without dividers and shows the
 * content layout. A null or empty list gives an empty-result toast, and any other stat is passed
 * to AppHelper.handleResultStatus.
 */
package com.draneza.eronghui.physicalmetal.activity;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.draneza.commons.json.JsonUtils;
import com.draneza.eronghui.physicalmetal.adapter.CityAdapter;
import com.draneza.eronghui.physicalmetal.util.AppHelper;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;
import java.util.Map;

class CitySelectCallback extends RequestCallBack<String> {
	final PM_SelectCityActivity activity;

	CitySelectCallback(PM_SelectCityActivity activity) {
		this.activity = activity;
	}

	@Override public void onLoading(long total, long current, boolean isUploading) {}
	@Override public void onStart() {}
	@Override public void onFailure(HttpException error, String msg) {
		if(activity.progressDialog!=null && activity.progressDialog.isShowing()){
			activity.progressDialog.dismiss();
		}
		// The failure text supplied by xUtils is shown unchanged.
		Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
	}
	@Override public void onSuccess(ResponseInfo<String> response) {
		if(activity.progressDialog!=null && activity.progressDialog.isShowing()){
			activity.progressDialog.dismiss();
		}
		String jsonData = response.result;
		Log.d("saf", "Response：" + jsonData);
		if(jsonData == null || jsonData.length() <= 0) return;
		Map<String, Object> msgMap = JsonUtils.parseObjectMap(jsonData);
		Map<String, Object> head = (Map<String, Object>)msgMap.get("head");
		Map<String, Object> body = (Map<String, Object>)msgMap.get("body");
		String ret = (String)head.get("stat");
		String msg = (String)head.get("result");
		if ("00".equals(ret)) {
			if(((List<Map<String, String>>)body.get("list")) != null && ((List<Map<String, String>>)body.get("list")).size() != 0){
				// cities accumulates across replies, since nothing clears it before addAll.
				activity.cities.addAll(((List<Map<String, String>>)body.get("list")));
				CityAdapter adapter = new CityAdapter(activity, activity.cities);
				activity.cityListView.setAdapter(adapter);
				activity.cityListView.setDivider(null);
				activity.contentLayout.setVisibility(View.VISIBLE);
			}else{
				Toast.makeText(activity, "查询地区返回为空", Toast.LENGTH_SHORT).show();
			}
		} else {
			AppHelper.handleResultStatus(activity, head, true);
		}
	}
}
