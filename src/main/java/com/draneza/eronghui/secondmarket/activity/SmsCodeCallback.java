/*
 * Handles the reply to the SMS verification code request made by SM_PayActivity. A failure, or any
 * status other than "00", re-enables the send button and shows an error. On success it stores the
 * random codes from the body and passes them to the two input boxes, and it shows a confirmation
 * toast that names the phone number when one is given. It then disables the send button and starts
 * a CountdownThread, which ticks the resend countdown through the activity's handler.
 */
package com.draneza.eronghui.secondmarket.activity;

import android.util.Log;
import android.view.View;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.DialogHelper;
import com.draneza.eronghui.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.Map;

/**
 * 发送短信验证码请求（异步）执行回调方法
 */
class SmsCodeCallback extends RequestCallBack<String> {
	
	/**
	 * 外层类对象
	 */
	final SM_PayActivity payActivity;
	
	/**
	 * 构造函数
	 * 
	 * @param payActivity 外层类对象
	 */
	SmsCodeCallback(SM_PayActivity payActivity) {
		this.payActivity = payActivity;
	}
	
	@Override
    public void onStart() {
		
    }

	@Override
    public void onLoading(long count, long current, boolean total) {
		
    }
	
	/**
	 * 执行失败后做的事情
	 * 
	 * @param exception 异常信息
	 * @param error 错误信息
	 */
	@Override
    public void onFailure(HttpException exception, String error) {
            // A failure resets the send control fully: the spinner is hidden, the label is
            // restored and the button becomes clickable again, so the user can retry.
            if (payActivity.loadingDialog != null && payActivity.loadingDialog.isShowing()) {
                    payActivity.loadingDialog.dismiss();
            }
            payActivity.showMessage("短信验证码发送失败");
            payActivity.sendProgress.setVisibility(View.GONE);
            payActivity.sendCodeText.setText("获取验证码");
            payActivity.sendCodeLayout.setEnabled(true);
            payActivity.sendCodeLayout.setClickable(true);
    }

	/**
	 * 执行成功的回调函数
	 * 
	 * @param responseInfo 响应信息
	 */
	@Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
		if (payActivity.loadingDialog != null && payActivity.loadingDialog.isShowing()) {
			payActivity.loadingDialog.dismiss();
        }
		Log.d("saf", "Response：" + responseInfo.result);

        // A null or empty body only closes the loading dialog, so the spinner and the button keep
        // their current state.
        if (responseInfo.result != null && responseInfo.result.length() > 0) {
        	Map<String, Object> response = JsonUtils.parseObjectMap(responseInfo.result);
        	// The reply carries a head holding stat and result, and a body holding the random
        	// codes and the phone number.
        	Map<String, String> head = (Map<String, String>) response.get("head");
        	Map<String, String> body = (Map<String, String>) response.get("body");
            payActivity.sendProgress.setVisibility(View.GONE);
            payActivity.sendCodeText.setText("获取验证码");
            // 错误处理
            if (!"00".equals(head.get("stat"))) {
                // Any status other than "00" re-enables the button. "98" and "50" show head.result
                // in a dismissable alert, "99" shows a generic retry message, and any other status
                // shows head.result in a plain alert.
                payActivity.sendCodeLayout.setClickable(true);
                payActivity.sendCodeLayout.setEnabled(true);
                if ("98".equals(head.get("stat"))) {
                    DialogHelper.showDismissableAlert(payActivity, head.get("result"));
                } else if ("50".equals(head.get("stat"))) {
                    DialogHelper.showDismissableAlert(payActivity, head.get("result"));
                } else if ("99".equals(head.get("stat"))) {// 统一提示
                    DialogHelper.showAlert(payActivity, "请求失败，请稍后重试");
                } else {// 显示错误信息
                    DialogHelper.showAlert(payActivity, head.get("result"));
                }
            } else {
                // An earlier toast is cancelled before a new one is made, so two confirmations do
                // not overlap on screen.
                if (payActivity.toast != null) {
                    payActivity.toast.cancel();
                    payActivity.toast = null;
                }
                // Each random value is kept on the activity and is also handed to its input box
                // through setRandomCode.
                payActivity.smsCodeRandom = body.get("rsCode");
                payActivity.verifyCodeBox.setRandomCode(payActivity.smsCodeRandom);
                payActivity.etokenRandom = body.get("rsEtoken");
                payActivity.dynamicPassBox.setRandomCode(payActivity.etokenRandom);

                String phoneNo = body.get("phoneNo");
                if (phoneNo != null && !"".equals(phoneNo)) {
                    payActivity.toast = SM_PayActivity.showToast(payActivity, "验证码已发送至" + phoneNo, R.drawable.ico_sucess);
                } else {
                    payActivity.toast = SM_PayActivity.showToast(payActivity, "短信验证码已发送！", R.drawable.ico_sucess);
                }
                payActivity.toast.show();
                // The button stays disabled until the countdown ends, and the label starts at 59
                // to match the value that PayCountdownHandler restores after each run.
                payActivity.sendCodeLayout.setClickable(false);
                payActivity.sendCodeLayout.setEnabled(false);
                payActivity.sendCodeText.setText("59秒后重新获取");
                payActivity.handler.sendEmptyMessage(1);
                // The thread receives this callback and reaches payActivity's timing fields and
                // handler through it.
                new CountdownThread(this).start();
            }
        }
    }
}
