/*
 * Handles the HTTP reply for the province list of PM_CityListActivity, closing the progress dialog
 * first on either outcome. On success the JSON is split into head and body maps. A head stat of
 * "00" with a non-empty body.list appends the rows to provinceList, binds a new ProvinceAdapter
 * without dividers and shows the content layout; a null or empty list gives a toast. Other stat
 * values go to AppHelper.handleResultStatus, and a network failure shows a generic toast.
 */
package com.draneza.eronghui.physicalmetal.activity;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.draneza.commons.json.JsonUtils;
import com.draneza.eronghui.physicalmetal.adapter.ProvinceAdapter;
import com.draneza.eronghui.physicalmetal.util.AppHelper;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;
import java.util.Map;

class CityListCallback extends RequestCallBack<String> {
	final PM_CityListActivity activity;

	CityListCallback(PM_CityListActivity activity) {
		this.activity = activity;
	}

	@Override public void onLoading(long total, long current, boolean isUploading) {}
	@Override public void onStart() {}
	@Override public void onFailure(HttpException error, String msg) {
		if(activity.progressDialog != null && activity.progressDialog.isShowing()){
			activity.progressDialog.dismiss();
		}
		Toast.makeText(activity, "网络请求失败", Toast.LENGTH_SHORT).show();
	}
	@Override public void onSuccess(ResponseInfo<String> response) {
		if(activity.progressDialog != null && activity.progressDialog.isShowing()){
			activity.progressDialog.dismiss();
		}
		String jsonData = response.result;
		Log.d("saf", "Response：" + jsonData);
		// Null or zero-length bodies stop here, with nothing shown to the user.
		if(jsonData == null || jsonData.length() <= 0) return;
		Map<String, Object> msgMap = JsonUtils.parseObjectMap(jsonData);
		Map<String, Object> head = (Map<String, Object>)msgMap.get("head");
		Map<String, Object> body = (Map<String, Object>)msgMap.get("body");
		if ("00".equals((String)head.get("stat"))) {
			if(((List<Map<String, String>>)body.get("list")) != null && ((List<Map<String, String>>)body.get("list")).size() != 0){
				// provinceList is appended to, not cleared, so rows from an earlier reply stay
				// ahead of the new ones.
				activity.provinceList.addAll(((List<Map<String, String>>)body.get("list")));
				ProvinceAdapter adapter = new ProvinceAdapter(activity,activity.provinceList);
				activity.listView.setAdapter(adapter);
				activity.listView.setDivider(null);
				activity.contentLayout.setVisibility(View.VISIBLE);
			}else{
				Toast.makeText(activity, "查询地区返回为空", Toast.LENGTH_SHORT).show();
			}
		} else {
			AppHelper.handleResultStatus(activity, head, true);
		}
	}
}
