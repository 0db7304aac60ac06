/*
 * Handles the reply to the payment request on the pay screen. A failure resets the send-code
 * controls and shows the library's message in a toast. A success closes the progress dialog, lets
 * AppHelper report server errors, and reads result: "0" moves on to validateEToken, an empty or
 * missing result shows rtnmsg in an alert, and any other value is shown as it is.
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

import java.util.Map;

class PayResultCallback extends RequestCallBack<String> {

	PM_PayActivity activity;
	
	PayResultCallback(PM_PayActivity activity) {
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
		activity.sendCodeProgress.setVisibility(View.GONE);
		activity.sendCodeText.setText("获取验证码");
		activity.sendCodeLayout.setEnabled(true);
		Toast.makeText(activity, arg1, Toast.LENGTH_SHORT).show();
	}

	public void onSuccess(ResponseInfo<String> arg0) {
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
		Log.d("saf","Response："+arg0.result);
		if (arg0.result == null || arg0.result.length() <= 0) {
			return;
		}
		Map<String,Object> result = JsonUtils.parseObjectMap(arg0.result);
		if (AppHelper.handleResponseError(activity, result, true)) {
			return;
		}
		String code = (String) result.get("result");
		// For example, a result of "0" continues to e-token validation, while a result such as
		// "E12" appears verbatim in the alert.
		if ("0".equals(code)) {
			activity.validateEToken();
		} else if (code == null || "".equals(code)){
			PM_PayActivity.showAlertDialog(activity, (String) result.get("rtnmsg"));
		} else {
			PM_PayActivity.showAlertDialog(activity, code);
		}
	}
	
}
