/*
 * Handles the reply to the SMS verification-code request and starts the resend countdown. A
 * network or server error returns the send-code link to its clickable initial text. A success
 * toasts the phone number the code went to, locks the link and shows 59 seconds in grey. It then
 * sends message 1 to the activity handler and starts a CountdownThread that ticks once a second.
 */
package com.draneza.eronghui.physicalmetal.activity;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.draneza.commons.json.JsonUtils;
import com.draneza.eronghui.R;
import com.draneza.eronghui.physicalmetal.util.AppHelper;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.Map;

class SmsCodeCallback extends RequestCallBack<String> {

	PM_PayActivity activity;
	
	SmsCodeCallback(PM_PayActivity activity) {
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
		activity.showTip("短信验证码发送失败");
		activity.sendCodeProgress.setVisibility(View.GONE);
		activity.sendCodeText.setText("获取验证码");
		activity.sendCodeLayout.setEnabled(true);
		activity.sendCodeLayout.setClickable(true);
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
		if (AppHelper.handleResponseError(activity, result, false)) {
			activity.sendCodeProgress.setVisibility(View.GONE);
			activity.sendCodeText.setText("获取验证码");
			activity.sendCodeLayout.setEnabled(true);
			activity.sendCodeLayout.setClickable(true);
			return;
		}
		activity.sendCodeProgress.setVisibility(View.GONE);
		activity.sendCodeText.setText("获取验证码");
		String mobileNo = (String) result.get("phoneNo");
		Toast.makeText(activity, "短信验证码已发送至"+mobileNo, Toast.LENGTH_SHORT).show();
		// Clickable and enabled are both turned off, so the link cannot resend until
		// PayCountdownHandler restores them on message 3.
		activity.sendCodeLayout.setClickable(false);
		activity.sendCodeLayout.setEnabled(false);
		activity.sendCodeText.setTextColor(activity.getResources().getColor(R.color.colorGrey));
		activity.sendCodeText.setText("59秒后重新获取");
		activity.handler.sendEmptyMessage(1);
		// A new thread starts on every successful reply, and each one stops itself once
		// countdownSeconds reaches zero.
		new CountdownThread(this).start();
	}

}
