/*
 * Handles the bank-card query for the buy detail screen and decides the next purchase step. A
 * non-empty "saplist" replaces the cached option list with string maps of four card fields, then
 * goes on to checkCustomer when the network is available. An empty list, or msgcde "3800015",
 * opens a non-cancelable dialog whose button starts card binding through BindCardClickListener.
 * Any other reply shows rtnmsg in a dialog closed by CloseDialogListener. An empty response body
 * does nothing beyond dismissing the progress dialog.
 */
package com.draneza.eronghui.secondmarket.activity.tobuy;

import android.app.AlertDialog;
import android.util.Log;
import android.widget.Toast;

import com.draneza.commons.json.JsonUtils;
import com.draneza.eronghui.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 处理获取银行卡信息回调实现类。该类使用加载进度Dialog
 */
class BankCardListCallback extends RequestCallBack<String> {
	final SM_BuyProDetActivity activity;

	BankCardListCallback(SM_BuyProDetActivity a) {
		activity = a;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
		activity.showToast("加载失败，请稍后重试");
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
	}

	@Override
	public void onStart() {
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
		Log.d("saf", "Response：" + responseInfo.result);
		
		if (responseInfo.result != null && responseInfo.result.length() > 0) {
			Map<String, Object> result = JsonUtils.parseObjectMap(responseInfo.result);
			// If the parsed list is null, both list tests fail and only msgcde decides between the
			// bind prompt and the rtnmsg dialog.
			List<Map<String, Object>> saplist = JsonUtils.parseObjectMapList(JsonUtils.toJsonString(result.get("saplist")));

			if (saplist != null && saplist.size() > 0) {
				if (activity.bCacheBean.getOptionList() != null) {
					// The previous list is emptied in place before the new one is set, so any
					// other holder of that list object also sees it empty.
					activity.bCacheBean.getOptionList().clear();
				}
				List<Map<String, String>> saplistObj = new ArrayList<Map<String, String>>();
				for (Map<String, Object> singleOrg : saplist) {
					Map<String, String> bankCardInfo = new HashMap<String, String>();
					// Each value is cast to String, so a value that is not a String object throws
					// ClassCastException.
					bankCardInfo.put("accno", (String) singleOrg.get("accno"));
					bankCardInfo.put("alias", (String) singleOrg.get("alias"));
					bankCardInfo.put("lmtamt", (String) singleOrg.get("lmtamt"));
					bankCardInfo.put("probank", (String) singleOrg.get("probank"));
					saplistObj.add(bankCardInfo);
				}
				activity.bCacheBean.setOptionList(saplistObj);
				if (activity.appBean.isNetworkAvailable()) {
					activity.checkCustomer();
				} else {
					Toast.makeText(activity, R.string.internet_error, Toast.LENGTH_LONG).show();
				}
			} else if ((saplist != null && saplist.size() == 0) || "3800015".equals((String) result.get("msgcde"))) {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);

				builder.setCancelable(false);
				builder.setTitle("提示");
				builder.setMessage("您还未绑定银行卡");
				builder.setPositiveButton("去绑定", new BindCardClickListener(this));
				AlertDialog hintDialog = builder.create();
				hintDialog.show();
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);

				builder.setCancelable(false);
				builder.setTitle("提示");
				builder.setMessage((String) result.get("rtnmsg"));
				builder.setPositiveButton("确定", new CloseDialogListener(this));
				AlertDialog hintDialog = builder.create();
				hintDialog.show();
			}
		}

	}
}
